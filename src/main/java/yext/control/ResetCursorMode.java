package yext.control;

import java.awt.Cursor;

/**
 * ResetCursorMode. This Mode sets the default cursor 
 * when moving the mouse.
 */
public class ResetCursorMode extends SubViewMode
{
	
	/**
	 * Every move resets the cursor to the default; a mode that handles the move later can set a
	 * different one.
	 */
	public void mouseMoved(double x, double y)
	{
		// set the "normal" mouse pointer as cursor until another Mode
		// changes it.
		view.setViewCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
