/*
 * Hosts one bean component inside a panel that draws selection and error borders around it and
 * turns mouse input into selection, move and resize requests for the applet's editor. The
 * constructor creates the bean and routes every descendant's mouse events to this panel. connect
 * then links the applet and the communication object, and registers the bean for server changes if
 * it is a GraphicalObject. Bean status reports set an error flag that paint shows as a magenta
 * border, selection shows as a blue or black border, and drags are forwarded to the editor panel's
 * bb object.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.io.IOException;
import java.io.Serializable;

////////////////////////////////////////////////////////////////////////////////////////////////////////
//
// Wrapper is a container for Beans that allows them to be dragged
// around within the editor panel.
//
////////////////////////////////////////////////////////////////////////////////////////////////////////

public class Wrapper extends Panel implements MouseListener, MouseMotionListener, BeanErrorHandler, Serializable
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Constants...

    static final    long    serialVersionUID = -3043007821280925382L;

    //  The border width of -1 disables resizing at the top and makes the drag zone
    //  for a widget encompass the top few pixels of the object.

    public  static                  int BORDER_WIDTH    = -1;
    /**
     * Computed once at class initialization, so it is -2; assigning BORDER_WIDTH later does not
     * change it.
     */
    public  static                  int BORDER_WIDTH_X2 = BORDER_WIDTH * 2;

    /**
     * Side in pixels of the square border images, which are drawn from the wrapper's origin.
     */
    static  final   int MAX_WRAPPER_SIZE= 800;
    /**
     * Depth in pixels of the edge zone in which the cursor signals a resize instead of a move.
     */
    static  final   int RESIZE_ZONE=3;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Instance Data...

    private transient GdeApplet applet;
    /**
     * applet, comm, selected and fErrorState are all transient. A deserialized wrapper therefore
     * starts unconnected, unselected and error-free until connect is called again.
     */
    private transient CommBean comm;


    /**
     * Shared by all wrappers and created lazily, so each colour's image is drawn once, by
     * whichever wrapper first needs it.
     */
    static private transient Image blueBorder;						//  Blue border around controls
    static private transient Image blackBorder;						//  Black border around controls
    static private transient Image magentaBorder;						//  Magenta border around controls

    private transient boolean	selected;
    private transient boolean	fErrorState;

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    Wrapper(ObjectDescriptor od, int id) throws ClassNotFoundException, IOException
    {
        // The bean's class is looked up by name through the wrapper's own class loader. The
        // wrapper takes the descriptor's label as its name, and the bean gets the label plus id,
        // so label Meter and id 3 give Meter 3. A null layout leaves the bean's position wholly to
        // setBounds. Listeners are added after the bean so that its descendants are covered.
        Component c = (Component)Beans.instantiate(getClass().getClassLoader(), od.name);
        setName(od.label);
        c.setName(od.label + " " + id);
        setLayout(null);
        add(c);
        addMouseListeners(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	The various methods for connecting/disconnecting the bean.

    void connect(GdeApplet applet)
    {
        // Storing the applet turns on the mouse handlers and edit-mode painting, which check for a
        // null applet. The applet also starts receiving this wrapper's component events before
        // comm is connected.
        this.applet = applet;
        addComponentListener(applet);
        connect(applet.comm);
    }

    void connect(CommBean comm)
    {
        this.comm     = comm;
        connectBean();
    }

    void disconnect()
    {
        // The bean is unregistered from comm first. Both comm and applet stay set, so
        // connect(comm) can register the bean again later.
        disconnectBean();
        if (applet != null)
            removeComponentListener(applet);
    }

    void setUserInputEnabled(boolean doit)
    {
        // Beans that are not a GraphicalObject are left unchanged.
        GraphicalObject gobj = getGraphicalObject();

        if(gobj != null)
        {
            if(doit)    gobj.enableUserInput(); 
            else        gobj.disableUserInput();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    Component getBean()
    {
        // The constructor adds the bean as the only child, so index 0 is the bean.
        Component components[] = getComponents();
        return components[0];
    }

    GraphicalObject getGraphicalObject()
    {
        try
        {
            // A bean that is not a GraphicalObject yields null instead of an exception, and
            // callers use that to skip bean-specific work.
            return (GraphicalObject) getBean();
        }
        catch (ClassCastException e)
        {
        }
        return null;
    }

    boolean isSelected()
    {
        return selected;
    }

    void setSelected(boolean set)
    {
        selected = set;
        repaint();
    }

    void setErrorStatus(boolean status)
    {
        fErrorState = status;
        // An error also sets the shared GdeTopPanel.bWidgeterror flag. Clearing the error here
        // never resets that flag.
        if(fErrorState == true)     GdeTopPanel.bWidgeterror = true;
        repaint();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Sizes the bean inside the border, then fits the Wrapper around the bean's resulting size.

    public void setBounds(int x, int y, int w, int h)
    {
        // The bean is placed at (BORDER_WIDTH, BORDER_WIDTH), and the wrapper then takes the
        // bean's actual size plus BORDER_WIDTH_X2, so a bean that ignores the requested size still
        // gets a wrapper that fits it. With BORDER_WIDTH at -1, setBounds(10, 20, 100, 50) puts
        // the bean at (-1, -1) sized 102 by 52 and the wrapper at (10, 20) sized 100 by 50, so the
        // bean overhangs each edge by one pixel.
        Component comp = getBean();

        comp.setBounds(BORDER_WIDTH, BORDER_WIDTH, w - BORDER_WIDTH_X2, h - BORDER_WIDTH_X2);
        
        Dimension d = comp.getSize ();
        super.setBounds(x, y, d.width + BORDER_WIDTH_X2, d.height + BORDER_WIDTH_X2);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	The update and paint methods handles the drawing of the border images to surround
    //	the bean, as well as the simple fillRect() to just erase the background of the
    //	bean itself, so we don't get all flickery-flackery.

    public void update(Graphics g)
    {
        // Calling paint directly skips the background clear that the default update does first.
        paint(g);
    }

    public void paint(Graphics g)
    {
    	// This background colour is what the fillRect calls below use to erase the bean's area
    	// over a border image.
    	g.setColor(getBackground());
    	
    	// In edit mode the error flag is cleared on every paint, so the magenta border appears
    	// only outside edit mode.
    	if(fErrorState && applet != null && applet.fEditMode == true)
    	{
    		//  The EditMode needs to clear the GUI error state as well in preparation for re-starting it.
    		
    		fErrorState = false;
    	}
    	
    	// Extended widgets never get the error border. Each border image starts at the wrapper's
    	// origin and is clipped to its size; filling the bean's bounds afterwards leaves the
    	// pattern visible only where the wrapper reaches beyond the bean.
    	if(fErrorState == true && isExtendedWidget() == false)
            {
            	if(magentaBorder == null) // create the magenta border
            	{
            		magentaBorder = createBorder(this, Color.magenta);
            	}
            	g.drawImage(magentaBorder, 0, 0, null);
            	Rectangle bound = getBean().getBounds();
            	g.fillRect(bound.x, bound.y, bound.width, bound.height); //fill in the background color of the bean
        	}
    	else if(selected)
        {
            // The wrapper that is the editor's bb.reference gets the blue border, and every other
            // selected wrapper gets the black one.
            if(applet.editorPanel.bb.reference == this)
            {
                if(blueBorder == null)
                {
                    blueBorder = createBorder(this, Color.blue);
                }
                g.drawImage(blueBorder, 0, 0, null);
            }
            else
            {
                if(blackBorder == null)
                {
                    blackBorder = createBorder(this, Color.black);
                }
                g.drawImage(blackBorder, 0, 0, null);
            }
            Rectangle bound = getBean().getBounds();
            g.fillRect(bound.x, bound.y, bound.width, bound.height); //fill in the background color of the bean
        }
        else
        {
        	// Unselected, error-free wrappers are simply cleared. An extended widget is also
        	// stretched to fill the whole wrapper from (0, 0), without the border offset that
        	// setBounds applies.
        	Dimension size = getSize();
        	g.clearRect(0, 0, size.width, size.height);
        	
        	if(isExtendedWidget() == true)
        	{
        		getBean().setBounds(0,0, size.width, size.height);
        	}
        }
        
        // Children, including the bean, are painted last, so they appear over the border and the
        // cleared area.
        super.paint(g);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean isExtendedWidget()
    {
    	// The match is on ".Ext" anywhere in the fully qualified class name, so both a.b.ExtGauge
    	// and a.Extras.Gauge count as extended, while a.b.Gauge does not.
    	String name = getBean().getClass().getName();
	
    	//  Extended widgets are recognized by ".Ext" in their class name.
    	
    	if(name.indexOf(".Ext") > -1)		return true;
    	return false;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void reportStatus(String source, String status)
    {
        GraphicalObject gobj = getGraphicalObject();

        if(gobj != null)
        {
            // The error flag follows the bean's own error status, so a good report clears an
            // earlier error. A message is printed only when status is non-null.
            boolean	newErrorStatus = gobj.isErrorStatus();

            setErrorStatus(newErrorStatus);
        }
        if(status != null)
        {
            printBeanError(GdeStrings.getFormattedString("BEAN_STATUS", new Object[] {source, status}));
        }

        //  This may not be necessary, in a failure condition the background should have
        //  been cleared appropriately.  This will only take effect if a status report comes
        //  in indicating a good read/write.

        getBean().repaint();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void reportReadError(String source, String status)
    {
        // A null status appears as ??? in the formatted message.
        if (status == null) 
                status = "???";
        printBeanError(GdeStrings.getFormattedString("BEAN_READ_ERROR", new Object[] {source, status}));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void reportWriteError(String source, String status)
    {
        if (status == null)
                status = "???";
        printBeanError(GdeStrings.getFormattedString("BEAN_WRITE_ERROR", new Object[] {source, status}));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Mouse events responses
    //	The Wrapper is responsible for responding to the mouse, providing feedback using cursors
    //	and other visual components, and telling the BeanBox when user interaction is 
    //	taking place.

    public void mouseMoved(MouseEvent e)
    {
        // Cursor feedback runs only in edit mode, with an applet connected and no bean insertion
        // pending, that is, with idBeanInsert below zero.
        if(applet != null && applet.idBeanInsert < 0 && applet.fEditMode == true)
        {
            // Coordinates are relative to the event source, which may be the bean, while the zones
            // are measured against the wrapper's size.
            Component source = (Component)e.getSource();

            Dimension totBounds = getSize();

            // Zones are RESIZE_ZONE pixels deep along each edge, and corners are tested first. For a
            // 100 by 50 wrapper, (1, 48) gives the south-west cursor, (98, 25) gives east and (50,
            // 1) gives north.
            if(e.getX() < RESIZE_ZONE)
            {
                if(e.getY() < RESIZE_ZONE)
                {
                    source.setCursor (GdeEditor.NW_RESIZE_CURSOR);
                }
                else if(e.getY() >= totBounds.height - RESIZE_ZONE)
                {
                    source.setCursor (GdeEditor.SW_RESIZE_CURSOR);
                }
                else
                {
                    source.setCursor (GdeEditor.W_RESIZE_CURSOR);
                }
            }
            else if(e.getX() >= totBounds.width - RESIZE_ZONE)
            {
                if(e.getY() < RESIZE_ZONE)
                {
                    source.setCursor (GdeEditor.NE_RESIZE_CURSOR);
                }
                else if(e.getY() >= totBounds.height - RESIZE_ZONE)
                {
                    source.setCursor (GdeEditor.SE_RESIZE_CURSOR);
                }
                else
                {
                    source.setCursor (GdeEditor.E_RESIZE_CURSOR);
                }
            }
            else if(e.getY() < RESIZE_ZONE)
            {
                source.setCursor (GdeEditor.N_RESIZE_CURSOR);
            }
            else if(e.getY() >= totBounds.height -  RESIZE_ZONE)
            {
                source.setCursor (GdeEditor.S_RESIZE_CURSOR);
            }
            // The move test uses strict bounds, so a point exactly RESIZE_ZONE in, such as (3, 25),
            // matches neither an edge nor the interior, and the cursor stays as it was.
            if(e.getX() > RESIZE_ZONE && e.getX() < totBounds.width -  RESIZE_ZONE && e.getY() > RESIZE_ZONE && e.getY() < totBounds.height - RESIZE_ZONE)
            {
                source.setCursor (GdeEditor.MOVE_CURSOR);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void mouseClicked(MouseEvent e)
    {
        // A double click opens the bean's customizer when BeanLoader finds a customizer class for
        // it, and the property sheet otherwise.
        if(applet != null && applet.idBeanInsert < 0 && applet.fEditMode == true && e.getClickCount() == 2)
        {
            Class cc = BeanLoader.getCustomizerClass(getBean().getClass());

            if(cc != null)      applet.showCustomizer();
            else                applet.showPropertySheet();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void mousePressed(MouseEvent e)
    {
        if (applet != null && applet.idBeanInsert < 0 && applet.fEditMode == true)
        {
            // Only the first press of a click changes the selection. Ctrl toggles this wrapper
            // through set or unset with false; without Ctrl, the second argument is true for a
            // plain press and false when Shift is held.
            if(e.getClickCount() == 1)
            {
                if(e.isControlDown())
                {
                    if(selected)
                        applet.editorPanel.bb.unsetCurrentComponent (this);
                    else
                        applet.editorPanel.bb.setCurrentComponent (this, false);
                }
                else
                {
                    applet.editorPanel.bb.setCurrentComponent (this, ! e.isShiftDown());
                }
	        // Sets the hover cursor for the press point, as if the mouse had just moved there.
	        mouseMoved(e);
            }
            // A drag starts only if the wrapper is selected after the selection change above.
            if(selected)
            {
                Component source = (Component) e.getSource();
                // On a press over a child, the move cursor is set first and setResizeCursor then
                // overrides it inside an edge zone, so edges resize and the rest moves. A press on
                // the wrapper outside the bean's bounds gets only the resize cursor for that
                // point.
                if(source != this)
                {
                    source.setCursor (GdeEditor.MOVE_CURSOR);
                    setCursor (GdeEditor.MOVE_CURSOR);
                    setResizeCursor(e.getX(), e.getY());
                }
                else if(getBean().getBounds().contains(e.getPoint()))
                {
                    setCursor (GdeEditor.MOVE_CURSOR);
                    setResizeCursor(e.getX(), e.getY());
                }
                else
                {
                    setResizeCursor(e.getX(), e.getY());
                }

                // startDrag receives the wrapper's current cursor, which the steps above have just
                // set from the press position.
                applet.editorPanel.bb.startDrag (this, getCursor (), e);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Pass the drag over to the BeanBox.

    public void mouseDragged(MouseEvent e)
    {
        // Unlike press and move, drag and release do not check edit mode. They are forwarded
        // whenever an applet is connected and no insert is pending.
        if (applet != null && applet.idBeanInsert < 0)		
                applet.editorPanel.bb.doDrag(e);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // stop the drag
    public void mouseReleased(MouseEvent e)
    {
        if (applet != null && applet.idBeanInsert < 0)		
                applet.editorPanel.bb.endDrag();
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private void printBeanError(String status)
    {
        // Messages go to the applet's status output when there is one, and to ErrorHandler.report
        // otherwise.
        if(applet != null && applet.statusOut != null)
        {
            applet.statusOut.printErr(status);
        }
        else
        {
            ErrorHandler.report(status);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Some housekeeping methods...

    private void connectBean()
    {
        // Only GraphicalObject beans are registered for server changes, and only once comm is set;
        // disconnectBean mirrors this exactly.
        final GraphicalObject gobj = getGraphicalObject();

        if (gobj != null && comm != null)
        {
            comm.addServerChangeListener(gobj);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private void disconnectBean()
    {
        final GraphicalObject gobj = getGraphicalObject();

        if (gobj != null && comm != null)
        {
            comm.removeServerChangeListener(gobj);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Set the cursor appropriate for this area, this might need to be changed if cursors
    //	change... there may be a more elegant way to handle it, hard-coding it here seems
    //	too brute-forcey, but not overly painful.

    private void setResizeCursor(int x, int y)		   
    {
        // Uses the same edge zones as mouseMoved but sets the wrapper's own cursor, and leaves the
        // cursor unchanged anywhere outside those zones.
        Dimension totBounds = getSize ();

        if(x < RESIZE_ZONE)
        {
            if(y < RESIZE_ZONE)
            {
                setCursor (GdeEditor.NW_RESIZE_CURSOR);
            }
            else if(y >= totBounds.height - RESIZE_ZONE)
            {
                setCursor (GdeEditor.SW_RESIZE_CURSOR);
            }
            else
            {
                setCursor (GdeEditor.W_RESIZE_CURSOR);
            }
        }
        else if(x >= totBounds.width - RESIZE_ZONE)
        {
            if(y < RESIZE_ZONE)       setCursor (GdeEditor.NE_RESIZE_CURSOR);
            else if(y >= totBounds.height - RESIZE_ZONE)
            {
                setCursor (GdeEditor.SE_RESIZE_CURSOR);
            }
            else
            {
                setCursor (GdeEditor.E_RESIZE_CURSOR);
            }
        }
        else
        if(y < RESIZE_ZONE)       setCursor (GdeEditor.N_RESIZE_CURSOR);
        else if(y >= totBounds.height - RESIZE_ZONE)
        {
            setCursor (GdeEditor.S_RESIZE_CURSOR);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	This method creates a border around the image in the specified color.

    private final static synchronized Image createBorder(Component comp, Color color)
    {
        // Static and synchronized because the images are shared. The result is always an 800 by
        // 800 image, whatever the wrapper's size.
        Image image = comp.createImage(MAX_WRAPPER_SIZE, MAX_WRAPPER_SIZE);

        Graphics g = image.getGraphics();

        g.setColor(Color.white);
        // The image gets a white background, then lines of the given colour from (0, i) to (i, 0)
        // for every even i below 1600. This gives diagonal stripes two pixels apart across the
        // whole square.
        g.fillRect(0, 0, MAX_WRAPPER_SIZE, MAX_WRAPPER_SIZE);

        g.setColor(color);

        //  This is really just a super clumsy way to produce
        //  a marching ants pattern.  Increase the 1600 value
        //  to draw ants further out.

        for(int i = 0; i < MAX_WRAPPER_SIZE * 2; i += 2)
        {
            g.drawLine(0, i, i, 0);
        }

        // Releases the drawing context; the image keeps what was drawn.
        g.dispose();

        return(image);
    }

    private final void addMouseListeners(Container co)
    {
        // Listening on every container and leaf below the wrapper means presses and drags on any
        // part of the bean reach the wrapper's handlers. Components added after this call are not
        // covered.
        co.addMouseListener(this);
        co.addMouseMotionListener(this);
        Component[] comp = co.getComponents ();
        for(int i = 0; i < comp.length; i++)
        {
            if(comp[i] instanceof Container)
            {
                addMouseListeners((Container) comp[i]);
            }
            else
            {
                comp[i].addMouseListener(this);
                comp[i].addMouseMotionListener(this);
            }
        }
    }
}
