/*
 * Builds a row with a PLC host field and six buttons that drive the shared comm bean: connect and
 * disconnect go through the applet, while start, stop, suspend and resume call the bean directly.
 * Button enabling follows the bean's started, suspended and connected property events, so the
 * panel registers as a listener in its constructor.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GdeControlPanel extends Panel implements PropertyChangeListener
{
    private TextField plcname = new TextField(20);
    private Button connButton;
    private Button disconnButton;
    private Button startButton, stopButton;
    private Button suspendButton, resumeButton;

    private CommBean comm;
    private GdeApplet applet;


    GdeControlPanel(GdeApplet applet)
    {
	this.applet = applet;
	comm = applet.comm;

	comm.addPropertyChangeListener(this);

	Label plclabel = new Label("PLC:");
	plclabel.setAlignment(Label.RIGHT);
	connButton = new Button(GdeStrings.getString("CONN_LBL"));
	disconnButton = new Button(GdeStrings.getString("DISCONN_LBL"));
	startButton= new Button(GdeStrings.getString("START_LBL"));
	stopButton	= new Button(GdeStrings.getString("STOP_LBL"));
	suspendButton = new Button(GdeStrings.getString("SUSPEND_LBL"));
	resumeButton = new Button(GdeStrings.getString("RESUME_LBL"));

	connButton.addActionListener(new ConnectAdaptor());
	disconnButton.addActionListener(new DisconnectAdaptor());
	startButton.addActionListener(new StartAdaptor());
	stopButton.addActionListener(new StopAdaptor());
	suspendButton.addActionListener(new SuspendAdaptor());
	resumeButton.addActionListener(new ResumeAdaptor());
	// Until a connected event arrives, only the connect button and the host field are usable.
	disconnButton.setEnabled(false);
	startButton.setEnabled(false);
	stopButton.setEnabled(false);
	suspendButton.setEnabled(false);
	resumeButton.setEnabled(false);

	setBackground(Color.lightGray);
	FlowLayout fl = new FlowLayout();
	fl.setAlignment(FlowLayout.LEFT);
	setLayout(fl);
	add(plclabel);
	add(plcname);
	add(connButton);
	add(disconnButton);
	add(startButton);
	add(stopButton);
	add(resumeButton);
	add(suspendButton);
    }


    void setHostName(String hostName)
    {
	plcname.setText(hostName);
    }


    //
    // propertyChange method
    //
    public void propertyChange(PropertyChangeEvent pce)
    {
        String propName = pce.getPropertyName();
        
        // Each of these events carries a Boolean new value. Start and stop, like suspend and
        // resume, are enabled in opposite pairs and only while connected; for example, connected
        // with the bean neither started nor suspended enables start and suspend and disables stop
        // and resume.
        if (propName.equals("started")) {
            boolean newVal = ((Boolean)pce.getNewValue()).booleanValue();
            startButton.setEnabled(!newVal && comm.isConnected());
            stopButton.setEnabled(newVal && comm.isConnected());
        }
        else if (propName.equals("suspended")) {
            boolean newVal = ((Boolean)pce.getNewValue()).booleanValue();
            suspendButton.setEnabled(!newVal && comm.isConnected());
            resumeButton.setEnabled(newVal && comm.isConnected());
        }
        else if (propName.equals("connected")) {
            // A connection change recomputes every control from the bean's current started and
            // suspended state.
            boolean newVal = ((Boolean)pce.getNewValue()).booleanValue();
            connButton.setEnabled(!newVal);
            plcname.setEnabled(!newVal);
            disconnButton.setEnabled(newVal);
            startButton.setEnabled(newVal && !comm.isStarted());
            stopButton.setEnabled(newVal && comm.isStarted());
            suspendButton.setEnabled(newVal && ! comm.isSuspended());
            resumeButton.setEnabled(newVal && comm.isSuspended());
        }
    }


    //
    // Button event adaptor classes
    //
    class ConnectAdaptor implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    // Controls are disabled before the blocking connect so it cannot be triggered twice; they
	    // are re-enabled here only on failure, and otherwise a connected event sets them.
	    connButton.setEnabled(false);
	    plcname.setEnabled(false);

	    if (!applet.connect(plcname.getText())) {
		// Connection attempt failed, re-enable buttons
		connButton.setEnabled(true);
		plcname.setEnabled(true);
	    }
	}
    }


    class DisconnectAdaptor implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    applet.disconnect();
	}
    }


    class StartAdaptor implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    comm.start();
	}
    }


    class StopAdaptor implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    comm.stop();
	}
    }


    class ResumeAdaptor implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    // Resume and suspend may throw, so failures are printed rather than propagated.
	    try {
		comm.resume();
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
    }
    

    class SuspendAdaptor implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    try {
		comm.suspend();
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
    }
}
