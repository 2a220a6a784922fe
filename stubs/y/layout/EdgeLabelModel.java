// Stand-in for yFiles' y.layout.EdgeLabelModel, written from this project's calls: the places an
// edge label may take, each named by a model parameter.
package y.layout;

import y.base.YList;
import y.geom.YDimension;
import y.geom.YPoint;

public interface EdgeLabelModel {

	/** The upper-left corner of a label of the given size at the place the parameter names. */
	public YPoint getLabelPlacement(YDimension labelSize, EdgeLayout edge, NodeLayout source,
			NodeLayout target, Object parameter);

	/** The candidate places (LabelCandidate) of the label along the edge. */
	public YList getLabelCandidates(EdgeLabelLayout label, EdgeLayout edge, NodeLayout source,
			NodeLayout target);
}
