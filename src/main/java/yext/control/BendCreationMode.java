package yext.control;

import y.base.Edge;
import y.view.Bend;
import y.view.EdgeRealizer;

/**
 * Mode that allows to create a bend in an edge.
 */

public class BendCreationMode extends SubViewMode {
	private Bend pressedBend;
	private EdgeRealizer edgeRealizer;
	private boolean firstDrag = true;
	private double lastX, lastY;

	public BendCreationMode() {
	}

	/**
	 * Called when the left mouse button is pressed. Stays active only
	 * when an unselected edge (covered type 5) was hit.
	 */
	public void mousePressedLeft(double x, double y) {
		// Any other covered type deactivates the mode, but the state below is still reset.
		if (getCoveredType() != SubViewMode.EDGE_PRESS) {
			setActive(false);
		}
		pressedBend = null;
		firstDrag = true;
		lastX = x;
		lastY = y;
		// When no edge was hit, the realizer from an earlier press is left as it is.
		Edge e = getLastHitInfo().getHitEdge();
		if (e == null) {
			return;
		}
		edgeRealizer = getGraph2D().getRealizer(e);
	}

	/**
	 * Called when the mouse is dragged with the left button pressed.
	 */
	public void mouseDraggedLeft(double x, double y) {
		if (edgeRealizer == null) {
			return;
		}
		// The bend is inserted only once the drag begins, at the press point, so a plain click
		// never adds a bend.
		if (firstDrag) {
			getGraph2D().unselectAll();
			pressedBend = edgeRealizer.insertBend(lastX, lastY);
			getGraph2D().updateViews();
			firstDrag = false;
		} else {
			pressedBend.setLocation(x, y);
			getGraph2D().updateViews();
		}
	}

	/**
	 * Called when the left mouse button is released.
	 */
	public void mouseReleasedLeft(double x, double y) {
		// Fires only when a drag has actually created a bend.
		if (pressedBend != null) {
			bendCreated();
		}
	}

	/**
	 * Invoked when a bend has been created with the mouse.
	 */
	protected void bendCreated() {
		firePropertyChange("Layout", null, pressedBend);
	}

}
