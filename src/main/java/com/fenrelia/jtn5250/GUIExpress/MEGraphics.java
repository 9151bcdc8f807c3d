/*
 * Draws a 3D-styled graphical overlay over a 5250 host screen shown by a JDisplay. getScreenData
 * runs an AutomaticAnalyzer over the display's screen data and keeps a clone of the resulting
 * ScreenGroup of controls, which it also hands to the MEAction. resizeScreen walks that group to
 * collect input field rectangles into vInputs. paintScreen draws control borders, subfile
 * separators and group-box panels through the paint overloads, then the collected input fields,
 * then a window border when the group is a window. Every pixel position is derived from the
 * JDisplay's cell size and offsets, so user must be set before any painting.
 */
package com.fenrelia.jtn5250.GUIExpress;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.OnTheFly.AutomaticAnalyzer;
import com.fenrelia.jtn5250.OnTheFly.Control;
import com.fenrelia.jtn5250.OnTheFly.Group;
import com.fenrelia.jtn5250.OnTheFly.InputControl;
import com.fenrelia.jtn5250.OnTheFly.ScreenGroup;
import com.fenrelia.jtn5250.OnTheFly.SubfileControl;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnuigs.JDisplay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JApplet;

public class MEGraphics implements JTN5250Listener, GSGraphics {
	
	/**
	 * One on-screen input rectangle in host cells: row, starting column, length in cells and
	 * whether its text is hidden; a field that wraps past the row end is stored as several of
	 * these.
	 */
	class graphicInput
	{
		int iLine;
		int iColumn;
		int iLength;
		boolean isHidden;
		
		graphicInput(int Line,int Column,int Length,boolean isHiding)
		{
			iLine = Line;
			iColumn = Column;
			iLength = Length;
			isHidden = isHiding;
		}
	}
	
	protected ScreenGroup _dataToPaint;	// the paint data structure
	
	/**
	 * Host screen size in cells (80x25 or 132x27), set by getScreenData; used to wrap wide inputs
	 * and to decide whether bottom edges are drawn.
	 */
	protected Dimension dHostScreen;	// the host screen size
	static Dimension _screenSize;
	/**
	 * graphicInput entries painted by paintScreen and paintChars; resizeScreen rebuilds it and
	 * resetScreenData empties it.
	 */
	Vector vInputs;				    	// fields on the screen
		
	/**
	 * Gates paintScreen: it stays false until getScreenData has finished one analysis.
	 */
	boolean bNewData       = false;	    // new data has been set
						    			// no data received yet
	MEAction gsac;				    	// action to perform whyle updating
	AutomaticAnalyzer analyzer;
	/**
	 * Source of cell width/height, pixel offsets, screen text and colors for all painting;
	 * getScreenData and resetScreenData set it, and painting dereferences it.
	 */
	JDisplay user;
	
	/**
	 * Pixel margins that paintPanel adds around a group box; paintPanel later removes them from
	 * the top and bottom to get back to cell-aligned positions.
	 */
	final int PANEL_TOP_ADD     = 3;
	final int PANEL_BOTTOM_ADD  = 7;
	
	public void DrawIndicatorsLine(JDisplay jdUser,
	        						java.awt.Graphics graphics)
	{
	}
	
	public void setExclude(JDisplay jdUser, Integer iExcludeMask)
	{
	}
	
	public void SessionFailed()
	{
	}
	
	public Integer getExcludeMask(JDisplay jdUser)
	{
		return null;
	}
		
	
	public Rectangle getRpaintArea(int Columns,
		       					   int Lines,
		       					   int ColumnCount,
		       					   int LineCount)
	{
		return null;
	}
		
	
	public void setAction(GSAction gsac)
	{
		// The argument must be an MEAction, otherwise the cast throws ClassCastException.
		this.gsac = (MEAction)gsac;
	}
	
	public MEGraphics()
	{
		// Starts with an empty group rather than null, so resizeScreen and paintScreen can iterate
		// before any host data arrives.
		_dataToPaint = new ScreenGroup(null);

		vInputs      = new Vector();
		dHostScreen  = new Dimension();
		bNewData     = false;
	}
	
