/*
 * Runs ForceDirectedLayouter on the example and small nets and checks what it leaves in the
 * ReactionNetLayout. After a full layout, boxes must not overlap and reaction skeletons must run
 * between compound centers. The Edge Length option must scale the distances. A layout driven by a
 * selection must move only the selected compounds. A reaction and its reversed twin must lie side
 * by side. Each layouter gets a diagram through setReactionNetDiagram before doLayout.
 */
package talbeMex.autolayout.forcedirected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

import talbeMex.autolayout.Examples;
import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionImpl;
import talbeMex.base.ReactionNetImpl;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayout;
import y.base.YList;
import y.geom.YPoint;
import y.option.OptionHandler;

public class ForceDirectedLayouterTest {

	private static ReactionNetDiagram layout(ForceDirectedLayouter layouter, ReactionNetDiagram dia) {
		layouter.setReactionNetDiagram(dia);
		layouter.doLayout();
		return dia;
	}

	/**
	 * Averages the skeleton length over all reactions. A net without reactions gives 0 divided by
	 * 0, which is NaN.
	 */
	private static double meanEdgeLength(ReactionNetDiagram dia) {
		double sum = 0;
		int n = 0;
		// n is counted in the loop's update step, so it ends equal to the number of reactions.
		for (Iterator it = dia.getReactionNet().reactions(); it.hasNext(); n++) {
			ReactionLayout rl = dia.getReactionNetLayout().getReactionLayout((Reaction) it.next());
			sum += YPoint.distance(rl.getSceletonSource(), rl.getSceletonTarget());
		}
		return sum / n;
	}

	@Test
	public void placesEveryCompoundApartWithSkeletonsBetweenThem() {
		ReactionNetDiagram dia = layout(new ForceDirectedLayouter(), Examples.example());
		ReactionNetLayout layout = dia.getReactionNetLayout();
		Examples.assertNoOverlap(dia);
		// Only the first substrate and first product of each reaction are compared. The skeleton
		// source must sit at the substrate box's center and the target at the product box's
		// center, within 1e-6.
		for (Iterator it = dia.getReactionNet().reactions(); it.hasNext();) {
			Reaction r = (Reaction) it.next();
			ReactionLayout rl = layout.getReactionLayout(r);
			CompoundLayout s = layout.getCompoundLayout((Compound) r.getSubstrates().next());
			CompoundLayout p = layout.getCompoundLayout((Compound) r.getProducts().next());
			assertEquals(Examples.centerX(s), rl.getSceletonSource().getX(), 1e-6);
			assertEquals(Examples.centerY(s), rl.getSceletonSource().getY(), 1e-6);
			assertEquals(Examples.centerX(p), rl.getSceletonTarget().getX(), 1e-6);
			assertEquals(Examples.centerY(p), rl.getSceletonTarget().getY(), 1e-6);
		}
	}

	@Test
	public void theEdgeLengthOptionSetsTheDistances() {
		ForceDirectedLayouter shortEdges = new ForceDirectedLayouter();
		OptionHandler options = shortEdges.getOptions();
		// The default Edge Length is 120. Each replacement handler carries only this one option,
		// set to 40 and to 400.
		assertEquals(120, options.getInt("Edge Length"));
		OptionHandler changed = new OptionHandler("Organic Layout");
		changed.addInt("Edge Length", 40);
		shortEdges.setOptions(changed);
		ForceDirectedLayouter longEdges = new ForceDirectedLayouter();
		changed = new OptionHandler("Organic Layout");
		changed.addInt("Edge Length", 400);
		longEdges.setOptions(changed);
		double a = meanEdgeLength(layout(shortEdges, Examples.example()));
		double b = meanEdgeLength(layout(longEdges, Examples.example()));
		// The option values differ tenfold, but the test asks only for a mean more than twice as
		// long. The message shows both means.
		assertTrue(a + " vs " + b, b > 2 * a);
	}

