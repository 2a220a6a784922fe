/*
 * Runs BeckerRojasLayouter on small nets and checks the geometry it leaves. The example's
 * compounds must end on one circle around their mean center. A net without a cycle must be layered
 * downward. Disconnected or partly cyclic nets must get finite places without overlapping boxes.
 */
package talbeMex.autolayout.beckerrojas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import talbeMex.autolayout.Examples;
import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.ReactionImpl;
import talbeMex.base.ReactionNetImpl;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionNetDiagram;

public class BeckerRojasLayouterTest {

	/**
	 * setReactionNetDiagram has to come before doLayout. The layouts are changed in place, so the
	 * diagram passed in is returned.
	 */
	private static ReactionNetDiagram layout(ReactionNetDiagram dia) {
		BeckerRojasLayouter layouter = new BeckerRojasLayouter();
		layouter.setReactionNetDiagram(dia);
		layouter.doLayout();
		return dia;
	}

	private static CompoundLayout cl(ReactionNetDiagram dia, Object c) {
		return dia.getReactionNetLayout().getCompoundLayout((Compound) c);
	}

	/** A chain a -> b -> c and the reaction a -> d, all irreversible. */
	private static void addTree(ReactionNetImpl net, String prefix) {
		// The prefix keeps names apart when two trees share one net. The tests read the compounds
		// back by index and rely on compounds() giving them in this order.
		Compound[] c = new Compound[4];
		for (int i = 0; i < 4; i++) {
			c[i] = new CompoundImpl(prefix + i);
			net.addCompound(c[i]);
		}
		net.addReaction(new ReactionImpl(c[0], c[1], false));
		net.addReaction(new ReactionImpl(c[1], c[2], false));
		net.addReaction(new ReactionImpl(c[0], c[3], false));
	}

	@Test
	public void theCycleOfTheExampleEndsOnOneCircle() {
		ReactionNetDiagram dia = layout(Examples.example());
		Object[] cs = Examples.list(dia.getReactionNet().compounds());
		// The mean is summed in steps of one n-th of each center. With three compounds at x 0, 30
		// and 60, mx ends at 30.
		double mx = 0;
		double my = 0;
		for (int i = 0; i < cs.length; i++) {
			mx += Examples.centerX(cl(dia, cs[i])) / cs.length;
			my += Examples.centerY(cl(dia, cs[i])) / cs.length;
		}
		// The radius is taken from the first compound. Requiring more than 50 rules out all
		// compounds collapsing onto the center.
		double r = Math.hypot(Examples.centerX(cl(dia, cs[0])) - mx, Examples.centerY(cl(dia, cs[0])) - my);
		assertTrue(r > 50);
		for (int i = 1; i < cs.length; i++) {
			assertEquals(r, Math.hypot(Examples.centerX(cl(dia, cs[i])) - mx, Examples.centerY(cl(dia, cs[i])) - my), 1e-6);
		}
		Examples.assertNoOverlap(dia);
	}

	@Test
	public void aNetWithoutCycleGetsLayers() {
		ReactionNetImpl net = new ReactionNetImpl();
		addTree(net, "T");
		ReactionNetDiagram dia = layout(Examples.diagram(net, ReactionNetDiagram.KEGG_STYLE));
		Object[] cs = Examples.list(net.compounds());
		// Prefix0's box must end at or above where prefix1's begins, and prefix1's above
		// prefix2's. prefix1 and prefix3, both reached from prefix0, must share one y.
		assertTrue(cl(dia, cs[0]).getY() + cl(dia, cs[0]).getHeight() <= cl(dia, cs[1]).getY());
		assertTrue(cl(dia, cs[1]).getY() + cl(dia, cs[1]).getHeight() <= cl(dia, cs[2]).getY());
		assertEquals(cl(dia, cs[1]).getY(), cl(dia, cs[3]).getY(), 1e-6);
		Examples.assertNoOverlap(dia);
	}

	@Test
	public void aDisconnectedNetIsLaidOutWithoutOverlaps() {
		ReactionNetImpl net = new ReactionNetImpl();
		addTree(net, "A");
		addTree(net, "B");
		// Two trees with different prefixes plus a compound with no reaction give three separate
		// parts.
		net.addCompound(new CompoundImpl("alone"));
		Examples.assertNoOverlap(layout(Examples.diagram(net, ReactionNetDiagram.KEGG_STYLE)));
	}

	@Test
	public void partsApartFromTheCycleGetFinitePlaces() {
		ReactionNetImpl net = new ReactionNetImpl();
		Compound[] c = new Compound[6];
		for (int i = 0; i < c.length; i++) {
			c[i] = new CompoundImpl("C" + i);
			net.addCompound(c[i]);
		}
		// C0, C1 and C2 form a cycle, C3 to C4 is a separate reaction, and C5 has none.
		net.addReaction(new ReactionImpl(c[0], c[1], false));
		net.addReaction(new ReactionImpl(c[1], c[2], false));
		net.addReaction(new ReactionImpl(c[2], c[0], false));
		net.addReaction(new ReactionImpl(c[3], c[4], false));
		ReactionNetDiagram dia = layout(Examples.diagram(net, ReactionNetDiagram.KEGG_STYLE));
		for (int i = 0; i < c.length; i++) {
			// Summing x and y catches both coordinates at once, since NaN or an infinity in either
			// makes the sum not finite.
			assertTrue(c[i] + " has no place", Double.isFinite(cl(dia, c[i]).getX() + cl(dia, c[i]).getY()));
		}
		Examples.assertNoOverlap(dia);
	}
}
