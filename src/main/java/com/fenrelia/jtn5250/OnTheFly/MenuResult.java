/*
 * Holds one menu detection result; the constructor marks it as no menu, with menu number -1 and a
 * zero delimiter.
 */
package com.fenrelia.jtn5250.OnTheFly;

public class MenuResult {
	int _menuNumber;
	boolean _contiguous;
	char _delimiter;
	int _actionStart;
	int _actionLength;
	boolean _bIsMenu;
		
	MenuResult() {
		_menuNumber = -1;
		_contiguous = false;
		_delimiter = 0;
		_bIsMenu = false;
	}
}
