/*
 * Writes yFiles node and edge geometry as nested XML elements to a PrintStream and reads the same
 * element shapes back from a DOM tree. Edge layouts take the form SourcePort, Path and TargetPort,
 * each holding Location elements with X and Y children; node layouts take the form Location
 * followed by Size. The parse methods mirror the writers: parseEdgeLayout sends each child
 * element, by local name, to parseSourcePort, parsePath or parseTargetPort, and these read
 * coordinates through parseLocation, which gets its numbers from parseText. All methods keep no
 * state between calls.
 */
package yext.xml;

import java.io.PrintStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import y.geom.YDimension;
import y.geom.YPoint;
import y.geom.YPointCursor;
import y.geom.YPointPath;
import y.layout.DefaultEdgeLayout;
import y.layout.DefaultNodeLayout;
import y.layout.EdgeLayout;
import y.layout.NodeLayout;

/**
 * This is a collection of XML static functions for reading and writing XML data to a PrintStream.
 */

public class XMLTools
{


	/**
	 * Print plain XML Header without any namespaces.
	 *
	 * @param s
	 * @param dtd
	 */
	public void printHeader(PrintStream s, String dtd)
	{
		// The DOCTYPE root name is always ClassModel; dtd is inserted as the system identifier
		// exactly as given.
		s.println("<?xml version=\"1.0\"?>");
		s.println("<!DOCTYPE ClassModel SYSTEM \"" + dtd + "\">");
	}

	/**
	 *  this creates a simple tag in XML
	 * @param s is the PrintStream for writing information
	 * @param tag is the name of the inline element
	 * @param text is the value for the element
	 */
	public static void printText(PrintStream s, String tag, String text)
	{
		// Null text and empty text both produce the empty element form, e.g. printText(s, "Name",
		// "") prints <Name/>.
		if (text == null)
		{
			s.println("<" + tag + "/>");
			return;
		}
		if (text.length() > 0)
		{
			s.print("<" + tag + ">");
			s.print(text);
			s.println("</" + tag + ">");
		} else
		{
			s.println("<" + tag + "/>");
		}
	}

	/**
	 *  this creates a simple tag in XML from the string value of an object
	 * @param s is the PrintStream for writing information
	 * @param tag is the name of the inline element
	 * @param text is the value for the element
	 */
	public static void printText(PrintStream s, String tag, Object text)
	{
		// Unlike the String overload, a null text is not turned into an empty element here,
		// because toString is called on it directly.
		printText(s, tag, text.toString());
	}

	// static methods to write yFiles-graphics information api
	// to XML API

	public static void writePath(PrintStream s, YPointPath path)
	{
		// A null path writes nothing at all, not even an empty Path element.
		if (path == null)
			return;
		s.println("<Path>");
		for (YPointCursor pc = path.points(); pc.ok(); pc.next())
		{
			writeLocation(s, pc.point());
		}
		s.println("</Path>");
	}

	public static void writeEdgeLayout(PrintStream s, EdgeLayout layout)
	{
		s.println("<EdgeLayout>");
		{
			s.println("<SourcePort>");
			{
				writeLocation(s, layout.getSourcePoint());
			}
			s.println("</SourcePort>");
			s.println("<Path>");
			{
				// Bends are written in index order between the two port locations; parsePath adds
				// them back in the same order.
				for (int i = 0; i < layout.pointCount(); i++)
				{
					writeLocation(s, layout.getPoint(i));
				}
			}
			s.println("</Path>");
			s.println("<TargetPort>");
			{
				writeLocation(s, layout.getTargetPoint());
			}
			s.println("</TargetPort>");
		}
		s.println("</EdgeLayout>");
	}

	public static void writeNodeLayout(PrintStream s, NodeLayout nl)
	{
		s.println("<NodeLayout>");
		// The Location and Size built here are what parseNodeLayout reads back, so the two must
		// keep the same element names.
		writeLocation(s, new YPoint(nl.getX(), nl.getY()));
		writeSize(s, new YDimension(nl.getWidth(), nl.getHeight()));
		s.println("</NodeLayout>");
	}

	public static void writeLocation(PrintStream s, YPoint location)
	{
		if (location == null)
			return;
		s.println("<Location>");
		// Coordinates use double's string form, e.g. 12 is written as 12.0, which
		// Double.parseDouble in parseLocation accepts.
		s.println("<X>" + location.getX() + "</X>");
		s.println("<Y>" + location.getY() + "</Y>");
		s.println("</Location>");
	}

	public static void writeSize(PrintStream s, YDimension size)
	{
		if (size == null)
			return;
		s.println("<Size>");
		s.println("<Width>" + size.getWidth() + "</Width>");
		s.println("<Height>" + size.getHeight() + "</Height>");
		s.println("</Size>");
	}

