/*
 * Enzyme node realizer: shows the hyphenated enzyme name in blue on a white fill, and the style
 * chooses which shared slider edge label model getLabelModel returns and whether a border is
 * drawn. Its label width and height are the node's own, so sizing the label resizes the node.
 */
package talbeMex.viewer;

import java.awt.Color;
import java.awt.Graphics2D;

import talbeMex.base.Enzyme;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionNetDiagram;

/**
 * A NodeRealizer for enzymes.
 * <BR>
 * The NodeRealizer supports two different styles.
 */
class EnzymNodeRealizer extends LabelNodeRealizer implements CompoundLayout {

  public EnzymNodeRealizer(Enzyme e, int style) {
    setStyle(style);
    // Set after the style, so the white fill holds in every style.
    setFillColor(Color.white);
    setLabelText(HyphenationSupport.hyphenate(e.getName()));
    getLabel().setTextColor(Color.blue);
  }

  /**
   * Alpha 0, used as the Boehringer line colour so no border shows.
   */
  private final static Color TRANSPARENT = new Color(0, 0, 0, 0);

  /**
   * Sets the style in which the node will be drawn.
   * @param style
   */
  public void setStyle(int style) {
    // Other styles keep the current label model and colours.
    switch (style) {
      case ReactionNetDiagram.BOEHRINGER_STYLE:
        model = modelEnzymBoehringer;
        setTransparent(true);
        setLineColor(TRANSPARENT);
        break;
      case ReactionNetDiagram.KEGG_STYLE:
        model = modelEnzymKEGG;
        setTransparent(false);
        setLineColor(Color.black);
        break;
      default:
    }
  }

  public boolean contains(double x, double y) {
    return shape.contains(x, y);
  }

  public void paintSloppy(Graphics2D g) {
  }

  public void setLabelSize(double x, double y){
    setSize(x,y);
  }

  public double getLabelWidth(){
    return width;
  }

  public double getLabelHeight(){
    return height;
    }

  public void setLabelLocation(int position) {
  }

  public int getLabelLocation() {
    // Reports a centred label whatever setLabelLocation was given.
    return CENTER;
  }

  /**
   * Return the enzyme-name this node represents.
   */
  public String toString(){
    return getLabelText();
  }

}
