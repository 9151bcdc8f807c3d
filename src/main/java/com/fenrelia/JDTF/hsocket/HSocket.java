package com.fenrelia.JDTF.hsocket;

import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;

import java.io.DataInputStream;

/**
 * The methods of this class are used to exchange data
 * with AS400 server. To operate with sockets it uses
 * methods of the class JPSPClient.
 * Instances of the classes Reader and Sender are used
 * in this class. <br/>
 * <code>
 * hSocket = new HSocket(log);  // create HSocket<br/>
 * if(hSocket.setDBConversation(sHostName,sIP,iPort)){ <br/>
 *   if(hSocket.sendDBData(baData, iIndex, iSize)){ <br/>
 *     while(hSocket.recvDBData(baData, iIndex, iSize)){ <br/>
 *       // process received data <br/>
 *     } <br/>
 *   } <br/>
 *   hSocket.closeDBConversation(); <br/>
 * } <br/>
 * </code>
 *
 * @see Reader
 * @see Sender
 * @see com.fenrelia.JPSPClient.JPSPClient
 */
public class HSocket
{
    protected JPSPClient client;

    protected Reader thReader;  
    protected Sender thSender;  

    /**
     * True only after setDBConversation fully succeeds. Reader and Sender clear it on end of
     * stream or an I/O error, and Reader.getData and Sender.sendData check it to stop waiting.
     */
    protected boolean bSocketOK;  

    public  Log log;

    /**
     * Constructor with parameter:
     * @param log
     */
    public HSocket(Log log)
    {        
        this.log = log;

        client    = null;        
        thReader  = null;
        thSender  = null;

        bSocketOK = false;        
    }

    /**
     * Set up database's conversation: <br/>
     * - establish connection to AS400 data-base server <br/>
     * - start reading thread for data-base's server output of the socket <br/>
     * - start writing thread for data-base's server input of the socket <br/>
     * @param sHost     (name of data-base's server)
     * @param sHostIP   (IP address of data-base's server)
     * @param iMapperPort (port of AS400 server)
     * @return status    false==error
     * @see Reader
     * @see Sender
     */
    public boolean setDBConversation(
        String sHost,     
        String sHostIP,   
        int    iMapperPort) 
    {            
        JPSPGetReply rep   = null;

        // This service name is sent over the first connection, and the reply gives the port that
        // the second connection uses.
        String sDBServerName = "as-database";
        short  isDBPort      = 0;
        boolean bRC        = true;        
        
        try{
            //'as-database' is a service port
            client = new JPSPClient((byte) 3, null, log);

            //trying to connect host on AS-database service port
            rep = client.getAS400Connection(sHost, sHostIP, (short)iMapperPort, true);
            // A null reply or a nonzero code means the first connection failed, so no port lookup
            // is tried.
            if(rep == null || rep.getCC() != 0){
                log.message("HSocket","setDBConversation", "IDS_FAILED_TO_CONNECT_HOST",sHost,iMapperPort);
                
                client.close();
                bRC = false;
            }
            else{
                //sending AS-database service port name
                client.outp.write(sDBServerName.getBytes());
                // The reply is one status byte, '+' on success, then a 4-byte big-endian int
                // (DataInputStream.readInt). The cast to short keeps only its low 16 bits.
                DataInputStream dataIn = new DataInputStream(client.inp);

                if(dataIn.readUnsignedByte() == '+')//success reception of the port
                    isDBPort = (short)dataIn.readInt();
                else{
                    isDBPort = 0;

                    bRC = false;
                }

                // The first connection is closed whether or not the port came back; only isDBPort
                // is carried forward.
                client.close();
            }
            if(bRC){
                // The second connection uses the same constructor arguments as the first, now on
                // the port that was looked up.
                client = new JPSPClient((byte) 3, null, log);
                //connecting to data-base service port
                rep = client.getAS400Connection(sHost, sHostIP, isDBPort, true);
                if(rep == null || rep.getCC() != 0){
                    bRC = false;

                    client.close();
                    client = null;
                }

                //setting data-base service functional objects
                else {
                    // The Reader is started first. startSender blocks until the Sender thread
                    // reports running, so a true result means both threads were up.
                    thReader = new Reader(client.inp, this);
                    thReader.start();

                    thSender = new Sender(client.outp, this);
                    bRC = bRC && thSender.startSender();
                    if(!bRC){
                        thReader.bSetRun(false, true);
                        client.close();
                        client = null;
                    }
                }
            }
        }catch(Exception e){
            log.message("HSocket","setDBConversation","IDS_SYSTEM_ERROR");

            if(client != null){
                try{
                    client.close();
                }catch(Exception eClose){
                    log.message("HSocket","setDBConversation","IDS_SOCKET_IO_ERROR");
                }
                client = null;
            }
            bRC = false;
        }
        // After any failure this stays false, so sendDBData returns false at once without touching
        // the socket.
        bSocketOK = bRC;
        return bRC;
    }

