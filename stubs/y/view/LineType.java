// Stand-in for yFiles' y.view.LineType, written from this project's calls: the stroke of a node
// outline or an edge, given by a width and a style (0 solid, 1 dashed, 2 dotted, 3 dash-dot).
package y.view;

import java.awt.BasicStroke;

public class LineType extends BasicStroke {

	/** The stroke realizers start with: one unit wide, solid. */
	static final LineType DEFAULT = new LineType(1, (byte) 0);

	private final byte style;

	private LineType(int width, byte style) {
		super(Math.max(1, width), CAP_BUTT, JOIN_MITER, 10, dashes(Math.max(1, width), style), 0);
		this.style = style;
	}

	private static float[] dashes(float w, byte style) {
		switch (style) {
		case 1:
			return new float[] {6 * w, 4 * w};
		case 2:
			return new float[] {w, 3 * w};
		case 3:
			return new float[] {6 * w, 3 * w, w, 3 * w};
		default:
			return null;
		}
	}

	public static LineType getLineType(int width, byte style) {
		return new LineType(width, style);
	}

	public byte getLineStyle() {
		return style;
	}
}
