/*
 * Appends each host buffer, as a separator, length, skip byte and data record, to a remote trace
 * file opened at construction, and ends the file with a zero-length marker. JTNfeederDDShost reads
 * this format back.
 */
package com.fenrelia.jtn5250.jtntrace;

import com.fenrelia.Servers.JTNfileClient;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.dataclasses.ToDataStreamData;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JApplet;

/**
 * Writes the host data stream buffers to a remote trace file
 */
public class JTNtraceHDuser extends JTNtrace {
	OutputStream os;
	JApplet applet;
	/**
	 * The reader detects the first two 65 bytes and skips the other eight.
	 */
	static final byte[] bSeparator = {		// 65 * 10
	65, 65, 65, 65, 65, 65, 65, 65, 65, 65 };	
	static final byte bSkip = 01;
	static final byte bEnd = 00;

	byte[] buffer;
	JTNLocales jtnlocale;
	private boolean bTraceStatus;

public JTNtraceHDuser(DisplaySession sessionParams) throws IOException{
	super();
	StringBuffer sbErrorMsg = new StringBuffer("");
	applet = applet;
	jtnlocale = jtnlocale;

	// Stays false when the connection fails, and os then stays null, so DataFromHost and
	// closeTrace need GetTraceStatus to be true.
	bTraceStatus = false;

	remoteFile = new JTNfileClient(sessionParams.applet, sessionParams.traceFile,
		sessionParams.proxyPort, sessionParams.bEncrypt, sessionParams.jtnlocale);
		
	if(remoteFile.InitConnection( sbErrorMsg)){
		bTraceStatus = true;
		os = remoteFile.getOutputStream();
	}
	else
		System.out.println( sbErrorMsg.toString());
}
public boolean DataFromHost(Object data) {

	ToDataStreamData tdsd = (ToDataStreamData)data;

	buffer = tdsd.getBuffer();

	// The length counts the skip byte, so a 100-byte buffer is written as 65 00 01 followed by the
	// data.
	byte[] bufLength = getByteArray(buffer.length);

	try{
		os.write( bSeparator);
		os.write( bufLength);
		os.write( bSkip);
		os.write( buffer);
		
		os.flush();
		return true;

	}catch(IOException ioe){
		ioe.printStackTrace();
		return false;
	}
}
/**
 * The separator followed by two zero bytes reads back as a length of 0, which stops the feeder.
 */
public boolean closeTrace(){
	try{
		os.write( bSeparator);
		os.write( bEnd);
		os.write( bEnd);

		os.flush();

		remoteFile.closeClient();
		return true;

	}catch(IOException ioe){
		ioe.printStackTrace();
		try{
			remoteFile.closeClient();
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
}
// Length (including the skip byte) as two bytes, low byte first
byte[] getByteArray(int len){
	// Only the low 16 bits are kept. For example, 300 becomes 301, or 0x012D, written as 2D 01.
	byte[] bLen = new byte[2];
	len++;
	byte tempLen = (byte)len;
	bLen[0] = tempLen;
	tempLen = (byte)(len >> 8);
	bLen[1] = tempLen;
	return bLen;
}
public boolean GetTraceStatus(){
	return bTraceStatus;
}
}
