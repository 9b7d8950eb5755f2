/*
 * Lets the user pick the editor's color from a list of named colors, or by typing "r,g,b" into a
 * text field, and shows the result in a small swatch. The names and Color values sit in two
 * index-aligned arrays, where the first entry has no color and stands for the typed text. Picking
 * a named color writes its components into the field, locks the field and commits at once. Picking
 * the first entry only unlocks the field, and the value changes when the text is confirmed with
 * Enter or by leaving the field.
 */
package com.prinofen.gde;

import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

class
		ColorEditorPanel extends Panel implements FocusListener, ItemListener, ActionListener
{
    private static final String colorNames[] = new String[] {"<R,G,B",
        "white", "light gray", "gray", "dark gray", "black",
        "red", "pink", "orange", "yellow",
        "green", "magenta", "cyan", "blue"};

    private static final Color colorValues[] = new Color[] {null,
        Color.white, Color.lightGray, Color.gray, Color.darkGray, Color.black,
        Color.red, Color.pink, Color.orange, Color.yellow,
        Color.green, Color.magenta, Color.cyan, Color.blue};

    private SampleCanvas colorPad = new SampleCanvas();
    private TextField rgbText = new TextField(12);
    private Choice colorList = new Choice();
    private ColorEditor editor;

    ColorEditorPanel(ColorEditor editor)
    {
        this.editor = editor;
        // The editor must already hold a non-null Color, since its components are read right away.
        Color c = (Color)editor.getValue();
		setBackground(Color.lightGray);
        colorPad.setSize(48, 20);
		colorPad.setForeground(Color.black);
		colorPad.setBackground(c);
        rgbText.setText(c.getRed() + "," + c.getGreen() + "," + c.getBlue());
        for(int i = 0; i < colorNames.length; i++)
            colorList.add(colorNames[i]);
        colorList.select(0);
        // Starts at 1 to skip the null entry. An exact match selects that name and locks the text
        // field; otherwise the first entry stays selected with the field editable.
        for(int i = 1; i < colorValues.length; i++)
            if(c.equals(colorValues[i]))
            {
                colorList.select(i);
                rgbText.setEnabled(false);
                break;
            }
        rgbText.addFocusListener(this);
        rgbText.addActionListener(this);
        colorList.addItemListener(this);
        // Centered flow with an 8-pixel horizontal gap and no vertical gap.
        setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
        add(colorPad);
        add(rgbText);
        add(colorList);
    }

    public void itemStateChanged(ItemEvent e)
    {
        if(e.getStateChange() != ItemEvent.SELECTED)
            return;
        Color a = colorValues[colorList.getSelectedIndex()];
        if(a == null)
        {
            rgbText.setEnabled(true);
        } else
        {
            rgbText.setText(a.getRed() + "," + a.getGreen() + "," + a.getBlue());
            rgbText.setEnabled(false);
            setValue(a);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        setWithRGBText();
    }

    public void focusLost(FocusEvent e)
    {
        setWithRGBText();
    }

    public void focusGained(FocusEvent e)
    {
    }

    private void setWithRGBText()
    {
        // Typed text counts only while the field is enabled, so Enter or a focus loss on a locked
        // field changes nothing.
        if(rgbText.isEnabled())
            try
            {
                StringTokenizer st = new StringTokenizer(rgbText.getText(), ",");
                // Needs three comma-separated integers from 0 to 255, and tokens are not trimmed,
                // so "255, 0, 0" fails on " 0". Any failure, including fewer tokens or an
                // out-of-range value, leaves the color unchanged, and tokens past the third are
                // ignored.
                int r = Integer.parseInt(st.nextToken());
                int g = Integer.parseInt(st.nextToken());
                int b = Integer.parseInt(st.nextToken());
                setValue(new Color(r, g, b));
            } catch(Exception e) { }
    }

    private void setValue(Color c)
    {
        // Updates the swatch first, then stores the color and notifies the editor's listeners.
        colorPad.setBackground(c);
        colorPad.repaint();
        editor.setValue(c);
        editor.firePropertyChange();
    }

    /**
     * Fills itself with its background, which holds the sample color, and outlines it in its
     * foreground color.
     */
    private static class SampleCanvas extends Canvas
    {
        public void paint(Graphics g)
        {
            Dimension d = getSize();
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);
            g.setColor(getForeground());
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        }
    }
}
