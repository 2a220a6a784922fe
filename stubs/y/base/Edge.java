// Stand-in for yFiles' y.base.Edge, written from this project's calls: a directed edge of a
// Graph. Graph.reverseEdge swaps its ends in place, so the same object stays valid; seq is its
// creation order.
package y.base;

public class Edge {

	Graph graph;
	Node source;
	Node target;
	final int seq;

	Edge(Graph graph, Node source, Node target, int seq) {
		this.graph = graph;
		this.seq = seq;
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

	/**
	 * Stays set after hide or remove in this stub; yFiles returns null then.
	 */
	public Graph getGraph() {
		return graph;
	}

	public String toString() {
		return "Edge(" + source + "->" + target + ")";
	}
}