	public void setAnalyzer(Codepage CodePage, JApplet jAppletInstance)
	{
		// Must run before getScreenData or getConfiguration, both of which dereference analyzer.
		this.analyzer = new AutomaticAnalyzer(CodePage, 
											  false,
											  null);
	}
	
	public Object getAnalyzer()
	{
		return this.analyzer;
	}
	
	public boolean AddHost(com.fenrelia.jtn5250.jtnlistener.JTN5250Listener hostconn)
	{
		return false;
	}
	
	public boolean AddUser(com.fenrelia.jtn5250.jtnlistener.JTN5250Listener user)
	{
		return false;
	}

	public boolean DataFromUser(Object object)
	{
		return false;
	}

	public synchronized boolean DataFromHost(Object object)
	{
		return false;
	}
	
	/**
	 * Order matters: control borders first, then input boxes on top of them, then the window frame
	 * last so it is not overdrawn. Members are walked through the group's own
	 * hasMoreMembers/getNextMember cursor.
	 */
	public synchronized void paintScreen(Graphics graphics)
	{
		// if there is no new data do nothing
		if(bNewData == false) return;
						
		// now paint the new controls
		while(_dataToPaint.hasMoreMembers())
			paint(graphics,
			      _dataToPaint.getNextMember());			
		
		//paint the inputs
		for(int iLoop = 0; iLoop < vInputs.size(); iLoop++)
			paintInput(graphics,(graphicInput)vInputs.elementAt(iLoop));
		
		//and paint the window if there's any
		if(_dataToPaint.IsWindow()) paintWindow(_dataToPaint,graphics);
	}
	
	public void resetScreenData(JDisplay jdUser)
	{
		user = jdUser;
		
		if(vInputs != null)
			vInputs.removeAllElements();
		
		if(_dataToPaint != null)
			_dataToPaint.removeGroup();
		
		if(gsac != null) gsac.BuildScreen(_dataToPaint);
	}
	
	/**
	 * Rebuilds _dataToPaint from the display's current screen; vInputs is not refreshed here,
	 * resizeScreen rebuilds it from the new group. It always returns true, and bNewData becomes
	 * true even when analysis failed.
	 */
	public boolean getScreenData(JDisplay jdUser) 
	{
		user = jdUser;
		
		bNewData = false;
		
		// get Screen data and transform it to objects
		if(jdUser.JdspData.unsafeIsCurrentScreenSize80())
			dHostScreen.setSize(80,25);
		else
			dHostScreen.setSize(132,27);
		
		try {

			// The analysis result is cloned before resetDataStructures runs, so the group kept for
			// painting is taken before the analyzer's structures are cleared.
			ScreenGroup temp = analyzer
					.automaticAnalyzer(jdUser.JdspData, false, user
							.getGraphics(), -1);

			_dataToPaint = (ScreenGroup) temp.clone();
			analyzer.resetDataStructures();
			gsac.BuildScreen(_dataToPaint);							
		}catch(Exception ex) {
			
			analyzer.resetDataStructures();						
			// On any failure the analyzer is reset and the screen data falls back to an emptied
			// group, which is still passed to BuildScreen when an action is set.
			resetScreenData(jdUser);
		}
								
		bNewData = true;
		return true;
	}
	
	/**
	 * Neither argument is used; the inputs are recomputed from whatever _dataToPaint currently
	 * holds.
	 */
	public boolean resizeScreen(JDisplay jdUser,
								boolean  bSetBuffers) 
	{	
		// clear the collected inputs
		vInputs.removeAllElements();
				
		// collect the inputs again from the screen objects
		while(_dataToPaint.hasMoreMembers())
			setInputs(_dataToPaint.getNextMember());
		
		return true;
	}
	
