/*
 * Pushes one fixed ViewMode onto a ViewControl whenever fired. GUIElementCreator uses it for
 * toolbar buttons whose push flag is true.
 */
package yext.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import y.view.ViewControl;
import y.view.ViewMode;

/** ActionListener that pushes a given ViewMode onto a ViewControl */
public class PushViewModeAction implements ActionListener {

  private ViewMode mode;
  private ViewControl viewControl;

  public PushViewModeAction(ViewMode _mode, ViewControl _viewControl) {
    viewControl = _viewControl;
    mode = _mode;
  }
  
  public void actionPerformed(ActionEvent e) {
    viewControl.pushMode(mode);
  }

}
