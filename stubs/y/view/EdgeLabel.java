// Stand-in for yFiles' y.view.EdgeLabel, written from this project's calls: a label of an edge
// realizer. It sits where its label model puts it for its model parameter, centred on the middle
// of the edge while it has none, and in the free model 4 at an offset from the edge's first point.
package y.view;

import y.base.Edge;
import y.geom.LineSegment;
import y.geom.YDimension;
import y.geom.YPoint;
import y.geom.YPointPath;
import y.layout.EdgeLabelLayout;
import y.layout.EdgeLabelModel;
import y.layout.LayoutTool;
import y.layout.SliderEdgeLabelModel;

public class EdgeLabel extends YLabel implements EdgeLabelLayout {

	private static final SliderEdgeLabelModel CENTERED = new SliderEdgeLabelModel((byte) 0);

	EdgeRealizer owner;
	private Object parameter;

	public EdgeLabel(String text) {
		super((byte) 0, (byte) 0);
		setText(text);
	}

	public EdgeRealizer getOwner() {
		return owner;
	}

	public Edge getEdge() {
		return owner == null ? null : owner.getEdge();
	}

	public EdgeLabelModel getLabelModel() {
		// This stub always returns this one slider model, whatever model the label holds. yFiles
		// returns the model set on the label.
		return CENTERED;
	}

	public Object getModelParameter() {
		return parameter;
	}

	public void setModelParameter(Object parameter) {
		this.parameter = parameter;
	}

	void copyFrom(YLabel l) {
		super.copyFrom(l);
		if (l instanceof EdgeLabel) {
			parameter = ((EdgeLabel) l).parameter;
		}
	}

	public YPoint getLocation() {
		NodeRealizer s = owner == null ? null : owner.getSourceRealizer();
		NodeRealizer t = owner == null ? null : owner.getTargetRealizer();
		if (s == null || t == null) {
			return new YPoint(offsetX, offsetY);
		}
		YPointPath path = LayoutTool.getEdgeClippedOnBB(owner, s, t);
		if (model == 4) {
			YPoint first = path.points().point();
			return new YPoint(first.getX() + offsetX, first.getY() + offsetY);
		}
		if (parameter instanceof SliderEdgeLabelModel.ModelParameter) {
			return getLabelModel().getLabelPlacement(new YDimension(width, height), owner, s, t, parameter);
		}
		LineSegment middle = path.getLineSegment((path.length() - 2) / 2);
		YPoint a = middle.getFirstEndPoint();
		YPoint b = middle.getSecondEndPoint();
		return new YPoint((a.getX() + b.getX() - width) / 2, (a.getY() + b.getY() - height) / 2);
	}
}
