/*
 * Holds the communication status of one graphical object, an error flag and a message set together
 * through setStatus. It also finds the nearest container that handles bean errors. Both status
 * fields are transient, so a deserialized instance has no message and no error until setStatus is
 * called again.
 */
package com.prinofen.gde;

import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;

/**
 * The CommSupport class provides the communication support for a graphical
 * object.
 * It hosts the status info for that item and locates the error handler
 * of its container.
 * 
 * 
 */
public class CommSupport implements Serializable {
    /**
     * A fixed stream version keeps serialized instances readable as long as this value is
     * unchanged.
     */
    static final long serialVersionUID = 2648198960711343843L;

    private transient String status;
    private transient boolean fError;

    protected GraphicalObject bean;

    /**
     * Constructor
     * 
     * @param bean
     *            the graphical object using this CommSupport class
     */
    protected CommSupport(GraphicalObject bean)
    {
        this.bean = bean;
    }

    /**
     * Gets the current status.
     * 
     * @return the current status
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * Returns the error state of the last communication.
     * 
     * @return the error state of the last communication
     */
    public boolean isErrorStatus()
    {
        return fError;
    }

    /**
     * Sets the error flag and the status message.
     * 
     * @param isError
     *            new value for isError
     * @param status
     *            new value for status
     */
    protected void setStatus(boolean isError, String status)
    {
        fError = isError;
        // Only records the state; no handler is notified here.
        this.status = status;
    }

    protected BeanErrorHandler getErrorHandler()
    {
        // A bean that is not a Component has no parents to search, so null is returned.
        if (bean instanceof Component) {
            // The search starts at the parent, so the bean is never its own handler. It returns
            // the first BeanErrorHandler found going up, or null at the top.
            Container c = ((Component) bean).getParent();
            while (c != null && !(c instanceof BeanErrorHandler))
                c = c.getParent();
            if (c instanceof BeanErrorHandler)
                return (BeanErrorHandler) c;
        }
        return null;
    }
}
