/*
 * Copies layout and rendering data from a source onto a target, walking the reaction net to decide
 * which compounds and reactions are included. applyLayout and applyRendering move whole per-object
 * entries between net-level maps, and skip cocompounds and catalysts when those are hidden. The
 * other methods copy field values from one per-object layout or rendering holder into another.
 * Each of those returns without change when either side is null, and applyReactionLayout reuses
 * applyNodeLayout for label layouts.
 */
package talbeMex.layout;

import java.util.Iterator;

import y.layout.NodeLayout;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNet;

public class LayoutUtil {

	/**
	 * Each object that source returns is handed straight to target with no copy made here, so
	 * target ends up referring to whatever objects source hands out. Compounds and reactions are
	 * always copied, in that order around the two optional groups.
	 */
	public static void applyLayout( final ReactionNet net, final ReactionNetLayout source, final ReactionNetLayout target, final boolean catalystVisible, final boolean cocompoundsVisible) {
		for (Iterator it=net.compounds(); it.hasNext();) {
			Compound comp = (Compound)it.next();
			target.setCompoundLayout(comp, source.getCompoundLayout(comp));
		}
		// When cocompounds are hidden, target keeps whatever entries it already had for them; the
		// same holds for catalysts below.
		if (cocompoundsVisible) {
			for (Iterator it=net.cocompounds(); it.hasNext();) {
				Compound comp = (Compound)it.next();
				target.setCompoundLayout(comp, source.getCompoundLayout(comp));
			}
		}
		if (catalystVisible) {
			for (Iterator it=net.catalysts(); it.hasNext();) {
				Compound comp = (Compound)it.next();
				target.setCompoundLayout(comp, source.getCompoundLayout(comp));
			}
		}
		for (Iterator it=net.reactions(); it.hasNext();) {
			Reaction reac = (Reaction)it.next();
			target.setReactionLayout(reac, source.getReactionLayout(reac));
		}	
	}
	
	/**
	 * Same walk as applyLayout, applied to rendering entries; catalystsVisible gates the catalysts
	 * and cocompoundsVisible gates the cocompounds.
	 */
	public static void applyRendering( 
		final ReactionNet net, 
		final ReactionNetRenderingInfo source, 
		final ReactionNetRenderingInfo target, 
		final boolean catalystsVisible, 
		final boolean cocompoundsVisible) {
			for (Iterator it=net.compounds(); it.hasNext();) {
				Compound comp = (Compound)it.next();
				target.setCompoundRenderingInfo(comp, source.getCompoundRenderingInfo(comp));
			}
			if (cocompoundsVisible) {
				for (Iterator it=net.cocompounds(); it.hasNext();) {
					Compound comp = (Compound)it.next();
					target.setCompoundRenderingInfo(comp, source.getCompoundRenderingInfo(comp));
				}
			}
			if (catalystsVisible) {
				for (Iterator it=net.catalysts(); it.hasNext();) {
					Compound comp = (Compound)it.next();
					target.setCompoundRenderingInfo(comp, source.getCompoundRenderingInfo(comp));
				}
			}
			for (Iterator it=net.reactions(); it.hasNext();) {
				Reaction reac = (Reaction)it.next();
				target.setReactionRenderingInfo(reac, source.getReactionRenderingInfo(reac));
			}	
		}

