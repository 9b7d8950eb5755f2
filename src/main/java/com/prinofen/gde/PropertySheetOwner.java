/*
 * Callbacks a property sheet's owner receives when the dialog closes or a property value changes.
 */
package com.prinofen.gde;

public interface PropertySheetOwner
{
  void dialogClosed();
  void propertyModified();
}
