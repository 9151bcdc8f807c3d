package com.fenrelia.jtnsslclient;

import iaik.security.ssl.ClientTrustDecider;
import iaik.security.ssl.SSLCertificate;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

//-----------------------------------------------------------------------------
public class PositiveCertHandler implements ClientTrustDecider
{
//-----------------------------------------------------------------------------
	public PositiveCertHandler() {}
//-----------------------------------------------------------------------------
/**
 * decide, if the certificate of the peer is trusted: the JVM's trust store must accept its chain,
 * checked for the RSA server key that the client's cipher suites ask for
 */
	public boolean isTrustedPeer(SSLCertificate cert)
	{
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore)null);
			((X509TrustManager)tmf.getTrustManagers()[0]).checkServerTrusted(cert.getCertificateChain(), "RSA");
			return true;
		}
		catch(GeneralSecurityException e)
		{ return false; }
	}
//-----------------------------------------------------------------------------
	public SSLCertificate getCertificate(byte[] certificateTypes, Principal[] certificateAuthorities, String keyExchangeAlgorithm)
	{ return null; }
//-----------------------------------------------------------------------------
	public PrivateKey getPrivateKey_2()
	{ return null; }
}
