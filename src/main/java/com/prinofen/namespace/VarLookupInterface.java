package com.prinofen.namespace;

import com.prinofen.vars.VarInfo;

import java.util.Enumeration;

/**
 * The variables of a symbol table, and the program they were made for.
 */
public interface VarLookupInterface
{
    /** The program of the symbol table; null when there is no symbol table */
    public VerInfo getVerInfo();

    public Enumeration<VarInfo> getSymbols();
}
