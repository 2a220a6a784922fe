// Stand-in for yFiles' y.layout.LayoutTool, written from this project's calls: helpers on edge
// routes.
package y.layout;

import java.util.Vector;

import y.base.Edge;
import y.base.EdgeCursor;
import y.geom.YPoint;
import y.geom.YPointPath;

public class LayoutTool {

	/**
	 * The route of the edge from its absolute source port over its bends to its absolute target
	 * port, with the first and the last segment cut where they leave the boxes of the end nodes.
	 * It always has at least two points.
	 */
	public static YPointPath getEdgeClippedOnBB(EdgeLayout edge, NodeLayout source, NodeLayout target) {
		Vector v = new Vector();
		YPoint sp = edge.getSourcePoint();
		YPoint tp = edge.getTargetPoint();
		v.add(new YPoint(centerX(source) + sp.getX(), centerY(source) + sp.getY()));
		for (int i = 0; i < edge.pointCount(); i++) {
			v.add(edge.getPoint(i));
		}
		v.add(new YPoint(centerX(target) + tp.getX(), centerY(target) + tp.getY()));
		v.set(0, clip((YPoint) v.get(0), (YPoint) v.get(1), source));
		int last = v.size() - 1;
		v.set(last, clip((YPoint) v.get(last), (YPoint) v.get(last - 1), target));
		return new YPointPath(v);
	}

	public static YPointPath getEdgeClippedOnBB(LayoutGraph graph, Edge e) {
		return getEdgeClippedOnBB(graph.getLayout(e), graph.getLayout(e.source()), graph.getLayout(e.target()));
	}

	/** Puts every port of the graph at the centre of its node. */
	public static void resetPorts(LayoutGraph graph) {
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			graph.setSourcePointRel(ec.edge(), YPoint.ORIGIN);
			graph.setTargetPointRel(ec.edge(), YPoint.ORIGIN);
		}
	}

	private static double centerX(NodeLayout l) {
		return l.getX() + l.getWidth() / 2;
	}

	private static double centerY(NodeLayout l) {
		return l.getY() + l.getHeight() / 2;
	}

	/**
	 * Moves p, an end of the segment p-q, to where the segment leaves the box; p stays if it lies
	 * outside the box or q lies inside it.
	 */
	private static YPoint clip(YPoint p, YPoint q, NodeLayout box) {
		if (!inside(p, box) || inside(q, box)) {
			return p;
		}
		double dx = q.getX() - p.getX();
		double dy = q.getY() - p.getY();
		double t = 1;
		if (dx > 0) {
			t = Math.min(t, (box.getX() + box.getWidth() - p.getX()) / dx);
		} else if (dx < 0) {
			t = Math.min(t, (box.getX() - p.getX()) / dx);
		}
		if (dy > 0) {
			t = Math.min(t, (box.getY() + box.getHeight() - p.getY()) / dy);
		} else if (dy < 0) {
			t = Math.min(t, (box.getY() - p.getY()) / dy);
		}
		return new YPoint(p.getX() + t * dx, p.getY() + t * dy);
	}

	private static boolean inside(YPoint p, NodeLayout box) {
		return p.getX() >= box.getX() && p.getX() <= box.getX() + box.getWidth()
				&& p.getY() >= box.getY() && p.getY() <= box.getY() + box.getHeight();
	}
}
