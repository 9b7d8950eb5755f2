package com.prinofen.gde;

import static org.junit.Assert.*;

import com.prinofen.TestModule;

import browserstub.Browser;
import widgets.LiveValue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GdeAppletTest
{
    static final String ACCOUNT = "<param name=FTP_USER value=plc><param name=FTP_PASSWORD value=plc>"
            + "<param name=POLLING_DELAY value=100>";
    private Browser browser;

    @Before
    public void module() throws Exception
    {
        TestModule.start();
        saveDisplay("index", "Speed", "Nothing");
    }

    @After
    public void close()
    {
        if (browser != null)
            browser.close();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /** Saves a display of a label and a LiveValue bean for each address, as the editor would */
    static void saveDisplay(String name, String... addresses) throws Exception
    {
        GdeEditor editor = new GdeEditor(new GdeApplet(), null);
        BeanBox bb = editor.bb;
        bb.setSize(400, 300);
        ObjectDescriptor label = new ObjectDescriptor("java.awt.Label");
        label.label = "Label";
        Wrapper w = new Wrapper(label, 1);
        ((java.awt.Label) w.getBean()).setText("Conveyor");
        w.setBounds(10, 10, 100, 20);
        bb.add(w);
        for (int i = 0; i < addresses.length; i++) {
            ObjectDescriptor od = new ObjectDescriptor("widgets.LiveValue");
            od.label = "LiveValue";
            w = new Wrapper(od, i + 2);
            ((LiveValue) w.getBean()).setAddress(addresses[i]);
            w.setBounds(10, 40 + 30 * i, 80, 24);
            bb.add(w);
        }
        bb.disconnect();
        GdeApplet.m_isApplet = true;
        GdeDisplayList list = new GdeDisplayList(Locale.ENGLISH);
        list.connect(TestModule.HOST);
        list.put(name, bb);
    }

    /** Opens a page of the module holding one GdeApplet with these parameters */
    GdeApplet open(String params) throws Exception
    {
        TestModule.write("test.html", "<html><body><applet code=com.prinofen.gde.GdeApplet name=gde width=700 height=500>"
                + params + "</applet></body></html>");
        browser = Browser.open(new URL("http", TestModule.HOST, "/test.html"));
        return (GdeApplet) browser.getApplet("gde");
    }

    /** The editor and viewer, once it has loaded "index" and polls it */
    GdeApplet openEditor(String params) throws Exception
    {
        return loaded(open("<param name=CPNL value=TRUE>" + ACCOUNT + params));
    }

    static GdeApplet loaded(GdeApplet applet) throws InterruptedException
    {
        waitFor(() -> applet.editorPanel.bb.getComponentCount() == 3 && bean(applet, 1).getText().length() > 0);
        return applet;
    }

    static LiveValue bean(GdeApplet applet, int i)
    {
        return (LiveValue) ((Wrapper) applet.editorPanel.bb.getComponent(i)).getBean();
    }

    static <T extends Component> T find(Container c, Class<T> type, String label)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (label == null || label.equals(((Button) child).getLabel())))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, label);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static void action(Component c)
    {
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    static void click(Component c, int x, int y, int count)
    {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, count, false));
    }

    /** Answers the next modal password dialog with this text */
    static void answerPasswordDialog(String text)
    {
        new Thread(() -> {
            try {
                for (int i = 0; i < 100; i++) {
                    for (Window w : Window.getWindows())
                        if (w instanceof PasswordDialog && w.isShowing()) {
                            TextField field = find((Dialog) w, TextField.class, null);
                            field.setText(text);
                            action(field);
                            return;
                        }
                    Thread.sleep(50);
                }
            }
            catch (InterruptedException e) { }
        }).start();
    }

    String status(GdeApplet applet)
    {
        return applet.statusOut.getText();
    }

    @Test
    public void startsConnectedWithTheDisplaysAndIndexLoaded() throws Exception
    {
        GdeApplet applet = openEditor("");
        GdeTopPanel.TopCard top = GdeTopPanel.topCard;
        assertEquals("PLC program is Conveyor V1.2 (2026-11-02).", find(top, java.awt.Label.class, null).getText());
        assertEquals("<new>", top.gdtList.getItem(0));
        assertEquals("index", top.gdtList.getItem(1));
        assertEquals("index", top.current);
        assertFalse(status(applet).contains("Variable list"));
    }

    @Test
    public void saysWhenTheSymbolTableIsMissingOrFromAnotherProgram() throws Exception
    {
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
        TestModule.write("gdt/broken.gdt", "not a display");
        GdeApplet applet = openEditor("");
        GdeTopPanel.TopCard top = GdeTopPanel.topCard;
        top.refresh(null);

        choose(top, "line");
        assertEquals(2, applet.editorPanel.bb.getComponentCount());
        assertFalse(applet.topPanel.isVisible());

        choose(top, "<new>");
        assertEquals(0, applet.editorPanel.bb.getComponentCount());

        choose(top, "broken");
        assertTrue(status(applet).contains("Unable to load graphic display file broken"));
        assertTrue(applet.topPanel.isVisible());
    }

    static void choose(GdeTopPanel.TopCard top, String name)
    {
        top.gdtList.select(name);
        top.gdtList.dispatchEvent(new ItemEvent(top.gdtList, ItemEvent.ITEM_STATE_CHANGED, name, ItemEvent.SELECTED));
    }

    @Test
    public void showsLiveValuesAndReportsCommunicationAndWriteErrors() throws Exception
    {
        GdeApplet applet = openEditor("<param name=AUTO_LOGIN value=TRUE>");
        LiveValue speed = bean(applet, 1);
        new URL("http", TestModule.HOST, "/vars/write?Speed=17").openStream().close();
        waitFor(() -> "17".equals(speed.getText()));

        waitFor(() -> status(applet).contains("Communication error reported by LiveValue 3 (Nothing):\n\tUnknown variable Nothing"));
        assertTrue(bean(applet, 2).isErrorStatus());

        speed.setText("fast");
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
        assertFalse(bean(applet, 1).isEditable());
        Container pwCard = (Container) applet.topPanel.getComponent(1);
        TextField entry = find(pwCard, TextField.class, null);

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
        assertNull(ro.topPanel);
        browser.close();

        GdeApplet rw = open("<param name=MODE value=VIEW_RW><param name=LOAD value=index><param name=ISATV value=TRUE>" + ACCOUNT);
        loaded(rw);
        assertFalse(rw.fPasswordOK);
        answerPasswordDialog("plc");
        click(rw, 10, rw.getSize().height - 20, 1);
        waitFor(() -> bean(rw, 1).isEditable());
        browser.close();

        GdeApplet auto = open("<param name=MODE value=VIEW_RW><param name=LOAD value=index><param name=AUTO_LOGIN value=TRUE>" + ACCOUNT);
        loaded(auto);
        waitFor(() -> bean(auto, 1).isEditable());
    }

    @Test
    public void theControlPanelActsOnTheCommBean() throws Exception
    {
        GdeApplet applet = openEditor("");
        Button connect = find(applet, Button.class, "Connect");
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
        assertFalse(GdeTopPanel.topCard.pwordButton.isVisible());
        assertTrue(bean(applet, 1).isEditable());
    }

    @Test
    public void drawsTheBackgroundImageOrAMagentaBoxForAMissingOne() throws Exception
    {
        GdeApplet applet = openEditor("");
        BeanBox bb = applet.editorPanel.bb;
        assertEquals(Color.blue.getRGB(), paintedAt(bb, "panel.gif"));
        assertEquals(Color.magenta.getRGB(), paintedAt(bb, "missing.gif"));
    }

    static int paintedAt(BeanBox bb, String image)
    {
        bb.setImageName(image);
        BufferedImage img = new BufferedImage(bb.getWidth(), bb.getHeight(), BufferedImage.TYPE_INT_RGB);
        bb.paint(img.getGraphics());
        return img.getRGB(2, 2);
    }
}
