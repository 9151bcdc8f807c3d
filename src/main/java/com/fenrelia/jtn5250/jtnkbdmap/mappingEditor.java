/*
 * Shows a dialog that lists keyboard operation categories and their functions, draws an on-screen
 * PC keyboard of AWT buttons, shows which keys produce a chosen function, and lets the user remap
 * keys through right-click menus. The constructor first parses the bundled operation list into
 * oprCategory. It then asks a JPSPClient whether the user's map file exists, loads that map or the
 * default one from the applet code base into the packed VKM array, and only after that builds the
 * lists and keyboard, which read both. Clicks on key buttons reach mouseReleased, which fills the
 * shared scratch entry TempVK from WhatKey and VKM; the nested MapTo and DeleteMI menu items
 * change TempVK and copy it back into VKM with status "N". OK writes VKM in the same
 * section-and-key text format and saves it under the user's name, while the modifier flags are
 * static and so are shared by every instance and outlive the dialog.
 */
package com.fenrelia.jtn5250.jtnkbdmap;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.blog.BLog;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;
import com.fenrelia.jtn5250.jtnuigs.MainConstants;
import com.fenrelia.jtn5250.jtnuigs.MessageBox;
import com.fenrelia.utils.Useful;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.swing.JApplet;

/**
 * Displays a Keyboard Mapping dialog that allows the user to:
 * View the contents of registered keyboard maps.
 * Identify the functions assigned to mapped keys.
 *
 **/
public class mappingEditor extends BDialog implements MouseListener, ActionListener, ItemListener
{
  /**
   * Layout for the top panel tbP: column headers in row 0, the three lists in row 1 and the button
   * block at column 3. tbConstraints is reused, so the fill set once in addTextBox stays in force
   * for every later component.
   */
  private final GridBagLayout        tbL = new GridBagLayout();
  private final GridBagConstraints   tbConstraints = new GridBagConstraints();

  /**
   * Dialog layout with three rows: the lists panel at row 0, the message box at row 1 and the
   * keyboard at row 2, all filling their cells.
   */
  private final GridBagLayout        mainL = new GridBagLayout();
  private final GridBagConstraints   mainConstraints = new GridBagConstraints();

  /**
   * Keyboard panel layout: the left key block in column 0, an empty spacer panel in column 1, and
   * the lights with the number pad in column 2.
   */
  private final GridBagLayout        kbL = new GridBagLayout();
  private final GridBagConstraints   kbConstraints = new GridBagConstraints();

  /**
   * Places the letter block (column 0) beside the editing and arrow keys (column 1) inside
   * leftDn1P.
   */
  private final GridBagLayout        leftDnLayout = new GridBagLayout();
  private final GridBagConstraints   leftDnConstraints = new GridBagConstraints();

  /**
   * Stacks the function-key row, a spacer panel and leftDn1P vertically in leftP.
   */
  private final GridBagLayout        leftLayout = new GridBagLayout();
  private final GridBagConstraints   leftConstraints = new GridBagConstraints();

  /**
   * Stacks the lock lights, a spacer and the number pad vertically in rightP; fill is VERTICAL
   * here, unlike on the left side.
   */
  private final GridBagLayout        rightLayout = new GridBagLayout();
  private final GridBagConstraints   rightConstraints = new GridBagConstraints();

  /**
   * Number pad layout kept in fields, while the other key groups build their layout objects
   * locally in their builder methods.
   */
  private final GridBagLayout        numPadgridbag = new GridBagLayout();
  private final GridBagConstraints   numPadconstraints = new GridBagConstraints();

  /**
   * Container panels; leftDn1P, leftP and rightP get their layouts here, the others in addKeyBoard
   * or the per-group builders.
   */
  private final Panel kbP = new Panel();
  private final Panel tbP = new Panel();
  private final Panel leftDn1P = new Panel(leftDnLayout);
  private final Panel leftP = new Panel(leftLayout);
  private final Panel rightP = new Panel(rightLayout);
  private final Panel main2P = new Panel();
  private final Panel alfaNumP = new Panel();
  private final Panel functionP = new Panel();
  private final Panel numPadP = new Panel();
  private final Panel lightP = new Panel();

  /**
   * Holds the dialog foreground while mouseReleased turns it black to show the popup on Linux, so
   * it can be restored afterwards.
   */
  private Color fColor;
  /**
   * Foreground and background for panels and buttons; both start as the system control colour, and
   * the constructor switches the foreground to the control text colour on Linux.
   */
  private Color forgColor  = new Color(SystemColor.control.getRGB());
  private Color backgColor = new Color(SystemColor.control.getRGB());
  /**
   * Colours for a modifier key in its released and pressed state, applied by Setshift, Setctrl,
   * SetRightctrl and Setalt.
   */
  private Color unPressBackgColor = new Color(SystemColor.control.getRGB());
  private Color unPressForgColor  = new Color(SystemColor.controlText.getRGB());
  private Color pressBackgColor = new Color(SystemColor.activeCaption.getRGB());
  private Color pressForgColor = new Color(SystemColor.activeCaptionText.getRGB());
  /**
   * Backgrounds for a lit and an unlit lock label in lightAdd.
   */
  private Color Lon = new Color(SystemColor.control.getRGB());
  private Color Loff = new Color(SystemColor.controlShadow.getRGB());

  /**
   * Read-only hint shown between the lists and the keyboard; the constructor replaces this
   * instance with a one-row, 40-column area.
   */
  private  TextArea massageBox = new TextArea();
  private final Label CategoriesL = new Label();
  private final Label CharactersL = new Label();
  private final Label PCkeysL = new Label();
  /**
   * A single popup added to the dialog once; mouseReleased empties it and refills it with five
   * modifier submenus on every right click.
   */
  private PopupMenu rightClickMenu = new PopupMenu("Right");
  /**
   * Per-modifier submenus for the clicked key, built anew by mouseReleased on each right click.
   */
  private Menu NormalMenu;
  private Menu ShiftMenu;
  private Menu Menu;
  private Menu AltMenu;
  private Menu CtrlMenu;
  private Menu RightCtrlMenu;
  /**
   * Error window reused by PrintError for every error message.
   */
  private final Frame ErrorF = new Frame();
  private TextArea ErrorMassage = new TextArea();
  protected Button btnOK;
  protected Button btnSaveAs;
  protected Button btnCancel;
  protected Button btnHelp;
  protected Button btnDef;
  /**
   * Seven visible rows, single selection; item events on the category and character lists drive
   * itemStateChanged.
   */
  private final List CategoriesList = new List(7,false);
  private final List CharactersList = new List(7,false);
  /**
   * Shows the PC keys, with modifier prefixes, that produce the selected function, or the clicked
   * key's own function after a left click.
   */
  private List PCkeysList = new List(7,false);
  /**
   * Prefix for every PCkeysList entry: four spaces on Linux, empty elsewhere.
   */
  private String LinuxSpaceInc = new String("");
  /**
   * Unshifted labels for the letter block, 58 in all. The array index is also the alfaNumB index,
   * so 41 and 52 are the Shift keys, 53 and 57 the Ctrl keys, 54 and 56 the Alt keys and 55 the
   * space bar with its empty label. The right Ctrl label has a leading space, which is how
   * WhatKey, VKName and actionPerformed tell it from the left one.
   */
  private final String[]	 lowerrKeyName = {"`","1","2","3","4","5","6","7","8","9","0","-","=","BckS",
                       "Tab","q","w","e","r","t","y","u","i","o","p","[","]","\\",
                       "Caps","a","s","d","f","g","h","j","k","l",";","'","Enter",
                       "Shift","z","x","c","v","b","n","m",",",".","/","Shift",
                       "Ctrl","Alt","","Alt"," Ctrl"};

  /**
   * Shifted labels, parallel to lowerrKeyName; Setshift copies them onto the same buttons, so both
   * arrays must keep the same length and order.
   */
  private final String[]	 upperKeyName = {"~","!","@","#","$","%","^","&","*","(",")","_","+","BckS",
                       "Tab","Q","W","E","R","T","Y","U","I","O","P","{","}","|",
                       "Caps","A","S","D","F","G","H","J","K","L",":","\"","Enter",
                       "Shift","Z","X","C","V","B","N","M","<",">","?","Shift",
                       "Ctrl","Alt","","Alt"," Ctrl"};

  /**
   * Function row labels; upFunctionKeyName replaces them while Shift is down, and WhatKey maps F13
   * to F24 onto the same keys as F1 to F12.
   */
  private final String[]	 functionKeyName = {"Esc","F1","F2","F3","F4","F5","F6","F7","F8","F9","F10","F11","F12",
                         "PScn","SLok","Pause"};

  private final String[]	 upFunctionKeyName = {"Esc","F13","F14","F15","F16","F17","F18","F19","F20","F21","F22","F23","F24",
                         "PScn","SLok","Pause"};

  /**
   * Editing and arrow key labels for a three-column grid; the empty entries at 6 to 9 and at 11
   * mark gaps that main2Add fills with empty panels.
   */
  private final String[]	 locationKeyName = {"Insert","Home","PgUp","Del","End","PgDn",
                        "","","","","UpA","","LtA","DnA","RtA"};

  /**
   * Number pad labels; the leading space keeps them apart from the main-row labels, so WhatKey
   * gives " 7" and "7" different key IDs.
   */
  private final String[]	 numPadKeyName = {"NL"," /"," *"," -"," 7"," 8"," 9"," 4"," 5"," 6"," +"," 1"," 2"," 3"," 0"," .","Ent"};

  /**
   * Lock light captions, in the same order as lightOn.
   */
  private final String[]	 lightName = {"Num","Caps","Scrl"};
  /**
   * Button arrays sized from their label arrays. The builders create every element, including
   * buttons that are never added to a panel, because the constructor registers a mouse listener on
   * each one.
   */
  private final Button[]	 functionB = new Button[functionKeyName.length];
  private final Button[]	 alfaNumB = new Button[lowerrKeyName.length];
  private final Button[]	 main2B = new Button[locationKeyName.length];
  private final Button[]   clightB = new Button[lightName.length];
  private final Button[]	 numPadB = new Button[numPadKeyName.length];
  private final Label[]	 lightB = new Label[lightName.length];

  /**
   * Modifier state is static, so it is shared across dialog instances and is still set when the
   * dialog is opened again. actionPerformed keeps at most one of shift, ctrl, Rightctrl and alt
   * true.
   */
  private static boolean shift = false;
  private static boolean ctrl = false;
  private static boolean alt = false;
  private static boolean Rightctrl = false;
  private static boolean scrollLock = false;
  private static boolean numLock = false;
  private static boolean caps = false;
  /**
   * Built from the lock flags' values when the class is initialised; later changes to those flags
   * do not reach this array.
   */
  private static boolean[] lightOn = new boolean[]{numLock,caps,scrollLock};

  /**
   * Indexes into alfaNumB of the two Shift, Ctrl and Alt buttons, matching their positions in
   * lowerrKeyName.
   */
  private int shift1Loc = 41;
  private int shift2Loc = 52;
  private int ctrl1Loc = 53;
  private int ctrl2Loc = 57;
  private int alt1Loc = 54;
  private int alt2Loc = 56;
  protected final String FilesPath = "";
  /**
   * Operation list read by getCurrentLng as a class resource beside curFrame's class.
   */
  protected final String oprName = "Kbmap.opr";
  /**
   * Map file used when existsFile does not answer with code 35 for the user's map, and by
   * setDefault.
   */
  protected final String DefaultKBMName = "Default.kbm";
  /**
   * Relative path of the map to load, resolved against the applet code base. It starts as
   * KBMAP/<user>.KBM, and SaveKBM always resets it to that before saving.
   */
  protected String kbmName = "";
  /**
   * Five category slots filled in file order by getCurrentLng; addTextBox reads all five, and
   * MapTo gives the one at index 3 extra letter submenus.
   */
  final category[] oprCategory = new category[5];
  /**
   * Capacity of VKM.
   */
  private final int maxKey = 151;
  /**
   * Key entries packed from index 0 with no gaps. Every scan stops at the first null slot, and
   * MapTo and DeleteMI append new entries at that slot.
   */
  VK[] VKM = new VK[maxKey];
  /**
   * Scratch entry for the key last clicked; mouseReleased fills it, and the MapTo and DeleteMI
   * items change it and copy it into VKM.
   */
  VK TempVK = new VK();
  /**
   * The eight lines after [Common] in the map file, kept as read and written back unchanged by
   * SaveKBM.
   */
  private final String[] commonKbm = {"","","","","","","",""};
  private final int selectedCat = 0;
  private final int selectedChar = 0;
  private Checkbox SetNum= new Checkbox();
  private TextField NameL= new TextField();
  private final TextField DecriptionL= new TextField();
  /**
   * Pixel padding used for ipadx and ipady, and also as the dialog's screen position.
   */
  private final int CONST_WIDTH = 5;
  private final int CONST_HEIGHT = 5;

  /**
   * Reply and client shared by getCurrentStat and SaveFileSec; each of them creates a new client.
   */
  JPSPGetReply  rep;
  JPSPClient    client;
  protected BLog blog;  
  /**
   * Arguments of the last SaveFile call.
   */
  protected String sTmpFile;
  protected ByteArrayOutputStream baTmpOutByte;

  Frame curFrame;
  JTNLocales jtnlocale;
  Hashtable htOPRChar;
  JApplet appJavantage;
  String sUser;
  boolean bMAC;
  int size10 = 10;
  int size12 = 12;
  int size8 = 8;
  /**
   * Font family for every key and the hint text; switched to Courier on Mac.
   */
  String FontName = new String("TimesRoman");

