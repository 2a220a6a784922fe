/*
 * Switches a ViewControl to one fixed ViewMode whenever the action fires. GUIElementCreator
 * creates one for each non-push toolbar button and each view-mode menu item.
 */
package yext.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import y.view.ViewControl;
import y.view.ViewMode;

/** ActionListener that sets a given ViewMode to a ViewControl */
public class ChangeViewModeAction implements ActionListener {

  private ViewMode mode;
  private ViewControl viewControl;

  public ChangeViewModeAction(ViewMode _mode, ViewControl _viewControl) {
    mode = _mode;
    viewControl = _viewControl;
  }
  
  /**
   * Calls setMode rather than pushMode, unlike PushViewModeAction.
   */
  public void actionPerformed(ActionEvent e) {
    viewControl.setMode(mode);
  }

}
