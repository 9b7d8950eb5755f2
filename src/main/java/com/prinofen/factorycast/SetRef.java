package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.Serializable;

/**
 * A PLC variable written through its server. The bound property "status"
 * changes at each successful write; a failed write throws IOException with
 * the module's message.
 */
public class SetRef implements Serializable
{
    static final long serialVersionUID = 1L;

    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private transient PlcServer server;
    private String address;
    private int writes;

    SetRef(PlcServer server, String address)
    {
        this.server = server;
        this.address = address;
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        changes.addPropertyChangeListener(l);
    }

    public String getAddress()
    {
        return address;
    }

    public void write(String value) throws IOException
    {
        if (server == null)
            throw new IOException("Not connected");
        server.write(address, value);
        changes.firePropertyChange("status", writes, ++writes);
    }
}
