package com.prinofen.gde;

import java.awt.Image;

/**
 * abstraction of a displayable object type definition
 */

class ObjectDescriptor
{
	String name, label, desc;
	Image icon;
	
	
	ObjectDescriptor(String theName)
	{
		name = theName;
	}
}
