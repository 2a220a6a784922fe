package yext.xml;

/**
 * This interface defines the methods of a class reading attached data. Each handler reads the
 * data sections whose key equals its key name.
 */
public interface InputHandler
{
	/**
	 * Returns the name under which the handler is registered. It must be the id of the key
	 * element and the key of the data elements the handler reads.
	 */
	public String getKeyName();
}// InputHandler
