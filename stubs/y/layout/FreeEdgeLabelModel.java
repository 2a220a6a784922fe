// Stand-in for yFiles' y.layout.FreeEdgeLabelModel, written from this project's calls: a label
// kept at a fixed offset from the first point of its edge's route (clipped on the end nodes).
package y.layout;

import y.base.YList;
import y.geom.YDimension;
import y.geom.YPoint;
import y.geom.YRectangle;

public class FreeEdgeLabelModel implements EdgeLabelModel {

	public static class ModelParameter {
		private final double dx;
		private final double dy;

		public ModelParameter(double dx, double dy) {
			this.dx = dx;
			this.dy = dy;
		}
	}

	public FreeEdgeLabelModel() {
	}

	public YPoint getLabelPlacement(YDimension size, EdgeLayout edge, NodeLayout source,
			NodeLayout target, Object parameter) {
		YPoint anchor = LayoutTool.getEdgeClippedOnBB(edge, source, target).points().point();
		ModelParameter p = (ModelParameter) parameter;
		return new YPoint(anchor.getX() + p.dx, anchor.getY() + p.dy);
	}

	/** The one candidate is the place the label has now. */
	public YList getLabelCandidates(EdgeLabelLayout label, EdgeLayout edge, NodeLayout source,
			NodeLayout target) {
		YPoint anchor = LayoutTool.getEdgeClippedOnBB(edge, source, target).points().point();
		YRectangle box = label.getBox();
		ModelParameter p = new ModelParameter(box.getX() - anchor.getX(), box.getY() - anchor.getY());
		YList result = new YList();
		result.add(new LabelCandidate(new YPoint(box.getX(), box.getY()),
				new YDimension(box.getWidth(), box.getHeight()), p, label));
		return result;
	}
}
