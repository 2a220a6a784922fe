/*
 * Zoom action scaling by 0.8, which undoes one ZoomInAction step exactly.
 */
package yext.action;

public class ZoomOutAction  extends ZoomAction {
	
	public ZoomOutAction() {
	  setZoomRatio(0.8);
	}
}
