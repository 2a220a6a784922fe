// Stand-in for yFiles' y.layout.hierarchic.Layerer, written from this project's calls: assigns
// every node a layer, reversing edges so that all of them point to lower layers.
package y.layout.hierarchic;

import y.base.NodeMap;
import y.base.YList;
import y.layout.LayoutGraph;

public interface Layerer {

	/**
	 * Stores the layer of each node (0, 1, ...) in layer, reverses the edges that close cycles and
	 * adds them to reversedEdges, and returns the number of layers.
	 */
	public int assignNodeLayer(LayoutGraph g, NodeMap layer, YList reversedEdges);
}
