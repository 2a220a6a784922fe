/*
 * Selects edges by clicking. A press that is not on an edge deactivates the mode for the gesture,
 * and so does any drag. A plain release selects only the hit edge, and a shift release toggles it.
 * A click on the background clears the selection when any edge is selected.
 */
package yext.control;

/**
 * Mode for selecting edges.
 */

public class EdgeSelectionMode extends SubViewMode {

	public EdgeSelectionMode() {
	}

	/**
	 * The covered type reflects the last matching check in CompositeViewMode: an edge hit
	 * overrides node and bend hits, and label hits override edges.
	 */
	public void mousePressedLeft(double x, double y) {
		if (getCoveredType() != SubViewMode.EDGE_PRESS
				&& getCoveredType() != SubViewMode.SELECTED_EDGE_PRESS) {
			setActive(false);
		}
	}

	public void mouseShiftPressedLeft(double x, double y) {
		if (getCoveredType() != SubViewMode.EDGE_PRESS
				&& getCoveredType() != SubViewMode.SELECTED_EDGE_PRESS) {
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

	/**
	 * A drag means this is not a click on an edge, so the mode stops receiving the gesture.
	 */
	public void mouseDraggedLeft(double x, double y) {
		setActive(false);
	}

	public void mouseReleasedLeft(double x, double y) {
		if (getCoveredType() == SubViewMode.EDGE_PRESS) {
			getGraph2D().unselectAll();
			getGraph2D().setSelected(getLastHitInfo().getHitEdge(), true);
			getGraph2D().updateViews();
		}
		if (getCoveredType() == SubViewMode.SELECTED_EDGE_PRESS) {
			getGraph2D().unselectAll();
			getGraph2D().setSelected(getLastHitInfo().getHitEdge(), true);
			getGraph2D().updateViews();
		}
	}

	public void mouseShiftReleasedLeft(double x, double y) {
		if (getCoveredType() == SubViewMode.EDGE_PRESS) {
			getGraph2D().setSelected(getLastHitInfo().getHitEdge(), true);
			getGraph2D().updateViews();
		}
		if (getCoveredType() == SubViewMode.SELECTED_EDGE_PRESS) {
			getGraph2D().setSelected(getLastHitInfo().getHitEdge(), false);
			getGraph2D().updateViews();
		}
	}

}
