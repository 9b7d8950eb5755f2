package com.prinofen.gde;

import java.util.Vector;

/**
 * abstraction of a displayable object palette definition
 */

class PaletteDescriptor
{
	String name;
	Vector objects;
	
	
	PaletteDescriptor(String theName)
	{
		name = theName;
		objects = new Vector();
	}
}
