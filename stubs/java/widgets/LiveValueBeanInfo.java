/*
 * STAND-IN, with LiveValue, for the display widget library: binds the address property to the
 * PLC address editor.
 */
package widgets;

import com.prinofen.factorycast.AddressEditor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LiveValueBeanInfo extends SimpleBeanInfo
{
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            PropertyDescriptor address = new PropertyDescriptor("address", LiveValue.class);
            address.setPropertyEditorClass(AddressEditor.class);
            return new PropertyDescriptor[] { address };
        }
        catch (IntrospectionException e) {
            return null;
        }
    }
}
