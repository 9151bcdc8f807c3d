/*
 * Turns the text of a terminal screen into clickable keys. It finds function-key labels (a prefix,
 * a number in range, a delimiter and a caption), numbered choices, configured action buttons,
 * short standalone button words, and bracketed push buttons around input fields. getKNB and
 * getStyle load the patterns and line ranges from configuration tree nodes, and must run before
 * analyze. analyze copies each screen line in the configured range into _localLine. It scans that
 * line with makeShortButtons, makeKey and scanKey, blanking each match with clearRegion so that no
 * later scan matches it again. Each key found is added as a ButtonItem element of this object, and
 * _multiKeys briefly holds the keys of a combined label such as "F1/F2".
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.jtnutil.JTNINIFile;

import java.util.Vector;

/**
 * The keys found are kept as this object's own elements, each a ButtonItem, so size, elementAt and
 * addElement below all work on the result list.
 */
class ButtonsAA
  extends AAVector
{
  /**
   * Supplies the input fields, the full-GUI flag and the subfile plus column that makePushButtons
   * and removeIrrelevantPlusKeys read.
   */
  MinimalAnalyzer _mainAnalyzer;
  /**
   * Length of _blankLine, which clearRegion cuts its blank filler from, so a cleared region can be
   * no longer than this many columns.
   */
  static final int MAX_BLANKS = 150;
  /**
   * Key types are stored in Results._keyType and choose the branch in addKey; makeShortButtons
   * passes the literal 2, which is KEY_TYPE_BUTTON.
   */
  static final int KEY_TYPE_FUNCTION_KEY = 1;
  static final int KEY_TYPE_BUTTON = 2;
  static final int KEY_TYPE_CHOICE = 3;
  static final String CHOICE_CODE = "!";
  /**
   * Used only by the right-to-left caption search: more blanks than this between a delimiter and
   * its caption text means there is no caption.
   */
  static final int MAX_BLANKS_BEFORE_TEXT = 5;
  /**
   * These captions match the literals that addPlusKey uses for its two page keys.
   */
  static final String PAGE_UP_CAPTION = ">";
  static final String PAGE_DOWN_CAPTION = "<";
  /**
   * Upper bound of the function-key numbers scanCommand accepts; the lower bound is 1.
   */
  static final int COMMANDS_NUMBER = 24;
  static final String FUNCTION_KEY_ACTION_PREFIX = "C";
  /**
   * Set by getKNB and given to every bracketed push button made by makePushButtons.
   */
  String _knbPushButtonAction = null;
  /**
   * Each list holds KNBbutton patterns filled by getKNB; the separators use only _prefix.
   */
  Vector _knbFunctionKeys = new Vector();
  Vector _KNBbuttons = new Vector();
  Vector _knbChoices = new Vector();
  /**
   * Inclusive range of numbers a choice label may carry, as read from the configuration.
   */
  int _knbChoiceRangeFrom;
  int _knbChoiceRangeTo;
  /**
   * Zero-based line ranges: getKNB subtracts 1 from the configured values. They are not reset when
   * the matching node is absent.
   */
  int _knbFullScreenFrom;
  int _knbFullScreenTo;
  int _knbPopupFrom;
  int _knbPopupTo;
  Vector _knbSeparators = new Vector();
  /**
   * Base action byte: addKey maps function key N to this value plus N minus 1.
   */
  static final byte _firstFunctionKey = 29;
  String _knbPageUpAction = new String();
  String _knbPageDownAction = new String();
  /**
   * When true, a single function key's caption is prefixed with its action and "=", giving for
   * example "F3=Exit".
   */
  boolean _appFunctionKeyWithNumbers = false;
  /**
   * A run of MAX_BLANKS spaces built in the constructor. It is used to test for blank lines and to
   * blank out matched regions.
   */
  String _blankLine;
  /**
   * Working copy of the current screen line. Found keys are overwritten with blanks here, which is
   * how later scans skip them.
   */
  String _localLine;
  /**
   * ButtonItems of a combined label, such as "F1/F2" or "Yes/No", that share one caption. makeKey
   * turns them into separate keys and then empties the list.
   */
  Vector _multiKeys = new Vector();
  /**
   * Index, within the list last given to searchExtremestPrefix, of the pattern whose prefix it
   * chose. scanCommand reads it straight after that call.
   */
  int iFoundPrefixIndex;
  /**
   * Column of the "+" found by checkPlusInLine; it stays -1 until one is found.
   */
  int _plusColumn = -1;
  
  /**
   * One configured key pattern: the text the key starts with, the delimiter between key and
   * caption, the action to send, and the blanks needed around a short button.
   */
  class KNBbutton
  {
    String _prefix = null;
    String _delimiter = null;
    String _action = null;
    /**
     * 1 when the configured delimiter was a single space, which is then stored as empty; 2
     * otherwise. scanShortButtons treats it as the number of blanks needed on each side.
     */
    int _spaceCount = 0;
    
    KNBbutton() {}
    
    /**
     * Copies field by field, so both objects refer to the same strings.
     */
    void copy(KNBbutton sourceKNB)
    {
      this._prefix = sourceKNB._prefix;
      this._delimiter = sourceKNB._delimiter;
      this._action = sourceKNB._action;
      this._spaceCount = sourceKNB._spaceCount;
    }
  }
  
  /**
   * Serves both as a search window (_start.._end, inclusive columns of _localLine) and as a found
   * key with its action and caption.
   */
  class Results
  {
    int _start;
    int _end;
    int _keyType;
    /**
     * Column where a scanner stopped looking. scanKey compares these to decide whether to rescan a
     * narrower window.
     */
    int _lastSearch;
    String _action;
    String _caption;
    PicButtonParams picParams = null;
    
    Results() {}
    
    /**
     * picParams is shared by reference, not duplicated.
     */
    void copy(Results sourceResults)
    {
      this._start = sourceResults._start;
      this._end = sourceResults._end;
      this._keyType = sourceResults._keyType;
      this._lastSearch = sourceResults._lastSearch;
      this._action = sourceResults._action;
      this._caption = sourceResults._caption;
      if (sourceResults.picParams == null) {
        this.picParams = null;
      } else {
        this.picParams = sourceResults.picParams;
      }
    }
  }
  
  /**
   * An action-button pattern with picture settings, made when its node carries more than four
   * values.
   */
  class KNBPicButton
    extends ButtonsAA.KNBbutton
  {
    PicButtonParams params = new PicButtonParams();
    
    KNBPicButton()
    {
      super();
      this.params.sPictureFile = null;
    }
    
    /**
     * Builds a fresh params object and copies three of its fields, so the copies do not share
     * params. The source's picture file must be non-null for toString.
     */
    void copy(KNBPicButton sourceKNB)
    {
      super.copy(sourceKNB);
      this.params = new PicButtonParams();
      this.params.sPictureFile = sourceKNB.params.sPictureFile.toString();
      this.params.bShowText = sourceKNB.params.bShowText;
      this.params.iTextPos = sourceKNB.params.iTextPos;
    }
  }
  
  /**
   * One flag per scanner. resolveKeyDefinition clears all but the one it keeps.
   */
  class Found
  {
    boolean _command;
    boolean _choice;
    boolean _button;
    
    Found() {}
  }
  
  /**
   * Returns null instead of throwing when the superclass clone fails.
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (Exception ex)
    {
      return null;
    }
  }
  
  /**
   * Rebuilds the four pattern lists from the configuration nodes, choosing the target by the start
   * of each node's text. Numeric values go through Integer.valueOf, so a non-numeric value throws
   * NumberFormatException.
   */
  void getKNB(Vector vFinalNodes)
  {
    this._KNBbuttons.removeAllElements();
    this._knbFunctionKeys.removeAllElements();
    this._knbSeparators.removeAllElements();
    this._knbChoices.removeAllElements();
    for (int i = 0; i < vFinalNodes.size(); i++)
    {
      MyTreeNode node = (MyTreeNode)vFinalNodes.elementAt(i);
      // Action-button values: index 0 is the action, index 2 the prefix, index 3 the delimiter
      // when present, and more than four values mark a picture button.
      if (node.sText.startsWith("Action buttons: Item"))
      {
        KNBbutton newKNBbutton;
        if (node.getNodeData().getValues().size() > 4) {
          newKNBbutton = new KNBPicButton();
        } else {
          newKNBbutton = new KNBbutton();
        }
        newKNBbutton._action = ((String)node.getNodeData().getValues().elementAt(0));
        newKNBbutton._prefix = ((String)node.getNodeData().getValues().elementAt(2));
        if ((newKNBbutton instanceof KNBPicButton))
        {
          KNBPicButton newPicBut = (KNBPicButton)newKNBbutton;
          // For a picture button, params.Init reads the node values and returns the delimiter.
          newPicBut._delimiter = newPicBut.params.Init(node.getNodeData().getValues());
          // A one-space delimiter becomes an empty one, so the pattern is matched only as a short
          // button (scanButton needs a non-empty delimiter) with a single blank on each side.
          if (newPicBut._delimiter.equals(" "))
          {
            newPicBut._spaceCount = 1;
            newPicBut._delimiter = "";
          }
          else
          {
            newPicBut._spaceCount = 2;
          }
        }
        else if (node.getNodeData().getValues().size() > 3)
        {
          // A plain button with a fourth value gets it as its delimiter; with only three values
          // the delimiter stays null.
          newKNBbutton._delimiter = ((String)node.getNodeData().getValues().elementAt(3));
          if (newKNBbutton._delimiter.equals(" "))
          {
            newKNBbutton._spaceCount = 1;
            newKNBbutton._delimiter = "";
          }
          else
          {
            newKNBbutton._spaceCount = 2;
          }
        }
        else
        {
          newKNBbutton._spaceCount = 2;
        }
        this._KNBbuttons.addElement(newKNBbutton);
      }
      else if (node.sText.startsWith("Function keys: Item"))
      {
        KNBbutton newKNBbutton = new KNBbutton();
        // Function-key and choice values: index 0 is the prefix and index 1 the delimiter.
        newKNBbutton._prefix = ((String)node.getNodeData().getValues().elementAt(0));
        newKNBbutton._delimiter = ((String)node.getNodeData().getValues().elementAt(1));
        this._knbFunctionKeys.addElement(newKNBbutton);
      }
      else if (node.sText.startsWith("Separators: Item"))
      {
        KNBbutton newKNBbutton = new KNBbutton();
        newKNBbutton._prefix = ((String)node.getNodeData().getValues().elementAt(0));
        this._knbSeparators.addElement(newKNBbutton);
      }
      else if (node.sText.startsWith("Choices: Item"))
      {
        KNBbutton newKNBbutton = new KNBbutton();
        newKNBbutton._prefix = ((String)node.getNodeData().getValues().elementAt(0));
        newKNBbutton._delimiter = ((String)node.getNodeData().getValues().elementAt(1));
        this._knbChoices.addElement(newKNBbutton);
      }
      else if (node.sText.startsWith("Choices numbers range"))
      {
        // Choice range values are used as given, not shifted like the line ranges.
        this._knbChoiceRangeFrom = Integer.valueOf((String)node.getNodeData().getValues().elementAt(0)).intValue();
        this._knbChoiceRangeTo = Integer.valueOf((String)node.getNodeData().getValues().elementAt(1)).intValue();
      }
      else if (node.sText.startsWith("Full window"))
      {
        // Configured lines count from 1 and screen lines from 0, so "1" and "24" become 0 and 23.
        this._knbFullScreenFrom = (Integer.valueOf((String)node.getNodeData().getValues().elementAt(0)).intValue() - 1);
        this._knbFullScreenTo = (Integer.valueOf((String)node.getNodeData().getValues().elementAt(1)).intValue() - 1);
      }
      else if (node.sText.startsWith("Popup window"))
      {
        this._knbPopupFrom = (Integer.valueOf((String)node.getNodeData().getValues().elementAt(0)).intValue() - 1);
        this._knbPopupTo = (Integer.valueOf((String)node.getNodeData().getValues().elementAt(1)).intValue() - 1);
      }
    }
    // These fixed actions are set after the loop, whatever nodes were read.
    this._knbPageUpAction = "C037";
    this._knbPageDownAction = "C036";
    
    this._knbPushButtonAction = "?001";
  }
  
  /**
   * Reads only the "Show number" option. If several such nodes exist, the last one wins.
   */
  void getStyle(Vector vFinalNodes)
  {
    for (int i = 0; i < vFinalNodes.size(); i++)
    {
      MyTreeNode node = (MyTreeNode)vFinalNodes.elementAt(i);
      if (node.sText.startsWith("Show number")) {
        // Boolean.valueOf gives true only for "true", ignoring case; any other text gives false.
        this._appFunctionKeyWithNumbers = Boolean.valueOf((String)node.getNodeData().getValues().elementAt(0)).booleanValue();
      }
    }
  }
  
  /**
   * Copies a non-empty INI value into the button's prefix. A missing or empty value returns false
   * and leaves the button unchanged.
   */
  boolean getPrefix(JTNINIFile knbINIfile, String section, String entryKey, KNBbutton newKNBbutton)
  {
    String entryValue = knbINIfile.getString(section, entryKey, "");
    if ((entryValue == null) || (entryValue.length() == 0)) {
      return false;
    }
    newKNBbutton._prefix = entryValue;
    return true;
  }
  
  /**
   * Fills _blankLine with MAX_BLANKS spaces, which clearRegion and makeButtonsInLine depend on.
   */
  ButtonsAA(MinimalAnalyzer aa)
  {
    this._mainAnalyzer = aa;
    
    char[] blanks = new char[MAX_BLANKS];
    for (int i = 0; i < MAX_BLANKS; i++) {
      blanks[i] = ' ';
    }
    this._blankLine = new String(blanks);
  }
  
  /**
   * Chooses the popup or full-screen line range and caps its last line at Screen._maxLines. It
   * makes the bracketed push buttons first, then scans each line from the first to the last, both
   * inclusive.
   */
  void analyze()
  {
    int maxColumns = Screen._maxColumns;
    
    // A popup window uses the popup range; anything else uses the full-window range.
    if (Screen.isPopupWindow())
    {
      int maxLines = Math.min(this._knbPopupTo, Screen._maxLines);
      
      makePushButtons(this._knbPopupFrom, maxLines, 0, maxColumns);
      for (int i = this._knbPopupFrom; i <= maxLines; i++)
      {
        // Each line is cut to maxColumns characters before it is scanned.
        String screenLine = String.copyValueOf(Screen.getScreenLine(i), 0, maxColumns);
        
        makeButtonsInLine(screenLine, i, 0, maxColumns, Screen.isHebrewLine(i));
      }
    }
    else
    {
      int maxLines = Math.min(this._knbFullScreenTo, Screen._maxLines);
      
      makePushButtons(this._knbPopupFrom, maxLines, 0, maxColumns);
      for (int i = this._knbFullScreenFrom; i <= maxLines; i++)
      {
        String screenLine = String.copyValueOf(Screen.getScreenLine(i), 0, maxColumns);
        
        makeButtonsInLine(screenLine, i, 0, maxColumns, Screen.isHebrewLine(i));
      }
    }
  }
  
  /**
   * Scans one line in a fixed order: single-space short buttons, then delimited keys from right to
   * left. A right-to-left line gets a second pass the other way, and the other short buttons come
   * last. Each step blanks what it found, so later steps cannot claim the same columns.
   */
  void makeButtonsInLine(String screenLine, int lineIndex, int columnIndex, int length, boolean isHebrew)
  {
    this._localLine = new String(screenLine);
    // A line of only spaces (or an empty one) is a prefix of _blankLine, so it is skipped.
    if (this._blankLine.startsWith(this._localLine)) {
      return;
    }
    makeShortButtons(true, lineIndex, columnIndex, length);
    
    makeKey(lineIndex, columnIndex, length, false);
    if (isHebrew)
    {
      makeKey(lineIndex, columnIndex, length, isHebrew);
      // Marks every item collected so far, including those from earlier lines, as right-to-left
      // text.
      for (int i = 0; i < size(); i++) {
        at(i)._textRightToLeft = true;
      }
    }
    makeShortButtons(false, lineIndex, columnIndex, length);
  }
  
  /**
   * Finds keys one after another in a shrinking window. Left-to-right, the window's end moves to
   * each found key's start; right-to-left, its start moves to the found key's end.
   */
  void makeKey(int lineIndex, int columnIndex, int length, boolean isHebrew)
  {
    Results params = new Results();Results results = new Results();
    
    params._start = columnIndex;
    params._end = (columnIndex + length - 1);
    int keyLength = 0;
    
    // Ends when scanKey reports no further key in the window.
    while (scanKey(params, results, isHebrew))
    {
      int totalLength = results._end - results._start + 1;
      // A combined label is split across its keys. Each key keeps its own _columnCount except the
      // last, which gets the rest of the span. For example, a span of 12 with keys of 3 and 3
      // gives the third key 6.
      if (this._multiKeys.size() > 0)
      {
        int multiKeyAccLength = 0;
        int multiKeyLength;
        for (int i = 0; i < this._multiKeys.size(); i++)
        {
          ButtonItem oneOfMultiKey = (ButtonItem)this._multiKeys.elementAt(i);
          if (i == this._multiKeys.size() - 1) {
            multiKeyLength = totalLength - multiKeyAccLength;
          } else {
            multiKeyLength = oneOfMultiKey._columnCount;
          }
          multiKeyAccLength += multiKeyLength;
          int keyColumn = oneOfMultiKey._column;
          // Here _multiKeys is not empty, so addKey skips its overlap check for these keys.
          addKey(results._keyType, lineIndex, keyColumn, multiKeyLength, oneOfMultiKey._action, oneOfMultiKey._caption);
        }
        this._multiKeys.removeAllElements();
      }
      else
      {
        keyLength = results._end - results._start + 1;
        addKey(results._keyType, lineIndex, results._start, keyLength, results._action, results._caption);
      }
      // Blanks the whole found span so that the next round of scanKey cannot match it again.
      clearRegion(results);
      if (!isHebrew) {
        params._end = results._start;
      } else {
        params._start = results._end;
      }
    }
  }
  
  ButtonItem at(int i)
  {
    return (ButtonItem)elementAt(i);
  }
  
  /**
   * Runs the command, choice and button scanners over one window. The scanners share this window,
   * and it narrows until one finds a key or none has anything left to look at. It returns true
   * with the chosen key in results, or false when the window is empty or no key is found.
   */
  boolean scanKey(Results params, Results results, boolean isHebrew)
  {
    Results search = new Results();Results command = new Results();Results choice = new Results();Results button = new Results();
    Found found = new Found();
    
    search._start = params._start;search._end = params._end;
    // Each scanner's stopping point starts at the window's moving edge, which is the end when
    // scanning leftward and the start when scanning rightward.
    if (isHebrew) {
      choice._lastSearch = (button._lastSearch = command._lastSearch = search._start);
    } else {
      choice._lastSearch = (button._lastSearch = command._lastSearch = search._end);
    }
    do
    {
      // Narrows the window to where the scanners stopped last round; on the first round nothing
      // changes.
      setSearchStartAndEnd(command, button, choice, search, isHebrew);
      try
      {
        if (isHebrew)
        {
          // A right-to-left scan skips leading blanks. Reading past the line ends the search by
          // way of the catch.
          while ((search._start < this._localLine.length()) && (this._localLine.charAt(search._start) == ' ')) {
            search._start += 1;
          }
          choice._lastSearch = (button._lastSearch = command._lastSearch = search._start);
        }
        else
        {
          choice._lastSearch = (button._lastSearch = command._lastSearch = search._end);
        }
      }
      catch (Exception ex)
      {
        return false;
      }
      // An empty window means nothing is left to find.
      if (search._start == search._end) {
        return false;
      }
      // Commands are scanned first. Choices and buttons are scanned only while no combined label
      // is pending, so only one scanner fills _multiKeys.
      found._command = scanCommand(search, command, this._knbFunctionKeys, 1, COMMANDS_NUMBER, isHebrew);
      // Records which scanner, if any, left keys in _multiKeys, so they can be dropped below
      // unless that scanner's match is kept.
      int multiKeyType = (this._multiKeys.size() > 0) ? KEY_TYPE_FUNCTION_KEY : 0;
      if (this._multiKeys.size() == 0) {
        found._choice = scanCommand(search, choice, this._knbChoices, this._knbChoiceRangeFrom, this._knbChoiceRangeTo, isHebrew);
        multiKeyType = (this._multiKeys.size() > 0) ? KEY_TYPE_CHOICE : 0;
      }
      if (this._multiKeys.size() == 0) {
        found._button = scanButton(search, button, isHebrew);
        multiKeyType = (this._multiKeys.size() > 0) ? KEY_TYPE_BUTTON : 0;
      }
      // Leaves at most one found flag set, the match nearest the moving edge.
      boolean anyKeyFound = resolveKeyDefinition(found, command._start, button._start, choice._start, isHebrew);
      // After resolveKeyDefinition only one flag remains, so only one of these branches copies a
      // result.
      if (found._command)
      {
        results.copy(command);
        results._keyType = KEY_TYPE_FUNCTION_KEY;
      }
      else if (found._button)
      {
        results.copy(button);
        
        results._keyType = KEY_TYPE_BUTTON;
      }
      else if (found._choice)
      {
        results.copy(choice);
        results._keyType = KEY_TYPE_CHOICE;
      }
      // Multi keys found by a scanner whose match was not kept belong to no result.
      if (results._keyType != multiKeyType) {
        this._multiKeys.removeAllElements();
      }
      // When nothing is found, the loop runs again while any scanner stopped short of the window
      // edge.
      if (anyKeyFound) {
        return true;
      }
    } while (((isHebrew) && ((search._start != command._lastSearch) || (search._start != button._lastSearch) || (search._start != choice._lastSearch))) || ((!isHebrew) && ((search._end != command._lastSearch) || (search._end != button._lastSearch) || (search._end != choice._lastSearch))));
    return false;
  }
  
  /**
   * Moves the window's moving edge to the farthest stopping point that differs from it.
   * Left-to-right, with the end at 40 and stopping points 40, 25 and 32, the end becomes 32.
   */
  void setSearchStartAndEnd(Results command, Results button, Results choice, Results search, boolean isHebrew)
  {
    int maxSearch = 0;int minSearch = 0;
    // When all three scanners stopped at the edge, the window is left as it is.
    if (isHebrew)
    {
      if ((search._start == command._lastSearch) && (search._start == button._lastSearch) && (search._start == choice._lastSearch)) {
        return;
      }
    }
    else if ((search._end == command._lastSearch) && (search._end == button._lastSearch) && (search._end == choice._lastSearch)) {
      return;
    }
    // Right-to-left, the edge is the start, and it moves to the smallest stopping point that
    // differs from it.
    if (isHebrew)
    {
      if (search._start != command._lastSearch) {
        minSearch = command._lastSearch;
      } else if (search._start != button._lastSearch) {
        minSearch = button._lastSearch;
      } else if (search._start != choice._lastSearch) {
        minSearch = choice._lastSearch;
      }
      if ((search._start != command._lastSearch) && (command._lastSearch < minSearch)) {
        minSearch = command._lastSearch;
      }
      if ((search._start != button._lastSearch) && (button._lastSearch < minSearch)) {
        minSearch = button._lastSearch;
      }
      if ((search._start != choice._lastSearch) && (choice._lastSearch < minSearch)) {
        minSearch = choice._lastSearch;
      }
      search._start = minSearch;
    }
    else
    {
      if (search._end != command._lastSearch) {
        maxSearch = command._lastSearch;
      } else if (search._end != button._lastSearch) {
        maxSearch = button._lastSearch;
      } else if (search._end != choice._lastSearch) {
        maxSearch = choice._lastSearch;
      }
      if ((search._end != command._lastSearch) && (command._lastSearch > maxSearch)) {
        maxSearch = command._lastSearch;
      }
      if ((search._end != button._lastSearch) && (button._lastSearch > maxSearch)) {
        maxSearch = button._lastSearch;
      }
      if ((search._end != choice._lastSearch) && (choice._lastSearch > maxSearch)) {
        maxSearch = choice._lastSearch;
      }
      search._end = maxSearch;
    }
  }
  
  /**
   * Scans for "prefix number delimiter caption" labels, working from the window's moving edge
   * inward. It serves function keys with numbers 1 to COMMANDS_NUMBER and choices with the
   * configured range. For example, "F3=Exit" with prefix "F" and delimiter "=" gives action "F3"
   * and caption "Exit", or "F3=Exit" when numbers are shown. The key's span and the farthest point
   * examined are written to key.
   */
  boolean scanCommand(Results search, Results key, Vector knbParams, int rangeFrom, int rangeTo, boolean isHebrew)
  {
    int prefixStart = -1;int prefixEnd = 0;
    BaseString prefixText = new BaseString();
    int delimiterStart = -1;int delimiterEnd = 0;
    Results number = new Results();
    int numberValue = 0;
    boolean captionFound = false;
    int multiCommands = 0;
    
    Results finalLastPosition = new Results();
    
    boolean commandFound = false;
    int separatorLength = 0;
    Results localSearch = new Results();
    Results caption = new Results();
    KNBbutton knbCurrent = new KNBbutton();
    
    // Works on a local window so that rejected candidates can shrink it without changing the
    // caller's search window.
    localSearch._start = search._start;localSearch._end = search._end;
    int localLastPosition;
    if (isHebrew) {
      localLastPosition = search._start;
    } else {
      localLastPosition = search._end;
    }
    finalLastPosition._start = localLastPosition;
    // Each rejected candidate moves localLastPosition past itself, and setLastPosition narrows the
    // window to it before the next prefix search.
    while ((setLastPosition(localLastPosition, finalLastPosition, localSearch, isHebrew)) && 
      ((prefixStart = searchExtremestPrefix(knbParams, localSearch, prefixText, isHebrew)) > -1) && (!commandFound))
    {
      // Drops _multiKeys entries beyond the first multiCommands left by a candidate rejected after
      // findMultiCommands ran.
      if (multiCommands > 0)
      {
        for (int i = this._multiKeys.size() - 1; i > multiCommands - 1; i--) {
          this._multiKeys.removeElementAt(i);
        }
        multiCommands = 0;
      }
      separatorLength = 0;
      if (isHebrew) {
        localLastPosition = prefixStart + prefixText._value.length();
      } else {
        localLastPosition = prefixStart - 1;
      }
      prefixEnd = prefixStart + prefixText._value.length() - 1;
      // Left-to-right, the character before the prefix must be a blank or a separator, or a "/" or
      // "-" joining it to an earlier key.
      if ((!isHebrew) && (prefixStart > search._start))
      {
        // Any other character before the prefix means it is inside a word, so the candidate is
        // skipped.
        if ((this._localLine.charAt(prefixStart - 1) != '/') && (this._localLine.charAt(prefixStart - 1) != '-'))
        {
          if (!isSeparatorStartOrEnd(this._localLine.charAt(prefixStart - 1), isHebrew)) {
            continue;
          }
        }
        else
        {
          // the prefix is part of a combined key list such as "F1/F2": step back to its first word
          int iSaveStart = prefixStart;
          prefixStart--;
          while ((prefixStart > search._start) && (this._localLine.charAt(prefixStart - 1) != ' ')) {
            prefixStart--;
          }
          localLastPosition = prefixStart - 1;
          // The combined word must itself start with the prefix; if not, the search resumes just
          // left of the original candidate.
          if (!isPrefix(prefixText._value, prefixStart))
          {
            prefixStart = iSaveStart;
            localLastPosition = prefixStart - 1;
            continue;
          }
        }
      }
      else if ((isHebrew) && (prefixEnd < search._start) && 
        (!isSeparatorStartOrEnd(this._localLine.charAt(prefixEnd + 1), isHebrew)))
      {
        // Right-to-left, a prefix followed by something other than a blank or separator is
        // skipped.
        continue;
      }
      number._start = (prefixStart + prefixText._value.length());
      // The number may follow the prefix after blanks, and it must lie in the range. For "F 12" it
      // spans columns 2 to 3 with value 12.
      if (!numberFollows(number, search._end, numberValue, rangeFrom, rangeTo)) {
        continue;
      }
      // numberFollows does not pass its value back, so the digits are read again from the line.
      // trim removes any blanks between the prefix and the number.
      numberValue = Integer.parseInt(this._localLine.substring(number._start, number._end + 1).trim());
      if (isHebrew)
      {
        // Right-to-left, the number must be followed by a blank unless it ends at the window's
        // edge.
        localLastPosition = number._end;
        if ((number._end < search._end - 1) && (this._localLine.charAt(number._end + 1) != ' ')) {
          continue;
        }
      }
      // Returns how many keys a combined label such as "F1/F2" produced, or 0. It also moves
      // number._end to the last number.
      multiCommands = findMultiCommands(numberValue, prefixStart, number._end + 1, search._end, prefixText._value, number, rangeFrom, rangeTo);
      if (isHebrew) {
        delimiterStart = delimiterFound(knbParams, prefixText._value, prefixStart, search, knbCurrent, isHebrew);
      } else {
        delimiterStart = delimiterFound(knbParams, prefixText._value, number._end, search, knbCurrent, isHebrew);
      }
      // The delimiter rule is that of the pattern whose prefix was chosen. Only when that
      // delimiter is non-empty must both a delimiter and a caption be found.
      if (((KNBbutton)knbParams.elementAt(this.iFoundPrefixIndex))._delimiter.length() > 0)
      {
        if (delimiterStart == -1) {
          continue;
        }
        if (isHebrew)
        {
          captionFound = captionFound(delimiterStart - 1, search, caption, separatorLength, isHebrew);
        }
        else
        {
          delimiterEnd = delimiterStart + knbCurrent._delimiter.length() - 1;
          
          captionFound = captionFound(delimiterEnd + 1, search, caption, separatorLength, isHebrew);
        }
        if (!captionFound) {
          continue;
        }
        // A combined label's shared caption is divided among its keys.
        if (multiCommands > 0) {
          setMultiCommandCaptions(caption);
        }
      }
      else
      {
        // With no delimiter, the caption is the single column next to the number, after it
        // left-to-right or before the prefix right-to-left.
        if (isHebrew) {
          caption._start = (prefixStart - 1);
        } else {
          caption._start = (number._end + 1);
        }
        caption._end = caption._start;
      }
      // The action is the label text from the prefix through the number, such as "F3", including
      // any blanks between them.
      key._action = this._localLine.substring(prefixStart, number._end + 1);
      key._caption = "";
      // The "action=" prefix is added only for a single key; combined keys get theirs in
      // setMultiCommandCaptions.
      if ((multiCommands == 0) && (this._appFunctionKeyWithNumbers)) {
        key._caption = (key._action + "=");
      }
      String s = key._caption;
      key._caption = (s + this._localLine.substring(caption._start, caption._end + 1));
      // The key spans the whole label: from the caption to the number right-to-left, or from the
      // prefix to the caption's end left-to-right.
      if (isHebrew)
      {
        key._start = (caption._start - separatorLength);
        key._end = number._end;
      }
      else
      {
        key._start = prefixStart;
        key._end = (caption._end + separatorLength);
      }
      commandFound = true;
    }
    // Keys from a combined label with no accepted match must not reach makeKey.
    if (!commandFound) {
      this._multiKeys.removeAllElements();
    }
    // Folds the last position into the farthest point examined, which becomes this scanner's
    // stopping point for scanKey.
    setLastPosition(localLastPosition, finalLastPosition, localSearch, isHebrew);
    key._lastSearch = finalLastPosition._start;
    return commandFound;
  }
  
  /**
   * Scans for configured action buttons: a prefix, a delimiter and a caption. A "/" next to the
   * prefix marks a combined label. searchSpecificDelimiter returns -1 for an empty or null
   * delimiter, so patterns without a delimiter are never found here and are left to
   * scanShortButtons.
   */
  boolean scanButton(Results search, Results button, boolean isHebrew)
  {
    Results prefix = new Results();
    BaseString prefixText = new BaseString();
    int delimiterStart = -1;int delimiterEnd = 0;
    boolean captionFound = false;
    int multipleButtons = 0;
    boolean buttonFound = false;int localLastPosition = 0;
    Results finalLastPosition = new Results();
    int separatorLength = 0;
    KNBbutton knbCurrent = new KNBbutton();
    Results caption = new Results();Results localSearch = new Results();
    
    localSearch._start = search._start;localSearch._end = search._end;
    if (isHebrew) {
      localLastPosition = search._start;
    } else {
      localLastPosition = search._end;
    }
    finalLastPosition._start = localLastPosition;
    // The same shrinking-window loop as scanCommand: each rejected candidate narrows localSearch
    // before the next prefix search.
    while ((setLastPosition(localLastPosition, finalLastPosition, localSearch, isHebrew)) && 
      ((prefix._start = searchExtremestPrefix(this._KNBbuttons, localSearch, prefixText, isHebrew)) > -1) && (!buttonFound))
    {
      if (multipleButtons > 0)
      {
        for (int i = this._multiKeys.size() - 1; i > multipleButtons - 1; i--) {
          this._multiKeys.removeElementAt(i);
        }
        multipleButtons = 0;
      }
      separatorLength = 0;
      // Only prefixes starting inside the window are considered.
      if ((prefix._start != -1) && (prefix._start <= search._end))
      {
        prefix._end = (prefix._start + prefixText._value.length() - 1);
        if (isHebrew) {
          localLastPosition = prefix._end + 1;
        } else {
          localLastPosition = prefix._start - 1;
        }
        // A "/" beside the prefix means a group such as "Yes/No". findMultiButtons collects it and
        // may move prefix._start to the group's start. Without a "/", a prefix that does not
        // border a blank or separator on its outer side is skipped.
        if (((prefix._start > search._start) && (this._localLine.charAt(prefix._start - 1) == '/')) || ((prefix._end < search._end) && (this._localLine.charAt(prefix._end + 1) == '/'))) {
          multipleButtons = findMultiButtons(search, prefix, isHebrew);
        } else if (((!isHebrew) && (prefix._start > search._start) && (!isSeparatorStartOrEnd(this._localLine.charAt(prefix._start - 1), isHebrew))) || ((isHebrew) && (prefix._end < search._start) && (!isSeparatorStartOrEnd(this._localLine.charAt(prefix._end + 1), isHebrew)))) {
          continue;
        }
        if (isHebrew) {
          localLastPosition = prefix._end + 1;
        } else {
          localLastPosition = prefix._start - 1;
        }
        if (isHebrew) {
          delimiterStart = delimiterFound(this._KNBbuttons, prefixText._value, prefix._start, search, knbCurrent, isHebrew);
        } else {
          delimiterStart = delimiterFound(this._KNBbuttons, prefixText._value, prefix._end, search, knbCurrent, isHebrew);
        }
        // A button needs its delimiter after the prefix (or before it, right-to-left) and a
        // caption beyond that.
        if (delimiterStart == -1) {
          continue;
        }
        if (isHebrew)
        {
          captionFound = captionFound(delimiterStart - 1, search, caption, separatorLength, isHebrew);
        }
        else
        {
          delimiterEnd = delimiterStart + knbCurrent._delimiter.length() - 1;
          captionFound = captionFound(delimiterEnd + 1, search, caption, separatorLength, isHebrew);
        }
        if (!captionFound) {
          continue;
        }
        if (multipleButtons > 0) {
          setMultiButtonCaptions(caption);
        }
        // The action comes from the pattern whose delimiter matched, which delimiterFound copied
        // into knbCurrent.
        button._action = knbCurrent._action;
        button._caption = this._localLine.substring(caption._start, caption._end + 1);
        if (isHebrew)
        {
          button._start = (caption._start - separatorLength);
          button._end = localLastPosition;
        }
        else
        {
          button._start = prefix._start;
          button._end = (caption._end + separatorLength);
        }
        buttonFound = true;
      }
    }
    // Combined buttons with no accepted match are discarded.
    if (!buttonFound) {
      this._multiKeys.removeAllElements();
    }
    setLastPosition(localLastPosition, finalLastPosition, localSearch, isHebrew);
    button._lastSearch = finalLastPosition._start;
    return buttonFound;
  }
  
  /**
   * Keeps only the match nearest the moving edge: the greatest start left-to-right, the smallest
   * right-to-left. Ties go to the command, then the button, then the choice. Left-to-right, a
   * command at 10 and a button at 30 leave only the button. It returns false only when nothing was
   * found.
   */
  boolean resolveKeyDefinition(Found found, int commandStart, int buttonStart, int choiceStart, boolean isHebrew)
  {
    int minStart = 0; int maxStart = 0;
    // Nothing found means there is nothing to resolve.
    if ((!found._command) && (!found._button) && (!found._choice)) {
      return false;
    }
    // The first found start seeds both extremes, so the comparisons below use only starts that
    // were actually found.
    if (found._command) {
      minStart = commandStart;
      maxStart = commandStart;
    } else if (found._choice) {
      minStart = choiceStart;
      maxStart = choiceStart;
    } else if (found._button) {
      minStart = buttonStart;
      maxStart = buttonStart;
    }
    // Right-to-left keeps the leftmost start.
    if (isHebrew)
    {
      if ((found._command) && (commandStart < minStart)) {
        minStart = commandStart;
      }
      if ((found._button) && (buttonStart < minStart)) {
        minStart = buttonStart;
      }
      if ((found._choice) && (choiceStart < minStart)) {
        minStart = choiceStart;
      }
      // Clears every flag except that of the first match sitting at the chosen start.
      if ((minStart == commandStart) && (found._command))
      {
        found._choice = false;found._button = false;
      }
      else if ((minStart == buttonStart) && (found._button))
      {
        found._choice = false;found._command = false;
      }
      else if ((minStart == choiceStart) && (found._choice))
      {
        found._button = false;found._command = false;
      }
    }
    else
    {
      // Left-to-right keeps the rightmost start.
      if ((found._command) && (commandStart > maxStart)) {
        maxStart = commandStart;
      }
      if ((found._button) && (buttonStart > maxStart)) {
        maxStart = buttonStart;
      }
      if ((found._choice) && (choiceStart > maxStart)) {
        maxStart = choiceStart;
      }
      if ((maxStart == commandStart) && (found._command))
      {
        found._choice = false;found._button = false;
      }
      else if ((maxStart == buttonStart) && (found._button))
      {
        found._choice = false;found._command = false;
      }
      else if ((maxStart == choiceStart) && (found._choice))
      {
        found._button = false;found._command = false;
      }
    }
    return true;
  }
  
  /**
   * Adds one key and fills in its action. It returns null without adding when the key overlaps an
   * existing key on the same line, but that check applies only while no combined label is pending.
   */
  ButtonItem addKey(int keyType, int keyLine, int keyColumn, int keyLength, String action, String caption)
  {
    // Keys of a combined label skip the overlap test because they share one span.
    if ((this._multiKeys.size() == 0) && (isPartOfOtherKey(keyLine, keyColumn, keyLength))) {
      return null;
    }
    ButtonItem currentItem = new ButtonItem();
    currentItem._line = keyLine;
    currentItem._column = keyColumn;
    currentItem._columnCount = keyLength;
    currentItem._caption = caption;
    currentItem._action = action;
    // The first run of digits in the action picks the function key or choice number. For example,
    // "F3" gives action byte _firstFunctionKey + 2, and a choice "Opt 5" becomes "!5".
    switch (keyType)
    {
    case KEY_TYPE_FUNCTION_KEY: 
    {
      int i = 0;
      for (; i < action.length(); i++) {
        if (Character.isDigit(action.charAt(i))) {
          break;
        }
      }
      // function keys map to consecutive action bytes starting at the first function key code
      Integer functionValue = new Integer(Integer.parseInt(action.substring(i)) - 1);
      currentItem._actionByte = _firstFunctionKey;
      currentItem._actionByte = (byte)(currentItem._actionByte + functionValue.byteValue());
      break;
    }
    case KEY_TYPE_BUTTON: 
      // A button's configured action must be a decimal that fits in a byte; otherwise Byte.valueOf
      // throws NumberFormatException.
      currentItem._actionByte = Byte.valueOf(action).byteValue();
      break;
    case KEY_TYPE_CHOICE: 
    {
      int i = 0;
      for (; i < action.length(); i++) {
        if (Character.isDigit(action.charAt(i))) {
          break;
        }
      }
      currentItem._action = ("!" + action.substring(i));
      break;
    }
    default:
      break;
    }
    addElement(currentItem);
    return currentItem;
  }
  
  /**
   * Adds standalone button words until none is left in the range. The window never moves; progress
   * comes only from clearRegion blanking each match.
   */
  void makeShortButtons(boolean singleSpaceOnly, int lineIndex, int columnIndex, int length)
  {
    int keyLength = 0;
    Results key = new Results();
    int searchStart = columnIndex;
    int searchEnd = columnIndex + length - 1;
    // The same range is scanned again after each match, because the match has been blanked.
    for (boolean bShortButtonFound = scanShortButtons(singleSpaceOnly, searchStart, searchEnd, key); bShortButtonFound; bShortButtonFound = scanShortButtons(singleSpaceOnly, searchStart, searchEnd, key))
    {
      keyLength = key._end - key._start + 1;
      // A null return means the word overlaps an earlier key. Its region is still blanked below,
      // so it is not found again.
      ButtonItem newButton = addKey(2, lineIndex, key._start, keyLength, key._action, key._caption);
      if (newButton != null) {
        if (key.picParams == null) {
          newButton.picParams = null;
        } else {
          newButton.picParams = key.picParams;
        }
      }
      // Blanking keeps the line's length, so columns of later matches stay valid.
      clearRegion(key);
    }
  }
  
  /**
   * Replaces columns _start.._end of _localLine with blanks and keeps the rest. Clearing 0..6 in
   * "F3=Exit  F5" leaves seven blanks followed by "  F5".
   */
  void clearRegion(Results params)
  {
    String prefix = null; String suffix = "";
    
    int length = params._end - params._start + 1;
    int maxLength = this._localLine.length();
    // The blank run is cut from _blankLine, so the region may be at most MAX_BLANKS long.
    if (params._start >= 0) {
      prefix = this._localLine.substring(0, params._start);
    }
    if (params._start + length < maxLength) {
      suffix = this._localLine.substring(params._end + 1, maxLength);
    }
    this._localLine = (prefix + this._blankLine.substring(0, length) + suffix);
  }
  
  /**
   * Moves the window's moving edge to localLastPosition and records the farthest point reached in
   * finalLastPosition._start: the smallest left-to-right, the largest right-to-left.
   */
  boolean setLastPosition(int localLastPosition, Results finalLastPosition, Results search, boolean isHebrew)
  {
    if (isHebrew)
    {
      if (localLastPosition > finalLastPosition._start) {
        finalLastPosition._start = localLastPosition;
      }
      search._start = localLastPosition;
    }
    else
    {
      if (localLastPosition < finalLastPosition._start) {
        finalLastPosition._start = localLastPosition;
      }
      search._end = localLastPosition;
    }
    // Always true so that it can run as the first test of the scanners' while conditions.
    return true;
  }
  
  /**
   * Returns the start of the prefix match nearest the moving edge, over all patterns.
   * Left-to-right, that is the rightmost match that starts after the current best ends;
   * right-to-left, the leftmost. It also sets prefixText and iFoundPrefixIndex to the chosen
   * pattern, and returns -1 when no pattern matches.
   */
  int searchExtremestPrefix(Vector knbParams, Results search, BaseString prefixText, boolean isHebrew)
  {
    int tempStart = -1;int finalStart = -1;int finalLength = 0;
    for (int i = 0; i < knbParams.size(); i++)
    {
      KNBbutton currentKNB = (KNBbutton)knbParams.elementAt(i);
      tempStart = searchPrefix(search, currentKNB._prefix, isHebrew);
      // The first pattern that matches sets the initial choice.
      if ((tempStart > -1) && (finalStart == -1))
      {
        finalStart = tempStart;
        finalLength = currentKNB._prefix.length();
        prefixText._value = currentKNB._prefix;
        this.iFoundPrefixIndex = i;
      }
      if (!isHebrew)
      {
        // A later match replaces the choice only if it starts past the end of the current one, so
        // on a tie the earlier pattern in the list wins.
        if ((tempStart > -1) && (tempStart > finalStart + finalLength))
        {
          finalStart = tempStart;
          finalLength = currentKNB._prefix.length();
          prefixText._value = currentKNB._prefix;
          this.iFoundPrefixIndex = i;
        }
      }
      else if ((tempStart > -1) && (tempStart < finalStart))
      {
        // Right-to-left replaces the choice with any match that starts further left.
        finalStart = tempStart;
        prefixText._value = currentKNB._prefix;
        this.iFoundPrefixIndex = i;
      }
    }
    return finalStart;
  }
  
  /**
   * Finds where a prefix starts within the window, ignoring case. Left-to-right, it returns the
   * last non-overlapping match starting at or before search._end. Right-to-left, it returns the
   * first match from search._start if that lies inside the window. Only the match's start is held
   * to the window. It returns -1 when there is none.
   */
  int searchPrefix(Results search, String prefix, boolean isHebrew)
  {
    int tempStart = -1;
    int prefixStart = -1;
    int nextSearch = search._start;
    if (isHebrew)
    {
      tempStart = searchString(search._start, prefix);
      if ((tempStart > -1) && (tempStart <= search._end)) {
        prefixStart = tempStart;
      }
    }
    else
    {
      // Steps past each match so that a later one can replace it. For "F3=Exit  F5" with prefix
      // "F", it returns 9.
      while ((tempStart = searchString(nextSearch, prefix)) > -1)
      {
        if (tempStart > search._end) {
          break;
        }
        prefixStart = tempStart;
        nextSearch = tempStart + prefix.length();
      }
    }
    return prefixStart;
  }
  
  /**
   * Case-insensitive search of _localLine from searchStart for the first full match; it returns -1
   * when there is none.
   */
  int searchString(int searchStart, String prefix)
  {
    int prefixLength = prefix.length();
    int iLastSourceIndex = this._localLine.length() - prefixLength;
    for (int i = searchStart; i <= iLastSourceIndex; i++)
    {
      int j = 0;
      // Counts matching characters; the match is complete only when all prefixLength characters
      // agree.
      for (; (j < prefixLength) && (Character.toLowerCase(this._localLine.charAt(i + j)) == Character.toLowerCase(prefix.charAt(j))); j++) {}
      if (j == prefixLength) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Ignores case; regionMatches gives false rather than throwing when the region falls outside the
   * line.
   */
  boolean isPrefix(String prefix, int prefixStart)
  {
    return this._localLine.regionMatches(true, prefixStart, prefix, 0, prefix.length());
  }
  
  /**
   * Skips blanks from number._start, then reads consecutive digits up to searchEnd. It accepts
   * only at least one digit with a value inside rangeFrom..rangeTo, and then sets number._end to
   * the last digit. The value parameter is not seen by the caller.
   */
  boolean numberFollows(Results number, int searchEnd, int value, int rangeFrom, int rangeTo)
  {
    int localValue = 0;
    int digitCount = 0;
    localValue = 0;
    
    int i;
    // Blanks between the prefix and the number are allowed, so "F 3" counts as 3.
    for (i = number._start; (i <= searchEnd) && (this._localLine.charAt(i) == ' '); i++) {}
    while (i <= searchEnd)
    {
      char nextChar = this._localLine.charAt(i);
      if (!Character.isDigit(nextChar)) {
        break;
      }
      localValue = localValue * 10 + Character.digit(nextChar, 10);
      digitCount++;i++;
    }
    // No digits, or a value outside the range, rejects the candidate and leaves number._end
    // unchanged.
    if ((digitCount <= 0) || (localValue < rangeFrom) || (localValue > rangeTo)) {
      return false;
    }
    value = localValue;
    number._end = (i - 1);
    return true;
  }
  
  /**
   * A blank always separates. Otherwise the character must equal the last character of a
   * configured separator (it sits just before a key left-to-right) or the first character
   * (right-to-left). Each separator must be non-empty.
   */
  boolean isSeparatorStartOrEnd(char screenChar, boolean isHebrew)
  {
    if (screenChar == ' ') {
      return true;
    }
    for (int separator = 0; separator < this._knbSeparators.size(); separator++)
    {
      KNBbutton knbSeparator = (KNBbutton)this._knbSeparators.elementAt(separator);
      char separatorChar; if (isHebrew)
      {
        separatorChar = knbSeparator._prefix.charAt(0);
      }
      else
      {
        int charIndex = knbSeparator._prefix.length() - 1;
        separatorChar = knbSeparator._prefix.charAt(charIndex);
      }
      if (screenChar == separatorChar) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Finds the caption text beside a delimiter and stores its columns in caption. Text runs until
   * two blanks in a row, a separator, or the line end (the window start when right-to-left). For
   * "Exit  F5" with Exit at 3..6, the caption is 3..6. It returns false when there is no text or
   * it is all blank.
   */
  boolean captionFound(int startIndex, Results search, Results caption, int separatorLength, boolean isHebrew)
  {
    int blankCount = 0;
    int i; int localLength;
    if (isHebrew)
    {
      // Right-to-left, a start at or before the window start leaves no room for a caption.
      if (startIndex <= search._start) {
        return false;
      }
      i = startIndex;
      int blanksBeforeTextCount = 0;
      while ((i > search._start) && (this._localLine.charAt(i) == ' '))
      {
        i--;blanksBeforeTextCount++;
      }
      // Too many blanks between the delimiter and the text means the text belongs to something
      // else.
      if (blanksBeforeTextCount > MAX_BLANKS_BEFORE_TEXT) {
        return false;
      }
      localLength = 0;
      while (i >= search._start)
      {
        if (this._localLine.charAt(i) == ' ') {
          blankCount++;
        } else {
          blankCount = 0;
        }
        // Stopping at a separator or a second blank ends the caption; i++ moves back onto its last
        // character.
        if ((isKeySeparator(i, search._start, search._end, separatorLength, isHebrew)) || 
          (blankCount >= 2))
        {
          i++;
          break;
        }
        localLength++;
        if (i == search._start) {
          break;
        }
        i--;
      }
    }
    else
    {
      // Left-to-right, a delimiter ending at the line end leaves no caption. The scan below is
      // bounded by the line's length, not the window's end.
      if (startIndex == this._localLine.length()) {
        return false;
      }
      // Blanks between the delimiter and the caption are skipped.
      for (i = startIndex; (i < this._localLine.length()) && (this._localLine.charAt(i) == ' '); i++) {}
      localLength = 0;
      while (i != this._localLine.length())
      {
        if (this._localLine.charAt(i) == ' ') {
          blankCount++;
        } else {
          blankCount = 0;
        }
        if ((isKeySeparator(i, search._start, search._end, separatorLength, isHebrew)) || 
          (blankCount >= 2)) {
          break;
        }
        localLength++;i++;
      }
    }
    // Stopping on the second of two blanks, or reaching the line end after a blank, drops the
    // trailing blank that was counted. In the "Exit  F5" case, i moves from 8 to 7 and the length
    // from 5 to 4.
    if ((blankCount == 2) || ((i == this._localLine.length()) && (blankCount > 0)))
    {
      localLength--;
      if (isHebrew) {
        i++;
      } else {
        i--;
      }
    }
    if (localLength > 0)
    {
      if (isHebrew) {
        caption._start = i;
      } else {
        caption._start = (i - localLength);
      }
      caption._end = (caption._start + localLength - 1);
      
      // A caption made only of blanks does not count.
      String checkBlanksStr = new String(this._localLine.substring(caption._start, caption._end + 1));
      if (checkBlanksStr.trim().length() == 0) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Tests whether any configured separator's text ends at startScan (right-to-left) or starts
   * there (left-to-right), ignoring case. Separators that would run past the line's edge are
   * skipped.
   */
  boolean isKeySeparator(int startScan, int searchStart, int searchEnd, int separatorLength, boolean rightToLeft)
  {
    for (int separator = 0; separator < this._knbSeparators.size(); separator++)
    {
      KNBbutton knbSeparator = (KNBbutton)this._knbSeparators.elementAt(separator);
      int knbLength = knbSeparator._prefix.length();int scanIndex;
      if (rightToLeft)
      {
        if (startScan + 1 < knbLength) {
          continue;
        }
        scanIndex = startScan - knbLength + 1;
      }
      else
      {
        if (this._localLine.length() - (startScan + 1) < knbLength) {
          continue;
        }
        scanIndex = startScan;
      }
      if (this._localLine.regionMatches(true, scanIndex, knbSeparator._prefix, 0, knbLength)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Several patterns may share a prefix with different delimiters. The first whose delimiter is
   * found is copied into knbCurrent, which gives the caller its action and delimiter. It returns
   * -1, leaving knbCurrent unchanged, when none matches.
   */
  int delimiterFound(Vector knbParams, String prefix, int delimiterSearchStart, Results search, KNBbutton knbCurrent, boolean isHebrew)
  {
    int delimiterStart = -1;
    KNBbutton knbOther = null;
    for (int i = 0; i < knbParams.size(); i++)
    {
      knbOther = (KNBbutton)knbParams.elementAt(i);
      // Prefixes are compared ignoring case, as in the search.
      if ((prefix.equalsIgnoreCase(knbOther._prefix)) && 
        ((delimiterStart = searchSpecificDelimiter(knbOther._delimiter, delimiterSearchStart, search, isHebrew)) > -1))
      {
        knbCurrent.copy(knbOther);
        break;
      }
    }
    return delimiterStart;
  }
  
  /**
   * Finds where a pattern's delimiter starts next to the key text, skipping blanks first. A
   * delimiter made only of blanks matches a run of at least that many blanks. "F3 = Exit" with "="
   * after number end 1 finds 3, and "F3  Exit" with a two-blank delimiter finds 2. It returns -1
   * when nothing matches.
   */
  int searchSpecificDelimiter(String delimiter, int delimiterSearchStart, Results search, boolean isHebrew)
  {
    int blankCount = 0;
    int delimiterStart = -1;
    if (delimiter == null) {
      return delimiterStart;
    }
    int maxLength = delimiter.length();
    if (maxLength == 0) {
      return delimiterStart;
    }
    // A key ending at the window's end leaves no room for a delimiter.
    if (search._end == delimiterSearchStart) {
      return delimiterStart;
    }
    if (isHebrew)
    {
      int scanIndex = delimiterSearchStart;
      blankCount = 0;
      while ((scanIndex >= search._start) && (this._localLine.charAt(scanIndex) == ' '))
      {
        scanIndex--;blankCount++;
      }
      // Right-to-left, an all-blank delimiter starts just after the leftmost text character.
      if ((delimiter.trim().length() == 0) && (blankCount >= maxLength)) {
        delimiterStart = scanIndex + 1;
      }
      // The delimiter text is tried maxLength columns left of the first non-blank, and a match
      // there replaces the blank-run result.
      if (scanIndex - maxLength >= search._start)
      {
        scanIndex = scanIndex - maxLength;
        if (this._localLine.regionMatches(true, scanIndex, delimiter, 0, maxLength)) {
          delimiterStart = scanIndex;
        }
      }
    }
    else
    {
      int scanIndex = delimiterSearchStart + 1;
      blankCount = 0;
      while ((scanIndex <= search._end) && (this._localLine.charAt(scanIndex) == ' '))
      {
        scanIndex++;blankCount++;
      }
      // An all-blank delimiter ends just before the first non-blank. For example, blanks at 2 and
      // 3 give a start of 4 − 2 = 2.
      if ((delimiter.trim().length() == 0) && (blankCount >= maxLength)) {
        delimiterStart = scanIndex - maxLength;
      }
      // A text match at the first non-blank replaces the blank-run result.
      if (scanIndex + maxLength <= search._end) {
        if (this._localLine.regionMatches(true, scanIndex, delimiter, 0, maxLength)) {
          delimiterStart = scanIndex;
        }
      }
    }
    return delimiterStart;
  }
  
  /**
   * Collects a combined function-key label into _multiKeys, after the first key's number has been
   * read. Each "/", "-" or "," followed by an optional prefix and a number in range adds one key,
   * placed at the column of that separator. "F1/F2" gives F1 at 0 (2 wide) and F2 at 2 (2 wide),
   * returns 2 and moves number._end to 4. It returns 0 and empties the list when nothing follows.
   */
  int findMultiCommands(int lastValue, int prefixStart, int searchStart, int searchEnd, String prefix, Results number, int rangeFrom, int rangeTo)
  {
    Results localNumber = new Results();
    int multiCount = 0;
    int value = 0;
    int saveSearchStart = prefixStart;
    ButtonItem currentItem = new ButtonItem();
    // Past the window's end the next character counts as a blank, which ends the label.
    char nextChar = (searchStart < searchEnd) ? this._localLine.charAt(searchStart) : ' ';
    if (nextChar == ' ') {
      return 0;
    }
    localNumber._start = number._start;
    this._multiKeys.removeAllElements();
    // The first key is the one already parsed, at the prefix's column.
    currentItem._action = (prefix + Integer.toString(lastValue));
    currentItem._column = prefixStart;
    this._multiKeys.addElement(currentItem);
    // Each step closes the width of the previous key at the separator's column.
    while (((nextChar == '/') || (nextChar == '-') || (nextChar == ',')) && (searchStart < searchEnd))
    {
      currentItem._columnCount = (searchStart - saveSearchStart);
      saveSearchStart = searchStart;
      prefixStart = searchStart;
      // The prefix may be repeated after the separator ("F1/F2") or left out ("F1/2").
      if (isPrefix(prefix, searchStart + 1)) {
        localNumber._start = (searchStart + 1 + prefix.length());
      } else {
        localNumber._start = (searchStart + 1);
      }
      if (!numberFollows(localNumber, searchEnd, value, rangeFrom, rangeTo)) {
        break;
      }
      value = Integer.parseInt(this._localLine.substring(localNumber._start, localNumber._end + 1).trim());
      // The loop starts and ends at value, so each number after a separator adds exactly one key.
      for (lastValue = value; lastValue <= value; lastValue++)
      {
        multiCount++;
        currentItem = new ButtonItem();
        currentItem._action = (prefix + Integer.toString(lastValue));
        currentItem._column = prefixStart;
        this._multiKeys.addElement(currentItem);
      }
      lastValue--;
      searchStart = localNumber._end + 1;
      nextChar = (searchStart < searchEnd) ? this._localLine.charAt(searchStart) : ' ';
    }
    // A lone key is not a combined label.
    if (multiCount == 0)
    {
      this._multiKeys.removeAllElements();
      return 0;
    }
    // The last key's width runs to its own number's last column.
    currentItem._columnCount = (localNumber._end - saveSearchStart);
    number._end = localNumber._end;
    return multiCount + 1;
  }
  
  /**
   * Gives each key of a combined function-key label a caption. A caption containing "/" is split
   * in order, "Help/Keys" giving "Help" and "Keys". When there are more keys than parts, the later
   * keys repeat the last part.
   */
  void setMultiCommandCaptions(Results caption)
  {
    boolean multiCaption = false;
    int captionLength = 0;
    // Only slashes inside the caption split it, and caption itself is left unchanged.
    String captionText = this._localLine.substring(caption._start, caption._end + 1);
    int captionStart = 0;
    if (captionText.indexOf('/') != -1) {
      multiCaption = true;
    }
    for (int i = 0; i < this._multiKeys.size(); i++)
    {
      ButtonItem currentKey = (ButtonItem)this._multiKeys.elementAt(i);
      if (multiCaption)
      {
        int delimiterPos = captionText.indexOf('/', captionStart);
        if (delimiterPos != -1) {
          captionLength = delimiterPos - captionStart;
        } else {
          captionLength = captionText.length() - captionStart;
        }
        currentKey._caption = captionText.substring(captionStart, captionStart + captionLength);
        if (delimiterPos != -1) {
          captionStart = (delimiterPos + 1);
        }
      }
      else
      {
        // Without a slash, each key gets its action, "=" and the shared text, such as "F1=Help"
        // and "F2=Help".
        currentKey._caption = (currentKey._action + "=" + captionText);
      }
    }
  }
  
  /**
   * Collects a group of button prefixes joined by "/" or "," into _multiKeys. First it steps back
   * to the group's start when a "/" precedes the found prefix. Each key's caption is its prefix
   * text, and its width runs to the next key's start. "Yes/No" at column 10 gives Yes at 10 (4
   * wide) and No at 14 (3 wide), and moves prefix._start to 10. It returns 0 and empties the list
   * unless at least two buttons are found.
   */
  int findMultiButtons(Results search, Results prefix, boolean isHebrew)
  {
    int multiCount = 0;
    this._multiKeys.removeAllElements();
    int localStart = prefix._start;
    // Right-to-left steps back over letters, digits and slashes; left-to-right steps back until a
    // blank or separator.
    if ((localStart > search._start) && (this._localLine.charAt(localStart - 1) == '/')) {
      if (isHebrew)
      {
        char nextChar;
        do
        {
          if (localStart-- <= search._start) {
            break;
          }
          nextChar = this._localLine.charAt(localStart);
        } while ((Character.isLetterOrDigit(nextChar)) || (nextChar == '/'));
      }
      else
      {
        while (localStart > search._start)
        {
          char nextChar = this._localLine.charAt(localStart - 1);
          if (isSeparatorStartOrEnd(nextChar, isHebrew)) {
            break;
          }
          localStart--;
        }
      }
    }
    // newStart keeps the group's start for prefix._start; saveLocalStart tracks the previous key's
    // column.
    int newStart = localStart;int saveLocalStart = 0;
    char nextChar;
    do
    {
      int i;
      for (i = 0; i < this._KNBbuttons.size(); i++)
      {
        KNBbutton currentKNB = (KNBbutton)this._KNBbuttons.elementAt(i);
        if (isPrefix(currentKNB._prefix, localStart)) {
          break;
        }
      }
      if (i == this._KNBbuttons.size()) {
        break;
      }
      KNBbutton currentKNB = (KNBbutton)this._KNBbuttons.elementAt(i);
      ButtonItem currentKey = new ButtonItem();
      currentKey._action = currentKNB._action;
      currentKey._caption = currentKNB._prefix;
      currentKey._column = localStart;
      this._multiKeys.addElement(currentKey);
      // The previous key's width becomes the distance to this key. This is skipped while
      // saveLocalStart is 0.
      if ((saveLocalStart != 0) && (this._multiKeys.size() >= multiCount))
      {
        ButtonItem previousKey = (ButtonItem)this._multiKeys.elementAt(multiCount - 1);
        previousKey._columnCount = (localStart - saveLocalStart);
      }
      saveLocalStart = localStart;
      multiCount++;
      localStart += currentKNB._prefix.length();
      // Reads the character after this prefix and moves past it; only "/" or "," continues the
      // group.
      nextChar = this._localLine.charAt(localStart);localStart++;
    } while (((nextChar == '/') || (nextChar == ',')) && (localStart <= search._end));
    // The last key's width runs past the character that ended the group.
    if ((multiCount > 1) && (this._multiKeys.size() >= multiCount))
    {
      ButtonItem previousKey = (ButtonItem)this._multiKeys.elementAt(multiCount - 1);
      previousKey._columnCount = (localStart - saveLocalStart);
      prefix._start = newStart;
    }
    else
    {
      multiCount = 0;
      this._multiKeys.removeAllElements();
    }
    return multiCount;
  }
  
  /**
   * Splits the caption of a button group at slashes so that each key gets its own part in order.
   * With no slash, the prefix captions set by findMultiButtons stay.
   */
  void setMultiButtonCaptions(Results button)
  {
    ButtonItem currentKey = new ButtonItem();
    // Only slashes inside the caption split it.
    String captionText = this._localLine.substring(button._start, button._end + 1);
    int captionStart = 0;
    int captionLength = 0;
    if (captionText.indexOf('/', captionStart) == -1) {
      return;
    }
    for (int i = 0; i < this._multiKeys.size(); i++)
    {
      currentKey = (ButtonItem)this._multiKeys.elementAt(i);
      int delimiterPos = captionText.indexOf('/', captionStart);
      if (delimiterPos != -1) {
        captionLength = delimiterPos - captionStart;
      } else {
        captionLength = captionText.length() - captionStart;
      }
      int captionEnd = captionStart + captionLength - 1;
      currentKey._caption = captionText.substring(captionStart, captionEnd + 1);
      if (delimiterPos != -1) {
        captionStart = delimiterPos + 1;
      }
    }
  }
  
  /**
   * True when the given columns overlap any existing key on the same line, in either direction. An
   * existing key at column 10 and 5 wide covers 10..14, so a key at 12 overlaps it and one at 15
   * does not.
   */
  boolean isPartOfOtherKey(int keyLine, int keyColumn, int keyLength)
  {
    for (int i = 0; i < size(); i++)
    {
      ButtonItem currentKey = (ButtonItem)elementAt(i);
      if ((currentKey._line == keyLine) && (((keyColumn >= currentKey._column) && (keyColumn < currentKey._column + currentKey._columnCount)) || ((currentKey._column >= keyColumn) && (currentKey._column < keyColumn + keyLength)))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Finds the first standalone button word in the window: a pattern with no delimiter whose text
   * stands apart from its surroundings. The key covers just the word, and the word is its caption.
   * Only the first occurrence of each pattern is tested before moving to the next pattern.
   */
  boolean scanShortButtons(boolean singleSpaceOnly, int searchStart, int searchEnd, Results key)
  {
    int blankCount = 0;
    int captionStart = searchStart;
    for (int knbIndex = 0; knbIndex < this._KNBbuttons.size(); knbIndex++)
    {
      KNBbutton currentKNB = (KNBbutton)this._KNBbuttons.elementAt(knbIndex);
      // When singleSpaceOnly is set, only patterns needing at most one blank take part, so these
      // are claimed before the key scans.
      if ((!singleSpaceOnly) || (currentKNB._spaceCount <= 1))
      {
        int leftSeparatorLength = 0;int rightSeparatorLength = 0;
        // Patterns with a delimiter are left to scanButton.
        if ((currentKNB._delimiter == null) || (currentKNB._delimiter.length() == 0))
        {
          captionStart = searchString(searchStart, currentKNB._prefix);
          if ((captionStart > -1) && (captionStart <= searchEnd))
          {
            int captionLength = currentKNB._prefix.length();
            int tempCaption = captionStart;
            if (captionStart > searchStart)
            {
              blankCount = 0;
              while ((tempCaption > searchStart) && (this._localLine.charAt(tempCaption - 1) == ' '))
              {
                tempCaption--;blankCount++;
              }
            }
            // Left side: enough blanks before the word, blanks back to the window start, the word
            // at the window start, or a separator ending right before it.
            if ((blankCount >= currentKNB._spaceCount) || (tempCaption == searchStart) || (captionStart == searchStart) || (isKeySeparator(captionStart - 1, searchStart, searchEnd, leftSeparatorLength, true)))
            {
              tempCaption = captionStart + captionLength;blankCount = 0;
              while ((tempCaption <= searchEnd) && (this._localLine.charAt(tempCaption) == ' '))
              {
                tempCaption++;blankCount++;
              }
              // Right side: enough blanks after the word, blanks to past the window end, or a
              // separator starting right after it.
              if ((blankCount >= currentKNB._spaceCount) || (tempCaption > searchEnd) || (isKeySeparator(captionStart + captionLength, searchStart, searchEnd, rightSeparatorLength, false)))
              {
                // Both separator lengths are 0, so the key spans exactly the word.
                key._start = (captionStart - leftSeparatorLength);
                key._end = (captionStart + captionLength + rightSeparatorLength - 1);
                
                key._caption = new String(this._localLine.substring(key._start, key._end + 1));
                key._action = new String(currentKNB._action);
                if ((currentKNB instanceof KNBPicButton)) {
                  key.picParams = ((KNBPicButton)currentKNB).params;
                }
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Adds the two page keys, "<" with the page-down action and ">" with the page-up action, at
   * column and column+1. Nothing is added when the list already holds an ignored plus key.
   */
  void addPlusKey(int line, int column)
  {
    for (int i = 0; i < size(); i++)
    {
      ButtonItem currentItem = (ButtonItem)elementAt(i);
      if ((currentItem._ignore) && (currentItem.isPlusKey())) {
        return;
      }
    }
    ButtonItem currentItem = new ButtonItem();
    currentItem._line = line;
    currentItem._column = column;
    currentItem._caption = new String("<");
    currentItem._action = new String(this._knbPageDownAction);
    addElement(currentItem);
    
    currentItem = new ButtonItem();
    currentItem._line = line;
    currentItem._column = (column + 1);
    currentItem._caption = new String(">");
    currentItem._action = new String(this._knbPageUpAction);
    addElement(currentItem);
  }
  
  /**
   * Each of these three checks asks the ButtonItem at that index.
   */
  boolean isPlusKey(int keyIndex)
  {
    return ((ButtonItem)elementAt(keyIndex)).isPlusKey();
  }
  
  boolean isMoreKey(int keyIndex)
  {
    return ((ButtonItem)elementAt(keyIndex)).isMoreKey();
  }
  
  boolean isPushButton(int keyIndex)
  {
    return ((ButtonItem)elementAt(keyIndex)).isPushButton();
  }
  
  /**
   * Looks for a "+" between two attribute bytes at the right edge of the line: 4 columns from the
   * edge in a popup, 3 otherwise. With 80 columns full-screen, the attributes are at 77 and 79 and
   * the "+" at 78. When found, it records the column and blanks the "+" on the screen.
   */
  void checkPlusInLine(int lineIndex)
  {
    int columnIndex;
    
    if (Screen.isPopupWindow()) {
      columnIndex = Screen._maxColumns - 4;
    } else {
      columnIndex = Screen._maxColumns - 3;
    }
    // The "+" is checked in the original character, not the working screen text.
    if ((Screen.isAttribute(lineIndex, columnIndex)) && (Screen.isAttribute(lineIndex, columnIndex + 2)) && (Screen.getOriginalChar(lineIndex, columnIndex + 1) == '+'))
    {
      this._plusColumn = (columnIndex + 1);
      // The surrounding attribute bytes become fill bytes unless the line above has an attribute
      // at the same column.
      if (!Screen.isAttribute(lineIndex - 1, columnIndex)) {
        Screen.setEBCDICchar(lineIndex, columnIndex, Screen.FILL_EBCDIC_CHAR);
      }
      if (!Screen.isAttribute(lineIndex - 1, columnIndex + 2)) {
        Screen.setEBCDICchar(lineIndex, columnIndex + 2, Screen.FILL_EBCDIC_CHAR);
      }
      // The plus column takes the attribute byte from the line above when there is one, so the
      // attribute above carries on; otherwise it takes a fill byte.
      byte charEBCDIC = Screen.getEBCDICchar(lineIndex - 1, this._plusColumn);
      if (Screen.isAttribute(charEBCDIC)) {
        Screen.setEBCDICchar(lineIndex, this._plusColumn, charEBCDIC);
      } else {
        Screen.setEBCDICchar(lineIndex, this._plusColumn, Screen.FILL_EBCDIC_CHAR);
      }
      // Both character copies are blanked so that the "+" is not seen as text.
      Screen.setOriginalChar(lineIndex, this._plusColumn, ' ');
      Screen.setScreenChar(lineIndex, this._plusColumn, ' ');
    }
  }
  
  /**
   * Marks each plus key not yet ignored as ignored, and puts a "+" back on its line at the column
   * held by the main analyzer's subfiles.
   */
  void removeIrrelevantPlusKeys()
  {
    for (int i = 0; i < size(); i++)
    {
      ButtonItem currentItem = (ButtonItem)elementAt(i);
      if ((!currentItem._ignore) && (currentItem.isPlusKey()))
      {
        currentItem._ignore = true;
        Screen.setScreenChar(currentItem._line, this._mainAnalyzer._subfiles._plusColumn, '+');
      }
    }
  }
  
  /**
   * Makes a push button for each input field that has a "<" somewhere to its left and a ">"
   * somewhere to its right. The button spans both brackets and takes the text between them as its
   * caption. A field at 10..14 with "<" at 8 and ">" at 16 gives a button at column 8, 9 wide,
   * with a 7-column caption from 9.
   */
  void makePushButtons(int iStartLine, int iMaxLines, int iStartCol, int iMaxColumns)
  {
    for (int i = 0; i < this._mainAnalyzer._ioFields.size(); i++)
    {
      InputItem ioField = (InputItem)this._mainAnalyzer._ioFields.elementAt(i);
      // Field positions are normalized before use only in a popup when the analyzer is not in
      // full-GUI mode.
      if ((!this._mainAnalyzer._fullGUI) && (Screen.isPopupWindow())) {
        Screen.normalize(ioField);
      }
      int inputColumn = ioField._column;
      int inputLine = ioField._line;
      int inputEndColumn = inputColumn + ioField._columnCount - 1;
      
      int leftBracketColumn;
      int rightBracketColumn;
      if (((leftBracketColumn = searchLeftBracket(inputColumn, inputLine)) > -1) && ((rightBracketColumn = searchRightBracket(inputEndColumn, inputLine)) > -1))
      {
        ButtonItem newButton = new ButtonItem();
        newButton._line = inputLine;
        newButton._column = leftBracketColumn;
        newButton._columnCount = (rightBracketColumn - leftBracketColumn + 1);
        // The caption leaves out the two bracket columns.
        newButton._caption = Screen.getCopyOfLine(newButton._line, newButton._column + 1, newButton._columnCount - 2);
        newButton._action = this._knbPushButtonAction;
        
        addElement(newButton);
      }
    }
  }
  
  /**
   * Walks left from the column before the field; a ">" met first means the field is not inside
   * brackets. Returns -1 when there is no "<".
   */
  int searchLeftBracket(int inputColumn, int inputLine)
  {
    for (int i = inputColumn - 1; i >= 0; i--)
    {
      if (Screen.getScreenChar(inputLine, i) == '<') {
        return i;
      }
      if (Screen.getScreenChar(inputLine, i) == '>') {
        break;
      }
    }
    return -1;
  }
  
  /**
   * Walks right from the column after the field's end; a "<" met first ends the search. Returns -1
   * when there is no ">".
   */
  int searchRightBracket(int inputColumn, int inputLine)
  {
    for (int i = inputColumn + 1; i < Screen._maxColumns; i++)
    {
      if (Screen.getScreenChar(inputLine, i) == '>') {
        return i;
      }
      if (Screen.getScreenChar(inputLine, i) == '<') {
        break;
      }
    }
    return -1;
  }
}
