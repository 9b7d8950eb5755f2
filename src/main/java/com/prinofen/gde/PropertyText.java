/*
 * Text field that shows a PropertyEditor's value as text and sends edits back to the editor when
 * Enter is pressed or the field loses focus.
 */
package com.prinofen.gde;

import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;

////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	PropertyText
//
//	A PropertyText is a simple display of a property value as a text string.  Allows 
//	in-place editing for simple types.
//
////////////////////////////////////////////////////////////////////////////////////////////////////////

public class PropertyText extends TextField implements ActionListener, FocusListener
{
    private PropertyEditor editor;

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public PropertyText(PropertyEditor editor)
    {
        // Ten columns wide; the text starts as the editor's current text.
        super(10);
        this.editor = editor;
        setText(editor.getAsText());
        addActionListener(this);
        addFocusListener(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	  Override the "repaint" function to fill the TextField from the Editor.

    public void repaint()
    {
        // Instead of scheduling a paint, repaint reloads the text from the editor. Code that
        // repaints this field after changing the editor's value therefore sees the new text.
        setText(editor.getAsText());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	  Update the Editor from what is displayed in the TextField

    protected void updateEditor()
    {
        try
        {
            // Each commit hands the whole text to the editor even when it is unchanged, so a
            // listener such as PropertySheetPanel.propertyChange has to drop equal values. An
            // IllegalArgumentException means the text was rejected: the field beeps and shows the
            // editor's last accepted text again.
            editor.setAsText(getText());
        }
        catch (IllegalArgumentException e)
        {
            Toolkit.getDefaultToolkit().beep();
            repaint();
        }
    }

    public void actionPerformed(ActionEvent ae)
    {
        updateEditor();
    }

    public void focusLost(FocusEvent evt)
    {
        updateEditor();
    }

    public void focusGained(FocusEvent evt)
    {
    }
}
