// Stand-in for yFiles' y.layout.DiscreteNodeLabelModel, written from this project's calls: a node
// label sits at one of nine places, each named by an Integer bit: 1 north, 2 north-west, 4
// north-east, 8 east, 16 west, 32 south, 64 south-west, 128 south-east (outside the node, two
// units off) and 256 centred inside it. The mask says which places are allowed.
package y.layout;

import y.base.YList;
import y.geom.YDimension;
import y.geom.YPoint;
import y.geom.YRectangle;

public class DiscreteNodeLabelModel implements NodeLabelModel {

	private static final double GAP = 2;

	private final int mask;

	public DiscreteNodeLabelModel(int mask) {
		this.mask = mask;
	}

	public YList getLabelCandidates(NodeLabelLayout label, NodeLayout node) {
		YRectangle box = label.getBox();
		YDimension size = new YDimension(box.getWidth(), box.getHeight());
		YList result = new YList();
		for (int bit = 1; bit <= 256; bit <<= 1) {
			if ((mask & bit) != 0) {
				Integer p = Integer.valueOf(bit);
				result.add(new LabelCandidate(getLabelPlacement(size, node, p), size, p, label));
			}
		}
		return result;
	}

	public YPoint getLabelPlacement(YDimension size, NodeLayout node, Object parameter) {
		int bit = ((Integer) parameter).intValue();
		double w = size.getWidth();
		double h = size.getHeight();
		double left = node.getX() - GAP - w;
		double right = node.getX() + node.getWidth() + GAP;
		double above = node.getY() - GAP - h;
		double below = node.getY() + node.getHeight() + GAP;
		double midX = node.getX() + (node.getWidth() - w) / 2;
		double midY = node.getY() + (node.getHeight() - h) / 2;
		switch (bit) {
		case 1:
			return new YPoint(midX, above);
		case 2:
			return new YPoint(left, above);
		case 4:
			return new YPoint(right, above);
		case 8:
			return new YPoint(right, midY);
		case 16:
			return new YPoint(left, midY);
		case 32:
			return new YPoint(midX, below);
		case 64:
			return new YPoint(left, below);
		case 128:
			return new YPoint(right, below);
		default:
			return new YPoint(midX, midY);
		}
	}
}