	@Test
	public void aSelectionMovesOnlyTheSelectedCompounds() {
		ReactionNetDiagram dia = layout(new ForceDirectedLayouter(), Examples.example());
		ReactionNetLayout layout = dia.getReactionNetLayout();
		Object[] compounds = Examples.list(dia.getReactionNet().compounds());
		// After a full layout, compound 3 is pushed 500 right and 500 down. Every position is then
		// recorded, so the partial run can be compared with it exactly.
		CompoundLayout moved = layout.getCompoundLayout((Compound) compounds[3]);
		moved.setLocation(moved.getX() + 500, moved.getY() + 500);
		double[] before = new double[compounds.length * 2];
		for (int i = 0; i < compounds.length; i++) {
			before[2 * i] = layout.getCompoundLayout((Compound) compounds[i]).getX();
			before[2 * i + 1] = layout.getCompoundLayout((Compound) compounds[i]).getY();
		}
		YList selection = new YList();
		selection.add(compounds[3]);
		// A fresh layouter on the same diagram is given a cursor over a selection holding only
		// compound 3.
		ForceDirectedLayouter partial = new ForceDirectedLayouter();
		partial.setReactionNetDiagram(dia);
		partial.doLayout(selection.cursor());
		for (int i = 0; i < compounds.length; i++) {
			CompoundLayout cl = layout.getCompoundLayout((Compound) compounds[i]);
			// Positions are compared with ==, with no tolerance. For i equal to 3, same must be
			// false, so the selected compound has to have moved.
			boolean same = cl.getX() == before[2 * i] && cl.getY() == before[2 * i + 1];
			assertEquals(compounds[i].toString(), i != 3, same);
		}
	}

	@Test
	public void aReversedTwinRunsBesideItsReactionOnOneSide() {
		Compound a = new CompoundImpl("A");
		Compound b = new CompoundImpl("B");
		Compound c = new CompoundImpl("C");
		ReactionNetImpl net = new ReactionNetImpl();
		net.addCompound(a);
		net.addCompound(b);
		net.addCompound(c);
		// Both reactions are irreversible and join the same compounds in opposite directions: A
		// and B to C, and C back to A and B.
		Reaction kept = new ReactionImpl(Arrays.asList(a, b), Arrays.asList(c), false);
		Reaction twin = new ReactionImpl(Arrays.asList(c), Arrays.asList(a, b), false);
		net.addReaction(kept);
		net.addReaction(twin);
		ReactionNetDiagram dia = layout(new ForceDirectedLayouter(), Examples.diagram(net, ReactionNetDiagram.KEGG_STYLE));
		ReactionLayout k = dia.getReactionNetLayout().getReactionLayout(kept);
		ReactionLayout t = dia.getReactionNetLayout().getReactionLayout(twin);
		YPoint from = k.getSceletonSource();
		YPoint to = k.getSceletonTarget();
		// the twin starts at the kept reaction's product end and runs back
		assertTrue(YPoint.distance(t.getSceletonSource(), to) < 10);
		assertTrue(YPoint.distance(t.getSceletonTarget(), from) < 10);
		// its substrate's port lies on the side of its skeleton, so nothing crosses the kept line
		assertEquals(side(from, to, t.getSceletonSource()), side(from, to, t.getConnectionPort(c)));
		// A side of 0 would put the twin's source on the kept skeleton's line, so it is ruled out.
		assertTrue(side(from, to, t.getSceletonSource()) != 0);
	}

	/**
	 * Gives the sign of the cross product of to minus from and p minus from, or 0 when it is
	 * within 1e-6 of zero. For from (0,0) and to (10,0), p (5,3) gives 30 and so 1, and p (5,-3)
	 * gives -1.
	 */
	private static int side(YPoint from, YPoint to, YPoint p) {
		double cross = (to.getX() - from.getX()) * (p.getY() - from.getY())
				- (to.getY() - from.getY()) * (p.getX() - from.getX());
		return Math.abs(cross) < 1e-6 ? 0 : (int) Math.signum(cross);
	}
}
