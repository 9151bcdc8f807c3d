/*
 * Rewrites one typed character into the character at the same key position on a Hebrew keyboard
 * layout. HTTpars changes the first element of the caller's array in place and returns that same
 * array.
 */
package com.fenrelia.jtn5250.jtnuigs;

/**
 * Hebrew keyboard functions.
 */

class HTT
{

   void init()
   {
   }

   // replace the first char of the given array by its Hebrew layout equivalent and return the array
   public char[] HTTpars(char[] ch)
   {
      // Only ch[0] is read or written, and later elements are untouched. An empty array throws
      // ArrayIndexOutOfBoundsException. Matching is case-sensitive, and there is no default case,
      // so 'Q', digits and any unlisted key come back unchanged.
      switch(ch[0])
      {
         case '`':
            ch[0] = ';';
            break;
         case 'q':
            ch[0] = '/';
            break;
         case 'w':
            ch[0] = '\'';
            break;
         case 'e':
            ch[0] = '\u05e7';
            break;
         case 'r':
            ch[0] = '\u05e8';
            break;
         case 't':
            ch[0] = '\u05d0';
            break;
         case 'y':
            ch[0] = '\u05d8';
            break;
         case 'u':
            ch[0] = '\u05d5';
            break;
         case 'i':
            ch[0] = '\u05df';
            break;
         case 'o':
            ch[0] = '\u05dd';
            break;
         case 'p':
            ch[0] = '\u05e4';
            break;
         // '[' and ']' swap with each other, so applying the method twice to a bracket gives back
         // the original; this does not hold for other keys.
         case '[':
            ch[0] = ']';
            break;
         case ']':
            ch[0] = '[';
            break;
         case 'a':
            ch[0] = '\u05e9';
            break;
         case 's':
            ch[0] = '\u05d3';
            break;
         case 'd':
            ch[0] = '\u05d2';
            break;
         case 'f':
            ch[0] = '\u05db';
            break;
         case 'g':
            ch[0] = '\u05e2';
            break;
         case 'h':
            ch[0] = '\u05d9';
            break;
         case 'j':
            ch[0] = '\u05d7';
            break;
         case 'k':
            ch[0] = '\u05dc';
            break;
         case 'l':
            ch[0] = '\u05da';
            break;
         // ';' maps to a Hebrew-block character, while '`' maps to ';', so a second pass does not
         // undo the first.
         case ';':
            ch[0] = '\u05e3';
            break;
         case 'z':
            ch[0] = '\u05d6';
            break;
         case 'x':
            ch[0] = '\u05e1';
            break;
         case 'c':
            ch[0] = '\u05d1';
            break;
         case 'v':
            ch[0] = '\u05d4';
            break;
         case 'b':
            ch[0] = '\u05e0';
            break;
         case 'n':
            ch[0] = '\u05de';
            break;
         case 'm':
            ch[0] = '\u05e6';
            break;
         case ',':
            ch[0] = '\u05ea';
            break;
         case '.':
            ch[0] = '\u05e5';
            break;
         // '/' gives '.', 'q' gives '/', and '.' gives a Hebrew-block character, so these three
         // keys form a chain rather than a swap.
         case '/':
            ch[0] = '.';
            break;
      }
      return ch;
   }

}
