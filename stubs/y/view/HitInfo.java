// Stand-in for yFiles' y.view.HitInfo, written from this project's calls: what lies at a point of
// a Graph2D. At most one kind is reported: the topmost node whose realizer contains the point;
// else a bend within the tolerance; else an edge whose drawn route passes within the tolerance.
// Ports and labels are never reported.
package y.view;

import java.awt.geom.Line2D;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;

public class HitInfo {

	private Node node;
	private Bend bend;
	private Edge edge;

	HitInfo(Graph2D graph, double x, double y, double tolerance) {
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (graph.getRealizer(nc.node()).contains(x, y)) {
				node = nc.node();
			}
		}
		if (node != null) {
			return;
		}
		for (EdgeCursor ec = graph.edges(); ec.ok() && bend == null; ec.next()) {
			EdgeRealizer r = graph.getRealizer(ec.edge());
			for (int i = 0; i < r.bendCount(); i++) {
				Bend b = r.getBend(i);
				if (Math.abs(b.getX() - x) <= tolerance && Math.abs(b.getY() - y) <= tolerance) {
					bend = b;
				}
			}
		}
		if (bend != null) {
			return;
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			double[] p = graph.getRealizer(ec.edge()).drawnPoints();
			for (int i = 0; p != null && i + 3 < p.length; i += 2) {
				if (Line2D.ptSegDist(p[i], p[i + 1], p[i + 2], p[i + 3], x, y) <= tolerance) {
					edge = ec.edge();
				}
			}
		}
	}

	public Node getHitNode() {
		return node;
	}

	public Edge getHitEdge() {
		return edge;
	}

	public Bend getHitBend() {
		return bend;
	}

	public Port getHitPort() {
		return null;
	}

	public NodeLabel getHitNodeLabel() {
		return null;
	}

	public EdgeLabel getHitEdgeLabel() {
		return null;
	}

	public boolean hasHitPorts() {
		return false;
	}
}
