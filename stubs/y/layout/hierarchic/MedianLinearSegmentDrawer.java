// Stand-in for yFiles' y.layout.hierarchic.MedianLinearSegmentDrawer, written from this
// project's calls: pulls each node toward the median of its neighbours in the next layer; a
// dummy node has one neighbour there, so chains of dummies end up straight.
package y.layout.hierarchic;

import y.base.Node;

public class MedianLinearSegmentDrawer extends Drawer {

	public MedianLinearSegmentDrawer() {
	}

	double[] desired(Node[] layer, boolean fromAbove) {
		double[] result = new double[layer.length];
		for (int i = 0; i < layer.length; i++) {
			double[] xs = neighbours(layer[i], fromAbove);
			if (xs.length == 0) {
				result[i] = getX(layer[i]);
			} else {
				result[i] = (xs[(xs.length - 1) / 2] + xs[xs.length / 2]) / 2;
			}
		}
		return result;
	}
}
