// Stand-in for yFiles' y.base.Node, written from this project's calls: a node of a Graph. Its
// adjacent edges keep the order in which they were made, also after an edge is reversed or
// hidden and shown again, so the first in- and out-edge stay the same.
package y.base;

import java.util.ArrayList;

public class Node {

	Graph graph;
	final int id;
	/** Adjacent edges by their creation order; a self-loop is in it once. */
	final ArrayList adj = new ArrayList();

	Node(Graph graph, int id) {
		this.graph = graph;
		this.id = id;
	}

	/**
	 * Stays set after hide or remove in this stub; yFiles returns null then.
	 */
	public Graph getGraph() {
		return graph;
	}

	/** Adds e at the place its creation order gives it. */
	void attach(Edge e) {
		int i = adj.size();
		while (i > 0 && ((Edge) adj.get(i - 1)).seq > e.seq) {
			i--;
		}
		adj.add(i, e);
	}

	private ArrayList select(boolean in, boolean out) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < adj.size(); i++) {
			Edge e = (Edge) adj.get(i);
			if ((in && e.target == this) || (out && e.source == this)) {
				result.add(e);
			}
		}
		return result;
	}

	public EdgeCursor inEdges() {
		return YList.ArrayCursor.of(select(true, false));
	}

	public EdgeCursor outEdges() {
		return YList.ArrayCursor.of(select(false, true));
	}

	/** All adjacent edges; a self-loop appears once. */
	public EdgeCursor edges() {
		return YList.ArrayCursor.of(adj);
	}

	public NodeCursor successors() {
		ArrayList result = select(false, true);
		for (int i = 0; i < result.size(); i++) {
			result.set(i, ((Edge) result.get(i)).target);
		}
		return YList.ArrayCursor.of(result);
	}

	public NodeCursor predecessors() {
		ArrayList result = select(true, false);
		for (int i = 0; i < result.size(); i++) {
			result.set(i, ((Edge) result.get(i)).source);
		}
		return YList.ArrayCursor.of(result);
	}

	public NodeCursor neighbors() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < adj.size(); i++) {
			result.add(((Edge) adj.get(i)).opposite(this));
		}
		return YList.ArrayCursor.of(result);
	}

	public int inDegree() {
		return select(true, false).size();
	}

	public int outDegree() {
		return select(false, true).size();
	}

	public Edge firstInEdge() {
		ArrayList in = select(true, false);
		return in.isEmpty() ? null : (Edge) in.get(0);
	}

	public Edge firstOutEdge() {
		ArrayList out = select(false, true);
		return out.isEmpty() ? null : (Edge) out.get(0);
	}

	/** The first edge from this node to w, or null. */
	public Edge getEdgeTo(Node w) {
		for (int i = 0; i < adj.size(); i++) {
			Edge e = (Edge) adj.get(i);
			if (e.source == this && e.target == w) {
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
