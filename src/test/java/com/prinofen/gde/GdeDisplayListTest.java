/*
 * Tests GdeDisplayList's storage of displays in its two modes, chosen by the static
 * GdeApplet.m_isApplet flag. With the flag true, displays are put, listed, read and deleted on the
 * module, and the password is read from the module; with it false, they live in the folder that an
 * ICustomPageIntegrator reports. emptyBox makes the boxes to store, and the flag is set back to
 * true after every test.
 */
package com.prinofen.gde;

import static org.junit.Assert.*;

import com.prinofen.TestModule;
import com.prinofen.WebDesigner.ICustomPageIntegrator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class GdeDisplayListTest
{
    @After
    public void appletMode()
    {
        // m_isApplet is static, so restoring it keeps the integrator test's false from reaching
        // later tests.
        GdeApplet.m_isApplet = true;
    }

    /** A display box as the editor makes it, disconnected so that it can be written */
    static BeanBox emptyBox(int w, int h)
    {
        GdeEditor editor = new GdeEditor(new GdeApplet(), null);
        editor.bb.setSize(w, h);
        editor.bb.disconnect();
        return editor.bb;
    }

    @Test
    public void listsWritesReadsAndDeletesDisplaysOnTheModule() throws Exception
    {
        File folder = TestModule.start();
        // Applet mode makes the list store displays on the module.
        GdeApplet.m_isApplet = true;
        GdeDisplayList list = new GdeDisplayList(Locale.ENGLISH);
        list.connect(TestModule.HOST);

        list.put("plant", emptyBox(320, 200));
        assertTrue(new File(folder, "gdt/plant.gdt").isFile());
        assertTrue(Arrays.asList(list.list()).contains("plant"));
        assertEquals(320, list.get("plant").getSize().width);
        // A directory named hall.gdt keeps the module from writing that file, so put must throw an
        // IOException with a message.
        new File(folder, "gdt/hall.gdt").mkdir();
        try {
            list.put("hall", emptyBox(320, 200));
            fail("a display that the module could not write was saved");
        }
        catch (IOException e) {
            assertNotNull(e.getMessage());
        }

        // After a delete, the name leaves the list and reading it throws.
        list.delete("plant");
        assertFalse(Arrays.asList(list.list()).contains("plant"));
        try {
            list.get("plant");
            fail("a deleted display was read");
        }
        catch (IOException e) {
            assertNotNull(e.getMessage());
        }
    }

    @Test
    public void readsThePasswordFileAndTheAtvPassword() throws Exception
    {
        TestModule.start();
        GdeDisplayList list = new GdeDisplayList(Locale.ENGLISH);
        list.connect(TestModule.HOST);
        assertEquals("plc", list.getPassword());
        // In ATV mode the password is still read as plc.
        list.setATV(true);
        assertEquals("plc", list.getPassword());

        TestModule.file("conf/password.txt").delete();
        // With the password file gone, ATV mode returns null instead of throwing, while non-ATV
        // mode throws an IOException.
        assertNull(list.getPassword());
        list.setATV(false);
        try {
            list.getPassword();
            fail("a missing password file was read");
        }
        catch (IOException e) {
            assertNotNull(e.getMessage());
        }
    }

    @Test
    public void keepsDisplaysInTheIntegratorsFolder() throws Exception
    {
        File folder = Files.createTempDirectory("gdt").toFile();
        // Integrator mode keeps displays in the given temporary folder; connect is still called,
        // with localhost, before use.
        GdeApplet.m_isApplet = false;
        GdeDisplayList list = new GdeDisplayList(Locale.ENGLISH);
        list.InterfaceWD(new Integrator(folder));
        list.connect("localhost");

        list.put("local", emptyBox(200, 150));
        assertArrayEquals(new String[] { "local" }, list.list());
        assertEquals(150, list.get("local").getSize().height);
        list.delete("local");
        assertEquals(0, list.list().length);
    }

    /** The page integrator that a designer program hands in */
    static class Integrator implements ICustomPageIntegrator
    {
        /**
         * The folder that both getFilePathGDT and getPathProject report.
         */
        private final File folder;

        Integrator(File folder) { this.folder = folder; }
        public String getFilePathGDT() { return folder.getPath(); }
        public void refreshTreeView() { }
        /**
         * Returns the folder's raw file names.
         */
        public String[] GetAllFiles() { return folder.list(); }
        public String getSelectedFile() { return null; }
        public String getFilePathDataFile() { return null; }
        public String getFilePathTOOLBAR() { return null; }
        public String getTargetToolbarName() { return null; }
        public String getTargetDataFileName() { return null; }
        public boolean isResourceNameInUse(String name) { return false; }
        public String getTargetType() { return null; }
        public String getDefaultLangage() { return "en"; }
        public String getPathProject() { return folder.getPath(); }
    }
}
