// Stand-in for yFiles' y.base.DataProviderAdapter, written from this project's calls: a
// DataProvider that answers null, 0 and false until a subclass overrides a getter.
package y.base;

public class DataProviderAdapter implements DataProvider {

	public DataProviderAdapter() {
	}

	public Object get(Object key) {
		return null;
	}

	public int getInt(Object key) {
		return 0;
	}

	public double getDouble(Object key) {
		return 0.0;
	}

	public boolean getBool(Object key) {
		return false;
	}
}
