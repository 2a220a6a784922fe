/*
 * Base for layout algorithms that stores the diagram to lay out and a display name, leaving both
 * doLayout variants and option handling to subclasses.
 */
package talbeMex.autolayout;

import y.base.YCursor;
import y.option.OptionHandler;

import talbeMex.layout.ReactionNetDiagram;

public abstract class AbstractLayoutAlgorithm implements LayoutAlgorithm {

	/**
	 * Stays null until setReactionNetDiagram is called.
	 */
	protected ReactionNetDiagram diagram; 
	
	protected String name;
	
	public void setReactionNetDiagram(ReactionNetDiagram dia) {
		this.diagram = dia;
	}

	public String getName() {
		return name;
	}
	
	public abstract void doLayout();

	public abstract void doLayout(YCursor selectedNodes);
	
	public abstract void setOptions(OptionHandler optionHandler);

	public abstract OptionHandler getOptions();
	
}
