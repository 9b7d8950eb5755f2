/*
 * Holds a String for the JavaBeans editor machinery in its own field; only text edits notify
 * listeners.
 */
package com.prinofen.gde;

import java.beans.PropertyEditorSupport;

////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	StringEditor
//
//	StringEditor is a very simple editor that handles Strings.
//
////////////////////////////////////////////////////////////////////////////////////////////////////////

public class StringEditor extends PropertyEditorSupport
{
    private String value;

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        // Casting makes a non-String throw ClassCastException. Unlike setAsText, no property
        // change is fired here.
        this.value = (String) value;
    }
    
    public String getAsText()
    {
        return value;
    }

    public void setAsText(String text) throws IllegalArgumentException
    {
        value = text;
        firePropertyChange();
    }
    
    public String getJavaInitializationString()
    {
        // A Java string literal of the value, with its quotes, backslashes and line breaks escaped
        if (value == null)
            return "null";
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }
}
