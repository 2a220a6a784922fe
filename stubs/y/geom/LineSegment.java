// Stand-in for yFiles' y.geom.LineSegment, written from this project's calls: the segment
// between two points.
package y.geom;

public class LineSegment {

	private final YPoint first;
	private final YPoint second;

	public LineSegment(YPoint first, YPoint second) {
		this.first = first;
		this.second = second;
	}

	public YPoint getFirstEndPoint() {
		return first;
	}

	public YPoint getSecondEndPoint() {
		return second;
	}

	/** The second end point minus the first. */
	public YVector toYVector() {
		return new YVector(second, first);
	}

	public double length() {
		return YPoint.distance(first, second);
	}
}
