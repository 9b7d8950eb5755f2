/*
 * Shows a bean's properties as rows of label and editor view, and keeps the target component, the
 * editors and a cache of last-known values in step. Edits arrive through propertyChange, which
 * writes the new value through the property's setter, resizes an enclosing Wrapper and then calls
 * refresh. refresh reads every getter back and pushes changed values into the editors. The arrays
 * properties, editors, values and views are parallel, so index i names the same property in each.
 * Both synchronized methods rely on this and share the values cache.
 */
package com.prinofen.gde;

import com.prinofen.namespace.VarLookupInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	PropertySheetPanel
//
//	PropertySheetPanel lays out the components for the PropertySheet and listens
//	for and edits the properties.
//
////////////////////////////////////////////////////////////////////////////////////////////////////////

class PropertySheetPanel extends Panel implements PropertyChangeListener
{
    /**
     * Empty argument list passed to every getter invocation; getters take no arguments, so one
     * shared array serves them all.
     */
    private static final Object[]	ZERO_ARGS = new Object[0];

    private Frame			parent;
    private PropertySheet		ps;

    private VarLookupInterface		varLookup;
    private Component			target;
    private PropertyDescriptor[]	properties;

    /**
     * Parallel to properties: editors[i], values[i] and views[i] all belong to properties[i].
     * values[i] holds the last value read from or written to the target, and a views entry may be
     * null, in which case refresh skips that row.
     */
    private PropertyEditor[]		editors;
    private Object[]			values;
    private Component[]			views;

