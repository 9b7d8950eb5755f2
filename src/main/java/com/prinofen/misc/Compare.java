package com.prinofen.misc;

/**
 * The ordering a SortVector sorts by.
 */
public interface Compare
{
    public boolean lessThan(Object o1, Object o2);

    public boolean lessThanOrEqual(Object o1, Object o2);
}