  /**
   * Builds and shows the dialog. All loading happens before any component is added, because
   * addTextBox reads both oprCategory and VKM.
   */
  public	mappingEditor(Frame dw, JTNLocales jtnlocale, JApplet appJavantage, String sUser, boolean _bMAC)
  {
    // The owner passed to BDialog is the component containing dw, so the cast needs that parent to
    // be a Window or null.
    super(dw, (Window) dw.getParent(), JTNLocales.Kbd_Dlg_Title);
    this.appJavantage = appJavantage;
    bMAC = _bMAC;
    
    curFrame = dw;
    requestFocus();
    
    this.jtnlocale = jtnlocale;
    setBackground(backgColor);
    setForeground(backgColor);
    this.htOPRChar = htOPRChar;
    this.sUser = sUser;
    
    if ( bMAC )
        FontName = "Courier";

    // On Linux the foreground becomes the control text colour and the PC key list entries get a
    // four-space indent.
    if (Useful.isLINUX_OS())
    {
	  LinuxSpaceInc = "    ";
   	  forgColor = new Color(SystemColor.controlText.getRGB());
	  backgColor = new Color(SystemColor.control.getRGB());
	  setBackground(backgColor);
	  setForeground(forgColor);
    }

    // Per-user map path; getCurrentStat may swap it for the default map.
    kbmName = "KBMAP/" + sUser + ".KBM";


    CategoriesL.setText(JTNLocales.Kbd_Label_CategoriesL);
    CharactersL.setText(JTNLocales.Kbd_Label_Characters);
    PCkeysL.setText(JTNLocales.Kbd_Label_PCkeysL);
    SetNum.setLabel(JTNLocales.Kbd_Checkbox_SetNum);
    NameL.setText(JTNLocales.Kbd_Text_NameL);
    DecriptionL.setText(JTNLocales.Kbd_Text_DecriptionL);

    setLocation(CONST_WIDTH, CONST_HEIGHT);
    setResizable(false);

    // Order matters: getCurrentLng fills oprCategory and getCurrentStat loads VKM, and addTextBox
    // below reads both.
    getCurrentLng();
    getCurrentStat();

    // The popup must belong to the dialog before mouseReleased can show it relative to this
    // component.
    add(rightClickMenu);
	setLayout(mainL);
    mainConstraints.fill = GridBagConstraints.BOTH;

	// The character list starts with category 0, so the operation resource must have produced at
	// least one category; the lists panel goes in row 0.
	addTextBox(tbP,0,oprCategory[0].charObg,0);
    addButtons(tbP);
    buildConstraints(mainConstraints, 0, 0, 1, 1, 80, 100);
    mainL.setConstraints(tbP, mainConstraints);
    add(tbP);

	// Hint text in a one-row, 40-column area, blue on the dialog background.
	massageBox = new TextArea( JTNLocales.Kbd_Msg, 1, 40);
    Font f = new Font(FontName, Font.PLAIN, size12);
	massageBox.setFont(f);
	massageBox.setBackground(backgColor);
	massageBox.setForeground(Color.blue);
    buildConstraints(mainConstraints, 0, 1, 1, 1, 80, 100);
    mainL.setConstraints(massageBox, mainConstraints);
	massageBox.setText(JTNLocales.Kbd_Msg);
	if(massageBox.isEditable())
		massageBox.setEditable(false);
    add(massageBox);

    // The keyboard must be built before the listener loops below, which expect every key button to
    // exist.
    addKeyBoard(kbP);
    add(kbP);
    buildConstraints(mainConstraints, 0, 2, 1, 1, 80, 100);
    mainL.setConstraints(kbP, mainConstraints);

	// Every key button, shown or not, reports mouse releases to mouseReleased; the modifier keys
	// also get action events from alfaNumAdd.
	int x;
    for ( x = 0; x < functionB.length; x++ )
    	functionB[x].addMouseListener(this);
    for ( x = 0; x < alfaNumB.length; x++ )
    	alfaNumB[x].addMouseListener(this);
    for ( x = 0; x < main2B.length; x++ )
    	main2B[x].addMouseListener(this);
    for ( x = 0; x < numPadB.length; x++ )
    	numPadB[x].addMouseListener(this);
      
    // Only the category and character lists react to selection; PCkeysList is for display only.
    CategoriesList.addItemListener(this); 
    CategoriesList.setForeground(Color.black);
    CharactersList.addItemListener(this);
    CharactersList.setForeground(Color.black);
    PCkeysList.setForeground(Color.black);

    // Closing the window disposes the dialog without saving.
    addWindowListener(new InnerWindowAdapter(this));

    // Sizes the dialog to its contents before BDialog shows it.
    pack();
    showDialog();
  }

  /**
   * Parses the operation resource into oprCategory. A line starting with '[' opens the next
   * category: its second character picks the localized name and becomes the category label. A line
   * with '=' at index 1 or 2 adds an entry whose number is the text before '=' and whose name is
   * the text after the second comma. A blank line ends parsing, just like end of input.
   */
  private void getCurrentLng()
  {
  	try
	{
	  InputStream fis;
      try
	  {
    	// Looked up relative to the class of curFrame, not this class.
    	fis = curFrame.getClass().getResourceAsStream(oprName);
      }
	  catch (Exception e)
 	  {
	    System.out.println(e);
	    System.out.println("Can not load: "+oprName);
	    return;
	  }
	  BufferedReader in
         = new BufferedReader(new InputStreamReader(fis));

	  boolean EOF = false;
	  // Starts at -1 so the first '[' line fills slot 0; an entry line before any header has no
	  // category to go into.
	  int cat = -1;
	  // Position of the next entry within the current category, reset at each header.
	  int locInCat = 0;
	  String inChar = "";
	  String CharNum = "";

	  while ( EOF != true )
	  {
		try
		{
		  inChar = in.readLine();
		  // Null means end of input; the test below then skips parsing and its else branch also
		  // ends the loop.
		  if ( inChar == null )
		  	EOF = true;

		  if (  EOF != true &&
		  		! inChar.equalsIgnoreCase("")   )
		  {
	 		// Headers beyond the fifth do not fit in oprCategory.
	 		if  ( inChar.charAt(0) == '[')
			{
		 	  cat++;
		      locInCat = 0;
		      oprCategory[cat] = new category();
			  // Only the second character is read, so a header beginning "[F" gets the host
			  // function name and label 'F'; an unknown letter leaves the name unset but still
			  // stores the label.
			  if ( inChar.charAt(1)=='H')
				oprCategory[cat].setName(JTNLocales.Kbd_Categories_HostOpr);
			  else if ( inChar.charAt(1)=='F')
				oprCategory[cat].setName(JTNLocales.Kbd_Categories_HostFunc);
			  else if ( inChar.charAt(1)=='N')
				oprCategory[cat].setName(JTNLocales.Kbd_Categories_NumericKeys);
			  else if ( inChar.charAt(1)=='E')
				oprCategory[cat].setName(JTNLocales.Kbd_Categories_Emulation);
			  else if ( inChar.charAt(1)=='C')
				oprCategory[cat].setName(JTNLocales.Kbd_Categories_Characters);
			  // The label letter is what map codes start with: mouseReleased reads a code such as
			  // "H3" as the category labelled 'H', entry number 3.
			  oprCategory[cat].setcLabel(inChar.charAt(1));
			  oprCategory[cat].setCategoryNum(cat);
          }
          else if (  inChar.charAt(1) == '=' ||
					 inChar.charAt(2) == '=' )
		  {
		  	// Entry lines carry a one- or two-character number before '='; lines matching neither
		  	// form are ignored.
		  	if ( inChar.charAt(1) == '=' )
                CharNum = inChar.substring(0,1);
            else
                CharNum = inChar.substring(0,2);

			// skip past the second comma to reach the character name
			int x = 0;
			// Scanning starts at index 2; with fewer than two commas, i ends at the line length
			// and the name is empty.
			int i = 2;
			while ( x < 2 && i < inChar.length() )
			{
			  if ( inChar.charAt(i) == ',' ) x++;
			  i++;
			}
		    // In the Characters category the entry numbers are hexadecimal in the file and stored
		    // as decimal: for "4A", parseInt with radix 16 gives 74, so the entry number becomes
		    // "74". mouseReleased converts default key codes the same way so that they match.
		    if(oprCategory[cat].getName().equalsIgnoreCase(JTNLocales.Kbd_Categories_Characters))
            {
              String sNewNum = CharNum;
              int iTst = Integer.parseInt (sNewNum, 16);
              CharNum = Integer.toString(iTst, 10);
            }
		    // Stores the entry at its position within the category, with the name text and the
		    // number, converted or not.
		    oprCategory[cat].setChar(locInCat,inChar.substring(i),CharNum);
		    locInCat++;
		  }
		 }
		 else
		   EOF = true;
	 	}catch (NullPointerException eRead)
		{
          // A NullPointerException while parsing ends reading, keeping the categories built so
          // far.
          inChar = eRead.toString();
          EOF = true;
		}
	 }//while not EOF
	  in.close();

	}
	catch (IOException e)
	{
	  // Read errors are shown in the error window; the dialog still opens.
	  PrintError(e.toString());
	}
  }

  /**
   * Chooses which map to load: reply code 35 from existsFile keeps the user's own map path, and
   * any other code switches to the default map. The client is closed even if the query throws, and
   * any exception skips loading, leaving VKM empty.
   */
  private void getCurrentStat()
  {
  	try
	{
		client = new JPSPClient ( (byte)0x04, null, blog);
		try
		{
		rep = client.existsFile (kbmName);
		if ( rep.getCC() == 35 )
		{
		  	rep = null;
		}
	    else
	    {
      		kbmName = DefaultKBMName;
	    }
		}
		finally
		{
	        client.close();
		}
	}
	catch (Exception e)
	{
	  System.out.println(e);
	  return;
	}

    // Runs only after the file choice completed without an exception.
    getKeyboardParameters();

  }

  /**
   * Loads the map file at kbmName into VKM. A line like "[065]", with '[' at index 0 and ']' at
   * index 4, opens a new entry named by VKName, keyed by that header and marked "D". The lines
   * "Normal=", "Shift=", "Ctrl=", " Ctrl=" and "Alt=" that follow set its five codes. Blank lines
   * are skipped.
   */
  private void getKeyboardParameters()
  {
    boolean EOF = false;
    int keyNum = -1;
    String inChar = "";

    try
    {
      InputStream fis;
      try
      {
        // The path is resolved against the applet's code base, so it is relative to where the
        // applet was loaded from.
        URL urlTemp = new URL(appJavantage.getCodeBase(), kbmName);
        URLConnection urlConnection = urlTemp.openConnection();
        // Caching is off so each load reads the current file rather than a cached copy, which
        // matters after a save.
        urlConnection.setUseCaches(false);
        fis = urlConnection.getInputStream();
        fis.available();
      }
      catch (Exception e)
      {
        System.out.println(e);
        System.out.println("Can not load: "+kbmName);
        // A file that cannot be opened leaves VKM as it was, since the clearing below has not run
        // yet.
        return;
      }

      BufferedReader in
        = new BufferedReader(new InputStreamReader(fis));

      int i;
      // Clears every slot so that a reload, such as setDefault's, starts from an empty map.
      for ( i = 0; i < VKM.length; i++ )
      	VKM[i] = null;
      
      // Stops at end of input or once slot 150, the last one, has been opened; lines after that
      // header are not read.
      while ( EOF != true && VKM.length-1 > keyNum)
      {
        try
        {
          inChar = in.readLine();
          if ( inChar == null )
            EOF = true;
          if (  EOF != true &&
                ! inChar.equalsIgnoreCase("")   )
          {
            // Only five-character headers of this shape open an entry; "[Common]" fails the index
            // 4 test.
            if  (   inChar.charAt(0) == '[' &&
                    inChar.charAt(4) == ']'   )
            {
              keyNum++;
              VKM[keyNum] = new VK();
              VKM[keyNum].setName(VKName(inChar));
              // The full header text is the entry ID, which WhatKey's IDs are compared with,
              // ignoring case.
              VKM[keyNum].setID(inChar);
              VKM[keyNum].setMapNum(keyNum);
              // "D" marks an entry loaded from the file; entries changed by MapTo or DeleteMI
              // become "N".
              VKM[keyNum].setStat("D");
            }
            else if ( keyNum > -1 )
            {
              // The substring drops the key word and '=': "Normal=H3" gives "H3". The test order
              // is safe because " Ctrl" starts with a space and cannot match "Ctrl".
              if ( inChar.startsWith("Normal") )
                VKM[keyNum].setNormal(inChar.substring(7));
              else if ( inChar.startsWith("Shift") )
                VKM[keyNum].setShift(inChar.substring(6));
              else if ( inChar.startsWith("Ctrl") )
                VKM[keyNum].setCtrl(inChar.substring(5));
              else if ( inChar.startsWith(" Ctrl") )
                VKM[keyNum].setRightCtrl(inChar.substring(6));
              else if ( inChar.startsWith("Alt") )
                VKM[keyNum].setAlt(inChar.substring(4));
            }
            else if ( inChar.equalsIgnoreCase("[Common]") )
            {
              // Copies the next eight lines, blank or not, unchanged into commonKbm.
              for ( i = 0; i <  commonKbm.length; i++ )
                commonKbm[i] = in.readLine();
            }
          } 

        }catch (NullPointerException eRead)
        {
          // A NullPointerException ends loading, keeping the entries read so far.
          inChar = eRead.toString();
          EOF = true;
        }
      }

      in.close();
    }catch (IOException e)
    {
      // Read errors go to the error window.
      PrintError(e.toString());
    }
  }

  /**
   * Assembles the on-screen keyboard from the key-group builders into nested panels. leftP holds
   * the function row above the letter and editing block, rightP holds the lights above the number
   * pad, and kbP puts them side by side with a spacer between.
   */
  private void addKeyBoard(Panel kbP)
  {
	leftConstraints.fill = GridBagConstraints.BOTH;
    leftConstraints.ipadx = CONST_WIDTH;
    leftConstraints.ipady = CONST_HEIGHT;
	// The letter block starts with the unshifted labels; Setshift relabels it later.
	alfaNumAdd(alfaNumP,lowerrKeyName);
    buildConstraints(leftDnConstraints, 0, 0, 1, 1, 80, 100);
    leftDnLayout.setConstraints(alfaNumP, leftDnConstraints);
    leftDn1P.add(alfaNumP);

	// Editing keys sit in column 1 beside the letter block, spanning five rows to line up with its
	// rows.
	main2Add(main2P, locationKeyName);
    buildConstraints(leftDnConstraints, 1, 0, 1, 5, 80, 0);
    leftDnLayout.setConstraints(main2P, leftDnConstraints);
    leftDn1P.add(main2P);

	functionAdd(functionP, functionKeyName);
    buildConstraints(leftConstraints, 0, 0, 1, 1, 80, 100);
    leftLayout.setConstraints(functionP, leftConstraints);
    leftP.add(functionP);

	// Empty panel used as a vertical gap between the function row and the main block.
	Panel pnlTmp = new Panel();
	leftConstraints.ipadx = CONST_WIDTH;
    leftConstraints.ipady = CONST_HEIGHT;
    buildConstraints(leftConstraints, 0, 1, 1, 1, 80, 100);
    leftLayout.setConstraints(pnlTmp, leftConstraints);
    leftP.add(pnlTmp);

	buildConstraints(leftConstraints, 0, 2, 1, 5, 80, 0);
	leftLayout.setConstraints(leftDn1P, leftConstraints);
	leftP.add(leftDn1P);


    // Vertical fill only, so the lights and number pad keep their natural width.
    rightConstraints.fill = GridBagConstraints.VERTICAL;
    rightConstraints.ipadx = CONST_WIDTH;
    rightConstraints.ipady = CONST_HEIGHT;
	// Light colours come from lightOn, which holds the lock flags' values from class
	// initialisation.
	lightAdd(lightP, lightName, lightOn);
    buildConstraints(rightConstraints, 0, 0, 1, 1, 80, 100);
    rightLayout.setConstraints(lightP, rightConstraints);
    rightP.add(lightP);

	Panel pnl1Tmp = new Panel();
	rightConstraints.ipadx = CONST_WIDTH;
    rightConstraints.ipady = CONST_HEIGHT;
    buildConstraints(rightConstraints, 0, 1, 1, 1, 80, 100);
    rightLayout.setConstraints(pnl1Tmp, rightConstraints);
    rightP.add(pnl1Tmp);

	numPadAdd(numPadP,numPadKeyName);
    buildConstraints(rightConstraints, 0, 2, 1, 5, 80, 0);
    rightLayout.setConstraints(numPadP, rightConstraints);
    rightP.add(numPadP);

    kbP.setBackground(backgColor);
	kbP.setLayout(kbL);
    buildConstraints(kbConstraints, 0, 0, 1, 1, 80, 100);
    kbL.setConstraints(leftP, kbConstraints);
    kbP.add(leftP);

	// Spacer column with horizontal padding between the left block and the right block.
	Panel pnl2Tmp = new Panel();
	kbConstraints.ipadx = CONST_WIDTH;
    kbConstraints.ipady = 0;
    buildConstraints(kbConstraints, 1, 0, 1, 1, 80, 100);
    kbL.setConstraints(pnl2Tmp, kbConstraints);
    kbP.add(pnl2Tmp);

    buildConstraints(kbConstraints, 2, 0, 1, 1, 80, 100);
    kbL.setConstraints(rightP, kbConstraints);
    kbP.add(rightP);


  }

