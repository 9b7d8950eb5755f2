package com.prinofen.factorycast;

import java.util.EventListener;

/**
 * Told by a CommBean which PLC server to talk to.
 */
public interface ServerChangeListener extends EventListener
{
    /** @param server the connected module's server; null when there is none */
    public void serverChanged(PlcServer server);
}
