/*
 * Keeps a Color as the edited property value and supplies a new ColorEditorPanel as the custom
 * editor on each request. The value lives in its own field, not the superclass's, so change
 * notices come from the panel calling firePropertyChange.
 */
package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * The ColorEditor class extends PropertyEditorSupport to provide
 * a selection of colors, either from a list or by typing in RGB values.
 */

public class 
		ColorEditor extends PropertyEditorSupport
{
	private Color value;

    public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
        // A value that is not a Color throws ClassCastException here.
        this.value = (Color)value;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public Component getCustomEditor()
	{
		return new ColorEditorPanel(this);
	}

    public boolean isPaintable()
    {
        return true;
    }

    public void paintValue(Graphics g, Rectangle r)
    {
        g.setColor(value);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(Color.black);
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    }

    public String getJavaInitializationString()
    {
        // Builds source text from the packed RGB int; for Color.red this gives "(new
        // java.awt.Color(-65536))".
        return "(new java.awt.Color(" + value.getRGB() + "))";
    }
}
