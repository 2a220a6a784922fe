// Stand-in for yFiles' y.layout.LayoutStage, written from this project's calls: a layouter that
// wraps a core layouter.
package y.layout;

public interface LayoutStage extends Layouter {

	public void setCoreLayouter(Layouter core);
}
