/*
 * Bit-flag permission constants, each a distinct power of two from 0x1 to 0x8000, so any set of
 * them can be OR-ed into one int and tested with a bitwise AND.
 */
package com.fenrelia.cfgparams;

public class JDTFPerm
{
	//UP LOAD PERMITION
	public final static int JDTF_PERM_UP_NEW=0x00000001;
	public final static int JDTF_PERM_UP_SYS=0x00000002;
	public final static int JDTF_PERM_UP_HLOC=0x00000004;
	public final static int JDTF_PERM_UP_PC=0x00000008;
	public final static int JDTF_PERM_UP_RUN=0x00000010;
	
	//DOWN LOAD PERMITION
	public final static int JDTF_PERM_DN_NEW=0x00000020;
	/**
	 * The download flags are the five upload flags shifted left by five bits; for example UP_SYS
	 * 0x2 << 5 gives DN_SYS 0x40, and UP_RUN 0x10 << 5 gives DN_RUN 0x200.
	 */
	public final static int JDTF_PERM_DN_SYS=0x00000040;
	public final static int JDTF_PERM_DN_HLOC=0x00000080;
	public final static int JDTF_PERM_DN_PC=0x00000100;
	public final static int JDTF_PERM_DN_RUN=0x00000200;
	
	//IMPORT/EXPORT PERMITION
	public final static int JDTF_PERM_IMPORT=0x00000400;
	public final static int JDTF_PERM_EXPORT=0x00000800;
	
	//OTHER PERMITION
	public final static int JDTF_PERM_UP_LIB=0x00001000;	//UPLOAD LIB
	public final static int JDTF_PERM_UP_FILE=0x00002000;	//UPLOAD FILE
	public final static int JDTF_PERM_UP_MBR=0x00004000;	//UPLOAD MEMBER
	
	//ADMIN PERMITION
	public final static int JDTF_PERM_ADMIN=0x00008000;
}
