/*
 * Hosts the BeanBox that shows and edits the current display inside a scroll pane, with a fixed
 * panel between them whose background is kept matched to the BeanBox. loadDisplay swaps in a new
 * BeanBox, either fetched through the applet's gdtFiles or created empty. It then re-adds the
 * BeanBox to that panel using a size sequence that lets the layout pick up its size. Edit-mode
 * changes repaint and recolour the surround, resizes relayout and reset the BeanBox grid, and
 * cursor changes spread recursively to every component of the BeanBox.
 */
package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.util.Vector;

public class GdeEditor extends GdeScrollPane implements ComponentListener {
    /**
     * Predefined cursors shared by all editors; setWaitCursor and setDefaultCursor apply two of
     * them to the whole BeanBox tree.
     */
    static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    static final Cursor SELECT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    static final Cursor INSERT_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    static final Cursor MOVE_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    static final Cursor NW_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
    static final Cursor NE_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
    static final Cursor SW_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
    static final Cursor SE_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
    static final Cursor N_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    static final Cursor E_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    static final Cursor S_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    static final Cursor W_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);

    private GdeApplet applet;
    private GdeMsgArea statusOut;
    private Panel bbPanel;

    Vector clipboard = new Vector();

    /**
     * loadDisplay replaces this object, so a BeanBox reference taken earlier elsewhere stops
     * tracking the editor.
     */
    public BeanBox bb;

    // Define member fields for grid snap parameters...
    boolean fGrid = false;
    boolean fSnap = false;

    // ...and declare default grid width and height
    int cxGrid = 20;
    int cyGrid = 20;

    GdeEditor(GdeApplet applet, GdeMsgArea statusOut) {
        this.applet = applet;
        this.statusOut = statusOut;

        // Each scroll-arrow click moves the view by 10 pixels.
        getHAdjustable().setUnitIncrement(10);
        getVAdjustable().setUnitIncrement(10);
        setBackground(Color.lightGray);

        bbPanel = new Panel();
        // A 1x1 grid makes the BeanBox fill this panel, which is the single child that the
        // overridden add places in the scroll viewport.
        bbPanel.setLayout(new GridLayout(1, 1));
        bb = new BeanBox(applet, this, statusOut);
        bb.setBackground(Color.white);
        bbPanel.add(bb);
        add(bbPanel);
    }

    public void componentMoved(ComponentEvent event) {
    }

    public void componentHidden(ComponentEvent event) {
    }

    public void componentShown(ComponentEvent event) {
    }

    public void componentResized(ComponentEvent event) {
        doLayout();
        bb.resetGrid();
    }

    void editModeChanged() {
        backgroundChanged();
        bb.repaintAll();
    }

    void backgroundChanged() {
        Color bg = bb.getBackground();

        // In edit mode the BeanBox will use the inverse background
        // but we need to modify the surrounding BeanBox panel background
        // to match so that the two areas will blend in together.
        if (applet.fEditMode)
            bg = new Color(~bg.getRGB());

        // Inverting every bit turns white 0xFFFFFFFF into 0x00000000. Color(int) ignores the alpha
        // bits, so that value gives opaque black.
        bbPanel.setBackground(bg);
        bbPanel.repaint();
    }

    synchronized void passwordEntered(boolean enabled) {
        bb.setUserInputEnabled(enabled);
    }

    /**
     * Disconnects the current BeanBox first, then either starts a blank white one for a null name
     * or loads the named one. If loading fails, the error is reported and an empty BeanBox takes
     * its place.
     */
    synchronized void loadDisplay(String displayName) {
        bb.disconnect();
        if (displayName == null) {
            bb = new BeanBox(applet, this, statusOut);
            bb.setBackground(Color.white);
        } else {
            try {
                if (applet.topPanel != null)
                    applet.topPanel.setVisible(false);
                int w = applet.getSize().width;
                int h = applet.getSize().height;
                // Growing the applet by one pixel and shrinking it back makes the layout be
                // recomputed after the top panel's visibility change.
                applet.resize(w + 1, h + 1);
                applet.resize(w, h);
                bb = applet.gdtFiles.get(displayName);
                bb.setUserInputEnabled(true);
                bb.connect(applet, this, statusOut);
                bbPanel.setBackground(bb.getBackground());
            } catch (IOException ioe) {
                // Falls back to the exception's toString when its message is null, so the error
                // text always names a cause.
                String diag = ioe.getMessage() != null ?
                    ioe.getMessage() : ioe.toString();
                String errMsg = GdeStrings.getFormattedString("LOAD_ERROR",
                        new Object [] { displayName, diag });

                if (statusOut != null)
                    statusOut.printErr(errMsg);
                else
					ErrorHandler.report(errMsg);
                bb = new BeanBox(applet, this, statusOut);
                if (applet.topPanel != null)
                    applet.topPanel.setVisible(true);
                int w = applet.getSize().width;
                int h = applet.getSize().height;
                applet.resize(w + 1, h + 1);
                applet.resize(w, h);
            }
        }

        // Index 0 is the previous BeanBox, which is the panel's only child.
        bbPanel.remove(0);

        // Initially set the bbPanel's size to that of "bb" (trust me, this
        // is necessary!)
        bbPanel.setSize(bb.getSize());

        // Now select a zero size for "bb" (trust me, also necessary!)
        Dimension dim = bb.getSize();
        bb.setSize(0, 0);

        bbPanel.add(bb);

        // Now set the size of "bb" to it's true size (yes, necessary!)
        bb.setSize(dim);

        bbPanel.doLayout();
        doLayout();
        // A second panel layout runs when the BeanBox still has no width or height after the first
        // one.
        if (bb.getSize().width == 0 || bb.getSize().height == 0)
            bbPanel.doLayout();        

        // The display starts with input off; passwordEntered is the method here that switches it
        // back on.
        bb.setUserInputEnabled(false);
        bb.repaintAll();
        bbPanel.repaint();
        // A freshly loaded or blank display counts as unmodified.
        applet.fModified = false;
    }

    void setWaitCursor() {
        setCursor(bb, WAIT_CURSOR);
    }

    void setDefaultCursor() {
        setCursor(bb, SELECT_CURSOR);
    }

    /**
     * Sets the cursor on con and, recursing through nested containers, on every descendant
     * component.
     */
    static void setCursor(Container con, Cursor cursor) {
        con.setCursor(cursor);
        Component [] components = con.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Container)
                setCursor((Container) components[i], cursor);
            else
                components[i].setCursor(cursor);
        }
    }
}
