package talbeMex.viewer;

import y.base.Node;

import yext.control.SubViewMode;

/**
 * An YViewMode for pathway maps that provides the needed
 * functionality for compound-selection and -newselection.
 */
public class CompoundSelectionMode extends SubViewMode {
  public void mouseReleasedLeft(double x, double y){
    PathwayView pview = (PathwayView)view;

    // An unselected node: the click replaces the whole selection with the compound under the
    // cursor.
    if (getCoveredType() == NODE_PRESS) {
      getGraph2D().unselectAll();
      y.base.Node node = getLastHitInfo().getHitNode();
      pview.setSelected(pview.getCompound(node), true);
      getGraph2D().updateViews();
    }
    // A selected node: if several nodes were selected, only the hit node stays selected; otherwise
    // the selection is cleared.
    if (getCoveredType() == SELECTED_NODE_PRESS) {
      if(getGraph2D().selectedNodes().size()>1){
        getGraph2D().unselectAll();
        getGraph2D().setSelected(getLastHitInfo().getHitNode(), true);
      }
      else getGraph2D().unselectAll();
      getGraph2D().updateViews();
    }
  }

  /**
   * Shift-click adds an unselected hit node to the selection, or removes a selected one, without
   * touching the other nodes.
   */
  public void mouseShiftReleasedLeft(double x, double y){
    if (getCoveredType() == NODE_PRESS) {
      getGraph2D().setSelected(getLastHitInfo().getHitNode(), true);
      getGraph2D().updateViews();
    }
    if (getCoveredType() == SELECTED_NODE_PRESS) {
      getGraph2D().setSelected(getLastHitInfo().getHitNode(), false);
      getGraph2D().updateViews();
    }
  }
}
