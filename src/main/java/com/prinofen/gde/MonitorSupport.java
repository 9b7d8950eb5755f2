/*
 * Bridges a MonitorRef's subscription status to the bean's error reporting. The constructor
 * registers as the monitor's property listener, propertyChange turns status changes into setStatus
 * calls, and setStatus forwards a description and message to the bean error handler or to standard
 * error. A message carrying the reload marker also starts a background thread that disconnects
 * communication, requests the host's getReload page and reconnects. A static flag shared by all
 * instances prevents a second reload thread from starting while one is running.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.MonitorRef;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

public class MonitorSupport extends CommSupport implements
	PropertyChangeListener, Serializable
{
	static final long serialVersionUID = -3538122624973071680L;
	protected MonitorRef monitor;
	private static boolean reloadInProgress = false;

	public MonitorSupport(MonitorRef ref, GraphicalObject bean)
	{
		super(bean);

		monitor = ref;
		monitor.addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		String propName = event.getPropertyName();
		// A non-empty subscribe status counts as an error; an empty one clears the error.
		if (propName.equals("subscribeStatus"))
		{
			String statusMsg = monitor.getSubscribeStatus();
			setStatus(statusMsg.length() > 0, statusMsg);
		}
		else if (propName.equals("subscribed"))
		{
			// Losing the subscription clears the status; becoming subscribed changes nothing here.
			if (!monitor.isSubscribed())
			{
				setStatus(false, "");
			}
		}
	}

	public void setStatus(boolean error, String msg)
	{
		boolean bRefresh = false;

		// The marker and everything after it are dropped from the reported message, e.g.
		// "fault::::RELOAD" is reported as "fault" and requests a reload.
		int pos = msg.indexOf("::::RELOAD");
		if (pos != -1)
		{
			msg = msg.substring(0, pos);
			bRefresh = true;
		}

		if (bRefresh && !reloadInProgress)
		{
			reloadInProgress = true;
			(new Thread(new ReloadThread())).start();
		}

		super.setStatus(error, msg);
		// The description is the bean's component name followed by the monitor address in
		// parentheses. The handler receives a null message when there is no error.
		String descr = ((Component)bean).getName() + " (" + monitor.getAddress() + "):";

		BeanErrorHandler handler = getErrorHandler();
		if (handler != null)
		{
			handler.reportStatus(descr, (error) ? msg : null);
		}
		else if (error)
		{
			System.err.println("Communication error reported by " + descr);
			System.err.println("\t" + msg);
		}
	}

	/** The manager that the live bean's applet uses, in its page or another; null in the GDE */
	private LiveBeanMgrApplet findCommMgr()
	{
		Container c = ((Component)bean).getParent();
		while (c != null && !(c instanceof Applet))
			c = c.getParent();
		return (c instanceof LiveBeanApplet) ? ((LiveBeanApplet)c).mgr : null;
	}

	/**
	 * Disconnects through the page applet's manager when the bean sits in a live page, otherwise
	 * through the GDE applet, and reconnects the same way at the end.
	 */
	private void doReload()
	{
		LiveBeanMgrApplet mgr = findCommMgr();
		if (mgr != null)
			mgr.getCommBean().disconnect();
		else
			GdeApplet.m_applet.disconnect();
    String host = (mgr != null) ? mgr.getHost() : GdeApplet.getHostParameter();
                  String url = "http://" + host + "/unsecure/embedded/getReload";
                  URLConnection urlconn = null;
      BufferedReader in = null;
      try {
                    urlconn = (new URL(url)).openConnection();
                    urlconn.setUseCaches(false);
                    urlconn.connect();
                    in = new BufferedReader(new InputStreamReader(urlconn
                        .getInputStream()));
      }
      catch (Exception e) {
                    System.out.println("Error opening " + url);
                    in = null;
      }
      // The response body is only echoed to standard output; a failed open skips reading, but the
      // reconnect below still happens.
      if (in != null) {
                    String inputLine = null;
                    try {
                        while ((inputLine = in.readLine()) != null)
                        {
                            System.out.println(inputLine);
                        }
                    } catch (IOException e) {
                        System.out.println("Error reading " + url);
                    }
                    try {
                        in.close();
                    } catch (IOException e) {
                        System.out.println("Error opening " + url);
                    }
      }
        
		// The flag is cleared before reconnecting, so a reload marker that arrives during
		// reconnection can start another reload.
		reloadInProgress = false;
		if (mgr != null)
			mgr.clientModified();
		else
			GdeApplet.m_applet.connect(host);
	}

	private class ReloadThread implements Runnable
	{
		public void run()
		{
			System.out.print("PLC Symbol reload...");
			doReload();
			System.out.println("done");
		}
	}
}
