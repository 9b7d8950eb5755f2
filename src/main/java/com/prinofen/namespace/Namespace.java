package com.prinofen.namespace;

import com.prinofen.dt.DT;
import com.prinofen.vars.SymbolItem;
import com.prinofen.vars.VarInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The module's namespace file: a first line "name|version|date" naming the
 * program the symbols were made for, then one variable a line,
 * "name|address|data type|variable type|comment", optionally followed by
 * "|group|network address".
 */
public class Namespace implements VarLookupInterface
{
    private VerInfo verInfo;
    private Vector<VarInfo> symbols = new Vector<VarInfo>();

    /** @param lines the file's lines; null when the module has no namespace file */
    public Namespace(String[] lines)
    {
        if (lines == null || lines.length == 0)
            return;
        verInfo = VerInfo.parse(lines[0]);
        for (int i = 1; i < lines.length; i++) {
            String[] f = lines[i].split("\\|", -1);
            if (f.length >= 5)
                symbols.addElement(new SymbolItem(f[0].trim(), f[1].trim(), DT.typeOf(f[2].trim()),
                        Integer.parseInt(f[3].trim()), f.length > 5 ? f[5].trim() : null,
                        f.length > 6 ? f[6].trim() : "", f[4].trim()));
        }
    }

    public VerInfo getVerInfo()
    {
        return verInfo;
    }

    public Enumeration<VarInfo> getSymbols()
    {
        return symbols.elements();
    }
}
