package yext.xml;

/**
 * This interface defines all methods to be implemented by the class writing attached data
 */
public interface OutputHandler
{

	/**
	 * Returns the key declaration text that is written for this handler.
	 */
	public String getKeyDefinition();

	public String getOutputString();

	public void setCurrentGraph(Object currentGraph);

	public void setObjectToHandle(Object currentObject);
}
