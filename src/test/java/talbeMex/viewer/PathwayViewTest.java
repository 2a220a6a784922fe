/*
 * Checks that PathwayView turns a reaction net diagram into a Graph2D with one node per compound,
 * co-compound and catalyst and edges for each reaction, with lookups both ways between graph
 * elements and net objects. Further tests cover how a stored layout places nodes, how hiding
 * catalysts and co-compounds removes graph elements, and how style, edge type and reaction style
 * change realizers and element counts. All counts refer to the example net from
 * ReactionNetImpl.createExample, whose sizes NODES and EDGES record.
 */
package talbeMex.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Iterator;

import org.junit.Test;

import talbeMex.autolayout.Examples;
import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNetImpl;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionNetDiagram;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.view.BezierEdgeRealizer;
import y.view.Graph2D;
import y.view.PolyLineEdgeRealizer;

public class PathwayViewTest {

	/** 10 compounds, 9 co-compounds and 10 catalysts; every reaction runs one to one. */
	private static final int NODES = 29;
	/** A skeleton edge per reaction and an edge per co-compound. */
	private static final int EDGES = 19;

	/**
	 * A view shows a diagram only after setReactionNetDiagram; every test builds its view through
	 * this helper.
	 */
	private static PathwayView show(ReactionNetDiagram dia) {
		PathwayView view = new PathwayView();
		view.setReactionNetDiagram(dia);
		return view;
	}

	/**
	 * Copies the net's compound iterator into an array so tests can pick compounds by position.
	 */
	private static Object[] compounds(PathwayView view) {
		return Examples.list(view.getReactionNet().compounds());
	}

	@Test
	public void showsANodePerCompoundAndTheEdgesOfEachReaction() {
		PathwayView view = show(new ReactionNetDiagram(ReactionNetImpl.createExample(), null));
		Graph2D g = view.getGraph2D();
		// 10 + 9 + 10 gives 29 nodes, and 10 skeleton edges plus 9 co-compound edges give 19
		// edges.
		assertEquals(NODES, g.nodeCount());
		assertEquals(EDGES, g.edgeCount());
		Object[] cs = compounds(view);
		for (int i = 0; i < cs.length; i++) {
			Node n = view.getRepresentation((Compound) cs[i]).getNode();
			assertSame(cs[i], view.getCompound(n));
		}
		for (Iterator it = view.getReactionNet().reactions(); it.hasNext();) {
			Reaction r = (Reaction) it.next();
			EdgeCursor ec = view.getRepresentation(r).getEdges();
			assertTrue(ec.size() >= 1);
			// Only the first edge of each reaction's cursor is checked against the reverse lookup.
			assertSame(r, view.getReaction(ec.edge()));
		}
		// without a stored layout the view is the diagram's layout
		assertSame(view, view.getReactionNetDiagram().getReactionNetLayout());

		// After fitting the content into a 400 by 300 view, the pixel at the centre of the third
		// compound's node must differ from the top-left pixel, which shows the node is really
		// painted.
		view.setSize(400, 300);
		view.fitContent();
		BufferedImage image = (BufferedImage) view.getImage();
		Node n = view.getRepresentation((Compound) cs[2]).getNode();
		int px = view.toViewCoordX(g.getCenterX(n));
		int py = view.toViewCoordY(g.getCenterY(n));
		assertTrue(image.getRGB(px, py) != image.getRGB(0, 0));
	}

	@Test
	public void aStoredLayoutPlacesTheNodes() {
		ReactionNetDiagram dia = Examples.example();
		Object[] cs = Examples.list(dia.getReactionNet().compounds());
		for (int i = 0; i < cs.length; i++) {
			// Compound i is placed at (100 i, 40 i); for example, the third goes to (200, 80), and
			// the view must read back exactly these coordinates.
			dia.getReactionNetLayout().getCompoundLayout((Compound) cs[i]).setLocation(100 * i, 40 * i);
		}
		PathwayView view = show(dia);
		for (int i = 0; i < cs.length; i++) {
			CompoundLayout shown = view.getCompoundLayout((Compound) cs[i]);
			assertEquals(100 * i, shown.getX(), 1e-9);
			assertEquals(40 * i, shown.getY(), 1e-9);
		}
	}

