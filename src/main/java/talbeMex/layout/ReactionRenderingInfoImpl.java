/*
 * Keeps the skeleton rendering object in a field and the per-compound connection objects in a
 * Hashtable.
 */
package talbeMex.layout;

import java.util.Hashtable;

import talbeMex.base.Compound;

public class ReactionRenderingInfoImpl implements ReactionRenderingInfo {

	Object sceleton;
	/**
	 * Hashtable allows no nulls, so passing a null compound or a null object to
	 * setConnectionRenderingInfo throws NullPointerException.
	 */
	Hashtable connections;
	
	public ReactionRenderingInfoImpl() {
		connections = new Hashtable(5);
	}

	public void setSkeletonRenderingInfo(Object o) {
		sceleton = o;
	}

	public Object getSkeletonRenderingInfo() {
		return sceleton;
	}

	public void setConnectionRenderingInfo(Compound c, Object o) {
		connections.put(c, o);
	}

	public Object getConnectionRenderingInfo(Compound c) {
		return connections.get(c);
	}

}
