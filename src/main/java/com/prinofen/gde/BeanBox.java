/*
 * Hosts beans as absolutely positioned Wrapper children on a design surface and turns mouse input
 * into bean insertion, rubber-band selection, moving and resizing. Presses on the box itself start
 * a selection rectangle (startSelect, dragSelect, endSelect), while a drag begun with startDrag is
 * followed by doDrag and endDrag, which clamp and snap through the limit and snap helpers and show
 * XOR rubber outlines. The drag fields, bbBounds and dragBounds are shared scratch state, so
 * startDrag (or insertBean, for its own clamping) must fill them before the helpers run.
 * Alignment, spacing, size matching and cut/copy/paste act on the children that report themselves
 * selected, with reference as the anchor. Painting draws the background colour, an optional
 * background image and, in edit mode, a cached dot grid.
 */
package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * A BeanBox is an extended container that
 * manages all of its children. This container
 * is intended to only hold Beans.
 */


public class BeanBox extends Panel implements MouseListener,MouseMotionListener,Serializable
{
    /**
     * Fixed stream identifier for Java serialization, so saved boxes stay readable while the
     * serialized form stays compatible.
     */
    static final long serialVersionUID = 8111788376744146349L;

    /**
     * Static, so every BeanBox shares one applet; each call to connect overwrites it for all
     * instances.
     */
    private static transient GdeApplet          applet      = null;

    /**
     * Transient references are not serialized; connect supplies them again after a box is read
     * back in.
     */
    private transient GdeEditor                 editor;
    private transient GdeMsgArea                statusOut;
    /**
     * Both images are caches rebuilt lazily in paint; resetGrid and setImageName drop them so the
     * next paint recreates them.
     */
    private transient Image                     gridImage;
    private transient Image                     bkgdImage;

    /**
     * A non-null dragMode means a move or resize drag is under way; it is compared by identity
     * against the GdeEditor cursor constants.
     */
    private transient Cursor                    dragMode;
    /**
     * Drag start point in this box's coordinates, as produced by translatePoint.
     */
    private transient Point                     dragStart;
    /**
     * Parallel to dragBoxes: entry i is the proposed bounds for dragChildren[i] until endDrag
     * applies it.
     */
    private transient Wrapper[]                 dragChildren;
    private transient Rectangle[]               dragBoxes;
    /**
     * The rectangles currently XORed on screen; they are kept so the identical outline can be
     * drawn again to erase it.
     */
    private transient Rectangle[]               rubberBoxes;
    private transient Dimension                 minDragSize;
    private transient Dimension                 maxDragSize;
    private transient Rectangle                 dragBounds;
    private transient Rectangle                 bbBounds;
    /**
     * Press point and normalized rectangle of a rubber-band selection; a non-null selectBox marks
     * selection mode for the mouse handlers.
     */
    private transient Point                     selectStart;
    private transient Rectangle                 selectBox;
    private transient Rectangle                 rubberBox;

    /* reference wrapper for all selections */
    transient Wrapper                           reference;

    /**
     * Incremented before each insertion, so the first inserted bean gets 1; it is not transient,
     * so numbering continues after the box is deserialized.
     */
    private int idBean = 0;
    /**
     * Stored without a leading slash; paint adds the slash back when it loads the image.
     */
    private String bkgdName = "";

    /**
     * Click count from the last mouse click seen outside edit mode.
     */
    private int iNbclik=0;
    
    /**
     * A null layout keeps each child exactly at the bounds set here; the box listens to its own
     * mouse events and then connects.
     */
    BeanBox(GdeApplet applet, GdeEditor editor, GdeMsgArea statusOut)
    {
        this.setLayout(null);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        connect(applet, editor, statusOut);
    }

    /**
     * Connect this BeanBox with the Applet
     */
    synchronized void connect(GdeApplet applet, GdeEditor editor, GdeMsgArea statusOut)
    {
        // Assigning the static field redirects every BeanBox instance to this applet.
        BeanBox.applet = applet;
        this.editor = editor;
        this.statusOut = statusOut;

        // These three listeners are removed again in disconnect, in the reverse order.
        addComponentListener(editor);
        addComponentListener(applet);
        addContainerListener(applet);

        // Each child is cast to Wrapper, so the box must hold only Wrapper children; any other
        // component would throw ClassCastException here and in most other methods.
        Component[] com = getComponents();

        for(int i=0; i<com.length; i++)
            ((Wrapper)com[i]).connect(applet);
    }

    /**
     * Disconnect this BeanBox from the Applet
     */
    synchronized void disconnect()
    {
        // Children are disconnected before the box drops its own listeners, the mirror of connect.
        Component[] com = getComponents();

        for(int i=0; i<com.length; i++)
            ((Wrapper)com[i]).disconnect();

        removeContainerListener(applet);
        removeComponentListener(applet);
        removeComponentListener(editor);
    }

    /**
     * Disable/Enable user input for all beans in the box
     */
    synchronized void setUserInputEnabled(boolean f)
    {
        Component[] com = getComponents();

        for(int i=0; i<com.length; i++)
        {
            // When applet.isWebDesigner is set, every bean keeps input enabled whatever f asks
            // for.
            if(applet.isWebDesigner)
                ((Wrapper)com[i]).setUserInputEnabled(true);
            else
                ((Wrapper)com[i]).setUserInputEnabled(f);
        }
    }

    /**
     * Repaint all the beans
     */
    synchronized void repaintAll()
    {
        Component[] com = getComponents();

        for(int i=0; i<com.length; i++)
        {
            Wrapper c = (Wrapper)com[i];
            // Both the inner bean and its wrapper are repainted, then the box itself.
            c.getBean().repaint();
            c.repaint();
        }

        this.repaint();
    }

    /**
     * Change our width
     *
     * @param w The new width
     */
    public void setWidth(int w)
    {
        // The width is clamped to [minWidth, 1600], where minWidth starts at 128 and rises to the
        // right edge of every child less its border.
        int minWidth = 128;
        int maxWidth = 1600;

        Component[] com = getComponents();

        for(int i=0; i<com.length; i++)
        {
            Rectangle r = com[i].getBounds();
            int right = r.x + r.width - Wrapper.BORDER_WIDTH;

            if(minWidth < right)
                minWidth = right;
        }

        // Children win over the cap: a child whose content ends at 1700 gives max(min(1600, w),
        // 1700) = 1700. With no children, a request of 50 gives 128 and one of 2000 gives 1600.
        w = Math.max(Math.min(maxWidth, w), minWidth);
        setSize(w, getSize().height);
    }

    /**
     * Current width.
     */
    public int getWidth()
    {
        // Same value as getSize().width.
        return(getSize().width);
    }

    /**
     * Change our height
     *
     * @param h The new height
     */
    public void setHeight(int h)
    {
        // Same scheme as setWidth, with a range of 96 to 1200 and each child's bottom edge less
        // its border as the floor.
        int minHeight = 96;
        int maxHeight = 1200;

        Component[] com = getComponents();

        for(int i=0; i<com.length; i++)
        {
            Rectangle r = com[i].getBounds();
            int bottom = r.y + r.height - Wrapper.BORDER_WIDTH;

            if(minHeight < bottom)
                minHeight = bottom;
        }

        h = Math.max(Math.min(maxHeight, h), minHeight);
        setSize(getSize().width, h);
    }

