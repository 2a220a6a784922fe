/*
 * Static helpers that write diagram geometry and properties as XML text to a PrintStream and read
 * the same elements back from DOM nodes. Writers and readers pair up: Location with X and Y
 * children, Path as a list of Locations, ConnectionLine with a port Location and a Path, and
 * Property with a name attribute. Position and style values are stored as fixed names that map to
 * the int constants of CompoundLayout and ReactionNetDiagram. Readers look only at element
 * children, ignore names they do not know and fall back to defaults when parts are missing.
 */
package talbeMex.io;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import y.geom.YDimension;
import y.geom.YPoint;
import y.geom.YPointCursor;
import y.geom.YPointPath;

import talbeMex.base.Compound;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionNetDiagram;

public class XMLBase {
  /**
   * Writes nothing for a null path, and an empty Path element for a path with no points.
   */
  public static void writePath (PrintStream s, YPointPath path){
    if (path == null) return;
    s.println ("<Path>");
    for (YPointCursor pc = path.points(); pc.ok(); pc.next()){
      writeLocation (s, pc.point());
    }
    s.println ("</Path>");
  }

  public static void writeLocation (PrintStream s, YPoint location){
    if (location == null){
      return;
    }

    s.println ("<Location>");
    // Coordinates use Java's double formatting, so a point (3, 4.5) is written as X 3.0 and Y 4.5,
    // which parseLocation reads back with Double.parseDouble.
    s.println ("<X>"+location.getX()+"</X>");
    s.println ("<Y>"+location.getY()+"</Y>");
    s.println ("</Location>");
  }

  public static void writeProperties (PrintStream s, Properties properties){
    if (properties == null){
      return;
    }

    // Keys come in the Properties' hash order, so output order is not stable; keys and values are
    // escaped so they survive as attribute and text.
    Enumeration en = properties.keys();

    while (en.hasMoreElements()){
      String key = (String)en.nextElement();
      String value = properties.getProperty (key);

      s.println ("<Property name=\""+escapeXml (key)+"\">"+escapeXml (value)+"</Property>");
    }
  }

  // escapes the XML special characters; null is passed through unchanged
  static String escapeXml (String text){
    if (text == null) return null;
    StringBuffer result = new StringBuffer ();
    // Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The apostrophe is left as is, since
    // writeProperties quotes the attribute with double quotes.
    for (int i = 0; i < text.length(); i++){
      char ch = text.charAt (i);
      switch (ch){
        case '&': result.append ("&amp;"); break;
        case '<': result.append ("&lt;"); break;
        case '>': result.append ("&gt;"); break;
        case '"': result.append ("&quot;"); break;
        default: result.append (ch);
      }
    }
    return result.toString();
  }

  /**
   * Writes the port location and then the connection path for compound c. Either is left out when
   * the ReactionLayout has none, and parseConnection sets only the parts it finds.
   */
  public static void writeConnectionLine (PrintStream s, Compound c, String id, ReactionLayout rl){
    s.println ("<ConnectionLine ref=\""+id+"\">");
    YPoint port = rl.getConnectionPort (c);
    XMLBase.writeLocation (s, port);
    YPointPath path = rl.getConnection (c);
    XMLBase.writePath (s, path);
    s.println ("</ConnectionLine>");
  }

  /**
   * Gives the name stored for a CompoundLayout position constant, or null for any other int.
   */
  public static String locationToString (int i){
    switch (i){
      case CompoundLayout.CENTER: return "Internal";
      case CompoundLayout.NW: return "NorthWest";
      case CompoundLayout.NE: return "NorthEast";
      case CompoundLayout.SE: return "SouthEast";
      case CompoundLayout.SW: return "SouthWest";
      case CompoundLayout.N: return "North";
      case CompoundLayout.S: return "South";
      case CompoundLayout.E: return "East";
      case CompoundLayout.W: return "West";
      default: return null;
    }
  }

