/*
 * Holds a function key's byte code for its normal, shift, alt and ctrl variants, each with an
 * optional display string. The shorter constructors chain to the four-code ones and fill the
 * variants they omit with 0. A code of 0 is treated as "no code" when strings are looked up. The
 * setters change codes and strings independently, so a code set later does not refresh its string.
 */
package com.fenrelia.jtn5250.jtnuigs;

import java.util.Hashtable;

public class J5250Func
{
	private byte ShiftEbc;
	private byte CtrlEbc;
	private byte AltEbc;
	private byte NormalEbc;

	private String sShift;
	private String sCtrl;
	private String sAlt;
	private String sNormal;

	public J5250Func(byte Normal, byte Shift, byte Alt)
	{
		// The argument order is Normal, Shift, Alt with Ctrl defaulted to 0, while the full
		// constructor takes Ctrl last.
		this(Normal, Shift, Alt, (byte) 0);
	}

	public J5250Func(byte Normal, byte Shift)
	{
		this(Normal, Shift, (byte) 0, (byte) 0);
	}

	public J5250Func(byte Normal)
	{
		this(Normal, (byte) 0, (byte) 0, (byte) 0);
	}

	public J5250Func(byte Normal, byte Shift, byte Alt, byte Ctrl)
	{
		ShiftEbc = Shift;
		CtrlEbc = Ctrl;
		AltEbc = Alt;
		NormalEbc = Normal;
	}

	public J5250Func(Hashtable OPRComTable, byte Normal, byte Shift, byte Alt)
	{
		this(OPRComTable, Normal, Shift, Alt, (byte) 0);
	}

	public J5250Func(Hashtable OPRComTable, byte Normal, byte Shift)
	{
		this(OPRComTable, Normal, Shift, (byte) 0, (byte) 0);
	}

	public J5250Func(Hashtable OPRComTable, byte Normal)
	{
		this(OPRComTable, Normal, (byte) 0, (byte) 0, (byte) 0);
	}

	public J5250Func(Hashtable OPRComTable, byte Normal, byte Shift, byte Alt, byte Ctrl)
	{
		ShiftEbc = Shift;
		CtrlEbc = Ctrl;
		AltEbc = Alt;
		NormalEbc = Normal;

		// Each string is looked up by a Byte key of its code. A zero code, or a code absent from
		// the table, leaves the string null, and a non-String value fails the cast with
		// ClassCastException.
		if (Normal != (byte) 0)
			sNormal = (String) OPRComTable.get(new Byte(Normal));
		if (Shift != (byte) 0)
			sShift = (String) OPRComTable.get(new Byte(Shift));
		if (Ctrl != (byte) 0)
			sCtrl = (String) OPRComTable.get(new Byte(Ctrl));
		if (Alt != (byte) 0)
			sAlt = (String) OPRComTable.get(new Byte(Alt));
	}

	/**
	 * Leaves every code 0 and every string null until the setters run.
	 */
	public J5250Func()
	{
	}

	public void SetNormal(byte Normal)
	{
		NormalEbc = Normal;
	}

	public void SetShift(byte Shift)
	{
		ShiftEbc = Shift;
	}

	public void SetAlt(byte Alt)
	{
		AltEbc = Alt;
	}

	public void SetCtrl(byte Ctrl)
	{
		CtrlEbc = Ctrl;
	}

	public void SetNormalString(String sNormal)
	{
		this.sNormal = sNormal;
	}

	public void SetShiftString(String sShift)
	{
		this.sShift = sShift;
	}

	public void SetAltString(String sAlt)
	{
		this.sAlt = sAlt;
	}

	public void SetCtrlString(String sCtrl)
	{
		this.sCtrl = sCtrl;
	}

	public String getNormalString()
	{
		return sNormal;
	}

	public String getShiftString()
	{
		return sShift;
	}

	public String getAltString()
	{
		return sAlt;
	}

	public String getCtrlString()
	{
		return sCtrl;
	}

	public byte getNormal()
	{
		return NormalEbc;
	}

	public byte getShift()
	{
		return ShiftEbc;
	}

	public byte getAlt()
	{
		return AltEbc;
	}

	public byte getCtrl()
	{
		return CtrlEbc;
	}
}
