// Stand-in for yFiles' y.view.EdgeRealizer, written from this project's calls: the route, arrows,
// colour, labels and selection state of an edge in a Graph2D. It is the edge's EdgeLayout: source
// and target points are the offsets of its two Ports from the end nodes' centres, and the points
// are its Bends. Subclasses say how the route is drawn (straight or curved).
package y.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import y.base.Edge;
import y.geom.YPoint;
import y.layout.EdgeLayout;

public abstract class EdgeRealizer implements EdgeLayout {

	private Edge edge;
	private final Port sourcePort = new Port(this);
	private final Port targetPort = new Port(this);
	private final ArrayList bends = new ArrayList();
	private final ArrayList labels = new ArrayList();
	private Arrow sourceArrow = Arrow.NONE;
	private Arrow targetArrow = Arrow.NONE;
	private Color lineColor = Color.black;
	private LineType lineType = LineType.DEFAULT;
	private boolean selected;

	public EdgeRealizer() {
	}

	/** Copies ports, bends, arrows, colour, line type, selection and labels of r, not its edge. */
	protected EdgeRealizer(EdgeRealizer r) {
		sourcePort.setOffsets(r.sourcePort.getOffsetX(), r.sourcePort.getOffsetY());
		targetPort.setOffsets(r.targetPort.getOffsetX(), r.targetPort.getOffsetY());
		for (int i = 0; i < r.bends.size(); i++) {
			Bend b = (Bend) r.bends.get(i);
			Bend copy = new Bend(this, b.getX(), b.getY());
			copy.setSelected(b.isSelected());
			bends.add(copy);
		}
		for (int i = 0; i < r.labels.size(); i++) {
			EdgeLabel l = new EdgeLabel("");
			l.copyFrom((EdgeLabel) r.labels.get(i));
			l.owner = this;
			labels.add(l);
		}
		sourceArrow = r.sourceArrow;
		targetArrow = r.targetArrow;
		lineColor = r.lineColor;
		lineType = r.lineType;
		selected = r.selected;
	}

	/** The route between the given points, which come as x0, y0, x1, y1, ... */
	abstract Shape createPath(double[] points);

	Edge getEdge() {
		return edge;
	}

	void setEdge(Edge e) {
		edge = e;
	}

	private NodeRealizer endRealizer(boolean source) {
		if (edge == null || !(edge.getGraph() instanceof Graph2D)) {
			return null;
		}
		return ((Graph2D) edge.getGraph()).getRealizer(source ? edge.source() : edge.target());
	}

	public NodeRealizer getSourceRealizer() {
		return endRealizer(true);
	}

	public NodeRealizer getTargetRealizer() {
		return endRealizer(false);
	}

	public Port getSourcePort() {
		return sourcePort;
	}

	public Port getTargetPort() {
		return targetPort;
	}

	// EdgeLayout: ports as offsets, bends as points.

	public YPoint getSourcePoint() {
		return new YPoint(sourcePort.getOffsetX(), sourcePort.getOffsetY());
	}

	public YPoint getTargetPoint() {
		return new YPoint(targetPort.getOffsetX(), targetPort.getOffsetY());
	}

	public void setSourcePoint(YPoint p) {
		sourcePort.setOffsets(p.getX(), p.getY());
	}

	public void setTargetPoint(YPoint p) {
		targetPort.setOffsets(p.getX(), p.getY());
	}

	public int pointCount() {
		return bends.size();
	}

	public YPoint getPoint(int i) {
		Bend b = getBend(i);
		return new YPoint(b.getX(), b.getY());
	}

	public void setPoint(int i, double x, double y) {
		getBend(i).setLocation(x, y);
	}

	public void addPoint(double x, double y) {
		appendBend(x, y);
	}

	public void clearPoints() {
		bends.clear();
	}

	// Bends.

	public int bendCount() {
		return bends.size();
	}

	public int getMinBendCount() {
		return 0;
	}

	public Bend getBend(int i) {
		return (Bend) bends.get(i);
	}

	public void removeBend(Bend b) {
		bends.remove(b);
	}

	public Bend appendBend(double x, double y) {
		Bend b = new Bend(this, x, y);
		bends.add(b);
		return b;
	}

