/*
 * Tests the editor's property sheet on a bean of "index", on a TestBean added in edit mode, and on
 * the display itself when nothing is selected. sheet enters edit mode, presses a bean and opens
 * the sheet; properties waits until the sheet has rows. The rows are read as label and view pairs
 * from the PropertySheetPanel. text edits a text row and fires its action, and customEdit opens a
 * row's PropertyDialog by clicking the row and presses Done after the given steps. The checks
 * cover the bean, its wrapper's size, the applet's fModified flag, the address lookup through
 * VarSelect, and which kind of view each property gets.
 */
package com.prinofen.gde;

import static org.junit.Assert.*;
import static com.prinofen.TestModule.waitFor;

import com.prinofen.TestModule;
import com.prinofen.navigator.VarSelect;

import widgets.LiveValue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JList;

import org.junit.Test;

public class PropertySheetTest extends PageTest
{
    /** The editor in edit mode with the sheet open on this bean of "index" */
    GdeApplet sheet(int bean) throws Exception
    {
        GdeApplet applet = openEditor("");
        GdeEditTest.press(applet, "Edit...");
        // Pressing the bean at 5,5 in edit mode makes it the bean that the sheet opens on.
        GdeEditTest.mouse(((Wrapper) applet.editorPanel.bb.getComponent(bean)).getBean(), MouseEvent.MOUSE_PRESSED, 5, 5);
        return properties(applet);
    }

    /** Opens the sheet and waits for its rows */
    static GdeApplet properties(GdeApplet applet) throws InterruptedException
    {
        GdeEditTest.press(applet, "Properties...");
        // The sheet may appear before its rows, so this waits for at least one component in its
        // panel.
        waitFor(() -> applet.ps != null && find(applet.ps, PropertySheetPanel.class, null).getComponentCount() > 0);
        // The empty block waits until no other thread holds the panel's monitor, so any filling
        // done while holding it has ended before rows are read.
        synchronized (find(applet.ps, PropertySheetPanel.class, null)) { }
        return applet;
    }

    /** The view of the sheet's row for this property */
    static Component view(GdeApplet applet, String name)
    {
        PropertySheetPanel panel = find(applet.ps, PropertySheetPanel.class, null);
        Component[] rows = panel.getComponents();
        // Children alternate label and view, and i + 1 < length skips an unpaired last child. A
        // property with no row gives null.
        for (int i = 0; i + 1 < rows.length; i += 2)
            if (((Label) rows[i]).getText().equals(name))
                return rows[i + 1];
        return null;
    }

    static void text(GdeApplet applet, String name, String value)
    {
        // Works only for rows whose view is a TextField. The text is set, then sent as the action
        // command, as Enter would.
        TextField field = (TextField) view(applet, name);
        field.setText(value);
        action(field);
    }

    /** Clicks a property's canvas and lets the custom editor in its dialog act */
    static void customEdit(GdeApplet applet, String name, java.util.function.Consumer<java.awt.Dialog> how) throws Exception
    {
        // A single click at 2,2 on the row's view opens the dialog. Done is pressed in the same
        // event-thread step, right after how.
        answer(PropertyDialog.class, () -> click(view(applet, name), 2, 2, 1), dlg -> {
            how.accept(dlg);
            action(find(dlg, Button.class, "Done"));
        });
    }

    static void rgb(java.awt.Dialog dlg, String text)
    {
        // The first Choice is switched to "<R,G,B", then the first field gets the text and Enter.
        choose(find(dlg, Choice.class, null), "<R,G,B");
        TextField field = find(dlg, TextField.class, null);
        field.setText(text);
        action(field);
    }

