package com.fenrelia.Lang;

import com.ibm.as400.access.CharConverter;

import java.io.UnsupportedEncodingException;

//*******************************************************************************************/
/**
 * Codepage object is used in establish right charConverter for 
 * IBMi  codepage encoding.
 *<p>
 * 
 * It translating Ebcdic strings into Unicode and vise versa.
 * <p>
 * 
 */
//*******************************************************************************************/


public class Codepage {
	/**
	 * Stays null only after the no-argument constructor, and every conversion method then throws
	 * NullPointerException.
	 */
	private CharConverter cv;
	private int iCodePage;
//===============================================================================
	public Codepage(){
	}
//===============================================================================
	/** 
	 * Instantiates new codepage from string.
	 * <p> ex: Cp037 , Cp280, Cp500, Cp838
	 *@param CodePageName codepage name  
	 */
//-------------------------------------------------------------------------------
	public Codepage( String CodePageName ) {
		initCharConverter(CodePageName);
	}
//===============================================================================
	/** 
	 * Instantiates new codepage from int.
	 * <p> ex: 0, 37 , 280, 500, 838
	 *@param CodePage codepage number  
	 */
//-------------------------------------------------------------------------------
	public Codepage( int  CodePage ) {
		setCharConverter(CodePage);
	}
//===============================================================================
//*******************************************************************************************/
	/**
	 * Cleanup resources.
	 */
//-------------------------------------------------------------------------------	
	public void finalize() {
		// Only drops the converter reference; nothing else is released.
		cv=null;
	}	
//===============================================================================
/**
 * Gets char out of EBCDIC byte.
 * @param ebcdicBuff An EBCDIC buffer to translate.
 * @return char Unicode representation of EBCDIC.
 */
//-------------------------------------------------------------------------------
	public char ByteToChar(byte ebcdicBuff[]) {
		// Converts just the first byte of the buffer, and an empty result throws
		// StringIndexOutOfBoundsException.
		String str = cv.byteArrayToString(ebcdicBuff, 0, 1);
		return str.charAt(0);
	}
//===============================================================================
/**
 * Gets byte out of char.
 * @param charBuff Char to translate.
 * @return byte Char wrapped into byte
 */
//-------------------------------------------------------------------------------
	public byte CharToByet(char charBuff[] ) {
		String str = new String(charBuff);
		byte byteArry[]; 
		byteArry = cv.stringToByteArray(str);
		// Only the first converted byte is returned, and a conversion yielding no bytes throws
		// ArrayIndexOutOfBoundsException.
		return byteArry[0];
	}
//===============================================================================
/**
 * Translates byte buffer to Unicode String.
 * @param ebcdicBuff Byte buffer to translate
 * @param iLen lenght of the byte buffer to interpret
 */
//-------------------------------------------------------------------------------
	public String ByteToStr (byte[] ebcdicBuff, int iLen) {
		return cv.byteArrayToString(ebcdicBuff, 0, iLen);
	}
//===============================================================================
/**
 * Translates Unicode String into byte array
 * @param unistr Unicode String to translate
 * @return Byte [] array of bytes
 */
//-------------------------------------------------------------------------------
	public byte[] StrToBytes(String unistr) {
		return cv.stringToByteArray(unistr);
	}
//===============================================================================
/**
 * Initializing of the CharConverter.
 */
//-------------------------------------------------------------------------------
	private void initCharConverter(String sCodePage) {

		// Without ".Cp", indexOf gives -1 and the cut starts at index 2, so "Cp037" yields "037".
		// Four characters are kept when the fourth is a digit ("1140"); otherwise three are kept
		// ("500.x" gives "500").
		String codePageTail = sCodePage.substring ( sCodePage.indexOf (".Cp") + 3 );
		String codePageNumber = new String (" ");
		if (codePageTail.length() > 3 ) {
			if (Character.isDigit(codePageTail.charAt(3))){
				codePageNumber = codePageTail.substring ( 0, 4 );	
			}else
				codePageNumber = codePageTail.substring( 0, 3 );
		}else
			codePageNumber = codePageTail;//may be 0 or 37 ..

		// Non-numeric text throws NumberFormatException out of the constructor.
		iCodePage = Integer.valueOf( codePageNumber );
		setCharConverter(iCodePage);
	}
//===============================================================================
/**
 * Initialize CharConverter
 */
//-------------------------------------------------------------------------------
	private void setCharConverter(int iCodePage)
	{		
		try {
			this.cv = new CharConverter(iCodePage);
			// This switch is static, so it affects every CharConverter in the process.
			CharConverter.setFaultTolerantConversion(true);
			this.iCodePage = iCodePage;
		}catch (UnsupportedEncodingException e) {
			// A code page without a converter fails the constructor with the error that the
			// callers report as a code page that cannot be loaded.
			System.out.println( e.toString() );
			throw new ExceptionInInitializerError(e);
		}catch (Exception e) {
			System.out.println( e.toString() );
			throw new ExceptionInInitializerError(e);
		}
	
	}
//===============================================================================
/**
 * This routine translates String result from the EBCDIC byteArray
 * 
 */
//-------------------------------------------------------------------------------
	public String TranslateEbc(byte[] byteE500,int iLen) {
		return cv.byteArrayToString(byteE500, 0, iLen);
	}
//===============================================================================
/**
 * Obtains an integer code page number for current host.
 * @return iCodePage code page number
 */
//-------------------------------------------------------------------------------
	public   int getCodePageNumber(){ 
		return this.iCodePage; 
	}
//===============================================================================
}
