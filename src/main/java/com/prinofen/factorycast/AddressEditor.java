package com.prinofen.factorycast;

import com.prinofen.gde.AddressViewPanel;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * The property editor of PLC address properties (a String value); its custom
 * editor is an AddressViewPanel.
 */
public class AddressEditor extends PropertyEditorSupport
{
    public boolean supportsCustomEditor()
    {
        return true;
    }

    public Component getCustomEditor()
    {
        return new AddressViewPanel(this);
    }
}
