/*
 * Lets an object hand out, and take in, the current reaction net diagram.
 */
package talbeMex.layout;

public interface ReactionNetDiagramContainer {
	
	public ReactionNetDiagram getReactionNetDiagram();

	public void setReactionNetDiagram(ReactionNetDiagram diagram);

}
