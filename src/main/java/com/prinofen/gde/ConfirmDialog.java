/*
 * Asks a yes-or-no question in a modal dialog that is built, laid out and shown entirely in the
 * constructor. Because the dialog is modal, show blocks until a button or the window close calls
 * dispose, and isYes then reports the answer. Only the yes button sets the flag; No and closing
 * the window both leave it false.
 */
package com.prinofen.gde;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The ConfirmDialog class displays a standard "Are you sure" message
 * to the user.  Note that while this
 * constructor does not have a return value, it continues to run until
 * the user has replied yes or no, so the client code can retrieve the
 * reply in the next statement.
 */
class ConfirmDialog extends Dialog
{
    ConfirmDialog(Frame parent, String name)
    {
        // true makes the dialog modal, which is what lets show block below.
        super(parent, true);
		setTitle(GdeStrings.getString("CONFIRM_DLG_TITLE"));
        Button yesButton = new Button(GdeStrings.getString("YES_BTN_LBL"));
        yesButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fYes = true;
                    dispose();
                }
            });
        Button noButton = new Button(GdeStrings.getString("NO_BTN_LBL"));
        noButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    dispose();
                }
            });
		Panel p = new Panel();
		p.add(yesButton);
		p.add(noButton);
		setBackground(Color.lightGray);
		// The first line formats the given name into the CONFIRM_MSG text.
		String msg1 = GdeStrings.getFormattedString("CONFIRM_MSG", new Object[] {name});
		String msg2 = GdeStrings.getString("PROCEED_MSG");
        add(new Label(msg1,Label.CENTER), "North");
        add(new Label(msg2, Label.CENTER), "Center");
		add(p,"South");
        setResizable(false);
        pack();
		noButton.requestFocus();
		Point pt = parent.getLocation();
        // Placed 100 pixels right of and 200 pixels below the parent's top-left corner.
        setLocation(pt.x + 100, pt.y + 200);
        show();
    }

    /**
     * Declared after the constructor but initialised before its body runs, so this false never
     * overwrites a Yes click.
     */
    private boolean fYes = false;
    boolean isYes() {
        return fYes;
    }
}
