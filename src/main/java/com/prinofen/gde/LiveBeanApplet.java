package com.prinofen.gde;

import com.prinofen.factorycast.AppletColorTable;
import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.LiveLabelMgrApplet;
import com.prinofen.misc.GlobalConfig;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

/**
 * This applet class supports the Wrapper editor's ability to
 * preview Wrapped beans that are live. 
 * This works in conjunction with the LiveBeanMgrApplet.
 */
public class LiveBeanApplet extends Applet {

    /** A shared empty argument list, so we can build less garbage storage. */
    private static final Object[] ZERO_ARGS = new Object[0];

    LiveBeanMgrApplet mgr;
    private String libName;
    private String beanName;
    private Color background;
    private CommBean comm;
    private Wrapper wrapper;

    public void init() {
        GlobalConfig.setLanguage(getParameter("Language"));
        setLocale(GlobalConfig.getLocale());
        setLayout(null);        // we adjust the bounds of the Wrapped bean

        GdeStrings.init(getLocale());   // load strings for this locale

        // Save parameters
        String strParam = getParameter("LIBRARY");
        libName = (strParam != null) ? strParam : "<?>";

        strParam = getParameter("BEAN");
        beanName = (strParam != null) ? strParam : "<?>";

        // Get the background color
        strParam = getParameter("BACKGRND");
        if (strParam != null) {
            Color bkgnd = AppletColorTable.lookupColor(strParam);
            if (bkgnd != null)
                setBackground(bkgnd);
        }
        background = getBackground();
    }

    /** Start an instance of the editor's LiveBeanApplet **/
    public void start () {
        // find our manager, which houses the CommBean
        mgr = findCommMgr();
        if (mgr == null) {
            if (wrapper != null)
                wrapper.setErrorStatus(true);
            setBackground(Color.magenta);
            repaint();
            return;
        }

        // Check whether the manager has been restarted
        CommBean mgrComm = mgr.getCommBean();
        if (comm == mgrComm && wrapper != null) {
            // Yes, and this sucker's already live, so just refresh it

            // Make sure the wrapper displays any error status; a bean that is not a
            // GraphicalObject has none
            GraphicalObject gobj = wrapper.getGraphicalObject();
            wrapper.setErrorStatus(gobj != null && gobj.isErrorStatus());

            // Make sure it's all painted
            setBackground(background);
            repaint();

            return;
        }
        comm = mgrComm;

        if (wrapper != null) {
            // we had a wrapper...detach the comm
            wrapper.disconnect();
            // and attach the (probably new) comm object
            wrapper.connect(comm);
        } else {
            // We gotta add the bean labeled by our parameters
            wrapper = mgr.getInstance(libName, beanName);
            if (wrapper != null) {
                setBeanProperties();        // set those properties!
                // center this bean in the applet
                int x = Math.max(0, (getSize().width - wrapper.getSize().width) / 2);
                int y = Math.max(0, (getSize().height - wrapper.getSize().height) / 2);
                wrapper.setLocation(x, y);
                wrapper.setUserInputEnabled(true);
                add(wrapper);
                wrapper.connect(comm);
                // Disable user-input if the manager is not authorized yet
                wrapper.setUserInputEnabled(mgr.isPasswordOK());
            } else {
                String msg = GdeStrings.getFormattedString("INSTANCE_ERROR",
                                    new Object[] { libName, beanName });
                ErrorHandler.report(msg);
            }
        }

        // Make sure we hear about password changes sent to the manager
        mgr.addPasswordListener(this);

        // tell the mgr that all is OK with it and us
        mgr.clientModified();

        // Reset our color
        setBackground(background);
        repaint();
    }

    // We're on the way out, so de-register our password
    // change interest in the motherly applet
    public void destroy(){
        if (mgr != null)
            mgr.removePasswordListener(this);
        super.destroy();
    }

    /** Callback from the manager to enable/disable user-input */
    void passwordEntered(boolean enable) {
        if (wrapper != null)
            wrapper.setUserInputEnabled(enable);
    }

