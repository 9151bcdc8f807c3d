/*
 * Wires one terminal session's display, keyboard and host data queue together, and relays host
 * updates to a background thread that redraws the screen. The constructor sets the caption, loads
 * display attributes from a user profile or the shared one, creates the keyboard, and links it
 * both ways with the display and this object. Host screens arrive through DataFromHost and are
 * queued in dataFromHost. The update thread is then woken once the keyboard buffer is empty or
 * after several skipped screens. The constructor starts that thread only on Windows; elsewhere,
 * startDataListener must be called before host data arrives. SessionFailed draws a blank screen
 * carrying the error text.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.JTN5250base;
import com.fenrelia.jtn5250.dataclasses.UpdateData;
import com.fenrelia.jtn5250.jtndds.Station;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.utils.Useful;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.BitSet;

import javax.swing.RepaintManager;

public class JTNuigs implements JTN5250Listener, MouseListener
{
	DisplaySession sessParam;
	JKeyboard jkbd;
	JDisplay jdsp;
	JDisplayData dataFromHost;
	protected updateJDisplay updateThread ;

 int iScreensCounter=0;

 /**
  * Indexed by sessionParam.terminalType, so valid types are 0 to 3; types 2 and 3 are treated as
  * colour.
  */
 static final String[] terminal_types = {"IBM-5291-1", "IBM-3180-2", "IBM-3179-2", "IBM-3477-FC"};

 public  JTNuigs(DisplaySession sessionParam, JTN5250base jtnParent)
 {
	 sessParam = sessionParam;
	 String sColor = "";
	 if (sessionParam.terminalType == 2 ||
			sessionParam.terminalType == 3) {
		 sColor = new String("COLOR");
		 
	 } else {
		 sColor = new String("MONO");
	 }

	 dataFromHost = new JDisplayData(sessionParam.codePage);
	 jdsp = new JDisplay(sessionParam);

	 // A blank caption becomes, for example, "Session_2 IBM-3179-2" for session 2 of type 2. The
	 // system name is then appended to every caption, blank or not.
	 if ( sessParam.caption.equals("")) {
		 sessParam.caption = "Session_"+ sessionParam.sessionNumber + " " +
			 terminal_types[sessionParam.terminalType];
	 }
     sessParam.caption += "   [system: " + sessParam.sSysName + "]";

 	 jdsp.addMouseListener(this);

     boolean Rc = false;
     jdsp.DspAttrib.setProfileName(sessParam.sProfileName);       

     jdsp.DspAttrib.setUrl( sessionParam.applet.getCodeBase());

     jdsp.DspAttrib.setPropertiesFileToSave(sessParam.sUser, sessParam.sProfileName, false);

     // The per-user profile is read only for light users or users with colour-map permission. If
     // that read is skipped or returns false, the shared profile (null user) is read instead.
     if ( sessParam.userConf.isLight() || sessParam.userConf.getColorMapPerm() ) {  
    	 jdsp.DspAttrib.setPropertiesFileToRead(sessParam.sUser, sessParam.sProfileName, false);
         Rc = jdsp.DspAttrib.readAttProfile();
     }            
     
     if (!Rc) {
       jdsp.DspAttrib.setPropertiesFileToRead(null,sessParam.sProfileName,false);
       Rc = jdsp.DspAttrib.readAttProfile();
     }

	try {
		jkbd = new JKeyboard(sessionParam, jdsp, jtnParent);

	} catch (Exception e) {
		// Wraps the checked exception, so the constructor does not have to declare it.
		throw new RuntimeException(e);
	}
	
	jdsp.jkbd = jkbd;
	jkbd.jtnuigs = this;

	// Off Windows, a JDisplayRepaint becomes Swing's current repaint manager, unless the display
	// already has one or bJ14OverMAC is set.
	if ( !Useful.isWIN_OS() && jdsp.getRepaintManager() == null && !sessParam.applet.bJ14OverMAC) {
		JDisplayRepaint rm = new JDisplayRepaint(jdsp);
		RepaintManager.setCurrentManager(rm);
		jdsp.setRepaintManager(rm);
	}

	// Windows starts the update thread here; other platforms only initialise the keyboard, which
	// must come after the wiring above.
	if (Useful.isWIN_OS()) {
		startDataListener();
	} else {
	    // initialize jkeyboard last
		jkbd.init();
	}
 }

 public JTNuigs() {}

 public void startDataListener() {
	 updateThread = new updateJDisplay(jdsp.JdspData, dataFromHost, jdsp);
	 // Marked as a daemon so that a running update thread does not keep the JVM alive.
	 updateThread.setDaemon(true);
	 updateThread.start();
 }

 public void SetTitle(String sTitle)
 {
	 jkbd.setSessionName( sTitle );
 }

 public  void  close()
 {
	 if ( updateThread != null) {
		 updateThread.interrupt();
		 updateThread.alive(true, false);
	 }
	 jkbd.toBack();
	 jdsp.closeJTN5250();
 }

 /**
  * Always returns false, because this object takes no user listener.
  */
 public boolean AddUser(JTN5250Listener listener)
 {
	 return (false);
 }

 public boolean AddHost(JTN5250Listener listener)
 {
	 return (jkbd.AddHost(listener));
 }

 public boolean DataFromUser(Object obj)
 {
	 return (false);
 }

 public boolean DataFromHost(Object obj)
 {
	 dataFromHost.putUpdate((Station)obj);
	 if(updateThread.alive(false, false)) {
		 // The redraw runs once typed-ahead keys are drained, or is forced after several queued
		 // screens. For example, with keys pending, calls one to four only raise the counter from
		 // 0 to 4, and the fifth call resets it and wakes the thread.
		 if (jkbd.isKeyBrdBuffEmpty() || iScreensCounter > 3) {
			 iScreensCounter=0;
			 updateThread.interrupt();
		 } else {
			 iScreensCounter++;
		 }
	 }
	return (true);
 }

 public void mousePressed(MouseEvent me) {
 }

 public void mouseClicked(MouseEvent me) {
	 if (jkbd != null) {
		 jkbd.requestFocus();
	 }
 }

 public void mouseReleased(MouseEvent me) {
    jkbd.requestFocus();
 }

 public void mouseEntered(MouseEvent me) {
 }

 public void mouseExited(MouseEvent me) {
 }

