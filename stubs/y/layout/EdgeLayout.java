// Stand-in for yFiles' y.layout.EdgeLayout, written from this project's calls: the route of an
// edge. Source and target points are port offsets from the centres of the end nodes; the points
// are the bends between them.
package y.layout;

import y.geom.YPoint;

public interface EdgeLayout {

	public YPoint getSourcePoint();

	public YPoint getTargetPoint();

	public void setSourcePoint(YPoint p);

	public void setTargetPoint(YPoint p);

	public int pointCount();

	public YPoint getPoint(int i);

	public void setPoint(int i, double x, double y);

	public void addPoint(double x, double y);

	public void clearPoints();
}
