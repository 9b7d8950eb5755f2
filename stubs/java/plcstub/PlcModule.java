/*
 * STAND-IN for the PLC's web-server module, a device that is not rebuilt here. It serves one
 * folder (stubs/module by default) on 127.0.0.1, HTTP on port 80 and FTP on port 21, the ports the
 * applets reach the module on by its host name alone.
 *
 * FTP (Apache FtpServer): the folder, with write access, for the account USER / PASSWORD below.
 * HTTP (com.sun.net.httpserver), plain text:
 *   GET /<file>                        the folder's files
 *   GET /vars/prog                     the program file's first line: name|version|date|data dictionary
 *   GET /vars/read?a1&a2...            a line for each variable: "OK value" or "ERR message"
 *   GET /vars/write?a=value            "OK" or "ERR message"
 *   GET /WPassWord                     the password file's first line, each byte XOR 0x55, then 0x55
 *   GET /unsecure/embedded/getReload   reads the program and namespace files again
 * Variables are those of the namespace file, named by their name or their address; their values
 * are kept in memory (from "0"); an unknown one is an error, and so is a value that is not a number
 * for a variable of another type than STRING. When the program file changes, every
 * read answers "ERR Program changed::::RELOAD" until getReload has read the files again.
 * Names and values in the query are URL-encoded.
 */
package plcstub;

import com.prinofen.dt.DT;
import com.prinofen.namespace.Namespace;
import com.prinofen.vars.VarInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class PlcModule
{
    public static final String HOST = "127.0.0.1";
    public static final String USER = "plc";
    public static final String PASSWORD = "plc";
    static final String PROGRAM_FILE = "conf/program.txt";
    static final String NAMESPACE_FILE = "conf/namespace.txt";
    static final String PASSWORD_FILE = "conf/password.txt";
    static final String RELOAD = "Program changed::::RELOAD";

    private final File folder;
    private final Map<String, String> addresses = new HashMap<String, String>();
    private final Map<String, String> values = new HashMap<String, String>();
    private final Map<String, String> types = new HashMap<String, String>();
    private long programTime;

    public PlcModule(File folder)
    {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception
    {
        File folder = new File(args.length > 0 ? args[0] : "stubs/module");
        new PlcModule(folder).start();
        System.out.println("PLC module stand-in: " + folder + " on http://" + HOST + "/ and ftp://" + HOST + "/");
    }

    public void start() throws Exception
    {
        new File(folder, "gdt").mkdirs();
        load();

        HttpServer http = HttpServer.create(new InetSocketAddress(HOST, 80), 16);
        http.createContext("/", this::file);
        http.createContext("/vars/prog", ex -> reply(ex, 200, line(PROGRAM_FILE).getBytes(StandardCharsets.UTF_8)));
        http.createContext("/vars/read", this::read);
        http.createContext("/vars/write", this::write);
        http.createContext("/WPassWord", this::password);
        http.createContext("/unsecure/embedded/getReload", ex -> {
            load();
            reply(ex, 200, "Reload done\n".getBytes(StandardCharsets.UTF_8));
        });
        http.start();

        FtpServerFactory server = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(HOST);
        listener.setPort(21);
        server.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(folder.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);
        server.setUserManager(users);
        server.createServer().start();
    }

    /** Reads the program and namespace files */
    private synchronized void load() throws IOException
    {
        programTime = new File(folder, PROGRAM_FILE).lastModified();
        addresses.clear();
        File ns = new File(folder, NAMESPACE_FILE);
        if (!ns.exists())
            return;
        Enumeration<VarInfo> vars = new Namespace(Files.readAllLines(ns.toPath()).toArray(new String[0])).getSymbols();
        while (vars.hasMoreElements()) {
            VarInfo v = vars.nextElement();
            addresses.put(v.getName(), v.getAddress());
            addresses.put(v.getAddress(), v.getAddress());
            types.put(v.getAddress(), DT.typeNames[v.getDataType()]);
        }
    }

    private synchronized void read(HttpExchange ex) throws IOException
    {
        StringBuilder out = new StringBuilder();
        for (String name : query(ex)) {
            String address = addresses.get(name);
            if (new File(folder, PROGRAM_FILE).lastModified() != programTime)
                out.append("ERR ").append(RELOAD);
            else if (address == null)
                out.append("ERR Unknown variable ").append(name);
            else
                out.append("OK ").append(values.getOrDefault(address, "0"));
            out.append('\n');
        }
        reply(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void write(HttpExchange ex) throws IOException
    {
        String[] item = query(ex)[0].split("=", 2);
        String address = addresses.get(item[0]);
        String answer = "OK";
        if (address == null)
            answer = "ERR Unknown variable " + item[0];
        else if (!types.get(address).equals("STRING") && !item[1].matches("-?\\d+(\\.\\d+)?"))
            answer = "ERR Invalid " + types.get(address) + " value " + item[1];
        else
            values.put(address, item[1]);
        reply(ex, 200, (answer + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private void password(HttpExchange ex) throws IOException
    {
        File f = new File(folder, PASSWORD_FILE);
        if (!f.exists()) {
            reply(ex, 404, new byte[0]);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte b : line(PASSWORD_FILE).getBytes(StandardCharsets.ISO_8859_1))
            out.write(b ^ 0x55);
        out.write(0x55);
        reply(ex, 200, out.toByteArray());
    }

    private void file(HttpExchange ex) throws IOException
    {
        File f = new File(folder, URLDecoder.decode(ex.getRequestURI().getPath(), StandardCharsets.UTF_8));
        if (ex.getRequestURI().getPath().contains("..") || !f.isFile())
            reply(ex, 404, "Not found\n".getBytes(StandardCharsets.UTF_8));
        else
            reply(ex, 200, Files.readAllBytes(f.toPath()));
    }

    private String line(String name) throws IOException
    {
        return Files.readAllLines(new File(folder, name).toPath()).get(0);
    }

    /** The query's items, each URL-decoded */
    private static String[] query(HttpExchange ex)
    {
        String q = ex.getRequestURI().getRawQuery();
        String[] items = q == null ? new String[0] : q.split("&");
        for (int i = 0; i < items.length; i++) {
            String[] kv = items[i].split("=", 2);
            items[i] = URLDecoder.decode(kv[0], StandardCharsets.UTF_8)
                    + (kv.length > 1 ? "=" + URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return items;
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException
    {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
