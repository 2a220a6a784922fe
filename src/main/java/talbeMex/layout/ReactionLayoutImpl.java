package talbeMex.layout;

import java.util.Hashtable;

import y.geom.YPoint;
import y.geom.YPointPath;
import y.layout.NodeLayout;

import talbeMex.base.Compound;

/**
 * This class encapsulates layout information for a reaction.
 * It contains at least one skeleton line and connections for each compound.
 *
 */
public class ReactionLayoutImpl implements ReactionLayout {

	/**
	 * Every map is keyed by compound or label; Hashtable rejects null keys and values, so the
	 * setters throw on null.
	 */
	private YPointPath sceleton;
	private YPoint source;
	private YPoint target;
	/**
	 * connectionRenderingInfo and sceletonRenderingInfo are never read or written by the shown
	 * methods.
	 */
	private Object sceletonRenderingInfo;
	private Hashtable connections;
	private Hashtable port;
	private Hashtable connectionRenderingInfo;
	private Hashtable labels;
	
	/**
	 * Constructor
	 */
	public ReactionLayoutImpl() {
		// Defaults are an empty path and default points, so the getters return non-null until a
		// setter stores null.
		sceleton = new YPointPath();
		source   = new YPoint();
		target   = new YPoint();
		connections = new Hashtable(5);
		port = new Hashtable(5);
		connectionRenderingInfo = new Hashtable(5);
		labels = new Hashtable(5);
	}
	
	/**
	 * Stores the sceleton.
	 * @param sceleton sequence of points in model coordinates
	 */
	public void setSceleton(YPointPath sceleton) {
		// Stores the reference; later changes to the caller's path show up here.
		this.sceleton = sceleton;
	}
	
	/**
	 * Returns the sceleton.
	 * @return the sceleton in model coordinates
	 */
	public YPointPath getSceleton() {
		return sceleton;
	}
	
	/**
	* Stores the start point for the skeleton.
	* @param p start point
	*/
	public void setSceletonSource(YPoint p){
		source = p;
	}
		
	/**
	 * Stores the end point for the skeleton.
	 * @param p end point
	 */
	public void setSceletonTarget(YPoint p){
		target = p;
	}
	
  	/**
  	 * Returns the start point for the skeleton.
  	 * @return the souce point
  	 */
 	public YPoint getSceletonSource(){
 		return source;
  	}
	
	/**
	 * Returns the end point for the skeleton.
	 * @return the end point
	 */
	public YPoint getSceletonTarget(){
		return target;
	}
 	
 	/**
 	 * Stores the connection port for a reaction compound.
 	 * @param compound the compound that has a connection to the reaction
 	 * @param port the port on this compound
 	 */
 	public void setConnectionPort(Compound compound, YPoint port){
 		// Replaces any earlier port for this compound.
 		this.port.put(compound, port);
 	}
 	
 	/**
 	 * Returns the connection port for a reaction compound.
 	 * @param compound the compound that has a connection to the reaction
 	 * @return port the port on this compound
 	 */
 	public YPoint getConnectionPort(Compound compound){
 		// Returns null for a compound without a stored port, which LayoutUtil uses to skip
 		// copying.
 		return (YPoint)port.get(compound);
	}
 	
 	/**
 	 * Stores the connection line for a reaction compound.
 	 * @param compound the compound that has a connection to the reaction
 	 * @param con the connection line
 	 */
 	public void setConnection(Compound compound, YPointPath con) {
 		connections.put(compound, con);
 	}
	
 	/**
 	 * Returns the connection line for a reaction compound.
 	 * @param compound the compound that has a connection to the reaction
 	  * @return the connection line
 	 */
 	public YPointPath getConnection(Compound compound) {
 		return (YPointPath)connections.get(compound);
 	}

	/**
	 * Stores the layout for a label.
	 * @param label the label
	 * @param l the node layout
	 */
	public void setLabelLayout(Object label, NodeLayout l){
		labels.put(label, l);	
	}
	
	/**
	 * Returns the layout for a label.
	 * @param label the label
	 * @return the node layout
	 */
	public NodeLayout getLabelLayout(Object label){
		return (NodeLayout)labels.get(label);	
	}


}
