/*
 * Holds an option's action, caption, delimiter and separator; clone gives the copy its own action
 * and caption objects and yields null if copying fails.
 */
package com.fenrelia.jtn5250.OnTheFly;

// describes option item in subfile or regular option
class OptionItem extends BaseItem
{				
	AAAction _action;
	String _caption;
	char _delimiter;
	char _separator;
			
	public Object clone()
	{ 
		try 
		{    
		  OptionItem o = (OptionItem)super.clone(); 
		  o._action = new AAAction(_action);	
		  o._caption =	new String(_caption);	  
		  return o;  
		}
		
		catch(Exception e)
		{
			
			return null;
		}
	} 
			
	public Object getAction()
	{
		return _action;
	}
}