	/**
	 * Reads the subfile's input cursor; only inputs not flagged as bypass are read with
	 * getNextInputLine/Column/Length and added, keeping their hidden flag.
	 */
	void addSubfileInputs(SubfileControl subfile)
	{
		int      iLine         = 0;
		int      iCol          = 0;
		int      iLength       = 0;
		
		// At first collect & get the inputs for the subfile 
		while(subfile.hasMoreInputs())
			if(subfile.isNextInputBypass() == false)
			{
				iLine = subfile.getNextInputLine();
				iCol  = subfile.getNextInputColumn();
				iLength = subfile.getNextInputLength();
				
				if(subfile.isNextInputHidden() == true)
					vInputs.addElement(new graphicInput(iLine,iCol,iLength,true));
				else 
					vInputs.addElement(new graphicInput(iLine,iCol,iLength,false));
			}
	}
	
	/**
	 * Splits an input field into row-sized pieces when it runs past the right edge of the host
	 * screen. Example with an 80-column host: left 70, width 30 on row 5 gives (5, 70, 10); the
	 * remaining 20 cells give (6, 0, 20). Bypass inputs are not added.
	 */
	void addToInputs(Control data)
	{
		int iTop  = (int)data.getTop();
		int iCols = (int)data.getWidth();
		int iWidth;

		boolean hidden;
		
		if(((InputControl)data).isBypass()) return;
		
		if(((InputControl)data).isHidden()) hidden = true;
		else                                hidden = false;
		
		// Width of the first piece is clipped to the cells left on the starting row.
		if((int)data.getLeft()+data.getWidth() > dHostScreen.width) 
			iWidth = dHostScreen.width - (int)data.getLeft();
		else iWidth = (int)data.getWidth();
		
		vInputs.addElement(new graphicInput(iTop, 
										    (int)data.getLeft(), 
										    iWidth, 
										    hidden));
		iCols -= iWidth;
		iTop++;
		
		// Each further piece starts at column 0 of the next row and takes at most one full host
		// row.
		while(iCols > 0)
		{
			if(iCols > dHostScreen.width) iWidth = dHostScreen.width;
			else                                   iWidth = iCols;
			  
			vInputs.addElement(new graphicInput(iTop,0,iWidth,hidden));
			iCols -= iWidth;
			iTop++;
		}
	}
	
	/**
	 * Draws a 3D separator one cell at a time from pFrom (inclusive) to pTo (exclusive), vertical
	 * when the x values match and horizontal when the y values match. Only cells whose screen text
	 * is a single space get a line, so characters on the screen are never struck through; if
	 * neither coordinate matches, nothing is drawn.
	 */
	void drawTransparentLine(Graphics gc,
							  Point   pFrom,
							  Point   pTo)
	{		
		// Pixel position of a cell is cell index times cell size plus the display offset, e.g.
		// column 10 with 8-pixel cells and offset 4 starts at x 84.
		String spaceString = new String(" "); // a space string for comparison
		
		// paint the trans. line using gc
		int iXPaint = pFrom.x * user.getCellWidth() + user.getXOffset();
		int iYPaint = pFrom.y * user.getCellHeight() + user.getYOffset();
				
		// now paint "holes" into the line where a transparent field is
		if(pFrom.x ==  pTo.x)
			for(int iLoop = pFrom.y; iLoop < pTo.y; iLoop++,iYPaint += user.getCellHeight()) 
			{
				if(user.getScreenText(iLoop,
									 pFrom.x,
									 1).compareTo(spaceString) == 0)
				{
					//at first paint 3d border
					gc.setColor(Color.white);
					gc.drawLine(iXPaint+1           , 
							    iYPaint             ,
							    iXPaint+1           , 
							    iYPaint+user.getCellHeight());
					gc.setColor(Color.gray);
					gc.drawLine(iXPaint, 
							    iYPaint,
							    iXPaint, 
							    iYPaint+user.getCellHeight());
					
				}
			}
		else if(pFrom.y ==  pTo.y)
		    for(int iLoop = pFrom.x; iLoop < pTo.x; iLoop++,iXPaint += user.getCellWidth())
		    {
				if(user.getScreenText(pFrom.y,
										 iLoop,
										 1).compareTo(spaceString) == 0)
				{
					//at first paint 3d border
					gc.setColor(Color.gray);
					gc.drawLine(iXPaint              , 
							    iYPaint              ,
							    iXPaint+user.getCellWidth(), 
							    iYPaint);
					gc.setColor(Color.white);
					gc.drawLine(iXPaint              , 
							    iYPaint+1            ,
							    iXPaint+user.getCellWidth(), 
							    iYPaint+1);
					
				}				
			}
	}
		
