/*
 * Fits the whole graph into the current view, then repaints so the new zoom shows.
 */
package yext.action;

import java.awt.event.ActionEvent;

import y.view.Graph2DView;

public class FitContentAction extends ViewAction { 
  
  public void actionPerformed(ActionEvent ae) {
    Graph2DView view = getGraph2DView();
    view.fitContent();
    view.updateView();
  }
 
}
