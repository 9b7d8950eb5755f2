package com.prinofen.gde;

import com.prinofen.factorycast.ServerChangeListener;

/**
 * This interface defines the methods we require from a graphical
 * equipment managed by the GDE.  Each equipment manages (probably indirectly)
 * a component and (perhaps) a Wrapper object that holds the component.
 *
 */
public interface GraphicalObject extends ServerChangeListener {

    /**
     * Enable user input on a Wrapper or Custom Widget.
     */
    public void enableUserInput();

    /**
     * Disable user input on a Wrapper or Custom Widget.
     */
    public void disableUserInput();
    
    /**
     * Returns a short string to be shown in the EquipmentList slave.
     * The string shows the status of a bean or symbol, such as the
     * registers addressed by a register slave.
     */
    public String getStatus();

    /**
     * Queries whether an actual error has been detected.
     * @return true if an error has been detected; false otherwise.
     */
    public boolean isErrorStatus();

}
