/*
 * Lays out a reaction network diagram in layers. It builds a directed graph adapter over the
 * diagram, orients its edges, collapses reactions that duplicate another, and runs the library
 * hierarchic layouter with a custom layerer and drawer. doLayout drives the whole path:
 * constraints and the reverse-edge map come first, then HierarchicMultipleReactions hides
 * duplicates and publishes edge-width and node-border data, then the layout runs. Afterwards the
 * duplicates are placed beside their kept twin, near-collinear bends are dropped, and the adapter
 * commits coordinates back. The nested drawer reads the width and border data so that space is
 * reserved for the hidden reactions when neighbours are spaced.
 */
package talbeMex.autolayout.hierarchic;

import java.util.Comparator;
import java.util.Vector;

import y.base.DataProvider;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Node;
import y.base.NodeList;
import y.base.YCursor;
import y.geom.YPoint;
import y.geom.YPointPath;
import y.layout.LayoutGraph;
import y.layout.OrientationLayouter;
import y.layout.hierarchic.Drawer;
import y.layout.hierarchic.Layerer;
import y.layout.hierarchic.MedianLinearSegmentDrawer;
import y.layout.hierarchic.PendularDrawer;
import y.option.OptionHandler;
import y.util.D;

import talbeMex.autolayout.AbstractLayoutAlgorithm;
import talbeMex.autolayout.ConstraintFinder;
import talbeMex.autolayout.LayoutConstraints;

/**
 * Hierarchic Layout of the base graph.
 */
public class HierarchicLayouter extends AbstractLayoutAlgorithm {
	protected static final String[] orientEnum = { "Top to Bottom", "Left to Right" };

	protected static final String[] drawerEnum = { "Curved", "Linear Segment" };

	protected static final String[] routingStyles = { "Polyline", "Orthogonal" };

	public static final int DRAWING_STYLE_CURVED = 0;
	public static final int DRAWING_STYLE_LINEARSEGMENT = 1;
	public static final int DRAWING_STYLE_USERDEFINED = 2;

	protected Drawer drawerInstance;
	/**
	 * Reused across layouts; its per-run state is filled by removeMultipleReactions and cleared by
	 * dispose inside doLayout.
	 */
	protected HierarchicMultipleReactions hmr = new HierarchicMultipleReactions();

	/**
	 * Handed to hmr on each run; when null, each group of reinserted reactions keeps the order it
	 * was collected in.
	 */
	protected Comparator reactionsComparator;

	// choice of drawing method
	protected int drawingStyle = DRAWING_STYLE_LINEARSEGMENT;
	// general layout layerDistance / neighbourDistance / orientation
	protected int minLayerDist = 30;
	protected int minNodeDist = 30;
	/**
	 * Passed unchanged to OrientationLayouter.setOrientation; getOptions does not expose it.
	 */
	protected byte orientation = 0;
	protected boolean useDirectionHeuristic;

	/**
	 * Passed straight to the library layouter's setRoutingStyle; nothing in this class assigns it,
	 * so it stays zero.
	 */
	protected byte routingStyle;

	public HierarchicLayouter() {
		super();
		name = "Hierarchic Layout";
	}

	/**
	 * Builds a fresh handler from the current fields; its item labels are the keys setOptions
	 * reads back, so renaming one side breaks the other.
	 */
	public OptionHandler getOptions() {
		OptionHandler options = new OptionHandler("Layout Parameters");

		options.addInt("Minimal Node Distance", minNodeDist);
		options.addInt("Minimal Layer Distance", minLayerDist);
		options.addEnum("Drawing Style", drawerEnum, drawingStyle);
		options.addBool("Use Direction Heuristic", useDirectionHeuristic);
		return options;
	}

	public void setOptions(OptionHandler options) {
		minLayerDist = options.getInt("Minimal Layer Distance");
		minNodeDist = options.getInt("Minimal Node Distance");
		// The enum index doubles as the style constant: "Curved" at index 0 matches
		// DRAWING_STYLE_CURVED and "Linear Segment" at 1 matches DRAWING_STYLE_LINEARSEGMENT.
		drawingStyle = OptionHandler.getIndex(drawerEnum, options .getString("Drawing Style"));
		useDirectionHeuristic = options.getBool("Use Direction Heuristic");
	}

	/**
	 * set minimal Layer Distance
	 */
	public void setMinimalLayerDistance(int distance) {
		minLayerDist = distance;
	}

