// Stand-in for yFiles' y.view.Overview, written from this project's calls: a small component
// that shows the whole graph of a Graph2DView, shrunk to fit, with the part the view shows marked.
// It repaints whenever the view does and reads the graph only when it paints.
package y.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class Overview extends JComponent {

	private final Graph2DView view;

	public Overview(Graph2DView view) {
		this.view = view;
		view.addOverview(this);
		setOpaque(true);
		setBackground(Color.white);
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Graph2D graph = view.getGraph2D();
		if (graph == null || graph.nodeCount() == 0) {
			return;
		}
		Rectangle box = graph.getBoundingBox();
		double zoom = Math.min((getWidth() - 4) / (double) Math.max(1, box.width),
				(getHeight() - 4) / (double) Math.max(1, box.height));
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
