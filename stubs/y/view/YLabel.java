// Stand-in for yFiles' y.view.YLabel, written from this project's calls: the text of a node or an
// edge, possibly several lines ("\n"), with its box. The size is measured from the text as soon
// as it is set (font metrics that need no screen); setSize may override it. Model 4 is the free
// model: the label keeps an offset (setOffset) from an anchor of its owner.
package y.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import y.geom.YPoint;
import y.geom.YRectangle;

public abstract class YLabel {

	static final Font FONT = new Font("Dialog", Font.PLAIN, 12);
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private String text = "";
	private Color textColor = Color.black;
	byte model;
	byte position;
	double offsetX;
	double offsetY;
	double width;
	double height;

	YLabel(byte model, byte position) {
		this.model = model;
		this.position = position;
	}

	/** The upper-left corner of the label in world coordinates. */
	public abstract YPoint getLocation();

	public YRectangle getBox() {
		YPoint p = getLocation();
		return new YRectangle(p.getX(), p.getY(), width, height);
	}

	public String getText() {
		return text;
	}

	/** Sets the text and measures it. */
	public void setText(String text) {
		this.text = text == null ? "" : text;
		calculateSize();
	}

	public void setTextColor(Color c) {
		textColor = c;
	}

	public byte getModel() {
		return model;
	}

	/** Switching to the free model 4 keeps the label where it is. */
	public void setModel(byte m) {
		if (m == 4 && model != 4) {
			YPoint p = getLocation();
			model = 4;
			offsetX = 0;
			offsetY = 0;
			YPoint anchor = getLocation();
			offsetX = p.getX() - anchor.getX();
			offsetY = p.getY() - anchor.getY();
		} else {
			model = m;
		}
	}

	public byte getPosition() {
		return position;
	}

	public void setPosition(byte p) {
		position = p;
	}

	public abstract Object getModelParameter();

	public abstract void setModelParameter(Object parameter);

	public void setOffset(double dx, double dy) {
		offsetX = dx;
		offsetY = dy;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/** Sets the size to that of the text: the widest line by the height of all lines. */
	public void calculateSize() {
		if (text.length() == 0) {
			width = 0;
			height = 0;
			return;
		}
		String[] lines = text.split("\n", -1);
		double w = 0;
		for (int i = 0; i < lines.length; i++) {
			w = Math.max(w, FONT.getStringBounds(lines[i], FRC).getWidth());
		}
		width = Math.ceil(w);
		height = Math.ceil(lines.length * lineMetrics().getHeight());
	}

	private static LineMetrics lineMetrics() {
		return FONT.getLineMetrics("Xg", FRC);
	}

	/** Takes text, colour, place and size of another label. */
	void copyFrom(YLabel l) {
		text = l.text;
		textColor = l.textColor;
		model = l.model;
		position = l.position;
		offsetX = l.offsetX;
		offsetY = l.offsetY;
		width = l.width;
		height = l.height;
	}

	/** Draws the lines centred in the box. */
	void paint(Graphics2D g) {
		if (text.length() == 0) {
			return;
		}
		YPoint p = getLocation();
		String[] lines = text.split("\n", -1);
		LineMetrics lm = lineMetrics();
		double lineHeight = lm.getHeight();
		double top = p.getY() + (height - lines.length * lineHeight) / 2;
		g.setFont(FONT);
		g.setColor(textColor);
		for (int i = 0; i < lines.length; i++) {
			double w = FONT.getStringBounds(lines[i], FRC).getWidth();
			double x = p.getX() + (width - w) / 2;
			g.drawString(lines[i], (float) x, (float) (top + i * lineHeight + lm.getAscent()));
		}
	}

	public String toString() {
		return text;
	}
}
