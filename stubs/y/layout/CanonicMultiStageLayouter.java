// Stand-in for yFiles' y.layout.CanonicMultiStageLayouter, written from this project's calls: a
// layouter whose work is done by a core that subclasses supply.
package y.layout;

public abstract class CanonicMultiStageLayouter implements Layouter {

	protected CanonicMultiStageLayouter() {
	}

	protected abstract boolean canLayoutCore(LayoutGraph graph);

	protected abstract void doLayoutCore(LayoutGraph graph);

	public boolean canLayout(LayoutGraph graph) {
		return canLayoutCore(graph);
	}

	/**
	 * Only the core runs here, whereas yFiles also runs its enabled layout stages around the core.
	 */
	public void doLayout(LayoutGraph graph) {
		doLayoutCore(graph);
	}
}
