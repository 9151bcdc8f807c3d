package com.fenrelia.jtn5250.GUIExpress;

import com.fenrelia.jtn5250.OnTheFly.AAAction;
import com.fenrelia.jtn5250.OnTheFly.Control;
import com.fenrelia.jtn5250.OnTheFly.Group;
import com.fenrelia.jtn5250.OnTheFly.InputControl;
import com.fenrelia.jtn5250.OnTheFly.Screen;
import com.fenrelia.jtn5250.OnTheFly.ScreenGroup;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;

/**
*	This is a graphic component class, place between the 5250 to On-The-Fly and to GUI.
*	Maps mouse positions to host positions and to the controls on the screen.
*
*
*/

public class MMAction implements JTN5250Listener,GSAction{

	/**
	* a pointer to the MMGraphics we work with
	*/
	private MMGraphics gsgr;

	ScreenGroup screenTable;
        /**
        *   this is a flag used to know if the mouse was pressed,
        *   the real action will take place only after mouse is released,
        *   MouseListener has different functions for press and release
        *   so set a flag here, and the real action on release.
        */
	boolean bOnMousePress=false;
        /**
        *   the control the mouse was pressed on,
        *   null when there is none
        */
	Control cPressed=null;

	/**
	* set the graphics we use here
	* this is not called in the constructor,
	* so the order of creating this class is not dependent,
	* can be created first then MMGraphics, and later linked to that.
	*
	* @param pg gs graphic interface
	*/
	public void setGraphics(GSGraphics pg)
	{
		// The graphics passed in must be an MMGraphics, or this cast throws.
		gsgr=(MMGraphics)pg;
	}																

	
	// we dont call back to the users at this point

/*******************************************************************************************************************************/
/****************************************************** JTN5250Listener ********************************************************/
    public boolean AddHost(JTN5250Listener siteHost)
	{
		return false;
	}
    public boolean AddUser(JTN5250Listener siteUser)
	{
		return false;
	}
/* not in use */
    public boolean DataFromUser(Object oData)
	{
		return false;
	}
    public void BuildScreen(Object data)
	{
		screenTable=(ScreenGroup)data;
		// A press made on the previous screen must not fire after the screen is rebuilt.
		bOnMousePress=false;
	}
/* not in use */
	public boolean DataFromHost(Object data)
	{
		return false;
	}

/*******************************************************************************************************************************/

	/**
	* map a point in the pixels on a real screen to a char place on the 5250 screen
	* <br> does not call the Action,
	* just return the exact place in the char place on the 5250 screen
	*
	* @param p a pixel-point <b>from the user's coord-system</b> ( as the components look)
	* @param bActionControl if true it will return the start poition of the aplicable control,
	* 		else it will return the place the user clicked in, this is helpful also for
	* 		place the cursor only in the cor-rect place
	* @return the col&line position realive to the 5250
	*/
	public Point pixelToHostPos(Point p,boolean bActionControl)
	{
		Point pPos=new Point();
		Control c=controlAtPixelPos(p);
		
		if (c!=null)
		{
	  		int iCharWidth=getCharWidth(c);

			// When the caller wants the action control, the click offset is ignored and the
			// control's start is returned.
			if (bActionControl)
			{
				pPos.x=c.GetColumn();
				pPos.y=c.GetLine();
				return pPos;
			}
			int iControlType=c.getControlType();
			if (iControlType==4 ||
			    iControlType==3 ||
				iControlType==5 ||
			    iControlType==6)
			{
				String sCaption=c.getCaption();
				// Hebrew captions are laid out from the right edge, so the column is counted back
				// from the right rather than forward from the left.
				if (sCaption!=null && sCaption.length()>0 && Screen.isHebrewChars(sCaption.toCharArray()))
				{
					pPos.x=c.GetColumn()+getNumberOfLetters(c,p);
				}
				else if ((c.getControlType() == 4) && ((InputControl) c).isRTL())
				{
					pPos.x=c.GetColumn()+getNumberOfLetters(c,p);
				}
				else
					pPos.x=c.GetColumn()+(p.x-(int)c.getLeft())/iCharWidth;
				pPos.y=c.GetLine();
				return pPos;
			}
			if (iControlType==7)
			{
				int iCharHeight=getCharHeight(c);
				pPos.x=c.GetColumn()+(p.x-(int)c.getLeft())/iCharWidth;
				pPos.y=c.GetLine()+(p.y-(int)c.getTop())/iCharHeight;
				return pPos;
			}
			if (iControlType==2)
			{
                // Push buttons report the position stored in their AAAction, not a position
                // computed from the click.
                if(c.getAction() instanceof AAAction)
    				return ((AAAction)c.getAction()).pPushButtonPos;
				return null; // need to foundout what do you do with thoes
			}
		}
		return null;
	}

