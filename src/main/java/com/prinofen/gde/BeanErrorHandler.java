/*
 * Receives status reports and read and write errors, each as a context and a message; CommSupport
 * finds one by walking up a bean's containers.
 */
package com.prinofen.gde;

/**
 * BeanErrorHandler is the interface implemented by the container to be
 * notified of communication errors.
 * 
 *  
 */
public interface BeanErrorHandler {
    public void reportStatus(String context, String message);

    public void reportReadError(String context, String message);

    public void reportWriteError(String context, String message);
}