	/**
	 * Type 4 is skipped because input fields are painted later from vInputs by paintInput.
	 */
	void paint(Graphics gc,
			   Control  data)
	{
		int iControlType = data.getControlType();
		
		switch(iControlType){
			
		// inputs are painted separately
			
		case 4    :   break;

		// subfile
		case 7  :	{
			SubfileControl subfile = (SubfileControl)data;
			// Pixel row just below the subfile's header rows; a gray line one pixel above and a
			// white line on it form an etched separator. Example: top 3, two header rows, 16-pixel
			// cells, offset 0 gives row 79, lines at 78 and 79.
			int iHeaderLine  = (subfile.getHeaderCount()+(int)data.getTop())*user.getCellHeight()+user.getYOffset()-1;
			int iLeft        = (int)data.getLeft()*user.getCellWidth()+user.getXOffset();
			int iRight       = iLeft+(int)data.getWidth()*user.getCellWidth();
			
			int iSubfileColumn;
			
			// draw header line
			if(subfile.getHeaderCount() > 0)
			{
				gc.setColor(Color.gray);
				gc.drawLine(iLeft,iHeaderLine-1,iRight,iHeaderLine-1);
				gc.setColor(Color.white);
				gc.drawLine(iLeft,iHeaderLine,iRight,iHeaderLine);
			}
			
			// paint the column lines for this subfile
			iSubfileColumn = subfile.getNextColumn(data.getColumn());
			// getNextColumn is followed until it returns a non-positive value or a column outside
			// the subfile's column span; each column gets a transparent line from below the
			// headers to the subfile's bottom.
			while((iSubfileColumn > 0)&&
				  (iSubfileColumn < data.getColumn()+
						  			data.getColumnCount()))
			{
				drawTransparentLine(gc,
										 new Point(iSubfileColumn,
											   (int)subfile.getTop()+subfile.getHeaderCount()),
									    new Point(iSubfileColumn,
												  (int)subfile.getTop() + (int)subfile.getHeight())
									    );
				
				iSubfileColumn = subfile.getNextColumn(iSubfileColumn);
			}
						
			paintControl(gc,data,false,false);			
			}
			break;
		
		default :
				paintControl(gc,data,false,false);
		}
	}
	
	/**
	 * Recurses through all members before drawing the panel frame, so the frame is painted over
	 * its children.
	 */
	void paint(Graphics gc,
			   Group    root)
	{
		// paint subcontrols at first
		for(int iCount = 0;iCount<root.memberCount();iCount++)
			paint(gc,root.getMember(iCount));
		
		// a panel whose first member is a label is drawn as a group box
		if((root.getControlType() == 10)&&
		   (root.memberCount() > 0))
		    if(root.firstMember().getControlType() == 1)			    
		    	paintPanel(root,gc);
	}
	
	/**
	 * Draws a raised border (white top/left, gray bottom/right) around the control's cell box;
	 * bPress swaps the colors to make it look sunken. Any exception is only reported on standard
	 * error.
	 */
	public void paintControl(Graphics gc,
							 Object   cData,
							 boolean  bMouseOver,
							 boolean  bPress)
	{
		try {
			
			int iControlType = ((Control)cData).getControlType();
			
			int iLeft        = (int)((Control)cData).getLeft()      *user.getCellWidth() +user.getXOffset();
			// The top edge is drawn one pixel below the cell boundary; subfiles undo this below to
			// start one pixel higher.
			int iTop         = (int)((Control)cData).getTop()       *user.getCellHeight()+user.getYOffset()+1;
			int iRight       = iLeft +((int)((Control)cData).getWidth())*user.getCellWidth();
			int iBottom      = ((int)((Control)cData).getTop()+(int)((Control)cData).getHeight())*user.getCellHeight()+user.getYOffset();
							
			// subfiles start one pixel higher
			if(iControlType == 7) iTop--;
			
			// draw the 3d border
			if(bPress) gc.setColor(Color.white);
			else       gc.setColor(Color.gray);
			
			gc.drawLine(iLeft,iBottom,iRight,iBottom);
			gc.drawLine(iRight,iTop,iRight,iBottom);
			
			if(bPress) gc.setColor(Color.gray);
			else       gc.setColor(Color.white);
			
			gc.drawLine(iLeft,iTop,iRight-1,iTop);
			gc.drawLine(iLeft,iTop,iLeft,iBottom);
		}
		catch(Exception ex){System.err.println("MEGraphics.paintControl");}		
	}
		
