/*
 * When a popup is selected, gathers every button- and output-group member lying outside it into
 * this group. The analyzer must be an AutomaticAnalyzer.
 */
package com.fenrelia.jtn5250.OnTheFly;

public class winBackground extends Group
{
	public PopupWindowItem win;

	public winBackground(MinimalAnalyzer ana)
	{
		super(ana);
	}

	void makeGroups()
	{

	}

	void createGroup()
	{
		removeGroup();

		win = _mainAnalyzer._popupWindows.selectedPopup;
	
		if((win == null) || (Screen.isPopupWindow() == false))
			return ;

		for(int i = 0 ; i < ((AutomaticAnalyzer)_mainAnalyzer)._buttonGroup.memberCount(); i ++)
		{
			Control c = ((AutomaticAnalyzer)_mainAnalyzer)._buttonGroup.getMember(i);
			if(c.isPartOfItem(win) == false)
			{
				moveSpecificMember(((AutomaticAnalyzer)_mainAnalyzer)._buttonGroup, i);
				// The step back assumes the move takes the member out of the source group,
				// shifting the next one into slot i.
				i--;
			}
		}

		for(int i = 0; i < ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.memberCount(); i++)
		{
			Control c = ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.getMember(i);
			if(c.isPartOfItem(win) == false)
			{
				moveSpecificMember(((AutomaticAnalyzer)_mainAnalyzer)._outputGroup, i);
				i--;
			}
		}
	}

}
