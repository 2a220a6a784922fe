package talbeMex.viewer;

import y.view.NodeRealizer;

import talbeMex.base.Compound;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.CompoundRenderingInfo;
import talbeMex.layout.ReactionNetDiagram;

import yext.diagram.Diagram;

/**
 * Represents a Main Compound.
 */
class MainCompoundRepresentation extends CompoundRepresentation implements CompoundLayout, CompoundRenderingInfo {

  public MainCompoundRepresentation(){
    super();
  }

  public MainCompoundRepresentation(int _style){
    super(_style);
  }

  protected NodeRealizer createRealizer() {
    Compound c = (Compound)subject;
    // The realizer gets the style current at creation; init then calls update, which applies it
    // again.
    CompoundNodeRealizer r = new CompoundNodeRealizer(c, getStyle());
    return r;
  }

  public void init(Diagram _diagram, Object _subject, Object _message){
    super.init(_diagram, _subject, _message);
    // update runs straight after init so that style and size are applied once the realizer exists.
    update(null, null);
  }

  public void adaptSize(){
    // Boehringer style recomputes the label size first so the node fits the current text. KEGG
    // style is a fixed 20 by 20 dot. Other styles keep their size.
    switch (getStyle()){
      case ReactionNetDiagram.BOEHRINGER_STYLE :
        getRealizer().getLabel().calculateSize();
        setSize(getLabelWidth() + 10, getLabelHeight() + 2);
        break;
      case ReactionNetDiagram.KEGG_STYLE :
        setSize(20, 20);
        break;
    }
  }

  public void update(Object source, Object message) {
    super.update(null, null);

    ((CompoundNodeRealizer)getRealizer()).setStyle(getStyle());
     // Only Boehringer style depends on the label, so only it is resized on update.
     if (getStyle() == ReactionNetDiagram.BOEHRINGER_STYLE)
       adaptSize();
  }

}
