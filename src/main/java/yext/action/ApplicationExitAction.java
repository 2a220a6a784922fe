package yext.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ApplicationExitAction implements ActionListener {

  /** Action method that shuts down the VM, specifying a success. */
  public void actionPerformed(ActionEvent ae) {
    // Status 0 reports a normal exit, and the VM stops without returning here.
    System.exit(0);
  }
	
}
