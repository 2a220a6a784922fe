// Stand-in for yFiles' y.base.DataProvider, written from this project's calls: a read-only
// lookup of values for graph elements (or any key object).
package y.base;

public interface DataProvider {

	public Object get(Object key);

	public int getInt(Object key);

	public double getDouble(Object key);

	public boolean getBool(Object key);
}
