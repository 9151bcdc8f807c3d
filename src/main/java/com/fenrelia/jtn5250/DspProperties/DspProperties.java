package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.jtn5250.jtnconfigdata.DisPropInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JColorChooser;

public class DspProperties extends Dialog{
	//Strings that are used to draw on the DspProperties dialog
	private static final String STR_SMP = "A sample text ";
	private static final String STR_ABC = "AaBbYyZz      ";
	private static final String STR_NUM = "1234567890    ";
	private static final String STR_MAIN = "MAIN      ";
	private static final String STR_AS400 = "AS/400 Main Menu";
	private static final String STR_SELECT = "Select one of the following:";
	private static final String STR_MENU1 = " 1. User tasks ";
	private static final String STR_MENU2 = "  . .... ..... ";
	private static final String STR_MENU3 = "90. Sign off   ";
	private static final String STR_COMMAND = "Selection or command";
	private static final String STR_ARR = "===> ";
	private static final String STR_INP1 = "WRKOUTQ                                         ";
	private static final String STR_CMD1 = "F3=Exit";
	private static final String STR_CMD2 = "F4=Prompt";
	private static final String STR_CMD3 = "F9=Retrieve";
	private static final String STR_CMD4 = "F12=Cancel";
	private static final String STR_ERR = "0005";
	private static final String STR_SPC1 = "       ";//7
	private static final String STR_SPC2 = "                    ";//20
	private static final String STR_SPC3 = "                         ";//25
	private static final String STR_SPC4 = "   ";//3
	private static final String STR_SPC5 = "                                   ";//35
	private static final String STR_SPC6 = "                                 ";//33
	private static final String STR_SPC7 = " ";//1
	private static final String STR_SPC8 = "             ";//13
	private static final String STR_SPC9 = "                                                 ";//49
	
	Font savedFont;
	
	//Sizing values to make it easier to change size
	private static final int um = 6; //top margin for 5250 sample screen
	private static final int off=12; //y-offset
	
	//The back ground image path
	public static final String STR_BACK_IMAGE_PATH = new String("images/background");
	
	//The various styles of the background image that can be loaded
	public static final int IMG_STRETCH = 1;
	
	//The various positions of the background image that can be loaded	
	public static final int IMG_LOCATION = 1;	
	
	int session = 0;	//Session selected by the users
	AttProfile OriginalAttProfile = new AttProfile();//Original Settings of the Users
	AttProfile CurrentAttProfile = new AttProfile();//Current Settings of the Users
	Vector attVector = new Vector(); // Information on the sessions for the user + the original setting
	
	public MainSample ms = new MainSample(this,this);//MainSample instance
	public AttSample as = new AttSample(this, new AttProfile());//AttSample instance
	
	Choice lstAtt = new Choice();		//Attribute list
	Choice lstSessions = new Choice();	//Session list
	
	Checkbox chkBlink;					//To blink the attribute?
	Checkbox chkULine;					//To underline the attribute?
	Checkbox chkColSep;					//To show the column separator for the attribute?
	Checkbox chkAdmin;					//Work as admin?
	
	Button butBackColor;				//To press which will then popup a dialog to set the back color
	Button butForeColor;				//To press which will then popup a dialog to set the fore color
	Button butExport;					//Exports the settings
	Button butBackImage;				// Button used to select a back ground image for the terminal window.
	
	Point origin = new Point();			//Location of the dialog
	String sUser;						//Name of the user
	private boolean bBackColorPressed;	//To know which of the above 2 buttons has been pressed

	/** Flags accessible within the class */
	public boolean bWorkAsAdmin;
	public boolean bFullMorph;
	/** Set to true by default, but will be set to false by a Frame */
	public boolean inAnApplet = true;
	
	private JTNLocales jtnlocale; // holds the locale being used...
	/**Switch used a lot when checking if the browser is a Netscape */
	private boolean bNetscape = false;				    
	
	Timer BlinkTimer;
	boolean bTimer = true;
	boolean bBlinkAtt = false;

