/*
 * Wraps raw key bytes and an algorithm name as a secret key, copying the bytes in both
 * constructors and cloning them on output, with equality and hash based on algorithm and byte
 * content.
 */
package iaik.javax.crypto.spec;

import iaik.java.security.spec.KeySpec;
import iaik.javax.crypto.SecretKey;

/**
* A simplified class to treat the key-bytes as a key
*
*/
public class SecretKeySpec implements SecretKey, KeySpec {

  private byte[] key;
  private String algorithm;


  public int hashCode() {
    int r=0;
    for (int i=0; i<key.length; i++) {
      // Each signed byte is weighted by its index, so byte 0 never counts; the keys {1,2} and
      // {9,2} both sum to 2.
      r+= key[i]*i;
    }
    return r^algorithm.hashCode();
  }
  
  public String getFormat() {
    return "RAW";
  }


  public byte[] getEncoded() {
    return (byte[]) key.clone();
  }


  public String getAlgorithm() {
    return algorithm;
  }


  private static boolean arraysEqual(byte[] a1, byte[] a2) {
    if (a1.length!=a2.length) return false;
    for (int i=0; i<a1.length; i++) {
      if (a1[i]!=a2[i]) return false;
    }
    return true;
  }


  public boolean equals(Object obj) {
    if (this==obj) return true;
    if (!(obj instanceof SecretKey)) return false;
    // Any SecretKey with an equal algorithm name and equal encoded bytes matches, not only
    // instances of this class.
    if (!((SecretKey)obj).getAlgorithm().equals(algorithm)) return false;
    return arraysEqual(((SecretKey)obj).getEncoded(), key);
  }


  public SecretKeySpec(byte[] k, int keyOffset, int keyLen, String algo) {
    key = new byte[keyLen];
    System.arraycopy(k, keyOffset, key, 0, keyLen);
    algorithm = algo;
  }


  public SecretKeySpec(byte[] k, String algo) {
    key = (byte[]) k.clone();
    algorithm = algo;
  }
  
}
