/*
 * Contract for layout algorithms: receive a diagram, then lay out all of it or only the nodes a
 * cursor selects.
 */
package talbeMex.autolayout;

import y.base.YCursor;

import talbeMex.layout.ReactionNetDiagram;

public interface LayoutAlgorithm {

	public void setReactionNetDiagram(ReactionNetDiagram diagram);
	
	public void doLayout();	
	
	public void doLayout(YCursor selectedNodes);
	
	
}
