/*
 * Contract for querying edit mode, loading displays, opening URLs and fetching views by index.
 */
package com.prinofen.gde;

import java.awt.Component;

public interface GdeInterface {
  public boolean isEditMode();
  public void loadDisplay(String displayName);
  public void showDocument(String url, boolean inNewWindow);
  public Component getView(int viewIndex);
}
