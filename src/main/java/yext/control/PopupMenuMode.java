package yext.control;

import javax.swing.JPopupMenu;

import y.base.Edge;
import y.base.Node;
import y.view.Bend;
import y.view.EdgeLabel;
import y.view.HitInfo;

/**
 * PopupMenuMode. This Mode displays popup menus for different editor elements
 * upon mouse right click. This Mode is independent of the specific Menu 
 * Entries, which are defined by an injected PopupMenuFactory.
 */
public class PopupMenuMode extends SubViewMode 
{
	/**
	 * The PopupMenuFactory which is used to create the menus
	 * for different editor elements.
	 */
	private PopupMenuFactory pfac = new EmptyPopupMenuFactory();
	
	/**
	 * Constructor.
	 * Creates a PopupMenuMode without a PopupMenuFactory. 
	 * Popup menu events are caught but no menu elements are shown, 
	 * until a PopupMenuFactory is set.
	 */
	public PopupMenuMode()
	{
	}
	
	/**
	 * Constructor.
	 * Creates a PopupMenuMode with a PopupMenuFactory to show menus. 
	 * @param _ffac the PopupMenuFactory which creates the menus which 
	 * should be shown.
	 */
	public PopupMenuMode(PopupMenuFactory _ffac) 
	{
		setPopupMenuFactory(_ffac);
	}
	
	/** 
	 * Sets a new factory to create the menus for different editor elements. 
	 * @param _pfac the new PopupMenuFactory
	 */
	public void setPopupMenuFactory(PopupMenuFactory _pfac)
	{
		// The factory is called without a null check in mouseReleasedRight, so callers should pass
		// a non-null factory.
		pfac = _pfac;
	}
	
	/**
	 * This Mode will be canceled by left clicks.
	 */
	public void mousePressedLeft(double x, double y)
	{
		setActive(false);
	}
	
	/**
	 * This Mode will be canceled when starting to drag.
	 */
	public void mouseDraggedRight(double x, double y)
	{
		setActive(false);
	}
	
	/**
	 * Shows the menu upon a right click.
	 */
	public void mouseReleasedRight(double x, double y)
	{
		HitInfo hi = getLastHitInfo();
		JPopupMenu pm;
		// The graph is handed to the factory before every request, so the menus refer to the graph
		// that is currently shown.
		pfac.setGraph2D(getGraph2D());
		if (getCoveredType()==SubViewMode.PAPER_PRESS)
		{
			pm = pfac.getPaperPopup(x,y);
			// A null or empty menu shows nothing, and the method returns without any popup.
			if (pm != null && pm.getComponentCount() != 0)
			{
				view.showPopup(pm,x,y);
				return;
			}
		}else if (getCoveredType()==SubViewMode.SELECTED_NODE_PRESS || 
				  getCoveredType()==SubViewMode.SELECTED_BEND_PRESS ||
				  getCoveredType()==SubViewMode.SELECTED_EDGE_PRESS)
		{
			// A press on any selected element gets the selection menu instead of that element's
			// own menu.
			pm = pfac.getSelectionPopup(x,y);
			if (pm != null && pm.getComponentCount() != 0)
			{
				view.showPopup(pm,x,y);
				return;
			}
		}else
		{
			// Unselected elements are tried in the order node, bend, edge, edge label. Only the
			// first element hit is asked, so a node lying over an edge hides the edge menu.
			Node hitNode = hi.getHitNode();
			if (hitNode != null)
			{
				pm = pfac.getNodePopup(hitNode);
				if (pm != null && pm.getComponentCount() != 0)
				{
					view.showPopup(pm,x,y);
					return;
				}
			}
			else
			{
				Bend hitBend = hi.getHitBend();
				if (hitBend != null)
				{	
					pm = pfac.getBendPopup(hitBend);
					if (pm != null && pm.getComponentCount() != 0)
					{
						view.showPopup(pm,x,y);
						return;
					}			
				}else
				{
					Edge hitEdge = hi.getHitEdge();
					if (hitEdge != null)
					{
						pm = pfac.getEdgePopup(hitEdge);
						if (pm != null && pm.getComponentCount() != 0)
						{
							view.showPopup(pm,x,y);
							return;
						}
					}else
					{
						EdgeLabel hitEdgeLabel = hi.getHitEdgeLabel();
						if (hitEdgeLabel != null)
						{
							pm = pfac.getEdgeLabelPopup(hitEdgeLabel);
							if (pm != null && pm.getComponentCount() != 0)
							{
								view.showPopup(pm,x,y);
								return;
							}
						}
					}
				}
			}
		}
	}
}
