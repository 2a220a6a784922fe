// Stand-in for yFiles' y.view.Drawable, written from this project's calls: extra figures a graph
// carries (Graph2D.addDrawable), painted by its views in world coordinates above the graph.
package y.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Drawable {

	public void paint(Graphics2D g);

	public Rectangle getBounds();
}
