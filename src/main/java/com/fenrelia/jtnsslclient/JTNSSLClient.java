/*
 * Sets up an SSL client with the IAIK libraries and opens socket connections through it. The
 * constructor registers the IAIK provider, seeds and installs the seed generator, and builds one
 * SSLClientContext. That context allows two cipher suites and hands certificate decisions to
 * PositiveCertHandler. Each connect call opens a new SSLSocket on that shared context and caches
 * its streams. The getters return that socket and its streams, or null before a successful
 * connect.
 */
package com.fenrelia.jtnsslclient;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import iaik.java.security.Security;
import iaik.security.provider.IAIK;
import iaik.security.random.MetaSeedGenerator;
import iaik.security.random.SeedGenerator;
import iaik.security.ssl.CipherSuite;
import iaik.security.ssl.SSLClientContext;
import iaik.security.ssl.SSLSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Random;

public class JTNSSLClient {
	SSLSocket scSocket;
	InputStream is;
	OutputStream os;
	boolean bDebug;

	// The encryption context
  	SSLClientContext context;

  /**
	 * An instance of the "IAIK"-provider.
	 */
	static IAIK provider;

  /**
	 * The name of the class implementing the IAIKProvider
	 */
	private static final String PROVIDER_CLASS_NAME = "iaik.security.provider.IAIK";

 /**
	* The class for caclulating the seed
	*/
  	static Class metaSeedGeneratorClass = null;

	/**
	 * The order matters: the provider is installed first, the seed generator next, and the context
	 * last, so the context is built once both are in place.
	 */
	public JTNSSLClient() {
		addIaikProvider();

		// init seed generation
	    Random random = new SecureRandom();
		// Twenty bytes from the platform SecureRandom become the seed that MetaSeedGenerator uses
		// before it is made the default generator below.
		byte[] seed = new byte[20];
		random.nextBytes(seed);
		MetaSeedGenerator.setSeed(seed);

		// The Class object is cached in a static field, so the lookup by name runs at most once
		// per JVM; if the class is absent, that is rethrown as NoClassDefFoundError.
		Class cls = metaSeedGeneratorClass;
		if (cls == null) {
		   try {
		      cls = Class.forName("iaik.security.random.MetaSeedGenerator");
		   } catch (ClassNotFoundException e) {
		      throw new NoClassDefFoundError(e.getMessage());
		   }
		   metaSeedGeneratorClass = cls;
		}
		SeedGenerator.setDefault(cls);

		context  = new SSLClientContext();

		if (context == null)
			System.out.println("JTNSSLClient ==> context == null");
		// Only these two suites are offered, so a server that supports neither fails the handshake
		// inside connect.
		CipherSuite cs[] = { 
				 CipherSuite.SSL_DH_RSA_WITH_AES_256_CBC_SHA,
				 CipherSuite.SSL_RSA_WITH_AES_128_CBC_SHA
									};

		if(cs == null)
      	   System.out.println("JTNSSLClient ==> cs == null");
         context.setEnabledCipherSuites(cs);
   		 context.setTrustDecider( new PositiveCertHandler());
	}
	
	 /**
	 * Add the IAIK provider to this package.
	 */
	public static void addIaikProvider () {
		addProvider (PROVIDER_CLASS_NAME);
	}

	/**
	 * Adds a security provider by the given class name at the first position.
	 */
	public static void addProvider (String providerClass) {
		// Position 1 makes the provider the first choice. Any failure, including a class that is
		// not an IAIK subclass, prints a message and ends the whole JVM through System.exit(0).
		try {
			Class clazz  = Class.forName(providerClass);
			provider = (IAIK)clazz.newInstance();
			Security.getProviders();
			Security.insertProviderAt(provider, 1);
		} catch (ClassNotFoundException ex) {
		     System.out.println("Provider IAIK not found. " +
		                        "Add iaik_jce.jar or iaik_jce_full.jar " +
		                        "to your classpath.");
		     System.out.println("If you are going to use a different provider " +
		                        "please take a look at Readme.html!");
		     System.exit(0);
		} catch (Exception ex) {
		     System.out.println("Error adding provider:");
		     ex.printStackTrace(System.err);
		     System.exit(0);
		}
	}

	public boolean connect(String sAddress, int nPort, boolean bDebug, StringBuffer sbErrorMsg, JTNLocales jtnlocales) {
		// Returns true once the socket and both streams exist, and false on IOException. Other
		// exceptions propagate. The message is appended only when jtnlocales is non-null, and in
		// that case sbErrorMsg must not be null.
		boolean bError = true;
		this.bDebug=bDebug;
		// The fields are cleared first, so after a failed attempt the getters return null rather
		// than the previous connection.
		scSocket=null;
		is=null;
		os=null;
		try {
			scSocket = new SSLSocket(sAddress, nPort,context);
			is=scSocket.getInputStream();
			os=scSocket.getOutputStream();
   	} catch (IOException ex) {
			ex.printStackTrace();
			bError = false;
			if(jtnlocales != null)
				sbErrorMsg.append(JTNLocales.MSG_SERVER_NOT_FOUND + " Proxy port: " + nPort);
		}
		return(bError);
	}
	
	public Socket getSocket() {
		return scSocket;
	}
	
	public InputStream getInputStream() {
		return is;
	}
	
	public OutputStream getOutputStream() {
		return os;
	}	
}
