/*
 * Writes one node's look as the XML elements that YNodeReadHandler reads back. setObjectToHandle
 * must be called first: it looks up the node's NodeRealizer in the inherited ivCurrentGraph.
 * getContent then starts a new buffer and appends dimension, fillColor, label, lineType and point
 * elements in that order.
 */
package yext.xml;

import y.base.Node;
import y.view.NodeRealizer;

public class YNodeWriteHandler extends AbstractOutputHandler {

    private Node ivNode = null;
    private NodeRealizer ivNR = null;
    /**
     * Recreated on each getContent call, so output from an earlier node is never carried over.
     */
    private StringBuffer sb = null;
    
    public YNodeWriteHandler() {
        super("YNodeLayout");
    }
    
    
    public String getContent() {
        sb = new StringBuffer();
        getDimension();
        getFillColor();
        getLabel();
        getLineType();
        getPosition();
        return sb.toString();
    }
    
    public void setObjectToHandle(Object element) {
        ivNode = (Node) element;
        ivNR = ivCurrentGraph.getRealizer(ivNode);
    }
    
    private void getLineType() {
        sb.append("<lineType")
        .append(" style=\"").append(ivNR.getLineType().getLineStyle()).append("\"")
        .append(" color=\"").append(ivNR.getLineColor().getRGB()).append("\"")
        .append(" width=\"").append((int) ivNR.getLineType().getLineWidth()).append("\"/>\n");
    }
    
    
    private void getFillColor() {
        sb.append("<fillColor")
        .append(" value=\"").append(ivNR.getFillColor().getRGB()).append("\"/>\n");
    }
    
    private void getDimension() {
        sb.append("<dimension")
        .append(" height=\"").append(ivNR.getHeight()).append("\"")
        .append(" width=\"").append(ivNR.getWidth()).append("\"/>\n");
    }

    
    private void getPosition() {
        sb.append("<point>\n")
        .append("<pos")
        .append(" x=\"").append(ivNR.getCenterX()).append("\"")
        .append(" y=\"").append(ivNR.getCenterY()).append("\"")
        .append(" z=\"0.0\"/>\n")
        .append("</point>\n");
    }

    
    private void getLabel() {
        // The text is escaped, so a quote, "<" or "&" in it stays the attribute's text.
        sb.append("<label>\n")
        .append("<text value=\"").append(escape(ivNR.getLabelText())).append("\"/>\n")
        .append("<labellayout")
        .append(" model=\"").append(ivNR.getLabel().getModel()).append("\"")
        .append(" position=\"").append(ivNR.getLabel().getPosition()).append("\"/>\n")
        .append("</label>\n");
    }
    
}
