// Stand-in for yFiles' y.base.EdgeMap, written from this project's calls: one value per edge,
// created by Graph.createEdgeMap(); unset edges read null, 0 and false.
package y.base;

public interface EdgeMap extends DataProvider {

	public void set(Object edge, Object value);

	public void setInt(Object edge, int value);

	public void setDouble(Object edge, double value);

	public void setBool(Object edge, boolean value);
}
