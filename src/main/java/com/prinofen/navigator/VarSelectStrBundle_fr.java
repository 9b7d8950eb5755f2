/*
 * Supplies French captions for locales whose language is fr, keyed identically to the base
 * VarSelectStrBundle so VarSelect's lookups resolve to these strings.
 */
package com.prinofen.navigator;

import java.util.ListResourceBundle;

//************************************************************************************
public class VarSelectStrBundle_fr extends ListResourceBundle
{
    /**
     * Non-ASCII letters are written as Unicode escapes; a key missing here would make the lookup
     * fall back to the parent bundle.
     */
    private final static Object[][] strings =
    {
        { "TITLE"          , "Recherche des variables"},
        { "TYPEFILT_LBL"   , "Masquer les variables structur\u00e9es"},
        { "SHOW_ONLY_LBL"  , "Visualiser les variables commen\u00e7ant par"},
        { "OK_BTN_LBL"     , "OK"},
        { "APPLY_BTN_LBL"  , "Appliquer"},
        { "CANCEL_BTN_LBL" , "Annuler"},
    };

    public VarSelectStrBundle_fr()
    {
    }

    //Override method getContents from ListResourceBundle
    public Object[][] getContents()
    {
        return strings;
    }
}
//******************************************************************************
