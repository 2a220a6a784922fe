// Stand-in for yFiles' y.layout.hierarchic.Drawer, written from this project's calls: assigns the
// x coordinates of the nodes of a layered drawing, keeping the gaps getDistance asks for between
// neighbours in a layer. Subclasses choose where each node would like to be.
package y.layout.hierarchic;

import java.util.HashMap;

import y.base.DataProvider;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;
import y.layout.LayoutGraph;

public abstract class Drawer {

	/** Key of a node provider: extra room (double) to keep free left of a node. */
	public static final Object NODE_BORDER_LEFT = "y.layout.hierarchic.Drawer.NODE_BORDER_LEFT";

	/** Key of a node provider: extra room (double) to keep free right of a node. */
	public static final Object NODE_BORDER_RIGHT = "y.layout.hierarchic.Drawer.NODE_BORDER_RIGHT";

	/** Dummy node to the edge it was made for; null for real nodes. */
	protected NodeMap dummyMap;

	double minimalNodeDistance = 20;

	private HashMap x;
	private LayoutGraph graph;

	/**
	 * Sets the x coordinate of every node in layerLists, each list holding one layer from left to
	 * right, and keeps that order. The layer ids are not needed.
	 */
	public void assignCoordinates(LayoutGraph g, NodeList[] layerLists, DataProvider layerID) {
		graph = g;
		x = new HashMap();
		Node[][] layers = new Node[layerLists.length][];
		for (int i = 0; i < layers.length; i++) {
			layers[i] = new Node[layerLists[i].size()];
			int k = 0;
			for (NodeCursor nc = layerLists[i].nodes(); nc.ok(); nc.next()) {
				layers[i][k++] = nc.node();
			}
			double[] packed = new double[layers[i].length];
			place(layers[i], packed);
		}
		for (int round = 0; round < 8; round++) {
			for (int i = 1; i < layers.length; i++) {
				place(layers[i], desired(layers[i], true));
			}
			for (int i = layers.length - 2; i >= 0; i--) {
				place(layers[i], desired(layers[i], false));
			}
		}
		for (int i = 0; i < layers.length; i++) {
			for (int k = 0; k < layers[i].length; k++) {
				g.setCenter(layers[i][k], getX(layers[i][k]), g.getCenterY(layers[i][k]));
			}
		}
	}

	/** The minimal gap between the boxes of v and its right neighbour w in one layer. */
	protected double getDistance(LayoutGraph g, Node v, Node w) {
		return minimalNodeDistance;
	}

	/**
	 * Where the nodes of a layer would like to be, given their neighbours in the layer above
	 * (fromAbove) or below.
	 */
	abstract double[] desired(Node[] layer, boolean fromAbove);

	double getX(Node v) {
		Double d = (Double) x.get(v);
		return d == null ? 0 : d.doubleValue();
	}

	/** The x coordinates of the neighbours of v, above or below it. */
	double[] neighbours(Node v, boolean above) {
		java.util.ArrayList xs = new java.util.ArrayList();
		for (EdgeCursor ec = above ? v.inEdges() : v.outEdges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			Node w = e.opposite(v);
			if (w != v && x.containsKey(w)) {
				xs.add(x.get(w));
			}
		}
		double[] result = new double[xs.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Double) xs.get(i)).doubleValue();
		}
		java.util.Arrays.sort(result);
		return result;
	}

	/**
	 * Places the layer as close to the wanted positions as the gaps allow (least squares, by
	 * pooling neighbours that push each other).
	 */
	void place(Node[] layer, double[] wanted) {
		int n = layer.length;
		double[] offset = new double[n];
		for (int i = 1; i < n; i++) {
			offset[i] = offset[i - 1] + graph.getWidth(layer[i - 1]) / 2 + graph.getWidth(layer[i]) / 2
					+ getDistance(graph, layer[i - 1], layer[i]);
		}
		double[] mean = new double[n];
		int[] size = new int[n];
		int blocks = 0;
		for (int i = 0; i < n; i++) {
			mean[blocks] = wanted[i] - offset[i];
			size[blocks] = 1;
			blocks++;
			while (blocks > 1 && mean[blocks - 2] > mean[blocks - 1]) {
				int s = size[blocks - 2] + size[blocks - 1];
				mean[blocks - 2] = (mean[blocks - 2] * size[blocks - 2] + mean[blocks - 1] * size[blocks - 1]) / s;
				size[blocks - 2] = s;
				blocks--;
			}
		}
		int i = 0;
		for (int b = 0; b < blocks; b++) {
			for (int k = 0; k < size[b]; k++, i++) {
				x.put(layer[i], Double.valueOf(mean[b] + offset[i]));
			}
		}
	}
}
