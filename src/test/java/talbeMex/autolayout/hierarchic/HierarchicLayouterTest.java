/*
 * Checks the hierarchic layouter by running it on the example net and on small hand-built nets,
 * then reading back compound centres and bounding extents. The `options` helper builds the option
 * set the layouter reads, and `layout` applies it and runs the layout in place on the given
 * diagram. The last test repeats the layouter's steps by hand up to the layering and checks every
 * edge of the directed adapter graph.
 */
package talbeMex.autolayout.hierarchic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

import talbeMex.autolayout.ConstraintFinder;
import talbeMex.autolayout.Examples;
import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.ReactionImpl;
import talbeMex.base.ReactionNetImpl;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayout;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.NodeMap;
import y.base.YList;
import y.option.OptionHandler;

public class HierarchicLayouterTest {

	/**
	 * Builds the option set from scratch, so each test fixes every parameter instead of relying on
	 * the layouter's defaults.
	 */
	private static OptionHandler options(int nodeDistance, int layerDistance, String style, boolean heuristic) {
		OptionHandler oh = new OptionHandler("Layout Parameters");
		oh.addInt("Minimal Node Distance", nodeDistance);
		oh.addInt("Minimal Layer Distance", layerDistance);
		// Any style other than exactly "Curved" selects index 1, so a misspelled style silently
		// gives "Linear Segment".
		oh.addEnum("Drawing Style", new String[] {"Curved", "Linear Segment"}, style.equals("Curved") ? 0 : 1);
		oh.addBool("Use Direction Heuristic", heuristic);
		return oh;
	}

	/**
	 * Lays the diagram out in place and returns the same object, so calls can be nested inside
	 * `extent` or `cy`.
	 */
	private static ReactionNetDiagram layout(ReactionNetDiagram dia, OptionHandler oh) {
		HierarchicLayouter layouter = new HierarchicLayouter();
		layouter.setOptions(oh);
		layouter.setReactionNetDiagram(dia);
		layouter.doLayout();
		return dia;
	}

	/**
	 * A smaller result means higher on the page, because y grows downwards.
	 */
	private static double cy(ReactionNetDiagram dia, Object compound) {
		return Examples.centerY(dia.getReactionNetLayout().getCompoundLayout((Compound) compound));
	}

	/** Height and width of the box around the main compounds. */
	private static double[] extent(ReactionNetDiagram dia) {
		// Holds min x, min y, max x and max y; the extreme start values make the first compound
		// set all four bounds.
		double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (Iterator it = dia.getReactionNet().compounds(); it.hasNext();) {
			CompoundLayout cl = dia.getReactionNetLayout().getCompoundLayout((Compound) it.next());
			b[0] = Math.min(b[0], cl.getX());
			b[1] = Math.min(b[1], cl.getY());
			b[2] = Math.max(b[2], cl.getX() + cl.getWidth());
			b[3] = Math.max(b[3], cl.getY() + cl.getHeight());
		}
		// Returns height first and width second, so index 0 is vertical and index 1 is horizontal.
		// With no compounds both values come out as negative infinity.
		return new double[] {b[3] - b[1], b[2] - b[0]};
	}

	@Test
	public void compoundsFollowTheirIrreversibleReactionsDownwardInBothStyles() {
		String[] styles = {"Linear Segment", "Curved"};
		for (int i = 0; i < styles.length; i++) {
			ReactionNetDiagram dia = layout(Examples.example(), options(30, 30, styles[i], false));
			// Relies on `compounds()` giving the example's compounds in their fixed order, so
			// c[0], c[1], c[7] and c[8] are the compounds named in the comment below.
			Object[] c = Examples.list(dia.getReactionNet().compounds());
			// r1: Oxalo-acetate -> Citrate and r8: Succinate -> Fumarate are irreversible
			assertTrue(styles[i], cy(dia, c[0]) < cy(dia, c[1]));
			assertTrue(styles[i], cy(dia, c[7]) < cy(dia, c[8]));
			Examples.assertNoOverlap(dia);
			// co-compounds and catalysts got places apart from the compounds
			ReactionNetLayout layout = dia.getReactionNetLayout();
			// Checks each co-compound and catalyst against each main compound, not just against
			// its neighbours.
			for (Iterator it = dia.getReactionNet().cocompounds(); it.hasNext();) {
				CompoundLayout co = layout.getCompoundLayout((Compound) it.next());
				for (int k = 0; k < c.length; k++) {
					assertTrue(!Examples.overlap(co, layout.getCompoundLayout((Compound) c[k])));
				}
			}
		}
	}