  /**
   * Lays out the function row, one button per label in row 0 at column i, in a size 10 font.
   */
  private void functionAdd(Panel functionP, String[] functionKeyName)
  {

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    functionP.setLayout(gridbag);

	int i = 0;
    Font f = new Font( FontName, Font.PLAIN, size10);
    functionP.setFont(f);

    constraints.fill = GridBagConstraints.BOTH;
    constraints.ipadx = 0;
    constraints.ipady = CONST_HEIGHT;

	// The first button is built outside the loop, with the same steps as the rest.
	functionB[i] = new Button(functionKeyName[i]);
	functionB[i].setFont(f);
    buildConstraintsK(constraints, i, 0, 1, 1, 80, 100);
    gridbag.setConstraints(functionB[i], constraints);
    functionP.add(functionB[i]);
    functionB[i].setBackground(unPressBackgColor);
    functionB[i].setForeground(unPressForgColor);

	for ( i = 1; i < functionKeyName.length; i++ )
    {
	  functionB[i] = new Button(functionKeyName[i]);
	  functionB[i].setFont(f);
      buildConstraintsK(constraints, i, 0, 1, 1, 80, 100);
      gridbag.setConstraints(functionB[i], constraints);
      functionP.add(functionB[i]);
      functionB[i].setBackground(unPressBackgColor);
      functionB[i].setForeground(unPressForgColor);
    }
  }

  /**
   * Lays out the letter block on a 15-column grid. Single keys take one cell with weight x 80;
   * wide keys span several cells with weight x 0. Backspace and Enter take columns 13 and 14, Tab,
   * Caps, left Shift, left Ctrl and left Alt take two columns at the left, right Shift takes three
   * and the space bar seven from column 4. Only the modifier keys get this dialog as their action
   * listener.
   */
  private void alfaNumAdd(Panel alfaNumP, String[] keyName)
  {
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    alfaNumP.setLayout(gridbag);

	int i = 0;

    Font f = new Font(FontName, Font.PLAIN, size12);
    alfaNumP.setFont(f);

    constraints.fill = GridBagConstraints.BOTH;
    constraints.ipadx = CONST_WIDTH;
    constraints.ipady = CONST_HEIGHT;


	// Row 0: the number row at columns 0 to 12.
	for ( i = 0; i < 13; i++ )
    {
	  alfaNumB[i] = new Button(keyName[i]);
	  alfaNumB[i].setFont(f);
      alfaNumB[i].setSize(10,10);
      buildConstraintsK(constraints, i, 0, 1, 1, 80, 100);
      gridbag.setConstraints(alfaNumB[i], constraints);
      alfaNumP.add(alfaNumB[i]);
    }
	alfaNumB[13] = new Button(keyName[13]);
	alfaNumB[13].setFont(f);
    buildConstraintsK(constraints, 13, 0, 2, 1, 0, 80);
    gridbag.setConstraints(alfaNumB[13], constraints);
	alfaNumP.add(alfaNumB[13]);

	i++;
	alfaNumB[14] = new Button(keyName[14]);
	alfaNumB[14].setFont(f);
    buildConstraintsK(constraints, 0, 1, 2, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[14], constraints);
	alfaNumP.add(alfaNumB[14]);

    // Row 1 after Tab: index 15 lands in column 2 (15 - 13) and index 27 in column 14.
    for ( i = 15; i < 28; i++ )
    {
	  alfaNumB[i] = new Button(keyName[i]);
	  alfaNumB[i].setFont(f);
      buildConstraintsK(constraints, i-13, 1, 1, 1, 80, 100);
      gridbag.setConstraints(alfaNumB[i], constraints);
      alfaNumP.add(alfaNumB[i]);
    }

	alfaNumB[28] = new Button(keyName[28]);
	alfaNumB[28].setFont(f);
    buildConstraintsK(constraints, 0, 2, 2, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[28], constraints);
	alfaNumP.add(alfaNumB[28]);

    // Row 2 after Caps: index 29 lands in column 2 (29 - 27) and index 39 in column 12, leaving 13
    // and 14 for Enter.
    for ( i = 29; i < 40; i++ )
    {
	  alfaNumB[i] = new Button(keyName[i]);
	  alfaNumB[i].setFont(f);
      buildConstraintsK(constraints, i-27, 2, 1, 1, 80, 100);
      gridbag.setConstraints(alfaNumB[i], constraints);
      alfaNumP.add(alfaNumB[i]);
    }

    alfaNumB[40] = new Button(keyName[40]);
    alfaNumB[40].setFont(f);
    buildConstraintsK(constraints, 13, 2, 2, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[40], constraints);
	alfaNumP.add(alfaNumB[40]);


    alfaNumB[41] = new Button(keyName[41]);
    alfaNumB[41].setFont(f);
    buildConstraintsK(constraints, 0, 3, 2, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[41], constraints);
    // Modifier keys also send action events so actionPerformed can toggle their state; the same
    // click still reaches mouseReleased.
    alfaNumB[41].addActionListener(this);
    alfaNumP.add(alfaNumB[41]);

    // Row 3 after Shift: index 42 lands in column 2 (42 - 40) and index 51 in column 11.
    for ( i = 42; i < 52; i++ )
    {
	  alfaNumB[i] = new Button(keyName[i]);
	  alfaNumB[i].setFont(f);
      buildConstraintsK(constraints, i-40, 3, 1, 1, 80, 100);
      gridbag.setConstraints(alfaNumB[i], constraints);
      alfaNumP.add(alfaNumB[i]);
    }

	alfaNumB[52] = new Button(keyName[52]);
	alfaNumB[52].setFont(f);
    // Right Shift spans columns 12 to 14.
    buildConstraintsK(constraints, 12, 3, 3, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[52], constraints);
	alfaNumB[52].addActionListener(this);
	alfaNumP.add(alfaNumB[52]);


	alfaNumB[53] = new Button(keyName[53]);
	alfaNumB[53].setFont(f);
    buildConstraintsK(constraints, 0, 4, 2, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[53], constraints);
	alfaNumB[53].addActionListener(this);
	alfaNumP.add(alfaNumB[53]);

	alfaNumB[54] = new Button(keyName[54]);
	alfaNumB[54].setFont(f);
    buildConstraintsK(constraints, 2, 4, 2, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[54], constraints);
	alfaNumB[54].addActionListener(this);
	alfaNumP.add(alfaNumB[54]);

	alfaNumB[55] = new Button(keyName[55]);
	alfaNumB[55].setFont(f);
    // Space bar with an empty label, spanning columns 4 to 10; WhatKey treats the empty label as
    // the space key.
    buildConstraintsK(constraints, 4, 4, 7, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[55], constraints);
	alfaNumP.add(alfaNumB[55]);

	alfaNumB[56] = new Button(keyName[56]);
	alfaNumB[56].setFont(f);
    buildConstraintsK(constraints, 11, 4, 2, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[56], constraints);
    alfaNumB[56].addActionListener(this);
	alfaNumP.add(alfaNumB[56]);

	alfaNumB[57] = new Button(keyName[57]);
	alfaNumB[57].setFont(f);
    buildConstraintsK(constraints, 13, 4, 2, 1, 0, 100);
    gridbag.setConstraints(alfaNumB[57], constraints);
    alfaNumB[57].addActionListener(this);
	alfaNumP.add(alfaNumB[57]);

	// All keys start in the released colours.
	for ( i = 0; i < alfaNumB.length; i++ )
    {
      alfaNumB[i].setBackground(unPressBackgColor);
      alfaNumB[i].setForeground(unPressForgColor);
    }
  }


  /**
   * Lays out the editing and arrow keys in a three-column grid of five rows: Insert, Home and
   * PgUp; Del, End and PgDn; an empty gap row; the up arrow centred between two empty panels; and
   * the left, down and right arrows.
   */
  private void main2Add(Panel main2P, String[] locationKeyName)
  {
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    main2P.setLayout(gridbag);

	int i = 0;
	Font f = new Font(FontName, Font.PLAIN, size10);
    main2P.setFont(f);

    constraints.fill = GridBagConstraints.BOTH;
    constraints.ipadx = CONST_WIDTH;
    // Taller padding for the first two rows.
    constraints.ipady = 11;

    for ( i = 0; i < 3; i++ )
    {
 	  main2B[i] = new Button(locationKeyName[i]);
	  main2B[i].setFont(f);
      buildConstraintsK(constraints, i, 0, 1, 1, 80, 100);
      gridbag.setConstraints(main2B[i], constraints);
      main2P.add(main2B[i]);
    }

    for ( i = 3; i < 6; i++ )
    {
 	  main2B[i] = new Button(locationKeyName[i]);
	  main2B[i].setFont(f);
      buildConstraintsK(constraints, i - 3, 1, 1, 1, 80, 100);
      gridbag.setConstraints(main2B[i], constraints);
      main2P.add(main2B[i]);
    }

	// Empty panels fill the gap row; the buttons for these empty labels are created but never
	// added.
	Panel [] pnl = new Panel[3];
	constraints.ipadx = CONST_WIDTH;
    // Padding of 24 for the gap row, which separates the arrows from the keys above.
    constraints.ipady = CONST_HEIGHT + 19;

    for ( i = 6; i < 9; i++ )
    {
	  pnl[i - 6] = new Panel();
 	  main2B[i] = new Button(locationKeyName[i]);
	  main2B[i].setFont(f);
      buildConstraintsK(constraints, i - 6, 2, 1, 1, 80, 100);
      gridbag.setConstraints(pnl[i - 6], constraints);
      main2P.add(pnl[i - 6]);
    }

	constraints.ipadx = CONST_WIDTH;
    constraints.ipady = CONST_HEIGHT;
    for ( i = 9; i < 12; i++ )
    {
      main2B[i] = new Button(locationKeyName[i]);
	  main2B[i].setFont(f);
      buildConstraintsK(constraints, i - 9, 3, 1, 1, 80, 100);
      gridbag.setConstraints(main2B[i], constraints);
      // Only index 10, the up arrow, is shown; columns 0 and 2 get empty panels with weight x 240
      // so the arrow stays centred.
      if ( i==10 )
      	main2P.add(main2B[i]);
      else
      {
      	pnl[i - 9] = new Panel();
        buildConstraintsK(constraints, i - 9, 3, 1, 1, 240, 100);
        gridbag.setConstraints(pnl[i - 9], constraints);
        main2P.add(pnl[i - 9]);
      }
    }

    for ( i = 12; i < 15; i++ )
    {
 	  main2B[i] = new Button(locationKeyName[i]);
	  main2B[i].setFont(f);
      buildConstraintsK(constraints, i - 12, 4, 1, 1, 80, 100);
      gridbag.setConstraints(main2B[i], constraints);
      main2P.add(main2B[i]);
    }

    for ( i = 0; i < main2B.length; i++ )
    {
      main2B[i].setBackground(unPressBackgColor);
      main2B[i].setForeground(unPressForgColor);
    }
  }

  /**
   * Adds one label per lock light in row 0, coloured Lon or Loff from the field lightOn.
   */
  private void lightAdd(Panel lightP, String[] lightName, boolean[] lighton)
  {
  	GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    lightP.setLayout(gridbag);

	int i = 0;

    Font f = new Font(FontName, Font.PLAIN, size12);
    lightP.setFont(f);

    constraints.fill = GridBagConstraints.BOTH;
    constraints.ipadx = CONST_WIDTH;
    constraints.ipady = 0;

	for ( i = 0; i < lightName.length; i++ )
    {
      lightB[i] = new Label(lightName[i]);
      // The column is (i - 1) * 2, which gives -2, 0 and 2 for the three lights.
      buildConstraints(constraints, (i-1)*2, 0, 1, 1, 80, 100);
      // ipadx is set again here because buildConstraints leaves padding alone.
      constraints.ipadx = CONST_WIDTH;
      gridbag.setConstraints(lightB[i], constraints);
      if ( lightOn[i] )
        lightB[i].setBackground(Lon);
      else
        lightB[i].setBackground(Loff);
      lightP.add(lightB[i]);
    }

  }

