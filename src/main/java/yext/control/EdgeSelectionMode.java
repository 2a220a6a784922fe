package yext.control;

/**
 * Mode for selecting edges.
 */

public class EdgeSelectionMode extends SubViewMode {

	public EdgeSelectionMode() {
	}

	// covered types: 0 = background, 5 = edge, 6 = selected edge
	public void mousePressedLeft(double x, double y) {
		// Only presses on an edge, selected or not, keep this mode active.
		if (getCoveredType() != 5
				&& getCoveredType() != 6) {
			setActive(false);
		}
	}

	public void mouseShiftPressedLeft(double x, double y) {
		if (getCoveredType() != 5
				&& getCoveredType() != 6) {
			setActive(false);
		}
	}

	public void mouseClicked(double x, double y) {
		// A background click clears the selection only when an edge is selected, but it always
		// repaints.
		if (getCoveredType() == 0) {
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
		if (getCoveredType() == 5) {
			getGraph2D().unselectAll();
			getGraph2D().setSelected(getLastHitInfo().getHitEdge(), true);
			getGraph2D().updateViews();
		}
		if (getCoveredType() == 6) {
			getGraph2D().unselectAll();
			getGraph2D().setSelected(getLastHitInfo().getHitEdge(), true);
			getGraph2D().updateViews();
		}
	}

	public void mouseShiftReleasedLeft(double x, double y) {
		if (getCoveredType() == 5) {
			getGraph2D().setSelected(getLastHitInfo().getHitEdge(), true);
			getGraph2D().updateViews();
		}
		// Shift toggles the hit edge: selected edges are deselected.
		if (getCoveredType() == 6) {
			getGraph2D().setSelected(getLastHitInfo().getHitEdge(), false);
			getGraph2D().updateViews();
		}
	}

}
