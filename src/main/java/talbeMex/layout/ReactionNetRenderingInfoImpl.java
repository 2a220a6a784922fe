/*
 * Stores compound and reaction rendering entries in a single Hashtable and returns them cast to
 * the requested interface.
 */
package talbeMex.layout;

import java.util.Hashtable;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;

public class ReactionNetRenderingInfoImpl implements ReactionNetRenderingInfo {
	
	/**
	 * Shared by both kinds of key. It starts empty, so every get returns null until a value is
	 * set, and setting a null value throws NullPointerException.
	 */
	Hashtable binding;
	
	public ReactionNetRenderingInfoImpl () {
		binding = new Hashtable();
	}
	
	public CompoundRenderingInfo getCompoundRenderingInfo(Compound co) {
		return (CompoundRenderingInfo)binding.get(co);
	}

	public ReactionRenderingInfo getReactionRenderingInfo(Reaction re) {
		return (ReactionRenderingInfo)binding.get(re);
	}

	public void setReactionRenderingInfo(Reaction re, ReactionRenderingInfo l) {
		binding.put(re, l);
	}

	public void setCompoundRenderingInfo(Compound co, CompoundRenderingInfo l) {
		binding.put(co, l);
	}	
}
