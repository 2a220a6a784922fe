// Stand-in for yFiles' y.layout.SliderEdgeLabelModel, written from this project's calls: a label
// slides along the route of its edge (clipped on the end nodes). A place is a segment of that
// route, a ratio from 0 at the segment's first point to 1 at its second, and, in mode 1, a side
// of the edge and a distance from it; in mode 0 the label sits centred on the edge.
package y.layout;

import y.base.YList;
import y.geom.LineSegment;
import y.geom.YDimension;
import y.geom.YPoint;
import y.geom.YPointPath;
import y.geom.YVector;

public class SliderEdgeLabelModel implements EdgeLabelModel {

	public static class ModelParameter {
		private final int segment;
		private final double ratio;
		private final int side;
		private final double distance;

		ModelParameter(int segment, double ratio, int side, double distance) {
			this.segment = segment;
			this.ratio = ratio;
			this.side = side;
			this.distance = distance;
		}

		public int getSegmentNumber() {
			return segment;
		}

		public double getRatio() {
			return ratio;
		}
	}

	private final byte mode;
	private double minDistance = 2;
	private double maxDistance = 2;
	private double density = 1;

	public SliderEdgeLabelModel(byte mode) {
		this.mode = mode;
	}

	/** Labels at the side keep between min and max distance from the edge. */
	public void setDistances(double min, double max) {
		minDistance = min;
		maxDistance = max;
	}

	/** Candidates per segment grow with the density: ratios go in steps of 0.2 / density. */
	public void setDensity(double density) {
		this.density = density;
	}

	public YPoint getLabelPlacement(YDimension size, EdgeLayout edge, NodeLayout source,
			NodeLayout target, Object parameter) {
		ModelParameter p = (ModelParameter) parameter;
		YPointPath path = LayoutTool.getEdgeClippedOnBB(edge, source, target);
		int segment = Math.max(0, Math.min(p.segment, path.length() - 2));
		LineSegment ls = path.getLineSegment(segment);
		YVector along = ls.toYVector();
		along.scale(p.ratio);
		YPoint on = YVector.add(ls.getFirstEndPoint(), along);
		double w = size.getWidth();
		double h = size.getHeight();
		double cx = on.getX();
		double cy = on.getY();
		if (p.side != 0) {
			YVector n = YVector.orthoNormal(ls.toYVector());
			n.scale(p.side);
			double reach = p.distance + Math.abs(n.getX()) * w / 2 + Math.abs(n.getY()) * h / 2;
			cx += n.getX() * reach;
			cy += n.getY() * reach;
		}
		return new YPoint(cx - w / 2, cy - h / 2);
	}

	public YList getLabelCandidates(EdgeLabelLayout label, EdgeLayout edge, NodeLayout source,
			NodeLayout target) {
		YDimension size = new YDimension(label.getBox().getWidth(), label.getBox().getHeight());
		YPointPath path = LayoutTool.getEdgeClippedOnBB(edge, source, target);
		int steps = Math.max(1, (int) Math.round(5 * density));
		YList result = new YList();
		for (int s = 0; s < path.length() - 1; s++) {
			for (int i = 0; i <= steps; i++) {
				double ratio = (double) i / steps;
				if (mode == 0) {
					add(result, label, size, edge, source, target, new ModelParameter(s, ratio, 0, 0));
					continue;
				}
				for (int side = -1; side <= 1; side += 2) {
					add(result, label, size, edge, source, target, new ModelParameter(s, ratio, side, minDistance));
					if (maxDistance > minDistance) {
						add(result, label, size, edge, source, target, new ModelParameter(s, ratio, side, maxDistance));
					}
				}
			}
		}
		return result;
	}

	private void add(YList result, EdgeLabelLayout label, YDimension size, EdgeLayout edge,
			NodeLayout source, NodeLayout target, ModelParameter p) {
		result.add(new LabelCandidate(getLabelPlacement(size, edge, source, target, p), size, p, label));
	}
}
