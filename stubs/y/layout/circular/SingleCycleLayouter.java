// Stand-in for yFiles' y.layout.circular.SingleCycleLayouter, written from this project's calls:
// puts all nodes, in the order of nodes(), evenly on one circle around the centre of their
// current bounding box, clockwise from the top. The automatic radius is the smallest one at which
// neighbouring boxes keep a gap.
package y.layout.circular;

import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.layout.LayoutGraph;
import y.layout.LayoutTool;

public class SingleCycleLayouter {

	private static final double GAP = 20;

	private boolean automaticRadius = true;
	private double lastRadius;

	public SingleCycleLayouter() {
	}

	/** With false, the radius of the previous run is used again. */
	public void setAutomaticRadius(boolean automatic) {
		automaticRadius = automatic;
	}

	public double getLastAppliedRadius() {
		return lastRadius;
	}

	public void doLayout(LayoutGraph graph) {
		Node[] nodes = new Node[graph.nodeCount()];
		int n = 0;
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next(), n++) {
			Node v = nc.node();
			nodes[n] = v;
			minX = Math.min(minX, graph.getX(v));
			minY = Math.min(minY, graph.getY(v));
			maxX = Math.max(maxX, graph.getX(v) + graph.getWidth(v));
			maxY = Math.max(maxY, graph.getY(v) + graph.getHeight(v));
		}
		if (n == 0) {
			return;
		}
		double radius = 0;
		if (n > 1) {
			for (int i = 0; i < n; i++) {
				double need = (diameter(graph, nodes[i]) + diameter(graph, nodes[(i + 1) % n])) / 2 + GAP;
				radius = Math.max(radius, need / (2 * Math.sin(Math.PI / n)));
			}
		}
		// With the automatic radius off, this stub reuses the last radius; the yFiles layouter
		// uses its fixed radius instead.
		if (!automaticRadius && lastRadius > 0) {
			radius = lastRadius;
		}
		double cx = (minX + maxX) / 2;
		double cy = (minY + maxY) / 2;
		for (int i = 0; i < n; i++) {
			double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
			graph.setCenter(nodes[i], cx + radius * Math.cos(angle), cy + radius * Math.sin(angle));
		}
		LayoutTool.resetPorts(graph);
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			graph.setPoints(ec.edge(), null);
		}
		lastRadius = radius;
	}

	private static double diameter(LayoutGraph graph, Node v) {
		return Math.hypot(graph.getWidth(v), graph.getHeight(v));
	}
}
