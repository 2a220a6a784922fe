/*
 * Maps compounds and reactions to their layouts; LayoutUtil reads one instance and writes another
 * through these methods.
 */
package talbeMex.layout;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;

public interface ReactionNetLayout {

	public CompoundLayout getCompoundLayout(Compound co);
	public ReactionLayout getReactionLayout(Reaction re);
	 
	public void setReactionLayout(Reaction re, ReactionLayout l);
	public void setCompoundLayout(Compound co, CompoundLayout l);

}
