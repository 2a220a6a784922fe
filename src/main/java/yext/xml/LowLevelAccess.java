package yext.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class uses the SAX API for reading GraphML-Files. Each tag is translated into
 * low level method calls. The translated information is accessible in an object oriented manner. In most cases
 * the information of the yFiles structure is buffered in Hashtables to navigate between wrapper classes.
 */
public class LowLevelAccess extends DefaultHandler
		implements AccessConstants, NameTable
{
	/**
	 * Tag kinds are compared only for equality, so the values just need to be distinct; -1 means
	 * no graph, node, edge or hyperedge is open.
	 */
	private static final int GRAPHML_TAG = 0;
	private static final int GRAPH_TAG = 1;
	private static final int NODE_TAG = 2;
	private static final int EDGE_TAG = 4;
	private static final int HYPEREDGE_TAG = 8;

	private int ivCurrentTag = -1;

	private final boolean debug = false;

	/**
	 * This Hashtable contains a list of InputHandler implementations
	 *
	 */
	private Hashtable ivHandlerTable = null;

	//the SAX-Parser for reading the defined xml-File
	private XMLReader ivSAXParser = null;


	//the high level access class object - receives the parsed graph elements
	private GraphMLFilter ivHighLevelAccessImpl = null;

	//Hashtables to save temporally nodes and their GraphML identifier

	private Hashtable ivNodeTable = null;

	/**
	 * stores all edges which reference a node and were already created new in the current graph
	 *
	 */
	private Hashtable ivEdgeTable = null;

	/**
	 * temporally buffers a graph with a user defined key (Graph id="string") for later usage
	 *
	 */
	private Hashtable ivGraphTable = null;

	/**
	 * stores all edges which references to non existing nodes
	 * --stores the graph of the edge and the attribute values of the edge element
	 */
	private Hashtable ivUnfinishedEdgeTable = null;

	//id of handler as key, associated attributes
	private Hashtable ivKeyTable = null;

	//stack for graphs
	private Stack ivGraphStack = null;

	//increment counter for edgeTable
	private int ivEdgeTableCounter = 0;

	//Tag Stack to navigate the file and trigger openEvents and closeEvents
	private Stack ivTagStack = null;

	//counter variable for nested graphs
	private int tagCounter = -1;



	//temp Object to assign AttachedData
	private Object lastObject = null;

	//string for temporally storing label
	private String label;

	/**
	 * Set by a data element without a key attribute; it lets the next closing desc pass its text
	 * on as a label.
	 */
	private boolean labelFlag = false;


	/**
	 * Set when desc opens; only the next characters() call is stored in label.
	 */
	private boolean saveCharFlag = false;


	/**
	 * While true, every SAX event goes to currentHandler (or is dropped) instead of the GraphML
	 * handling below.
	 */
	private boolean dataSectionActive = false;

	/**
	 * True when the data key has no registered handler, so the section's events are swallowed.
	 */
	private boolean ignoreDataSection = false;
	/**
	 * -1 means no data section is open. The first keyed data element raises it to 0, and any
	 * nested data element raises it further.
	 */
	private int dataSectionCounter = -1;

	/**
	 * Chosen by the data element's key attribute and cleared when the section ends.
	 */
	private AbstractInputHandler currentHandler = null;

	/**
	 * Default constructor for LowLevelAccess class
	 */
	public LowLevelAccess()
	{
		// Maps a handler's getKeyName() to the handler. The same name must appear as the id of key
		// elements and the key of data elements.
		ivHandlerTable = new Hashtable(10);
		//initialize hashtables for mapping graphml ids to objects
		ivEdgeTable = new Hashtable(200);
		ivNodeTable = new Hashtable(500);
		ivUnfinishedEdgeTable = new Hashtable(500);

		//graphtable
		ivGraphTable = new Hashtable(10);
		//stack for graphs
		ivGraphStack = new Stack();
		//stack for adding the tags to a map for navigation in the file
		ivTagStack = new Stack();
		//bufferTable for keytags
		ivKeyTable = new Hashtable();
		try
		{
			// The returned reader is not used here; createXMLReader also stores it in ivSAXParser.
			createXMLReader();
		} catch (SAXException saxe)
		{
			System.err.println(saxe.getMessage());
			saxe.printStackTrace();
		}
	}


	/**
	 * Secondary constructor for LowLevelAccess class
	 *
	 * @param newHighLevelAccess
	 */
	public LowLevelAccess(GraphMLFilter newHighLevelAccess)
	{
		this();
		ivHighLevelAccessImpl = newHighLevelAccess;
		// Handlers with the same key name replace earlier ones. A null vector leaves the table
		// empty.
		Vector handler = ivHighLevelAccessImpl.getRegisteredHandler();
		InputHandler tempHandler = null;
		if (handler != null)
		{
			for (int i = 0; i < handler.size(); i++)
			{
				tempHandler = (InputHandler) handler.elementAt(i);
				ivHandlerTable.put(tempHandler.getKeyName(), tempHandler);
			}
		}
	}

	/**
	 * Creates the XML reader used for parsing
	 */
	protected XMLReader createXMLReader() throws org.xml.sax.SAXException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		try
		{
			javax.xml.parsers.SAXParser parser = spf.newSAXParser();

			ivSAXParser = parser.getXMLReader();
		} catch (ParserConfigurationException pce)
		{
			System.err.println(pce.getMessage());
			pce.printStackTrace();
		} catch (SAXException saxe)
		{
			System.err.println(saxe.getMessage());
			saxe.printStackTrace();
		}
		// With validation off, a referenced DTD does not reject the document, and it is not loaded.
		ivSAXParser.setFeature("http://xml.org/sax/features/validation", false);
		ivSAXParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		//external entities are not resolved
		ivSAXParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		ivSAXParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return ivSAXParser;
	}

	/**
	 * Returns the appropiated handler to the definied keyword
	 * @param keyWord is the name of the handler
	 *
	 */

	private InputHandler getHandler(String keyWord)
	{
		return (InputHandler) ivHandlerTable.get(keyWord);
	}

	/**
	 * Register a Handler for writing or reading value explicitly in yFiles or GraphML files aso.
	 *
	 * @param keyWord
	 * @param handler
	 */

	private void registerHandler(String keyWord, InputHandler handler)
	{
		if (!ivHandlerTable.containsKey(keyWord))
			ivHandlerTable.put(keyWord, handler);
	}

	/**
	 * Deregisters a specific Handler
	 *
	 * @param keyWord Name of the handler
	 */

	private void disposeHandler(String keyWord, InputHandler handler)
	{
		if (ivHandlerTable.containsKey(keyWord))
		{
			ivHandlerTable.remove(keyWord);
		}
	}

	/**
	 * returns the actually assigned implementation of the GraphMLFilter interface
	 *
	 */

	public GraphMLFilter getGraphMLFilterImpl()
	{
		return ivHighLevelAccessImpl;

	}

	/**
	 * assigns the add GraphMLFilter interface to the class - after this all callback methods of the GraphMLFilter
	 * interface have to be implemented
	 *
	 * @param newHighLevelAccessImpl
	 */

	public void setGraphMLFilterImpl(GraphMLFilter newHighLevelAccessImpl)
	{
		ivHighLevelAccessImpl = newHighLevelAccessImpl;
		Vector handler = ivHighLevelAccessImpl.getRegisteredHandler();
		InputHandler tempHandler = null;
		// Unlike the constructor, this loop assumes getRegisteredHandler() is not null.
		for (int i = 0; i < handler.size(); i++)
		{
			tempHandler = (InputHandler) handler.elementAt(i);
			ivHandlerTable.put(tempHandler.getKeyName(), tempHandler);
		}
	}

	/**
	 * Method for setting the argument file and after this the parser is started
	 *
	 * @param file is the specified file for the parser
	 */

	public void readFile(File file) throws LowLevelAccessException
	{
		// Missing arguments throw, and so do parse and I/O failures, with the failure as the cause.
		if (ivHighLevelAccessImpl == null || file == null)
		{
			throw new LowLevelAccessException();
		}
		// the file is closed however the parse ends
		try (FileInputStream in = new FileInputStream(file))
		{
			//specify the handlers for this SAXDriver
			ivSAXParser.setContentHandler(this);
			ivSAXParser.setErrorHandler(this);
			ivSAXParser.parse(new InputSource(in));
		} catch (SAXException saxe)
		{
			System.err.println(saxe.getMessage());
			saxe.printStackTrace();
			throw (LowLevelAccessException) new LowLevelAccessException().initCause(saxe);
		} catch (IOException ioe)
		{
			System.err.println(ioe.getMessage());
			ioe.printStackTrace();
			throw (LowLevelAccessException) new LowLevelAccessException().initCause(ioe);
		}
	}

	/**
	 * is responsible for parsing the values out of an input stream
	 *
	 * @param inputStream contains the resource which has to be parsed
	 */

	public void readFile(InputStream inputStream) throws LowLevelAccessException
	{
		if (ivHighLevelAccessImpl == null || inputStream == null)
		{
			throw new LowLevelAccessException();
		}
		InputSource is = null;
		try
		{
			//specify the handlers for this SAXDriver
			ivSAXParser.setContentHandler(this);
			ivSAXParser.setErrorHandler(this);

			is = new InputSource(inputStream);
			ivSAXParser.parse(is);

		} catch (SAXException saxe)
		{
			System.err.println(saxe.getMessage());
			saxe.printStackTrace();
			throw (LowLevelAccessException) new LowLevelAccessException().initCause(saxe);
		} catch (IOException ioe)
		{
			System.err.println(ioe.getMessage());
			ioe.printStackTrace();
			throw (LowLevelAccessException) new LowLevelAccessException().initCause(ioe);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#endDocument
	 */

	public void endDocument()
	{
		//create the edges whose nodes were not yet known when the edge was read, each in its own graph
		Enumeration enumeration = ivUnfinishedEdgeTable.elements();
		while (enumeration.hasMoreElements())
		{
			Object[] unfinished = (Object[]) enumeration.nextElement();
			ivGraphStack.push(unfinished[0]);
			handleEdgeTag((Attributes) unfinished[1]);
			ivGraphStack.pop();
		}
		// Clearing afterwards discards any edge whose nodes never appeared.
		ivUnfinishedEdgeTable.clear();
	}


	/**
	 * @param uri
	 * @param localName
	 * @param qName
	 * @see org.xml.sax.ContentHandler#endElement
	 */

	public void endElement(String uri, String localName, String qName)
	{
		if (!dataSectionActive)
		{
			// Resets the current tag kind. This decides which label setter a later desc uses.
			if (localName.startsWith("graph") || localName.startsWith("n") || localName.startsWith("e") || localName.startsWith("h"))
			{
				ivCurrentTag = -1;
			}
			// A closed graph leaves the stack, so the nodes and edges after it go to its parent.
			if (localName.equalsIgnoreCase("graph"))
			{
				ivGraphStack.pop();
			}
			if (localName.equalsIgnoreCase("desc"))
			{
				// labelFlag is raised only by a data element without a key. A desc on its own does
				// not apply a label.
				if (labelFlag)
				{
					// A graph label goes to the current graph, a node or edge label to lastObject,
					// which is the most recently created node or edge.
					switch (ivCurrentTag)
					{
						case GRAPH_TAG:
						{
							ivHighLevelAccessImpl.setGraphLabel(ivGraphStack.peek(), label);
							break;
						}
						case NODE_TAG:
						{
							ivHighLevelAccessImpl.setNodeLabel(lastObject, label);
							break;
						}
						case EDGE_TAG:
						{
							ivHighLevelAccessImpl.setEdgeLabel(lastObject, label);
							break;
						}
					}
					labelFlag = false;
				}
			}
		} else
		{
			if (!ignoreDataSection)
			{
				try
				{
					currentHandler.endElement(uri, localName, qName);
				} catch (SAXException saxe)
				{
					System.err.println("Error occured in Handler : " + currentHandler);
					saxe.printStackTrace();
					System.err.println(saxe.getMessage());
				}
			}
			// Any handler sees the closing data tag before the section ends.
			if (localName.equals("data"))
			{
				dataSectionCounter--;
				// The section ends once the counter drops below 0, when the keyed data element
				// itself closes; the state is then reset to "no section".
				if (dataSectionCounter < 0)
				{
					dataSectionActive = false;
					ignoreDataSection = false;
					dataSectionCounter = -1;
					currentHandler = null;
				}
			}
		}
	}

	public void error(SAXParseException saxpe)
	{
		System.err.println("SAXParseException: " + saxpe.getMessage());
	}

	public void fatalError(SAXParseException saxpe)
	{
		System.err.println("fatal error");
		System.err.println("Column : " + saxpe.getColumnNumber() + " Row : " + saxpe.getLineNumber());
		System.err.println("allgemein" + saxpe.toString());
		System.err.println("System ID : " + saxpe.getSystemId());
		System.err.println("Public ID : " + saxpe.getPublicId());

	}

	private void handleDataTag(String uri, String localName, String qName, Attributes atts)
	{

		// Only a keyed data element outside an open section starts handler dispatch. All other
		// data elements mark the following desc as a label.
		if (atts.getValue("key") != null && !dataSectionActive)
		{
			dataSectionActive = true;
			dataSectionCounter++;
			if (dataSectionCounter == 0)
			{
				// Registered handlers must extend AbstractInputHandler, or this cast fails.
				currentHandler = (AbstractInputHandler) ivHandlerTable.get(atts.getValue("key"));
				if (currentHandler == null)
				{
					ignoreDataSection = true;
				} else
				{
					// The handler attaches its data to the most recently created node or edge.
					currentHandler.setInvokingObject(lastObject);
					try
					{
						currentHandler.startElement(uri, localName, qName, atts);
					} catch (SAXException saxe)
					{
						System.err.println("Error occured in Handler : " + currentHandler);
						saxe.printStackTrace();
						System.err.println(saxe.getMessage());
					}
				}
			}
		} else
		{
			labelFlag = true;
		}
	}

	private void handleDescElement()
	{
		saveCharFlag = true;
	}

	private void handleEdgeTag(Attributes atts)
	{
		// Edges missing a source or target attribute are skipped.
		if (atts.getValue("source") != null)
		{
			if (atts.getValue("target") != null)
			{
				// Both endpoints must already be in ivNodeTable. Otherwise the edge is deferred to
				// endDocument.
				if (ivNodeTable.containsKey(atts.getValue("source")) && ivNodeTable.containsKey(atts.getValue("target")))
				{
					lastObject = ivHighLevelAccessImpl.createEdge(ivGraphStack.peek(), ivNodeTable.get(atts.getValue("source")), ivNodeTable.get(atts.getValue("target")), atts);
					if (atts.getValue("id") != null)
					{
						// Edges are keyed by a running counter, not by their id. Edges without an
						// id are created but not recorded.
						ivEdgeTable.put(new Integer(ivEdgeTableCounter), lastObject);
						ivEdgeTableCounter++;
					}
				} else
				{
					// SAX may reuse the Attributes object after startElement returns, so a copy is
					// stored, with the graph the edge belongs to. The counter is shared with
					// ivEdgeTable, so keys never collide.
					ivUnfinishedEdgeTable.put(new Integer(ivEdgeTableCounter), new Object[] {ivGraphStack.peek(), new AttributesImpl(atts)});
					ivEdgeTableCounter++;
				}
			}
		}
	}

	private void handleEndPointTag(Attributes atts)
	{}

	private void handleGraphTag(Attributes atts)
	{
		// Each graph element pushes a new graph; nodes and edges go into the graph on top.
		ivGraphStack.push(ivHighLevelAccessImpl.createGraph(atts));
		if (atts.getValue("id") != null)
		{
			// A repeated graph id replaces the earlier entry.
			ivGraphTable.put(atts.getValue("id"), ivGraphStack.peek());
		}
	}


	private void handleHyperEdgeTag(Attributes atts)
	{}

	private void handleKeyTag(Attributes atts)
	{
		// Key elements whose id matches no handler are ignored.
		if (ivHandlerTable.containsKey(atts.getValue("id")))
		{
			((AbstractInputHandler) ivHandlerTable.get(atts.getValue("id"))).processKeyTag(atts);
		}
	}

	private void handleNodeTag(Attributes atts)
	{
		// Nodes without an id are not created, so no edge can refer to them. A repeated id
		// replaces the earlier node in the table.
		if (atts.getValue("id") != null)
		{
			lastObject = ivHighLevelAccessImpl.createNode(ivGraphStack.peek(), atts);
			ivNodeTable.put(atts.getValue("id"), lastObject);
		}
	}

	/**
	 * @param uri
	 * @param localName
	 * @param qName
	 * @param attributes
	 * @see org.xml.sax.ContentHandler#startElement
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (!dataSectionActive)
		{
			// Element names are matched ignoring case and namespace prefix.
			if (localName.equalsIgnoreCase("Graph"))
			{
				ivCurrentTag = GRAPH_TAG;
				handleGraphTag(attributes);
			} else if (localName.equalsIgnoreCase("node"))
			{
				ivCurrentTag = NODE_TAG;
				handleNodeTag(attributes);
			} else if (localName.equalsIgnoreCase("edge"))
			{
				ivCurrentTag = EDGE_TAG;
				handleEdgeTag(attributes);
			} else if (localName.equalsIgnoreCase("Data"))
			{
				handleDataTag(uri, localName, qName, attributes);
			} else if (localName.equalsIgnoreCase("Key"))
			{
				handleKeyTag(attributes);
			} else if (localName.equalsIgnoreCase("Desc"))
			{
				handleDescElement();
			} else if (localName.equalsIgnoreCase("GraphML"))
			{
				//set the earliest point for the Handler
				ivCurrentTag = GRAPHML_TAG;
			} else if (localName.equalsIgnoreCase("HyperEdge"))
			{
				ivCurrentTag = HYPEREDGE_TAG;
			} else if (localName.equalsIgnoreCase("Port"))
			{
				//port is ignored
			} else
			{
				// Unrecognised elements are pushed as a pair: name first, then attributes.
				ivTagStack.push(localName);
				ivTagStack.push(attributes);
			}
		} else
		{
			if (!ignoreDataSection)
			{
				try
				{
					currentHandler.startElement(uri, localName, qName, attributes);
				} catch (SAXException saxe)
				{
					System.err.println("Error occured in Handler : " + currentHandler);
					saxe.printStackTrace();
					System.err.println(saxe.getMessage());
				}
			}
			// Nested data elements increase the depth so endElement can match them.
			if (localName.equals("data"))
				dataSectionCounter++;
		}
	}

	public void characters(char[] ch, int start, int length)
	{
		if (!dataSectionActive)
		{
			if (saveCharFlag)
			{
				// SAX may split text across several calls; only the first chunk becomes the label.
				label = new String(ch, start, length);
				saveCharFlag = false;
			}
		} else
		{
			if (!ignoreDataSection)
			{
				try
				{
					currentHandler.characters(ch, start, length);
				} catch (SAXException saxe)
				{
					System.err.println("Error occured in Handler : " + currentHandler);
					saxe.printStackTrace();
					System.err.println(saxe.getMessage());
				}
			}
		}
	}
}
