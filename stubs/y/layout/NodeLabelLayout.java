// Stand-in for yFiles' y.layout.NodeLabelLayout, written from this project's calls.
package y.layout;

public interface NodeLabelLayout extends LabelLayout {

	public NodeLabelModel getLabelModel();
}
