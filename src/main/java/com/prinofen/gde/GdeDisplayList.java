/*
 * Loads, saves, lists and deletes serialized BeanBox displays stored as .gdt files, and fetches
 * the access password. The static GdeApplet.m_isApplet flag picks the storage path for every
 * operation. In applet mode, files live under /gdt on the host given to connect: TextFiles is used
 * for listing, deleting and the password file, and a fresh FTPSession is opened for each get or
 * put. Otherwise, files live in the directory supplied by the integrator passed to InterfaceWD. So
 * connect must run before applet-mode calls, and InterfaceWD must run before local ones.
 */
package com.prinofen.gde;

import com.prinofen.WebDesigner.ICustomPageIntegrator;
import com.prinofen.ftpsession.FTPSession;
import com.prinofen.ftpsession.FtpSessionException;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.misc.TextFiles;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.util.Locale;

public class GdeDisplayList {
    private static final String GDT_DIR = "/gdt";
    private static final String EXTENSION = ".gdt";
    private String host;
    private Locale locale;
    private TextFiles textFiles;

    /**
     * Supplies the local .gdt directory and the tree refresh when not running as an applet; it
     * stays null until InterfaceWD is called.
     */
    private  ICustomPageIntegrator webDesignerSimu      ;
    private FileInputStream fin = null;
    private FileOutputStream fout = null;
    private File textFile = null;

    /**
     * Chooses where getPassword reads from: the host's /WPassWord URL when true, the configured
     * password file otherwise.
     */
    private boolean m_isATV = false ;
    private java.net.URL m_url;

    GdeDisplayList(Locale locale) {
        this.locale = locale;
    }

    public void InterfaceWD(ICustomPageIntegrator wdInterface) {
        webDesignerSimu =wdInterface;
    }

    /**
     * Outside applet mode this only records the host. TextFiles is built only in applet mode, and
     * applet-mode list and delete and the file-based password all depend on it.
     */
    void connect(String host) throws IOException {
        this.host = host;
        if (GdeApplet.m_isApplet) {
            textFiles = new TextFiles(host, locale);
        }
    }

    void disconnect() {
    	if (textFiles != null) {
    		textFiles = null;
    	}
    }

    /**
     * Returns the first line of the password file, or null when the file has no lines. Unless ATV
     * mode is on, this needs connect to have run in applet mode.
     */
    public String getPassword() throws IOException {
    	if(m_isATV) {
    		return getATVPassword();
    	}
    	else {
	        String result;
	        String[] pass = textFiles.get(GlobalConfig.getPasswordFile());
	        if (pass.length > 0) {
	            result = pass[0];
	        }
	        else {
	            result = null;
	        }
	        return result;
    	}
    }
    
    public void setATV(boolean atv) {
    	m_isATV = atv;
    }
    
    
    /**
     * Reads up to 20 bytes from the host's /WPassWord resource over HTTP and unmasks them one at a
     * time, collecting characters until the first zero byte. It returns null when nothing was
     * read, when the request fails, or when no zero byte appears within the 20-byte buffer.
     */
    private String getATVPassword() {
    	try {
			URL url = new java.net.URL("http",host,"/WPassWord");
			InputStream inputStream = url.openStream();
			String keyPass ="";
			byte []ascii_byte_password = new byte[20];
			int read = inputStream.read(ascii_byte_password); 
			inputStream.close();
			// A single read may return fewer bytes than were sent; only a zero count or end of
			// stream is taken to mean there is no password.
			if(read==0 || read == -1)
				return null;
			
			boolean end_of_key = false;
			for(int i=0;i<ascii_byte_password.length;i++) {
				
				ascii_byte_password[i] = (byte) (ascii_byte_password[i]^0x55);
				//-- the password is terminated by \0 in the C string
				//-- the ATV response has 0 after the last character password
				if(ascii_byte_password[i] == 0) {
					end_of_key = true;
					break;
				}
				keyPass = keyPass + (char)ascii_byte_password[i];
			}
			// A value with no terminating zero inside the buffer is rejected instead of being
			// returned truncated.
			if(end_of_key == true ) {
				return keyPass ;
			}
			else {
				return null;
			}
			
    	}
    	catch (IOException e) {
    		System.out.println("Could not load password: "+e.getMessage());
    		return null;
    	}
    }

    /**
     * Returns display names without extensions. Locally, every directory entry is listed whatever
     * its extension, and each name is cut at its first dot and trimmed, so "Boiler.v2.gdt" becomes
     * "Boiler". In applet mode, TextFiles filters /gdt by the .gdt extension.
     */
    String[] list() throws IOException {
    	String[] fileNames;
    	if(!GdeApplet.m_isApplet)  {
 		   fileNames = new File((webDesignerSimu.getFilePathGDT())).list();
 		   
 		   
 		   String[] fileNamesWithoutExtension = new String[fileNames.length];
 		   for(int i=0;i<fileNames.length;i++) {
 			  int pointPt = fileNames[i].indexOf(".");
 			  fileNamesWithoutExtension[i]  = (pointPt >= 0 ? fileNames[i].substring(0,pointPt) : fileNames[i]).trim();
 		   }
 		   return fileNamesWithoutExtension;
 	   }
 	   else {
 		   return textFiles.list(GDT_DIR, EXTENSION);
 	   }
    }

