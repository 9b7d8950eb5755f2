/*
 * Each call opens its own FTP session through open, does one operation, and quits in a finally
 * block, so no session outlives a call. The account and root are read from GlobalConfig at every
 * open, so later changes to them take effect on the next call.
 */
package com.prinofen.misc;

import com.prinofen.ftpsession.FTPSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Vector;

/**
 * Reads, lists and deletes the module's files over FTP, with the account
 * that GlobalConfig holds.
 */
public class TextFiles
{
    private String host;
    private Locale locale;

    public TextFiles(String host, Locale locale)
    {
        this.host = host;
        this.locale = locale;
    }

    /** The lines of a text file */
    public String[] get(String path) throws IOException
    {
        FTPSession session = open();
        try {
            Vector<String> lines = new Vector<String>();
            // ISO-8859-1 maps every byte to one character, so any file content decodes without
            // error.
            BufferedReader in = new BufferedReader(new InputStreamReader(session.getFile(path), "ISO-8859-1"));
            try {
                String line;
                while ((line = in.readLine()) != null)
                    lines.addElement(line);
            }
            finally {
                // The stream is closed before readComplete, because the final transfer reply comes
                // only after the data ends.
                in.close();
                session.readComplete();
            }
            // Returning from inside the try still runs quit.
            return lines.toArray(new String[lines.size()]);
        }
        finally {
            session.quit();
        }
    }

    /** The names, without the extension, of the files of a folder that have that extension */
    public String[] list(String dir, String ext) throws IOException
    {
        FTPSession session = open();
        try {
            Vector<String> names = new Vector<String>();
            String[] files = session.list(dir);
            for (int i = 0; i < files.length; i++)
                if (files[i].endsWith(ext))
                    names.addElement(files[i].substring(0, files[i].length() - ext.length()));
            return names.toArray(new String[names.size()]);
        }
        finally {
            session.quit();
        }
    }

    public void delete(String path) throws IOException
    {
        FTPSession session = open();
        try {
            session.delete(path);
        }
        finally {
            session.quit();
        }
    }

    private FTPSession open() throws IOException
    {
        FTPSession session = new FTPSession(locale, GlobalConfig.getFtpRoot());
        // A refused greeting is already disconnected inside connectHost, so nothing is left to
        // quit here.
        session.connectHost(host);
        try {
            session.login(GlobalConfig.getFtpUser(), GlobalConfig.getFtpPassword());
            session.setTransferMode(FTPSession.BINARY);
        }
        catch (IOException e) {
            session.quit();
            throw e;
        }
        return session;
    }
}
