// Stand-in for yFiles' y.base.NodeCursor, written from this project's calls.
package y.base;

public interface NodeCursor extends YCursor {

	public Node node();

	public void cyclicNext();

	public void cyclicPrev();
}
