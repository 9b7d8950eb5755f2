package com.prinofen.gde;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Finds the GDE's own editors for colours, fonts and strings, and the
 * JavaBeans editors for other types.
 */
public class GdePropertyEditorManager
{
    public static PropertyEditor findEditor(Class type)
    {
        if (type == Color.class)
            return new ColorEditor();
        if (type == Font.class)
            return new FontEditor();
        if (type == String.class)
            return new StringEditor();
        return PropertyEditorManager.findEditor(type);
    }
}