	public static String parseText(Node text)
	{
		// Only direct children count, so for <X>3.5</X> the single text child yields "3.5".
		NodeList children = text.getChildNodes();
		StringBuffer result = new StringBuffer();
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				result.append(n.getNodeValue());
			}
		}
		return result.toString();
	}

	public static String getID(Node n)
	{
		String id = null;
		NamedNodeMap attr = n.getAttributes();
		// The whole attribute list is scanned and the last match is kept; without an id attribute
		// the result is null.
		for (int i = 0; i < attr.getLength(); i++)
		{
			Node current = attr.item(i);
			if (current.getNodeName().equals("id"))
			{
				id = current.getNodeValue();
			}
		}
		return id;
	}

	public static String getREF(Node n)
	{
		String id = null;
		NamedNodeMap attr = n.getAttributes();
		for (int i = 0; i < attr.getLength(); i++)
		{
			Node current = attr.item(i);
			if (current.getNodeName().equals("ref"))
			{
				id = current.getNodeValue();
			}
		}
		return id;
	}

	public static EdgeLayout parseEdgeLayout(Node root)
	{
		// Child elements may come in any order; a part missing from the XML leaves the default of
		// the new DefaultEdgeLayout.
		EdgeLayout el = new DefaultEdgeLayout();
		NodeList children = root.getChildNodes();
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					String name = n.getLocalName();
					if (name.equals("SourcePort"))
						parseSourcePort(n, el);
					if (name.equals("Path"))
						parsePath(n, el);
					if (name.equals("TargetPort"))
						parseTargetPort(n, el);
				}
			}
		}
		return el;
	}

	public static NodeLayout parseNodeLayout(Node root)
	{
		NodeLayout nl = new DefaultNodeLayout();
		parseNodeLayout(root, nl);
		return nl;
	}

	public static void parseNodeLayout(Node root, NodeLayout nl)
	{
		NodeList children = root.getChildNodes();
		YPoint location = null;
		YDimension size = null;
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					String name = n.getLocalName();
					if (name.equals("Location"))
						location = parseLocation(n);
					if (name.equals("Size"))
						size = parseSize(n);
				}
			}
		}
		// A missing Size or Location leaves that part of nl unchanged, so an existing layout can
		// be updated partially.
		if (size != null)
			nl.setSize(size.getWidth(), size.getHeight());
		if (location != null)
			nl.setLocation(location.getX(), location.getY());
	}

	public static void parsePath(Node root, EdgeLayout el)
	{
		// Points are cleared first, so a second Path element replaces the bends of the first
		// instead of adding to them.
		el.clearPoints();
		NodeList children = root.getChildNodes();
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					String name = n.getLocalName();
					if (name.equals("Location"))
					{
						YPoint p = parseLocation(n);
						el.addPoint(p.getX(), p.getY());
					}
				}
			}
		}
	}

	public static void parseTargetPort(Node root, EdgeLayout el)
	{
		NodeList children = root.getChildNodes();
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					String name = n.getLocalName();
					if (name.equals("Location"))
					{
						// If several Location children are present, each overwrites the previous
						// one and the last one wins.
						el.setTargetPoint(parseLocation(n));
					}
				}
			}
		}
	}

	public static void parseSourcePort(Node root, EdgeLayout el)
	{
		NodeList children = root.getChildNodes();
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					String name = n.getLocalName();
					if (name.equals("Location"))
					{
						el.setSourcePoint(parseLocation(n));
					}
				}
			}
		}
	}

	public static YPoint parseLocation(Node root)
	{
		NodeList children = root.getChildNodes();
		// A missing X or Y stays 0, e.g. <Location><X>4</X></Location> gives (4.0, 0.0);
		// non-numeric text makes Double.parseDouble throw NumberFormatException.
		double x = 0;
		double y = 0;
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					String name = n.getLocalName();
					if (name.equals("X"))
					{
						x = Double.parseDouble(parseText(n));
					}
					if (name.equals("Y"))
					{
						y = Double.parseDouble(parseText(n));
					}
				}
			}
		}
		return new YPoint(x, y);
	}

	public static YDimension parseSize(Node root)
	{
		NodeList children = root.getChildNodes();
		double w = 0;
		double h = 0;
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					String name = n.getLocalName();
					if (name.equals("Width"))
					{
						w = Double.parseDouble(parseText(n));
					}
					if (name.equals("Height"))
					{
						h = Double.parseDouble(parseText(n));
					}
				}
			}
		}
		return new YDimension(w, h);
	}

	public static boolean parseBool(Node root)
	{
		// Boolean's String constructor yields true only for "true" in any letter case; "yes", "1"
		// or text with surrounding whitespace gives false.
		return new Boolean(parseText(root)).booleanValue();
	}

	public static String getAttr(Node n, String name)
	{
		NamedNodeMap attr = n.getAttributes();
		// The first attribute whose full node name matches is returned, so a prefixed attribute
		// must be asked for with its prefix; null means absent.
		for (int i = 0; i < attr.getLength(); i++)
		{
			Node current = attr.item(i);
			if (current.getNodeName().equals(name))
			{
				return current.getNodeValue();
			}
		}
		return null;
	}

}// XMLTools