    /* Constructor that gets called from JKeyboard clsss*/   
	public DspProperties(Frame frame, String title, boolean modal, boolean bIsAdmin, boolean bFullMorph, URL sUrl, String sUserName, Vector profile_list, Vector session_list, AttProfile ProfileProperties, JTNLocales jtnlocale) {
		super(frame, title, false);
		int iTopOffset = 31;
		int iLeftOffset;
		
		setBackground(Color.lightGray);
		// With a null layout every control is placed by absolute pixel values; iTopOffset carries
		// the running y position.
		setLayout(null);
		this.bFullMorph = bFullMorph;
		this.jtnlocale = jtnlocale; // load the requested language...
		
		//To get the information on the user and the profiles and sessions
		bWorkAsAdmin = bIsAdmin;                       
		sUser = sUserName;
		
		Font dlgFont = getFont();
		// Any dialog font other than "Dialog" is replaced by System, plain, 11 pt.
		if(dlgFont.getName().compareTo("Dialog") != 0){
			setFont(new Font("System",Font.PLAIN,11));		
		}
		
		chkBlink = new Checkbox(jtnlocale.Checkbox_Blink);
		chkULine = new Checkbox(jtnlocale.Checkbox_Underline);
		chkColSep = new Checkbox(jtnlocale.Checkbox_Column_sep);
		chkAdmin = new Checkbox(jtnlocale.Checkbox_Work_as_Adm);
		butBackColor = new Button(jtnlocale.Button_BackColor);
		butForeColor = new Button(jtnlocale.Button_ForeColor);
		butExport = new Button(jtnlocale.Button_Export_Propr);
		butBackImage = new Button(jtnlocale.Button_BackImg_Propr);
       
        /**Label used for choosing the profile for which the user
         *wants to change the settings */
        Label lblSession = new Label(jtnlocale.Label_Prop);
        lblSession.setSize(80, 20);
        lblSession.setLocation(18,iTopOffset);
        add(lblSession);
        
        /**The list of all the profiles for the user has access to */
        lstSessions.setSize(299,20);
        lstSessions.setLocation(110,iTopOffset);
		lstSessions.addItemListener(new SessionSelected(this, sUrl, sUserName, profile_list, session_list));
		add(lstSessions);

		// y goes 31 to 50; the outer frame is drawn at 50 + off = 62.
		iTopOffset += 24-5;
		
		/**Used to draw a frame around all the others controls */
		RectFrame outerFrame = new RectFrame();
		outerFrame.setSize(400,390);
		outerFrame.setLocation(10, iTopOffset+off);
		
		iTopOffset += 24;

		ms.setSize(384,163);
		ms.setLocation(18,iTopOffset);
		add(ms);
		                
		// ms sits at y 74, so the next row starts at 74 + 163 + 5 = 242; the inner frame is at 242
		// + um = 248.
		iTopOffset += ms.getSize().height + 5;
		/** Used to draw a frame around the attribute list and attribtue sample */
		RectFrame innerFrame = new RectFrame();
		innerFrame.setSize(384,132);
		innerFrame.setLocation(18, iTopOffset+um);
		
		/**Label for the attribute list */
		Label lblAttFrame = new Label(jtnlocale.Label_Field_attr);
		lblAttFrame.setSize(75,24);
		lblAttFrame.setLocation(25, iTopOffset-5);
		
		add(lblAttFrame);
		
		iLeftOffset = 25;
		iTopOffset += 24;
		
		/**Attribute list which fires when an item is selected. Will then check what is
		 * the attribute and update the Check boxes to match the selected profile */
		lstAtt.setSize(370,20);
		lstAtt.setLocation(iLeftOffset,iTopOffset);
		lstAtt.addItemListener(new SelectedAtt(this));
		
		add(lstAtt);

		iTopOffset += 24 + 7;

		chkBlink.setSize(135,18);
		chkBlink.setLocation(iLeftOffset,iTopOffset);
		chkBlink.addItemListener(new Clicked(this,1));
		add(chkBlink);
		
		chkULine.setSize(135,18);
		chkULine.setLocation(25,iTopOffset + 24+2);
		chkULine.addItemListener(new Clicked(this,2));
		add(chkULine);
		
		chkColSep.setSize(135,18);
		chkColSep.setLocation(25,iTopOffset + 52);
		chkColSep.addItemListener(new Clicked(this,3));
		add(chkColSep);
		
		// The attribute sample goes right of the checkboxes: 25 + 135 + 10 = 170.
		iLeftOffset += chkColSep.getSize().width + 10;
		as.setSize(100,65);
		as.setLocation(iLeftOffset,iTopOffset);
		add(as);
		
		// 15 + 370 - 80 = 305, aligning the colour buttons with the right end of lstAtt.
		iLeftOffset = 15 + lstAtt.getSize().width - 80;
		
		butBackColor.setSize(90,24);
		butBackColor.setLocation(iLeftOffset, iTopOffset);
		int x = iLeftOffset + 80;
		/** Establish the Actionlistener used for finding out when the Back Color button is pressed */
		butBackColor.addActionListener(new Pressed(x, iTopOffset, this, true));
		
		add(butBackColor);
		
		butForeColor.setSize(90,24);
		butForeColor.setLocation(iLeftOffset, iTopOffset+24+14+3);
		int y = iTopOffset+24+14+3;
		butForeColor.addActionListener(new Pressed(x, y, this, false));
		add(butForeColor);
		
		// The frames are added after the controls they surround; AWT paints higher-index
		// components underneath, so the frames stay behind them.
		add(innerFrame);		
		
		iLeftOffset = 18;
		// 248 + 132 + 10 = 390, the row for Defaults and Export; Background Image goes 28 px below
		// it.
		iTopOffset = innerFrame.getLocation().y + innerFrame.getSize().height + 10;
		/** The button for setting all properties to the defaults */
		Button butDefaults = new Button(jtnlocale.Label_Defaults);
		butDefaults.setSize(70, 24);
		butDefaults.setLocation(iLeftOffset, iTopOffset);
		/**Adds the ActionListener to find out when default is selected */
		butDefaults.addActionListener(new SetDefaults(this));
		add(butDefaults);
		
		
		/**Exports the current configuration of the 5250 window */
		butExport.setSize(145,24);
		iLeftOffset = innerFrame.getSize().width-125;
		butExport.setLocation(iLeftOffset, iTopOffset);
		butExport.addActionListener(new ExportProperties(this, profile_list,jtnlocale)); // establish the listener...
		add(butExport);
		
		/** Used to select a back ground image for the terminal window.	 */
		butBackImage.setSize(145,24);
		butBackImage.setLocation(iLeftOffset, iTopOffset+28);
		butBackImage.addActionListener( new BackgImgAction(this,profile_list,jtnlocale)); // establish the listener...
		add(butBackImage);
		
		/**This is the checkbox to enable the administration mode */
		chkAdmin.setSize(165,24);
		// frame must be a JKeyboard or this cast throws. On Mac the checkbox sits 10 px further
		// left (170 instead of 160).
		if ( ((JKeyboard) frame).bMAC )
			iLeftOffset = iLeftOffset - 160 -10;
		else
			iLeftOffset = iLeftOffset - 150 -10;
		chkAdmin.setLocation(iLeftOffset, iTopOffset);
		/**Adds the listener to find out when the Administrative button is pressed */
		chkAdmin.addItemListener(new EnableAdmin(this, sUserName,  profile_list, session_list));

		add(chkAdmin);
		
		add(outerFrame);
		
		// Buttons OK, Apply, Cancel & Help
		iLeftOffset = outerFrame.getSize().width + 10;
		iLeftOffset = iLeftOffset - 80;
		
		// 62 + 390 + 10 = 462, just below the outer frame.
		iTopOffset = outerFrame.getLocation().y + outerFrame.getSize().height + 10;
		/**Button that loads the help */
		Button butHelp = new Button(jtnlocale.BUTTON_HELP);
		butHelp.setSize(80, 24);
		butHelp.setLocation(iLeftOffset, iTopOffset);
		// Adds the listener in order to find out when the help button is pressed
		butHelp.addActionListener(new LoadHelp(this));
		add(butHelp);	
		
		iLeftOffset = iLeftOffset - 10 - 80;
		/**Button for cancel the change of setting and leaves */
		Button butCancel = new Button(jtnlocale.BUTTON_CANCEL);
		butCancel.setSize(80, 24);
		butCancel.setLocation(iLeftOffset, iTopOffset);		
		/**Adds the ActionListener in order to find out when the Cancel button is pressed */
		butCancel.addActionListener(new CancelExit(this, OriginalAttProfile));
		add(butCancel);

		iLeftOffset = iLeftOffset - 10 - 80;
		/**To apply the changes and  not quit the dialog */
		Button butApply = new Button(jtnlocale.Button_APPLY);
		butApply.setSize(80, 24);
		butApply.setLocation(iLeftOffset, iTopOffset);		
		/**Adds the ActionListener in order to find out when the Apply button is pressed */
		butApply.addActionListener(new ApplyAndExit(this, false));
		add(butApply);

		iLeftOffset = iLeftOffset - 10 - 80;
		/** OK to apply the change and exit */
		Button butOk = new Button(jtnlocale.BUTTON_OK);
		butOk.setSize(80, 24);
		butOk.setLocation(iLeftOffset, iTopOffset);
		/**Adds the ActionListener in order to find out when the OK button is pressed */
		butOk.addActionListener(new ApplyAndExit(this, true));
		add(butOk);

		/**Check whether the vendor is Netscape */
		String vendor = new StringTokenizer(System.getProperty("java.vendor")).nextToken();
		if(vendor.equalsIgnoreCase("Netscape")){
			bNetscape = true;
		}else{
			bNetscape = false;	
		}
		// Both profiles are loaded from ProfileProperties; Cancel is given OriginalAttProfile.
		OriginalAttProfile.getCurrentProfile(ProfileProperties);
		CurrentAttProfile.getCurrentProfile(ProfileProperties);

		// Must run before initialize: attVector is empty until setSessionList fills it, and
		// initialize reads attVector.elementAt(session). session_list therefore needs at least one
		// entry.
		setSessionList(session_list,false);
		initialize(false);
		
		// Only admins can tick work-as-admin, and it always starts unchecked; export and
		// background image stay disabled until then.
		chkAdmin.setEnabled(bIsAdmin);
		chkAdmin.setState(false);
		butExport.setEnabled(false);
		butBackImage.setEnabled(false);
		lstAtt.select(0);
        as.updateAttrib(ProfileProperties, 0);
        
		addWindowListener(new WindowAdapter() {
		  public void windowClosing(WindowEvent e) {
			// The timer is stopped before the dialog is disposed or the VM exits.
			closeTimer();
			if (inAnApplet)
				dispose();
			else
				System.exit(0);
			}
		});
		// Stopped through closeTimer when the window closes.
		BlinkTimer = new Timer(this,500);
		BlinkTimer.start();	  	
	}
	
