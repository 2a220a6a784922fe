/*
 * Resizes every selected node by dragging a hot spot of one of them. The press takes the first
 * selected node whose hot spot is under the pointer, remembers it and the hot spot type, sets the
 * matching resize cursor and backs up the realizers. Each drag turns the mouse step into width and
 * height changes chosen by the hot spot type and applies them to all selected nodes, moving each
 * by half its size change in the drag direction.
 */
package yext.control;

import java.awt.Cursor;

import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;
import y.view.NodeRealizer;

/**
 * Resizes all selected nodes.
 * 
 */
public class NodeResizeMode extends SubViewMode
{
    /**
     * The previous drag point, advanced only when the active node is handled.
     */
    double lastX, lastY;
    byte hotSpotType;
    double originalWidth, originalHeight;
    boolean firstTime;
    Node activeNode;

    /**
     * Instantiates a new instance of this class.
     */
    public NodeResizeMode()
    {
        // empty block
    }

    public void mousePressedLeft(double x, double y)
    {
        if (getCoveredType() != SubViewMode.HOTSPOT_PRESS)
        {
            setActive(false);
            return;
        }

        Graph2D g = getGraph2D();
        NodeCursor c = g.nodes();

        // Nodes are visited in graph order and the first selected one with a hot spot hit wins.
        for (; c.ok(); c.next())
        {
            NodeRealizer r = g.getRealizer(c.node());
            if (!r.isSelected()) {continue;}
            // 8: no hot spot hit
            if( r.hotSpotHit(x,y) == 8) { continue; }
            activeNode = c.node();
            hotSpotType = r.hotSpotHit( x, y );
            lastX = x;
            lastY = y;
            setCursor( hotSpotType );
            view.setDrawingMode( 1 );
            g.backupRealizers();
            break;
        }
    }

    public void mouseDraggedLeft(double x, double y)
    {
        Graph2D g = getGraph2D();
        double dw = x - lastX;
        double dh = y - lastY;
        // Signs keep the raw drag direction before the switch flips the size changes; they set the
        // direction of the half-change move.
        double dxSign = (dw > 0) ? 1 : -1;
        double dySign = (dh > 0) ? 1 : -1;

        // Dragging a top or left handle outward grows the node, so those deltas are negated; side
        // handles zero the other axis's change and move.
        switch (hotSpotType)
        {
            case 0: // top left
                dw = -dw;
                dh = -dh;
                break;
            case 1: // top
                dw = 0;
                dxSign = 0;
                dh = -dh;
                break;
            case 2: // top right
                dh = -dh;
                break;
            case 3: // bottom left
                dw = -dw;
                break;
            case 4: // bottom
                dw = 0;
                dxSign = 0;
                break;
            case 6: // left
                dw = -dw;
                dh = 0;
                dySign = 0;
                break;
            case 7: // right
                dh = 0;
                dySign = 0;
                break;
            case 5: // bottom right
                break;
   
        }
                                                                
        for (NodeCursor c = g.selectedNodes(); c.ok(); c.next())
        {
            NodeRealizer vr = g.getRealizer(c.node());
            double w = vr.getWidth();
            double h = vr.getHeight();

            // Sizes never drop below 1: width 5 with dw of -10 gives 1, so the move is |1-5|/2 = 2
            // rather than 5.
            w = (w + dw < 1) ? 1 : w + dw;
            h = (h + dh < 1) ? 1 : h + dh;
            // Example bottom-right: a drag of (+6,+4) grows a 40x20 node to 46x24 and moves it by
            // (3,2).
            double vdw = Math.abs(w - vr.getWidth()) * dxSign / 2;
            double vdh = Math.abs(h - vr.getHeight()) * dySign / 2;
            vr.moveBy(vdw, vdh);
            vr.setSize(w, h);
            // The step is used up only when the active node is among the selected nodes.
            if (c.node() == activeNode)
            {
                lastX = x;
                lastY = y;
            }
        }
        view.updateView();
    }

    public void mouseReleasedLeft(double x, double y)
    {
        view.setDrawingMode( 0 );
        view.setViewCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ) );
        getGraph2D().updateViews();
    }


    public void mouseMoved( double x, double y )
    {
        Graph2D g = getGraph2D();
        if( getGraph2D().selectedNodes() == null ) return;
        for (NodeCursor nc = g.selectedNodes(); nc.ok(); nc.next())
        {
            Node v = nc.node();
            NodeRealizer nr = g.getRealizer(v);
            // The first selected node with a hot spot under the pointer sets the cursor; otherwise
            // it stays unchanged.
            if( nr.hotSpotHit(x,y) != 8)
            {
                view.setViewCursor(getCursor( nr.hotSpotHit( x,y )));
                return;
            }
        }
    }

    /**
     * Codes 0 to 7 map to the matching compass resize cursor; any other code, such as 8, yields
     * the default cursor.
     */
    public static Cursor getCursor( byte hotSpotType)
    {
        switch (hotSpotType)
        {
            case 0 :
                return Cursor.getPredefinedCursor( Cursor.NW_RESIZE_CURSOR);
            case 1 :
                return Cursor.getPredefinedCursor( Cursor.N_RESIZE_CURSOR );
            case 2 :
                return Cursor.getPredefinedCursor( Cursor.NE_RESIZE_CURSOR);
            case 3 :
                return Cursor.getPredefinedCursor( Cursor.SW_RESIZE_CURSOR );
            case 4 :
                return Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR);
            case 5 :
                return Cursor.getPredefinedCursor( Cursor.SE_RESIZE_CURSOR );
            case 6 :
                return Cursor.getPredefinedCursor( Cursor.W_RESIZE_CURSOR );
            case 7 :
                return Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR);
            default :
                return Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR);
        }
    }
    
    private void setCursor( byte hotSpotType )
    {
        view.setViewCursor(  getCursor( hotSpotType ) );
    }
}
