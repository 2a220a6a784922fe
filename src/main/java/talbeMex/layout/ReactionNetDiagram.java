package talbeMex.layout;

import java.util.Hashtable;
import java.util.Iterator;

import talbeMex.base.Compound;
import talbeMex.base.ReactionNet;

/**
 * This class is a container for a ReactionNet and its ReactionNetLayout.
 *
 */
public class ReactionNetDiagram {

	/**
	 * The two constant groups overlap in value: NO_GLOBAL_STYLE and NO_REACTION_STYLE are both 0,
	 * so a bare int does not say which group it came from.
	 */
	public final static int NO_GLOBAL_STYLE = 0;
	public final static int BOEHRINGER_STYLE = 1;
	public final static int KEGG_STYLE = 2;
	public final static int NO_REACTION_STYLE = 0;
	public final static int EDGE_BASED_REACTION_STYLE = 1;
	public final static int NODE_BASED_REACTION_STYLE = 2;

	private ReactionNet pathway;
	private ReactionNetLayout layout;
	private ReactionNetRenderingInfo rendering;
	/**
	 * Holds only the hidden objects; an object absent from the table counts as visible, so
	 * everything is visible by default.
	 */
	private Hashtable hidden;
	/**
	 * Marker value only; Hashtable does not allow null values.
	 */
	private static Object HIDDEN = new Object();
	private int style = NO_GLOBAL_STYLE;
	private int reactionStyle = EDGE_BASED_REACTION_STYLE;

	/**
	 *  Constructor
	 */
	public ReactionNetDiagram(){
		hidden = new Hashtable();
	}

	/**
	 * Constructor
	 */
	public ReactionNetDiagram(ReactionNet pathway, ReactionNetLayout layout){
		this.pathway = pathway;
		this.layout = layout;
		hidden = new Hashtable();
	}
	
	/**
	 * Sets the reaction net for the diagram
	 * @param the reaction net which contains reactions and compounds
	 */
	public void setReactionNet(ReactionNet pathway){
		this.pathway = pathway;
	}
	
	/**
	 * Returns the reaction net for the diagram
	 * @returns the reaction net which contains reactions and compounds
	 */
	public ReactionNet getReactionNet(){
		return pathway;
	}
	
	/**
	 * Sets the reaction net layout which contains the layouts for all compounds and reactions
	 * @param the reaction net layout which contains the layouts for all compounds and reactions
	 */
	public void setReactionNetLayout(ReactionNetLayout layout){
		this.layout = layout;
	}
	
	/**
	 * Returns the reaction net layout which contains the layouts for all compounds and reactions
	 * @return the reaction net layout which contains the layouts for all compounds and reactions
	 */
	public ReactionNetLayout getReactionNetLayout(){
		return layout;
	}
	
	/**
	 * @return Returns the pathwayRenderingInfo.
	 */
	public ReactionNetRenderingInfo getPathwayRenderingInfo() {
		return rendering;
	}
	
	/**
	 * @param info The renderingInfo to set.
	 */
	public void setPathwayRenderingInfo(ReactionNetRenderingInfo info) {
		rendering = info;
	}
	
	/**
	 * Specifies the ReactionStyle for this diagram 
	 * possible values are 
	 *     ReactionNetDiagram.NO_REACTION_STYLE 
	 * or  ReactionNetDiagram.EDGE_BASED_REACTION_STYLE 
	 * or  ReactionNetDiagram.NODE_BASED_REACTION_STYLE 
	 * @param _reactionStyle
	 */
	public void setReactionStyle(int _reactionStyle){
		reactionStyle = _reactionStyle;
	}

	/**
	 * Returns the ReactionStyle of this diagram 
	 * possible values are 
	 *     ReactionNetDiagram.NO_REACTION_STYLE 
	 * or  ReactionNetDiagram.EDGE_BASED_REACTION_STYLE 
	 * or  ReactionNetDiagram.NODE_BASED_REACTION_STYLE 
	 */
	public int getReactionStyle(){
		return reactionStyle;
	}

	/**
	 * Returns the Style of this diagram 
	 */
	public int getStyle() {
		return style;
	}
	
	/**
	 * Specifies the Style of this diagram.
	 * @param s
	 */
	public void setStyle(int s) {
		style = s;
	}

	/**
	 * Returns whether the given object is visible.
	 * @param c the object
	 * @return true if the object has not been set invisible
	 */
	public boolean isVisible(Object c){
		// Hashtable throws on a null key, so null cannot be queried.
		Object o = hidden.get(c);
		if (o == null){
			return true;
		}
		return false;
	}
	
	/**
	 * Specifies whether the given object is visible.
	 * @param c the object
	 * @param value false to hide the object, true to make it visible again
	 */
	public void setVisible(Object c, boolean value){
		// Showing an object removes its entry, so the table never holds visible objects.
		if (value == false){
			hidden.put(c, HIDDEN);
		}
		else {
			Object o = hidden.get(c);
			if (o != null){
				hidden.remove(c);
			}
		}
		return;
		
	}
	
	/**
	 * Changes only the label location of plain compounds: CENTER for BOEHRINGER_STYLE, N for every
	 * other value. Cocompounds and catalysts keep theirs, and a compound without a layout raises a
	 * NullPointerException.
	 */
	public void applyStyle(int s) {
		for (Iterator it=pathway.compounds(); it.hasNext();) {
			Compound compound = (Compound)it.next();
			CompoundLayout cli = layout.getCompoundLayout(compound);
			if (s == BOEHRINGER_STYLE) {
				cli.setLabelLocation(CompoundLayout.CENTER);
			} else {
				cli.setLabelLocation(CompoundLayout.N);
			}
		}
		style = s;
	}
	
}
