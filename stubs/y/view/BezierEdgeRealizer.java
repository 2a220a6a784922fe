// Stand-in for yFiles' y.view.BezierEdgeRealizer, written from this project's calls: an edge drawn
// as a smooth curve through its source port, its bends and its target port (a Catmull-Rom spline
// turned into cubic Bezier pieces, so it leaves and meets each end along the end segment).
package y.view;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class BezierEdgeRealizer extends EdgeRealizer {

	public BezierEdgeRealizer() {
	}

	/** A copy keeping ports, bends, arrows and colour of r. */
	public BezierEdgeRealizer(EdgeRealizer r) {
		super(r);
	}

	/**
	 * The curve passes through every bend. yFiles' BezierEdgeRealizer uses the bends as Bezier
	 * control points instead.
	 */
	Shape createPath(double[] p) {
		int n = p.length / 2;
		GeneralPath path = new GeneralPath();
		path.moveTo(p[0], p[1]);
		for (int i = 0; i + 1 < n; i++) {
			int a = Math.max(i - 1, 0);
			int d = Math.min(i + 2, n - 1);
			path.curveTo(p[2 * i] + (p[2 * i + 2] - p[2 * a]) / 6, p[2 * i + 1] + (p[2 * i + 3] - p[2 * a + 1]) / 6,
					p[2 * i + 2] - (p[2 * d] - p[2 * i]) / 6, p[2 * i + 3] - (p[2 * d + 1] - p[2 * i + 1]) / 6,
					p[2 * i + 2], p[2 * i + 3]);
		}
		return path;
	}
}
