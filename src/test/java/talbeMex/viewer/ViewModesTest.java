/*
 * Drives a PathwayView shown in a real frame with synthetic mouse events from a Mouse helper.
 * Before each test, a layout mode and a navigation mode are composed in a ViewControl. Setup lays
 * out the example diagram with the force-directed layouter before the view gets it, and it records
 * every CompoundSelection and ReactionSelection property change in a shared list. Helpers map
 * world coordinates to view pixels and search for pixels on an edge or on empty paper, so clicks
 * land where intended whatever positions the layout computed. The tests cover tooltips, selection,
 * panning, box selection, dragging, zooming, mode buttons, and the snapping of dragged labels and
 * ports to candidate positions.
 */
package talbeMex.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import talbeMex.autolayout.Examples;
import talbeMex.autolayout.forcedirected.ForceDirectedLayouter;
import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionImpl;
import talbeMex.base.ReactionNetImpl;
import talbeMex.browser.BrowserActions;
import talbeMex.layout.ReactionNetDiagram;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.base.YCursor;
import y.base.YList;
import y.geom.YPoint;
import y.layout.LabelCandidate;
import y.view.Graph2D;
import y.view.NodeLabel;
import y.view.ViewControl;
import yext.action.FitContentAction;
import yext.action.GUIElementCreator;
import yext.action.PushViewModeAction;
import yext.action.ZoomInAction;
import yext.action.ZoomNormalizedAction;
import yext.action.ZoomOutAction;
import yext.control.AreaZoomMode;
import yext.control.BendCreationMode;
import yext.control.BendSelectionMode;
import yext.control.CompositeViewMode;
import yext.control.EdgeSelectionMode;
import yext.control.Mouse;
import yext.control.MoveLabelMode;
import yext.control.MovePaperMode;
import yext.control.MovePortMode;
import yext.control.MoveSelectionMode;
import yext.control.NodeSelectionBoxMode;
import yext.control.NodeSelectionMode;
import yext.control.ResetCursorMode;
import yext.control.ToolTipMode;

/**
 * A shown PathwayView with the example network and the modes composed as AbstractBrowser.init
 * composes them, driven by mouse events.
 */
public class ViewModesTest {

	private JFrame frame;
	private PathwayView view;
	private Graph2D graph;
	private ViewControl control;
	private CompositeViewMode layoutMode;
	private CompositeViewMode navigationMode;
	private Mouse mouse;
	/**
	 * Property change events in arrival order; tests read them by index, so the first selection
	 * event is at index 0.
	 */
	private final ArrayList events = new ArrayList();

