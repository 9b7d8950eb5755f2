/*
 * Choice that lists a PropertyEditor's tags and keeps its selection and the editor's value in
 * step. Picking an item sets the editor from the item's text, while repaint and update reselect
 * the item matching the editor's current text.
 */
package com.prinofen.gde;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

public class PropertySelector extends Choice implements ItemListener
{
	private PropertyEditor editor;
	
	
	public PropertySelector(PropertyEditor editor)
	{
		super();
		
		this.editor = editor;
		
		String tags[] = editor.getTags();
		for (int i = 0; i < tags.length; i++)
		{
			addItem(tags[i]);
		}
		
		// Item 0 is selected first so that an editor value matching no tag still leaves a
		// selection.
		select(0);
		select(editor.getAsText());
		addItemListener(this);
	}
	
	
	public void itemStateChanged(ItemEvent e)
	{
		editor.setAsText(getSelectedItem());
	}
	
	
	/**
	 * Overridden to re-sync the selection with the editor rather than to schedule painting.
	 */
	public void repaint()
	{
		select(editor.getAsText());
	}


	public boolean update(String[] tags)
	{
		// an empty tag list is always treated as changed
		boolean bChanged = (getItemCount() != tags.length) || (tags.length == 0);
		
		// The item-by-item comparison runs only when the counts agree; the first difference
		// triggers a rebuild.
		for (int i = 0; !bChanged && i < tags.length; i++)
		{
			bChanged = !getItem(i).equals(tags[i]);
		}
		
		if (bChanged)
		{
			removeAll();
			for (int i = 0; i < tags.length; i++)
			{
				addItem(tags[i]);
			}
			
			if (tags.length > 0)
				select(0);
			select(editor.getAsText());
		}
		
		return bChanged;
	}
}
