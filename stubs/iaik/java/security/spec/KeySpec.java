/*
 * Stand-in for the IAIK JCE's key spec interface (iaik.java.security.spec.KeySpec, in a commercial
 * library not on Maven Central): a java.security.spec.KeySpec.
 */
package iaik.java.security.spec;

public interface KeySpec extends java.security.spec.KeySpec {
}
