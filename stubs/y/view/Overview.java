// Stand-in for yFiles' y.view.Overview, written from this project's calls: a small component
// that shows the whole graph of a Graph2DView, shrunk to fit, with the part the view shows marked.
// It repaints whenever the view does and reads the graph only when it paints. Pressing or dragging
// the left button in it centres the view, at its zoom, on that point of the graph.
package y.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class Overview extends JComponent {

	private final Graph2DView view;

	public Overview(Graph2DView view) {
		this.view = view;
		view.addOverview(this);
		setOpaque(true);
		setBackground(Color.white);
		MouseAdapter pan = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mouseDragged(e);
			}

			public void mouseDragged(MouseEvent e) {
				Graph2D graph = view.getGraph2D();
				if (!SwingUtilities.isLeftMouseButton(e) || graph == null || graph.nodeCount() == 0) {
					return;
				}
				Rectangle box = graph.getBoundingBox();
				double zoom = shrink(box);
				if (zoom > 0) {
					view.setCenter((e.getX() - 2) / zoom + box.x, (e.getY() - 2) / zoom + box.y);
					view.updateView();
				}
			}
		};
		addMouseListener(pan);
		addMouseMotionListener(pan);
	}

	/** The scale at which the graph's bounding box fits, with a 2 pixel margin. */
	private double shrink(Rectangle box) {
		return Math.min((getWidth() - 4) / (double) Math.max(1, box.width),
				(getHeight() - 4) / (double) Math.max(1, box.height));
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Graph2D graph = view.getGraph2D();
		if (graph == null || graph.nodeCount() == 0) {
			return;
		}
		Rectangle box = graph.getBoundingBox();
		double zoom = shrink(box);
		if (zoom <= 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(2, 2);
		g2.scale(zoom, zoom);
		g2.translate(-box.x, -box.y);
		Graph2DView.paintGraph(g2, graph, true);
		double x = view.toWorldCoordX(0);
		double y = view.toWorldCoordY(0);
		Rectangle2D shown = new Rectangle2D.Double(x, y, view.toWorldCoordX(view.getWidth()) - x,
				view.toWorldCoordY(view.getHeight()) - y);
		g2.setColor(new Color(255, 0, 0, 40));
		g2.fill(shown);
		g2.setColor(Color.red);
		g2.setStroke(new java.awt.BasicStroke((float) (1 / zoom)));
		g2.draw(shown);
		g2.dispose();
	}
}
