/*
 * Stand-in for the IAIK SSL client's trust decider (iaik.security.ssl.ClientTrustDecider, in a
 * commercial library not on Maven Central): it decides whether the server's certificate is trusted.
 */
package iaik.security.ssl;

public interface ClientTrustDecider {

	boolean isTrustedPeer(SSLCertificate cert);
}