	/**Selects a Foreground color to apply to the Client */
	public void SelectForeColor(DspProperties dp){
                // A cancelled chooser returns null and no colour is applied.
                Color newColor = JColorChooser.showDialog(dp,
                    "Choose Fore Color",
                    ((AttProfile)dp.attVector.elementAt(session)).getForeColor(0));
                if (newColor != null)
                    ApplyColor(newColor);
	}
/**Selects the background color to apply to the Client */
	public void SelectBackColor(DspProperties dp){
                Color newColor = JColorChooser.showDialog(dp,
                    "Choose Back Color",
                    ((AttProfile)dp.attVector.elementAt(session)).getBackColor(0));
                if (newColor != null)
                    ApplyColor(newColor);
	}
    
	public void initializeList(Vector list){
		String sTmp = CurrentAttProfile.getProfileName().toLowerCase();
		int i = 0;
                        
		// Names are compared case-insensitively and the first match wins, so a duplicate profile
		// name always selects the earlier entry.
		for(i=0;i<list.size();i++){
			if(sTmp.compareTo(((DisPropInfo)(list.elementAt(i))).sProfileName.toLowerCase()) == 0) break;                            
		}
        
		// When no profile name matches, i ends at list.size(), which equals the item count added
		// by setSessionList, so nothing is selected and session keeps its previous value. Example:
		// 3 entries, no match, i = 3, and 3 < 3 is false.
		if(i<lstSessions.getItemCount()){
			lstSessions.select(i);
			setSession(i);		
			((AttProfile)attVector.elementAt(i)).getCurrentProfile(CurrentAttProfile);
		}
	}
	
	public void initialize(boolean bIsAdmin){
		boolean bIsMorph = ((AttProfile)attVector.elementAt(session)).isMExMode();
		// Description set 2 for MEx mode, 0 for colour mode, 1 otherwise.
		if(bIsMorph){
			setAttList(2);
		}else{
			if(((AttProfile)attVector.elementAt(session)).isColorMode()){
				setAttList(0);
			}else{
				setAttList(1);
			}	
		}
		chkBlink.setState(false);
		chkBlink.setEnabled(!bIsMorph);
		chkColSep.setEnabled(!bIsMorph);
		chkULine.setEnabled(!bIsMorph);
		ms.mnuChkArray[0].setEnabled(!bIsMorph);
		ms.mnuChkArray[1].setEnabled(!bIsMorph);
		ms.mnuChkArray[2].setEnabled(!bIsMorph);
		// In MEx mode the blink, underline and column separator controls, including the popup
		// check items, are disabled and cleared.
		if(bIsMorph){
			chkBlink.setState(false);
			chkColSep.setState(false);
			chkULine.setState(false);
		}else{
			chkBlink.setState(((AttProfile)attVector.elementAt(session)).isBlink(0));
			chkColSep.setState(((AttProfile)attVector.elementAt(session)).isColumnSep(0));
			chkULine.setState(((AttProfile)attVector.elementAt(session)).isUnderline(0));
		}
		as.updateAttrib(((AttProfile)attVector.elementAt(session)),0);

	}		
	
	/**
	 * Each timer tick flips bBlinkAtt and repaints both samples, so blinking text alternates
	 * between shown and hidden every tick.
	 */
	public void blink(Timer timer){
		if(bTimer){
			bBlinkAtt = true;
		}else{
			bBlinkAtt = false;	
		}
		as.repaint();
		ms.repaint();		
		bTimer = (!bTimer);
	}
	
	protected void closeTimer(){
		BlinkTimer.bSetRun(false,true);
	}	
	
