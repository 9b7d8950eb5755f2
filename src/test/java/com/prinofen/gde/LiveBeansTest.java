/*
 * Tests live beans on plain HTML pages served by the module. A LiveBeanMgrApplet acts as manager,
 * and LiveBeanApplets each show a bean from the index library by name, configured with BACKGRND
 * and PROPERTIES. page writes live.html and opens it in the browser stub, live fetches the
 * LiveValue from an applet's wrapper, and read asks the module for a variable's value. The tests
 * cover values and properties, error reports on System.err, the password asked for by the
 * manager's key, stopping and restarting the page, and a program change seen through another
 * page's manager.
 */
package com.prinofen.gde;

import static org.junit.Assert.*;
import static com.prinofen.TestModule.waitFor;

import com.prinofen.TestModule;

import browserstub.Browser;
import widgets.LiveValue;

import java.applet.Applet;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;

import org.junit.Test;

public class LiveBeansTest extends PageTest
{
    /**
     * The manager applet in READWRITE mode, with the account parameters.
     */
    static final String MANAGER = "<applet code=com.prinofen.gde.LiveBeanMgrApplet name=manager width=32 height=32>"
            + "<param name=MODE value=READWRITE>" + ACCOUNT + "</applet>";

    static String bean(String name, String bean, String params)
    {
        // The name and bean values are quoted because bean names hold a space, as in "LiveValue
        // 2".
        return "<applet code=com.prinofen.gde.LiveBeanApplet name='" + name + "' width=140 height=50>"
                + "<param name=LIBRARY value=index><param name=BEAN value='" + bean + "'>" + params + "</applet>";
    }

    Applet page(String applets) throws Exception
    {
        TestModule.write("live.html", "<html><body>" + applets + "</body></html>");
        browser = Browser.open(new URL("http", TestModule.HOST, "/live.html"));
        return browser.getApplet("manager");
    }

    static LiveValue live(Browser browser, String name)
    {
        Applet applet = browser.getApplet(name);
        // Returns null until the applet has placed its wrapper, so the waits check for null first.
        return applet.getComponentCount() == 0 ? null : (LiveValue) ((Wrapper) applet.getComponent(0)).getBean();
    }

    static String read(String name) throws Exception
    {
        try (InputStream in = new URL("http", TestModule.HOST, "/vars/read?" + name).openStream()) {
            // Trimmed so that a trailing newline does not spoil the comparison with "OK 64".
            return new String(in.readAllBytes()).trim();
        }
    }

    @Test
    public void showsLiveCopiesWithTheirPropertiesAndBackground() throws Exception
    {
        new URL("http", TestModule.HOST, "/vars/write?Speed=42").openStream().close();
        new URL("http", TestModule.HOST, "/vars/write?Count=7").openStream().close();
        page(MANAGER + bean("speed", "LiveValue 2", "<param name=BACKGRND value=yellow>")
                + bean("count", "LiveValue 2", "<param name=PROPERTIES value='address=Count'>"));
        waitFor(() -> live(browser, "speed") != null && "42".equals(live(browser, "speed").getText()));
        waitFor(() -> live(browser, "count") != null && "7".equals(live(browser, "count").getText()));
        Applet speed = browser.getApplet("speed");
        assertEquals(Color.yellow, speed.getBackground());
        java.awt.Component w = speed.getComponent(0);
        // The wrapper is centred across the applet.
        assertEquals((speed.getWidth() - w.getWidth()) / 2, w.getX());
    }