	/**
	 * Repaints part of one screen row: for each collected input on iLine, the text is redrawn when
	 * iColumn falls inside the input's span, and the input's gray border is redrawn whether or not
	 * it does.
	 */
	public void paintChars(Graphics gc,
						   int iLine, 
						   int iColumn, 
						   int iLength)
	{
		int iXOffset = user.getXOffset();
		int iCellWidth = user.getCellWidth();
		int iYOffset = user.getYOffset();
		int iCellHeight = user.getCellHeight();
		
		try {
		
			// at first do all the "regular" fields 
			for(int iLoop = 0; iLoop < vInputs.size(); iLoop ++)
			{
				graphicInput input = (graphicInput) vInputs.elementAt(iLoop);
					
				if(input.iLine == iLine)
				{				
					int iX = iColumn*iCellWidth+iXOffset;
					int iY = iLine*iCellHeight+iYOffset;
					// Fill width is the smaller of the requested length and the input's length, in
					// cells.
					int iW = Math.min(iLength,input.iLength)* iCellWidth;
					int iH = iCellHeight;
						
					// Hidden inputs use the background color for the text, so their characters
					// stay invisible.
					if((iColumn < input.iColumn+input.iLength)&&
					   (iColumn >= input.iColumn))
					{						
						// set color data to member
						Color cBackColor = user.getBackColor(input.iLine, 
															 iColumn);
						
						Color cForeColor;
						if(input.isHidden) cForeColor = cBackColor;
						else			   cForeColor = user.getForeColor(input.iLine, 
																		  iColumn);
						
						// paint the background
						gc.setColor(cBackColor);
						gc.fillRect(iX+1,iY+2,iW-1,iH-4);
						gc.setColor(cForeColor);
						gc.drawString(user.getScreenText(iLine,iColumn,iLength),
								      iX,
								      (iLine+1)*iCellHeight+iYOffset-user.getFontMetrics().getDescent());
					}
						
					// now draw the border
					gc.setColor(Color.gray);
					// The border covers the whole input, not just the repainted part.
					gc.drawRect(input.iColumn*iCellWidth+iXOffset,iY+1,input.iLength*iCellWidth,iH-2);
				}				
			}
		}
		catch(Exception ex){System.err.println("Error: MEGraphics.paintChars");}
	}