	public void setSessionList(Vector list, boolean bIsAdmin){
		// On Netscape the Choice is hidden while it is emptied and refilled and shown again at the
		// end.
		if(bNetscape)lstSessions.setVisible(false);
		try{
			lstSessions.removeAll();
			attVector.removeAllElements();
		}
		catch(Exception e){
			System.out.println("An error has occurred while cleaning the " + 
								"session list, or while clearing the " +
								"attribute vector.");
		}
		
		String session_to_list = new String("");
		AttProfile[] attprofile = new AttProfile[list.size()];
        for (int i=0;i<list.size();i++){               
			// Label example for a non-admin: "Profile: P1, Session: S1"; in admin mode only the
			// profile part is shown.
			session_to_list = "Profile: " + ((DisPropInfo)(list.elementAt(i))).sProfileName;
			if(!bIsAdmin){
				session_to_list += ", " + "Session: " + ((DisPropInfo)(list.elementAt(i))).sSessName;
			}
			lstSessions.addItem (session_to_list);
			// One new AttProfile per list entry keeps attVector, lstSessions and the list
			// index-aligned; session indexes all three.
			attprofile[i] = new AttProfile(bFullMorph);	
			attVector.addElement(attprofile[i]);
        }		
		initializeList(list);
		if(bNetscape)lstSessions.setVisible(true);
	}
	
	public void setAttList(int iDspType){		
		if(bNetscape)lstAtt.setVisible(false);
		try{
			lstAtt.removeAll();
		}
		catch(Exception e){
			System.out.println("An error has occurred while cleaning the " + 
								"attribute list.");
		}
		// Always 32 entries, so list indices run 0 to 31, the range ApplyColor's 7/15/23/31 check
		// assumes.
		for(int i =0;i<32;i++){
			lstAtt.addItem (((AttProfile)attVector.elementAt(session)).getDescription(i,iDspType));
        }		
        if(bNetscape)lstAtt.setVisible(true);
	}
	
	public void setBGFlag(boolean flag){
		bBackColorPressed = flag;
	}
	
	public boolean getBGFlag(){
		return bBackColorPressed;
	}
	
	public void setSession(int i){
		session = i;
	}
	
	/**Applies the color to the selected attribute; attributes 7, 15, 23 and 31 get it as back and fore color */
	public void ApplyColor(Color c){
		int attIdx = lstAtt.getSelectedIndex();
		// Attributes 7, 15, 23 and 31 always receive the chosen colour as both back and fore
		// colour, so their text matches their background; every other index gets only the side
		// picked by bBackColorPressed.
		if(attIdx != 7 && attIdx != 15 && attIdx != 23 && attIdx != 31){
			// The side is taken from bBackColorPressed, not from which Select method was called,
			// so setBGFlag must run before the chooser opens, as mnuClicked does.
			if(bBackColorPressed){
				((AttProfile)attVector.elementAt(session)).setBackColor(attIdx, c);
			}else{
				((AttProfile)attVector.elementAt(session)).setForeColor(attIdx, c);
			}
		}else{
			((AttProfile)attVector.elementAt(session)).setBackColor(attIdx, c);
			((AttProfile)attVector.elementAt(session)).setForeColor(attIdx, c);
		}
		as.updateAttrib(((AttProfile)attVector.elementAt(session)), attIdx);
		as.repaint();
		ms.repaint();
	}
    
	/**
	 * Canvas previewing one attribute (attIndex of attrib) with three sample lines,
	 * double-buffered in imageList.
	 */
	public static class AttSample extends Canvas{
		final DspProperties owner;
		AttProfile attrib;
		int attIndex;
		Image imageList;
    	
		AttSample(DspProperties owner, AttProfile attrib){
			this.owner = owner;
			this.attrib = attrib;
		}
    	
		public void updateAttrib(AttProfile attrib, int idx){
			this.attrib = attrib;
			attIndex = idx;			
		}
    	
		public String SpacesToColSep(String s, int attidx){
			// With column separators on, every space is replaced by a middle dot.
			char colSep = '\u00B7';
			char space = ' ';
			String sTmp = new String();
			if(attrib.isColumnSep(attidx)){
				sTmp = s.replace(space,colSep);					
			}else{
				sTmp = s;
			}
			return sTmp;			
		}
    	
		public void UnderLine(Graphics g, String s, int attidx, int start, int level){
			int length = getFontMetrics(getFont()).stringWidth(s);
			if(attrib.isUnderline(attidx))
				g.drawLine(start, level+2, length, level+2);			
		}
    	
		public void update(Graphics g){
			// Overrides the default update so the canvas is not cleared first. The current buffer
			// is shown, then refilled, so a change appears on the following repaint.
			paint(g);
			fillImage();
		}
    	
		public void paint (Graphics g){
			//Paint dummy text on to a canvas
			if(imageList==null){
				//Create and load the Offscreen bufer	
				imageList = createImage(getSize().width,getSize().height);
				//Paint the text to an Image
				fillImage();				
			}
			
			if(imageList!=null)g.drawImage(imageList,0,0,this);
		}
    	
		public void fillImage(){
			int w = getSize().width;
			int h = getSize().height;
			Graphics g = imageList.getGraphics();
			
			g.setColor(attrib.getBackColor(attIndex));
			g.fillRect(1,1,w-3,h-3);
			// While bBlinkAtt is set, a blinking attribute is drawn in its back colour so the text
			// vanishes for that tick.
			if(owner.bBlinkAtt &&
				attrib.isBlink(attIndex)){
					g.setColor(attrib.getBackColor(attIndex));
			}else{
				g.setColor(attrib.getForeColor(attIndex));	
			}
			g.drawString(SpacesToColSep(STR_SMP,attIndex), 1, 16);
			UnderLine(g, STR_SMP, attIndex,1,16);
    		
			g.drawString(SpacesToColSep(STR_ABC,attIndex), 1, 36);
			UnderLine(g, STR_ABC, attIndex,1,36);		
    		
			g.drawString(SpacesToColSep(STR_NUM,attIndex), 1, 56);
			UnderLine(g, STR_NUM, attIndex, 1,56);
    		
			g.setColor(Color.gray);
			g.drawLine(1,0,w-1,0);
			g.drawLine(0,0,0,h-2);
    		
			g.setColor(Color.white);
			g.drawLine(w-1,0,w-1,h-1);
			g.drawLine(0,h-1,w-1,h-1);
    		
			g.setColor(Color.lightGray);
			g.drawLine(w-2,1,w-2,h-2);    		
			g.drawLine(1,h-2,w-2,h-2);    		
			g.dispose();
    		
		}
    	
		public Dimension getMinimumSize() {
			return new Dimension(10,10);
		}
    	
