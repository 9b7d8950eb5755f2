package com.prinofen.gde;

import com.prinofen.namespace.VarLookupInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PropertySheet extends Dialog implements Runnable
{
  private Thread engine;
  private Component target;           // the selected component

  private PropertySheetOwner owner;
  private GdeScrollPane pane;
  private PropertySheetPanel panel;
  
  public PropertySheet(Frame parent, PropertySheetOwner owner, Point location, VarLookupInterface varLookup)
  {
    // create a dialog box in this frame
    //
    super(parent, false);
    this.owner = owner;
    
    pane = new GdeScrollPane();
    panel = new PropertySheetPanel(parent, this, varLookup);

    pane.add(panel);
    add(pane);
    setBackground(Color.lightGray);
    setResizable(false);
    
    if (location == null) {
      location = parent.getLocation();
      location.translate(100, 100);
    }
    setBounds(location.x, location.y, 320, 400);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { dispose(); }
      public void windowClosed(WindowEvent e) { stop(); PropertySheet.this.owner.dialogClosed(); }
    });

    // create the engine thread
    //
    engine = new Thread(this);
    engine.start();
  }
  
  
  /** Shows the properties of this component */
  public synchronized void setTarget(Component c)
  {
    target = c;
    notify();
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
      Component next;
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
        next = target;
        target = null;
      }
      // the rows are built outside the lock, which the AWT takes too
      if (next != null)
      {
        panel.setTarget(next);
        setTitle(GdeStrings.getFormattedString("PROP_TITLE", new Object[] {
            next instanceof BeanBox ? GdeStrings.getString("BEANBOX_NAME") : next.getName() }));
        pane.validate();
        pane.doLayout();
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