    /**
     * Current height.
     */
    public int getHeight()
    {
        return(getSize().height);
    }

    /**
     * Change our background color
     *
     * @param c The new background color
     */
    public void setBackground(Color c)
    {
        super.setBackground(c);

        // The editor is told first; the grid cache is then dropped because the grid image bakes in
        // the background colour.
        editor.backgroundChanged();

        resetGrid();
        repaintAll();
    }

    /**
     * Change our background image name
     *
     * @param iname The image name
     */
    public void setImageName(String iname)
    {
        // One leading slash is stripped, so "/sky.gif" and "sky.gif" give the same stored name.
        bkgdName = iname.startsWith("/")? iname.substring(1) : iname;

        // The cached image and the grid that embeds it are discarded so the next paint loads the
        // new name.
        if(bkgdImage != null)
        {
            bkgdImage.flush();
            bkgdImage = null;
        }

        resetGrid();
        repaint();
    }

    /**
     * Current background image name
     */
    public String getImageName()
    {
        // Returns "" when no name is set, which paint's length test treats as no image.
        if(bkgdName != null)
        {
            return((bkgdName.startsWith("/"))? bkgdName.substring(1) : bkgdName);
        }

        return("");
    }

    /**
     * Used to recreate a new grid
     */
    void resetGrid()
    {
        // The cache is flushed and cleared; the next paint builds a new grid at the current size.
        // System.gc only requests a collection.
        if(gridImage != null)
        {
            gridImage.flush();
            gridImage = null;
        }

        System.gc();
    }

    /**
     * All updates involve a total repaint of the surface
     *
     * @param g The graphics context
     */
    public void update(Graphics g)
    {
        // The AWT default update clears to the background before painting; calling paint directly
        // skips that clear, and paint covers the whole surface itself.
        paint(g);
    }

    /**
     * Paint ourself.
     *
     * @param g The graphics context
     */
    public void paint(Graphics g)
    {
        Dimension cd = this.getSize();

        // The image is loaded once and reused until setImageName clears it. A name "sky.gif" is
        // tried as "/sky.gif" and then as "/images/sky.gif".
        if((bkgdImage == null) && (getImageName().length() > 0))
        {
            boolean error = true;
            String name = getImageName();
            bkgdImage = GdeBeanSupport.loadImage(this, "/" + name);

            if(bkgdImage == null)
                bkgdImage = GdeBeanSupport.loadImage(this, "/images/" + name);

            if(bkgdImage != null)
            {
                // Blocks until loading finishes; error becomes true only if the tracker reports
                // ERRORED. An interrupt leaves error true.
                MediaTracker mt = new MediaTracker(this);
                mt.addImage(bkgdImage, 0);
                try { mt.waitForAll(); error = (mt.statusAll(false) & MediaTracker.ERRORED) != 0; }
                catch(InterruptedException e) { System.out.print("Error while downloading image" + name); }
            }

            // On failure a 128x48 magenta placeholder showing the name is stored as bkgdImage, so
            // the load is not retried on every paint.
            if(error)
            {
                bkgdImage = this.createImage(128, 48);
                Graphics big = bkgdImage.getGraphics();
                big.setColor(Color.magenta);
                big.fillRect(0, 0, cd.width, cd.height);
                big.setColor(Color.black);
                big.drawString(name, 8, 24);
                big.dispose();
            }
        }

        // The grid appears only in edit mode with editor.fGrid set; it is drawn once into
        // gridImage and then blitted on every paint.
        if(applet.fEditMode && editor.fGrid)
        {
            if(gridImage == null)
            {
                gridImage = this.createImage(cd.width, cd.height);
                Graphics big = gridImage.getGraphics();
                big.setColor(getBackground());
                big.fillRect(0, 0, cd.width, cd.height);

                if(bkgdImage != null)
                    big.drawImage(bkgdImage, 0, 0, null);

                big.setColor(Color.black);
                // XOR mode makes each dot contrast with whatever colour or image lies beneath it.
                big.setXORMode(Color.white);

                // One 2x2 dot per grid step: cxGrid 8 across a width of 400 gives columns at 0, 8,
                // …, 392. Both steps must be positive or the loops cannot advance.
                for(int x=0; x<cd.width; x+=editor.cxGrid)
                    for(int y=0; y<cd.height; y+=editor.cyGrid)
                        big.fillRect(x, y, 2, 2);

                big.dispose();
            }

            g.drawImage(gridImage, 0, 0, null);
        }
        else
        {
            // Without the grid, the colour and image are painted straight to the screen.
            g.setColor(getBackground());
            g.fillRect(0, 0, cd.width, cd.height);

            if(bkgdImage != null)
                g.drawImage(bkgdImage, 0, 0, null);
        }
    }

    /**
     * Insert a new Bean into our container.
     */
    private synchronized void insertBean(int x, int y)
    {
        applet.setWaitCursor();

        // The bean to insert comes from the palette at applet.idPaletteInsert and the entry at
        // applet.idBeanInsert.
        PaletteDescriptor pd = (PaletteDescriptor)applet.palettes.elementAt(applet.idPaletteInsert);
        ObjectDescriptor od = (ObjectDescriptor)pd.objects.elementAt(applet.idBeanInsert);

        try 
        {

            // The id is consumed before construction, so a failed insertion still uses up a
            // number.
            Wrapper wrapper = new Wrapper(od, ++idBean);
            // The wrapper is added to the box before it is connected, the same order paste uses.
            addBean(wrapper);
            wrapper.connect(applet);
            Component bean = wrapper.getBean();
    
            // The size starts from the bean's current size and is raised to its minimum size
            // (itself at least BORDER_WIDTH on each axis), then to its preferred size.
            int width = bean.getSize().width;
            int height = bean.getSize().height;
    
            int w = Wrapper.BORDER_WIDTH;
    
            Dimension m = bean.getMinimumSize();
            if(m.width < w)
                m.width = w;
            if(m.height < w)
                m.height = w;
            if(width < m.width)
                width = m.width;
            if(height < m.height)
                height = m.height;
    
            m = bean.getPreferredSize();
            if(width < m.width)
                width = m.width;
            if(height < m.height)
                height = m.height;
            if(editor.fSnap)
            {
                // Rounds up to a whole grid step: a width of 50 with cxGrid 8 gives (57/8)*8 = 56.
                // The maximum size cap that follows can leave it off the grid.
                width = ((width + (editor.cxGrid-1)) / editor.cxGrid)*editor.cxGrid;
                height = ((height + (editor.cyGrid-1)) / editor.cyGrid) * editor.cyGrid;
    
                m = bean.getMaximumSize();
                if(width > m.width)
                    width = m.width;
                if(height > m.height)
                    height = m.height;
            }
    
            // Center the bean on our click point.
            x -= width / 2;
            // With the existing centring, a click at (100,100) for a 56x40 bean gives x = 72 and y
            // = 80.
            y -= height / 2;
    
            // set up the bounds for our bean.
            bbBounds = new Rectangle(getSize());
            // bbBounds is the box at the origin. limitMove with a zero delta returns the shift
            // that pulls dragBounds inside, so x = -10 yields delta.width = 10 and the bean starts
            // at 0.
            dragBounds = new Rectangle(x, y, width, height);
            Dimension delta = new Dimension();
            limitMove(delta);
    
            // "Snap" to grid, we just did a bounds check to make sure the bean
            // is still inside of our parent
            x += delta.width;
            y += delta.height;
            if(editor.fSnap)
            {
                // Rounds to the nearest grid line: x = 13 with cxGrid 8 gives (17/8)*8 = 16.
                // limitMoveSnap then steps back one whole cell if the rounding pushed the bean
                // past the right or bottom edge.
                x = ((x + (editor.cxGrid/2)) / editor.cxGrid)*editor.cxGrid;
                y = ((y + (editor.cyGrid/2)) / editor.cyGrid)*editor.cyGrid;
                dragBounds = new Rectangle(x, y, width, height);
                delta = new Dimension();
                limitMoveSnap(delta);
                x += delta.width;
                y += delta.height;
            }
    
            // The computed rectangle is the bean's content area; the wrapper is shifted out by
            // BORDER_WIDTH and enlarged by BORDER_WIDTH_X2 to surround it.
            width += Wrapper.BORDER_WIDTH_X2;
            height += Wrapper.BORDER_WIDTH_X2;
            wrapper.setBounds(x-Wrapper.BORDER_WIDTH, y-Wrapper.BORDER_WIDTH, width, height);
            // The new bean becomes the only selection.
            setCurrentComponent(wrapper, true);
       }

        // display exception informations if any
       catch (Exception exception)
       {
            exception.printStackTrace();
        
            if(statusOut != null)
            {					
                // The status line gets the INSERT_ERROR text with the bean name and the message,
                // falling back to toString when the message is null.
                String strException = (exception.getMessage() != null)
                                        ? exception.getMessage()
                                        : exception.toString();
                Object args[] = { od.name, strException };

    			statusOut.printErr(GdeStrings.getFormattedString("INSERT_ERROR", args));
           }
       }

        // Runs after both success and failure, outside the try.
        applet.clearInsertBean();
    }

