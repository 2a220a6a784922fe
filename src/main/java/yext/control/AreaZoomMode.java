package yext.control;

import java.awt.Rectangle;

/**
 * Mode that zooms into area denoted by a selection box.
 */
public class AreaZoomMode extends AbstractSelectionBoxMode{

	protected void selectionBoxAction(Rectangle sb, boolean shiftMode){
		// The rectangle comes from world coordinates, so it is passed straight through to the
		// zoom.
		view.zoomToArea (sb.x,sb.y,sb.width,sb.height);
		view.updateView();
		// Ends the gesture so the composite mode can reactivate all submodes.
		setFinished(true);
	}
}
