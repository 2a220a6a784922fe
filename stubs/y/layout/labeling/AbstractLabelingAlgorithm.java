// Stand-in for yFiles' y.layout.labeling.AbstractLabelingAlgorithm, written from this project's
// calls: gathers the labels of a LayoutGraph and their candidates, lets the subclass choose one
// candidate per label, and stores the choice as each label's model parameter.
package y.layout.labeling;

import java.util.ArrayList;

import y.base.DataProvider;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.base.YCursor;
import y.base.YList;
import y.geom.YRectangle;
import y.layout.EdgeLabelLayout;
import y.layout.EdgeLabelLayoutImpl;
import y.layout.LabelCandidate;
import y.layout.LabelLayout;
import y.layout.LayoutGraph;
import y.layout.NodeLabelLayout;
import y.layout.NodeLabelLayoutImpl;
import y.layout.ProfitModel;

public abstract class AbstractLabelingAlgorithm {

	private ProfitModel profitModel;
	private boolean storeRects;
	private YList rects;

	/** A label to place: its candidates, their profits and the node it must not cover. */
	protected static class Task {
		LabelLayout label;
		LabelCandidate[] candidates;
		double[] profit;
		Node own;
		int chosen = -1;
	}

	public void setProfitModel(ProfitModel model) {
		profitModel = model;
	}

	public void setStoreRects(boolean store) {
		storeRects = store;
	}

	/** The boxes of the chosen candidates of the last run, if they were to be stored. */
	public YList getRects() {
		return rects;
	}

	public void label(LayoutGraph graph) {
		label(graph, null);
	}

	/**
	 * Places the labels for which the provider registered under key answers true; the others keep
	 * their boxes and are obstacles. A null key places every label.
	 */
	public void label(LayoutGraph graph, Object key) {
		DataProvider selection = key == null ? null : graph.getDataProvider(key);
		ArrayList tasks = new ArrayList();
		ArrayList fixed = new ArrayList();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			NodeLabelLayout[] labels = graph.getLabelLayout(nc.node());
			for (int i = 0; labels != null && i < labels.length; i++) {
				if (selection != null && !selection.getBool(labels[i])) {
					fixed.add(labels[i].getBox());
					continue;
				}
				tasks.add(task(labels[i], labels[i].getLabelModel().getLabelCandidates(labels[i],
						graph.getLayout(nc.node())), nc.node()));
			}
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			EdgeLabelLayout[] labels = graph.getLabelLayout(e);
			for (int i = 0; i < labels.length; i++) {
				if (selection != null && !selection.getBool(labels[i])) {
					fixed.add(labels[i].getBox());
					continue;
				}
				tasks.add(task(labels[i], labels[i].getLabelModel().getLabelCandidates(labels[i],
						graph.getLayout(e), graph.getLayout(e.source()), graph.getLayout(e.target())), null));
			}
		}
		ArrayList nodes = new ArrayList();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			nodes.add(nc.node());
		}
		Task[] t = (Task[]) tasks.toArray(new Task[tasks.size()]);
		choose(graph, t, nodes, fixed);
		rects = storeRects ? new YList() : null;
		for (int i = 0; i < t.length; i++) {
			if (t[i].chosen < 0) {
				continue;
			}
			LabelCandidate c = t[i].candidates[t[i].chosen];
			YRectangle box = new YRectangle(c.getX(), c.getY(), c.getWidth(), c.getHeight());
			t[i].label.setModelParameter(c.getParameter());
			if (t[i].label instanceof NodeLabelLayoutImpl) {
				((NodeLabelLayoutImpl) t[i].label).setBox(box);
			} else if (t[i].label instanceof EdgeLabelLayoutImpl) {
				((EdgeLabelLayoutImpl) t[i].label).setBox(box);
			}
			if (rects != null) {
				rects.add(box);
			}
		}
	}

	private Task task(LabelLayout label, YList candidates, Node own) {
		Task t = new Task();
		t.label = label;
		t.own = own;
		t.candidates = new LabelCandidate[candidates.size()];
		t.profit = new double[t.candidates.length];
		int i = 0;
		for (YCursor c = candidates.cursor(); c.ok(); c.next(), i++) {
			t.candidates[i] = (LabelCandidate) c.current();
			t.profit[i] = profitModel == null ? 1.0 : profitModel.getProfit(t.candidates[i]);
		}
		return t;
	}

	/**
	 * Sets chosen on every task that has candidates, preferring candidates that cover neither a
	 * node (other than the label's own) nor a fixed label nor each other.
	 */
	protected abstract void choose(LayoutGraph graph, Task[] tasks, ArrayList nodes, ArrayList fixed);

	/** How many node boxes and fixed label boxes the candidate overlaps. */
	protected static int obstacles(LayoutGraph graph, Task t, int i, ArrayList nodes, ArrayList fixed) {
		LabelCandidate c = t.candidates[i];
		int count = 0;
		for (int k = 0; k < nodes.size(); k++) {
			Node v = (Node) nodes.get(k);
			if (v != t.own && overlaps(c, graph.getX(v), graph.getY(v), graph.getWidth(v), graph.getHeight(v))) {
				count++;
			}
		}
		for (int k = 0; k < fixed.size(); k++) {
			YRectangle r = (YRectangle) fixed.get(k);
			if (overlaps(c, r.getX(), r.getY(), r.getWidth(), r.getHeight())) {
				count++;
			}
		}
		return count;
	}

	protected static boolean overlaps(LabelCandidate a, LabelCandidate b) {
		return overlaps(a, b.getX(), b.getY(), b.getWidth(), b.getHeight());
	}

	private static boolean overlaps(LabelCandidate a, double x, double y, double w, double h) {
		return a.getX() < x + w && x < a.getX() + a.getWidth() && a.getY() < y + h && y < a.getY() + a.getHeight();
	}
}
