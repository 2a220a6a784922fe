package yext.control;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import y.base.YCursor;
import y.base.YList;
import y.geom.YPoint;
import y.view.Drawable;

/**
 * PortDrawable is used to draw the ports of a component.
 * Additionally, it has a method to detect which port was clicked.
 */ 
public class PortDrawable implements Drawable
{
	/**
	 * YList containing YPoint objects.
	 */
	YList ypoints;
	
	/**
	 * Creates a PortDrawable to paint the ports of one component.
	 * @param yps list containing YPoint objects.
	 */
	public PortDrawable(YList yps)
	{
		ypoints = yps;	
	}
	
	/**
	 * Paints the ports as blue squares.
	 */
	public void paint(Graphics2D gfx)
	{
		Rectangle2D rect = new Rectangle2D.Double();
		for (YCursor c = ypoints.cursor(); c.ok(); c.next())
		{
			YPoint p = (YPoint) c.current();
			// Each port is a 6x6 square centred on its point; for a point (10,10) it spans 7 to 13
			// on each axis.
			rect.setFrame(p.getX()-3,p.getY()-3,6,6);
			gfx.setColor(Color.blue);
			gfx.fill(rect);
			gfx.setColor(Color.black);
			gfx.draw(rect);
		}
	}
	
	/**
	 * Returns the clicked port.
	 * @param x the x coordinate where a click was performed
	 * @param y the y coordinate where a click was performed
	 * @return null if no port was clicked, otherwise the YPoint object
	 * of the port.
	 */
	public YPoint contains(double x, double y)
	{
		Rectangle2D rect = new Rectangle2D.Double();
		for (YCursor c = ypoints.cursor(); c.ok(); c.next())
		{
			YPoint p = (YPoint) c.current();
			rect.setFrame(p.getX()-3,p.getY()-3,6,6);
			// The hit test uses the same square as paint. When squares overlap, the first port in
			// list order wins. Rectangle2D.contains counts the left and top edges as inside but
			// not the right and bottom edges.
			if (rect.contains(x,y))
			{
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Returns an empty rectangle.
	 */
	public Rectangle getBounds()
	{
		// The reported bounds are empty even though the squares are drawn outside them.
		return new Rectangle(0,0,0,0);
	}
}