    /**
     * Locally the boolean result of File.delete is ignored, so a missing file is not reported. In
     * applet mode the server path from makeFileName is deleted.
     */
    void delete(String displayName) throws IOException {
    	 
        if(!GdeApplet.m_isApplet) {
        	textFile = new File((webDesignerSimu.getFilePathGDT()+"/"+displayName+EXTENSION));
        	textFile.delete();
        }
        else {
        	textFiles.delete(makeFileName(displayName));
        }
    }

    /**
     * Deserializes one BeanBox. In applet mode a new FTP session is opened, logged in with the
     * configured credentials and switched to binary before the download. The nested finally blocks
     * close the stream, signal readComplete and quit the session whether or not reading succeeded,
     * and any failure during that cleanup is swallowed.
     */
    BeanBox get(String displayName) throws IOException {
        BeanBox bb = null;

        try {
            FTPSession session = null;
            if (GdeApplet.m_isApplet)
            {
            	session = new FTPSession(locale, GlobalConfig.getFtpRoot());
            	session.connectHost(host);
            }
            try {
                if (GdeApplet.m_isApplet)
                {
                	session.login(GlobalConfig.getFtpUser(),
                			GlobalConfig.getFtpPassword());
                	session.setTransferMode(FTPSession.BINARY);
                }
                BufferedInputStream in;
                if(!GdeApplet.m_isApplet) {
                	String fileName = (webDesignerSimu.getFilePathGDT()+"/"+displayName+EXTENSION); 
                	fin = new FileInputStream(fileName);
                	in = new BufferedInputStream(fin);
                }
                else {
                	in =  session.getFile(makeFileName(displayName));
                }
                try
                {
                	ObjectInputStream oin = new ObjectInputStream(in);
                	bb = (BeanBox)oin.readObject();
                }
                finally
                {
                	try { in.close(); } catch (Exception e) { }
                	try {
                        if (GdeApplet.m_isApplet)
                        {session.readComplete();}
                	}
                	catch (Exception e) { }
                }
            }
            finally
            {
            	try {
                    if (GdeApplet.m_isApplet)
                    {session.quit();}
            	}
            	catch (Exception e) { }
            }
        }
        catch (FtpSessionException ftphe)
        {
            // FTP and deserialization failures are rethrown as IOException carrying only the
            // original message, so callers deal with a single exception type.
            throw new IOException(ftphe.getMessage());
        }
        catch (StreamCorruptedException sce)
        {
            throw new IOException(sce.getMessage());
        }
        catch (InvalidClassException ice)
        {
            throw new IOException(ice.getMessage());
        }
        catch (OptionalDataException ode)
        {
            throw new IOException(ode.getMessage());
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new IOException(cnfe.getMessage());
        }

        return bb;
    }

    /**
     * Serializes bb under displayName, overwriting any existing file of that name. Session setup
     * and the final quit follow the same pattern as get.
     */
    void put(String displayName, BeanBox bb) throws IOException {
        try {
            FTPSession session = null;
            if (GdeApplet.m_isApplet)
            {
            	session = new FTPSession(locale, GlobalConfig.getFtpRoot());
            	session.connectHost(host);
            }

            try {
                if (GdeApplet.m_isApplet)
                {
                	session.login(GlobalConfig.getFtpUser(), GlobalConfig.getFtpPassword());
                	session.setTransferMode(FTPSession.BINARY);
                }

                BufferedOutputStream os;
                if(!GdeApplet.m_isApplet) {
                	String fileName = webDesignerSimu.getFilePathGDT()+"/"+displayName+EXTENSION; 
                	fout = new FileOutputStream(fileName);
                	os = new BufferedOutputStream(fout);
                	// The tree view is refreshed as soon as the file is created, before the object
                	// has been written into it.
                	webDesignerSimu.refreshTreeView();
                }
                else {
                	os = session.putFile(makeFileName(displayName));
                }
                try
                {
                	ObjectOutputStream oos = new ObjectOutputStream(os);
                	oos.writeObject(bb);
                }
                finally
                {
                	// a failure to write the end of the file or to complete the transfer fails the save
                	os.close();
                        if (GdeApplet.m_isApplet)
                        {session.writeComplete();}
                }
            }
            finally
            {
            	try {
                    if (GdeApplet.m_isApplet)
                    {session.quit();}
                }
            	catch (Exception e) { }
            }
        }
        catch (FtpSessionException ftphe)
        {
            // Class and serializability errors from writeObject are wrapped like the FTP errors;
            // any other IOException passes through unchanged.
            throw new IOException(ftphe.getMessage());
        }
        catch (InvalidClassException ice)
        {
            throw new IOException(ice.getMessage());
        }
        catch (NotSerializableException nse)
        {
            throw new IOException(nse.getMessage());
        }
    }

    /**
     * In applet mode this builds the server path, so "Boiler" gives "/gdt/Boiler.gdt"; otherwise
     * it builds the path under the local .gdt directory.
     */
    private final String makeFileName(String displayName)
    {
    	if(GdeApplet.m_isApplet)
    		return GDT_DIR + "/" + displayName + EXTENSION;
    	else 
    		return (webDesignerSimu.getFilePathGDT())+"/"+displayName+EXTENSION ;
    			
    }
}
