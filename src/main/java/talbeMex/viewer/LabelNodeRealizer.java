package talbeMex.viewer;

import y.geom.YRectangle;
import y.layout.EdgeLabelLayout;
import y.layout.EdgeLabelModel;
import y.layout.SliderEdgeLabelModel;
import y.view.ShapeNodeRealizer;

/**
 * A <code>NodeRealizer</code> that uses a slider label model
 * for the Compound label on the one hand and implements the
 * <code>EdgeLabelLayout</code> interface to indicate that its
 * label may be placed along the adjancet Edges by a layout algo.
 */
abstract class LabelNodeRealizer extends ShapeNodeRealizer implements EdgeLabelLayout {

  protected Object labelParameter = null;
  protected EdgeLabelModel model;

  // ***** Convenience methods for the needs of CoCompoundLayout *****

  public void setModelParameter(Object parameter){
    labelParameter = parameter;
  }

  public Object getModelParameter(){
    return labelParameter;
  }

  public YRectangle getBox(){
    return new YRectangle(getX(),
                          getY(),
                          getWidth(),
                          getHeight() );
  }

  public EdgeLabelModel getLabelModel(){
    return model;
  }

  public int getSegmentNumber(){
    // -1 means no slider segment is known, either because no parameter is set or because it comes
    // from another model.
    if (labelParameter == null) return -1;
    if (labelParameter instanceof SliderEdgeLabelModel.ModelParameter){
      SliderEdgeLabelModel.ModelParameter para = (SliderEdgeLabelModel.ModelParameter)labelParameter;
      return para.getSegmentNumber();
    }
    else return -1;
  }

  // ***** Models for all kinds of Labels *****

  protected static SliderEdgeLabelModel modelCoCompounds = new SliderEdgeLabelModel((byte)1);
  static{
    modelCoCompounds.setDistances(20, 20);
    modelCoCompounds.setDensity(2);
  }

  protected static SliderEdgeLabelModel modelEnzymBoehringer = new SliderEdgeLabelModel((byte)1);
  static{
    modelEnzymBoehringer.setDistances(2, 50);
    modelEnzymBoehringer.setDensity(2);
  }

  protected static SliderEdgeLabelModel modelCoFactor = new SliderEdgeLabelModel((byte)1);
  static{
    modelCoFactor.setDistances(2, 50);
    modelCoFactor.setDensity(2);
  }

  /**
   * The enzyme models differ in the model type byte and the distances: KEGG uses 2 and 2,
   * Boehringer uses 2 and 50.
   */
  protected static SliderEdgeLabelModel modelEnzymKEGG = new SliderEdgeLabelModel((byte)0);
  static{
    modelEnzymKEGG.setDistances(2, 2);
    modelEnzymKEGG.setDensity(2);
  }
}
