package com.fenrelia.jtn5250.jtndds;

public class KeysBuff 
{
	private int KeyBrdIndex = 0;	// Index in the KB Buff
	private byte[] KeyBuff;			// Keys buffer
	private static int BUFF_LENGTH = 512;

public KeysBuff() {
	super();
	KeyBuff = new byte [BUFF_LENGTH];
}
/**
 * Stores only keys[0]; keys arriving after 511 stored bytes are dropped.
 */
synchronized public void AddChar2KBBuff(byte [] keys) {

	// if last value filled then no more values in the Keyboard Buffer
	if (KeyBrdIndex >= (BUFF_LENGTH - 1))
		return;

	{
		KeyBuff[KeyBrdIndex] = keys[0];	// Add char to the buffer
		KeyBrdIndex++;
	}
}
synchronized public boolean isEmpty(){
	if (KeyBrdIndex > 0)
		return false;
	return true;
}
/**
 * Shifts the remainder left; an empty buffer keeps its index at zero.
 */
synchronized public byte removeFirstByte(){
	byte bRet = KeyBuff[0];
	int iMaxIndex = KeyBrdIndex-1;
	for(int i=0; i<iMaxIndex; i++)
		KeyBuff[i] = KeyBuff[i+1];
	if( KeyBrdIndex > 0)
		KeyBrdIndex--;
	return bRet;
}
synchronized public void reset(){
	KeyBrdIndex = 0;
}
}
