package com.fenrelia.jtnsslclient;

import iaik.security.ssl.ClientTrustDecider;
import iaik.security.ssl.SSLCertificate;

import java.security.Principal;
import java.security.PrivateKey;

//-----------------------------------------------------------------------------
public class PositiveCertHandler implements ClientTrustDecider
{
//-----------------------------------------------------------------------------
	public PositiveCertHandler() {}
//-----------------------------------------------------------------------------
/**
 * decide, if the certificate of the peer is trusted
 */
	public boolean isTrustedPeer(SSLCertificate cert)
	{ return true; }
//-----------------------------------------------------------------------------
	public SSLCertificate getCertificate(byte[] certificateTypes, Principal[] certificateAuthorities, String keyExchangeAlgorithm)
	{ return null; }
//-----------------------------------------------------------------------------
	public PrivateKey getPrivateKey_2()
	{ return null; }
}
