/*
 * Pans a Graph2DView while the left button drags over empty paper. The press point is stored, and
 * each drag shifts the view center opposite to the pointer's offset from it, so the content
 * follows the mouse.
 */
package yext.control;

import java.awt.Cursor;
import java.awt.geom.Point2D;

import y.view.Graph2DView;

/**
 * Scrolls in the <code>Graph2DView</code> by dragging the paper.
 * 
 */
public class MovePaperMode extends SubViewMode
{
    private double orgX;
    private double orgY;
    
    /**
     * Creates an empty instance.
     */
    public MovePaperMode()
    {
        // empty block
    }
    
    /**
     * Integrates this instance into the specified
     * <code>Graph2DView</code>.
     */
    public MovePaperMode( Graph2DView view )
    {
        setActiveView( view );
    }

    public void mousePressedLeft( double x, double y )
    {
        // Presses on anything but paper deactivate this mode.
        if( getCoveredType() != SubViewMode.PAPER_PRESS )
        {
            setActive( false );
        }
        else
        {
            orgX = x;
            orgY = y;
        }
    }

    public void mouseDraggedLeft( double x, double y )
    {
        view.setViewCursor( Cursor.getPredefinedCursor(
            Cursor.MOVE_CURSOR ) );

        double dx = x - orgX;
        double dy = y - orgY;

        Point2D p = view.getCenter();
        // E.g. a drag 5 units right moves the center 5 units left, so the content shifts right.
        view.setCenter( p.getX() - dx, p.getY() - dy );

        view.updateView();
    }

    public void mouseReleasedLeft( double x, double y )
    {
        view.setViewCursor( Cursor.getPredefinedCursor(
            Cursor.DEFAULT_CURSOR ) );
    }
}
