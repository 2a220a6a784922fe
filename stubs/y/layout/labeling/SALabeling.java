// Stand-in for yFiles' y.layout.labeling.SALabeling, written from this project's calls: starts
// from the greedy choice and improves it by simulated annealing, moving single labels to other
// candidates; each overlap costs more than any profit gains.
package y.layout.labeling;

import java.util.ArrayList;
import java.util.Random;

import y.layout.LayoutGraph;

public class SALabeling extends AbstractLabelingAlgorithm {

	private static final double OVERLAP_COST = 10;

	public SALabeling() {
	}

	protected void choose(LayoutGraph graph, Task[] tasks, ArrayList nodes, ArrayList fixed) {
		new GreedyMISLabeling().choose(graph, tasks, nodes, fixed);
		int[][] obstacles = new int[tasks.length][];
		for (int t = 0; t < tasks.length; t++) {
			obstacles[t] = new int[tasks[t].candidates.length];
			for (int i = 0; i < obstacles[t].length; i++) {
				obstacles[t][i] = obstacles(graph, tasks[t], i, nodes, fixed);
			}
		}
		Random random = new Random(tasks.length);
		double temperature = 1.0;
		int rounds = 100 * tasks.length;
		for (int r = 0; r < rounds; r++, temperature *= 0.97) {
			int t = random.nextInt(tasks.length);
			Task task = tasks[t];
			if (task.candidates.length < 2) {
				continue;
			}
			int old = task.chosen;
			int next = random.nextInt(task.candidates.length);
			double delta = cost(tasks, task, next, obstacles[t]) - cost(tasks, task, old, obstacles[t]);
			if (delta > 0 && random.nextDouble() >= Math.exp(-delta / Math.max(temperature, 1e-9))) {
				continue;
			}
			task.chosen = next;
		}
	}

	private double cost(Task[] tasks, Task t, int i, int[] obstacles) {
		return OVERLAP_COST * (obstacles[i] + GreedyMISLabeling.overlapsChosen(tasks, t, i)) - t.profit[i];
	}
}
