package com.prinofen.navigator;

import com.prinofen.dt.DT;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.vars.SymbolItem;
import com.prinofen.vars.VarInfo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The VarSelect dialog box displays a list of variables.
 * The user can filter this list by name and/or datatype, and then choose one
 * or more variables to use.
 *
 */

public class VarSelect extends Dialog
    implements ActionListener, ListSelectionListener, TextListener, ItemListener
{
        private static final long serialVersionUID = 1L;
    private static ResourceBundle strings;
    private static final short VT_STRUCT = 2;
    private static final int WIDTH_NAME = 250;
    private static final int WIDTH_ADDR = 70;
    private static final int WIDTH_TYPE = 100;
    private static final String SPACES;
    private FontMetrics fm;
    private int cxSpace = 1;
    private TextField varNameFilter;
    private Checkbox varTypeFilter;
    private Button okButton;
    private Button applyButton;
    private Button cancelButton;
    VarSelectOwner owner;
    private VarSortVector vars;
    private BitSet dtFilter;
    private VarInfo var;
    private DefaultListModel listModel;
    /** The variable of each row of the list */
    private Vector<VarInfo> listVars = new Vector<VarInfo>();
    private JList list;
    private JScrollPane varList;

    static 
    {
        StringBuffer buffer = new StringBuffer();
        while (buffer.length() < VarSelect.WIDTH_NAME)
            buffer.append("          ");
        SPACES = new String(buffer);
    }

    /**
     * Create and initialize a new VarSelect Dialog
     * 
     * @param parent The Frame passed to the constructor of the Dialog.
     * @param owner  This VarSelect Dialog will tell this owner about the
     *    symbols selected by the user.
     * @param modal if true this Dialog will be opened as a modal Dialog
     *    and no Apply button is shown.
     * @param multipleSelection     Whether the user selections should be mutually exclusive or multiple.
     * @param locale The locale which will be used for this Dialog
     * @see VarSelectEvent
     */
    public VarSelect(Frame parent, VarSelectOwner owner, boolean modal,
                     boolean multipleSelection, Locale locale)
    {
        super(parent, modal);
        this.owner = owner;
        try
        {
            setLocale(locale);
            strings = ResourceBundle.getBundle(
                    "com.prinofen.navigator.VarSelectStrBundle",
                    getLocale());
        }
        catch (Exception e)
        {
            e.printStackTrace(); //Trace exception
        }
        listModel = new DefaultListModel<String>();
        listModel.addElement("Empty String");
        list = new JList<String>(listModel);
        list.setFont(getFont());
        varList = new JScrollPane(list);
        varList.setPreferredSize(new Dimension(400, 300));
        list.addListSelectionListener(this);
        list.setSelectionMode(multipleSelection
                ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
        varNameFilter = new TextField(20);
        varTypeFilter = new Checkbox(getString("TYPEFILT_LBL"));
        okButton = new Button(getString("OK_BTN_LBL"));
        applyButton = new Button(getString("APPLY_BTN_LBL"));
        cancelButton = new Button(getString("CANCEL_BTN_LBL"));
        vars = new VarSortVector();
        varNameFilter.addTextListener(this);
        varTypeFilter.addItemListener(this);
        okButton.addActionListener(this);
        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);
        addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent we) { dispose(); }
            
            @Override
            public void windowClosed(WindowEvent e) 
            {
                VarSelect.this.owner.varSelectClosed();
            }
        });

        // Add Buttons to Panel
        Panel panel = new Panel();
        panel.add(okButton);
        if (!modal)
            panel.add(applyButton);
        panel.add(cancelButton);

        // now layout the gui
        setBackground(Color.lightGray);
        setTitle(getString("TITLE"));
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // show only vars starting with
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(new Label(getString("SHOW_ONLY_LBL")), gbc);
        ++gbc.gridx;
        add(varNameFilter, gbc);

        // hide structured variables
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(varTypeFilter, gbc);

        // variable list
        ++gbc.gridy;
        add(varList, gbc);

        // button Row
        ++gbc.gridy;
        add(panel, gbc);

        // make sure gui looks the way it is meant to look
        setResizable(false);
        pack();
        this.setSize(this.getWidth()+20, this.getHeight());
        Insets insets = this.getInsets();
        Dimension size = this.getSize();
        this.setSize(size.width, size.height + insets.bottom);
        fm = getFontMetrics(varList.getFont());
        cxSpace = fm.stringWidth(" ");
        
    } 
    
    /**
     * Set the datatype filter. Only variables of the specified types
     * will be shown in the VarSelect dialog.
     * 
     * @param varTypeMask The required types are indicated by
     *   <code>BitSet.set(<i>datatype</i>)</code>.
     * @see DT
     * @see BitSet
     */
    public synchronized void setDatatypeFilter(BitSet varTypeMask) 
    {
        dtFilter = varTypeMask;
    }
    
    /**
     * Show the dialog box
     */
    public void showMe()
    {
        filterVars(); // update the list
        show();
        
    } 
    
    /**
     * Make the dialog disappear
     */
    public void hideMe()
    {
        dispose();
        
    } 
    
    /**
     * Prepare the var select dialog for selection by passing all
     * variables from the indicated VarLookupInterface to
     * the dialog.
     * 
     * @param varLookup The VarLookupInterface from which the variables are to be read.
     * @throws Exception if the variables cannot be read
     */
    public synchronized void initSelection(VarLookupInterface varLookup) 
            throws Exception
    {
        vars.removeAllElements();
        Enumeration<VarInfo> s = varLookup.getSymbols();
        while (s.hasMoreElements())
            vars.addElement(s.nextElement());
    } 
    
    /**
     * Return the currently selected variable/variables as an array of strings.
     *
     * @return an array containing the name of the currently selected variable.
     * @see VarSelectEvent
     */
    public synchronized String[] getSelection()
    {
        int p = 0;
        int i;
        Object[] strSelection = list.getSelectedValues();
        int[] rows = list.getSelectedIndices();
        String[] selection = new String[strSelection.length];
        
        try 
        {
            for(i = 0; i < strSelection.length; i++)
            {
                // each row is read in the layout of its own variable
                String str = (String) strSelection[i];
                var = listVars.elementAt(rows[i]);
                if(var.getGroup() != null)
                {
                    // a row of a group gives an entry for each of its columns
                    StringTokenizer stringTokenizer = new StringTokenizer(str);
                    selection = Arrays.copyOf(selection, selection.length - 1 + stringTokenizer.countTokens());
                    while (stringTokenizer.hasMoreTokens())
                    {
                        selection[p] = stringTokenizer.nextToken();
                        p++;
                    }  // end while
                    okButton.setEnabled(false);
                    applyButton.setEnabled(false);
                }
                else
                {
                    selection[p] = str.substring(0,str.indexOf(" "));
                    p++;
                }
            }  //end for
        }
        catch (Error e) 
        {
            for(i=0; i < strSelection.length; i++)
                {
                    String str = (String) strSelection[i];
                    selection[i] = str.substring(0,str.indexOf(" "));
                }
        }
        
        list.clearSelection();
        okButton.setEnabled(false);
        applyButton.setEnabled(false);

        return selection;
    }  
    
    
    
    /**
     * Processes button events from the dialog by notifying its
     * VarSelectOwner of the selected variables or by closing down the
     * dialog.
     * 
     * @param e The <code>ActionEvent</code> to be processed.  
     *
     * @see VarSelectEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        String[] selection = getSelection();
        // only OK and Apply pass a non-empty selection on to the owner
        if (e.getSource() != cancelButton  && selection.length > 0)
        {
            owner.varSelectionPerformed(new VarSelectEvent(this, selection));
        }
       
        // Apply keeps the dialog open
        if (!(e.getSource() == applyButton))
            dispose();
    } 
    
    /**
     * Respond to TextEvent by modifying the list of variables displayed
     * in response to the changed variable name filter.
     *
     */
    public synchronized void textValueChanged(TextEvent e)
    {
        filterVars();
    }
    
    /**
     * Respond to ItemEvent by modifying the list of variables displayed
     * as a result of the change in the structured-variables display filter.
     * 
     */
    public synchronized void itemStateChanged(ItemEvent e) 
    {
        if (e.getSource() == varTypeFilter)
            filterVars();
    } 
    
    /**
     * Remove all variables from the dialog and only add back those that
     * match the datatype and name filter attributes.
     * 
     */
    private synchronized void filterVars()
    {
        okButton.setEnabled(false);
        applyButton.setEnabled(false);
        String name;
        String namePrefix = varNameFilter.getText().toLowerCase();
        boolean isFNameBlank = namePrefix.length() == 0;
        boolean isFTypeChecked = varTypeFilter.getState();
        listModel.clear();
        listVars.removeAllElements();
        for (int i = 0; i < vars.size(); i++) 
        {
            var = vars.elementAt(i);
            try 
            {
                if(var.getGroup() != null)
                {
                    name = var.getName();
                    if (dtFilter == null || dtFilter.get(var.getDataType()))
                    {
                        if ((isFNameBlank || name.toLowerCase().startsWith(namePrefix))
                                && (!isFTypeChecked || var.getVariableType() != VT_STRUCT)) 
                        {
                            StringBuffer tempAddress = new StringBuffer(var.getAddress());
                            StringBuffer tempName = new StringBuffer(name);
                            StringBuffer tempNetwork = new StringBuffer(var.getNetworkAddress());
                            StringBuffer tempDType = new StringBuffer(DT.typeNames[var.getDataType()]);
                            StringBuffer tempComment = new StringBuffer();
                            StringBuffer tempGroup = new StringBuffer(var.getGroup());

                            if (var instanceof SymbolItem) 
                            {
                                tempComment.append(((SymbolItem) var).getComments());
                                if (tempComment.length() > 0)
                                    padColumn(tempDType, WIDTH_TYPE);
                            }
                            padColumn(tempAddress, WIDTH_ADDR);
                            padColumn(tempGroup, WIDTH_NAME);
                            padColumn(tempName, WIDTH_NAME);
                            padColumn(tempDType, WIDTH_TYPE);
                            listModel.addElement(tempGroup.toString() + tempName.toString()
                                    + tempAddress.toString() + tempNetwork.toString());
                            listVars.addElement(var);
                        }
                    }
                }
                else
                {
                    name = var.getName();
                    if (dtFilter == null || dtFilter.get(var.getDataType()))
                    {
                        if ((isFNameBlank || name.toLowerCase().startsWith(namePrefix))
                                && (!isFTypeChecked || var.getVariableType() != VT_STRUCT)) 
                        {
                            StringBuffer tempName = new StringBuffer(name);
                            StringBuffer tempDType = new StringBuffer(DT.typeNames[var.getDataType()]);
                            StringBuffer tempComment = new StringBuffer();

                            if (var instanceof SymbolItem) 
                            {
                                tempComment.append(((SymbolItem) var).getComments());
                                if (tempComment.length() > 0)
                                    padColumn(tempDType, WIDTH_TYPE);
                            }
                            padColumn(tempName, WIDTH_NAME);
                            listModel.addElement(tempName.toString() + tempDType.toString()
                                    + tempComment.toString());
                            listVars.addElement(var);
                        }
                    }
                }
              }
            catch (Error e) 
            {
                // fall back to the layout without group columns
                name = var.getName();
                if (dtFilter == null || dtFilter.get(var.getDataType()))
                {
                    if ((isFNameBlank || name.toLowerCase().startsWith(namePrefix))
                            && (!isFTypeChecked || var.getVariableType() != VT_STRUCT)) 
                        {
                            StringBuffer tempName = new StringBuffer(name);
                            StringBuffer tempDType = new StringBuffer(DT.typeNames[var.getDataType()]);
                            StringBuffer tempComment = new StringBuffer();

                            if (var instanceof SymbolItem) 
                            {
                                tempComment.append(((SymbolItem) var).getComments());
                                if (tempComment.length() > 0)
                                    padColumn(tempDType, WIDTH_TYPE);
                            }
                            padColumn(tempName, WIDTH_NAME);
                            listModel.addElement(tempName.toString() + tempDType.toString()
                                    + tempComment.toString());
                            listVars.addElement(var);
                    }
                }
            }
        } // end for
    } // end filterVars
    
    /*
     * Extend buffer with spaces until its width reaches at least width pixels
     */
    private void padColumn(StringBuffer temp, int width)
    {
        temp.append(" ");
        int cSpaces = (width - fm.stringWidth(temp.toString())) / cxSpace;
        if (cSpaces > 0)
            temp.append(SPACES.substring(0, cSpaces));
    } 
    
    /*
     * Look up a localized string; returns "<res>" if it is missing.
     *
     * @param res  identifier of the string to retrieve
     */
    private String getString(String res)
    {
        try 
        {
            return (strings != null) ? strings.getString(res)
                    : "resources not loaded";
        }
        catch (MissingResourceException ex) 
        {
            return "<" + res + ">";
        }
    }

    /**
     * If the selection in the variable list has changed, then the OK and
     * Apply buttons will be updated. If no variable is selected, then
     * they will be disabled as neither Apply nor OK have any action w/o a 
     * selected variable.
     */
    public void valueChanged(ListSelectionEvent e) 
    {
        final boolean bSel = list.getSelectedIndex() != -1;
        okButton.setEnabled(bSel);
        applyButton.setEnabled(bSel);
    }
} // end /navigator/VarSelect