    /**
     * Returned by getInsets, giving the panel a 4-pixel margin on every side.
     */
    private Insets insets = new Insets(4, 4, 4, 4);
    private GridBagLayout layout = new GridBagLayout();
    private GridBagConstraints labelConstraints = new GridBagConstraints();
    private GridBagConstraints viewConstraints  = new GridBagConstraints();

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    PropertySheetPanel(Frame parent, PropertySheet ps, VarLookupInterface varLookup)
    {
        this.parent = parent;
        this.ps = ps;
        this.varLookup = varLookup;
    
        // Labels sit in column 0 and views in column 1. Only the view column has weightx 1.0, so
        // extra width goes to the editors while labels keep their preferred width.
        labelConstraints.gridx = 0;
        labelConstraints.gridwidth = 1;
        labelConstraints.gridheight = 1;
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        labelConstraints.insets.bottom = 4;

        viewConstraints.gridx = 1;
        viewConstraints.gridwidth = 1;
        viewConstraints.gridheight = 1;
        viewConstraints.anchor = GridBagConstraints.WEST;
        viewConstraints.fill = GridBagConstraints.BOTH;
        viewConstraints.insets.bottom = 4;
        viewConstraints.weightx = 1.0;

        setBackground(GdeTopPanel.panelBkgnd);
        setLayout(layout);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public final Insets getInsets()
    {
	return insets;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Shows a row for each property of the target that has a getter, a setter, an editor and
    //	a view for that editor.

    synchronized void setTarget(Component targ)
    {
        removeAll();
        target = targ;
        PropertyDescriptor[] all = BeanLoader.getBeanInfo(targ.getClass()).getPropertyDescriptors();
        properties = new PropertyDescriptor[all.length];
        editors = new PropertyEditor[all.length];
        values = new Object[all.length];
        views = new Component[all.length];
        int n = 0;

        for (int i = 0; i < all.length; i++)
        {
            if (all[i].getReadMethod() == null || all[i].getWriteMethod() == null)
                continue;
            try
            {
                PropertyEditor editor = null;
                if (all[i].getPropertyEditorClass() != null)
                    editor = (PropertyEditor) all[i].getPropertyEditorClass().newInstance();
                if (editor == null)
                    editor = GdePropertyEditorManager.findEditor(all[i].getPropertyType());
                if (editor == null)
                    continue;
                Object value = all[i].getReadMethod().invoke(target, ZERO_ARGS);
                editor.setValue(value);
                Component view = makeView(editor, all[i].getDisplayName());
                if (view == null)
                    continue;
                editor.addPropertyChangeListener(this);
                properties[n] = all[i];
                editors[n] = editor;
                values[n] = value;
                views[n] = view;
                labelConstraints.gridy = viewConstraints.gridy = n++;
                add(new Label(all[i].getDisplayName()), labelConstraints);
                add(view, viewConstraints);
            }
            catch (Exception e)
            {
                System.err.println("Skipping property " + all[i].getName() + ".  Exception: " + e);
            }
        }
        properties = Arrays.copyOf(properties, n);
        editors = Arrays.copyOf(editors, n);
        values = Arrays.copyOf(values, n);
        views = Arrays.copyOf(views, n);
        setSize(getPreferredSize());
        validate();
    }

    /**
     * The view of an editor: a canvas that opens its custom editor when it paints its value, the
     * custom editor itself, a choice of its tags, or a text field; null when it has none.
     */
    private Component makeView(PropertyEditor editor, String name)
    {
        if (editor.isPaintable() && editor.supportsCustomEditor())
            return new PropertyCanvas(editor, parent, ps, name);
        if (editor.supportsCustomEditor())
        {
            Component view = editor.getCustomEditor();
            if (view instanceof AddressViewPanel)
                ((AddressViewPanel) view).setVarLookup(varLookup);
            return view;
        }
        if (editor.getTags() != null)
            return new PropertySelector(editor);
        if (editor.getAsText() != null)
            return new PropertyText(editor);
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Forces any changed values in the target component to be reflected in the displayed view.

    synchronized void refresh()
    {
        // Nothing is shown yet, so there is nothing to re-read.
        if(properties == null)		return;

        for (int i = 0; i < properties.length; i++)
        {
            if (views[i] != null)
            {
                try
                {
                    //  Remember, we can't be sure this target is actually the object that owns
                    //  the property, but this seems preferable to attempting to hold a reference
                    //  to the object that owns the property

                    Object newValue = properties[i].getReadMethod().invoke(target, ZERO_ARGS);
                    // A null read is ignored and an equal one changes nothing, so the editor is
                    // reset and the view repainted only when the getter returns something new.
                    // Setting the editor may fire propertyChange, whose own equality check then
                    // ends the round trip.
                    if(newValue != null && !newValue.equals(values[i]))
                    {
                        values[i] = newValue;

                        editors[i].setValue(values[i]);
                        views[i].repaint();
                    }
                }
                catch (InvocationTargetException e)
                {
                    // Reflection wraps anything the getter throws, and the wrapped cause is what
                    // gets reported. Either way the loop goes on to the next property.
                    Throwable targetException = e.getTargetException();

                    System.err.println("Unexpected exception while reading " + 
                                    properties[i].getName() + ".  Exception on target: " + targetException);
                }
                catch (Exception e)
                {
                    System.err.println("Unexpected exception while reading " + 
                                    properties[i].getName() + ".  Exception: " + e);
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	This listener collects events fired by PropertyEditors and dispatches them
    //	to the various targets.

    public synchronized void propertyChange(PropertyChangeEvent event)
    {
        // The source is the editor that fired, matched by identity against editors to find the
        // row. An event from an editor not in the array writes nothing but still runs the resize
        // and refresh below.
        PropertyEditor eventEditor = (PropertyEditor) event.getSource();

        for (int i = 0; i < editors.length; i++)
        {
            if (editors[i] == eventEditor)
            {
                PropertyDescriptor prop = properties[i];

                try
                {
                    // A null value makes the equals test below throw; the generic catch reports it
                    // and nothing is written.
                    Object newValue = eventEditor.getValue();

                    //  If the values are the same, don't need to go any further.  It's also
                    //  important to stop here, otherwise we can get into a repeated update
                    //  cycle with the TextFields.

                    if(newValue.equals(values[i]))
                    {
                        // Returning here, not breaking, also skips the Wrapper resize and the
                        // refresh at the end.
                        return;
                    }

                    // The setter is called on target with one argument. Only after it returns
                    // normally is the cache updated and the sheet told it was modified, so a
                    // vetoed or failed write leaves values[i] at the old value.
                    Object[] args = new Object[1];
                    args[0] = newValue;
                    prop.getWriteMethod().invoke(target, args);

                    values[i] = newValue;

                    ps.notifyModified();
                }
                catch (InvocationTargetException e)
                {
                    Throwable targetException = e.getTargetException();

                    // A PropertyVetoException from the setter means the value was rejected and is
                    // reported as a warning on standard output; any other cause goes to standard
                    // error.
                    if (targetException instanceof PropertyVetoException)
                    {
                        System.out.println("Warning: Update vetoed for " + prop.getName());
                        System.out.println("    "+ targetException.getMessage());
                    }
                    else
                    {
                        System.err.println("Unexpected exception while updating " + 
                                           prop.getName() + ".  Exception on target: " + targetException);
                    }
                }
                catch (Exception e)
                {
                    System.err.println("Unexpected exception while updating " + 
                                        prop.getName() + ".  Exception: " + e);
                }

                // Repaint runs after success and failure alike, so the view shows what the editor
                // now holds.
                views[i].repaint();
                break;
            }

        }	// End: for(...)

        //  If a selected component has changed size, the wrapper needs to be sized to match

        if (target.getParent() instanceof Wrapper)
        {
            Wrapper wrapper = (Wrapper)target.getParent();

            //  If the properties change that could force a resizing, invalidate the target
            //  so that it's preferred size can be recalculated.

            target.invalidate();

            //  The bean is never sized below the border width.

            int     mbw   = Wrapper.BORDER_WIDTH;
            // With BORDER_WIDTH at -1 this floor is -1 and only clamps negative sizes.
            Dimension minD = target.getMinimumSize();

            if(minD.width  < mbw)       minD.width  = mbw;
            if(minD.height < mbw)       minD.height = mbw;

            // The current size is kept unless it is below the minimum, so a target is enlarged
            // here but never shrunk.
            Dimension d = target.getSize();
    
            if(d.width  < minD.width)   d.width  = minD.width;
            if(d.height < minD.height)  d.height = minD.height;

            int mb = Wrapper.BORDER_WIDTH_X2;
            // The wrapper gets the target size plus BORDER_WIDTH_X2. With BORDER_WIDTH at -1 that
            // is -2, so a 100 by 40 target gives a 98 by 38 wrapper, matching how
            // Wrapper.setBounds fits itself around its bean.
            wrapper.setSize(d.width + mb, d.height + mb);
            target.repaint();
        }
        
        // Re-reading every getter after a write picks up other properties that the setter changed
        // as a side effect.
        refresh();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public Component getView(int i)
    {
	// There is no bounds check, so i must be a valid row index; the entry may be null for a row
	// without a view.
	return views[i];
    }
}
