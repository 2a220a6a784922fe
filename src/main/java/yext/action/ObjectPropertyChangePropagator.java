/*
 * Mirrors one named property onto a button, which is selected only while the property's new value
 * equals the stored value. The short constructor does not register the listener, so a caller can
 * register it elsewhere, as ViewModeChangePropagator does with a ViewControl.
 */
package yext.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/** helper class to observe property changes and to select a given button
	exactly when the changed property equals the given value
*/
public class ObjectPropertyChangePropagator implements PropertyChangeListener {
  String name = null;
  Object value = null;
  AbstractButton button = null;
  
  public ObjectPropertyChangePropagator(String _name, Object _value, AbstractButton _button) {
    name = _name;
    button = _button;
    value = _value;
  }
  
  public ObjectPropertyChangePropagator(JComponent comp, String _name, Object _value, AbstractButton _button) {
    this(_name, _value, _button);
    comp.addPropertyChangeListener(name, this);
  }
  
  public void propertyChange(PropertyChangeEvent evt) {
    if (! evt.getPropertyName().equals(name)) return;
    // A null value deselects the button rather than being ignored; the equals call below needs a
    // non-null stored value.
    if (evt.getNewValue() == null) {
      button.setSelected(false);
      return;
    }
    if (! value.equals(evt.getNewValue()) ) {
      button.setSelected(false);
      return;
    }
    button.setSelected(true);
    
  }
}
