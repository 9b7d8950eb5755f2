/*
 * Supplies Spanish captions for locales whose language is es; getBundle picks it by the _es suffix
 * and falls back to the base bundle for any key absent here.
 */
package com.prinofen.navigator;

import java.util.ListResourceBundle;

//************************************************************************************
public class VarSelectStrBundle_es extends ListResourceBundle
{
    private final static Object[][] strings =
    {
        { "TITLE"          , "Buscar variable"},
        { "TYPEFILT_LBL"   , "Ocultar variables estructuradas"},
        { "SHOW_ONLY_LBL"  , "Mostrar s\u00f3lo variables que comienzan con"},
        { "OK_BTN_LBL"     , "Aceptar"},
        { "APPLY_BTN_LBL"  , "Aplicar"},
        { "CANCEL_BTN_LBL" , "Cancelar"},
    };

    /**
     * Required public no-argument constructor for reflective instantiation by getBundle.
     */
    public VarSelectStrBundle_es()
    {
    }

    //Override method getContents from ListResourceBundle
    public Object[][] getContents()
    {
        return strings;
    }
}
//******************************************************************************
