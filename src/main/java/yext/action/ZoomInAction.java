/*
 * Zoom action that enlarges the view by a quarter each time.
 */
package yext.action;

public class ZoomInAction extends ZoomAction {

  public ZoomInAction() {
    setZoomRatio(1.25);
  }
  
}