  /**
   * Inverse of locationToString. Matching is exact and case-sensitive, and an unknown or missing
   * name gives -1.
   */
  public static int stringToLocation (String s){
    if (s == null) return -1;
    if (s.equals ("Internal")) return CompoundLayout.CENTER;
    if (s.equals ("NorthWest")) return CompoundLayout.NW;
    if (s.equals ("NorthEast")) return CompoundLayout.NE;
    if (s.equals ("SouthEast")) return CompoundLayout.SE;
    if (s.equals ("SouthWest")) return CompoundLayout.SW;
    if (s.equals ("North")) return CompoundLayout.N;
    if (s.equals ("South")) return CompoundLayout.S;
    if (s.equals ("West")) return CompoundLayout.W;
    if (s.equals ("East")) return CompoundLayout.E;

    return -1;
  }

  /**
   * Names for the Boehringer and KEGG styles; stringToStyle maps them back, and any other style
   * gives null.
   */
  public static String getStyleString (int style){
    switch (style){
      case ReactionNetDiagram.BOEHRINGER_STYLE: return "Boehringer";
      case ReactionNetDiagram.KEGG_STYLE: return "KEGG";
      default: return null;
    }
  }

  /**
   * Maps Boehringer and KEGG back to their style constants and anything else to -1.
   */
  public static int stringToStyle (String style){
    if (style.equals ("Boehringer")) return ReactionNetDiagram.BOEHRINGER_STYLE;
    if (style.equals ("KEGG")) return ReactionNetDiagram.KEGG_STYLE;
    return -1;
  }

  /**
   * Reads the position attribute of n and maps its name with stringToLocation; a missing attribute
   * gives -1.
   */
  public static int getPosition (Node n){
    String result = null;

    NamedNodeMap attr = n.getAttributes ();

    for (int i = 0; i < attr.getLength(); i++){
      Node current = attr.item(i);

      if (current.getNodeName ().equals ("position"))
        result = current.getNodeValue();
    }

    return XMLBase.stringToLocation (result);
  }

  /**
   * Returns the id attribute value, or null when n has none.
   */
  public static String getID (Node n){
    String id = null;
    NamedNodeMap attr = n.getAttributes ();

    for (int i = 0; i < attr.getLength(); i++){
      Node current = attr.item(i);

      if (current.getNodeName ().equals ("id"))
        id = current.getNodeValue();
    }

    if (id != null) return id;
    else return null;
  }

  /**
   * Same as getID for the ref attribute, which writeConnectionLine writes from its id argument.
   */
  public static String getREF (Node n){
    String id = null;
    NamedNodeMap attr = n.getAttributes ();

    for (int i = 0; i < attr.getLength(); i++){
      Node current = attr.item(i);

      if (current.getNodeName ().equals ("ref"))
        id = current.getNodeValue();
    }

    return id;
  }

  /**
   * Builds a point from X and Y child elements. A missing coordinate stays 0, so a Location
   * holding only X 3.5 gives (3.5, 0), and non-numeric text throws NumberFormatException.
   */
  public static YPoint parseLocation (Node root){
    NodeList children = root.getChildNodes ();

    double x = 0;
    double y = 0;

    if (children != null){
      for (int i = 0; i < children.getLength(); i++){
        Node n = children.item (i);
        if (n.getNodeType() == n.ELEMENT_NODE){
          // Element names are matched by local name, so a namespace prefix on an element is
          // ignored.
          String name = n.getLocalName();
          if (name.equals ("X")) x = Double.parseDouble (parseText (n));
          if (name.equals ("Y")) y = Double.parseDouble (parseText (n));
        }
      }
    }

    return (new YPoint (x, y));
  }

  /**
   * Reads Width and Height children the same way, each 0 when missing.
   */
  public static YDimension parseSize (Node root){
    NodeList children = root.getChildNodes ();

    double w = 0;
    double h = 0;

    if (children != null){
      for (int i = 0; i < children.getLength(); i++){
        Node n = children.item (i);
        if (n.getNodeType() == n.ELEMENT_NODE){
          String name = n.getLocalName();
          if (name.equals ("Width")) w = Double.parseDouble (parseText (n));
          if (name.equals ("Height")) h = Double.parseDouble (parseText (n));
        }
      }
    }

    return (new YDimension (w, h));
  }