		public Dimension getPreferredSize() {
			return getMinimumSize();
		}
    }	//public class AttSample
	
	/**
	 * Canvas drawing a sample 5250 menu screen with the current session's attributes; it also
	 * handles clicks that pick an attribute and the right-click popup menu.
	 */
	public static class MainSample extends Canvas{
		final DspProperties owner;
		/**Reference to the DspProperties dialog */
		DspProperties dp;
		/**PopUpMenu */
		PopupMenu pm;
		/**Location of the menu */
		Point menuPos;
		/** Menu items for the popup menu */
		MenuItem[] mnuArray;
		/**Checkboxmenuitem */
		CheckboxMenuItem[] mnuChkArray;
    	
		/**
		 * Field to attribute map filled by fillImage: 0 whole area/0, 1 MAIN/26, 2 title/2, 3
		 * prompt/26, 4-6 menu rows/0, 7 command input/4, 8-11 function keys/26, 12 error/10.
		 */
		ScreenField[] sfArray;		
		Image imageList;
    	
		MainSample(DspProperties owner, DspProperties dp){
			this.owner = owner;
			
			/** New pop-up menu initialized */
			pm = new PopupMenu();
			/** New point used to store the location of the menu */
			menuPos = new Point();
			/**Menu array to store the first menu items (Back, Fore and the separator) */
			mnuArray = new MenuItem[3];
			/**Checkboxmenuitem array to store the other three checkbox menu items */
			mnuChkArray = new CheckboxMenuItem[3];
			/**Screenfield array to store the text information for the screen sample */
			sfArray = new ScreenField[13];
			/**Store the reference to the DspProperties dialog instance */
			this.dp = dp;
			addMouseListener(new MouseButtonPressed(dp));
			/**String array for the lables on the popup menu items */
			String[] mnuLabel = {JTNLocales.MENU_BackColor, JTNLocales.MENU_ForeColor,"-",
				JTNLocales.MENU_Blink, JTNLocales.MENU_Underline, JTNLocales.MENU_ColumnSep};
			
			int mnuIdx; //Index value that runs through the menu items
			/**On the first 3 menu items a MenuItem (button shall be placed) */
			for(mnuIdx = 0; mnuIdx < 3;mnuIdx++){
				/**Lable and menuitem to be added the popup menu */
				MenuItem mi = new MenuItem(mnuLabel[mnuIdx]);
				/**Add the items to the mnuArray */
				mnuArray[mnuIdx] = mi;
				/**Add ActionListener to see which menu button was selected */
				mi.addActionListener(new mnuClicked(mnuIdx));
				pm.add(mi);				
			}
			/** The other 3 menu items are CheckboxMenuItems */
			for(mnuIdx = 3; mnuIdx < 6; mnuIdx++){
				/**Menuitem and label to add to the pupup menu */
				CheckboxMenuItem mi = new CheckboxMenuItem(mnuLabel[mnuIdx]);
				// Check items occupy menu positions 3 to 5 but are stored at 0 to 2;
				// mnuChkArray[0] is blink, [1] underline, [2] column separator.
				mnuChkArray[mnuIdx-3] = mi;
				/** Adds the checkbox changed state listener */
				mi.addItemListener(new mnuChangeState());
				pm.add(mi);				
			}
			/** Adds the popup menu to the MainSample dialog */
			add(pm);
			
			/**Initializes 13 screen fileds that are used to display all the different information in the DspProperties dialog when the attributes and color of the text is changed */
			for(int i = 0; i < 13; i++){
				/**Initializes the screen field */
				ScreenField sf = new ScreenField();
				/** Adds the screen field to the ScreenField array */
				sfArray[i] = sf;
			}
		}
  	 
		/**This will set the location of the popup menu to be used */
		public void setMenuLocation(int x, int y){
			// Adds the dialog and canvas locations so the stored point is in the same frame
			// mouseReleased computes.
			int xPos = x + dp.getLocation().x + dp.ms.getLocation().x;
			int yPos = y + dp.getLocation().y + dp.ms.getLocation().y;
			/** Stores the X position at which the menu will be shown */
			menuPos.x = xPos;
			/** Stores the Y position at which the menu will be shown */
			menuPos.y = yPos;
		}
		
		/**ActionListener used then one of MEnuItems are pressed and checks to see which item */
		class mnuClicked implements ActionListener{
			
			int mnuItem; //Holds the number of the first 3 menu items
			
			/**Constructor that stores the index of the menu item */
			mnuClicked(int i){
				mnuItem = i;
			}
			
			/**
			 * Index 2 is the "-" separator, and AWT makes a MenuItem with that label a separator,
			 * so only 0 and 1 act.
			 */
			public void actionPerformed(ActionEvent e){
				/**If the menuItem is either back or forecolor the appropriate dialog will pop up */
				switch(mnuItem){
					/**Back Color was selected thus this will popup the Color dialog */
					case 0:dp.setBGFlag(true);
							owner.SelectBackColor(dp);
							break;
					/**Fore Color was selected thus this will popup the Color dialog */
					case 1:dp.setBGFlag(false);
							owner.SelectForeColor(dp);
							break;
					default:break;								
				}	
			}	
		}
		
		/**Class when any of the remaining 3 menu items are clicked */
		class mnuChangeState implements ItemListener{
			/**Checks the states for the menu items and change the main dialog according */
			public void itemStateChanged(ItemEvent ie){
				/** Get the current session and att index value */
				int session = dp.session;
				// Any one of the three check items changing writes all three menu states into the
				// selected attribute and mirrors them onto the dialog checkboxes.
				int attindex = dp.lstAtt.getSelectedIndex();
				
				//Setting the values for Checkbox 1 + Menu item
				/**Get the state value of the Checkbox and add the value to the main dialog */
				dp.chkBlink.setState(dp.ms.mnuChkArray[0].getState());
				/**Set the blinking status for the item with the index of attindex */
				((AttProfile)dp.attVector.elementAt(session)).setBlink(attindex,dp.ms.mnuChkArray[0].getState());
				
				//Setting the value for Checkbox 2 + Menu item
				dp.chkULine.setState(dp.ms.mnuChkArray[1].getState());
				((AttProfile)dp.attVector.elementAt(session)).setUnderline(attindex,dp.ms.mnuChkArray[1].getState());
				
				//Setting the values for Checkbox 3 + Menu item
				dp.chkColSep.setState(dp.ms.mnuChkArray[2].getState());
				((AttProfile)dp.attVector.elementAt(session)).setColumnSep(attindex,dp.ms.mnuChkArray[2].getState());

				/**Update the sample rectangle in the main dialog */
				dp.as.updateAttrib(((AttProfile)dp.attVector.elementAt(session)),attindex);
				/**Paint the sample rectangle in the main dialog */
				dp.as.repaint();
				/**Paint the main text dialog */
				dp.ms.repaint();
			}	
		}
		
