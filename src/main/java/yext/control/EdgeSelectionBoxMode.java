/*
 * Lets the user drag a box from the background and, on release, selects every edge whose realizer
 * intersects it. With shift the edges are added to the selection; otherwise they replace it.
 */
package yext.control;

import java.awt.Rectangle;

import y.base.EdgeCursor;
import y.view.Graph2D;

/**
 * Mode that draws a selection box to select edges. 
 */
public class EdgeSelectionBoxMode extends AbstractSelectionBoxMode{
	
	public void mousePressedLeft(double x,	double y){
		// Presses on any graph element leave the gesture to other modes.
		if (getCoveredType() == SubViewMode.PAPER_PRESS) {
			super.mousePressedLeft(x,y);
		}
		else{
			setActive(false);
		}
	}
		
	protected void selectionBoxAction(Rectangle sb, boolean shiftMode){
		Graph2D g = getGraph2D();
		if (!shiftMode) g.unselectAll();
		EdgeCursor ec = g.edges();
		while (ec.ok()){
			if (g.getRealizer(ec.edge()).intersects(sb)) g.setSelected(ec.edge(),true);
			ec.next();
		} 
		g.updateViews();
	}
}
