package yext.action;

import java.awt.event.ActionListener;

/**
 	A helper interface to GUIElementCreator. The ListenerInitializer's
 	init() method gets called whenever a new ActionListener is set up
 	with GUIElementCreator.
 	Classes implementing ListenerInitializer can thus, be used to configure
 	newly created ActionListeners
 	@see GUIElementCreator
 	@see ItemInitializer
 */
public interface ListenerInitializer {

  /** Initialize the ActionListener in a specific way */	
	void init(ActionListener listener);
	
}
