/*
 * Wraps a commons-net FTPClient for one session. Calls must come in order: connectHost, login,
 * setTransferMode, then transfers, and quit at the end. Each getFile or putFile stream must be
 * closed and then followed by readComplete or writeComplete before the next command. A negative
 * reply becomes an FtpSessionException carrying the server's reply text.
 */
package com.prinofen.ftpsession;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * One FTP session with the module; every path is taken under the FTP root.
 */
public class FTPSession
{
    public static final int BINARY = 1;
    private static final int FTP_PORT = 21;

    private FTPClient client = new FTPClient();
    private String ftpRoot;

    public FTPSession(Locale locale, String ftpRoot)
    {
        // A null or "/" root adds nothing to paths. Any other root is prefixed as given, for
        // example "/fw" plus "/conf/a.txt" gives "/fw/conf/a.txt".
        this.ftpRoot = (ftpRoot == null || ftpRoot.equals("/")) ? "" : ftpRoot;
    }

    public void connectHost(String host) throws IOException
    {
        client.connect(host, FTP_PORT);
        // The TCP connect can succeed while the greeting refuses the session. Disconnecting before
        // the throw closes the socket, because the caller gets no session to quit.
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new FtpSessionException(reply);
        }
        // In passive mode the client opens each data connection.
        client.enterLocalPassiveMode();
    }

    public void login(String user, String password) throws IOException
    {
        check(client.login(user, password));
    }

    public void setTransferMode(int mode) throws IOException
    {
        // Any mode other than BINARY selects ASCII.
        check(client.setFileType(mode == BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
    }

    public BufferedInputStream getFile(String path) throws IOException
    {
        // A null stream means the server refused the transfer; check turns that refusal into an
        // exception.
        InputStream in = client.retrieveFileStream(ftpRoot + path);
        check(in != null);
        return new BufferedInputStream(in);
    }

    public void readComplete() throws IOException
    {
        // This reads the transfer's final reply. It must follow closing the stream, or the next
        // command would read this reply as its own.
        check(client.completePendingCommand());
    }

    public BufferedOutputStream putFile(String path) throws IOException
    {
        OutputStream out = client.storeFileStream(ftpRoot + path);
        check(out != null);
        return new BufferedOutputStream(out);
    }

    public void writeComplete() throws IOException
    {
        check(client.completePendingCommand());
    }

    /** The names of the files in a folder */
    public String[] list(String dir) throws IOException
    {
        String[] names = client.listNames(ftpRoot + dir);
        check(names != null);
        // This keeps only the last path element, so "/gdt/a.gdt" becomes "a.gdt"; a name without
        // '/' is unchanged, since -1 + 1 is 0.
        for (int i = 0; i < names.length; i++)
            names[i] = names[i].substring(names[i].lastIndexOf('/') + 1);
        return names;
    }

    public void delete(String path) throws IOException
    {
        check(client.deleteFile(ftpRoot + path));
    }

    public void quit() throws IOException
    {
        // Logout is sent only while connected; disconnect runs in any case, even when logout
        // throws.
        try {
            if (client.isConnected())
                client.logout();
        }
        finally {
            client.disconnect();
        }
    }

    /**
     * Many client calls report a refusal by returning false or null, and getReplyString then holds
     * the refusing reply.
     */
    private void check(boolean ok) throws FtpSessionException
    {
        if (!ok)
            throw new FtpSessionException(client.getReplyString());
    }
}
