/*
 * Resolves classes and public methods by reflection with one retry. When the direct lookup fails,
 * the requested class name, or a signature string built from class, method and parameter types,
 * goes through rotateChars and becomes a key into a shared static table. A hit gives the name to
 * try instead. The table is filled once in the static initializer and only read afterward, and
 * without a hit the caller gets the first exception.
 */
package iaik.jce.ae.com.fourthpass;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Looks up classes and methods, falling back to mapped names
 * when the original name is not found.
*/
public class a {

  private static Hashtable _myTable;

  // Shifts each 7-bit character above 11 by 11 positions (mod 128).
  private static final String rotateChars(String s) {
    char[] t = s.toCharArray();
    char c;
    for (int i=t.length-1; i>=0; i--) {
      c=t[i];
      // The OR with 0x7F equals 0x7F only for values 0 to 127, so characters 0 to 11 and anything
      // above 127 pass unchanged; for example 120 becomes (120+11) & 0x7F = 3.
      if ((c>11) && ((c | 0x7F)==0x7F)) {
        t[i] = (char)((c+11) & 0x7F);
      }
    }
    return new String(t);
  }


  /**
  * Returns the public method; if it is not found, retries with the
  * name mapped to its signature.
  */
  public static Method getMethodWithFallback
  (Class clazz, String name, Class[] paramTypes) throws NoSuchMethodException {

    try {
      return clazz.getMethod(name, paramTypes);
    } catch (NoSuchMethodException ex) {
      // The key text is the class name, a slash, the method name, then each non-null parameter
      // type as L, its name with dots turned into slashes, and a semicolon, all in parentheses. A
      // class p.C with method m and one String parameter gives p.C/m(Ljava/lang/String;). A null
      // parameter array gives empty parentheses.
      StringBuffer buf = new StringBuffer(clazz.getName());
      buf.append('/');
      buf.append(name);
      buf.append('(');
      if (paramTypes!=null) {
        Class curr;
        for (int i=0; i<paramTypes.length; i++) {
          if ((curr=paramTypes[i])!=null) {
            buf.append('L');
            buf.append(curr.getName().replace('.', '/'));
            buf.append(';');
          }
        }
      }
      buf.append(')');

      // Only the key is rotated. The stored value is used as the new method name as it is, with
      // the unchanged parameter types.
      String s = (String) _myTable.get(rotateChars(buf.toString()));
      if (s!=null) {
        return clazz.getMethod(s, paramTypes);
      }
      throw ex;
    }
  }


  /**
  * Loads the class; if it is not found, retries with the mapped class name.
  */
  public static Class classForNameWithFallback(String clssName) throws ClassNotFoundException {
    try {
      return Class.forName(clssName);
    } catch (ClassNotFoundException ex) {
      // The class name is rotated as a whole, with no signature built. If Class.forName fails on
      // the mapped name, that failure propagates instead of the first exception.
      String s = (String) _myTable.get(rotateChars(clssName));
      if (s!=null) {
        return Class.forName(s);
      }
      throw ex;
    }
  }


  static {
    // Entries go into a local table that is stored in the static field only after all puts finish.
    // Hashtable.put replaces the earlier value under an equal key, so only the last mapping for
    // each key is kept.
    Hashtable h = new Hashtable();
    h.put("", "iaik.security.cipher.i");
    h.put("", "iaik.utils.e");
    h.put("", "iaik.security.cipher.o");
    h.put("", "iaik.security.cipher.h");
    h.put("", "iaik.pkcs.pkcs12.a");
    h.put("", "iaik.pkcs.pkcs7.a");
    h.put("", "iaik.security.cipher.b");
    h.put("", "");
    h.put("", "iaik.javax.crypto.a");
    h.put("", "iaik.utils.d");
    h.put("", "iaik.security.cipher.w");
    h.put("", "iaik.x509.extensions.qualified.structures.a");
    h.put("", "iaik.security.cipher.m");
    h.put("", "iaik.security.cipher.n");
    h.put("", "demo.a");
    h.put("", "iaik.security.cipher.q");
    h.put("", "");

    h.put("",
      "iaik.jce.ae.com.fourthpass.a");

    h.put("", "iaik.pkcs.pkcs7.b");
    h.put("", "iaik.security.cipher.f");
    h.put("", "iaik.security.md.a");
    h.put("", "iaik.security.cipher.j");
    h.put("", "");
    h.put("", "iaik.security.cipher.t");
    h.put("", "iaik.security.cipher.g");
    h.put("", "demo.c");
    h.put("", "iaik.security.cipher.u");
    h.put("", "iaik.security.random.a");
    h.put("", "iaik.security.cipher.l");
    h.put("", "iaik.utils.a");
    h.put("", "iaik.utils.f");
    h.put("", "iaik.java.security.a");
    h.put("", "iaik.utils.c");
    h.put("", "iaik.security.cipher.a");
    h.put("", "iaik.security.cipher.k");
    h.put("", "iaik.pkcs.pkcs7.c");
    h.put("", "iaik.security.cipher.e");
    h.put("", "iaik.pkcs.pkcs12.b");
    h.put("", "iaik.security.rsa.a");
    h.put("", "demo.b");
    h.put("", "");
    h.put("", "iaik.x509.a");
    h.put("", "iaik.pkcs.pkcs7.d");
    h.put("", "");
    h.put("", "iaik.security.cipher.p");
    h.put("", "iaik.utils.b");
    h.put("", "iaik.x509.ocsp.a");
    h.put("", "iaik.security.cipher.d");
    h.put("", "iaik.security.cipher.c");
    h.put("", "iaik.security.cipher.r");

    h.put("",
      "iaik.jce.ae.com.fourthpass.b");

    h.put("", "iaik.security.cipher.v");

    h.put("",
      "iaik.asn1.structures.a");

    h.put("", "iaik.security.cipher.s");
    _myTable = h;
  }

}