    /**
     * Set one Beans as currently selected
     */
    synchronized void setCurrentComponent(Wrapper c, boolean fAll)
    {
        // Save old component
        Wrapper lastcomp = reference;

        // Set new component
        reference = c;

        // The new reference is marked selected before the others are handled.
        if(reference != null)
            reference.setSelected(true);

        // either unselect all others, or repaint the last one
        if(fAll)
        {
            // With fAll, every other child is deselected; without it, the existing multi-selection
            // is kept.
            Component[] com = getComponents();

            for(int i=0; i<com.length; i++)
            {
                if(com[i] != reference)
                    ((Wrapper)com[i]).setSelected(false);
            }
        }
        else if(lastcomp != null)
        {
            // The previous reference keeps its selection and is only repainted.
            lastcomp.repaint();
        }

        // The applet hooks run only when the reference changes or is null, so reselecting the
        // current bean skips them.
        if(reference == null || reference != lastcomp)
        {
            if(applet.ps != null)
                applet.showPropertySheet();

            if(applet.cs != null)
                applet.cs.dispose();
        }

        // The applet receives the updated selection count after every call.
        applet.selectionChanged(getSelectedCount());
    }

    /**
     * Unset one Beans as currently selected
     */
    synchronized void unsetCurrentComponent(Wrapper c)
    {
       c.setSelected(false);

        // If the anchor was removed, the first still-selected child in component order (newest
        // added first, since addBean inserts at index 0) becomes the reference.
        if(c == reference)
        {
            reference = null;
            Component[] com = getComponents();

            for(int i=0; i<com.length; i++)
            {
                Wrapper temp = (Wrapper)com[i];

                // setCurrentComponent already reports selectionChanged, so the early return avoids
                // reporting twice.
                if(temp.isSelected())
                {
                    setCurrentComponent(temp, false);
                    return;
                }
            }

            // Reached only when nothing remains selected.
            if(applet.ps != null)
                applet.showPropertySheet();

            if(applet.cs != null)
                applet.cs.dispose();
        }

        applet.selectionChanged(getSelectedCount());
    }

    /**
     * Start dragging a bean
     */
    void startDrag(Wrapper c, Cursor cursor, MouseEvent evt)
    {
        // The drag kind is the cursor object itself; only identity with the GdeEditor constants
        // matters later.
        dragMode = cursor;
        dragStart = translatePoint(evt);
        // bbBounds is grown by BORDER_WIDTH on each side, so a wrapper's border may hang outside
        // the box while the bean content stays inside. A 400x300 box with border b gives (-b, -b,
        // 400+2b, 300+2b).
        bbBounds = new Rectangle(getSize());
        bbBounds.grow(Wrapper.BORDER_WIDTH, Wrapper.BORDER_WIDTH);

        if(dragMode == GdeEditor.MOVE_CURSOR)
        {
            // A move drags every selected child; at least one must be selected or dragChildren[0]
            // fails. dragBounds is their union, so limitMove clamps the group as a whole.
            dragChildren = getSelected();
            dragBounds = new Rectangle(dragChildren[0].getBounds());
            for(int i=1; i<dragChildren.length; i++)
                dragBounds.add(dragChildren[i].getBounds());
        }
        else // resize cursors, only single select
        {
            // A resize affects only the clicked wrapper.
            dragChildren = new Wrapper[1];
            dragChildren[0] = c;

            // Limits are worked out for the bean content (MAX_WRAPPER_SIZE less the borders,
            // capped by the bean's maximum size), then widened by BORDER_WIDTH_X2 so they apply to
            // wrapper bounds.
            maxDragSize = new Dimension(Wrapper.MAX_WRAPPER_SIZE-Wrapper.BORDER_WIDTH_X2, Wrapper.MAX_WRAPPER_SIZE-Wrapper.BORDER_WIDTH_X2);
            Dimension m = c.getBean().getMaximumSize();
            if(maxDragSize.width > m.width)
                maxDragSize.width = m.width;
            if(maxDragSize.height > m.height)
                maxDragSize.height = m.height;
            maxDragSize.width += Wrapper.BORDER_WIDTH_X2;
            maxDragSize.height += Wrapper.BORDER_WIDTH_X2;

            // The minimum content size is at least BORDER_WIDTH, raised to the bean's minimum
            // size, then widened by the borders.
            minDragSize = new Dimension(Wrapper.BORDER_WIDTH, Wrapper.BORDER_WIDTH);
            m = c.getBean().getMinimumSize();
            if(minDragSize.width < m.width)
                minDragSize.width = m.width;
            if(minDragSize.height < m.height)
                minDragSize.height = m.height;
            minDragSize.width += Wrapper.BORDER_WIDTH_X2;
            minDragSize.height += Wrapper.BORDER_WIDTH_X2;
        }

        // getBounds returns a new Rectangle, so editing dragBoxes does not move any child until
        // endDrag.
        dragBoxes = new Rectangle[dragChildren.length];
        for(int i=0; i<dragBoxes.length; i++)
            dragBoxes[i] = dragChildren[i].getBounds();

        drawRubberBoxes();
    }