    /**
     * Send data to data-base host
     * @param baData package to send
     * @param iIndex index to starting sent data
     * @param iSize  size of the data
     * @return data was sent successfully
     */
    public boolean sendDBData(byte[] baData, int iIndex, int iSize)
    {
        boolean bRC = false;

        // Before a successful setDBConversation there is no Sender, so nothing is sent and false
        // is returned.
        if(thSender != null)
            bRC = thSender.sendData(baData, iIndex, iSize);

        return bRC;
    }

    /**
     * Returns data from socket to data-base host. If data has not been read yet, it waits
     * until it arrives or the socket is closed
     * @param baData see {@link Reader#getData}
     * @param iIndex see {@link Reader#getData}
     * @param iSize  see {@link Reader#getData}
     * @return data  was read from socket
     *
     * see {@link Reader#getData}
     */
    public boolean recvDBData(byte[] baData, int iIndex, int iSize)
    {
        boolean bRC = false;

        if(thReader != null)
            bRC = thReader.getData(baData, iIndex, iSize);

        return bRC;
    }


    /**
     * The method receives 4 bytes, transforms this 4bytes to int. If there are not four bytes, the method
     * wait completion receiving
     * @return received byte() transformed to int
     * @see #recvDBData
     */
    public int recvInt()
    {
        byte[] baData = new byte[4];
        int iRetVal = 0;

        if(recvDBData(baData, 0, 4)){
            // Big-endian with each byte masked, so a negative byte does not sign-extend. For
            // example, 00 00 01 02 gives 258 and 00 00 00 FF gives 255. A failed receive returns
            // 0, the same value as a received zero.
            for(int i=0; i<4; i++)
                iRetVal      |= ((baData[i] << (3-i)*8) & (0xFF << (3-i)*8));
        }
        return iRetVal;
    }
    
    /**
	 * The method receives 2 bytes, transforms this 2bytes to short. If there are not two bytes, the method
	 * wait completion receiving
	 * @return received byte() transformed to short
	 * @see #recvDBData
	 */
	public short recvShort()
	{
	    byte[] baData = new byte[2];
	    short isRetVal = 0;
	
	    if(recvDBData(baData, 0, 2)){
	        isRetVal      = 0;
		    // For example, 01 02 gives 258, and FF FF gives -1 after the cast. A failed receive
		    // returns 0.
		    isRetVal  = (short)((baData[0]<<8 & 0xFF00) + (baData[1] & 0xFF));
	    }
	    return isRetVal;
	}

    /**
     * Put sockets in the dead status
     * Stops reading thread for data-base's server output of the socket
     * Stops writing thread for data-base's server input of the socket
     * @see Reader
     * @see Sender
     */
    public void closeDBConversation()
    {
        try {
            // The running flags are cleared before the client is closed, so each thread's loop
            // exits at its next check. Each call also joins that thread for up to a second.
            thReader.bSetRun(false, true);
            thSender.bSetRun(false, true);

            if(client != null) {
                client.close();
                client = null;
            }
	
            // should wait that Reader and Sender completed
            while(thReader.bSetRun(true,false) || thSender.bSetRun(true,false)){
                // Polls every 100 ms until neither thread reports running. An interrupt is logged
                // and the wait goes on.
                try{
                    Thread.sleep(100);
                }
                catch( InterruptedException eInterrupt ){
                    log.message("HSocket","closeDBConversation","IDS_SOCKET_INTERRUPT");
                }
            }
        }catch(Exception e) {
            log.message("HSocket","closeDBConversation","IDS_SOCKET_IO_ERROR");
        }
        bSocketOK = false;
    }

    /**
     * Throws data from socket stream
     * @param iSize of data to throw
     * @see Reader#getData
     */
    public void ThrowData(int iSize)
    {
        // A null destination makes getData drop iSize bytes. It still blocks until they have
        // arrived or the socket is no longer OK.
        recvDBData(null, 0, iSize);
    }
}
