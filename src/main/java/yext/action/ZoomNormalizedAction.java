/*
 * Sets the zoom to exactly 1.0 and repaints, without setting a center.
 */
package yext.action;

import java.awt.event.ActionEvent;

public class ZoomNormalizedAction extends ViewAction {
  
  public void actionPerformed(ActionEvent e) {
    double newZoom = 1.0;
		
		getGraph2DView().setZoom(newZoom);
	  getGraph2DView().updateView();
  }
}
