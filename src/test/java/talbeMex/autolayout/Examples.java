/*
 * Gives the layout tests a diagram ready to lay out and the geometry checks they run afterwards.
 * Every box is a CompoundLayout read as a top-left corner plus a width and a height. list turns
 * the net's iterators into arrays, so tests can index compounds in iteration order.
 */
package talbeMex.autolayout;

import java.util.Iterator;

import talbeMex.base.Compound;
import talbeMex.base.ReactionNet;
import talbeMex.base.ReactionNetImpl;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.CompoundLayoutImpl;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayout;
import talbeMex.layout.ReactionNetLayoutImpl;

/**
 * Diagrams the layout tests run on: a net with a blank ReactionNetLayoutImpl, completed with
 * layouts for the co-compounds and catalysts it leaves out, and sizes for every box.
 */
public class Examples {

	/**
	 * Main compounds reuse the layout the ReactionNetLayoutImpl already holds and get 80 by 30.
	 * Co-compounds and catalysts get new layouts set in, 40 by 16 and 50 by 16.
	 */
	public static ReactionNetDiagram diagram(ReactionNet net, int style) {
		ReactionNetLayout layout = new ReactionNetLayoutImpl(net);
		for (Iterator it = net.compounds(); it.hasNext();) {
			size(layout.getCompoundLayout((Compound) it.next()), 80, 30);
		}
		for (Iterator it = net.cocompounds(); it.hasNext();) {
			Compound c = (Compound) it.next();
			layout.setCompoundLayout(c, size(new CompoundLayoutImpl(), 40, 16));
		}
		for (Iterator it = net.catalysts(); it.hasNext();) {
			Compound c = (Compound) it.next();
			layout.setCompoundLayout(c, size(new CompoundLayoutImpl(), 50, 16));
		}
		ReactionNetDiagram dia = new ReactionNetDiagram(net, layout);
		dia.setStyle(style);
		return dia;
	}

	public static ReactionNetDiagram example() {
		return diagram(ReactionNetImpl.createExample(), ReactionNetDiagram.KEGG_STYLE);
	}

	/**
	 * The label takes the size of the box. Returning cl lets the call sit inside
	 * setCompoundLayout.
	 */
	static CompoundLayout size(CompoundLayout cl, double w, double h) {
		cl.setSize(w, h);
		cl.setLabelSize(w, h);
		return cl;
	}

	/**
	 * For example, x 10 and width 80 give a center of 50.
	 */
	public static double centerX(CompoundLayout cl) {
		return cl.getX() + cl.getWidth() / 2;
	}

	public static double centerY(CompoundLayout cl) {
		return cl.getY() + cl.getHeight() / 2;
	}

	/**
	 * The comparisons are strict, so boxes that only touch do not overlap: a at x 0 with width 80
	 * and b at x 80 fail the test 0 < 80 && 80 < 80.
	 */
	public static boolean overlap(CompoundLayout a, CompoundLayout b) {
		return a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
				&& a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
	}

	/** Asserts that no two boxes of the net's main compounds overlap. */
	public static void assertNoOverlap(ReactionNetDiagram dia) {
		// Only the net's main compounds are checked, and j starts at i + 1, so each unordered pair
		// is compared once.
		Object[] cs = list(dia.getReactionNet().compounds());
		for (int i = 0; i < cs.length; i++) {
			for (int j = i + 1; j < cs.length; j++) {
				CompoundLayout a = dia.getReactionNetLayout().getCompoundLayout((Compound) cs[i]);
				CompoundLayout b = dia.getReactionNetLayout().getCompoundLayout((Compound) cs[j]);
				if (overlap(a, b)) {
					throw new AssertionError(cs[i] + " overlaps " + cs[j]);
				}
			}
		}
	}

	/**
	 * Drains the iterator; an empty one gives an empty array.
	 */
	public static Object[] list(Iterator it) {
		java.util.ArrayList l = new java.util.ArrayList();
		while (it.hasNext()) {
			l.add(it.next());
		}
		return l.toArray();
	}
}