	/** Adds a bend at (x,y) into the segment of the route nearest to that point. */
	public Bend insertBend(double x, double y) {
		double[] p = routePoints();
		int best = bends.size();
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; p != null && i + 3 < p.length; i += 2) {
			double d = Line2D.ptSegDist(p[i], p[i + 1], p[i + 2], p[i + 3], x, y);
			if (d < bestDist) {
				bestDist = d;
				best = i / 2;
			}
		}
		Bend b = new Bend(this, x, y);
		bends.add(best, b);
		return b;
	}

	public BendCursor bends() {
		return new BendCursor(bends.toArray());
	}

	// Look.

	public void setSourceArrow(Arrow a) {
		sourceArrow = a;
	}

	public void setTargetArrow(Arrow a) {
		targetArrow = a;
	}

	public Arrow getSourceArrow() {
		return sourceArrow;
	}

	public Arrow getTargetArrow() {
		return targetArrow;
	}

	public void setLineColor(Color c) {
		lineColor = c;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineType(LineType t) {
		lineType = t;
	}

	public LineType getLineType() {
		return lineType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Drawing layers are not kept: everything is drawn in one layer. */
	public void setLayer(byte layer) {
	}

	/** Nothing is cached, so there is nothing to mark. */
	public void setDirty() {
	}

	/** Whether a segment of the route (port, bends, port) touches the rectangle. */
	public boolean intersects(Rectangle2D r) {
		double[] p = routePoints();
		for (int i = 0; p != null && i + 3 < p.length; i += 2) {
			if (new Line2D.Double(p[i], p[i + 1], p[i + 2], p[i + 3]).intersects(r)) {
				return true;
			}
		}
		return false;
	}

	// Labels.

	public int labelCount() {
		return labels.size();
	}

	public EdgeLabel getLabel(int i) {
		return (EdgeLabel) labels.get(i);
	}

	/** The first label; an empty label that belongs to no edge if there is none. */
	public EdgeLabel getLabel() {
		// Text set on that empty label is lost. yFiles instead creates the label and adds it to
		// the realizer.
		return labels.isEmpty() ? new EdgeLabel("") : getLabel(0);
	}

	public String getLabelText() {
		return labels.isEmpty() ? "" : getLabel(0).getText();
	}

	/** Sets the text of the first label, adding one if there is none. */
	public void setLabelText(String text) {
		if (labels.isEmpty()) {
			addLabel(new EdgeLabel(text));
		} else {
			getLabel(0).setText(text);
		}
	}

	public void addLabel(EdgeLabel l) {
		if (l != null) {
			l.owner = this;
			labels.add(l);
		}
	}

	// Geometry for painting and hit tests.

	/** Absolute source port, bends, absolute target port as x0, y0, x1, y1, ...; null if unbound. */
	double[] routePoints() {
		NodeRealizer s = getSourceRealizer();
		NodeRealizer t = getTargetRealizer();
		if (s == null || t == null) {
			return null;
		}
		double[] p = new double[2 * bends.size() + 4];
		p[0] = sourcePort.getX(s);
		p[1] = sourcePort.getY(s);
		for (int i = 0; i < bends.size(); i++) {
			p[2 * i + 2] = getBend(i).getX();
			p[2 * i + 3] = getBend(i).getY();
		}
		p[p.length - 2] = targetPort.getX(t);
		p[p.length - 1] = targetPort.getY(t);
		return p;
	}

	/** The route with its first and last segment cut where they leave the end nodes' outlines. */
	double[] drawnPoints() {
		double[] p = routePoints();
		if (p == null) {
			return null;
		}
		int n = p.length;
		double[] s = clip(p[0], p[1], p[2], p[3], getSourceRealizer());
		double[] t = clip(p[n - 2], p[n - 1], p[n - 4], p[n - 3], getTargetRealizer());
		p[0] = s[0];
		p[1] = s[1];
		p[n - 2] = t[0];
		p[n - 1] = t[1];
		return p;
	}

	/** Moves p towards q to the outline of r, if p lies inside it and q outside. */
	private static double[] clip(double px, double py, double qx, double qy, NodeRealizer r) {
		Shape s = r.outline();
		if (!s.contains(px, py) || s.contains(qx, qy)) {
			return new double[] {px, py};
		}
		double in = 0;
		double out = 1;
		for (int i = 0; i < 30; i++) {
			double m = (in + out) / 2;
			if (s.contains(px + m * (qx - px), py + m * (qy - py))) {
				in = m;
			} else {
				out = m;
			}
		}
		return new double[] {px + out * (qx - px), py + out * (qy - py)};
	}

	/** Selection mark, line, arrows, bend marks and labels, in world coordinates. */
	void paint(Graphics2D g) {
		double[] p = drawnPoints();
		if (p == null) {
			return;
		}
		Shape path = createPath(p);
		if (selected) {
			g.setColor(NodeRealizer.SELECTION_COLOR);
			g.setStroke(new BasicStroke(3));
			g.draw(path);
		}
		Color c = lineColor != null ? lineColor : Color.black;
		if (c.getAlpha() > 0) {
			g.setColor(c);
			g.setStroke(lineType);
			g.draw(path);
		}
		int n = p.length;
		targetArrow.paint(g, p[n - 2], p[n - 1], p[n - 2] - p[n - 4], p[n - 1] - p[n - 3], c);
		sourceArrow.paint(g, p[0], p[1], p[0] - p[2], p[1] - p[3], c);
		g.setStroke(new BasicStroke(1));
		for (int i = 0; i < bends.size(); i++) {
			Bend b = getBend(i);
			Rectangle2D mark = new Rectangle2D.Double(b.getX() - 2.5, b.getY() - 2.5, 5, 5);
			if (b.isSelected()) {
				g.setColor(NodeRealizer.SELECTION_COLOR);
				g.fill(mark);
			} else if (selected) {
				g.setColor(NodeRealizer.SELECTION_COLOR);
				g.draw(mark);
			}
		}
		for (int i = 0; i < labels.size(); i++) {
			getLabel(i).paint(g);
		}
	}
}
