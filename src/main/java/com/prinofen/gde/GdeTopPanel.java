/*
 * Builds the GDE's top control area as a panel with a two-card CardLayout. The "TOP" card
 * (TopCard) lists the stored displays, toggles edit mode, and holds the edit, palette and password
 * controls. The "PASSWORD" card (PasswordCard) checks an entered password. GdeTopPanel is what the
 * applet calls: connect and disconnect reach both cards, and selection, paste and info updates are
 * passed on to TopCard's buttons and label. The applet, both cards and fSymbolsOK are static, so
 * the nested classes reach them directly; the applet must therefore be assigned before the cards
 * are built. Modal ToolDialog instances collect save, delete, options and layout input and report
 * whether OK closed them.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

/**
 * This panel is the top-level visual component of the GDE.  It owns a CardLayout
 * with two cards: one for the entire GDE ("top"), and one for password entry ("password").
 */
public class GdeTopPanel extends Panel {
static final Color panelBkgnd = new Color(233, 228, 223);
/**
 * Entry 0 of the object list; itemStateChanged subtracts one from the object index to skip this
 * entry.
 */
static final String LIST_FILLER = "------------";

private static GdeApplet   applet;
private GdeMsgArea         statusOut;
private CommBean           comm;
/**
 * Set by TopCard.connect and cleared by TopCard.disconnect, so it reflects the last connection.
 */
static boolean             fSymbolsOK;

static TopCard    topCard;
private static PasswordCard   pwCard;

private CardLayout         cards = new CardLayout(2, 2);
/**
 * Kept so that showReferenceInfo can put the program text back when edit mode is off.
 */
private String             programInfo = "";
public  static boolean             bWidgeterror=false;
GdeTopPanel (GdeApplet applet, GdeMsgArea statusOut) {

    // Must come before the cards are built, because the TopCard constructor reads
    // applet.isWebDesigner and PasswordCard.connect uses applet.
    this.applet = applet;
    this.statusOut = statusOut;
    this.comm = applet.comm;
    
    // topCard is assigned before pwCard because PasswordCard's connect and disconnect call
    // topCard.
    topCard = new TopCard(this);
    pwCard = new PasswordCard(this);

    setBackground(panelBkgnd);
    setForeground(Color.black);
    setLayout(cards);

    add(topCard, "TOP");
    add(pwCard, "PASSWORD");

    showTopCard();
}

/**
 * Draws a two-pixel inset border: dark lines on the top and left, light lines on the bottom and
 * right. On a 200x100 panel the outer ring runs from 0 to 199 by 0 to 99, and the inner ring from
 * 1 to 198 by 1 to 98.
 */
public void paint (Graphics g) {
int left, top, right, bottom;
Dimension panelSize;

    // calculate the border rectangle's coordinates
    panelSize = getSize();
    left = top = 0;
    right = panelSize.width-1;
    bottom = panelSize.height-1;
    
    g.setColor(Color.gray);
    g.drawLine(left, bottom, left, top);
    g.drawLine(left, top, right, top);

    g.setColor(Color.white);
    g.drawLine(right, top, right, bottom);
    g.drawLine(right, bottom, left, bottom);

    // Shrinks the rectangle by one pixel on every side so the second ring sits just inside the
    // first.
    left++; top++; right--; bottom--;

    g.setColor(Color.black);
    g.drawLine(left, bottom, left, top);
    g.drawLine(left, top, right, top);

    g.setColor(Color.lightGray);
    g.drawLine(right, top, right, bottom);
    g.drawLine(right, bottom, left, bottom);
}

/**
 * The two steps sit in separate try blocks, so a failure to list the displays still lets the
 * password card connect.
 */
void connect(boolean fSymbolsOK, boolean fPassword) {

    try {
        topCard.connect(fSymbolsOK);
    }
    catch (IOException ioe) {
        statusOut.printErr(GdeStrings.getFormattedString("GDT_ERROR", new Object[] { ioe.getMessage() }));
    }

    try {
        pwCard.connect(fPassword);
        // Enabled only when pwCard.connect returns normally; an IOException from reading the
        // password leaves the button disabled.
        topCard.pwordButton.setEnabled(true);
    }
    catch (IOException ioe) {
        statusOut.printErr(GdeStrings.getFormattedString("PASSWORD_ERROR", new Object[] { ioe.getMessage() }));
    }
}
        
void disconnect() {
    // The button is disabled first, so the password card cannot be opened while the password and
    // the display list are being cleared.
    topCard.pwordButton.setEnabled(false);
    pwCard.disconnect();
    topCard.disconnect();
}

public void beanInitDone() {
    topCard.editButton.setEnabled(true);
    for (int i = 0; i < applet.palettes.size(); i++)
        topCard.paletteList.add(((PaletteDescriptor) applet.palettes.elementAt(i)).name);
    // Fills the object list from the first palette, so a palette is shown as soon as the beans are
    // ready.
    topCard.choosePalette(0);
}

/**
 * The state is compared as a count of selected beans. At 1, cut and copy are enabled but layout is
 * not; layout needs at least 2.
 */
void selectionChanged(int state) {
    showReferenceInfo();
    topCard.cutButton.setEnabled(state > 0);
    topCard.copyButton.setEnabled(state > 0);
    topCard.layoutButton.setEnabled(state > 1);
}

void clearInsertBean() {
    // -1 means no bean is waiting to be inserted; it matches object list entry 0, the filler,
    // after the minus-one shift.
    applet.idBeanInsert = -1;
    topCard.objectList.select(0);
    applet.setDefaultCursor();
}

void setPasteEnabled(boolean fEnbl) {
    topCard.pasteButton.setEnabled(fEnbl);
}

void showProgramInfo(String s) {
    programInfo = s;
    topCard.infoOut.setText(s);
}

void showReferenceInfo() {

    String s = "";
    boolean fCust = false;
    // The reference bean of the BeanBox selection; when it is null, the info text is empty and the
    // customize button is disabled.
    Wrapper w = applet.editorPanel.bb.reference;

    if (w != null) {

        Rectangle r = w.getBounds();

        // Builds text such as "Button1 (80 x 24)" from the bean's name and the wrapper's bounds.
        s = w.getBean().getName() + " (" + r.width + " x " + r.height + ")";

        Class c = BeanLoader.getCustomizerClass(w.getBean().getClass());
        fCust = (c != null);
    }
    // Outside edit mode, the stored program info is shown instead of the selection details.
    topCard.infoOut.setText(applet.fEditMode ? s : programInfo);
    topCard.cstmButton.setEnabled(fCust);
}

void setDisplay(String s) {
    topCard.setDisplay(s);
}

boolean loadDisplay(String s) {
    return topCard.loadDisplay(s);
}

void showTopCard() {
    cards.show(this, "TOP");
}

void showCard(String card) {
    cards.show(this, card);
}

/** Adds to a row a button with this label and action command **/
static Button button(Panel row, String labelKey, String cmd, ActionListener l) {
    Button b = new Button(GdeStrings.getString(labelKey));
    b.setActionCommand(cmd);
    b.addActionListener(l);
    row.add(b);
    return b;
}

/** Panel for password entry widgets **/
static class PasswordCard extends Panel implements ActionListener {
/**
 * The expected password, read at connect and set to null at disconnect; while it is null, any
 * entry just returns to the top card.
 */
private String password;
private TextField pwEntered = new TextField(16);
private Button applyButton = new Button(GdeStrings.getString("OK_BTN_LBL"));
private Button backButton = new Button(GdeStrings.getString("CANCEL_BTN_LBL"));
private final GdeTopPanel parentPanel;

PasswordCard(GdeTopPanel parentPanel) {

    this.parentPanel = parentPanel;

    // Pressing Enter in the field goes through actionPerformed just as the OK button does.
    pwEntered.addActionListener(this);
    applyButton.addActionListener(this);
    backButton.addActionListener(this);

    Label label = new Label(GdeStrings.getString("PASSWORD_PROMPT"));
    Panel buttonPanel = new Panel();
    buttonPanel.add(applyButton);
    buttonPanel.add(backButton);

    pwEntered.setEchoChar('*');

    GridBagConstraints c = new GridBagConstraints();
    GridBagLayout gbl = new GridBagLayout();
    setLayout(gbl);

    c.gridheight = 1;
    c.gridwidth = 1;
    c.weightx = 1;
    c.gridy = 0;
    c.anchor = GridBagConstraints.EAST;
    c.gridx = 0;
    add(label, c);

    c.anchor = GridBagConstraints.WEST;
    c.gridx++;
    add(pwEntered, c);

    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    c.gridwidth = 2;
    c.gridx = 0;
    c.gridy++;
    add(buttonPanel, c);
}

void connect(boolean fOK) throws IOException {
    // When the caller already knows the password is accepted, input is enabled without asking; the
    // stored password is still read for later checks.
    if (fOK) {
        applet.editorPanel.passwordEntered(true);
        topCard.passwordEntered(true);
    }
    // An IOException from reading the password propagates to GdeTopPanel.connect, which reports
    // it.
    password = applet.gdtFiles.getPassword();
}

void disconnect() {
    password = null;
    applet.editorPanel.passwordEntered(false);
    topCard.passwordEntered(false);
}

void display() {
    // Clears any earlier entry before the card is shown.
    pwEntered.setText("");
    parentPanel.showCard("PASSWORD");
    pwEntered.requestFocus();
}

public synchronized void actionPerformed(ActionEvent e) {

    // Cancel skips the check entirely, so the current password state is kept. OK or Enter with an
    // empty field counts as a failed check and reports it as cancelled.
    if (e.getSource() != backButton &&
            password != null) {
        boolean fOK = password.equals(pwEntered.getText());
        applet.editorPanel.passwordEntered(fOK);
        topCard.passwordEntered(fOK);
        if (!fOK)
            if (pwEntered.getText().length() > 0)
                parentPanel.statusOut.printErr(GdeStrings.getString("PASSWORD_INVALID"));
            else
                parentPanel.statusOut.printMsg(GdeStrings.getString("PASSWORD_CANCELLED"));
        else
            parentPanel.statusOut.printMsg(GdeStrings.getString("PASSWORD_OK"));
    }

    // Every path ends by returning to the top card with focus on the password button.
    parentPanel.showTopCard();
    topCard.pwordButton.requestFocus();
}
}

/** Panel for most important GDE controls **/
public static class TopCard extends Panel implements ItemListener, ActionListener {
public final String NEW_GDT = GdeStrings.getString("GDT_NEW_ITEM");
public Choice gdtList = new Choice();
private Button editButton = new Button(GdeStrings.getString("EDIT_BTN_LBL"));
private Panel editTools = new Panel(new GridLayout(2, 1));
private Panel paletteTools = new Panel(new GridLayout(2, 1));
Choice paletteList = new Choice();
Choice objectList = new Choice();
Button cstmButton, cutButton, copyButton, pasteButton, layoutButton;
public Button pwordButton = new Button(GdeStrings.getString("PWORD_BTN_LBL"));
private Label infoOut = new Label();
/**
 * Name of the display currently shown; loadDisplay selects it again in gdtList when the user keeps
 * unsaved changes.
 */
public String current = NEW_GDT;

TopCard(GdeTopPanel parentPanel) {
        
    // This listener switches to the password card; the other buttons report to this class's
    // actionPerformed by action command.
    pwordButton.addActionListener(new PWordAdaptor());
    editButton.setActionCommand("EDIT_BTN_LBL");
    editButton.addActionListener(this);
    editButton.setEnabled(false);
    Panel row = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    editTools.add(row);
    button(row, "SAVE_BTN_LBL");
    button(row, "DELETE_BTN_LBL");
    button(row, "PROP_BTN_LBL");
    cstmButton = button(row, "CSTM_BTN_LBL");
    row = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    editTools.add(row);
    cutButton = button(row, "CUT_BTN_LBL");
    copyButton = button(row, "COPY_BTN_LBL");
    pasteButton = button(row, "PASTE_BTN_LBL");
    layoutButton = button(row, "LAYOUT_BTN_LBL");
    button(row, "OPTIONS_BTN_LBL");
    // Selection and customizer state later enable these buttons through selectionChanged,
    // setPasteEnabled and showReferenceInfo.
    cstmButton.setEnabled(false);
    cutButton.setEnabled(false);
    copyButton.setEnabled(false);
    pasteButton.setEnabled(false);
    layoutButton.setEnabled(false);
    paletteList.addItemListener(this);
    objectList.addItemListener(this);
    objectList.add(LIST_FILLER);
    paletteTools.add(paletteList);
    paletteTools.add(objectList);
    // The edit and palette tools appear only in edit mode; setEditMode switches their visibility.
    editTools.setVisible(false);
    paletteTools.setVisible(false);
    pwordButton.setEnabled(false);
    // pwordButton is not supported in the web designer
    if ( applet.isWebDesigner == true)
		pwordButton.setVisible(false);
    gdtList.addItemListener(this);
    gdtList.setEnabled(false);
    // These placeholder entries last only until refresh or disconnect calls removeAll.
    gdtList.add("");
    gdtList.add("WWWWWWWW");
    
    GridBagLayout gbl = new GridBagLayout();
    setLayout(gbl);
    GridBagConstraints c = new GridBagConstraints();
    c.insets.left = 3;
    c.insets.right = 3;
    c.insets.top = 4;

    c.gridheight = 1;
    c.gridwidth = 1;

    c.gridx = 0;
    c.gridy = 0;
    // Row 0 holds the display list, the edit button, both tool panels and the password button in
    // columns 0 to 4.
    add(gdtList, c);

    c.gridx++;
    add(editButton, c);
    c.gridx++;
    add(editTools, c);
    c.gridx++;
    add(paletteTools, c);
    c.gridx++;
    add(pwordButton, c);

    c.gridx++;
    c.gridwidth = 6;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.gridx = 0;
    c.gridy = 1;
    // Row 1 holds the info label, which spans the width and stretches horizontally.
    add(infoOut, c);
}

synchronized void connect(boolean fSymbolsOK) throws IOException {
    GdeTopPanel.fSymbolsOK = fSymbolsOK;
    refresh(null);
}
        
synchronized void disconnect() {
    gdtList.setEnabled(false);
    gdtList.removeAll();
    fSymbolsOK = false;
}

/**
 * Rebuilds the display list as NEW_GDT followed by the stored names, then selects the given name.
 * With null, the first entry stays selected, so current becomes NEW_GDT.
 */
synchronized void refresh(String select) throws IOException {

    gdtList.setEnabled(false);
    gdtList.removeAll();
    gdtList.add(NEW_GDT);

    try {
        String[] files = applet.gdtFiles.list();
        for (int ii = 0; ii < files.length; ii++)
            gdtList.add(files[ii]);
    }
    finally {
        // Runs in finally, so the list is enabled again even when listing the files throws.
        gdtList.setEnabled(true);
    }

    if (select != null)
        gdtList.select(select);

    current = gdtList.getSelectedItem();
}

synchronized void setDisplay(String s) {
    gdtList.select(s);
    current = s;
}

synchronized void passwordEntered(boolean passwordOK) {
    applet.fPasswordOK = passwordOK;
}

public void itemStateChanged(ItemEvent e) {

    if (e.getSource() == paletteList)
        choosePalette(paletteList.getSelectedIndex());
    else if (e.getSource() == objectList) {
        // Both indices are recorded; the bean index is shifted for the filler, so entry 3 gives 2
        // and the filler gives -1.
        applet.idPaletteInsert = paletteList.getSelectedIndex();
        applet.idBeanInsert = objectList.getSelectedIndex() - 1;
    }
    else if (e.getStateChange() == ItemEvent.SELECTED)
        // this item was selected, so show it
        applet.loadDisplay(gdtList.getSelectedItem());
}
        
/**
 * Returns true only when a named display should now be loaded. It returns false when the user
 * keeps unsaved changes (the list goes back to current) or when NEW_GDT was chosen (the editor is
 * cleared here).
 */
boolean loadDisplay(String name) {                  
    if (applet.fModified) {
        Container parent = getParent();
        // Climbs the container chain to the enclosing Frame, which the modal confirm dialog needs
        // as its owner.
        while (!(parent instanceof Frame) )
            parent = parent.getParent();

        if (!new ConfirmDialog((Frame)parent, current).isYes()) {
            gdtList.select(current);
            return false;
       }
    }

    current = name;
    gdtList.select(current);
    if (current.equals(NEW_GDT)) {
        applet.editorPanel.loadDisplay((String)null);
        return false;
    }
    else
        return true;
}

/** Offers the objects of a palette for insertion **/
void choosePalette(int idPalette) {
    objectList.removeAll();
    objectList.add(LIST_FILLER);
    // getSelectedIndex gives -1 on an empty palette list; only the filler is left in that case.
    if (idPalette < 0)
        return;
    Vector objects = ((PaletteDescriptor) applet.palettes.elementAt(idPalette)).objects;
    for (int i = 0; i < objects.size(); i++)
        objectList.add(((ObjectDescriptor) objects.elementAt(i)).label);
    // Reset because the previous index would point into another palette's object list.
    applet.idBeanInsert = -1;
}

private Button button(Panel row, String key) {
    return GdeTopPanel.button(row, key, key, this);
}

/** The edit tools' commands **/
public void actionPerformed(ActionEvent e) {
    // Each edit button's action command is its label key, so the command strings below match the
    // keys passed to button.
    String cmd = e.getActionCommand();
    BeanBox bb = applet.editorPanel.bb;
    if (cmd.equals("EDIT_BTN_LBL"))
        setEditMode(!applet.fEditMode);
    else if (cmd.equals("SAVE_BTN_LBL"))
        save();
    else if (cmd.equals("DELETE_BTN_LBL"))
        delete();
    else if (cmd.equals("PROP_BTN_LBL"))
        applet.showPropertySheet();
    else if (cmd.equals("CSTM_BTN_LBL"))
        applet.showCustomizer();
    else if (cmd.equals("CUT_BTN_LBL"))
        bb.cutSelected();
    else if (cmd.equals("COPY_BTN_LBL"))
        bb.copySelected();
    else if (cmd.equals("PASTE_BTN_LBL"))
        bb.paste();
    else if (cmd.equals("LAYOUT_BTN_LBL"))
        new LayoutDialog(applet.getFrameParent()).showDialog();
    else if (cmd.equals("OPTIONS_BTN_LBL"))
        options();
}

void setEditMode(boolean fEdit) {
    applet.fEditMode = fEdit;
    // Communication is stopped while editing and started again when leaving edit mode.
    if (fEdit)
        applet.comm.stop();
    else
        applet.comm.start();
    applet.clearInsertBean();
    // Leaving edit mode clears the selection, applies the stored password state to the editor
    // again, and closes any open property sheet or customizer.
    if (!fEdit) {
        applet.editorPanel.bb.setCurrentComponent(null, true);
        applet.editorPanel.passwordEntered(applet.fPasswordOK);
        if (applet.ps != null)
            applet.ps.dispose();
        if (applet.cs != null)
            applet.cs.dispose();
    }
    editTools.setVisible(fEdit);
    paletteTools.setVisible(fEdit);
    applet.editorPanel.editModeChanged();
    ((GdeTopPanel) getParent()).showReferenceInfo();
    // Lays the panel out again, because the tool panels have just been shown or hidden.
    validate();
}

private void save() {
    ToolDialog dlg = new ToolDialog(applet.getFrameParent(), GdeStrings.getString("SAVE_BTN_LBL"));
    // The name field starts with the current display's name, or empty for a new display.
    TextField name = new TextField(current.equals(NEW_GDT) ? "" : current, 16);
    dlg.row("NAME_PROMPT").add(name);
    dlg.okCancel();
    // Cancel, or a name that is blank after trimming, saves nothing.
    if (!dlg.showDialog() || name.getText().trim().length() == 0)
        return;
    String displayName = name.getText().trim();
    BeanBox bb = applet.editorPanel.bb;
    // The BeanBox is disconnected while it is stored, and the finally block reconnects it whether
    // the save succeeds or fails.
    bb.disconnect();
    try {
        applet.gdtFiles.put(displayName, bb);
        refresh(displayName);
        // Cleared only after both the store and the list refresh succeed.
        applet.fModified = false;
    }
    catch (IOException ioe) {
        applet.statusOut.printErr(GdeStrings.getFormattedString("SAVE_ERROR", new Object[] { displayName, ioe.getMessage() }));
    }
    finally {
        bb.connect(applet, applet.editorPanel, applet.statusOut);
    }
}

private void delete() {
    // The NEW_GDT entry has no stored file to delete.
    if (current.equals(NEW_GDT))
        return;
    ToolDialog dlg = new ToolDialog(applet.getFrameParent(), GdeStrings.getString("DELETE_BTN_LBL"));
    dlg.add(new Label(GdeStrings.getFormattedString("DELETE_PROMPT", new Object[] { current })));
    dlg.okCancel();
    if (!dlg.showDialog())
        return;
    try {
        applet.gdtFiles.delete(current);
        // refresh(null) selects NEW_GDT, and the editor is cleared to match.
        refresh(null);
        applet.editorPanel.loadDisplay((String)null);
    }
    catch (IOException ioe) {
        applet.statusOut.printErr(GdeStrings.getFormattedString("DELETE_ERROR", new Object[] { current, ioe.getMessage() }));
    }
}

private void options() {
    GdeEditor editor = applet.editorPanel;
    ToolDialog dlg = new ToolDialog(applet.getFrameParent(), GdeStrings.getString("OPTIONS_BTN_LBL"));
    Checkbox grid = new Checkbox(GdeStrings.getString("SHOW_GRID_BOX_LBL"), editor.fGrid);
    Checkbox snap = new Checkbox(GdeStrings.getString("SNAP_GRID_BOX_LBL"), editor.fSnap);
    dlg.row(null).add(grid);
    dlg.row(null).add(snap);
    // The limits are formatted into both prompts, so the dialog shows the range that gridSize
    // accepts.
    Object[] range = { Integer.valueOf(GRID_MIN), Integer.valueOf(GRID_MAX) };
    TextField cx = new TextField(String.valueOf(editor.cxGrid), 4);
    TextField cy = new TextField(String.valueOf(editor.cyGrid), 4);
    dlg.add(new Label(GdeStrings.getFormattedString("GRID_WIDTH_PROMPT", range)));
    dlg.row(null).add(cx);
    dlg.add(new Label(GdeStrings.getFormattedString("GRID_HEIGHT_PROMPT", range)));
    dlg.row(null).add(cy);
    dlg.okCancel();
    if (!dlg.showDialog())
        return;
    editor.fGrid = grid.getState();
    editor.fSnap = snap.getState();
    // An invalid entry keeps the previous size; see gridSize.
    editor.cxGrid = gridSize(cx.getText(), editor.cxGrid);
    editor.cyGrid = gridSize(cy.getText(), editor.cyGrid);
    // The grid is reset before repainting, so the new sizes are drawn.
    editor.bb.resetGrid();
    editor.bb.repaint();
}

static final int GRID_MIN = 2;
static final int GRID_MAX = 100;

/** The grid size entered, or the old one when it is not a number in range **/
static int gridSize(String text, int old) {
    try {
        int n = Integer.parseInt(text.trim());
        return (n >= GRID_MIN && n <= GRID_MAX) ? n : old;
    }
    catch (NumberFormatException e) {
        return old;
    }
}

/** Lays out the selection relative to the reference bean **/
class LayoutDialog extends ToolDialog {
/**
 * Each button's action command names the BeanBox method that actionPerformed calls; Done closes
 * the dialog.
 */
LayoutDialog(Frame parent) {
    super(parent, GdeStrings.getString("LAYOUT_BTN_LBL"));
    Panel row = row("ALIGN_PROMPT");
    command(row, "LEFT_BTN_LBL", "alignLeft");
    command(row, "TOP_BTN_LBL", "alignTop");
    command(row, "RIGHT_BTN_LBL", "alignRight");
    command(row, "BOTTOM_BTN_LBL", "alignBottom");
    row = row("CENTER_PROMPT");
    command(row, "HORIZ_BTN_LBL", "alignCenter");
    command(row, "VERT_BTN_LBL", "alignMiddle");
    row = row("SPACE_PROMPT");
    command(row, "HORIZ_BTN_LBL", "spaceHorz");
    command(row, "VERT_BTN_LBL", "spaceVert");
    row = row("MATCH_PROMPT");
    command(row, "WIDTH_BTN_LBL", "matchWidth");
    command(row, "HEIGHT_BTN_LBL", "matchHeight");
    command(row(null), "DONE_BTN_LBL", "DONE");
}

public void actionPerformed(ActionEvent e) {
    BeanBox bb = applet.editorPanel.bb;
    String cmd = e.getActionCommand();
    if (cmd.equals("alignLeft")) bb.alignLeft();
    else if (cmd.equals("alignTop")) bb.alignTop();
    else if (cmd.equals("alignRight")) bb.alignRight();
    else if (cmd.equals("alignBottom")) bb.alignBottom();
    else if (cmd.equals("alignCenter")) bb.alignCenter();
    else if (cmd.equals("alignMiddle")) bb.alignMiddle();
    else if (cmd.equals("spaceHorz")) bb.spaceHorz();
    else if (cmd.equals("spaceVert")) bb.spaceVert();
    else if (cmd.equals("matchWidth")) bb.matchWidth();
    else if (cmd.equals("matchHeight")) bb.matchHeight();
    else {
        // Only Done gets here; ToolDialog records it as not OK and closes the dialog, and nothing
        // is marked modified.
        super.actionPerformed(e);
        return;
    }
    // After any layout command the display is marked modified and repainted, and the dialog stays
    // open for more commands.
    applet.fModified = true;
    bb.repaintAll();
}
}

/** Manage the top-level panel, depending on whether the PW button was clicked **/
class PWordAdaptor implements ActionListener {

public void actionPerformed(ActionEvent e) {
    // Locks the same monitor as TopCard's synchronized methods, so the password card does not open
    // while, for example, refresh is running.
    synchronized (topCard) {
        pwCard.display();
    }
}
}
} //end of top card

/** A modal dialog of prompted rows; OK and Cancel (or Done) close it **/
static class ToolDialog extends Dialog implements ActionListener {
/**
 * False until an OK command arrives, so closing the window or any other button makes showDialog
 * return false.
 */
private boolean fOK;

ToolDialog(Frame parent, String title) {
    // The true argument makes the dialog modal, so show blocks until it is disposed.
    super(parent, title, true);
    setBackground(Color.lightGray);
    // Zero rows and one column, so each added row or label takes a full-width line in the order
    // added.
    setLayout(new GridLayout(0, 1));
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            // Closing the window disposes the dialog without setting fOK, which counts as cancel.
            dispose();
        }
    });
}

Panel row(String promptKey) {
    Panel row = new Panel(new FlowLayout(FlowLayout.LEFT));
    if (promptKey != null)
        row.add(new Label(GdeStrings.getString(promptKey)));
    add(row);
    return row;
}

Button command(Panel row, String labelKey, String cmd) {
    return button(row, labelKey, cmd, this);
}

void okCancel() {
    Panel row = row(null);
    command(row, "OK_BTN_LBL", "OK");
    command(row, "CANCEL_BTN_LBL", "CANCEL");
}

/** Shows the dialog until it is closed; true when OK closed it **/
boolean showDialog() {
    pack();
    Point p = getParent().getLocation();
    // Places the dialog 100 pixels right of and below its parent's top-left corner.
    setLocation(p.x + 100, p.y + 100);
    show();
    return fOK;
}

public void actionPerformed(ActionEvent e) {
    // Any command other than "OK", such as CANCEL or DONE, leaves the result false.
    fOK = e.getActionCommand().equals("OK");
    dispose();
}
}

}
