package iaik.javax.crypto.interfaces;

import iaik.javax.crypto.spec.DHParameterSpec;

/**
 * The interface to a Diffie-Hellmann key.
 *
 */
public interface DHKey {

   /**
    * Prime-modulus and base.
    *
    * @return         The DH prime-modulus and the base as value object.
    */
   public DHParameterSpec getParams();

}
