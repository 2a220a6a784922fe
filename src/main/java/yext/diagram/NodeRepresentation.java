/*
 * Draws a model entity as a single node in the diagram's Graph2D, using a copy of a prototype
 * realizer or one from createRealizer. init must run first, since it sets the diagram, subject,
 * realizer and node that the other methods use. Geometry is read and written through the realizer,
 * and getState/setState carry it as a NodeRepresentationState so a node disposed while hidden can
 * be rebuilt at the same place and size. adaptWidth and adaptHeight fit the node around its label
 * with fixed padding and lower bounds.
 */
package yext.diagram;

import y.base.Node;
import y.base.YCursor;
import y.base.YList;
import y.geom.YDimension;
import y.geom.YPoint;
import y.layout.DefaultNodeLayout;
import y.layout.NodeLayout;
import y.view.NodeLabel;
import y.view.NodeRealizer;

public class NodeRepresentation
  implements Representation
{
    protected Node node;
    protected Diagram diagram;
    protected NodeRealizer realizer;
    protected YList nodes;
    protected Object subject;
    /*
     * Layouting Constants
     */
    private static double vSpace = 10.0;
    /**
     * Padding added on each side of the label: hSpace for width and vSpace for height.
     */
    private static double hSpace = 20.0;
    /**
     * Lower bounds applied after the padding has been added.
     */
    private static double minWidth = 10;
    private static double minHeight = 30;

    public NodeRepresentation()
    {
        realizer = null;
    }

    public NodeRepresentation(NodeRealizer _prototype)
    {
        realizer = _prototype;
    }

    public void init(Diagram _diagram,Object _subject, Object _message)
    {
        diagram = _diagram;
        subject = _subject;
        // Each init copies the prototype, so every representation owns its own realizer rather
        // than reusing the instance passed to the constructor.
        if(realizer != null)
            realizer = realizer.createCopy();
        else
            realizer = createRealizer();
        realizer.setLocation(0.0,0.0);
        // The node is created in the diagram's graph and bound to the realizer; dispose removes
        // this same node.
        node = diagram.getGraph2D().createNode();
        diagram.getGraph2D().setRealizer(node,realizer);
        // A non-null message must be a NodeCreationMessage; its point becomes the node's center,
        // otherwise the node stays at the origin set above.
        if(_message != null)
        {
            NodeCreationMessage message = (NodeCreationMessage)_message;
            diagram.getGraph2D().setCenter(node,message.getPoint());
        }
        // nodes holds only the one node created here, which getRepresentingObjects and getNode
        // expose.
        nodes = new YList();
        nodes.add(node);
    }

    /**
     * Creates a standard-realizer for this representation in case of no realizer
     * was given via the constructor.
     */
    protected NodeRealizer createRealizer()
    {
        // Returns null here, and init then calls setLocation on that null, so a representation
        // built without a prototype needs a subclass that overrides this.
        return null;
    }

    /**
     * Set the new layout of this node.
     */
    public void setNodeLayout(NodeLayout nl)
    {
        // Size is set before location; both come from the NodeLayout's x, y, width and height.
        setSize(new YDimension(nl.getWidth(),nl.getHeight()));
        setLocation(new YPoint(nl.getX(),nl.getY()));
    }

    /**
     * Returns the layout of this node.
     */
    public NodeLayout getNodeLayout()
    {
        // A new DefaultNodeLayout is built on each call from the realizer's current size and
        // location.
        DefaultNodeLayout nl = new DefaultNodeLayout();
        nl.setSize(getSize().getWidth(),getSize().getHeight());
        nl.setLocation(getLocation().getX(),getLocation().getY());
        return nl;
    }

    /**
     * Returns the location of this node.
     */
    public YPoint getLocation()
    {
        return new YPoint(realizer.getX(),realizer.getY());
    }

    /**
     * Returns the size of this node.
     */
    public YDimension getSize()
    {
        return new YDimension(realizer.getWidth(),realizer.getHeight());
    }

    /**
     * Sets the location of this node.
     */
    public void setLocation(YPoint point)
    {
        realizer.setLocation(point.getX(), point.getY());
    }

    /**
     * Sets the size of this node.
     */
    public void setSize(YDimension size)
    {
        realizer.setSize(size.getWidth(), size.getHeight());
    }

    public void dispose()
    {
        // Only the graph node is removed; the realizer and subject fields keep their values.
        diagram.getGraph2D().removeNode(node);
    }

    public NodeRealizer getRealizer()
    {
        return realizer;
    }

    public YCursor getRepresentingObjects()
    {
        return nodes.cursor();
    }

    public Node getNode()
    {
        return (Node)nodes.first();
    }

    public void update(Object source, Object message)
    {
    }

    public Object getSubject()
    {
        return subject;
    }

    public void setState(Object state)
    {
        // A null state or any other type is ignored, leaving the node as it is.
        if(!(state instanceof NodeRepresentationState))
            return;
        NodeRepresentationState nstate = (NodeRepresentationState)state;
        nstate.applyLayout(realizer);
    }

    public Object getState()
    {
        // A new snapshot is made on each call, so it holds the geometry after dispose;
        // HierarchicDiagram stores it when hiding a node and applies it on re-creation.
        NodeRepresentationState result = new NodeRepresentationState();
        result.initLayout(realizer);
        return result;
    }

    public void adaptWidth()
    {
        NodeLabel nl = realizer.getLabel();
        nl.calculateSize();
        // Example: a label 60 wide gives 60 + 2*20 = 100.
        double width = nl.getWidth()+2*hSpace;
        if(width < minWidth) width = minWidth;
        realizer.setWidth(width);
    }

    public void adaptHeight()
    {
        NodeLabel nl = realizer.getLabel();
        nl.calculateSize();
        // Example: a label 5 high gives 5 + 2*10 = 25, which is raised to minHeight 30.
        double height = nl.getHeight()+2*vSpace;
        if(height < minHeight) height = minHeight;
        realizer.setHeight(height);
    }

    public void adaptSize()
    {
        adaptHeight();
        adaptWidth();
    }

    /**
     * Creation message carrying the point init uses as the new node's center.
     */
    public static class NodeCreationMessage
    {
        private YPoint p;
        public NodeCreationMessage(YPoint _p)
        {
            p = _p;
        }

        public YPoint getPoint()
        {
            return p;
        }
    }
}
