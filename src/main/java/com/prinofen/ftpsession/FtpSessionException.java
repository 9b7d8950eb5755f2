package com.prinofen.ftpsession;

import java.io.IOException;

/**
 * A step of an FTP session failed; the message is the server's reply.
 */
public class FtpSessionException extends IOException
{
    public FtpSessionException(String reply)
    {
        super(reply);
    }
}
