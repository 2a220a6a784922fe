// Stand-in for yFiles' y.view.NodeRealizer, written from this project's calls: the box, colours,
// label and selection state of a node in a Graph2D. It is the node's NodeLayout, so the graph's
// geometry and these setters are the same data. x and y are the upper-left corner.
package y.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import y.base.Node;
import y.base.YList;
import y.geom.YPoint;
import y.layout.NodeLayout;

public abstract class NodeRealizer implements NodeLayout {

	/** Half the size of a resize handle. */
	private static final double HANDLE = 3;

	/** The colour that marks selected nodes, edges and bends. */
	static final Color SELECTION_COLOR = new Color(255, 120, 0);

	private double x;
	private double y;
	protected double width = 30;
	protected double height = 30;
	private Color fillColor = new Color(204, 204, 255);
	private Color lineColor = Color.black;
	private LineType lineType = LineType.DEFAULT;
	private boolean transparent;
	private boolean selected;
	private NodeLabel label;
	private Node node;

	public NodeRealizer() {
		label = new NodeLabel();
		label.realizer = this;
	}

	/** Copies geometry, colours and label of r, not its node or selection. */
	NodeRealizer(NodeRealizer r) {
		this();
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
		fillColor = r.fillColor;
		lineColor = r.lineColor;
		lineType = r.lineType;
		transparent = r.transparent;
		label.copyFrom(r.label);
	}

	public abstract NodeRealizer createCopy();

	/** The node this realizer is bound to by Graph2D. */
	public Node getNode() {
		return node;
	}

	void setNode(Node v) {
		node = v;
	}

	/** Called after the box changed. */
	void boundsChanged() {
	}

	/** The outline that is filled, drawn and where edges end. */
	Shape outline() {
		return new Rectangle2D.Double(x, y, width, height);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getCenterX() {
		return x + width / 2;
	}

	public double getCenterY() {
		return y + height / 2;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
		boundsChanged();
	}

	/** Keeps the centre, so a node grows or shrinks around it. */
	public void setSize(double width, double height) {
		x += (this.width - width) / 2;
		y += (this.height - height) / 2;
		this.width = width;
		this.height = height;
		boundsChanged();
	}

	public void setWidth(double width) {
		setSize(width, height);
	}

	public void setHeight(double height) {
		setSize(width, height);
	}

	public void setCenter(double cx, double cy) {
		setLocation(cx - width / 2, cy - height / 2);
	}

	public void setCenterX(double cx) {
		setLocation(cx - width / 2, y);
	}

	public void setCenterY(double cy) {
		setLocation(x, cy - height / 2);
	}

	public void moveBy(double dx, double dy) {
		setLocation(x + dx, y + dy);
	}

	/** Whether the point lies in the node; hit tests use this. */
	public boolean contains(double px, double py) {
		return outline().contains(px, py);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The resize handle of a selected node at the point: 0 top-left, 1 top, 2 top-right,
	 * 3 bottom-left, 4 bottom, 5 bottom-right, 6 left, 7 right, or 8 for none. The handles sit
	 * just outside the box, so a press on the node itself still hits the node.
	 */
	public byte hotSpotHit(double px, double py) {
		if (!selected) {
			return 8;
		}
		double[][] h = handles();
		for (byte i = 0; i < h.length; i++) {
			if (Math.abs(px - h[i][0]) <= HANDLE && Math.abs(py - h[i][1]) <= HANDLE) {
				return i;
			}
		}
		return 8;
	}

	private double[][] handles() {
		double left = x - HANDLE;
		double right = x + width + HANDLE;
		double top = y - HANDLE;
		double bottom = y + height + HANDLE;
		double cx = x + width / 2;
		double cy = y + height / 2;
		return new double[][] {{left, top}, {cx, top}, {right, top}, {left, bottom}, {cx, bottom},
				{right, bottom}, {left, cy}, {right, cy}};
	}

	/** Drawing layers are not kept: everything is drawn in one layer. */
	public void setLayer(byte layer) {
	}

	/** The centre and points on the border, gridResolution apart from the middles of the sides. */
	public YList getPortCandidates(double gridResolution) {
		YList result = new YList();
		double cx = getCenterX();
		double cy = getCenterY();
		result.add(new YPoint(cx, cy));
		double step = gridResolution > 0 ? gridResolution : Math.max(width, height) + 1;
		for (double d = 0; d <= width / 2; d += step) {
			result.add(new YPoint(cx + d, y));
			result.add(new YPoint(cx + d, y + height));
			if (d > 0) {
				result.add(new YPoint(cx - d, y));
				result.add(new YPoint(cx - d, y + height));
			}
		}
		for (double d = 0; d <= height / 2; d += step) {
			result.add(new YPoint(x, cy + d));
			result.add(new YPoint(x + width, cy + d));
			if (d > 0) {
				result.add(new YPoint(x, cy - d));
				result.add(new YPoint(x + width, cy - d));
			}
		}
		return result;
	}

	public NodeLabel getLabel() {
		return label;
	}

	public void setLabel(NodeLabel l) {
		label = l;
		l.realizer = this;
	}

	public void setLabelText(String text) {
		label.setText(text);
	}

	public String getLabelText() {
		return label.getText();
	}

	public void setFillColor(Color c) {
		fillColor = c;
	}

	public Color getFillColor() {
		return fillColor;
	}

	/** A colour with alpha 0 hides the outline. */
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

	/** true: the node is not filled. */
	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	/** Does nothing here; the view always draws in full detail. */
	public void paintSloppy(Graphics2D g) {
	}

	/** Fill, outline, selection mark and label, in world coordinates. */
	void paint(Graphics2D g) {
		Shape s = outline();
		if (!transparent && fillColor != null) {
			g.setColor(fillColor);
			g.fill(s);
		}
		if (lineColor != null && lineColor.getAlpha() > 0) {
			g.setColor(lineColor);
			g.setStroke(lineType);
			g.draw(s);
		}
		if (selected) {
			g.setColor(SELECTION_COLOR);
			g.setStroke(new BasicStroke(2));
			g.draw(new Rectangle2D.Double(x - 2, y - 2, width + 4, height + 4));
			double[][] h = handles();
			for (int i = 0; i < h.length; i++) {
				g.fill(new Rectangle2D.Double(h[i][0] - HANDLE / 2, h[i][1] - HANDLE / 2, HANDLE, HANDLE));
			}
		}
		label.paint(g);
	}
}
