/*
 * Drags the port where an edge meets a node and snaps it to that node's nearest port candidate. A
 * press on a port finds the end node it belongs to, fetches that node's candidates at the view's
 * grid spacing, shows them through a PortDrawable and selects edge and node. Drags move the port
 * offsets; release snaps, fires a "Layout" property change, deselects the node and removes the
 * drawable.
 */
package yext.control;

import java.awt.Cursor;

import y.base.YCursor;
import y.base.YList;
import y.geom.YPoint;
import y.view.EdgeRealizer;
import y.view.HitInfo;
import y.view.NodeRealizer;
import y.view.Port;

/**
 * Moves a <code>Port</code>. 
 * 
 */
public class MovePortMode extends SubViewMode 
{
    double lastX, lastY;
    Port port;
    PortDrawable drawable;
    YList candidates;
    NodeRealizer vr;

    public void mousePressedLeft(double x, double y )
    {
        if( getCoveredType() != SubViewMode.PORT_PRESS )
        {
            // User did not click the port ! 
            setActive( false );
            return;
        }
        HitInfo info = getLastHitInfo();
        if( info.hasHitPorts() )
        {
            this.port = info.getHitPort();
            lastX = x; lastY = y;
            EdgeRealizer er = port.getOwner();
            // Identity decides the end: any port that is not the source port is treated as the
            // target port.
            if( this.port == er.getSourcePort() )
                vr = er.getSourceRealizer();
            else
                vr = er.getTargetRealizer();
            // Without a positive grid resolution, candidates are spaced at 20.
            double gr = view.getGridResolution();
            if( gr <= 0.0 )
                gr = 20.0;
            candidates = vr.getPortCandidates( gr );
            drawable = new PortDrawable( candidates );
            
            getGraph2D().addDrawable( drawable );
        
            er.setSelected( true );
            vr.setSelected( true );
            view.setDrawingMode( 1 );
            view.setViewCursor(Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR ) );
        }
    }

    public void mouseDraggedLeft(double x, double y) 
    {
        double xoff = port.getOffsetX();
        double yoff = port.getOffsetY();
        double dx = x - lastX;
        double dy = y - lastY;
        lastX = x; lastY = y;

        port.setOffsets(xoff+dx, yoff+dy);
        view.updateView();
    }

    public void mouseReleasedLeft(double x, double y) 
    {
        if( candidates != null )
        {
            // The port's absolute position on the node is compared with each candidate; strict
            // less-than keeps the first of equal distances.
            YPoint newPos = new YPoint( port.getX(vr), port.getY(vr) );
            double minDist = Double.MAX_VALUE;
            YPoint closest = null;
            YCursor cu = candidates.cursor();
            while( cu.ok())
            {
                YPoint p = (YPoint)cu.current();
                double dist = YPoint.distance( newPos, p );
                if( dist < minDist )
                {
                    minDist = dist;
                    closest = p;
                }
                cu.next();
            }
            if( closest != null )
            {
                // Offsets are relative to the node center: a candidate at (130,80) on a node
                // centered at (100,100) gives offsets (30,-20).
                port.setOffsets( closest.getX()-vr.getCenterX(), 
                                 closest.getY()-vr.getCenterY());
                portMoved();
            }
        }
        vr.setSelected( false );
        view.setViewCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ) );
        view.setDrawingMode( 0 );
        getGraph2D().removeDrawable( drawable);
        getGraph2D().updateViews();
    }

    protected void portMoved()
    {
        // Fired only when a candidate was chosen, with null as old value and the moved port as new
        // value.
        firePropertyChange( "Layout", null, port );
    }

}
