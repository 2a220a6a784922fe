// Stand-in for yFiles' y.geom.YPoint, written from this project's calls: an immutable point that
// compares by its coordinates.
package y.geom;

public class YPoint {

	public static final YPoint ORIGIN = new YPoint(0, 0);

	private final double x;
	private final double y;

	public YPoint() {
		this(0, 0);
	}

	public YPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public static double distance(YPoint a, YPoint b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	public boolean equals(Object o) {
		if (!(o instanceof YPoint)) {
			return false;
		}
		YPoint p = (YPoint) o;
		return p.x == x && p.y == y;
	}

	public int hashCode() {
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
