/*
 * Byte and string helpers. FontCheck sorts single bytes into character classes, and
 * ConvertLogicalToVisual uses those classes to reorder a zero-terminated byte line in place,
 * reversing runs of digits and Latin letters and swapping brackets. The encoding helpers share the
 * static pEncoding table, which is loaded lazily from HTTPEncoding.jtn in the working directory.
 * The rest covers string and byte reversal, splitting and hex-digit tests.
 */
package com.fenrelia.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class StringUtils
{
	/**
	 * These are the class codes FontCheck returns. They are chars so that ConvertLogicalToVisual
	 * can switch on them.
	 */
	static final char HEBREW_CHAR = 1;
	static final char LATIN_CHAR = 2;
	static final char NUMBER_CHAR = 3;
	static final char DOT_CHAR = 4;
	static final char DOLLAR_CHAR = 5;
	static final char WHITESPCAE_CHAR = 6;
	static final char NEUTRAL_CHAR = 7;

	/**
	 * The values are compared with signed Java bytes, so byte values above 127 appear as
	 * negatives: CHAR_0 = -16 is the byte 0xF0.
	 */
	static final int CHAR_DOT = 75;			//	.
	static final int CHAR_COMMA = 107;		//	,
	static final int CHAR_STAR = 92;		//	*
	static final int CHAR_SLASH = 97;		//	/
	static final int CHAR_COLLON = 122;		//	:
	static final int CHAR_$ = 91;			//	$
	static final int CHAR_PRECENT = 108;	//	%
	static final int CHAR_LEFT_BRACKET = 77;	//	(
	static final int CHAR_RIGHT_BRACKET = 93; //	)
	static final int CHAR_DIEZ = 123;		//	#
	static final int CHAR_ALEF = 65;		//	alef
	static final int CHAR_TAF = 113;		//	taf
	static final int CHAR_0 = -16;			//	0
	static final int CHAR_9 = -7;			//	9
	static final int CHAR_a = -127;			//	a
	static final int CHAR_z = -87;			//	z
	static final int CHAR_A = -63;			//	A
	static final int CHAR_Z = -23;			//	Z

	private static Properties pEncoding = null;

	static final byte[] caHebrewChars = { 	0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
										  	0x49, 0x51, 0x53, 0x54, 0x56, 0x58, 0x59, 0x62,
											0x64, 0x66, 0x67, 0x68, 0x69, 0x71 			};
//-----------------------------------------------------------------------------
	public static boolean isHebrewChars(byte[] Src)    {
		// The scan stops at the first zero byte or at the array end, and returns true on the first
		// byte that appears in caHebrewChars.
		for(int i=0;i<Src.length && Src[i]!= 0;i++) {
			for(int j= 0; j<caHebrewChars.length;j++)
				if(Src[i] == caHebrewChars[j])
					return (true);
		}
		return (false);
	}
//-----------------------------------------------------------------------------
	public static String ConvertToJavaUnicode(String src, String sEncoding)
    {
		String valueInUnicode=null;

		// Null or empty input and a null encoding return "", but a decoding exception returns
		// null. Only the text up to the first line break is returned.
		if(src==null || src.length()==0 || sEncoding==null)
			return("");

		try
		{
			//need to read input string as a stream in order to properly decode it
			StringBufferInputStream sb = new StringBufferInputStream(src);
			// StringBufferInputStream passes on only the low eight bits of each char, so each char
			// stands for one raw byte that is then decoded with sEncoding.
			BufferedReader converter = new BufferedReader(new InputStreamReader(sb, sEncoding));
			//read decoded end translated line as a result
			valueInUnicode = converter.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valueInUnicode;
    }
//-----------------------------------------------------------------------------

	public static Properties getEncodingList() {
		// readEncodingFile assigns an empty Properties before loading, so a failed load leaves an
		// empty, non-null table that is never reloaded here.
		if(pEncoding == null)
			readEncodingFile();
		return pEncoding;
	}

	public static boolean readEncodingFile() {

		// Each call replaces the shared table. On failure it stays empty, or holds whatever loaded
		// before the error, and false is returned.
		pEncoding = new Properties();
		InputStream fis = null;
		try {
			fis = new FileInputStream("HTTPEncoding.jtn");
			pEncoding.load(fis);
		} catch (Exception e) {
			e.printStackTrace();
			return(false);
		} finally {
			if(fis != null)
				try { fis.close(); } catch (Exception ex) { }
		}

		return(true);
	}

	// returns the encoding key whose description matches, or "Cp1252"
	public static String getEncoding(String sEncodingDescription)  {
		if(pEncoding == null)
			readEncodingFile();

		// This is a reverse lookup by value. Keys come in Hashtable order, so if two keys share a
		// description, which one is returned is not fixed.
		Enumeration e = pEncoding.keys();
		String sKey;
		while(e.hasMoreElements()) {
			sKey = (String)e.nextElement();
			if(pEncoding.getProperty(sKey).equals(sEncodingDescription))
				return sKey;
		}
		return( "Cp1252" );
	}

	public static boolean isHexASCIIDigit(char digit) {
		// The accepted ranges are 'a'..'f', 'A'..'F' and '0'..'9'.
		if(digit <= 0x66 && digit >= 0x61)
			return(true);
		if(digit <= 0x46 && digit >= 0x41)
			return(true);
		if(digit <= 0x39 && digit >= 0x30)		
			return(true);
		return(false);
	}

	public static boolean isHexEBCDigit(short digit) {
		// The accepted ranges are 0xF0..0xF9, 0xC1..0xC6 and 0x81..0x86. The argument must be the
		// unsigned byte value: a raw byte -16 widens to short -16 and does not match.
		if(digit <= 0xF9 && digit >= 0xF0)
			return(true);
		if(digit <= 0xC6 && digit >= 0xC1)
			return(true);
		if(digit <= 0x86 && digit >= 0x81)
			return(true);
		return(false);
	}

	public static char FontCheck( byte lable)
	{
		// The order of the tests matters. The range CHAR_ALEF..CHAR_TAF (65..113) contains the
		// dot, comma, slash, '$' and '%' codes, so those must be classed before it. The bracket
		// codes are not tested earlier and fall into that range, so they are classed as
		// HEBREW_CHAR.
		if(lable==CHAR_DOT || lable==CHAR_COMMA || lable==CHAR_SLASH || lable==CHAR_COLLON)
			return (DOT_CHAR);

		if(lable==CHAR_$ || lable==CHAR_PRECENT || lable==CHAR_DIEZ)
			return (DOLLAR_CHAR);

		if(lable=='@')
			return (WHITESPCAE_CHAR);

		if(lable>=CHAR_0 && lable<=CHAR_9)
			return (NUMBER_CHAR);

		if(lable>=CHAR_ALEF && lable<=CHAR_TAF)
			return (HEBREW_CHAR);

		if((lable>=CHAR_A && lable<=CHAR_Z) || (lable>=CHAR_a && lable<=CHAR_z))
			return (LATIN_CHAR);

		return (NEUTRAL_CHAR);
	}

	public static byte[] Swap(byte Src[] , int i)			{
		int j=0;

		byte[] Dest;
		// The first i bytes are reversed into an array one longer, whose last element stays 0:
		// {1,2,3} with i=3 gives {3,2,1,0}.
		Dest	= new byte[i+1];

		for(i--;i>=0;i--) {
			Dest[j]=Src[i];
			j++;
		}
		return (Dest);
	}

	public static byte[] Swap(byte Src[] , int iStart, int iLen)	{
		int j=0;

		// Src[iStart..iStart+iLen-1] is reversed into Dest[0..iLen-1], and Dest[iLen] stays 0:
		// {a,b,c,d,e} with iStart=2 and iLen=3 gives {e,d,c,0}.
		byte[] Dest	= new byte[iLen+1];

		for(iLen--;iLen>=0;iLen--) {
			Dest[j]=Src[iStart+iLen];
			j++;
		}

		return (Dest);
	}

	public static String Swap(String s)			{
		int j=0;

		// The reversal works per char, so a surrogate pair comes out in swapped order.
		char[] caSource = s.toCharArray();
		char[] caDest = new char[caSource.length];

		for(int iLen= caSource.length-1;iLen>=0;iLen--) {
			caDest[j]=caSource[iLen];
			j++;
		}

		return (new String(caDest));
	}

	public static 	byte[] ConvertLogicalToVisual(byte[] Src) {
		boolean	LATIN_LANG = false;
		boolean bSpaceInLatin = false;
		boolean bSwapLatin = false;
		// Src is changed in place and also returned; temp only buffers one run while it is
		// reversed.
		byte [] 	temp = new byte[Math.max(256, Src.length)];
		int			i=0,k=0;

		for (i=0;i<256;i++)
			temp[i]=(byte)0;

		for (i=0,k=0;Src.length>i && Src[i]!=(byte)0;i++)
		{
			// Bracket codes are exchanged, so '(' becomes ')' and the other way round.
			if (Src[i]==CHAR_LEFT_BRACKET)
				Src[i]=CHAR_RIGHT_BRACKET;
			else if (Src[i]==CHAR_RIGHT_BRACKET)
				Src[i]=CHAR_LEFT_BRACKET;

			switch (FontCheck(Src[i]))
			{
				case NUMBER_CHAR:
				case LATIN_CHAR:
					LATIN_LANG = true;
					int j=i;
					k=0;
					// A run that starts with a digit collects digits, '$'-class bytes, and
					// dot-class bytes that have a digit after them. It is written back reversed,
					// so the codes for "12.5" become "5.21", and i ends just past the run.
					if(FontCheck(Src[j])==NUMBER_CHAR)
					{
						LATIN_LANG=false;
						while(j<Src.length && Src[j]!=(byte)0 && (FontCheck(Src[j])==NUMBER_CHAR
									|| FontCheck(Src[j])==DOLLAR_CHAR
									|| FontCheck(Src[j])==DOT_CHAR
									&& j + 1 < Src.length && FontCheck(Src[j+1])==NUMBER_CHAR))
						{
							temp[k]=Src[j];
							j++;
							k++;
						}
						k--;

						while(k>=0)
						{
							Src[i]=temp[k];
							i++;
							k--;
						}
					}
					j=i;
					k=0;
					// A Latin run is collected until a Hebrew byte, a neutral last byte, or a
					// space with Hebrew anywhere after it. Adjusting k by -1 before the loop's k++
					// leaves that space out of the run.
					while(LATIN_LANG && Src.length>j && Src[j]!=(byte)0)
					{
						temp[k]=Src[j];

						if(FontCheck(Src[j])== WHITESPCAE_CHAR)	{
								for ( int m = j+1; Src.length>m && Src[m]!=(byte)0 ;m++)
									if(FontCheck(Src[m])==HEBREW_CHAR)
									{
										LATIN_LANG = false;
										j -= 2;
										k -= 1;
										break;
									}
						}
						if(FontCheck(Src[j])==DOLLAR_CHAR)
						{
							for ( int m = j+1; Src.length>m && Src[m]!=(byte)0 ;m++)
								if(FontCheck(Src[m])==HEBREW_CHAR)
								{
									if((FontCheck(Src[j-1])==NUMBER_CHAR)&& !(FontCheck(Src[j+1])==DOLLAR_CHAR))
										LATIN_LANG = false;
									if(FontCheck(Src[j-1])==NUMBER_CHAR && FontCheck(Src[j+1])==DOLLAR_CHAR)
									{
										LATIN_LANG = false;
										j -= 1;
										k -= 1;
									}
									break;
								}

						}
						if(FontCheck(Src[j])==NEUTRAL_CHAR && (j+1>=Src.length || Src[j+1]==(byte)0))
						{
							j--;
							LATIN_LANG=false;	
							break;
						}
						if(FontCheck(Src[j])==HEBREW_CHAR)
						{
							LATIN_LANG=false;
							break;
						}
						j++;
						k++;
					}
					// The collected run is written back reversed over the same positions. The i--
					// lets the for loop resume on the byte right after it.
					k--;

					while(k>=0)
					{
						Src[i]=temp[k];
						i++;
						k--;
					}
					i--;

					break;

				default:

					LATIN_LANG = false;
					temp[i] = Src[i];

					break;

			}
		}

		// The second pass tracks Latin runs: j marks the start, the first space inside a run sets
		// bSpaceInLatin, and a second space sets bSwapLatin.
		int iLen = i;
		int j=0;
		i=0;
		LATIN_LANG = false;

		while(Src.length>i && Src[i]!=(byte)0)
		{
			switch (FontCheck(Src[i]))
			{
				case WHITESPCAE_CHAR:
					if(bSwapLatin)
						break;
					if(bSpaceInLatin)
					{
						bSwapLatin=true;
						break;
					}
					else
					{
						if(LATIN_LANG)
							bSpaceInLatin=true;
					}						
					break;

				case LATIN_CHAR:

					if(!LATIN_LANG) {
						j=i;
						LATIN_LANG = true;
						bSwapLatin = false;
						bSpaceInLatin = false;
					}

					break;

				case HEBREW_CHAR:

					// When a Hebrew byte ends a run with two or more spaces, Src[j..i-2] is
					// reversed. Each space-delimited word of more than one byte that contains a
					// Latin byte is then reversed again, so the word order is flipped but the
					// letters within each word keep their order.
					if(LATIN_LANG && bSwapLatin){
						
						int m=i-1;
						byte[] ba = Swap(Src, j, m-j);
						m--;

						while(m>=j) {
							Src[m]=ba[m-j];
							m--;
						}

						m=j;
						k=j;

						while(m<i)
						{
							switch (FontCheck(Src[m]))
							{
								case WHITESPCAE_CHAR:
									if(k+1<m) {
										if(bSwapLatin)
										{
											
											ba = Swap(Src, k, m-k);
											int n=0;
											while(k<m) {
												Src[k]=ba[n];
												k++;
												n++;
											}
										}
									}
									k=m+1;
									bSwapLatin = false;
									break;
								case LATIN_CHAR:
									bSwapLatin = true;
									break;
							}
							m++;
						}
						if(k+1<m) {
							if(bSwapLatin)
							{
								ba = Swap(Src, k, m-k);
								int n=0;
								while(k<m) {
									Src[k]=ba[n];
									k++;
									n++;
								}
							}
						}
					}
					LATIN_LANG = false;
					break;

				default:
					break;

			}
			i++;
		}

		return Src;
	}

	public static  String getIndexPrefix(Properties properties, int index, String sEntryName) {
		// This looks up sEntryName + "#" + index, for example "Host#2". It returns "#" when that
		// entry exists and is non-blank, and otherwise the two-char string backslash-hash.
		String	sIndexPrefix = "#";
		
		String sTemp = sIndexPrefix  + Integer.toString(index);
		sTemp = properties.getProperty(sEntryName + sTemp, "").trim();
		if(sTemp.length() == 0)
			sIndexPrefix = "\\#";
		return(sIndexPrefix);
	}
    
    public static  Vector getVector(String sToken, String sList) {
    	
    	Vector vReturn= new Vector();
    	// split treats sToken as a regular expression, so "." or "|" must be escaped, and trailing
    	// empty tokens are dropped: getVector(",", "a,b,,") gives [a, b].
    	String[] tokenizer = sList.split(sToken);
    	for(int i=0;i < tokenizer.length;i++) { 
 			vReturn.add(tokenizer[i]);
     	}
    	return vReturn;
    }

}
