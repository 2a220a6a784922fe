/*
 * Snapshot of a node's x, y, width and height, filled from a NodeLayout by initLayout and written
 * back by applyLayout, size before location.
 */
package yext.diagram;

import y.layout.NodeLayout;

public class NodeRepresentationState
{
    private double x;
    private double y;
    private double width;
    private double height;

    public void initLayout(NodeLayout realizer)
    {
        x = realizer.getX();
        y = realizer.getY();
        width = realizer.getWidth();
        height = realizer.getHeight();
    }

    public void applyLayout(NodeLayout realizer)
    {
        realizer.setSize(width,height);
        realizer.setLocation(x,y);
    }
}
