package yext.control;

import javax.swing.JPopupMenu;

import y.base.Edge;
import y.base.Node;
import y.view.Bend;
import y.view.EdgeLabel;
import y.view.Graph2D;

/**
 * Empty popup menu creator. No action
 *
 */
public class EmptyPopupMenuFactory implements PopupMenuFactory
{
    /**
     * Protected reference to the Graph2D.
     */
    protected Graph2D graph;


    /**
     * Constructor
     */
    public EmptyPopupMenuFactory()
    {
    }

    /**
     * Sets the Graph2D.
     * @param _graph The new graph to which this factory corresponds.
     * @see PopupMenuFactory#setGraph2D
     */
    public void setGraph2D( Graph2D _graph )
    {
        // The graph is kept for subclasses through the protected field; nothing in this class
        // reads it.
        graph = _graph;
    }

    /**
     * @see PopupMenuFactory#getNodePopup
     */
    public JPopupMenu getNodePopup( Node v )
    {
        // Returning null offers no menu for a node; every popup getter here does the same, so the
        // factory only stores the graph and never builds a menu.
        return null;
    }

    /**
     * @see PopupMenuFactory#getBendPopup
     */
    public JPopupMenu getBendPopup( Bend b )
    {
        return null;
    }

    /**
     * @see PopupMenuFactory#getEdgePopup
     */
    public JPopupMenu getEdgePopup( Edge e )
    {
        return null;
    }

    /**
     * @see PopupMenuFactory#getPaperPopup
     */
    public JPopupMenu getPaperPopup( double x, double y )
    {
        return null;
    }

    /**
     * @see PopupMenuFactory#getSelectionPopup
     */
    public JPopupMenu getSelectionPopup( double x, double y )
    {
        return null;
    }

    /**
     * @see PopupMenuFactory#getEdgeLabelPopup
     */
    public JPopupMenu getEdgeLabelPopup( EdgeLabel elabel )
    {
        return null;
    }
}
