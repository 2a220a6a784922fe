package yext.control;

import y.layout.DefaultNodeLayout;

/**
 * Creates a new node via clicking on empty canvas.
 * 
 */
public class NodeCreationMode extends SubViewMode
{
    private FeatureFactory ffac = new DefaultFeatureFactory();

    /**
     * Instantiates a new instance of this class.
     */
    public NodeCreationMode()
    {	
        // empty block
    }

    /**
     * Instantiates a new instance of this class.
     */
    public NodeCreationMode( FeatureFactory _ffac )
    {	
        this.setFeatureFactory( _ffac );
    }

    /**
     * Sets a <code>FeatureFactory</code> for instantiating new nodes and edges.
     */
    public void setFeatureFactory( FeatureFactory _ffac )
    {
        ffac = _ffac;
    }


    public void mousePressedLeft(double x, double y) 
    {
        if (getCoveredType() == SubViewMode.PAPER_PRESS)
        {
            //nothing is being done here
        }
        else 
        {
            setActive(false); 
        }
    }

    public void mouseDraggedLeft(double x, double y) 
    {
        // Dragging cancels creation, so only a click without movement on paper makes a node.
        setActive(false);
    }

    public void mouseReleasedLeft(double x, double y) 
    {
        // create node
        DefaultNodeLayout nl = new DefaultNodeLayout();
        // The layout location is the upper-left corner, so subtracting half of the 20x20 size puts
        // the node centre on the snapped click point.
        nl.setLocation( getGridX(x) - 10, getGridY(y) -10 ); // Nodecenter !
        nl.setSize( 20, 20 );
        ffac.createNode( getGraph2D(), nl );
        
        getGraph2D().updateViews();
        setFinished( true );	
    }
}
