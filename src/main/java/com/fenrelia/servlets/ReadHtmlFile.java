/*
 * Reads a whole text file into memory, one entry per line, and then hands the lines out by index.
 * When an applet is given, the name is resolved against the applet's code base and fetched through
 * a URLConnection; otherwise it is opened as a local file. All reading happens in the constructor,
 * which always closes the reader; later calls only read the stored vector.
 */
package com.fenrelia.servlets;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JApplet;

public class ReadHtmlFile
{
	static final int ERROR = -1;
	static final int SESSION = 0;
	static final int COMMENT = 1;
	static final int KEY_VALUE = 2;

	JApplet applet;
	Vector sessions;
	
	public static void main(String[] arg) throws Exception {
		String line = null;
		ReadHtmlFile jtnfile = new ReadHtmlFile("d:\\JadvsntageSC\\Debug\\test.html");
		line = jtnfile.getString(3);
		System.out.println(line);
	}

	public ReadHtmlFile(String fileName) throws Exception { 
		this(null, fileName);
	}
	/**
	 * Any failure while opening, including an HTTP status other than 200, surfaces as the same
	 * "INI File not Found" exception. A status of -1, meaning no parsable status line, is
	 * accepted.
	 */
	public ReadHtmlFile(JApplet applet, String fileName) throws Exception {

		int rdCount = -1;
		this.applet = applet;
		InputStream fis;

		try {
			if(applet != null) {
				URL u = new URL(applet.getCodeBase(),fileName);
				URLConnection urlc = u.openConnection();
				fis = urlc.getInputStream();
				rdCount = this.getResponseCode1(urlc);
				if(rdCount != HttpURLConnection.HTTP_OK && rdCount != -1) {
					fis.close();
					throw( new Exception("INI File not Found, " + fileName));
				} else
					fis.available();
			} else
				fis = new FileInputStream(fileName);
		} catch(Exception e) { 
			throw( new Exception("INI File not Found, " + fileName)); 
		}

		sessions = new Vector();
	
		BufferedReader in = new BufferedReader(new InputStreamReader(fis));

		try {
			parseFile(in);
		} finally {
			in.close();
		}
	}

	/**
	 * This parses the code from the status line. For "HTTP/1.1 200 OK" the first space is at index
	 * 8, so substring(8, 11) gives "200" and the result is 200. A missing header or text that is
	 * not a number leaves -1.
	 */
	public int getResponseCode1(URLConnection urlc) throws IOException {
		int responseCode =-1;
		String resp = urlc.getHeaderField(0);
		try {
			int ind = resp.indexOf(' ');
			while (resp.charAt(ind)==' ')
				ind++;
			responseCode = Integer.parseInt(resp.substring(ind, ind+3));
		} catch(Exception e) {
		}
		return responseCode;
	}

	void parseFile(BufferedReader in) throws IOException {

		String line;

		// readLine strips the line terminators, and empty lines are kept as "" entries, so the
		// line numbers match the file.
		while ((line = in.readLine()) != null) {
			sessions.addElement(line);
		}
	}

	public int getNumLines() {
		return(sessions.size());
	}

	public void printLines(PrintWriter out) throws Exception {
		try {
			for(int iRc=0;iRc<getNumLines();iRc++) {
				String line = getString(iRc);
				out.println(line);
			}
		} catch(Exception e) {
			throw e;
		}
	}

	/**
	 * A negative index yields "". An index at or past getNumLines() makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getString(int nPos) {
		String sInfo;

		if(nPos > -1)
			sInfo = (String)sessions.elementAt(nPos);
		else
			sInfo = "";

		return(sInfo);
	}
}
