/*
 * Drives a GdeApplet through a page that the test module serves, for the tests built on this
 * class. Before each test the module is started and a display "index" is saved, holding a label
 * and two LiveValue beans; after each test the browser opened by open is closed. open writes the
 * page and opens it, and loaded waits until the display is shown and polled. The other helpers
 * search a component tree and fire item, action and mouse events straight at components on the
 * calling thread. answer queues an action on the event thread and answers the dialog it opens.
 */
package com.prinofen.gde;

import static org.junit.Assert.*;
import static com.prinofen.TestModule.waitFor;

import com.prinofen.TestModule;

import browserstub.Browser;
import widgets.LiveValue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;

/** A page of the module stand-in holding a GdeApplet, opened in the browser stand-in */
public abstract class PageTest
{
    static final String ACCOUNT = "<param name=FTP_USER value=plc><param name=FTP_PASSWORD value=plc>"
            + "<param name=POLLING_DELAY value=100>";
    /**
     * Set by open and closed by close; it stays null when a test opens no page.
     */
    Browser browser;

    @Before
    public void module() throws Exception
    {
        TestModule.start();
        // Every test starts from three beans in "index": the label at index 0, "Speed" at 1 and
        // "Nothing" at 2, which is the count that loaded waits for.
        saveDisplay("index", "Speed", "Nothing");
    }

    @After
    public void close()
    {
        if (browser != null)
            browser.close();
    }

    /** Saves a display of a label and a LiveValue bean for each address, as the editor would */
    static void saveDisplay(String name, String... addresses) throws Exception
    {
        GdeEditor editor = new GdeEditor(new GdeApplet(), null);
        BeanBox bb = editor.bb;
        bb.setSize(400, 300);
        ObjectDescriptor label = new ObjectDescriptor("java.awt.Label");
        label.label = "Label";
        // The label is numbered 1 and each LiveValue i + 2, so the two addresses of module() get 2
        // and 3.
        Wrapper w = new Wrapper(label, 1);
        ((java.awt.Label) w.getBean()).setText("Conveyor");
        w.setBounds(10, 10, 100, 20);
        bb.add(w);
        for (int i = 0; i < addresses.length; i++) {
            ObjectDescriptor od = new ObjectDescriptor("widgets.LiveValue");
            od.label = "LiveValue";
            w = new Wrapper(od, i + 2);
            ((LiveValue) w.getBean()).setAddress(addresses[i]);
            // Beans are stacked 30 pixels apart from y = 40, so the second LiveValue sits at y =
            // 70.
            w.setBounds(10, 40 + 30 * i, 80, 24);
            bb.add(w);
        }
        bb.disconnect();
        // The static flag is set before the display list connects, and it is left set for the rest
        // of the run.
        GdeApplet.m_isApplet = true;
        GdeDisplayList list = new GdeDisplayList(Locale.ENGLISH);
        list.connect(TestModule.HOST);
        list.put(name, bb);
    }

    /** Opens a page of the module holding one GdeApplet with these parameters */
    GdeApplet open(String params) throws Exception
    {
        // The applet is named gde and sized 700 by 500, and params is placed inside its element,
        // so each given param becomes one of its parameters.
        TestModule.write("test.html", "<html><body><applet code=com.prinofen.gde.GdeApplet name=gde width=700 height=500>"
                + params + "</applet></body></html>");
        // Browser.open creates, initializes and starts the page's applets before it returns, so
        // the applet below is already running.
        browser = Browser.open(new URL("http", TestModule.HOST, "/test.html"));
        return (GdeApplet) browser.getApplet("gde");
    }

    /** The editor and viewer, once it has loaded "index" and polls it */
    GdeApplet openEditor(String params) throws Exception
    {
        // The test's own params come after CPNL and ACCOUNT.
        return loaded(open("<param name=CPNL value=TRUE>" + ACCOUNT + params));
    }

