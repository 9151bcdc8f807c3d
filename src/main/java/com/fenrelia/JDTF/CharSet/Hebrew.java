package com.fenrelia.JDTF.CharSet;

/**
 * Converts Hebrew text from Visual order to Logical order
 * <p>
 */
public class Hebrew
{
   /**
    * Hebrew letter range used when bAsciiFlag is false. IsHebrew masks the byte with 0xFF first,
    * so a signed byte of -32 compares as 0xE0.
    */
   public final static int ALEF = 0xE0;
   public final static int TAV  = 0xFA;
   public final static int ALEF_ASCII = 0x80;
   public final static int TAV_ASCII  = 0x9A;
   public final static int CAPITAL_A  = 0x41;
   public final static int CAPITAL_Z  = 0x5A;
   public final static int SMALL_A    = 0x61;
   public final static int SMALL_Z    = 0x7A;

   public final static int ST_MODE_NEUTRAL = 0x01;
   public final static int ST_MODE_ENGLISH = 0x02;
   public final static int ST_MODE_HEBREW_PURE = 0x03;
   public final static int ST_MODE_HEBREW_NEUTRAL = 0x04;
   /**
    * Capacity of each run buffer. A single neutral, English or Hebrew run longer than this throws
    * ArrayIndexOutOfBoundsException, and a Hebrew run includes any neutrals it has absorbed.
    */
   public final static int MAX_STRING_LENGTH = 1000;

   protected int iModeState;
   protected int iHebrew;
   protected int iNeutral;
   protected int iEnglish;
   protected int iOut;

   protected byte[] baOut = null;
   protected byte[] baNeutral = null;
   protected byte[] baHebrew = null;
   protected byte[] baEnglish = null;

