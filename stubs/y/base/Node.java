// Stand-in for yFiles' y.base.Node, written from this project's calls: a node of a Graph with
// ordered lists of its incoming and outgoing edges.
package y.base;

import java.util.ArrayList;

public class Node {

	Graph graph;
	final int id;
	final ArrayList inList = new ArrayList();
	final ArrayList outList = new ArrayList();

	Node(Graph graph, int id) {
		this.graph = graph;
		this.id = id;
	}

	public Graph getGraph() {
		return graph;
	}

	public EdgeCursor inEdges() {
		return YList.ArrayCursor.of(inList);
	}

	public EdgeCursor outEdges() {
		return YList.ArrayCursor.of(outList);
	}

	/** All adjacent edges, outgoing first; a self-loop appears once. */
	public EdgeCursor edges() {
		ArrayList all = new ArrayList(outList);
		for (int i = 0; i < inList.size(); i++) {
			if (!all.contains(inList.get(i))) {
				all.add(inList.get(i));
			}
		}
		return YList.ArrayCursor.of(all);
	}

	public NodeCursor successors() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < outList.size(); i++) {
			result.add(((Edge) outList.get(i)).target);
		}
		return YList.ArrayCursor.of(result);
	}

	public NodeCursor predecessors() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < inList.size(); i++) {
			result.add(((Edge) inList.get(i)).source);
		}
		return YList.ArrayCursor.of(result);
	}

	public NodeCursor neighbors() {
		ArrayList result = new ArrayList();
		for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
			result.add(ec.edge().opposite(this));
		}
		return YList.ArrayCursor.of(result);
	}

	public int inDegree() {
		return inList.size();
	}

	public int outDegree() {
		return outList.size();
	}

	public Edge firstInEdge() {
		return inList.isEmpty() ? null : (Edge) inList.get(0);
	}

	public Edge firstOutEdge() {
		return outList.isEmpty() ? null : (Edge) outList.get(0);
	}

	/** The first edge from this node to w, or null. */
	public Edge getEdgeTo(Node w) {
		for (int i = 0; i < outList.size(); i++) {
			Edge e = (Edge) outList.get(i);
			if (e.target == w) {
				return e;
			}
		}
		return null;
	}

	/** The first edge from w to this node, or null. */
	public Edge getEdgeFrom(Node w) {
		return w.getEdgeTo(this);
	}

	public String toString() {
		return "Node" + id;
	}
}
