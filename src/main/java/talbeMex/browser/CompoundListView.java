/*
 * Shows the compounds of a pathway diagram as a Swing list, sorted by their toString text and
 * drawn by their names. Setting a view or a diagram rebuilds the list model from the diagram's
 * reaction net. The view is only stored here and handed back by getPathwayView.
 */
package talbeMex.browser;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import talbeMex.base.Compound;
import talbeMex.base.ReactionNet;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetDiagramContainer;
import talbeMex.viewer.PathwayView;

/**
 * List view of the compounds of the current pathway.
 */
public class CompoundListView
	extends JList
	implements ReactionNetDiagramContainer {

	/** the current pathway */
	private ReactionNetDiagram diagram;
	/** the GraphView for the zoom commands */
	private PathwayView currentView;
	/** the list model */
	private DefaultListModel listmodel = new DefaultListModel();

	/**
	 * Constructor.
	 */
	public CompoundListView() {
		super();
		setModel(listmodel);
		setCellRenderer(createListCellRenderer());
	}

	/**
	 * Sets the view and shows the compounds of its diagram.
	 */
	public void setPathwayView(PathwayView v) {
		currentView = v;
		this.setReactionNetDiagram(v.getReactionNetDiagram());
	}

	public PathwayView getPathwayView() {
		return currentView;
	}

	/**
	 * Sets the pathway whose compounds are to be shown.
	 */
	public void setReactionNetDiagram(ReactionNetDiagram _diagram) {
		// The model is cleared first, so each call replaces the list rather than appending to it.
		// A null diagram throws right after the clear and leaves the list empty.
		this.listmodel.clear();
		this.diagram = _diagram;
		Vector v = new Vector();
		ReactionNet pathway = this.diagram.getReactionNet();
		Iterator it = pathway.compounds();
		while (it.hasNext()) {
			v.addElement(it.next());
		}
		Object[] tmp = v.toArray();
		// Sorting uses toString while the renderer shows getName, so the order follows text that
		// is not displayed.
		Arrays.sort(tmp, new ObjectComparator());
		for (int i=0; i<tmp.length; i++)
		 	this.listmodel.addElement(tmp[i]);
	}

	/**
	 * Returns the current pathway.
	 */
	public ReactionNetDiagram getReactionNetDiagram() {
		return  this.diagram;
	}

	/**
	 * Creates a renderer.
	 */
	protected ListCellRenderer createListCellRenderer() {
		return new CompoundListCellRenderer(this);
	}

	/**
	 * One label is reconfigured and returned for every cell. Every list value must be a Compound,
	 * or the cast fails.
	 */
	static class CompoundListCellRenderer
	    extends JLabel
	    implements ListCellRenderer {
		private final CompoundListView listView;
	CompoundListCellRenderer(CompoundListView listView) {
		    this.listView = listView;
		    setBorder( BorderFactory.createEmptyBorder(3,0,3,0) );
		    setForeground(Color.black);
		    setOpaque(true);
		}

		public Component getListCellRendererComponent(
					    JList list,
					    Object value,
					    int index,
					    boolean isSelected,
					    boolean cellHasFocus ) {
		    Compound c = (Compound)value;
		    setBackground( isSelected ? list.getSelectionBackground() : Color.white );
		    setText( c.getName() );
		    return (this);
		}
	}

	/**
	 * Compares toString text with String.compareTo, which is case-sensitive, so "Z" sorts before
	 * "a".
	 */
	class ObjectComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareTo(o2.toString());

		}

		public boolean equals(Comparator c) {
			return false;
		}
	}
}