	@Test
	public void theDistanceOptionsSetTheSpacing() {
		HierarchicLayouter layouter = new HierarchicLayouter();
		OptionHandler defaults = layouter.getOptions();
		assertEquals(30, defaults.getInt("Minimal Layer Distance"));
		assertEquals("Linear Segment", defaults.getString("Drawing Style"));
		// Only one distance changes between these runs: tall raises the layer distance from 10 to
		// 80, and wide raises the node distance from 10 to 120.
		double[] tight = extent(layout(Examples.example(), options(10, 10, "Linear Segment", false)));
		double[] tall = extent(layout(Examples.example(), options(10, 80, "Linear Segment", false)));
		double[] wide = extent(layout(Examples.example(), options(120, 10, "Linear Segment", false)));
		// A factor of 1.5 leaves room for the fixed compound sizes; a spacing option the layouter
		// ignored would keep the ratios near 1.
		assertTrue(tall[0] > tight[0] * 1.5);
		assertTrue(wide[1] > tight[1] * 1.5);
	}

	@Test
	public void theDirectionHeuristicTurnsAReactionItDecides() {
		ReactionNetDiagram[] dias = new ReactionNetDiagram[2];
		// Builds the same two-compound net twice, because each layout changes its diagram; only
		// the heuristic flag differs between runs.
		for (int i = 0; i < 2; i++) {
			ReactionNetImpl net = new ReactionNetImpl();
			Compound a = new CompoundImpl("A");
			Compound b = new CompoundImpl("B");
			net.addCompound(a);
			net.addCompound(b);
			ReactionImpl r = new ReactionImpl(a, b, true);
			// the co-product rule reads CO2 as running from A to B
			r.addCoProduct(new CompoundImpl("CO2"));
			net.addReaction(r);
			dias[i] = layout(Examples.diagram(net, ReactionNetDiagram.KEGG_STYLE), options(30, 30, "Linear Segment", i == 1));
		}
		Object[] plain = Examples.list(dias[0].getReactionNet().compounds());
		Object[] decided = Examples.list(dias[1].getReactionNet().compounds());
		// Without the heuristic, A ends up below B. With the heuristic, A ends up above B, so the
		// heuristic reversed the direction.
		assertTrue(cy(dias[0], plain[0]) > cy(dias[0], plain[1]));
		assertTrue(cy(dias[1], decided[0]) < cy(dias[1], decided[1]));
	}

	@Test
	public void theLayeringRunsEveryEdgeDownwardAlsoInANetOfSeparateParts() {
		ReactionNetImpl parts = new ReactionNetImpl();
		Compound[] c = new Compound[4];
		for (int i = 0; i < c.length; i++) {
			parts.addCompound(c[i] = new CompoundImpl("C" + i));
		}
		parts.addReaction(new ReactionImpl(c[0], c[1], false));
		parts.addReaction(new ReactionImpl(c[2], c[3], false));
		// The second net has two reactions that share no compound, so the layering must handle
		// more than one separate part.
		ReactionNetDiagram[] dias = {Examples.example(), Examples.diagram(parts, ReactionNetDiagram.KEGG_STYLE)};
		for (int i = 0; i < dias.length; i++) {
			// the steps of HierarchicLayouter.doLayout up to the layering
			DirectedGraphAdapter adapter = new DirectedGraphAdapter(dias[i]);
			// Filled by the direction assignment with the edges it turned, and then read by the
			// layer assignment.
			EdgeMap reverse = adapter.createEdgeMap();
			new DfsDirectionAssignment().assign(dias[i], adapter, reverse, new ConstraintFinder().find(dias[i].getReactionNet(), false));
			// Must run after the direction assignment, because it takes the `reverse` map that
			// step filled.
			adapter.handleCoStuff(reverse);
			NodeMap layer = adapter.createNodeMap();
			new AcyclicLayerAssignment(reverse).assignNodeLayer(adapter, layer, new YList());
			// A strict `<` also rules out an edge whose two ends share a layer.
			for (EdgeCursor ec = adapter.edges(); ec.ok(); ec.next()) {
				assertTrue(layer.getInt(ec.edge().source()) < layer.getInt(ec.edge().target()));
			}
		}
	}
}