		/** The MainSample class implements the necessary MouseListener */
		class MouseButtonPressed implements MouseListener{
			DspProperties dp;

			/** Constructor that stores a reference to the DspProperties dialog instance */
			MouseButtonPressed(DspProperties dp){
				this.dp = dp;
			}

			/**Gets called when a mousekey is pressed */
			public void mousePressed(MouseEvent m){
                
				int x = m.getX();
				int y = m.getY();
				int i =1; //holds the index value through the screen fields
				int session = dp.session;            
				int idx; //stores the index of the screen field pressed
            
				/** To check if The Morph mode has been selected
				 * This boolean is used to enable & disable the background color, column separator & underline checkboxes 
				 * and to the blinking actionlistener*/
            
				boolean bMEx = ((AttProfile)dp.attVector.elementAt(session)).isMExMode();
            
				/**Set the location of the PopupMenu relative to the DspProperties dialog */
				dp.ms.setMenuLocation(x,y);
				/**Get the index of the first screen field */
				idx = dp.ms.sfArray[0].getAttIndex();
				dp.lstAtt.select(idx);

				//Setting the values for blink
				/**Get the state for the appropriate attribute in question. Only the first
				 * screen is shown at the time */ 
				dp.chkBlink.setState(((AttProfile)dp.attVector.elementAt(session)).isBlink(idx));
				/**The Menu item for the popup menu for blink table is set to the desired value */
				dp.ms.mnuChkArray[0].setState(((AttProfile)dp.attVector.elementAt(session)).isBlink(idx));
				
							
				//Setting the value for the underlying
				/**Get the state value for the appropriate attribute in question */
				dp.chkULine.setState(((AttProfile)dp.attVector.elementAt(session)).isUnderline(idx));
				/**Set the menustate to the selected attribute */
				dp.ms.mnuChkArray[1].setState(((AttProfile)dp.attVector.elementAt(session)).isUnderline(idx));

				//Setting the value for the column styling
				/**Get the state value for the column separators (checkbox) */
				dp.chkColSep.setState(((AttProfile)dp.attVector.elementAt(session)).isColumnSep(idx));
				/**Get the state value for the column separators (menu) */
				dp.ms.mnuChkArray[2].setState(((AttProfile)dp.attVector.elementAt(session)).isColumnSep(idx));

				// Field 0 covers the whole sample and is applied first as the default; fields 1 to
				// 12 are then tested in order, and when fields overlap the last hit wins.
				while(i < 13){
					/**Checks to see where the mouse has been pressed then the values will change according to which choice was clicked */
					if(dp.ms.sfArray[i].isInField(x,y)){
						/**Gets the index value of the selection */    
						idx = dp.ms.sfArray[i].getAttIndex();
						/** Selects the attribute in the list */
						dp.lstAtt.select(idx);
						/**Sets the check box to the same selected value */
						dp.chkBlink.setState(((AttProfile)dp.attVector.elementAt(session)).isBlink(idx));
						dp.ms.mnuChkArray[0].setState(((AttProfile)dp.attVector.elementAt(session)).isBlink(idx));
						/**Sets the check box for the underscore to the selected state */
						dp.chkULine.setState(((AttProfile)dp.attVector.elementAt(session)).isUnderline(idx));
						dp.ms.mnuChkArray[1].setState(((AttProfile)dp.attVector.elementAt(session)).isUnderline(idx));
						/**Sets the check box for the column separators to the selected state */
						dp.chkColSep.setState(((AttProfile)dp.attVector.elementAt(session)).isColumnSep(idx));	
						dp.ms.mnuChkArray[2].setState(((AttProfile)dp.attVector.elementAt(session)).isColumnSep(idx));
                    }
                    i++;
				}
				if(!bMEx){
					/**To enable the checkboxes for blink, col separartor & underscores */
					dp.chkBlink.setEnabled(true);
					dp.chkColSep.setEnabled(true);
					dp.chkULine.setEnabled(true);	
				}
				dp.butForeColor.setEnabled(true);
				/**Update the sample box with the changes */
				dp.as.updateAttrib(((AttProfile)dp.attVector.elementAt(session)),idx);
				dp.as.repaint();				
			}
			
			public void mouseEntered(MouseEvent m){}
			
			public void mouseExited(MouseEvent m){}
			
			public void mouseClicked(MouseEvent m){}
			
			public void mouseReleased(MouseEvent m){
				/**Get the relative the X & Y position of the popup menu */
				int x = m.getX();
				int y = m.getY();
				// The press point was stored with the same dialog and canvas offsets, so the
				// offsets cancel and the test is on raw movement. The menu opens only when the
				// modifiers equal BUTTON3_MASK exactly and the release is within 7 px on each
				// axis. Example: press (50,40), release (56,46) shows it; release (58,40) does
				// not.
				int x1 = x + dp.getLocation().x + dp.ms.getLocation().x;
				int y1 = y + dp.getLocation().y + dp.ms.getLocation().y;
				/**If the right button has been released close to where it was pressed the menu will popup */
				if((m.getModifiers()==MouseEvent.BUTTON3_MASK)&&
					(Math.abs(x1-dp.ms.menuPos.x)<=7) 
					&&(Math.abs(y1-dp.ms.menuPos.y)<=7)
				  ){
						dp.ms.pm.show(dp.ms,m.getX(),m.getY());	 
				}
			}  		
		}	
        
		public void DrawField(Graphics g, String s, int attidx, int start, int verPos){
			int session = dp.session;
			char colSep = '\u00B7';
			char space = ' ';
			String sTmp = new String();
			
			if(((AttProfile)dp.attVector.elementAt(session)).isColumnSep(attidx)){
				sTmp = s.replace(space,colSep);					
			}else{
				sTmp = s;
			}
			g.drawString(sTmp, start, verPos);
			// The underline spans the width of the original string, 2 px below the baseline.
			int length = getFontMetrics(getFont()).stringWidth(s);
			if(((AttProfile)dp.attVector.elementAt(session)).isUnderline(attidx))
				g.drawLine(start, verPos+2, start+length, verPos+2);			
		}

