/*
 * Edits an address as text for an AddressEditor, with an optional button that opens a VarSelect
 * dialog for picking a variable. The text field and the editor stay in step both ways. Losing
 * focus or picking a variable pushes the text into the editor and fires a property change, while
 * repaint pulls the editor's value back into the field. One VarSelect is kept per panel and reused
 * until it reports that it closed.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.AddressEditor;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.navigator.VarSelect;
import com.prinofen.navigator.VarSelectEvent;
import com.prinofen.navigator.VarSelectOwner;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.BitSet;

// Fixed position of the floating variable dialog
public class AddressViewPanel
	extends Panel
	implements FocusListener, VarSelectOwner {
	/**
	 * Shared by all panels; the shown code never changes it.
	 */
	static private Point location = new Point(100, 100);
	private TextField address = new TextField(10);
	private Button lookupButton = new Button("...");
	private AddressEditor editor;
	private BitSet datatypes;
	private VarLookupInterface varLookup;
	private VarSelect varSelect;

	public AddressViewPanel(AddressEditor editor) {
		// With no filter or lookup, setVarLookup(null) leaves the lookup button disabled.
		this(editor, null, null);
	}

	public AddressViewPanel(AddressEditor editor, BitSet datatypes, VarLookupInterface varLookup) {
		this.editor = editor;
		this.datatypes = datatypes;
		setVarLookup(varLookup);
		// The editor's value must be a String, or this cast throws.
		address.setText((String) editor.getValue());
		address.addFocusListener(this);
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets.right = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.weightx = 1.0;
		add(address, c);
		c.gridx = 1;
		c.weightx = 0.0;
		// The lookup button is placed only when a namespace file is configured; otherwise the text
		// field is the panel's only child.
		if (GlobalConfig.getNamespaceFile() != null) {
			lookupButton.setVisible(true);
			lookupButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lookupVar();
				}
			});
			add(lookupButton, c);
		}
	}
	public void repaint() {
		// Refreshes the text from the editor instead of drawing, so changes made to the editor
		// elsewhere show up here.
		address.setText((String) editor.getValue());
	}
	public void setVarLookup(VarLookupInterface varLookup) {
		this.varLookup = varLookup;
		lookupButton.setEnabled(varLookup != null);
	}
	public void closeVarLookupDlg() {
		if (varSelect != null)
			varSelect.dispose();
	}
	public void focusLost(FocusEvent e) {
		// Commits whatever was typed, unchecked, each time the field loses focus.
		editor.setValue(address.getText());
		editor.firePropertyChange();
	}
	public void focusGained(FocusEvent e) {
	}
	public void varSelectionPerformed(VarSelectEvent e) {
		String[] selection = e.getSelection();
		// With one entry, that entry is the address; otherwise the third entry from the end is
		// used, e.g. index 1 of a four-entry selection, so a multi-entry selection needs at least
		// three entries.
		if (selection.length == 1)
			address.setText(selection[0]);
		else
			address.setText(selection[selection.length - 3]);
		editor.setValue(address.getText());
		editor.firePropertyChange();
	}
	public void varSelectClosed() {
		// Dropping the reference makes the next lookupVar build a new dialog.
		varSelect = null;
	}
	private void lookupVar() {
		// The filter and starting selection are set only when the dialog is created; a reused
		// dialog keeps them even if setVarLookup was called since.
		if (varSelect == null) {
			varSelect =
				new VarSelect(getFrameParent(), this, true, false, getLocale());
			varSelect.setLocation(location);
			try {
				varSelect.setDatatypeFilter(datatypes);
				varSelect.initSelection(varLookup);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Shown even if setting it up failed, since that exception is only printed.
		try {
			varSelect.showMe();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Frame getFrameParent() {
		Container r = getParent();
		// Requires the panel to sit inside a Frame; otherwise the walk reaches a null parent and
		// throws.
		while (!(r instanceof Frame)) {
			r = r.getParent();
		}
		return (Frame) r;
	}
}
