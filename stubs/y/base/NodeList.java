// Stand-in for yFiles' y.base.NodeList, written from this project's calls: a YList meant for
// nodes. It does not check its elements (HierarchicDiagram keeps tree nodes in one).
package y.base;

public class NodeList extends YList {

	public NodeList() {
	}

	public NodeCursor nodes() {
		return new ArrayCursor(toArray());
	}

	public Node firstNode() {
		return (Node) first();
	}
}
