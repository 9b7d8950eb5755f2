package com.prinofen.vars;

/**
 * One PLC variable: its name, address, data type (an index into DT.typeNames),
 * variable type (2 is structured), group and network address.
 */
public class VarInfo
{
    private String name;
    private String address;
    private int dataType;
    private int variableType;
    private String group;
    private String networkAddress;

    public VarInfo(String name, String address, int dataType, int variableType, String group, String networkAddress)
    {
        this.name = name;
        this.address = address;
        this.dataType = dataType;
        this.variableType = variableType;
        this.group = group;
        this.networkAddress = networkAddress;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public int getDataType() { return dataType; }
    public int getVariableType() { return variableType; }
    /** null when the variable belongs to no group */
    public String getGroup() { return group; }
    public String getNetworkAddress() { return networkAddress; }
}
