package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

/**
 * This panel is the top-level visual component of the GDE.  It owns a CardLayout
 * with two cards: one for the entire GDE ("top"), and one for password entry ("password").
 */
public class GdeTopPanel extends Panel {
static final Color panelBkgnd = new Color(233, 228, 223);
static final String LIST_FILLER = "------------";

private static GdeApplet   applet;
private GdeMsgArea         statusOut;
private CommBean           comm;
private static boolean     fSymbolsOK;

static TopCard    topCard;
private static PasswordCard   pwCard;

private CardLayout         cards = new CardLayout(2, 2);
public  static boolean             bWidgeterror=false;
GdeTopPanel (GdeApplet applet, GdeMsgArea statusOut) {

    this.applet = applet;
    this.statusOut = statusOut;
    this.comm = applet.comm;
    
    topCard = new TopCard(this);
    pwCard = new PasswordCard(this);

    setBackground(panelBkgnd);
    setForeground(Color.black);
    setLayout(cards);

    add(topCard, "TOP");
    add(pwCard, "PASSWORD");

    showTopCard();
}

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

    left++; top++; right--; bottom--;

    g.setColor(Color.black);
    g.drawLine(left, bottom, left, top);
    g.drawLine(left, top, right, top);

    g.setColor(Color.lightGray);
    g.drawLine(right, top, right, bottom);
    g.drawLine(right, bottom, left, bottom);
}

void connect(boolean fSymbolsOK, boolean fPassword) {

    try {
        topCard.connect(fSymbolsOK);
    }
    catch (IOException ioe) {
        statusOut.printErr(GdeStrings.getFormattedString("GDT_ERROR", new Object[] { ioe.getMessage() }));
    }

    try {
        pwCard.connect(fPassword);
        topCard.pwordButton.setEnabled(true);
    }
    catch (IOException ioe) {
        statusOut.printErr(GdeStrings.getFormattedString("PASSWORD_ERROR", new Object[] { ioe.getMessage() }));
    }
}
        
void disconnect() {
    topCard.pwordButton.setEnabled(false);
    pwCard.disconnect();
    topCard.disconnect();
}

public void beanInitDone() {
    topCard.editButton.setEnabled(true);
}

void selectionChanged(int state) {
    showReferenceInfo();
}

void clearInsertBean() {
    applet.idBeanInsert = -1;
    applet.setDefaultCursor();
}

void setPasteEnabled(boolean fEnbl) {
}

void showProgramInfo(String s) {
    topCard.infoOut.setText(s);
}

void showReferenceInfo() {

    String s = "";
    boolean fCust;
    Wrapper w = applet.editorPanel.bb.reference;

    if (w != null) {

        Rectangle r = w.getBounds();

        s = new StringBuffer().append(w.getBean().getName()).append(" (").append(r.width).append(" x ").append(r.height).append(")").toString(); 

        Class c = BeanLoader.getCustomizerClass(w.getBean().getClass());
        fCust = (c != null);
    }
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

/** Panel for password entry widgets **/
static class PasswordCard extends Panel implements ActionListener {
private String password;
private TextField pwEntered = new TextField(16);
private Button applyButton = new Button(GdeStrings.getString("OK_BTN_LBL"));
private Button backButton = new Button(GdeStrings.getString("CANCEL_BTN_LBL"));
private final GdeTopPanel parentPanel;

PasswordCard(GdeTopPanel parentPanel) {

    this.parentPanel = parentPanel;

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
    if (fOK) {
        applet.editorPanel.passwordEntered(true);
        topCard.passwordEntered(true);
    }
    password = applet.gdtFiles.getPassword();
}

void disconnect() {
    password = null;
    applet.editorPanel.passwordEntered(false);
    topCard.passwordEntered(false);
}

void display() {
    pwEntered.setText("");
    parentPanel.showCard("PASSWORD");
    pwEntered.requestFocus();
}

public synchronized void actionPerformed(ActionEvent e) {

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

    parentPanel.showTopCard();
    topCard.pwordButton.requestFocus();
}
}

/** Panel for most important GDE controls **/
public static class TopCard extends Panel implements ItemListener {
public final String NEW_GDT = GdeStrings.getString("GDT_NEW_ITEM");
public Choice gdtList = new Choice();
private Button editButton = new Button(GdeStrings.getString("EDIT_BTN_LBL"));
public Button pwordButton = new Button(GdeStrings.getString("PWORD_BTN_LBL"));
private Label infoOut = new Label();
public String current = NEW_GDT;

TopCard(GdeTopPanel parentPanel) {
        
    pwordButton.addActionListener(new PWordAdaptor());
    editButton.setEnabled(false);
    pwordButton.setEnabled(false);
    // pwordButton is not supported in the web designer
    if ( applet.isWebDesigner == true)
		pwordButton.setVisible(false);
    gdtList.addItemListener(this);
    gdtList.setEnabled(false);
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
    add(gdtList, c);

    c.gridx++;
    c.gridx++;
    c.gridx++;
    c.gridx++;
    add(pwordButton, c);

    c.gridx++;
    c.gridwidth = 6;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.gridx = 0;
    c.gridy = 1;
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

    if (e.getStateChange() == e.SELECTED)
        // this item was selected, so show it
        applet.loadDisplay(gdtList.getSelectedItem());
}
        
boolean loadDisplay(String name) {                  
    if (applet.fModified) {
        Container parent = getParent();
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

/** Manage the top-level panel, depending on whether the PW button was clicked **/
class PWordAdaptor implements ActionListener {

public void actionPerformed(ActionEvent e) {
    synchronized (topCard) {
        pwCard.display();
    }
}
}
} //end of top card

}