	public Rectangle pixelToPixelPos(Point p)
	{
		Control c=controlAtPixelPos(p);
		if (c==null)
			return null;
		Point pHostPos=pixelToHostPos(p,false);
		if (pHostPos==null)
			return null;
		// pixelToHostPos returns the 0-based control coordinates, and hostToPixelPos expects
		// 1-based ones, so one is added to each before the round trip.
		pHostPos=new Point(pHostPos.x+1,pHostPos.y+1);
		return hostToPixelPos(pHostPos);
	}

	/**
	* does the antonim of pixelToHostPos,
	* recive a point from realconditions
	* and return a pos that you can put a pain
	*
	* @param p posistion on the 5250 screen
	* @return a pixel point (rectangle) for the picsel where the point on the 5250 screen
	*/
	public Rectangle hostToPixelPos(Point p)
	{
		// Host positions come in 1-based and control columns and lines are 0-based, so both are
		// shifted down by one. For example, host (6,3) looks up column 5, line 2.
		Point zeroBased = new Point(p.x-1,p.y-1);
		Control c=controlAtHostPos(zeroBased);
		if (c==null)
			return null;
		FontMetrics fm=gsgr.user.getFontMetrics(c.getFont());
		Rectangle rPixel=new Rectangle();
		String sCaption=gsgr.user.getMMScreenText(c.GetLine(),c.GetColumn(),c.getColumnCount());

		if (c.getControlType()==4)
		{
			if(Screen.isHebrewChars(sCaption.toCharArray()) || ((InputControl)c).isRTL())
			{
                // Only the text from the target column to the end is measured, because in
                // right-to-left layout it ends at the control's right edge.
                sCaption = sCaption.substring(zeroBased.x-c.GetColumn());
                // A single remaining letter is measured as one 'p', so the box has the same width
                // as the one set below.
                if(sCaption.length() == 1)
                    rPixel.x = (int)c.getLeft() + (int)c.getWidth()-fm.stringWidth("p");
                else
	                rPixel.x = (int)c.getLeft() + (int)c.getWidth()-fm.stringWidth(sCaption);
			}
			else rPixel.x = (int)c.getLeft()+fm.stringWidth(gsgr.user.getMMScreenText(
											c.GetLine(),c.GetColumn(),zeroBased.x-c.GetColumn()));
		}
		else
		{
			if(Screen.isHebrewChars(sCaption.toCharArray()))
			{
				sCaption = sCaption.substring(zeroBased.x - c.GetColumn());
                rPixel.x = (int)c.getLeft() + (int)c.getWidth() - fm.stringWidth(sCaption);
			}
			else rPixel.x = (int)c.getLeft()+fm.stringWidth(gsgr.user.getMMScreenText(
											c.GetLine(),c.GetColumn(),zeroBased.x-c.GetColumn()));
		}
		// Controls other than types 4 and 7 are drawn with a 2-pixel inset.
		if (c.getControlType()!=4 &&
			c.getControlType()!=7)
			rPixel.x=rPixel.x+2;
		// The top is one pixel below the row's top and the height is two pixels less than the font
		// height, so the box stays inside its row.
		rPixel.y=(int)c.getTop()+(zeroBased.y-c.GetLine())*fm.getHeight()+1;
		rPixel.height=fm.getHeight()-2;
		rPixel.width=fm.charWidth('p');
		return rPixel;
	}

	public Control controlAtPixelPos(Point pPos)
	{
		Control cResult=null;
		if (screenTable==null)
			return(null);
		for (int i=0;i<screenTable.memberCount();i++)
		{
			cResult=controlAtPixelPos((Group)screenTable.getMember(i),pPos);
			if (cResult!=null)
				return (cResult);
		}
    	return (null);
	}

	public Control controlAtPixelPos(Group gPar,Point pPos)
	{
		// The edges count as inside, so a point on a shared border goes to the first group in
		// member order.
		if (gPar.getLeft()>pPos.x || gPar.getLeft()+gPar.getWidth()<pPos.x ||
			gPar.getTop()>pPos.y || gPar.getTop()+gPar.getHeight()<pPos.y)
			return(null);
		for (int i=0;i<gPar.memberCount();i++)
		{
			Control	cSon=gPar.getMember(i);
			if (controlAtPixelPos(cSon,pPos))
				return(cSon);
		}
		return(null);
	}

