// Stand-in for yFiles' y.view.Graph2DView, written from this project's calls: a Swing component
// that paints a Graph2D. World coordinates map to pixels by a zoom factor and a view point, the
// world point shown at the top-left pixel: pixel = (world - viewPoint) * zoom. The component
// itself paints (paintComponent), takes the cursor and the tooltip, and is the one to receive
// mouse events.
package y.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import y.base.EdgeCursor;
import y.base.NodeCursor;

public class Graph2DView extends JComponent implements View, ViewContainer {

	private Graph2D graph;
	private double zoom = 1;
	/** The world point at the top-left pixel. */
	private double viewX;
	private double viewY;
	private boolean drawEdgesFirst;
	private int drawingMode;
	private Rectangle selectionBox;
	private final ArrayList viewChangeListeners = new ArrayList();
	private ViewControl viewControl;
	/** Overviews of this view, repainted whenever it is. */
	private final ArrayList overviews = new ArrayList();

	/** A view of a new empty graph at zoom 1 with the world origin at the top-left. */
	public Graph2DView() {
		graph = new Graph2D();
		graph.addView(this);
		setOpaque(true);
		setBackground(Color.white);
	}

	public Graph2D getGraph2D() {
		return graph;
	}

	/** Shows g; g.updateViews() repaints this view from then on. */
	public void setGraph2D(Graph2D g) {
		if (graph != null) {
			graph.removeView(this);
		}
		graph = g;
		if (g != null) {
			g.addView(this);
		}
		repaint();
	}

	// ViewContainer: this view is its own current view.

	public View getCurrentView() {
		return this;
	}

	/** Keeps the listener; the current view never changes, so it is never told anything. */
	public void addViewChangeListener(ViewChangeListener l) {
		viewChangeListeners.add(l);
	}

	public Component getComponent() {
		return this;
	}

	/** The Frame this view is in, or null. */
	public Frame getFrame() {
		return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
	}

	// Pixels and world coordinates.

	public double toWorldCoordX(int px) {
		return viewX + px / zoom;
	}

	public double toWorldCoordY(int py) {
		return viewY + py / zoom;
	}

	public int toViewCoordX(double x) {
		return (int) Math.round((x - viewX) * zoom);
	}

	public int toViewCoordY(double y) {
		return (int) Math.round((y - viewY) * zoom);
	}

	public double getZoom() {
		return zoom;
	}

	/** Sets the zoom, keeping the world point at the centre; ignores values that are not > 0. */
	public void setZoom(double z) {
		if (!(z > 0) || Double.isInfinite(z)) {
			return;
		}
		Point2D c = getCenter();
		zoom = z;
		setCenter(c.getX(), c.getY());
	}

	/** The world point at the centre of the view. */
	public Point2D getCenter() {
		return new Point2D.Double(viewX + getWidth() / 2.0 / zoom, viewY + getHeight() / 2.0 / zoom);
	}

	public void setCenter(double x, double y) {
		viewX = x - getWidth() / 2.0 / zoom;
		viewY = y - getHeight() / 2.0 / zoom;
	}

	/** Shows the world point (x,y) at the top-left pixel. */
	public void setViewPoint(int x, int y) {
		viewX = x;
		viewY = y;
	}

	/**
	 * Zooms so the world rectangle fills the view and centres it. A width or height of 0 leaves
	 * that direction out; if both are 0 (or the view has no size) only the centre moves.
	 */
	public void zoomToArea(double x, double y, double w, double h) {
		if (getWidth() > 0 && getHeight() > 0 && (w > 0 || h > 0)) {
			double zx = w > 0 ? getWidth() / w : Double.MAX_VALUE;
			double zy = h > 0 ? getHeight() / h : Double.MAX_VALUE;
			setZoom(Math.min(zx, zy));
		}
		setCenter(x + w / 2, y + h / 2);
	}

