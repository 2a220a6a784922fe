// Stand-in for yFiles' y.geom.YPointPath, written from this project's calls: an immutable
// sequence of points. length() is the number of points.
package y.geom;

import java.util.Vector;

public class YPointPath {

	public static final YPointPath EMPTY_PATH = new YPointPath();

	private final YPoint[] points;

	public YPointPath() {
		points = new YPoint[0];
	}

	/** Copies a Vector of YPoint. */
	public YPointPath(Vector v) {
		points = (YPoint[]) v.toArray(new YPoint[v.size()]);
	}

	public YPointPath(YPoint[] p) {
		points = (YPoint[]) p.clone();
	}

	public int length() {
		return points.length;
	}

	public YPointCursor points() {
		return new PointCursor(points);
	}

	public y.base.YCursor cursor() {
		return points();
	}

	/** A fresh Vector the caller may change. */
	public Vector toVector() {
		Vector v = new Vector(points.length);
		for (int i = 0; i < points.length; i++) {
			v.add(points[i]);
		}
		return v;
	}

	public YPointPath createReverse() {
		YPoint[] r = new YPoint[points.length];
		for (int i = 0; i < points.length; i++) {
			r[i] = points[points.length - 1 - i];
		}
		return new YPointPath(r);
	}

	/** The segment from point i to point i + 1. */
	public LineSegment getLineSegment(int i) {
		return new LineSegment(points[i], points[i + 1]);
	}

	public LineSegment[] lineSegments() {
		LineSegment[] s = new LineSegment[Math.max(0, points.length - 1)];
		for (int i = 0; i < s.length; i++) {
			s[i] = getLineSegment(i);
		}
		return s;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < points.length; i++) {
			sb.append(points[i]);
		}
		return sb.toString();
	}

	private static class PointCursor implements YPointCursor {
		private final YPoint[] items;
		private int pos;

		PointCursor(YPoint[] items) {
			this.items = items;
		}

		public boolean ok() {
			return pos >= 0 && pos < items.length;
		}

		public void next() {
			pos++;
		}

		public void prev() {
			pos--;
		}

		public void toFirst() {
			pos = 0;
		}

		public void toLast() {
			pos = items.length - 1;
		}

		public Object current() {
			return items[pos];
		}

		public YPoint point() {
			return items[pos];
		}

		public int size() {
			return items.length;
		}
	}
}
