package com.prinofen.factorycast;

import java.awt.Color;
import java.lang.reflect.Field;

/**
 * Colours given as a page's parameters.
 */
public class AppletColorTable
{
    /**
     * @param name one of java.awt.Color's constant names, or #RRGGBB
     * @return the colour; null when unknown
     */
    public static Color lookupColor(String name)
    {
        if (name.startsWith("#")) {
            try {
                return Color.decode(name);
            }
            catch (NumberFormatException e) {
                return null;
            }
        }
        Field[] fields = Color.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == Color.class && fields[i].getName().equalsIgnoreCase(name)) {
                try {
                    return (Color) fields[i].get(null);
                }
                catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
