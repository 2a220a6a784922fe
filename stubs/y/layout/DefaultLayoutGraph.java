// Stand-in for yFiles' y.layout.DefaultLayoutGraph, written from this project's calls: a
// LayoutGraph that keeps a DefaultNodeLayout per node (1 x 1 at the origin until set) and a
// DefaultEdgeLayout per edge, and the label arrays subclasses store in the protected maps.
package y.layout;

import java.util.HashMap;
import java.util.Map;

import y.base.Edge;
import y.base.EdgeMap;
import y.base.Node;
import y.base.NodeMap;

public class DefaultLayoutGraph extends LayoutGraph {

	/** Node to NodeLabelLayout[]. */
	protected NodeMap nodeLabelMap;
	/** Edge to EdgeLabelLayout[]. */
	protected EdgeMap edgeLabelMap;
	/** NodeLabelLayout to the node it belongs to. */
	protected Map nodeLabelFeatureMap = new HashMap();
	/** EdgeLabelLayout to the edge it belongs to. */
	protected Map edgeLabelFeatureMap = new HashMap();

	private final HashMap nodeLayouts = new HashMap();
	private final HashMap edgeLayouts = new HashMap();

	public DefaultLayoutGraph() {
		nodeLabelMap = createNodeMap();
		edgeLabelMap = createEdgeMap();
	}

	public NodeLayout getLayout(Node v) {
		NodeLayout l = (NodeLayout) nodeLayouts.get(v);
		if (l == null) {
			l = new DefaultNodeLayout(0, 0, 1, 1);
			nodeLayouts.put(v, l);
		}
		return l;
	}

	public EdgeLayout getLayout(Edge e) {
		EdgeLayout l = (EdgeLayout) edgeLayouts.get(e);
		if (l == null) {
			l = new DefaultEdgeLayout();
			edgeLayouts.put(e, l);
		}
		return l;
	}

	public NodeLabelLayout[] getLabelLayout(Node v) {
		return (NodeLabelLayout[]) nodeLabelMap.get(v);
	}

	public EdgeLabelLayout[] getLabelLayout(Edge e) {
		EdgeLabelLayout[] labels = (EdgeLabelLayout[]) edgeLabelMap.get(e);
		return labels == null ? new EdgeLabelLayout[0] : labels;
	}

}
