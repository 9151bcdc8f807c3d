/*
 * Stand-in for the IAIK JCE's private key interface (iaik.java.security.PrivateKey, in a
 * commercial library not on Maven Central): a java.security.PrivateKey.
 */
package iaik.java.security;

public interface PrivateKey extends java.security.PrivateKey {
}
