/*
 * Loads an image by name, first as a class-path resource of the given object's class, read fully
 * into memory. When running as an applet that is the only source; otherwise it tries, in order, a
 * file under the applet's sPathWeb, an entry in images.zip there, and an entry in
 * classes/user.jar. Any exception is printed and null returned.
 */
package com.prinofen.gde;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class GdeBeanSupport
{
    private static final Toolkit toolkit = Toolkit.getDefaultToolkit();

    public static Image loadImage(Object theApplet, String sImageName)
    {
	try {
	    InputStream is;
	    byte abBuf[] = null;
	    if ((is = theApplet.getClass().getResourceAsStream(sImageName)) != null) {
		int b;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1.
		while ((b = is.read()) >= 0)
		    bos.write(b);
		is.close();
		abBuf = bos.toByteArray();
		return toolkit.createImage(abBuf);
	    }

            if (GdeApplet.m_isApplet)
		return null;

            Image img = null;
            GdeApplet applet = GdeApplet.m_applet;

            File f = new File(applet.sPathWeb + sImageName);
            if (f.exists()) {
                img = toolkit.getImage(applet.sPathWeb + sImageName);
            }

            // Get it from images.zip
            if (img == null) {
                JarResources jr = new JarResources(applet.sPathWeb + "/images.zip");
                abBuf = jr.getResource(sImageName);
                if (abBuf != null)
                    img = toolkit.createImage(abBuf);
            }

            // Get it from user.jar
            if (img == null) {
                JarResources jr = new JarResources(applet.sPathWeb + "/classes/user.jar");
                abBuf = jr.getResource(sImageName);
                if (abBuf != null)
                    img = toolkit.createImage(abBuf);
            }
            return img;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }
}
