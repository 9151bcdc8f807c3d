/*
 * Keeps open session windows in a map keyed by numeric strings and mirrors each change in the
 * applet's session table. addFrame fills a six-slot row, stores the frame under a free key, and
 * then hands the whole map to every frame. removeFrame marks the row closed only when no other key
 * shares the same tens group. Otherwise it shows the remaining frame as active. The table row
 * index is the frame's sessionNumber/10. All methods lock on the navigator.
 */
package com.fenrelia.jtn5250;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;

public class SessNevigator
{
	// it is used to handle sessions windows
	HashMap hmDisplayFrames;
	public SessNevigator()
	{
		hmDisplayFrames = new HashMap();
	}
	public synchronized void addFrame(Object frame)
	{
		// Six slots start empty; only the indices named by the JTNLocales constants are filled.
		String[] saItems = new String[6];
		
		for (int iRc = 0; iRc < 6 ; iRc++)	
			saItems[iRc] = "";
		JTNLocales jtnlocale = ((JKeyboard)frame).sessionParams.applet.jtnlocale;
		saItems[JTNLocales.CONST_MESSAGES_IND] = "Available"; 				//"Messages";
		jtnlocale = ((JKeyboard)frame).sessionParams.applet.jtnlocale;
		saItems[JTNLocales.CONST_TYPE] = ((JKeyboard)frame).sessionParams.sClientType; 									//"Type";
		jtnlocale = ((JKeyboard)frame).sessionParams.applet.jtnlocale;
		saItems[JTNLocales.CONST_STATUS_IND] = JTNLocales.SESSION_STATUS_ACTIVE; 										//"Status";
		jtnlocale = ((JKeyboard)frame).sessionParams.applet.jtnlocale;
		saItems[JTNLocales.CONST_PRINTER_NAME_IND] = ((JKeyboard)frame).sessionParams.sProfileName; 						//"Printer Name";
		String sCaption = ((JKeyboard)frame).sessionParams.caption;
		// Only the caption's first word is shown as the device: "prt01 Printer" gives "PRT01". If
		// there is no space, or the space is at index 0, the whole caption is kept.
		int iInd = sCaption.indexOf(" ");
		if (iInd > 0)
			sCaption = sCaption.substring(0, iInd);
		jtnlocale = ((JKeyboard)frame).sessionParams.applet.jtnlocale;
		saItems[JTNLocales.CONST_DEVICE_IND] = sCaption.toUpperCase();							//"Device";
		
		((JKeyboard)frame).sessionParams.applet.putDisplayInfoInTable(((JKeyboard)frame).sessionNumber/10, saItems);		
	
		// The key search starts at sessionParams.sessionNumber + 1 and walks upward past taken
		// keys. For example, with 20 and keys "21" and "22" already used, the frame goes under
		// "23".
		int i = ((JKeyboard)frame).sessionParams.sessionNumber;
		i++;
		if (hmDisplayFrames.get(Integer.toString(i)) != null) {
			i = i + 1;
			while (hmDisplayFrames.get(Integer.toString(i)) != null) {
				i = i + 1;
			}
		}
		hmDisplayFrames.put(Integer.toString(i), frame);
		((JKeyboard)frame).sessionParams.applet.manageAppletComponents();

		// Every frame receives the whole map, so the navigation lists of all windows match.
		updateSessionFrames();
		
		
	}
	/**
	 * The frame is found by identity (==); a frame that is not in the map is ignored. A second
	 * scan looks for another key in the same tens group, for example 21 and 23, since 21/10 =
	 * 23/10 = 2.
	 */
	public synchronized void removeFrame(Object frame)
	{
		String sfsKey = " ";
		boolean sfsExist1 = false;
		
		Iterator iterator = hmDisplayFrames.keySet().iterator();
		for(;iterator.hasNext();)
		{
			String key = (String)iterator.next();
			if (hmDisplayFrames.get(key) == frame) {
				int keyNum = new Integer(key).intValue();
				Iterator sfsIterator = hmDisplayFrames.keySet().iterator();
				while (sfsIterator.hasNext()) {
					sfsKey = (String)sfsIterator.next();
					int sfsKeyNum = new Integer(sfsKey).intValue();
					if (sfsKeyNum != keyNum && sfsKeyNum/10 == keyNum/10) {
						sfsExist1 = true;
						break;
					}
				}
				
				String[] saItems = new String[6];
				for (int iRc = 0; iRc < 6 ; iRc++)	
					saItems[iRc] = "";
				
				// If no frame shares the group, the row shows the session closed with this frame's
				// own names. Otherwise it shows the session active with the other frame's profile
				// and active session name.
				if (!sfsExist1) {
					saItems[JTNLocales.CONST_MESSAGES_IND] = JTNLocales.DSP_SESSION_CLOSED; 				//"Messages";
					saItems[JTNLocales.CONST_TYPE] = ((JKeyboard)frame).sessionParams.sClientType; 									//"Type";
					saItems[JTNLocales.CONST_STATUS_IND] = JTNLocales.SESSION_STATUS_NOT_ACTIVE; 										//"Status";
					saItems[JTNLocales.CONST_PRINTER_NAME_IND] = ((JKeyboard)frame).sessionParams.sProfileName; 						//"Printer Name";
			 		saItems[JTNLocales.CONST_DEVICE_IND] = ((JKeyboard)frame).sessionParams.sessionName.toUpperCase();							//"Device";
				}
				else {
					JKeyboard jk1 = (JKeyboard)hmDisplayFrames.get(sfsKey);
					saItems[JTNLocales.CONST_MESSAGES_IND] = "Available"; 				//"Messages";
					saItems[JTNLocales.CONST_TYPE] = ((JKeyboard)frame).sessionParams.sClientType; 									//"Type";
					saItems[JTNLocales.CONST_STATUS_IND] = JTNLocales.SESSION_STATUS_ACTIVE; 										//"Status";
					saItems[JTNLocales.CONST_PRINTER_NAME_IND] = jk1.sessionParams.sProfileName; 						//"Printer Name";
					saItems[JTNLocales.CONST_DEVICE_IND] = jk1.sActiveSessionName.toUpperCase();							//"Device";
				}
				
				((JKeyboard)frame).sessionParams.applet.putDisplayInfoInTable(((JKeyboard)frame).sessionNumber/10, saItems);

				
				// The return right after the removal keeps the key iterator from advancing over a
				// changed map.
				hmDisplayFrames.remove(key);
				((JKeyboard)frame).sessionParams.applet.manageAppletComponents();
				updateSessionFrames();
				
				
				return;
			}
		}
	}
	/**
	 * Closes one frame per call whose sessionNumber lies in iSessNum*10 through iSessNum*10+9,
	 * then recurses. The loop breaks before exitSession, so the map is not changed during
	 * iteration. Recursion ends only when exitSession takes the frame out of the map; otherwise
	 * the same frame is found again.
	 */
	public synchronized void closeFrame(int iSessNum)
	{	
		boolean bClose = false;
		JKeyboard frameToClose = null;
		Iterator iterator = hmDisplayFrames.keySet().iterator();
		while(iterator.hasNext())
		{
		    String key = (String)iterator.next();
		    frameToClose = (JKeyboard)hmDisplayFrames.get(key);
		    if (frameToClose != null && frameToClose.sessionNumber >= (iSessNum * 10) && frameToClose.sessionNumber < (iSessNum * 10 + 10)) {
		    	bClose = true;
		    	break;
		    }
		}
		
		if (bClose) {
			// close session
			frameToClose.exitSession();
			closeFrame(iSessNum);
		} 
	}
	/**
	 * An exception from any frame is printed and ends the loop, so the remaining frames are not
	 * updated.
	 */
	public synchronized void updateSessionFrames()
	{
	 try {
		Iterator iterator =  hmDisplayFrames.values().iterator();
		for(;iterator.hasNext();)
		{
		    Object frame = iterator.next();
		    ((JKeyboard)frame).updateSessionsNevigate(hmDisplayFrames); 
		}
	 } 
	 catch (Exception e) {
	 	e.printStackTrace();
	 }
	}
	/**
	 * Returns the live map, not a copy; callers that change it bypass this class's locking.
	 */
	public synchronized HashMap getSessionsFrames()
	{
		return hmDisplayFrames;		
	}
	/**
	 * Returns false when no frame is stored under the key.
	 */
	public synchronized boolean showSessionFrame(String sFrameKey)
	{
		JKeyboard frame = (JKeyboard)hmDisplayFrames.get(sFrameKey);
		if (frame != null) {
			bringToFront(frame);
			return true;
		}
		return false;
	}
	/**
	 * Matches the frame's own sessionNumber, not the map key, and brings every match forward.
	 */
	public synchronized void bringToFront(int iSessNum)
	{
		Iterator iterator = hmDisplayFrames.keySet().iterator();
		while(iterator.hasNext())
		{
			String sKey = (String)iterator.next();
			Object frame = hmDisplayFrames.get(sKey);
				JKeyboard jk =  ((JKeyboard)frame);
					if (jk != null  && jk.sessionNumber == iSessNum)
			    		bringToFront(jk); 
		}
	}
	public synchronized void bringToFront(JKeyboard frame)
	{
		// restore the window if it is minimized
		if (frame.getExtendedState() == JFrame.ICONIFIED || frame.getExtendedState() == (JFrame.MAXIMIZED_BOTH | JFrame.ICONIFIED)) {
			frame.setExtendedState(JFrame.NORMAL);
		}
		frame.toFront();
	}
}
