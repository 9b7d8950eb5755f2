/*
 * Each page's manager applet builds one CommBean from the page's parameters and records itself in
 * a VM-wide list, so the page's client applets can reach the bean through findCommMgr. The applet
 * lifecycle drives the bean. init configures it without connecting. start and clientModified
 * connect on first use and then poll. stop only suspends polling, and destroy disconnects.
 */
package com.prinofen.factorycast;

import com.prinofen.misc.GlobalConfig;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The applet that owns a page's CommBean, for the client applets of the page.
 */
public class LiveLabelMgrApplet extends Applet
{
    private static Vector<LiveLabelMgrApplet> managers = new Vector<LiveLabelMgrApplet>();

    private CommBean comm;
    private String host;

    public void init()
    {
        host = getParameter("HOST");
        // Without a HOST parameter, the module is taken to be the host the applet was loaded from.
        if (host == null)
            host = getCodeBase().getHost();
        GlobalConfig.setFtpRoot(getParameter("FTP_ROOT"));
        GlobalConfig.setFtpUser(getParameter("FTP_USER"));
        GlobalConfig.setFtpPassword(getParameter("FTP_PASSWORD"));
        GlobalConfig.setLanguage(getParameter("Language"));
        // This must follow setLanguage, because getLocale reads that language; a missing or empty
        // Language gives the default locale.
        setLocale(GlobalConfig.getLocale());

        comm = new CommBean(getLocale());
        String str = getParameter("POLLING_DELAY");
        // A malformed delay is only logged, and the bean keeps its default of 1000 ms.
        if (str != null) try {
            comm.setPollingDelay(Integer.parseInt(str));
        }
        catch (NumberFormatException ne) {
            System.err.println("NumberFormatException setting polling delay time: " + ne.getMessage());
        }
        // Being in this list is what lets findCommMgr(null) find this manager; destroy takes it
        // out again.
        managers.addElement(this);
    }

    public void start()
    {
        restart();
    }

    public void stop()
    {
        // The connection and its poller thread stay alive, so a later start resumes polling
        // without reconnecting.
        comm.suspend();
    }

    public void destroy()
    {
        managers.removeElement(this);
        comm.disconnect();
    }

    /** Connects if needed, and polls */
    protected void restart()
    {
        try {
            // With readSymbols false, no namespace file is read and the bean's symbol table stays
            // empty.
            if (!comm.isConnected())
                comm.connect(host, false);
            // Both calls are needed, because the poller reads only while the bean is started and
            // not suspended.
            comm.resume();
            comm.start();
        }
        catch (IOException e) {
            // A failed connect is only printed; the bean stays disconnected, and the next restart
            // tries again.
            e.printStackTrace();
        }
    }

    public CommBean getCommBean()
    {
        return comm;
    }

    public String getHost()
    {
        return host;
    }

    /** A client applet changed its beans */
    public void clientModified()
    {
        restart();
    }

    /**
     * @param context the page whose manager is wanted; null for any manager
     *                running in this VM
     */
    public static LiveLabelMgrApplet findCommMgr(AppletContext context)
    {
        if (context == null)
            return managers.isEmpty() ? null : managers.firstElement();
        // With a context, the page's first manager applet is returned, whether or not it is in the
        // static list.
        Enumeration<Applet> applets = context.getApplets();
        while (applets.hasMoreElements()) {
            Applet a = applets.nextElement();
            if (a instanceof LiveLabelMgrApplet)
                return (LiveLabelMgrApplet) a;
        }
        return null;
    }
}