   protected boolean bAsciiFlag;
/**
 * Creates the converter and its work buffers
 *
 */
public Hebrew()
{
   iModeState = ST_MODE_NEUTRAL;

   baNeutral = new byte[MAX_STRING_LENGTH];
   baHebrew  = new byte[MAX_STRING_LENGTH];
   baEnglish = new byte[MAX_STRING_LENGTH];
}
/**
 * The conversion method.
 * Operates from beginning of buffer to the end.
 * Returns the converted buffer with the exact number of bytes  
 *
 * @param   baIn the buffer to convert
 * @param   bAsciiFlag indication if the Hebrew letters are in the ASCII (0x80-0x9A) range
 * @return  the converted buffer from Visual to Logical order 
 */
public byte[] convert(byte[] baIn, boolean bAsciiFlag)
   {
   return convert(baIn, 0, baIn.length, bAsciiFlag);
   }
/**
 * Converts from Visual to Logical order
 *
 * @param   baIn input buffer for the conversion
 * @param   iStart index of the starting byte in the input buffer
 * @param   iCount  number of bytes to convert
 * @param   bAsciiFlag indication if the Hebrew letters are in the ASCII (0x80-0x9A) range
 * @return  the converted buffer from Visual to Logical order 
 */
public byte[] convert(byte[] baIn, int iStart, int iCount, boolean bAsciiFlag)
   {
   int iInd;
   byte bIn;

   this.bAsciiFlag = bAsciiFlag;
   // Every input byte goes into exactly one run, and each run is flushed once, so the result
   // always holds exactly iCount bytes. An iCount of 0 returns an empty array.
   baOut = new byte[iCount];

   // All state is reset on each call, so one instance can be reused. The work buffers are instance
   // fields, so concurrent calls on one instance interfere.
   iModeState = ST_MODE_NEUTRAL;
   iOut = 0;
   iNeutral = 0;
   iEnglish = 0;
   iHebrew = 0;

   for ( iInd = 0; iInd < iCount; iInd++)
     {
     bIn = baIn[iStart + iInd];
     switch ( iModeState )
        {
       case ST_MODE_NEUTRAL:
          iModeState = neutral(bIn);
          break;
       case  ST_MODE_ENGLISH:
          iModeState = english(bIn);
          break;
       case  ST_MODE_HEBREW_NEUTRAL:
          iModeState = neutralHebrew(bIn);
          break;
       case  ST_MODE_HEBREW_PURE:
          iModeState = hebrew(bIn);
          break;
        }
     }

   // Flush whichever run is still open. In HEBREW_NEUTRAL the Hebrew run is written first, and the
   // trailing neutrals follow in visual order.
   switch (iModeState)
      {
      case ST_MODE_NEUTRAL:
         if (iNeutral > 0)
            neutral();
         break;
      case  ST_MODE_ENGLISH:
         if ( iEnglish > 0)
            english();
         break;
      case  ST_MODE_HEBREW_NEUTRAL:
         neutralHebrew();
         break;
      case  ST_MODE_HEBREW_PURE:
         if( iHebrew > 0)
            hebrew();
         break;
      }

    return baOut;
   }

/**
 * Leading neutrals keep their order. The first letter flushes them and opens a Hebrew or English
 * run.
 */
protected int  neutral(byte bIn)
   {
   if (IsNeutral(bIn))
      {
      append(baNeutral, iNeutral, bIn);
      iNeutral++;
      }
   else
      {
      if ( IsHebrew(bIn))
         {
        copy(baOut, iOut, baNeutral, iNeutral);
        iOut +=  iNeutral;

        // Hebrew bytes are always inserted at the front, so the run comes out reversed.
        insert(baHebrew, 0, bIn);
        iHebrew = 1;
        iNeutral = 0;
        iModeState = ST_MODE_HEBREW_PURE;
         }
      else
         {
         copy(baOut, iOut, baNeutral,iNeutral);
         iOut += iNeutral;

         append ( baEnglish, 0, bIn);
         iEnglish = 1;
         iNeutral = 0;
         iModeState = ST_MODE_ENGLISH;
         }
      }

   return iModeState;
   }
/**
 * Neutrals stay inside an English run in their original order. Only a Hebrew letter ends the run.
 */
protected int  english(byte bIn)
   {
   if ( IsHebrew(bIn))
      {
      copy(baOut, iOut, baEnglish, iEnglish);
      iOut += iEnglish;

      iEnglish = 0;
      insert(baHebrew, 0, bIn);
      iHebrew = 1;
      iModeState = ST_MODE_HEBREW_PURE;
      }
   else
      {
      append(baEnglish, iEnglish, bIn);
      iEnglish++;
      }


    return iModeState;
   }
/**
 * A neutral after Hebrew is held aside because its direction is not yet known. Another Hebrew
 * letter absorbs it into the run, while an English letter releases it in order.
 */
protected int  hebrew(byte bIn)
   {
   if ( IsHebrew(bIn))
      {
      insert(baHebrew, iHebrew, bIn);
      iHebrew++;
      }
   else
      {
      if ( IsEnglish(bIn))
         {
        copy(baOut, iOut, baHebrew, iHebrew);
        iOut += iHebrew;

        iHebrew = 0;

        append(baEnglish, 0, bIn);
        iEnglish = 1;
        iModeState = ST_MODE_ENGLISH;
         }
      else
         {
         // Index 0 is right because baNeutral is empty here: every path into Hebrew mode sets
         // iNeutral to 0.
         append (baNeutral, 0, bIn);
         iNeutral = 1;

         iModeState = ST_MODE_HEBREW_NEUTRAL;
         }
      }

   return iModeState;
   }
protected int  neutralHebrew(byte bIn)
   {
  if (IsNeutral(bIn))
     {
     append(baNeutral, iNeutral, bIn);
     iNeutral++;
     }
  else
     {
     if (IsEnglish(bIn))
        {
        if (iHebrew > 0)
           {
           copy ( baOut, iOut, baHebrew, iHebrew);
           iOut += iHebrew;
           iHebrew = 0;
           }
        // Neutrals between Hebrew and English are written after the Hebrew run, unreversed.
        copy(baOut, iOut, baNeutral, iNeutral);
        iOut += iNeutral;

        iNeutral = 0;

        append(baEnglish,0,bIn);
        iEnglish = 1;
        iModeState = ST_MODE_ENGLISH;
        }
     else
        {
        // Neutrals between two Hebrew letters join the run reversed. For example, visual a b x y
        // c, with a, b and c Hebrew, becomes c y x b a.
        insertNeutralHebrew(false);

        insert(baHebrew, iHebrew, bIn);
        iHebrew++;

        iModeState = ST_MODE_HEBREW_PURE;
        }
     }

   return iModeState;
   }

protected int  neutral()
   {
   copy(baOut, iOut, baNeutral,iNeutral);
   iOut += iNeutral;

   return iModeState;
   }
protected int  english()
   {
   copy(baOut, iOut, baEnglish,iEnglish);
   iOut += iEnglish;

   return iModeState;
   }
protected int hebrew()
   {
   copy(baOut, iOut, baHebrew,iHebrew);
   iOut += iHebrew;

   return iModeState;
   }
/**
 * At end of input the held neutrals are not folded into the Hebrew run. They follow it in visual
 * order.
 */
protected int  neutralHebrew()
   {
   insertNeutralHebrew(true);

   hebrew();
   neutral();
   return iModeState;
   }

/**
 * Returns <b>true</b> if the byte is Hebrew.
 * Based on the encoding of the byte
 *
 * @param   bIn the byte to check
 * @return  true if the byte is Hebrew
 */
public boolean  IsHebrew( byte bIn)
   {
   int i = bIn & 0xFF;
   boolean bRC;

   if (bAsciiFlag)
      {
      if (i >= ALEF_ASCII && i <= TAV_ASCII)
         bRC = true;
      else
         bRC = false;
      }
   else
      {
      if (i >= ALEF && i <= TAV)
         bRC = true;
      else
         bRC = false;
      }

   return bRC;
   }
/**
 * Returns <b>true</b> if the byte is English.
 * The NULL character also counts as English
 *
 * @param   bIn the byte to check
 * @return  true if the byte is English
 */
 public boolean  IsEnglish( byte bIn)
   {
    int i = bIn & 0xFF;
    boolean bRC;

    // 0x00 counts as English, so a NUL ends a Hebrew run just as a Latin letter does. Digits fall
    // in neither range and are neutral.
    if (i != 0x00)
       {
       if ( i >= (CAPITAL_A) &&  i <= (CAPITAL_Z) ||
            i >= (SMALL_A)   &&  i <= (SMALL_Z))
         bRC = true;
       else
         bRC = false;
       }
    else
       bRC = true;

   return bRC;
   }

/**
 * Returns <b>true</b> if the byte is Neutral.
 * Neutral is all the rest
 *
 * @param   bIn the byte to check
 * @return  true if the byte is Neutral
 */
public boolean  IsNeutral(byte bIn)
   {
   boolean bRC;

   if (IsEnglish(bIn) || IsHebrew(bIn))
      bRC = false;
   else
      bRC = true;

   return bRC;
   }

