/*
 * Groups the analyzer's function keys and push buttons into panels: createGroup wraps each button
 * in its own one-member ButtonGroup, checkMerge folds neighbouring groups together, and
 * adjustElements lays the result out in pixels. Most settings are static and shared by every
 * instance: the button font and grouping line range read by getStyle, the right-to-left and
 * status-bar roll-key flags, and the border and spacing constants. The analyzer-only constructor
 * resets both flags to false. rollKeysAdjustment moves the first roll-key group relative to the
 * subfile area.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.util.Vector;

class ButtonGroup extends Group {

	static boolean _isSetRollKeysOnStatusBar;

	static boolean _appRollKeysOnStatusBar = false;

	static boolean _textRightToLeft;

	static final long VERTICAL_BORDER = 1;
	static final long HORIZONTAL_BORDER = 1;

	static final long VERTICAL_SPACE = 3;
	static final long HORIZONTAL_SPACE = 3;

	static MMFont buttonsFont;

	static int _knbGroupFromLine = 0, _knbGroupToLine = 27;

	public Object clone() {
		try {
			return super.clone();
		} catch (Exception e) {
			return null;
		}
	}

	ButtonGroup(MinimalAnalyzer aa) {
		super(aa);

		_textRightToLeft = false;
		_isSetRollKeysOnStatusBar = false;
	}

	ButtonGroup(ButtonItem currentKey, MinimalAnalyzer aa, int index) {
		super(aa);

		ButtonControl newControl = new ButtonControl(currentKey, buttonsFont, index);

		// group
		addMember(newControl);
		setGroupParams();
	}

	void getStyle(Vector vFinalNodes) {
		// button font may be separately defined
		buttonsFont = getMMFont(vFinalNodes);

		// line range in which buttons may be grouped
		for (int i = 0; i < vFinalNodes.size(); i++) {
			MyTreeNode node = (MyTreeNode) vFinalNodes.elementAt(i);
			if (node.sText.startsWith("Grouping range")) {
				if (node.getNodeData().getValues().size() > 1) {
					// Only a node with at least two values changes the range, the first giving the
					// lower bound and the second the upper; a non-numeric value makes
					// Integer.valueOf throw.
					_knbGroupFromLine = Integer.valueOf((String) (node.getNodeData().getValues().elementAt(0)));
					_knbGroupToLine = Integer.valueOf((String) (node.getNodeData().getValues().elementAt(1)));
				}
			}
		}

	}

	void createGroup() {
		ButtonItem currentKey;

		for (int i = 0; i < _mainAnalyzer._buttons.size(); i++) {
			currentKey = (ButtonItem) _mainAnalyzer._buttons.elementAt(i);

			// When roll keys go to the status bar, plus and more keys get no group; only the flag
			// is raised.
			if (_appRollKeysOnStatusBar
					&& (_mainAnalyzer._buttons.isPlusKey(i) || _mainAnalyzer._buttons.isMoreKey(i))) {
				// set status roll keys and not add it to button panel
				_isSetRollKeysOnStatusBar = true;
			} else {
				// Passing i lets areNeighbours trace the control back to its entry in _buttons.
				ButtonGroup newGroup = new ButtonGroup(currentKey, _mainAnalyzer, i);

				if (currentKey._textRightToLeft) {
					_textRightToLeft = true;
				}

				addMember(newGroup);
			}
		}
	}

	void setGroupBorder() {
		setPanelSize(((AutomaticAnalyzer) _mainAnalyzer)._screenGroup._resizeMode, VERTICAL_BORDER, VERTICAL_BORDER,
				HORIZONTAL_SPACE, HORIZONTAL_SPACE);
	}

	boolean checkMerge(int i) {
		int j;
		boolean bMerged, bRecheck = false, move;

		// check if embedding in this group have reached its fullest
		for (j = i + 1; j < memberCount(); j++) {
			bMerged = true;
			while (bMerged && j < memberCount()) {
				bMerged = false;
				if (areNeighbours(i, j)) {
					move = true;

					// the move cannot be done - these are standalone buttons
					if (otherTypeInArea(i, j)) {
						move = false;
					} else {
						merge(i, j);
					}

					if (move) {
						bMerged = true;
						bRecheck = true;
					}
				}
			}
		}

		return bRecheck;
	}

	boolean otherTypeInArea(int i, int j) {
		Group source, destination;
		// Clones are merged so the trial union leaves the real members untouched; the union's
		// bounds are then checked against items in every analyzer vector except _buttons.
		source = (Group) (getMember(j).clone());
		destination = (Group) (getMember(i).clone());
		destination.moveGroup(source);
		destination.setGroupParams();

		if (destination.isPartOfOtherItems(_mainAnalyzer._buttons, _mainAnalyzer)) {
			return true;
		}

		return false;
	}

	boolean areNeighbours(int i, int j) {

		int relation;

		// even when GUI is chosen, consider only buttons if they are in their fixed area
		Control member1 = getMember(i);
		Control member2 = getMember(j);

		// Both members must lie strictly inside the grouping range; otherwise they are never
		// neighbours.
		if (member1._line > _knbGroupFromLine && member1._line < _knbGroupToLine) {
			if (member2._line <= _knbGroupFromLine || member2._line >= _knbGroupToLine) {
				return false;
			}

			// if one is plus key and some other not, then not merge it
			Control tempMember = ((Group) member1).getLeaf();
			int firstIndex = tempMember.index();
			tempMember = ((Group) member2).getLeaf();
			int secondIndex = tempMember.index();

			// Plus keys merge only with other plus keys.
			if ((!_mainAnalyzer._buttons.isPlusKey(firstIndex) && _mainAnalyzer._buttons.isPlusKey(secondIndex))
					|| (_mainAnalyzer._buttons.isPlusKey(firstIndex) && !_mainAnalyzer._buttons.isPlusKey(secondIndex))) {
				// there should be only one group for plus key
				return false;
			}

			// more keys do not merge
			if (_mainAnalyzer._buttons.isMoreKey(firstIndex) || _mainAnalyzer._buttons.isMoreKey(secondIndex)) {
				return false;
			}

			// push buttons do not merge
			if (_mainAnalyzer._buttons.isPushButton(firstIndex) || _mainAnalyzer._buttons.isPushButton(secondIndex)) {
				return false;
			}

			// Overlapping members always merge; vertically parallel ones merge only if
			// otherHardIntrusion finds nothing at distance 2, and horizontally parallel ones only
			// when at most 2 apart vertically.
			relation = checkRelation(member1, member2);

			if (isOverlapHorizontally(relation)) {
				return true;
			} else if (isOverlapVertically(relation)) {
				return true;
			} else if (isParallelVertically(relation)
					&& !((AutomaticAnalyzer) _mainAnalyzer)._buttonGroup.otherHardIntrusion(member1, member2, relation,
							2)) {
				return true;
			} else if (isParallelHorizontally(relation) && verticalDistance(member1, member2) <= 2) {
				return true;
			}
		}

		return false;
	}

	void adjustElements(long screenWidth) {
		if (memberCount() == 0) {
			return;
		}

		long maxWidth;

		if (_mainAnalyzer._fullGUI) {
			PartialControl values = getExtremestValues();

			// The span across all members is the width each row is stretched to by
			// setProportionalWidth.
			maxWidth = values._right - values._left;

			adjustGroupElements();

			_textRightToLeft = false;
			if (!_textRightToLeft) {
				sort();
			} else {
				sortRightToLeft();
			}

			if (!_textRightToLeft) {
				setHorizontalSpacing(values._left, screenWidth);
			} else {
				// to right limit in hebrew case is 0!
				setHebrewHorizontalSpacing(values._right, 0);
			}

			// should the same width be assigned among the buttons in the same line
			setProportionalWidth(maxWidth);
		}

		setGroupParams();
		setGroupPanel();

		for (int i = 0; i < memberCount(); i++) {
			getMember(i).adjustElements(screenWidth);
		}
	}

	void resizeElement(MMFont f, float widthFactor, float heightFactor) {
		// the font of the first member is used, therefore the method is rewritten
		if (memberCount() > 0) {
			// The first member's font, scaled by the factors, replaces the passed font; an empty
			// group only recomputes its bounds and panel.
			super.resizeElement(Screen.resizeFont(getMember(0)._font, widthFactor, heightFactor), widthFactor,
					heightFactor);
		}

		setGroupParams();
		setGroupPanel();
	}

	void setProportionalWidth(long maxWidth) {

		// currentTop starts at -1000 so the first member opens a row. Only consecutive members
		// with equal _top form one row, and each row gets maxWidth minus its widths; the last row
		// is flushed after the loop.
		long currentTop = -1000, accumulatedWidth = 0;
		int sameTopCount = 0, startSameTopIndex = 0;
		Control member;

		for (int i = 0; i < memberCount(); i++) {
			member = getMember(i);

			if (member._top != currentTop) {

				if (sameTopCount > 0) {
					setNewWidth(maxWidth - accumulatedWidth, startSameTopIndex, sameTopCount);
				}

				startSameTopIndex = i;
				currentTop = member._top;
				accumulatedWidth = member._width;
				sameTopCount = 1;

			} else {
				sameTopCount++;

				accumulatedWidth += member._width;
			}
		}

		setNewWidth(maxWidth - accumulatedWidth, startSameTopIndex, sameTopCount);
	}

	void setNewWidth(long difference, int startIndex, int sameTopCount) {
		int lastIndex = startIndex + sameTopCount;
		Control member;
		ButtonControl button;

		if (sameTopCount > 0 && difference > 0) {
			// Leftover width minus the gaps is split evenly: difference 100 over 3 members with
			// spacing 3 gives (100 - 6) / 3 = 31 each, with integer division dropping the rest.
			long addendum = (difference - (sameTopCount - 1) * _horizontalSpace) / sameTopCount;

			for (int i = startIndex; i < lastIndex; i++) {
				member = getMember(i);

				// the width can be changed only if it is not the button with image
				if (member instanceof ButtonControl
						&& (button = (ButtonControl) member)._buttonParams.picParams != null
						&& button._buttonParams.picParams.image != null) {
					continue;
				}

				if (i != startIndex) {
					member.setLeft(getMember(i - 1)._right + _horizontalSpace);
				}

				if (addendum > 0) {
					member.setWidth(member._width + addendum);
				}

				member.setRight(member._left + member._width);
			}
		}
	}

	void rollKeysAdjustment(long screenWidth) {
		// One-element arrays let getSubfilePlace hand back the subfile's right and bottom; a zero
		// in either skips the move.
		long[] subfileRight = { 0 }, subfileBottom = { 0 };
		Group rollKeysGroup;
		Control firstMember, secondMember;

		boolean rollKeysFound = false;

		for (int i = 0; i < memberCount(); i++) {
			rollKeysGroup = (Group) getMember(i);

			// A two-member group whose first leaf is a more key is the roll-key pair; its second
			// member is put on the first's top, just right of it.
			if (rollKeysGroup.memberCount() == 2) {

				firstMember = rollKeysGroup.getMember(0);
				secondMember = rollKeysGroup.getMember(1);

				firstMember = firstMember.getLeaf();

				if (((ButtonControl) firstMember).isMoreKey()) {
					// check for the vertical position
					if (secondMember._top != firstMember._top) {
						secondMember.setTop(firstMember._top);
						secondMember.updateTop();

						secondMember.setLeft(firstMember._right + _horizontalSpace);
						secondMember.updateLeft();

						rollKeysGroup.setGroupParams();
						rollKeysGroup.setGroupPanel();
					}

					rollKeysFound = true;
				}

			} else if (rollKeysGroup.memberCount() == 1) {

				// only one roll key is displayed
				firstMember = rollKeysGroup.getMember(0);

				if (((ButtonControl) firstMember).isMoreKey()) {
					rollKeysFound = true;
				}

			}

			if (rollKeysFound) {
				// subfile exists but the rollKeys tend to be before the bottom of subfile area!?
				((AutomaticAnalyzer) _mainAnalyzer)._subfileGroup.getSubfilePlace(subfileRight, subfileBottom);

				// Example: subfile right 500, spacing 3, group width 200 and screen width 600 give
				// newRight 702 and overflow 102, which exceeds 100 and shifts the group 102 left;
				// smaller overflows are left alone.
				if (subfileRight[0] != 0 && subfileBottom[0] != 0) {
					long newLeft = subfileRight[0] + _horizontalSpace;
					long newRight = newLeft + rollKeysGroup._width - 1;
					long rightOverflow = newRight - screenWidth;

					if (rightOverflow > 100) {
						rollKeysGroup.updateLeftOffset(-rightOverflow);
						rollKeysGroup.updateLeft();
					}

					long topOffset = subfileBottom[0] - rollKeysGroup._bottom;

					// The group only moves up, and only when its bottom lies below the subfile's
					// bottom.
					if (topOffset < 0) {
						rollKeysGroup.updateTopOffset(topOffset);
						rollKeysGroup.updateTop();
					}

				}

				// Only the first roll-key group found is adjusted.
				break;
			}
		}
	}

}