	/**
	 * Draws a group box around a panel whose top and bottom edges leave gaps wherever the host row
	 * above or below has text (such as a title). Each edge is drawn over the leading and trailing
	 * blank runs of that row; the right edge is drawn per row only where the cell beyond the panel
	 * is blank. The *Diff values shorten the vertical edges where a horizontal edge has a gap at a
	 * corner.
	 */
	public void paintPanel(Group  root,
						   Graphics   gc)
	{
		// The box extends past the panel's cells: 4 pixels left, 3 above, and the bottom ends 4
		// pixels below the last cell row.
		int iOriginalLeft = (int)root.getLeft()*user.getCellWidth()+user.getXOffset()-4;
		int iLeft  = iOriginalLeft;
		int iTop   = (int)root.getTop()*user.getCellHeight()+user.getYOffset()-3;
		int iOriginalRight =  iOriginalLeft+((int)root.getWidth())*user.getCellWidth()+1;
		int iRight = iOriginalRight;
		int iBottom = iTop+((int)root.getHeight())*user.getCellHeight()+7;
		int iPaintFrom;
		int iRightTopDiff=0,iRightBottomDiff=0,iLeftTopDiff=0,iLeftBottomDiff=0;
		int iSpaceCount;
		int i;
		
		// at first get the length of the in- and outer area at the top of the group box
		if(root.getLine()>0)
		{
			// Text of the host row just above the panel, across the panel's columns.
			String sLine = user.getScreenText(root.getLine()-1,root.getColumn(),root.getColumnCount());
			
			iSpaceCount = 0;
			// Counts leading blanks; if all are blank the whole top edge is drawn, otherwise the
			// edge stops at the text. Example: two leading blanks with 8-pixel cells end the left
			// piece at iLeft+18.
			while((iSpaceCount < root.getColumnCount())&&(sLine.charAt(iSpaceCount) == ' '))
				iSpaceCount++;
		
			if(iSpaceCount == root.getColumnCount())
			{
				// draw a full line
				gc.setColor(Color.gray);
				gc.drawLine(iLeft,iTop,iRight,iTop);
				gc.setColor(Color.white);
				gc.drawLine(iLeft+1,iTop+1,iRight,iTop+1);
			}
			else
			{
				// draw a line left of text
				if(iSpaceCount == 0)
					iLeftTopDiff=2;
				else
				{
					// When the row starts with text, no left piece is drawn and iLeftTopDiff=2
					// starts the left vertical lower.
					iRight = iLeft+iSpaceCount*user.getCellWidth()+2;
					gc.setColor(Color.gray);
					gc.drawLine(iLeft,iTop,iRight,iTop);
					gc.setColor(Color.white);
					gc.drawLine(iLeft+1,iTop+1,iRight,iTop+1);
				}
				
				// draw a line right of text
				iRight = iOriginalRight;
				iSpaceCount=0;
				i = root.getColumnCount()-1;
				// Counts trailing blanks from the last column down to index 1; one blank is kept
				// as space after the text. Example: column 5, 20 columns, 10 trailing blanks gives
				// 9, so the right piece starts at cell 17 minus 4 pixels.
				while((i > 0)&&(sLine.charAt(i) == ' '))
				{
					i--;iSpaceCount++;
				}
				
				if(iSpaceCount > 0)
				{
					// With exactly one trailing blank the right piece is just a 2-pixel stub at
					// the corner.
					iSpaceCount--;
					if(iSpaceCount >0)
					    iLeft  = (root.getColumn()+root.getColumnCount()-iSpaceCount+1)*user.getCellWidth()+user.getXOffset()-4;
					else
						iLeft  = iRight - 2;						
					
					gc.setColor(Color.gray);
					gc.drawLine(iLeft,iTop,iRight,iTop);
					gc.setColor(Color.white);
					gc.drawLine(iLeft+1,iTop+1,iRight,iTop+1);
					
					iLeft = iOriginalLeft;
				}
				else
				{
					iRightTopDiff = 2;
				}
			}
		}
		
		// now from bottom to top
		if(root.getLine() < dHostScreen.height-1)
		{
			// Same treatment for the bottom edge, using the host row just below the panel; it is
			// drawn only when the panel's line is above the last host row.
			String sLine = user.getScreenText(root.getLine()+root.getLineCount(),root.getColumn(),root.getColumnCount());
			
			iSpaceCount = 0;
			while((iSpaceCount < root.getColumnCount())&&(sLine.charAt(iSpaceCount) == ' '))
				iSpaceCount++;
		
			if(iSpaceCount == root.getColumnCount())
			{
				// draw a full line
				gc.setColor(Color.gray);
				gc.drawLine(iLeft,iBottom-1,iRight-1,iBottom-1);
				gc.setColor(Color.white);
				gc.drawLine(iLeft,iBottom,iRight,iBottom);
			}
			else
			{
				// draw a line left of text
				if(iSpaceCount == 0)
					iLeftBottomDiff = -2;
				else
				{
					iRight = iLeft+iSpaceCount*user.getCellWidth()+2;
					gc.setColor(Color.gray);
					gc.drawLine(iLeft,iBottom-1,iRight-1,iBottom-1);
					gc.setColor(Color.white);
					gc.drawLine(iLeft,iBottom,iRight,iBottom);
				}
				
				// draw a line right of text
				iRight = iOriginalRight;
				iSpaceCount=0;
				i = root.getColumnCount()-1;
				while((i > 0)&&(sLine.charAt(i) == ' '))
				{
					i--;iSpaceCount++;
				}
				
				if(iSpaceCount > 0)
				{
					iSpaceCount--;
					if(iSpaceCount > 0)
					    iLeft  = ((root.getColumn()+root.getColumnCount()-iSpaceCount+1)*user.getCellWidth()+user.getXOffset()-4);
					else
					    iLeft  = iRight - 2;
					
					gc.setColor(Color.gray);
					gc.drawLine(iLeft,iBottom-1,iRight-1,iBottom-1);
					gc.setColor(Color.white);
					gc.drawLine(iLeft,iBottom,iRight,iBottom);
					iLeft = iOriginalLeft;
				}
				else
				{
					iRightBottomDiff = -2;
				}
			}
		}
				
		// draw the two left verticals
		gc.setColor(Color.gray);
		// Left edge as an etched gray/white pair; a zero Diff becomes 1 or -1 so the white line
		// meets the inner horizontal line.
		gc.drawLine(iLeft,iTop+iLeftTopDiff,iLeft,iBottom+iLeftBottomDiff);
		
		if(iLeftTopDiff == 0)    iLeftTopDiff    = 1;
		if(iLeftBottomDiff == 0) iLeftBottomDiff =-1;
		
		gc.setColor(Color.white);
		gc.drawLine(iLeft+1,iTop+iLeftTopDiff,iLeft+1,iBottom+iLeftBottomDiff);
		
		// paint the other lines transparent
		iTop    = iTop + PANEL_TOP_ADD;	
		// iBottom is pulled back by PANEL_BOTTOM_ADD as iTop was advanced by PANEL_TOP_ADD, so the
		// row loop below starts at the panel's first cell row and steps in whole cells.
		iBottom = iBottom - PANEL_BOTTOM_ADD;
		
		String spaceString   = new String(" "); // a space string for comparison
		
		if(iRightTopDiff == 0)    iRightTopDiff    = 1;
				
		gc.setColor(Color.white);
		// The right edge is always drawn as short stubs above the first row and below the last
		// row, where the per-row loop does not reach.
		gc.drawLine(iRight,iTop+iRightTopDiff-3,iRight,iTop);
		gc.drawLine(iRight,iBottom,iRight,iBottom+7+iRightBottomDiff);
		
		iRightTopDiff++;
		if(iRightBottomDiff == 0) iRightBottomDiff = -1;
		
		gc.setColor(Color.gray);
		gc.drawLine(iRight-1,iTop+iRightTopDiff-3,iRight-1,iTop);
		gc.drawLine(iRight-1,iBottom,iRight-1,iBottom+iRightBottomDiff+7);
		
		// now paint "holes" into the line where a transparent field is
		for(i = 0,iPaintFrom = iTop; i<root.getLineCount(); i++,iPaintFrom+=user.getCellHeight())
		{
		    // For each panel row, the right edge segment is drawn only when the host cell at
		    // column+columnCount+1 is a space, leaving holes where text sits.
		    if(user.getScreenText(root.getLine()+i,root.getColumn()+root.getColumnCount()+1,1).compareTo(spaceString) == 0)
		    {
				gc.setColor(Color.white);
				gc.drawLine(iRight,iPaintFrom,iRight,iPaintFrom+user.getCellHeight());
				gc.setColor(Color.gray);
				gc.drawLine(iRight-1,iPaintFrom,iRight-1,iPaintFrom+user.getCellHeight());
		    }
		}		 
	}
		
