/*
 * Stand-in for the IAIK JCE's secret key interface (iaik.javax.crypto.SecretKey, in a commercial
 * library not on Maven Central): a javax.crypto.SecretKey.
 */
package iaik.javax.crypto;

public interface SecretKey extends javax.crypto.SecretKey {
}
