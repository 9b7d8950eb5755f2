package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

// ***************************************************************
//	CLASS FontEditor
//
//	This class is a custom editor for properties of type 'Font'.
//	The value is painted as a sample string in the current font,
//	and a FontEditorPanel is provided as the custom editor for
//	choosing the font name, size and style.
//
// ***************************************************************

public class FontEditor extends PropertyEditorSupport {
	private Font value;

// ---------------------------------------------------------------
//	getValue
// ---------------------------------------------------------------
	public Object getValue() {
		return value;
	}

// ---------------------------------------------------------------
//	setValue
// ---------------------------------------------------------------
	public void setValue( Object o ) {
		value = (Font)o;
	}

// ---------------------------------------------------------------
//	supportsCustomEditor
// ---------------------------------------------------------------
	public boolean supportsCustomEditor() {
		return true;
	}

// ---------------------------------------------------------------
//	getCustomEditor
// ---------------------------------------------------------------
	public Component getCustomEditor() {
		return new FontEditorPanel( this );
	}

// ---------------------------------------------------------------
//	isPaintable
// ---------------------------------------------------------------
	public boolean isPaintable() {
		return true;
	}

// ---------------------------------------------------------------
//	paintValue
// ---------------------------------------------------------------
	public void paintValue( Graphics g, Rectangle box ) {
		FontMetrics fm = g.getFontMetrics( value );
		int sx = box.x + 2;
		int sy = box.y + (box.height + fm.getHeight()) / 2 - fm.getDescent();
		g.setFont( value );
		g.setColor( Color.black );
		g.drawString( "Abcdefg", sx, sy );
		g.drawRect( box.x, box.y, box.width - 1, box.height - 1 );
	}

// ---------------------------------------------------------------
//	getJavaInitializationString
// ---------------------------------------------------------------
	public String getJavaInitializationString() {
		return "(new java.awt.Font(\"" + value.getName() + "\", "
				+ value.getStyle() + ", " + value.getSize() + "))";
	}
}
