// Stand-in for yFiles' y.base.Graph, written from this project's calls: a directed graph with
// node and edge maps and a registry of data providers. Elements can be hidden and shown again
// (GraphHider), keeping their identity and every value stored for them.
package y.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class Graph {

	private final LinkedHashSet nodeSet = new LinkedHashSet();
	private final LinkedHashSet edgeSet = new LinkedHashSet();
	private final ArrayList nodeMaps = new ArrayList();
	private final ArrayList edgeMaps = new ArrayList();
	private final HashMap dataProviders = new HashMap();
	private int nextId;
	private int nextEdgeId;

	public Graph() {
	}

	public Node createNode() {
		Node v = new Node(this, nextId++);
		nodeSet.add(v);
		return v;
	}

	/** Appends the edge to the out-edges of v and to the in-edges of w. */
	public Edge createEdge(Node v, Node w) {
		Edge e = new Edge(this, v, w, nextEdgeId++);
		unhide(e);
		return e;
	}

	/** Removes the node together with its adjacent edges. */
	public void removeNode(Node v) {
		for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
			removeEdge(ec.edge());
		}
		hide(v);
	}

	public void removeEdge(Edge e) {
		hide(e);
	}

	/** Takes the edge out of the graph; unhide(Edge) puts the same object back. */
	public void hide(Edge e) {
		if (edgeSet.remove(e)) {
			e.source.adj.remove(e);
			e.target.adj.remove(e);
		}
	}

	/** Takes a node without edges out of the graph; unhide(Node) puts it back. */
	public void hide(Node v) {
		nodeSet.remove(v);
	}

	public void unhide(Node v) {
		nodeSet.add(v);
	}

	/** Puts a hidden edge back, at its old place among the edges of its end nodes. */
	public void unhide(Edge e) {
		if (edgeSet.add(e)) {
			e.source.attach(e);
			if (e.target != e.source) {
				e.target.attach(e);
			}
		}
	}

	public boolean contains(Node v) {
		return nodeSet.contains(v);
	}

	public boolean contains(Edge e) {
		return edgeSet.contains(e);
	}

	/** Removes every node and edge. */
	public void clear() {
		Object[] nodes = nodeSet.toArray();
		for (int i = 0; i < nodes.length; i++) {
			removeNode((Node) nodes[i]);
		}
	}

	/** A cursor over the nodes in creation order, unaffected by later changes. */
	public NodeCursor nodes() {
		return new YList.ArrayCursor(nodeSet.toArray());
	}

	public EdgeCursor edges() {
		return new YList.ArrayCursor(edgeSet.toArray());
	}

	public YCursor nodeObjects() {
		return nodes();
	}

	public YCursor edgeObjects() {
		return edges();
	}

	public Object getSource(Object edge) {
		return ((Edge) edge).source;
	}

	public Object getTarget(Object edge) {
		return ((Edge) edge).target;
	}

	public int nodeCount() {
		return nodeSet.size();
	}

	public int edgeCount() {
		return edgeSet.size();
	}

	public Node firstNode() {
		return nodeSet.isEmpty() ? null : (Node) nodeSet.iterator().next();
	}

	/** Swaps source and target of the same edge object; its place among the edges stays. */
	public void reverseEdge(Edge e) {
		Node s = e.source;
		e.source = e.target;
		e.target = s;
	}

	public NodeMap createNodeMap() {
		ElementMap m = new ElementMap();
		nodeMaps.add(m);
		return m;
	}

	public void disposeNodeMap(NodeMap m) {
		nodeMaps.remove(m);
	}

	public EdgeMap createEdgeMap() {
		ElementMap m = new ElementMap();
		edgeMaps.add(m);
		return m;
	}

	public void disposeEdgeMap(EdgeMap m) {
		edgeMaps.remove(m);
	}

	public NodeMap[] getRegisteredNodeMaps() {
		return (NodeMap[]) nodeMaps.toArray(new NodeMap[nodeMaps.size()]);
	}

	/** Registers dp under key, replacing what was there. */
	public void addDataProvider(Object key, DataProvider dp) {
		dataProviders.put(key, dp);
	}

	/** The provider registered under key, or null. */
	public DataProvider getDataProvider(Object key) {
		return (DataProvider) dataProviders.get(key);
	}

	/** The storage behind node and edge maps: a value per element, by identity. */
	static class ElementMap implements NodeMap, EdgeMap {
		private final HashMap values = new HashMap();

		public Object get(Object key) {
			return values.get(key);
		}

		public void set(Object key, Object value) {
			values.put(key, value);
		}

		public int getInt(Object key) {
			Object v = values.get(key);
			return v instanceof Number ? ((Number) v).intValue() : 0;
		}

		public void setInt(Object key, int value) {
			values.put(key, Integer.valueOf(value));
		}

		public double getDouble(Object key) {
			Object v = values.get(key);
			return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
		}

		public void setDouble(Object key, double value) {
			values.put(key, Double.valueOf(value));
		}

		public boolean getBool(Object key) {
			return Boolean.TRUE.equals(values.get(key));
		}

		public void setBool(Object key, boolean value) {
			values.put(key, Boolean.valueOf(value));
		}
	}
}
