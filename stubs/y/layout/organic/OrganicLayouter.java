// Stand-in for yFiles' y.layout.organic.OrganicLayouter, written from this project's calls: a
// force-directed placement. Adjacent nodes pull toward the preferred edge length, all nodes push
// each other apart by the gap between their boxes, a weak pull to the middle keeps components
// together, and a last pass separates boxes that still overlap. Edges come out straight, with
// their ports at the node centres. Sphere of action 0 moves every node, 2 only the nodes the
// "NODE_SELECTION" data provider marks.
package y.layout.organic;

import java.util.Random;

import y.base.DataProvider;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.layout.LayoutGraph;
import y.layout.LayoutTool;

public class OrganicLayouter {

	private static final int ITERATIONS = 400;

	private double preferredEdgeLength = 80;
	private byte sphereOfAction = 0;

	public OrganicLayouter() {
	}

	public void setPreferredEdgeLength(double length) {
		preferredEdgeLength = length;
	}

	public void setSphereOfAction(byte sphere) {
		sphereOfAction = sphere;
	}

	public void doLayout(LayoutGraph graph) {
		Node[] nodes = new Node[graph.nodeCount()];
		int n = 0;
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			nodes[n++] = nc.node();
		}
		DataProvider selection = graph.getDataProvider("NODE_SELECTION");
		boolean[] moves = new boolean[n];
		double[] x = new double[n];
		double[] y = new double[n];
		double[] w = new double[n];
		double[] h = new double[n];
		java.util.HashMap index = new java.util.HashMap();
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		Random random = new Random(n);
		boolean stacked = true;
		for (int i = 0; i < n; i++) {
			index.put(nodes[i], Integer.valueOf(i));
			// Any sphere of action other than 2 moves every node here, so 1 behaves like 0. In
			// yFiles, 1 (MAINLY_SELECTION) lets unselected nodes move only a little.
			moves[i] = sphereOfAction != 2 || (selection != null && selection.getBool(nodes[i]));
			x[i] = graph.getCenterX(nodes[i]);
			y[i] = graph.getCenterY(nodes[i]);
			w[i] = graph.getWidth(nodes[i]);
			h[i] = graph.getHeight(nodes[i]);
			if (moves[i]) {
				minX = Math.min(minX, graph.getX(nodes[i]));
				minY = Math.min(minY, graph.getY(nodes[i]));
				stacked &= x[i] == x[0] && y[i] == y[0];
			}
		}
		double len = preferredEdgeLength;
		for (int i = 0; i < n; i++) {
			if (!moves[i]) {
				continue;
			}
			if (stacked && sphereOfAction != 2) {
				// nodes that all start on one spot are first set on a circle, in their order
				double angle = 2 * Math.PI * i / n;
				x[i] += n * len / (2 * Math.PI) * Math.cos(angle);
				y[i] += n * len / (2 * Math.PI) * Math.sin(angle);
			}
			x[i] += random.nextDouble() - 0.5;
			y[i] += random.nextDouble() - 0.5;
		}
		int[][] edges = new int[graph.edgeCount()][];
		int m = 0;
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			edges[m++] = new int[] {((Integer) index.get(e.source())).intValue(), ((Integer) index.get(e.target())).intValue()};
		}
		double step = len;
		for (int it = 0; it < ITERATIONS; it++, step *= 0.985) {
			double[] fx = new double[n];
			double[] fy = new double[n];
			double cx = 0;
			double cy = 0;
			for (int i = 0; i < n; i++) {
				cx += x[i] / n;
				cy += y[i] / n;
			}
			// every pair pushes apart by len^2 / gap, every edge pulls by gap^2 / len, so an
			// edge alone settles where the gap between its boxes is len
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					double dx = x[i] - x[j];
					double dy = y[i] - y[j];
					double d = Math.max(Math.hypot(dx, dy), 0.01);
					double f = len * len / Math.max(gap(x, y, w, h, i, j), len / 10);
					fx[i] += f * dx / d;
					fy[i] += f * dy / d;
					fx[j] -= f * dx / d;
					fy[j] -= f * dy / d;
				}
			}
			for (int k = 0; k < m; k++) {
				int i = edges[k][0];
				int j = edges[k][1];
				if (i == j) {
					continue;
				}
				double dx = x[j] - x[i];
				double dy = y[j] - y[i];
				double d = Math.max(Math.hypot(dx, dy), 0.01);
				double g = Math.max(gap(x, y, w, h, i, j), 0);
				double f = g * g / len;
				fx[i] += f * dx / d;
				fy[i] += f * dy / d;
				fx[j] -= f * dx / d;
				fy[j] -= f * dy / d;
			}
			for (int i = 0; i < n; i++) {
				if (!moves[i]) {
					continue;
				}
				fx[i] += (cx - x[i]) * 0.05;
				fy[i] += (cy - y[i]) * 0.05;
				double f = Math.hypot(fx[i], fy[i]);
				double limit = Math.min(f, Math.max(step, 1));
				if (f > 0) {
					x[i] += fx[i] / f * limit;
					y[i] += fy[i] / f * limit;
				}
			}
		}
		separate(x, y, w, h, moves);
		if (sphereOfAction != 2) {
			// keep the drawing where it was: the upper-left corner of its box stays put
			double newMinX = Double.MAX_VALUE;
			double newMinY = Double.MAX_VALUE;
			for (int i = 0; i < n; i++) {
				newMinX = Math.min(newMinX, x[i] - w[i] / 2);
				newMinY = Math.min(newMinY, y[i] - h[i] / 2);
			}
			for (int i = 0; i < n; i++) {
				x[i] += minX - newMinX;
				y[i] += minY - newMinY;
			}
		}
		for (int i = 0; i < n; i++) {
			if (moves[i]) {
				graph.setCenter(nodes[i], x[i], y[i]);
			}
		}
		LayoutTool.resetPorts(graph);
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			graph.setPoints(ec.edge(), null);
		}
	}

	/** The distance between the boxes of i and j along the line through their centres. */
	private static double gap(double[] x, double[] y, double[] w, double[] h, int i, int j) {
		double dx = Math.abs(x[i] - x[j]);
		double dy = Math.abs(y[i] - y[j]);
		double d = Math.hypot(dx, dy);
		if (d == 0) {
			return 0;
		}
		// the part of the centre line inside each box
		double inside = 0;
		for (int k = 0; k < 2; k++) {
			int v = k == 0 ? i : j;
			double tx = dx == 0 ? Double.MAX_VALUE : w[v] / 2 / dx;
			double ty = dy == 0 ? Double.MAX_VALUE : h[v] / 2 / dy;
			inside += Math.min(tx, ty) * d;
		}
		return d - inside;
	}

	/** Pushes overlapping boxes apart along the axis where they overlap least. */
	private static void separate(double[] x, double[] y, double[] w, double[] h, boolean[] moves) {
		int n = x.length;
		for (int round = 0; round < 200; round++) {
			boolean moved = false;
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					if (!moves[i] && !moves[j]) {
						continue;
					}
					double ox = (w[i] + w[j]) / 2 + 2 - Math.abs(x[i] - x[j]);
					double oy = (h[i] + h[j]) / 2 + 2 - Math.abs(y[i] - y[j]);
					if (ox <= 0 || oy <= 0) {
						continue;
					}
					moved = true;
					double share = moves[i] && moves[j] ? 0.5 : 1;
					if (ox < oy) {
						double s = x[i] < x[j] || (x[i] == x[j] && i < j) ? -1 : 1;
						if (moves[i]) {
							x[i] += s * ox * share;
						}
						if (moves[j]) {
							x[j] -= s * ox * share;
						}
					} else {
						double s = y[i] < y[j] || (y[i] == y[j] && i < j) ? -1 : 1;
						if (moves[i]) {
							y[i] += s * oy * share;
						}
						if (moves[j]) {
							y[j] -= s * oy * share;
						}
					}
				}
			}
			if (!moved) {
				return;
			}
		}
	}
}
