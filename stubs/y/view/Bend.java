// Stand-in for yFiles' y.view.Bend, written from this project's calls: a control point of an edge
// route, in world coordinates, with its own selection state.
package y.view;

public class Bend {

	final EdgeRealizer owner;
	private double x;
	private double y;
	private boolean selected;

	Bend(EdgeRealizer owner, double x, double y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
