/*
 * Adds the comment field of a namespace line to a VarInfo; Namespace builds one for each line with
 * at least five fields.
 */
package com.prinofen.vars;

/**
 * A variable of the namespace file, with its comment.
 */
public class SymbolItem extends VarInfo
{
    private String comments;

    public SymbolItem(String name, String address, int dataType, int variableType,
                      String group, String networkAddress, String comments)
    {
        super(name, address, dataType, variableType, group, networkAddress);
        this.comments = comments;
    }

    public String getComments() { return comments; }
}
