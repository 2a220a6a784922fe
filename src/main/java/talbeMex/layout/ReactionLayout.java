package talbeMex.layout;

import y.geom.YPoint;
import y.geom.YPointPath;
import y.layout.NodeLayout;

import talbeMex.base.Compound;

/**
 * This class encapsulates layout information for a reaction.
 * It contains at least one skeleton line and connections for each compound.
 *
 */
public interface ReactionLayout {

	/**
	 * The skeleton runs from the skeleton source point to the skeleton target point; compounds
	 * attach through a connection path and a port.
	 */
	public void setSceleton(YPointPath sceleton);
	public YPointPath getSceleton();
	
 	public void setSceletonSource(YPoint source);
	public void setSceletonTarget(YPoint target);
   	public YPoint getSceletonSource();
	public YPoint getSceletonTarget();
 	
	public void setConnectionPort(Compound compound, YPoint port);
	public YPoint getConnectionPort(Compound compound);
		
	public void setConnection(Compound compound, YPointPath connection);
	public YPointPath getConnection(Compound compound);
	
	/**
	 * Returns null when no layout is stored for the label.
	 */
	public NodeLayout getLabelLayout(Object label);
	public void setLabelLayout(Object label, NodeLayout layout);

}
