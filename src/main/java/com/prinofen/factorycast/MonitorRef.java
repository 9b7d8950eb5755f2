package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * A PLC variable that its server reads at each poll, with the bound
 * properties "value", "subscribed" and "subscribeStatus" ("" after a good
 * read, else the module's message).
 */
public class MonitorRef implements Serializable
{
    static final long serialVersionUID = 1L;

    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private String address;
    private boolean subscribed;
    private String subscribeStatus;
    private String value;

    MonitorRef(String address)
    {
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

    public boolean isSubscribed()
    {
        return subscribed;
    }

    public String getSubscribeStatus()
    {
        return subscribeStatus;
    }

    /** Takes the module's answer to a read: the value, or the error message */
    void update(boolean ok, String text)
    {
        if (ok) {
            String old = value;
            value = text;
            changes.firePropertyChange("value", old, value);
            setSubscribed(true);
            text = "";
        }
        String old = subscribeStatus;
        subscribeStatus = text;
        changes.firePropertyChange("subscribeStatus", old, subscribeStatus);
    }

    void setSubscribed(boolean f)
    {
        boolean old = subscribed;
        subscribed = f;
        changes.firePropertyChange("subscribed", old, f);
    }
}
