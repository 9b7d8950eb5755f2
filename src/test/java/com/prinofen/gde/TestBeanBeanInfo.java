/*
 * Describes TestBean to the bean editor, which finds it through the Introspector's rule of a class
 * named after the bean plus "BeanInfo". Its six properties are given in row order, with address
 * using AddressEditor and status read-only. The bean descriptor names TestCustomizer, a panel with
 * one field. Enter in that field sets the bean's text and fires a "text" change to the registered
 * listeners.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.AddressEditor;

import java.awt.Panel;
import java.awt.TextField;
import java.beans.BeanDescriptor;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TestBeanBeanInfo extends SimpleBeanInfo
{
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(TestBean.class, TestCustomizer.class);
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            PropertyDescriptor address = new PropertyDescriptor("address", TestBean.class);
            address.setPropertyEditorClass(AddressEditor.class);
            // The order fixes the sheet's rows, so text is view 0. status has a getter and no
            // setter.
            return new PropertyDescriptor[] {
                new PropertyDescriptor("text", TestBean.class), new PropertyDescriptor("spot", TestBean.class),
                address, new PropertyDescriptor("framed", TestBean.class),
                new PropertyDescriptor("color", TestBean.class), new PropertyDescriptor("status", TestBean.class, "getStatus", null) };
        }
        catch (Exception e) {
            // Descriptor construction throws the checked IntrospectionException, which this method
            // cannot declare.
            throw new RuntimeException(e);
        }
    }

    /** Sets the bean's text */
    public static class TestCustomizer extends Panel implements Customizer
    {
        private PropertyChangeSupport changes = new PropertyChangeSupport(this);
        TextField text = new TextField(20);
        private TestBean bean;

        public TestCustomizer()
        {
            add(text);
            text.addActionListener(e -> {
                // bean is null until setObject runs. firePropertyChange with a null old value
                // always notifies the listeners.
                bean.setText(text.getText());
                changes.firePropertyChange("text", null, text.getText());
            });
        }

        public void setObject(Object o) { bean = (TestBean) o; }
        public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }
        public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }
    }
}
