package yext.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Helper class that registers itself to a property change listener to observe integer-type property changes
 * and selects the argument button exactly when the new value of the given property equals the given value
 */
public class IntegerPropertyChangePropagator implements PropertyChangeListener {
  String name = null;
  AbstractButton button = null;
  int value = 0;
  
  public IntegerPropertyChangePropagator(JComponent comp, String _name, int _value, AbstractButton _button) {
    name = _name;
    button = _button;
    value = _value;
    comp.addPropertyChangeListener(name, this);
  }
  
  public void propertyChange(PropertyChangeEvent evt) {
    // Unlike the Boolean variant, a null event is not guarded here.
    if (! evt.getPropertyName().equals(name)) return;
    if (evt.getNewValue() == null) return;
    if (! (evt.getNewValue() instanceof Integer)) return;
    Integer i = (Integer)evt.getNewValue();
    // Selection follows equality both ways, so other integer values deselect the button.
    if (i.intValue() == value) {
      button.setSelected(true);
    } else {
      button.setSelected(false);
    }    
  }
}
