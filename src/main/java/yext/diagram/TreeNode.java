/*
 * One node of the tree HierarchicDiagram builds over model elements, adding a parent link,
 * children, a color and a queue of deferred commands to the representation data it inherits.
 * During visibility calculation WHITE nodes are passed through to their children, while BLACK
 * nodes are shown.
 */
package yext.diagram;

import java.util.Iterator;
import java.util.Vector;

import y.base.YList;

public class TreeNode
    extends RepresentationContainer
{
    public static final int WHITE = 0;
    public static final int BLACK = 1;
    public static final int GRAY = 2;

    private TreeNode ancestor;
    private Vector children;
    private int color;

    private Object modelElement;
    private YList commandQueue;

    public TreeNode(Object _modelElement)
    {
        modelElement = _modelElement;
    }

    public Object getModelElement()
    {
        return modelElement;
    }

    public void setParent(TreeNode _ancestor)
    {
        ancestor = _ancestor;
    }
    public TreeNode getParent()
    {
        return ancestor;
    }
    public void addChild(TreeNode child)
    {
        // The child list is created lazily, so a node without children holds no Vector.
        if(children == null)
            children = new Vector();
        children.add(child);
    }
    public void removeChild(TreeNode child)
    {
        children.remove(child);
    }

    public Iterator getChildren()
    {
        if(children == null)
            children = new Vector();
        return children.iterator();
    }

    public Vector getChildrenVector()
    {
        if(children == null)
            children = new Vector();
        // Returns a copy, so removeEntity can detach children while iterating over it.
        return new Vector(children);
    }
    public void setColor(int _color)
    {
        color = _color;
    }
    public int getColor()
    {
        return color;
    }

    public void addCommand(Command command)
    {
        if(commandQueue == null)
            commandQueue = new YList();
        commandQueue.add(command);
    }

    /**
     * Returns null when there is no queue or it is empty; clearRootCommandQueue uses that null to
     * stop draining.
     */
    public Command popCommand()
    {
        if(commandQueue == null)
            return null;
        if(commandQueue.size() == 0)
            return null;
        // Commands are appended with add and pop takes the head, so they run in the order they
        // were queued.
        return (Command)commandQueue.pop();
    }
}
