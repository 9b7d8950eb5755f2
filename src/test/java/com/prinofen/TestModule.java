/*
 * Runs one PlcModule per VM, serving a temporary folder that tests share through static state. The
 * first start copies stubs/module into that folder and launches the module. Each later start
 * restores the files in place and asks the running module over HTTP to reload them. Every start
 * also points GlobalConfig's FTP account at the module.
 */
package com.prinofen;

import static org.junit.Assert.assertTrue;

import com.prinofen.misc.GlobalConfig;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import plcstub.PlcModule;

/** The module stand-in, started once for all tests on a copy of stubs/module. */
public class TestModule
{
    public static final String HOST = PlcModule.HOST;
    private static File folder;

    /** The folder the module serves, with its files as stubs/module has them; fails when it cannot start */
    public static synchronized File start() throws Exception
    {
        File dir = folder != null ? folder : Files.createTempDirectory("module").toFile();
        // Display files a previous test saved are removed first, because the copy below only
        // overwrites files that stubs/module also has.
        File[] displays = new File(dir, "gdt").listFiles();
        for (int i = 0; displays != null && i < displays.length; i++)
            displays[i].delete();
        Path from = new File("stubs/module").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Each path is rebuilt relative to stubs/module under the served folder, so the
                // folder layout is kept.
                Path to = dir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(to);
                else
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // The module is already running here, so only a reload request is sent.
        if (folder != null)
            new URL("http", HOST, "/unsecure/embedded/getReload").openStream().close();
        else {
            new PlcModule(dir).start();
            folder = dir;
        }
        GlobalConfig.setFtpUser(PlcModule.USER);
        GlobalConfig.setFtpPassword(PlcModule.PASSWORD);
        // A null root makes FTPSession take paths from the server's root.
        GlobalConfig.setFtpRoot(null);
        return folder;
    }

    /** Waits up to five seconds for the condition, and fails without it */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // 100 tries of 50 ms give the five seconds, and the assert re-checks the condition once
        // more.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    public static File file(String name)
    {
        // Names are taken relative to the served folder; before start, folder is null and the name
        // alone is used.
        return new File(folder, name);
    }

    public static void write(String name, String text) throws IOException
    {
        Files.writeString(file(name).toPath(), text);
    }
}