  /**
   * Lays out the number pad on a four-column, five-row grid: NL, /, * and - on row 0; 7 8 9 and 4
   * 5 6 on rows 1 and 2, with + spanning both in column 3; 1 2 3 on row 3, with Ent spanning rows
   * 3 and 4; and 0 across columns 0 and 1 with . beside it on row 4. The top row uses a size 8
   * font and the rest size 10.
   */
  private void numPadAdd(Panel numPadP, String[] numPadKeyName)
  {

	numPadP.setLayout(numPadgridbag);

    int i = 0;
    Font f = new Font(FontName, Font.PLAIN, size12);
    Font f1 = new Font(FontName, Font.PLAIN, size10);
    // On Mac both fonts are size 10; f only sets the panel font, while the buttons get f1 or size
    // 8.
    if ( bMAC )
    {
        f = new Font(FontName, Font.PLAIN, size10);
        f1 = new Font(FontName, Font.PLAIN, size10);
    }
    numPadP.setFont(f);

    numPadconstraints.fill = GridBagConstraints.BOTH;
    numPadconstraints.ipadx = CONST_WIDTH;
    numPadconstraints.ipady = CONST_HEIGHT;

    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(new Font(FontName, Font.PLAIN, size8));
    // The unlit colour given to NL here is replaced by the released colour in the final loop.
    numPadB[i].setBackground(Loff);
    buildConstraintsKK(numPadconstraints, 0, 0, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

	i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(new Font(FontName, Font.PLAIN, size8));
    buildConstraintsKK(numPadconstraints, 1, 0, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

	i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(new Font(FontName, Font.PLAIN, size8));
    buildConstraintsKK(numPadconstraints, 2, 0, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 3, 0, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 0, 1, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

	i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 1, 1, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 2, 1, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 0, 2, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 1, 2, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

	i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 2, 2, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

	i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    // Plus spans two rows with weight y 0, so its height comes from the rows it covers.
    buildConstraintsKK(numPadconstraints, 3, 1, 1, 2, 80, 0);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

	i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 0, 3, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 1, 3, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 2, 3, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 0, 4, 2, 1, 0, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 2, 4, 1, 1, 80, 100);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

	i++;
    numPadB[i] = new Button(numPadKeyName[i]);
    numPadB[i].setFont(f1);
    buildConstraintsKK(numPadconstraints, 3, 3, 1, 2, 80, 0);
    numPadgridbag.setConstraints(numPadB[i], numPadconstraints);
    numPadP.add(numPadB[i]);

    i++;
    // All pad keys end in the released colours.
    for ( i = 0; i < numPadB.length; i++ )
    {
      numPadB[i].setBackground(unPressBackgColor);
      numPadB[i].setForeground(unPressForgColor);
    }
  }

  /**
   * Builds a column of OK, Cancel, Default and Help buttons in a four-row grid, padded by empty
   * panels at east and west, and places it at column 3, row 1 of the top panel. Each button gets a
   * buttonsClicked handler whose number selects the action: 0 save and close, 1 reload the default
   * map, 2 close, 3 help.
   */
  private void addButtons(Panel tbP)
  {
	Panel pButons = new Panel();
	Panel pAll = new Panel();
	pButons.setForeground(forgColor);

	GridLayout grl = new GridLayout(4,1);
	grl.setVgap(5);
	BorderLayout bl = new BorderLayout();
	bl.setHgap(3);
	bl.setVgap(5);
	pAll.setLayout(bl);

    btnOK = new Button(JTNLocales.BUTTON_OK);
    btnCancel = new Button(JTNLocales.BUTTON_CANCEL);
    btnDef = new Button(JTNLocales.BUTTON_DEF);
    btnHelp = new Button(JTNLocales.BUTTON_HELP);
	pButons.setLayout(grl);

    pButons.setBackground(backgColor);
    pButons.add(btnOK);
    pButons.add(btnCancel);
    pButons.add(btnDef);
	pButons.add(btnHelp);

    btnOK.addActionListener(new buttonsClicked(0));
    btnDef.addActionListener(new buttonsClicked(1));
	btnCancel.addActionListener(new buttonsClicked(2));
	btnHelp.addActionListener(new buttonsClicked(3));

    btnOK.setBackground(unPressBackgColor);
    btnOK.setForeground(unPressForgColor);
    btnDef.setBackground(unPressBackgColor);
    btnDef.setForeground(unPressForgColor);
	btnCancel.setBackground(unPressBackgColor);
    btnCancel.setForeground(unPressForgColor);
	btnHelp.setBackground(unPressBackgColor);
    btnHelp.setForeground(unPressForgColor);

	pAll.add("East", new Panel());
	pAll.add("West", new Panel());
	pAll.add("Center", pButons);


    buildConstraints(tbConstraints, 3, 1, 1, 1, 80, 100);
    tbL.setConstraints(pAll, tbConstraints);
    tbP.add(pAll);
  }

  /**
   * Fills the top panel: headers in row 0 and the category, character and PC key lists in row 1,
   * with the PC key list narrower at weight x 30. Character names are shown as "< name >", the
   * same form MapTo compares menu commands with.
   */
  private void addTextBox(Panel tbP, int selectedCat, charecters[] CharectersIn, int selectedChar)
  {
	tbP.setForeground(forgColor);
	tbP.setLayout(tbL);
    tbP.setBackground(backgColor);
    tbConstraints.fill = GridBagConstraints.BOTH;

    buildConstraints(tbConstraints, 0, 0, 1, 1, 80, 100);
    tbL.setConstraints(CategoriesL, tbConstraints);
	CategoriesL.setForeground(Color.black);
    tbP.add(CategoriesL);

    buildConstraints(tbConstraints, 1, 0, 1, 1, 80, 100);
    tbL.setConstraints(CharactersL, tbConstraints);
	CharactersL.setForeground(Color.black);
    tbP.add(CharactersL);

    buildConstraints(tbConstraints, 2, 0, 1, 1, 30, 100);
    tbL.setConstraints(PCkeysL, tbConstraints);
	PCkeysL.setForeground(Color.black);
    tbP.add(PCkeysL);

	// Adds all five category names, so every slot must have been filled by getCurrentLng;
	// selectedCat is selected again on each pass.
	for ( int i = 0; i < oprCategory.length; i++ )
    {
      CategoriesList.add(oprCategory[i].getName());
      CategoriesList.select(selectedCat);
	}

    buildConstraints(tbConstraints, 0, 1, 1, 1, 80, 100);
    tbL.setConstraints(CategoriesList, tbConstraints);
    tbP.add(CategoriesList);


	// Null slots are skipped, so list positions count only the entries present.
	for ( int i = 0; i < CharectersIn.length; i++ )
    {
      if ( CharectersIn[i] != null)
		CharactersList.add("< " + CharectersIn[i].getName() + " >");
      CharactersList.select(selectedChar);
    }

    buildConstraints(tbConstraints, 1, 1, 1, 1, 80, 100);
    tbL.setConstraints(CharactersList, tbConstraints);
    tbP.add(CharactersList);

	// Lists the PC keys mapped to the initial function. The code looked for is the category label
	// followed by selectedChar + 1: for label 'H' and selectedChar 0 that is "H1". Each entry
	// whose Normal, Shift, Ctrl, right Ctrl or Alt code equals it, ignoring case, adds a line with
	// the matching prefix.
	int i = 0;
	// Scans the packed VKM up to the first null slot.
	while ( i < maxKey && VKM[i] != null )
    {
      if (  VKM[i].getName() != null)
      {
        if ( VKM[i].getNormal() != null &&
        	VKM[i].getNormal().equalsIgnoreCase(String.valueOf(oprCategory[selectedCat].getcLabel()) + String.valueOf(selectedChar+1)) )
	    	PCkeysList.add(LinuxSpaceInc + VKM[i].getName());

        if ( VKM[i].getShift() != null &&
            VKM[i].getShift().equalsIgnoreCase(String.valueOf(oprCategory[selectedCat].getcLabel()) + String.valueOf(selectedChar+1)) )
	    	PCkeysList.add(LinuxSpaceInc + JTNLocales.Kbd_List_Shift + VKM[i].getName());

	    if ( VKM[i].getCtrl() != null &&
        	VKM[i].getCtrl().equalsIgnoreCase(String.valueOf(oprCategory[selectedCat].getcLabel()) + String.valueOf(selectedChar+1)) )
			PCkeysList.add(LinuxSpaceInc + JTNLocales.Kbd_List_Ctrl + VKM[i].getName());

	    if ( VKM[i].getRightCtrl() != null &&
        	VKM[i].getRightCtrl().equalsIgnoreCase(String.valueOf(oprCategory[selectedCat].getcLabel()) + String.valueOf(selectedChar+1)) )
	    	PCkeysList.add(LinuxSpaceInc + JTNLocales.Kbd_List_RightCtrl + VKM[i].getName());

	    if ( VKM[i].getAlt() != null &&
        	VKM[i].getAlt().equalsIgnoreCase(String.valueOf(oprCategory[selectedCat].getcLabel()) + String.valueOf(selectedChar+1)) )
		  	PCkeysList.add(LinuxSpaceInc + JTNLocales.Kbd_List_Alt + VKM[i].getName());
      }
      i++;
	}

    buildConstraints(tbConstraints, 2, 1, 1, 1, 30, 100);
    tbL.setConstraints(PCkeysList, tbConstraints);
    tbP.add(PCkeysList);

  }

  /**
   * Reacts to list selection: a new category reloads its characters and selects the first one, and
   * a new character lists its PC keys within the current category.
   */
  public void itemStateChanged(ItemEvent evt)
  {
  	// Read before the source test because the character branch also needs the current category.
  	int x = CategoriesList.getSelectedIndex();
    if (evt.getSource() == CategoriesList)
      clickOnCategorieslist(x,0);
    if( evt.getSource() == CharactersList )
    {
      int y = CharactersList.getSelectedIndex();
      getMap(x,y);
	}

  }

  /**
   * Replaces the character list with category x's entries, skipping null slots, then selects and
   * scrolls to entry y and lists its PC keys.
   */
  private void clickOnCategorieslist(int x, int y)
  {
    CharactersList.removeAll();
	for ( int i = 0; i < oprCategory[x].charObg.length; i++ )
    {
      if ( oprCategory[x].charObg[i] != null)
		CharactersList.add("< " + oprCategory[x].charObg[i].getName() + " >");
    }
    CharactersList.select(y);
    CharactersList.makeVisible(y);
    getMap(x, y);
  }

  /**
   * Records the left Ctrl state and colours its button as pressed or released.
   */
  public void Setctrl(boolean bPress)
  {
    Color bColor;
    Color fColor;
    if ( bPress )
    {
	  bColor = pressBackgColor;
      fColor = pressForgColor;
    }
    else
    {
      fColor = unPressForgColor;
      bColor = unPressBackgColor;
    }

    ctrl = bPress;
    alfaNumB[ctrl1Loc].setBackground(bColor);
    alfaNumB[ctrl1Loc].setForeground(fColor);
    return;
  }

  /**
   * Records the right Ctrl state and colours that button.
   */
  public void SetRightctrl(boolean bPress)
  {
    Color bColor;
    Color fColor;
    if ( bPress )
    {
	  bColor = pressBackgColor;
      fColor = pressForgColor;
    }
    else
    {
      fColor = unPressForgColor;
      bColor = unPressBackgColor;
    }
    Rightctrl = bPress;
    alfaNumB[ctrl2Loc].setBackground(bColor);
    alfaNumB[ctrl2Loc].setForeground(fColor);
    return;
  }

  /**
   * Records the Alt state and colours both Alt buttons alike.
   */
  public void Setalt(boolean bPress)
  {
    Color bColor;
    Color fColor;
    if ( bPress )
    {
	  bColor = pressBackgColor;
      fColor = pressForgColor;
    }
    else
    {
      fColor = unPressForgColor;
      bColor = unPressBackgColor;
    }
    alt = bPress;
    alfaNumB[alt1Loc].setBackground(bColor);
    alfaNumB[alt2Loc].setBackground(bColor);
    alfaNumB[alt1Loc].setForeground(fColor);
    alfaNumB[alt2Loc].setForeground(fColor);
    return;
  }

  /**
   * Records the Shift state, colours both Shift buttons and relabels the keyboard: pressed shows
   * upperKeyName on the letter block and F13 to F24 on the function row, and released restores the
   * plain labels. WhatKey accepts both label sets, so a shifted click still finds the same key.
   */
  public void Setshift(boolean bPress)
  {
    Color bColor;
    Color fColor;
	int x = 0;
    if ( bPress )
    {
	  bColor = pressBackgColor;
      fColor = pressForgColor;
      // Loop bounds come from the label arrays, which must match alfaNumB and functionB in length.
      for ( x = 0; x < upperKeyName.length; x++ )
     	alfaNumB[x].setLabel(upperKeyName[x]);
	  for ( x = 0; x < functionKeyName.length; x++ )
     	functionB[x].setLabel(upFunctionKeyName[x]);
    }
    else
    {
      fColor = unPressForgColor;
      bColor = unPressBackgColor;
      for ( x = 0; x < lowerrKeyName.length; x++ )
     	alfaNumB[x].setLabel(lowerrKeyName[x]);
	  for ( x = 0; x < functionKeyName.length; x++ )
     	functionB[x].setLabel(functionKeyName[x]);
    }
    shift = bPress;
    alfaNumB[shift1Loc].setBackground(bColor);
    alfaNumB[shift2Loc].setBackground(bColor);
    alfaNumB[shift1Loc].setForeground(fColor);
    alfaNumB[shift2Loc].setForeground(fColor);
    return;
  }

  //These classes and methods are listening on special land keys in keybord
  //**********************************************************************************
  public void actionPerformed(ActionEvent e)
  {
    if ( e.getActionCommand( ) != "Shift" &&
         e.getActionCommand( ) != "Alt" &&
         e.getActionCommand( ) != " Ctrl" &&
         e.getActionCommand( ) != "Ctrl"  )
     return;
    // Shift toggles and always releases Ctrl, right Ctrl and Alt.
    if ( e.getActionCommand( ) == "Shift" )
    {
      if ( shift == false )
      {
      	Setshift(true);
        Setctrl(false);
        SetRightctrl(false);
        Setalt(false);
      }
      else
      {
      	Setshift(false);
        Setctrl(false);
        SetRightctrl(false);
        Setalt(false);
      }
    }
    else if ( e.getActionCommand( ) == "Alt" )
    {
      // Pressing Alt releases both Ctrls and Shift; releasing it leaves Shift alone, which is
      // already up while Alt is down.
      if ( alt == false )
      {
        Setalt(true);
        Setctrl(false);
        SetRightctrl(false);
        if ( shift == true )
          Setshift(false);
      }
      else
      {
      	Setalt(false);
        Setctrl(false);
        SetRightctrl(false);
      }
    }
    else if ( e.getActionCommand( ) == "Ctrl" )
    {
      // Pressing left Ctrl releases all the others; releasing it clears every modifier.
      if ( ctrl == false )
      {
        Setctrl(true);
        SetRightctrl(false);
        Setalt(false);
        if ( shift == true )
          Setshift(false);
      }
      else
      {
        Setctrl(false);
        SetRightctrl(false);
      	Setshift(false);
        Setalt(false);
      }
    }
    else if ( e.getActionCommand( ) == " Ctrl" )
    {
      // Right Ctrl behaves like left Ctrl with the roles swapped.
      if ( Rightctrl == false )
      {
        SetRightctrl(true);
        Setctrl(false);
        Setalt(false);
        if ( shift == true )
          Setshift(false);
      }
      else
      {
        SetRightctrl(false);
        Setctrl(false);
      	Setshift(false);
        Setalt(false);
      }
    }
    return;
  }
  //**********************************************************************************

  //End of Listening to the land special buttons

  private void getMap( int x, int y)
  {
    PCkeysList.removeAll();
    if ( oprCategory[x].getcLabel() != 'C' &&
	     oprCategory[x].getcLabel() != 'L' )
	{
      // Stops at the first empty slot of the packed VKM.
      for ( int z = 0; z < maxKey && VKM[z] != null; z++ )
      {
	    if (  VKM[z].getName() != null)
        {
          if ( VKM[z].getNormal() != null &&
               VKM[z].getNormal().equals(String.valueOf(oprCategory[x].getcLabel()) + String.valueOf(y+1)) )
	        PCkeysList.add(LinuxSpaceInc + VKM[z].getName());

      	  if ( VKM[z].getShift() != null &&
               VKM[z].getShift().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + String.valueOf(y+1)) )
	        PCkeysList.add(LinuxSpaceInc + JTNLocales.Kbd_List_Shift + VKM[z].getName());

	      if ( VKM[z].getCtrl() != null &&
               VKM[z].getCtrl().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + String.valueOf(y+1)) )
		    PCkeysList.add(LinuxSpaceInc + JTNLocales.Kbd_List_Ctrl + VKM[z].getName());

          if ( VKM[z].getRightCtrl() != null &&
               VKM[z].getRightCtrl().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + String.valueOf(y+1)) )
	        PCkeysList.add(LinuxSpaceInc + JTNLocales.Kbd_List_RightCtrl + VKM[z].getName());

	      if ( VKM[z].getAlt() != null &&
               VKM[z].getAlt().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + String.valueOf(y+1)) )
	        PCkeysList.add(LinuxSpaceInc + JTNLocales.Kbd_List_Alt + VKM[z].getName());
	    }
      }
	}
    else
           PCkeysList.add(LinuxSpaceInc + oprCategory[x].charObg[y].getName());
    return;
  }