    @Test
    public void reportsErrorsAndLeavesTheRestOfThePageWorking() throws Exception
    {
        // System.err is captured to read the error reports and restored in finally even if a wait
        // fails.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            page(MANAGER + bean("missing", "Nothing 9", "")
                    + bean("label", "Label 1", "<param name=PROPERTIES value='colour=red|broken|alignment=x|text=North'>")
                    + bean("speed", "LiveValue 2", ""));
            waitFor(() -> live(browser, "speed") != null && live(browser, "speed").getText().length() > 0);
            java.awt.Label label = (java.awt.Label) ((Wrapper) browser.getApplet("label").getComponent(0)).getBean();
            assertEquals("North", label.getText());
        }
        finally {
            System.setErr(err);
        }
        String report = out.toString();
        assertTrue(report, report.contains("Nothing 9 not found in index"));
        assertTrue(report.contains("Error reported by index.Label 1:\n\tProperty \"colour\" not found"));
        assertTrue(report.contains("Syntax error parsing \"broken\""));
        assertTrue(report.contains("\"x\" is not a legal value for setting property \"alignment\""));
        browser.close();

        page(bean("speed", "LiveValue 2", ""));
        // A bean page with no manager applet gets a magenta background.
        assertEquals(Color.magenta, browser.getApplet("speed").getBackground());
    }

    @Test
    public void theKeyIconAsksForThePasswordForEveryBean() throws Exception
    {
        Applet manager = page(MANAGER + bean("speed", "LiveValue 2", ""));
        waitFor(() -> live(browser, "speed") != null);
        LiveValue speed = live(browser, "speed");
        assertFalse(speed.isEditable());

        // A click at 10,10 on the manager opens the password dialog; plc makes the bean editable,
        // and the value written from it is read back from the module.
        answer(PasswordDialog.class, () -> click(manager, 10, 10, 1), "plc");
        assertTrue(speed.isEditable());
        speed.setText("64");
        action(speed);
        assertEquals("OK 64", read("Speed"));

        // A wrong password takes input away again.
        answer(PasswordDialog.class, () -> click(manager, 10, 10, 1), "wrong");
        assertFalse(speed.isEditable());
    }

    @Test
    public void staysLiveOnTheSameCommBeanWhenThePageIsShownAgain() throws Exception
    {
        LiveBeanMgrApplet manager = (LiveBeanMgrApplet) page(MANAGER + bean("label", "Label 1", "") + bean("speed", "LiveValue 2", ""));
        waitFor(() -> live(browser, "speed") != null && live(browser, "speed").getText().length() > 0);
        Object comm = manager.getCommBean();
        LiveValue speed = live(browser, "speed");
        // Stopping every applet suspends the manager's CommBean; starting them again keeps the
        // same CommBean and bean, and polling resumes, as the value 99 shows.
        for (Applet a : java.util.Collections.list(browser.getApplets()))
            a.stop();
        assertTrue(manager.getCommBean().isSuspended());
        for (Applet a : java.util.Collections.list(browser.getApplets()))
            a.start();
        assertSame(comm, manager.getCommBean());
        assertSame(speed, live(browser, "speed"));
        new URL("http", TestModule.HOST, "/vars/write?Speed=99").openStream().close();
        waitFor(() -> "99".equals(speed.getText()));
    }

    @Test
    public void aProgramChangeReloadsThroughTheManagerOfAnotherPage() throws Exception
    {
        GdeApplet.m_applet = null;  // no GDE ran in this VM: the pages hold live beans alone
        page(MANAGER);
        // This page has no manager of its own; with GLOBAL_COMM_MGR its bean relies on the manager
        // of the live.html page.
        TestModule.write("beans.html", "<html><body>"
                + bean("speed", "LiveValue 2", "<param name=GLOBAL_COMM_MGR value=TRUE>") + "</body></html>");
        Browser beans = Browser.open(new URL("http", TestModule.HOST, "/beans.html"));
        try {
            waitFor(() -> live(beans, "speed") != null && "".equals(live(beans, "speed").getStatus()));
            // After the program changes, the bean must still pick up the new Speed value of 48.
            TestModule.write("conf/program.txt", "Conveyor|1.6|2026-12-10|true\n");
            new URL("http", TestModule.HOST, "/vars/write?Speed=48").openStream().close();
            waitFor(() -> "48".equals(live(beans, "speed").getText()));
        }
        finally {
            beans.close();
        }
    }
}
