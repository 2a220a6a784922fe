package yext.xml;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import y.base.Edge;
import y.view.Arrow;
import y.view.EdgeLabel;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.LineType;

/**
 * Reads the "YEdgeLayout" section of one edge and writes it onto that edge's realizer.
 * setInvokingObject must run before any element arrives, or every handler below hits a null
 * realizer.
 */
public class YEdgeReadHandler extends AbstractInputHandler {
   
    
    
    //internal variables
    private EdgeRealizer ivER = null;
    private Graph2D ivGraph = null;
    private boolean ivBendsSectionActive = false;
    private boolean ivLabelSectionActive = false;
    private EdgeLabel ivEL = null;
    private String ivEdgeLabel = null;
    
    private final boolean debug = false;

    
    public YEdgeReadHandler() {
        super("YEdgeLayout");
    }
    
    
    /**
     * Only an Edge sets the realizer; any other object leaves the one from the previous edge in
     * place.
     */
    public void setInvokingObject(Object lastObject) {
        Edge e = null;
        if(lastObject instanceof Edge) {
            e = (Edge) lastObject;
            Graph2D graph = (Graph2D) e.getGraph();
            ivER = graph.getRealizer(e);    
        }
    }
    

    /**
     * Element names are matched without regard to case. Unknown elements are ignored. Inside
     * "label", "text" must come before "labellayout", which creates the label with that text.
     */
    public void startElement(String namespaceURI, String localName, String qName, 
            Attributes atts) throws SAXException {
        if(localName.equalsIgnoreCase("arrow")){
            //realize arrow
            handleArrow(atts);
        } else if(localName.equalsIgnoreCase("bends")){
            //set bends active to start adding bends
            ivBendsSectionActive = true;
        } else if(localName.equalsIgnoreCase("bend")) {
            //add a bend to the edge
            handleBend(atts);
        } else if(localName.equalsIgnoreCase("lineType")) {
            //set a specific line type
            handleLineType(atts);
        } else if(localName.equalsIgnoreCase("color")) {
            //set specific color
            handleColor(atts);
        } else if(localName.equalsIgnoreCase("label")) {
            // No EdgeLabel is created here; the one of an earlier label is dropped.
            ivLabelSectionActive=true;
            ivEL = null;
        } else if(localName.equalsIgnoreCase("text")) {
            handleLabelText(atts);
        } else if(localName.equalsIgnoreCase("labellayout")) {
            handleLabelLayout(atts);
        }
    }

    
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if(localName.equalsIgnoreCase("bends")){
            //set bendSection to false
            ivBendsSectionActive = false;
        } else if(localName.equalsIgnoreCase("label")) {
            // ivEL is the label handleLabelLayout created in this section.
            ivLabelSectionActive=false;
            //set the found label to the edgerealizer
            ivER.addLabel(ivEL);
        }
    }

    /**
     * Reads the source and targetArrow of an edge by using the static-variables
     * from the class Arrow.
     * @param atts has to be in correct form
     */
    private void handleArrow(Attributes atts) {
        // Arrow types are read as byte codes, the same values YEdgeWriteHandler writes from
        // Arrow.getType(). A value outside the byte range makes parseByte throw
        // NumberFormatException.
        if(atts.getValue("source")!=null) {
            ivER.setSourceArrow(Arrow.getArrow(
                    Byte.parseByte(atts.getValue("source"))
                    ));
        }
        if(atts.getValue("target")!=null) {
            ivER.setTargetArrow(Arrow.getArrow(Byte.parseByte(
                    atts.getValue("target"))));
        }
    }
    
    private void handleBend(Attributes atts) {
        // A bend outside a "bends" element is dropped.
        if(ivBendsSectionActive){
            // A missing coordinate defaults to 0, so a bend with only x="5" lands at (5, 0).
            double x = 0;
            double y = 0;
            if (atts.getValue("x") != null) { 
                x = Double.parseDouble(atts.getValue("x"));
            }
            if (atts.getValue("y") != null) {
                y = Double.parseDouble(atts.getValue("y"));
            }
        
            // Bends are appended, so their order in the document is their order on the edge.
            ivER.appendBend(x,y);
        }
    }
    
    private void handleLineType(Attributes atts) {
        // Both attributes are needed; with either one missing the line type stays unchanged.
        if((atts.getValue("style")!=null) && (atts.getValue("width") !=null)){
            ivER.setLineType(LineType.getLineType(
                    Integer.parseInt(atts.getValue("width")),
                    Byte.parseByte(atts.getValue("style"))
                    ));
        }
    }
    
    private void handleColor(Attributes atts) {
        if(atts.getValue("value")!=null){
            // The value is a packed RGB int as written by Color.getRGB(), for example -16777216
            // for opaque black. The Color(int) constructor ignores the alpha byte, so every read
            // colour is opaque.
            ivER.setLineColor(new Color(
                    Integer.parseInt(atts.getValue("value")))
                    );
        }
    }
    
    private void handleLabelLayout(Attributes atts) {
        // The label text must already be known; if it is not, ivEL stays as it was and may be null
        // when the setters below use it.
        if(ivEdgeLabel!=null){
            ivEL = new EdgeLabel(ivEdgeLabel);
        }
        if(atts.getValue("model")!=null) {
            ivEL.setModel(Byte.parseByte(atts.getValue("model")));
        }
        if(atts.getValue("position")!=null) {
            ivEL.setPosition(Byte.parseByte(atts.getValue("position")));
        }
    }
    
    private void handleLabelText(Attributes atts) {
        if(atts.getValue("value")!=null){
            ivEdgeLabel = atts.getValue("value");
        }
        // The text goes to the realizer's own label, not to ivEL.
        if(ivEL!=null){
            ivER.setLabelText(ivEdgeLabel);
        }
    }
}
