/*
 * A Group whose building, sizing, saving and parameter steps all do nothing; areNeighbours counts
 * any two indices as neighbours.
 */
package com.fenrelia.jtn5250.OnTheFly;

class WorldGroup extends Group
{
       
	public WorldGroup(MinimalAnalyzer owner)
	{
		super(owner);
	}

	void makeGroups()
	{

	}

	void adjustElements(long screenWidth)
	{

	}

	boolean areNeighbours(int i, int j)
	{
		return true;
	}

	void createGroup()
	{

	}

	void setCorrectSize()
	{

	}

	void adjustGroupElements()
	{

	}

	void save()
	{

	}

	void storeParams()
	{

	}

	void restoreParams()
	{

	}
}
