// Stand-in for yFiles' y.layout.Layouter, written from this project's calls: something that lays
// out a LayoutGraph in place.
package y.layout;

public interface Layouter {

	public boolean canLayout(LayoutGraph graph);

	public void doLayout(LayoutGraph graph);
}
