// Stand-in for yFiles' y.layout.LabelCandidate, written from this project's calls: one place a
// label may take, with the model parameter that names it and the label it belongs to.
package y.layout;

import y.geom.YDimension;
import y.geom.YPoint;

public class LabelCandidate {

	private final double x;
	private final double y;
	private final double width;
	private final double height;
	private final Object parameter;
	private final LabelLayout owner;

	public LabelCandidate(YPoint position, YDimension size, Object parameter, LabelLayout owner) {
		x = position.getX();
		y = position.getY();
		width = size.getWidth();
		height = size.getHeight();
		this.parameter = parameter;
		this.owner = owner;
	}

	public LabelLayout getOwner() {
		return owner;
	}

	public Object getParameter() {
		return parameter;
	}

	public Object getModelParameter() {
		return parameter;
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
}
