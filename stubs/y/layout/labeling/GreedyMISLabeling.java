// Stand-in for yFiles' y.layout.labeling.GreedyMISLabeling, written from this project's calls:
// takes candidates in order of fewest covered obstacles, then highest profit, and keeps each one
// that overlaps no label placed before it; a label left without a free candidate gets the one
// that covers least.
package y.layout.labeling;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import y.layout.LayoutGraph;

public class GreedyMISLabeling extends AbstractLabelingAlgorithm {

	public GreedyMISLabeling() {
	}

	protected void choose(LayoutGraph graph, final Task[] tasks, ArrayList nodes, ArrayList fixed) {
		final int[][] obstacles = new int[tasks.length][];
		ArrayList order = new ArrayList();
		for (int t = 0; t < tasks.length; t++) {
			obstacles[t] = new int[tasks[t].candidates.length];
			for (int i = 0; i < obstacles[t].length; i++) {
				obstacles[t][i] = obstacles(graph, tasks[t], i, nodes, fixed);
				order.add(new int[] {t, i});
			}
		}
		Object[] pairs = order.toArray();
		Arrays.sort(pairs, new Comparator() {
			public int compare(Object a, Object b) {
				int[] p = (int[]) a;
				int[] q = (int[]) b;
				int byObstacles = obstacles[p[0]][p[1]] - obstacles[q[0]][q[1]];
				if (byObstacles != 0) {
					return byObstacles;
				}
				return Double.compare(tasks[q[0]].profit[q[1]], tasks[p[0]].profit[p[1]]);
			}
		});
		for (int k = 0; k < pairs.length; k++) {
			int[] p = (int[]) pairs[k];
			Task t = tasks[p[0]];
			if (t.chosen < 0 && overlapsChosen(tasks, t, p[1]) == 0) {
				t.chosen = p[1];
			}
		}
		for (int k = 0; k < pairs.length; k++) {
			int[] p = (int[]) pairs[k];
			Task t = tasks[p[0]];
			if (t.chosen < 0) {
				int best = p[1];
				for (int i = 0; i < t.candidates.length; i++) {
					if (overlapsChosen(tasks, t, i) + obstacles[p[0]][i] < overlapsChosen(tasks, t, best) + obstacles[p[0]][best]) {
						best = i;
					}
				}
				t.chosen = best;
			}
		}
	}

	/** How many chosen candidates of other labels the candidate i of t overlaps. */
	static int overlapsChosen(Task[] tasks, Task t, int i) {
		int count = 0;
		for (int k = 0; k < tasks.length; k++) {
			if (tasks[k] != t && tasks[k].chosen >= 0
					&& overlaps(t.candidates[i], tasks[k].candidates[tasks[k].chosen])) {
				count++;
			}
		}
		return count;
	}
}
