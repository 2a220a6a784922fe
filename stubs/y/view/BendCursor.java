// Stand-in for yFiles' y.view.BendCursor, written from this project's calls: a cursor over a
// fixed set of bends, standing on the first one when made.
package y.view;

public class BendCursor {

	private final Object[] bends;
	private int pos;

	BendCursor(Object[] bends) {
		this.bends = bends;
	}

	public boolean ok() {
		return pos >= 0 && pos < bends.length;
	}

	public void next() {
		pos++;
	}

	public void toFirst() {
		pos = 0;
	}

	public Bend bend() {
		return (Bend) bends[pos];
	}

	public int size() {
		return bends.length;
	}
}
