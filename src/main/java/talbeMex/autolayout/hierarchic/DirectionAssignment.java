/*
 * Declares one step that records in reverseEdge, for each edge of the directed adapter graph,
 * whether it gets reversed.
 */
package talbeMex.autolayout.hierarchic;

import y.base.EdgeMap;

import talbeMex.autolayout.LayoutConstraints;
import talbeMex.layout.ReactionNetDiagram;

public interface DirectionAssignment {
    void assign(ReactionNetDiagram diagram, DirectedGraphAdapter adapter, EdgeMap reverseEdge, LayoutConstraints layoutConstraints);
}