    /**
     * Drag the bean, a mouseMoved type function
     */
    void doDrag(MouseEvent evt)
    {
        // Drag events do nothing unless startDrag has set a mode.
        if(dragMode != null)
        {
            ((Component)evt.getSource()).setCursor(dragMode);

            // Deltas are always measured from the drag start, not from the previous event: a start
            // at (50,50) and a mouse at (70,45) give (20,-5).
            Point cur = translatePoint(evt);
            Dimension delta = new Dimension(cur.x - dragStart.x, cur.y - dragStart.y);

            if(dragMode == GdeEditor.MOVE_CURSOR)
            {
                // limit the move to the bounding box of the container
                limitMove(delta);

                // Snapping aligns the reference's content corner (its location plus the border) to
                // the grid. The same delta moves every child, so the group keeps its relative
                // layout; reference must be non-null here.
                if(editor.fSnap)
                {
                    // snap the bean selection to the grid
                    Point p = reference.getLocation();
                    p.translate(Wrapper.BORDER_WIDTH, Wrapper.BORDER_WIDTH);

                    snapMove(delta, p.x, p.y);
                    limitMoveSnap(delta);
                }

                // Each box is placed at its child's untouched original location plus the delta.
                for(int i=0; i<dragChildren.length; i++)
                {
                    Point p = dragChildren[i].getLocation();
                    p.translate(delta.width, delta.height);
                    dragBoxes[i].setLocation(p);
                }

                drawRubberBoxes();
            }
            else // resize cursors
            {
                // init is the child's unchanged bounds; bbox is dragBoxes[0], edited in place.
                Rectangle init = dragChildren[0].getBounds();
                Rectangle bbox = dragBoxes[0];

                // For every resize mode the snap path clamps, turns the result back into a delta,
                // snaps the moving edge through snapDelta, rebuilds bbox, lets limitResizeSnap
                // back off by one cell, and then applies limitResize as the hard clamp.
                if(dragMode == GdeEditor.SE_RESIZE_CURSOR)
                {
                    bbox.width = init.width + delta.width;
                    bbox.height = init.height + delta.height;

                    if(editor.fSnap)
                    {
                        limitResize(bbox);
                        delta.width = bbox.width - init.width;
                        delta.height = bbox.height - init.height;
                        // The content's bottom-right corner is snapped. With a right edge at 66,
                        // delta 7 and cxGrid 8, snapDelta gives 72 - 66 = 6, so the edge lands on
                        // 72.
                        snapMove(delta, (init.x+init.width)-Wrapper.BORDER_WIDTH, (init.y+init.height)-Wrapper.BORDER_WIDTH);
                        bbox.width = init.width + delta.width;
                        bbox.height = init.height + delta.height;
                        limitResizeSnap(bbox);
                    }

                    limitResize(bbox);
                }
                else if(dragMode == GdeEditor.NE_RESIZE_CURSOR)
                {
                    // Dragging the top edge moves y and shrinks the height by the same amount, so
                    // the delta's height sign is reversed.
                    bbox.width = init.width + delta.width;
                    bbox.height = init.height - delta.height;
                    bbox.y = init.y + delta.height;

                    if(editor.fSnap)
                    {
                        limitResize(bbox);
                        delta.width = bbox.width - init.width;
                        delta.height = init.height - bbox.height;
                        snapMove(delta, (init.x+init.width)-Wrapper.BORDER_WIDTH, init.y+Wrapper.BORDER_WIDTH);
                        bbox.width = init.width + delta.width;
                        bbox.height = init.height - delta.height;
                        bbox.y = init.y + delta.height;
                        limitResizeSnap(bbox);
                        bbox.y = (init.y+init.height)-bbox.height;
                    }

                    limitResize(bbox);
                    // y is recomputed from the fixed bottom edge, so clamping the height never
                    // moves the bottom of the box.
                    bbox.y = (init.y+init.height)-bbox.height;
                }
                else if(dragMode == GdeEditor.SW_RESIZE_CURSOR)
                {
                    // The mirror of NE on the horizontal axis: the right edge stays fixed and x is
                    // recomputed from it.
                    bbox.width = init.width - delta.width;
                    bbox.height = init.height + delta.height;
                    bbox.x = init.x + delta.width;

                    if(editor.fSnap)
                    {
                        limitResize(bbox);
                        delta.width = init.width - bbox.width;
                        delta.height = bbox.height - init.height;
                        snapMove(delta, init.x+Wrapper.BORDER_WIDTH, (init.y+init.height)-Wrapper.BORDER_WIDTH);
                        bbox.width = init.width - delta.width;
                        bbox.height = init.height + delta.height;
                        bbox.x = init.x + delta.width;
                        limitResizeSnap(bbox);
                        bbox.x = (init.x+init.width)-bbox.width;
                    }

                    limitResize(bbox);
                    bbox.x = (init.x+init.width)-bbox.width;
                }
                else if(dragMode == GdeEditor.NW_RESIZE_CURSOR)
                {
                    // Both the left and top edges move; the right and bottom edges stay anchored.
                    bbox.width = init.width - delta.width;
                    bbox.height = init.height - delta.height;
                    bbox.x = init.x + delta.width;
                    bbox.y = init.y + delta.height;

                    if(editor.fSnap)
                    {
                        limitResize(bbox);
                        delta.width = init.width - bbox.width;
                        delta.height = init.height - bbox.height;
                        snapMove(delta, init.x+Wrapper.BORDER_WIDTH, init.y+Wrapper.BORDER_WIDTH);
                        bbox.width = init.width - delta.width;
                        bbox.height = init.height - delta.height;
                        bbox.x = init.x + delta.width;
                        bbox.y = init.y + delta.height;
                        limitResizeSnap(bbox);
                        bbox.x = (init.x+init.width)-bbox.width;
                        bbox.y = (init.y+init.height)-bbox.height;
                    }

                    limitResize(bbox);
                    bbox.x = (init.x+init.width)-bbox.width;
                    bbox.y = (init.y+init.height)-bbox.height;
                }
                else if(dragMode == GdeEditor.E_RESIZE_CURSOR)
                {
                    // Single-axis modes snap only the moving edge with snapDelta and leave the
                    // other dimension alone.
                    bbox.width = init.width + delta.width;

                    if(editor.fSnap)
                    {
                        limitResize(bbox);
                        delta.width = bbox.width - init.width;
                        int right = (init.x+init.width)-Wrapper.BORDER_WIDTH;
                        delta.width = snapDelta(delta.width, right, editor.cxGrid);
                        bbox.width = init.width + delta.width;
                        limitResizeSnap(bbox);
                    }

                    limitResize(bbox);
                }
                else if(dragMode == GdeEditor.S_RESIZE_CURSOR)
                {
                    bbox.height = init.height + delta.height;

                    if(editor.fSnap)
                    {
                        limitResize(bbox);
                        delta.height = bbox.height - init.height;
                        int bottom = (init.y+init.height)-Wrapper.BORDER_WIDTH;
                        delta.height = snapDelta(delta.height, bottom, editor.cyGrid);
                        bbox.height = init.height + delta.height;
                        limitResizeSnap(bbox);
                    }

                    limitResize(bbox);
                }
                else if(dragMode == GdeEditor.W_RESIZE_CURSOR)
                {
                    // The left edge moves; x is rederived from the fixed right edge after every
                    // clamp.
                    bbox.width = init.width - delta.width;
                    bbox.x = init.x + delta.width;

                    if(editor.fSnap)
                    {
                        limitResize(bbox);
                        delta.width = init.width - bbox.width;
                        int left = init.x+Wrapper.BORDER_WIDTH;
                        delta.width = snapDelta(delta.width, left, editor.cxGrid);
                        bbox.width = init.width - delta.width;
                        bbox.x = init.x + delta.width;
                        limitResizeSnap(bbox);
                        bbox.x = (init.x+init.width)-bbox.width;
                    }

                    limitResize(bbox);
                    bbox.x = (init.x+init.width)-bbox.width;
                }
                else if(dragMode == GdeEditor.N_RESIZE_CURSOR)
                {
                    // The top edge moves; y is rederived from the fixed bottom edge.
                    bbox.height = init.height - delta.height;
                    bbox.y = init.y + delta.height;

                    if(editor.fSnap)
                    {
                        limitResize(bbox);
                        delta.height = init.height - bbox.height;
                        int top = init.y+Wrapper.BORDER_WIDTH;
                        delta.height = snapDelta(delta.height, top, editor.cyGrid);
                        bbox.height = init.height - delta.height;
                        bbox.y = init.y + delta.height;
                        limitResizeSnap(bbox);
                        bbox.y = (init.y+init.height)-bbox.height;
                    }

                    limitResize(bbox);
                    bbox.y = (init.y+init.height)-bbox.height;
                }
                else
                    return;

                // An unrecognised cursor returns before this point, so no outline is drawn for it.
                drawRubberBoxes();
            }
        }
    }

