package iaik.javax.crypto.spec;

import iaik.java.security.spec.AlgorithmParameterSpec;

import java.math.BigInteger;

/**
 * The public parameters of the Diffie-Hellman system.
 *
 */
public class DHParameterSpec implements AlgorithmParameterSpec {

    /**
     * Returns the prime, the generator (both in hex) and, if set,
     * the private value length, concatenated without separators.
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append(prime.toString(16));
        str.append(generator.toString(16));
        if (privateValueLength > 0) {
            str.append(privateValueLength);
        }
        return str.toString();
    }

    /**
    * The prime modulus used for the Diffie-Hellmann
    * power function.
    */
   protected BigInteger prime;

   /**
    * The generating element of the Diffie-Hellmann
    * power function.
    */
   protected BigInteger generator;

   /**
    * The private value length for X (optional)
    */
   private int privateValueLength;


   /**
    * Returns the prime modulus.
    *
    * @return         The DH prime modulus.
    */
   public BigInteger getP() {
      return prime;
   }

   /**
    * Returns the private value length.
    *
    * @return         The DH private value length for X.
    */
   public int getL() {
      return privateValueLength;
   }

   /**
    * Returns the generator.
    *
    * @return         The DH base.
    */
   public BigInteger getG() {
      return generator;
   }

   /**
    * Construct a DHParameterSpec.
    */
   public DHParameterSpec(BigInteger p, BigInteger g, int l) {
      prime = p;
      generator = g;
      privateValueLength = l;
   }

   /**
    * Construct a DHParameterSpec.
    */
   public DHParameterSpec(BigInteger p, BigInteger g) {
      prime = p;
      generator = g;
   }

}
