/*
 * Tests the GDE editor in edit mode: inserting beans from palettes, moving and resizing them with
 * the mouse, saving and reloading, rubber-band selection and the Layout dialog, cut, copy and
 * paste, grid and snap options, input after the password, the confirmation on unsaved changes,
 * deleting a display, and the module's stock index display. The helpers build on each other. edit
 * opens the editor on index and presses Edit... once both palettes are listed, insert chooses a
 * palette and an object and then clicks the display, and drag sends synthetic press, drag and
 * release events straight to a component.
 */
package com.prinofen.gde;

import static org.junit.Assert.*;
import static com.prinofen.TestModule.waitFor;

import com.prinofen.TestModule;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.Test;

public class GdeEditTest extends PageTest
{
    /** The editor in edit mode, on "index" */
    GdeApplet edit() throws Exception
    {
        GdeApplet applet = openEditor("");
        // insert needs both the standard and widgets palettes, so Edit... waits until the list
        // holds two.
        waitFor(() -> GdeTopPanel.topCard.paletteList.getItemCount() == 2);
        press(applet, "Edit...");
        assertTrue(applet.fEditMode);
        // Entering edit mode stops polling.
        assertFalse("polling stops while editing", applet.comm.isStarted());
        return applet;
    }

    static void press(GdeApplet applet, String label)
    {
        action(find(applet.topPanel, Button.class, label));
    }

    /** Chooses a palette's object and clicks the display there */
    static Wrapper insert(GdeApplet applet, String palette, String object, int x, int y)
    {
        choose(GdeTopPanel.topCard.paletteList, palette);
        choose(GdeTopPanel.topCard.objectList, object);
        click(applet.editorPanel.bb, x, y, 1);
        // The inserted wrapper becomes the box's reference, and that is how insert finds it.
        return applet.editorPanel.bb.reference;
    }

    static void mouse(Component c, int id, int x, int y)
    {
        // dispatchEvent handles the event at once on the calling thread; the event has no
        // modifiers, a click count of 1 and no popup.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false));
    }

    /** Presses the mouse at a point of a component, drags it by dx, dy and releases it */
    static void drag(Component c, int x, int y, int dx, int dy)
    {
        // Events go to the bean, and where the press lands decides the action: a press in the
        // middle moves it, and a press at the bottom-right pixel resizes it, as the test below
        // shows.
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(c, MouseEvent.MOUSE_DRAGGED, x + dx, y + dy);
        mouse(c, MouseEvent.MOUSE_RELEASED, x + dx, y + dy);
    }

    @Test
    public void insertsMovesResizesAndSavesBeans() throws Exception
    {
        GdeApplet applet = edit();
        BeanBox bb = applet.editorPanel.bb;
        Wrapper label = insert(applet, "standard", "Label", 200, 100);
        // index holds three beans, and the label makes four.
        assertEquals(4, bb.getComponentCount());
        assertTrue(label.getBean() instanceof java.awt.Label);
        // After each insert the chosen object is cleared and the object list returns to item 0.
        assertEquals("the choice is reset", -1, applet.idBeanInsert);
        assertEquals(0, GdeTopPanel.topCard.objectList.getSelectedIndex());
        Wrapper live = insert(applet, "widgets", "LiveValue", 300, 80);
        assertTrue(live.getBean() instanceof widgets.LiveValue);

        Point before = live.getLocation();
        drag(live.getBean(), live.getWidth() / 2, live.getHeight() / 2, 30, 20);
        assertEquals(new Point(before.x + 30, before.y + 20), live.getLocation());
        Rectangle r = label.getBounds();
        drag(label.getBean(), r.width - 1, r.height - 1, 20, 10);
        assertEquals(r.width + 20, label.getWidth());
        assertEquals(r.height + 10, label.getHeight());
        assertTrue(applet.fModified);

        // The Save dialog is answered with the name plant and OK; the display list then selects it
        // and the modified flag clears.
        answer(GdeTopPanel.ToolDialog.class, () -> press(applet, "Save..."), "plant", "OK");
        assertTrue(TestModule.file("gdt/plant.gdt").isFile());
        assertEquals("plant", GdeTopPanel.topCard.gdtList.getSelectedItem());
        assertFalse(applet.fModified);

        Rectangle saved = live.getBounds();
        // Loading <new> and then plant reads the saved file back: 3 index beans plus 2 inserted
        // ones, with the LiveValue, inserted last, expected as component 0 at its saved bounds.
        applet.loadDisplay("<new>");
        applet.loadDisplay("plant");
        assertEquals(5, applet.editorPanel.bb.getComponentCount());
        assertEquals(saved, applet.editorPanel.bb.getComponent(0).getBounds());
    }

