/*
 * Supplies Italian captions for locales whose language is it; getBundle selects it by suffix and
 * VarSelect reads its six keys through getString.
 */
package com.prinofen.navigator;

import java.util.ListResourceBundle;

//************************************************************************************
public class VarSelectStrBundle_it extends ListResourceBundle
{
    private final static Object[][] strings =
    {
        { "TITLE"          , "Ricerca di Variabile"},
        { "TYPEFILT_LBL"   , "Nascondi variabili strutturate"},
        { "SHOW_ONLY_LBL"  , "Mostra solo variabili che iniziano con"},
        { "OK_BTN_LBL"     , "OK"},
        { "APPLY_BTN_LBL"  , "Applica"},
        { "CANCEL_BTN_LBL" , "Annulla"},
    };

    public VarSelectStrBundle_it()
    {
    }

    //Override method getContents from ListResourceBundle
    public Object[][] getContents()
    {
        // Returns the shared static array itself; ListResourceBundle reads it to build its key
        // lookup.
        return strings;
    }
}
//******************************************************************************
