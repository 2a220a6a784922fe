/*
 * Isoenzyme node representation: builds an EnzymNodeRealizer for its Enzyme subject in the current
 * style, reapplies that style on update and pads the node around its label.
 */
package talbeMex.viewer;

import y.view.NodeRealizer;

import talbeMex.base.Enzyme;
import talbeMex.layout.ReactionNetDiagram;

/**
 * A representation for an isoenzyme.
 */
class EnzymRepresentation extends CompoundRepresentation{

  public EnzymRepresentation(){
    super();
  }

  public EnzymRepresentation(int _style){
    super(_style);
  }

  protected NodeRealizer createRealizer() {
    Enzyme e = (Enzyme)subject;
    EnzymNodeRealizer r = new EnzymNodeRealizer(e, getStyle());
    return r;
  }

  /**
   * Ignores both arguments and, unlike setStyle, does not resize the node.
   */
  public void update(Object source, Object message) {
    ((EnzymNodeRealizer)getRealizer()).setStyle(getStyle());
  }

  public void adaptSize(){
    switch (getStyle()){
      case ReactionNetDiagram.BOEHRINGER_STYLE: case ReactionNetDiagram.KEGG_STYLE:
        setSize(getLabelWidth() + 10, getLabelHeight() + 2);
      default:
    }
  }


}
