/*
 * Lists files in a server directory and uploads small local files to a server directory, each
 * through a JPSPClient created with argument 4 and closed in a finally block. Listing reads reply
 * parameters in order: a directory-name parameter must match the requested directory and allocates
 * the result array, each later file-name parameter fills the next slot, and any other code stops
 * the scan. Upload reads the whole local file into memory, rejects it above 32767 bytes, and sends
 * it under its own name with spaces turned into underscores; text about local failures is appended
 * to the caller's buffer.
 */
package com.fenrelia.jtn5250.jtnutilshort;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ServerFiles {

  /**
   * Largest file uploadFile accepts, in bytes; this equals Short.MAX_VALUE.
   */
  public static final short MAX_UPLOADFILE_SIZE = 32767;

  public static String[] getServerFilesList(String sDirName, boolean bSubDirs){
    String[] sFilesList = (String[])null;

    // Recursive listing is not supported: asking for subdirectories returns null without
    // contacting the server.
    if(bSubDirs)
        return null;

    try{
        JPSPGetReply rep = null;
        JPSPClient client = new JPSPClient((byte) 4,null,null);
        try{
        rep = client.getFilesList(sDirName);
        JPSPParam param;
        int iFileCount = 0;

        // A completion code of 0 means success; any other code gives null.
        if(rep.getCC () == 0) {
            System.out.println("getServerFilesList()  rep.getCC() == JPSP.CC_OK");
                for(param = rep.getNext();param != null;param = rep.getNext()){
                    // 14: directory name, 15: file name
                    if(param.getParCode() == 14 ){
                        if(! JPSP.toString(param.toBytes()).equals(sDirName)){
                            System.out.println("getServerFilesList() rep.getCC()== JPSP.CC_OK  sFilesList == null");
                            return null;
                        }else{
                            // Sized from the reply's parameter count; slots not filled with file
                            // names stay null.
                            sFilesList = new String[rep.getParamCount()];
                            System.out.println("getServerFilesList()  rep.getCC()== JPSP.CC_OK sFilesList == "+sFilesList);
                        }
                    }else if (param.getParCode() == 15){
                        // A file name arriving before the directory parameter meets a null array;
                        // the resulting exception is caught below and the method returns null.
                        sFilesList[iFileCount++] = JPSP.toString(param.toBytes());
                        System.out.println("getServerFilesList()  param.getParCode () == JPSP.PARCODE_FILE_NAME sFilesList == "+sFilesList);
                    }else{
                        break;
                    }
                }
         }else{
            System.out.println("getServerFilesList()  rep.getCC()!= JPSP.CC_OK ");
            return null;
         }
        }finally{
        client.close();
        }
    }catch(Exception ex){
        ex.printStackTrace();
        System.out.println("getServerFilesList()  exception ");
        return null;
    }

    // Null is also returned when the reply has no directory parameter, or when another parameter
    // code comes before it.
    return sFilesList;
  }

  /**
   * Returns true only when the file was read, fits the size limit, and the server replied with
   * code 0.
   */
  public static boolean uploadFile(String sSourcePCPath,String sDestServerPath,StringBuffer sb){
    JPSPGetReply rep = null;
    boolean bRC = true;

    boolean bEOF = false;
    byte[] ba = new byte[1024];
    int iRead = 0;

    File file = new File (sSourcePCPath);
    FileInputStream fis;

    try {
    fis = new FileInputStream(file);
    } catch (FileNotFoundException fnfExc) {
    fnfExc.printStackTrace();
    sb.append("Source file not found: ");
    sb.append(sSourcePCPath);
    return false;
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int iFileSize = 0;

    try{
    // The loop ends as soon as available() returns 0 or read returns no bytes.
    while(! bEOF){
        if(fis.available() > 0){
            if((iRead = fis.read(ba)) > 0){
                iFileSize += iRead;
                out.write(ba,0,iRead);
            }else{
                bEOF = true;
                break;
            }
        }else{
            bEOF = true;
            break;
        }
    }
    }catch(IOException ioExc){
    ioExc.printStackTrace();
    sb.append("Source file cannot be read: ");
    sb.append(sSourcePCPath);
    return false;
    }finally{
    try{
        fis.close();
    }catch(IOException closeExc){
        closeExc.printStackTrace();
    }
    }

    // The size is checked only after the whole file is in memory; e.g. a 40000-byte file is read
    // completely and then rejected.
    if(iFileSize > MAX_UPLOADFILE_SIZE){
    sb.append(sSourcePCPath);
    sb.append("source file is too big, maximum size is ");
    sb.append(Integer.toString (MAX_UPLOADFILE_SIZE));
    return false;
    }

    try{
        // Only the file's own name is sent, joined to the server path with a slash: "docs/my
        // file.txt" sent to "/home" is saved as "/home/my_file.txt".
        String sDestName = file.getName().replace(' ','_');
        JPSPClient client = new JPSPClient((byte) 4,null,null);
        try{
        rep = client.saveFile(sDestServerPath+"/"+sDestName,out);

        // Server failures, whether a nonzero completion code or an exception, give false without
        // adding text to sb.
        if(rep.getCC() != 0){
            bRC = false;
        }
        }finally{
        client.close();
        }
    }catch(Exception ex){
        ex.printStackTrace();
        bRC = false;
    }
    return bRC;
  }
}
