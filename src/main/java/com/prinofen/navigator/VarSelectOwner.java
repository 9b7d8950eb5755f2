package com.prinofen.navigator;

/**
 * This interface must be implemented by each class that wants to use
 * VarSelect dialogs
 * 
 * @see VarSelect  the dialog showing the variables
 */
public interface VarSelectOwner
{
    /**
     * This method is called when the user OKs or applies his selection in the
     * VarSelect dialog.
     * 
     * @param e  A VarSelectEvent with the contents that should be
     * transferred to the owner of this VarSelect.
     * 
     * @see VarSelectEvent
     */
    public void varSelectionPerformed(VarSelectEvent e);

    public void varSelectClosed();
} // end VarSelectOwner
