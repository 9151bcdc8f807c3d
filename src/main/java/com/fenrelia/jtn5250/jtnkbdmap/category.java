/*
 * Groups the characters of one category under a label, a name and a number, in a fixed table of
 * character slots.
 */
package com.fenrelia.jtn5250.jtnkbdmap;

public class category
{
	char cLabel;
	String name;
	int categoryNum;

	/**
	 * Has 120 slots, so locations outside 0 to 119 throw, and an empty slot holds null.
	 */
	charecters[] charObg = new charecters[120];

	public void init()
	{
	}

	public void setcLabel(char incLabel)
	{
		cLabel = incLabel;
	}
	public void setName(String inname)
	{
		name = inname;
	}
	public void setCategoryNum(int incategoryNum)
	{
		categoryNum = incategoryNum;
	}

	/**
	 * Copies the current categoryNum into the new entry, so setCategoryNum must be called first.
	 */
	public void setChar(int location,String inChar,String CharNum)
	{
		charObg[location]=new charecters();
		charObg[location].setName(inChar);
		charObg[location].setCategoryFrom(categoryNum);
		charObg[location].setkeyNum(CharNum);
	}

	public char getcLabel()
	{
		return cLabel;
	}
	public String getName()
	{
		return name;
	}
	public int getCategoryNum()
	{
		return categoryNum;
	}
	/**
	 * Reading a slot that setChar never filled throws a NullPointerException.
	 */
	public String getChar(int location)
	{
		return charObg[location].getName();
	}
}
