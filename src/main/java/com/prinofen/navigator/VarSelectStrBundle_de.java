/*
 * Supplies the German captions VarSelect loads for locales whose language is de; a key absent here
 * would be looked up in the base VarSelectStrBundle instead.
 */
package com.prinofen.navigator;

import java.util.ListResourceBundle;

//************************************************************************************
public class VarSelectStrBundle_de extends ListResourceBundle
{
    /**
     * Keys must match those VarSelect passes to getString; the Apply caption writes its non-ASCII
     * letter as a Unicode escape.
     */
    private final static Object[][] strings =
    {
        { "TITLE"          , "Suchvariable"},
        { "TYPEFILT_LBL"   , "Strukturierte Variablen ausblenden"},
        { "SHOW_ONLY_LBL"  , "Nur Variablen zeigen, die beginnen mit"},
        { "OK_BTN_LBL"     , "OK"},
        { "APPLY_BTN_LBL"  , "\u00dcbernehmen"},
        { "CANCEL_BTN_LBL" , "Abbrechen"},
    };

    public VarSelectStrBundle_de()
    {
    }

    //Override method getContents from ListResourceBundle
    public Object[][] getContents()
    {
        return strings;
    }
}
//******************************************************************************
