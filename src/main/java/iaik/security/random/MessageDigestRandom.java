package iaik.security.random;

import iaik.java.security.MessageDigest;

/**
 * Abstract superclass for SecureRandom implementations based on
 * a message digest algorithm.
 * <p>Random bytes are produced by hashing the seed bytes together with
 * a counter; each digest output fills the internal pool.
 *
 * @see iaik.security.random.SecRandom
 *
 */
public abstract class MessageDigestRandom extends SecRandom {

  /** The internal pool (buffer of random data) */
  private byte[] pool;

  /** The number of bytes remaining in the pool */
  private int poolRemaining;

  /** The counter of generated pools */
  private int counter;

  /** The seed bytes */
  private byte[] seed;

  /** The message digest used */
  private MessageDigest digest;

  /** Returns the next pool byte, refilling the pool when it is exhausted. */
  private byte nextByte () {
    // The pool starts with zero bytes remaining, so the first call always refills it. The refill
    // hashes the seed and then the counter, so every pool for one seed differs.
    if (poolRemaining == 0) {
      digest.update(seed);
      digest.update(toSeedBytes((long)counter++));
      pool = digest.digest();
      poolRemaining = pool.length;
      }
    // This hands out pool bytes in order from index 0. With a 20-byte pool and 20 remaining, it
    // reads index 0. With 1 remaining, it reads index 19.
    return pool[pool.length -poolRemaining--];
    }


  // implementation of abstract methods in SecRandom

  /**
   * Gets called from <code>SecRandom.setSeed</code>.
   * Mixes the seed bytes into the stored seed for use in
   * <code>engineNextBytes</code> and resets the pool counter.
   * The given seed supplements, rather than replaces, any earlier seed.
   * @see #engineNextBytes
   * @param seed the seed bytes
   */
  protected void engineSetSeed(byte[] seed) {
    // A second seed is hashed together with the stored one, so earlier seed material keeps its
    // influence.
    if (this.seed != null) {
      digest.update(this.seed);
      digest.update(seed);
      this.seed = digest.digest();
      }
    else {
      // The copy keeps later changes to the caller's array out of the stored seed.
      this.seed = (byte[])seed.clone();
      }
    this.counter = 0;
    this.poolRemaining = 0;
    }

  
  /**
   * Gets called from <code>SecRandom.nextBytes</code>.
   * Fills the given array from the pool, which is refilled with the
   * digest of the seed and the pool counter whenever it runs empty.
   * @param val the bytes to be filled with random data
   */
  protected void engineNextBytes(byte[] val) {
    for (int i=0; i<val.length; i++)
      val[i] = nextByte();
    }


  /**
   * Creates a generator using the given message digest.
   * @param digest the message digest algorithm to be used
   */
  protected MessageDigestRandom (MessageDigest digest) {
    super();
    this.digest = digest;
    // This only gives the pool a non-null value. Since poolRemaining stays 0, these bytes are
    // never returned.
    pool = this.digest.digest();
    }


  }
