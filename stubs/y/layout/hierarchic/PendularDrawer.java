// Stand-in for yFiles' y.layout.hierarchic.PendularDrawer, written from this project's calls:
// swings each node toward the mean position of all its neighbours above and below, which gives
// rounder, curved-looking edge runs. It also keeps the room the NODE_BORDER providers ask for.
package y.layout.hierarchic;

import y.base.DataProvider;
import y.base.Node;
import y.layout.LayoutGraph;

public class PendularDrawer extends Drawer {

	public PendularDrawer() {
	}

	double[] desired(Node[] layer, boolean fromAbove) {
		double[] result = new double[layer.length];
		for (int i = 0; i < layer.length; i++) {
			double[] above = neighbours(layer[i], true);
			double[] below = neighbours(layer[i], false);
			double sum = 0;
			for (int k = 0; k < above.length; k++) {
				sum += above[k];
			}
			for (int k = 0; k < below.length; k++) {
				sum += below[k];
			}
			int n = above.length + below.length;
			result[i] = n == 0 ? getX(layer[i]) : sum / n;
		}
		return result;
	}

	protected double getDistance(LayoutGraph g, Node v, Node w) {
		double result = super.getDistance(g, v, w);
		DataProvider left = g.getDataProvider(NODE_BORDER_LEFT);
		DataProvider right = g.getDataProvider(NODE_BORDER_RIGHT);
		if (right != null) {
			result += right.getDouble(v);
		}
		if (left != null) {
			result += left.getDouble(w);
		}
		return result;
	}
}
