package yext.control;

import javax.swing.JPopupMenu;

import y.base.Edge;
import y.base.Node;
import y.view.Bend;
import y.view.EdgeLabel;
import y.view.Graph2D;

/**
 * Interface to manufacture popup menus for different graph elements 
 * which are used by the PopupMenuMode
 */
public interface PopupMenuFactory 
{
	/**
	 * Option to set the graph for which the menus should be created.
	 * The references to the elements of this graph can then
	 * be stored within the created menus.
	 */
	void setGraph2D(Graph2D g2d); 
	
	/**
	 * Creates a popup menu for this node.
	 * @return a popup menu, if none is created, this method should
	 * return null
	 * @param v <code>Node</code> for which the menu is created
	 */
	JPopupMenu getNodePopup(Node v);
	
	/**
	 * Creates a popup menu for this bend.
	 * @return a popup menu, if none is created, this method should
	 * return null
	 * @param v <code>Bend</code> for which the menu is created
	 */
	JPopupMenu getBendPopup(Bend v);
	
	/**
	 * Creates a popup menu for this edge.
	 * @return a popup menu, if none is created, this method should
	 * return null
	 * @param v <code>Edge</code> for which the menu is created
	 */
	JPopupMenu getEdgePopup(Edge v);
	
	/**
	 * Creates a popup menu for right clicking at this position on the
	 * paper.
	 * @param _x the x coord of the right click
	 * @param _y the y coord of the right click
	 * @return a popup menu, if none is created, this method should
	 * return null
	 */
	JPopupMenu getPaperPopup(double _x, double _y);
	
	/**
	 * Creates a popup menu for right clicking on a selection.
	 * @param _x the x coord of the right click
	 * @param _y the y coord of the right click
	 * @return a popup menu, if none is created, this method should
	 * return null
	 */
	JPopupMenu getSelectionPopup(double _x, double _y);
	
	/**
	 * Creates a popup menu for this edge label.
	 * @return a popup menu, if none is created, this method should
	 * return null
	 * @param v <code>EdgeLabel</code> for which the menu is created
	 */
	JPopupMenu getEdgeLabelPopup(EdgeLabel v);
}