  /**
   * Collects Location children in document order; without any, the path is empty.
   */
  public static YPointPath parsePath (Node root){
    NodeList children = root.getChildNodes ();

    Vector v = new Vector();

    if (children != null){
      for (int i = 0; i < children.getLength(); i++){
        Node n = children.item (i);
        if (n.getNodeType() == n.ELEMENT_NODE){
          String name = n.getLocalName();
          if (name.equals ("Location")) v.add (parseLocation (n));
        }
      }
    }

    return (new YPointPath (v));
  }

  /**
   * Joins the values of all direct children and is meant for elements holding only text. The
   * parser has already turned entities such as &amp; back into characters.
   */
  public static String parseText (Node text){
    NodeList children = text.getChildNodes ();
    StringBuffer result = new StringBuffer ();

    if (children != null){
      for (int i = 0; i < children.getLength(); i++){
        Node n = children.item (i);
        result.append (n.getNodeValue());
      }
    }

    return result.toString();
  }

  /**
   * Sets the label size only when a Size child exists, but always sets the label location. The
   * location is -1 when there is no LabelLocation child or its position name is unknown.
   */
  public static void parseLabel (Node root, CompoundLayout layout){
    YDimension size = null;
    int position = -1;
    NodeList children = root.getChildNodes ();

    if (children != null){
      for (int i = 0; i < children.getLength(); i++){
        Node n = children.item (i);
        if (n.getNodeType() == n.ELEMENT_NODE){
          if (n.getLocalName().equals ("Size")){
            size = parseSize (n);
          }

          if (n.getLocalName().equals ("LabelLocation")){
            position = XMLBase.getPosition (n);
          }
        }
      }
    }

    if (size != null) layout.setLabelSize (size.getWidth(), size.getHeight());
    layout.setLabelLocation (position);
  }

  /**
   * The first Location child becomes the sceleton source and the second the sceleton target; a
   * missing one, or a missing Path, is passed on as null.
   */
  public static void parseSceleton (Node root, ReactionLayout rl){
    YPointPath path = null;
    YPoint [] port = new YPoint[2];
    int portCount = 0;

    NodeList children = root.getChildNodes ();

    if (children != null){
      for (int i = 0; i < children.getLength(); i++){
        Node n = children.item (i);
        if (n.getNodeType() == n.ELEMENT_NODE){
          String name = n.getLocalName();
          if (name.equals ("Location")) port [portCount++] = parseLocation (n);
          if (name.equals ("Path")) path = parsePath (n);
        }
      }
    }

    rl.setSceletonSource (port[0]);
    rl.setSceleton (path);
    rl.setSceletonTarget (port [1]);
  }

  /**
   * c must be a Compound. The connection path and port are each set only when their element is
   * present.
   */
  public static void parseConnection (Node root, Object c, ReactionLayout rl){
    YPoint port = null;
    YPointPath path = null;
    NodeList children = root.getChildNodes ();

    if (children != null){
      for (int i = 0; i < children.getLength(); i++){
        Node n = children.item (i);
        if (n.getNodeType() == n.ELEMENT_NODE){
          String name = n.getLocalName();
          if (name.equals ("Path")) path = parsePath (n);
          if (name.equals ("Location")) port = parseLocation (n);
        }
      }

      if (path != null) rl.setConnection ((Compound)c, path);
      if (port != null) rl.setConnectionPort ((Compound)c, port);
    }
  }

  /**
   * Returns the style named by the style attribute via stringToStyle, or -1 without one.
   */
  public static int getStyle (Node n){
    NamedNodeMap attr = n.getAttributes ();

    for (int i = 0; i < attr.getLength(); i++){
      Node current = attr.item(i);

      if (current.getNodeName ().equals ("style"))
        return XMLBase.stringToStyle (current.getNodeValue());
    }

    return -1;
  }

  /**
   * Stores the element's text under its name attribute, replacing any earlier value for that name;
   * an element without a name is skipped.
   */
  public static void parseProperty (Node n, Properties properties){
    String name = null;

    NamedNodeMap attr = n.getAttributes ();

    for (int i = 0; i < attr.getLength(); i++){
      Node current = attr.item(i);

      if (current.getNodeName ().equals ("name")) name = current.getNodeValue();
    }

    if (name == null) return;

    String value = XMLBase.parseText (n);

    properties.setProperty (name, value);
  }
}
