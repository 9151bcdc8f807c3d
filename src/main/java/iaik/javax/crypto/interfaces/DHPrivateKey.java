package iaik.javax.crypto.interfaces;

import iaik.java.security.PrivateKey;

import java.math.BigInteger;

/**
 * The interface to a Diffie-Hellmann private key.
 *
 */
public interface DHPrivateKey extends PrivateKey, DHKey {

   /**
    * Returns the private value X.
    *
    * @return the private value X.
    */
   public BigInteger getX();

}
