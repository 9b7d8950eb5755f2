/*
 * Holds VarSelect's variables in a SortVector and sorts them lazily: addElement marks the list
 * unsorted, and the next elementAt sorts once before indexing, so loading many variables through
 * initSelection triggers a single sort. Order is case-insensitive by group when the left variable
 * has one, otherwise by name.
 */
package com.prinofen.navigator;

import com.prinofen.misc.Compare;
import com.prinofen.misc.SortVector;
import com.prinofen.vars.VarInfo;

class VarSortVector
    {
        private SortVector v = new SortVector(new VarCompare());
        private boolean sorted = false;
        
        void addElement(VarInfo elem)
        {
            v.addElement(elem);
            sorted = false;
        }
        
        void removeAllElements()
        {
            v.removeAllElements();
        }
        
        VarInfo elementAt(int i)
        {
            // Only this method sorts; size and removeAllElements leave the flag alone, which is
            // harmless after clearing because any later addElement resets it.
            if (!sorted) { v.sort(); sorted = true; }
            return (VarInfo)v.elementAt(i);
        }
        
        int size()
        {
            return v.size();
        }
        
    static class VarCompare implements Compare
    {
      public boolean lessThan(Object o1, Object o2) 
      {
        VarInfo s1 = (VarInfo) o1;
        VarInfo s2 = (VarInfo) o2;
        try 
        {
            // If the left variable has a group but the right has none, calling toLowerCase on the
            // right's group throws NullPointerException and the catch compares names instead, e.g.
            // group Pumps against no group falls back to the two names.
            if (s1.getGroup() != null)
                return s1.getGroup().toLowerCase().compareTo(s2.getGroup().toLowerCase()) < 0;
            else
                return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase()) < 0;
        }
        catch (NullPointerException e)
        {
            // fall back to comparing by name
            return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase()) < 0;
        }
      }
    
      public boolean lessThanOrEqual(Object o1, Object o2) 
      {
        VarInfo s1 = (VarInfo) o1;
        VarInfo s2 = (VarInfo) o2;
        
        try 
        {
            if(s1.getGroup() != null)
                return s1.getGroup().toLowerCase().compareTo(s2.getGroup().toLowerCase()) <= 0;
            else
                return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase()) <= 0;
        }
        catch (NullPointerException e)
        {
            // fall back to comparing by name
            return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase()) <= 0;
        }    
      }
    }
                
    }
