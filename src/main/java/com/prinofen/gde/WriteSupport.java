/*
 * Tracks the outcome of writes made through a SetRef for one bean. A failed write beeps, and when
 * its message differs from the previous one it is reported through the bean's error handler or on
 * standard error. Any "status" property change from the SetRef resets the stored state to no error
 * with an empty message, so the next failure counts as new.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.SetRef;

import java.awt.Component;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//  WriteSupport
//
//  This class handles all handling of write errors. Error
//  messages are printed only when the error string changes.
//
//  Owns a SetRef object, which in turn has knowledge of the object on the server.
//
//  Registers with the SetRef for status reports; setStatus() is called to report on the
//  success or error status of a write.
//
////////////////////////////////////////////////////////////////////////////////////////////////////////

public class WriteSupport extends CommSupport implements PropertyChangeListener, Serializable
{
    static final long serialVersionUID = -4378263046131247252L;

    protected SetRef setter;						//  Reference to object controlling access to the server

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Constructor
    //
    //  The SetRef object is in this case a reference to some register on the server.
    //
    //	Also - I want to see the "status" property for write operations, when that property
    //	changes I need to reset the state.

    public WriteSupport(SetRef setter, GraphicalObject bean)
    {
        super(bean);

        this.setter = setter;

        // The setter's property changes drive the reset in propertyChange.
        setter.addPropertyChangeListener(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Is interested in the "status" property to reset the state.

    public void propertyChange(PropertyChangeEvent evt)
    {
        String name = evt.getPropertyName();

        //  In this instance, I will explicitly clear the state of the SetRef in case the
        //  SetRef provider isn't considerate enough to do so.  If it does turn out to be
        //  considerate enough to do so, a 2nd call won't be fatal, so I'm not going to check
        //  for it before doing the call.

        if(name.equals("status"))
        {
            // Calling the superclass directly bypasses this class's override, so the reset neither
            // beeps nor reports.
            super.setStatus(false, "");
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Overridden to beep on a failed write and to print the error message whenever
    //  the error string changes.

    public void setStatus(boolean status, String state)
    {
        // A null message is stored and compared as ???.
        if(state == null)       state = "???";

        //  Only want to report the error occasionally, when it first occurs.

        boolean newErr = state != null && !state.equals(getStatus());

        // newErr was computed against the previous message before it is replaced here, and
        // getStatus returns the new message in the report below. For example, a first failure with
        // message timeout after a reset to "" is reported, a second timeout only beeps, and after
        // the next status reset timeout is reported again.
        super.setStatus(status, state);

        // A true status is treated as a failed write: every such call beeps, even when the report
        // is held back.
        if(status == true)
        {
            Toolkit.getDefaultToolkit().beep();

            if(newErr)
            {
                // The reported source is the bean's component name, followed by the setter's
                // address in parentheses and a colon.
                String name = ((Component)bean).getName() + " (" + setter.getAddress() + "):";
                BeanErrorHandler handler = getErrorHandler();

                if(handler != null)
                {
                    handler.reportWriteError(name, getStatus());
                }
                else
                {
                    System.err.println("PLC write error reported by " + name);
                    System.err.println("\t" + getStatus());
                }
            }
        }
    }
}
