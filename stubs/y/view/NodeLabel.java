// Stand-in for yFiles' y.view.NodeLabel, written from this project's calls: the label of a node
// realizer. Model 1 (internal) puts it centred in the node; model 5 at one of eight places outside
// (position 104 NW, 105 NE, 106 SE, 107 SW, 108 N, 109 S, 110 E, 111 W; 100 centre), exactly as
// DiscreteNodeLabelModel places its bits; model 4 at a free offset from the node's corner.
package y.view;

import y.base.Node;
import y.geom.YDimension;
import y.geom.YPoint;
import y.layout.DiscreteNodeLabelModel;
import y.layout.NodeLabelLayout;
import y.layout.NodeLabelModel;

public class NodeLabel extends YLabel implements NodeLabelLayout {

	private static final DiscreteNodeLabelModel INTERNAL = new DiscreteNodeLabelModel(0x100);
	private static final DiscreteNodeLabelModel EIGHT_POS = new DiscreteNodeLabelModel(0xff);
	/** Positions 100..111 and the DiscreteNodeLabelModel bit of each (0: unused position). */
	private static final int[] BITS = {256, 0, 0, 0, 2, 4, 128, 64, 1, 32, 8, 16};

	NodeRealizer realizer;

	public NodeLabel() {
		super((byte) 1, (byte) 100);
	}

	public Node getNode() {
		return realizer == null ? null : realizer.getNode();
	}

	public NodeLabelModel getLabelModel() {
		return model == 1 ? INTERNAL : EIGHT_POS;
	}

	/** The DiscreteNodeLabelModel bit of the position (Integer); model 1 is always the centre. */
	public Object getModelParameter() {
		int i = position - 100;
		int bit = model == 1 || i < 0 || i >= BITS.length || BITS[i] == 0 ? 256 : BITS[i];
		return Integer.valueOf(bit);
	}

	/** Takes an Integer bit of DiscreteNodeLabelModel and sets the matching position. */
	public void setModelParameter(Object parameter) {
		if (parameter instanceof Integer) {
			int bit = ((Integer) parameter).intValue();
			for (int i = 0; i < BITS.length; i++) {
				if (BITS[i] == bit) {
					position = (byte) (100 + i);
				}
			}
		}
	}

	public void setSize(double w, double h) {
		width = w;
		height = h;
	}

	public YPoint getLocation() {
		if (realizer == null) {
			return new YPoint(offsetX, offsetY);
		}
		if (model == 4) {
			return new YPoint(realizer.getX() + offsetX, realizer.getY() + offsetY);
		}
		return EIGHT_POS.getLabelPlacement(new YDimension(width, height), realizer, getModelParameter());
	}
}