	/**
	 * get minimal Layer Distance
	 */
	public int getMinimalLayerDistance() {
		return minLayerDist;
	}

	/**
	 * set minimal Node Distance
	 */
	public void setMinimalNodeDistance(int distance) {
		minNodeDist = distance;
	}

	/**
	 * get minimal Node Distance
	 */
	public int getMinimalNodeDistance() {
		return minNodeDist;
	}

	/**
	 * dynamic switch for Drawer
	 */
	public void setDrawingStyle(int style) {
		drawingStyle = style;
	}

	/**
	 * dynamic switch for Drawer
	 */
	public int getDrawingStyle() {
		return drawingStyle;
	}

	protected DirectionAssignment createDirectionAssignment() {
		return new DfsDirectionAssignment();

	}

	/**
	 * Called once per doLayout; the two built-in styles get a new drawer on each run, and any
	 * other style value returns whatever setDrawerInstance stored.
	 */
	protected Drawer createDrawerInstance() {
		if (drawingStyle == DRAWING_STYLE_LINEARSEGMENT) {

			return new MyMedianLinearSegmentDrawer(this);

		} else if (drawingStyle == DRAWING_STYLE_CURVED) {

			return new PendularDrawer();
		} else {

			return drawerInstance;
		}
	}

	/**
	 * Also switches the style so that createDrawerInstance returns this drawer instead of a
	 * built-in one.
	 */
	public void setDrawerInstance(Drawer _drawerInstance) {
		drawerInstance = _drawerInstance;
		drawingStyle = DRAWING_STYLE_USERDEFINED;
	}

	public void setReactionComparator(Comparator comp) {
		this.reactionsComparator = comp;

	}

	public void doLayout(YCursor subset) {
	}

	public void doLayout() {

		D.bug(this, "--> hierarchic layout on part");
		D.bug(this, "Create Graph..");
		DirectedGraphAdapter adapter = new DirectedGraphAdapter(diagram);
		ConstraintFinder constraintFinder = new ConstraintFinder();
		LayoutConstraints layoutConstraints = constraintFinder.find(diagram.getReactionNet(), useDirectionHeuristic);
		D.bug(this, "Assign directions..");
		// Filled by the direction assignment and then read by handleCoStuff, hmr and the layerer,
		// so it must outlive the library layout and is disposed only near the end.
		EdgeMap reverseEdge = adapter.createEdgeMap();
		DirectionAssignment da = createDirectionAssignment();
		da.assign(diagram, adapter, reverseEdge, layoutConstraints);
		adapter.handleCoStuff(reverseEdge);

		hmr.setReactionComparator(reactionsComparator);

		// Must run before the layout, because it hides duplicate reactions and registers the
		// EdgeWidth and border providers that MyMedianLinearSegmentDrawer reads.
		hmr.removeMultipleReactions(diagram, adapter, reverseEdge);

		D.bug(this, "Do Layout...");

		Layerer layererInstance = new AcyclicLayerAssignment(reverseEdge);

		y.layout.hierarchic.HierarchicLayouter hierarchic = new y.layout.hierarchic.HierarchicLayouter();
		OrientationLayouter ol = (OrientationLayouter) hierarchic.getOrientationLayouter();
		ol.setOrientation(orientation);

		hierarchic.setMaximalDuration(2000); // set time-limit in milliseconds
		hierarchic.setDrawer(createDrawerInstance());
		hierarchic.setLayerer(layererInstance);

		hierarchic.setMinimalLayerDistance(minLayerDist);
		hierarchic.setMinimalNodeDistance(minNodeDist);

		hierarchic.setBendReductionThreshold(-1);
		hierarchic.setRoutingStyle(routingStyle);
		hierarchic.doLayout(adapter);

		// Needs the laid-out positions of each kept reaction, and must precede dispose, which
		// nulls the adapter and hider it uses; the bend pass after it then also covers the copied
		// paths.
		hmr.reinsertMultipleReactions();
		hmr.dispose();
		reduceBendNumber(adapter);

		adapter.disposeEdgeMap(reverseEdge);
		adapter.commitLayout();

	}

	/**
	 * Largest horizontal gap, in layout units, between a point and the line through its neighbours
	 * for that point to be dropped.
	 */
	private static int bendReductionThreshold = 2;

