package com.fenrelia.jtn5250.OnTheFly;

import java.awt.Point;
import java.util.Vector;

/**
 * Base class for all elements that can be recognized on the screen
 *
 */
public class BaseItem implements Cloneable {

	// set by last call of isPartOfOtherItems()
	static Vector _partFoundInVector;
	/**
	 * Shared by all instances and overwritten by every isPartOfOtherItems() call, so read it (via
	 * getIndexOfFoundPart) right after that call. It holds -1 after a miss.
	 */
	static int _partFoundIndex;
	// data for every item on the screen
	int _column;
	int _line;
	int _columnCount;
	int _lineCount;

	/**
	 * Static, so SetAnalyzer() on any item replaces the analyzer for every item, including
	 * isMoreKey() and isPushButton() in subclasses.
	 */
	static MinimalAnalyzer _mainAnalyzer; // element which keeps track of which BaseItems are on the screen

	boolean _ignore;

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException cnse) {
			System.err.println("OnTheFly: BaseItem.clone()");
			return null;
		}
	}

	BaseItem() {
		// One line and zero columns wide; sort() uses such items only as scratch copies.
		_lineCount = 1;
		_columnCount = 0;
	}

	// one-line BaseItem
	BaseItem(int column, int line, int columnCount) {
		_column = column;
		_line = line;
		_columnCount = columnCount;
		_lineCount = 1;
	}

	BaseItem(int column, int line, int columnCount, int lineCount) {
		_column = column;
		_line = line;
		_columnCount = columnCount;
		_lineCount = lineCount;
	}

	BaseItem(BaseItem other) {
		copy(other);
	}

	public Object getAction() {
		return null;
	}

	void SetAnalyzer(MinimalAnalyzer aa) {
		_mainAnalyzer = aa;
	}

	/**
	 * Only position and size are copied; _ignore keeps its own value.
	 */
	void copy(BaseItem otherItem) {
		// position and dimensions
		_column = otherItem._column;
		_line = otherItem._line;
		_columnCount = otherItem._columnCount;
		_lineCount = otherItem._lineCount;
	}

	/**
	 * Method returns column, the upper left point of the element
	 */
	public int GetColumn() {
		return _column;
	}

	/**
	 * Method returns line, the upper left point of the element
	 */
	public int GetLine() {
		return _line;
	}

	/**
	 * Method returns the number of columns of the element
	 * 
	 * @return Columns.
	 */
	public int GetColumnCount() {
		return _columnCount;
	}

	/**
	 * Method returns the number of lines of the element (used in case of text areas)
	 * 
	 * @return Lines.
	 */
	public int GetLineCount() {
		return _lineCount;
	}

	/**
	 * Simple text element trimmed.
	 */
	boolean trimItem() {
		return trimItemInLines(Screen._screenLines);
	}

	/**
	 * Simple text element in the original screen trimmed.
	 */
	boolean trimItemInOriginalScreen() {
		return trimItemInLines(Screen._originalScreenLines);
	}

	/**
	 * Simple text element trimmed.
	 */
	boolean trimItemInLines(char lines[][]) {
		// Shrinks the item to its non-blank span on row _line. Example: column 5, count 6 covers
		// 5..10; with blanks at 5, 6 and 10 the result is column 7, count 3. An all-blank span
		// returns false and leaves the item unchanged. The span must lie inside the row's array
		// bounds.
		int newColumn = _column, newColumnCount = _columnCount;
		int i, maxColumn = _column + _columnCount - 1;

		// search for left boundary of BaseItem
		for (i = _column; i <= maxColumn; i++) {
			if (lines[_line][i] != ' ') {
				newColumn = i;
				break;
			}
		}
		if (i > maxColumn) {
			return false;
		}

		// search for right boundary of BaseItem
		for (i = maxColumn; i >= newColumn; i--) {
			if (lines[_line][i] != ' ') {
				newColumnCount = i - newColumn + 1;
				break;
			}
		}
		if (i < newColumn) {
			return false;
		}

		_column = newColumn;
		_columnCount = newColumnCount;

		return true;
	}

	/**
	 * True when the line ranges meet and the half-open column ranges overlap. Example: column 10,
	 * count 5 covers 10..14, so an item at 14 overlaps and one at 15 does not. An item wider than
	 * _maxColumns is instead matched by linear screen position, with its end bound inclusive.
	 */
	boolean isPartOfItem(BaseItem otherItem) {

		boolean inLineRange = false;

		// lines must overlap
		if (_line == otherItem._line) {
			inLineRange = true;
		} else if (otherItem._lineCount > 1 || _lineCount > 1) {
			// special text areas
			if (_line >= otherItem._line && _line < otherItem._line + otherItem._lineCount
					|| otherItem._line >= _line && otherItem._line < _line + _lineCount) {
				inLineRange = true;
			}
		}

		if (inLineRange) {
			if (_column >= otherItem._column && _column < otherItem._column + otherItem._columnCount
					|| otherItem._column >= _column && otherItem._column < _column + _columnCount) {
				return true;
			}
		} else {

			// item wrapping over more than one screen line
			if (otherItem._columnCount > Screen._maxColumns
					&& Screen.getPos(_line, _column) >= Screen.getPos(otherItem._line, otherItem._column)
					&& Screen.getPos(_line, _column) <= Screen.getPos(otherItem._line,
							otherItem._column + otherItem._columnCount)) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the index of the first non-ignored overlapping item, or -1.
	 */
	int isPartOfItems(Vector searched) {
		int i;

		for (i = 0; i < searched.size(); i++) {
			BaseItem currentItem = (BaseItem) searched.elementAt(i);

			if (currentItem._ignore) {
				continue;
			}

			if (isPartOfItem(currentItem)) {
				return i;
			}
		}

		return -1;
	}

	// count the items in searched but copy only the first one into firstItem
	int countItemsInArea(Vector searched, BaseItem firstItem) {
		int i, count = 0;

		int localFirstIndex = -1;
		for (i = 0; i < searched.size(); i++) {
			BaseItem currentItem = (BaseItem) searched.elementAt(i);

			if (currentItem._ignore) {
				continue;
			}

			if (isPartOfItem(currentItem)) {
				count++;

				// the first index should be returned
				if (localFirstIndex == -1) {
					localFirstIndex = i;
				}
			}
		}

		if (count > 0) {
			BaseItem currentItem = (BaseItem) searched.elementAt(localFirstIndex);
			firstItem.copy(currentItem);
		}

		return count;
	}

	boolean getFirstItem(Vector searched) {
		if (searched.size() == 0) {
			return false;
		}

		BaseItem currentItem = (BaseItem) searched.elementAt(0);
		copy(currentItem);

		return true;
	}

	boolean getItem(int index, Vector searched) {
		if (index >= searched.size()) {
			return false;
		}

		BaseItem currentItem = (BaseItem) searched.elementAt(index);
		copy(currentItem);

		return true;
	}

	boolean getLastItem(Vector searched) {
		int itemCount;
		if ((itemCount = searched.size()) == 0) {
			return false;
		}

		BaseItem currentItem = (BaseItem) searched.elementAt(itemCount - 1);
		copy(currentItem);

		return true;
	}

	// non-standard Bubble sort!
	static void sort(Vector source) {
		BaseItem first = new BaseItem();
		BaseItem second = new BaseItem();

		for (int maxIndex = source.size() - 1, exchangeDone = 1; maxIndex > 0 && exchangeDone > 0; maxIndex--) {
			exchangeDone = 0;
			for (int i = 0; i < maxIndex; i++) {
				first.getItem(i, source);
				second.getItem(i + 1, source);

				if (first._line > second._line || first._line == second._line && first._column > second._column) {
					Object firstElement = source.elementAt(i);
					source.setElementAt(source.elementAt(i + 1), i);
					source.setElementAt(firstElement, i + 1);

					exchangeDone = 1;
				}
			}
		}
		return;
	}

	boolean isEliminated(KNBtexts eliminators) {
		return eliminators.isTextEliminator(_column, _line, _columnCount, _lineCount);
	}

	/**
	 * The vector passed in is skipped by identity, so an item is not matched against its own list.
	 */
	boolean isPartOfOtherItems(Vector sourceVector, MinimalAnalyzer mainAnalyzer) {
		int i, indexInVector;

		_partFoundInVector = null;
		_partFoundIndex = -1;

		for (i = 0; i < mainAnalyzer._allItems.size(); i++) {
			if (mainAnalyzer._allItems.elementAt(i) != sourceVector) {
				if ((indexInVector = isPartOfItems((Vector) mainAnalyzer._allItems.elementAt(i))) > -1) {
					_partFoundInVector = (Vector) mainAnalyzer._allItems.elementAt(i);
					_partFoundIndex = indexInVector;
					return true;
				}
			}
		}

		return false;
	}

	Vector getVectorOfFoundPart() {
		return _partFoundInVector;
	}

	int getIndexOfFoundPart() {
		return _partFoundIndex;
	}

	/**
	 * Adds the window origin back; each call shifts again, so call it once per normalized item.
	 */
	void undoNormalize() {
		Point p = Screen.getWindowPosition();

		_column += p.x;
		_line += p.y;
	}
}