    @Test
    public void rubberBandSelectsAndLayoutAlignsAndMatches() throws Exception
    {
        GdeApplet applet = edit();
        BeanBox bb = applet.editorPanel.bb;
        // A rubber band from 5,5 to 205,85 selects the beans inside it and enables Layout.
        drag(bb, 5, 5, 200, 80);
        assertTrue(GdeTopPanel.topCard.layoutButton.isEnabled());
        Wrapper reference = bb.reference;
        // The Layout dialog is worked with the Left and Width tools and then Done, so every
        // selected bean takes the reference's x and width.
        answer(GdeTopPanel.ToolDialog.class, () -> press(applet, "Layout..."), null, "Left", "Width", "Done");
        for (Component c : bb.getComponents())
            if (((Wrapper) c).isSelected()) {
                assertEquals(reference.getX(), c.getX());
                assertEquals(reference.getWidth(), c.getWidth());
            }
        assertTrue(applet.fModified);
    }

    @Test
    public void cutsCopiesAndPastesTheSelection() throws Exception
    {
        GdeApplet applet = edit();
        BeanBox bb = applet.editorPanel.bb;
        assertFalse(GdeTopPanel.topCard.cutButton.isEnabled());
        // Pressing the mouse on a bean selects it and enables Cut; Paste stays off while nothing
        // has been copied.
        mouse(((Wrapper) bb.getComponent(0)).getBean(), MouseEvent.MOUSE_PRESSED, 5, 5);
        assertTrue(GdeTopPanel.topCard.cutButton.isEnabled());
        assertFalse(GdeTopPanel.topCard.pasteButton.isEnabled());

        // Copy leaves the count at 3 and enables Paste; Paste adds one bean and Cut removes one.
        press(applet, "Copy");
        assertEquals(3, bb.getComponentCount());
        assertTrue(GdeTopPanel.topCard.pasteButton.isEnabled());
        press(applet, "Paste");
        assertEquals(4, bb.getComponentCount());
        press(applet, "Cut");
        assertEquals(3, bb.getComponentCount());
    }

    @Test
    public void aCutBeanThatCannotBeCopiedStays() throws Exception
    {
        GdeApplet applet = openEditor("");
        Wrapper w = testBean(applet);
        ((TestBean) w.getBean()).setSpot(new Point() { Object lock = new Object(); });
        mouse(w.getBean(), MouseEvent.MOUSE_PRESSED, 5, 5);
        press(applet, "Cut");
        assertSame(applet.editorPanel.bb, w.getParent());
        assertFalse(GdeTopPanel.topCard.pasteButton.isEnabled());
        assertTrue(status(applet).contains("NotSerializableException"));
    }

