/*
 * Replays a recorded host trace to its user views, one screen buffer at a time. Records are read
 * lazily from the file or URL into vBuffers. iCurrent is the 1-based position of the current
 * buffer, held in cBuffer. Navigation keys that arrive through DataFromUser move that position,
 * and the chosen buffer is sent to every user as host data.
 */
package com.fenrelia.jtn5250.jtntrace;

import com.fenrelia.jtn5250.dataclasses.ToDataStreamData;
import com.fenrelia.jtn5250.jtndds.JTNdds;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JApplet;

public class JTNfeederDDShost extends JTNfeeder {
	Vector vUsers;
	JApplet applet;
	InputStream fis;
	BufferedInputStream bis;

	static final byte NEXT = 0x0b;
	static final byte PREV = 0x0a;
	static final byte START = 0x06;
	static final byte END = 0x01;
	static final byte RES_SCR = 0x12;
	static final byte COM = 0x04;
	
	byte[] cBuffer;
	int iCurrent;
	Vector vBuffers;
	
			
	/**
	 * With an applet, the file is resolved against its code base. A response code of -1 is
	 * accepted, and any failure is rethrown as "Trace file not found".
	 */
	public JTNfeederDDShost(JApplet applet, String file) throws Exception {
		super();
		int rdCount = -1;
		this.applet = applet;

		vUsers = new Vector();
		vBuffers = new Vector();

		try {
			if (applet != null) {
				URL u = new URL(applet.getCodeBase(), file);
				URLConnection urlc = u.openConnection();
				fis = urlc.getInputStream();
				rdCount = getResponseCode1(urlc);
				if (rdCount != HttpURLConnection.HTTP_OK && rdCount != -1)
					throw new Exception(
						"Trace file not found: " + file);
			} else {
				fis = new FileInputStream(file);
			}
			if (fis != null)
				bis = new BufferedInputStream(fis);

		} catch (Exception e) {
			throw new Exception(
				"Trace file not found: " + file);
		}
		iCurrent  = 0;
	}
	/**
	 * An exception from one user ends the loop, so users later in the list miss that buffer.
	 */
	void updateUsers(ToDataStreamData ddd) {
		try {
			for (Enumeration e = vUsers.elements(); e.hasMoreElements();) {
				// Send data to user (Users are Views)
				JTN5250Listener element = (JTN5250Listener)e.nextElement();
				element.DataFromHost(ddd);
			}
		} catch (Exception e) {
			System.out.println("JTNhd, updateUser: Error: " + e);
			e.printStackTrace();
		}
	}
	public boolean AddUser(JTN5250Listener jtnListener) {
		vUsers.addElement(jtnListener);
		// JTNdds users are switched into trace mode.
		if(jtnListener instanceof JTNdds)
			((JTNdds)jtnListener).setTrace(true);
		return true;
	}
	public boolean DataFromUser(Object data) {

		ByteArrayInputStream bais = (ByteArrayInputStream) data;

		byte key = (byte)bais.read();	// transfer the key to stroke

		// Check the KEY, call appropriate function
		switch (key){
			case NEXT:
				getNextBuffer();
				break;
			case PREV:
				getPrevBuffer();
				break;
			case START:
				getFirstBuffer();
				break;
			case END:
				getLastBuffer();
				break;
			default:
				// Any other key rewinds the stream so the byte can be read again, and false tells
				// the caller the key was not handled.
				bais.reset();
				return false;
		}
		if (cBuffer == null)	// Nothing read yet, e.g. an empty trace file
			return true;

		ToDataStreamData ddd = new ToDataStreamData();
		ddd.setBufferP( cBuffer);
		ddd.bMsg_Lite = false;
		ddd.bReadScreen = false;
		ddd.bInviteState = false;
		updateUsers(ddd);

		return true;
	}
	/**
	 * Assumes the record holds at least two bytes.
	 */
	boolean bIsRestoreScreen(byte[] currBuffer){
	
		if (currBuffer[0] == COM){
			if (currBuffer[1] == RES_SCR){
				return true;
			}
		}
		return false;
	}
	public int getNextBuffer(){
	
		// When no buffered record remains past the current one, more records are read.
		// Restore-screen records are removed and their iCurrent increment undone, until a
		// displayable record is read or the file ends.
		if(vBuffers.size() <= iCurrent){
	
			// Skip restore-screen buffers
			while(readNextBuffer() != 0 && bIsRestoreScreen((byte[])vBuffers.lastElement())){
				vBuffers.removeElementAt(vBuffers.size()-1);
				iCurrent--;
			}
			cBuffer = iCurrent > 0 ? (byte[])vBuffers.elementAt(iCurrent -1) : null;
		}
		else{
			iCurrent++;
			cBuffer = (byte[])vBuffers.elementAt(iCurrent -1);
		}
		return iCurrent;
	
	}
	public int getPrevBuffer(){
		if(iCurrent <= 1) return iCurrent;
			
		iCurrent--;
		cBuffer = (byte[])vBuffers.elementAt(iCurrent -1);
		return iCurrent;
	}
	public int getFirstBuffer(){
	
		if(vBuffers.isEmpty()) return getNextBuffer();
		iCurrent = 1;
		cBuffer = (byte[])vBuffers.firstElement();
		return iCurrent;
	
	}
	public int getLastBuffer(){
		// Each record read raises iCurrent, so it ends equal to vBuffers.size(). Restore-screen
		// records are not filtered on this path.
		iCurrent = vBuffers.size();
		while(readNextBuffer() != 0);	// Read the entire buffers
		cBuffer = iCurrent > 0 ? (byte[])vBuffers.lastElement() : null;
		return iCurrent;
	}
	/**
	 * Each record is an optional ten-byte separator of 65s, then a two-byte length (low byte
	 * first), a header-length byte, the rest of the header, and the data. The length counts the
	 * header, so the data size is length minus header length. For example, 65 00 01 and 100 data
	 * bytes give a length of 101, header 1, nothing skipped and 100 bytes read. A length of 0
	 * marks the end.
	 */
	public int readNextBuffer(){
	
		try {
			if ( bis.available() < 12)
			   return 0;	  // Not enough data for another record
	
			int iLo = bis.read();
			iLo = iLo & 0xFF;
			int iHi = bis.read();
			iHi = iHi & 0xFF;
	
			if (iLo == 65 && iHi == 65){	// Check for next file in trace
				bis.skip(8);			// Skip eight more characters
				iLo = bis.read();
				iLo = iLo & 0xFF;
				iHi = bis.read();
				iHi = iHi & 0xFF;
	
			}
	
			int iLen = (iHi << 8) + iLo;
	
			if(iLen == 0) return 0;
			
			iHi = bis.read();	// length of the record header
			bis.skip( iHi -1);
			
			iLen -= iHi;		// After skipping the header
	
			cBuffer = new byte[iLen];
	
			for(int count=0; count<iLen;){
				int n = bis.read(cBuffer, count, iLen-count);
				if(n == -1) return 0;	// Record ends early; nothing is stored
				count += n;
			}
	
			vBuffers.addElement(cBuffer);

		}  catch (Exception e) {
		  e.printStackTrace();
		  return 0;
		}
		iCurrent++;
		return iCurrent;
	}
	public boolean closeFeeder(){
	
		try{
			bis.close();
			fis.close();
			return true;
	
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Parses the status line; "HTTP/1.1 200 OK" gives 200. A missing or malformed line returns -1.
	 */
	public int getResponseCode1(URLConnection urlc) throws IOException {
	
		int responseCode = -1;
	
		String resp = urlc.getHeaderField(0);
	
		try {
			int ind = resp.indexOf(' ');
	
			while (resp.charAt(ind) == ' ')
				ind++;
	
			responseCode = Integer.parseInt(resp.substring(ind, ind + 3));
			resp.substring(ind + 4).trim();
		} catch (Exception e) {}
	
	
		return responseCode;
	}
}
