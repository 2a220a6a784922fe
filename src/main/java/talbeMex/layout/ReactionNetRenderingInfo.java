/*
 * Maps compounds and reactions to their rendering information; LayoutUtil.applyRendering copies
 * entries between two instances.
 */
package talbeMex.layout;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;

public interface ReactionNetRenderingInfo {
	
	
	public CompoundRenderingInfo getCompoundRenderingInfo(Compound co);
	public ReactionRenderingInfo getReactionRenderingInfo(Reaction re);
	 
	public void setReactionRenderingInfo(Reaction re, ReactionRenderingInfo l);
	public void setCompoundRenderingInfo(Compound co, CompoundRenderingInfo l);

}
