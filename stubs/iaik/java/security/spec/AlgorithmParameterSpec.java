/*
 * Stand-in for the IAIK JCE's parameter spec interface (iaik.java.security.spec.AlgorithmParameterSpec,
 * in a commercial library not on Maven Central): a java.security.spec.AlgorithmParameterSpec.
 */
package iaik.java.security.spec;

public interface AlgorithmParameterSpec extends java.security.spec.AlgorithmParameterSpec {
}
