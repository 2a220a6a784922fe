package yext.control;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;
import y.base.YCursor;
import y.base.YList;
import y.view.Bend;
import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.HitInfo;
import y.view.NodeRealizer;
import y.view.Port;
import y.view.ViewMode;

/**
 * Composite view mode.
 */

public class CompositeViewMode extends ViewMode {
	private YList subModes = new YList();
	private YCursor subModeCursor = subModes.cursor();

	/**
	 * Sets the Graph2DView that will be edited by this mode.
	 */
	public void setActiveView(Graph2DView view) {
		super.setActiveView(view);
		subModeCursor.toFirst();
		while (subModeCursor.ok()) {
			SubViewMode mode = (SubViewMode) subModeCursor.current();
			mode.setActiveView(view);
			subModeCursor.next();
		}
	}

	/**
	 * Adds a sub view mode to this composite mode.
	 */
	public void addSubViewMode(SubViewMode submode) {
		subModes.add(submode);
		// The cursor is recreated after each change, so every loop runs over the current list.
		subModeCursor = subModes.cursor();
	}

	/**
	 * Removes a sub view mode from this composite mode.
	 */
	public void removeSubViewMode(SubViewMode submode) {
		subModes.remove(submode);
		subModeCursor = subModes.cursor();
	}

	/**
	 * Relays mouse press events to the contained submodes. 
	 */
	public void mousePressed(MouseEvent e) {
		SubViewMode mode = null;
		double x = translateX(e.getX());
		double y = translateY(e.getY());
		// Computed once per event so every submode sees the same hit classification.
		int coveredType = getCoveredType(x, y);
		subModeCursor.toFirst();
		while (subModeCursor.ok()) {
			mode = (SubViewMode) subModeCursor.current();
			// Inactive submodes are skipped; a submode turns itself off to leave the gesture to
			// others.
			if (mode.isActive()) {
				mode.setCoveredType(coveredType);
				mode.setLastHitInfo(getLastHitInfo());
				mode.internalMousePressed(e, x, y);
			}
			subModeCursor.next();
		}
	}

	/**
	 * Relays mouse release events to the contained submodes. 
	 */
	public void mouseReleased(MouseEvent e) {
		SubViewMode mode = null;
		double x = translateX(e.getX());
		double y = translateY(e.getY());
		int coveredType = getCoveredType(x, y);
		// The submodes are reset only when every active one reports finished, so a gesture
		// spanning several presses stays routed.
		boolean finished = true;
		subModeCursor.toFirst();
		while (subModeCursor.ok()) {
			mode = (SubViewMode) subModeCursor.current();
			if (mode.isActive()) {
				mode.setCoveredType(coveredType);
				mode.setLastHitInfo(getLastHitInfo());
				mode.internalMouseReleased(e, x, y);
				if (!mode.isFinished()) {
					finished = false;
				}
			}
			subModeCursor.next();
		}
		resetModes(finished);
	}

	/**
	 * Relays mouse click events to the contained submodes. 
	 */
	public void mouseClicked(MouseEvent e) {
		SubViewMode mode = null;
		double x = translateX(e.getX());
		double y = translateY(e.getY());
		int coveredType = getCoveredType(x, y);
		subModeCursor.toFirst();
		while (subModeCursor.ok()) {
			mode = (SubViewMode) subModeCursor.current();
			if (mode.isActive()) {
				mode.setCoveredType(coveredType);
				mode.setLastHitInfo(getLastHitInfo());
				mode.internalMouseClicked(e, x, y);
			}
			subModeCursor.next();
		}
	}

	/**
	 * Relays mouse drag events to the contained submodes. 
	 */
	public void mouseDragged(MouseEvent e) {
		SubViewMode mode = null;
		double x = translateX(e.getX());
		double y = translateY(e.getY());
		int coveredType = getCoveredType(x, y);
		subModeCursor.toFirst();
		while (subModeCursor.ok()) {
			mode = (SubViewMode) subModeCursor.current();
			if (mode.isActive()) {
				mode.setCoveredType(coveredType);
				mode.setLastHitInfo(getLastHitInfo());
				mode.internalMouseDragged(e, x, y);
			}
			subModeCursor.next();
		}
	}

