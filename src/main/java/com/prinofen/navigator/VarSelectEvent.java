package com.prinofen.navigator;

import com.prinofen.vars.SymbolItem;

import java.util.EventObject;

/**
 * When the user selects one or more variables in the VarSelect dialog a VarSelectEvent
 * is fired.
 * 
 */
public class VarSelectEvent extends EventObject
{
    private String[] selections;
    private SymbolItem[] symbols;

    /**
     * Creates a new VarSelectEvent for indicating the variables chosen by
     * a user in the VarSelect dialog.
     * 
     * @param source  the VarSelect dialog box.
     * @param selections An array of the Strings representing the
     * selected variables.
     */
    public VarSelectEvent(Object source, String[] selections)
    {
        super(source);
        this.selections = selections;
    } 

    public VarSelectEvent(Object source, SymbolItem[] symbols)
    {
    super(source);
        this.symbols = symbols;
    }
    
    /**
     * Retrieve the Strings representing the selected variables.
     * 
     * @return An array of strings for the selected variables
     */
    public String[] getSelection()
    {
        return selections;
    }

    public SymbolItem[] getSymbols()
    {
    return symbols;
    }
}
