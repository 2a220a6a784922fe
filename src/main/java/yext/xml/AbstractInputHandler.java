package yext.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base class of the handlers reading attached data. LowLevelAccess passes every SAX event of one
 * data section to the handler registered for its key, the data element itself included, after
 * setInvokingObject has been called with the node or edge the section belongs to.
 */
public abstract class AbstractInputHandler implements InputHandler
{
	private String ivKeyName = null;

	/**
	 * @param keyName the key of the data sections this handler reads
	 */
	protected AbstractInputHandler(String keyName)
	{
		// The key name is fixed for the handler's life; data sections reach this handler only if
		// it equals the key id in the file.
		ivKeyName = keyName;
	}

	/**
	 * @see yext.xml.InputHandler#getKeyName
	 */
	public String getKeyName()
	{
		// Returns whatever the subclass passed, null included.
		return ivKeyName;
	}

	/**
	 * Sets the object the following data section belongs to; this is the most recently created
	 * node or edge.
	 *
	 * @param lastObject
	 */
	public abstract void setInvokingObject(Object lastObject);

	/**
	 * Called for the key element whose id is the key name of this handler. This default does
	 * nothing.
	 *
	 * @param atts the attributes of the key element
	 */
	public void processKeyTag(Attributes atts)
	{}

	/**
	 * Called for each element that opens in the data section. This default does nothing.
	 *
	 * @see org.xml.sax.ContentHandler#startElement
	 */
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException
	{}

	/**
	 * Called for each element that closes in the data section. This default does nothing.
	 *
	 * @see org.xml.sax.ContentHandler#endElement
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException
	{}

	/**
	 * Called for the text in the data section. This default does nothing.
	 *
	 * @see org.xml.sax.ContentHandler#characters
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{}
}// AbstractInputHandler