    @Test
    public void editsALabelsPropertiesAndResizesItsWrapper() throws Exception
    {
        GdeApplet applet = sheet(0);
        java.awt.Label label = (java.awt.Label) ((Wrapper) applet.editorPanel.bb.getComponent(0)).getBean();
        // Cleared so that the assert below shows the edit itself set it.
        applet.fModified = false;

        text(applet, "text", "Conveyor belt of the north line");
        assertEquals("Conveyor belt of the north line", label.getText());
        // The wrapper is the label's parent. It was saved 100 wide, so growing past that shows it
        // was resized to the longer text.
        assertTrue(label.getParent().getWidth() > 100);
        assertTrue(applet.fModified);
        text(applet, "alignment", "2");
        // The row's "2" is Label.RIGHT, whose value is 2.
        assertEquals(java.awt.Label.RIGHT, label.getAlignment());

        customEdit(applet, "font", dlg -> {
            // The size Choice is taken as the second child of the container that holds the
            // dialog's first Choice.
            Choice size = (Choice) ((java.awt.Container) find(dlg, Choice.class, null).getParent()).getComponent(1);
            choose(size, "24");
        });
        assertEquals(24, label.getFont().getSize());

        customEdit(applet, "foreground", dlg -> choose(find(dlg, Choice.class, null), "red"));
        assertEquals(Color.red, label.getForeground());
        customEdit(applet, "background", dlg -> rgb(dlg, "10,20,30"));
        assertEquals(new Color(10, 20, 30), label.getBackground());
        // "10,20" has only two parts, so the background keeps its previous colour.
        customEdit(applet, "background", dlg -> rgb(dlg, "10,20"));
        assertEquals("a malformed R,G,B changes nothing", new Color(10, 20, 30), label.getBackground());
    }

    @Test
    public void withNothingSelectedEditsTheDisplay() throws Exception
    {
        GdeApplet applet = sheet(0);
        BeanBox bb = applet.editorPanel.bb;
        // The drag runs over a part of the box that holds no bean. With nothing selected, the
        // sheet is rebuilt for the display, and the wait is for its Background Image row.
        GdeEditTest.drag(bb, 390, 200, 2, 2);
        waitFor(() -> view(applet, "Background Image") != null);
        assertEquals("Properties [Graphic Display Panel]", applet.ps.getTitle());

        // 520 differs from the box's saved width of 400.
        text(applet, "Width", "520");
        assertEquals(520, bb.getWidth());
        text(applet, "Background Image", "panel.gif");
        assertEquals("panel.gif", bb.getImageName());
        customEdit(applet, "Background", dlg -> choose(find(dlg, Choice.class, null), "yellow"));
        assertEquals(Color.yellow, bb.getBackground());
    }

    @Test
    public void looksUpTheAddressAmongTheModulesVariables() throws Exception
    {
        // Writes Temperature = 21.5 to the module before the sheet opens, so the lookup lists it
        // and a poll can show it.
        new URL("http", TestModule.HOST, "/vars/write?Temperature=21.5").openStream().close();
        GdeApplet applet = sheet(1);
        LiveValue bean = (LiveValue) ((Wrapper) applet.editorPanel.bb.getComponent(1)).getBean();
        // The address row's view is a container holding the "..." button.
        Button lookup = find((java.awt.Container) view(applet, "address"), Button.class, "...");
        assertTrue(lookup.isEnabled());

        answer(VarSelect.class, () -> action(lookup), dlg -> {
            find(dlg, TextField.class, null).setText("c");
            ((VarSelect) dlg).textValueChanged(null);
            find(dlg, JList.class, null).setSelectedIndex(0);
            action(find(dlg, Button.class, "Cancel"));
        });
        assertEquals("Speed", bean.getAddress());

        answer(VarSelect.class, () -> action(lookup), dlg -> {
            find(dlg, TextField.class, null).setText("te");
            ((VarSelect) dlg).textValueChanged(null);
            JList<?> list = find(dlg, JList.class, null);
            // Among the module's variables, only one row matches "te", and OK makes it the
            // address.
            assertEquals(1, list.getModel().getSize());
            list.setSelectedIndex(0);
            action(find(dlg, Button.class, "OK"));
        });
        assertEquals("Temperature", bean.getAddress());
        // Pressing Edit... again lets the bean poll its new address until it shows the value
        // written above.
        GdeEditTest.press(applet, "Edit...");
        waitFor(() -> "21.5".equals(bean.getText()));
    }

