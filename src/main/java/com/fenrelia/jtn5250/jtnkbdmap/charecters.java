/*
 * Holds one character entry: its name, its key number as a string, and the number of the category
 * that created it.
 */
package com.fenrelia.jtn5250.jtnkbdmap;

public class charecters
{
		String name;
		String keyNum;
		int categoryFrom;

		public void setCategoryFrom(int inCategoryFrom)
		{
			categoryFrom=inCategoryFrom;
		}
		public void setName(String inName)
		{
			name=inName;
		}
		public void setkeyNum(String inkeyNum)
		{
			keyNum=inkeyNum;
		}

		public int getCategoryFrom()
		{
			return categoryFrom;
		}
		public String getName()
		{
			return name;
		}
		public String getkeyNum()
		{
			return keyNum;
		}
}
