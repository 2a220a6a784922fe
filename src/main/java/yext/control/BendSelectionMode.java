/*
 * Selects bends by clicking. A press that is not on a bend deactivates the mode for the gesture,
 * and so does any drag. The release then either keeps only the hit bend selected or, with shift,
 * toggles it. A click on the background clears the selection when any edge is selected.
 */
package yext.control;

/**
 * Mode for selecting bends of edges.
 */

public class BendSelectionMode extends SubViewMode {

	public BendSelectionMode() {
	}

	/**
	 * Deactivating stops CompositeViewMode relaying the rest of this gesture to the mode until all
	 * active modes have finished a release.
	 */
	public void mousePressedLeft(double x, double y) {
		if (getCoveredType() != SubViewMode.BEND_PRESS
				&& getCoveredType() != SubViewMode.SELECTED_BEND_PRESS) {
			setActive(false);
		}
	}

	public void mouseShiftPressedLeft(double x, double y) {
		if (getCoveredType() != SubViewMode.BEND_PRESS
				&& getCoveredType() != SubViewMode.SELECTED_BEND_PRESS) {
			setActive(false);
		}
	}

	public void mouseClicked(double x, double y) {
		if (getCoveredType() == SubViewMode.PAPER_PRESS) {
			if (getGraph2D().selectedEdges().ok()) {
				getGraph2D().unselectAll();
			}
			getGraph2D().updateViews();
		}
	}

	public void mouseDraggedLeft(double x, double y) {
		setActive(false);
	}

	public void mouseReleasedLeft(double x, double y) {
		// A plain release leaves only the hit bend selected, whether or not it was selected
		// before.
		if (getCoveredType() == SubViewMode.BEND_PRESS) {
			getGraph2D().unselectAll();
			getLastHitInfo().getHitBend().setSelected(true);
			getGraph2D().updateViews();
		}
		if (getCoveredType() == SubViewMode.SELECTED_BEND_PRESS) {
			getGraph2D().unselectAll();
			getLastHitInfo().getHitBend().setSelected(true);
			getGraph2D().updateViews();
		}
	}

	public void mouseShiftReleasedLeft(double x, double y) {
		if (getCoveredType() == SubViewMode.BEND_PRESS) {
			getLastHitInfo().getHitBend().setSelected(true);
			getGraph2D().updateViews();
		}
		if (getCoveredType() == SubViewMode.SELECTED_BEND_PRESS) {
			getLastHitInfo().getHitBend().setSelected(false);
			getGraph2D().updateViews();
		}
	}

}
