// Stand-in for yFiles' y.layout.NodeLabelLayoutImpl, written from this project's calls.
package y.layout;

import y.geom.YRectangle;

public class NodeLabelLayoutImpl implements NodeLabelLayout {

	private NodeLabelModel model;
	private YRectangle box = new YRectangle(0, 0, 0, 0);
	private Object parameter;

	public NodeLabelLayoutImpl() {
	}

	public void setLabelModel(NodeLabelModel model) {
		this.model = model;
	}

	public NodeLabelModel getLabelModel() {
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
