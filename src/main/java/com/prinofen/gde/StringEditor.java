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
        return (Object) value;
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
        // The value is wrapped in double quotes as it stands, so ab becomes "ab" with the quotes
        // included.
        return "\"" + value + "\"";
    }
}
