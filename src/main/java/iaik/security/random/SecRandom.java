package iaik.security.random;

import iaik.java.security.SecureRandom;

/**
 * Abstract base class for cryptographically strong random number generators.
 * <p>The default implementation is
 * {@link iaik.security.random.SHA1Random}.
 *
 * @see iaik.security.random.SHA1Random
 *
 */
public abstract class SecRandom extends SecureRandom {

  /** Flag indicating if this object is completely initialized. */
  private boolean ready = false;

  /** Flag indicating if generator already has been seeded. */
  private boolean seeded;

  /**
   * The default implementation class. Set in static initializer.
   */
  private static Class defaultClass;

  /** Flag indicating wether debug information shall be produced. */
  private final static boolean debugFlag = false;

    
  // -------------------- private static methode --------------------------

  /** Loads a class by name, turning a missing class into an error. */
  static Class classForName (String className) {
    try {
      return Class.forName(className);
      }
    catch (ClassNotFoundException ex) {
      // Wrapping the exception as an Error lets the static initializer call this without a checked
      // exception. If the default class is missing, class initialization fails.
      throw new NoClassDefFoundError(ex.getMessage());
      }
    }


  /**
   * Seeds this random object using the given seed bytes.
   * @param seed The seed bytes.
   */
  public final synchronized void setSeed (byte[] seed) {
    // ready is false while the superclass constructor runs, so any seeding it attempts is dropped.
    // Otherwise engineSetSeed would run before subclass fields such as the digest are set.
    if (!ready) return; // Ignore request since not ready to receive.
    engineSetSeed(seed);
    seeded = true;
    }


  /**
   * Seeds this random objects using the given long value.
   * @param seed the long value for seeding.
   * @see #toSeedBytes
   */
  public final void setSeed (long seed) {
    // All eight bytes of the value are used as seed bytes.
    setSeed(toSeedBytes(seed));
    }
  

  /**
   * Seed this random object using a SeedGenerator to generate
   * seed bytes used for seeding.
   * @see iaik.security.random.SeedGenerator
   */
  public final void setSeed () {
    SeedGenerator seedGen = SeedGenerator.getDefault();
    byte[] setSeed = seedGen.getSeed();
    setSeed(setSeed);
    }


  /**
   * Sets the default random implementation.
   * The implementation is instantiated once to check that this is possible.
   *
   * @param defaultRandom the implementation class to be used by <code>getDefault</code>
   * @exception RandomException if default random could not be instantiated.
   * @see #getDefault
   * 
   */
  public static final void setDefault (Class defaultRandom)
                                               throws RandomException {
    // The class is instantiated before it is stored, so a class that fails to instantiate never
    // becomes the default.
    instantiate(defaultRandom);
    defaultClass = defaultRandom;
    }


  /**
   * Fills the given array with random bytes, seeding this generator
   * with the SeedGenerator first if it has not been seeded yet.
   * @param val The array to be filled with random bytes.
   */
  public final synchronized void nextBytes (byte[] val) {
    // Seeding happens lazily on first use, and only if no seed was ever set.
    if (!seeded) setSeed();
    engineNextBytes(val);
    }

  
  /**
   * Gets a new random object implementing the default algorithm.
   *
   * @see #setDefault
   * @return The new instance.
   */
  public static final SecureRandom getDefault () {
    // Each call returns a new, unseeded instance.
    return instantiate(defaultClass);
    }

  
  /**
   * Converts long value to a byte array.
   * Used internally to convert <code>long</code> values to
   * <code>byte[]</code>. The lowest byte of the value is stored at index 7,
   * the next one at index 6, and so on down to index 0, which holds
   * the most significant byte of the value.
   * @param val The <code>long</code> value
   * @return      The seed bytes
   */
  static byte[] toSeedBytes (long val) {
    byte[] sb = new byte[8];
    // For example, 0x0102030405060708 gives {1,2,3,4,5,6,7,8}.
    for (int i=7; i>=0; i--) {
      sb[i] = (byte)val;
      val >>>= 8;
      }
    return sb;
    }

  
  /**
   * Creates a new instance of the given implementation class.
   * @param classObj The implementation class
   * @return  The newly generated instance
   * @exception RandomException if an error occurs initializing the implementation
   */
  private static SecureRandom instantiate (Class classObj) throws RandomException {
    try {
      // This needs an accessible no-argument constructor. A class that is not a SecureRandom fails
      // the cast and is also reported as a RandomException.
      SecureRandom genObj = (SecureRandom)classObj.newInstance();
      return genObj;      
      }
    catch (Exception ex) {
      throw new RandomException(
                "Error instantiating SecureRandom: "+ex.toString());
      }
    }


  static Class cachedClass;

  static {
    // Loads the class to be used as default random.
    defaultClass = (cachedClass!=null) ? cachedClass
                                : (cachedClass= classForName("iaik.security.random.SHA1Random")); 
    }


  // -------------------- instance methods --------------------------


  /**
   * Creates an unseeded generator. Seed requests made before this
   * constructor has finished are ignored; if no seed is set later,
   * the first call of <code>nextBytes</code> seeds it via the SeedGenerator.
   * @see iaik.security.random.SeedGenerator
   */
  protected SecRandom () {
    super(new byte[8]);
    seeded = false;
    // ready is set last, so seeding is accepted only once construction is complete.
    ready = true;
    }

  /**
   * Called by <code>setSeed</code>.
   * Implementations may save seed bytes used for seeding.
   * @param seed the seed bytes
   */
  protected abstract void engineSetSeed (byte[] seed);
  

  /**
   * Called by {@link #nextBytes}.
   * @param val The array to be filled with random bytes.
   */
  protected abstract void engineNextBytes (byte[] val);


}
