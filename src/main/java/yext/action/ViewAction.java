package yext.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import y.view.Graph2DView;

/**
 * ActionListener with a reference to a Graph2DView and convenience setter and 
 * getter methods.
 */
public abstract class ViewAction implements ActionListener, Observer {
  private Graph2DView view;
  
  public void setGraph2DView(Graph2DView _view) {
    view = _view;
  }
  
  public Graph2DView getGraph2DView() {
    return view;
  }
  
  /**
   * Receives the view published by the creator or initializer observable; null clears the
   * reference, and a non-Graph2DView argument would throw.
   */
  public void update(Observable o, Object arg) {
    view = (Graph2DView)arg;
  }
  
  public abstract void actionPerformed(ActionEvent ae);
}
