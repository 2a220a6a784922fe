/*
 * Applies a YNodeLayout XML section to a node's realizer as SAX events arrive. setInvokingObject
 * must be called first with the Node; it resolves the NodeRealizer through the node's Graph2D, and
 * every element handler then writes straight into that realizer. Label model and position are
 * gathered in ivNL between the start and end of "label" and installed when the label ends. Element
 * names match without regard to case. Unknown elements are printed to standard output and
 * otherwise ignored.
 */
package yext.xml;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import y.base.Node;
import y.view.Graph2D;
import y.view.LineType;
import y.view.NodeLabel;
import y.view.NodeRealizer;

public class YNodeReadHandler extends AbstractInputHandler {
    
    
    //internal variables
    private NodeRealizer ivNR = null;
    private boolean pointSectionActive = false;
    private boolean labelSectionActive = false;
    private final boolean debug = true;
    private NodeLabel ivNL = null;
    private String ivNodeLabel = null;
    
    
    
    public YNodeReadHandler() {
        super("YNodeLayout");
    }
    
    
    public void setInvokingObject(Object lastObject) {
        Node n = null;
        // For any other object ivNR keeps its previous value, which starts as null. In that case
        // the first handler that touches the realizer throws NullPointerException.
        if(lastObject instanceof Node) {
            n = (Node) lastObject;
            Graph2D graph = (Graph2D) n.getGraph();
            ivNR = graph.getRealizer(n);    
        }
    }
    
    
    public void startElement(String namespaceURI, String localName, String qName, 
            Attributes atts) throws SAXException {
        
        // Each handler treats its attributes as optional and leaves the realizer unchanged for any
        // attribute that is missing.
        if(localName.equalsIgnoreCase("lineType")){
            handleLineType(atts);
        } else if(localName.equalsIgnoreCase("fillColor")) {
            handleFillColor(atts);
        } else if(localName.equalsIgnoreCase("dimension")) {
            handleDimension(atts);
        } else if(localName.equalsIgnoreCase("point")) {
            pointSectionActive = true;
        } else if(localName.equalsIgnoreCase("label")) {
            labelSectionActive = true;
            // Each label element starts a new NodeLabel and forgets the text of the last one, so
            // "labellayout" must come inside "label"; before that ivNL is null and the layout
            // setters throw.
            ivNL = new NodeLabel();
            ivNodeLabel = null;
        } else if(localName.equalsIgnoreCase("pos")) {
            handlePosition(atts);
        } else if(localName.equalsIgnoreCase("text")) {
            handleLabelTextSection(atts);
        } else if(localName.equalsIgnoreCase("labellayout")) {
            handleLabelLayout(atts);
        }  else {
            // atts is printed through its toString, so the attribute values themselves may not
            // appear.
            System.out.println("Cannot handle element : " + localName 
                    +" with org.xml.sax.Attributes : " + atts);
        }
    }

    
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if(localName.equalsIgnoreCase("point")){
            pointSectionActive = false;
        } else if(localName.equalsIgnoreCase("label")) {
            labelSectionActive = false;
            // The new NodeLabel has no text. The text from this section is therefore set again
            // after the label is installed. If there was no text element, ivNodeLabel is still
            // null from the label start, and the label is installed without text.
            if(ivNL!=null) {
                ivNR.setLabel(ivNL);
            }
            if(ivNodeLabel!=null) {
                ivNR.setLabelText(ivNodeLabel);
            }
        }
    }
    
    /**
     * Reads the linetype of a node. The LineType-Class should be able to read 
     * all the data.
     * @see y.view.LineType
     * @param atts
     */
    private void handleLineType(Attributes atts) {
       // Both attributes are needed to build a LineType. The width must be an integer string: "1"
       // parses, but "1.0" throws NumberFormatException.
       if(atts.getValue("style")!=null && atts.getValue("width")!=null){
           LineType lt = LineType.getLineType(Integer.parseInt(atts.getValue("width")), 
                   Byte.parseByte(atts.getValue("style")));
           if(lt!=null) {
               ivNR.setLineType(lt);
           }
       }
       // The color is read separately from style and width. It is a signed packed RGB int, and new
       // Color(int) drops any alpha in it.
       if(atts.getValue("color")!=null) {
           ivNR.setLineColor(new Color(Integer.parseInt(atts.getValue("color"))));
       }
    }
    
    private void handleFillColor(Attributes atts) {
        if(atts.getValue("value")!=null) {
            ivNR.setFillColor(new Color(Integer.parseInt(atts.getValue("value"))));
        }
    }
    
    private void handleDimension(Attributes atts) {
        // Each dimension is optional. A missing one keeps the realizer's current size.
        if(atts.getValue("height")!=null) {
            ivNR.setHeight(Double.parseDouble(atts.getValue("height")));
        }
        if(atts.getValue("width") !=null) {
            ivNR.setWidth(Double.parseDouble(atts.getValue("width")));
        }
    }
    
    
    /**
     * x and y are center coordinates, the values the writer takes from getCenterX and getCenterY.
     */
    private void handlePosition(Attributes atts) {
        if(atts.getValue("x")!=null) {
            ivNR.setCenterX(Double.parseDouble(atts.getValue("x")));
        }
        if(atts.getValue("y")!=null) {
            ivNR.setCenterY(Double.parseDouble(atts.getValue("y")));
        }
    }

    
    /**
     * The text goes onto the realizer's current label right away. It is also kept so that
     * endElement can set it again on the new label.
     */
    private void handleLabelTextSection(Attributes atts) {
        if(atts.getValue("value")!=null) {
            ivNodeLabel = atts.getValue("value");
            ivNR.setLabelText(ivNodeLabel);
        }
    }
    
    /**
     * The model and position bytes are passed through without any range check here.
     */
    private void handleLabelLayout(Attributes atts) {
        if(atts.getValue("model")!=null) {
            ivNL.setModel(Byte.parseByte(atts.getValue("model")));
        }
        if(atts.getValue("position")!=null) {
            ivNL.setPosition(Byte.parseByte(atts.getValue("position")));
        }
    }
}
