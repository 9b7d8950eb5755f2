/*
 * STAND-IN for a widget of the display widget library (outside code, not in this project): one
 * bean that shows the PLC variable named by its address property, follows its value through a
 * MonitorRef (MonitorSupport reports communication errors) and, while user input is enabled,
 * writes what the user enters (Enter) through a SetRef (WriteSupport reports failures).
 */
package widgets;

import com.prinofen.factorycast.MonitorRef;
import com.prinofen.factorycast.PlcServer;
import com.prinofen.factorycast.SetRef;
import com.prinofen.gde.GraphicalObject;
import com.prinofen.gde.MonitorSupport;
import com.prinofen.gde.WriteSupport;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

public class LiveValue extends TextField implements GraphicalObject, ActionListener, PropertyChangeListener
{
    private String address = "";
    private transient PlcServer server;
    private transient MonitorRef ref;
    private transient MonitorSupport monitor;
    private transient SetRef setter;
    private transient WriteSupport writer;

    public LiveValue()
    {
        super(8);
        setEditable(false);
        addActionListener(this);
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
        serverChanged(server);
    }

    public void serverChanged(PlcServer s)
    {
        server = s;
        ref = null;
        monitor = null;
        setter = null;
        writer = null;
        if (s != null && address.length() > 0) {
            ref = s.getMonitorRef(address);
            ref.addPropertyChangeListener(this);
            monitor = new MonitorSupport(ref, this);
            setter = s.getSetRef(address);
            writer = new WriteSupport(setter, this);
        }
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        if (e.getSource() == ref && e.getPropertyName().equals("value"))
            setText((String) e.getNewValue());
    }

    public void actionPerformed(ActionEvent e)
    {
        if (setter != null && isEditable()) {
            try {
                setter.write(getText());
            }
            catch (IOException x) {
                writer.setStatus(true, x.getMessage());
            }
        }
    }

    public void enableUserInput() { setEditable(true); }
    public void disableUserInput() { setEditable(false); }
    public String getStatus() { return monitor != null ? monitor.getStatus() : null; }
    public boolean isErrorStatus() { return monitor != null && monitor.isErrorStatus(); }
}
