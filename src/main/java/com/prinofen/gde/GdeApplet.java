/*
 * Runs the display editor or viewer as an applet. init reads the page parameters and builds the
 * panels, then a thread executing run connects to the host given by HOST or the code base, loads
 * the display named by LOAD or else index, and in editor mode loads bean palettes. MODE picks the
 * layout: VIEW_RO or VIEW_RW give a bare editor panel, with VIEW_RW adding a clickable key square
 * for the password, while other values add a top panel and a message area. The comm bean is
 * stopped around every display load, and is suspended and resumed with the applet's stop and
 * start.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VerInfo;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Customizer;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class GdeApplet extends Applet
    implements GdeInterface, ComponentListener, ContainerListener,
	MouseListener, MouseMotionListener, Runnable 
{
    // Password-related stuff
    private static final int KEY_ICON_SIZE = 32;
    private static final int KEY_ICON_PAD =  4;
    private static final String KEY_ICON_NAME = "/key.gif";
    /**
     * True for MODE VIEW_RO or VIEW_RW; then topPanel, statusOut and palettes are never created,
     * so the code guards each use of them with this flag or a null check.
     */
    private boolean fViewerOnly;
    /**
     * True only for MODE VIEW_RW; it reserves room for the key square below the editor and turns
     * on its painting and mouse handling.
     */
    private boolean fPasswordEnabled;
    private boolean fAutoLogin;
    /**
     * Read from gdtFiles in run; paint shows the key square green once this is non-null.
     */
    private String password;
    private Image icon;
    /**
     * Key square colour while no password is loaded; run switches it to magenta when reading the
     * password throws IOException.
     */
    private Color noKeyClr = Color.lightGray;
    /**
     * Returned by getInsets, so the layout keeps this margin; in password mode init grows the
     * bottom from 4 to 40 so the 32-pixel key square fits with padding above and below.
     */
    private Insets insets =
	new Insets(KEY_ICON_PAD, KEY_ICON_PAD, KEY_ICON_PAD, KEY_ICON_PAD);
    private GdeControlPanel ctrlPanel;

    public boolean fAutoConnect;
	
    /**
     * Set true by init; loadImage uses it to stop after the class-path lookup.
     */
    public static boolean m_isApplet = false;
    /**
     * The instance whose init ran last, read by the static helpers below.
     */
    public static GdeApplet m_applet;

    /**
     * Resolves the host the same way run does: the HOST parameter first, else the code base's
     * host; returns null when no applet has been initialised.
     */
    public static String getHostParameter()
    {
	String host = null;
	if(m_applet != null) {
	    host = m_applet.getParameter("HOST");
	    if(host == null)
		host = m_applet.getCodeBase().getHost();
	} else {
	    System.err.println("m_applet is null");
	}
	return host;
    }

    /**
     * Writes to the message area when one exists; before init or in viewer-only mode the area is
     * null and the message goes to ErrorHandler instead.
     */
    public static void logMessage(String msg) 
    {
	if(m_applet == null || m_applet.statusOut == null) {
	    ErrorHandler.report(msg);
	} else {
	    m_applet.statusOut.printMsg(msg);
	}
    }

    //
    // Init method
    //
    public void init()
    {
        String str;
        String on="TRUE";

        m_isApplet = true;
        m_applet = this;
        m_isViewer = true;
	// if WebDesigner applet :
	str = getParameter("ISWEBDESIGNER");
	// A missing parameter counts as false, and TRUE in any letter case counts as true.
	isWebDesigner = str == null ? false : str.equalsIgnoreCase(on);
	System.out.println("ISWEBDESIGNER = " + isWebDesigner);

	// if the applet is for an ATV :
	str = getParameter("ISATV");
	isATV = str == null ? false : str.equalsIgnoreCase(on);
	System.out.println("ISATV = " + isATV);

	// Get parameters through Configurator
	// Here we just do setup, DO NOT TOUCH THE NETWORK IN INIT CODE !
	GlobalConfig.setFtpRoot(getParameter("FTP_ROOT"));
	GlobalConfig.setFtpUser(getParameter("FTP_USER"));
	GlobalConfig.setFtpPassword(getParameter("FTP_PASSWORD"));
	GlobalConfig.setLanguage(getParameter("Language"));

	str = getParameter("GET_RELOAD");
	// Left false unless the parameter is given; connect clears it again when the server reports no
	// data dictionary.
	if(str != null)
	    m_getReload = str.equalsIgnoreCase(on);

	setLocale(GlobalConfig.getLocale());

	str = getParameter("CONN");
	fAutoConnect = str != null ? str.equalsIgnoreCase(on) : true;
	fAutoConnect = m_isApplet;
        str = getParameter("CPNL");
        boolean showControlPanel = str != null ?
            str.equalsIgnoreCase(on) : false;
        // VIEW_RW implies viewer-only: VIEW_RW sets both flags, VIEW_RO only fViewerOnly, and a
        // missing or other value sets neither.
        str = getParameter("MODE");
        fPasswordEnabled = str != null ? str.equalsIgnoreCase("VIEW_RW") : false;
        fViewerOnly = str != null ? (str.equalsIgnoreCase("VIEW_RO") || fPasswordEnabled) : false;
        str = getParameter("AUTO_LOGIN");
        fAutoLogin = (str != null) && str.equalsIgnoreCase(on);
        GdeStrings.init(getLocale());
        showStatus(GdeStrings.getString("LOADING_RES"));

        comm = new CommBean(getLocale());
        gdtFiles = new GdeDisplayList(getLocale());
        gdtFiles.setATV(isATV);

        setBackground(Color.lightGray);
        setForeground(Color.black);

        // Initial panel layout
        GridBagConstraints gbc = new GridBagConstraints();
        // All children share column 0 and stack downward by gridy; only the editor row gets
        // weighty 1.0, so it alone absorbs extra height.
        setLayout(new GridBagLayout());
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        if (fViewerOnly) {
            editorPanel = new GdeEditor(this, null);
            gbc.weighty = 1.0;
            add(editorPanel, gbc);
            if (fPasswordEnabled)
                insets.bottom += KEY_ICON_SIZE + KEY_ICON_PAD;
        } else {
            palettes = new Vector();
            statusOut = new GdeMsgArea();
            topPanel = new GdeTopPanel(this, statusOut);
            editorPanel = new GdeEditor(this, statusOut);
            gbc.weighty = 0.0;
            add(topPanel, gbc);
            gbc.weighty = 1.0;
            gbc.gridy++;
            add(editorPanel, gbc);
            gbc.weighty = 0.0;
            gbc.gridy++;
            add(statusOut, gbc);
        }
        // The optional control panel always goes in the row below whichever layout was built.
        if (showControlPanel) {
            ctrlPanel = new GdeControlPanel(this);
            gbc.weighty = 0.0;
            gbc.gridy++;
            add(ctrlPanel, gbc);
        }

	// Connecting and loading run on their own thread so that init returns without waiting on the
	// host.
	if(fAutoConnect) {
	    Thread t = new Thread(this);
	    t.start();
	}
    }

    /**
     * Resumes the comm bean that stop suspended; failures are only printed.
     */
    public void start()
    {
        try {
            comm.resume();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any open property sheet or customizer dialog and suspends the comm bean until start
     * runs again.
     */
    public void stop()
    {
        if (ps != null) {
            ps.dispose();
        }
        if (cs != null) {
            cs.dispose();
        }
        try {
            comm.suspend();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy()
    {
	disconnect();
    }


    /**
     * When connect returns false no display is loaded, and only palette loading may still start.
     */
    public void run()
    {
	String host = getParameter("HOST");
	if(host == null)
	    host = getCodeBase().getHost();
	boolean fConnected = connect(host);
	String displayName = getParameter("LOAD");
	if(fConnected) {
	    if (displayName != null && displayName.length() > 0) {
		// Load the specified display
		editorPanel.setWaitCursor();
		if (fViewerOnly) {
		    if (fPasswordEnabled) {
			// Auto-login treats the password as already accepted; otherwise the user must click
			// the key square.
			fPasswordOK = fAutoLogin;
			try {
			    password = gdtFiles.getPassword();
			    icon = getImage(getClass().getResource(KEY_ICON_NAME));
			    // Key square clicks and hover are handled only after a password was read; on
			    // IOException the listeners are never added.
			    addMouseListener(this);
			    addMouseMotionListener(this);
			}
			catch (IOException e) {
			    noKeyClr = Color.magenta;
			    e.printStackTrace();
			}
			repaint();
		    }
		} else
		    topPanel.setDisplay(displayName);
		try {
		    // Polling stops while the display loads and restarts in finally, so it resumes even if
		    // loading throws.
		    comm.stop();
		    editorPanel.loadDisplay(displayName);
		    editorPanel.passwordEntered(fPasswordOK);
		}
		finally {
		    comm.start();
		}
	    }
	    if (ctrlPanel != null) {
		ctrlPanel.setHostName(host);
	    }
	}
	// load the bean palettes
	if (! fViewerOnly)
	    new BeanLoader(topPanel, palettes, getParameter("PALETTES")).start();

	// "index" is the display shown when the page names none
	if (fConnected && (displayName == null || displayName.length() == 0))
	    loadDisplay("index");
    }


    //
    // Insets method
    //
    public Insets getInsets()
    {
	return insets;
    }


    //
    // isEditMode method
    //
    public boolean isEditMode()
    {
	return fEditMode;
    }


    /**
     * Resolves url against the page's document base so relative links work; "_blank" asks the
     * browser for a new window. A malformed url only beeps and logs, to the message area in editor
     * mode or to stdout otherwise.
     */
    public synchronized void showDocument(String url, boolean inNewWindow)
    {
	try {
                URL jumpURL = new URL(getDocumentBase(), url);
                if (inNewWindow) {
                    getAppletContext().showDocument(jumpURL, "_blank");
                }
                else {
                    getAppletContext().showDocument(jumpURL);
                }
	} catch (MalformedURLException e) {
            Toolkit.getDefaultToolkit().beep();
            if (statusOut != null)
                statusOut.printErr("MalformedURLException: " + e.getMessage());
            else
                System.out.println("MalformedURLException: " + e.getMessage());
        }
    }


    /**
     * In editor mode the top panel first decides whether the display exists, and nothing loads if
     * it returns false; viewer-only mode always attempts the load. Cursor and polling are restored
     * in finally, and the editor gets the current password state after each load.
     */
    public synchronized void loadDisplay(String displayName)
    {
        boolean gdtFound = true;
	if (! fViewerOnly) {
	    gdtFound = topPanel.loadDisplay(displayName);
        }
        if (gdtFound) {
            setWaitCursor();
            comm.stop();
            try {
                editorPanel.loadDisplay(displayName);
                editorPanel.passwordEntered(fPasswordOK);
            }
            finally {
                comm.start();
                setDefaultCursor();
            }
        }
    }


    //
    // Protected (but could be public) methods
    //

    boolean connect(String host)
    {
	// Returns false if either the comm connect or the display list connect fails, after clearing
	// status and restoring the cursor; problems reading version info are only reported.
	setWaitCursor();
	showStatus(GdeStrings.getString("READING_SYMBOLS"));
	try {
	    String str = getParameter("POLLING_DELAY");
	    // An unparsable POLLING_DELAY is logged and the bean keeps its own delay.
	    if (str != null) try {
		comm.setPollingDelay(Integer.parseInt(str));
	    }
	    catch (NumberFormatException ne) {
		System.err.println("NumberFormatException setting polling delay time: " + ne.getMessage());
	    }
	    comm.connect(host, true);

	    // Reload stays requested only if the server reports its data dictionary enabled.
	    if(m_getReload) {
		m_getReload = comm.getServer().isDataDictionaryEnabled();
	    }

	    // In edit mode polling is not started here.
	    if (!fEditMode)
		comm.start();
	}
	catch (Exception e) { // ......... Startup Error! .........
	    e.printStackTrace();
	    if (statusOut != null) {
		Object[] errParms = { e.getMessage() };
		statusOut.printErr(GdeStrings.getFormattedString("CONNECT_ERROR", errParms));
	    }
	    showStatus("");
	    setDefaultCursor();
	    return false;
	}
	// Obtain and display program info information
	boolean symTabOK = false;
	// Failures while reading version info are reported but do not fail the connection.
	try {
	    symTabOK = comm.getServer().isSymbolTableOK();
	    VerInfo progVerInfo = comm.getServer().getProgramInfo();
	    VerInfo symTabVerInfo = comm.getVarLookup().getVerInfo();
	    if (!fViewerOnly) {
		if (progVerInfo != null) {
		    Object[] formatParms = { progVerInfo.toDisplayString() };
		    topPanel.showProgramInfo(GdeStrings.getFormattedString("PROG_INFO_IS", formatParms));
		}
		// Version text appears only when the symbol table is not OK: the symbol table's version if
		// known, else a not-available message when the program version is known.
		if (! symTabOK) {
		    if (symTabVerInfo != null) {
			Object[] formatParms = { symTabVerInfo.toDisplayString() };
			statusOut.printMsg(GdeStrings.getFormattedString("SYMBOL_INFO_IS", formatParms));
		    }
		    else if (progVerInfo != null) {
			// Symbol table is not compatible, let user know
			statusOut.printMsg(GdeStrings.getString("SYMBOL_INFO_NA"));
		    }
		}
	    }
	}
	catch (Exception e1) {
	    e1.printStackTrace();
	    if (statusOut != null)
		statusOut.printErr(e1.getMessage());
	}
	try {
	    // An IOException from the display list connection makes connect return false.
	    gdtFiles.connect(host);
	}
	catch (IOException e) {
	    e.printStackTrace();
	    showStatus("");
	    setDefaultCursor();
	    return false;
	}
	if (!fViewerOnly) {
	    showStatus(GdeStrings.getString("READING_GDTDIR"));
	    // Passes the symbol table status and the auto-login flag on to the top panel.
	    topPanel.connect(symTabOK, fAutoLogin);
	}
	showStatus("");
	setDefaultCursor();
	return true;
    }


    /**
     * Disconnects the display list, then clears the editor-mode widgets and texts, then
     * disconnects the comm bean, whose errors are only printed.
     */
    void disconnect()
    {
	gdtFiles.disconnect();
	if (!fViewerOnly) {
	    topPanel.disconnect();
	    statusOut.setText("");
	    topPanel.showProgramInfo("");
	}
	try {
	    comm.disconnect();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }


    /**
     * This and the next two forwarders do nothing in viewer-only mode, where there is no top
     * panel.
     */
    void clearInsertBean()
    {
	if (!fViewerOnly)
	    topPanel.clearInsertBean();
    }


    void setPasteEnabled(boolean fEnabled)
    {
	if (!fViewerOnly)
	    topPanel.setPasteEnabled(fEnabled);
    }


    void selectionChanged(int selCount)
    {
	if (!fViewerOnly)
	    topPanel.selectionChanged(selCount);
    }


    /**
     * Works only in edit mode; the sheet is created once at the last closed position, then
     * retargeted to the selected bean, or to the editor's bb itself when no reference is selected.
     * The variable lookup is passed only when GdeTopPanel.fSymbolsOK is set.
     */
    void showPropertySheet()
    {
	if (fEditMode) {
	    if (ps == null) {
		ps = new PropertySheet(getFrameParent(), new PropertySheetAdaptor(), psLocation, GdeTopPanel.fSymbolsOK ? comm.getVarLookup() : null);
		ps.show();
	    }
	    Wrapper w = editorPanel.bb.reference;
	    ps.setTarget(w != null ? w.getBean() : editorPanel.bb);
	}
    }


    /**
     * Looks up a customizer class for the referenced bean's class; if one exists, any open
     * customizer dialog is disposed and a new one built around a no-argument instance of that
     * class. Beans without one are ignored, and creation errors are only printed.
     */
    void showCustomizer()
    {
	if (fEditMode && editorPanel.bb.reference != null) {
	    Component comp = editorPanel.bb.reference.getBean();
	    Class csClass = BeanLoader.getCustomizerClass(comp.getClass());
	    if (csClass != null) {
		if (cs != null)
		    cs.dispose();
		try {
		    Customizer cust = (Customizer) csClass.newInstance();
		    cs = new CustomizerDialog(getFrameParent(), new CustomizerAdaptor(), cust, comp, csLocation, GdeTopPanel.fSymbolsOK ? comm.getVarLookup() : null);
		    cs.show();
		}
		catch (Exception e) {
		    System.err.println("Exception creating Bean Customizer: " + e);
		}
	    }
	}
    }


    //
    // ComponentListener methods
    //
    public void componentMoved(ComponentEvent e) { propertyChanged(); }
    /**
     * Moving or resizing counts as a property change, which marks the display modified in edit
     * mode.
     */
    public void componentResized(ComponentEvent e) { propertyChanged(); }
    public void componentHidden(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}


    //
    // ContainerListener methods
    //
    public void componentAdded(ContainerEvent e) { if (fEditMode) fModified = true; }
    /**
     * Adding or removing children marks the display modified only in edit mode.
     */
    public void componentRemoved(ContainerEvent e) { if (fEditMode) fModified = true; }


    //
    // Paint methods
    //
    public void paint(Graphics g)
    {
        Dimension dim = getSize();
        // Draws a raised border, then in password mode the key square at the bottom left with the
        // key icon on top.
        g.draw3DRect(0, 0, dim.width-1, dim.height-1, true);
        if (fPasswordEnabled) {
            int x = insets.left;
            // With height 300 and bottom inset 40, y is 300 - 40 + 4 = 264, so the 32-pixel square
            // spans 264 to 295.
            int y = dim.height-insets.bottom+KEY_ICON_PAD;
            g.setColor(password != null ?  Color.green : noKeyClr);
            g.fillRect(x, y, KEY_ICON_SIZE, KEY_ICON_SIZE);
            if (icon != null)
                g.drawImage(icon, x, y, this);
        }
    }


    /**
     * Uses the same square as paint; a click inside opens a PasswordDialog for the loaded password
     * under the nearest Frame ancestor. Cancel keeps the current state; any other result sets
     * fPasswordOK to whether it was PW_OK and informs the editor.
     */
    public void mouseClicked(MouseEvent e) {
        int x = insets.left;
        int y = getSize().height - insets.bottom + KEY_ICON_PAD;
        Rectangle keyIconArea = new Rectangle(x, y, KEY_ICON_SIZE, KEY_ICON_SIZE);
        if (keyIconArea.contains(e.getPoint())) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Container parent;
            for (parent = getParent(); !(parent instanceof Frame); parent = parent.getParent());
            PasswordDialog pwDiag = new PasswordDialog((Frame)parent, password);
            setCursor(Cursor.getDefaultCursor());
            if (pwDiag.getResult() != PasswordDialog.PW_CANCEL) {
                fPasswordOK = (pwDiag.getResult() == PasswordDialog.PW_OK);
                editorPanel.passwordEntered(fPasswordOK);
            }
        }
    }


    /**
     * Shows a hand cursor only while the pointer is over the key square.
     */
    public void mouseMoved(MouseEvent e) {
        int x = insets.left;
        int y = getSize().height - insets.bottom + KEY_ICON_PAD;
        Rectangle keyIconArea = new Rectangle(x, y, KEY_ICON_SIZE, KEY_ICON_SIZE);
        if (keyIconArea.contains(e.getPoint()))
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        else
            setCursor(Cursor.getDefaultCursor());
    }


    /**
     * The remaining mouse events are not used.
     */
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseDragged(MouseEvent e) {}


    //
    // setWaitCursor method
    //
    void setWaitCursor()
    {
	// The editor's own setWaitCursor always runs; the other panels exist only in editor mode.
	editorPanel.setWaitCursor();
	if (!fViewerOnly) {
	    topPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    editorPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    statusOut.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
    }


    //
    // setDefaultCursor method
    //
    void setDefaultCursor()
    {
	// Mirrors setWaitCursor with default cursors.
	editorPanel.setDefaultCursor();
	if (!fViewerOnly) {
	    topPanel.setCursor(Cursor.getDefaultCursor());
	    editorPanel.setCursor(Cursor.getDefaultCursor());
	    statusOut.setCursor(Cursor.getDefaultCursor());
	}
    }


    /**
     * Walks up the container chain to the first Frame, which becomes the owner of the sheet and
     * customizer dialogs.
     */
    Frame getFrameParent()
    {
	Container parent;
	for (parent = getParent(); !(parent instanceof Frame); parent = parent.getParent());
	return (Frame)parent;
    }


    /**
     *  Called whenever a property of a bean has been modified.
     **/
    void propertyChanged()
    {
	// Outside edit mode property changes are ignored.
	if (fEditMode) {
	    fModified = true;
	    topPanel.showReferenceInfo();
	}
    }


    /**
     * Delegates to the property sheet, so a sheet must be open.
     */
    public Component getView(int viewIndex) {
        return(ps.getView(viewIndex));
    }


    //
    // Main data fields
    //

    CommBean comm;
    GdeEditor editorPanel;
    GdeTopPanel topPanel;
    GdeMsgArea statusOut;
    public GdeDisplayList gdtFiles;
    Vector palettes;
    /**
     * When false, connect starts polling, and the sheet, customizer and modification tracking stay
     * inactive.
     */
    boolean fEditMode;

    // Dynamic information
    boolean fModified;
    /**
     * Whether the password was accepted; passed to the editor after each display load and each
     * password dialog result.
     */
    boolean fPasswordOK;
    int idBeanInsert = -1;
    int idPaletteInsert = 0;

    // PropertySheet data
    PropertySheet ps;
    /**
     * Position of the last closed property sheet, reused for the next one; set by
     * PropertySheetAdaptor.
     */
    Point psLocation;

    // Customizer data
    CustomizerDialog cs;
    /**
     * Position of the last closed customizer dialog, set by CustomizerAdaptor.
     */
    Point csLocation;

    static boolean m_isViewer	= false;
    boolean m_getReload = false;
    boolean bIsWD;	// TRUE = WebDesigner, FALSE = 	WebViewer

    String sPathFile;
    String sPathWeb;

    // WebDesigner support
    boolean isWebDesigner = false;
    // ATV support
    private boolean isATV = false;

    //
    // Inner classes
    //
    
    //
    // CustomizerAdaptor class
    //
    class CustomizerAdaptor implements PropertySheetOwner
    {
        /**
         * Saves the dialog position and clears cs so the next showCustomizer builds a fresh dialog
         * there.
         */
        public void dialogClosed()
        {
	    if (GdeApplet.this.cs != null) {
		csLocation = GdeApplet.this.cs.getLocation();
		GdeApplet.this.cs = null;
	    }
        }
        /**
         * Customizer edits take the same path as other property changes.
         */
        public void propertyModified()
        {
            GdeApplet.this.propertyChanged();
        }
    }


    //
    // PropertySheetAdaptor class
    //
    class PropertySheetAdaptor implements PropertySheetOwner
    {
        /**
         * Saves the sheet position and clears ps so showPropertySheet creates a new sheet next
         * time.
         */
        public void dialogClosed()
        {
	    if (GdeApplet.this.ps != null) {
		psLocation = GdeApplet.this.ps.getLocation();
		GdeApplet.this.ps = null;
	    }
        }
        public void propertyModified()
        {
            GdeApplet.this.propertyChanged();
        }
    }
}
