/*
 * STAND-IN for the web browser that hosts the applets (a host program, not rebuilt here). It opens
 * a page URL and creates each <applet> of it (code, name, width, height and its <param>s) in one
 * window, with an AppletStub each and one AppletContext shared by the page's applets; it calls
 * init() on all of them and then start(). Iconifying the window calls stop() on each applet, as a
 * browser does when its page is left, and restoring it start(). Closing the window calls stop() and
 * destroy(). Classes come from the class path (archive is ignored); the code base and the document
 * base are the page's URL. showStatus and showDocument are printed to standard output.
 *
 * Usage: Browser <page URL>
 */
package browserstub;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Browser extends Frame implements AppletContext
{
    private static final Pattern APPLET = Pattern.compile("<applet(.*?)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param(.*?)>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private final Vector<Applet> applets = new Vector<Applet>();
    private final Map<String, Applet> names = new HashMap<String, Applet>();
    private final Map<String, InputStream> streams = new HashMap<String, InputStream>();

    public static void main(String[] args) throws Exception
    {
        Browser browser = open(new URL(args[0]));
        browser.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) { System.exit(0); }
        });
    }

    /** Opens a page: its applets are created, shown, initialized and started */
    public static Browser open(URL page) throws Exception
    {
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new Browser(page, html);
    }

    private Browser(URL page, String html) throws Exception
    {
        super(page.toString());
        setLayout(new FlowLayout(FlowLayout.LEFT));
        Matcher m = APPLET.matcher(html);
        while (m.find()) {
            Map<String, String> attributes = attributes(m.group(1));
            Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            Matcher p = PARAM.matcher(m.group(2));
            while (p.find()) {
                Map<String, String> param = attributes(p.group(1));
                params.put(param.get("name"), param.get("value"));
            }
            Applet applet = (Applet) Class.forName(attributes.get("code").replaceAll("\\.class$", ""))
                    .getDeclaredConstructor().newInstance();
            applet.setStub(new Stub(page, params));
            applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
                    Integer.parseInt(attributes.get("height"))));
            add(applet);
            applets.addElement(applet);
            if (attributes.get("name") != null)
                names.put(attributes.get("name"), applet);
        }
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { close(); }
            public void windowIconified(WindowEvent e) { for (Applet a : applets) a.stop(); }
            public void windowDeiconified(WindowEvent e) { for (Applet a : applets) a.start(); }
        });
        for (Applet a : applets)
            a.init();
        pack();
        setVisible(true);
        for (Applet a : applets)
            a.start();
    }

    /** Leaves the page: its applets are stopped and destroyed */
    public void close()
    {
        for (Applet a : applets)
            a.stop();
        for (Applet a : applets)
            a.destroy();
        dispose();
    }

    private static Map<String, String> attributes(String tag)
    {
        Map<String, String> attributes = new HashMap<String, String>();
        Matcher m = ATTRIBUTE.matcher(tag);
        while (m.find())
            attributes.put(m.group(1).toLowerCase(),
                    m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4));
        return attributes;
    }

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return names.get(name); }
    public Enumeration<Applet> getApplets() { return applets.elements(); }
    public void showDocument(URL url) { System.out.println("showDocument " + url); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " in " + target); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public void setStream(String key, InputStream stream) { streams.put(key, stream); }
    public InputStream getStream(String key) { return streams.get(key); }
    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }

    private class Stub implements AppletStub
    {
        private final URL page;
        private final Map<String, String> params;

        Stub(URL page, Map<String, String> params)
        {
            this.page = page;
            this.params = params;
        }

        public boolean isActive() { return isDisplayable(); }
        public URL getDocumentBase() { return page; }
        public URL getCodeBase() { return page; }
        public String getParameter(String name) { return params.get(name); }
        public AppletContext getAppletContext() { return Browser.this; }
        public void appletResize(int width, int height) { }
    }
}
