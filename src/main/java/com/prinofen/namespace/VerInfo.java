package com.prinofen.namespace;

/**
 * Identifies a PLC program: its name, version and date.
 */
public class VerInfo
{
    private String name;
    private String version;
    private String date;

    public VerInfo(String name, String version, String date)
    {
        this.name = name;
        this.version = version;
        this.date = date;
    }

    /** Reads the form "name|version|date"; null when it is not that form */
    public static VerInfo parse(String line)
    {
        String[] f = line == null ? new String[0] : line.split("\\|", -1);
        return f.length < 3 ? null : new VerInfo(f[0].trim(), f[1].trim(), f[2].trim());
    }

    public String toDisplayString()
    {
        return name + " V" + version + " (" + date + ")";
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof VerInfo))
            return false;
        VerInfo v = (VerInfo) o;
        return name.equals(v.name) && version.equals(v.version) && date.equals(v.date);
    }

    public int hashCode()
    {
        return (name + "|" + version + "|" + date).hashCode();
    }
}
