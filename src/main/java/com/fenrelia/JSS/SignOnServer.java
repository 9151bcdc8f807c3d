/*
 * Runs a sign-on conversation with a host over JPSPClient connections. It first connects to port
 * 449, sends the name "as-signon" and reads back a port, then opens a second connection to that
 * port and trades frames made of a function header followed by a template or parameter block. The
 * calls must come in this order: constructor, setSignOnConversation, exchangeAttributes,
 * checkUserPass or changePassword, and end, because only setSignOnConversation sets the insSO and
 * outsSO streams that the other methods use. Every request is built from the shared funcHdr, whose
 * correlation ID, request ID and lengths each method sets again. Reply codes become locale
 * messages through returnErrorMessage, and the message lists in a reply are walked and logged by
 * printReply and printMessage.
 */
package com.fenrelia.JSS;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.blog.BLog;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.utils.FromBytes;
import com.fenrelia.utils.ToAscii;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds one JPSPClient connection at a time in client; each connect step replaces it, and end
 * closes whichever one is current.
 */
public class SignOnServer
	{
	/**
	 * Stored by the constructor, but every message this class appends is read from JTNLocales
	 * static fields, not from this instance.
	 */
	public JTNLocales jtnlocale;

	/**
         * funcHdr:    SignOn Function Header
         */
	public SSFunctionHdr funcHdr;

	/**
         * insSO:    Input Stream, used for reading reply from the AS/400
         */
	protected InputStream insSO = null;

	/**
         * outsSO:   Output Stream, used for sending requests to the AS/400
         */
	protected OutputStream outsSO = null;

	/**
         * baSendBuffer: buffer used for sending data to the AS/400.
         */
	protected byte[] baSendBuffer;

	/**
	 * The proxy port, address and user are also copied into JPSPClient static fields by the
	 * constructor.
	 */
	protected short isProxyPort;
	protected String sProxyIP;
	protected String sAS400IP;
	protected String sAS400Name;
	/**
	 * checkUserPass and changePassword take their credentials as arguments rather than reading
	 * sAS400UserName or sPassword.
	 */
	protected String sAS400UserName;
	protected String sProxyUserName;
	protected String sPassword;
	/**
	 * Set by setSignOnConversation and replaced by the second connection there, so after success
	 * it is the sign-on port connection.
	 */
	public JPSPClient client = null;

	public BLog bLog = null;

	/**
	 * When true, checkUserPass and changePassword skip printReply and exchangeAttributes skips its
	 * secondary code log; error messages are still logged.
	 */
	protected boolean bBeQuiet;
	/**
	 * Copied into the static JPSPClient.bSSLFlag only when setSignOnConversation runs; the
	 * constructor first forces that flag to false.
	 */
	protected boolean bEncryption;


    /**
     * Only stores settings and prepares the header and send buffer; no connection is opened until
     * setSignOnConversation.
     */
    public SignOnServer(BLog bLog,
                        String sProxyIP,
                        short isProxyPort,
                        String sProxyUserName,
                        String sAS400Name,
                        String sAS400IP,
                        String sAS400UserName,
                        String sPassword,
                        JTNLocales jtnlocale,
                        boolean bEncryption,
                        boolean bBeQuiet)
    {
        this.jtnlocale = jtnlocale;
        this.bLog = bLog;
        this.sProxyIP = sProxyIP;
        this.isProxyPort = isProxyPort;
        this.sProxyUserName = sProxyUserName;
	this.bEncryption = bEncryption;
        this.sAS400IP = sAS400IP;
        this.sAS400Name = sAS400Name;
        this.sAS400UserName = sAS400UserName;
        this.sPassword = sPassword;
	this.bBeQuiet = bBeQuiet;

	// These are static fields, so they apply to every JPSPClient created afterwards, and a later
	// SignOnServer constructor overwrites them.
	JPSPClient.sUser = sProxyUserName;
	JPSPClient.isProxyPort = isProxyPort;
	JPSPClient.sProxyIP = sProxyIP;
	JPSPClient.bSSLFlag = false;

	funcHdr = new SSFunctionHdr();
	// Only the server ID is set here; each request method sets its own correlation ID, request ID
	// and lengths before copying the header out.
	funcHdr.setServerID((short) -8183);
	// Used only by exchangeAttributes; a header plus template longer than 10000 bytes would make
	// its arraycopy throw.
	baSendBuffer = new byte[10000];
    }


    /**
     * Returns true only when both the port lookup and the second connection succeed; on any
     * failure it appends MSG_ERR_CONV_SERVER to sbErrMsg and returns false.
     */
    public boolean setSignOnConversation(StringBuffer sbErrMsg)
    {
      JPSPGetReply rep = null;
      String sSignOnServer = "as-signon";
      // Stays 0 unless the lookup reply is accepted, and the second phase runs only while bRC is
      // still true.
      short isSignOnPort = 0;
      boolean bRC = true;

      // Get signon port
      try
      {
	// The static flag is set before the client is built and again after it, so getAS400Connection
	// runs with bEncryption in it.
	JPSPClient.bSSLFlag = bEncryption;

        client = new JPSPClient((byte) 3,
                                null,
                                bLog);

	JPSPClient.bSSLFlag = bEncryption;

        // Lookup connection on port 449; a reply code (getCC) of 0 is taken as success, and null
        // or any other code fails the call.
        rep = client.getAS400Connection(sAS400Name, sAS400IP, (short) 449, true);

	if (rep != null && rep.getCC() == 0)
	{

	  // Get signon server
	  outsSO = client.outp;

	  insSO = client.inp;

	  // getBytes() with no argument encodes the name in the platform default charset.
	  outsSO.write(sSignOnServer.getBytes());

	  DataInputStream dataIn = new DataInputStream(insSO);
	  // A first byte of 43 accepts the reply; the following four bytes are read by DataInputStream
	  // as a big-endian int and narrowed to short.
	  if(dataIn.readUnsignedByte() == 43)
	  {
	    isSignOnPort = (short)dataIn.readInt();

	    // Close connection
	    client.close();
	  }
	  else
	  {
	    // Any other first byte closes the lookup connection, leaves the port at 0 and fails the
	    // call.
	    isSignOnPort = 0;

	    // Close connection
	    client.close();

            sbErrMsg.append(JTNLocales.MSG_ERR_CONV_SERVER);
	    bRC = false;
	  }
	}
	else
	{
          sbErrMsg.append(JTNLocales.MSG_ERR_CONV_SERVER);
	  bRC = false;
	}
      }
      catch (Exception e)
      {
        // Any exception in the lookup closes the client if it was created, ignoring errors from
        // that close.
        bLog.messageB("SignOnServer","setSignOnConversation","System error detected.");
	if (client != null)
	{
	  try { client.close(); } catch (Exception eClose) { }
	}
	sbErrMsg.append(JTNLocales.MSG_ERR_CONV_SERVER);
	bRC = false;
      }

      // The lookup connection is already closed at this point; a new one is opened on the port it
      // returned.
      if(bRC == true)
      {
	// With port create the signon server connection
	try
	{
	  // JPSPClient.bSSLFlag is not written again here, so this connection uses the value set in
	  // the first phase.
	  client = new JPSPClient
				((byte) 3,
				null,
				bLog);

	  rep = client.getAS400Connection(sAS400Name, sAS400IP, isSignOnPort, true);

	  if (rep != null && rep.getCC() == 0)
	  {
	    // Replaces the lookup streams with those of the sign-on port connection, which every later
	    // method reads and writes.
	    outsSO = client.outp;

	    insSO = client.inp;
	  }
	  else
	  {
            sbErrMsg.append(JTNLocales.MSG_ERR_CONV_SERVER);
	    bRC = false;
	  }
	}
	catch (Exception e)
	{
          bLog.messageB("SignOnServer","setSignOnConversation","System error detected.");
	  sbErrMsg.append(JTNLocales.MSG_ERR_CONV_SERVER);
	  bRC = false;
	}
      }
      // Any failure leaves the message in sbErrMsg; the caller must check the return value before
      // calling exchangeAttributes.
      return bRC;
    }

    /**
     * Sends one attribute template after the header and reads a reply header and template back. It
     * returns false if the send fails or the primary return code in the reply is non-zero.
     */
    public boolean exchangeAttributes(StringBuffer sbErrMsg)
    {
      SignOnAttributeTemplate tmplRqst;
      SignOnAttributeTemplate tmplRepl;
      boolean bRC = true;
      int iTmplLength;
      int iSendSize;

      // Initiate exchange of attributes
      tmplRqst = new SignOnAttributeTemplate(true);

      // Get the template size
      iTmplLength = tmplRqst.baTemplate.length - tmplRqst.iStartIndex;

      // Set the function header values
      funcHdr.setCorrelationID((short) 4);
      // Correlation ID 4 is used only here; checkUserPass and changePassword both use 5.
      funcHdr.setRequestID((short) 28675);
      funcHdr.setTemplateLength((short)iTmplLength);
      funcHdr.setRequestLength(iTmplLength);

      // Add the template to the buffer
      iSendSize = 0;
      // The header goes at offset 0 and the template right after it; with a 20-byte header and a
      // 32-byte template, iSendSize ends at 52.
      System.arraycopy(funcHdr.baHeader, 0,baSendBuffer, 0, funcHdr.baHeader.length);
      iSendSize += funcHdr.baHeader.length;
      // Copying starts at iStartIndex, so template bytes before that index are never sent.
      System.arraycopy(tmplRqst.baTemplate,tmplRqst.iStartIndex ,baSendBuffer, iSendSize, iTmplLength);
      iSendSize += iTmplLength;

      // Send the template
      if(sendData(baSendBuffer, 0, iSendSize) == false) return false;

      tmplRqst = null;

      // Wait for the reply
      tmplRepl = new SignOnAttributeTemplate(false);
      // The reply length comes from the shape of the reply template, not from a length in the
      // reply header.
      iTmplLength = tmplRepl.baTemplate.length - tmplRepl.iStartIndex;

      // Read the server reply
      JPSP.read(insSO,funcHdr.baHeader,0,funcHdr.baHeader.length,bLog);
      // The previous read puts the reply header into funcHdr.baHeader, the same bytes that later
      // requests copy out, so those requests build on this reply header.
      JPSP.read(insSO,
                tmplRepl.baTemplate,
                tmplRepl.iStartIndex,
                iTmplLength,
                bLog);
      // The primary return code is taken from the first two bytes of baTemplate, and any non-zero
      // value fails the exchange.
      short isRC = FromBytes.toShort(tmplRepl.baTemplate, 0);

      if(isRC != 0)
      {
	bRC = false;
        // The secondary code is read at offset 4 and, with the primary, chooses the message
        // appended by returnErrorMessage.
        short isSecRC = FromBytes.toShort(tmplRepl.baTemplate, 4);
        returnErrorMessage(isRC,isSecRC,sbErrMsg);
	// This log line appears only when bBeQuiet is false.
	if(bBeQuiet == false) bLog.messageB("SignOnServer","exchangeAttributes", "secondary return code =  " + FromBytes.toInt(tmplRepl.baTemplate, 2));
      }
      return bRC;
    }

    /**
     * Writes iLength bytes from iStartIndex to the current output stream. Any exception, including
     * one from a null stream before a connection exists, is logged and turned into false.
     */
    public boolean sendData(byte[] baData, int iStartIndex, int iLength)
    {
	boolean bRC = true;

        try
        {
          outsSO.write(baData, iStartIndex, iLength);
        }
        catch(IOException eIO)
        {
          bLog.messageB("SignOnServer","sendData-0","Error while sending data");
          bRC = false;
        }
        catch(Exception e)
        {
          bLog.messageB("SignOnServer","sendData-1","Error while sending data");
          bRC = false;
        }

	return bRC;
    }


    /**
     * Sends the user and password as a SignOnParam, reads a length-prefixed reply and maps a
     * non-zero reply code to a message. Any exception, including one from a null sUser or sPass,
     * is logged and returns false.
     */
    public boolean checkUserPass(String sUser,
				String sPass,
				StringBuffer sbErrMsg)
    {
        boolean bRC = true;
        byte[] baReply = (byte[])null;

        try
        {
          SSFunctionHdr funcReply;
          int iTmplLength;
          int iSendSize;
          int iReplySize;

  	  // A local buffer, so baSendBuffer is left alone; an oversized parameter throws here and is
  	  // caught below.
  	  byte[] baSend2ndBuffer = new byte[10000];
          // Create the input parameter
	  SignOnParam parRqst = new SignOnParam(sUser,sPass,sUser.length(),sPass.length());

          // Get the parameter length
          iTmplLength = parRqst.baParam.length;

          // Set the request variables
          funcHdr.setCorrelationID((short) 5);
          // Correlation ID 5 is shared with changePassword; only the request ID tells the two
          // apart.
          funcHdr.setRequestID((short) 28676);
          funcHdr.setTemplateLength((short)iTmplLength);
          funcHdr. setRequestLength(iTmplLength);

          // Add the template to the buffer
          iSendSize = 0;
          System.arraycopy(funcHdr.baHeader, 0,baSend2ndBuffer, 0, funcHdr.baHeader.length);
          iSendSize += funcHdr.baHeader.length;
          System.arraycopy(parRqst.baParam,0,baSend2ndBuffer, iSendSize, parRqst.baParam.length);
          // The total is the header length plus the parameter length, and only that many bytes are
          // sent.
          iSendSize += iTmplLength;

          // Send the template
          bRC = sendData(baSend2ndBuffer, 0, iSendSize);

          // Remove the parameter variable
          parRqst = null;

          // Receive the reply
          if(bRC == true)
          {
	    // Allocate buffer based on reply length
	    funcReply = new SSFunctionHdr();
            // Reads exactly 20 header bytes into a fresh SSFunctionHdr, so funcHdr is not
            // overwritten here as it is in exchangeAttributes.
            bRC = JPSP.read(insSO,funcReply.baHeader,0,20,bLog);
	    if(bRC == true)
	    {
	      // The first int is the total reply length including the 20-byte header; a value of 46
	      // gives a 26-byte body, and a value below 20 throws and returns false.
	      iReplySize = FromBytes.toInt(funcReply.baHeader, 0);
	      iReplySize -= 20;
	      baReply = new byte[iReplySize];
	      bRC = JPSP.read(insSO,baReply,0,iReplySize,bLog);

              // Here the primary code is at offset 0 and the secondary at offset 2 of the body.
              short isRC = FromBytes.toShort(baReply, 0);
              if(isRC != 0)
  	      {
      		bRC = false;
                short isSecRC = FromBytes.toShort(baReply, 2);
                returnErrorMessage(isRC,isSecRC,sbErrMsg);

		// Logs the whole of sbErrMsg, including any text the caller had put there before, under
		// the tag "RCServer".
		bLog.messageB("RCServer","checkUserPass",sbErrMsg.toString());
    	      }
	    }
          }

          // The reply is printed only on success, and the result of printReply is ignored.
          if(bRC == true && bBeQuiet == false)
	  {
	    // Print reply messages
	    printReply(baReply);
	  }
        }
        catch(Exception e)
        {
          bLog.messageB("SignOnServer","command",e.toString());
          bRC = false;
        }
        return bRC;
    }


    /**
     * Follows the same frame flow as checkUserPass, but sends a SignOnChangePass parameter under
     * its own request ID and returns false on a send, read or reply-code failure.
     */
    public boolean changePassword(String sUser,
				String sPass,
				String sNewPass,
				StringBuffer sbErrMsg)
    {
        boolean bRC = true;
        byte[] baReply = (byte[])null;

        try
        {
          SSFunctionHdr funcReply;
          int iTmplLength;
          int iSendSize;
          int iReplySize;

	  byte[] baSend3ndBuffer = new byte[10000];

          // Create the input parameter
	  SignOnChangePass parRqst = new SignOnChangePass(sUser,sPass,sPass, sNewPass);

          // Get the parameter length
          iTmplLength = parRqst.baParam.length;

          // Set the request variables
          funcHdr.setCorrelationID((short) 5);
          // Only the request ID differs from checkUserPass; the correlation ID is the same, 5.
          funcHdr.setRequestID((short) 28677);
          funcHdr.setTemplateLength((short)iTmplLength);
          funcHdr. setRequestLength(iTmplLength);

          // Add the template to the buffer
          iSendSize = 0;
          System.arraycopy(funcHdr.baHeader, 0,baSend3ndBuffer, 0, funcHdr.baHeader.length);
          iSendSize += funcHdr.baHeader.length;
          System.arraycopy(parRqst.baParam,0,baSend3ndBuffer, iSendSize, parRqst.baParam.length);
          iSendSize += iTmplLength;

          // Send the template
          bRC = sendData(baSend3ndBuffer, 0, iSendSize);

          // Remove the parameter variable
          parRqst = null;

          // Receive the reply
          if(bRC == true)
          {
	    // Allocate buffer based on reply length
	    funcReply = new SSFunctionHdr();
            // Same 20-byte header read as checkUserPass, into a fresh header object.
            bRC = JPSP.read(insSO,funcReply.baHeader,0,20,bLog);
	    if(bRC == true)
	    {
	      // The body size is the total length minus the 20 header bytes, as in checkUserPass.
	      iReplySize = FromBytes.toInt(funcReply.baHeader, 0);
	      iReplySize -= 20;
	      baReply = new byte[iReplySize];
	      bRC = JPSP.read(insSO,baReply,0,iReplySize,bLog);

              short isRC = FromBytes.toShort(baReply, 0);
              if(isRC != 0)
  	      {
      		bRC = false;
                short isSecRC = FromBytes.toShort(baReply, 2);
                returnErrorMessage(isRC,isSecRC,sbErrMsg);
		// Logged under the "RCServer" tag, with the full contents of sbErrMsg.
		bLog.messageB("RCServer","changePassword",sbErrMsg.toString());
    	      }
	    }
          }

          if(bRC == true && bBeQuiet == false)
	  {
	    // Print reply messages
	    printReply(baReply);
	  }
        }
        catch(Exception e)
        {
          bLog.messageB("SignOnServer","command",e.toString());
          bRC = false;
        }
        return bRC;
    }


	/**
	 * Appends a group prefix plus a detail text chosen by the secondary code; for example, primary
	 * 3 with secondary 2 appends MSG_ERR_PASSWORD followed by MSG_ERR_PASSWORD2. Any pair not
	 * listed appends nothing, so the caller can return false with sbErrMsg unchanged.
	 */
	protected void returnErrorMessage(short isRC,
                                short isSecRC, 
                                StringBuffer sbErrMsg)
	{
          switch(isRC)
          {
            // Secondary codes 1 to 9 map to suffixes 1 to 9, and 10 to 14 map to A to E.
            case 1:
            {
              switch(isSecRC)
              {
                case 1:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA1);
                  break;
                }
                case 2:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA2);
                  break;
                }
                case 3:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA3);
                  break;
                }
                case 4:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA4);
                  break;
                }
                case 5:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA5);
                  break;
                }
                case 6:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA6);
                  break;
                }
                case 7:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA7);
                  break;
                }
                case 8:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA8);
                  break;
                }
                case 9:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATA9);
                  break;
                }
                case 10:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATAA);
                  break;
                }
                case 11:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATAB);
                  break;
                }
                case 12:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATAC);
                  break;
                }
                case 13:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATAD);
                  break;
                }
                case 14:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_REQ_DATA + JTNLocales.MSG_ERR_REQ_DATAE);
                  break;
                }
              }
              break;
            }
            // Only secondary codes 1 and 2 have user ID texts.
            case 2:
            {
              switch(isSecRC)
              {
                case 1:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_USER_ID + JTNLocales.MSG_ERR_USER_ID1);
                  break;
                }
                case 2:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_USER_ID + JTNLocales.MSG_ERR_USER_ID2);
                  break;
                }
              }
              break;
            }
            // Secondary codes 1 to 15 are covered, with 10 to 15 mapped to suffixes A to F.
            case 3:
            {
              switch(isSecRC)
              {
                case 1:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD1);
                  break;
                }
                case 2:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD2);
                  break;
                }
                case 3:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD3);
                  break;
                }
                case 4:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD4);
                  break;
                }
                case 5:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD5);
                  break;
                }
                case 6:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD6);
                  break;
                }
                case 7:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD7);
                  break;
                }
                case 8:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD8);
                  break;
                }
                case 9:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORD9);
                  break;
                }
                case 10:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORDA);
                  break;
                }
                case 11:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORDB);
                  break;
                }
                case 12:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORDC);
                  break;
                }
                case 13:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORDD);
                  break;
                }
                case 14:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORDE);
                  break;
                }
                case 15:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_PASSWORD + JTNLocales.MSG_ERR_PASSWORDF);
                  break;
                }
              }
              break;
            }
            // Primary code 4 ignores the secondary code and always appends the single security
            // text.
            case 4:
            {
               sbErrMsg.append(JTNLocales.MSG_ERR_SECURITY);
               break;
            }
            // Only secondary codes 1 to 4 have exit texts.
            case 5:
            {
              switch(isSecRC)
              {
                case 1:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_EXIT + JTNLocales.MSG_ERR_EXIT1);
                  break;
                }
                case 2:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_EXIT + JTNLocales.MSG_ERR_EXIT2);
                  break;
                }
                case 3:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_EXIT + JTNLocales.MSG_ERR_EXIT3);
                  break;
                }
                case 4:
                {
                  sbErrMsg.append(JTNLocales.MSG_ERR_EXIT + JTNLocales.MSG_ERR_EXIT4);
                  break;
                }
              }
              break;
            }
          }
       }


    /**
     * Reads the return code and message count, then walks each entry, letting printMessage log it
     * and return the next offset. If the walk runs past the array or hits a bad length, it logs
     * the code and count and returns false.
     */
    protected boolean printReply(byte[] baReply)
    {
      boolean bRC = true;
      short isRC = 0;
      short isMsgCount = 0;

      try
      {
	int iReplyIndex = 0;
	int iMsgIndex;

	isRC = FromBytes.toShort(baReply, iReplyIndex);
	iReplyIndex += 2;
	// A count of zero or less skips the loop, so nothing beyond the code and count is logged.
	isMsgCount = FromBytes.toShort(baReply, iReplyIndex);
	iReplyIndex += 2;

	for(iMsgIndex = 0 ; iMsgIndex < isMsgCount ; iMsgIndex++)
	{
	  // Each entry's length and code point are read and thrown away, and every entry is parsed as
	  // a message.
	  FromBytes.toInt(baReply, iReplyIndex);
	  iReplyIndex += 4;
	  FromBytes.toShort(baReply, iReplyIndex);
	  iReplyIndex += 2;
	  // printMessage returns the offset just after its message text, which becomes the start of
	  // the next entry.
	  iReplyIndex = printMessage(baReply,iReplyIndex);
	}
      }
      catch(Exception e)
      {
        // The error line shows the values read before the failure; a count that was never reached
        // stays 0.
        bLog.messageB("SignOnServer","printReply","Host has send the following reply:\nReturn code=" +
		// Host has send the following reply:
		// Return code=
		isRC +
		// , Number of messages=
		", Number of messages=" +
		isMsgCount);
	bRC = false;
      }
      return bRC;
    }

    /**
     * Returns an absolute index, not a length: iReplyIndex plus 35 plus the substitution length.
     * Starting at 10 with a substitution length of 4, it reads the short at 41 and returns 49,
     * which does not include any message text.
     */
    protected int getMessageLength(byte[] baReply, int iReplyIndex)
    {
      // Message ID
      iReplyIndex += 7;

      // Message type
      iReplyIndex += 2;

      // Message severity
      iReplyIndex += 2;

      // Message file
      iReplyIndex += 10;

      // Message library
      iReplyIndex += 10;

      // Substitution Length
      short isLength = FromBytes.toShort(baReply, iReplyIndex);
      iReplyIndex += 2;

      // Message Length
      iReplyIndex += 2;

      // Substitution Data
      iReplyIndex += isLength;

      return iReplyIndex;
    }

    /**
     * Parses one message at iReplyIndex with this layout: 7-byte ID, 2-byte type, 2-byte severity,
     * 10-byte file, 10-byte library, 2-byte substitution length, 2-byte text length, the
     * substitution data and then the text. It logs each field and returns the offset after the
     * text.
     */
    protected int printMessage(byte[] baReply, int iReplyIndex)
    {
      byte[] baMsgID = new byte[7];
      // arraycopy throws if fewer than 7 bytes remain; printReply catches that.
      System.arraycopy(baReply,iReplyIndex,baMsgID, 0, 7);
      iReplyIndex += 7;

      bLog.messageB("SignOnServer","printMessage","Message ID=" +
		// Message ID=
		new String(ToAscii.fromByteArray(baMsgID)));

      byte[] baMsgType = new byte[2];
      System.arraycopy(baReply,iReplyIndex,baMsgType, 0, 2);
      iReplyIndex += 2;
      // The type is compared as text after ToAscii conversion, and any code not listed below is
      // logged as "Unknown".
      String sMsgType = new String(ToAscii.fromByteArray(baMsgType));
      if(sMsgType.equals("01"))
	// Completion
        sMsgType = "Completion";
      else if(sMsgType.equals("02"))
	// Diagnostic
        sMsgType = "Diagnostic";
      else if(sMsgType.equals("04"))
	// Informational
        sMsgType = "Informational";
      else if(sMsgType.equals("05"))
	// Inquiry
        sMsgType = "Inquiry";
      else if(sMsgType.equals("06"))
	// Sender's copy
        sMsgType = "Sender's copy";
      else if(sMsgType.equals("08"))
	// Request
        sMsgType = "Request";
      else if(sMsgType.equals("10"))
	// Request with prompting
        sMsgType = "Request with prompting";
      else if(sMsgType.equals("14"))
	// Notify
        sMsgType = "Notify";
      else if(sMsgType.equals("15"))
	// Escape
        sMsgType = "Escape";
      else if(sMsgType.equals("21"))
	// Reply, not validity checked
        sMsgType = "Reply, not validity checked";
      else if(sMsgType.equals("22"))
	// Reply, validity checked
        sMsgType = "Reply, validity checked";
      else if(sMsgType.equals("23"))
	// Reply, message default used
        sMsgType = "Reply, message default used";
      else if(sMsgType.equals("24"))
	// Reply, system default used
        sMsgType = "Reply, system default used";
      else if(sMsgType.equals("25"))
	// Reply, from system reply list
        sMsgType = "Reply, from system reply list";
      else
	// Unknown
        sMsgType = "Unknown";

      bLog.messageB("SignOnServer","printMessage","Message type=" +
		// Message type=
		sMsgType);

      // The severity is logged as a raw short, with no conversion.
      bLog.messageB("SignOnServer","printMessage","Message severity=" +
		// Message severity=
		FromBytes.toShort(baReply, iReplyIndex));
      iReplyIndex += 2;

      // The same 10-byte buffer is filled again for the library name below.
      byte[] baLibFile = new byte[10];
      System.arraycopy(baReply,iReplyIndex,baLibFile, 0, 10);
      iReplyIndex += 10;

      bLog.messageB("SignOnServer","printMessage","Message file=" +
		// Message file=
		new String(ToAscii.fromByteArray(baLibFile)));

      System.arraycopy(baReply,iReplyIndex,baLibFile, 0, 10);
      iReplyIndex += 10;

      bLog.messageB("SignOnServer","printMessage","Message library=" +
		// Message library=
		new String(ToAscii.fromByteArray(baLibFile)));

      // The substitution data is skipped, never logged; only its length is used to reach the text.
      short isLength = FromBytes.toShort(baReply, iReplyIndex);
      iReplyIndex += 2;

      short isMsgLength = FromBytes.toShort(baReply, iReplyIndex);
      iReplyIndex += 2;

      iReplyIndex += isLength;
      // A negative text length throws NegativeArraySizeException, which ends the walk in
      // printReply.
      byte[] baMsg = new byte[isMsgLength];
      System.arraycopy(baReply,iReplyIndex,baMsg, 0, isMsgLength);

      bLog.messageB("SignOnServer","printMessage","Message=" +
		// Message=
		new String(ToAscii.fromByteArray(baMsg)));

      // The offset after the text is where the next entry's length and code point begin.
      iReplyIndex += isMsgLength;
      return iReplyIndex;
    }


