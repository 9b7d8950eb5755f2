/*
 * Tests the VarSelect dialog, filled from a CommBean connected to the test module. The test itself
 * is the dialog's owner, and varSelectionPerformed stores what it reports. show connects, builds a
 * single- or multiple-selection dialog on a hidden frame, loads the module's variable lookup and
 * shows it; close disposes the dialog and the frame and disconnects after each test. Filtering and
 * OK are triggered by calling the dialog's listener methods directly on the test thread, and rows
 * reads the list that results.
 */
package com.prinofen.navigator;

import static org.junit.Assert.*;

import com.prinofen.TestModule;
import com.prinofen.dt.DT;
import com.prinofen.factorycast.CommBean;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.BitSet;
import java.util.Locale;

import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

public class VarSelectTest implements VarSelectOwner
{
    /**
     * Null until the dialog reports a selection.
     */
    private String[] selection;

    public void varSelectionPerformed(VarSelectEvent e) { selection = e.getSelection(); }
    public void varSelectClosed() { }

    @SuppressWarnings("unchecked")
    static <T> T find(Container c, Class<T> type)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return (T) child;
            if (child instanceof Container && find((Container) child, type) != null)
                return find((Container) child, type);
        }
        return null;
    }

    static String[] rows(VarSelect dlg)
    {
        JList<?> list = find(dlg, JList.class);
        String[] rows = new String[list.getModel().getSize()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = list.getModel().getElementAt(i).toString().split(" ")[0];
        return rows;
    }

    private CommBean comm = new CommBean(Locale.ENGLISH);
    private Frame frame = new Frame();
    private VarSelect dlg;

    /** The dialog shown with the module's symbols */
    VarSelect show(boolean multipleSelection) throws Exception
    {
        comm.connect(TestModule.HOST, true);
        dlg = new VarSelect(frame, this, false, multipleSelection, Locale.ENGLISH);
        // Must be called before showMe so that the list is filled when it appears.
        dlg.initSelection(comm.getVarLookup());
        dlg.showMe();
        return dlg;
    }

    @After
    public void close()
    {
        if (dlg != null)
            dlg.dispose();
        frame.dispose();
        comm.disconnect();
    }

    @Test
    public void filtersTheModulesSymbolsByNameDataTypeAndStructure() throws Exception
    {
        TestModule.start();
        VarSelect dlg = show(false);
        // Without a namespace file from the test, the module lists these five symbols in this
        // order.
        assertArrayEquals(new String[] { "Count", "Motor", "Running", "Speed", "Temperature" }, rows(dlg));

        find(dlg, TextField.class).setText("m");
        dlg.textValueChanged(null);
        // Only Motor is expected to remain for "m", not every name that contains the letter.
        assertArrayEquals(new String[] { "Motor" }, rows(dlg));

        Checkbox structs = find(dlg, Checkbox.class);
        structs.setState(true);
        // The checkbox is the dialog's first one, and with it set no symbol of the module remains.
        dlg.itemStateChanged(new ItemEvent(structs, ItemEvent.ITEM_STATE_CHANGED, structs, ItemEvent.SELECTED));
        assertEquals(0, rows(dlg).length);

        find(dlg, TextField.class).setText("");
        BitSet ints = new BitSet();
        ints.set(DT.typeOf("INT"));
        ints.set(DT.typeOf("REAL"));
        // The filter holds the bits of INT and REAL, and clearing the text first means it alone
        // decides the rows.
        dlg.setDatatypeFilter(ints);
        dlg.textValueChanged(null);
        assertArrayEquals(new String[] { "Speed", "Temperature" }, rows(dlg));
    }

    @Test
    public void passesTheSelectedRowsOfGroupedAndUngroupedVariables() throws Exception
    {
        TestModule.start();
        // The first line names the program; each following line is a variable with fields split by
        // "|". Speed and Running carry the group "Line", and Count has none.
        TestModule.write("conf/namespace.txt", "Conveyor|1.2|2026-11-02\nSpeed|%MW10|INT|0|Belt speed|Line|N1\n"
                + "Count|%MW12|DINT|0|Parts counted\nRunning|%M1|EBOOL|0|Belt running|Line|N1\n");
        VarSelect dlg = show(true);
        // The ungrouped Count and a "Line" row for each of the two grouped variables are expected.
        assertArrayEquals(new String[] { "Count", "Line", "Line" }, rows(dlg));
        find(dlg, JList.class).setSelectedIndices(new int[] { 0, 1 });
        Button ok = find(dlg, Button.class);
        dlg.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
        // The selection is expected to hold Count, then Line, Speed, %MW10 and N1 for the grouped
        // row at index 1.
        assertArrayEquals(new String[] { "Count", "Line", "Speed", "%MW10", "N1" }, selection);
    }
}
