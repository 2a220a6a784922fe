// Stand-in for yFiles' y.view.Port, written from this project's calls: where an edge end meets its
// node, kept as an offset from the node's centre so it moves with the node. Each end of an edge
// realizer has its own Port object for the realizer's whole life.
package y.view;

public class Port {

	private final EdgeRealizer owner;
	private double offsetX;
	private double offsetY;

	Port(EdgeRealizer owner) {
		this.owner = owner;
	}

	public EdgeRealizer getOwner() {
		return owner;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsets(double dx, double dy) {
		offsetX = dx;
		offsetY = dy;
	}

	/** The absolute x of the port on the given end node. */
	public double getX(NodeRealizer r) {
		return r.getCenterX() + offsetX;
	}

	public double getY(NodeRealizer r) {
		return r.getCenterY() + offsetY;
	}
}
