/*
 * Downloads the resource at a URL and writes it over a local file, returning true only if opening,
 * copying and closing all succeed. Caching is turned off so the bytes come from the source, the
 * destination is opened to overwrite rather than append, and data is streamed through a 2048-byte
 * buffer until the input reports end of stream. Failures are reported by returning false.
 */
package com.fenrelia.jtn5250.jtnutilshort;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/*
* Replace file
*/
public class FileUpload {

    /**
     * Creates file or replace exists file by file on web server
     *@param sSrcURL URL of the file on web server
     *@param sDstFile Local file name
     */
    public static boolean CopyFile(URL sSrcURL, String sDstFile) {
          URLConnection conn = null;
          byte[] abBuf = new byte[2048];
          FileOutputStream os = null;
          InputStream data = null;

          System.out.println("Source URL: " + sSrcURL.toString());
          System.out.println("Destination file name: " + sDstFile);

          try {
                  conn = sSrcURL.openConnection();
                  conn.setUseCaches(false); // always fetch a fresh copy, not a cached one
                  data = conn.getInputStream();
                  try{
                        // false means an existing file is truncated, not appended to.
                        os = new FileOutputStream(sDstFile, false);
                  }
                  catch(Exception e){
                        e.printStackTrace();
                        os = null;
                  }
                  // Closes the already open input before this early return.
                  if(os == null){
                        System.out.println("Unable to create destination file.");
                        data.close();
                        return false;
                  }

                  int nWasRead = 0;
                  // read returns -1 only at end of stream; any shorter read just writes that many
                  // bytes.
                  while( (nWasRead = data.read(abBuf)) != -1)
                        os.write(abBuf, 0, nWasRead);

                  try{
                        data.close();                  }
                  catch( Exception e){
                        return false;
                  }

                  try{
                        os.close();                        }
                  catch( Exception e){
                        e.printStackTrace();
                        return false;
                  }

          } catch (IOException e) {
                e.printStackTrace();
                if(data != null){
                      try{ data.close(); } catch(IOException e2){ }
                }
                if(os != null){
                      try{ os.close(); } catch(IOException e2){ }
                }
                return false;
          }return true;
    }
}
