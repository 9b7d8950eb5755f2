/*
 * Modal dialog that hosts a property editor's custom editor component above a Done button; Done
 * and closing the window both dispose it. After packing, the height grows by the bottom inset to
 * leave some padding below the button.
 */
package com.prinofen.gde;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyEditor;

class PropertyDialog extends Dialog
{
	PropertyDialog(Frame frame, String title, PropertyEditor editor)
	{
		super(frame, title, true);
		Button okay = new Button(GdeStrings.getString("DONE_BTN_LBL"));
		
		okay.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
				}
			});
		
		this.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					dispose();
				}
			});
		
		setBackground(Color.lightGray);
		setLayout(new GridBagLayout());
		GridBagConstraints gbcLayout = new GridBagConstraints();
		
		gbcLayout.gridheight = 1;
		gbcLayout.gridwidth = 1;
		
		// Both cells get 4-pixel insets on every side.
		gbcLayout.insets = new Insets(4, 4, 4, 4);
		gbcLayout.gridx = 0;
		gbcLayout.gridy = 0;
		add(editor.getCustomEditor(), gbcLayout);
		
		gbcLayout.gridx = 0;
		gbcLayout.gridy = 1;
		add(okay, gbcLayout);	
		
		setResizable(false);
		pack();

		// adjust our dimensions for a little visual padding
		//
		Insets insets = getInsets();
		Dimension dim = getSize();
		
		// Only the height changes; for example, a 30-pixel bottom inset turns a packed height of
		// 120 into 150.
		setSize(dim.width,
				dim.height + insets.bottom);
	}
}
