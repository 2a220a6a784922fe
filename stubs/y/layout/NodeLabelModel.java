// Stand-in for yFiles' y.layout.NodeLabelModel, written from this project's calls: the places a
// node label may take, each named by a model parameter.
package y.layout;

import y.base.YList;
import y.geom.YDimension;
import y.geom.YPoint;

public interface NodeLabelModel {

	/** The candidate places (LabelCandidate) of the label around the node. */
	public YList getLabelCandidates(NodeLabelLayout label, NodeLayout node);

	/** The upper-left corner of a label of the given size at the place the parameter names. */
	public YPoint getLabelPlacement(YDimension labelSize, NodeLayout node, Object parameter);
}
