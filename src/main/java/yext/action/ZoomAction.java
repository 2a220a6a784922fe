/*
 * Multiplies the view's zoom by a ratio that subclasses set, keeps the current center, and
 * repaints. For example, a zoom of 2.0 becomes 2.5 with ratio 1.25.
 */
package yext.action;

import java.awt.event.ActionEvent;

import y.geom.YPoint;
import y.view.Graph2DView;

public class ZoomAction extends ViewAction {
	
	private static final int ANIM_STEPS = 15;
	
	/** ratio between former and new zoom level */
	private double zoomRatio;
	
	public void actionPerformed(ActionEvent ae) {
		Graph2DView view = getGraph2DView();
  	double zoom = view.getZoom();
  	// A ratio that was never set stays 0.0, so the result is zero and the action returns early.
  	double newZoom = zoom * this.zoomRatio;
  	
  	// no zero or negative zooming
  	if (newZoom <= 0)
  		return;
  	

		// The same point is passed as both the old and the new center, so the middle of the view
		// stays fixed.
		YPoint newCenter = new YPoint(view.getCenter().getX(), view.getCenter().getY());
  	zoom (view, zoom, newZoom, newCenter, newCenter);
	}
	
	public double getZoomRatio() {
	  return this.zoomRatio;
	}
	
	public void setZoomRatio(double value) {
	  this.zoomRatio = value;
	}
	 
	private static void zoom(Graph2DView view, double oldZoom, double newZoom, YPoint oldCenter, YPoint newCenter) {
		view.setZoom(newZoom);
	  view.setCenter(newCenter.getX(), newCenter.getY());
	  view.updateView();
	}
	
	private static void animatedZoom(Graph2DView view, double oldZoom, double newZoom, YPoint oldCenter, YPoint newCenter) {
		
	  for (int i = 1; i <= ANIM_STEPS; i++) {
			// Step i covers i/15 of the distance, so at i = 15 the zoom and center reach their
			// targets exactly.
			view.setZoom(oldZoom + (newZoom - oldZoom) * i / (double)ANIM_STEPS);
	    view.setCenter(oldCenter.getX() + (newCenter.getX() - oldCenter.getX()) * i / (double)ANIM_STEPS,
	                   oldCenter.getY() + (newCenter.getY() - oldCenter.getY()) * i / (double)ANIM_STEPS);
	    view.updateView();
		}
	}
	
}
