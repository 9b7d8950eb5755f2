package com.prinofen.gde;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The entries of a zip or jar file.
 */
public class JarResources
{
    private String path;

    public JarResources(String path)
    {
        this.path = path;
    }

    /** An entry's bytes (a leading '/' is ignored); null when the file or entry is missing */
    public byte[] getResource(String name)
    {
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry(name.startsWith("/") ? name.substring(1) : name);
            return entry == null ? null : zip.getInputStream(entry).readAllBytes();
        }
        catch (IOException e) {
            return null;
        }
    }
}
