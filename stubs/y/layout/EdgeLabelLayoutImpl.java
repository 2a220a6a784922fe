// Stand-in for yFiles' y.layout.EdgeLabelLayoutImpl, written from this project's calls.
package y.layout;

import y.geom.YRectangle;

public class EdgeLabelLayoutImpl implements EdgeLabelLayout {

	private EdgeLabelModel model;
	private YRectangle box = new YRectangle(0, 0, 0, 0);
	private Object parameter;

	public EdgeLabelLayoutImpl() {
	}

	public void setEdgeLabelModel(EdgeLabelModel model) {
		this.model = model;
	}

	public EdgeLabelModel getLabelModel() {
		return model;
	}

	public void setBox(YRectangle box) {
		this.box = box;
	}

	public YRectangle getBox() {
		return box;
	}

	public Object getModelParameter() {
		return parameter;
	}

	public void setModelParameter(Object parameter) {
		this.parameter = parameter;
	}
}
