/*
 * Builds an edge interactively. A press on an unselected node starts creation, and a zero-sized
 * dummy node then follows the grid-snapped pointer with a preview edge attached. Releases in empty
 * space append bends, and a release on a node hands the preview realizer to the FeatureFactory to
 * build the real edge. A right release removes the last bend or, when none is left, cancels. The
 * firePreEvent in startCreation is paired with firePostEvent on both finish and cancel.
 */
package yext.control;

import y.base.Edge;
import y.base.Node;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.NodeRealizer;
import y.view.ShapeNodeRealizer;

/**
 * A mode that allows to create edges interactively.
 */

public class EdgeCreationMode extends SubViewMode {

	public EdgeCreationMode() {
	}

	public EdgeCreationMode(FeatureFactory _ffac) {
		setFeatureFactory(_ffac);
	}

	public void setFeatureFactory(FeatureFactory _ffac) {
		ffac = _ffac;
	}

	/** Sets whether releasing outside a node appends a bend to the new edge. */
	public void allowBendCreation(boolean allow) {
		allowBendCreation = allow;
	}

	public boolean doAllowBendCreation() {
		return allowBendCreation;
	}

	/** Node that is connected with the other node. */
	private Node startNode;

	/** Dummy node to connect new edges. */
	private Node dummyNode;

	/** The new edge shown on the screen. */
	private Edge newEdge;

	private boolean firstTime = true;

	/**
	 * True while the preview is a self-loop on the start node instead of an edge to the dummy
	 * node.
	 */
	private boolean selfLoopMode = false;
	private boolean usingDummy = false;
	private boolean allowBendCreation = true;
	private boolean creationStarted = false;
	/**
	 * Records whether the last pointer position was inside the start node, so the preview changes
	 * only on entering or leaving it.
	 */
	private boolean wasInsideStartNode;

	/** 
	 * Whether the pointer has left the start node since the creation
	 * started.
	 */
	private boolean hasQuitNode = false;

	private FeatureFactory ffac = new DefaultFeatureFactory();

	public void mousePressedLeft(double x, double y) {
		// Once creation runs, later presses are ignored, so the clicks that add bends do not
		// restart it.
		if (creationStarted) {
			return;
		}
		// Only a press on an unselected node starts an edge; any other press drops the mode from
		// this gesture.
		if (getCoveredType() != SubViewMode.NODE_PRESS) {
			setActive(false);
		} else {
			mousePressedLeft(x, y, false);
		}
	}

	public void mouseShiftPressedLeft(double x, double y) {
		if (creationStarted) {
			return;
		}
		if (getCoveredType() != SubViewMode.NODE_PRESS) {
			setActive(false);
		} else {
			mousePressedLeft(x, y, true);
		}
	}

	void mousePressedLeft(double x, double y, boolean shiftDown) {
		startCreation(x, y, shiftDown);
	}

	private void initDummyNode(double x, double y) {
		ShapeNodeRealizer snr = new ShapeNodeRealizer();
		snr.setSize(0, 0);
		snr.setCenter(x, y);
		snr.setShapeType((byte) 0);
		dummyNode = getGraph2D().createNode(snr);
	}

	public void mouseReleasedRight(double x, double y) {
		if (!creationStarted) {
			return;
		}
		Graph2D graph = getGraph2D();
		EdgeRealizer newR = graph.getRealizer(newEdge);
		int bcount = newR.bendCount();
		// With two appended bends and a minimum of zero, two right releases remove them and a
		// third cancels.
		if (bcount > newR.getMinBendCount()) {
			newR.removeBend(newR.getBend(bcount - 1));
			view.updateView();
		} else {
			// The preview edge goes first: as a self-loop it does not end at the dummy node.
			graph.removeEdge(newEdge);
			graph.removeNode(dummyNode);
			usingDummy = false;
			graph.setLayerAll((byte) 0);
			view.setDrawingMode(0);
			graph.updateViews();
			graph.firePostEvent();
			creationStarted = false;
			setFinished(true);
		}
	}

	public void mouseShiftReleasedLeft(double x, double y) {
		mouseReleasedLeft(x, y, true);
	}

	public void mouseReleasedLeft(double x, double y) {
		mouseReleasedLeft(x, y, false);
	}

