// Stand-in for yFiles' y.view.Graph2D, written from this project's calls: a LayoutGraph whose
// node and edge layouts are realizers. Every node has a NodeRealizer and every edge an
// EdgeRealizer, so the LayoutGraph geometry and the realizer setters are the same data, and
// selection lives in the realizers and bends. It knows the views that show it (updateViews) and
// extra Drawables they paint above it.
package y.view;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.geom.YRectangle;
import y.layout.EdgeLabelLayout;
import y.layout.EdgeLayout;
import y.layout.LayoutGraph;
import y.layout.NodeLabelLayout;
import y.layout.NodeLayout;

public class Graph2D extends LayoutGraph {

	private final HashMap nodeRealizers = new HashMap();
	private final HashMap edgeRealizers = new HashMap();
	private final List views = new CopyOnWriteArrayList();
	private final List drawables = new CopyOnWriteArrayList();

	public Graph2D() {
	}

	// Elements and their realizers.

	/** A node with a default ShapeNodeRealizer (30 x 30 at the origin). */
	public Node createNode() {
		// Always a new ShapeNodeRealizer in this stub; yFiles instead gives the node a copy of the
		// graph's default node realizer.
		return createNode(new ShapeNodeRealizer());
	}

	public Node createNode(NodeRealizer r) {
		Node v = super.createNode();
		setRealizer(v, r);
		return v;
	}

	/** A default node centred on (x,y) with the given label. */
	public Node createNode(double x, double y, String label) {
		Node v = createNode();
		getRealizer(v).setCenter(x, y);
		getRealizer(v).setLabelText(label);
		return v;
	}

	/** An edge with a default PolyLineEdgeRealizer. */
	public Edge createEdge(Node v, Node w) {
		// Always a new PolyLineEdgeRealizer in this stub; yFiles instead gives the edge a copy of
		// the graph's default edge realizer.
		return createEdge(v, w, new PolyLineEdgeRealizer());
	}

	public Edge createEdge(Node v, Node w, EdgeRealizer r) {
		Edge e = super.createEdge(v, w);
		setRealizer(e, r);
		return e;
	}

	/** The realizer of the node; a removed node keeps the one it had. */
	public NodeRealizer getRealizer(Node v) {
		return (NodeRealizer) nodeRealizers.get(v);
	}

	public EdgeRealizer getRealizer(Edge e) {
		return (EdgeRealizer) edgeRealizers.get(e);
	}

	/** Binds r to v (r.getNode() == v afterwards); r keeps its own geometry. */
	public void setRealizer(Node v, NodeRealizer r) {
		r.setNode(v);
		nodeRealizers.put(v, r);
	}

	/** Binds r to e; r keeps its own ports, bends, arrows and colour. */
	public void setRealizer(Edge e, EdgeRealizer r) {
		r.setEdge(e);
		edgeRealizers.put(e, r);
	}

	public NodeLayout getLayout(Node v) {
		return getRealizer(v);
	}

	public EdgeLayout getLayout(Edge e) {
		return getRealizer(e);
	}

	public NodeLabelLayout[] getLabelLayout(Node v) {
		return new NodeLabelLayout[] {getRealizer(v).getLabel()};
	}

	public EdgeLabelLayout[] getLabelLayout(Edge e) {
		EdgeRealizer r = getRealizer(e);
		EdgeLabelLayout[] result = new EdgeLabelLayout[r.labelCount()];
		for (int i = 0; i < result.length; i++) {
			result[i] = r.getLabel(i);
		}
		return result;
	}

	/** What lies at the world point, within three units; at most one kind is ever reported. */
	public HitInfo getHitInfo(double x, double y, boolean firstHitOnly) {
		// firstHitOnly is ignored in this stub, unlike yFiles, which reports every kind of hit
		// when it is false.
		return new HitInfo(this, x, y, 3);
	}

	public String getLabelText(Node v) {
		return getRealizer(v).getLabelText();
	}

	// Selection, kept in the realizers and bends.

	public boolean isSelected(Node v) {
		return getRealizer(v).isSelected();
	}

	public boolean isSelected(Edge e) {
		return getRealizer(e).isSelected();
	}

	public void setSelected(Node v, boolean selected) {
		getRealizer(v).setSelected(selected);
	}

	public void setSelected(Edge e, boolean selected) {
		getRealizer(e).setSelected(selected);
	}

	/** Unselects all nodes, edges and bends. */
	public void unselectAll() {
		for (NodeCursor c = nodes(); c.ok(); c.next()) {
			setSelected(c.node(), false);
		}
		for (EdgeCursor c = edges(); c.ok(); c.next()) {
			EdgeRealizer r = getRealizer(c.edge());
			r.setSelected(false);
			for (int i = 0; i < r.bendCount(); i++) {
				r.getBend(i).setSelected(false);
			}
		}
	}

	public NodeCursor selectedNodes() {
		NodeList result = new NodeList();
		for (NodeCursor c = nodes(); c.ok(); c.next()) {
			if (isSelected(c.node())) {
				result.add(c.node());
			}
		}
		return result.nodes();
	}

