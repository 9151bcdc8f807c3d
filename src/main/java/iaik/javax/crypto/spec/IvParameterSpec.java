/*
 * Holds an initialization vector as a private copy of the caller's bytes and hands out a fresh
 * clone on each read, so callers cannot alter it.
 */
package iaik.javax.crypto.spec;

import iaik.java.security.spec.AlgorithmParameterSpec;

/**
 * This class treats the IV-bytes
 *
 */
public class IvParameterSpec implements AlgorithmParameterSpec {

  private byte[] iv;

  
  public IvParameterSpec(byte[] b, int off, int len) {
    iv = new byte[len];
    System.arraycopy(b, off, iv, 0, len);
  }

  
  public IvParameterSpec(byte[] b) {
    iv = new byte[b.length];
    System.arraycopy(b, 0, iv, 0, b.length);
  }


  public byte[] getIV() {
    return (byte[]) iv.clone();
  }
  
}