 protected void append(byte[] baBuff, int iOffset, byte bToPut)
    {
    baBuff[iOffset] = bToPut;
    }

/**
 * Shifts the first iOffset bytes right by one and puts bToPut at index 0. baBuff needs room for
 * iOffset + 1 bytes.
 */
protected static void insert( byte[] baBuff, int iOffset, byte bToPut)
    {
    int i;

    for( i = iOffset; i > 0; i--)
       {
       baBuff[i] = baBuff[i - 1];
       }

    baBuff[0] = bToPut;
   }


protected static void insert(byte[] baDest, int iOffsetDest, byte[] baSrc, int iSrcSize)
   {
   insert(baDest, iOffsetDest, baSrc, 0, iSrcSize);
   }

/**
 * Moves the first iOffsetDest bytes up by iSrcSize, working from the top down so nothing is
 * overwritten. It then writes the source reversed at the front: source [x,y] placed before [c,b,a]
 * gives [y,x,c,b,a].
 */
protected static void insert(byte[] baDest, int iOffsetDest, byte[] baSrc, int iOffsetSrc, int iSrcSize)
   {
   int i;

    for( i = iOffsetDest; i > 0; i--)
       {
       baDest[i + iSrcSize - 1] = baDest[i - 1];
       }

    for(i = iSrcSize; i > 0; i--)
       {
       baDest[iSrcSize - i] = baSrc[i + iOffsetSrc - 1];
       }
   }

public static void copy(byte[] baDest, int iDestOffset,
           byte[] baSrc, int iSrcSize)
   {
   copy(baDest, iDestOffset, baSrc, 0, iSrcSize);
   }

public static void copy(byte[] baDest, int iDestOffset,
           byte[] baSrc, int iSrcOffset, int iSrcSize)
   {
   int i;

   for (i = 0; i < iSrcSize; i++)
      baDest[i + iDestOffset] = baSrc[i + iSrcOffset];
   }

protected void insertNeutralHebrew(boolean bEndOfLine)
   {
   // Only mid-line neutrals are folded in. At end of line they stay in baNeutral for neutral() to
   // write unreversed.
   if (!bEndOfLine)
      {
      insert(baHebrew, iHebrew, baNeutral, 0, iNeutral);
      iHebrew += iNeutral;
      iNeutral = 0;
      }
   }
}
