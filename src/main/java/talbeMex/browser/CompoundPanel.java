/*
 * Shows the properties of one compound as a two-column table, with Name first and then the
 * property keys in sorted order next to their values. It listens for "CompoundSelection" property
 * changes, and each Compound value rebuilds the two vectors that the table model reads row by row.
 */
package talbeMex.browser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;

public class CompoundPanel extends JPanel implements PropertyChangeListenerComponent {
	private static final Properties EMPTY_PROPERTIES = new Properties();

	private JTable table;
	private AbstractTableModel model;
	private Vector leftSide = new Vector();
	private Vector rightSide = new Vector();

	public CompoundPanel() {
		model = new TModel(this);
		table = new JTable(model);
		add(table, BorderLayout.CENTER);
		table.setPreferredSize(new Dimension(400,100));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

	}

	/**
	 * Events with any other name, and values that are null or not a Compound, leave the table
	 * unchanged.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (!evt.getPropertyName().equals("CompoundSelection"))
			return;
		if (evt.getNewValue() == null)
			return;
		if (!(evt.getNewValue() instanceof Compound))
			return;
		Compound c = (Compound) evt.getNewValue();
		update(c);
	}

	public void update(Compound c) {
		Properties properties = null;
		// Only a CompoundImpl supplies properties. Any other Compound, or a null map, shows just
		// its Name row.
		if (c instanceof CompoundImpl) {
			properties = ((CompoundImpl)c).getProperties();
		}
		if (properties == null)
			properties = EMPTY_PROPERTIES;
		leftSide = new Vector(properties.keySet());
		Collections.sort(leftSide);
		rightSide.clear();

		// Name goes in at row 0 after sorting, so the loop starts at 1. For example, keys {mass,
		// formula} give the rows Name, formula, mass.
		leftSide.insertElementAt("Name", 0);
		rightSide.insertElementAt(c.getName(), 0);

		for (int i=1; i<leftSide.size(); i++) {
			rightSide.add(properties.getProperty((String)leftSide.elementAt(i)));
		}
		// This signals a structure change rather than a data change, since the row count varies
		// from one compound to the next.
		model.fireTableStructureChanged();
		table.sizeColumnsToFit(-1);
	}

	public JComponent getComponent() {return this;}

	public String getTitle() {return "Compound Window";}


	static class TModel extends AbstractTableModel {
		private final CompoundPanel panel;
	TModel(CompoundPanel panel) {
		    this.panel = panel;
		}

		public int getRowCount() {
		    return panel.leftSide.size();
		}

		public int getColumnCount() {
		    return 2;
		}

		public Object getValueAt(int row, int column) {
		    if (column == 0)
			    return panel.leftSide.elementAt(row);
			else if (column == 1)
			    return panel.rightSide.elementAt(row);
		    return null;
		}
	}
}
