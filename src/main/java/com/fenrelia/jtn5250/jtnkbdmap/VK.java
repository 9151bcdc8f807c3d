/*
 * Holds the settings for one key in a keyboard map: its name, ID, status and map number, plus the
 * string it produces in the normal, Shift, Ctrl, right Ctrl and Alt states. Each field has a plain
 * setter and getter and no checks, so unset values stay null, or 0 for mapNum.
 */
package com.fenrelia.jtn5250.jtnkbdmap;

public class VK
{

	String Name;
	String ID;
	String Normal;
	String Shift;
	String RightCtrl;
	String Ctrl;
	String Alt;
	String Stat;

	int mapNum;

	public void setName(String inName)
	{
		Name = inName;
	}
	public void setStat(String inStat)
	{
		Stat = inStat;
	}
	public void setID(String inID)
	{
		ID = inID;
	}
	public void setMapNum(int inNum)
	{
		mapNum=inNum;
	}
	public void setNormal(String inN)
	{
		Normal = inN;
	}
	public void setShift(String inS)
	{
		Shift = inS;
	}
	public void setRightCtrl(String inC)
	{
		RightCtrl = inC;
	}
	public void setCtrl(String inC)
	{
		Ctrl = inC;
	}
	public void setAlt(String inA)
	{
		Alt = inA;
	}

	public int getMapNum()
	{
		return mapNum;
	}
	public String getName()
	{
		return Name;
	}
	public String getStat()
	{
		return Stat;
	}
	public String getID()
	{
		return ID;
	}
	public String getNormal()
	{
		return Normal;
	}
	public String getShift()
	{
		return Shift;
	}
	public String getRightCtrl()
	{
		return RightCtrl;
	}
	public String getCtrl()
	{
		return Ctrl;
	}
	public String getAlt()
	{
		return Alt;
	}
}
