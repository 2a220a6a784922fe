/*
 * Lets the user drag a node or edge label and, on release, snaps it to the nearest position its
 * label model offers. A press on a label saves the label's model, asks that model for candidate
 * positions, switches the label to model 4 so drags can change its offset freely, and adds a black
 * outline per candidate to the graph as a drawable. Dragging shifts the offset by each mouse step;
 * release removes the outlines, picks the candidate whose center is nearest the label's center,
 * and restores the saved model with that candidate's parameter.
 */
package yext.control;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import y.base.Edge;
import y.base.Node;
import y.base.YCursor;
import y.base.YList;
import y.geom.YPoint;
import y.layout.EdgeLabelModel;
import y.layout.LabelCandidate;
import y.layout.NodeLabelModel;
import y.util.D;
import y.view.Drawable;
import y.view.EdgeLabel;
import y.view.Graph2D;
import y.view.HitInfo;
import y.view.NodeLabel;
import y.view.YLabel;

/**
 * Moves a node or edge label.
 * 
 */
public class MoveLabelMode extends SubViewMode 
{
    /**
     * xpress/ypress keep the press point for the total move given to selectionMovedAction;
     * oldX/oldY keep the previous drag point so each drag adds only the latest step.
     */
    double xpress, ypress, oldX, oldY;
    YLabel label;
    boolean active;
    private YList candidates;
    private YList candidateRects;
    /**
     * The label's model before the press; release restores it, and a value of 4 turns snapping
     * off.
     */
    private byte oldModel;
    private boolean showRects = true;

    public void mousePressedLeft(double x, double y ) 
    {
        // A press anywhere but on a label deactivates this mode, so the drag and release handlers
        // only follow a label press.
        if( getCoveredType() != SubViewMode.NODE_LABEL_PRESS
            && getCoveredType() != SubViewMode.EDGE_LABEL_PRESS
          ){
            setActive( false );
            return;
        } 
    
        oldX = xpress = x;
        oldY = ypress = y;
        Graph2D g = getGraph2D();
        // Cleared so candidates from an earlier gesture are never reused when this press hits
        // neither label kind.
        candidates = null;
        candidateRects = null;
        HitInfo hi = getHitInfo( x, y );
        if( hi.getHitNodeLabel() != null )
        {
            NodeLabel nlabel = hi.getHitNodeLabel();
            Node labelNode = nlabel.getNode();
            oldModel = nlabel.getModel();
          
            NodeLabelModel oldNodeLabelModel = nlabel.getLabelModel();
            // Candidates are fetched before the model is changed, so they describe positions of
            // the original model.
            candidates = oldNodeLabelModel.getLabelCandidates( nlabel, g.getRealizer(labelNode));
            g.setSelected( labelNode, true); 
            nlabel.setModel( (byte) 4 );
            active = true;
            label = nlabel;
        }
        else if( hi.getHitEdgeLabel() != null )
        {
            EdgeLabel elabel = hi.getHitEdgeLabel(); 
            // Edge candidates need the edge realizer and both end node realizers; a label without
            // an owner gets no candidates but is still moved.
            if( elabel.getOwner() != null )
            {
                oldModel = elabel.getModel();
                Edge e = elabel.getEdge();
                EdgeLabelModel oldEdgeLabelModel = elabel.getLabelModel();
    
                    candidates = 
                    oldEdgeLabelModel.getLabelCandidates( elabel, 
                        g.getRealizer(e),
                        g.getRealizer(e.source()),
                        g.getRealizer(e.target()) 
                            );

                elabel.getOwner().setSelected(true);
            }
            else
            {
                D.bug( this, "elabel.getOwner == null" );
            }
            elabel.setModel( (byte) 4 );
            label = elabel;
            active = true;
        }
        // A label that already used model 4 is moved freely and stays where it is dropped.
        if( oldModel == 4 )
        {
            candidates = null;
        }
        if( candidates != null && showRects ) 
        {
            candidateRects = new YList();
            YCursor cu = candidates.cursor();
            while( cu.ok() )
            {
                CandidateBox box = new CandidateBox( (LabelCandidate)cu.current());
                candidateRects.add( box );
                getGraph2D().addDrawable( box );
                cu.next();
            }
        } 
        if( !active ) {
            setActive(false); 
        }
        view.updateView();
        view.setDrawingMode( 1 );
        view.setViewCursor(Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR ) );
    }

    public void mouseReleasedLeft( double x, double y ) 
    {
        if( candidateRects != null )
        {
            YCursor cu = candidateRects.cursor();
            while( cu.ok() )
            {
                getGraph2D().removeDrawable( (Drawable)cu.current() );
                cu.next();
            }
        }
        if( candidates != null )
        { 
            // Centers are compared, not corners: a label at (10,20) sized 40x10 has its center at
            // (30,25).
            YPoint newPos = label.getLocation();
            newPos = new YPoint( newPos.getX() + label.getWidth()/2.0,
                                 newPos.getY() + label.getHeight()/2.0);
            double minDist = Double.MAX_VALUE;
            LabelCandidate choosen = null;
            YCursor cu = candidates.cursor();
            while( cu.ok() )
            {
                LabelCandidate lc = (LabelCandidate)cu.current();
                YPoint cp = new YPoint( lc.getX()+lc.getWidth()/2.0, 
                                        lc.getY()+lc.getHeight()/2.0);
                double dist = YPoint.distance( newPos, cp );
                // Strict less-than keeps the first of several equally near candidates.
                if( dist < minDist )
                {
                    minDist = dist;
                    choosen = lc;
                }
                cu.next();
            }
            if( choosen != null )
            {
                // The chosen parameter belongs to the original model's candidates, so that model
                // is set back first.
                label.setModel( oldModel );
                label.setModelParameter( choosen.getModelParameter() );
            }
        }
        view.updateWorldRect();
        view.setDrawingMode( 0 );
        // Reports the total displacement since the press plus the release point; the hook is empty
        // here.
        selectionMovedAction( x-xpress, y-ypress, x, y );
        getGraph2D().updateViews();
    }
  
    public void mouseDraggedLeft( double x, double y ) 
    {
        double dx = x - oldX;
        double dy = y - oldY;
        oldX = x;
        oldY = y;
        // Adds only the step since the last event, since the offset is changed in place on every
        // drag.
        label.setOffset( label.getOffsetX() + dx,
                         label.getOffsetY() + dy );
        view.updateView();
    }

    protected void selectionMovedAction( double dx, double dy, double x, double y )
    {
    }


    /** 
     *  displays the possible Lable Candidates. 
     */
    class CandidateBox implements Drawable
    {
        /**
         * Filled from the candidate on each paint, so getBounds returns the last painted area and
         * an empty one before the first paint.
         */
        private Rectangle rect = new Rectangle();
        private LabelCandidate candidate;

        CandidateBox( LabelCandidate can )
        {
            candidate = can;
        }
    
        public void paint( Graphics2D g ) 
        {
            rect.setRect( candidate.getX(), candidate.getY(), 
                    candidate.getWidth(), candidate.getHeight());
            g.setColor( Color.black );
            g.draw( rect );
        }

        public void setCenter( double x, double y )
        {
        }

        public Rectangle getBounds() 
        {
            return rect;
        }
    }
}