	public EdgeCursor selectedEdges() {
		EdgeList result = new EdgeList();
		for (EdgeCursor c = edges(); c.ok(); c.next()) {
			if (isSelected(c.edge())) {
				result.add(c.edge());
			}
		}
		return result.edges();
	}

	public BendCursor selectedBends() {
		ArrayList result = new ArrayList();
		for (EdgeCursor c = edges(); c.ok(); c.next()) {
			EdgeRealizer r = getRealizer(c.edge());
			for (int i = 0; i < r.bendCount(); i++) {
				if (r.getBend(i).isSelected()) {
					result.add(r.getBend(i));
				}
			}
		}
		return new BendCursor(result.toArray());
	}

	/** Selects the nodes whose box meets the rectangle and the bends inside it (world coordinates). */
	public void selectBoxContent(Rectangle r) {
		for (NodeCursor c = nodes(); c.ok(); c.next()) {
			NodeRealizer nr = getRealizer(c.node());
			if (r.intersects(nr.getX(), nr.getY(), nr.getWidth(), nr.getHeight())) {
				nr.setSelected(true);
			}
		}
		for (EdgeCursor c = edges(); c.ok(); c.next()) {
			EdgeRealizer er = getRealizer(c.edge());
			for (int i = 0; i < er.bendCount(); i++) {
				Bend b = er.getBend(i);
				if (r.contains(b.getX(), b.getY())) {
					b.setSelected(true);
				}
			}
		}
	}

	// Moving.

	/** Moves the nodes of the cursor, which is rewound first; edge ends follow their ports. */
	public void moveNodes(NodeCursor c, double dx, double dy) {
		for (c.toFirst(); c.ok(); c.next()) {
			getRealizer(c.node()).moveBy(dx, dy);
		}
	}

	/** Moves the bends of the cursor, which is rewound first. */
	public void moveBends(BendCursor c, double dx, double dy) {
		for (c.toFirst(); c.ok(); c.next()) {
			Bend b = c.bend();
			b.setLocation(b.getX() + dx, b.getY() + dy);
		}
	}

	/**
	 * The world bounds of the drawing: nodes, drawn edges and labels, rounded outwards and grown by
	 * one unit so outlines on the border lie inside; empty (0,0,0,0) for an empty graph.
	 */
	public Rectangle getBoundingBox() {
		Rectangle2D box = null;
		for (NodeCursor c = nodes(); c.ok(); c.next()) {
			NodeRealizer r = getRealizer(c.node());
			box = add(box, r.getX(), r.getY(), r.getWidth(), r.getHeight());
			box = addLabel(box, r.getLabel());
		}
		for (EdgeCursor c = edges(); c.ok(); c.next()) {
			EdgeRealizer r = getRealizer(c.edge());
			double[] p = r.drawnPoints();
			if (p != null) {
				Rectangle2D b = r.createPath(p).getBounds2D();
				box = add(box, b.getX(), b.getY(), b.getWidth(), b.getHeight());
			}
			for (int i = 0; i < r.labelCount(); i++) {
				box = addLabel(box, r.getLabel(i));
			}
		}
		if (box == null) {
			return new Rectangle(0, 0, 0, 0);
		}
		int x = (int) Math.floor(box.getMinX()) - 1;
		int y = (int) Math.floor(box.getMinY()) - 1;
		int w = (int) Math.ceil(box.getMaxX()) + 1 - x;
		int h = (int) Math.ceil(box.getMaxY()) + 1 - y;
		return new Rectangle(x, y, w, h);
	}

	private static Rectangle2D add(Rectangle2D box, double x, double y, double w, double h) {
		Rectangle2D r = new Rectangle2D.Double(x, y, w, h);
		if (box == null) {
			return r;
		}
		box.add(r);
		return box;
	}

	private static Rectangle2D addLabel(Rectangle2D box, YLabel l) {
		if (l.getText().length() == 0) {
			return box;
		}
		YRectangle b = l.getBox();
		return add(box, b.getX(), b.getY(), b.getWidth(), b.getHeight());
	}

	// Views and drawables.

	void addView(Component view) {
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	void removeView(Component view) {
		views.remove(view);
	}

	/** Repaints every view showing this graph; may be called from any thread. */
	public void updateViews() {
		Object[] a = views.toArray();
		for (int i = 0; i < a.length; i++) {
			Component c = (Component) a[i];
			if (c instanceof Graph2DView) {
				((Graph2DView) c).updateView();
			} else {
				c.repaint();
			}
		}
	}

	public void addDrawable(Drawable d) {
		drawables.add(d);
	}

	public void removeDrawable(Drawable d) {
		drawables.remove(d);
	}

	Object[] drawables() {
		return drawables.toArray();
	}

	// Hooks the project calls that have nothing to do here.

	/** Drawing layers are not kept: everything is drawn in one layer. */
	public void setLayerAll(byte layer) {
	}

	/** No graph events are sent, so there is nothing to bracket. */
	public void firePreEvent() {
	}

	public void firePostEvent() {
	}

	/** There is no undo, so nothing is backed up. */
	public void backupRealizers() {
	}
}
