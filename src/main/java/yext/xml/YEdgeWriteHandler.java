/*
 * Writes one edge's look as the XML elements that YEdgeReadHandler parses. setObjectToHandle must
 * be called first: it looks up the edge's EdgeRealizer in the inherited ivCurrentGraph. getContent
 * then starts a new buffer and appends the arrow, bends, color and lineType elements in that
 * order.
 */
package yext.xml;

import y.base.Edge;
import y.view.BendCursor;
import y.view.EdgeRealizer;

public class YEdgeWriteHandler extends AbstractOutputHandler {
    
    
    private Edge ivEdge = null;
    private EdgeRealizer ivER = null;
    /**
     * Replaced on each getContent call; the private get methods append to it, so they only work
     * while getContent runs.
     */
    private StringBuffer sb = null;
    
    public YEdgeWriteHandler() {
        super("YEdgeLayout");
    }
    

    public String getContent() {
        sb = new StringBuffer();
        getArrow();
        getBends();
        getColor();
        
        getLineType();
        
        return sb.toString();
    }

    public void setObjectToHandle(Object element) {
        ivEdge = (Edge) element;
        ivER = ivCurrentGraph.getRealizer(ivEdge);
    }

    
    private void getArrow() {
        sb.append("<arrow")
        .append(" source=\"").append(ivER.getSourceArrow().getType()).append("\"")
        .append(" target=\"").append(ivER.getTargetArrow().getType()).append("\"/>\n");
     }
    
    private void getBends() {
        BendCursor bends = ivER.bends();
        // Bends are written in cursor order, which is the order the reader appends them back. An
        // edge with no bends still gets an empty bends element.
        bends.toFirst();
        
        sb.append("<bends>\n");
        while(bends.ok()) {
            sb.append("<bend")
                .append(" x=\"").append(bends.bend().getX()).append("\"")
                .append(" y=\"").append(bends.bend().getY()).append("\" />\n");
            bends.next();
        }
        sb.append("</bends>\n");
    }



    private void getLineType() {
        sb.append("<lineType")
        .append(" style=\"").append(ivER.getLineType().getLineStyle()).append("\"")
        .append(" width=\"").append((int) ivER.getLineType().getLineWidth()).append("\"/>\n");
    }


    private void getColor() {
        // getRGB packs alpha and RGB into one signed int, so opaque black is written as -16777216.
        // The reader rebuilds it with new Color(int), which ignores alpha.
        sb.append("<color value=\"")
        .append(ivER.getLineColor().getRGB()).append("\"/>\n");
    }
    
    
    
    private void getLabel() {
        sb.append("<label>\n")
        .append("<text value=\"").append(escape(ivER.getLabelText())).append("\"/>\n")
        .append("<labellayout")
        .append(" model=\"").append(ivER.getLabel().getModel()).append("\"")
        .append(" position=\"").append(ivER.getLabel().getPosition()).append("\"/>\n")
        .append("</label>\n");
    }
}
