/*
 * Checks three things: a ReactionNetDiagram's per-object visibility flags, how applying a style
 * rewrites the label location of every main compound's layout, and how LayoutUtil copies reaction
 * and compound layouts from one layout object into another. Each test builds its own objects, so
 * no state is shared between tests.
 */
package talbeMex.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionImpl;
import talbeMex.base.ReactionNet;
import talbeMex.base.ReactionNetImpl;
import y.geom.YPoint;
import y.geom.YPointPath;

public class ReactionNetDiagramTest {

	@Test
	public void objectsAreVisibleUntilHiddenAndShownAgain() {
		ReactionNetDiagram dia = new ReactionNetDiagram();
		Object c = new CompoundImpl("A");
		// A fresh diagram reports an object as visible before any setVisible call for it, so
		// visibility defaults to true.
		assertTrue(dia.isVisible(c));
		dia.setVisible(c, false);
		assertFalse(dia.isVisible(c));
		dia.setVisible(c, true);
		assertTrue(dia.isVisible(c));
	}

	@Test
	public void applyStyleMovesOnlyMainCompoundLabels() {
		ReactionNet net = ReactionNetImpl.createExample();
		ReactionNetLayoutImpl layout = new ReactionNetLayoutImpl(net);
		ReactionNetDiagram dia = new ReactionNetDiagram(net, layout);
		// co-compounds and catalysts get no blank layout
		assertNull(layout.getCompoundLayout((Compound) net.cocompounds().next()));
		// After the Boehringer style every main compound's label sits at CENTER, and switching to
		// KEGG moves all of them to N. So applyStyle overwrites label locations set earlier rather
		// than filling in only blank ones.
		dia.applyStyle(ReactionNetDiagram.BOEHRINGER_STYLE);
		assertEquals(ReactionNetDiagram.BOEHRINGER_STYLE, dia.getStyle());
		for (Iterator it = net.compounds(); it.hasNext();) {
			assertEquals(CompoundLayout.CENTER, layout.getCompoundLayout((Compound) it.next()).getLabelLocation());
		}
		dia.applyStyle(ReactionNetDiagram.KEGG_STYLE);
		for (Iterator it = net.compounds(); it.hasNext();) {
			assertEquals(CompoundLayout.N, layout.getCompoundLayout((Compound) it.next()).getLabelLocation());
		}
	}

	@Test
	public void applyReactionLayoutKeepsTargetConnectionsTheSourceLacks() {
		Compound a = new CompoundImpl("A");
		Compound b = new CompoundImpl("B");
		Reaction r = new ReactionImpl(a, b, false);
		ReactionLayout source = new ReactionLayoutImpl();
		ReactionLayout target = new ReactionLayoutImpl();
		YPointPath old = new YPointPath();
		target.setConnection(b, old);
		source.setSceletonSource(new YPoint(1, 2));
		source.setConnection(a, new YPointPath());
		source.setConnectionPort(a, new YPoint(3, 4));
		// The source has a connection and port for a but nothing for b, while the target already
		// holds a path for b. After the copy, a's entries come from the source and b keeps the
		// target's own path with no port, so only what the source has is overwritten.
		LayoutUtil.applyReactionLayout(r, source, target);
		assertEquals(new YPoint(1, 2), target.getSceletonSource());
		assertSame(source.getConnection(a), target.getConnection(a));
		assertEquals(new YPoint(3, 4), target.getConnectionPort(a));
		assertSame(old, target.getConnection(b));
		assertNull(target.getConnectionPort(b));

		CompoundLayoutImpl from = new CompoundLayoutImpl();
		from.setLocation(5, 6);
		from.setSize(7, 8);
		from.setLabelLocation(CompoundLayout.SW);
		CompoundLayoutImpl to = new CompoundLayoutImpl();
		// Location, size and label location go from one compound layout to the other; x, height
		// and label location are the values checked.
		LayoutUtil.applyCompoundLayout(from, to);
		assertEquals(5, to.getX(), 0);
		assertEquals(8, to.getHeight(), 0);
		assertEquals(CompoundLayout.SW, to.getLabelLocation());
	}
}