    @Test
    public void withoutTheRunningProgramsNamespaceFileTheLookupIsDisabled() throws Exception
    {
        // The file names another program, "Mixer", so the button is disabled. With no file at all,
        // it is disabled too.
        TestModule.write("conf/namespace.txt", "Mixer|3.0|2025-01-01\n");
        GdeApplet other = sheet(1);
        assertFalse(find((java.awt.Container) view(other, "address"), Button.class, "...").isEnabled());
        // sheet sets browser again, so the first page is closed here and close() closes the
        // second.
        browser.close();

        TestModule.file("conf/namespace.txt").delete();
        GdeApplet none = sheet(1);
        assertFalse(find((java.awt.Container) view(none, "address"), Button.class, "...").isEnabled());
    }

    @Test
    public void aBeansCustomizerResizesItsWrapper() throws Exception
    {
        GdeApplet applet = openEditor("");
        Wrapper w = testBean(applet);
        applet.fModified = false;

        // The press selects the bean, and the double click opens its customizer as applet.cs.
        GdeEditTest.mouse(w.getBean(), MouseEvent.MOUSE_PRESSED, 5, 5);
        click(w.getBean(), 5, 5, 2);
        waitFor(() -> applet.cs != null);
        TextField text = find(applet.cs, TextField.class, null);
        text.setText("A much longer text than before");
        // Enter in TestCustomizer sets the bean's text and fires "text". The wrapper, 40 wide at
        // the start, grows, and the display counts as modified.
        action(text);
        assertTrue(w.getWidth() > 40);
        assertTrue(applet.fModified);
        applet.cs.dispose();

        // With the bean still selected, the toolbar's Customize... opens the customizer again.
        assertTrue(GdeTopPanel.topCard.cstmButton.isEnabled());
        GdeEditTest.press(applet, "Customize...");
        assertNotNull(applet.cs);
    }

    @Test
    public void eachEditorGetsItsViewAndRowsWithoutOneAreLeftOut() throws Exception
    {
        GdeApplet applet = openEditor("");
        Wrapper w = testBean(applet);
        GdeEditTest.mouse(w.getBean(), MouseEvent.MOUSE_PRESSED, 5, 5);
        properties(applet);

        // Each kind of editor gets its own view: text a field, address the lookup panel, the
        // boolean a selector, and Color a canvas.
        assertTrue(view(applet, "text") instanceof PropertyText);
        assertTrue(view(applet, "address") instanceof AddressViewPanel);
        assertTrue(view(applet, "framed") instanceof PropertySelector);
        assertTrue(view(applet, "color") instanceof PropertyCanvas);
        // TestBeanBeanInfo lists spot and status, but their rows are left out: spot as having no
        // editor, and status as read-only.
        assertNull("no editor", view(applet, "spot"));
        assertNull("read only", view(applet, "status"));
        // getView(0) is the first row's view, text, the first descriptor.
        assertSame(view(applet, "text"), applet.getView(0));

        TestBean bean = (TestBean) w.getBean();
        // Picking "True" writes true to the bean's framed property.
        choose((Choice) view(applet, "framed"), "True");
        assertTrue(bean.isFramed());
        bean.setText("changed elsewhere");
        // refresh reloads the rows from the bean, so a change made outside the sheet shows up.
        applet.ps.refresh();
        assertEquals("changed elsewhere", ((TextField) view(applet, "text")).getText());

        applet.ps.dispose();
        // Disposing the sheet clears applet.ps, which is what lets Properties... open a new one.
        waitFor(() -> applet.ps == null);
        GdeEditTest.press(applet, "Properties...");
        assertNotNull("the sheet opens again", applet.ps);
    }
}