	/** Fits the graph's bounding box (plus a margin) into the view; no change if either is empty. */
	public void fitContent() {
		if (graph == null || graph.nodeCount() == 0 || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		Rectangle r = graph.getBoundingBox();
		zoomToArea(r.x - 10, r.y - 10, r.width + 20, r.height + 20);
	}

	/** Nothing is cached about the world, so nothing needs updating. */
	public void updateWorldRect() {
	}

	/** There is no grid. */
	public double getGridResolution() {
		return 0;
	}

	// Drawing state.

	/** Edges are painted before nodes when true, after them otherwise. */
	public void setDrawEdgesFirst(boolean edgesFirst) {
		drawEdgesFirst = edgesFirst;
	}

	/** 0 normal, 1 moving, 2 show the selection box, 3 creating an edge. */
	public void setDrawingMode(int mode) {
		drawingMode = mode;
	}

	/** The selection box in world coordinates, painted while the drawing mode is 2. */
	public void setSelectionBoxBounds(Rectangle r) {
		selectionBox = r;
	}

	/** Painting is always done in full, so this changes nothing. */
	public void setSecureDrawingMode(boolean secure) {
	}

	public void setViewCursor(Cursor c) {
		setCursor(c);
	}

	/** Shows the menu at the world point (x,y), if it has any items. */
	public void showPopup(JPopupMenu menu, double x, double y) {
		if (menu.getComponentCount() > 0) {
			menu.show(this, toViewCoordX(x), toViewCoordY(y));
		}
	}

	/**
	 * From now on the current mode of the control gets this view's mouse events, in this view's
	 * pixels; the current mode is given this view at once.
	 */
	public void setViewControl(ViewControl control) {
		if (viewControl == null) {
			MouseInputAdapter forward = new MouseInputAdapter() {
				private ViewMode mode() {
					return viewControl.getCurrentMode();
				}

				public void mousePressed(MouseEvent e) {
					if (mode() != null) {
						mode().mousePressed(e);
					}
				}

				public void mouseReleased(MouseEvent e) {
					if (mode() != null) {
						mode().mouseReleased(e);
					}
				}

				public void mouseClicked(MouseEvent e) {
					if (mode() != null) {
						mode().mouseClicked(e);
					}
				}

				public void mouseDragged(MouseEvent e) {
					if (mode() != null) {
						mode().mouseDragged(e);
					}
				}

				public void mouseMoved(MouseEvent e) {
					if (mode() != null) {
						mode().mouseMoved(e);
					}
				}
			};
			addMouseListener(forward);
			addMouseMotionListener(forward);
		}
		viewControl = control;
		control.addView(this);
	}

	public ViewControl getViewControl() {
		return viewControl;
	}

	void addOverview(Component overview) {
		overviews.add(overview);
	}

	/** Repaints the view; may be called from any thread. */
	public void updateView() {
		repaint();
	}

	// Painting.

	/** The view as it is now: getWidth() x getHeight() (at least 1 x 1), also if never shown. */
	public Image getImage() {
		int w = Math.max(1, getWidth());
		int h = Math.max(1, getHeight());
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		paintView(g, w, h);
		g.dispose();
		return image;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		paintView(g2, getWidth(), getHeight());
		g2.dispose();
		for (int i = 0; i < overviews.size(); i++) {
			((Component) overviews.get(i)).repaint();
		}
	}

	/** Background, then the graph and its drawables in world coordinates, then the selection box. */
	private void paintView(Graphics2D g, int w, int h) {
		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.scale(zoom, zoom);
		g.translate(-viewX, -viewY);
		if (graph == null) {
			return;
		}
		paintGraph(g, graph, drawEdgesFirst);
		Object[] drawables = graph.drawables();
		for (int i = 0; i < drawables.length; i++) {
			((Drawable) drawables[i]).paint(g);
		}
		if (drawingMode == 2 && selectionBox != null) {
			Rectangle2D box = new Rectangle2D.Double(selectionBox.x, selectionBox.y, selectionBox.width,
					selectionBox.height);
			g.setColor(new Color(0, 0, 255, 40));
			g.fill(box);
			g.setColor(Color.darkGray);
			g.setStroke(new BasicStroke((float) (1 / zoom)));
			g.draw(box);
		}
	}

	/** Paints the edges and nodes of g in world coordinates. */
	static void paintGraph(Graphics2D g, Graph2D graph, boolean edgesFirst) {
		if (edgesFirst) {
			paintEdges(g, graph);
		}
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			NodeRealizer r = graph.getRealizer(c.node());
			if (r != null) {
				r.paint(g);
			}
		}
		if (!edgesFirst) {
			paintEdges(g, graph);
		}
	}

	private static void paintEdges(Graphics2D g, Graph2D graph) {
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			EdgeRealizer r = graph.getRealizer(c.edge());
			if (r != null) {
				r.paint(g);
			}
		}
	}
}
