/*
 * Holds one untyped rendering object for a reaction's skeleton and one for each connected
 * compound.
 */
package talbeMex.layout;

import talbeMex.base.Compound;

public interface ReactionRenderingInfo {

	public void setSkeletonRenderingInfo(Object sceletonRenderingInfo);
	public Object getSkeletonRenderingInfo();
	
	public void setConnectionRenderingInfo(Compound compound, Object connectionRenderingInfo);
	public Object getConnectionRenderingInfo(Compound compound);
	
}
