package yext.action;

import javax.swing.AbstractButton;

import y.view.ViewControl;

/**
 * Helper class to observe a ViewControl for ViewMode changes
 * and to set the given AbstractButtons selection state to the
 * appropriate value to show the current ViewMode 
 */
public class ViewModeChangePropagator extends ObjectPropertyChangePropagator {

	private static final String modeProperty = "Mode";
	
	public ViewModeChangePropagator(ViewControl control, Object _value, AbstractButton _button) {
	  // The name check in propertyChange filters for the "Mode" property, since all properties are
	  // listened to.
	  super(modeProperty, _value, _button);
	  
	  // Registered for every property, so the inherited name check does the filtering.
	  control.addPropertyChangeListener(this);
	}
  

}
