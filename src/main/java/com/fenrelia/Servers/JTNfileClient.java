/*
 * Sends a file request to a proxy port over a plain or SSL socket. The constructors only store
 * settings, so InitConnection must run next. It opens the connection, keeps its output stream in
 * outStream and writes a header (short 1, byte 2), then the file name and the mode's command, each
 * as a newline-ended line. Later writes reuse that outStream, and closeClient shuts the stream and
 * then the socket.
 */
package com.fenrelia.Servers;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtnsslclient.JTNSSLClient;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import javax.swing.JApplet;

public class JTNfileClient 
{
	
	private Socket connectS=null;

	private String lineSeparator;
	private String sAddress;
	private String fileName;
	private int nProxyPort;
	private boolean bEncrypt;
	private JTNLocales jtnlocale;
	private byte mode;
	private JTNSSLClient sslClient=null;
	private boolean bErrorFlag;
  private OutputStream outStream=null;

  /**
   * Uses the host the applet was loaded from and always asks for MODE_NORMAL.
   */
  public JTNfileClient(JApplet japp,String tfileName,int tnProxyPort, boolean tbEncrypt, JTNLocales tjtnlocals) throws IOException {
    this(japp.getCodeBase().getHost(),tfileName,tnProxyPort, tbEncrypt, tjtnlocals,JTNfileCons.MODE_NORMAL);
	}

  public JTNfileClient(String server, String tfileName, int tnProxyPort, boolean tbEncrypt, JTNLocales tjtnlocals,byte tmode) throws IOException
  {
		sAddress=server;
		fileName=tfileName;
		nProxyPort=tnProxyPort;
		bEncrypt=tbEncrypt;
		jtnlocale=tjtnlocals;
    mode=tmode;
	}
	/**
	 * Returns true on success, or false with a reason appended to sbErrorMsg; mode must be 0 to 2
	 * because it indexes CMDS.
	 */
	public boolean InitConnection(StringBuffer sbErrorMsg) {
		boolean bError=true;
		if(bEncrypt){
			sslClient=getJTNSSLClientInstance(sbErrorMsg);
			if(sslClient==null)
				bError=false;
			// The && short-circuits, so a null client from reflection skips connect instead of
			// dereferencing null.
			bError=bError && sslClient.connect(sAddress,nProxyPort,false,sbErrorMsg,jtnlocale);
			if(bError){
				connectS=sslClient.getSocket();
				outStream=sslClient.getOutputStream();
			}
		}else{
			// NonSecureConnect also sets outStream as a side effect.
			connectS=NonSecureConnect(sAddress,nProxyPort,sbErrorMsg);
			if(connectS==null)
				bError=false;
		}
		if(bError){
	      try{
	     	 lineSeparator=System.getProperty("line.separator");
	      }catch(Exception e){
	      	lineSeparator=new String("\r\n");
	      }
			try{
				DataOutputStream dos=new DataOutputStream(outStream);
				dos.writeShort(1);
				dos.writeByte(2);
				dos.flush();
				writecmd(fileName);
        writecmd(JTNfileCons.CMDS[mode]);
			}catch(IOException ioe){
				bError=false;
				sbErrorMsg.append(JTNLocales.MSG_TRACE_WRITING_ERROR);
			}
		}
		return bError;
	}
	private Socket NonSecureConnect(String sAddress, int nPort, StringBuffer sbErrorMsg) {
		Socket socket=null;
		try{
			socket = new Socket(sAddress, nPort);
        	outStream=socket.getOutputStream();
   		}catch(IOException ioe){
   			socket=null;
      	    sbErrorMsg.append(JTNLocales.MSG_SERVER_NOT_FOUND);
   		}
   		return socket;

	}
	private JTNSSLClient getJTNSSLClientInstance(StringBuffer sbErrorMsg )
	{
		JTNSSLClient sslTmp = null;
	    try 
	    {
	      // Any reflection failure becomes a null result plus an error message rather than an
	      // exception.
	      Class c = Class.forName("com.fenrelia.jtnsslclient.JTNSSLClient");
	      sslTmp = (JTNSSLClient)c.newInstance();
	    }
		catch (ClassNotFoundException cnfe) {sslTmp=null;}
		catch (IllegalAccessException iae) { sslTmp=null;}
		catch (InstantiationException ie) {sslTmp=null;}
	    if(sslTmp==null){
			sbErrorMsg.append("JTNSSLClient.class " + JTNLocales.MSG_FILE_NOT_AVALIABLE);	
		}
	    return sslTmp;
	}
	public OutputStream getOutputStream() throws IOException
	{
		return outStream;
	}
	public void write(byte b[]) throws IOException 
	{
		outStream.write(b);
		outStream.flush();
	}

	public void write(String st) throws IOException
	{
		write(st.getBytes("8859_1"));
	}
	/**
	 * Encodes as ISO-8859-1, one byte per char, then ends the line with COMMAND_STR; for example
	 * "+DELETE" goes out as 8 bytes.
	 */
	public void writecmd(String st) throws IOException
	{
	  write(st.getBytes("8859_1"));
	  newCMD();
	}
	public void newCMD() throws IOException
	{
		write(JTNfileCons.COMMAND_STR);
	}
	/**
	 * Needs a successful InitConnection first, since otherwise the fields may still be null.
	 */
	public void closeClient() throws IOException 
	{
		outStream.close();
		connectS.close();
	}
}
