/*
 * Supplies the default captions VarSelect looks up by key; ResourceBundle.getBundle uses this base
 * class when neither the requested nor the default locale has its own VarSelectStrBundle.
 */
package com.prinofen.navigator;

import java.util.ListResourceBundle;

//************************************************************************************
public class VarSelectStrBundle extends ListResourceBundle
{
    private final static Object[][] strings =
    {
        { "TITLE"          , "Lookup Variable"},
        { "TYPEFILT_LBL"   , "Hide structured variables"},
        { "SHOW_ONLY_LBL"  , "Show only variables starting with"},
        { "OK_BTN_LBL"     , "OK"},
        { "APPLY_BTN_LBL"  , "Apply"},
        { "CANCEL_BTN_LBL" , "Cancel"},
    };

    /**
     * Public and argument-free because getBundle instantiates class-based bundles reflectively.
     */
    public VarSelectStrBundle()
    {
    }

    //Override method getContents from ListResourceBundle
    public Object[][] getContents()
    {
        return strings;
    }
}
//******************************************************************************
