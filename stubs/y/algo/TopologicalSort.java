// Stand-in for yFiles' y.algo.TopologicalSort, written from this project's calls.
package y.algo;

import java.util.HashMap;

import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;

public class TopologicalSort {

	/**
	 * Every node once, each edge's source before its target. On a cycle the order breaks at an
	 * edge that closes it; the method still ends and lists every node.
	 */
	public static NodeList start(Graph g) {
		HashMap state = new HashMap();
		NodeList result = new NodeList();
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
			if (!state.containsKey(nc.node())) {
				visit(nc.node(), state, result);
			}
		}
		return result;
	}

	/** Depth first; a finished node goes to the head, so the list ends in reverse finish order. */
	private static void visit(Node root, HashMap state, NodeList result) {
		java.util.ArrayDeque stack = new java.util.ArrayDeque();
		state.put(root, Boolean.FALSE);
		stack.push(new Object[] {root, root.outEdges()});
		while (!stack.isEmpty()) {
			Object[] top = (Object[]) stack.peek();
			EdgeCursor ec = (EdgeCursor) top[1];
			if (ec.ok()) {
				Node w = ec.edge().target();
				ec.next();
				if (!state.containsKey(w)) {
					state.put(w, Boolean.FALSE);
					stack.push(new Object[] {w, w.outEdges()});
				}
			} else {
				stack.pop();
				state.put(top[0], Boolean.TRUE);
				result.push(top[0]);
			}
		}
	}
}