	// applies layout of a reaction onto the actual reaction
	public static void applyReactionLayout(Reaction reaction, ReactionLayout source, ReactionLayout target) {
		// A reaction with no layout on either side leaves nothing to copy, so the method returns.
		if ((source == null) || (target == null)) {
			return;
		}
		// The skeleton points and path are passed on as source returns them, with no copy made
		// here.
		target.setSceletonSource(source.getSceletonSource());
		target.setSceleton(source.getSceleton());
		target.setSceletonTarget(source.getSceletonTarget());

		// connections to substrates
		for (Iterator i = reaction.getSubstrates(); i.hasNext();){
			Compound c = (talbeMex.base.Compound) i.next();
			// A compound with no connection or port stored in source leaves the target's current
			// entry in place rather than clearing it.
			if (source.getConnection(c) != null) {
				target.setConnection(c, source.getConnection(c));
			}
			if (source.getConnectionPort(c) != null) {
				target.setConnectionPort(c, source.getConnectionPort(c));
			}
		}

		// connections to products
		for (Iterator i = reaction.getProducts(); i.hasNext();){
			Compound c = (talbeMex.base.Compound) i.next();
			if (source.getConnection(c) != null) {
				target.setConnection(c, source.getConnection(c));
			}
			if (source.getConnectionPort(c) != null) {
				target.setConnectionPort(c, source.getConnectionPort(c));
			}
		}
		
		// connections to co-substrates
		for (Iterator i = reaction.getCoSubstrats(); i.hasNext();){
			Compound c = (talbeMex.base.Compound) i.next();
			if (source.getConnection(c) != null) {
				target.setConnection(c, source.getConnection(c));
			}
			if (source.getConnectionPort(c) != null) {
				target.setConnectionPort(c, source.getConnectionPort(c));
			}
		}
		
		// connections to co-products
		for (Iterator i = reaction.getCoProducts(); i.hasNext();){
			Compound c = (talbeMex.base.Compound) i.next();
			if (source.getConnection(c) != null) {
				target.setConnection(c, source.getConnection(c));
			}
			if (source.getConnectionPort(c) != null) {
				target.setConnectionPort(c, source.getConnectionPort(c));
			}
		}
		
		// labels
		for (Iterator i = reaction.getLabels(); i.hasNext();){
			Object label = i.next();
			// Label layouts are copied field by field into the layout the target already holds, so
			// a label that has no layout in the target is skipped rather than given one.
			if ((source.getLabelLayout(label) != null) && (target.getLabelLayout(label) != null)){
				applyNodeLayout(source.getLabelLayout(label), target.getLabelLayout(label));
			}
		}
	}

	// applies rendering info of a reaction onto the actual reaction
	public static void applyReactionRenderingInfo(Reaction reaction, ReactionRenderingInfo source, ReactionRenderingInfo target) {
		if ((source == null) || (target == null)) {
			return;
		}
		// Unlike the layout copy, each substrate and product value is passed to the target even
		// when the source value is null.
		target.setSkeletonRenderingInfo(source.getSkeletonRenderingInfo());
		// connections to substrates
		for (Iterator i = reaction.getSubstrates(); i.hasNext();){
			Compound c = (talbeMex.base.Compound) i.next();
			target.setConnectionRenderingInfo(c, source.getConnectionRenderingInfo(c));
		}

		// connections to products
		for (Iterator i = reaction.getProducts(); i.hasNext();){
			Compound c = (talbeMex.base.Compound) i.next();
			target.setConnectionRenderingInfo(c, source.getConnectionRenderingInfo(c));
		}
	}

	// applies layout of a compound onto the actual compound
	public static void applyCompoundLayout(CompoundLayout source, CompoundLayout target) {
		if ((source == null) || (target == null)) {
			return;
		}
		// Copies the geometry and label settings field by field, so the target keeps its own
		// instance; its rendering object is not touched.
		target.setSize(source.getWidth(), source.getHeight());
		target.setLocation(source.getX(), source.getY());
		target.setLabelLocation(source.getLabelLocation());
		target.setLabelSize(source.getLabelWidth(), source.getLabelHeight());
	}

	// applies layout of a node onto the actual node
	public static void applyNodeLayout(NodeLayout source, NodeLayout target) {
		if ((source == null) || (target == null)) {
			return;
		}		
		target.setSize(source.getWidth(), source.getHeight());
		target.setLocation(source.getX(), source.getY());
	}
	
	// applies rendering info of a compound onto the actual compound
	public static void applyCompoundRenderingInfo(CompoundRenderingInfo source, CompoundRenderingInfo target) {
		if ((source == null) || (target == null)) {
			return;
		}
		// The rendering object is passed over as returned, so both holders refer to the object
		// source gave.
		target.setRenderingInfo(source.getRenderingInfo());
	}	
}
