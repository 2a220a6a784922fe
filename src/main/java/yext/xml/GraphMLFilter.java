package yext.xml;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * This interface is the high level access of LowLevelAccess: it creates the graphs, nodes and
 * edges read from a GraphML file and receives their labels. For the Y*ReadHandler classes the
 * nodes and edges must be y.base.Node and y.base.Edge objects of a y.view.Graph2D.
 */
public interface GraphMLFilter
{
	/**
	 * Returns the InputHandler objects that read the data sections, or null for none.
	 */
	public Vector getRegisteredHandler();

	/**
	 * Creates a graph for a graph element.
	 *
	 * @param atts the attributes of the graph element
	 */
	public Object createGraph(Attributes atts);

	/**
	 * Creates a node in the graph for a node element.
	 *
	 * @param graph the object createGraph returned
	 * @param atts the attributes of the node element
	 */
	public Object createNode(Object graph, Attributes atts);

	/**
	 * Creates an edge in the graph for an edge element.
	 *
	 * @param graph the object createGraph returned
	 * @param sourceNode the object createNode returned for the source
	 * @param targetNode the object createNode returned for the target
	 * @param atts the attributes of the edge element
	 */
	public Object createEdge(Object graph, Object sourceNode, Object targetNode, Attributes atts);

	/**
	 * Sets the label given in a desc element of the graph.
	 */
	public void setGraphLabel(Object graph, String label);

	/**
	 * Sets the label given in a desc element of the node.
	 */
	public void setNodeLabel(Object node, String label);

	/**
	 * Sets the label given in a desc element of the edge.
	 */
	public void setEdgeLabel(Object edge, String label);
}// GraphMLFilter
