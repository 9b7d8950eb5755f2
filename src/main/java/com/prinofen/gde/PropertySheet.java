package com.prinofen.gde;

import com.prinofen.namespace.VarLookupInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;

public class PropertySheet extends Dialog implements Runnable
{
  private Thread engine;
  private Component target;           // the selected component

  private PropertySheetOwner owner;
  private GdeScrollPane pane;
  private PropertySheetPanel panel;
  
  public PropertySheet(Frame parent, PropertySheetOwner owner, Point location, VarLookupInterface scopeUp)
  {
    // create a dialog box in this frame
    //
    super(parent, false);
    this.owner = owner;
    
    pane = new GdeScrollPane();
    panel = new PropertySheetPanel(parent, this, scopeUp);

    pane.add(panel);
    setBackground(Color.lightGray);
    setResizable(false);
    
    setBounds(location.x, location.y, 320, 400);

    // create the engine thread
    //
    engine = new Thread(this);
    engine.start();
  }
  
  
  public void refresh()
  {
    panel.refresh();
  }


  //
  // notify the owner that a property value was modified
  //
  void notifyModified()
  {
    owner.propertyModified();
  }


  // ==== Thread interface

  public void run()
  {
    while (engine != null)
    {
      synchronized (this)
      {
        while (engine != null && target == null)
        {
          try
          {
            this.wait();        // wait for a component to be selected
          }
          catch (InterruptedException e) {}
        }

        //
        // could exit with a null target if we were stopped when there
        // was no component selected
        //
        target = null;
      }
    }
  }


  void stop()
  {
    if (engine != null)
    {
      // terminate the engine
      //
      Thread zombie = engine;

      synchronized (this)
      {
        engine = null;
        target = null;
        notify();
      }

      try
      {
        zombie.join();
      }
      catch (InterruptedException e) {}
    }
  }


  public Component getView(int id)
  {
    return panel.getView(id);
  }
}