	@Test
	public void hidingCatalystsAndCoCompoundsRemovesTheirNodesAndEdges() {
		PathwayView view = show(new ReactionNetDiagram(ReactionNetImpl.createExample(), null));
		Graph2D g = view.getGraph2D();
		Compound enzyme = (Compound) view.getReactionNet().catalysts().next();
		// Hiding the 10 catalysts removes their nodes, leaves no representation for them, and
		// stores them as invisible in the diagram itself.
		view.setShowCatalysts(false);
		assertEquals(NODES - 10, g.nodeCount());
		assertEquals(null, view.getRepresentation(enzyme));
		assertFalse(view.getReactionNetDiagram().isVisible(enzyme));
		view.setShowCoCompounds(false);
		assertEquals(NODES - 19, g.nodeCount());
		// With co-compounds hidden as well, 19 nodes and 9 edges are gone, leaving 10 nodes and 10
		// edges. Showing both again restores 29 nodes, 19 edges and the visibility flag.
		assertEquals(EDGES - 9, g.edgeCount());
		view.setShowCoCompounds(true);
		view.setShowCatalysts(true);
		assertEquals(NODES, g.nodeCount());
		assertEquals(EDGES, g.edgeCount());
		assertTrue(view.getReactionNetDiagram().isVisible(enzyme));
	}

	@Test
	public void stylesEdgeTypesAndReactionStylesChangeTheDrawing() {
		PathwayView view = show(new ReactionNetDiagram(ReactionNetImpl.createExample(), null));
		Graph2D g = view.getGraph2D();
		Compound c = (Compound) compounds(view)[0];
		Reaction r = (Reaction) view.getReactionNet().reactions().next();
		Node n = view.getRepresentation(c).getNode();

		view.setStyle(ReactionNetDiagram.KEGG_STYLE);
		// KEGG draws the compound node 20 wide with label model 5, while Boehringer makes it wider
		// and uses label model 1.
		assertEquals(20, g.getWidth(n), 0);
		assertEquals(5, g.getRealizer(n).getLabel().getModel());
		view.setStyle(ReactionNetDiagram.BOEHRINGER_STYLE);
		assertTrue(g.getWidth(n) > 20);
		assertEquals(1, g.getRealizer(n).getLabel().getModel());

		Edge skeleton = view.getRepresentation(r).getEdges().edge();
		assertTrue(g.getRealizer(skeleton) instanceof PolyLineEdgeRealizer);
		view.setEdgeType(ReactionRepresentation.EDGETYPE_BEZIER);
		// The edge is fetched again after switching to Bezier. Switching back to polyline is then
		// checked on that same edge object, so that change swaps only its realizer.
		skeleton = view.getRepresentation(r).getEdges().edge();
		assertTrue(g.getRealizer(skeleton) instanceof BezierEdgeRealizer);
		view.setEdgeType(ReactionRepresentation.EDGETYPE_POLYLINE);
		assertTrue(g.getRealizer(skeleton) instanceof PolyLineEdgeRealizer);

		// node-based: a node in the middle of each reaction, an edge to each substrate and product
		view.setReactionStyle(ReactionNetDiagram.NODE_BASED_REACTION_STYLE);
		// The node-based style adds a node in each of the 10 reactions: 29 + 10 = 39 nodes and 19
		// + 10 = 29 edges. The edge-based style brings back the original counts.
		assertEquals(NODES + 10, g.nodeCount());
		assertEquals(EDGES + 10, g.edgeCount());
		view.setReactionStyle(ReactionNetDiagram.EDGE_BASED_REACTION_STYLE);
		assertEquals(NODES, g.nodeCount());
		assertEquals(EDGES, g.edgeCount());
	}
}
