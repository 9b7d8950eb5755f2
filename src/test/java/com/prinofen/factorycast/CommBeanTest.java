/*
 * Tests a CommBean against a module that TestModule.start() brings up before each test. The tests
 * cover connecting and comparing the module's symbol table with its program, handing the server to
 * listeners, polling monitored variables into their status, and writing through a SetRef. JUnit
 * makes a new test instance for each test, so every test gets its own CommBean. That bean has its
 * polling delay set once the module is up and is disconnected after the test. Probe is a minimal
 * GraphicalObject that records the server it is handed and a value that a listener writes into it.
 */
package com.prinofen.factorycast;

import static org.junit.Assert.*;
import static com.prinofen.TestModule.waitFor;

import com.prinofen.TestModule;
import com.prinofen.gde.GraphicalObject;
import com.prinofen.gde.MonitorSupport;
import com.prinofen.gde.WriteSupport;

import java.awt.Component;
import java.io.IOException;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CommBeanTest
{
    /**
     * The English locale matches the English message texts that the tests assert, such as "Unknown
     * variable Nothing".
     */
    private CommBean comm = new CommBean(Locale.ENGLISH);

    @Before
    public void module() throws Exception
    {
        TestModule.start();
        // A 50 ms polling delay keeps the waits short; it is set after the module starts, before
        // any test connects.
        comm.setPollingDelay(50);
    }

    @After
    public void disconnect()
    {
        // Disconnecting after each test ensures that no connection outlives the test that opened
        // it.
        comm.disconnect();
    }

    @Test
    public void connectsAndMatchesTheSymbolTableToTheProgram() throws Exception
    {
        comm.connect(TestModule.HOST, true);
        assertTrue(comm.isConnected());
        assertEquals("Conveyor V1.2 (2026-11-02)", comm.getServer().getProgramInfo().toDisplayString());
        assertTrue(comm.getServer().isDataDictionaryEnabled());
        assertTrue(comm.getServer().isSymbolTableOK());
        assertTrue(comm.getVarLookup().getSymbols().hasMoreElements());

        // The namespace header now names another program, so its display string reads "Mixer V3.0
        // (2025-01-01)"; after reconnecting, the version info is still read but the table no
        // longer matches.
        TestModule.write("conf/namespace.txt", "Mixer|3.0|2025-01-01\nSpeed|%MW10|INT|0|Belt speed\n");
        comm.connect(TestModule.HOST, true);
        assertFalse(comm.getServer().isSymbolTableOK());
        assertEquals("Mixer V3.0 (2025-01-01)", comm.getVarLookup().getVerInfo().toDisplayString());

        // With no namespace file, the table is not OK and has neither version info nor symbols.
        TestModule.file("conf/namespace.txt").delete();
        comm.connect(TestModule.HOST, true);
        assertFalse(comm.getServer().isSymbolTableOK());
        assertNull(comm.getVarLookup().getVerInfo());
        assertFalse(comm.getVarLookup().getSymbols().hasMoreElements());
    }

    @Test
    public void handsTheServerToListenersAndNullWhenGone() throws Exception
    {
        Probe probe = new Probe();
        comm.addServerChangeListener(probe);
        // Adding a listener while disconnected hands it no server.
        assertNull(probe.server);
        comm.connect(TestModule.HOST, false);
        assertSame(comm.getServer(), probe.server);
        comm.disconnect();
        assertNull(probe.server);
        assertFalse(comm.isStarted());
    }

    @Test
    public void pollsMonitoredVariablesIntoTheirStatus() throws Exception
    {
        comm.connect(TestModule.HOST, true);
        MonitorSupport good = new MonitorSupport(comm.getServer().getMonitorRef("Speed"), new Probe());
        MonitorSupport bad = new MonitorSupport(comm.getServer().getMonitorRef("Nothing"), new Probe());
        // A 200 ms wait spans four polling delays, which shows that a connected but unstarted bean
        // does not poll.
        Thread.sleep(200);
        assertNull("polled while not started", good.getStatus());

        comm.start();
        // Once started, both refs get a status: an empty string for a known variable and an error
        // message for an unknown one.
        waitFor(() -> good.getStatus() != null && bad.getStatus() != null);
        assertEquals("", good.getStatus());
        assertFalse(good.isErrorStatus());
        assertEquals("Unknown variable Nothing", bad.getStatus());
        assertTrue(bad.isErrorStatus());
    }

    @Test
    public void writesThroughSetRefAndReportsAFailedWrite() throws Exception
    {
        comm.connect(TestModule.HOST, true);
        Probe probe = new Probe();
        // The monitor watches the address %MW10 while the write below uses the name Speed, so the
        // assertion holds only if the symbol table maps one onto the other.
        MonitorRef speed = comm.getServer().getMonitorRef("%MW10");
        speed.addPropertyChangeListener(e -> { if (e.getPropertyName().equals("value")) probe.value = (String) e.getNewValue(); });
        comm.start();

        SetRef set = comm.getServer().getSetRef("Speed");
        WriteSupport ws = new WriteSupport(set, probe);
        // A prior error status is set so that the test can see a successful write clear it.
        ws.setStatus(true, "earlier failure");
        set.write("42");
        waitFor(() -> "42".equals(probe.value));
        assertFalse("a good write clears the error", ws.isErrorStatus());

        // A write to an unknown variable fails at once with an IOException carrying the module's
        // message.
        try {
            comm.getServer().getSetRef("Nothing").write("1");
            fail("an unknown variable was written");
        }
        catch (IOException e) {
            assertEquals("Unknown variable Nothing", e.getMessage());
        }
    }

    /** A bean on the display */
    static class Probe extends Component implements GraphicalObject
    {
        /**
         * Set by serverChanged: the server after a connect, null after a disconnect.
         */
        PlcServer server;
        /**
         * Written by the property listener in the write test.
         */
        String value;

        public void serverChanged(PlcServer s) { server = s; }
        public void enableUserInput() { }
        public void disableUserInput() { }
        public String getStatus() { return null; }
        public boolean isErrorStatus() { return false; }
    }
}