public void putParam(DisplaySession sessionParam) {
	jkbd.putParam(sessionParam);
}

 public void SessionFailed(int sessionNumber, String sErrorMsg) {
	 UpdateData ud = new UpdateData();
	 // Builds a full 80x24 screen of 1920 bytes, each set to 0x40.
	 ud.baEbcBuffer = new byte[ 80*24];
	 for (int i=0; i < (80*24); i++)
	   ud.baEbcBuffer[i] = (byte) 0x40;
	 
	 if (sErrorMsg != null) {
  		byte[] abErrorMsg = sessParam.codePage.StrToBytes(sErrorMsg);
  		int nMsgLen = abErrorMsg.length;
  		// The message is cut to 80 bytes and written from offset 80*23 = 1840, the start of the
  		// last row.
  		if (nMsgLen > 80)
	  		nMsgLen = 80;
  		for (int i=0; i < nMsgLen; i++)
  			ud.baEbcBuffer[80*23 + i] = abErrorMsg[i];
	  }
	  
	  ud.From = 1;
	  ud.Len = 80*24;
	  ud.CursorPos = new Point(1,1);
	  ud.bsIndicatorsMap = new BitSet(9);
	  ud.bsIndicatorsMap.set(5);
	  ud.bsIndicatorsMap.set(6);

	  dataFromHost.putData(ud);
	  // Input fields are cleared both in the queued data and in the display's current data.
	  dataFromHost.resetInputFields();
	  jdsp.JdspData.resetInputFields();
	  
	  if (sessParam.bMorph) {
		  if ((jdsp != null) && (jdsp.gsgr != null)) {
			  jdsp.gsgr.SessionFailed();
		  }
	  }
	  // With no update thread, or one that is not alive, the display prepares the screen on the
	  // calling thread; otherwise the thread is woken to draw the queued error screen.
	  if (updateThread == null) {
		  if (jdsp != null)
		     jdsp.preperScreenData();
	  } 
	  else if (updateThread.alive(false, false)) {
		 updateThread.interrupt();
	  }
	  else {
		 if (jdsp != null)
		    jdsp.preperScreenData();
	  }
	  sessParam.applet.putDisplaySessError(sessionNumber, sErrorMsg);
 }
 
 public void closeJTN5250() {
	// The keyboard, display and thread references are nulled after closing, so any later method on
	// this object that uses them throws NullPointerException.
	jkbd.closeJTN5250();
	jkbd.dispose();
	System.out.println("JTNuigs.closeJTN5250 after jkbd.dispose() "+jkbd.getTitle());
	jkbd=null;
	jdsp.closeJTN5250();
	jdsp=null;
	updateThread=null;
 }

}
