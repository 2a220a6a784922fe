// Stand-in for yFiles' y.layout.hierarchic.HierarchicLayouter, written from this project's calls:
// a layered drawing made in place on the graph it is given. Each connected component is laid out
// on its own and the components are set side by side. Per component: the Layerer given (or a
// depth-first cycle breaking with longest-path layering) puts the nodes into layers; an edge
// that spans several layers gets a dummy node in each layer between, which the drawer's dummyMap
// records; the layers are ordered to reduce crossings within the maximal duration; the Drawer
// assigns x coordinates; the layers are stacked top to bottom by the minimal layer distance; the
// dummies become bends; every reversed edge is turned back. The drawing keeps the upper-left
// corner the graph had.
package y.layout.hierarchic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import y.algo.TopologicalSort;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;
import y.base.YCursor;
import y.base.YList;
import y.geom.YPoint;
import y.layout.LayoutGraph;
import y.layout.LayoutStage;
import y.layout.Layouter;
import y.layout.OrientationLayouter;

public class HierarchicLayouter implements Layouter {

	private final OrientationLayouter orientationLayouter = new OrientationLayouter();
	private Layerer layerer;
	private Drawer drawer;
	private double minimalLayerDistance = 20;
	private double minimalNodeDistance = 20;
	private long maximalDuration = 5000;

	public HierarchicLayouter() {
	}

	/** The stage that turns the finished drawing to its orientation. */
	public LayoutStage getOrientationLayouter() {
		return orientationLayouter;
	}

	public void setLayerer(Layerer layerer) {
		this.layerer = layerer;
	}

	/** The drawer for x coordinates; null means a MedianLinearSegmentDrawer. */
	public void setDrawer(Drawer drawer) {
		this.drawer = drawer;
	}

	public void setMinimalLayerDistance(double d) {
		minimalLayerDistance = d;
	}

	public void setMinimalNodeDistance(double d) {
		minimalNodeDistance = d;
	}

	/** Time in milliseconds that crossing reduction may take. */
	public void setMaximalDuration(long ms) {
		maximalDuration = ms;
	}

	/** Bends are never reduced here; the value is accepted and ignored. */
	public void setBendReductionThreshold(int threshold) {
	}

	/** Edges are always drawn as polylines; the value is accepted and ignored. */
	public void setRoutingStyle(byte style) {
	}

