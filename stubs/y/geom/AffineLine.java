// Stand-in for yFiles' y.geom.AffineLine, written from this project's calls: the infinite line
// through two points.
package y.geom;

public class AffineLine {

	private final YPoint p;
	private final YVector dir;

	public AffineLine(YPoint p1, YPoint p2) {
		p = p1;
		dir = new YVector(p2, p1);
	}

	/** The point where both lines meet, or null if they are parallel. */
	public static YPoint getCrossing(AffineLine a, AffineLine b) {
		double det = a.dir.getX() * b.dir.getY() - a.dir.getY() * b.dir.getX();
		if (Math.abs(det) < 1e-12) {
			return null;
		}
		double wx = b.p.getX() - a.p.getX();
		double wy = b.p.getY() - a.p.getY();
		double t = (wx * b.dir.getY() - wy * b.dir.getX()) / det;
		return new YPoint(a.p.getX() + t * a.dir.getX(), a.p.getY() + t * a.dir.getY());
	}
}
