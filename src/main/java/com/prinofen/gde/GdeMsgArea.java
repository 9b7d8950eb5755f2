package com.prinofen.gde;

import java.awt.TextArea;
import java.awt.event.KeyEvent;

/**
 * a subclass of java.awt.TextArea whose printMsg and printErr do nothing;
 * subclasses may override them.
 */
public class GdeMsgArea extends TextArea {
  protected void processKeyEvent(KeyEvent event) {
    // key input is ignored.
  }

  public void printErr(String e) {
    // do nothing. interface is still needed for subclasses.
  }
  public void printMsg(String e) {
    // do nothing. interface is still needed for subclasses.
  }
}
