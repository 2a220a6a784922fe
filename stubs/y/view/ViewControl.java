// Stand-in for yFiles' y.view.ViewControl, written from this project's calls: holds the view
// modes and a stack of active ones; the top of the stack is the current mode, which gets the
// mouse events of the views this control serves. Every change fires a "Mode" property change
// whose new value is the current mode.
package y.view;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import y.base.YCursor;
import y.base.YList;

public class ViewControl {

	private final YList modes = new YList();
	private final ArrayList stack = new ArrayList();
	private final ArrayList views = new ArrayList();
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public ViewControl() {
	}

	public void add(ViewMode mode) {
		modes.add(mode);
	}

	public YCursor getModes() {
		return modes.cursor();
	}

	public ViewMode getCurrentMode() {
		return stack.isEmpty() ? null : (ViewMode) stack.get(stack.size() - 1);
	}

	/** Makes mode the only active one. */
	public void setMode(ViewMode mode) {
		ViewMode old = getCurrentMode();
		stack.clear();
		stack.add(mode);
		changed(old);
	}

	/** Puts mode above the current one until popMode. */
	public void pushMode(ViewMode mode) {
		ViewMode old = getCurrentMode();
		stack.add(mode);
		changed(old);
	}

	/** Goes back to the mode below; the last mode stays. */
	public void popMode() {
		if (stack.size() > 1) {
			ViewMode old = (ViewMode) stack.remove(stack.size() - 1);
			changed(old);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	/** Serves the view from now on, giving it to the current mode. */
	void addView(Graph2DView view) {
		views.add(view);
		if (getCurrentMode() != null) {
			getCurrentMode().setActiveView(view);
		}
	}

	private void changed(ViewMode old) {
		ViewMode current = getCurrentMode();
		for (int i = 0; i < views.size(); i++) {
			current.setActiveView((Graph2DView) views.get(i));
		}
		changes.firePropertyChange("Mode", old, current);
	}
}
