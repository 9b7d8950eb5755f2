package com.prinofen.misc;

import java.util.Vector;

/**
 * A Vector that sorts its elements by a Compare.
 */
public class SortVector extends Vector<Object>
{
    private Compare compare;

    public SortVector(Compare compare)
    {
        this.compare = compare;
    }

    public synchronized void sort()
    {
        sort((o1, o2) -> compare.lessThan(o1, o2) ? -1 : compare.lessThan(o2, o1) ? 1 : 0);
    }
}
