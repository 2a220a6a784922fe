// Stand-in for yFiles' y.layout.EdgeLabelLayout, written from this project's calls.
package y.layout;

public interface EdgeLabelLayout extends LabelLayout {

	public EdgeLabelModel getLabelModel();
}