    /**
     * End the current beans drag
     */
    void endDrag()
    {
        if(dragMode != null)
        {
           // The outline is erased before any child moves, while the pixels under it are still the
           // ones it was drawn over.
           deleteRubberBoxes();

            if(dragMode == GdeEditor.MOVE_CURSOR)
            {
                // Only locations change on a move; sizes are kept.
                for(int i=0; i<dragChildren.length; i++)
                    dragChildren[i].setLocation(dragBoxes[i].getLocation());
            }
            else // resize cursors
            {
                // A resize applies the full rectangle, then refreshes applet.ps when it is set.
                dragChildren[0].setBounds(dragBoxes[0]);
                if(applet.ps != null)
                    applet.ps.refresh();
            }

            // Clearing the mode makes later drag and release events no-ops until the next
            // startDrag.
            dragMode = null;
        }
    }

    /**
     * Cancel the current beans drag
     */
    void cancelDrag()
    {
       // No child was changed during the drag, so erasing the outline and repainting is enough.
       deleteRubberBoxes();
        dragMode = null;
        repaint();
    }

    /// Layout reference bean relative to others

    synchronized void alignLeft()
    {
        // The anchor's left x is copied to every other selected child, which keeps its own y. All
        // alignment methods need a non-null reference.
        int x = reference.getLocation().x;
        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            if(com[i] != reference)
            {
                Point p = com[i].getLocation();
                com[i].setLocation(x, p.y);
            }
        }
    }

    synchronized void alignCenter()
    {
        Rectangle hbnds = reference.getBounds(); 
        // Centres on the anchor: an anchor at x 100 with width 80 centres at 140, so a 30-wide
        // child moves to x 125.
        int hcent = hbnds.x + (hbnds.width/2);
        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            if(com[i] != reference)
            {
                Rectangle bnds = com[i].getBounds();
                com[i].setLocation(hcent - (bnds.width/2), bnds.y);
            }
        }
    }

    synchronized void alignRight()
    {
        Rectangle hbnds = reference.getBounds(); 
        // Right edges are matched by placing each child at the anchor's right edge less its own
        // width.
        int hright = hbnds.x + hbnds.width;
        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            if(com[i] != reference)
            {
                Rectangle bnds = com[i].getBounds();
                com[i].setLocation(hright - bnds.width, bnds.y);
            }
        }
    }

    synchronized void alignTop()
    {
        // The anchor's top y is copied; each child's x is kept.
        int y = reference.getLocation().y;
        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            if(com[i] != reference)
            {
                Point p = com[i].getLocation();
                com[i].setLocation(p.x, y);
            }
        }
    }

    synchronized void alignMiddle()
    {
        Rectangle hbnds = reference.getBounds(); 
        // Vertical counterpart of alignCenter, using heights.
        int hcent = hbnds.y + (hbnds.height/2);
        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            if(com[i] != reference)
            {
                Rectangle bnds = com[i].getBounds();
                com[i].setLocation(bnds.x, hcent - (bnds.height/2));
            }
        }
    }

    synchronized void alignBottom()
    {
        Rectangle hbnds = reference.getBounds(); 
        // Bottom edges are matched through each child's own height.
        int hbottom = hbnds.y + hbnds.height;
        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            if(com[i] != reference)
            {
                Rectangle bnds = com[i].getBounds();
                com[i].setLocation(bnds.x, hbottom - bnds.height);
            }
        }
    }

    synchronized void spaceHorz()
    {
        // Needs at least two selected beans: with one, the gap count below is zero and the
        // division throws.
        Wrapper[] com = getSelected();

        Rectangle bnds = com[0].getBounds();
        int wsum = bnds.width;
        for(int i=1; i<com.length; i++)
        {
            Rectangle cur = com[i].getBounds();
            bnds.add(cur);
            wsum += cur.width;
        }

        // The free span is shared among the gaps: a union 300 wide holding widths 50, 60 and 70
        // gives (300 - 180) / 2 = 60. If the beans overlap enough that diff is zero or less,
        // nothing moves.
        int diff = (bnds.width - wsum) / (com.length - 1);
        if(diff > 0)
        {
            // Insertion sort by x; a bean whose x equals an earlier one is placed after it.
            Vector<Wrapper> s = new Vector<Wrapper>(com.length);
            int idx;

            s.addElement(com[0]);
            for(int i=1; i<com.length; i++)
            {
                int x = com[i].getLocation().x;
                for(idx=0; idx<s.size(); idx++)
                    if(x < s.elementAt(idx).getLocation().x)
                        break;

                s.insertElementAt(com[i], idx);
            }

            // The leftmost and rightmost beans stay put and only the middle ones move. In the
            // example, a first bean at 0 with width 50 puts the next at 110, and any remainder of
            // the division stays in the last gap.
            bnds = s.elementAt(0).getBounds();
            int x = bnds.x + bnds.width + diff;
            for(int i=1; i<s.size()-1; i++)
            {
                Wrapper cur = s.elementAt(i);
                Rectangle r = cur.getBounds();
                cur.setLocation(x, r.y);
                x += r.width + diff;
            }
        }
    }

    synchronized void spaceVert()
    {
        // Vertical twin of spaceHorz, with the same need for at least two selected beans.
        Wrapper[] com = getSelected();

        Rectangle bnds = com[0].getBounds();
        int hsum = bnds.height;
        for(int i=1; i<com.length; i++)
        {
            Rectangle cur = com[i].getBounds();
            bnds.add(cur);
            hsum += cur.height;
        }

        int diff = (bnds.height - hsum) / (com.length - 1);
        if(diff > 0)
        {
            Vector<Wrapper> s = new Vector<Wrapper>(com.length);
            int idx;

            s.addElement(com[0]);
            for(int i=1; i<com.length; i++)
            {
                int y = com[i].getLocation().y;
                for(idx=0; idx<s.size(); idx++)
                    if(y < s.elementAt(idx).getLocation().y)
                        break;

                s.insertElementAt(com[i], idx);
            }

            bnds = s.elementAt(0).getBounds();
            int y = bnds.y + bnds.height + diff;
            for(int i=1; i<s.size()-1; i++)
            {
                Wrapper cur = s.elementAt(i);
                Rectangle r = cur.getBounds();
                cur.setLocation(r.x, y);
                y += r.height + diff;
            }
        }
    }

    synchronized void matchWidth()
    {
        // Only sizes change; every other selected child keeps its location and takes the anchor's
        // width.
        int w = reference.getSize().width;
        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            if(com[i] != reference)
            {
                Dimension cd = com[i].getSize();
                com[i].setSize(w, cd.height);
            }
        }
    }

    synchronized void matchHeight()
    {
        // Height counterpart of matchWidth.
        int h = reference.getSize().height;
        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            if(com[i] != reference)
            {
                Dimension cd = com[i].getSize();
                com[i].setSize(cd.width, h);
            }
        }
    }

    /// Clipboard support

    /**
     * Cut selected components into the clipboard
     */
    synchronized void cutSelected()
    {
        // Copies that succeeded are removed from the box; beans whose serialization failed remain.
        copyToClipboard(true);

        // Clearing reference first makes setCurrentComponent treat the selection as changed, so
        // the property sheet hooks run.
        reference = null;
        setCurrentComponent(null, false);

        // Paste is enabled only if at least one bean reached the clipboard.
        applet.setPasteEnabled((editor.clipboard.size() > 0));
        repaint();
    }

    /**
     * Copy selected components into the clipboard
     */
    synchronized void copySelected()
    {
        copyToClipboard(false);
        applet.setPasteEnabled((editor.clipboard.size() > 0));
    }

    /**
     * Paste selected components into the box
     */
    synchronized void paste()
    {
        Vector clip = editor.clipboard;

        // Everything is deselected so that only the pasted beans end up selected.
        setCurrentComponent(null, true);

        // Copy the group together and find minimum bounds
        Rectangle cbbnds = null;
        // The union of all clip bounds is found so the group can be placed with its top-left at
        // (0,0), keeping relative offsets. Clips at (120,40) and (200,90) paste at (0,0) and
        // (80,50). An empty clipboard leaves this null and skips the creation loop.
        for(int i=0; i<clip.size(); i++)
        {
            ClipObject o = (ClipObject)clip.elementAt(i);
            if(cbbnds == null)
                cbbnds = new Rectangle(o.bounds);
            else
                cbbnds.add(o.bounds);
        }

        // The box is held at zero size while beans are added, and the saved size is restored
        // afterwards.
        Dimension cd = getSize();
        setSize(0, 0);
        // The loop runs backwards because addBean inserts at index 0, so the pasted beans end in
        // clipboard order, and lastNew ends as clip element 0.
        Wrapper lastNew = null;

        // Now create the objects
        for(int i=clip.size()-1; i>=0; i--)
        {
            ClipObject o = (ClipObject)clip.elementAt(i);

            try
            {
                // Each paste reads a fresh Wrapper from the stored bytes, so one clipboard can be
                // pasted many times into independent copies.
                ByteArrayInputStream bis = new ByteArrayInputStream(o.copy);
                ObjectInputStream ois = new ObjectInputStream(bis);
                Wrapper w = (Wrapper)ois.readObject();
                w.setLocation(o.bounds.x - cbbnds.x, o.bounds.y - cbbnds.y);
                addBean(w);
                w.connect(applet);
                w.getBean().repaint();
                w.setSelected(true);
                lastNew = w;
            }
            catch(Exception e)
            {
                // A failed item is reported and skipped; the rest still paste.
                e.printStackTrace();
                if(statusOut != null)
                    statusOut.printErr(e.toString());
            }
        }

        setSize(cd);
        // fAll is false, so every pasted bean stays selected, with the last one created as the
        // anchor; if all failed the reference is null.
        setCurrentComponent(lastNew, false);
        repaint();
    }

    /**
     * The original is never handed to the clipboard; each selected bean is
     * serialized so that a copy can be read back in on paste. A cut bean that
     * cannot be copied stays in the box.
     */
    private void copyToClipboard(boolean fCut)
    {
        // The clipboard is emptied even when nothing is selected, so copying an empty selection
        // clears it.
        editor.clipboard.removeAllElements();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        Wrapper[] com = getSelected();
        for(int i=0; i<com.length; i++)
        {
            // One buffer is reused: reset discards the previous bean's bytes, and a new
            // ObjectOutputStream per bean writes its own header so each byte array can be read on
            // its own.
            bos.reset();
            // The wrapper is disconnected while it is written and reconnected in finally unless it
            // was cut.
            com[i].disconnect();
            boolean fCopied = false;
            try
            {
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(com[i]);
                oos.close();

                // The bounds are copied so later moves of the original do not alter the clip
                // entry.
                Rectangle r = new Rectangle(com[i].getBounds());
                ClipObject o = new ClipObject(r, bos.toByteArray());
                editor.clipboard.addElement(o);
                fCopied = true;
            }
            catch(IOException e)
            {
                e.printStackTrace();
                if(statusOut != null)
                    statusOut.printErr(e.toString());
            }
            finally
            {
                // A bean is removed only when cutting and its copy succeeded; otherwise it is
                // reconnected.
                if(fCut && fCopied) remove(com[i]);
                else com[i].connect(applet);
            }
        }
    }

    /**
     * Add a Bean to this BeanBox
     */
    private void addBean(Wrapper bean)
    {
        // Input is enabled just for the add call and disabled afterwards, so every added bean ends
        // with input off. Index 0 puts the new bean first in component order, which AWT paints on
        // top.
        bean.setUserInputEnabled(true);
        add(bean, 0);
        bean.setUserInputEnabled(false);
    }

    /**
     * Snap a move delta to the grid
     */
    private final void snapMove(Dimension d, int x, int y)
    {
        // Each axis is snapped separately against its own grid step.
        d.width = snapDelta(d.width, x, editor.cxGrid);
        d.height = snapDelta(d.height, y, editor.cyGrid);
    }

    private final int snapDelta(int delta, int z, int n)
    {
        // Rounds z + delta to the nearest multiple of n and returns the change from z. For z = 66,
        // delta = 7, n = 8: (77/8)*8 - 66 = 6. Integer division truncates toward zero, so negative
        // positions round toward zero.
        return(((z + delta + (n/2)) / n)*n) - z;
    }

    /**
     * Make sure beans can't be dragged out side the bbBounds
     */
    private final void limitMove(Dimension delta)
    {
        // The left or top edge is checked before the far edge, so a union wider than bbBounds is
        // pinned to the left. For bbBounds x 0 width 400, dragBounds x 350 width 80 and delta 10:
        // 440 > 400, so delta becomes 400 - 80 - 350 = -30.
        if(dragBounds.x + delta.width < bbBounds.x)
            delta.width = bbBounds.x - dragBounds.x;
        else if(dragBounds.x + dragBounds.width + delta.width > bbBounds.x + bbBounds.width)
            delta.width = (bbBounds.x + bbBounds.width) - dragBounds.width - dragBounds.x;

        if(dragBounds.y + delta.height < bbBounds.y)
            delta.height = bbBounds.y - dragBounds.y;
        else if(dragBounds.y + dragBounds.height + delta.height > bbBounds.y + bbBounds.height)
            delta.height = (bbBounds.y + bbBounds.height) - dragBounds.height - dragBounds.y;
    }

    private final void limitMoveSnap(Dimension delta)
    {
        // After snapping, an overshoot is corrected by exactly one grid cell, which keeps the
        // position on the grid; this covers overshoots smaller than one step.
        if(dragBounds.x + delta.width < bbBounds.x)
            delta.width += editor.cxGrid;
        else if(dragBounds.x + dragBounds.width + delta.width > bbBounds.x + bbBounds.width)
            delta.width -= editor.cxGrid;

        if(dragBounds.y + delta.height < bbBounds.y)
            delta.height += editor.cyGrid;
        else if(dragBounds.y + dragBounds.height + delta.height > bbBounds.y + bbBounds.height)
            delta.height -= editor.cyGrid;
    }

    /**
     * Make sure bean can't be resized out side the bbBounds
     */
    private final void limitResize(Rectangle bbox)
    {
        // Any part outside bbBounds is trimmed from the width or height.
        if(bbox.x < bbBounds.x)
            bbox.width -= bbBounds.x - bbox.x;
        else if(bbox.x + bbox.width > bbBounds.x + bbBounds.width)
            bbox.width = bbBounds.x + bbBounds.width - bbox.x;

        if(bbox.y < bbBounds.y)
            bbox.height -= bbBounds.y - bbox.y;
        else if(bbox.y + bbox.height > bbBounds.y + bbBounds.height)
            bbox.height = bbBounds.y + bbBounds.height - bbox.y;

        // The size limits are applied after the container trim, so the minimum wins over the box
        // edge, and the maximum, checked last, wins over the minimum.
        if(bbox.width < minDragSize.width)
            bbox.width = minDragSize.width;

        if(bbox.width > maxDragSize.width)
            bbox.width = maxDragSize.width;

        if(bbox.height < minDragSize.height)
            bbox.height = minDragSize.height;

        if(bbox.height > maxDragSize.height)
            bbox.height = maxDragSize.height;
    }

    private final void limitResizeSnap(Rectangle bbox)
    {
        // The snapped version shrinks by a whole cell on either side's overflow and grows or
        // shrinks by one cell for the size limits, keeping sizes on the grid.
        if(bbox.x < bbBounds.x)
            bbox.width -= editor.cxGrid;
        else if(bbox.x + bbox.width > bbBounds.x + bbBounds.width)
            bbox.width -= editor.cxGrid;

        if(bbox.y < bbBounds.y)
            bbox.height -= editor.cyGrid;
        else if(bbox.y + bbox.height > bbBounds.y + bbBounds.height)
            bbox.height -= editor.cyGrid;

        if(bbox.width < minDragSize.width)
            bbox.width += editor.cxGrid;

        if(bbox.width > maxDragSize.width)
            bbox.width -= editor.cxGrid;

        if(bbox.height < minDragSize.height)
            bbox.height += editor.cyGrid;

        if(bbox.height > maxDragSize.height)
            bbox.height -= editor.cyGrid;
    }

    /**
     * Private routines for XOR'ing rubber boxes
     */
    private final void drawRubberBoxes()
    {
       deleteRubberBoxes();

        // shrink the boxes to avoid showing square box when beans have decorative borders
        rubberBoxes = new Rectangle[dragBoxes.length];
        // Fresh copies are made, so shrinking them never alters dragBoxes.
        for(int i=0; i<dragBoxes.length; i++) 
        {
            rubberBoxes[i] = new Rectangle(dragBoxes[i]);
            rubberBoxes[i].grow(-Wrapper.BORDER_WIDTH, -Wrapper.BORDER_WIDTH);
        }

        // XOR drawing is its own inverse: drawing the same rectangles again restores the pixels,
        // which is how deleteRubberBoxes erases.
        drawXORBoxes(this, rubberBoxes);
    }

    private final void deleteRubberBoxes()
    {
        if(rubberBoxes != null)
        {
           // The outline is erased by redrawing exactly what was drawn.
           drawXORBoxes(this, rubberBoxes);
           rubberBoxes = null;
        }
    }

    // Convert a mouse point to BeanBox coordinate
    private final Point translatePoint(MouseEvent evt)
    {
        // The point is walked up the parent chain, adding each location until this box is reached:
        // a click at (5,5) in a wrapper at (100,40) becomes (105,45). The event source must be
        // this box or one of its descendants.
        Point p = evt.getPoint();
        Component c = (Component)evt.getSource();

        while(c != this)
        {
            Point loc = c.getLocation();
            p.x += loc.x;
            p.y += loc.y;
            c = c.getParent();
        }

        return(p);
    }

    /**
     * Get selection routines
     */
    private final Wrapper[] getSelected()
    {
        // An array sized for all children is filled and then trimmed to the count; the order
        // follows component order.
        Component[] com = getComponents();
        Wrapper[] selected = new Wrapper[com.length];
        int idx = 0;

        for(int i=0; i<com.length; i++)
        {
            Wrapper c = (Wrapper)com[i];
            if(c.isSelected())
                selected[idx++] = c;
        }

        Wrapper[] r = new Wrapper[idx];
        System.arraycopy(selected, 0, r, 0, idx);

        return(r);
    }

    private final int getSelectedCount()
    {
        // Same test as getSelected, counting without building an array.
        Component[] com = getComponents();
        int idx = 0;

        for(int i=0; i<com.length; i++)
        {
            Wrapper c = (Wrapper)com[i];

            if(c.isSelected())
                idx++;
        }

        return(idx);
    }

    /**
     * Start selecting components
     */
    private void startSelect(MouseEvent evt)
    {
        // Uses the event's own coordinates, which match the box because only presses on the box
        // itself start a selection. The box starts with zero size.
        selectStart = evt.getPoint();
        selectBox = new Rectangle(selectStart);
        drawRubberBox();
    }

    /**
     * Drag or update the selection bounds
     */
    private void dragSelect(MouseEvent evt)
    {
        if(selectBox != null)
        {
            // Normalises to a non-negative width and height whichever way the mouse moves: a start
            // at (100,100) and a mouse at (60,130) give x 60, y 100, 40x30.
            int delta_x = evt.getX() - selectStart.x;
            int delta_y = evt.getY() - selectStart.y;

            selectBox.x = (delta_x > 0) ? selectStart.x : evt.getX();
            selectBox.y = (delta_y > 0) ? selectStart.y : evt.getY();
            selectBox.width = (delta_x > 0) ? delta_x : -delta_x;
            selectBox.height = (delta_y > 0) ? delta_y : -delta_y;
            drawRubberBox();
        }
    }

    /**
     * Finish making selection
     */

    private void endSelect()
    {
       // The outline is erased before selection states change and trigger repaints.
       deleteRubberBox();

        if(selectBox != null)
        {
            Wrapper last = null;
            // Clearing reference first makes setCurrentComponent see a change and run the property
            // sheet hooks.
            reference = null;

            Component[] com = getComponents();
            for(int i=0; i<com.length; i++)
            {
                Wrapper c = (Wrapper)com[i];
                // Every child is set selected or not by overlap alone. Rectangle.intersects is
                // false for an empty rectangle, so a plain click on empty space deselects
                // everything.
                c.setSelected(c.getBounds().intersects(selectBox));
                if(last == null && c.isSelected())
                    last = c;
            }

            // Clearing selectBox leaves selection mode before the new reference is applied.
            selectBox = null;
            setCurrentComponent(last, false);
        }
    }

    /**
     * Cancel out of selection mode
     */
    private void cancelSelect()
    {
        // Leaves selection states unchanged and only erases the outline.
        selectBox = null;
       deleteRubberBox();
    }

    /**
     * Private routines for XOR'ing rubber selection
     */
    private final void drawRubberBox()
    {
       // The old outline is erased first so only the current rectangle is shown.
       deleteRubberBox();
        rubberBox = new Rectangle(selectBox);
       drawXORBox(this, rubberBox);
    }

    private final void deleteRubberBox()
    {
        if(rubberBox != null)
        {
           drawXORBox(this, rubberBox);
            rubberBox = null;
        }
    }

    private final void drawXORBox(Container c, Rectangle r)
    {
        // Wraps the single rectangle so it goes through the same recursive path as drag outlines.
        Rectangle[] array = new Rectangle[1];
        array[0] = r;

        drawXORBoxes(c, array);
    }

    private final void drawXORBoxes(Container c, Rectangle[] boxes)
    {
        // Hits are tested against this container's own size; children are only visited if at least
        // one box touched it.
        Rectangle clip = new Rectangle(c.getSize());
        boolean fDrawn = false;

        Graphics g = c.getGraphics();
        for(int i=0; i<boxes.length; i++)
            if(drawXORBox(g, clip, boxes[i]))
                fDrawn = true;
        g.dispose();

        if(fDrawn)
        {
            // Recursive: native children do their own clipping, so the boxes
            // must also be drawn into each child in its own coordinates
            Component[] com = c.getComponents();
            for(int i=0; i<com.length; i++)
            {
                Point delta = com[i].getLocation();

                // Nested containers recurse with the boxes translated into their coordinates.
                if(com[i] instanceof Container)
                {
                    Rectangle[] cboxes = new Rectangle[boxes.length];
                    for(int j=0; j<boxes.length; j++)
                    {
                        cboxes[j] = new Rectangle(boxes[j]);
                        cboxes[j].translate(-delta.x, -delta.y);
                    }

                    drawXORBoxes((Container)com[i], cboxes);
                }
                else
                {
                    // no need to draw into lightweights
                    if(!com[i].isLightweight())
                    {
                        // Heavyweight leaf components get the boxes drawn directly in their own
                        // coordinates.
                        Rectangle cbounds = new Rectangle(com[i].getSize());
                        g = com[i].getGraphics();
                        for(int j=0; j<boxes.length; j++)
                        {
                            Rectangle cbox = new Rectangle(boxes[j]);
                            cbox.translate(-delta.x, -delta.y);
                            drawXORBox(g, cbounds, cbox);
                        }
                        g.dispose();
                    }
                }
            }
        }

    }

    /**
     * Returns whether anything was drawn, which decides if drawXORBoxes visits the children.
     */
    private final boolean drawXORBox(Graphics g, Rectangle bounds, Rectangle r)
    {
        if(r.intersects(bounds))
        {
            g.setColor(Color.black);
            g.setXORMode(Color.white);
            // drawRect covers width+1 by height+1 pixels, so subtracting 1 makes the outline cover
            // exactly r.
            g.drawRect(r.x, r.y, r.width-1, r.height-1);
            return(true);
        }

        return(false);
    }

    /**
     * Event handling
     */
    public void mouseMoved(MouseEvent evt)
    {
        if(applet != null)
        {
            // A plain move that arrives while a drag or selection is still marked active cancels
            // it and erases its outline.
            if(dragMode != null)
                cancelDrag();
            if(selectBox != null)
                cancelSelect();

            // A non-negative idBeanInsert means a bean is waiting to be inserted, shown with the
            // insert cursor.
            if(applet.idBeanInsert < 0)
               setCursor(GdeEditor.SELECT_CURSOR);
            else
               setCursor(GdeEditor.INSERT_CURSOR);
        }
    }

    public void mousePressed(MouseEvent evt)
    {
        if(applet != null)
        {
            // Selection starts only in edit mode with no insertion pending; drags of beans start
            // through startDrag.
            if(applet.idBeanInsert < 0 && applet.fEditMode)
                startSelect(evt);
        }
    }

    public void mouseDragged(MouseEvent evt)
    {
        if(applet != null)
        {
            if(applet.idBeanInsert < 0)
            {
                // A live selectBox routes drags to selection; otherwise doDrag runs, which does
                // nothing without a drag mode.
                if(selectBox != null)
                    dragSelect(evt);
                else
                    doDrag(evt);
            }
        }

    }

    public void mouseReleased(MouseEvent evt)
    {
        if(applet != null)
        {
            // Release finishes whichever gesture is active; endDrag is a no-op without a drag
            // mode.
            if(applet.idBeanInsert < 0)
            {
                if(selectBox != null)
                   endSelect();
                else
                endDrag();
            }
        }
    }

    public void mouseClicked(MouseEvent evt)
    {
        // Outside edit mode, a double click toggles the top panel's visibility.
        if (!applet.fEditMode && applet.topPanel != null)
        {	
        	// The top panel is toggled by a double click
        	iNbclik = evt.getClickCount();
        	
        	if (iNbclik >= 2) // the double-click happened
        	{
        		applet.topPanel.setVisible(!applet.topPanel.isVisible());
        		// resize back and forth to force the page to repaint with the top panel shown or hidden
            	int iW = applet.getSize().width;
            	int iH = applet.getSize().height;
            	applet.resize(iW + 1, iH + 1);
            	applet.resize(iW, iH);
            
            	// The counter is cleared after toggling; it is not read anywhere else.
            	iNbclik = 0;
        	}
        }
        
        if(applet != null)
         {
             if(applet.fEditMode)
             {
            // In edit mode a single click inserts a pending bean at the click point; a double
            // click, which arrives with count 1 first, then shows the property sheet.
            if (evt.getClickCount()==1)
            {
                 if(applet.idBeanInsert >= 0)
                insertBean(evt.getX(), evt.getY());
            }
            else if(evt.getClickCount()==2)
             {
                applet.showPropertySheet();
             }
            }
        }
    }

    /**
     * Enter and exit events are ignored.
     */
    public void mouseEntered(MouseEvent evt) {}
    public void mouseExited(MouseEvent evt) {}
}