    /** Set properties on the Wrapped bean that has been instantiated. */
    private void setBeanProperties() {
        // Gather all of the properties, and use tokenizer to
        // isolate each one to customize.

        String propVal = getParameter("PROPERTIES");
        if (propVal == null)
            return;         // nothing to do...go, go, go

        Component bean = wrapper.getBean();
        BeanInfo info = BeanLoader.getBeanInfo(bean.getClass());
        if (info == null)
            return;         // curious, but no need to panic...

        PropertyDescriptor[] props = info.getPropertyDescriptors();
        if (props == null || props.length == 0) {
            System.err.println("No properties for " + bean.getName());
            return;
        }

        // For each property, try to customize with a new value
        StringTokenizer tokens = new StringTokenizer(propVal, "|");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            String propName, rawVal;
            PropertyDescriptor prop = null;

            // Property descriptions are of the form "<name>=<value>",
            // pull the pieces out...
            try {
                int iEq = token.indexOf("=");
                propName = token.substring(0, iEq).trim();
                rawVal = token.substring(iEq+1).trim();
            } catch (Exception e) {
                String msg = GdeStrings.getFormattedString(
                                    "INVALID_TOKEN_ERROR",
                                    new Object[] { token });
                ErrorHandler.report(libName, beanName, msg);
                continue;
            }

            // ok, now get the property object, and then find an
            // editor we can use...
            for (int ii=0; ii < props.length; ii++) {
                if (propName.equals(props[ii].getName())) {
                    prop = props[ii];
                    break;
                }
            }
            if (prop == null) {
                String msg = GdeStrings.getFormattedString("NO_SUCH_PROPERTY_ERROR", new Object[]{propName});
                ErrorHandler.report(libName, beanName, msg);
                continue;
            }

            Method getter = prop.getReadMethod();
            Method setter = prop.getWriteMethod();
            if (getter == null || setter == null) {
                String msg = GdeStrings.getFormattedString("INVALID_PROPERTY_ERROR", new Object[]{propName});
                ErrorHandler.report(libName, beanName, msg);
                continue;
            }

            try {
                // See if we can get the "preferred" kind of editor first;
                // if failed, default to the manager
                PropertyEditor editor = null;
                Class eClass = prop.getPropertyEditorClass();
                if (eClass != null) {
                    try {
                        editor = (PropertyEditor)eClass.newInstance();
                    }
                    catch (Exception e) {}
                }
                if (editor == null)
                    editor = GdePropertyEditorManager.findEditor(prop.getPropertyType());

                if (editor == null){
                    String msg = GdeStrings.getFormattedString("NO_EDITOR_ERROR", new Object[]{propName});
                    ErrorHandler.report(libName, beanName, msg);
                    continue;
                }

                // copy the current property value into the editor...this
                // allows us to keep the value intact if we can't set it
                Object current = getter.invoke(bean, ZERO_ARGS);
                editor.setValue(current);

                // check whether we can even set text in the editor
                if (editor.getAsText() == null) {
                    // yeek, we can't set text, so we can't customize the property
                    String msg = GdeStrings.getFormattedString("NO_TEXTEDIT_ERROR", new Object[] { propName });
                    ErrorHandler.report(libName, beanName, msg);
                    continue;
                }

                // well then, set the text
                editor.setAsText(rawVal);

                // finally maybe we can set the value from this property
                setter.invoke(bean, new Object[]{ editor.getValue() });
            }
            // catch and report all of the fun exceptions
            // that can happen from this kind of stuff...
            catch (IllegalArgumentException e) {
                String msg = GdeStrings.getFormattedString("ILLEGAL_VALUE_ERROR", new Object[] { rawVal, propName });
                ErrorHandler.report(libName, beanName, msg);
            } catch (IllegalAccessException e) {
                // ERROR: setter (or getter) is not accessible for some reason...
                System.err.println("Skipping property " + propName +
                                               ".  IllegalAccessException: " + e);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // ERROR: setter (or getter) *invocation* (not *access*) exception
                Throwable target = e.getTargetException();
                System.err.println("Skipping property " + propName +
                                               ".  Exception on target: " + target);
                target.printStackTrace();
            } catch (Exception e) {
                // ERROR: catch-all...
                System.err.println("Skipping property " + propName +
                                               ".  Exception: " + e);
                e.printStackTrace();
            }
        } // while
    }

    /** Return the CommBeanMgr that is managing all of the beans **/
    private LiveBeanMgrApplet findCommMgr() {

        boolean globalOnly = false;  // find any LiveLabelMgr....

        String strGlobal = getParameter("GLOBAL_COMM_MGR");
        if (strGlobal != null)
            globalOnly = strGlobal.equalsIgnoreCase("TRUE");

        LiveLabelMgrApplet mgrApplet = LiveLabelMgrApplet.findCommMgr(globalOnly ? null : getAppletContext());

        if (mgrApplet instanceof LiveBeanMgrApplet)
            return (LiveBeanMgrApplet)mgrApplet;

        // NOTE: we'll get here if the manager *isn't* a LiveBeanMgr, but maybe something else
        //       like the FC applet, which is a LiveLabelMgr subclass.
        ErrorHandler.report(libName, beanName, GdeStrings.getString("NO_MGR_ERROR"));

        return null;
    }
}