///////////////////////////////////////////////////////////////////////////////
//
// Method: getParameterLength
// Input : baReply - Byte array containing the reply
//       : iIndex  - Byte array index
//
/////////////////////////////////////////////////////////////////////////////
    public int getParameterLength(byte[] baReply, int iIndex)
    {
	// The 6 covers the 4-byte maximum length and the 2-byte usage field that getOutputParameter
	// reads before the data; a maximum length of 16 gives 22.
	int iMaxLength = FromBytes.toInt(baReply, iIndex);
	return iMaxLength + 6;
    }

///////////////////////////////////////////////////////////////////////////////
//
// Method: getParameterOffset
// Input : baReply - Byte array containing the reply
//       : iParameterIndex - parameter to skip to
//
/////////////////////////////////////////////////////////////////////////////
    public int getParameterOffset(byte[] baReply, int iParameterIndex)
    {
      // Returns the offset just past the 6-byte prefix of entry iParameterIndex, which is where
      // getOutputParameter reads the maximum length. It returns -1 when the index is out of range
      // or parsing throws.
      try
      {
	int iReplyIndex = 0;
        // Skips the 2-byte return code; the count follows.
        iReplyIndex += 2;
        short isMsgCount = FromBytes.toShort(baReply, iReplyIndex);
        iReplyIndex += 2;

	// Entries are numbered from 0, so the index must be lower than the count.
	if(isMsgCount <= iParameterIndex) return -1;

	int iMsgIndex;

	for(iMsgIndex = 0 ; iMsgIndex < isMsgCount ; iMsgIndex++)
	{
	  // The 4-byte length is skipped, and the code point after it decides how the entry is
	  // skipped.
	  FromBytes.toInt(baReply, iReplyIndex);
	  iReplyIndex += 4;
	  short isCP = FromBytes.toShort(baReply, iReplyIndex);
	  iReplyIndex += 2;

	  // Returns before skipping, so the result points at the body of the requested entry.
	  if(iMsgIndex == iParameterIndex)
	  {
	    return iReplyIndex;
	  }

	  // Code point of a message entry
	  if(isCP == 4354)
	  {
	    // Code point 4354 entries are skipped through getMessageLength, and all others through
	    // getParameterLength.
	    iReplyIndex += getMessageLength(baReply,iReplyIndex);
	  }
	  else
	  {
	    iReplyIndex += getParameterLength(baReply,iReplyIndex);
	  }
        }
      }
      catch(Exception e)
      {
      }

      // Reached when parsing throws; the empty catch turns every such exception into -1.
      return -1;
    }

