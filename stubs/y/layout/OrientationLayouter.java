// Stand-in for yFiles' y.layout.OrientationLayouter, written from this project's calls: runs its
// core layouter, whose result flows top to bottom, and turns it to the chosen orientation:
// 0 top to bottom (unchanged), 1 left to right (x and y swapped).
package y.layout;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.geom.YPoint;

public class OrientationLayouter implements LayoutStage {

	private Layouter core;
	private byte orientation;

	public OrientationLayouter() {
	}

	public void setOrientation(byte orientation) {
		this.orientation = orientation;
	}

	public void setCoreLayouter(Layouter core) {
		this.core = core;
	}

	public boolean canLayout(LayoutGraph graph) {
		return core == null || core.canLayout(graph);
	}

	public void doLayout(LayoutGraph graph) {
		if (core != null) {
			core.doLayout(graph);
		}
		orient(graph);
	}

	/** Turns a top-to-bottom drawing of the graph to this orientation. */
	public void orient(LayoutGraph graph) {
		// Only orientation 1 changes anything here; yFiles also handles bottom-to-top and
		// right-to-left.
		if (orientation != 1) {
			return;
		}
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Node v = nc.node();
			double cx = graph.getCenterX(v);
			double cy = graph.getCenterY(v);
			graph.setCenter(v, cy, cx);
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			EdgeLayout l = graph.getLayout(e);
			for (int i = 0; i < l.pointCount(); i++) {
				l.setPoint(i, l.getPoint(i).getY(), l.getPoint(i).getX());
			}
			YPoint s = l.getSourcePoint();
			YPoint t = l.getTargetPoint();
			l.setSourcePoint(new YPoint(s.getY(), s.getX()));
			l.setTargetPoint(new YPoint(t.getY(), t.getX()));
		}
	}
}
