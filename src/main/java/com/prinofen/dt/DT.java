package com.prinofen.dt;

/**
 * The PLC data types; a variable's data type is an index into typeNames.
 */
public class DT
{
    public static final String[] typeNames = {
        "BOOL", "EBOOL", "BYTE", "WORD", "DWORD", "INT", "DINT", "UINT", "UDINT",
        "REAL", "TIME", "DATE", "TOD", "DT", "STRING", "ARRAY", "DDT"
    };

    /** The index of a data type name, -1 when unknown */
    public static int typeOf(String name)
    {
        for (int i = 0; i < typeNames.length; i++)
            if (typeNames[i].equalsIgnoreCase(name))
                return i;
        return -1;
    }
}
