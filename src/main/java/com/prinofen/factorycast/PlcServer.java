package com.prinofen.factorycast;

import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.namespace.VerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The connected module's server. It is reached over HTTP in plain text:
 * GET /vars/prog answers "name|version|date|data dictionary (true/false)";
 * GET /vars/read?a1&amp;a2... answers a line for each address, "OK value" or
 * "ERR message"; GET /vars/write?address=value answers "OK" or
 * "ERR message". Names and values are URL-encoded.
 */
public class PlcServer
{
    private static final int TIMEOUT = 5000;

    private String host;
    private VerInfo programInfo;
    private boolean fDataDictionary;
    private boolean fSymbolTableOK;
    private Set<MonitorRef> monitors = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<MonitorRef, Boolean>()));

    PlcServer(String host, VarLookupInterface varLookup) throws IOException
    {
        this.host = host;
        String[] info = get(host, "/vars/prog").trim().split("\\|");
        programInfo = VerInfo.parse(info[0] + "|" + info[1] + "|" + info[2]);
        fDataDictionary = info.length > 3 && Boolean.parseBoolean(info[3]);
        fSymbolTableOK = programInfo.equals(varLookup.getVerInfo());
    }

    public VerInfo getProgramInfo()
    {
        return programInfo;
    }

    /** Whether the namespace file was made for the program that runs */
    public boolean isSymbolTableOK()
    {
        return fSymbolTableOK;
    }

    public boolean isDataDictionaryEnabled()
    {
        return fDataDictionary;
    }

    /** A variable read at each poll from now on */
    public MonitorRef getMonitorRef(String address)
    {
        MonitorRef ref = new MonitorRef(address);
        monitors.add(ref);
        return ref;
    }

    public SetRef getSetRef(String address)
    {
        return new SetRef(this, address);
    }

    /** Reads every monitored variable once */
    void poll()
    {
        MonitorRef[] refs;
        synchronized (monitors) {
            refs = monitors.toArray(new MonitorRef[0]);
        }
        if (refs.length == 0)
            return;
        StringBuffer query = new StringBuffer("/vars/read?");
        for (int i = 0; i < refs.length; i++)
            query.append(i > 0 ? "&" : "").append(encode(refs[i].getAddress()));
        try {
            String[] lines = get(host, query.toString()).split("\n");
            for (int i = 0; i < refs.length; i++) {
                String line = i < lines.length ? lines[i] : "ERR no answer";
                refs[i].update(line.startsWith("OK "), line.substring(line.indexOf(' ') + 1));
            }
        }
        catch (IOException e) {
            for (int i = 0; i < refs.length; i++)
                refs[i].update(false, e.toString());
        }
    }

    void write(String address, String value) throws IOException
    {
        String reply = get(host, "/vars/write?" + encode(address) + "=" + encode(value)).trim();
        if (!reply.equals("OK"))
            throw new IOException(reply.startsWith("ERR ") ? reply.substring(4) : reply);
    }

    /** Ends the monitoring of this server's variables */
    void close()
    {
        synchronized (monitors) {
            for (MonitorRef ref : monitors)
                ref.setSubscribed(false);
            monitors.clear();
        }
    }

    /** The body of an HTTP GET of a path of the module */
    static String get(String host, String path) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL("http", host, path).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        InputStream in = conn.getInputStream();
        try {
            return new String(in.readAllBytes(), "UTF-8");
        }
        finally {
            in.close();
        }
    }

    private static String encode(String s)
    {
        return URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }
}
