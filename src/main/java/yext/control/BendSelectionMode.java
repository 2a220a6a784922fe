package yext.control;

/**
 * Mode for selecting bends of edges.
 */

public class BendSelectionMode extends SubViewMode {

	public BendSelectionMode() {
	}

	// covered types: 0 = background, 3 = bend, 4 = selected bend
	public void mousePressedLeft(double x, double y) {
		// Only presses on a bend, selected or not, keep this mode active.
		if (getCoveredType() != 3
				&& getCoveredType() != 4) {
			setActive(false);
		}
	}

	public void mouseShiftPressedLeft(double x, double y) {
		if (getCoveredType() != 3
				&& getCoveredType() != 4) {
			setActive(false);
		}
	}

	public void mouseClicked(double x, double y) {
		if (getCoveredType() == 0) {
			if (getGraph2D().selectedEdges().ok()) {
				getGraph2D().unselectAll();
			}
			getGraph2D().updateViews();
		}
	}

	/**
	 * Any drag hands the gesture over to other modes.
	 */
	public void mouseDraggedLeft(double x, double y) {
		setActive(false);
	}

	public void mouseReleasedLeft(double x, double y) {
		// A plain release makes the hit bend the only selection.
		if (getCoveredType() == 3) {
			getGraph2D().unselectAll();
			getLastHitInfo().getHitBend().setSelected(true);
			getGraph2D().updateViews();
		}
		if (getCoveredType() == 4) {
			getGraph2D().unselectAll();
			getLastHitInfo().getHitBend().setSelected(true);
			getGraph2D().updateViews();
		}
	}

	public void mouseShiftReleasedLeft(double x, double y) {
		if (getCoveredType() == 3) {
			getLastHitInfo().getHitBend().setSelected(true);
			getGraph2D().updateViews();
		}
		// Shift toggles the hit bend: unselected bends are added, and selected ones are removed.
		if (getCoveredType() == 4) {
			getLastHitInfo().getHitBend().setSelected(false);
			getGraph2D().updateViews();
		}
	}

}
