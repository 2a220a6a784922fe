// Stand-in for yFiles' y.option.OptionHandler, written from this project's calls: named, typed
// option values in sections, and a modal Swing dialog to edit them. OK keeps the edits, Cancel
// keeps the old values.
package y.option;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class OptionHandler {

	private static class Item {
		String name;
		String section;
		Object value;
		int min = Integer.MIN_VALUE;
		int max = Integer.MAX_VALUE;
		String[] values;
		JComponent editor;
	}

	private final String title;
	private final LinkedHashMap items = new LinkedHashMap();
	private String section = "";

	public OptionHandler(String title) {
		this.title = title;
	}

	/** Items added after this call are shown in the named section. */
	public void useSection(String name) {
		section = name;
	}

	public void addInt(String name, int value) {
		add(name, Integer.valueOf(value));
	}

	/** An int the editor keeps within min and max. */
	public void addInt(String name, int value, int min, int max) {
		Item item = add(name, Integer.valueOf(value));
		item.min = min;
		item.max = max;
	}

	/** A choice among values; getString gives the chosen one. */
	public void addEnum(String name, String[] values, int selected) {
		add(name, values[selected]).values = values;
	}

	public void addBool(String name, boolean value) {
		add(name, Boolean.valueOf(value));
	}

	private Item add(String name, Object value) {
		Item item = new Item();
		item.name = name;
		item.section = section;
		item.value = value;
		items.put(name, item);
		return item;
	}

	private Object get(String name) {
		Item item = (Item) items.get(name);
		if (item == null) {
			throw new IllegalArgumentException("no option " + name);
		}
		return item.value;
	}

	public int getInt(String name) {
		return ((Integer) get(name)).intValue();
	}

	public boolean getBool(String name) {
		return ((Boolean) get(name)).booleanValue();
	}

	public String getString(String name) {
		return String.valueOf(get(name));
	}

	/** The position of value in values, or -1. */
	public static int getIndex(String[] values, String value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows a modal dialog with an editor for each value and waits until it is closed. Returns
	 * true if it was closed with OK; without a display nothing is shown and false is returned.
	 */
	public boolean showEditor(Frame owner) {
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return false;
		}
		final JDialog dialog = new JDialog(owner, title, true);
		JPanel content = new JPanel();
		content.setLayout(new javax.swing.BoxLayout(content, javax.swing.BoxLayout.Y_AXIS));
		String current = null;
		JPanel grid = null;
		ArrayList list = new ArrayList(items.values());
		for (int i = 0; i < list.size(); i++) {
			Item item = (Item) list.get(i);
			if (grid == null || !item.section.equals(current)) {
				current = item.section;
				grid = new JPanel(new GridLayout(0, 2, 6, 4));
				if (current.length() > 0) {
					grid.setBorder(BorderFactory.createTitledBorder(current));
				}
				content.add(grid);
			}
			grid.add(new JLabel(item.name));
			if (item.values != null) {
				JComboBox box = new JComboBox(item.values);
				box.setSelectedItem(item.value);
				item.editor = box;
			} else if (item.value instanceof Boolean) {
				item.editor = new JCheckBox("", ((Boolean) item.value).booleanValue());
			} else {
				item.editor = new JSpinner(new SpinnerNumberModel(((Integer) item.value).intValue(), item.min, item.max, 1));
			}
			grid.add(item.editor);
		}
		final boolean[] ok = new boolean[1];
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok[0] = true;
				dialog.dispose();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		dialog.getContentPane().add(content, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		if (ok[0]) {
			for (int i = 0; i < list.size(); i++) {
				Item item = (Item) list.get(i);
				if (item.editor instanceof JComboBox) {
					item.value = ((JComboBox) item.editor).getSelectedItem();
				} else if (item.editor instanceof JCheckBox) {
					item.value = Boolean.valueOf(((JCheckBox) item.editor).isSelected());
				} else {
					item.value = (Integer) ((JSpinner) item.editor).getValue();
				}
			}
		}
		return ok[0];
	}
}
