/*
 * Keeps compound and reaction layouts in one Hashtable keyed by the net's objects. The net
 * constructor prefills the table with a fresh CompoundLayoutImpl for each compound. For each
 * reaction it adds a ReactionLayoutImpl whose skeleton, substrate connections and product
 * connections all start empty.
 */
package talbeMex.layout;

import java.util.Hashtable;
import java.util.Iterator;

import y.geom.YPoint;
import y.geom.YPointPath;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNet;

public class ReactionNetLayoutImpl implements ReactionNetLayout {

	/**
	 * Compounds and reactions share this table. Hashtable rejects null keys and values, so setting
	 * a null layout or passing a null object throws NullPointerException.
	 */
	private Hashtable layout;

	public ReactionNetLayoutImpl(){
		layout = new Hashtable();
	}
	
	public ReactionNetLayoutImpl(ReactionNet net){
		layout = new Hashtable();
		// This one point and one path are shared by every reaction endpoint and connection set
		// below. Changing either object in place changes it for all of them, while replacing it
		// through a setter affects only that entry.
		YPoint point = new YPoint();
		YPointPath path = new YPointPath();
		for (Iterator it=net.compounds(); it.hasNext();) {
			Compound compound = (Compound)it.next();
			CompoundLayoutImpl cli = new CompoundLayoutImpl();
			setCompoundLayout(compound, cli);
		}
		for (Iterator it=net.reactions(); it.hasNext();) {
			Reaction reaction = (Reaction)it.next();
			ReactionLayout rl = new ReactionLayoutImpl();
			rl.setSceletonSource(point);
			rl.setSceleton(path);
			rl.setSceletonTarget(point);
			// connections to substrates
			for (Iterator i = reaction.getSubstrates(); i.hasNext();){
				Compound c = (talbeMex.base.Compound) i.next();
				rl.setConnection(c, path);
				rl.setConnectionPort(c, point);
			}
	
			// connections to products
			for (Iterator i = reaction.getProducts(); i.hasNext();){
				Compound c = (talbeMex.base.Compound) i.next();
				rl.setConnection(c, path);
				rl.setConnectionPort(c, point);
			}
			setReactionLayout(reaction, rl);
		}
	}
		
	public CompoundLayout getCompoundLayout(Compound co) {
		return (CompoundLayout)layout.get(co);
	}

	public ReactionLayout getReactionLayout(Reaction re) {
		return (ReactionLayout)layout.get(re);
	}

	public void setReactionLayout(Reaction re, ReactionLayout l) {
		layout.put(re, l);
	}

	public void setCompoundLayout(Compound co, CompoundLayout l) {
		layout.put(co, l);
	}
}
