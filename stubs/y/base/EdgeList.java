// Stand-in for yFiles' y.base.EdgeList, written from this project's calls: a YList of edges.
package y.base;

public class EdgeList extends YList {

	public EdgeList() {
	}

	public EdgeCursor edges() {
		return new ArrayCursor(toArray());
	}
}
