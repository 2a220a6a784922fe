// Stand-in for yFiles' y.layout.DefaultEdgeLayout, written from this project's calls.
package y.layout;

import java.util.ArrayList;

import y.geom.YPoint;

public class DefaultEdgeLayout implements EdgeLayout {

	private YPoint source = YPoint.ORIGIN;
	private YPoint target = YPoint.ORIGIN;
	private final ArrayList points = new ArrayList();

	public DefaultEdgeLayout() {
	}

	public YPoint getSourcePoint() {
		return source;
	}

	public YPoint getTargetPoint() {
		return target;
	}

	public void setSourcePoint(YPoint p) {
		source = p;
	}

	public void setTargetPoint(YPoint p) {
		target = p;
	}

	public int pointCount() {
		return points.size();
	}

	public YPoint getPoint(int i) {
		return (YPoint) points.get(i);
	}

	public void setPoint(int i, double x, double y) {
		points.set(i, new YPoint(x, y));
	}

	public void addPoint(double x, double y) {
		points.add(new YPoint(x, y));
	}

	public void clearPoints() {
		points.clear();
	}
}
