/*
 * Drives GdeApplet through pages opened with PageTest's helpers, each page built from applet param
 * tags such as MODE, LOAD, HOST and Language. The tests check the program label and display list
 * on the top panel, and the status log for connection, symbol-table, load, communication and write
 * messages. They also cover the password card and dialog, the viewer modes, the control panel's
 * effect on the CommBean, the double-click toggle of the top panel, reconnecting after a program
 * change, the page's language and the painted background image.
 */
package com.prinofen.gde;

import static org.junit.Assert.*;
import static com.prinofen.TestModule.waitFor;

import com.prinofen.TestModule;

import widgets.LiveValue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.TextField;
import java.awt.image.BufferedImage;
import java.net.URL;

import org.junit.Test;

public class GdeAppletTest extends PageTest
{
    @Test
    public void startsConnectedWithTheDisplaysAndIndexLoaded() throws Exception
    {
        GdeApplet applet = openEditor("");
        // topCard is a static field read from the class, so it refers to whichever card was set
        // last.
        GdeTopPanel.TopCard top = GdeTopPanel.topCard;
        assertEquals("PLC program is Conveyor V1.2 (2026-11-02).", find(top, java.awt.Label.class, null).getText());
        // Item 0 is the "<new>" entry and the displays follow it; index is the one loaded at
        // start.
        assertEquals("<new>", top.gdtList.getItem(0));
        assertEquals("index", top.gdtList.getItem(1));
        assertEquals("index", top.current);
        // With the namespace matching the program, the status carries no variable-list warning.
        assertFalse(status(applet).contains("Variable list"));
    }

    @Test
    public void showsTheDisplayThePageNamesAndNoneWithoutAConnection() throws Exception
    {
        saveDisplay("line", "Speed");
        GdeApplet line = open("<param name=MODE value=VIEW_RO><param name=LOAD value=line>" + ACCOUNT);
        // After the line display's two beans appear, a 500 ms pause checks that loading index does
        // not replace the display named by LOAD.
        waitFor(() -> line.editorPanel.bb.getComponentCount() == 2);
        Thread.sleep(500);
        assertEquals("index does not replace it", 2, line.editorPanel.bb.getComponentCount());
        browser.close();

        // The HOST parameter points to a host other than the test module's, so the connection
        // fails.
        GdeApplet none = open("<param name=CPNL value=TRUE><param name=HOST value=127.0.0.2>" + ACCOUNT);
        waitFor(() -> status(none).contains("Unable to connect to PLC"));
        Thread.sleep(500);
        assertEquals(0, none.editorPanel.bb.getComponentCount());
        // Without a connection, nothing is loaded and polling is never started.
        assertFalse("no polling without a connection", none.comm.isStarted());
    }

    @Test
    public void saysWhenTheSymbolTableIsMissingOrFromAnotherProgram() throws Exception
    {
        // A namespace file with only a header for another program triggers the "from program"
        // notice.
        TestModule.write("conf/namespace.txt", "Mixer|3.0|2025-01-01\n");
        GdeApplet applet = openEditor("");
        waitFor(() -> status(applet).contains("Variable list is from program Mixer V3.0 (2025-01-01)."));
        browser.close();

        TestModule.file("conf/namespace.txt").delete();
        GdeApplet second = openEditor("");
        waitFor(() -> status(second).contains("Variable list is unavailable."));
    }

    @Test
    public void loadsTheDisplayChosenInTheList() throws Exception
    {
        saveDisplay("line", "Speed");
        // A .gdt file whose content is not a display, used to provoke a load error.
        TestModule.write("gdt/broken.gdt", "not a display");
        GdeApplet applet = openEditor("");
        GdeTopPanel.TopCard top = GdeTopPanel.topCard;
        // Refreshes the list so that it holds line and broken before they are chosen.
        top.refresh(null);

        choose(top, "line");
        assertEquals(2, applet.editorPanel.bb.getComponentCount());
        // A loaded display hides the top panel; the failed load further down leaves it visible.
        assertFalse(applet.topPanel.isVisible());

        choose(top, "<new>");
        assertEquals(0, applet.editorPanel.bb.getComponentCount());

        choose(top, "broken");
        assertTrue(status(applet).contains("Unable to load graphic display file broken"));
        assertTrue(applet.topPanel.isVisible());
    }

