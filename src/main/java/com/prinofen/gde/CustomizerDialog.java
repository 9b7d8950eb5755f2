/*
 * Hosts a bean's Customizer, which must also be an AWT Component, in a non-modal dialog for one
 * target component whose parent is a Wrapper. The constructor binds the customizer to the target,
 * listens for its property changes and lays it out above a Done button. Each property change grows
 * the parent Wrapper to fit the target and tells the owner. Closing the dialog, by either Done or
 * the window's close box, disposes it, and the owner is told once the dialog is closed.
 */
package com.prinofen.gde;

import com.prinofen.namespace.VarLookupInterface;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// ***************************************************************
//	CLASS CustomizerDialog
//
//	This class is used as a container for component-specific
//	customizers.
//
// ***************************************************************

public class CustomizerDialog
	extends Dialog
	implements GdeCustomizer, PropertyChangeListener {
	private VarLookupInterface	varLookup;
	PropertySheetOwner 			owner;
	private Customizer			customizer;
	private Component			body;
	private Component			target;

// ---------------------------------------------------------------
//	Constructor
// ---------------------------------------------------------------
	CustomizerDialog(Frame parent, PropertySheetOwner own, Customizer cust, 
			Component targ, Point location, VarLookupInterface vlu ) {
		super( parent, false );
		customizer = cust;
		varLookup = vlu;
		target = targ;
       	owner = own;

		// The customizer is also placed in the layout, so a Customizer that is not a Component
		// fails here with a ClassCastException.
		body = (Component)customizer;
		customizer.setObject( targ );
		// The listener is added only after setObject, so any change events fired while binding the
		// target never reach propertyChange.
		customizer.addPropertyChangeListener( this );

		// title bar
		setTitle( GdeStrings.getFormattedString( "CSTM_TITLE",
				new Object[] { ((Wrapper)targ.getParent()).getName() } ) );

		// 'Done' button
		Button doneButton = new Button(
				GdeStrings.getString( "DONE_BTN_LBL" ) );
		doneButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Disposing leads to windowClosed, so the owner is told on this path as well.
				CustomizerDialog.this.dispose();
			}
		} );

		// window listener
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				CustomizerDialog.this.dispose();
			}
	        public void windowClosed( WindowEvent e ) {
				// This runs after dispose on both the Done path and the close-box path, which
				// makes it the single place where the owner learns the dialog has closed.
				owner.dialogClosed();
			}
		} );

		setBackground( Color.lightGray );
		body.setBackground( GdeTopPanel.panelBkgnd );	// assumes body is UI Panel

		// layout manager
		setLayout( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets( 4, 4, 4, 4 );

		// add body component
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		add( body, gbc );

		// add done button
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		add( doneButton, gbc );
		
		// compute appropriate size
		if ( location == null ) {
			// With no location given, the dialog opens 100 pixels right of and below the parent's
			// top-left corner.
			location = parent.getLocation();
			location.x += 100;
			location.y += 100;
		}
		Insets dlgI = getInsets();
		Dimension bodyD = body.getPreferredSize();
		// The width is the body width plus the dialog's side insets plus 8 for the cell's side
		// insets, with a floor of 250. For example, a 200-wide body with 4-pixel side insets gives
		// 4+4+200+8=216, which is raised to 250.
		int w = dlgI.left + dlgI.right + bodyD.width
				+ (gbc.insets.left + gbc.insets.right);
		if ( w < 250 ) w = 250;
		// The vertical insets are counted twice, once for each of the two grid rows. The fixed 40
		// is added for the row below the body.
		int h = dlgI.top + dlgI.bottom + bodyD.height + 40
				+ (gbc.insets.top + gbc.insets.bottom) * 2;
		if ( h < 150 ) h = 150;
		setBounds( location.x, location.y, w, h );
		setResizable( false );
	}

// ---------------------------------------------------------------
//	paint
// ---------------------------------------------------------------
	public void paint( Graphics g ) {
		// Draws a two-pixel sunken bevel just outside the body. Gray and white lines form the
		// outer ring and black and light gray lines form the inner one. For a body at (4,4) of
		// size 100x50, the outer corners are (2,2) and (105,55), and the inner corners are (3,3)
		// and (104,54).
		Rectangle bBounds = body.getBounds();
		int l, r, t, b;
		l = bBounds.x - 2;
		t = bBounds.y - 2;
		r = bBounds.x + bBounds.width + 1;
		b = bBounds.y + bBounds.height + 1;
		g.setColor( Color.gray );
		g.drawLine( l, b, l, t );
		g.drawLine( l, t, r, t );
		g.setColor( Color.white );
		g.drawLine( r, t, r, b );
		g.drawLine( r, b, l, b );
		l++;
		t++;
		r--;
		b--;
		g.setColor( Color.black );
		g.drawLine( l, b, l, t );
		g.drawLine( l, t, r, t );
		g.setColor( Color.lightGray );
		g.drawLine( r, t, r, b );
		g.drawLine( r, b, l, b );
	}

// ---------------------------------------------------------------
//	getVarLookup
// ---------------------------------------------------------------
	public VarLookupInterface getVarLookup() {
		return varLookup;
	}

// ---------------------------------------------------------------
//	propertyChange
// ---------------------------------------------------------------
	public void propertyChange(PropertyChangeEvent event) {
		
		// make sure the target is big enough
		target.invalidate();
		// Invalidating first makes the minimum size be recomputed from the changed properties.
		// That minimum is then raised to at least BORDER_WIDTH on each side.
		int defMinDim = Wrapper.BORDER_WIDTH;
		Dimension minD = target.getMinimumSize();
		if ( minD.width < defMinDim )
			minD.width = defMinDim;
		if ( minD.height < defMinDim )
			minD.height = defMinDim;
		// The target itself is not resized here. Its size, clamped up to the minimum, sets the
		// Wrapper's size, which is that size plus twice the border on each axis.
		Dimension targD = target.getSize();
		if ( targD.width < minD.width )
			targD.width = minD.width;
		if ( targD.height < minD.height )
			targD.height = minD.height;
		((Wrapper)target.getParent()).setSize( targD.width
				+ Wrapper.BORDER_WIDTH_X2, targD.height
				+ Wrapper.BORDER_WIDTH_X2 );
		target.repaint();
		// The owner is told only after the Wrapper has been resized.
		owner.propertyModified();
	}
}