    @Test
    public void optionsSetTheGridAndSnap() throws Exception
    {
        GdeApplet applet = edit();
        // Ticks every checkbox in the dialog's containers and sets the first text field to 10; the
        // asserts then expect a grid of 10 across and 20 down.
        answer(GdeTopPanel.ToolDialog.class, () -> press(applet, "Options..."), dlg -> {
            for (Component c : dlg.getComponents())
                if (c instanceof java.awt.Container && find((java.awt.Container) c, Checkbox.class, null) != null)
                    find((java.awt.Container) c, Checkbox.class, null).setState(true);
            find(dlg, TextField.class, null).setText("10");
            action(find(dlg, Button.class, "OK"));
        });
        GdeEditor editor = applet.editorPanel;
        assertTrue(editor.fGrid && editor.fSnap);
        assertEquals(10, editor.cxGrid);
        assertEquals(20, editor.cyGrid);
        // A size of 500 is out of range, so gridSize keeps the current 10.
        assertEquals("out of range keeps the size", 10, GdeTopPanel.TopCard.gridSize("500", 10));

        Wrapper w = insert(applet, "standard", "Button", 133, 77);
        // Snapping puts the bean's corner inside the border on the grid, so a click at 133,77
        // lands on a multiple of 10 across and of 20 down.
        assertEquals(0, (w.getX() + Wrapper.BORDER_WIDTH) % 10);
        assertEquals(0, (w.getY() + Wrapper.BORDER_WIDTH) % 20);
    }

    @Test
    public void beansAddedInEditModeTakeInputAfterTheRightPassword() throws Exception
    {
        GdeApplet applet = edit();
        // The password is accepted while editing, and the bean inserted afterwards must take input
        // once edit mode is left.
        action(GdeTopPanel.topCard.pwordButton);
        TextField entry = find((java.awt.Container) applet.topPanel.getComponent(1), TextField.class, null);
        entry.setText("plc");
        action(entry);
        Wrapper live = insert(applet, "widgets", "LiveValue", 300, 80);
        press(applet, "Edit...");
        assertTrue(((widgets.LiveValue) live.getBean()).isEditable());
    }

    @Test
    public void changingDisplayWithUnsavedChangesAsksFirst() throws Exception
    {
        saveDisplay("line", "Speed");
        GdeApplet applet = edit();
        // Selecting index makes choosing line a change of display.
        GdeTopPanel.topCard.refresh("index");
        insert(applet, "standard", "Label", 200, 100);
        // With an unsaved insert, choosing another display asks first; answering No keeps index
        // and its four beans.
        answer(ConfirmDialog.class, () -> GdeAppletTest.choose(GdeTopPanel.topCard, "line"), null, "No");
        assertEquals("index", GdeTopPanel.topCard.gdtList.getSelectedItem());
        assertEquals(4, applet.editorPanel.bb.getComponentCount());
    }

    @Test
    public void deleteRemovesTheDisplay() throws Exception
    {
        saveDisplay("line", "Speed");
        GdeApplet applet = edit();
        GdeTopPanel.topCard.refresh("line");
        // Deleting removes the file and the list entry, selects <new> and empties the box.
        answer(GdeTopPanel.ToolDialog.class, () -> press(applet, "Delete..."), null, "OK");
        assertFalse(TestModule.file("gdt/line.gdt").exists());
        assertFalse(Arrays.asList(applet.gdtFiles.list()).contains("line"));
        assertEquals("<new>", GdeTopPanel.topCard.gdtList.getSelectedItem());
        assertEquals(0, applet.editorPanel.bb.getComponentCount());
    }

    @Test
    public void theModulesIndexDisplayMadeWithTheEditorIsLive() throws Exception
    {
        // Replaces the module's index with the stock one from the stubs folder; the CPNL page with
        // no LOAD shows index.
        java.nio.file.Files.copy(java.nio.file.Path.of("stubs/module/gdt/index.gdt"), TestModule.file("gdt/index.gdt").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        GdeApplet applet = open("<param name=CPNL value=TRUE>" + ACCOUNT);
        waitFor(() -> applet.editorPanel.bb.getComponentCount() == 4);
        int live = 0;
        for (Component c : applet.editorPanel.bb.getComponents()) {
            Component bean = ((Wrapper) c).getBean();
            if (bean instanceof widgets.LiveValue) {
                live++;
                waitFor(() -> "".equals(((widgets.LiveValue) bean).getStatus()));
            }
            else
                assertEquals("Conveyor line", ((java.awt.Label) bean).getText());
        }
        // The stock index holds one "Conveyor line" label and three LiveValues, each of which must
        // reach an empty status.
        assertEquals(3, live);
    }
}
