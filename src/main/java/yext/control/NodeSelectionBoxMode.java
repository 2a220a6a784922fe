package yext.control;

import java.awt.Rectangle;

import y.view.Graph2D;

/**
 * Selects nodes and edges that intersect with the active selection area.
 * 
 */
public class NodeSelectionBoxMode extends AbstractSelectionBoxMode
{

    /**
     * Instantiates a new instance of this class.
     */
    public NodeSelectionBoxMode()
    {
    	// empty block
    }


    public void mousePressedLeft(double x, double y) 
    {
        if (getCoveredType() == SubViewMode.PAPER_PRESS)
        {
	    super.mousePressedLeft( x,y);
        }
        else
        {
            setActive(false); 
        }
    }

    protected void selectionBoxAction( Rectangle sb, boolean shiftMode )
    {
        Graph2D g = getGraph2D();
        if (!shiftMode)
        {
            // Without shift the old selection is cleared first; with shift the box content is
            // added to it.
            g.unselectAll();
            g.selectBoxContent( sb );
        } else
        {
            g.selectBoxContent( sb );
        }
        g.updateViews();
    }

}
