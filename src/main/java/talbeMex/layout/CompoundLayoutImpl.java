package talbeMex.layout;

import y.layout.DefaultNodeLayout;

/**
 * Label size starts at 0 and label position at 0, which is none of the CompoundLayout constants.
 * It also holds the compound's rendering object, so a reader can restore both in one place.
 */
public class CompoundLayoutImpl extends DefaultNodeLayout
                                implements CompoundLayout, CompoundRenderingInfo {

	private double labelWidth;
	private double labelHeight;
	private int pos;
	private Object renderingInfo;

	public void setLabelSize(double x, double y) {
		labelWidth = x;
		labelHeight = y;
	}

	public double getLabelWidth() {
		return labelWidth;
	}

	public double getLabelHeight() {
		return labelHeight;
	}

	public void setLabelLocation(int position) {
		pos = position;
	}

	public int getLabelLocation() {
		return pos;
	}

	public Object getRenderingInfo() {
		return renderingInfo;
	}

	public void setRenderingInfo(Object info) {
		renderingInfo = info;
	}
	
}