///////////////////////////////////////////////////////////////////////////////
//
// Method: getOutputParameter
// Input : baReply - Byte array containing the reply
//       : iParameterIndex - parameter to skip to
//
/////////////////////////////////////////////////////////////////////////////
    public byte[] getOutputParameter(byte[] baReply, int iParameterIndex)
    {
      // Returns null when the entry cannot be found; otherwise it reads the entry's 4-byte maximum
      // length and 2-byte usage.
      int iOffset = getParameterOffset(baReply,iParameterIndex);
      if(iOffset < 0) return null;

      int iMaxLength = FromBytes.toInt(baReply, iOffset);
      iOffset += 4;
      // Only a usage value of 2 returns data; any other usage returns null.
      short isParUsage = FromBytes.toShort(baReply, iOffset);
      iOffset += 2;

      // Only output parameters are returned
      if(isParUsage != 2) return null;

      // Copies iMaxLength bytes that start right after the usage field; there is no catch here, so
      // a length that runs past the reply throws to the caller.
      byte[] baPar = new byte[iMaxLength];
      System.arraycopy(baReply,iOffset + 0,baPar, 0, iMaxLength);

      return baPar;
   }


   /**
    * Sends a header-only request and closes the current client. If the send fails it returns
    * false, with no message appended, but the client is still closed.
    */
   public boolean end(StringBuffer sbErrorMessage)
   {
       boolean bRC = true;
        try
        {
          // Initiate close of server
          funcHdr.setRequestID((short) 28678);
          // Both lengths are zero because this request carries no template.
          funcHdr.setTemplateLength((short)0);
          funcHdr.setRequestLength(0);

          // Sends only the first 20 header bytes, and the correlation ID is left from the previous
          // request.
          bRC = sendData(funcHdr.baHeader, 0, 20);

          // A null client, as when setSignOnConversation never connected, throws here and appends
          // MSG_ERR_END_SERVER.
          client.close();
        }
        catch(Exception e)
        {
          sbErrorMessage.append(JTNLocales.MSG_ERR_END_SERVER);
	  bRC = false;
        }

	return bRC;
   }

}
