/*
 * Creates nodes at the centre of a given layout, labelled with the node count plus one (three
 * nodes give the label 4). Creates edges that reuse the given layout as their realizer.
 */
package yext.control;

import y.base.Node;
import y.layout.EdgeLayout;
import y.layout.NodeLayout;
import y.view.EdgeRealizer;
import y.view.Graph2D;

/**
 * Default implementation of <code>FeatureFactory</code>.
 */

public class DefaultFeatureFactory implements FeatureFactory {

	public void createNode(Graph2D graph, NodeLayout nl) {
		double x = nl.getX() + nl.getWidth() / 2;
		double y = nl.getY() + nl.getHeight() / 2;
		graph.createNode(x, y, "" + (graph.nodeCount() + 1));
	}

	public void createEdge(Graph2D graph, Node source, Node target,
			EdgeLayout el) {
		// The layout passed in must be an EdgeRealizer, or the cast throws.
		graph.createEdge(source, target, (EdgeRealizer) el);
	}
}
