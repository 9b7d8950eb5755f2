/*
 * Serves live beans to the applets on a page. init reads the MODE and AUTO_LOGIN parameters,
 * connects a display list to the code base host, then signals that it is done. getInstance blocks
 * until that signal, then loads the named file, finds the named bean in it and hands out a
 * deserialized copy. Loaded files and serialized prototypes are cached per instance, so a file
 * that loads is fetched once and a bean is serialized once. In read-write mode restart shows a key
 * icon whose click listener prompts for a password and passes the outcome to every registered
 * LiveBeanApplet listener.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.LiveLabelMgrApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LiveBeanMgrApplet extends LiveLabelMgrApplet 
{
   private static final String KEY_ICON_NAME = "/key.gif";

   private boolean fInitDone;

   private boolean fPasswordEnabled, fPasswordOK;
   private Vector listeners = new Vector();
   private Image icon;
   private Hashtable libraries = new Hashtable();
   private Hashtable prototypes = new Hashtable();

   private GdeDisplayList gdtFiles;

   
   public LiveBeanMgrApplet()
   {
   }


   public void init()
   {
      super.init();

      String mode = getParameter("MODE");
      // Password handling is off unless MODE is READWRITE, in any letter case; a missing MODE
      // counts as off.
      fPasswordEnabled = (mode != null) ? mode.equalsIgnoreCase("READWRITE") : false;
      if (fPasswordEnabled)
      {
         String autoLogin = getParameter("AUTO_LOGIN");
         // AUTO_LOGIN=TRUE matters only in read-write mode, where it marks the password as already
         // accepted so no prompt is needed.
         if (autoLogin != null && autoLogin.equalsIgnoreCase("TRUE"))
         {
            fPasswordOK = true;
         }
      }

      //
      // connect the display list to the code base host
      //
      GdeApplet.m_isApplet = true;
      try
      {
         gdtFiles = new GdeDisplayList(this.getLocale());
         gdtFiles.connect(this.getCodeBase().getHost());
      }
      catch (IOException e)
      {
         // A failed connection shows as a magenta background; init still marks itself done below,
         // so callers waiting in getInstance are released.
         setBackground(Color.magenta);
         e.printStackTrace();
      }

      // The flag is set and waiters are woken under the same monitor that getInstance waits on, so
      // a caller that arrived before init finished is released.
      synchronized (this)
      {
         fInitDone = true;
         notifyAll();
      }
   }


   public void destroy()
   {
      gdtFiles.disconnect();
      fPasswordEnabled = false;
      super.destroy();
   }


   protected void restart()
   {
      super.restart();
      // The icon doubles as a guard, so the hand cursor and click listener are installed only the
      // first time restart runs with passwords enabled.
      if (icon == null && fPasswordEnabled)
      {
         this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         this.addMouseListener(new ClickListener(this));
         icon = this.getImage(this.getClass().getResource(KEY_ICON_NAME));
         this.repaint();
      }
   }


   public void paint(Graphics g)
   {
      // Only the key icon is drawn; without it nothing is painted.
      if (icon != null)
      {
         g.drawImage(icon, 0, 0, this);
      }
   }


   boolean isPasswordOK()
   {
      return fPasswordOK;
   }


   void addPasswordListener(LiveBeanApplet listener)
   {
      listeners.addElement(listener);
   }


   void removePasswordListener(LiveBeanApplet listener)
   {
      listeners.removeElement(listener);
   }


   /**
    * Returns null for a null argument, a file that fails to load, a bean name not found in the
    * file, or a serialization failure. Callers may block here until init has run; wait releases
    * this monitor while blocked.
    */
   synchronized Wrapper getInstance(String fileName, String beanName)
   {
      if (fileName == null || beanName == null)
      {
         return null;
      }

      // The loop re-checks the flag after every wakeup, and interrupts are swallowed, so only init
      // completing ends the wait.
      while (!fInitDone)
      {
         try
         {
            this.wait();
         }
         catch (InterruptedException e)
         {
         }
      }

      //
      // scan the table for the requested instance
      //
      byte[] prototype = (byte[])prototypes.get(fileName + beanName);
      // On a cache miss the file comes from the library cache or is fetched from the display list,
      // with its cursor reset to the default, before its components are searched.
      if (prototype == null)
      {
         BeanBox theFile = (BeanBox)libraries.get(fileName);
         if (theFile == null)
         {
            try
            {
               theFile = gdtFiles.get(fileName);
               libraries.put(fileName, theFile);

               GdeEditor.setCursor(theFile, Cursor.getDefaultCursor());
            }
            catch (IOException e)
            {
               ErrorHandler.report(GdeStrings.getFormattedString("LOAD_ERROR", 
                                                                 new Object[] { fileName, e.getMessage() }));
            }
         }

         if (theFile != null)
         {
            // Components are matched by the name of the bean inside each Wrapper. The first match
            // ends the search, and a failed serialization leaves nothing cached.
            Component[] compList = theFile.getComponents();
            for (int i = 0; i < compList.length; i++)
            {
               Wrapper comp = (Wrapper)compList[i];
               if (comp.getBean().getName().equals(beanName))
               {
                  prototype = makePrototype(comp);
                  if (prototype != null)
                  {
                     // The cache key is the file name followed by the bean name, e.g. "a.gdt" and
                     // "Pump" give "a.gdtPump".
                     prototypes.put(fileName + beanName, prototype);
                  }
                  break;
               }
            }
         }
      }

      // Every call deserializes a fresh object graph, so the instances handed out share no state
      // with each other or with the cached bytes.
      return (prototype != null) ? makeCopy(prototype) : null;
   }


   /**
    * Writes the wrapper and everything it references through Java serialization; any failure, such
    * as a non-serializable field, yields null after a stack trace.
    */
   private byte[] makePrototype(Wrapper prototype)
   {
      //
      // serialize the wrapper into a reusable prototype
      //
      try
      {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         ObjectOutputStream oos = new ObjectOutputStream(baos);
         oos.writeObject(prototype);
         oos.close();

         return baos.toByteArray();
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return null;
      }
   }


   /**
    * The inverse of makePrototype; any stream or class-resolution failure yields null.
    */
   private Wrapper makeCopy(byte[] bytes)
   {
      //
      // read all its attributes from the stream
      //
      try
      {
         ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
         ObjectInputStream ois = new ObjectInputStream(bais);

         return (Wrapper)ois.readObject();
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return null;
      }
   }


   // mouse listener that prompts for the password and notifies the listeners
   //
   static class ClickListener extends MouseAdapter
   {
      private final LiveBeanMgrApplet applet;
      /**
       * The expected password is fetched from the display list on the first click and reused for
       * later clicks.
       */
      private String password;

      /**
       * Set while a prompt is open so further clicks are dropped; the finally block clears it even
       * if the prompt fails.
       */
      private boolean fIgnoreClick;

      ClickListener(LiveBeanMgrApplet applet)
      {
         this.applet = applet;
      }

      public void mouseClicked(MouseEvent event)
      {
         if (!fIgnoreClick)
         {
            applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            fIgnoreClick = true;

            try
            {
               if (password == null)
               {
                  password = applet.gdtFiles.getPassword();
               }

               // The dialog is modal, so its constructor returns only after the user answers, and
               // getResult is already settled here.
               PasswordDialog dlg = new PasswordDialog(getFrameParent(), password);
               // Cancel leaves the state unchanged. A wrong entry (PW_BAD) or an empty one
               // (PW_CLEAR) sets fPasswordOK to false, and listeners are told false.
               if (dlg.getResult() != PasswordDialog.PW_CANCEL)
               {
                  applet.fPasswordOK = (dlg.getResult() == PasswordDialog.PW_OK);

                  //
                  // notify all listeners
                  //
                  Enumeration all = applet.listeners.elements();
                  while (all.hasMoreElements())
                  {
                     // Each listener is called inside its own try, so one failing listener does
                     // not stop the rest being notified.
                     try
                     {
                        LiveBeanApplet listener = (LiveBeanApplet)all.nextElement();
                        listener.passwordEntered(applet.fPasswordOK);
                     }
                     catch (Exception e)
                     {
                        System.err.println("Exception calling LiveBeanApplet.passwordEntered(): " + e);
                     }
                  }
               }
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            finally
            {
               applet.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
               fIgnoreClick = false;
            }
         }
      }

      /**
       * Walks up the container chain from the applet to the enclosing Frame, which becomes the
       * owner of the password dialog.
       */
      private Frame getFrameParent()
      {
         Container parent = applet.getParent();
         while (!(parent instanceof Frame))
         {
            parent = parent.getParent();
         }

         return (Frame)parent;
      }
   }
}
