/*
 * Pairs menu groups with the output groups (bars) lying beside them and lays the result out as one
 * group. createGroup calls areExtendedGroups, which builds a gap rectangle to the left or right of
 * each menu. isOutputGroupOverlapping then tags the output groups overlapping that rectangle, and
 * areExtendedGroups tags each passing menu, both in _reserved with the menu's index + 1. For each
 * tagged menu, createGroup moves the menu here, merges the output groups carrying the same tag,
 * and moves the merged group here too. adjustElements later merges all members into one wrapped
 * ExtendedMenuGroup and positions its rows with adjustGroupElements. All of this shares the
 * analyzer's _menuGroup and _outputGroup lists and the _reserved tags on their members.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

class ExtendedMenuGroup extends Group {

  /**
   * Shallow copy from super.clone(); any exception yields null instead of being thrown.
   */
  public Object clone() {

      try {

          return super.clone();

      } catch(Exception eIndexOutOfBounds) {

          return null;

      }

  }

  ExtendedMenuGroup(MinimalAnalyzer analyzer) {

    super(analyzer);

  }

  void setGroupBorder() {

      // Uses the screen group's resize mode and a border of 2 from the two border constants on
      // every side.
      setPanelSize(((AutomaticAnalyzer)_mainAnalyzer)._screenGroup._resizeMode,
                      VERTICAL_BORDER, HORIZONTAL_BORDER,
                      VERTICAL_BORDER, HORIZONTAL_BORDER);

  }

  void adjustElements(long lWidth) {

      int              i=0;

      if (memberCount() <= 1)
          return;  // nothing to merge

      // Members are sorted before each is adjusted horizontally and before merging.
      sort();

      try {

          // An exception from any member aborts the whole method, so the members are then left
          // unmerged.
          for(; i < memberCount(); i++)
              ((Group)(getMember(i))).adjustElementsHorizontally();

      } catch(Exception eInterrupt) {
          return;
      }

      // merge all groups into one

      while(memberCount() > 1) {

          // Merges the first two members and re-sorts until one remains, e.g. three members take
          // two merges.
          merge(0, 1);
          sort();

      }

      Group oldGroup = (Group)getMember(0);
      // Wraps the single merged group in a new ExtendedMenuGroup that copies its bounds and
      // position and takes it over via moveGroup, with control type 10.
      ExtendedMenuGroup newGroup = new ExtendedMenuGroup(_mainAnalyzer);

      newGroup.setParams(oldGroup.getLeft(), oldGroup.getTop(),
                         oldGroup.getWidth(), oldGroup.getHeight());
      newGroup.setPosition(oldGroup);
      newGroup.moveGroup(oldGroup);
      newGroup._controlType = 10;

      addMember(newGroup);

      // Drops the entry at index 0, where the merged group sat before the wrapper was added.
      _members.removeElementAt(0);

      for(i=0; i< memberCount(); i++) {

          // The cast requires every remaining member to be an ExtendedMenuGroup at this point,
          // otherwise a ClassCastException is thrown.
          ExtendedMenuGroup extendedGroup = (ExtendedMenuGroup)getMember(i);

          extendedGroup.adjustGroupElements();

      }

  }

  boolean areNeighbours(int index1, int index2) {

      // Any two members count as neighbours in this group.
      return true;

  }

  void createGroup() {

      ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.sort();
      ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.sort();

      // The output and menu lists are sorted first, so the indices and tags assigned by
      // areExtendedGroups follow sorted order.
      if (areExtendedGroups()) {

          for(int e=0; e < ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.memberCount(); e++) {

              boolean bChange=true;

              // The same index e is re-tested after a move, because moveSpecificMember takes the
              // menu out of _menuGroup and the next menu then sits at e.
              while(bChange && e < ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.memberCount()) {

                  bChange=false;

                  Group menuGroupMember = (Group)((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(e);

                  if (menuGroupMember._reserved != 0) {

                      bChange=true;

                      // move the reserved menu into this group

                      moveSpecificMember(((AutomaticAnalyzer)_mainAnalyzer)._menuGroup, e);

                      // Returns the index of the combined output group for this menu's tag; -1
                      // means none carried the tag, and the whole build stops there.
                      int iMergeIndex = mergeOutputGroups(menuGroupMember._reserved);

                      if (iMergeIndex == -1)
                          return;


                      ((OutputGroup)((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.getMember(iMergeIndex)).setAsExtendedMenu();

                      // move the merged output group into this group

                      moveSpecificMember(((AutomaticAnalyzer)_mainAnalyzer)._outputGroup, iMergeIndex);

                  }

              }

          }

      }

  }

  /**
   * Resizes members with fonts that are computed once and shared.
   */
  void resizeElement(MMFont rFont, float fDX, float fDY) {

        Control        rMember;
        MMFont outputFont=null;
        MMFont menuFont=null;

        for(int i=0; i<memberCount(); i++) {

            rMember = getMember(i);

            // The font for all type 3 members is derived from the first such member and reused for
            // the rest; type 1 members get their own shared font in the same way.
            if (rMember.getControlType() == 3) {

                if (outputFont == null)
                    outputFont = Screen.resizeFont(rMember.getFont(), fDX, fDY);

                rMember.resizeElement(outputFont, fDX, fDY);

            } else if (rMember.getControlType() == 1) {

                if (menuFont == null)
                    menuFont = Screen.resizeFont(rMember.getFont(), fDX, fDY);

                rMember.resizeElement(menuFont, fDX, fDY);

            } else if (rMember instanceof Group){

                // Nested groups get a null font and size their own members.
                rMember.resizeElement((MMFont)null, fDX, fDY);

            }

        }

        // This group's own bounds are resized last, after all members.
        resizeElement(fDX, fDY);

  }

  /**
   * Fills rMenuRectangle with the gap to the right of menu index. For the last menu, or one not
   * vertically parallel to the next, it runs from right + 1 to the screen edge. For example, right
   * 39 on 80 columns gives left 40 and width 40.
   */
  void setRightInterMenuRectangle(Control rMenuRectangle, int index) {

      Control togroup = ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(index);

      if (index == ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.memberCount()-1) {

          long left1 = togroup._right+1;

          rMenuRectangle.setParams(left1, togroup._top,
                        Screen._maxColumns - left1, togroup._height);

      } else {

          boolean neighbours = areVerticalNeighbours(index,index+1);

          if (neighbours) {
              // Between two parallel menus the rectangle spans the gap and both vertical extents.
              // For example, right 20 and next left 50 give left 21 and width 30, with height from
              // the smaller top to the larger bottom.
              Control rightGroup = ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(index+1);

              long left1 = togroup._right+1;
              long top1 = Math.min(togroup._top, rightGroup._top);
              long width1 = rightGroup._left - togroup._right;
              long bottom1 = Math.max(togroup._bottom, rightGroup._bottom);
              long height1 = bottom1-top1;

              rMenuRectangle.setParams(left1,top1,width1,height1);

          } else {

              long left1 = togroup._right+1;

              rMenuRectangle.setParams(left1, togroup._top,
                            Screen._maxColumns - left1, togroup._height);

          }

      }

  }

  /**
   * Marks every output group that overlaps the area with index + 1. Returns false, clearing those
   * marks, if an overlapping group is not a bar or is already marked.
   */
  boolean isOutputGroupOverlapping(Control rMenuRectangle, int index) {

      boolean reserved=false;
      long groupElements=0;

      for (int i=0; i < ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.memberCount(); i++) {

          Control own = ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.getMember(i);

          if (areOverlapping(rMenuRectangle, own)) {

               // An overlapping group counts as a bar only if its member count exceeds its height
               // by at most 1. For example, height 3 with 5 members fails.
               long height = own._height;

               if (((Group)own).memberCount()-height>1) {

                   // A failing overlap resets the element count to 0 and stops the scan, which
                   // forces the false result below.
                   groupElements=0;
                   break;   // not a bar

               }

              // already reserved by another menu

              int reservedNum = ((Group)own)._reserved;

              if (reservedNum != 0) {

                  groupElements=0;
                  break;

              }

              ((Group)own)._reserved = index+1;
              reserved=true;
              groupElements+=((Group)own).memberCount();

         }

      }

      // Fails when at most one output element was found. The one exception is a single element
      // beside a menu that itself has exactly one member. More than one element always passes.
      if (groupElements <= 1 && (((Group)((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(index)).memberCount() != 1
          || groupElements != 1) ) {

              // undo the reservations made above

              if (reserved) {

                  // Clears only tags equal to index + 1, so output groups reserved by other menus
                  // keep their marks.
                  for (int i=0; i < ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.memberCount(); i++) {

                      Control own = ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.getMember(i);

                      if (((Group)own)._reserved == index+1)
                          ((Group)own)._reserved=0;

                  }

              }

              return false;

        }

        return true;

  }

  /**
   * True when checkRelation reports the two menus as vertically parallel.
   */
  boolean areVerticalNeighbours(int index1, int index2) {

      Control toGroup = ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(index1);
      Control toCompare = ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(index2);

      int iRel = checkRelation(toGroup, toCompare);

      if (isParallelVertically(iRel)) {

          return true;

      }

      return false;

  }

  /**
   * Fills rMenuRectangle with the gap to the left of menu index. For the first menu, or one not
   * vertically parallel to the previous one, it runs from column 0 with width equal to the menu's
   * left column.
   */
  void setLeftInterMenuRectangle(Control rMenuRectangle, int index) {

      Control togroup = ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(index);

      if (index == 0) {

          rMenuRectangle.setParams(0, togroup._top,
              togroup._left, togroup._height);

      } else {

          boolean neighbours = areVerticalNeighbours(index, index-1);

          if (neighbours) {

              Control leftGroup = ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(index-1);

              // Spans from the previous menu's right + 1, with width togroup._left -
              // leftGroup._right. For example, 10 and 30 give left 11 and width 20.
              long left1 = leftGroup._right+1;
              long top1 = Math.min(togroup._top, leftGroup._top);
              long width1 = togroup._left - leftGroup._right;
              long bottom1 = Math.max(togroup._bottom, leftGroup._bottom);
              long height1 = bottom1-top1;

              rMenuRectangle.setParams(left1, top1, width1, height1);

          } else {

              rMenuRectangle.setParams(0, togroup._top,
                  togroup._left, togroup._height);

          }

      }

  }

  /*
      Checks whether each menu group has overlapping output groups on the
      same side (left or right); matching menu and output groups are
      marked as reserved with the menu's index + 1.
  */

 boolean areExtendedGroups() {

     // The first menu fixes the side: left is tried first, and right only if left fails; if
     // neither overlaps, the result is false. Middle menus must overlap on the chosen side. A
     // single-member last menu may pass without any bar.
     boolean bLeftSideOverlap=false,
             bRightSideOverlap=false,
             bFail=true;

     if (((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.memberCount() == 0)
         return false;   // no menu to be group

     // One Control is reused as the scratch rectangle for every test.
     Control rMenuRectangle = new Control();

     int lastMenuGroup = ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.memberCount()-1;

     for (int i=0; i < ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.memberCount(); i++) {

        Group currentGroup = (Group)((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember(i);

        if (i == 0) {

            setLeftInterMenuRectangle(rMenuRectangle, 0);
            if (isOutputGroupOverlapping(rMenuRectangle,0)) {

                bLeftSideOverlap = true;

            } else {

                setRightInterMenuRectangle(rMenuRectangle,0);

                if (isOutputGroupOverlapping(rMenuRectangle,0)) {

                    bRightSideOverlap = true;

                }

            }

            if (!bLeftSideOverlap && !bRightSideOverlap) {
                bFail = false;
                return bFail;
            }

            // Tags the menu with the same number as its output groups; createGroup and
            // mergeOutputGroups use this number to pair them.
            currentGroup._reserved = i+1;
            continue;

        }

        if (i == lastMenuGroup) {   // last one

            if (bRightSideOverlap) {

                setRightInterMenuRectangle(rMenuRectangle, lastMenuGroup);

                if (!isOutputGroupOverlapping(rMenuRectangle, lastMenuGroup)
                    && currentGroup.memberCount()>1) {

                    bFail = false;
                    return bFail;
                }

            } else if (bLeftSideOverlap) {

                setLeftInterMenuRectangle(rMenuRectangle, lastMenuGroup);

                if (!isOutputGroupOverlapping(rMenuRectangle, lastMenuGroup)
                    && currentGroup.memberCount()>1) {

                    bFail = false;
                    return bFail;

                }

                // On the left side, a multi-member last menu also fails if output groups overlap
                // on its right.
                setRightInterMenuRectangle(rMenuRectangle, lastMenuGroup);

                if (isOutputGroupOverlapping(rMenuRectangle, lastMenuGroup
                     ) && currentGroup.memberCount()>1) {

                    bFail = false;
                    return bFail;

                }

            } else if (!bLeftSideOverlap && !bRightSideOverlap
                    && currentGroup.memberCount()>1) {  // not single item group

                bFail = false;
                return bFail;

            }

            currentGroup._reserved = i+1;
            continue;

         }

         if (bLeftSideOverlap) {

             setLeftInterMenuRectangle(rMenuRectangle, i);

             if (!isOutputGroupOverlapping(rMenuRectangle, i)) {

                 bFail = false;
                 return bFail;

             }

         } else {

             setRightInterMenuRectangle(rMenuRectangle, i);

             if (!isOutputGroupOverlapping(rMenuRectangle, i)) {

                 bFail = false;
                 return bFail;

             }

         }

         currentGroup._reserved = i+1;

     }

     return bFail;

 }

 /**
  * Merges every output group tagged groupNum into the first tagged one and returns that first
  * index, or -1 if none is tagged. For example, tags at indices 2 and 5 give merge(2, 5) and a
  * result of 2.
  */
 int mergeOutputGroups(int groupNum) {

     int firstGroup=-1;

     for(int o=0; o < ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.memberCount(); o++) {

         boolean bSearch=true;

         while(bSearch && o< ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.memberCount()) {

             bSearch = false;

             Control currentGroup = ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.getMember(o);

             if (((Group)currentGroup)._reserved == groupNum) {

                 if (firstGroup == -1)
                     firstGroup = o;
                 else {

                     ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.merge(firstGroup,o);
                     // After a merge the same index o is examined again before the scan moves on.
                     bSearch=true;

                 }

             }

         }

     }

     return firstGroup;

 }

  void makeGroups() {

  }

  /**
   * Aligns members in rows in two passes over the sorted members. The scans rely on sort() placing
   * members that share a top next to each other.
   */
  void adjustGroupElements() {

      int i=0;
      long staticTop1 = 0,
                          staticRight1 = 0,
                          staticLeft1 = 0;

      Control element1 = null,
               element2 = null;

      sort();
      setGroupBorder();

      for(; i < memberCount(); i++) {

          element1 = getMember(i);

          if (i < memberCount() - 1) {

              element2 = getMember(i+1);

              // The first pass finds the first pair sharing a top that is followed by a different
              // row, or that makes up the whole group. It records that pair's first right and
              // second left as the second-column positions.
              if (element1._top == element2._top) {

                  if ( (i < memberCount() - 2 && getMember(i+2)._top != element1._top)
                      || memberCount() == 2) {

                      staticRight1 = element1._right;
                      staticLeft1 = element2._left;
                      break;

                  }

                  // With the loop's own increment, this skips past both members of a pair that did
                  // not qualify.
                  i++;  // skip next

              }

          }

      }

      // The second pass places each row _verticalSpace below the previous row's bottom kept in
      // staticTop1. The first row keeps its top.
      for(i=0; i < memberCount();) {

          boolean bLineSeparator=false;

          element1 = getMember(i);

          if (i < memberCount() - 1) {

              element2 = getMember(i+1);

              if (element1._top == element2._top) {

                  bLineSeparator = true;

                  if (i < memberCount() - 2 &&
                             getMember(i+2)._top == element2._top) {

                      if (i>0) {

                          element1.setTop(staticTop1+_verticalSpace);
                          element1.setBottom(element1._top+element1._height);
                          element2.setTop(staticTop1+_verticalSpace);
                          element2.setBottom(element2._top+element2._height);
                          getMember(i+2).setTop(staticTop1+_verticalSpace);
                          getMember(i+2).setBottom(getMember(i+2)._top+getMember(i+2)._height);

                      }

                      // In a row of three, the second and third members are chained to the right
                      // of the first with _horizontalSpace between them.
                      element2.setLeft(element1._right+_horizontalSpace);
                      element2.setRight(element2._left+element2._width);
                      getMember(i+2).setLeft(element2._right+_horizontalSpace);
                      getMember(i+2).setRight(getMember(i+2)._left+getMember(i+2)._width);

                      // The next row starts below the first and third members, whichever reaches
                      // lower.
                      staticTop1 = Math.max(element1._bottom, getMember(i+2)._bottom);

                      i+=3;
                      continue;

                  }

              }

          }

          if (i>0) {

              element1.setTop(staticTop1+_verticalSpace);
              element1.setBottom(element1._top+element1._height);

              if (bLineSeparator) {

                  element2.setTop(staticTop1+_verticalSpace);
                  element2.setBottom(element2._top+element2._height);

              }

          }

          if (bLineSeparator) {

              // In a row of two, the second member starts at staticRight1 + _horizontalSpace. For
              // example, 30 and 2 give left 32 and right 32 plus its width.
              element2.setLeft(staticRight1+_horizontalSpace);
              element2.setRight(element2._left+element2._width);
              staticTop1 = Math.max(element1._bottom, element2._bottom);
              i+=2;

          } else {

              // A lone member sitting at the recorded second-column left is moved into the aligned
              // second column.
              if (element1._left == staticLeft1) {

                  element1.setLeft(staticRight1+_horizontalSpace);
                  element1.setRight(element1._left+element1._width);

              }

              staticTop1 = element1._bottom;
              i++;

          }

      }

      // Run after every member is placed, so they see the final positions.
      setGroupParams();
      setGroupPanel();

  }

  void save() {

  }

  /**
   * setGroupBorder uses the two border values here.
   */
  static final long VERTICAL_BORDER=2,
                              HORIZONTAL_BORDER=2,
                              VERTICAL_SPACE=2,
                              HORIZONTAL_SPACE=2;
};