	/**
	 * For each edge, walks the getPath points three at a time: anchor (x2,y2), candidate b at
	 * (x1,y1) and next (x0,y0). The candidate is removed from the getPoints copy when the
	 * anchor-to-next line, at height y1, lies within bendReductionThreshold of x1. After a removal
	 * the anchor stays, so the next candidate is measured from the last kept point. Example:
	 * anchor (0,0), candidate (1,10), next (0,20) gives interpolated x 0; the gap of 1 is below 2,
	 * so the candidate goes.
	 */
	private void reduceBendNumber(LayoutGraph graph) {
		// just do a sloppy reduction of nearly collinear bends on all edges
		EdgeCursor ec = graph.edges();
		while (ec.ok()) {
			Edge e = ec.edge();

			YPointPath path = graph.getPath(e);
			Vector newBends = graph.getPoints(e).toVector();
			// An empty path skips the test, but setPoints below still rewrites the bends.
			if (path.length() > 0) {
				YCursor bc = path.cursor();
				YPoint b;

				b = (YPoint) bc.current();
				bc.next();
				double x2 = b.getX();
				double y2 = b.getY();
				if (bc.ok()) {
					b = (YPoint) bc.current();
					double x1 = b.getX();
					double y1 = b.getY();
					bc.next();

					while (bc.ok()) {
						YPoint tmpP = (YPoint) bc.current();
						double x0 = tmpP.getX();
						double y0 = tmpP.getY();
						// compute interpolated x at y1
						double interpolatedX = (x2 - x0) * (y1 - y0) / (y2 - y0) + x0;
						if (Math.abs(interpolatedX - x1) < bendReductionThreshold) {
							// b is removed
							newBends.remove(b);

						} else {

							// A kept point becomes the anchor for the next candidate.
							x2 = x1;
							y2 = y1;
						}
						b = tmpP;
						x1 = x0;
						y1 = y0;
						bc.next();
					}
				}
			}
			graph.setPoints(e, new YPointPath(newBends));
			ec.next();
		}

	}

	/**
	 * The MedianLinearSegmentDrawer has to be extended so it's aware of
	 * hyperedges.
	 */
	static class MyMedianLinearSegmentDrawer extends MedianLinearSegmentDrawer {

		/**
		 * The three providers are looked up at the start of each assignCoordinates, because
		 * getDistance runs during the superclass pass; each is null when the graph has no such
		 * key.
		 */
		DataProvider edgeWidth;

		DataProvider leftBorder;

		DataProvider rightBorder;

		private final HierarchicLayouter layouter;

		MyMedianLinearSegmentDrawer(HierarchicLayouter layouter) {
			this.layouter = layouter;
		}

		/**
		 * Assign the coordinates
		 */
		public void assignCoordinates(LayoutGraph g, NodeList[] layerLists, DataProvider _layerID) {
			// These keys match the ones registered by
			// HierarchicMultipleReactions.removeMultipleReactions.
			edgeWidth = g.getDataProvider("EdgeWidth");
			leftBorder = g.getDataProvider(Drawer.NODE_BORDER_LEFT);
			rightBorder = g.getDataProvider(Drawer.NODE_BORDER_RIGHT);

			super.assignCoordinates(g, layerLists, _layerID);
		}

		/**
		 * Adds to the library spacing between neighbours v and w: half the EdgeWidth of the edge
		 * that dummyMap gives for each dummy node, plus v's right border and w's left border.
		 * Example: base 30, v a dummy for an edge of width 56, and w a node with left border 28
		 * give 30 + 28 + 28 = 86.
		 */
		protected double getDistance(LayoutGraph g, Node v, Node w) {
			double result = super.getDistance(g, v, w);
			if (edgeWidth != null) {
				if (dummyMap.get(v) != null) {
					Edge edge = (Edge) dummyMap.get(v);
					result += edgeWidth.getDouble(edge) / 2d;
					D.bug("width " + edgeWidth.getDouble(edge) / 2.0);
				}
				if (dummyMap.get(w) != null) {
					Edge edge = (Edge) dummyMap.get(w);
					result += edgeWidth.getDouble(edge) / 2d;
					D.bug("width " + edgeWidth.getDouble(edge) / 2.0);
				}
			}
			if (rightBorder != null)
				result += rightBorder.getDouble(v);
			if (leftBorder != null)
				result += leftBorder.getDouble(w);

			return result;

		}
	}
}
