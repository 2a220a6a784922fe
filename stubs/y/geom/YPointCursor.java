// Stand-in for yFiles' y.geom.YPointCursor, written from this project's calls.
package y.geom;

import y.base.YCursor;

public interface YPointCursor extends YCursor {

	public YPoint point();
}
