/*
 * Adds a label to a y.layout node layout: a label size, plus a label position that is one of the
 * constants below, CENTER or one of the eight compass directions.
 */
package talbeMex.layout;

import y.layout.NodeLayout;

public interface CompoundLayout extends NodeLayout {
	
	int CENTER = 100;
	int NW = 104;  //north west
	int NE = 105;
	int SE = 106;
	int SW = 107;
	int N = 108;
	int S = 109;
	int E = 110;
	int W = 111;
	
	public double getX();
	public double getY();
	public double getWidth();
	public double getHeight();

	public void setLocation(double x, double y);
	public void setSize(double width, double height);
	
	/**
	 * LayoutUtil passes the label width, then the label height, as these two values.
	 */
	public void setLabelSize(double x, double y);
	public double getLabelWidth();
	public double getLabelHeight();
	public void setLabelLocation(int position);
	public int getLabelLocation();
	
}
