// Stand-in for yFiles' y.layout.LayoutGraph, written from this project's calls: a Graph whose
// nodes have boxes and whose edges have routes. A port is stored as an offset from the centre of
// its node, so ports move with their node; absolute points are centre plus offset.
package y.layout;

import java.util.Vector;

import y.base.Edge;
import y.base.Graph;
import y.base.Node;
import y.geom.YPoint;
import y.geom.YPointPath;

public abstract class LayoutGraph extends Graph {

	public abstract NodeLayout getLayout(Node v);

	public abstract EdgeLayout getLayout(Edge e);

	/** The labels of a node, or null if it has none. */
	public abstract NodeLabelLayout[] getLabelLayout(Node v);

	/** The labels of an edge, never null. */
	public abstract EdgeLabelLayout[] getLabelLayout(Edge e);

	public NodeLayout getNodeLayout(Object v) {
		return getLayout((Node) v);
	}

	public EdgeLayout getEdgeLayout(Object e) {
		return getLayout((Edge) e);
	}

	public double getX(Node v) {
		return getLayout(v).getX();
	}

	public double getY(Node v) {
		return getLayout(v).getY();
	}

	public double getWidth(Node v) {
		return getLayout(v).getWidth();
	}

	public double getHeight(Node v) {
		return getLayout(v).getHeight();
	}

	public double getCenterX(Node v) {
		NodeLayout l = getLayout(v);
		return l.getX() + l.getWidth() / 2;
	}

	public double getCenterY(Node v) {
		NodeLayout l = getLayout(v);
		return l.getY() + l.getHeight() / 2;
	}

	public YPoint getCenter(Node v) {
		return new YPoint(getCenterX(v), getCenterY(v));
	}

	public void setSize(Node v, double width, double height) {
		getLayout(v).setSize(width, height);
	}

	/** Sets the upper-left corner. */
	public void setLocation(Node v, double x, double y) {
		getLayout(v).setLocation(x, y);
	}

	public void setCenter(Node v, double x, double y) {
		NodeLayout l = getLayout(v);
		l.setLocation(x - l.getWidth() / 2, y - l.getHeight() / 2);
	}

	public void setCenter(Node v, YPoint p) {
		setCenter(v, p.getX(), p.getY());
	}

	/** The bends of the edge, without its end points. */
	public YPointPath getPoints(Edge e) {
		EdgeLayout l = getLayout(e);
		Vector v = new Vector();
		for (int i = 0; i < l.pointCount(); i++) {
			v.add(l.getPoint(i));
		}
		return new YPointPath(v);
	}

	/** Replaces the bends of the edge; null clears them. */
	public void setPoints(Edge e, YPointPath path) {
		EdgeLayout l = getLayout(e);
		l.clearPoints();
		if (path != null) {
			for (y.geom.YPointCursor c = path.points(); c.ok(); c.next()) {
				l.addPoint(c.point().getX(), c.point().getY());
			}
		}
	}

	/** The absolute source point, the bends and the absolute target point. */
	public YPointPath getPath(Edge e) {
		Vector v = getPoints(e).toVector();
		v.add(0, getSourcePointAbs(e));
		v.add(getTargetPointAbs(e));
		return new YPointPath(v);
	}

	public YPoint getSourcePointRel(Edge e) {
		return getLayout(e).getSourcePoint();
	}

	public YPoint getTargetPointRel(Edge e) {
		return getLayout(e).getTargetPoint();
	}

	public void setSourcePointRel(Edge e, YPoint p) {
		getLayout(e).setSourcePoint(p);
	}

	public void setTargetPointRel(Edge e, YPoint p) {
		getLayout(e).setTargetPoint(p);
	}

	public YPoint getSourcePointAbs(Edge e) {
		YPoint p = getSourcePointRel(e);
		return new YPoint(getCenterX(e.source()) + p.getX(), getCenterY(e.source()) + p.getY());
	}

	public YPoint getTargetPointAbs(Edge e) {
		YPoint p = getTargetPointRel(e);
		return new YPoint(getCenterX(e.target()) + p.getX(), getCenterY(e.target()) + p.getY());
	}

	public void setSourcePointAbs(Edge e, YPoint p) {
		setSourcePointRel(e, new YPoint(p.getX() - getCenterX(e.source()), p.getY() - getCenterY(e.source())));
	}

	public void setTargetPointAbs(Edge e, YPoint p) {
		setTargetPointRel(e, new YPoint(p.getX() - getCenterX(e.target()), p.getY() - getCenterY(e.target())));
	}

	/** Reverses the edge together with its route: ports are swapped and bends reversed. */
	public void reverseEdge(Edge e) {
		EdgeLayout l = getLayout(e);
		YPoint s = l.getSourcePoint();
		l.setSourcePoint(l.getTargetPoint());
		l.setTargetPoint(s);
		YPointPath bends = getPoints(e).createReverse();
		setPoints(e, bends);
		super.reverseEdge(e);
	}
}
