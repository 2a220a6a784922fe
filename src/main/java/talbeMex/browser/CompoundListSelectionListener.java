/*
 * Finishes a selection in a compound list by selecting that compound's node in the pathway view
 * and moving the view to centre on it at zoom 1.0. All other graph elements are unselected first,
 * and compounds that the view does not draw are ignored.
 */
package talbeMex.browser;

import java.awt.geom.Point2D;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import y.base.Node;
import y.geom.YPoint;
import y.view.Graph2DView;

import talbeMex.base.Compound;
import talbeMex.viewer.PathwayView;

/** click listener for the compound list */
public class CompoundListSelectionListener implements ListSelectionListener {
	private PathwayView view;
	
	/** Constructor */
	public CompoundListSelectionListener(PathwayView v) {
		view = v;
	}

	/** zooms into the selected compound */
	public void valueChanged(ListSelectionEvent e) {
		// Events fired while the user is still changing the selection are skipped, so the view
		// moves once per final selection.
		if (e.getValueIsAdjusting()) return;
		JList list = (JList)e.getSource();
		if (!list.isSelectionEmpty()) {
			Compound compound	= (Compound)list.getSelectedValue();
			// A compound that is not drawn has no representation, and returning here keeps the
			// later getNode call from running on null.
			if (view.getRepresentation(compound) == null)
				return;
			view.getGraph2D().unselectAll();
			view.setSelected(compound, true);
			Node v 	= view.getRepresentation(compound).getNode();
			YPoint p 	= view.getGraph2D().getCenter(v);
			double zoom	= view.getZoom();
			double newZoom	= 1.0;
			Point2D pc 	= view.getCenter();
			animatedZoom(view, zoom, newZoom, new YPoint(pc.getX(),pc.getY()), p);
		}
	}

	/** jumps directly to the new zoom and center; the old values are not used */
	private static void animatedZoom(Graph2DView view, double oldZoom, double newZoom, YPoint oldCenter, YPoint newCenter) {
		view.setZoom(newZoom);
		view.setCenter(newCenter.getX(),newCenter.getY());
		view.updateView();
	}
}
