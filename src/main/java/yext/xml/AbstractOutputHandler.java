package yext.xml;

import y.view.Graph2D;

/**
 * Base class of the handlers writing attached data. A handler writes one data section for the
 * object set with setObjectToHandle; the section's key is the key name of the handler, so the
 * input handler of the same name reads it back.
 */
public abstract class AbstractOutputHandler implements OutputHandler
{
	private String ivKeyName = null;

	/**
	 * The graph that owns the objects to handle; set it before setObjectToHandle.
	 */
	protected Graph2D ivCurrentGraph = null;

	/**
	 * @param keyName the key of the data sections this handler writes
	 */
	protected AbstractOutputHandler(String keyName)
	{
		ivKeyName = keyName;
	}

	/**
	 * Returns the content of the data section for the object to handle, without the data element.
	 */
	public abstract String getContent();

	/**
	 * Returns the key element, whose id is the key name of this handler.
	 *
	 * @see yext.xml.OutputHandler#getKeyDefinition
	 */
	public String getKeyDefinition()
	{
		// The key name goes into the attribute unescaped, so it must not hold quotes or markup
		// characters.
		return "<key id=\"" + ivKeyName + "\"/>\n";
	}

	/**
	 * Returns the data section for the object to handle: the content in a data element keyed by the
	 * key name of this handler.
	 *
	 * @see yext.xml.OutputHandler#getOutputString
	 */
	public String getOutputString()
	{
		// The content is not escaped here, so getContent must return well-formed markup. The
		// closing tag starts a line only if the content ends with a line break.
		return "<data key=\"" + ivKeyName + "\">\n" + getContent() + "</data>\n";
	}

	/**
	 * Returns the text as an attribute value: the markup characters and line breaks are written as
	 * references, so the reader gets the text back as it was. Null stays null.
	 */
	protected static String escape(String text)
	{
		if (text == null)
			return null;
		// The ampersand is replaced first, so the references added later are not escaped again;
		// "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;");
	}

	/**
	 * @param currentGraph a y.view.Graph2D
	 * @see yext.xml.OutputHandler#setCurrentGraph
	 */
	public void setCurrentGraph(Object currentGraph)
	{
		// Throws ClassCastException for anything but a Graph2D.
		ivCurrentGraph = (Graph2D) currentGraph;
	}
}// AbstractOutputHandler
