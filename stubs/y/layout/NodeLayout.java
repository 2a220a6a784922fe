// Stand-in for yFiles' y.layout.NodeLayout, written from this project's calls: the box of a node,
// given by its upper-left corner and its size.
package y.layout;

public interface NodeLayout {

	public double getX();

	public double getY();

	public double getWidth();

	public double getHeight();

	/** Sets the upper-left corner. */
	public void setLocation(double x, double y);

	/** Sets the size, keeping the upper-left corner. */
	public void setSize(double width, double height);
}
