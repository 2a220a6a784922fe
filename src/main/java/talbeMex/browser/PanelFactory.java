/*
 * Creates new compound and reaction panels; subclasses can override either method.
 */
package talbeMex.browser;

public class PanelFactory {
	
	public PanelFactory(){}
	
	protected CompoundPanel createCompoundPanel(){return new CompoundPanel();}
	
	protected ReactionPanel createReactionPanel(){return new ReactionPanel();}
}
