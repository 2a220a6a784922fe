// Stand-in for yFiles' y.base.YCursor, written from this project's calls: a cursor over a
// sequence of objects that can be rewound and knows the size of the whole sequence.
package y.base;

public interface YCursor {

	public boolean ok();

	public void next();

	public void prev();

	public void toFirst();

	public void toLast();

	public Object current();

	public int size();
}
