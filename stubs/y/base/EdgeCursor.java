// Stand-in for yFiles' y.base.EdgeCursor, written from this project's calls.
package y.base;

public interface EdgeCursor extends YCursor {

	public Edge edge();

	public void cyclicNext();

	public void cyclicPrev();
}
