// Stand-in for yFiles' y.view.Arrow, written from this project's calls: the head drawn at an edge
// end. Its shape has the tip at (0,0) and points to +x; painting turns it along the last segment.
// Arrows are numbered by type in the order they are registered: 0 none, 1 standard, then customs.
package y.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

public class Arrow {

	private static final ArrayList registry = new ArrayList();

	public static final Arrow NONE = register(null, null, null);
	/**
	 * yFiles also defines built-in heads such as DELTA and DIAMOND. This stub registers only NONE
	 * and STANDARD, so custom arrows here are numbered from 2.
	 */
	public static final Arrow STANDARD = register("Standard", standardShape(), null);

	private final byte type;
	private final String name;
	private final Shape shape;
	/** The fill colour, or null for the colour of the edge. */
	private final Color color;

	private Arrow(byte type, String name, Shape shape, Color color) {
		this.type = type;
		this.name = name;
		this.shape = shape;
		this.color = color;
	}

	private static Arrow register(String name, Shape shape, Color color) {
		Arrow a = new Arrow((byte) registry.size(), name, shape, color);
		registry.add(a);
		return a;
	}

	private static Shape standardShape() {
		GeneralPath p = new GeneralPath();
		p.moveTo(0, 0);
		p.lineTo(-10, -4);
		p.lineTo(-10, 4);
		p.closePath();
		return p;
	}

	/** Registers a shape (tip at (0,0), pointing to +x) under a name; a known name is returned. */
	public static synchronized Arrow addCustomArrow(String name, Shape shape, Color color) {
		for (int i = 0; i < registry.size(); i++) {
			Arrow a = (Arrow) registry.get(i);
			if (name != null && name.equals(a.name)) {
				return a;
			}
		}
		return register(name, new GeneralPath(shape), color);
	}

	/** The arrow of that type; NONE for an unknown type. */
	public static synchronized Arrow getArrow(byte type) {
		return type >= 0 && type < registry.size() ? (Arrow) registry.get(type) : NONE;
	}

	public byte getType() {
		return type;
	}

	/** Fills the arrow with its tip on (x,y), pointing along (dx,dy). */
	void paint(Graphics2D g, double x, double y, double dx, double dy, Color lineColor) {
		double len = Math.sqrt(dx * dx + dy * dy);
		if (shape == null || len == 0) {
			return;
		}
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		at.rotate(dx / len, dy / len);
		g.setColor(color != null ? color : lineColor);
		g.fill(at.createTransformedShape(shape));
	}
}