    static void choose(GdeTopPanel.TopCard top, String name)
    {
        // Picks the display by name in the list; GdeEditTest calls this too.
        choose(top.gdtList, name);
    }

    @Test
    public void showsLiveValuesAndReportsCommunicationAndWriteErrors() throws Exception
    {
        GdeApplet applet = openEditor("<param name=AUTO_LOGIN value=TRUE>");
        LiveValue speed = bean(applet, 1);
        // The value is written through the module's HTTP interface, outside the applet, so it can
        // only reach the bean by polling.
        new URL("http", TestModule.HOST, "/vars/write?Speed=17").openStream().close();
        waitFor(() -> "17".equals(speed.getText()));

        // The bean on Nothing reports its error to the status, tagged with its name and variable,
        // and also flags an error status on itself.
        waitFor(() -> status(applet).contains("Communication error reported by LiveValue 3 (Nothing):\n\tUnknown variable Nothing"));
        assertTrue(bean(applet, 2).isErrorStatus());

        speed.setText("fast");
        // Two actions with the same invalid text; indexOf equals lastIndexOf only for one
        // occurrence or none, and the contains check then rules out none.
        action(speed);
        action(speed);
        String write = "PLC write error reported by LiveValue 2 (Speed):\n\tInvalid INT value fast";
        assertEquals("reported once", status(applet).indexOf(write), status(applet).lastIndexOf(write));
        assertTrue(status(applet).contains(write));
    }

    @Test
    public void thePasswordEnablesTheBeansInput() throws Exception
    {
        GdeApplet applet = openEditor("");
        // Beans are read-only until the password is accepted.
        assertFalse(bean(applet, 1).isEditable());
        Container pwCard = (Container) applet.topPanel.getComponent(1);
        TextField entry = find(pwCard, TextField.class, null);

        // Each attempt opens the password card, submits the text and expects the status to end
        // with its message; the empty entry counts as cancelled and the last one, "plc", is
        // accepted.
        for (String[] attempt : new String[][] {
                { "wrong", "Invalid password" }, { "", "Password cancelled" }, { "plc", "Password accepted" } }) {
            action(GdeTopPanel.topCard.pwordButton);
            entry.setText(attempt[0]);
            action(entry);
            assertTrue(status(applet), status(applet).endsWith(attempt[1] + "\n"));
        }
        assertTrue(applet.fPasswordOK);
        assertTrue(bean(applet, 1).isEditable());
    }

    @Test
    public void reportsAMissingPasswordFile() throws Exception
    {
        TestModule.file("conf/password.txt").delete();
        GdeApplet applet = openEditor("");
        assertTrue(status(applet).contains("Unable to read password file"));
    }

    @Test
    public void viewerModesShowTheDisplayAloneAndTheKeyAsksForThePassword() throws Exception
    {
        GdeApplet ro = open("<param name=MODE value=VIEW_RO><param name=LOAD value=index>" + ACCOUNT);
        loaded(ro);
        // The read-only viewer has no top panel.
        assertNull(ro.topPanel);
        browser.close();

        GdeApplet rw = open("<param name=MODE value=VIEW_RW><param name=LOAD value=index><param name=ISATV value=TRUE>" + ACCOUNT);
        loaded(rw);
        assertFalse(rw.fPasswordOK);
        // In the ISATV viewer, a click near the bottom left opens the password dialog, which is
        // answered with plc.
        answer(PasswordDialog.class, () -> click(rw, 10, rw.getSize().height - 20, 1), "plc");
        waitFor(() -> bean(rw, 1).isEditable());
        browser.close();

        // AUTO_LOGIN enables input without asking for the password.
        GdeApplet auto = open("<param name=MODE value=VIEW_RW><param name=LOAD value=index><param name=AUTO_LOGIN value=TRUE>" + ACCOUNT);
        loaded(auto);
        waitFor(() -> bean(auto, 1).isEditable());
    }

