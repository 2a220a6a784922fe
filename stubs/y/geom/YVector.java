// Stand-in for yFiles' y.geom.YVector, written from this project's calls: a mutable 2D vector.
package y.geom;

public class YVector {

	private double dx;
	private double dy;

	public YVector(double dx, double dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/** The vector from b to a, that is a - b. */
	public YVector(YPoint a, YPoint b) {
		this(a.getX() - b.getX(), a.getY() - b.getY());
	}

	public YVector(YVector v) {
		this(v.dx, v.dy);
	}

	public double getX() {
		return dx;
	}

	public double getY() {
		return dy;
	}

	public double length() {
		return Math.hypot(dx, dy);
	}

	public void scale(double f) {
		dx *= f;
		dy *= f;
	}

	/** Scales to length 1; a zero vector stays zero. */
	public void norm() {
		double l = length();
		if (l > 0) {
			dx /= l;
			dy /= l;
		}
	}

	public static YPoint add(YPoint p, YVector v) {
		return new YPoint(p.getX() + v.dx, p.getY() + v.dy);
	}

	/** The unit vector perpendicular to v, turned by a quarter to the left; zero for zero. */
	public static YVector orthoNormal(YVector v) {
		YVector n = new YVector(-v.dy, v.dx);
		n.norm();
		return n;
	}

	public String toString() {
		return "<" + dx + "," + dy + ">";
	}
}
