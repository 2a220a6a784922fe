package talbeMex.viewer;

import java.awt.Color;

import y.view.ShapeNodeRealizer;

import talbeMex.base.Compound;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionNetDiagram;

/**
 * A ShapeNodeRealizer for compounds in a pathway map.
 * <BR>
 * The NodeRealizer supports two different styles. In style one,
 * the node is a cyan rectangle with a white border line that
 * carries the text label. In style two, the node is just a blue
 * dot with a black border line.
 */
class CompoundNodeRealizer extends ShapeNodeRealizer implements CompoundLayout {

  /**
   * Constructor.
   * @param compound compound to display.
   * @param style style to use.
   */
  public CompoundNodeRealizer(Compound compound, int style) {
    // The style is applied before the label text is set. Style 1 then computes the label size from
    // the still-empty text, so the label size is computed again later, once the text is set.
    setStyle(style);
    setLabelText(HyphenationSupport.hyphenate(compound.getName()));
  }

  /**
   * Sets the style in which the node will be drawn.
   * @param style
   */
  public void setStyle(int style) {
    // Styles other than Boehringer and KEGG leave colours, shape and label model unchanged.
    switch (style) {
      case ReactionNetDiagram.BOEHRINGER_STYLE:
       setLineColor(Color.white);
       setFillColor(Color.cyan);
       setShapeType((byte)0);
       // The label size is recomputed after the model changes because Boehringer style sizes the
       // node from its label.
       getLabel().setModel((byte)1);
       getLabel().calculateSize();
       break;
      case ReactionNetDiagram.KEGG_STYLE:
       setFillColor(Color.blue);
       setLineColor(Color.black);
       getLabel().setModel((byte)5);
       setShapeType((byte)2);
       break;
      default:
    }
  }


  /**
   * Return the name of the compounds this node represents.
   */
  public String toString(){
    return getLabel().toString();
  }

  public void setLabelSize(double w, double h){
    getLabel().setSize(w, h);
  }

  public double getLabelWidth(){
    return getLabel().getWidth();
  }

  public double getLabelHeight(){
    return getLabel().getHeight();
  }

  /**
   * The int position is narrowed to a byte, so only values in the byte range keep their meaning.
   */
  public void setLabelLocation(int position) {
    /** @todo: map byte getLabelLocation() to int getLabelPosition() */
    getLabel().setPosition((byte)position);
  }

  public int getLabelLocation() {
    /** @todo: map byte getLabelLocation() to int getLabelPosition() */
    return getLabel().getPosition();
  }

}