    @Test
    public void theControlPanelActsOnTheCommBean() throws Exception
    {
        GdeApplet applet = openEditor("");
        Button connect = find(applet, Button.class, "Connect");
        // Disconnecting first enables Connect; connecting again also starts polling.
        action(find(applet, Button.class, "Disconnect"));
        assertFalse(applet.comm.isConnected());
        assertTrue(connect.isEnabled());
        action(connect);
        assertTrue(applet.comm.isConnected());
        assertTrue(applet.comm.isStarted());
        action(find(applet, Button.class, "Stop"));
        assertFalse(applet.comm.isStarted());
        assertTrue(find(applet, Button.class, "Start").isEnabled());
        action(find(applet, Button.class, "Start"));
        assertTrue(applet.comm.isStarted());
        action(find(applet, Button.class, "Suspend"));
        assertTrue(applet.comm.isSuspended());
        action(find(applet, Button.class, "Resume"));
        assertFalse(applet.comm.isSuspended());
    }

    @Test
    public void aDoubleClickShowsAndHidesTheTopPanel() throws Exception
    {
        GdeApplet applet = openEditor("");
        assertFalse(applet.topPanel.isVisible());
        // A single click leaves the panel alone; each double click toggles it.
        click(applet.editorPanel.bb, 300, 200, 1);
        click(applet.editorPanel.bb, 300, 200, 2);
        assertTrue(applet.topPanel.isVisible());
        click(applet.editorPanel.bb, 300, 200, 2);
        assertFalse(applet.topPanel.isVisible());
    }

    @Test
    public void reloadsAndReconnectsWhenTheProgramChanges() throws Exception
    {
        GdeApplet applet = openEditor("");
        LiveValue speed = bean(applet, 1);
        waitFor(() -> "".equals(speed.getStatus()));
        // A new program version in the module's program file should update the top label and,
        // after the reconnect, bring the bean back to an empty status.
        TestModule.write("conf/program.txt", "Conveyor|1.3|2026-12-01|true\n");
        waitFor(() -> find(GdeTopPanel.topCard, java.awt.Label.class, null).getText().contains("V1.3"));
        waitFor(() -> "".equals(speed.getStatus()));
    }

    @Test
    public void speaksThePagesLanguageAndLeavesInputOnInTheWebDesigner() throws Exception
    {
        openEditor("<param name=Language value=fr>");
        assertEquals("Mot de passe...", GdeTopPanel.topCard.pwordButton.getLabel());
        browser.close();

        GdeApplet applet = openEditor("<param name=Language value=en><param name=ISWEBDESIGNER value=TRUE>");
        // In the web designer the password button is hidden and beans take input without it.
        assertFalse(GdeTopPanel.topCard.pwordButton.isVisible());
        assertTrue(bean(applet, 1).isEditable());
    }

    @Test
    public void drawsTheBackgroundImageOrAMagentaBoxForAMissingOne() throws Exception
    {
        GdeApplet applet = openEditor("");
        BeanBox bb = applet.editorPanel.bb;
        // panel.gif reads blue at the sampled pixel, and a missing image is drawn as a magenta
        // box.
        assertEquals(Color.blue.getRGB(), painted(bb, "panel.gif"));
        assertEquals(Color.magenta.getRGB(), painted(bb, "missing.gif"));
    }

    /** Paints the display with this background image, on the event thread as the applet does */
    static int painted(BeanBox bb, String image) throws Exception
    {
        // The image matches the box's size; pixel 2,2 near the top-left corner is the one sampled.
        BufferedImage img = new BufferedImage(bb.getWidth(), bb.getHeight(), BufferedImage.TYPE_INT_RGB);
        // invokeAndWait runs the painting on the event thread and returns only when it is done, so
        // the image is complete before it is read.
        java.awt.EventQueue.invokeAndWait(() -> {
            bb.setImageName(image);
            bb.paint(img.getGraphics());
        });
        return img.getRGB(2, 2);
    }
}
