// Stand-in for yFiles' y.geom.YDimension, written from this project's calls: a width and a height.
package y.geom;

public class YDimension {

	private final double width;
	private final double height;

	public YDimension(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public String toString() {
		return width + "x" + height;
	}
}
