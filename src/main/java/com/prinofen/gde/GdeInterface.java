package com.prinofen.gde;

import java.awt.Component;

public interface GdeInterface {
  public boolean isEditMode();
  public void loadDisplay(String userInput);
  public void showDocument(String uRL, boolean b);
  public Component getView(int viewIndex);
}