	/**
	 * Relays mouse move events to the contained submodes. 
	 */
	public void mouseMoved(MouseEvent e) {
		SubViewMode mode = null;
		double x = translateX(e.getX());
		double y = translateY(e.getY());
		int coveredType = getCoveredType(x, y);
		subModeCursor.toFirst();
		while (subModeCursor.ok()) {
			mode = (SubViewMode) subModeCursor.current();
			if (mode.isActive()) {
				mode.setCoveredType(coveredType);
				mode.setLastHitInfo(getLastHitInfo());
				mode.internalMouseMoved(e, x, y);
			}
			subModeCursor.next();
		}
	}

	/**
	 * This method determines the object under the mouse at a given 
	 * position in world coordinates. Types: 0 = background, 1 = node,
	 * 2 = selected node, 3 = bend, 4 = selected bend, 5 = edge,
	 * 6 = selected edge, 7 = node label, 8 = edge label,
	 * 9 = hot spot of a selected node, 10 = port.
	 */
	private int getCoveredType(double x, double y) {
		HitInfo hinfo = getHitInfo(x, y);
		Graph2D graph = getGraph2D();
		int pressType = SubViewMode.PAPER_PRESS;
		NodeCursor c = graph.nodes();
		while (c.ok()) {
			NodeRealizer r = graph.getRealizer(c.node());
			// A hot spot return of 8 is treated as no hit; any other value on a selected node
			// marks a hot spot press.
			if (r.isSelected() && r.hotSpotHit(x, y) != 8) {
				pressType = SubViewMode.HOTSPOT_PRESS;
			}
			c.next();
		}
		Port pressedPort = hinfo.getHitPort();
		if (pressedPort != null) {
			pressType = SubViewMode.PORT_PRESS;
		}
		Node pressedNode = hinfo.getHitNode();
		if (pressedNode != null) {
			if (graph.isSelected(pressedNode)) {
				pressType = SubViewMode.SELECTED_NODE_PRESS;
			} else {
				pressType = SubViewMode.NODE_PRESS;
			}
		}
		Bend pressedBend = hinfo.getHitBend();
		if (pressedBend != null) {
			if (pressedBend.isSelected()) {
				pressType = SubViewMode.SELECTED_BEND_PRESS;
			} else {
				pressType = SubViewMode.BEND_PRESS;
			}
		}
		Edge pressedEdge = hinfo.getHitEdge();
		if (pressedEdge != null) {
			if (graph.isSelected(pressedEdge)) {
				pressType = SubViewMode.SELECTED_EDGE_PRESS;
			} else {
				pressType = SubViewMode.EDGE_PRESS;
			}
		}
		if (hinfo.getHitNodeLabel() != null) {
			pressType = SubViewMode.NODE_LABEL_PRESS;
		}
		if (hinfo.getHitEdgeLabel() != null) {
			pressType = SubViewMode.EDGE_LABEL_PRESS;
		}
		return pressType;
	}

	/**
	 * Resets the submodes to active state.
	 */
	private void resetModes(boolean finished) {
		// Reactivates every submode, including those that turned themselves off during the
		// gesture.
		if (finished) {
			subModeCursor.toFirst();
			while (subModeCursor.ok()) {
				SubViewMode m = (SubViewMode) subModeCursor.current();
				m.setActive(true);
				subModeCursor.next();
			}
		}
	}

	/**
	 * Adds a listener for property changes.
	 */
	public void addPropertyChangeListener(String property,
			PropertyChangeListener pcl) {
		// Registers only with submodes already added; submodes added later do not get this
		// listener.
		subModeCursor.toFirst();
		while (subModeCursor.ok()) {
			SubViewMode mode = (SubViewMode) subModeCursor.current();
			mode.addPropertyChangeListener(property, pcl);
			subModeCursor.next();
		}
	}
}
