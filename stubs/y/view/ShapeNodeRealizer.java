// Stand-in for yFiles' y.view.ShapeNodeRealizer, written from this project's calls: a node drawn
// as a shape filling its box, a rectangle (type 0) or an ellipse (type 2). The protected field
// shape always holds that shape in world coordinates.
package y.view;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class ShapeNodeRealizer extends NodeRealizer {

	protected Shape shape;
	private byte shapeType;

	public ShapeNodeRealizer() {
		boundsChanged();
	}

	ShapeNodeRealizer(ShapeNodeRealizer r) {
		super(r);
		shapeType = r.shapeType;
		boundsChanged();
	}

	public NodeRealizer createCopy() {
		return new ShapeNodeRealizer(this);
	}

	/** 0 rectangle, 2 ellipse; other types are drawn as rectangles. */
	public void setShapeType(byte type) {
		shapeType = type;
		boundsChanged();
	}

	void boundsChanged() {
		if (shapeType == 2) {
			shape = new Ellipse2D.Double(getX(), getY(), width, height);
		} else {
			shape = new Rectangle2D.Double(getX(), getY(), width, height);
		}
	}

	Shape outline() {
		return shape;
	}

	public boolean contains(double x, double y) {
		return shape.contains(x, y);
	}
}
