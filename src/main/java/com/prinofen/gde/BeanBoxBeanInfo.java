/*
 * Describes four BeanBox properties for bean introspection: background, width, height and
 * imageName, each with a display name taken from GdeStrings. The descriptor array is built on the
 * first call and returned unchanged from then on.
 */
package com.prinofen.gde;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class
        BeanBoxBeanInfo extends SimpleBeanInfo
{
    /**
     * Stays null until the first getPropertyDescriptors call.
     */
    private PropertyDescriptor pd[];

    public PropertyDescriptor[] getPropertyDescriptors() {
        if (pd == null) {
            try {
                pd = new PropertyDescriptor[4];
                pd[0] = new PropertyDescriptor("background", BeanBox.class);
                pd[0].setDisplayName(GdeStrings.getString("BACKGROUND"));
                pd[1] = new PropertyDescriptor("width", BeanBox.class);
                pd[1].setDisplayName(GdeStrings.getString("WIDTH_PROP"));
                pd[2] = new PropertyDescriptor("height", BeanBox.class);
                pd[2].setDisplayName(GdeStrings.getString("HEIGHT_PROP"));
                pd[3] = new PropertyDescriptor("imageName", BeanBox.class);
                pd[3].setDisplayName(GdeStrings.getString("BK_IMAGE"));
            } catch (IntrospectionException e) {
                // If a descriptor fails, the array already assigned is kept, so later calls return
                // it as it is, with null from that slot on, and never rebuild it.
                e.printStackTrace();
            }
        }
        return pd;
    }
}