		public void setFieldParams(int attidx,int fldidx, int left, int top, int width, int height){
			sfArray[fldidx].setLocation(left,top);
			sfArray[fldidx].setSize(width,height);
			sfArray[fldidx].setAttIndex(attidx);
		}
    	
		/**
		 * Draws a 1 px bevel just outside the field rectangle; bPress swaps white and gray between
		 * the bottom/right and top/left edges.
		 */
		public void paintControl(Graphics gc, ScreenField cData,boolean bPress){
    			//If the bPress parameter is true we will paint a pressed control else we will paint a depressed control
				try {
					int iLeft = cData.getLocation().x - 1;
					int iTop = cData.getLocation().y - 1;
					int iWidth = cData.getWidth() + 1;
					int iHeight = cData.getHeight() + 1;
    
					if (bPress) {
						gc.setColor(Color.white);
					} else {
						gc.setColor(Color.gray);
					}
    
					gc.drawLine(iLeft, iTop + iHeight, iLeft + iWidth, iTop + iHeight); // Bottom edge
					gc.drawLine(iLeft + iWidth, iTop, iLeft + iWidth, iTop + iHeight); // Right edge
                			    
					if (bPress) {
						gc.setColor(Color.gray);
					} else {
						gc.setColor(Color.white);
					}
    				
					gc.drawLine(iLeft, iTop, iLeft + iWidth, iTop); // Top edge

					gc.drawLine(iLeft, iTop, iLeft, iTop + iHeight); // Left edge
				}
				catch (Exception e) {
					// The exception is reported and swallowed, so a failed bevel does not stop the
					// rest of fillImage.
					System.err.println("MEGraphics.paintControl");
				}
			}
    	
		public void update(Graphics g){
			paint(g);
			fillImage();
		}
    	
		public void paint(Graphics g){
			if(imageList==null){
				//Create and load the Offscreen bufer	
				imageList = createImage(getSize().width,getSize().height);
				//Paint the text to an Image
				fillImage();				
			}			
			if(imageList!=null)g.drawImage(imageList,0,0,this);
		}
    	
		public void fillImage(){
			int w = getSize().width;
			int h = getSize().height;			
			int session = dp.session;
			Graphics g = imageList.getGraphics();
			// The sample is laid out on a character grid: column n starts at n*charWidth, row n's
			// box top is n*lineHeight+um, and its text baseline is off (12) lower.
			int charWidth = getFontMetrics(getFont()).charWidth('A');
			int charHeight = getFontMetrics(getFont()).getHeight();
			// Example: font height 15 gives lineHeight 17; row 2's box top is 2*17+6 = 40 and its
			// baseline is 52.
			int lineHeight = charHeight+2;
			
			g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(0));
			g.fillRect(1,1,w-3,h-3);
			g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(0));

			// Field 0 spans the whole canvas with attribute 0, the fallback for clicks outside
			// every other field.
			setFieldParams(0,0, 1,1,w-3,h-3);
			
			g.setColor(Color.gray);
			g.drawLine(1,0,w-1,0);
			g.drawLine(0,0,0,h-2);
			g.setColor(Color.lightGray);
			g.drawLine(w-2,1,w-2,h-2);					
			g.drawLine(1,h-2,w-2,h-2);
			g.setColor(Color.white);
			g.drawLine(w-1,0,w-1,h-1);
			g.drawLine(0,h-1,w-1,h-1);	
			//End Sampler Frame

			/**Start draw the Text to the Display panel*/
			