    static GdeApplet loaded(GdeApplet applet) throws InterruptedException
    {
        // Waits for three components in the box and for non-empty text on the "Speed" bean, so the
        // display has loaded and been polled at least once.
        waitFor(() -> applet.editorPanel.bb.getComponentCount() == 3 && bean(applet, 1).getText().length() > 0);
        return applet;
    }

    static LiveValue bean(GdeApplet applet, int i)
    {
        // The index counts the box's children, so 0 is the label and casts to LiveValue only from
        // 1 on.
        return (LiveValue) ((Wrapper) applet.editorPanel.bb.getComponent(i)).getBean();
    }

    /** Edit mode, with a TestBean added to the display */
    Wrapper testBean(GdeApplet applet) throws Exception
    {
        GdeEditTest.press(applet, "Edit...");
        ObjectDescriptor od = new ObjectDescriptor(TestBean.class.getName());
        od.label = "TestBean";
        // Numbered 9, clear of the numbers that saveDisplay gives, and placed to the right of the
        // saved beans.
        Wrapper w = new Wrapper(od, 9);
        w.setBounds(200, 20, 40, 20);
        applet.editorPanel.bb.add(w);
        // It is connected after it is added to the box.
        w.connect(applet);
        return w;
    }

    /**
     * Depth-first, so the first match in component order wins. A null label matches any component
     * of the type; a label works only for Button types, because matches are cast to Button.
     */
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

    static void choose(Choice list, String item)
    {
        list.select(item);
        // select alone does not notify ItemListeners, so the event a user's pick would cause is
        // dispatched as well.
        list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    static void action(Component c)
    {
        // A Button sends its action command; any other component is cast to TextField and sends
        // its text, as Enter would.
        String command = c instanceof Button ? ((Button) c).getActionCommand() : ((TextField) c).getText();
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, command));
    }

    static void click(Component c, int x, int y, int count)
    {
        // count is the click count, so 2 is a double click; no modifier keys are set.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, count, false));
    }

    /**
     * Does the action on the event thread, as a user's click does, answers the dialog of this type
     * that it opens, and waits for the action to return; fails, naming the dialog, if it is not answered
     */
    static void answer(Class<? extends Dialog> type, Runnable action, Consumer<Dialog> how) throws Exception
    {
        AtomicBoolean returned = new AtomicBoolean();
        // The action may not return until its dialog is answered, so it is queued instead of run
        // here, and returned records when it has finished.
        EventQueue.invokeLater(() -> { action.run(); returned.set(true); });
        // A one-element array lets the lambda store the dialog and lets the catch block reach it.
        Dialog[] dlg = new Dialog[1];
        try {
            waitFor(() -> (dlg[0] = showing(type)) != null);
            // how runs on the event thread; an exception it throws comes back wrapped in
            // InvocationTargetException and is unwrapped below.
            EventQueue.invokeAndWait(() -> how.accept(dlg[0]));
            waitFor(returned::get);
        }
        catch (AssertionError | InvocationTargetException e) {
            // A dialog left open would be found by later calls to showing, so it is disposed
            // before the failure is rethrown.
            if (dlg[0] != null)
                dlg[0].dispose();
            throw new AssertionError(type.getSimpleName() + " was not answered",
                    e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }

    static Dialog showing(Class<? extends Dialog> type)
    {
        // Returns the first showing window of the type among all windows, or null.
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return (Dialog) w;
        return null;
    }

    /** Types the text into the dialog's first field and presses these buttons, or Enter in the field */
    static void answer(Class<? extends Dialog> type, Runnable action, String text, String... buttons) throws Exception
    {
        answer(type, action, dlg -> {
            // The field may be null when the dialog has none; that works only with text null and
            // at least one button.
            TextField field = find(dlg, TextField.class, null);
            if (text != null)
                field.setText(text);
            if (buttons.length == 0)
                action(field);
            // Buttons are pressed in the order given.
            for (String label : buttons)
                action(find(dlg, Button.class, label));
        });
    }

    String status(GdeApplet applet)
    {
        return applet.statusOut.getText();
    }
}