	/** There is one layout style; the value is accepted and ignored. */
	public void setLayoutStyle(byte style) {
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		if (g.nodeCount() == 0) {
			return;
		}
		double[] box = bounds(g);
		ArrayList components = components(g);
		double left = 0;
		for (int c = 0; c < components.size(); c++) {
			Object[] part = (Object[]) components.get(c);
			HashSet nodes = (HashSet) part[0];
			// the other components are hidden while this one is laid out
			ArrayList hiddenEdges = new ArrayList();
			ArrayList hiddenNodes = new ArrayList();
			for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
				if (!nodes.contains(ec.edge().source())) {
					hiddenEdges.add(ec.edge());
					g.hide(ec.edge());
				}
			}
			for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
				if (!nodes.contains(nc.node())) {
					hiddenNodes.add(nc.node());
					g.hide(nc.node());
				}
			}
			layoutComponent(g);
			orientationLayouter.orient(g);
			double[] b = bounds(g);
			translate(g, left - b[0], -b[1]);
			left += b[2] - b[0] + minimalNodeDistance;
			for (int i = 0; i < hiddenNodes.size(); i++) {
				g.unhide((Node) hiddenNodes.get(i));
			}
			for (int i = 0; i < hiddenEdges.size(); i++) {
				g.unhide((Edge) hiddenEdges.get(i));
			}
		}
		translate(g, box[0], box[1]);
	}

	/** The node sets of the connected components, each as {HashSet}. */
	private static ArrayList components(LayoutGraph g) {
		ArrayList result = new ArrayList();
		HashSet seen = new HashSet();
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
			if (seen.contains(nc.node())) {
				continue;
			}
			HashSet part = new HashSet();
			ArrayList todo = new ArrayList();
			todo.add(nc.node());
			seen.add(nc.node());
			while (!todo.isEmpty()) {
				Node v = (Node) todo.remove(todo.size() - 1);
				part.add(v);
				for (NodeCursor nb = v.neighbors(); nb.ok(); nb.next()) {
					if (seen.add(nb.node())) {
						todo.add(nb.node());
					}
				}
			}
			result.add(new Object[] {part});
		}
		return result;
	}

	private void layoutComponent(LayoutGraph g) {
		NodeMap layerMap = g.createNodeMap();
		YList reversed = new YList();
		if (layerer != null) {
			layerer.assignNodeLayer(g, layerMap, reversed);
		} else {
			breakCycles(g, reversed);
			for (NodeCursor nc = TopologicalSort.start(g).nodes(); nc.ok(); nc.next()) {
				int layer = 0;
				for (EdgeCursor ec = nc.node().inEdges(); ec.ok(); ec.next()) {
					if (ec.edge().source() != nc.node()) {
						layer = Math.max(layer, layerMap.getInt(ec.edge().source()) + 1);
					}
				}
				layerMap.setInt(nc.node(), layer);
			}
		}
		// edges that still point upward are turned for the drawing, too
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			if (layerMap.getInt(e.source()) > layerMap.getInt(e.target())) {
				g.reverseEdge(e);
				reversed.add(e);
			}
		}
		ArrayList[] layers = layers(g, layerMap);
		Drawer d = drawer != null ? drawer : new MedianLinearSegmentDrawer();
		NodeMap dummies = g.createNodeMap();
		ArrayList longEdges = insertDummies(g, layerMap, layers, dummies);
		order(g, layers);
		NodeList[] lists = new NodeList[layers.length];
		double y = 0;
		for (int i = 0; i < layers.length; i++) {
			lists[i] = new NodeList();
			double height = 0;
			for (int k = 0; k < layers[i].size(); k++) {
				lists[i].add(layers[i].get(k));
				height = Math.max(height, g.getHeight((Node) layers[i].get(k)));
			}
			for (int k = 0; k < layers[i].size(); k++) {
				g.setCenter((Node) layers[i].get(k), 0, y + height / 2);
			}
			y += height + minimalLayerDistance;
		}
		d.dummyMap = dummies;
		d.minimalNodeDistance = minimalNodeDistance;
		d.assignCoordinates(g, lists, layerMap);
		removeDummies(g, longEdges);
		for (YCursor c = reversed.cursor(); c.ok(); c.next()) {
			g.reverseEdge((Edge) c.current());
		}
		g.disposeNodeMap(dummies);
		g.disposeNodeMap(layerMap);
	}

	/** Reverses the edges that close a cycle in a depth-first search. */
	private static void breakCycles(LayoutGraph g, YList reversed) {
		HashMap state = new HashMap();
		ArrayList back = new ArrayList();
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
			if (state.containsKey(nc.node())) {
				continue;
			}
			ArrayList stack = new ArrayList();
			state.put(nc.node(), Boolean.FALSE);
			stack.add(new Object[] {nc.node(), nc.node().outEdges()});
			while (!stack.isEmpty()) {
				Object[] top = (Object[]) stack.get(stack.size() - 1);
				EdgeCursor ec = (EdgeCursor) top[1];
				if (!ec.ok()) {
					state.put(top[0], Boolean.TRUE);
					stack.remove(stack.size() - 1);
					continue;
				}
				Edge e = ec.edge();
				ec.next();
				Node w = e.target();
				if (w == e.source()) {
					continue;
				}
				if (!state.containsKey(w)) {
					state.put(w, Boolean.FALSE);
					stack.add(new Object[] {w, w.outEdges()});
				} else if (state.get(w) == Boolean.FALSE) {
					back.add(e);
				}
			}
		}
		for (int i = 0; i < back.size(); i++) {
			g.reverseEdge((Edge) back.get(i));
			reversed.add(back.get(i));
		}
	}

	/** The nodes by layer, empty layers left out, in the order of nodes(). */
	private static ArrayList[] layers(LayoutGraph g, NodeMap layerMap) {
		java.util.TreeMap byLayer = new java.util.TreeMap();
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
			Integer key = Integer.valueOf(layerMap.getInt(nc.node()));
			if (!byLayer.containsKey(key)) {
				byLayer.put(key, new ArrayList());
			}
			((ArrayList) byLayer.get(key)).add(nc.node());
		}
		ArrayList[] result = (ArrayList[]) byLayer.values().toArray(new ArrayList[0]);
		for (int i = 0; i < result.length; i++) {
			for (int k = 0; k < result[i].size(); k++) {
				layerMap.setInt(result[i].get(k), i);
			}
		}
		return result;
	}

	/**
	 * Replaces every edge that spans more than one layer by a chain through one dummy node per
	 * layer between; returns {edge, dummies, chain edges} for each.
	 */
	private static ArrayList insertDummies(LayoutGraph g, NodeMap layerMap, ArrayList[] layers, NodeMap dummyMap) {
		ArrayList result = new ArrayList();
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			int from = layerMap.getInt(e.source());
			int to = layerMap.getInt(e.target());
			if (to - from < 2) {
				continue;
			}
			ArrayList dummies = new ArrayList();
			ArrayList chain = new ArrayList();
			Node last = e.source();
			for (int layer = from + 1; layer < to; layer++) {
				Node d = g.createNode();
				g.setSize(d, 1, 1);
				layerMap.setInt(d, layer);
				dummyMap.set(d, e);
				layers[layer].add(d);
				dummies.add(d);
				chain.add(g.createEdge(last, d));
				last = d;
			}
			chain.add(g.createEdge(last, e.target()));
			g.hide(e);
			result.add(new Object[] {e, dummies, chain});
		}
		return result;
	}

	/** Puts every long edge back, bending at the places of its dummies. */
	private static void removeDummies(LayoutGraph g, ArrayList longEdges) {
		for (int i = 0; i < longEdges.size(); i++) {
			Object[] entry = (Object[]) longEdges.get(i);
			Edge e = (Edge) entry[0];
			ArrayList dummies = (ArrayList) entry[1];
			ArrayList chain = (ArrayList) entry[2];
			java.util.Vector bends = new java.util.Vector();
			for (int k = 0; k < dummies.size(); k++) {
				bends.add(g.getCenter((Node) dummies.get(k)));
			}
			for (int k = 0; k < chain.size(); k++) {
				g.removeEdge((Edge) chain.get(k));
			}
			for (int k = 0; k < dummies.size(); k++) {
				g.removeNode((Node) dummies.get(k));
			}
			g.unhide(e);
			g.setPoints(e, new y.geom.YPointPath(bends));
		}
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			g.setSourcePointRel(ec.edge(), YPoint.ORIGIN);
			g.setTargetPointRel(ec.edge(), YPoint.ORIGIN);
		}
	}

	/**
	 * Orders the layers by barycenter sweeps down and up, keeping the order with the fewest
	 * crossings seen, until no sweep helps or the time is up.
	 */
	private void order(LayoutGraph g, ArrayList[] layers) {
		long end = System.currentTimeMillis() + maximalDuration;
		ArrayList[] best = copy(layers);
		int fewest = crossings(layers);
		for (int round = 0; round < 24 && fewest > 0 && System.currentTimeMillis() < end; round++) {
			for (int i = 1; i < layers.length; i++) {
				sort(layers[i], layers[i - 1], true);
			}
			for (int i = layers.length - 2; i >= 0; i--) {
				sort(layers[i], layers[i + 1], false);
			}
			int now = crossings(layers);
			if (now < fewest) {
				fewest = now;
				best = copy(layers);
			}
		}
		for (int i = 0; i < layers.length; i++) {
			layers[i].clear();
			layers[i].addAll(best[i]);
		}
	}

	private static ArrayList[] copy(ArrayList[] layers) {
		ArrayList[] result = new ArrayList[layers.length];
		for (int i = 0; i < layers.length; i++) {
			result[i] = new ArrayList(layers[i]);
		}
		return result;
	}

	/** Sorts a layer by the mean position of each node's neighbours in the fixed layer. */
	private static void sort(ArrayList layer, ArrayList fixed, boolean fixedAbove) {
		final HashMap key = new HashMap();
		for (int k = 0; k < layer.size(); k++) {
			Node v = (Node) layer.get(k);
			double sum = 0;
			int n = 0;
			for (EdgeCursor ec = fixedAbove ? v.inEdges() : v.outEdges(); ec.ok(); ec.next()) {
				int p = fixed.indexOf(ec.edge().opposite(v));
				if (p >= 0) {
					sum += p;
					n++;
				}
			}
			key.put(v, Double.valueOf(n == 0 ? k * (double) fixed.size() / Math.max(1, layer.size()) : sum / n));
		}
		java.util.Collections.sort(layer, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return ((Double) key.get(a)).compareTo((Double) key.get(b));
			}
		});
	}

	/** The number of crossings between neighbouring layers. */
	private static int crossings(ArrayList[] layers) {
		int count = 0;
		for (int i = 0; i + 1 < layers.length; i++) {
			ArrayList pairs = new ArrayList();
			for (int k = 0; k < layers[i].size(); k++) {
				Node v = (Node) layers[i].get(k);
				for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
					int p = layers[i + 1].indexOf(ec.edge().target());
					if (p >= 0) {
						pairs.add(new int[] {k, p});
					}
				}
			}
			for (int a = 0; a < pairs.size(); a++) {
				for (int b = a + 1; b < pairs.size(); b++) {
					int[] p = (int[]) pairs.get(a);
					int[] q = (int[]) pairs.get(b);
					if ((p[0] - q[0]) * (p[1] - q[1]) < 0) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/** minX, minY, maxX, maxY of the nodes and bends. */
	private static double[] bounds(LayoutGraph g) {
		double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
			Node v = nc.node();
			b[0] = Math.min(b[0], g.getX(v));
			b[1] = Math.min(b[1], g.getY(v));
			b[2] = Math.max(b[2], g.getX(v) + g.getWidth(v));
			b[3] = Math.max(b[3], g.getY(v) + g.getHeight(v));
		}
		return b;
	}

	private static void translate(LayoutGraph g, double dx, double dy) {
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
			g.setLocation(nc.node(), g.getX(nc.node()) + dx, g.getY(nc.node()) + dy);
		}
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			y.layout.EdgeLayout l = g.getLayout(ec.edge());
			for (int i = 0; i < l.pointCount(); i++) {
				l.setPoint(i, l.getPoint(i).getX() + dx, l.getPoint(i).getY() + dy);
			}
		}
	}
}
