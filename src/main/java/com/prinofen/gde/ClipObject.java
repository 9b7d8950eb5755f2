/*
 * Pairs a bounding rectangle with a byte array for cut and paste; the constructor stores both
 * references as given, in package-visible fields.
 */
package com.prinofen.gde;

import java.awt.Rectangle;

/**
 * A class used to store copied data (for cut & paste)
 */
class
        ClipObject
{
    Rectangle bounds;
    byte[] copy; // serialized image of graphicals in the clipboard

    ClipObject(Rectangle bounds, byte[] copy)
    {
        this.bounds = bounds;
        this.copy = copy;
    }
}
