/*
 * A bordered panel that scrolls one child component by hand. A null-layout view panel clips the
 * child, and two AWT scrollbars placed beside it move the child to negative offsets. doLayout
 * sizes everything from the child's preferred size and the display policy, resetting the scroll
 * position each time. paint draws the two-pixel bevel that the layout leaves room for.
 */
package com.prinofen.gde;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class GdeScrollPane extends Panel implements AdjustmentListener {
    public static final int SCROLLBARS_AS_NEEDED = 0;
    public static final int SCROLLBARS_ALWAYS = 1;
    public static final int SCROLLBARS_NEVER = 2;

    private static final int BORDER_WIDTH = 2;
    private static final int HSB_WIDTH = 16;
    private static final int VSB_WIDTH = 16;

    private int scrollbarDisplayPolicy;
    /**
     * A placeholder child, so the first add has something to remove; the view holds one component
     * at a time.
     */
    private Component comp = new Panel();
    private Panel view = new Panel();
    private Scrollbar vsb = new Scrollbar(Scrollbar.VERTICAL);
    private Scrollbar hsb = new Scrollbar(Scrollbar.HORIZONTAL);

    public GdeScrollPane() {
        this(SCROLLBARS_AS_NEEDED);
    }

    public GdeScrollPane(int scrollbarDisplayPolicy) {
        this.scrollbarDisplayPolicy = scrollbarDisplayPolicy;
        vsb.addAdjustmentListener(this);
        vsb.setUnitIncrement(1);
        hsb.addAdjustmentListener(this);
        hsb.setUnitIncrement(1);
        view.setLayout(null);
        view.add(comp);
        setLayout(null);
        // super.add is required here because add is overridden to route components into the view.
        super.add(vsb);
        super.add(hsb);
        super.add(view);
    }

    public Component add(Component comp) {
        view.remove(this.comp);
        this.comp = view.add(comp);
        return this.comp;
    }

    /**
     * Skips the background clear that Component.update would do, so only the border lines are
     * drawn over the existing contents.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Dimension dim = getSize();
        int x = 0, y = 0;
        int xMax = dim.width - 1;
        int yMax = dim.height - 1;

        // Paint the border
        g.setColor(Color.gray);
        g.drawLine(x, yMax, x, y);
        g.drawLine(x, y, xMax, y);

        g.setColor(Color.white);
        g.drawLine(xMax, y, xMax, yMax);
        g.drawLine(xMax, yMax, x, yMax);

        // Now paint the inside border
        ++x; ++y; --xMax; --yMax;

        // The inner ring sits one pixel inside the outer one, giving the two-pixel border that
        // doLayout subtracts on each side.
        g.setColor(Color.black);
        g.drawLine(x, yMax, x, y);
        g.drawLine(x, y, xMax, y);

        g.setColor(Color.lightGray);
        g.drawLine(xMax, y, xMax, yMax);
        g.drawLine(xMax, yMax, x, yMax);
    }

    public int getScrollbarDisplayPolicy() {
        return scrollbarDisplayPolicy;
    }

    public Dimension getViewportSize() {
        return view.getSize();
    }

    /**
     * Reports the 16 pixels a horizontal bar would take even while the bar is hidden; only
     * SCROLLBARS_NEVER gives 0.
     */
    public int getHScrollbarHeight() {
        return scrollbarDisplayPolicy == SCROLLBARS_NEVER ? 0 : HSB_WIDTH;
    }

    public int getVScrollbarWidth() {
        return scrollbarDisplayPolicy == SCROLLBARS_NEVER ? 0 : VSB_WIDTH;
    }

    public Adjustable getHAdjustable() {
        return hsb;
    }

    public Adjustable getVAdjustable() {
        return vsb;
    }

    public void setScrollPosition(Point point) {
        setScrollPosition(point.x, point.y);
    }

    public void setScrollPosition(int x, int y) {
        hsb.setValue(x);
        vsb.setValue(y);
    }

    public Point getScrollPosition() {
        return new Point(hsb.getValue(), vsb.getValue());
    }

    /**
     * Example: a 300x200 pane with a 500x150 child leaves a 296x196 viewport after the border. The
     * child is too wide, but its height fits in 196 - 16 = 180, so only the horizontal bar appears
     * and the viewport becomes 296x180. The vertical bar is then disabled, and the horizontal bar
     * shows 296 of 500, allowing values up to 204.
     */
    public void doLayout() {
        boolean fHScrollbar = false;
        boolean fVScrollbar = false;

        Dimension dim = getSize();
System.out.println("!!!doLayout w:"+dim.width+" h:"+dim.height);
// subtract the border on both sides
dim.width -= 4;
dim.height -= 4;

        Dimension dimChild = comp.getPreferredSize();
System.out.println("!!!child w:"+dimChild.width+" h:"+dimChild.height);

        switch (scrollbarDisplayPolicy) {
        case SCROLLBARS_ALWAYS:
            fHScrollbar = true;
            fVScrollbar = true;
            break;

        case SCROLLBARS_AS_NEEDED:
            if (dimChild.height > dim.height || dimChild.width > dim.width) {
                // When the child overflows, a single bar is used if the child still fits the other
                // way once that bar's 16 pixels are reserved; otherwise both bars are shown.
                if (dimChild.height <= dim.height - HSB_WIDTH)
                    fHScrollbar = true;
                else if (dimChild.width <= dim.width - VSB_WIDTH)
                    fVScrollbar = true;
                else {
                    fHScrollbar = true;
                    fVScrollbar = true;
                }
            }
            break;
        }
        if (fHScrollbar)
            dim.height -= HSB_WIDTH;
        if (fVScrollbar)
            dim.width -= VSB_WIDTH;

        if (dimChild.height <= dim.height) {
            // A child with no preferred height is stretched to fill the viewport height.
            if (dimChild.height == 0)
                dimChild.height = dim.height;
            setScrollbarSpan(vsb, 0, 1);
        }
        else
            setScrollbarSpan(vsb, dim.height, dimChild.height);

        if (dimChild.width <= dim.width) {
            if (dimChild.width == 0)
                dimChild.width = dim.width;
            setScrollbarSpan(hsb, 0, 1);
        }
        else
            setScrollbarSpan(hsb, dim.width, dimChild.width);

        hsb.setVisible(fHScrollbar);
        vsb.setVisible(fVScrollbar);
        // Both bars are positioned along the inner edges of the border even when they are hidden.
        hsb.setBounds(BORDER_WIDTH, dim.height + BORDER_WIDTH, dim.width, HSB_WIDTH);
        vsb.setBounds(dim.width + BORDER_WIDTH, BORDER_WIDTH, VSB_WIDTH, dim.height);
        view.setBounds(BORDER_WIDTH, BORDER_WIDTH, dim.width, dim.height);
        // Placing the child at 0,0, together with the zeroed scrollbar values, returns the view to
        // its top-left corner on every layout.
        comp.setBounds(0, 0, dimChild.width, dimChild.height);
    }

    /**
     * A scrollbar value v shows the child from pixel v by moving it to -v inside the clipping
     * view.
     */
    public void adjustmentValueChanged(AdjustmentEvent event) {
        if (event.getSource() == vsb)
            comp.setLocation(comp.getLocation().x, -vsb.getValue());
        else
            comp.setLocation(-hsb.getValue(), comp.getLocation().y);
    }

    /**
     * Sets value 0, visible amount scrSpan and range 0 to docSpan, so AWT allows values up to
     * docSpan - scrSpan. A page step moves one viewport, and the zero span passed for a fitting
     * child disables the bar.
     */
    private void setScrollbarSpan(Scrollbar bar, int scrSpan, int docSpan) {
        bar.setValues(0, scrSpan, 0, docSpan);
        bar.setBlockIncrement(scrSpan);
        bar.setEnabled(scrSpan > 0);
    }
}
