/*
 * Shows one selected reaction as its own small pathway with hierarchic layout and follows style
 * changes. It responds to "ReactionSelection" events carrying a Reaction and to "Style" events
 * carrying an Integer.
 */
package talbeMex.browser;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import talbeMex.autolayout.hierarchic.HierarchicLayouter;
import talbeMex.base.Reaction;
import talbeMex.base.SubReactionNet;
import talbeMex.viewer.PathwayView;

public class ReactionPanel extends JPanel implements PropertyChangeListenerComponent {
	protected PathwayView pview;

	public ReactionPanel() {
		this(true);
	}

	public ReactionPanel(boolean init) {
		super();
		// When init is false no view is created, so pview stays null and setStyle, update and the
		// event handlers need a subclass to assign it.
		if (!init)
			return;
		pview = new  PathwayView();
		pview.setSecureDrawingMode(true);
		pview.setAutomaticLayout(true);
		pview.setLayoutAlgorithm(new HierarchicLayouter());
		this.add(pview);
		pview.setPreferredSize(new Dimension(300,300));
	}

	public void setStyle(int style) {
		pview.setStyle(style);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("ReactionSelection")) {
			if (evt.getNewValue() == null)
				return;
			if (!(evt.getNewValue() instanceof Reaction))
				return;

			Reaction r = (Reaction) evt.getNewValue();
			update(r);
		}

		if (evt.getPropertyName().equals("Style")) {
			if (evt.getNewValue() == null)
				return;
			if (!(evt.getNewValue() instanceof Integer))
				return;
			Integer i = (Integer)evt.getNewValue();
			pview.setStyle(i.intValue());
			pview.executeLayout();
			pview.fitContent();
			pview.updateView();
		}
	}

	public void update(Reaction r) {
		// The reaction is wrapped in a fresh sub-net, so the view shows only that reaction.
		SubReactionNet pathway = new SubReactionNet();
		pathway.addReaction(r);
		pview.setReactionNet(pathway);
	}

	public JComponent getComponent() {return this;}

	public String getTitle() {return "Reaction Window";}
}