	public boolean controlAtPixelPos(Control cSon,Point pPos)
	{
		if (cSon.getLeft()<=pPos.x && cSon.getLeft()+cSon.getWidth()>=pPos.x &&
			cSon.getTop()<=pPos.y && cSon.getTop()+cSon.getHeight()>=pPos.y)
			return(true);
		return(false);
	}

	public Control controlAtHostPos(Point pPos)
	{
		Control c=null;
		if (screenTable==null)
			return(null);
		for (int i=0;i<screenTable.memberCount();i++)
		{
			c=controlAtHostPos((Group)screenTable.getMember(i),pPos);
			if (c!=null)
				return (c);
		}
    	return (null);
	}

	public Control controlAtHostPos(Group gPar,Point pPos)
	{
		if (gPar.getColumn() > pPos.x ||
			gPar.getColumn() + gPar.getColumnCount() <= pPos.x ||
			gPar.getLine() > pPos.y ||
			gPar.getLine() + gPar.getLineCount() < pPos.y)
			return(null);
			
		for (int i=0;i < gPar.memberCount(); i++)
		{
			Control	cSon=gPar.getMember(i);
			if (controlAtHostPos(cSon, pPos))
				return(cSon);
		}
		return(null);
	}

	public boolean controlAtHostPos(Control cSon,Point pPos)
	{
		if (cSon.getColumn() <= pPos.x &&
			cSon.getColumn() + cSon.getColumnCount() > pPos.x &&
			cSon.getLine() <= pPos.y &&
			cSon.getLine() + cSon.getLineCount() > pPos.y)
			return(true);
		return(false);
	}

	public Object mousePress(Point pPress)
	{
		cPressed = controlAtPixelPos(pPress);
		if (cPressed == null)
			return(null); 
		int iColtrolType=cPressed.getControlType();
		// only some of the controls use the Pressed
		// the controls are:
		// Caption			 1
		// Push Button		 2
		// Tens Locator		 9
		if (iColtrolType!=1 && iColtrolType!=2 && iColtrolType!=9)
		{
			cPressed=null;
			return(null);
		}
		bOnMousePress=true;
		return(cPressed);
	}

	public Object mouseRelease()
	{
		if (bOnMousePress && cPressed!=null)
		{
			// The flag is cleared before the action is returned, so one press yields at most one
			// action.
			bOnMousePress=false;
			try
			{
				return(cPressed.getAction());
			}
			catch(Exception e)
			{
				System.err.println("MMAction.mouseRelease cPressed.getAction()");
				return (null);
			}
		}
		return(null);
	}

	private int getCharWidth(Control c)
	{
		int iCharWidth;
		String sCaption=c.getCaption();
		if (sCaption==null || sCaption.length()==0)
			sCaption="p";
		if (c._font.fm==null)
			iCharWidth=gsgr.user.getFontMetrics(c.getFont()).stringWidth(sCaption)/sCaption.length();
		else
			iCharWidth=c._font.fm.stringWidth(sCaption)/sCaption.length();
		return(iCharWidth);
	}

	private int getCharHeight(Control c)
	{
		int iCharHeight;
		if (c._font.fm==null)
			iCharHeight=gsgr.user.getFontMetrics(c.getFont()).getHeight();
		else
			iCharHeight=c._font.fm.getHeight();
		return(iCharHeight);
	}

	private FontMetrics getFontMetrics(Control c)
	{
		if (c._font.fm==null)
			return(gsgr.user.getFontMetrics(c.getFont()));
		return(c._font.fm);
    }

	private int getNumberOfLetters(Control c,Point pixelPos)
	{
		char[] chArr=null;
		if (c.getCaption()==null)
			chArr=gsgr.user.getMMScreenText(c.GetLine(),c.GetColumn(),c.getColumnCount()).toCharArray();
		else
			chArr=c.getCaption().toCharArray();
		FontMetrics fm=getFontMetrics(c);
		int iPixelsCount=((int)c.getLeft()+(int)c.getWidth()-pixelPos.x);
		// count letters from the right edge until the clicked pixel is reached
		int i=1;
		// This grows a suffix of the text until its width reaches the distance from the control's
		// right edge to the click. The result is the index where that suffix starts. For example,
		// with 10 letters and a 3-letter suffix wide enough, it returns 7.
		while(i<chArr.length && fm.charsWidth(chArr,chArr.length-i,i)<iPixelsCount)
			i++;
		i=Math.max(chArr.length-i,0);
		return(i);
	}

    /* (non-Javadoc)
     * @see com.fenrelia.jtn5250.jtnlistener.JTN5250Listener#closeJTN5250()
     */
    public void closeJTN5250() {
    	}

}
