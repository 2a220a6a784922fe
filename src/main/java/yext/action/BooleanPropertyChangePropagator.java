package yext.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Helper class that registers itself to a property change listener to observe boolean-type property changes
 * and sets the selection state of the argument button to the new values of given property
 */
public class BooleanPropertyChangePropagator implements PropertyChangeListener {
  String name = null;
  AbstractButton button = null;
  
  public BooleanPropertyChangePropagator(JComponent comp, String _name, AbstractButton _button) {
    name = _name;
    button = _button;
    // Registers for this one property only, so the name check in propertyChange is a second guard.
    comp.addPropertyChangeListener(name, this);
  }
  
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt == null) return;
    if (! evt.getPropertyName().equals(name)) return;
    // A null or non-Boolean new value leaves the button's selection unchanged, not cleared.
    if (evt.getNewValue() == null) return;
    if (! (evt.getNewValue() instanceof Boolean)) return;
    Boolean b = (Boolean)evt.getNewValue();
    button.setSelected(b.booleanValue());    
  }
}
