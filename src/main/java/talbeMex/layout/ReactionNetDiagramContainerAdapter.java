/*
 * Does nothing: it ignores any diagram it is given, and its getter always returns null.
 */
package talbeMex.layout;

public class ReactionNetDiagramContainerAdapter implements ReactionNetDiagramContainer {

	public ReactionNetDiagramContainerAdapter() {
	}
	
	public ReactionNetDiagram getReactionNetDiagram() {
		return null;
	}

	public void setReactionNetDiagram(ReactionNetDiagram diagram) {
	}

}
