// Stand-in for yFiles' y.view.HitInfo, written from this project's calls: what lies at a point of
// a Graph2D. At most one kind is reported: a port at an end of a selected edge within the
// tolerance (it usually lies on its node, so it goes first); else the topmost node whose realizer
// contains the point; else a node label, then an edge label, whose drawn box contains it; else a
// bend within the tolerance; else an edge whose drawn route passes within the tolerance.
package y.view;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.geom.YRectangle;

public class HitInfo {

	private Port port;
	private Node node;
	private NodeLabel nodeLabel;
	private EdgeLabel edgeLabel;
	private Bend bend;
	private Edge edge;

	HitInfo(Graph2D graph, double x, double y, double tolerance) {
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			EdgeRealizer r = graph.getRealizer(ec.edge());
			if (r.isSelected() && near(r.getSourcePort(), r.getSourceRealizer(), x, y, tolerance)) {
				port = r.getSourcePort();
			} else if (r.isSelected() && near(r.getTargetPort(), r.getTargetRealizer(), x, y, tolerance)) {
				port = r.getTargetPort();
			}
		}
		if (port != null) {
			return;
		}
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (graph.getRealizer(nc.node()).contains(x, y)) {
				node = nc.node();
			}
		}
		if (node != null) {
			return;
		}
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			NodeLabel l = graph.getRealizer(nc.node()).getLabel();
			if (contains(l, x, y)) {
				nodeLabel = l;
			}
		}
		for (EdgeCursor ec = graph.edges(); ec.ok() && nodeLabel == null; ec.next()) {
			EdgeRealizer r = graph.getRealizer(ec.edge());
			for (int i = 0; i < r.labelCount(); i++) {
				if (contains(r.getLabel(i), x, y)) {
					edgeLabel = r.getLabel(i);
				}
			}
		}
		if (nodeLabel != null || edgeLabel != null) {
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

	private static boolean near(Port p, NodeRealizer r, double x, double y, double tolerance) {
		return Math.abs(p.getX(r) - x) <= tolerance && Math.abs(p.getY(r) - y) <= tolerance;
	}

	private static boolean contains(YLabel l, double x, double y) {
		YRectangle b = l.getBox();
		return new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()).contains(x, y);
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
		return port;
	}

	public NodeLabel getHitNodeLabel() {
		return nodeLabel;
	}

	public EdgeLabel getHitEdgeLabel() {
		return edgeLabel;
	}

	public boolean hasHitPorts() {
		return port != null;
	}
}
