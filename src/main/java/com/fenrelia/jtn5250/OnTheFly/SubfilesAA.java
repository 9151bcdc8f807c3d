/*
 * Finds subfile areas (blocks of lines that repeat one column layout) on the current 5250 screen,
 * which it reads through the static Screen class, and keeps each candidate as a SubfileItem
 * element of this vector. getKNB loads delimiters, disqualifiers and switches from configuration
 * tree nodes; analyze then tries a configured header box, a one-input popup layout or a
 * line-by-line pattern scan. The scan can recurse into narrower column ranges and queue leftover
 * ranges for later scans, and the candidates are then classified, searched for folded (multi-line)
 * records and cut down to the largest one. analyzeHeader and analyzeFinish run afterwards: they
 * build the header, may build a subfile below option lines, and mark every item but one as
 * ignored. The scan methods share the accumulatedPattern and newPattern fields, and the folded
 * methods share _foldedSubfilePatterns, so those methods depend on the order in which they are
 * called.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/*****************************************************************************/

class SubfilesAA extends AAVector {
	/**
	 * Supplies the buttons, inputs, options and menus collections consulted during the search, and
	 * is handed to every Pattern this class creates.
	 */
	MinimalAnalyzer _mainAnalyzer;
	/**
	 * Floor of the allowed field-count gap between consecutive lines in the scans, and the limit
	 * on field-count change when a narrowed range is accepted.
	 */
	static final int MAX_FIELD_DIFFERENCE_ALLOWED = 2;
	/**
	 * A run needs at least this many lines to be kept as a candidate; lookAheadOverNarrowed also
	 * uses it as the size of its look-ahead window.
	 */
	static final int MIN_MATCHING_LINES = 3;
	/**
	 * lookAheadOverBlanks gives up when a gap of blank or separator lines spans more than this
	 * many lines.
	 */
	static final int MAX_BLANK_LINES_ALLOWED = 3;
	/**
	 * narrowPossibleSubfile stops recursing once the level passed to it is above this value.
	 */
	static final int MAX_RECURSION_DEPTH = 2;
	/**
	 * Column ranges with fewer fields than this are skipped when narrowing, and folded records
	 * need this many fields on their first line.
	 */
	static final int MIN_SUBFILE_FIELDS = 3;
	/**
	 * Limits the number of header lines counted above data, and sets how far above a normal
	 * function key setBottomLines starts its bottom search.
	 */
	static final int MAX_HEADER_LINES = 3;
	/**
	 * In makePossibleSubfiles, a run whose first line holds only blanks or separators is ended
	 * when the new line has no more fields than this.
	 */
	static final int MIN_DELIMITERS_IN_PATTERN = 3;

	static final int MAX_OPTION_LINE_SEARCH = 10;
	static final int MIN_OPTION_LINE_SEARCH = 0;
	static final String MORE_CAPTION = "More";
	static final String BOTTOM_CAPTION = "Bottom";
	/**
	 * When true, checkPossibleSubfiles marks every still-unclassified candidate as amorph text.
	 */
	boolean _subfilesExcluded = false;
	/**
	 * Set by analyze from the screen-level disqualifiers; analyzeFinish returns false at once
	 * while it is true.
	 */
	boolean _bScreenEliminated = false;

	/**
	 * Starts at -1; analyzeFinish sets it to 0 when no relevant subfile is found.
	 */
	int _plusColumn = -1;
	/**
	 * True when makeRazleeSubfile built the subfile or the reconstructed subfile is one long
	 * input; while true, analyze skips classification, folded search and leaveOneSubfile.
	 */
	boolean _isRazleeSubfile = false;

	/////////////////////
	// KNB information //
	/////////////////////
	String _knbHeaderSeparators = new String("");
	/**
	 * Concatenated delimiter characters from the configuration; each character counts as its own
	 * delimiter in indexOf tests such as isUserSubfileDelimiter.
	 */
	String _knbSubfileDelimiters = new String("");
	String _knbHeaderDelimiters = new String("");
	/**
	 * Minimum field count for a subfile built by createSubfile; stays 0 unless a "Column number
	 * disqualifier" node sets it.
	 */
	int _knbMinSubfileFields;
	int _knbMinSubfileLines = MIN_MATCHING_LINES;
	int _knbMaxPromptHeaderLines = MAX_HEADER_LINES;
	/**
	 * Texts that stop a subfile at header level; analyzeHeader builds no drawing pattern for an
	 * item they eliminate.
	 */
	KNBtexts _knbSubfileEliminators = new KNBtexts();
	/**
	 * Texts that end the upward header scan in createSubfile.
	 */
	KNBtexts _knbHeaderEliminators = new KNBtexts();
	KNBtexts _knbHeaderExtensions = new KNBtexts();
	/**
	 * Caption prefixes that mark the bottom of a subfile; getKNB always refills it with "More" and
	 * "Bottom" before reading configuration.
	 */
	KNBtexts _knbSubfileBottom = new KNBtexts();
	/**
	 * When true, analyze runs the folded-subfile search and makeSubfilePattern tests its item for
	 * folded records.
	 */
	boolean _knbSearchFoldedSubfile;
	/**
	 * Screen-level disqualifiers; if they match, analyze gives up before any search.
	 */
	KNBtexts _knbSubfileScreenEliminators = new KNBtexts();
	/**
	 * Configured header boxes; when one is on screen, makeSubfileByheader builds the subfile from
	 * it and the pattern scan is skipped.
	 */
	KNBSubfileHeaders _knbSubfileHeaders = new KNBSubfileHeaders();

	/////////////////////////
	// Registered subfiles //
	/////////////////////////
	static final int MAX_REGISTERED_SUBFILES = 15;

	/**
	 * Mismatch limit used in the scans; while it stays 0, the test mismatchCounter <
	 * _maxMismatchesAllowed holds only for a negative count, so lines with mismatches go to the
	 * narrowing branch.
	 */
	int _maxMismatchesAllowed = 0;
	int _maxProzaicLinesAllowed = 0;
	/**
	 * Column ranges (BaseItem) queued by registerPartialSubfiles beside a narrowed subfile;
	 * makeRegisteredSubfiles scans them and analyze clears them first.
	 */
	Vector _registeredSubfiles = new Vector();

	/////////////////////////////
	// Patterns of folded data //
	/////////////////////////////
	static final int MAX_FOLDED_OFFSET = 4;
	/**
	 * One pattern per line of a folded record; fold periods run from 2 to MAX_FOLDED_OFFSET + 1 =
	 * 5 lines, so five slots are enough.
	 */
	static final int MAX_FOLDED_PATTERNS = MAX_FOLDED_OFFSET + 1;
	/**
	 * Per-line patterns of the current folded record, filled by createFoldedSubfile and
	 * MakeFoldedPatterns; entry i describes line i of each record.
	 */
	Pattern _foldedSubfilePatterns[];

