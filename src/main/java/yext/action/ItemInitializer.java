package yext.action;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * A helper interface for GUIElementCreator
 * see GUIElementCreator
 */
public interface ItemInitializer {
	
  /** Initialize the item with properties from argument listener */
	void init(AbstractButton item, ActionListener listener);
}
