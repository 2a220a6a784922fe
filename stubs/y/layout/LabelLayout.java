// Stand-in for yFiles' y.layout.LabelLayout, written from this project's calls: a label whose
// place a label model describes by a model parameter.
package y.layout;

import y.geom.YRectangle;

public interface LabelLayout {

	/** The current box of the label: upper-left corner and size. */
	public YRectangle getBox();

	public Object getModelParameter();

	public void setModelParameter(Object parameter);
}
