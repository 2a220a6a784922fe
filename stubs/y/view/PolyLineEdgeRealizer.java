// Stand-in for yFiles' y.view.PolyLineEdgeRealizer, written from this project's calls: an edge
// drawn as straight segments from its source port over its bends to its target port.
package y.view;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class PolyLineEdgeRealizer extends EdgeRealizer {

	public PolyLineEdgeRealizer() {
	}

	/** A copy keeping ports, bends, arrows and colour of r. */
	public PolyLineEdgeRealizer(EdgeRealizer r) {
		super(r);
	}

	/** The arrow at the target end. */
	public void setArrow(Arrow a) {
		setTargetArrow(a);
	}

	Shape createPath(double[] p) {
		GeneralPath path = new GeneralPath();
		path.moveTo(p[0], p[1]);
		for (int i = 2; i + 1 < p.length; i += 2) {
			path.lineTo(p[i], p[i + 1]);
		}
		return path;
	}
}