	/////////////////////////////////////////////
	// Temporary storages used by make methods //
	/////////////////////////////////////////////
	Pattern accumulatedPattern;
	/**
	 * Working patterns of the running scan, used by cleanUp and resetSubfileParameters; each call
	 * of makePossibleSubfiles, recursive ones included, replaces both objects, so after a
	 * recursive call returns the caller goes on with the inner call's patterns.
	 */
	Pattern newPattern;
	/**
	 * Set by analyze; analyzeHeader does nothing when the subfile came from a configured header.
	 */
	boolean bSubFileByHeader;

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	SubfilesAA(MinimalAnalyzer mainAnalyzer) {
		_mainAnalyzer = mainAnalyzer;
		// Allocates every folded-pattern slot up front so the folded methods can write into any
		// index from 0 to 4.
		_foldedSubfilePatterns = new Pattern[MAX_FOLDED_PATTERNS];
		for (int i = 0; i < MAX_FOLDED_PATTERNS; i++)
			_foldedSubfilePatterns[i] = new Pattern(_mainAnalyzer);
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	public Object clone() {
			// Returns null instead of throwing if the superclass clone fails.
			try {
				return super.clone();
			}
			catch (Exception e)
			{
				return null;
			}
		}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void getKNB(Vector vFinalNodes) {
		// Resets delimiter strings and eliminator lists before reading, so calling getKNB again
		// does not append to earlier values; _knbMinSubfileFields and _knbSearchFoldedSubfile keep
		// their old values when no node sets them.
		_knbSubfileDelimiters = new String("");
		_knbHeaderDelimiters = new String("");
		_knbHeaderSeparators = new String("");
		_knbSubfileEliminators.removeAllElements();
		_knbHeaderEliminators.removeAllElements();

		////////////////////////////////////////////////////////////
		// Screen level KNBtext (without delimited subfiles)      //
		////////////////////////////////////////////////////////////
		_knbSubfileScreenEliminators.removeAllElements();
		// Screen disqualifiers, header extensions and header boxes are cleared here too, so only
		// the nodes passed now apply.
		_knbHeaderExtensions.removeAllElements();
		_knbSubfileHeaders.clean();
		_knbSubfileBottom.removeAllElements();
		_knbSubfileBottom.addValue("More");
		_knbSubfileBottom.addValue("Bottom");

		// Each node is matched by the prefix of its text, and the first matching branch wins; for
		// example nodes "Data's vertical separators: Item 1" with "|" and "...Item 2" with ":"
		// give _knbSubfileDelimiters "|:".
		for (int i = 0; i < vFinalNodes.size(); i++) {
			MyTreeNode node = (MyTreeNode) vFinalNodes.elementAt(i);

			if (node.sText.startsWith("Header's vertical separators: Item")) {
				_knbHeaderDelimiters = _knbHeaderDelimiters + (String) (node.getNodeData().getValues().elementAt(0));
			} else if (node.sText.startsWith("Header's horizontal separators: Item")) {
				_knbHeaderSeparators = _knbHeaderSeparators + (String) (node.getNodeData().getValues().elementAt(0));
			} else if (node.sText.startsWith("Data's vertical separators: Item")) {
				_knbSubfileDelimiters = _knbSubfileDelimiters + (String) (node.getNodeData().getValues().elementAt(0));
			} else if (node.sText.startsWith("Column number disqualifier")) {
				// Integer.valueOf throws NumberFormatException if the value is not a decimal
				// integer, and that exception leaves getKNB.
				_knbMinSubfileFields = Integer.valueOf((String) node.getNodeData().getValues().elementAt(0)).intValue();
			} else if (node.sText.startsWith("Screen level disqualifier: Item")) {
				_knbSubfileScreenEliminators.getKNBvalue(node.getNodeData().getValues());
			} else if (node.sText.startsWith("Subfile level disqualifier: Item")) {
				_knbSubfileEliminators.addValue((String) (node.getNodeData().getValues().elementAt(0)));
			} else if (node.sText.startsWith("Header's top-line trimmer: Item")) {
				_knbHeaderEliminators.addValue((String) (node.getNodeData().getValues().elementAt(0)));
			} else if (node.sText.startsWith("Folded subfile analyzer")) {
				// new Boolean(String) is true only for "true" in any letter case, so any other
				// text turns the folded search off.
				_knbSearchFoldedSubfile = new Boolean((String) (node.getNodeData().getValues().elementAt(0))).booleanValue();
			} else if (node.sText.startsWith("Subfile by header: Item")) {
				_knbSubfileHeaders.getKNBvalue(node.getNodeData());
			}
		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void analyze()
	{
		//Overall subfile activities
		bSubFileByHeader = false;
		// Registered ranges from an earlier screen would otherwise be scanned again by
		// makeRegisteredSubfiles.
		_registeredSubfiles.removeAllElements();

		//////////////////////////////////////////////////////
		// Definitely not subfile screen - no need to search//
		/////////////////////////////////////////////////////
		_bScreenEliminated = _knbSubfileScreenEliminators.isScreenEliminator();
		// A screen disqualifier ends the analysis at once, before any item is added.
		if (_bScreenEliminated)
			return;

		///////////////////////////////////////////////////////////////////
		// Save known subfile headers - they identify subfile precisely //
		///////////////////////////////////////////////////////////////////
		bSubFileByHeader = makeSubfileByheader();

		// The pattern search runs only when no configured header box produced a subfile.
		if (bSubFileByHeader == false) {
			if (Screen.isPopupWindow()) {
				///////////////////////////////////////////////////////////////////////
				// Interim decision is made about Window subfile and its algorithm //
				//////////////////////////////////////////////////////////////////////

				int iRazleeWidth, iRazleeHeight;
				BaseItem match;

				// The window inside both borders; for example 80 columns with border width 2 give
				// 76 columns, and the height is the line count minus one.
				iRazleeWidth = Screen._maxColumns - (2 * Screen._borderWidth);
				iRazleeHeight = Screen._maxLines - 1;
				_isRazleeSubfile = makeRazleeSubfile(iRazleeWidth, iRazleeHeight);

				////////////////////////////////////////////////////////////
				// General algorithm of subfile on "Small-window" screen //
				////////////////////////////////////////////////////////////
				if (!_isRazleeSubfile) {
					// The general search covers the window inside the border, moved two more
					// columns in and made two columns narrower when the popup was found by
					// attribute.
					if (Screen._bPopupByAttribute)
						match = new BaseItem(Screen._borderWidth + 2, Screen._borderWidth, Screen._maxColumns - (2 * Screen._borderWidth) - 2,
								Screen._maxLines - (2 * Screen._borderWidth));
					else
						match = new BaseItem(Screen._borderWidth, Screen._borderWidth, Screen._maxColumns - (2 * Screen._borderWidth),
								Screen._maxLines - (2 * Screen._borderWidth));

					// Level 0 is the top-level call: it ends runs with cleanUp and records
					// candidates instead of returning at the first break.
					makePossibleSubfiles(match, 0);
				}

			} //IF POPUP
			else // Not partial (full) screen
			{
				///////////////////////////////////////////////////////////////
				// Finding 'possible subfiles' inside biggest Screen window //
				///////////////////////////////////////////////////////////////
				{
					// A full screen is scanned from the top-left over the whole width.
					BaseItem match = new BaseItem(0, 0, Screen._maxColumns);
					makePossibleSubfiles(match, 0);
				}
			}
		}

		// checkPossibleSubfiles runs twice because it skips items that already have a type, so the
		// second pass acts on items still undefined, such as those makeRegisteredSubfiles has just
		// added.
		if ((!_isRazleeSubfile) && (!bSubFileByHeader)) {
			/////////////////////////////////////////////
			// Possible subfiles checked and prepared //
			/////////////////////////////////////////////
			checkPossibleSubfiles();
			/////////////////////////////
			// Registered subfiles done //
			/////////////////////////////
			makeRegisteredSubfiles();
			checkPossibleSubfiles();

			///////////////////////////
			// Folded subfile search //
			///////////////////////////
			if ((Screen.searchSubfile()) && (_knbSearchFoldedSubfile))
				makeFoldedSubfile(0);
			/////////////////////////
			// Leave one subfile   //
			/////////////////////////
			leaveOneSubfile();
		}

		// Screen areas now held by a subfile are taken out of the other element lists of the main
		// analyzer.
		if (size() > 0) {
			/////////////////////////////////////////////////////////
			// Subfile data removed from Option,Buttons,Input areas //
			/////////////////////////////////////////////////////////
			_mainAnalyzer.removeIgnoredElements(this);
		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void analyzeHeader()
	{
		// Header work is skipped for a header-box subfile, whose header count makeSubfileByheader
		// already set.
		SubfileItem currentItem = null;
		if (bSubFileByHeader)
			return;

		// Only the first item that is not ignored and is a subfile or folded subfile gets a
		// header.
		if ((currentItem = isRelevantSubfile()) != null) {
			currentItem.makeHeader();
			if (!currentItem.isKNBeliminated(_knbSubfileEliminators))
				currentItem.makeDrawingPattern(false);
		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean analyzeFinish()
	{

		// Returns true only when a relevant subfile exists and has been rebuilt for the GUI.
		if (_bScreenEliminated)
			return false;

		SubfileItem currentItem;
		boolean bReturn;

		//////////////////////////////////////////
		// Short subfile built from options     //
		//////////////////////////////////////////
		if (Screen.searchSubfile())
			makeShortSubfile();

		//////////////////////////////////////////////
		// Not enough data to create subfile screen //
		//////////////////////////////////////////////
		if ((currentItem = isRelevantSubfile()) == null) {
			// With no subfile, plus keys are treated as irrelevant and the plus column is reset to
			// 0.
			_mainAnalyzer._buttons.removeIrrelevantPlusKeys();
			_plusColumn = 0;
			bReturn = false;
		} else {
			/////////////////////////
			// Subfile really exist //
			/////////////////////////
			currentItem.reconstructSubfile();
			// A reconstructed subfile that is one long input is handled like the popup layout
			// found by makeRazleeSubfile.
			if (_isRazleeSubfile == false)
				_isRazleeSubfile = currentItem.isOneLongInputSubfile();

			//////////////////////////
			// Subfile keys marking //
			//////////////////////////
			currentItem.buildForGUI();

			bReturn = true;
		}

		//////////////////////////////////////////////////////////////////////////
		// Only 1 showable subfile on certain set of coordinates - other not to //
		//////////////////////////////////////////////////////////////////////////
		setIgnore();

		return bReturn;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	int makePossibleSubfiles(BaseItem match, int recursionLevel) {
		// Scans lines downward from match._line over match's column range, growing a run while
		// each line's pattern fits the accumulated pattern; at level 0 each break records the run
		// through cleanUp and starts a new one at the breaking line, while at deeper levels it
		// returns the run's line count. Lines with too many mismatches may narrow the column range
		// through narrowPossibleSubfile.
		newPattern = new Pattern(_mainAnalyzer);
		accumulatedPattern = new Pattern(_mainAnalyzer);
		// Receives the merge of the accumulated pattern and the new line from comparePatterns, and
		// becomes the accumulated pattern when the line is accepted.
		Pattern resultPattern = new Pattern(_mainAnalyzer);
		// Pattern of the last line with content, always built at the original range in save, so
		// field counts stay comparable after the run has been narrowed.
		Pattern previousPattern = new Pattern(_mainAnalyzer);
		BaseItem newParams = new BaseItem(); //Used only for recursion
		int fieldCount = 0;
		int accumulatedFieldCount = 0;
		BaseItem localMatch = new BaseItem(match);
		// save keeps the caller's column range, so resetSubfileParameters can widen the run back
		// after a narrowed run ends.
		BaseItem save = new BaseItem(localMatch);
		int returnedCounter = -1;

		///////////////////////////////////////////////
		// Looking for first possible subfile fields //
		///////////////////////////////////////////////

		int maxLineIndex = Screen._maxLines;
		int i;
		boolean allBlanks;
		// Skips leading blank lines, using the boolean makePattern returns; if every line is
		// blank, i stops at the last line so localMatch._line stays on screen.
		for (i = localMatch._line; i < maxLineIndex; i++) {
			allBlanks = accumulatedPattern.makePattern(i, localMatch._column, localMatch._columnCount);
			if (allBlanks == false)
				break;
		}
		if (i == maxLineIndex)
			i--;
		localMatch._line = i;

		previousPattern.makePattern(i, save._column, save._columnCount);

		boolean isAllDelimiters;
		for (i = i + 1; i < maxLineIndex; i++) {
			// Plus buttons are checked only inside a run of more than MIN_MATCHING_LINES lines
			// that spans the full screen width, or the full popup width minus two.
			if ((localMatch._lineCount > MIN_MATCHING_LINES)
					&& ((localMatch._columnCount == Screen._maxColumns) || ((Screen.isPopupWindow())
							&& (localMatch._columnCount == Screen._maxColumns - 2)))) {
				// Special case for Plus buttons
				_mainAnalyzer._buttons.checkPlusInLine(i);
			}

			allBlanks = newPattern.makePattern(i, localMatch._column, localMatch._columnCount);
			accumulatedFieldCount = accumulatedPattern.countFields();
			fieldCount = newPattern.countFields();

			isAllDelimiters = isAllBlanksOrHeaderSeparators(localMatch._column, i, localMatch._columnCount);

			/////////////////////////
			// Line holds no Data //
			/////////////////////////
			if ((fieldCount <= (accumulatedFieldCount / 2)) && (isAllDelimiters == true)) {
				/////////////////////////////
				// Line is not real boundary //
				////////////////////////////
				if (lookAheadOverBlanks(accumulatedPattern, maxLineIndex) == true)
					/////////////////////////////////////////////////////////////////
					// Line is part of possible subfile - just empty within window //
					/////////////////////////////////////////////////////////////////
				{
					// A gap that lookAheadOverBlanks accepts is counted into the run without
					// changing the accumulated pattern.
					localMatch._lineCount++;
				} else {
					////////////////////////////////////////
					// Line is real boundary for subfile //
					////////////////////////////////////////
					if (recursionLevel > 0) {
						// In a recursive call a break ends the narrowed run, and its line count is
						// what narrowPossibleSubfile compares.
						return localMatch._lineCount;
					}

					localMatch = cleanUp(localMatch, i, save);
				}
			}

			/////////////////////////////
			// Comparing with previous //
			/////////////////////////////
			else if (accumulatedPattern.comparePatterns(newPattern, resultPattern) == false) {
				//////////////////////
				// End of subfile //
				/////////////////////
				if (recursionLevel > 0) {
					return localMatch._lineCount;
				}

				localMatch = cleanUp(localMatch, i, save);
			}

			else {
				/////////////////////////////////////////////
				// Patterns comparable - decide on mismatches //
				/////////////////////////////////////////////
				int mismatchCounter;

				mismatchCounter = resultPattern.countPatternMismatches();
				if (mismatchCounter == 0) {
					int previousFieldCount;

					// While the range has not been narrowed, the accumulated pattern gives the
					// previous field count; after narrowing, the full-width previousPattern is
					// used.
					if ((save._column == localMatch._column) && (save._columnCount == localMatch._columnCount))
						previousFieldCount = accumulatedPattern.countFields();
					else
						previousFieldCount = previousPattern.countFields();
					int resultFieldCount = resultPattern.countFields();

					// The run ends on a full screen when the merge has 2 or fewer fields, when the
					// merged count equals the sum of both (no shared columns), when the previous
					// count is 0, or when the run's first line (not line i) is all separators and
					// the new line has 3 or fewer fields. It also ends on a field jump larger than
					// max(min(a,b), 2) (previous 3 and new 8 give 5 > 3), when the merge doubles
					// either count, or on a prose line in a range wider than half the screen.
					if (((!Screen.isPopupWindow()) && (resultFieldCount <= 2))
							|| (resultFieldCount == (fieldCount + accumulatedPattern.countFields())) || (previousFieldCount == 0)
							|| (((isAllBlanksOrHeaderSeparators(localMatch._column, localMatch._line, localMatch._columnCount)) && (fieldCount <= MIN_DELIMITERS_IN_PATTERN)))
							|| (Math.abs(previousFieldCount - fieldCount) > Math.max(Math.min(fieldCount, previousFieldCount), MAX_FIELD_DIFFERENCE_ALLOWED))
							|| (resultFieldCount >= 2 * previousFieldCount) || (resultFieldCount >= 2 * fieldCount)
							|| ((localMatch._columnCount > (Screen._maxColumns / 2)) && (newPattern.isProzaicTextLine(i)))) {
						/////////////////////
						// End of subfile //
						/////////////////////
						if (recursionLevel > 0) {
							return localMatch._lineCount;
						}
						localMatch = cleanUp(localMatch, i, save);
					} else {
						////////////////////////////////////////////
						// Line Data has no mismatches with Data  //
						////////////////////////////////////////////
						accumulatedPattern.copy(resultPattern);
						// The run covers every line from its start through i; for example start 5
						// and i 8 give 4 lines.
						localMatch._lineCount = i - localMatch._line + 1;
					} // IF ELSE

				} //(mismatchCounter == 0)

				///////////////////////////////////////////////
				// Mismatches found but in little quantities //
				///////////////////////////////////////////////
				else {
					///////////////////////////////
					// Subfile started/continued //
					///////////////////////////////
					if (mismatchCounter < _maxMismatchesAllowed) {
						// Even a low mismatch count ends the run when the field count changes by
						// more than 2.
						if (Math.abs(accumulatedPattern.countFields() - fieldCount) > 2) {
							/////////////////////
							// End of subfile //
							/////////////////////
							if (recursionLevel > 0)
								return localMatch._lineCount;

							localMatch = cleanUp(localMatch, i, save);
						} else {
							///////////////////////////////////////////////////////////
							// Add to accumulated patterns - no risk of mismatch //
							///////////////////////////////////////////////////////////
							localMatch._lineCount++;
							accumulatedPattern.copy(resultPattern);
						}
					}

					////////////////////////////////////////////////
					// Too many different mismatches in the line //
					////////////////////////////////////////////////
					else {
						// newParams starts with the current range; narrowPossibleSubfile
						// overwrites it with the best narrower range it tried.
						newParams._column = localMatch._column;
						newParams._columnCount = localMatch._columnCount;
						returnedCounter = -1;
						returnedCounter = narrowPossibleSubfile(recursionLevel, localMatch._lineCount, i, resultPattern, newParams);

						// The narrowed result is tried only if both lines use the same attribute
						// mode and the narrowed run is longer than the current run and at least
						// MIN_MATCHING_LINES long.
						if ((previousPattern._ignoreAttributes == newPattern._ignoreAttributes)
								&& (returnedCounter > localMatch._lineCount) && (returnedCounter >= MIN_MATCHING_LINES)) {
							////////////////////////////////////////////////////////////
							// Lower (narrowed) length of subfile has better results //
							////////////////////////////////////////////////////////////

							///////////////////////////////////////////////
							// Applying criteria to narrowed subfile     //
							///////////////////////////////////////////////
							if ((recursionLevel == 0)
									&& ((lookAheadOverNarrowed(i, newPattern, newParams._column, newParams._columnCount))
											|| (Math.abs(resultPattern.countFields() - accumulatedPattern.countFields()) > MAX_FIELD_DIFFERENCE_ALLOWED)
											|| ((newParams._column > (Screen._maxColumns / 2)) && (newPattern.isProzaicTextLine(i)))
											|| (isNewWidthNotTooSmall(localMatch._lineCount, localMatch._columnCount, newParams._columnCount) == false))) {
								/////////////////////////////////////////////////////////////////////
								// Narrowed subfile has bad statistics or too many subsubfiles found - ignore it //
								/////////////////////////////////////////////////////////////////////
								if (recursionLevel > 0) {
									return localMatch._lineCount;
								}

								//////////////////////
								// Possible Subfile End //
								//////////////////////
								localMatch = cleanUp(localMatch, i, save);

							} else {
								//////////////////////////////////////
								// Add line to accumulated patterns //
								//////////////////////////////////////
								localMatch._column = newParams._column;
								localMatch._columnCount = newParams._columnCount;
								localMatch._lineCount++;
								accumulatedPattern.copy(resultPattern);

								//////////////////////////////////////
								// Register 2 subfiles in screen //
								////////////////////////////////////
								if (recursionLevel == 0) {
									// The columns left and right of the narrowed range are queued,
									// so makeRegisteredSubfiles can scan them for separate
									// subfiles later.
									registerPartialSubfiles(localMatch._line, localMatch._column, localMatch._columnCount);
								}
							}
						}

						///////////////////////////////////////////////////////////
						// Nothing better found in recursion - regular algorithm //
						///////////////////////////////////////////////////////////
						else {
							if (returnedCounter < 0)
								returnedCounter = localMatch._lineCount;
							//////////////////////
							// Possible Subfile End //
							//////////////////////
							if (recursionLevel > 0) {
								return localMatch._lineCount;
							}
							localMatch = cleanUp(localMatch, i, save);

						} // IF ELSE (optional part of recursion)

					}

				} //ELSE mismatches counter=0

			} // IF ELSE

			// previousPattern follows only lines with content (or the first line of a run) that
			// are not all separators, so blank gaps do not reset the field comparison.
			if (((allBlanks == false) || (localMatch._lineCount == 1)) && (isAllDelimiters == false))
				previousPattern.makePattern(i, save._column, save._columnCount);

		} //FOR i
		// Lines run out while a run is still open, so a long enough top-level run is recorded
		// here.
		if ((recursionLevel == 0) && (localMatch._lineCount >= MIN_MATCHING_LINES))
			addPossibleSubfile(localMatch, accumulatedPattern);

		return localMatch._lineCount;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	BaseItem cleanUp(BaseItem match, int lineIndex, BaseItem save) {
		///////////////////////////
		// End of possible subfile //
		///////////////////////////
		if (match._lineCount >= MIN_MATCHING_LINES)
			addPossibleSubfile(match, accumulatedPattern);
		// After recording a run of at least MIN_MATCHING_LINES lines, a new one-line run starts at
		// the breaking line.
		return resetSubfileParameters(lineIndex, match, save);
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	BaseItem resetSubfileParameters(int lineIndex, BaseItem match, BaseItem save) {
		// A new run starts at lineIndex with a count of 1 and its accumulated pattern copied from
		// newPattern; if the run was narrowed, newPattern is first rebuilt at the original width
		// in save.
		BaseItem retMatch = new BaseItem(match);

		if ((retMatch._column != save._column) || (retMatch._columnCount != save._columnCount)) {
			newPattern.makePattern(lineIndex, save._column, save._columnCount);
			retMatch._column = save._column;
			retMatch._columnCount = save._columnCount;
		}
		retMatch._line = lineIndex;
		retMatch._lineCount = 1;
		accumulatedPattern.copy(newPattern);
		return retMatch;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void registerPartialSubfiles(int matchStartLine, int matchStartColumn, int matchColumnCounter) {
		// The remainder to the right starts just past the narrowed range; for example on an
		// 80-column screen a range at column 20 with 30 columns leaves 0 to 19 (20 columns) and 50
		// to 79 (30 columns).
		int secondStartColumn = matchStartColumn + matchColumnCounter;
		int firstStartColumn;
		int secondColumnCounter;
		int firstColumnCounter;

		// In a popup the left remainder starts at column 1 and the right one stops one column
		// before the edge, so 50 gives 79 - 50 = 29 columns.
		if (Screen.isPopupWindow()) {
			firstStartColumn = 1;
			secondColumnCounter = (Screen._maxColumns - 1) - secondStartColumn;
		} else {
			firstStartColumn = 0;
			secondColumnCounter = Screen._maxColumns - secondStartColumn;
		}
		firstColumnCounter = matchStartColumn - firstStartColumn;

		boolean secondOptionFound = false;
		boolean firstOptionFound = false;
		int i;
		// A side is already covered when a registered range on the same line starts at or left of
		// it and is at least as wide.
		for (i = 0; i < _registeredSubfiles.size(); i++) {
			BaseItem registeredItem = (BaseItem) _registeredSubfiles.elementAt(i);
			if ((registeredItem._line == matchStartLine) && (registeredItem._column <= firstStartColumn) && (registeredItem._columnCount >= firstColumnCounter))
				firstOptionFound = true;
			if ((registeredItem._line == matchStartLine) && (registeredItem._column <= secondStartColumn) && (registeredItem._columnCount >= secondColumnCounter))
				secondOptionFound = true;
			if (secondOptionFound && firstOptionFound)
				return;
		}

		// After the loop i equals the list size, so no range is added when exactly
		// MAX_REGISTERED_SUBFILES - 1 (14) ranges are registered.
		if (i == MAX_REGISTERED_SUBFILES - 1)
			return;

		// A remainder of zero columns is not queued, as happens when the narrowed range touches
		// the screen edge.
		if ((firstOptionFound == false) && (firstColumnCounter != 0)) {
			BaseItem registeredItem = new BaseItem();
			registeredItem._line = matchStartLine;
			registeredItem._column = firstStartColumn;
			registeredItem._columnCount = firstColumnCounter;
			_registeredSubfiles.addElement(registeredItem);
		}

		if ((secondOptionFound == false) && (secondColumnCounter != 0)) {
			BaseItem registeredItem = new BaseItem();
			registeredItem._line = matchStartLine;
			registeredItem._column = secondStartColumn;
			registeredItem._columnCount = secondColumnCounter;
			_registeredSubfiles.addElement(registeredItem);
		}

	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean isUserSubfileDelimiter(char charGUI) {
		// Any character of the data or header vertical separator strings counts; with both strings
		// empty the answer is false.
		if ((_knbSubfileDelimiters.indexOf(charGUI) != -1) || (_knbHeaderDelimiters.indexOf(charGUI) != -1)) {
			return true;
		} else {
			return false;
		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean isAllBlanksOrHeaderSeparators(int column, int line, int columnCount) {
		char nextChar;

		// An empty range (columnCount 0) has no characters to test and counts as blank.
		int endColumn = column + columnCount;
		for (int i = column; i < endColumn; i++) {
			if (((nextChar = Screen.getScreenChar(line, i)) != ' ') && (_knbHeaderSeparators.indexOf(nextChar) == -1)) {
				return false;
			}
		}

		return true;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean isSubfileBottom(String caption) {
		// Matches when one of the bottom texts, such as "More" or "Bottom", is a prefix of the
		// caption.
		return _knbSubfileBottom.isTextPrefix(caption);
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean lookAheadOverBlanks(Pattern sourcePattern, int maxLineIndex) {
		// Tells whether a blank gap lies inside a subfile: counts blank or separator lines from
		// the line recorded in sourcePattern that are not button lines, then compares the first
		// line after the gap with sourcePattern.
		Pattern newPat = new Pattern(_mainAnalyzer);
		Pattern resultPattern = new Pattern(_mainAnalyzer);
		Pattern blankPattern = new Pattern(_mainAnalyzer);

		int startColumn = sourcePattern._column;
		int startLine = sourcePattern._line;
		int length = sourcePattern._columnCount;

		BaseItem baseItem = new BaseItem();
		baseItem._column = startColumn;
		baseItem._columnCount = length;

		int blankLineCount = 0;
		int fieldCount;
		int i;
		for (i = startLine; i < maxLineIndex; i++) {
			baseItem._line = i;
			// A blank line that belongs to a button item ends the gap, like any line with content.
			if ((isAllBlanksOrHeaderSeparators(startColumn, i, length)) && (baseItem.isPartOfItems(_mainAnalyzer._buttons) == -1)) {
				// When attributes are ignored, a second or later gap line whose own pattern has at
				// most one field means the gap is not inside a subfile.
				if ((blankLineCount > 0) && (sourcePattern._ignoreAttributes)) {
					blankPattern.makePattern(i, startColumn, length);
					fieldCount = blankPattern.countFields();
					if (fieldCount <= 1)
						return false;
				}
				blankLineCount++;
			} else
				break;
		}

		// If the first line is not blank, i stays at startLine and the answer is false.
		if (i > startLine) {
			// A gap that reaches the bottom of the screen, or spans more than 3 lines (for example
			// starting at 11 and ending at 15), ends the subfile.
			if ((i == maxLineIndex) || (i - startLine > MAX_BLANK_LINES_ALLOWED))
				return false;

			newPat.makePattern(i, startColumn, length);
			if (sourcePattern.comparePatterns(newPat, resultPattern)) {
				// The line after the gap must merge with few enough mismatches and keep at least
				// one field fewer than the source; for example 6 source fields need 5 merged
				// fields.
				if (resultPattern.countPatternMismatches() > _maxMismatchesAllowed)
					return false;

				fieldCount = resultPattern.countFields();
				int originalFieldCount = sourcePattern.countFields();
				if (fieldCount < (originalFieldCount - 1))
					return false;

				return true;
			} // if compare patterns
			else
				return false;
		} // IF
		else
			return false;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean lookAheadOverNarrowed(int lineIndex, Pattern sourcePattern, int newStartColumn, int newColumnCount) {
		// Checks the next MIN_MATCHING_LINES - 1 lines after lineIndex at the wide range; returns
		// true when the wider layout holds enough extra fields beyond the narrowed range, which
		// makes the caller reject the narrowing.
		Pattern newPat = new Pattern(_mainAnalyzer);
		Pattern resultPattern = new Pattern(_mainAnalyzer);
		BaseItem nextSubfile = null;
		int maxLine = lineIndex + MIN_MATCHING_LINES;
		int startColumn;
		int length;
		int tempStartColumn;
		int tempLength;
		int i;

		startColumn = tempStartColumn = sourcePattern._column;
		length = tempLength = sourcePattern._columnCount;

		// With MIN_MATCHING_LINES 3 the loop checks lineIndex + 1 and lineIndex + 2, and stops at
		// the screen bottom.
		for (i = lineIndex + 1; (i < maxLine) && (i < Screen._maxLines); i++) {
			newPat.makePattern(i, startColumn, length);
			if (newPat.comparePatterns(sourcePattern, resultPattern) == false)
				return false;

			if (resultPattern.countPatternMismatches() > _maxMismatchesAllowed) {
				// When a line mismatches the wide range, the next column range the result pattern
				// proposes is tried instead, and it must still hold enough fields beyond the
				// narrowed range.
				if ((nextSubfile = resultPattern.getNextPossibleSubfile(startColumn + length, tempStartColumn)) != null) {
					int widerFieldCount;
					int narrowedFieldCount;

					tempStartColumn = nextSubfile._column;
					tempLength = nextSubfile._columnCount;
					widerFieldCount = resultPattern.countFields(tempStartColumn, tempLength);
					narrowedFieldCount = sourcePattern.countFields(newStartColumn, newColumnCount);
					// The wider range must beat the narrowed one by min(3, narrowed fields); for
					// example 2 narrowed fields need at least 4 wider ones.
					if ((widerFieldCount - narrowedFieldCount) < Math.min(MIN_SUBFILE_FIELDS, narrowedFieldCount))
						return false;
					startColumn = tempStartColumn;
					length = tempLength;
				} else
					return false;
			} // IF
		} // FOR

		// The same rule is applied to the last merged pattern once the look-ahead is over.
		int widerFieldCount = resultPattern.countFields();
		int narrowedFieldCount = sourcePattern.countFields(newStartColumn, newColumnCount);
		if ((widerFieldCount - narrowedFieldCount) < Math.min(MIN_SUBFILE_FIELDS, narrowedFieldCount))
			return false;

		return true;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	int narrowPossibleSubfile(int recursionLevel, int matchLineCounter, int lineIndex, Pattern sourcePattern, BaseItem newParams) {
		// Tries each narrower column range the pattern proposes on lineIndex, scanning each range
		// with a recursive makePossibleSubfiles, and writes the best range into newParams; returns
		// matchLineCounter plus the best run length.
		int maxLineCounter = 0;
		int maxDepth = 0;
		int tempStartColumn = newParams._column;
		int tempLength = newParams._columnCount;

		//////////////////////////////////////////////////////////
		// Searching narrower subfiles inside the line, limited //
		// by recursion depth                                   //
		//////////////////////////////////////////////////////////
		BaseItem nextSubfile = null;
		// Past MAX_RECURSION_DEPTH no ranges are tried, and the run is counted as one line longer.
		if (recursionLevel > MAX_RECURSION_DEPTH) {
			return matchLineCounter + 1;
		}

		recursionLevel++;
		// The end column is clamped to the last screen column before ranges are requested.
		int endColumn = newParams._column + sourcePattern._columnCount;
		if (endColumn >= Screen._maxColumns) {
			endColumn = Screen._maxColumns - 1;
		}

		while ((nextSubfile = sourcePattern.getNextPossibleSubfile(endColumn, tempStartColumn)) != null) {
			tempStartColumn = nextSubfile._column;
			tempLength = nextSubfile._columnCount;
			int fieldCount = sourcePattern.countFields(tempStartColumn, tempLength);
			{
				// Ranges with fewer than MIN_SUBFILE_FIELDS fields are skipped without recursion.
				if (fieldCount < MIN_SUBFILE_FIELDS) {
					tempStartColumn += tempLength;
					continue;
				}
			}

			BaseItem match = new BaseItem(tempStartColumn, lineIndex, tempLength);
			int returnedLineCounter = makePossibleSubfiles(match, recursionLevel);
			// The first range tried always wins because maxDepth is still 0; later ranges must
			// give a longer run to replace it.
			if ((returnedLineCounter > maxLineCounter) || (recursionLevel > maxDepth)) {
				maxDepth = recursionLevel;
				maxLineCounter = returnedLineCounter;
				newParams._column = tempStartColumn;
				newParams._columnCount = tempLength;
			}
			tempStartColumn += tempLength;
		}

		// For example a current run of 4 lines and a best narrowed run of 3 return 7, which the
		// caller compares with its own count.
		return matchLineCounter + maxLineCounter;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean isNewWidthNotTooSmall(int matchLineCounter, int columnCounter, int newColumnCounter) {
		///////////////////////////////////////////////////////////
		// Found subsubfile content is too small with old width //
		///////////////////////////////////////////////////////////
		if ((matchLineCounter >= MIN_MATCHING_LINES) && ((columnCounter / newColumnCounter) > 8))
			return false;
		else
			return true;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	int addPositiveSubfile(int line, int column, int lineCount, int columnCount, Pattern pattern, SubfileItem currentItem) {
		// The currentItem argument is replaced by a new item, so callers read the result back
		// through the returned index; no duplicate check is made.
		int fieldCount = pattern.countFields();

		currentItem = new SubfileItem();

		currentItem._columnCount = columnCount;
		currentItem._column = column;
		currentItem._lineCount = lineCount;
		currentItem._line = line;
		currentItem._foldCount = 0;

		currentItem._fieldCount = fieldCount;
		currentItem._pattern = new Pattern(_mainAnalyzer);
		// The item gets its own copy of the pattern, so the caller may keep changing its pattern
		// object.
		currentItem._pattern.copy(pattern);
		currentItem._isUserDelimiter = false;
		currentItem._isHeaderEliminated = false;

		addElement(currentItem);
		return (size() - 1);
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	int addPossibleSubfile(BaseItem match, Pattern accumulatedPattern) {
		// Returns the new element's index, or -1 when an equal item already exists or there are
		// too few fields.
		char userDelimiter = 0;
		int i;
		SubfileItem currentItem;
		int fieldCount = accumulatedPattern.countFields();

		for (i = 0; i < size(); i++) {
			currentItem = (SubfileItem) elementAt(i);
			if (currentItem.equals(match))
				return -1;
		}
		// A full-screen candidate needs MIN_SUBFILE_FIELDS fields; in a popup 2 fields are enough.
		if ((fieldCount < MIN_SUBFILE_FIELDS) && (((((!Screen.isPopupWindow()))) || (fieldCount < 2))))
			return -1;
		currentItem = new SubfileItem();

		currentItem.copy(match);
		currentItem._foldCount = 0;
		currentItem._fieldCount = fieldCount;
		currentItem._pattern = new Pattern(accumulatedPattern, _mainAnalyzer);

		// A nonzero character from isPatternByUserDelimiter marks the columns as split by a
		// configured delimiter.
		if ((userDelimiter = accumulatedPattern.isPatternByUserDelimiter()) > 0) {
			currentItem._isUserDelimiter = true;
			currentItem._userDelimiterChar = userDelimiter;
		}

		addElement(currentItem);
		// i equals the size before addElement, which is the new item's index.
		return i;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void checkPossibleSubfiles() {
		int subfileMaxColumns;

		// The widest subfile the area allows; narrower candidates are first passed to
		// enlargeSubfile.
		if (Screen.isPopupWindow()) {
			if (Screen._bPopupByAttribute)
				subfileMaxColumns = Screen._maxColumns - (2 * Screen._borderWidth) - 2;
			else
				subfileMaxColumns = Screen._maxColumns - (2 * Screen._borderWidth);
		} else
			subfileMaxColumns = Screen._maxColumns;

		for (int i = 0; i < size(); i++) {
			SubfileItem currentItem = (SubfileItem) elementAt(i);

			// Items that already have a type are kept, which lets this method run again after new
			// candidates are added.
			if (currentItem._objectType != SubfileItem.UNDEFINED_OBJECT) {
				//Already classified subfile
			} else if (currentItem.isEliminatedText()) {
				//Not Subfile
			} else if ((currentItem._lineCount < MIN_MATCHING_LINES) || (_subfilesExcluded == true)) {
				// Runs shorter than MIN_MATCHING_LINES lines, or any candidate while subfiles are
				// excluded, become amorph text.
				currentItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;
			} else {
				// JOB1
				// Narrower than the screen - try to enlarge it
				if (currentItem._columnCount < subfileMaxColumns) {
					// A candidate that cannot be widened becomes amorph text and is not validated.
					if (currentItem.enlargeSubfile() == false) {
						//Bad potential Subfile
						currentItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;
						continue;
					}

					if (currentItem.isEliminatedText())
						;

				}

				//JOB2
				if (Screen.searchSubfile() == false) {
					currentItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;
				}

				else if ((currentItem._objectType != SubfileItem.AMORPH_TEXT_OBJECT) && (currentItem.validatePossibleSubfile(i, false) == false)) {
					currentItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;
				}

				// Whatever passed every test becomes a subfile.
				if (currentItem._objectType == SubfileItem.UNDEFINED_OBJECT)
					currentItem._objectType = SubfileItem.SUBFILE_OBJECT;
			}

		} //For all elements in sub file

	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void makeRegisteredSubfiles() {
		// Each range is scanned once and removed; the i-- keeps the index on the next range, and
		// ranges added during a scan are reached because the loop reads the current size.
		for (int i = 0; i < _registeredSubfiles.size(); i++) {
			BaseItem registeredItem = (BaseItem) _registeredSubfiles.elementAt(i);
			if (registeredItem._columnCount > 0) {
				makePossibleSubfiles(registeredItem, 0);
				_registeredSubfiles.removeElementAt(i--);
			}
		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void leaveOneSubfile() {
		// Keeps the largest subfile or folded subfile by area, turns the other ones into amorph
		// text and removes items of any other type; flags set for demoted neighbours directly
		// above or below let the kept item grow into them.
		int maxAreaSize = 0;
		int maxAreaIndex = 0;
		boolean growDownSubfile = false;
		boolean growUpSubfile = false;
		int areaSize;
		SubfileItem currentItem = null;
		SubfileItem maxAreaItem = null;
		int i;

		for (i = 0; i < size(); i++) {
			currentItem = (SubfileItem) elementAt(i);
			if (maxAreaItem == null)
				maxAreaItem = (SubfileItem) elementAt(maxAreaIndex);

			////////////////////////////////////////////////////////////
			// Find relevant Subfile and make all overlapped ignored //
			////////////////////////////////////////////////////////////
			int objectType = currentItem._objectType;
			if ((objectType == SubfileItem.SUBFILE_OBJECT) || (objectType == SubfileItem.FOLDED_SUBFILE_OBJECT)) {
				// For example a 20 by 5 item (area 100) is replaced by a 40 by 6 item (area 240),
				// and the first becomes amorph text.
				areaSize = (currentItem._columnCount * currentItem._lineCount);

				// An area made only of options is not kept as a subfile.
				if (currentItem.isSubfileFullOfOptions())
					currentItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;

				else if (areaSize > maxAreaSize) {
					if (maxAreaSize > 0) {
						maxAreaItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;

						// A demoted item that ended on the line where the new largest one starts
						// lies directly above it.
						if (maxAreaItem._line + maxAreaItem._lineCount == currentItem._line) {
							growUpSubfile = true;
						}

					}

					maxAreaSize = areaSize;
					maxAreaIndex = i;
					maxAreaItem = (SubfileItem) elementAt(maxAreaIndex);
				}

				else {
					currentItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;
					// A smaller item ending where the largest starts lies above it; one starting
					// where the largest ends lies below it.
					if (currentItem._line + currentItem._lineCount == maxAreaItem._line)
						growUpSubfile = true;
					else if (maxAreaItem._line + maxAreaItem._lineCount == currentItem._line)
						growDownSubfile = true;
				}
			}

			//Remove garbage subfile
			else
				removeElementAt(i--);
		}

		// growSubfile is told on which sides adjacent demoted areas were found.
		if (growUpSubfile || growDownSubfile)
			maxAreaItem.growSubfile(growUpSubfile, growDownSubfile);
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean isOverlappingSubfile(int subfileIndex) {
		// Returns true when another subfile overlaps this one and does not give way; overlapped
		// subfiles that give way are switched to amorph text, and are restored only when true is
		// returned.
		int overlapIndex = -1;

		SubfileItem currentItem = (SubfileItem) elementAt(subfileIndex);
		int i;
		for (i = 0; i < size(); i++) {
			if (i == subfileIndex)
				continue;

			SubfileItem otherItem = (SubfileItem) elementAt(i);
			if (((otherItem._objectType == SubfileItem.SUBFILE_OBJECT) || (otherItem._objectType == SubfileItem.FOLDED_SUBFILE_OBJECT)) && currentItem.isPartOfItem(otherItem)) {
				// The other item gives way when this item starts earlier (by line, then column) or
				// at the same position and covers a larger area, or when both have the same size,
				// this item is folded and the other's pattern has more than 3 mismatches.
				if (((currentItem._line < otherItem._line) || ((currentItem._line == otherItem._line) && (currentItem._column < otherItem._column)) || ((currentItem._line == otherItem._line)) && (currentItem._column == otherItem._column))
						&& ((currentItem._columnCount * currentItem._lineCount) > (otherItem._columnCount * otherItem._lineCount)) || ((currentItem._columnCount == otherItem._columnCount)
								&& (currentItem._lineCount == otherItem._lineCount) && (currentItem._foldCount > 0) && (otherItem._pattern.countPatternMismatches() > 3))) {
					// The type is stored plus one so that 0 can mean nothing was saved.
					otherItem._saveObjectType = otherItem._objectType + 1;
					otherItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;
					overlapIndex = i;
				} else {
					// Restore subfiles temporarily switched off
					if (overlapIndex > -1) {
						for (int index = 0; index < size(); index++) {
							currentItem = (SubfileItem) elementAt(index);
							if (currentItem._saveObjectType != 0) {
								currentItem._objectType = currentItem._saveObjectType - 1;
								currentItem._saveObjectType = 0;
							}
						}
					}
					return true;
				}
			}
		}

		// With no conflict the demotions stay in place and only the saved types are cleared.
		if (overlapIndex > -1) {
			for (i = 0; i < size(); i++) {
				currentItem = (SubfileItem) elementAt(i);
				currentItem._saveObjectType = 0;
			}
		}

		return false;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean isAllBlanksOrDelimiters(int column, int lineIndex, int columnCount) {
		char nextChar;
		int maxColumn = column + columnCount;
		for (int i = column; i < maxColumn; i++) {
			// Differs from isAllBlanksOrHeaderSeparators by also accepting the data vertical
			// separators.
			if (((nextChar = Screen.getScreenChar(lineIndex, i)) != ' ') && (_knbHeaderSeparators.indexOf(nextChar) == -1) && (_knbSubfileDelimiters.indexOf(nextChar) == -1)) {
				return false;
			}
		}
		return true;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void setIgnore() {
		// Marks every item before the first relevant subfile as ignored and every item after it;
		// if none is relevant, all items end up ignored.
		SubfileItem currentItem = null;
		int i;
		for (i = 0; i < size(); i++) {
			currentItem = (SubfileItem) elementAt(i);
			if ((currentItem._ignore == false) && ((currentItem._objectType == SubfileItem.SUBFILE_OBJECT) || (currentItem._objectType == SubfileItem.FOLDED_SUBFILE_OBJECT)))
				break;
			else
				currentItem._ignore = true;
		}
		// Steps past the kept item; when no item was kept, i is already past the end and this loop
		// does nothing.
		i++;
		for (; i < size(); i++) {

			((SubfileItem) elementAt(i))._ignore = true;

		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	SubfileItem isRelevantSubfile() {
		SubfileItem currentItem = null;

		// Items are tested in vector order, so the first qualifying one is the relevant subfile.
		for (int i = 0; i < size(); i++) {
			currentItem = (SubfileItem) elementAt(i);
			if ((currentItem._ignore == false) && ((currentItem._objectType == SubfileItem.SUBFILE_OBJECT) || (currentItem._objectType == SubfileItem.FOLDED_SUBFILE_OBJECT))) {
				return currentItem;
			}

		}
		return null;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void makeShortSubfile() {
		int lineIndex = -1;
		int totalOptions = 0;
		int previousTotalOptions = 0;

		{
			BaseItem optionItem = new BaseItem();
			if (!Screen.searchSubfile())
				return;
			if (isRelevantSubfile() != null)
				return;
			// When a last option exists, the subfile search starts on the line below it.
			if (!optionItem.getLastItem(_mainAnalyzer._options)) {
				//Find relevant option .e.g. '1=Display,2=Select' to make subfile.
				int i;
				for (i = MAX_OPTION_LINE_SEARCH; i >= MIN_OPTION_LINE_SEARCH; i--) {
					optionItem._line = i;
					optionItem._column = 0;
					optionItem._columnCount = Screen._maxColumns;
					optionItem._lineCount = 1;

					// A line that overlaps an item of another kind is not read for options.
					if (optionItem.isPartOfOtherItems(_mainAnalyzer._options, _mainAnalyzer)) //Option line overlaps another item
					{
						continue;
					}

					_mainAnalyzer._options.makeOptions(i);

					totalOptions = _mainAnalyzer._options.size();
					// The upward search stops once a line adds no new options; for example counts
					// 0, 3, 3 stop on the third line read.
					if ((totalOptions > 0) && (totalOptions == previousTotalOptions))
						break;
					previousTotalOptions = totalOptions;
				}
				if (optionItem.getFirstItem(_mainAnalyzer._options)) {
					lineIndex = optionItem._line + 1; //Subfile starts below the option line
					if (optionItem._line == MAX_OPTION_LINE_SEARCH) {

						for (i = MAX_OPTION_LINE_SEARCH + 1; i <= Screen._maxLines - 1; i++) {
							_mainAnalyzer._options.makeOptions(i);

							totalOptions = _mainAnalyzer._options.size();
							if ((totalOptions > 0) && (totalOptions == previousTotalOptions))
								break;
							previousTotalOptions = totalOptions;
						}
						lineIndex = i;
					}

				}
			} else
				lineIndex = optionItem._line + 1; //Subfile starts below the option line

			// Without any option the search area is not trusted and no subfile is built.
			if (_mainAnalyzer._options.size() > 0) {
				createSubfile(lineIndex);
			}
		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void createSubfile(int topSearchLine) {
		///////////////////////////////////////////////////////////////
		// We found empty and transient by inputs area on Screen - //
		// good chance to put there Subfile //
		///////////////////////////////////////////////////////////////
		int startColumn, columnCount;
		// Builds one subfile candidate from topSearchLine: finds the first line with content, the
		// bottom from setBottomLines, the last data line and up to MAX_HEADER_LINES header lines
		// above the data, then validates and classifies it.
		int height = 0;
		int headerCount = 0;
		int dataStartLine;
		int startLine;
		int endLine;
		int patternStartLine;
		Pattern resultPattern = new Pattern(_mainAnalyzer);
		Pattern pattern = new Pattern(_mainAnalyzer);
		BaseItem inputItem = new BaseItem();
		int lineIndex = 0;
		int maxIndex = 0;
		SubfileItem currentItem = null;

		boolean doMakePattern;
		boolean isAllBlanks;
		boolean isInputInLine;
		BaseItem lineItem;
		Point pBottomLines;

		int itemIndex = 0;

		// In a popup the area is the window inside its borders.
		if (Screen.isPopupWindow()) {
			startColumn = Screen._borderWidth;
			columnCount = Screen._maxColumns - (2 * Screen._borderWidth);
		} else {
			startColumn = 0;
			columnCount = Screen._maxColumns;
		}

		//Searching first non blank line from the top
		for (startLine = topSearchLine; startLine < Screen._maxLines; startLine++)
			if (isAllBlanksOrHeaderSeparators(startColumn, startLine, columnCount) == false) //might be subfileheader
				break;

		// x is the last line with content above the bottom keys and y the lowest line the bottom
		// may reach.
		pBottomLines = setBottomLines(startLine, startColumn, columnCount);
		lineIndex = pBottomLines.x;
		maxIndex = pBottomLines.y;

		//Searching first blank line
		for (; lineIndex < maxIndex; lineIndex++) {
			if (Screen.isAllOriginalBlanks(startColumn, lineIndex, columnCount, 1) == true)
				break;
		}
		// The bottom is the line just above the first fully blank original line.
		lineIndex--;

		//Skipping bottom blank lines without inputs
		for (; lineIndex >= startLine; lineIndex--) {
			isAllBlanks = isAllBlanksOrHeaderSeparators(startColumn, lineIndex, columnCount);

			if (isAllBlanks == false)
				break;

			// A blank line holding an input field stays in the subfile, since its rows may be
			// empty entry rows.
			isInputInLine = _mainAnalyzer._inputs.isInputInLine(lineIndex, inputItem);
			if (isInputInLine == true)
				break;

		}
		// An endLine of 0 means no data line was found, and no subfile is made.
		if (lineIndex >= startLine)
			endLine = lineIndex;
		else
			endLine = 0;
		//Searching first non blank line from the bottom to identify header
		for (; (lineIndex >= startLine) && (headerCount < MAX_HEADER_LINES); lineIndex--) {
			isAllBlanks = Screen.isAllBlanks(startColumn, lineIndex, columnCount, 1);
			isInputInLine = _mainAnalyzer._inputs.isInputInLine(lineIndex, inputItem);

			////////////////////////////////////////////////////////////////////////////
			// 'Trimming' non subfile text lines at the header.It might be regular text //
			////////////////////////////////////////////////////////////////////////////
			if (isInputInLine == true)
				headerCount = 0;
			else if (isAllBlanks == true) {
				// A blank line right above the last line suggests that line is prose below the
				// data, so it is dropped when its pattern reads as prose.
				if ((lineIndex == endLine - 1) && (isInputInLine == false)) {
					pattern.makePattern(endLine, startColumn, columnCount);
					if (pattern.isProzaicTextLine(endLine))
						endLine--;
				}
				headerCount = 0;
			} else if (_knbHeaderEliminators.isTextEliminator(startColumn, lineIndex, columnCount))
				break;
			else
				headerCount++;

		}
		//Subfile start line
		startLine = lineIndex + 1;

		if (endLine > 0) {
			//May be true array
			lineItem = new BaseItem(startColumn, startLine, columnCount);

			// An area overlapping items of other kinds is left alone.
			if (lineItem.isPartOfOtherItems(null, _mainAnalyzer)) {
				return;
			}

			else {
				height = endLine - startLine + 1;
				dataStartLine = startLine + headerCount;

				if (dataStartLine + 1 < endLine)
					patternStartLine = dataStartLine + 1;
				else
					patternStartLine = dataStartLine;

				resultPattern.makePattern(patternStartLine, startColumn, columnCount);

				// The subfile must start within 6 lines of the search start line.
				if ((height >= 1) && ((startLine - topSearchLine) < 6)) {
					// Lines are merged into one pattern only when there are more than 3 data lines
					// and attributes are not ignored.
					doMakePattern = (((height - headerCount) > 3) && (!resultPattern._ignoreAttributes));

					if (doMakePattern) {
						for (int i = patternStartLine + 1; i <= endLine; i++) {
							pattern.makePattern(i, startColumn, columnCount);
							resultPattern.comparePatterns(pattern, resultPattern);
						}
					}

					// A subfile of header lines only gets one extra line, so it has a data line.
					if (height == headerCount)
						height++;
					itemIndex = addPositiveSubfile(startLine, startColumn, height, columnCount, resultPattern, currentItem);
					currentItem = (SubfileItem) elementAt(itemIndex);
					currentItem._headerCount = headerCount;

					// Validation passes only if the area is not made entirely of options.
					if ((currentItem.validatePossibleSubfile(itemIndex, true)) && (currentItem.isSubfileFullOfOptions() == false))
						currentItem._objectType = SubfileItem.SUBFILE_OBJECT;
					else
						currentItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;

					currentItem.setAllInputsInPattern();

					///////////////////////////
					// Delimiters redundancy //
					///////////////////////////
					currentItem.removeRedundantDelimiters();
					// The width is reset to the full search width after the delimiter cleanup.
					currentItem._columnCount = columnCount;

					/////////////////////////////////////
					// Too few data columns            //
					/////////////////////////////////////
					if (currentItem._pattern.countFields() < _knbMinSubfileFields)
						currentItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;

				}
			}
		}

	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	Point setBottomLines(int startLine, int iStartColumn, int width) {
		// Returns x, the last line with content above the bottom, and y, the lowest line searched;
		// both depend on the first button below startLine.
		Point pReturn = new Point();
		int bottomline, maxBottomLine;

		/////////////////////////////////////////////////////////
		// Looking for nearest bottom - and go up from there till non blank line //
		/////////////////////////////////////////////////////////
		int keyCount = _mainAnalyzer._buttons.size();
		BaseItem keyItem = new BaseItem();
		BaseItem dummyInput = new BaseItem();

		if (keyCount > 0) {
			int i;
			// The first button whose line is below startLine is taken as the bottom marker.
			for (i = 0; i < keyCount; i++) {
				keyItem.getItem(i, _mainAnalyzer._buttons);
				if (keyItem._line > startLine)
					break;
			}

			if (i < keyCount) {
				if ((_mainAnalyzer._buttons.isMoreKey(i) == false) && (_mainAnalyzer._buttons.isPlusKey(i) == false)) {
					// A normal function key may have help text above it, so the search starts
					// MAX_HEADER_LINES + 1 lines higher; a More or Plus key sits right under the
					// data.
					bottomline = keyItem._line - MAX_HEADER_LINES - 1;
					maxBottomLine = keyItem._line;
				}

				//'More' or 'Plus' key
				else {
					bottomline = keyItem._line - 1;
					maxBottomLine = keyItem._line;
				}

			} else {
				bottomline = (Screen._maxLines - MAX_HEADER_LINES - 1);
				maxBottomLine = Screen._maxLines - 1;
			}
		} else {
			bottomline = Screen._maxLines - MAX_HEADER_LINES - 1;
			maxBottomLine = Screen._maxLines - 1;
		}

		///////////////////////////////////////////////////////////////////////////////////////////////////
		// Skipping non blank or input lines down to the first blank line without inputs -
		// bottom lines of subfile array can be transient or empty
		///////////////////////////////////////////////////////////////////////////////////////////////////

		for (; bottomline < maxBottomLine; bottomline++) {
			// Moves down to the first original-blank line without inputs, and then steps up one
			// line.
			if ((Screen.isAllOriginalBlanks(iStartColumn, bottomline, width, 1) == true) && (_mainAnalyzer._inputs.isInputInLine(bottomline, dummyInput) == false))
				break;
		}
		bottomline--;

		for (; bottomline >= startLine; bottomline--) {
			// Moves up past lines that are blank or separators and hold no input and no
			// underscored field; the first line with any of these is the bottom.
			if ((isAllBlanksOrHeaderSeparators(iStartColumn, bottomline, width) == true) && (_mainAnalyzer._inputs.isInputInLine(bottomline, dummyInput) == false)
					&& (Screen.anyUnderscoredFieldInLine(bottomline, iStartColumn, width) == false))
				continue;

			break;

		}
		pReturn.x = bottomline;
		pReturn.y = maxBottomLine;
		return pReturn;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean isActualSubfile(int subfileIndex, BaseItem menuItem) {
		// An index at or past the end gives false instead of reading outside the vector.
		if (subfileIndex < size()) {
			SubfileItem currentItem = (SubfileItem) elementAt(subfileIndex);
			return currentItem.isActualSubfile(menuItem);
		} else
			return false;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	Pattern setUserDefinedPattern(String sDataColumns, Pattern resultPattern, int iCol, int iWidth) {
		// Sets pattern delimiters at both ends of the range and at each column listed in
		// sDataColumns, separated by ";"; for example "10;25;40" adds delimiters at columns 10, 25
		// and 40.
		String sToken = ";";

		//////////////////////////////////////////////////////////////////////
		// User can formulate Data Columns by starting/ending tab positions //
		//////////////////////////////////////////////////////////////////////
		int iDel;
		//Reset pattern
		resultPattern.fillPrintableField(iCol, true, iCol + iWidth, 4);

		resultPattern.setDelimiter(iCol);
		resultPattern.setDelimiter(iCol + iWidth);
		// Any parse failure, or a null sDataColumns, is caught and printed, and the delimiters set
		// before the failure stay in place.
		try {
			iDel = sDataColumns.indexOf(sToken);
			// The loop needs the separator after position 0, so a list starting with ";" ends the
			// loop and the rest of the text goes to parseInt.
			while (iDel > 0) {
				resultPattern.setDelimiter(Integer.parseInt(sDataColumns.substring(0, iDel)));
				sDataColumns = sDataColumns.substring(iDel + 1);
				iDel = sDataColumns.indexOf(sToken);
			}
			resultPattern.setDelimiter(Integer.parseInt(sDataColumns));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultPattern;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	SubfileItem makeSubfilePattern(SubfileItem item, String sDataColumns, boolean bFoldedPattern) {
		// Rebuilds the item's pattern from its data lines with the same line rules as
		// makePossibleSubfiles, but ends at the first rejected line; then tries folded records,
		// and otherwise refines the delimiters or applies the configured columns.
		Pattern pattern = new Pattern(_mainAnalyzer);
		Pattern resultPattern = new Pattern(_mainAnalyzer);
		Pattern accumulatedPattern = new Pattern(_mainAnalyzer);
		SubfileItem foldSubfile;
		char cUserDelimiter;

		// Data starts after the header lines; iMaxLine is the last line of the item, inclusive.
		int iDataStartLine = item._line + item._headerCount;
		int iLine = iDataStartLine;
		int iMaxLine = item._line + item._lineCount - 1;
		int iCol = item._column;
		int iWidth = item._columnCount;
		int iAccumulatedFieldCount;
		int iFieldCount;
		boolean bAllDelimiters;
		int iPreviousFieldCount;
		int iResultFieldCount;

		accumulatedPattern.makePattern(iLine, iCol, iWidth);
		iAccumulatedFieldCount = accumulatedPattern.countFields(iCol, iWidth);

		// When the loop ends, iLine is the first rejected line, or iMaxLine + 1 if every line fit.
		for (; iLine <= iMaxLine; iLine++) {
			_mainAnalyzer._buttons.checkPlusInLine(iLine);
			pattern.makePattern(iLine, iCol, iWidth);

			iAccumulatedFieldCount = accumulatedPattern.countFields(iCol, iWidth);
			iFieldCount = pattern.countFields(iCol, iWidth);
			bAllDelimiters = isAllBlanksOrHeaderSeparators(iCol, iLine, iWidth);

			/////////////////////////
			// Line holds no Data //
			/////////////////////////
			if ((iFieldCount <= (iAccumulatedFieldCount / 2)) && (bAllDelimiters == true)) {
				// A blank line ends the data only when no data follows the gap and its input
				// fields sit elsewhere than on the line above.
				if ((lookAheadOverBlanks(accumulatedPattern, iMaxLine) == false) && (item.sameInputsLocation(iLine - 1, iLine) == false)) {
					break;

				}
			}
			/////////////////////////////
			// Comparing with previous //
			/////////////////////////////
			else if (accumulatedPattern.comparePatterns(pattern, resultPattern) == false)
				break;
			else if (resultPattern.countPatternMismatches() == 0) {
				iPreviousFieldCount = accumulatedPattern.countFields(iCol, iWidth);
				iResultFieldCount = resultPattern.countFields(iCol, iWidth);
				if (((!Screen.isPopupWindow()) && (iResultFieldCount <= 2))
						|| (iResultFieldCount == (iFieldCount + accumulatedPattern.countFields(iCol, iWidth))) || (iPreviousFieldCount == 0)
						|| (Math.abs(iPreviousFieldCount - iFieldCount) > Math.max(Math.min(iFieldCount, iPreviousFieldCount), MAX_FIELD_DIFFERENCE_ALLOWED)) || (iResultFieldCount >= 2 * iPreviousFieldCount)
						|| (iResultFieldCount >= 2 * iFieldCount) || ((iWidth > (Screen._maxColumns / 2)) && (pattern.isProzaicTextLine(iLine, iCol, iWidth)))) {
					break;
				} else {
					accumulatedPattern.copy(resultPattern);
				}
			} else {
				// A field-count change above 2 is tolerated when the inputs of both lines share
				// positions.
				if ((Math.abs(accumulatedPattern.countFields(iCol, iWidth) - iFieldCount) > 2) && (item.sameInputsLocation(iLine - 1, iLine) == false)) {
					break;
				} else {
					accumulatedPattern.copy(resultPattern);
				}
			}

		}

		if ((cUserDelimiter = accumulatedPattern.isPatternByUserDelimiter()) != 0) {
			item._isUserDelimiter = true;
			item._userDelimiterChar = cUserDelimiter;
		}

		item._pattern.copy(accumulatedPattern);
		// The field count is the one read at the start of the last loop pass, before that pass's
		// line was merged; with no pass it is the first data line's count.
		item._fieldCount = iAccumulatedFieldCount;
		item._lineCount = item._headerCount + (iLine - iDataStartLine);
		item._foldCount = 0;

		if (_knbSearchFoldedSubfile) {
			foldSubfile = findFoldedSubfiles(iDataStartLine, iCol, iWidth);

			// The folded result is used only if it covers more than the data lines found plus one.
			if ((foldSubfile != null) && (foldSubfile._lineCount > iLine - iDataStartLine + 1)) {
				item._lineCount = foldSubfile._lineCount + item._headerCount;
				item = MakeFoldedPatterns(item, foldSubfile._foldCount);
				int i;
				// If no line pattern of the folded record has more than one field, the folded
				// layout is dropped.
				for (i = 0; i < foldSubfile._foldCount; i++)
					if (_foldedSubfilePatterns[i].countFields(iCol, iWidth) > 1)
						break;
				if (i >= foldSubfile._foldCount)
					item._foldCount = 0;
			}

			if (item._foldCount == 0) {
				item._lineCount = item._headerCount + (iLine - iDataStartLine);
				item._pattern.copy(accumulatedPattern);

				// Second pass: the pattern is rebuilt from the item's first line, header included,
				// and each line is merged while the mismatch count does not grow.
				iLine = item._line;
				accumulatedPattern.makePattern(iLine, iCol, iWidth);
				for (; iLine <= iMaxLine; iLine++) {
					_mainAnalyzer._buttons.checkPlusInLine(iLine);
					pattern.makePattern(iLine, iCol, iWidth);

					accumulatedPattern.comparePossibleMatchPatterns(pattern, resultPattern);
					if (resultPattern.countPatternMismatches() > accumulatedPattern.countPatternMismatches()) {
						break;
					} else {
						accumulatedPattern.copy(resultPattern);
					}
				}

				// The line count is updated only if the pass reached the last line and covered
				// some data.
				if ((iLine >= iMaxLine) && (iLine > iDataStartLine)) {
					pattern.copy(accumulatedPattern);
					item._lineCount = item._headerCount + (iLine - iDataStartLine);
				}

				// Without configured columns, input positions and delimiter cleanup define the
				// columns; otherwise the configured column list replaces the pattern.
				if (sDataColumns == null) {
					

					//////////////////////////////////
					// Delimiters columns refinement //
					/////////////////////////////////
					item.setAllInputsInPattern();
					item.removeRedundantDelimiters();

					return item;
				} else {
					item._pattern.copy(setUserDefinedPattern(sDataColumns, resultPattern, iCol, iWidth));
					return item;
				}
			} else if (bFoldedPattern) {
				// A folded result from a header box takes the configured columns when the box is
				// marked for folded data.
				item._pattern.copy(setUserDefinedPattern(sDataColumns, resultPattern, iCol, iWidth));
			}
		}
		// With the folded search off, the item returns with the first-pass pattern and no
		// delimiter refinement.
		return item;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	void makeFoldedSubfile(int startLine) {
		int column, columnCount;
		int iLine;

		// Folded records are searched over the window inside the borders, or over the whole width.
		if (Screen.isPopupWindow()) {
			column = Screen._borderWidth;
			columnCount = Screen._maxColumns - (2 * Screen._borderWidth);
		} else {
			column = 0;
			columnCount = Screen._maxColumns;
		}

		for (iLine = startLine; iLine < Screen._maxLines;) {
			SubfileItem foldSubfile = null;
			// Found records are added as they are, and the scan jumps past their lines so no line
			// is counted twice.
			if (((foldSubfile = findFoldedSubfiles(iLine, column, columnCount)) != null) && (foldSubfile._lineCount > 0)) {
				addElement(foldSubfile);
				iLine += foldSubfile._lineCount;
			} else {
				iLine++;
			}
		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	SubfileItem MakeFoldedPatterns(SubfileItem currentItem, int iFoldCount) {
		// For each of the iFoldCount lines of a record, merges that line across all records into
		// _foldedSubfilePatterns[i], then merges each of these into the item's pattern; iFoldCount
		// must not exceed the five array slots.
		int iLine;
		int iMaxLine = currentItem._line + currentItem._lineCount;
		int iCol = currentItem._column;
		int iWidth = currentItem._columnCount;
		char cUserDelimiter = 0;
		Pattern pattern = new Pattern(_mainAnalyzer);

		for (int i = 0; i < iFoldCount; i++) {
			_foldedSubfilePatterns[i] = new Pattern(_mainAnalyzer);
			iLine = currentItem._line + currentItem._headerCount + i;
			_foldedSubfilePatterns[i].makePattern(iLine, iCol, iWidth);
			for (; iLine < iMaxLine; iLine += iFoldCount) {
				pattern.makePattern(iLine, iCol, iWidth);

				// Any line split by a configured delimiter marks the whole item.
				if ((cUserDelimiter = pattern.isPatternByUserDelimiter()) != 0) {
					currentItem._isUserDelimiter = true;
					currentItem._userDelimiterChar = cUserDelimiter;
				}
				_foldedSubfilePatterns[i].comparePatterns(pattern, _foldedSubfilePatterns[i]);
				_foldedSubfilePatterns[i].MakeInputsPattern(iLine, iCol, iWidth);
			}
			_foldedSubfilePatterns[i].comparePatterns(currentItem._pattern, currentItem._pattern);

		}

		currentItem._column = iCol;
		currentItem._columnCount = iWidth;
		currentItem._foldCount = iFoldCount;

		return currentItem;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/

	SubfileItem createFoldedSubfile(int line, int column, int lineCount, int columnCount, int foldCount) {
		// Tests a candidate folded subfile: lines inside one record must differ from each other,
		// it must not be eliminated text, and next to a menu it needs more than 5 fields; returns
		// null on failure.
		Pattern foldPattern1 = new Pattern(_mainAnalyzer);
		Pattern foldPattern2 = new Pattern(_mainAnalyzer);
		Pattern resultPattern = new Pattern(_mainAnalyzer);

		int mismatchCount;
		int maxMismatchCount = 0;
		int fieldCount;
		int i;

		// Verification of possible folded subfile lines for repeats of equivalent pattern
		SubfileItem currentItem = new SubfileItem();
		foldPattern1.makePattern(line, column, columnCount);
		i = 1;

		mismatchCount = 0;
		// Compares each line of the first record with the next and keeps the highest mismatch
		// count.
		while (i < foldCount) {
			foldPattern2.makePattern(line + i, column, columnCount);
			foldPattern1.comparePatterns(foldPattern2, resultPattern);
			mismatchCount = resultPattern.countPatternMismatches();
			if (mismatchCount > maxMismatchCount)
				maxMismatchCount = mismatchCount;

			foldPattern1.copy(foldPattern2);
			i++;
		}
		// If no neighbouring lines differ by more than 2 mismatches, the lines are one repeated
		// layout rather than a folded record.
		if (maxMismatchCount <= 2)
			return null;

		currentItem._lineCount = lineCount;
		currentItem._columnCount = columnCount;
		currentItem._column = column;
		currentItem._line = line;
		currentItem._foldCount = foldCount;
		if (currentItem.isEliminatedText())
			return null;
		//Anything with neighbouring menu is rejected by number of fields
		if (currentItem.isPartOfItems(_mainAnalyzer._menus) != -1) {
			foldPattern1.makePattern(line, column, columnCount);
			fieldCount = foldPattern1.countFieldsByDelimiter();

			if (fieldCount <= 5)
				return null;
		}
		currentItem._pattern = new Pattern(_mainAnalyzer);
		// The item pattern merges the first line with the same line of the next record.
		foldPattern2.makePattern(line + foldCount, column, columnCount);
		foldPattern1.comparePatterns(foldPattern2, currentItem._pattern);

		// Only an area clear of menus and known subfiles becomes a folded subfile; otherwise the
		// item is still returned, keeps its type, and leaveOneSubfile later removes it.
		if ((currentItem.isPartOfItems(_mainAnalyzer._menus) == -1) && (currentItem.isPartOfItems(_mainAnalyzer._subfiles) == -1)) {
			currentItem._objectType = SubfileItem.FOLDED_SUBFILE_OBJECT;

			foldPattern1.makePattern(line, column, columnCount);
			i = line;
			int foldIndex = 0;
			while (i < line + foldCount) {
				// At most MAX_FOLDED_PATTERNS slots exist, so longer records stop filling
				// patterns.
				if (foldIndex == MAX_FOLDED_PATTERNS)
					break;
				_foldedSubfilePatterns[i - line].makePattern(i, column, columnCount);
				fieldCount = _foldedSubfilePatterns[i - line].countFieldsByDelimiter();
				_foldedSubfilePatterns[i - line].comparePatterns(foldPattern1, currentItem._pattern);
				_mainAnalyzer._buttons.checkPlusInLine(line + lineCount - 1);
				i++;
				foldIndex++;
				foldPattern1.copy(currentItem._pattern);
			}
			// The field count is taken from the merged pattern of all record lines.
			currentItem._fieldCount = currentItem._pattern.countFieldsByDelimiter();

		}

		return currentItem;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	SubfileItem findFoldedSubfiles(int lineIndex, int startColumn, int width) {
		// Tries fold periods from 2 to 5 lines starting at lineIndex and returns a folded subfile
		// for the period that repeats over the most lines, or null if none repeats.
		int maxTotalLines = 0;
		int totalLines = 0;
		int finalFoldCount = 0;
		int nextFoldCount;
		int foldCount;
		int nextLineIndex;

		SubfileItem item = null;

		for (nextFoldCount = 2; (nextFoldCount <= MAX_FOLDED_OFFSET + 1) && ((lineIndex + nextFoldCount) < Screen._maxLines); nextFoldCount++) {
			// A period counts when the first line's delimiters reappear one period later and the
			// remaining lines of the first record match the next record.
			if (((foldCount = firstFoldedLinesIdentical(nextFoldCount, lineIndex, startColumn, width)) > 0) && (restFoldedLinesIdentical(foldCount, lineIndex, startColumn, width, 1))) {
				totalLines = 2 * foldCount;
				nextLineIndex = lineIndex + foldCount;
				while (restFoldedLinesIdentical(foldCount, nextLineIndex, startColumn, width, 0)) {
					totalLines += foldCount;
					nextLineIndex += foldCount;
				}
				// Strictly greater, so on a tie the shorter period already kept wins.
				if (totalLines > maxTotalLines) {
					maxTotalLines = totalLines;
					finalFoldCount = foldCount;
				}
			}
		}

		if (maxTotalLines > 0) {
			item = createFoldedSubfile(lineIndex, startColumn, maxTotalLines, width, finalFoldCount);
		}

		return item;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	int firstFoldedLinesIdentical(int nextFoldCount, int lineIndex, int startColumn, int width) {
		// Returns the first period from nextFoldCount up to 5 at which a line repeats the
		// delimiters of the line at lineIndex, or 0.
		Pattern firstPattern = new Pattern(_mainAnalyzer);
		Pattern secondPattern = new Pattern(_mainAnalyzer);
		boolean allBlanks;
		int firstDelimiterCount;
		int firstFieldCount;
		int secondDelimiterCount;
		int secondFieldCount;
		int foldCount;

		allBlanks = firstPattern.makePattern(lineIndex, startColumn, width);
		firstDelimiterCount = firstPattern.countPatternDelimiters();
		firstFieldCount = firstPattern.countFieldsByDelimiter();

		/////////////////////////////////////////////////////////////
		// Blank and short (1-2 fields) lines are rejected         //
		/////////////////////////////////////////////////////////////
		if ((allBlanks) || (firstDelimiterCount < 2) || (firstFieldCount < MIN_SUBFILE_FIELDS))
			return 0;

		//Find the next line with the same delimiters
		for (foldCount = nextFoldCount; foldCount <= MAX_FOLDED_OFFSET + 1; foldCount++) {
			if ((lineIndex + foldCount) >= Screen._maxLines)
				return 0;

			allBlanks = secondPattern.makePattern(lineIndex + foldCount, startColumn, width);
			secondDelimiterCount = secondPattern.countPatternDelimiters();
			secondFieldCount = secondPattern.countFieldsByDelimiter();

			// Any candidate line that fails these tests ends the search with 0, and later periods
			// are not tried.
			if ((allBlanks) || (secondDelimiterCount < 2) || (secondFieldCount < MIN_SUBFILE_FIELDS))
				return 0;

			if (firstPattern.compareDelimiters(secondPattern, secondDelimiterCount) == true)
				return foldCount;

		}
		return 0;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean restFoldedLinesIdentical(int foldCount, int lineIndex, int startColumn, int width, int offset) {
		// Compares each line of the record at lineIndex, from offset on, with the line one period
		// below; returns true only if every line of the record passed.
		boolean firstAllBlanks;
		Pattern firstPattern = new Pattern(_mainAnalyzer);
		Pattern secondPattern = new Pattern(_mainAnalyzer);
		int maxFoldedLine;
		int firstDelimiterCount;
		int secondDelimiterCount;

		maxFoldedLine = lineIndex + foldCount;
		int i;
		for (i = lineIndex + offset; (i < maxFoldedLine) && ((i + foldCount) < Screen._maxLines); i++) {
			firstAllBlanks = firstPattern.makePattern(i, startColumn, width);
			secondPattern.makePattern(i + foldCount, startColumn, width);

			firstDelimiterCount = firstPattern.countPatternDelimiters();
			secondDelimiterCount = secondPattern.countPatternDelimiters();

			// Delimiter counts may differ by at most 2, and a line with no delimiter cannot pair
			// with one that has some; for example counts 4 and 7 fail.
			if (Math.abs(firstDelimiterCount - secondDelimiterCount) > 2 || (firstDelimiterCount == 0) && (secondDelimiterCount > 0) || (firstDelimiterCount > 0) && (secondDelimiterCount == 0))
				return false;

			if (i == lineIndex) {
				// A blank first line of a record is rejected when the pattern ignores attributes.
				if ((firstPattern._ignoreAttributes) && firstAllBlanks)
					return false;
			}

			if (firstPattern._ignoreAttributes == false) {
				if (firstPattern.compareDelimiters(secondPattern, secondDelimiterCount) == false)
					return false;
			}
		}

		// If the screen bottom cut the loop short, i is below maxFoldedLine and the records do not
		// count as identical.
		if (i == maxFoldedLine)
			return true;
		return false;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean makeSubfileByheader() {
	{
			// Builds the subfile from a configured header box: the box gives the top-left corner,
			// width and header height, setBottomLines gives the last line, and makeSubfilePattern
			// builds the columns.
			Rectangle r;
			int iBottomLine;
			SubfileItem currentItem;

			/////////////////////////////////////////
			// Is at least one subfile box on screen //
			/////////////////////////////////////////
			if ((r = _knbSubfileHeaders.anyBoxOnScreen()) == null)
				return false;

			/////////////////////////////////////////
			// Widen box by one column if it fits  //
			/////////////////////////////////////////
			if (r.x + r.width < Screen._maxColumns)
				r.width++;
			
			/////////////////////////////////
			// Search for simple bottoms // 
			/////////////////////////////////

			iBottomLine = setBottomLines(r.y, r.x, r.width).x;

			///////////////////////////////////////////////////
			// Make subfile Item 
			///////////////////////////////////////////////////
			currentItem = new SubfileItem();
			currentItem._column = r.x;
			currentItem._line = r.y;
			currentItem._columnCount = r.width;
			currentItem._lineCount = iBottomLine - r.y + 1;
			currentItem._pattern = new Pattern(_mainAnalyzer);
			currentItem._headerCount = r.height;
			currentItem = makeSubfilePattern(currentItem, _knbSubfileHeaders.getHeaderPattern(), _knbSubfileHeaders.isForFolded());
			// The item is a subfile whatever makeSubfilePattern found.
			currentItem._objectType = SubfileItem.SUBFILE_OBJECT;
			// A subfile of header lines only gets one extra line, so it has a data line.
			if (currentItem._headerCount == currentItem._lineCount)
				currentItem._lineCount++;

			addElement(currentItem);	
			return true;
		}
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	boolean makeRazleeSubfile(int windowWidth, int windowHeight)
	{
		// Recognizes a popup with 2 or 3 inputs whose last input spans windowWidth - 2 columns
		// behind a column separator, and builds a subfile around that input; returns false on any
		// other layout.
		Pattern finalPattern = new Pattern(_mainAnalyzer);

		int headerCount = 0;
		int inputCount;
		InputItem dummyInput = null;
		BaseItem lastInput;
		byte charEBCDIC;
		SubfileItem subfileItem = new SubfileItem();

		int column = 1;
		int columnCount = windowWidth - 1;

		inputCount = _mainAnalyzer._inputs.size();
		if (inputCount == 0)
			return false;

		// The last input of the list is treated as the data row.
		lastInput = (BaseItem) _mainAnalyzer._inputs.elementAt(inputCount - 1);
		if ((lastInput._line >= 0) && (lastInput._column >= 0)) {
			// The screen character just left of the input decides whether it follows a column
			// separator.
			charEBCDIC = Screen.getEBCDICchar(lastInput._line, lastInput._column - 1);
			int lineIndex;
			int fieldCount;

			if (((inputCount == 2) || (inputCount == 3)) && (Screen.isColumnSeparator(charEBCDIC))
					&& (lastInput._columnCount == windowWidth - 2)) {
				lineIndex = lastInput._line - 1;
				finalPattern.makePattern(lineIndex, column, columnCount);
				fieldCount = finalPattern.countFields();
				// When the line above the input has more than one field it starts the header; the
				// count grows while lines above give no reason to stop, up to MAX_HEADER_LINES.
				if (fieldCount > 1)
				{
					headerCount = 1;
					for (int i = lineIndex - 1; (i > 0) && (headerCount < MAX_HEADER_LINES); i--, headerCount++) {
						if ((finalPattern.isPatternMatching()) && (_mainAnalyzer._inputs.isInputInLine(i, dummyInput) == false))
							continue;
						else
							break;
					}

				}

				int line = lastInput._line - headerCount;
				int lineCount;
				int buttonCount = _mainAnalyzer._buttons.size();

				if (buttonCount > 0) { //Subfile ends at the first button
					BaseItem button = (BaseItem) _mainAnalyzer._buttons.elementAt(0);
					lineCount = (button._line) - line;
				} else
					lineCount = headerCount + windowHeight - lastInput._line;

				// A delimiter is put in the column just before the input.
				if (lastInput._column >= 1)
					finalPattern.setDelimiter(lastInput._column - 1);

				subfileItem = (SubfileItem) elementAt(addPositiveSubfile(line, column, lineCount, columnCount, finalPattern, subfileItem));
				subfileItem._headerCount = headerCount;
				subfileItem._objectType = SubfileItem.SUBFILE_OBJECT;
				return true;
			}

		}

		return false;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	//Marks the subfile as ignored
	void setSubfileAsIgnored(int subfileIndex) {
		// Ignoring alone would not demote the item, so its type is also set to amorph text.
		SubfileItem subfileItem = (SubfileItem) elementAt(subfileIndex);
		subfileItem._ignore = true;
		subfileItem._objectType = SubfileItem.AMORPH_TEXT_OBJECT;
	}

	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/

}
/*****************************************************************************/