	/**
	 * Paints one input: background fill, its screen text with the baseline at the cell bottom
	 * minus the font descent, then a gray box. Hidden inputs draw text in the background color.
	 */
	public void paintInput(Graphics gc,
						   graphicInput input)
	{
		Rectangle rRect = new Rectangle(input.iColumn*user.getCellWidth()+user.getXOffset(),
				 						input.iLine*user.getCellHeight()+user.getYOffset(),
				 						input.iLength*user.getCellWidth(),
				 						user.getCellHeight());
		String   screenText = user.getScreenText(input.iLine,
												 input.iColumn,
												 input.iLength);
		
		Color backColor = user.getBackColor   (input.iLine, 
											   input.iColumn);
		Color foreColor;
		
		if(input.isHidden) foreColor = backColor;
		else               foreColor = user.getForeColor(input.iLine, 
															 input.iColumn);
		
		// paint the background
		gc.setColor(backColor);
		// The fill is inset 2 pixels top and bottom so the gray border drawn afterwards stays
		// visible.
		gc.fillRect(rRect.x,rRect.y+2,rRect.width,rRect.height-4);
		gc.setColor(foreColor);
		gc.drawString(screenText,
				      rRect.x,
				      (input.iLine+1)*user.getCellHeight()+user.getYOffset()-user.getFontMetrics().getDescent());
		
		gc.setColor(Color.gray);
		gc.drawRect(rRect.x,rRect.y+1,rRect.width,rRect.height-2);
	}
	
