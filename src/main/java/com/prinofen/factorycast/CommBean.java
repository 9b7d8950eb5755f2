package com.prinofen.factorycast;

import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.Namespace;
import com.prinofen.namespace.VarLookupInterface;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * The bean that talks to one PLC module. While connected it hands the
 * module's server to its ServerChangeListeners, and while started and not
 * suspended it polls the server's monitored variables once per polling
 * delay. "connected", "started" and "suspended" are bound properties.
 */
public class CommBean
{
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private Vector<ServerChangeListener> listeners = new Vector<ServerChangeListener>();
    private volatile PlcServer server;
    private VarLookupInterface varLookup;
    private volatile Thread poller;
    private int pollingDelay = 1000;
    private boolean fConnected;
    private volatile boolean fStarted;
    private volatile boolean fSuspended;

    public CommBean(Locale locale)
    {
    }

    /**
     * Reads the module's program info and, with readSymbols, its namespace
     * file, then hands the server to the listeners.
     */
    public synchronized void connect(String host, boolean readSymbols) throws IOException
    {
        if (fConnected)
            disconnect();
        String[] lines = null;
        if (readSymbols) {
            try {
                lines = PlcServer.get(host, GlobalConfig.getNamespaceFile()).split("\r?\n");
            }
            catch (FileNotFoundException e) {
                // no symbol table on the module
            }
        }
        varLookup = new Namespace(lines);
        server = new PlcServer(host, varLookup);
        poller = new Thread(this::poll, "CommBean poller " + host);
        poller.setDaemon(true);
        poller.start();
        setProperty("connected", fConnected = true);
        fireServerChanged(server);
    }

    public synchronized void disconnect()
    {
        if (!fConnected)
            return;
        poller = null;
        server.close();
        server = null;
        varLookup = null;
        fireServerChanged(null);
        stop();
        setProperty("connected", fConnected = false);
    }

    public void start()
    {
        setProperty("started", fStarted = true);
    }

    public void stop()
    {
        setProperty("started", fStarted = false);
    }

    public void suspend()
    {
        setProperty("suspended", fSuspended = true);
    }

    public void resume()
    {
        setProperty("suspended", fSuspended = false);
    }

    public void setPollingDelay(int ms)
    {
        pollingDelay = ms;
    }

    public boolean isConnected() { return fConnected; }
    public boolean isStarted() { return fStarted; }
    public boolean isSuspended() { return fSuspended; }

    public PlcServer getServer()
    {
        return server;
    }

    public VarLookupInterface getVarLookup()
    {
        return varLookup;
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        changes.addPropertyChangeListener(l);
    }

    /** A listener added while connected gets the server at once */
    public void addServerChangeListener(ServerChangeListener l)
    {
        listeners.addElement(l);
        PlcServer s = server;
        if (s != null)
            l.serverChanged(s);
    }

    /** A listener removed gets null */
    public void removeServerChangeListener(ServerChangeListener l)
    {
        listeners.removeElement(l);
        l.serverChanged(null);
    }

    private void fireServerChanged(PlcServer s)
    {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++)
            ((ServerChangeListener) all[i]).serverChanged(s);
    }

    private void setProperty(String name, boolean value)
    {
        changes.firePropertyChange(name, !value, value);
    }

    private void poll()
    {
        Thread me = Thread.currentThread();
        while (poller == me) {
            PlcServer s = server;
            if (fStarted && !fSuspended && s != null)
                s.poll();
            try {
                Thread.sleep(pollingDelay);
            }
            catch (InterruptedException e) {
                return;
            }
        }
    }
}
