package yext.control;

/**
 * A Mode to select single nodes.
 */
public class NodeSelectionMode extends SubViewMode 
{
	/**
	 * Blocks all actions except the node selection.
	 */
	public void mousePressedLeft(double x, double y) 
	{
		// Any press that is not on a node deactivates this mode for the gesture, so presses on
		// paper, edges or bends are left to other modes.
		if (getCoveredType()!=SubViewMode.NODE_PRESS && 
			getCoveredType()!=SubViewMode.SELECTED_NODE_PRESS)
		{
			setActive(false);
		}
	}

	/**
	 * Blocks all actions except the node selection.
	 */
	public void mouseShiftPressedLeft(double x, double y) 
	{
		if (getCoveredType()!=SubViewMode.NODE_PRESS && 
		 getCoveredType()!=SubViewMode.SELECTED_NODE_PRESS)
		{
			setActive(false);
		}
	}
	
	/**
	 * Clicking on the paper clears the selection if edges are selected.
	 */
	public void mouseClicked(double x, double y)
	{
		if (getCoveredType() == SubViewMode.PAPER_PRESS)
		{
			// Only an edge selection is cleared here; a paper click with only nodes selected keeps
			// them selected.
			if (getGraph2D().selectedEdges().ok())
			{
				getGraph2D().unselectAll();
			}
			// The views are refreshed on every paper click, whether or not the selection changed.
			getGraph2D().updateViews();
		}
	}

	/**
	 * This Mode is cancelled by dragging.
	 */
	public void mouseDraggedLeft(double x, double y) 
	{
		setActive(false);
	}

	/**
	 * Select a single node or deselect all others.
	 */
	public void mouseReleasedLeft(double x, double y) 
	{
		if (getCoveredType() == SubViewMode.NODE_PRESS)
		{
			getGraph2D().unselectAll();
			getGraph2D().setSelected(getLastHitInfo().getHitNode(),true);
			getGraph2D().updateViews();
		}
		if (getCoveredType() == SubViewMode.SELECTED_NODE_PRESS)
		{
			// With several nodes selected, the release narrows the selection to the hit node; if
			// that node is the only one selected, it is deselected instead.
			if (getGraph2D().selectedNodes().size() > 1)
			{
				getGraph2D().unselectAll();
				getGraph2D().setSelected(getLastHitInfo().getHitNode(),true);
			}else
			{
				getGraph2D().unselectAll();	
			}
			getGraph2D().updateViews();
		}
	}

	/**
	 * Select/deselect this node.
	 */
	public void mouseShiftReleasedLeft(double x, double y) 
	{
		// With Shift held, other selected nodes are kept and only the hit node is added or
		// removed.
		if (getCoveredType() == SubViewMode.NODE_PRESS)
		{
			getGraph2D().setSelected(getLastHitInfo().getHitNode(),true);
			getGraph2D().updateViews();
		}
		if (getCoveredType() == SubViewMode.SELECTED_NODE_PRESS)
		{
			getGraph2D().setSelected(getLastHitInfo().getHitNode(),false);
			getGraph2D().updateViews();
		}
	}
}
