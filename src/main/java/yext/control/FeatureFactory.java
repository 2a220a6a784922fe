package yext.control;

import y.base.Node;
import y.layout.EdgeLayout;
import y.layout.NodeLayout;
import y.view.Graph2D;

/**
 * Specialized Factory to create new features in an editor environment.
 * 
 */
public interface FeatureFactory
{
    /**
     * Creates a new node using the specified <code>nodeLayout</code> in graph
     * used in the specified <code>graph</code> object.
     */
    public void createNode( Graph2D graph, NodeLayout nodeLayout );
  
    /**
     * Creates a new edge using the specified <code>edgeLayout</code> in graph
     * used in the specified <code>graph</code> object.
     */
    public void createEdge( Graph2D graph, Node s, Node t, EdgeLayout edgeLayout
                          );
}
