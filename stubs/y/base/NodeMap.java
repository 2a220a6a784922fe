// Stand-in for yFiles' y.base.NodeMap, written from this project's calls: one value per node,
// created by Graph.createNodeMap(); unset nodes read null, 0 and false.
package y.base;

public interface NodeMap extends DataProvider {

	public void set(Object node, Object value);

	public void setInt(Object node, int value);

	public void setDouble(Object node, double value);

	public void setBool(Object node, boolean value);
}