//*********************************************************************************************************
//*********************************************************************************************************
//*********************************************************************************************************
//*********************************************************************************************************
//Beging  Listening PopUp Right click menues of the keys

  public void mousePressed(MouseEvent e)
  {
  }

  /**
   * Handles a click on any key button. It resets TempVK, takes the button label as its name and
   * lets WhatKey set the key ID and default codes, which a VKM entry with the same ID then
   * replaces. A right click shows a popup of five modifier submenus for viewing, mapping or
   * deleting codes. A left click finds the function the key produces under the current modifier
   * and selects it in the lists.
   */
  public void mouseReleased(MouseEvent e)
  {
	boolean foundKey = false;
    // All five codes are cleared first because WhatKey sets only the ones it knows; otherwise a
    // code from the previous key would remain.
    TempVK.setNormal(null);
    TempVK.setShift(null);
    TempVK.setCtrl(null);
    TempVK.setRightCtrl(null);
    TempVK.setAlt(null);
    PCkeysList.removeAll();
    // Drops the character selection so the lists no longer show an earlier choice.
    int iSel = CharactersList.getSelectedIndex();
    if(iSel>=0)
        CharactersList.deselect(iSel);
    // Only Buttons register this listener, so the cast holds.
    Button bTmp = (Button)e.getComponent();
    String sTmp = bTmp.getLabel();
    TempVK.setName(sTmp);
    // False only for NL and Caps, which cannot be remapped; the message box is shown and nothing
    // else happens.
    boolean bTst = WhatKey(sTmp);
    if ( bTst == false )
    {
    	MessageBox msgBox = new MessageBox( curFrame, JTNLocales.PRODUCT_NAME, true, 1, 1, JTNLocales.Kbd_Msg_Not_Remap, jtnlocale);
        MainConstants.centerDialog(this, msgBox);
        msgBox.disposeMsgBox();
    	return;
    }
    // Codes of the form C + hex are turned into C + decimal to match the decimal entry numbers
    // getCurrentLng stores for the Characters category: "C3A" becomes "C58". A suffix that is not
    // hex stays as it was, because the exception is ignored.
    if ( TempVK.getCtrl() != null && TempVK.getCtrl().substring(0,1).equalsIgnoreCase("C") )
    {
        try{
            String sNewNum = TempVK.getCtrl().substring(1);
            int iTst = Integer.parseInt (sNewNum, 16);
            TempVK.setCtrl("C" + Integer.toString(iTst, 10));
        }catch(Exception e1){}
    }
    if ( TempVK.getRightCtrl() != null && TempVK.getRightCtrl().substring(0,1).equalsIgnoreCase("C") )
    {
        try{
            String sNewNum = TempVK.getRightCtrl().substring(1);
            int iTst = Integer.parseInt (sNewNum, 16);
            TempVK.setRightCtrl("C" + Integer.toString(iTst, 10));
        }catch(Exception e1){}
    }
    if ( TempVK.getAlt() != null && TempVK.getAlt().substring(0,1).equalsIgnoreCase("C") )
    {
        try{
            String sNewNum = TempVK.getAlt().substring(1);
            int iTst = Integer.parseInt (sNewNum, 16);
            TempVK.setAlt("C" + Integer.toString(iTst, 10));
        }catch(Exception e1){}
    }
    // The Normal code is converted the same way; for example the default "C61" becomes "C97".
    if ( TempVK.getNormal() != null && TempVK.getNormal().substring(0,1).equalsIgnoreCase("C") )
    {
        try{
            String sNewNum = TempVK.getNormal().substring(1);
            int iTst = Integer.parseInt (sNewNum, 16);
            TempVK.setNormal("C" + Integer.toString(iTst, 10));
        }catch(Exception e1){}
    }
    if ( TempVK.getShift() != null && TempVK.getShift().substring(0,1).equalsIgnoreCase("C") )
    {
        try{
            String sNewNum = TempVK.getShift().substring(1);
            int iTst = Integer.parseInt (sNewNum, 16);
            TempVK.setShift("C" + Integer.toString(iTst, 10));
        }catch(Exception e1){}
    }

	// Without an ID the key has no stored entry and the rest of the handler is skipped; WhatKey
	// leaves the ID null for Shift, Alt and any label it does not list.
	if (TempVK.getID() !=null)
    {
      int x = 0;
	  // Looks for the stored entry with the same ID that has at least one code or has status "N".
	  while ( x < maxKey && VKM[x] != null &&
              foundKey == false )
      {
		if ( VKM[x]!=null && VKM[x].getID() != null &&
             VKM[x].getID().equalsIgnoreCase(TempVK.getID())  &&
		     (  VKM[x].getNormal() != null ||
                VKM[x].getShift()  != null ||
                VKM[x].getCtrl()   != null ||
                VKM[x].getRightCtrl() != null ||
                VKM[x].getAlt()    != null ||
                VKM[x].getStat().equalsIgnoreCase("N")  ) )
        {
		  // Both status branches copy the same way: an empty stored name takes the button label,
		  // otherwise the stored name replaces it, and the stored codes replace the defaults,
		  // nulls included.
		  if ( VKM[x].getStat().equalsIgnoreCase("D") )
	      {
            if ( VKM[x].getName() !=null && VKM[x].getName().equals("") )
                VKM[x].setName(TempVK.getName());
            else
                TempVK.setName(VKM[x].getName());
            TempVK.setNormal(VKM[x].getNormal());
            TempVK.setShift(VKM[x].getShift());
            TempVK.setCtrl(VKM[x].getCtrl());
            TempVK.setRightCtrl(VKM[x].getRightCtrl());
            TempVK.setAlt(VKM[x].getAlt());
          }
	      else
          {
            if ( VKM[x].getName() !=null && VKM[x].getName().equals("") )
                VKM[x].setName(TempVK.getName());
            else
                TempVK.setName(VKM[x].getName());
            TempVK.setNormal(VKM[x].getNormal());
            TempVK.setShift(VKM[x].getShift());
            TempVK.setCtrl(VKM[x].getCtrl());
            TempVK.setRightCtrl(VKM[x].getRightCtrl());
            TempVK.setAlt(VKM[x].getAlt());
	      }
          foundKey = true;
          
          // Undoes the increment below so x stays on the matched entry when the loop exits.
          x--;
        }
        x++;
      }

      int fx;
      int fy;
      // BUTTON3 in the modifiers marks a right-click release.
      if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) //check for the right click
      {
        // When a Normal code exists, its first character picks the category by label and the rest
        // picks the entry by number. The submenu title shows the entry name if one matches,
        // otherwise the raw code, and the submenu gets a Delete item.
        if (TempVK.getNormal() != null )
        {
          x = 0;
          int y = 0;
          foundKey = false;
          // An exception while matching, such as an empty code, prints a message and drops the
          // popup.
          try{
              while ( x < oprCategory.length &&
                      TempVK.getNormal().charAt(0) != oprCategory[x].getcLabel() )
              {
                x++;
              }
          }catch(Exception exx)                 //if we get corrupted kbm file ..!!!
          {
              System.out.println("Corrupted kbm file.");
              return;
          }

          // Title with the raw code, used if no entry number matches.
          NormalMenu=new Menu(JTNLocales.Kbd_Menu_Normal + TempVK.getNormal() + " >");
          while ( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null && foundKey == false )
          {
            if ( oprCategory[x].charObg[y].getkeyNum().equalsIgnoreCase(TempVK.getNormal().substring(1)) )
            {
              foundKey = true;

              NormalMenu=new Menu(JTNLocales.Kbd_Menu_Normal + oprCategory[x].charObg[y].getName() + " >");
            }
            y++;
          }
          NormalMenu.add(new DeleteMI(this, 'N'));
        }
        else
            NormalMenu=new Menu(JTNLocales.Kbd_Menu_Normal1);
        // Every submenu ends with a Map To submenu, whether or not the modifier has a code.
        NormalMenu.add(new MapTo(this,'N'));

        // Shift, Ctrl, right Ctrl and Alt follow the same steps as Normal, but these searches are
        // not inside a try.
        if (TempVK.getShift() != null )
        {
          x = 0;
          int y = 0;
          foundKey = false;
          while ( x < oprCategory.length &&
                  TempVK.getShift().charAt(0) != oprCategory[x].getcLabel() )
          {
            x++;
          }

          ShiftMenu=new Menu(JTNLocales.Kbd_Menu_Shift + TempVK.getShift() + " >");
          while ( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null )
          {
            if ( oprCategory[x].charObg[y].getkeyNum().equalsIgnoreCase(TempVK.getShift().substring(1)) )
            {
              foundKey = true;
              ShiftMenu=new Menu(JTNLocales.Kbd_Menu_Shift + oprCategory[x].charObg[y].getName() + " >");
              break;
            }
            y++;
          }
          ShiftMenu.add(new DeleteMI(this, 'S'));
        }
        else
            ShiftMenu=new Menu(JTNLocales.Kbd_Menu_Shift1);
        ShiftMenu.add(new MapTo(this,'S'));
        
        if (TempVK.getCtrl() != null )
        {
          x = 0;
          int y = 0;
          foundKey = false;
          while ( x < oprCategory.length &&
                  TempVK.getCtrl().charAt(0) != oprCategory[x].getcLabel() )
          {
            x++;
          }

          CtrlMenu=new Menu(JTNLocales.Kbd_Menu_Ctrl + TempVK.getCtrl() + " >");
          while ( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null )
          {
            if ( oprCategory[x].charObg[y].getkeyNum().equalsIgnoreCase(TempVK.getCtrl().substring(1)) )
            {
              foundKey = true;
              CtrlMenu=new Menu(JTNLocales.Kbd_Menu_Ctrl + oprCategory[x].charObg[y].getName() + " >");
              break;
            }
            y++;
          }
          CtrlMenu.add(new DeleteMI(this, 'C'));
        }
        else
            CtrlMenu=new Menu(JTNLocales.Kbd_Menu_Ctrl1);
        CtrlMenu.add(new MapTo(this,'C'));
        
        if (TempVK.getRightCtrl() != null )
        {
          x = 0;
          int y = 0;
          foundKey = false;
          while ( x < oprCategory.length &&
                  TempVK.getRightCtrl().charAt(0) != oprCategory[x].getcLabel() )
          {
            x++;
          }

          RightCtrlMenu=new Menu(JTNLocales.Kbd_Menu_RightCtrl + TempVK.getRightCtrl() + " >");
          while ( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null )
          {
            if ( oprCategory[x].charObg[y].getkeyNum().equalsIgnoreCase(TempVK.getRightCtrl().substring(1)) )
            {
              foundKey = true;
              RightCtrlMenu=new Menu(JTNLocales.Kbd_Menu_RightCtrl + oprCategory[x].charObg[y].getName() + " >");
              break;
            }
            y++;
          }
          // Right Ctrl uses the 'C' items, which delete or set both Ctrl codes at once.
          RightCtrlMenu.add(new DeleteMI(this, 'C'));
        }
        else
            RightCtrlMenu=new Menu(JTNLocales.Kbd_Menu_RightCtrl1);
        RightCtrlMenu.add(new MapTo(this,'C'));
        
        if (TempVK.getAlt() != null )
        {
          x = 0;
          int y = 0;
          foundKey = false;
          while ( x < oprCategory.length &&
                  TempVK.getAlt().charAt(0) != oprCategory[x].getcLabel() )
          {
            x++;
          }
          AltMenu=new Menu(JTNLocales.Kbd_Menu_Alt + TempVK.getAlt() + " >");
          while ( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null &&
                  foundKey == false )
          {
            if ( oprCategory[x].charObg[y].getkeyNum().equalsIgnoreCase(TempVK.getAlt().substring(1)) )
            {
              foundKey = true;
              AltMenu=new Menu(JTNLocales.Kbd_Menu_Alt + oprCategory[x].charObg[y].getName() + " >");
            }
            y++;
          }
          AltMenu.add(new DeleteMI(this, 'A'));
        }
        else
            AltMenu=new Menu(JTNLocales.Kbd_Menu_Alt1);
        AltMenu.add(new MapTo(this,'A'));
        // The popup is emptied before the five submenus are added, so menus from earlier keys do
        // not pile up.
        rightClickMenu.removeAll();
        rightClickMenu.add(NormalMenu);
        rightClickMenu.add(ShiftMenu);
        rightClickMenu.add(CtrlMenu);
        rightClickMenu.add(RightCtrlMenu);
        rightClickMenu.add(AltMenu);

        // A Ctrl key cannot carry a Ctrl code of its own, so that submenu is disabled for it.
        if ( TempVK.getName().equalsIgnoreCase("Ctrl") )
        	CtrlMenu.setEnabled(false);
        if ( TempVK.getName().equalsIgnoreCase(" Ctrl") )
        	RightCtrlMenu.setEnabled(false);

        // Popup x is the button's left edge relative to the dialog plus 20 pixels (CONST_HEIGHT 5
        // + 15); y is the button's top.
        x = e.getComponent().getLocationOnScreen().x - getLocationOnScreen().x + CONST_HEIGHT + 15;
        int y = e.getComponent().getLocationOnScreen().y - getLocationOnScreen().y;
        
	    // On Linux the dialog foreground is turned black while the popup is shown, then restored.
	    if (Useful.isLINUX_OS())
	    {
	      fColor = getForeground();
	      setForeground(Color.black);
          rightClickMenu.show(this,x,y);
	      setForeground(fColor);
        }
		else
          rightClickMenu.show(this,x,y);

        if(!rightClickMenu.isEnabled())
            rightClickMenu.setEnabled(true);

      }
      else
      {
      	// Left click: searches the categories in order, stopping at the first null slot, for the
      	// entry whose label plus number equals the code for the active modifier. With no modifier
      	// and the converted default "C97", that is the entry numbered "97" in the category
      	// labelled 'C'.
      	int y = 0;
        x=0;
        foundKey = false;
        while ( x < oprCategory.length && oprCategory[x] != null && foundKey==false )
        {
          y = 0;
          // Only one modifier can be down, so these branches exclude each other; each moves x on
          // only when its category had no match, so x stays on the matching category.
          if ( shift )
          {
            while( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null && foundKey==false )
            {
              if ( TempVK.getShift() != null &&
                 TempVK.getShift().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + oprCategory[x].charObg[y].getkeyNum()) )
              {
                foundKey = true;
              }
              else
                y++;
            }
            if ( foundKey != true)
              x++;
          }
          else if ( ctrl )
          {
            while( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null && foundKey==false )
            {
              if ( TempVK.getCtrl() != null &&
                 TempVK.getCtrl().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + oprCategory[x].charObg[y].getkeyNum()) )
              {
                foundKey = true;
              }
              else
                y++;
            }
            if ( foundKey != true)
              x++;

          }
          else if ( Rightctrl )
          {
            while( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null && foundKey==false )
            {
              if ( TempVK.getRightCtrl() != null &&
                 TempVK.getRightCtrl().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + oprCategory[x].charObg[y].getkeyNum()) )
              {
                foundKey = true;
              }
              else
                y++;
            }
            if ( foundKey != true)
              x++;

          }
          else if ( alt )
          {
            while( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null && foundKey==false )
            {
              if ( TempVK.getAlt() != null &&
                 TempVK.getAlt().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + oprCategory[x].charObg[y].getkeyNum()) )
              {
                foundKey = true;
              }
              else
                y++;
            }
            if ( foundKey != true)
              x++;
          }
          else
          {
            while( y < oprCategory[x].charObg.length && oprCategory[x].charObg[y] != null && foundKey==false )
            {
              if ( TempVK.getNormal() != null &&
                 TempVK.getNormal().equalsIgnoreCase(String.valueOf(oprCategory[x].getcLabel()) + oprCategory[x].charObg[y].getkeyNum()) )
              {
                foundKey = true;
              }
              else
                y++;
            }
            if ( foundKey != true)
              x++;
          }
        }

        // A match leaves x below oprCategory.length, with fy the entry within that category.
        fx = x;
        fy = y;

		if ( x < oprCategory.length )
        {
          // When the entry belongs to a category other than the one shown, that category is
          // selected and its character list rebuilt before the entry is selected.
          if ( CategoriesList.getSelectedIndex() != oprCategory[fx].charObg[fy].getCategoryFrom() )
          {
		    CategoriesList.select(oprCategory[fx].charObg[fy].getCategoryFrom());
	        CharactersList.removeAll();
            for ( int i = 0; i < oprCategory[fx].charObg.length; i++ )
            {
              if ( oprCategory[fx].charObg[i] != null)
	            CharactersList.add("< " + oprCategory[fx].charObg[i].getName() + " >");
            }
          }
          CharactersList.select(fy);
          getMap(fx,fy);
        }
      }
    }
    return;
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * Gives a display name for a map section header, such as "Back Space" for "[008]". An unknown
   * header returns an empty string, which mouseReleased later replaces with the clicked button's
   * label.
   */
  private String VKName(String in)
  {
    if ( in.equalsIgnoreCase("[008]") )
 	  return "Back Space";
    else if ( in.equalsIgnoreCase("[009]") )
 	  return "Tab";
    else if ( in.equalsIgnoreCase("[013]") )
  	  return "Enter";
    else if ( in.equalsIgnoreCase("[014]") )
  	  return "Num Enter";
    else if ( in.equalsIgnoreCase("[017]") )
  	  return "Ctrl";
    else if ( in.equalsIgnoreCase("[000]") )
  	  return " Ctrl";
    else if ( in.equalsIgnoreCase("[019]") )
  	  return "Pause";
    else if ( in.equalsIgnoreCase("[027]") )
  	  return "Esc";
    else if ( in.equalsIgnoreCase("[033]") )
  	  return "PgUp";
    else if ( in.equalsIgnoreCase("[034]") )
  	  return "PgDn";
    else if ( in.equalsIgnoreCase("[035]") )
  	  return "End";
    else if ( in.equalsIgnoreCase("[036]") )
  	  return "Home";
    else if ( in.equalsIgnoreCase("[037]") )
  	  return "Cursor Left";
    else if ( in.equalsIgnoreCase("[038]") )
  	  return "Cursor Up";
    else if ( in.equalsIgnoreCase("[039]") )
  	  return "Cursor Right";
    else if ( in.equalsIgnoreCase("[040]") )
  	  return "Cursor Down";
    else if ( in.equalsIgnoreCase("[154]") )
  	  return "Print Screen";
    else if ( in.equalsIgnoreCase("[155]") )
  	  return "Insert";
    else if ( in.equalsIgnoreCase("[127]") )
  	  return "Delete";
    else if ( in.equalsIgnoreCase("[096]") )
  	  return "NumPad 0";
    else if ( in.equalsIgnoreCase("[097]") )
  	  return "NumPad 1";
    else if ( in.equalsIgnoreCase("[098]") )
  	  return "NumPad 2";
    else if ( in.equalsIgnoreCase("[099]") )
  	  return "NumPad 3";
    else if ( in.equalsIgnoreCase("[100]") )
  	  return "NumPad 4";
    else if ( in.equalsIgnoreCase("[101]") )
  	  return "NumPad 5";
    else if ( in.equalsIgnoreCase("[102]") )
  	  return "NumPad 6";
    else if ( in.equalsIgnoreCase("[103]") )
  	  return "NumPad 7";
    else if ( in.equalsIgnoreCase("[104]") )
  	  return "NumPad 8";
    else if ( in.equalsIgnoreCase("[105]") )
  	  return "NumPad 9";
    else if ( in.equalsIgnoreCase("[107]") )
  	  return "NumPad +";
    else if ( in.equalsIgnoreCase("[109]") )
  	  return "NumPad -";
    else if ( in.equalsIgnoreCase("[110]") )
  	  return "NumPad .";
    else if ( in.equalsIgnoreCase("[111]") )
  	  return "NumPad /";
    else if ( in.equalsIgnoreCase("[112]") )
  	  return "F1";
    else if ( in.equalsIgnoreCase("[113]") )
  	  return "F2";
    else if ( in.equalsIgnoreCase("[114]") )
  	  return "F3";
    else if ( in.equalsIgnoreCase("[115]") )
  	  return "F4";
    else if ( in.equalsIgnoreCase("[116]") )
  	  return "F5";
    else if ( in.equalsIgnoreCase("[117]") )
  	  return "F6";
    else if ( in.equalsIgnoreCase("[118]") )
  	  return "F7";
    else if ( in.equalsIgnoreCase("[119]") )
  	  return "F8";
    else if ( in.equalsIgnoreCase("[120]") )
  	  return "F9";
    else if ( in.equalsIgnoreCase("[121]") )
  	  return "F10";
    else if ( in.equalsIgnoreCase("[122]") )
  	  return "F11";
    else if ( in.equalsIgnoreCase("[123]") )
  	  return "F12";
    else if ( in.equalsIgnoreCase("[145]") )
  	  return "Scroll Lock";
    else return "";
  }

  /**
   * Sets TempVK's ID to the map section header for the key labelled in, plus its default codes,
   * and returns whether the key may be remapped. Shifted and unshifted labels of one key share a
   * branch and case is ignored, so "q" and "Q" give the same ID. The number pad labels start with
   * a space and have their own IDs.
   */
  private boolean WhatKey(String in)
  {
    // NL and Caps are the only keys refused.
    if ( in.equalsIgnoreCase("NL") ||
         in.equalsIgnoreCase("Caps") )
      return false;
    else if ( in.equalsIgnoreCase("`") ||
              in.equalsIgnoreCase("~") )
    {
      // Character keys get one C code for Normal and another for Shift; mouseReleased turns their
      // hex digits into decimal.
      TempVK.setID("[192]");
      TempVK.setNormal("C60");
      TempVK.setShift("C7E");
      return true;
    }
    else if ( in.equalsIgnoreCase("1") ||
              in.equalsIgnoreCase("!") )
    {
      TempVK.setID("[049]");
      TempVK.setNormal("C31");
      TempVK.setShift("C21");
      return true;
    }
    else if ( in.equalsIgnoreCase("2") ||
              in.equalsIgnoreCase("@") )
    {
      TempVK.setID("[050]");
      TempVK.setNormal("C32");
      TempVK.setShift("C40");
      return true;
    }
    else if (  in.equalsIgnoreCase("3") ||
               in.equalsIgnoreCase("#"))
    {
      TempVK.setID("[051]");
      TempVK.setNormal("C33");
      TempVK.setShift("C23");
      return true;
    }
    else if (  in.equalsIgnoreCase("4") ||
               in.equalsIgnoreCase("$"))
    {
      TempVK.setID("[052]");
      TempVK.setNormal("C34");
      TempVK.setShift("C24");
      return true;
    }
    else if (  in.equalsIgnoreCase("5") ||
               in.equalsIgnoreCase("%"))
    {
      TempVK.setID("[053]");
      TempVK.setNormal("C35");
      TempVK.setShift("C25");
      return true;
    }
    else if (  in.equalsIgnoreCase("6") ||
               in.equalsIgnoreCase("^"))
    {
      TempVK.setID("[054]");
      TempVK.setNormal("C36");
      TempVK.setShift("C5E");
      return true;
    }
    else if (  in.equalsIgnoreCase("7") ||
               in.equalsIgnoreCase("&"))
    {
      TempVK.setID("[055]");
      TempVK.setNormal("C37");
      TempVK.setShift("C26");
      return true;
    }
    else if (  in.equalsIgnoreCase("8") ||
               in.equalsIgnoreCase("*"))
    {
      TempVK.setID("[056]");
      TempVK.setNormal("C38");
      TempVK.setShift("C2A");
      return true;
    }
    else if (  in.equalsIgnoreCase("9") ||
               in.equalsIgnoreCase("("))
    {
      TempVK.setID("[057]");
      TempVK.setNormal("C39");
      TempVK.setShift("C28");
      return true;
    }
    else if (  in.equalsIgnoreCase("0") ||
               in.equalsIgnoreCase(")"))
    {
      TempVK.setID("[048]");
      TempVK.setNormal("C30");
      TempVK.setShift("C29");
      return true;
    }
    else if (  in.equalsIgnoreCase("-") ||
               in.equalsIgnoreCase("_"))
    {
      TempVK.setID("[045]");
      TempVK.setNormal("C2D");
      TempVK.setShift("C5F");
      return true;
    }
    else if (  in.equalsIgnoreCase("=") ||
               in.equalsIgnoreCase("+"))
    {
      TempVK.setID("[061]");
      TempVK.setNormal("C3D");
      TempVK.setShift("C2B");
      return true;
    }
    else if (  in.equalsIgnoreCase("BckS"))
    {
      TempVK.setID("[008]");
      // Keys outside the character set get a single Normal code from another category, such as
      // "H3" here.
      TempVK.setNormal("H3");
      return true;
    }
    else if (  in.equalsIgnoreCase("Tab"))
    {
      TempVK.setID("[009]");
      TempVK.setNormal("H30");
      return true;
    }
    else if (  in.equalsIgnoreCase("q"))
    {
      TempVK.setID("[081]");
      TempVK.setNormal("C71");
      TempVK.setShift("C51");
      return true;
    }
    else if (  in.equalsIgnoreCase("w"))
    {
      TempVK.setID("[087]");
      TempVK.setNormal("C77");
      TempVK.setShift("C57");
      return true;
    }
    else if (  in.equalsIgnoreCase("e"))
    {
      TempVK.setID("[069]");
      TempVK.setNormal("C65");
      TempVK.setShift("C45");
      return true;
    }
    else if (  in.equalsIgnoreCase("r"))
    {
      TempVK.setID("[082]");
      TempVK.setNormal("C72");
      TempVK.setShift("C52");
      return true;
    }
    else if (  in.equalsIgnoreCase("t"))
    {
      TempVK.setID("[084]");
      TempVK.setNormal("C74");
      TempVK.setShift("C54");
      return true;
    }
    else if (  in.equalsIgnoreCase("y"))
    {
      TempVK.setID("[089]");
      TempVK.setNormal("C79");
      TempVK.setShift("C59");
      return true;
    }
    else if (  in.equalsIgnoreCase("u"))
    {
      TempVK.setID("[085]");
      TempVK.setNormal("C75");
      TempVK.setShift("C55");
      return true;
    }
    else if (  in.equalsIgnoreCase("i"))
    {
      TempVK.setID("[073]");
      TempVK.setNormal("C69");
      TempVK.setShift("C49");
      return true;
    }
    else if (  in.equalsIgnoreCase("o"))
    {
      TempVK.setID("[079]");
      TempVK.setNormal("C6F");
      TempVK.setShift("C4F");
      return true;
    }
    else if (  in.equalsIgnoreCase("p"))
    {
      TempVK.setID("[080]");
      TempVK.setNormal("C70");
      TempVK.setShift("C50");
      return true;
    }
    else if (  in.equalsIgnoreCase("[") ||
               in.equalsIgnoreCase("{"))
    {
      TempVK.setID("[091]");
      TempVK.setNormal("C5B");
      TempVK.setShift("C7B");
      return true;
    }
    else if (  in.equalsIgnoreCase("]") ||
               in.equalsIgnoreCase("}"))
    {
      TempVK.setID("[093]");
      TempVK.setNormal("C5D");
      TempVK.setShift("C7D");
      return true;
    }
    else if (  in.equalsIgnoreCase("\\") ||
               in.equalsIgnoreCase("|"))
    {
      TempVK.setID("[092]");
      TempVK.setNormal("C5C");
      TempVK.setShift("CA6");
      return true;
    }
    else if (  in.equalsIgnoreCase("a"))
    {
      TempVK.setID("[065]");
      TempVK.setNormal("C61");
      TempVK.setShift("C41");
      return true;
    }
    else if (  in.equalsIgnoreCase("s"))
    {
      TempVK.setID("[083]");
      TempVK.setNormal("C73");
      TempVK.setShift("C53");
      return true;
    }
    else if (  in.equalsIgnoreCase("d"))
    {
      TempVK.setID("[068]");
      TempVK.setNormal("C64");
      TempVK.setShift("C44");
      return true;
    }
    else if (  in.equalsIgnoreCase("f"))
    {
      TempVK.setID("[070]");
      TempVK.setNormal("C66");
      TempVK.setShift("C46");
      return true;
    }
    else if (  in.equalsIgnoreCase("g"))
    {
      TempVK.setID("[071]");
      TempVK.setNormal("C67");
      TempVK.setShift("C47");
      return true;
    }
    else if (  in.equalsIgnoreCase("h"))
    {
      TempVK.setID("[072]");
      TempVK.setNormal("C68");
      TempVK.setShift("C48");
      return true;
    }
    else if (  in.equalsIgnoreCase("j"))
    {
      TempVK.setID("[074]");
      TempVK.setNormal("C6A");
      TempVK.setShift("C4A");
      return true;
    }
    else if (  in.equalsIgnoreCase("k"))
    {
      TempVK.setID("[075]");
      TempVK.setNormal("C6B");
      TempVK.setShift("C4B");
      return true;
    }
    else if (  in.equalsIgnoreCase("l"))
    {
      TempVK.setID("[076]");
      TempVK.setNormal("C6C");
      TempVK.setShift("C4C");
      return true;
    }
    else if (  in.equalsIgnoreCase(";") ||
               in.equalsIgnoreCase(":"))
    {
      TempVK.setID("[059]");
      TempVK.setNormal("C3B");
      TempVK.setShift("C3A");
      return true;
    }
    else if (  in.equalsIgnoreCase("'") ||
               in.equalsIgnoreCase("\""))
    {
      TempVK.setID("[222]");
      TempVK.setNormal("C27");
      TempVK.setShift("C22");
      return true;
    }
    else if (  in.equalsIgnoreCase("Enter"))
    {
      TempVK.setID("[013]");
      TempVK.setNormal("H12");
      return true;
    }
    else if (  in.equalsIgnoreCase("z"))
    {
      TempVK.setID("[090]");
      TempVK.setNormal("C7A");
      TempVK.setShift("C5A");
      return true;
    }
    else if (  in.equalsIgnoreCase("x"))
    {
      TempVK.setID("[088]");
      TempVK.setNormal("C78");
      TempVK.setShift("C58");
      return true;
    }
    else if (  in.equalsIgnoreCase("c"))
    {
      TempVK.setID("[067]");
      TempVK.setNormal("C63");
      TempVK.setShift("C43");
      return true;
    }
    else if (  in.equalsIgnoreCase("v"))
    {
      TempVK.setID("[086]");
      TempVK.setNormal("C76");
      TempVK.setShift("C56");
      return true;
    }
    else if (  in.equalsIgnoreCase("b"))
    {
      TempVK.setID("[066]");
      TempVK.setNormal("C62");
      TempVK.setShift("C42");
      return true;
    }
    else if (  in.equalsIgnoreCase("n"))
    {
      TempVK.setID("[078]");
      TempVK.setNormal("C6E");
      TempVK.setShift("C4E");
      return true;
    }
    else if (  in.equalsIgnoreCase("m"))
    {
      TempVK.setID("[077]");
      TempVK.setNormal("C6D");
      TempVK.setShift("C4D");
      return true;
    }
    else if (  in.equalsIgnoreCase(",") ||
               in.equalsIgnoreCase("<"))
    {
      TempVK.setID("[044]");
      TempVK.setNormal("C2C");
      TempVK.setShift("C3C");
      return true;
    }
    else if (  in.equalsIgnoreCase(".") ||
               in.equalsIgnoreCase(">"))
    {
      TempVK.setID("[046]");
      TempVK.setNormal("C2E");
      TempVK.setShift("C3E");
      return true;
    }
    else if (  in.equalsIgnoreCase("/") ||
               in.equalsIgnoreCase("?"))
    {
      TempVK.setID("[047]");
      TempVK.setNormal("C2F");
      TempVK.setShift("C3F");
      return true;
    }
    else if (  in.equalsIgnoreCase(""))
    {
      // The empty label belongs to the space bar.
      TempVK.setID("[032]");
      TempVK.setNormal("C20");
      return true;
    }
    else if (  in.equalsIgnoreCase("Ctrl"))
    {
      TempVK.setID("[017]");
      TempVK.setNormal("H14");
      return true;
    }
    else if (  in.equalsIgnoreCase(" Ctrl"))
    {
      TempVK.setID("[000]");
      TempVK.setNormal("H19");
      return true;
    }
    else if (  in.equalsIgnoreCase("Insert"))
    {
      TempVK.setID("[155]");
      TempVK.setNormal("H24");
      return true;
    }
    else if (  in.equalsIgnoreCase("Home"))
    {
      TempVK.setID("[036]");
      TempVK.setNormal("H23");
      return true;
    }
    else if (  in.equalsIgnoreCase("PgDn"))
    {
      TempVK.setID("[034]");
      TempVK.setNormal("H28");
      return true;
    }
    else if (  in.equalsIgnoreCase("Del"))
    {
      TempVK.setID("[127]");
      TempVK.setNormal("H10");
      return true;
    }
    else if (  in.equalsIgnoreCase("End"))
    {
      TempVK.setID("[035]");
      TempVK.setNormal("H13");
      return true;
    }
    else if (  in.equalsIgnoreCase("PgUp"))
    {
      TempVK.setID("[033]");
      TempVK.setNormal("H27");
      return true;
    }
    else if (  in.equalsIgnoreCase("UpA"))
    {
      TempVK.setID("[038]");
      TempVK.setNormal("H9");
      return true;
    }
    else if (  in.equalsIgnoreCase("LtA"))
    {
      TempVK.setID("[037]");
      TempVK.setNormal("H7");
      return true;
    }
    else if (  in.equalsIgnoreCase("DnA"))
    {
      TempVK.setID("[040]");
      TempVK.setNormal("H6");
      return true;
    }
    else if (  in.equalsIgnoreCase("RtA"))
    {
      TempVK.setID("[039]");
      TempVK.setNormal("H8");
      return true;
    }
    else if (  in.equalsIgnoreCase("Esc"))
    {
      // Esc gets an ID but no default code.
      TempVK.setID("[027]");
      return true;
    }
    else if (  in.equalsIgnoreCase("F1") ||
               in.equalsIgnoreCase("F13"))
    {
      // F13 to F24 are the shifted labels of the same buttons, so they share the F1 to F12 IDs.
      TempVK.setID("[112]");
      TempVK.setNormal("F1");
      return true;
    }
    else if (  in.equalsIgnoreCase("F2") ||
               in.equalsIgnoreCase("F14"))
    {
      TempVK.setID("[113]");
      TempVK.setNormal("F2");
      return true;
    }
    else if (  in.equalsIgnoreCase("F3") ||
               in.equalsIgnoreCase("F15"))
    {
      TempVK.setID("[114]");
      TempVK.setNormal("F3");
      return true;
    }
    else if (  in.equalsIgnoreCase("F4") ||
               in.equalsIgnoreCase("F16"))
    {
      TempVK.setID("[115]");
      TempVK.setNormal("F4");
      return true;
    }
    else if (  in.equalsIgnoreCase("F5") ||
               in.equalsIgnoreCase("F17"))
    {
      TempVK.setID("[116]");
      TempVK.setNormal("F5");
      return true;
    }
    else if (  in.equalsIgnoreCase("F6") ||
               in.equalsIgnoreCase("F18"))
    {
      TempVK.setID("[117]");
      TempVK.setNormal("F6");
      return true;
    }
    else if (  in.equalsIgnoreCase("F7") ||
               in.equalsIgnoreCase("F19"))
    {
      TempVK.setID("[118]");
      TempVK.setNormal("F7");
      return true;
    }
    else if (  in.equalsIgnoreCase("F8") ||
               in.equalsIgnoreCase("F20"))
    {
      TempVK.setID("[119]");
      TempVK.setNormal("F8");
      return true;
    }
    else if (  in.equalsIgnoreCase("F9") ||
               in.equalsIgnoreCase("F21"))
    {
      TempVK.setID("[120]");
      TempVK.setNormal("F9");
      return true;
    }
    else if (  in.equalsIgnoreCase("F10") ||
               in.equalsIgnoreCase("F22"))
    {
      TempVK.setID("[121]");
      TempVK.setNormal("F10");
      return true;
    }
    else if (  in.equalsIgnoreCase("F11") ||
               in.equalsIgnoreCase("F23"))
    {
      TempVK.setID("[122]");
      TempVK.setNormal("F11");
      return true;
    }
    else if (  in.equalsIgnoreCase("F12") ||
               in.equalsIgnoreCase("F24"))
    {
      TempVK.setID("[123]");
      TempVK.setNormal("F12");
      return true;
    }
    else if (  in.equalsIgnoreCase("PScn"))
    {
      TempVK.setID("[154]");
      TempVK.setNormal("H26");
      return true;
    }
    else if (  in.equalsIgnoreCase("SLok"))
    {
      TempVK.setID("[145]");
      TempVK.setNormal("H31");
      return true;
    }
    else if (  in.equalsIgnoreCase("Pause"))
    {
      TempVK.setID("[019]");
      TempVK.setNormal("H4");
      return true;
    }
    else if (  in.equalsIgnoreCase(" /"))
    {
      TempVK.setID("[111]");
      TempVK.setNormal("H34");
      return true;
    }
    else if (  in.equalsIgnoreCase(" *"))
    {
      // Number pad * uses the same code as the main-row Shift+8.
      TempVK.setID("[106]");
      TempVK.setNormal("C2A");
      return true;
    }
    else if (  in.equalsIgnoreCase(" -"))
    {
      TempVK.setID("[109]");
      TempVK.setNormal("H18");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 7"))
    {
      TempVK.setID("[103]");
      TempVK.setNormal("N7");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 8"))
    {
      TempVK.setID("[104]");
      TempVK.setNormal("N8");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 9"))
    {
      TempVK.setID("[105]");
      TempVK.setNormal("N9");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 4"))
    {
      TempVK.setID("[100]");
      TempVK.setNormal("N4");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 5"))
    {
      TempVK.setID("[101]");
      TempVK.setNormal("N5");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 6"))
    {
      TempVK.setID("[102]");
      TempVK.setNormal("N6");
      return true;
    }
    else if (  in.equalsIgnoreCase(" +"))
    {
      TempVK.setID("[107]");
      TempVK.setNormal("H17");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 1"))
    {
      TempVK.setID("[097]");
      TempVK.setNormal("N1");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 2"))
    {
      TempVK.setID("[098]");
      TempVK.setNormal("N2");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 3"))
    {
      TempVK.setID("[099]");
      TempVK.setNormal("N3");
      return true;
    }
    else if (  in.equalsIgnoreCase(" 0"))
    {
      TempVK.setID("[096]");
      TempVK.setNormal("N10");
      return true;
    }
    else if (  in.equalsIgnoreCase(" ."))
    {
      TempVK.setID("[110]");
      TempVK.setNormal("N11");
      return true;
    }
    else if (  in.equalsIgnoreCase("Ent"))
    {
      TempVK.setID("[014]");
      TempVK.setNormal("H12");
      return true;
    }
    // Any other label, including Shift and Alt, leaves the ID null, so mouseReleased does nothing
    // more for it.
    TempVK.setID(null);
    return true;
  }

//End of Listening PopUp Right click menues
//*********************************************************************************************************
//*********************************************************************************************************
//*********************************************************************************************************
//*********************************************************************************************************

public static class MapTo extends Menu implements ActionListener
{
  /**
   * Which code a chosen item sets: 'N' Normal, 'S' Shift, 'C' both Ctrl codes, 'A' Alt.
   */
  char stat;
  final mappingEditor editor;
  /**
   * Builds a Map To submenu with one submenu per category, each listing its entries as "< name >"
   * items handled by this object. The category at index 3 is split into Numbers, Capital Letters,
   * Letters and Others by the hex form of each entry number.
   */
  public MapTo(mappingEditor editor, char inStat)
  {
    this.editor = editor;
    stat = inStat;
    Menu[] MapToMenuOptins;
    int x = 0;
    int y = 0;

    MapToMenuOptins = new Menu [editor.oprCategory.length];
    for ( x = 0; x < editor.oprCategory.length; x++ )
    {
       MapToMenuOptins[x] = new Menu(editor.oprCategory[x].getName());

       // The split is chosen by position 3, not by label; entry numbers there must parse as
       // decimal, or parseInt throws.
       if( x == 3 )
       {
          Menu mNumber = new Menu(JTNLocales.Kbd_Menu_Numbers);
          Menu mLarge = new Menu(JTNLocales.Kbd_Menu_Capital_Letters);
          Menu mSmall = new Menu(JTNLocales.Kbd_Menu_Letters);
          Menu mOther = new Menu(JTNLocales.Kbd_Menu_Others);
          MapToMenuOptins[x].add(mNumber);
          MapToMenuOptins[x].add(mLarge);
          MapToMenuOptins[x].add(mSmall);
          MapToMenuOptins[x].add(mOther);
          for ( y = 0; y < editor.oprCategory[x].charObg.length; y++ )
          {
            MenuItem item4;
            if ( editor.oprCategory[x].charObg[y] != null )
            {
                String sKeyNum = editor.oprCategory[x].charObg[y].getkeyNum();
                String sNewNum = sKeyNum;
                // Entry number to hex: for example "65" becomes "41".
                int iTst = Integer.parseInt (sNewNum, 10);
                sKeyNum = Integer.toHexString(iTst);
                // Hex 30 to 39 go to Numbers.
                if (
                    sKeyNum.equalsIgnoreCase("30") || 
                    sKeyNum.equalsIgnoreCase("31") ||
                    sKeyNum.equalsIgnoreCase("32") ||
                    sKeyNum.equalsIgnoreCase("33") ||
                    sKeyNum.equalsIgnoreCase("34") ||
                    sKeyNum.equalsIgnoreCase("35") ||
                    sKeyNum.equalsIgnoreCase("36") ||
                    sKeyNum.equalsIgnoreCase("37") ||
                    sKeyNum.equalsIgnoreCase("38") ||
                    sKeyNum.equalsIgnoreCase("39") 
                   )
                {
	                item4 = new MenuItem("< " + editor.oprCategory[x].charObg[y].getName() + " >");
	                item4.addActionListener(this);
    	            mNumber.add(item4);
                }
                else if (
                          ( sKeyNum.substring(0,1).equals("4") ) && !sKeyNum.endsWith("0")
                        )
                {
	                // Hex starting with 4 and not ending in 0, such as 41 to 4f, goes to Capital
	                // Letters; 40 falls through to Others.
	                item4 = new MenuItem("< " + editor.oprCategory[x].charObg[y].getName() + " >");
	                item4.addActionListener(this);
    	            mLarge.add(item4);
                }
                else if (
						    ( (sKeyNum.substring(0,1).equals("5")) && !sKeyNum.endsWith("b") && !sKeyNum.endsWith("c") &&
                              !sKeyNum.endsWith("d") && !sKeyNum.endsWith("e") && !sKeyNum.endsWith("f") &&
	                          !sKeyNum.endsWith("B") && !sKeyNum.endsWith("C") && !sKeyNum.endsWith("D") &&
		                      !sKeyNum.endsWith("E") && !sKeyNum.endsWith("F"))
                        )
                {
	                // Hex starting with 5 and not ending in b to f, such as 50 to 5a, also goes to
	                // Capital Letters.
	                item4 = new MenuItem("< " + editor.oprCategory[x].charObg[y].getName() + " >");
	                item4.addActionListener(this);
    	            mLarge.add(item4);
                }
                else if (
						    ( (sKeyNum.substring(0,1).equals("6")) && !sKeyNum.endsWith("0")) ||
						    ( (sKeyNum.substring(0,1).equals("7")) && !sKeyNum.endsWith("b") && !sKeyNum.endsWith("c") &&
		                      !sKeyNum.endsWith("d") && !sKeyNum.endsWith("e") && !sKeyNum.endsWith("f")  &&
	    	                  !sKeyNum.endsWith("B") && !sKeyNum.endsWith("C") && !sKeyNum.endsWith("D") &&
	        	              !sKeyNum.endsWith("E") && !sKeyNum.endsWith("F"))
                        )
                {
	                // Hex 61 to 6f, and 70 to 7a, go to Letters; 60 and 7b to 7f fall through to
	                // Others.
	                item4 = new MenuItem("< " + editor.oprCategory[x].charObg[y].getName() + " >");
	                item4.addActionListener(this);
    	            mSmall.add(item4);
                }
                else
                {
	                // Whatever no earlier test claimed goes to Others.
	                item4 = new MenuItem("< " + editor.oprCategory[x].charObg[y].getName() + " >");
	                item4.addActionListener(this);
    	            mOther.add(item4);
                }
            }
        }
          
       }
       else
       {
	     for ( y = 0; y < editor.oprCategory[x].charObg.length; y++ )
         {
          MenuItem item;
          if ( editor.oprCategory[x].charObg[y] != null )
          {
	        item = new MenuItem("< " + editor.oprCategory[x].charObg[y].getName() + " >");
	        item.addActionListener(this);
            MapToMenuOptins[x].add(item);
          }
         }
       }
       // The label is set again on each pass; each category submenu is added in order.
       setLabel(JTNLocales.Kbd_Menu_MapTo);
       add(MapToMenuOptins[x]);
    }
  }

  /**
   * Finds the category and entry whose "< name >" equals the chosen item's text, and sets the code
   * picked by stat in TempVK to label + entry number. It then writes all five of TempVK's codes
   * into the VKM entry with TempVK's ID, or appends a new entry at the first empty slot if none
   * has it, and marks the entry "N". With duplicate names the first match in category order wins.
   */
  public void actionPerformed(ActionEvent e)
  {
    boolean foundKey = false;
    int x = 0;
    int y = 0;
    for ( x = 0; x < editor.oprCategory.length && editor.oprCategory[x].getName() != null &&
                 foundKey == false; x++ )
    {
      for ( y = 0; y < editor.oprCategory[x].charObg.length && editor.oprCategory[x].charObg[y] != null &&
               foundKey == false; y++ )
      {
        if ( e.getActionCommand().equals("< " + editor.oprCategory[x].charObg[y].getName() + " >") )
          foundKey = true;
      }
    }
    // Both loops increment once more after the match before their tests stop them, so each index
    // is stepped back: a match at category 2, entry 4 leaves x = 3 and y = 5 before these lines.
    x--;
    y--;
    switch ( stat )
    {
      case 'N':
        editor.TempVK.setNormal(String.valueOf(editor.oprCategory[x].getcLabel()) + editor.oprCategory[x].charObg[y].getkeyNum());
        break;
      case 'S':
        editor.TempVK.setShift(String.valueOf(editor.oprCategory[x].getcLabel()) + editor.oprCategory[x].charObg[y].getkeyNum());
        break;
      case 'C':
		editor.TempVK.setCtrl(String.valueOf(editor.oprCategory[x].getcLabel()) + editor.oprCategory[x].charObg[y].getkeyNum());
	  	// 'C' sets left and right Ctrl together.
	  	editor.TempVK.setRightCtrl(String.valueOf(editor.oprCategory[x].getcLabel()) + editor.oprCategory[x].charObg[y].getkeyNum());
        break;
      case 'A':
        editor.TempVK.setAlt(String.valueOf(editor.oprCategory[x].getcLabel()) + editor.oprCategory[x].charObg[y].getkeyNum());
        break;
    }

	foundKey = false;
    // A null ID skips the search, so a new entry is appended.
    if ( editor.TempVK.getID() !=null )
    {
      x = 0;
	  while ( x < editor.VKM.length && editor.VKM[x] != null &&
              foundKey == false )
      {
		if ( editor.VKM[x]!=null && editor.VKM[x].getID() != null &&
             editor.VKM[x].getID().equalsIgnoreCase(editor.TempVK.getID()) )
        {
          foundKey = true;
          // Cancels the increment below so x stays on the matched entry.
          x--;
        }
        x++;
      }
    }

    if ( foundKey == false )
    {
      x = 0;
      // Walks to the first empty slot of the packed array.
      while ( editor.VKM[x] != null )
      {
        x++;
      }
      editor.VKM[x] = new VK();
      editor.VKM[x].setName(editor.TempVK.getName());
      editor.VKM[x].setID(editor.TempVK.getID());
      editor.VKM[x].setMapNum(x);
    }
    editor.VKM[x].setNormal(editor.TempVK.getNormal());
    editor.VKM[x].setShift(editor.TempVK.getShift());
    editor.VKM[x].setCtrl(editor.TempVK.getCtrl());
    editor.VKM[x].setRightCtrl(editor.TempVK.getRightCtrl());
    editor.VKM[x].setAlt(editor.TempVK.getAlt());
    // "N" marks the entry as edited.
    editor.VKM[x].setStat("N");
  }
}



public static class DeleteMI extends MenuItem implements ActionListener
{
  /**
   * Which code the item clears: 'N', 'S', 'A', or 'C' for both Ctrl codes.
   */
  char stat;
  final mappingEditor editor;
  /**
   * A Delete item, labelled from the locale strings, that handles its own click.
   */
  public DeleteMI(mappingEditor editor, char inStat)
  {
    this.editor = editor;
    stat = inStat;
    setLabel(JTNLocales.Kbd_Menu_Delete);
    addActionListener(this);
  }
  /**
   * Clears the chosen code in TempVK and writes all five codes into the VKM entry with TempVK's
   * ID, or appends one at the first empty slot when none has it, then marks it "N". Because of
   * that status, an entry whose codes are all null still counts as found in mouseReleased.
   */
  public void actionPerformed(ActionEvent e)
  {
    boolean foundKey = false;
    int x = 0;
    switch ( stat )
    {
      case 'N':
        editor.TempVK.setNormal(null);
        break;
      case 'S':
        editor.TempVK.setShift(null);
        break;
      case 'C':
	    editor.TempVK.setCtrl(null);
	    editor.TempVK.setRightCtrl(null);
        break;
      case 'A':
        editor.TempVK.setAlt(null);
        break;
    }

	if (editor.TempVK.getID() !=null)
    {
	  while ( x < editor.VKM.length && editor.VKM[x] != null &&
              foundKey == false )
      {
		if ( editor.VKM[x]!=null && editor.VKM[x].getID() != null &&
             editor.VKM[x].getID().equalsIgnoreCase(editor.TempVK.getID()) )
        {
          editor.VKM[x].setStat("N");
          foundKey = true;
          // Cancels the increment below so x stays on the matched entry.
          x--;
        }
        x++;
      }
    }

    if ( foundKey == false )
    {
      // x is left where the search stopped, at the first empty slot, or at 0 when the ID is null;
      // either way this loop reaches the first empty slot.
      while ( editor.VKM[x] != null )
      {
        x++;
      }
      editor.VKM[x] = new VK();
      editor.VKM[x].setName(editor.TempVK.getName());
      editor.VKM[x].setID(editor.TempVK.getID());
      editor.VKM[x].setMapNum(x);
    }
    editor.VKM[x].setNormal(editor.TempVK.getNormal());
    editor.VKM[x].setShift(editor.TempVK.getShift());
    editor.VKM[x].setCtrl(editor.TempVK.getCtrl());
    editor.VKM[x].setRightCtrl(editor.TempVK.getRightCtrl());
    editor.VKM[x].setAlt(editor.TempVK.getAlt());
    editor.VKM[x].setStat("N");
  }
}

  class buttonsClicked implements ActionListener
  {
    /**
     * Action number set by addButtons: 0 OK, 1 Default, 2 Cancel, 3 Help.
     */
    int btnItem;
    buttonsClicked(int i)
    {
      btnItem = i;
    }
    public void actionPerformed(ActionEvent e)
    {
      switch (btnItem)
      {
        case 0:
          // OK saves before closing; a failed save is only reported, and the dialog still closes.
          SaveKBM();
            disposeKBDMap();
          break;
        case 1:
          // Default reloads the default map into VKM but leaves the dialog open.
          setDefault();
          break;
        case 2:
          disposeKBDMap();
          break;
        case 3:
          help();
          break;
      }
    }

  }
    
  /**
   * Adds c to pnl, then sets its position and size in pixels.
   */
  public static void setControl(Panel pnl, Component c, int iLeft, int iTop, int iWidth, int iHeight)
  {
    pnl.add(c);
    c.setBounds(iLeft, iTop, iWidth, iHeight);
  }   


  /**
   * Hides the dialog if shown and releases its window resources; edits that were not saved are
   * lost.
   */
  protected void disposeKBDMap()
  {
    if ( isVisible() )
      setVisible(false);

    dispose();
  }
  
  
 
  
  static class InnerWindowAdapter extends WindowAdapter
  {
    final mappingEditor editor;
    InnerWindowAdapter(mappingEditor editor)
    {
      this.editor = editor;
    }
    /**
     * The window close box discards changes, just like Cancel.
     */
    public void windowClosing(WindowEvent e)
    {
        editor.disposeKBDMap();
    }
  }
  
  /**
   * Asks the parent, which must be a JKeyboard, to open the key map help page.
   */
  protected void help()
  {
	((JKeyboard)getParent()).loadHelpPage("help/Conf/kybdmap.htm");
  }
  
  /**
   * Reloads VKM from the default map while kbmName stays on the user's file, so a later OK saves
   * the defaults under the user's name. Edits in VKM are replaced, and the lists already shown
   * keep their contents until the next selection.
   */
  public void setDefault()
  {
  
    String sTmp = kbmName;
    kbmName = DefaultKBMName;
        getKeyboardParameters();
    kbmName = sTmp;

  }

  /**
   * Writes the map in the format getKeyboardParameters reads: "[Common]" and its eight saved
   * lines, then, for each non-null VKM slot, a blank line, its ID header such as [065] and one
   * line per non-null code such as Normal=C97. Entry names are not written; VKName rebuilds them
   * on load.
   */
  public void SaveKBM()
  {
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();


      String sTmpSection = new String("[Common]");
      // getBytes uses the platform default charset.
      out.write(sTmpSection.getBytes());

      int i;
      for ( i = 0; i < commonKbm.length; i++ )
      {
        String sTmpCommon = "\n" + commonKbm[i];
        out.write(sTmpCommon.getBytes());
      }

      // Checks every slot, not just those before the first null.
      for ( i = 0; i < maxKey; i++ )
      {

        if ( VKM[i] != null )
         {
          if ( VKM[i].getID() != null )
          {
            String sTmpCommon = "\n\n" + VKM[i].getID();
	        out.write(sTmpCommon.getBytes());
          }
          if ( VKM[i].getNormal() != null )
          {
            String sTmpCommon = "\nNormal=" + VKM[i].getNormal();
	        out.write(sTmpCommon.getBytes());
          }
          if ( VKM[i].getShift() != null )
          {
            String sTmpCommon = "\nShift=" + VKM[i].getShift();
	        out.write(sTmpCommon.getBytes());
          }
          if ( VKM[i].getCtrl() != null )
          {
            String sTmpCommon = "\nCtrl=" + VKM[i].getCtrl();
	        out.write(sTmpCommon.getBytes());
          }
          if ( VKM[i].getRightCtrl() != null )
          {
            String sTmpCommon = "\n Ctrl=" + VKM[i].getRightCtrl();
	        out.write(sTmpCommon.getBytes());
          }
          if ( VKM[i].getAlt() != null )
          {
            String sTmpCommon = "\nAlt=" + VKM[i].getAlt();
	        out.write(sTmpCommon.getBytes());
          }
          String sTmpCommon = "";
          out.write(sTmpCommon.getBytes());
        }
        out.flush();
      }
      out.close();

      // Always saves under the user's own name, even when the default map was loaded.
      kbmName = "KBMAP/" + sUser + ".KBM";
      SaveFile(kbmName, out);
    }
    catch(IOException e)
    {
      System.out.println("error--" + e.toString());
      PrintError(e.toString());
    }  
  }  

  /**
   * Keeps the file name and bytes in fields, then saves them.
   */
  public void SaveFile(String sFile, ByteArrayOutputStream baOutByte)
  {
    sTmpFile = sFile;
    baTmpOutByte = baOutByte;
    SaveFileSec(sTmpFile, baTmpOutByte);
  }

  /**
   * Passes the bytes to JPSPClient.saveFile under sFile with a new client; reply code 0 means
   * saved, and any other code is logged through the client. Failures are only printed to the
   * console.
   */
  public void SaveFileSec(String sFile, ByteArrayOutputStream baOutByte)
  {	
    try {
      client = new JPSPClient ( (byte)0x04, null, blog);
      rep = client.saveFile (sFile, baOutByte);
      if ( rep.getCC() == 0 )
      {
        System.out.println("The profile specified saved successfully.");
      }
      else
        client.logCC();
      client.close();
      rep = null;
    }
    catch (Exception eIO) { 
      System.out.println(eIO); 
    }
  }

  /**
   * Shows ErrroIn in the shared error frame, replacing any earlier message, at screen position
   * 150, 150.
   */
  private void PrintError(String ErrroIn)
  {
    ErrorF.setTitle("Error");
    // Removes the previous text area before the new one is added.
    ErrorF.remove(ErrorMassage);
    ErrorMassage = new TextArea(ErrroIn,5,140);
    if(ErrorMassage.isEditable())
      ErrorMassage.setEditable(false);
    ErrorMassage.setBackground(backgColor);
    ErrorF.add(ErrorMassage);
    ErrorF.setLocation(150,150);
    if (ErrorF.isResizable())
      ErrorF.setResizable(false);
    WindowListener R = new WindowAdapter()
    {
    public void windowClosing(WindowEvent e)
     {
       ErrorF.setVisible(false);
       ErrorF.dispose();
      }
    };
    // Adds the close listener only when the frame has none, so repeated errors do not stack
    // listeners.
    if (ErrorF.getWindowListeners().length == 0)
      ErrorF.addWindowListener(R);
    ErrorF.pack();
    if (!ErrorF.isVisible())
      ErrorF.setVisible(true);
    return;
  }
 /**
  * Sets grid position, span and weights only; fill, padding and insets keep whatever the shared
  * constraints object last held, which is why callers set those themselves.
  */
 public void buildConstraints(GridBagConstraints gbc, int gx, int gy,
            int gw, int gh, int wx, int wy)
    {
      gbc.gridx = gx;
      gbc.gridy = gy;
      gbc.gridwidth = gw;
      gbc.gridheight = gh;
      gbc.weightx = wx;
      gbc.weighty = wy;
    }

 /**
  * Same as buildConstraints for key buttons, except on Mac: there padding becomes -15 by -5, the
  * weights become 0.5 whatever is passed, and the insets become -1 on every side. These values
  * stay in the constraints object for the keys that follow.
  */
 public void buildConstraintsK(GridBagConstraints gbc, int gx, int gy,
            int gw, int gh, int wx, int wy)
    {
      gbc.gridx = gx;
      gbc.gridy = gy;
      gbc.gridwidth = gw;
      gbc.gridheight = gh;
      gbc.weightx = wx;
      gbc.weighty = wy;
      if ( bMAC )
      {
          gbc.ipadx = -15;
          gbc.ipady = -5;
          gbc.weightx = .5;
          gbc.weighty = .5;
          gbc.insets = new Insets(-1,-1,-1,-1);
      }
      
    }

 /**
  * Number pad version of buildConstraintsK, with the same Mac adjustments.
  */
 public void buildConstraintsKK(GridBagConstraints gbc, int gx, int gy,
            int gw, int gh, int wx, int wy)
    {
      gbc.gridx = gx;
      gbc.gridy = gy;
      gbc.gridwidth = gw;
      gbc.gridheight = gh;
      gbc.weightx = wx;
      gbc.weighty = wy;
      if ( bMAC )
      {
          gbc.ipadx = -15;
          gbc.ipady = -5;
          gbc.weightx = .5;
          gbc.weighty = .5;
          gbc.insets = new Insets(-1,-1,-1,-1);
      }
      
    }

}
