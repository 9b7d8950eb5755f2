/*
 * Gives a FontEditor a panel with a font-name list, a size list and bold and italic checkboxes.
 * The controls start out showing the editor's current font. Each change builds a new Font from all
 * four controls, stores it in the editor and fires that editor's property change.
 */
package com.prinofen.gde;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontEditorPanel
	extends Panel
	implements ItemListener {

	/**
	 * Read once per class. Entry i in a list maps to fontNames[i] or fontSizes[i], which the
	 * change handler relies on.
	 */
	private static final String[] fontNames
			= Toolkit.getDefaultToolkit().getFontList();
	private static final int[] fontSizes = {
			8, 10, 12, 14, 16, 18, 20, 24, 36, 48 };

	private Choice nameList;
	private Checkbox boldChkbox;
	private Checkbox italChkbox;
	private Choice sizeList;

	private FontEditor editor;

// ---------------------------------------------------------------
//	Constructor
// ---------------------------------------------------------------
	FontEditorPanel( FontEditor ed ) {
		editor = ed;
		nameList = new Choice();
		boldChkbox = new Checkbox( "Bold" );
		italChkbox = new Checkbox( "Italic" );
		sizeList = new Choice();

		// The editor must already hold a non-null font, because getFamily and getSize are called
		// on it.
		Font font = (Font)ed.getValue();

		setBackground( Color.lightGray );
		for ( int i = 0; i < fontNames.length; i++ )
			nameList.add( fontNames[i] );
		for ( int i = 0; i < fontSizes.length; i++ )
			sizeList.add( String.valueOf( fontSizes[i] ) );
		// If the family or size is not in its list, the first entry stays selected. For example,
		// an 11-point font shows 8.
		nameList.select( 0 );
		for ( int i = 0; i < fontNames.length; i++ ) {
			if ( font.getFamily().equalsIgnoreCase( fontNames[i] ) ) {
				nameList.select( i );
				break;
			}
		}
		sizeList.select( 0 );
		for ( int i = 0; i < fontSizes.length; i++ ) {
			if ( font.getSize() == fontSizes[i] ) {
				sizeList.select( i );
				break;
			}
		}
		boldChkbox.setState( font.isBold() );
		italChkbox.setState( font.isItalic() );
		// Listeners are attached only after every control shows the initial font.
		nameList.addItemListener( this );
		boldChkbox.addItemListener( this );
		italChkbox.addItemListener( this );
		sizeList.addItemListener( this );

		setLayout( new FlowLayout( FlowLayout.CENTER, 8, 0 ) );
		add( nameList );
		add( sizeList );
		add( boldChkbox );
		add( italChkbox );
	}

// ---------------------------------------------------------------
//	itemStateChanged
//	Notifies the property sheet of the property change.
// ---------------------------------------------------------------
	public void itemStateChanged( ItemEvent e ) {
		boolean doupdate = false;
		// A list change counts only on SELECTED, while any checkbox change counts, because
		// unchecking also changes the style.
		if ( ( (e.getSource() == nameList)
				|| (e.getSource() == sizeList) )
				&& (e.getStateChange() == ItemEvent.SELECTED) ) {
			doupdate = true;
		}
		if ( doupdate || (e.getSource() == boldChkbox) || (e.getSource() == italChkbox) ) {
			String name = fontNames[nameList.getSelectedIndex()];
			int ptSize = fontSizes[sizeList.getSelectedIndex()];
			// Bold is 1 and italic is 2, so checking both gives style 3.
			int style = ( boldChkbox.getState() ? Font.BOLD : 0 )
					+ ( italChkbox.getState() ? Font.ITALIC : 0 );
			editor.setValue( new Font( name, style, ptSize ) );
			editor.firePropertyChange();
		}
	}
}