	@Before
	public void show() throws Exception {
		ReactionNetDiagram dia = Examples.example();
		dia.setStyle(ReactionNetDiagram.BOEHRINGER_STYLE);
		ForceDirectedLayouter layouter = new ForceDirectedLayouter();
		layouter.setReactionNetDiagram(dia);
		// The layouter works on the diagram before the view receives it.
		layouter.doLayout();
		view = new PathwayView();
		view.setPreferredSize(new Dimension(600, 600));
		frame = new JFrame();
		frame.getContentPane().add(view);
		// The frame is packed and shown before the diagram is set, so the view already has its
		// packed size when the diagram arrives.
		frame.pack();
		frame.setVisible(true);
		view.setReactionNetDiagram(dia);
		graph = view.getGraph2D();

		control = new ViewControl();
		layoutMode = new CompositeViewMode();
		// Layout mode holds the editing sub-modes, while navigation mode holds only the reset
		// cursor, tooltips, compound and reaction selection, and panning.
		layoutMode.addSubViewMode(new ResetCursorMode());
		layoutMode.addSubViewMode(new NodeSelectionMode());
		layoutMode.addSubViewMode(new EdgeSelectionMode());
		layoutMode.addSubViewMode(new BendSelectionMode());
		layoutMode.addSubViewMode(new NodeSelectionBoxMode());
		layoutMode.addSubViewMode(new BendCreationMode());
		layoutMode.addSubViewMode(new ToolTipMode());
		layoutMode.addSubViewMode(new MovePortMode());
		layoutMode.addSubViewMode(new MoveSelectionMode());
		layoutMode.addSubViewMode(new MoveLabelMode());
		layoutMode.setName("MODE_LAYOUT");
		navigationMode = new CompositeViewMode();
		navigationMode.addSubViewMode(new ResetCursorMode());
		navigationMode.addSubViewMode(new ToolTipMode());
		navigationMode.addSubViewMode(new CompoundSelectionMode());
		navigationMode.addSubViewMode(new ReactionSelectionMode());
		navigationMode.addSubViewMode(new MovePaperMode());
		navigationMode.setName("MODE_NAVIGATION");
		control.add(layoutMode);
		control.add(navigationMode);
		// Navigation is the starting mode; tests that need editing switch to layoutMode
		// themselves.
		control.setMode(navigationMode);
		view.setViewControl(control);

		mouse = new Mouse(view);
		PropertyChangeListener record = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				events.add(e);
			}
		};
		// Only these two property names are recorded, so other property changes of the view leave
		// events empty.
		view.addPropertyChangeListener("CompoundSelection", record);
		view.addPropertyChangeListener("ReactionSelection", record);
	}

	@After
	public void close() {
		// Disposes the window that setup showed, after every test.
		frame.dispose();
	}

	/**
	 * Node of the i-th compound in the net's iteration order.
	 */
	private Node node(int i) {
		return view.getRepresentation((Compound) Examples.list(view.getReactionNet().compounds())[i]).getNode();
	}

	private int px(double x) {
		return view.toViewCoordX(x);
	}

	private int py(double y) {
		return view.toViewCoordY(y);
	}

	/**
	 * Each node's box is grown by 6 on every side before the test. For example, a 30 by 20 node at
	 * (0,0) covers (-6,-6) to (36,26).
	 */
	private boolean covered(double x, double y) {
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Rectangle2D box = new Rectangle2D.Double(graph.getX(nc.node()) - 6, graph.getY(nc.node()) - 6,
					graph.getWidth(nc.node()) + 12, graph.getHeight(nc.node()) + 12);
			if (box.contains(x, y)) {
				return true;
			}
		}
		return false;
	}

	/** A pixel on the straight skeleton edge away from every node. */
	private int[] onEdge(Edge e) {
		YPoint s = graph.getSourcePointAbs(e);
		YPoint t = graph.getTargetPointAbs(e);
		// Walks from 10% to 90% of the straight line between the two ports in steps of 2% and
		// returns the first point no grown node box covers. The ends are skipped because they lie
		// at the ports on the nodes.
		for (double r = 0.1; r < 0.9; r += 0.02) {
			double x = s.getX() + r * (t.getX() - s.getX());
			double y = s.getY() + r * (t.getY() - s.getY());
			if (!covered(x, y)) {
				return new int[] {px(x), py(y)};
			}
		}
		// Every sampled point lies near some node, so no click could reach this edge alone.
		throw new AssertionError("edge is covered");
	}

	/** A pixel on no node and no edge. */
	private int[] paper() {
		// Scans the view on a 7-pixel grid starting at pixel 2. Each pixel's world point is tested
		// against the grown node boxes and against the graph's hit test for edges, and the first
		// free pixel is returned.
		for (int y = 2; y < view.getHeight(); y += 7) {
			for (int x = 2; x < view.getWidth(); x += 7) {
				double wx = view.toWorldCoordX(x);
				double wy = view.toWorldCoordY(y);
				if (!covered(wx, wy) && graph.getHitInfo(wx, wy, false).getHitEdge() == null) {
					return new int[] {x, y};
				}
			}
		}
		throw new AssertionError("no paper");
	}

	@Test
	public void navigationSelectsCompoundsAndReactionsAndPans() {
		// Hovering over the compound shows its label text as the tooltip, and moving onto empty
		// paper clears it.
		Node n = node(2);
		mouse.move(px(graph.getCenterX(n)), py(graph.getCenterY(n)));
		assertEquals(graph.getLabelText(n), view.getToolTipText());
		int[] blank = paper();
		mouse.move(blank[0], blank[1]);
		assertNull(view.getToolTipText());
		// The click selects the node and fires a CompoundSelection event whose new value is that
		// node's compound.
		mouse.click(px(graph.getCenterX(n)), py(graph.getCenterY(n)));
		assertTrue(graph.isSelected(n));
		assertEquals("CompoundSelection", ((PropertyChangeEvent) events.get(0)).getPropertyName());
		assertSame(view.getCompound(n), ((PropertyChangeEvent) events.get(0)).getNewValue());

		Reaction r = (Reaction) view.getReactionNet().reactions().next();
		int[] p = onEdge(view.getRepresentation(r).getEdges().edge());
		// Clicking the reaction's edge deselects the compound, selects every edge representing the
		// reaction, and fires a second event carrying the reaction.
		mouse.click(p[0], p[1]);
		assertFalse(graph.isSelected(n));
		for (EdgeCursor ec = view.getRepresentation(r).getEdges(); ec.ok(); ec.next()) {
			assertTrue(graph.isSelected(ec.edge()));
		}
		assertSame(r, ((PropertyChangeEvent) events.get(1)).getNewValue());

		int[] from = paper();
		Point2D before = view.getCenter();
		// Dragging the paper by (60,30) pixels moves the centre by the opposite amount in world
		// units, for example by (-30,-15) at zoom 2, within 1.5 pixels.
		mouse.drag(from[0], from[1], from[0] + 60, from[1] + 30);
		Point2D after = view.getCenter();
		assertEquals(before.getX() - 60 / view.getZoom(), after.getX(), 1.5 / view.getZoom());
		assertEquals(before.getY() - 30 / view.getZoom(), after.getY(), 1.5 / view.getZoom());
	}

	@Test
	public void clickingAReactionLabelSelectsNoCompound() {
		// Builds a two-compound net with a labelled reaction; the label appears as a node among
		// the reaction's representing objects.
		Compound a = new CompoundImpl("A");
		Compound b = new CompoundImpl("B");
		ReactionImpl r = new ReactionImpl(a, b, false);
		r.addLabel("label");
		ReactionNetImpl net = new ReactionNetImpl();
		net.addCompound(a);
		net.addCompound(b);
		net.addReaction(r);
		view.setReactionNetDiagram(new ReactionNetDiagram(net, null));
		Node label = null;
		for (YCursor c = view.getRepresentation((Reaction) r).getRepresentingObjects(); c.ok(); c.next()) {
			if (c.current() instanceof Node) {
				label = (Node) c.current();
			}
		}
		// Moving that label node to (500,500) and clicking it must select no node and fire no
		// event.
		graph.setCenter(label, 500, 500);
		mouse.click(px(500), py(500));
		assertEquals(0, graph.selectedNodes().size());
		assertTrue(events.isEmpty());
	}

	@Test
	public void layoutModeSelectsByBoxAndMovesSelectedNodes() {
		control.setMode(layoutMode);
		int[] from = paper();
		// The box is dragged from free paper to 3 pixels past the centre of compound 2, so that
		// node must fall inside it.
		int[] to = {px(graph.getCenterX(node(2))) + 3, py(graph.getCenterY(node(2))) + 3};
		mouse.drag(from[0], from[1], to[0], to[1]);
		// The box is rebuilt in world coordinates with min and abs, because a drag may run up or
		// left.
		Rectangle2D box = new Rectangle2D.Double(Math.min(view.toWorldCoordX(from[0]), view.toWorldCoordX(to[0])),
				Math.min(view.toWorldCoordY(from[1]), view.toWorldCoordY(to[1])),
				Math.abs(view.toWorldCoordX(to[0]) - view.toWorldCoordX(from[0])),
				Math.abs(view.toWorldCoordY(to[1]) - view.toWorldCoordY(from[1])));
		assertTrue(graph.isSelected(node(2)));
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Rectangle2D nb = new Rectangle2D.Double(graph.getX(nc.node()), graph.getY(nc.node()),
					graph.getWidth(nc.node()), graph.getHeight(nc.node()));
			// Each node is selected exactly when its bounds intersect the box, so touching the box
			// is enough.
			assertEquals(box.intersects(nb), graph.isSelected(nc.node()));
		}

		Node n = node(4);
		Reaction r = (Reaction) Examples.list(view.getReactionNet().reactions())[4];
		Edge skeleton = view.getRepresentation(r).getEdges().edge();
		// Precondition for the drag below: the fifth reaction's skeleton edge starts at the fifth
		// compound's node.
		assertSame(n, skeleton.source());
		mouse.click(px(graph.getCenterX(n)), py(graph.getCenterY(n)));
		assertTrue(graph.isSelected(n));
		// The click replaces the box selection with this node alone.
		assertEquals(1, graph.selectedNodes().size());
		double x0 = graph.getCenterX(n);
		double y0 = graph.getCenterY(n);
		YPoint port = graph.getSourcePointAbs(skeleton);
		mouse.drag(px(x0), py(y0), px(x0) + 40, py(y0) + 20);
		double dx = graph.getCenterX(n) - x0;
		double dy = graph.getCenterY(n) - y0;
		// A drag of (40,20) pixels moves the node by 40/zoom and 20/zoom world units. The source
		// port shifts by the same amount both in the graph and in the reaction layout's skeleton
		// source.
		assertEquals(40 / view.getZoom(), dx, 1.5 / view.getZoom());
		assertEquals(20 / view.getZoom(), dy, 1.5 / view.getZoom());
		assertEquals(port.getX() + dx, graph.getSourcePointAbs(skeleton).getX(), 1e-6);
		assertEquals(port.getY() + dy, view.getReactionLayout(r).getSceletonSource().getY(), 1e-6);
	}

	@Test
	public void zoomActionsAndAreaZoom() {
		ZoomInAction in = new ZoomInAction();
		in.setGraph2DView(view);
		ZoomOutAction out = new ZoomOutAction();
		out.setGraph2DView(view);
		double zoom = view.getZoom();
		Point2D center = view.getCenter();
		in.actionPerformed(null);
		// Zooming in multiplies the zoom by 1.25 and keeps the centre. Two zoom-outs from there
		// give 1.25 × 0.8 × 0.8 = 0.8 of the start.
		assertEquals(zoom * 1.25, view.getZoom(), 1e-9);
		assertEquals(center.getX(), view.getCenter().getX(), 1e-6);
		out.actionPerformed(null);
		out.actionPerformed(null);
		assertEquals(zoom * 0.8, view.getZoom(), 1e-9);
		ZoomNormalizedAction normal = new ZoomNormalizedAction();
		normal.setGraph2DView(view);
		normal.actionPerformed(null);
		// The normalized zoom is 1, and fitting the content gives back the zoom the view had after
		// setup.
		assertEquals(1.0, view.getZoom(), 1e-9);
		FitContentAction fit = new FitContentAction();
		fit.setGraph2DView(view);
		fit.actionPerformed(null);
		assertEquals(zoom, view.getZoom(), 1e-9);

		AreaZoomMode area = new AreaZoomMode();
		// Being a temporary mode, the area zoom hands control back to the mode it was pushed over,
		// here navigation, once its drag ends.
		area.setTemporaryMode(true);
		new PushViewModeAction(area, control).actionPerformed(null);
		assertSame(area, control.getCurrentMode());
		mouse.drag(100, 100, 250, 200);
		// Zooming to a 150 by 100 pixel area of a 600 by 600 view must raise the zoom to more than
		// three times the start.
		assertTrue(view.getZoom() > zoom * 3);
		assertSame(navigationMode, control.getCurrentMode());
	}

	@Test
	public void modeItemsFollowTheViewControl() {
		// Toolbar buttons and menu items follow the order in which modes were added to the
		// control: index 0 is layout and index 1 is navigation.
		GUIElementCreator creator = new GUIElementCreator();
		creator.setViewControl(control);
		JToolBar bar = new JToolBar();
		creator.addViewModesToToolbar(bar);
		JMenu menu = new JMenu();
		creator.addViewModesToMenu(menu);
		AbstractButton layoutButton = (AbstractButton) bar.getComponent(0);
		AbstractButton navigationItem = menu.getItem(1);
		assertTrue(navigationItem.isSelected());
		assertFalse(layoutButton.isSelected());
		// Clicking the layout button switches the control, selects the layout menu item and clears
		// the navigation item. Setting the mode directly on the control then updates the buttons
		// as well.
		layoutButton.doClick();
		assertSame(layoutMode, control.getCurrentMode());
		assertTrue(menu.getItem(0).isSelected());
		assertFalse(navigationItem.isSelected());
		control.setMode(navigationMode);
		assertFalse(layoutButton.isSelected());
		assertTrue(((AbstractButton) bar.getComponent(1)).isSelected());
	}

	@Test
	public void layoutModeSnapsADraggedLabelToACandidate() {
		// Applies the KEGG style through the browser action, so the label's model can list
		// candidate positions.
		BrowserActions.SetStyleAction kegg = new BrowserActions.SetStyleAction(ReactionNetDiagram.KEGG_STYLE);
		kegg.setGraph2DView(view);
		kegg.actionPerformed(null);
		control.setMode(layoutMode);
		NodeLabel label = graph.getRealizer(node(2)).getLabel();
		YList candidates = label.getLabelModel().getLabelCandidates(label, graph.getRealizer(node(2)));
		YPoint before = label.getLocation();
		double lx = before.getX() + label.getWidth() / 2;
		double ly = before.getY() + label.getHeight() / 2;
		// The drop point mirrors the label centre through the node centre. For example, a label
		// centre 15 above the node is dragged to 15 below it.
		double dx = 2 * (graph.getCenterX(node(2)) - lx);
		double dy = 2 * (graph.getCenterY(node(2)) - ly);
		mouse.drag(px(lx), py(ly), px(lx + dx), py(ly + dy));
		assertFalse(before.equals(label.getLocation()));
		// The label must leave its old place and end exactly on one of the candidates computed
		// before the drag.
		assertTrue(has(candidates, label.getLocation()));
	}

	@Test
	public void layoutModeSnapsADraggedPortToACandidate() {
		control.setMode(layoutMode);
		Edge e = view.getRepresentation((Reaction) view.getReactionNet().reactions().next()).getEdges().edge();
		int[] p = onEdge(e);
		// The edge is selected by a click on a free point on it, and the test checks the selection
		// before dragging its source port.
		mouse.click(p[0], p[1]);
		assertTrue(graph.isSelected(e));
		YPoint port = graph.getSourcePointAbs(e);
		// After a drag of 23 by 9 pixels, the port must leave its old spot and land on one of the
		// points from getPortCandidates(20).
		YList ports = graph.getRealizer(e.source()).getPortCandidates(20);
		mouse.drag(px(port.getX()), py(port.getY()), px(port.getX()) + 23, py(port.getY()) + 9);
		assertFalse(port.equals(graph.getSourcePointAbs(e)));
		assertTrue(has(ports, graph.getSourcePointAbs(e)));
	}

	/** Whether a point or a label candidate of the list lies at p. */
	private static boolean has(YList list, YPoint p) {
		for (YCursor c = list.cursor(); c.ok(); c.next()) {
			Object o = c.current();
			YPoint q = o instanceof YPoint ? (YPoint) o
					: new YPoint(((LabelCandidate) o).getX(), ((LabelCandidate) o).getY());
			if (YPoint.distance(p, q) < 1e-6) {
				return true;
			}
		}
		return false;
	}
}
