// Stand-in for yFiles' y.algo.GraphHider, written from this project's calls: takes nodes and
// edges out of a graph for a while and puts the very same objects back.
package y.algo;

import java.util.ArrayList;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;

public class GraphHider {

	private final Graph graph;
	private final ArrayList hiddenNodes = new ArrayList();
	private final ArrayList hiddenEdges = new ArrayList();

	public GraphHider(Graph graph) {
		this.graph = graph;
	}

	public void hide(Edge e) {
		if (graph.contains(e)) {
			graph.hide(e);
			hiddenEdges.add(e);
		}
	}

	/** Hides the node together with the edges of it that are still in the graph. */
	public void hide(Node v) {
		if (graph.contains(v)) {
			for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
				hide(ec.edge());
			}
			graph.hide(v);
			hiddenNodes.add(v);
		}
	}

	/** Puts back every hidden node, then every hidden edge. */
	public void unhideAll() {
		for (int i = 0; i < hiddenNodes.size(); i++) {
			graph.unhide((Node) hiddenNodes.get(i));
		}
		for (int i = 0; i < hiddenEdges.size(); i++) {
			graph.unhide((Edge) hiddenEdges.get(i));
		}
		hiddenNodes.clear();
		hiddenEdges.clear();
	}
}
