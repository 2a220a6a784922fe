// Stand-in for yFiles' y.base.Edge, written from this project's calls: a directed edge of a
// Graph. Graph.reverseEdge swaps its ends in place, so the same object stays valid.
package y.base;

public class Edge {

	Graph graph;
	Node source;
	Node target;

	Edge(Graph graph, Node source, Node target) {
		this.graph = graph;
		this.source = source;
		this.target = target;
	}

	public Node source() {
		return source;
	}

	public Node target() {
		return target;
	}

	public Node opposite(Node v) {
		return v == source ? target : source;
	}

	public Graph getGraph() {
		return graph;
	}

	public String toString() {
		return "Edge(" + source + "->" + target + ")";
	}
}