	void mouseReleasedLeft(double x, double y, boolean shiftDown) {
		x = getGridX(x);
		y = getGridY(y);

		Graph2D graph = getGraph2D();
		Node hitNode = graph.getHitInfo(x, y, false).getHitNode();
		EdgeRealizer newR = graph.getRealizer(newEdge);
		// A release on nothing, or on the dummy node under the pointer, keeps creation going.
		if (hitNode == null || hitNode == dummyNode) {
			// Released outside a node: add a bend
			if(allowBendCreation)
				newR.appendBend(x, y);
		} else {
			// The release that ends the starting press lands on the start node, and it must not
			// finish the edge before the pointer has left the node.
			if (hitNode == startNode && !hasQuitNode) {
				return;
			}
			if (usingDummy) {
				graph.removeNode(dummyNode);
			}
			usingDummy = false;
			// With shift, the target port is anchored at the release point, as an offset from the
			// hit node's centre.
			if (shiftDown) {
				double xOffset = x - graph.getCenterX(hitNode);
				double yOffset = y - graph.getCenterY(hitNode);
				newR.getTargetPort().setOffsets(xOffset, yOffset);
			}
			if (!selfLoopMode) {
				newR.setDirty();
				ffac.createEdge(graph, startNode, hitNode, newR);
			} else {
				// A self-loop preview is not attached to the dummy node, so it must be removed
				// here before the factory builds the loop.
				graph.removeEdge(newEdge);
				ffac.createEdge(graph, startNode, startNode, newR);
			}
			creationStarted = false;
			setFinished(true);
			graph.setLayerAll((byte) 0);
			view.setDrawingMode(0);
			graph.updateViews();
			graph.firePostEvent();
		}
	}

	public void mouseDraggedLeft(double x, double y) {
		if (!creationStarted) {
			return;
		}
		x = getGridX(x);
		y = getGridY(y);
		Graph2D graph = getGraph2D();
		Node hitNode = getHitInfo(x, y).getHitNode();
		EdgeRealizer newR = graph.getRealizer(newEdge);
		if (hitNode == startNode) {
			if (!wasInsideStartNode) {
				wasInsideStartNode = true;
				// Only a preview without extra bends turns into a self-loop; one with bends stays
				// attached to the dummy node.
				if (newR.bendCount() == newR.getMinBendCount()) {
					graph.removeEdge(newEdge);
					newEdge = graph.createEdge(startNode, startNode);
					selfLoopMode = true;
				}
			}
		} else {
			hasQuitNode = true;
			if (wasInsideStartNode) {
				wasInsideStartNode = false;
				if (selfLoopMode) {
					graph.removeEdge(newEdge);
					newEdge = graph.createEdge(startNode, dummyNode);
					selfLoopMode = false;
				}
			}
		}
		// The dummy node carries the loose end of the preview, so moving it draws the edge to the
		// pointer.
		graph.getRealizer(dummyNode).setCenter(x, y);
		edgeMoved(newEdge);
		view.updateView();
	}

	public void startCreation(double x, double y, boolean shiftDown) {
		creationStarted = true;
		setFinished(false);
		hasQuitNode = false;
		Graph2D graph = getGraph2D();
		graph.firePreEvent();
		startNode = getHitInfo(x, y).getHitNode();
		initDummyNode(x, y);
		selfLoopMode = false;
		newEdge = getGraph2D().createEdge(startNode, dummyNode);
		usingDummy = true;
		// All other elements move to layer 1 while the dummy node and preview stay on layer 0, and
		// finishing or cancelling puts every element back on layer 0.
		graph.setLayerAll((byte) 1);
		graph.getRealizer(dummyNode).setLayer((byte) 0);
		graph.getRealizer(newEdge).setLayer((byte) 0);
		view.setDrawingMode(3);

		wasInsideStartNode = false;
		firstTime = false;
		if (shiftDown) {
			NodeRealizer snr = graph.getRealizer(startNode);
			// With the press snapped to 110,50 on a node centred at 100,50, the offsets are 10,0.
			double xOffset = getGridX(x) - snr.getCenterX();
			double yOffset = getGridY(y) - snr.getCenterY();
			graph.getRealizer(newEdge).getSourcePort().setOffsets(xOffset,
					yOffset);
		}
	}

	public void mouseMoved(double x, double y) {
		// Moving with no button held also drives the preview, because the button is up between the
		// clicks that add bends.
		mouseDraggedLeft(x, y);
	}

	/**
	 * Called each time an edge moves (i.e. dummy node is moved).
	 * Subclasses may override this to highlight the source / target node.
	 */
	public void edgeMoved(Edge edge) {
	}

	protected void edgeCreated(Edge edge) {
	}
}
