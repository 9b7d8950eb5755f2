/*
 * Canvas that paints a property value through its PropertyEditor and, when clicked, opens a modal
 * PropertyDialog holding the editor's custom editor. Under the one-argument constructor, init must
 * supply the frame, parent and name that a click uses.
 */
package com.prinofen.gde;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyEditor;

// a little panel to visually represent a property value
// and allow initializing a property dialog
//
public class PropertyCanvas extends Canvas implements MouseListener
{
	/**
	 * Static, so it is shared by every canvas; while any property dialog is open, clicks on all
	 * canvases are ignored.
	 */
	private static boolean ignoreClick = false;
	
	private PropertyEditor editor;
	private Frame frame;
	private Container parent;
	private String name;
	
	
	public PropertyCanvas(PropertyEditor editor, Frame frame, Container parent, String name)
	{
		this(editor);
		init(frame, parent, name);
	}

	
	public PropertyCanvas(PropertyEditor editor)
	{
		super();

		this.editor = editor;
		addMouseListener(this);
	}
	
	
	public void init(Frame frame, Container parent, String name)
	{
		this.frame = frame;
		this.parent = parent;
		this.name = name;
	}
	
	
	public void paint(Graphics g)
	{
		Dimension d = getSize();
		Rectangle r = new Rectangle(0, 0, d.width, d.height);
		// The editor paints its current value across the whole canvas.
		editor.paintValue(g, r);
	}

	
	public void mouseClicked(MouseEvent event)
	{
		if (!ignoreClick)
		{
			PropertyDialog dlg;
			
			try
			{
				ignoreClick = true;

				parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				dlg = new PropertyDialog(frame, name, editor);

				//
				// place the property dialog near the parent
				//
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The cursor is restored before show because show blocks until the dialog closes;
				// the dialog is placed 12 pixels right of and 48 below the parent's position.
				Point p = parent.getLocation();
				dlg.setLocation(p.x + 12, p.y + 48);

				// modal, blocks until the dialog is closed
				//
				dlg.show();
			}
			finally
			{
				// Reset in finally so a failure while building or showing the dialog does not
				// leave every canvas ignoring clicks.
				ignoreClick = false;
			}
		}
	}
	
	
	public void mousePressed(MouseEvent event) {}
	public void mouseReleased(MouseEvent event) {}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
}
