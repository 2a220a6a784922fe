/*
 * Moves all selected nodes and bends together by left-dragging, with coordinates snapped to the
 * grid. A press, with or without shift, on a selected node or bend records the press point, takes
 * cursors over the selection and backs up the realizers. Each drag moves the set by the snapped
 * step since the previous event, and release reports the total displacement through a "Layout"
 * property change.
 */
package yext.control;

import java.awt.Cursor;

import y.base.NodeCursor;
import y.view.BendCursor;
import y.view.Graph2D;
import y.view.NodeRealizer;

/**
 * Moves a selection of nodes and bends.
 * 
 */
public class MoveSelectionMode extends SubViewMode
{
    private double xpress, ypress, oldX, oldY;
    /**
     * Set by initAction so only the first drag of a gesture may snap a lone selected item.
     */
    private boolean firstTime;
    
    private NodeCursor selectedNodes;
    private BendCursor selectedBends;
    
    /**
     * Instantiates a new instance of this class.
     */
    public MoveSelectionMode()
    {
        // empty block
    }

    public void mousePressedLeft(double x, double y)
    {
        if (getCoveredType() != SubViewMode.SELECTED_NODE_PRESS &&
            getCoveredType() != SubViewMode.SELECTED_BEND_PRESS)
        {
            setActive(false); 
        }
        else
        {
            initAction(x, y);
        }
    }
    
    public void mouseShiftPressedLeft(double x, double y)
    {
        if (getCoveredType() != SubViewMode.SELECTED_NODE_PRESS &&
            getCoveredType() != SubViewMode.SELECTED_BEND_PRESS)
        {
            setActive(false); 
        }
        else
        {
            initAction(x, y);
        }
    }

    public void mouseReleasedLeft(double x, double y) 
    {
        // The release point is snapped so the reported displacement is in grid coordinates.
        x = getGridX(x); y = getGridY(y);
        Graph2D g = getGraph2D();
        view.updateWorldRect();
        view.setDrawingMode( 0 );
        selectionMovedAction( x-xpress, y-ypress, x, y );
        view.setViewCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ) );
        g.updateViews();
    }

    public void mouseDraggedLeft(double x, double y) 
    {
       	x = getGridX(x);
        y = getGridY(y);
        Graph2D g = getGraph2D();
        
        // With exactly one selected node or bend in grid mode, the first drag places it on the
        // snapped pointer instead of moving it by a delta, so it starts on a grid point.
        if( firstTime 
            && isSelectionSingleton()
            && isGridMode() )
        {
            // snap node to grid at begin of move
            if( selectedNodes.ok())
            {
                NodeRealizer r = g.getRealizer( selectedNodes.node());
                r.setCenter( x, y );
            }
            if( selectedBends.ok())
            {
                selectedBends.bend().setLocation( x, y );
            }
		    firstTime = false;
    		oldX = x;
    		oldY = y;
        } else {
    	    // Every stored point is snapped before subtracting, so the step is a difference of
    	    // snapped positions.
    	    xpress = getGridX(xpress); ypress = getGridY(ypress);
            oldX = getGridX(oldX); oldY = getGridY(oldY);
            x = getGridX(x); y = getGridY(y);
            double dx = x - oldX;
            double dy = y - oldY;
            oldX = x;
            oldY = y;
        	// Uses the cursors taken at press time, so the moved set is the selection as it was
        	// then.
        	getGraph2D().moveBends(selectedBends, dx, dy);
            getGraph2D().moveNodes(selectedNodes, dx, dy);
        }
        selectionOnMove( x-xpress, y-ypress, x, y );
        view.updateView();
    }

    public void mouseMoved( double x, double y )
    {
    	Graph2D g = getGraph2D();
    	NodeCursor nc = g.selectedNodes();
    	while( nc.ok() )
    	{
    	    NodeRealizer r = g.getRealizer(nc.node());
            // Sets the move cursor over a selected node; otherwise the cursor is left as it is.
            if( r.contains( x, y ))
            {
                view.setViewCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR ) );
            	return;
            }
    	    nc.next();
        }
    }
    
    protected void selectionOnMove( double dx, double dy, double x, double y )
    {
    }
    
    protected void selectionMovedAction( double dx, double dy, double x, double y )
    {
        firePropertyChange( "Layout", null, null );
    }

	void initAction(double x, double y)
	{
		firstTime = true;
		oldX = xpress = x; oldY = ypress = y;
		view.updateView();
		view.setDrawingMode( 1 );
		view.setViewCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR ) );
		
		selectedNodes = getGraph2D().selectedNodes();
		selectedBends = getGraph2D().selectedBends();
		getGraph2D().backupRealizers();
	}
	
    private boolean isSelectionSingleton()
    {
        // Sums both sizes, so a lone node or a lone bend counts, but not one of each.
        return selectedBends.size() + selectedNodes.size() == 1;
    }
}