	/**
	 * Frames the window group with etched gray/white pairs on all four sides.
	 */
	public void paintWindow(Group  root,
			   				Graphics  gc)
	{
		int iLeft   = (int)root.getLeft()*user.getCellWidth()+user.getXOffset();
		int iTop    = (int)root.getTop()*user.getCellHeight() +user.getYOffset();
		int iRight  = iLeft+(int)root.getWidth()*user.getCellWidth();
		int iBottom = iTop+(int)root.getHeight()*user.getCellHeight();

		gc.setColor(Color.gray);
		gc.drawLine(iLeft,iTop,iRight,iTop);
		gc.setColor(Color.white);
		gc.drawLine(iLeft+1,iTop+1,iRight,iTop+1);
		
		// The bottom edge is skipped when the window's line is the last host row or below.
		if(root.getLine() < dHostScreen.height-1)
		{
			gc.setColor(Color.gray);
			gc.drawLine(iLeft,iBottom-1,iRight-1,iBottom-1);
			gc.setColor(Color.white);
			gc.drawLine(iLeft,iBottom,iRight,iBottom);
		}
		
		gc.setColor(Color.gray);
		gc.drawLine(iRight-1,iTop,iRight-1,iBottom-1);
		gc.setColor(Color.white);
		gc.drawLine(iRight,iTop,iRight,iBottom);
		
		gc.setColor(Color.gray);
		gc.drawLine(iLeft,iTop+1,iLeft,iBottom);
		gc.setColor(Color.white);
		gc.drawLine(iLeft+1,iTop+1,iLeft+1,iBottom);		
	}
	
	void setInputs(Group root)
	{
		// Collection stops at the first member that is neither an input, a subfile nor a label, so
		// a panel's inputs after its labels are collected.
		for(int iCount = 0;iCount<root.memberCount();iCount++)
			if(setInputs(root.getMember(iCount)) == false)
				break;			    	
	}
	
	/**
	 * Returns true for input, subfile and label controls (collecting inputs from the first two)
	 * and false for any other type, which ends collection in setInputs(Group).
	 */
	boolean setInputs(Control data)
	{
		//at first test what type of control the given one is
		if(data.getControlType() == 4)		// input
		{
			addToInputs(data);
			return true;				    			
		}
		else if(data.getControlType() == 7)	// subfile
		{
			addSubfileInputs((SubfileControl)data);
			return true;
		}
		else if(data.getControlType() == 3)	// label
			return true;
		else return false;
	}
	
	public boolean getConfiguration(MorphCfgTree mmCfg)
	{
		// Needs setAnalyzer to have run first.
		return analyzer.getConfiguration(mmCfg);
	}
	
	public Object getControlStyle(int c1Type)
	{
		return null;
	}
	
	public void closeJTN5250() {}

}
