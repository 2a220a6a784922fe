package talbeMex.browser;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Interface for component which are able to create their own JComponents thus
 * representing themselves and are able to deal with PropertyChangeEvents.
 */
public interface PropertyChangeListenerComponent extends PropertyChangeListener {
	/**
	 * Returns the component to show; both panels return themselves.
	 */
	public JComponent getComponent();
	/**
	 * Title text for the window that holds the component.
	 */
	public String getTitle();
}
