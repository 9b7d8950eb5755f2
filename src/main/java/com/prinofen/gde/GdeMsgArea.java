package com.prinofen.gde;

import java.awt.TextArea;
import java.awt.event.KeyEvent;

/**
 * a subclass of java.awt.TextArea to which printMsg and printErr add a line.
 */
public class GdeMsgArea extends TextArea {
  protected void processKeyEvent(KeyEvent event) {
    // key input is ignored.
  }

  public void printErr(String e) {
    append(e + "\n");
  }
  public void printMsg(String e) {
    append(e + "\n");
  }
}