			//Draw the text "MAIN"
			g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(26));
			int sw = getFontMetrics(getFont()).stringWidth(STR_MAIN);
			// Each field's background is filled before its text and its hit rectangle is stored
			// with setFieldParams, so clicks map to whatever was last painted.
			g.fillRect(charWidth, um, sw+1, charHeight);
			setFieldParams(26,1, charWidth, um, sw+1, charHeight);
			if (dp.bBlinkAtt &&	((AttProfile)dp.attVector.elementAt(session)).isBlink(26)){	
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(26));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(26));			
			}
			DrawField(g,STR_MAIN, 26, charWidth,um+off);
    		
			if( dp.bBlinkAtt &&	((AttProfile)dp.attVector.elementAt(session)).isBlink(0) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(0));
				
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(0));
			}
			DrawField(g, STR_SPC1, 0, 11*charWidth,um+off);

			//Draw the text AS/400 Main Menu
			g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(2));
			sw = getFontMetrics(getFont()).stringWidth(STR_AS400);
			g.fillRect(18*charWidth, um, sw+1, charHeight);
			setFieldParams(2,2, 18*charWidth, um, sw+1, charHeight);

			if( dp.bBlinkAtt &&	((AttProfile)dp.attVector.elementAt(session)).isBlink(2) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(2));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(2));			
			}
			DrawField(g,STR_AS400, 2, 18*charWidth,um+off);
			
			if( dp.bBlinkAtt && ((AttProfile)dp.attVector.elementAt(session)).isBlink(0) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(0));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(0));
			}
			DrawField(g,STR_SPC2, 0, 34*charWidth,um+off);
    		
			//Draw the text Select one of the following:
			g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(26));
			sw = getFontMetrics(getFont()).stringWidth(STR_SELECT);
			g.fillRect(charWidth, lineHeight+um, sw+1, charHeight);
			setFieldParams(26,3, charWidth, lineHeight+um, sw+1, charHeight);
			
			if( dp.bBlinkAtt &&	((AttProfile)dp.attVector.elementAt(session)).isBlink(26) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(26));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(26));
			}
			DrawField(g,STR_SELECT, 26, charWidth,lineHeight+um+off);
    		
			if( dp.bBlinkAtt && ((AttProfile)dp.attVector.elementAt(session)).isBlink(0) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(0));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(0));
			}
			DrawField(g,STR_SPC3, 0, 29*charWidth,lineHeight+um+off);

			
			//Draw the three menu fields
			sw = getFontMetrics(getFont()).stringWidth(STR_MENU1);
			// All three menu rows use STR_MENU1's width; the three menu strings are the same
			// length.
			setFieldParams(0,4, 4*charWidth, 2*lineHeight+um, sw, charHeight);
			setFieldParams(0,5, 4*charWidth, 3*lineHeight+um, sw, charHeight);
			setFieldParams(0,6, 4*charWidth, 4*lineHeight+um, sw, charHeight);
			
			// In MEx mode the menu rows and F-key fields get a 3D border drawn around them.
			if(((AttProfile)dp.attVector.elementAt(session)).isMExMode()){
				paintControl(g,sfArray[4],false);
				paintControl(g,sfArray[5],false);				
				paintControl(g,sfArray[6],false);
			}
					    		
			if( dp.bBlinkAtt && ((AttProfile)dp.attVector.elementAt(session)).isBlink(0) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(0));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(0));
			}
			DrawField(g,STR_SPC4, 0, charWidth,2*lineHeight+um+off);
			DrawField(g,STR_MENU1, 0, 4*charWidth,2*lineHeight+um+off);
			DrawField(g,STR_SPC5, 0, 19*charWidth,2*lineHeight+um+off);
			DrawField(g,STR_SPC4, 0, charWidth,3*lineHeight+um+off);
			DrawField(g,STR_MENU2, 0, 4*charWidth,3*lineHeight+um+off);
			DrawField(g,STR_SPC5, 0, 19*charWidth,3*lineHeight+um+off);
			DrawField(g,STR_SPC4, 0, charWidth,4*lineHeight+um+off);
			DrawField(g,STR_MENU3, 0, 4*charWidth,4*lineHeight+um+off);
			DrawField(g,STR_SPC5, 0, 19*charWidth,4*lineHeight+um+off);
			DrawField(g,STR_COMMAND, 0, charWidth,5*lineHeight+um+off);
			DrawField(g,STR_SPC6, 0, 21*charWidth,5*lineHeight+um+off);
    		
			//Draw the command line
			DrawField(g,STR_ARR, 0, charWidth,6*lineHeight+um+off);

			g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(4));
			// The command input field runs to the right edge. Example: w = 384, charWidth = 7
			// gives 384 - 42 - 2 = 340 px.
			g.fillRect(6*charWidth, 6*lineHeight+um, w-6*charWidth-2, charHeight);
			setFieldParams(4,7, 6*charWidth, 6*lineHeight+um, w-6*charWidth-2, charHeight);
    		
			if( dp.bBlinkAtt && ((AttProfile)dp.attVector.elementAt(session)).isBlink(4) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(4));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(4));
			}
			DrawField(g,STR_INP1, 4, 6*charWidth,6*lineHeight+um+off);
    		
			//Draw the command field
			sw = getFontMetrics(getFont()).stringWidth(STR_CMD1);
			g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(26));
			g.fillRect(charWidth, 7*lineHeight+um, sw+1, charHeight);
			setFieldParams(26,8, charWidth, 7*lineHeight+um, sw+1, charHeight);
    		
			sw = getFontMetrics(getFont()).stringWidth(STR_CMD2);
			g.fillRect(9*charWidth, 7*lineHeight+um, sw+1, charHeight);
			setFieldParams(26,9, 9*charWidth, 7*lineHeight+um, sw+1, charHeight);
    		
			sw = getFontMetrics(getFont()).stringWidth(STR_CMD3);
			g.fillRect(19*charWidth, 7*lineHeight+um, sw+1, charHeight);
			setFieldParams(26,10, 19*charWidth, 7*lineHeight+um, sw+1, charHeight);
    		
			sw = getFontMetrics(getFont()).stringWidth(STR_CMD4);
			g.fillRect(31*charWidth, 7*lineHeight+um, sw+1, charHeight);
			setFieldParams(26,11, 31*charWidth, 7*lineHeight+um, sw+1, charHeight);
			
			if(((AttProfile)dp.attVector.elementAt(session)).isMExMode()){
				paintControl(g,sfArray[8],false);
				paintControl(g,sfArray[9],false);				
				paintControl(g,sfArray[10],false);
				paintControl(g,sfArray[11],false);
			}		
    		
			if( dp.bBlinkAtt && ((AttProfile)dp.attVector.elementAt(session)).isBlink(26) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(26));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(26));
			}
			DrawField(g,STR_CMD1,26, charWidth,7*lineHeight+um+off);
			DrawField(g,STR_CMD2,26, 9*charWidth,7*lineHeight+um+off);
			DrawField(g,STR_CMD3,26, 19*charWidth,7*lineHeight+um+off);
			DrawField(g,STR_CMD4,26, 31*charWidth,7*lineHeight+um+off);
			
			if( dp.bBlinkAtt && ((AttProfile)dp.attVector.elementAt(session)).isBlink(0) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(0));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(0));
			}
			DrawField(g,STR_SPC7, 0, 8*charWidth,7*lineHeight+um+off);
			DrawField(g,STR_SPC7, 0, 18*charWidth,7*lineHeight+um+off);
			DrawField(g,STR_SPC7, 0, 30*charWidth,7*lineHeight+um+off);
			DrawField(g,STR_SPC8, 0, 41*charWidth,7*lineHeight+um+off);

			//Draw Error line
			sw = getFontMetrics(getFont()).stringWidth(STR_ERR);
			g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(10));
			g.fillRect(charWidth, 8*lineHeight+um, sw+1, charHeight);
			setFieldParams(10,12, charWidth, 8*lineHeight+um, sw+1, charHeight);
			
			if( dp.bBlinkAtt && ((AttProfile)dp.attVector.elementAt(session)).isBlink(10) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(10));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(10));			
			}
			DrawField(g,STR_ERR, 10, charWidth,8*lineHeight+um+off);

			if( dp.bBlinkAtt && ((AttProfile)dp.attVector.elementAt(session)).isBlink(0) ){
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getBackColor(0));			
			}else{
				g.setColor(((AttProfile)dp.attVector.elementAt(session)).getForeColor(0));
			}
			
			DrawField(g,STR_SPC9, 0, 5*charWidth,8*lineHeight+um+off);			
			g.dispose();
		}
    	
		/**
		 * The sample canvas never reports less than 150 x 130, and the preferred size equals this
		 * minimum.
		 */
		public Dimension getMinimumSize() {
			return new Dimension(150,130);
		}
    	
		public Dimension getPreferredSize() {
			return getMinimumSize();
		}
    }	//public class MainSample 
} // public class DspProperties
