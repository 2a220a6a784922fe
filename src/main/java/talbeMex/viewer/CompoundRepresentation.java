package talbeMex.viewer;

import talbeMex.layout.CompoundLayout;
import talbeMex.layout.CompoundRenderingInfo;
import talbeMex.layout.ReactionNetDiagram;

import yext.diagram.NodeRepresentation;

/**
 * Abstract base-class for representations of subject implementing
 * the Compound interface.
 */
public abstract class CompoundRepresentation extends NodeRepresentation implements CompoundLayout, CompoundRenderingInfo {

  /** Create a new CompoundRepresentation in Rectangle style */
  public CompoundRepresentation(){
    super();
  }

  /** Create a new CompoundRepresentation in style _style */
  public CompoundRepresentation(int _style){
    // The field initializer runs before this assignment, so the value passed here replaces the
    // default of 1.
    super();
    style = _style;
  }

  /** the style used to display the subject */
  private int style = ReactionNetDiagram.BOEHRINGER_STYLE;

  public int getStyle() {
    return style;
  }


  /** Set the style used to display the subject */
  public void setStyle(int _style){
    // The size is adapted straight away because the new style may imply a different node size.
    style = _style;
    adaptSize();
  }

  // ******** Convenience methods for the needs of CompoundLayout ********

  public double getX() {
    return getRealizer().getX();
  }

  public double getY() {
    return getRealizer().getY();
  }

  public double getWidth() {
    return getRealizer().getWidth();
  }

  public double getHeight() {
    return getRealizer().getHeight();
  }

  public void setLocation(double x, double y) {
    getRealizer().setLocation(x, y);
  }

  public void setSize(double width, double height) {
    getRealizer().setSize(width, height);
  }

  /**
   * Label size is left to the realizer and its label model, so calls from the layout have no
   * effect here.
   */
  public void setLabelSize(double x, double y){
    // Intentionally does nothing: the labels are not resized here.
  }

  public double getLabelWidth(){
    return getRealizer().getLabel().getWidth();
  }

  public double getLabelHeight(){
    return getRealizer().getLabel().getHeight();
  }

  /**
   * The position is narrowed to a byte, as the label stores it.
   */
  public void setLabelLocation(int position) {
    getRealizer().getLabel().setPosition((byte)position);
  }

  public int getLabelLocation() {
    return getRealizer().getLabel().getPosition();
  }

  // ******** Convenience methods for the needs of CompoundRenderingInfo ********

  /** empty method defined for the needs of the CompoundRenderingInfo interface */
  public Object getRenderingInfo(){
    return null;
  }

  /** empty method defined for the needs of the CompoundRenderingInfo interface */
  public void setRenderingInfo(Object info){}
}
