package yext.control;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Defines a simple selection box mode. This mode is basically a convenience
 * class for clients who wish to derive a specific selection box behavior.
 */
public abstract class AbstractSelectionBoxMode extends SubViewMode{
	private Point pivot;
	private Rectangle selectionBox;
	
	
	public void mousePressedLeft(double x,	double y){
		initAction(x,y);
	}
	
	/**
	 * Fixes the anchor corner and starts a zero-size box there, so a release without any drag
	 * still reports a valid empty rectangle.
	 */
	void initAction(double x,	double y){
		pivot = new Point((int)x,(int)y);
		selectionBox = new Rectangle(pivot.x,pivot.y,0,0);
		
		//display the selection box itself
		view.setDrawingMode(2);
		view.setSelectionBoxBounds(selectionBox);
	}
	
	public void mouseShiftPressedLeft(double x,	double y){
		initAction(x,y);
	}
	
	public void mouseDraggedLeft(double x, double y){
		view.setSelectionBoxBounds(updateSelectionBox((int)x,(int)y));
		view.updateView();
	}
	
	public void mouseReleasedLeft(double x, double y){
		//hide the selection box
		view.setDrawingMode(0);
	
		// A copy is passed so the subclass cannot alter the box kept by this mode.
		selectionBoxAction(new Rectangle(selectionBox), false);
	}
	
	public void mouseShiftReleasedLeft(double x, double y){
		//hide the selection box
		view.setDrawingMode(0);
	
		selectionBoxAction(new Rectangle(selectionBox), true);
	}
	
	/**
	 * Rebuilds the box from the pivot and the current point, so dragging in any direction yields
	 * non-negative width and height. Example: pivot (10,10), point (4,15) gives x=4, y=10,
	 * width=6, height=5.
	 */
	protected Rectangle updateSelectionBox(int x, int y){
		Rectangle sb = selectionBox;
		if (x < pivot.x) {
			sb.width = pivot.x - x;
			sb.x = x;
		} else {
			// After crossing back over the pivot, the box's left edge must snap back to the pivot.
			if (sb.x < pivot.x){
				sb.x = pivot.x;
			}
			sb.width = x - pivot.x;
		}
		if (y < pivot.y) {
			sb.height = pivot.y - y;
			sb.y = y;
		} else {
			if (sb.y < pivot.y){
				sb.y = pivot.y;
			}
			sb.height = y - pivot.y;
		}
		return sb;
	}
	
	
	/**
	 * Abstract method that will be called upon release of the mouse.
	 * @param sb position bounds of the rectangle.
	 * @param shiftMode Indicates whether shift is pressed or not.
	 */
	protected abstract void selectionBoxAction(Rectangle sb, boolean shiftMode);
		
	
}
