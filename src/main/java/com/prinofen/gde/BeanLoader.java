/*
 * Runs on its own thread to fill a shared palette list from a toolbar text and then resolve bean
 * information for every listed class. buildPalette parses the text into PaletteDescriptor entries
 * holding ObjectDescriptor names. loadBeans then looks up each name's BeanInfo, fills in icon,
 * label and description, and drops names that cannot be resolved. Both steps run only in applet
 * mode, and topPanel is told when the work ends either way. BeanInfo lookups are cached in a
 * static table shared by all callers.
 */
package com.prinofen.gde;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class
        BeanLoader extends Thread
{
    private GdeTopPanel topPanel;

    private Vector palettes;
    private String paletteParam;

    private InputStream is;
    private DataInputStream dis;
    private String ligne;
    /**
     * Holds every line read, joined with no separator, so a section may span lines.
     */
    private String tablo = "";
    /**
     * Maximum objects kept per palette. It is 0 until a widgetLoadermax section is parsed, so
     * palettes listed before that section get no objects.
     */
    private int nbMaxConcat = 0;
    private int indexnbmax = 0;
    /**
     * Read only by the file branch of buildPalette.
     */
    private String PathFile = "tt";

    BeanLoader(GdeTopPanel topPanel, Vector palettes, String paletteParam)
    {
        this.topPanel = topPanel;
        this.palettes = palettes;
        this.paletteParam = paletteParam;
    }

    public void run()
    {
        try {
            // Outside applet mode nothing is loaded and the palette list is left as passed.
            if (GdeApplet.m_isApplet) {
                buildPalette();
                loadBeans();
            }
        } finally {
            // In a finally block so topPanel learns the work is over even if parsing or loading
            // throws.
            topPanel.beanInitDone();
        }
    }

    public void setPathFile(String sTmp)
    {
        PathFile = sTmp;
    }
    
    public String getPathFile()
    {
    	return(PathFile);
    }
    
    void buildPalette()
    {
        try {
            // run calls this only in applet mode, so the file at PathFile is read only when
            // buildPalette is called some other way.
            if (GdeApplet.m_isApplet) {
                is = getClass().getResourceAsStream("/Toolbar.txt");
                dis = new DataInputStream(is);
            } else {
                is = new FileInputStream(PathFile);
                dis = new DataInputStream(is);
            }
            // Any read failure is only reported; parsing goes on with the lines gathered so far.
            ligne = dis.readLine();
            while (ligne != null) {
                tablo += ligne;
                ligne = dis.readLine();
            }

        } catch (Exception e) {
            System.out.println("Error reading File");
        } finally {
            try { if (is != null) is.close(); } catch (IOException e) { }
        }

        // The text read replaces the paletteParam given to the constructor.
        paletteParam = tablo;

        // Each '[' starts a section: a label up to ']', then ';'-separated class names. For
        // "[widgetLoadermax]=2[Basic]a.B;c.D;e.F" the first section sets the limit to 2, and Basic
        // gets a.B and c.D while e.F is dropped.
        StringTokenizer st = new StringTokenizer(paletteParam, "[");
        while (st.hasMoreTokens()) {
            String onepalette = st.nextToken();
            int nbConcat = 0;
            try {
                // A section without ']', such as text before the first '[', makes substring throw
                // and is reported as a syntax error.
                int bracket = onepalette.indexOf("]");
                String paletteLabel = onepalette.substring(0, bracket).trim();
                String paletteCont = onepalette.substring(bracket + 1).trim();

                if (!paletteLabel.equals("widgetLoadermax")) {
                    PaletteDescriptor pd = new PaletteDescriptor(paletteLabel);
                    StringTokenizer st2 = new StringTokenizer(paletteCont, ";");
                    // Empty entries count toward the limit even though they are not added.
                    while (st2.hasMoreTokens() && nbConcat < nbMaxConcat) {
                        nbConcat++;
                        String objdesc = st2.nextToken().trim();
                        if (objdesc.length() > 0) {
                            pd.objects.addElement(new ObjectDescriptor(objdesc));
                        }
                    }
                    palettes.addElement(pd);
                } else {
                    // The limit is the text after '=', so a missing or non-numeric value throws
                    // and the previous limit stays.
                    indexnbmax = onepalette.indexOf("=");
                    String nbmaxstring = onepalette.substring(indexnbmax + 1)
                            .trim();
                    nbMaxConcat = Integer.parseInt(nbmaxstring);
                }

            } catch (Exception e) {
                System.err.println("Syntax error parsing 'PALETTE' parameter: "
                        + onepalette);
            }
        }
    }

    void loadBeans()
    {
        // BeanInfo classes are loaded through this class's own loader.
        ClassLoader loader = getClass().getClassLoader();
        for (int p = 0; p < palettes.size(); p++) {
            PaletteDescriptor pd = (PaletteDescriptor) palettes.elementAt(p);
            for (int o = 0; o < pd.objects.size(); o++) {
                ObjectDescriptor desc = (ObjectDescriptor) pd.objects
                        .elementAt(o);
                BeanInfo binfo = getBeanInfo(loader, desc.name);
                if (binfo != null) {
                    desc.icon = binfo.getIcon(BeanInfo.ICON_COLOR_32x32);

                    // Use the bean descriptor for label and description.
                    BeanDescriptor bdesc = binfo.getBeanDescriptor();
                    if (bdesc != null) {
                        desc.label = bdesc.getDisplayName();
                        desc.desc = bdesc.getShortDescription();
                    }
                    // Without a display name the label is the simple class name, e.g. "c.D" gives
                    // "D".
                    if (desc.label == null) {
                        desc.label = desc.name.substring(desc.name
                                .lastIndexOf('.') + 1);
                    }
                } else {
                    // The index steps back so the element shifted into this slot is not skipped.
                    pd.objects.removeElementAt(o--);
                }
            }
        }
    }

    /**
     * Returns the customizer class for it's parameter
     * 
     * @param cls
     *            class
     * @return the customizer class for the bean just loaded
     */
    static Class getCustomizerClass(Class cls)
    {
        BeanInfo info = getBeanInfo(cls);
        if (info != null) {
            BeanDescriptor desc = info.getBeanDescriptor();
            if (desc != null) {
                return desc.getCustomizerClass();
            }
        }
        return null;
    }

    /**
     * Returns the info block for a particular class
     * 
     * @param cls
     *            class
     * @return info block for the specified class
     */
    public static BeanInfo getBeanInfo(Class cls)
    {
        // Uses the class's own loader; for bootstrap classes that is null and the lookup falls
        // back to Class.forName.
        return getBeanInfo(cls.getClassLoader(), cls.getName());
    }

    // Cache of bean infos, keyed by bean info class name
    private static Hashtable beaninfo = new Hashtable();

    /**
     * Returns the info block for a particular class
     * 
     * @param loader
     *            class loader
     * @param className
     *            name of the class to retrieve info for
     * @return info block for the specified class
     */
    public static synchronized BeanInfo getBeanInfo(ClassLoader loader,
            String className)
    {
        // The key is the BeanInfo class name, so both an explicit and an introspected result are
        // stored under it. The method is synchronized so only one caller at a time reads and fills
        // the shared table.
        String beanInfoName = className + "BeanInfo";

        BeanInfo info = (BeanInfo) beaninfo.get(beanInfoName);
        if (info == null) {
            try {
                // The first choice is a class named className plus "BeanInfo", built by its
                // no-argument constructor; only when that class is missing does the code fall back
                // to the Introspector.
                info = (BeanInfo) (loader != null ? loader
                        .loadClass(beanInfoName) : Class.forName(beanInfoName))
                        .newInstance();
                beaninfo.put(beanInfoName, info);

            } catch (ClassNotFoundException ex) {
                try {
                    info = Introspector.getBeanInfo(loader != null ? loader
                            .loadClass(className) : Class.forName(className));
                    beaninfo.put(beanInfoName, info);

                } catch (ClassNotFoundException exx) {
                    System.err.println("Unable to find class " + className);
                } catch (IntrospectionException exx) {
                    System.err.println("Unable to introspect " + className
                            + ": " + exx.getMessage());
                } catch (SecurityException exx) {
                    System.err.println("Security Exception loading "
                            + className);
                } catch (Exception exx) {
                    System.err.println("Exception loading " + className);
                    exx.printStackTrace();
                }
            } catch (Exception ex) {
                System.err.println("Exception loading " + beanInfoName);
                ex.printStackTrace();
            } catch (Error er) {
                System.err.println("Error loading " + beanInfoName + ": " + er);
            }
        }
        // Null after any failure; failures are not cached, so each later call tries again.
        return info;
    }
}
