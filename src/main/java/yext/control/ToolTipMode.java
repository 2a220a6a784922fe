package yext.control;

import y.base.Edge;
import y.base.Node;
import y.view.EdgeRealizer;
import y.view.HitInfo;

/**
 * Mode that displays different tooltips for nodes and edges.
 */
public class ToolTipMode extends SubViewMode 
{
	/**
	 * Blocks all actions except tooltips.
	 */
	public void mousePressedLeft(double x, double y) {
		setActive(false);		
	}

	/**
	 * Blocks all actions except tooltips.
	 */	
	public void mouseShiftPressedLeft(double x, double y) {
		setActive(false);		
	}

	/**
	 * Shows a tooltip for the nodes and edges.
	 */	
	public void mouseMoved(double x, double y) 
	{
		String tipText = null;
		HitInfo hitInfo = this.getLastHitInfo();
		// A node takes precedence over an edge hit at the same point.
		if (hitInfo.getHitNode() != null) {
			tipText = getNodeTip(hitInfo.getHitNode());
		}
		else if (hitInfo.getHitEdge() != null) {
			tipText = getEdgeTip(hitInfo.getHitEdge());
		}	
    	// now set the text; with none, the tooltip of the last item is cleared
		if (tipText != null && !tipText.equals("")) {
			view.setToolTipText(tipText);
		} else {
			view.setToolTipText(null);
		}
	}

	/**
	 * Retrieve the text of the tooltip for node v.
	 * This is actually the node's label.
	 * @param v the node to retrieve the label from
	 */
	protected String getNodeTip(Node v) 
	{
		// The label text may be empty, and mouseMoved then sets no tooltip.
		return getGraph2D().getLabelText(v);
	}

	/**
	 * Retrieve the text of tooltip for edge e.
	 * For simplicity it retrieves just the text of the first edge label.
	 * If there are multiple labels, extend this method.
	 * @param e the edge to retrieve the label from.
	 */
	protected String getEdgeTip(Edge e) 
	{
		EdgeRealizer er = getGraph2D().getRealizer(e);
		if (er.labelCount() > 0) {
			// Only the first label is read.
			return er.getLabel(0).getText();
		}
		else {
			return null;
		}
	}
}
