/*
 * Modal AWT dialog that prompts for a password and compares the entry with the expected value it
 * was given. The constructor builds the prompt, the masked text field and the OK/Cancel buttons,
 * then shows itself, which blocks until the dialog is disposed. getResult then reports which of
 * the four outcome codes applies.
 */
package com.prinofen.gde;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PasswordDialog extends Dialog implements ActionListener
{
	/**
	 * Cancel is the default result; it stays when the Cancel button is pressed or the window is
	 * closed.
	 */
	static final int PW_CANCEL = 0;
	static final int PW_CLEAR = 1;
	static final int PW_BAD = 2;
	static final int PW_OK = 3;
	
	private int idResult = PW_CANCEL;
	private String password;
	private TextField pwEntered = new TextField(16);
	private Button applyButton = new Button(GdeStrings.getString("OK_BTN_LBL"));
	private Button backButton = new Button(GdeStrings.getString("CANCEL_BTN_LBL"));
	
	
	PasswordDialog(Frame parent, String pw)
	{
		super(parent, true);
		password = pw;

		setTitle(GdeStrings.getString("PASSWORD_DLG_TITLE"));
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				dispose();
			}
		});

		pwEntered.addActionListener(this);
		applyButton.addActionListener(this);
		backButton.addActionListener(this);

		Label prompt = new Label(GdeStrings.getString("PASSWORD_PROMPT"));
		Panel buttons = new Panel();
		
		buttons.add(applyButton);
		buttons.add(backButton);
		pwEntered.setEchoChar('*');
		setBackground(Color.lightGray);

		GridBagConstraints gbcLayout = new GridBagConstraints();
		setLayout(new GridBagLayout());

		gbcLayout.gridheight = 1;
		gbcLayout.gridwidth = 1;
		gbcLayout.weightx = 1;

		gbcLayout.gridy = 0;
		gbcLayout.anchor = GridBagConstraints.EAST;
		gbcLayout.gridx = 0;
		add(prompt, gbcLayout);

		gbcLayout.anchor = GridBagConstraints.WEST;
		gbcLayout.gridx++;
		add(pwEntered, gbcLayout);

		gbcLayout.fill = GridBagConstraints.HORIZONTAL;
		gbcLayout.weightx = 2;
		gbcLayout.gridwidth = 2;
		gbcLayout.gridx = 0;
		gbcLayout.gridy++;
		add(buttons, gbcLayout);
		
		setResizable(false);
		pack();

		pwEntered.requestFocus();	// put the cursor in the text area

		Point p = parent.getLocation();
		setLocation(p.x + 100, p.y + 100);
		// Because the dialog is modal, show does not return until actionPerformed or the close
		// handler disposes it.
		show();
	}
	
	
	int getResult()
	{
		return idResult;
	}
	
	
	public void actionPerformed(ActionEvent event)
	{
		// Pressing Enter in the text field and clicking OK both arrive here and are judged the
		// same way. A match gives PW_OK, any other non-empty text gives PW_BAD, and empty text
		// gives PW_CLEAR.
		if (event.getSource() != backButton)
		{
			if (pwEntered.getText().equals(password))
			{
				idResult = PW_OK;
			}
			else if (pwEntered.getText().length() > 0)
			{
				idResult = PW_BAD;
			}
			else
			{
				idResult = PW_CLEAR;
			}
		}
		dispose();
	}
}
