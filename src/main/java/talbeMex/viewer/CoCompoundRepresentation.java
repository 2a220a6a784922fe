/*
 * Cofactor node representation: builds a CoCompoundNodeRealizer for its Compound subject and, in
 * Boehringer or KEGG style, sizes the node around its label.
 */
package talbeMex.viewer;

import y.view.NodeRealizer;

import talbeMex.base.Compound;
import talbeMex.layout.ReactionNetDiagram;

/**
 * Represents a cofactor. Hasn't got more functions than its superclass.
 */
class CoCompoundRepresentation extends CompoundRepresentation {

  public CoCompoundRepresentation(){
    super();
  }

  public CoCompoundRepresentation(int _style){
    super(_style);
  }

  protected NodeRealizer createRealizer() {
    Compound c = (Compound)subject;
    return new CoCompoundNodeRealizer(c);
  }

  public void adaptSize(){
    switch (getStyle()){
      case ReactionNetDiagram.BOEHRINGER_STYLE: case ReactionNetDiagram.KEGG_STYLE:
        // Pads the label by 10 wide and 2 high, e.g. a 40 by 12 label gives a 50 by 14 node; other
        // styles keep their size.
        setSize(getLabelWidth() + 10, getLabelHeight() + 2);
      default:
    }
  }

}
