/*
 * Supplies German text for the terminal's user interface by assigning values to static fields
 * inherited from JTNLocales inside a static initializer. Because the fields are static there is
 * one shared copy of each: JTNLocales initializes first, and this block then overwrites its values
 * when GermanLOC itself is first initialized. The assignments run top to bottom, so where a field
 * is set twice the later value is the one that remains. Many entries are sentence fragments whose
 * leading and trailing spaces, quotes and brackets only read correctly once a runtime value is
 * placed between two of them.
 */
package com.fenrelia.jtn5250.jtnlocales;

/** Internationalisation class
 * Contains strings that are related to the Graphical User
 * Interface of the web terminal. These strings can be easily
 * internationalised.
 */
public class GermanLOC extends JTNLocales {

    /**
     * Creating an instance first runs the static block below if it has not run yet, so the shared
     * fields hold German text before this body starts. Any exception from jbInit is printed to
     * standard error and swallowed, so construction does not fail because of it.
     */
    public GermanLOC() {
       try {
	  jbInit();
       } catch ( Exception ex ) {
	  // Printing instead of rethrowing leaves a usable object, and the shared strings are already
	  // set because class initialization finished before the constructor body ran.
	  ex.printStackTrace();
       }
    }
    /**
     * Declared to throw Exception, which is why the constructor has to wrap the call in try/catch.
     */
    private void jbInit() throws Exception {

    }

    // static parameters
    static {

		// Runs once, when GermanLOC is initialized, which happens after JTNLocales's own static
		// initializer. Reading a field through the name GermanLOC, such as GermanLOC.MENU_HELP,
		// does not run this block by itself, because Java initializes only the class that declares
		// the field and these fields come from a superclass. Constructing an instance does run it.
		// Any later assignment to the same fields from elsewhere replaces these values for every
		// reader.
		name = "German";

	SESSION_STATUS_ACTIVE    = "Aktiv";
	SESSION_STATUS_NOT_ACTIVE = "Inaktiv";



	// print agent variables
	CONST_MESSAGES_IND = 5;
	// Together with CONST_MESSAGES_IND just above, these six integers cover 0 through 5 with no
	// value repeated. Changing one therefore means swapping it with another if they are to stay
	// distinct.
	CONST_TYPE =2;
	CONST_STATUS_IND = 4;
	CONST_PRINTER_IND = 3;
	CONST_DEVICE_IND = 1;
	CONST_PRINTER_NAME_IND=0;

	STR_TITLE_PRINTER = " HostLink Terminal Spooler ";
	// Holds the same words as STR_TITLE_PRINTER, without the single space that pads that title on
	// each side.
	STR_TITLE_PRINTER_1 ="HostLink Terminal Spooler";

	STR_MESSAGES = "Nachrichten";
	STR_TYPE = "Type";
	STR_STATUS = "Status";
	STR_LOCAL_PRINTER = "Lokaler Drucker";
	STR_NAME = "Name";
	STR_DESCR_NAME = "Beschreibung";

	// buttons

	BTN_SEND = "TEST";
	BTN_SET_TISID = "Station ID definieren";
	BTN_SET_PRINTER = "Drucker zuordnen";
	BTN_OPTIONS = "Optionen >";
	BTN_BACK_LOGIN = "Abmelden";
	BTN_HELP = "Hilfe";

	// top menu
	MENU_StartAll = "Alle starten";
	MENU_StopAll = "Alle stoppen";
	MENU_AssociatePrinters = "Drucker zuordnen";
	MENU_JDTF = "JDTF";
	MENU_HelpAlert = "Help alert";

	// dialog 1 tis id
	STR_AGENT_TITLE = "Station ID";
	STR_AGENT_ID = "Station ID";
	STR_AGENT_ID_2 = "Geben Sie die Station ID ein, die diesem Computer vom Netzwerkadmin zugeordnet wurde.";
	BTN_SAVE = "Speichern";

	// dialog 2 printers
	BTN_WIZARD = "Weiter";
	BTN_CANCEL = "Abbrechen";
	BTN_CLOSE = "Schliessen";

	STR_PRINTER_TABLE_TITLE = "Windows und iSeries Drucker zuordnen.";
	STR_PRINTER_NAME  = "Windows Drucker";
	STR_PRINTER_TYPE = "iSeries Drucker";

	BTN_CHANGEPRINTER = "Drucker zuordnen";
	BTN_TESTPAGE = "Testseite drucken";

	// dialog 3 advanced
	BTN_SAVEANDSEND = "Speichern";

	// top menu
	MENU_ADVANCED= "Erweitert";

	STR_DIALOG_SELECT_PRINTER = "W\u00e4hlen Sie einen Windows-Drucker aus";

	// messages
	MSG_STOP_ALL_SESSIONS="Klicken Sie Ja um alle aktiven Sitzungen zu beenden.";
	// Ends in an article and a space, so the sentence is only complete with a name appended after
	// it. MSG_UPDATE_JPC_INSTALL on the next line is built the same way.
	MSG_RUN_JPC_INSTALL="Klicken Sie Ja um den zur Installation des ";
	MSG_UPDATE_JPC_INSTALL="Klicken Sie Ja zum update des ";
	NO_WRITE_ACCESS="Kein Schreibrecht zum Druckpuffer Ordner.";

	// The trailing space separates the word from whatever is appended. MSG_JPC_INSTALL_1,
	// MSG_UNABLE_CONNECT_HTTP_PORT and MSG_CHECKING_JPC below end the same way.
	MSG_DOWNLOADING_JPC="Downloading ";
	MSG_JPC_INSTALL = "Installation, bitte warten";
	MSG_JPC_INSTALL_1 = "Installiere ";
	MSG_UNABLE_CONNECT_HTTP_PORT="Verbindung \u00fcber Ports fehlgeschlagen ";
	MSG_CHECKING_JPC = "\u00dcberpr\u00fcfe ";
	MSG_CHECKING_TIS_ID = "\u00dcberpr\u00fcfe station number...";
	MSG_TISID_FOUND = "Station number gefunden";
	MSG_DOWNLOADING_PROFILES = "Druckerprofile werden vom Server geladen...";
	MSG_CONFIGURATION_MODE = "Konfiguration...";
	MSG_RESTRICTED_USER = "F\u00fcr die Installation m\u00fcssen Sie sich als nicht eingeschr\u00e4nkter Benutzer anmelden.";
	MSG_RBUILDING_EFFECTIVE_PROFILE = "Building effective profile parameters";
	MSG_TEST_PAGE_SUCCESS = "Testseite wurde erfolgreich gedruckt.";
	MSG_MULTIPLE_SPOOLER = "It is impossible to run multiple spooler instances";

	// Starts with a space so that it reads as a separate word when placed after other text.
	MSG_ERROR_INSTALL = " Installationsfehler";
	MSG_ERROR_INSTALL_1 = "Fehler w\u00e4hrend der Installation oder dem Download ";
	MSG_ERROR_INSTALL_2 = "Fehler w\u00e4hrend dem Herunterladen ";

	MSG_ERROR_LOADING_BSWINPRT_DLL = "Fehler beim Laden von BSWINPRT.DLL";
	MSG_ERROR_REGISTRY_BSWINPRT_DLL = "Installation des Spoolers ist fehlerhaft. Bitte neu installieren.";

	MSG_TISID_NOT_FOUND  = "Station ID nicht gefunden";
	MSG_ERROR_TISID = "Falsche Station ID";

	MSG_ERROR_REGISTRY_SAVE="Es ist ein Fehler aufgetreten w\u00e4hrend dem Speichern der Parameter in die Registry.";
	MSG_ERROR_SAVING_IN_FILE = "Ein Fehler ist beim Speichern der Konfiguration aufgetreten. ";
	MSG_ERROR_INIT="Initialisierungsprozess war nicht abgeschlossen.";
	MSG_ERROR_SAVING = "Fehler beim Speichern der Parameter.";

	MSG_ERROR_GIVEN_PROFILE1 = "Falsche Druckerdefinitionen: ";

	MSG_ERROR_TEST_PAGE="Ein Fehler ist aufgetregen w\u00e4hrend dem Druck der Testseite.";

	MSG_DEVICE_NOT_FOUND = "Einheitenname nicht gefunden";



	// A fresh three-element array replaces any array the field held before. Only indices 0 to 2
	// exist, so adding a caption means changing the length here as well as adding an assignment.
	B_MESSAGES = new String[3];
	// In index order the slots hold a fatal-error caption, a warning caption and an information
	// caption. The index alone therefore picks the severity wording.
	B_MESSAGES[0] = "Schwerwiegender Fehler";
	B_MESSAGES[1] = "Warnung";
	B_MESSAGES[2] = "Information !!!";

	TRACE_FILE_NAME = "Trace mode";


	// The trailing space lets a name follow directly, e.g. ABOUT followed by PRODUCT_NAME.
	ABOUT 		   = "\u00dcber ";
	PRODUCT_NAME           = "HostLink Terminal";
	VERSION                = "Version 6.623";
	// Holds the same version label as VERSION with a colon after the word, so the two must be
	// edited together to stay in step.
	VERSION_SCS	= "Version: 6.623";
	COPYRIGHT              = "Copyright \u00a9 1998-2008 Example Corp.";
	RIGHTS                 = "All Rechte vorbehalten";




	MENU_SESSIONS          = "Sitzung";
	MENU_COMMANDS          = "Kommandos";
	MENU_OPTIONS           = "Optionen";
	MENU_HELP              = "Hilfe";
	MENU_RunPrinter        = "Drucker";
	MENU_ACTIVEPRINTER     = "Druckersitzungen starten";
	MENU_NEW               = "Neu";
	MENU_EXIT              = "Verlassen";

	MENU_ERROR_RESET       = "Error Reset";
	MENU_ATTENTION         = "Achtung";
	MENU_SYS_REQ           = "System Request";
	MENU_CONTEXT           = "Inhalte";
	MENU_KEY_MAP           = "Tastenbelegung";
	MENU_ABOUT             = "\u00dcber";

	MENU_TOOLBAR           = "Werkzeugleiste";
	MENU_Picture           = "Bild";

	MENU_MORPH             = "MorphMaster";
	MENU_TEST_MODE	       = "Testmodus";

	MENU_RULER_CROSS       = "Fadenkreuzlineal";
	MENU_RULER_VERTICAL    = "Lineal Vertikal";
	MENU_RULER_HORIZONTAL  = "Lineal Horizontal";
	MENU_RULER_NONE        = "Kein Lineal";

	MENU_ADVISOR           = "Druckeinstellungen";
	MENU_PRINTER           = "Druckermanager";

	MENU_VIEW              = "Ansicht";
	MENU_HIDE              = "Verstecken";

	MENU_VIEW_COLORS       = "Farben";
	MENU_STANDART          = "Schwarz";
	MENU_MORPH_COLOR       = "Grau";

	MENU_NEWSESSION        = "Neue Sitzung";

	MENU_EDIT		       = "Bearbeiten";
	MENU_Copy_Mode	       = "Kopiermodus";
	MENU_Paste_Mode	       = "Einf\u00fcgungsmodus";
	MENU_Copy_Cont	 = "Kontinuierlich kopieren";
	MENU_Copy_byLine	 = "Zeilenweise kopieren";
	MENU_PasteContinuous	 = "Kontinuierlich einf\u00fcgen";
	MENU_Paste_Tab	 = "Mit Tab einf\u00fcgen";
	MENU_Paste_FE	 = " Beenden Feld einf\u00fcgen";
	// These four suffixes each start with a space and a parenthesis so they can follow a mode
	// name. For example, MENU_Copy_Mode followed by MENU_Ext_ByLine reads Kopiermodus
	// (Zeilenweise).
	MENU_Ext_Cont	                 = " (Kontinuierlich)";
	MENU_Ext_ByLine	                 = " (Zeilenweise)";
	MENU_Ext_FieldExit	        = " (BeendenFeld)";
	MENU_Ext_Tab	                 = " (Tab)";

	MENU_Macro	       = "Makro";
	MENU_Print_Screen      = "Bildschirmdruck";
	MENU_Paste		       = "Einf\u00fcgen";
	MENU_Copy		       = "Kopieren";
	MENU_Macro_Editor      = "Makroorganisator";
	MENU_Record_Macro      = "Makro aufnehmen";
	MENU_Play_Macro	       = "Makro abspielen";
	MENU_Common	       	   = "gebr\u00e4uchlich";
	MENU_Pause		       = "Pause";
	MENU_Stop_Macro	       = "Makro anhalten";
	MENU_Toolb_Cust		   = "Werkzeugleiste anpassen...";
	MENU_Keyboard_Map	   = "Tastenbelegung...";
	MENU_Full_Screen	   = "Vollbild";
	MENU_Display           = "Ansicht...";
	MENU_FontSelect	= "Schriftart...";
	MENU_Exclude		   = "Ausschlie\u00dfen";

	MENU_COLOR_ATT	       = "Farbeigenschaften";
	MENU_BackColor	       = "Hintergrundfarbe...";
	MENU_ForeColor         = "Vordergrundfarbe...";
	MENU_Blink		       = "Blinken";
	MENU_Underline	       = "Unterstrichen";
	MENU_ColumnSep	       = "Spaltentrenner";
	MENU_Save_Workspace    = "Arbeitsbereich speichern";
	MENU_Restore_Default   = "Default Workspace";

	MENU_MorphConfig     = "MorphMaster anpassen";

	BUTTON_OK              = "OK";
	BUTTON_CANCEL	       = "Abbrechen";

	BUTTON_YES             = "Ja";
	BUTTON_NO              = "Nein";

	// html documents
    CONNECTION_CLOSED      = "conncls.html";
    // These two entries are HTML file names rather than display text, so their values name
    // resources and are not German wording.
    SEND_IOERROR	       = "sendioerror.html";
	// login resource

	COMMUNICATION_ERROR_CAPTION	= "Kommunikationsfehler";

	LOGIN_CAPTION			= " Login Information";
	LOGIN_USERNAME			= "Benutzername:";
	LOGIN_PASSWORD			= "Passwort:";
	LOGIN_DEFAULT_SESS		= "Standardsitzung starten";

	SESSION_SESSION_LIST0		= " #";
	SESSION_SESSION_LIST1		= "Typ";
	SESSION_SESSION_LIST2		= "Sitzung";
	SESSION_SESSION_LIST3		= "System";
	SESSION_SESSION_LIST4		= "AutoRun";


	// The SHORT_LOGIN fields repeat the LOGIN texts above, but they are separate fields, so
	// editing one set leaves the other unchanged.
	SHORT_LOGIN_CAPTION			= " Login Information";
	SHORT_LOGIN_USERNAME		= "Benutzername:";
	SHORT_LOGIN_PASSWORD		= "Passwort:";
	SHORT_LOGIN_DEFAULT_SESS	= "Standardsitzung starten";
	SHORT_LOGIN_BUTTON			= "Einloggen";

	RUN_BUTTON_START	 	= "Starten";
	RUN_BUTTON_START_ALL	= "Alles starten";
	RUN_BUTTON_START_JDTF	= " JDTF starten";
	// Assigns BUTTON_OK a second time with the same text it already received above. Because this
	// assignment runs later, editing only the earlier line would have no effect on the final
	// value.
	BUTTON_OK               = "OK";
	BUTTON_BACK             = "< Zur\u00fcck";
	BUTTON_NEXT             = "Weiter >";
	BUTTON_HELP             = "Hilfe";

	// The trailing space here and the leading space on STR_COL keep the numbers apart when the
	// pieces are joined in order, e.g. Zeile: 5 Spalte: 12.
	STR_ROW					= "Zeile: ";
	STR_COL					= " Spalte: ";

	//printer
	MSG_PRINTER_SESSION_OS   = "Die Druckersitzung ist nur von einer Windowsumgebung verf\u00fcgbar.";
	// Ends with an unmatched double quote, and the matching quote begins MSG_SESSION_IN_USE.
	// Around a session name PRT1 the pair reads Der Sitzungsname "PRT1" ist in Gebrauch. Both
	// fields are assigned again near the end of the block, and those later values are the ones
	// that remain.
	MSG_THE_SESSION = "Der Sitzungsname \"";
	MSG_SESSION_IN_USE = "\" ist in Gebrauch. ";
	MSG_SESSION_IN_USE_1 = "Sitzung wird bereits verwendet";
	MSG_PLEASE_WAIT  = "Bitte warten...";

	MSG_EMPTY_FIELD = "Alle Felder m\u00fcssen ausgef\u00fcllt sein. ";

	MSG_LOGIN_SUCCESSFUL = "Login erfolgreich. Bitte warten...";
	MSG_WRONG_USER = "Benutzer existiert nicht.";
	MSG_WRONG_PASSWORD = "Falsches Passwort.";
	MSG_WRONG_CONN_TYPE = "Falscher Verbindungstyp.";
	MSG_IP_NOT_AUTHORIZED1 = "\u00dcber IP verbinden: ";
	MSG_IP_NOT_AUTHORIZED2 = " ist nicht gestattet.";
	MSG_WRONG_CONN_SSL = "Sie k\u00f6nnen nur via SSL zum HostLink Terminal server verbinden. Sie versuchen eine Verbindung ohne SSL aufzubauen.";
	MSG_WRONG_CONN_CSSL = "Zum HostLink Terminal server k\u00f6nnen Sie nur verbinden via SSL mit Client Certificate Authentication. Sie versuchen entweder eine Verbindung ohne SSL zu erstellen oder Ihr Zertifikat ist fehlerhaft. Fragen Sie Ihren HostLink Terminal Administrator, ob Sie den Port verwenden,  der f\u00fcr SSL mit Client Zertifikat Authentifizierung eingerichtet wurde.";
	MSG_SYSTEM_NOT_AVALIABLE = "System nicht verf\u00fcgbar.";

	// Has no subject of its own. The leading space separates it from a file name written before
	// it.
	MSG_FILE_NOT_AVALIABLE = " nicht verf\u00fcgbar.";
	MSG_WRONG_CP_ID= "Falsche Zeichensatztabelle definiert.";


	MSG_CLOSING_SESSIONS = "Alle Sitzungen werden geschlossen. Bitte warten...";
	MSG_CLOSING_SESSION = "Sitzungen werden geschlossen. Bitte warten...";
	MSG_STARTING_SESSIONS = "Starte Sitzungen. Bitte warten...";
	MSG_NO_SESSIONS = "Keine Sitzungseinstellungen gefunden";
	MSG_STARTING_SESSION = "Starte Sitzung. Bitte warten...";
	MSG_NO_DEF_SESSIONS  = "Keine automatisch startenden Sitzungen definiert...";

	MSG_SERVER_NOT_FOUND = "Verbindung zum HostLink Terminal Server unm\u00f6glich.";
	MSG_SSL_CONNECT_ERROR = "Unf\u00e4hig eine SSL Verbindung zu erstellen.";
	MSG_TRACE_WRITING_ERROR = "Fehler w\u00e4hrend trace Schreiben aufgetregen.";

	SCS_MENU_START = "Start";
	SCS_MENU_STOP = "Stop";
	MENU_BRING_TO_FRONT = "In den Vordergrund r\u00fccken";
	MENU_PROPERTIES = "Eigenschaften";
	MENU_VIEW_MSG = "View full information";


	SCS_STATUS_NOT_AVAIL="System nicht verf\u00fcgbar";
	DSP_SESSION_CLOSED		= "Sitzung geschlossen";
	SCS_STATUS_IDLE="Aktiv";
	SCS_STATUS_PRINTING="Drucke";
	SCS_MESSAGE="Nachrichtenwarteschlange:";
	SCS_HOST_STATUS="Host device status:";
	SCS_JOB_STATUS="Status:";
	SCS_BYTES="Bytes empfangen:";
	SCS_TITLE_HOST="Host device definitions";
	SCS_TITLE_DEVICE="Device status";
	SCS_TITLE_JOB="Job status";

    SAVE_MACRO_MACRO_NAME	         = "Makroname:";
    SAVE_MACRO_BTN_SAVE	             = "Speichern";
    SAVE_MACRO_BTN_CANCEL	         = "Abbrechen";
    SAVE_MACRO_BTN_HELP	             = "Hilfe";
    // Opens an apostrophe that SAVE_MACRO_MSG_SAVE closes. Around a macro name Login the pair
    // reads Makro 'Login' wird nicht gespeichert. OK?
    SAVE_MACRO_MSG_MACRO             = "Makro '";
    SAVE_MACRO_MSG_SAVE              = "' wird nicht gespeichert. OK?";
    SAVE_MACRO_MSG_REPLACE	         = "Wollen sie das existierende Makro ersetzen?";
    SAVE_MACRO_MSG_LONG	             = "Der Name des Makros ist zu lang.";
    SAVE_MACRO_TITLE		         = "Makro speichern unter";
    MSG_MAX_MACROS_IN_FILE           = "Konnte die Aufnahme des Makros nicht fortsetzen; die maximale Anzahl an Operationen wurde erreicht.";

    EXPORT_MACRO_PERSONAL		     = "Eigene Makros:";
    EXPORT_MACRO_COMMON		         = "Gruppen:";
    EXPORT_MACRO_MACROS              = "Makros:";
    MACRO_EDITOR_TITLE	             = "Makro Editor";
    STR_DIALOG_TITLE	             = "Neues Makro";
    STR_DLG_TITLE_RENAME                 = "Re Macro";
    STR_DLG_EXPORT_TITLE	= "Makros Exportieren/Importieren";

   // The open angle bracket here is closed by STR_DIALOG_TITLE1_1, e.g. Makrobetrachter <Login>.
   // STR_DIALOG_TITLE2 also ends in an open bracket that STR_DIALOG_TITLE1_1 can close.
   STR_DIALOG_TITLE1    ="Makrobetrachter <";
   STR_DIALOG_TITLE1_1  =">";
   STR_DIALOG_TITLE2           = "Makro Editor <";

   STR_PROPERTIES_DIALOG = "Eigenschaften";


   STR_DOT = ".";
   STR_2_DOT = ". .";
   STR_3_DOT = ". . .";

   TITLE_Confirmation =  "Best\u00e4tigung";
   // Starts with two spaces and ends without punctuation. STR_QUOT and MSG_QUESTION below hold a
   // lone apostrophe and a spaced question mark that can finish a sentence like this one around a
   // quoted name.
   MSG_CloseSession =  "  Sind Sie sicher dass Sie die Sitzung schlie\u00dfen wollen ";
   STR_QUOT =   "'";
   MSG_QUESTION = " ?  ";
   // Ends with an opening apostrophe. MSG_QUESTION_MARK further down begins with the matching one,
   // giving ...entfernen wollen 'Login' ?
   MSG_RemoveMacro = "Sind Sie sicher, dass Sie das Makro entfernen wollen '";

   MSG_ImportMacro = "Sind Sie sicher, dass Sie die aufgew\u00e4hlten Makros nach 'Eigene Makros' kopieren wollen?";
   MSG_IMPORT_MACRO_SUCCESS = "Erfolgreich...";
   MSG_QUESTION_MARK = "' ?  ";
   // Each of these two pairs (MSG_MACRO with MSG_MACRO_EXISTS, MSG_FILE with MSG_FILE_EXISTS)
   // opens an apostrophe that its partner closes after a name is inserted.
   MACRO_EDITOR_MSG_MACRO	          ="Makroname '";
   MACRO_EDITOR_MSG_MACRO_EXISTS =  "' existiert bereits.";
   MACRO_EDITOR_MSG_FILE =  "File '";
      // Five pieces build one message. The first ends with an angle bracket that the second closes
      // after a macro name, and the \n escapes end the line after the heading and after each of
      // the next two choices. Joined in order, they give a heading line followed by three one-line
      // choices.
      MACRO_EDITOR_MSG_EXISTING_MACRO = "Es existiert ein Makro in Ihrer Liste mit dem selben Namen wie Ihr Makro <";
      MACRO_EDITOR_MSG_EXISTING_MACRO1 = "> Sie kopieren.\n";
      MACRO_EDITOR_MSG_EXISTING_MACRO2 = "Klicken Sie '\u00fcberschreiben' um das existierende Makro mit dem importierten zu ersetzen.\n";
      MACRO_EDITOR_MSG_EXISTING_MACRO3 = "Klicken Sie 'Umbenennen' um das importierte Makro unter neuem Namen Ihrer Liste hinzuzuf\u00fcgen.\n";
      MACRO_EDITOR_MSG_EXISTING_MACRO4 = "Klicken Sie '\u00dcberspringen' um dieses Makro auszulassen und fortzufahren.";
      MACRO_EDITOR_MSG_FILE_EXISTS	  = "' existiert bereits. M\u00f6chten Sie die existierende Datei ersetzen?";
    // The run of spaces is part of the text and sets the gap between the number column heading and
    // the macro heading.
    STR_MACRO_LIST_TITLE		 =" #          Makros";
    MACRO_EDITOR_BTN_PLAY    = "Abspielen";
    MACRO_EDITOR_BTN_ADD     = "Hinzuf\u00fcgen...";
    MACRO_EDITOR_BTN_EDIT	 	  = "Bearbeiten...";
    MACRO_EDITOR_BTN_VIEW	 = "Ansicht...";
    MACRO_EDITOR_BTN_RENAME	 = "Umbenennen...";
    MACRO_EDITOR_BTN_REMOVE	 = "Entfernen";
    MACRO_EDITOR_BTN_EXPORT	 = "Reproduzieren...";
    MACRO_EDITOR_BTN_IMPORT	 = "<-Importieren";
    MACRO_EDITOR_BTN_HELP	= "Hilfe";
    MACRO_EDITOR_BTN_CLOSE	 = "Schlie\u00dfen";
    MACRO_EDITOR_BTN_Copy      = "Exportieren->";
    IMPORT_DLG_TITLE		 = "Datei ausw\u00e4hlen";
    MACRO_EDITOR_BTN_Overwrite = "\u00dcberschreiben";
    MACRO_EDITOR_BTN_Rename    = "Umbenennen";
    MACRO_EDITOR_BTN_Skip      = "\u00dcberspringen";
   // The \n escape forces a line break in the middle of the sentence, so a change to the wording
   // must keep the break where the dialog should wrap.
   MSG_DIALOG_VIEW = "Um Makros zu bearbeiten, \u00f6ffnen Sie den Makro Editor. Makros k\u00f6nnen nicht innerhalb \nin des Makrobetrachters bearbeitet werden.";
   MSG_DIALOG_EDIT	="Klicken Sie mit der rechten Maustaste um das ausgew\u00e4hlte Kommando zu entfernen oder zu ersetzen \nor ein neues Kommando hinzuzuf\u00fcgen.";
   // Ends with an opening apostrophe, so a command or string and a closing mark are expected after
   // it.
   EDIT_MACRO_MSG_REMOVE             = "Sind Sie sicher, dass Sie den command/string entfernen m\u00f6chten? '";
    // The spaces inside the text set the gap between the two column headings.
    EDIT_MACRO_DIALOG_TITLE     = " Code      Command/String";
    EDIT_MACRO_BTN_OK           = "OK";
    EDIT_MACRO_BTN_HELP	        = "Hilfe";
    EDIT_MACRO_BTN_CLOSE		= "Schlie\u00dfen";
    EDIT_MACRO_BTN_CANCEL       = "Abbrechen";
    EDIT_MACRO_TXT_DLG_TITLE    = "Text bearbeiten";

    STR_MENU_Insert		= "Einf\u00fcgen";
    STR_MENU_Add			   = "Hinzuf\u00fcgen";
    STR_MENU_Replace           = "Ersetzen mit";
    STR_MENU_Remove            = "Entfernen";
    STR_MENU_Text              = "Text";
    STR_MENU_Command           = "Kommando";
    STR_MENU_Hostopr            = "Host operationen";
    STR_MENU_Hostfunc            = "Host Funktionstasten";
    STR_MENU_Numpad            = "Numpad Tasten";

   TIP_NEW_SESS		 =	"Neue Sitzung";
   TIP_COPY		 =	"Kopieren";
   TIP_PASTE		 =	"Einf\u00fcgen";
   TIP_LPRINT			 =	"Screenshot";
   TIP_FULL 		 =	"Vollbild";
   TIP_PLAY		 =	"Makro abspielen";
   TIP_RECORD		 =	"Makro aufnehmen";
   TIP_STOP		 =	"Makroaufnahme anhalten";
   TIP_PAUSE		 =	"Makroaufnahme pausieren";
   TIP_MORPH		 =	"Morph";
   TIP_TEST_MODE = "Testumgebung";
   TIP_MACRO_EDIT  =	"Makroorganisator";
   TIP_RULER		 =	"Lineal";
   TIP_FUNCTION	 =  "F";
   NAME_PLAY_RECORD ="Makro Aufnehmen/Abspielen";
   NAME_STOP_RECORD = "Makro Stoppen/Aufnehmen";
   TIP_ATTN			 =	"Achtung";
   TIP_CLEAR		 =	"L\u00f6schen";
   TIP_DUP			 =	"Duplizieren";
   TIP_ENTER		 =	"Enter/Field Advance";
   TIP_ERINP		 =	"Eingabe l\u00f6schen";
   TIP_FLDEX		 =	"Field Exit";
   TIP_FLDM		 =	"Field Mark";
   TIP_HELP		 =	"Host Help";
   TIP_HEX			 =	"Hex Mode";
   TIP_HOME		 =	"Home";
   TIP_PRINT		 =	"Host Print";
   TIP_RUP		 =	"Roll Up";
   TIP_RDN		 =	"Roll Down";
   TIP_RESET		 =	"Error Reset";
   TIP_SYSRQ		 =	"System Request";
   TIP_TSTRQ		 =	"Test Request";


   CONST_CHOICE_OPTION1 = "Allgemein";
   CONST_CHOICE_OPTION2 = "Host Operationen";
   CONST_CHOICE_OPTION3 = "Funktionstasten";
   CONST_CHOICE_OPTION4 = "Eigene Makros";
   CONST_CHOICE_OPTION5 = "Allgemeine Makros";

   CUSTOM_TOOLBAR_LBL1	   = "Verf\u00fcgbare Kn\u00f6pfe auf der Symbolleiste:";
   CUSTOM_TOOLBAR_LBL2	   = "Aktuelle Kn\u00f6pfe auf der Symbolleiste:";
   CUSTOM_TOOLBAR_BTN_ADD    =  "Hinzuf\u00fcgen ->";
   CUSTOM_TOOLBAR_BTN_REMOVE =  "<-Entfernen";
   CUSTOM_TOOLBAR_BTN_UP	   =  "Nach oben";
   CUSTOM_TOOLBAR_BTN_DOWN   =  "Nach unten";
   CHOOSE_BTN_DLG_TITLE	   =  "Bild ausw\u00e4hlen";
   CUSTOM_TOOLBAR_TITLE	   =  "Symbolleiste anpassen";
   CUSTOM_TOOLBAR_BTN_RESET  =  "Zur\u00fccksetzen";
   CUSTOM_TOOLBAR_TOOLTIPS   =  "ToolTips anzeigen";

   MSG_MAX_MACROS_BUTTONS = " Die maximale Anzahl an unterst\u00fctzten Operationen erreicht.";
   MSG_FILE_NOT_SAVED = " Datei wurde nicht gespeichert (Fehler beim Schreiben der Datei). ";
   MSG_NO_PERMISSION_TO_INSTALL = "Sie ben\u00f6tigen administrative Rechte und m\u00fcssen UAC abschalten, bevor Sie Setup starten.";
   ADMINSTRATOR="Administrator";
   UAC="UAC";
   MSG_ERROR = "Fehler: ";
   // Like MSG_ERROR_RMV_DIR on the next line, this ends with an opening apostrophe so that a path
   // can follow it.
   MSG_ERROR_RMV_FILE = "Datei kann nicht gel\u00f6scht werden '";
   MSG_ERROR_RMV_DIR = "Verzeichnis kann nicht gel\u00f6scht werden '";

    DISPLAY_TITLE                  = "Eigenschaften von Anzeige";
    Checkbox_MorphExpress = "Morph";
    Checkbox_Blink = "Blink";
    Checkbox_Underline = "Unterstrichen";
    Checkbox_Column_sep = "Spaltentrenner";
    Checkbox_Work_as_Adm = "Als Admin arbeiten";
    Button_BackColor               = "Hintergrundfarbe...";
    Button_ForeColor               = "Vordergrundfarbe...";
    Button_Export_Propr            = "Einstellungen exportieren...";
    Button_BackImg_Propr             = "Hintergrundbild...";
    Label_Prop                    = "Einstellungen von:";
    Label_Defaults                 = "Vorgaben";
    Button_APPLY                   = "Anwenden";
    Label_Field_attr                 = "Feldeigenschaften:";

    // Display Properties Export dialog
    Display_Export_Propr           = "Eigenschaften von Anzeige exportieren";
    Display_Export_Source           = "W\u00e4hlen Sie ein zu Exportierendes Profil aus:";
    Display_Export_Target           = "W\u00e4hlen Sie die Zielprofile:";
    Display_Export_Copy           = "Kopieren>>";
    Display_Session_Exceeded    = "Sie haben die maximale Anzahl an SFS erreicht";
    Display_Restore_Defaults       = "You are about to Restore Default Session Parameters. All your saved workspace parameters will be deleted. Press OK to continue";

    Kbd_Checkbox_SetNum           = "Bei Sitzungsbeginn Num Lock aktivieren";
    Kbd_Text_NameL                = "Neuer Tastaturprofilsname";
    Kbd_Text_DecriptionL          = "Beschreibung des Tastaturprofils...";
    Kbd_Label_NameL               = "Name:";
    Kbd_Label_DecriptionL         = "Beschreibung:";
    Kbd_Title_SaveAs              = "Speichern unter...";
    Kbd_Dlg_Title                 = "Editor f\u00fcr Tastenbelegung ";
    Kbd_Button_SaveAs             = "Speichern unter...";
    Kbd_Label_CategoriesL          ="Kategorien";
    Kbd_Label_Characters           ="Buchstaben";
    Kbd_Label_PCkeysL              = "PC Tasten";
    Kbd_Categories_NumericKeys   = "Numerische Tasten";
    Kbd_Categories_HostOpr         = "Host operations";
    Kbd_Categories_HostFunc        = "Host function keys";
    Kbd_Categories_Emulation     = "Emulationssteuerung";
    Kbd_Categories_Characters      = "Zeichen";
    Kbd_Msg                     = "Klicken Sie mit der Linken Maustaste auf eine Taste um die aktuelle Belegung zu sehen.\nKlicken Sie mit der rechten Maustaste um die Taste mit einer anderen Funktion zu belegen.";
    Kbd_Msg_Enter_Remap          = "Use the keyboard Enter key to map 'Enter'. The Enter keys perform the same action.";
    Kbd_Msg_Not_Remap             = "Diese Taste kann nicht anders belegt werden.";
    // Each modifier prefix ends in " + " so prefixes can be chained before a key name, e.g.
    // Kbd_List_Shift then Kbd_List_Ctrl then A reads Shift + Strg + A.
    Kbd_List_Shift                 = "Shift + ";
    Kbd_List_Ctrl                 = "Strg + ";
    Kbd_List_RightCtrl            = "Strg rechts + ";
    Kbd_List_Alt                   = "Alt + ";
    // Each modifier has two menu forms: one ending in a colon and an open angle bracket for
    // showing a current mapping, and one ending in an ellipsis.
    Kbd_Menu_Normal        = "Normal: < ";
    Kbd_Menu_Normal1                 = "Normal...";
    Kbd_Menu_Shift            = "Shift: < ";
    Kbd_Menu_Shift1                  = "Shift...";
    Kbd_Menu_Ctrl             = "Strg: < ";
    Kbd_Menu_Ctrl1                = "Strg...";
    Kbd_Menu_RightCtrl        = "Strg rechts: < ";
    Kbd_Menu_RightCtrl1              = "Strg rechts...";
    Kbd_Menu_Alt              = "Alt: < ";
    Kbd_Menu_Alt1                    = "Alt...";
    Kbd_Menu_MapTo                    = "Map To...";
    Kbd_Menu_Delete                    = "L\u00f6schen";
    Kbd_Menu_Numbers                 = "Ziffern";
    Kbd_Menu_Letters                 = "Buchstaben";
    Kbd_Menu_Capital_Letters       = "Gro\u00dfbuchstaben";
    Kbd_Menu_Others              = "Andere";

   BUTTON_DEF             = "Standard";
   s2 = "Lo12";

	   // sign-on server error messages
	   MSG_ERR_REQ_DATA = "Error in request data. ";
	   // The numbered suffixes continue past 9 as A to E, so fourteen detail texts follow the
	   // unnumbered header MSG_ERR_REQ_DATA. The header ends in a space so a detail text can
	   // follow it directly.
	   MSG_ERR_REQ_DATA1 = "Fehlerhafte Anfrage f\u00fcr Attributsaustausch.";
	   MSG_ERR_REQ_DATA2 = "Falsche Server ID.";
	   MSG_ERR_REQ_DATA3 = "Falsche Abfrage ID.";
	   MSG_ERR_REQ_DATA4 = "Random Seed Zero is invalid.";
	   MSG_ERR_REQ_DATA5 = "Zufallsgenerator ben\u00f6tigt wenn ein Passwortaustausch durchgef\u00fchrt wird.";
	   MSG_ERR_REQ_DATA6 = "Ung\u00fcltige Passwordverschl\u00fcsselungsanzeige.";
	   MSG_ERR_REQ_DATA7 = "Falsche L\u00e4nge bei der Benutzerkennung.";
	   MSG_ERR_REQ_DATA8 = "Falsche Passwortl\u00e4nge.";
	   MSG_ERR_REQ_DATA9 = "Falsche Clienversion.";
	   MSG_ERR_REQ_DATAA = "Fehlerhaftes Datenstrom Level.";
	   MSG_ERR_REQ_DATAB = "Fehler bei der Abfrage der Anmeldedaten. Benutzerkennung oder Passwort fehlt.";
	   MSG_ERR_REQ_DATAC = "Fehlerhafte Anfrage zur \u00c4nderung des Passworts. Benutzerkennung oder altes Passwort fehlt. ";
	   MSG_ERR_REQ_DATAD = "Das alte Passwort ist falsch.";
	   MSG_ERR_REQ_DATAE = "Das neue Passwort ist falsch.";

	   // Header for the user-ID details that follow. The trailing space separates it from a detail
	   // text placed after it.
	   MSG_ERR_USER_ID = "Fehler mit der BenutzerkennungD. ";
	   MSG_ERR_USER_ID1 = "Unbekannte Benutzerkennung.";
	   MSG_ERR_USER_ID2 = "Das Passwort stimmt nicht mit der Benutzerkennung \u00fcberein.  Der Fehler trat zu oft auf, deshalb wurde aus Sicherheitsgr\u00fcnden die Benutzerkennung widerrufen. Kontaktieren Sie den Systemadmin um die Benutzerkennung wieder zu authorisieren.";

	   MSG_ERR_PASSWORD = "Passwort Fehler. ";
	   // The suffixes here run 1 to 9 and then A to F, giving fifteen detail texts under the
	   // MSG_ERR_PASSWORD header.
	   MSG_ERR_PASSWORD1 = "Das neue Passwort ist l\u00e4nger als die maximal akkzeptierte L\u00e4nge.";
	   MSG_ERR_PASSWORD2 = "Das neue Passwort ist k\u00fcrzer als die minimal akzeptierte L\u00e4nge.";
	   MSG_ERR_PASSWORD3 = "Das neue Passwort beinhaltet Buchstaben die mehr als einmal verwendet wurden.";
	   MSG_ERR_PASSWORD4 = "Das neue Passwort beinhaltet nebeneinander liegende Ziffern.";
	  MSG_ERR_PASSWORD5 = "Das neue Passwort beinhaltet fortlaufend wiederholte Buchstaben.";
	  MSG_ERR_PASSWORD6 = "Das neue Passwort wurde schon zuvor verwendet.";
	  MSG_ERR_PASSWORD7 = "Das neue Passwort muss mindestens eine Zahl enthalten.";
	  MSG_ERR_PASSWORD8 = "Das neue Passwort enth\u00e4lt ein ung\u00fcltiges Zeichen.";
	  MSG_ERR_PASSWORD9 = "Das neue Passwort ist in einem W\u00f6rterbuch f\u00fcr nicht erlaubte Passw\u00f6rter.";
	  MSG_ERR_PASSWORDA = "Das neue Passwort enth\u00e4lt die Benutzerkennung als Teil des Passworts.";
	  MSG_ERR_PASSWORDB = "Passwort falsch.";
	  MSG_ERR_PASSWORDC = "Das Profil wird gesperrt bei der n\u00e4chsten falschen Passworteingabe.";
	  MSG_ERR_PASSWORDD = "Richtiges Passwort, aber abgelaufen.";
	  MSG_ERR_PASSWORDE = "Passwort Pre-V2R2 verschl\u00fcsselt.";
	  MSG_ERR_PASSWORDF = "Das neue Passwort enth\u00e4lt ein Zeichen an derselben Position wie das letzte Passwort.";

	  // MSG_ERR_SECURITY and MSG_ERR_EXIT are headers ending in a space, and MSG_ERR_EXIT1 to
	  // MSG_ERR_EXIT4 are the exit details that can follow MSG_ERR_EXIT.
	  MSG_ERR_SECURITY = "Allgemeiner Sicherheitsfehler. ";
	  MSG_ERR_EXIT = "Exit program error. ";
	  MSG_ERR_EXIT1 = "Fehler bei der Abfrage des Ausgangspunkts.";
	  MSG_ERR_EXIT2 = "Fehlerbeseitigung um Programm zu beenden.";
	  MSG_ERR_EXIT3 = "User exit program call error.";
	  MSG_ERR_EXIT4 = "User exit program denied request.";

	  MSG_PASS_CHANGED_SUCC = "Passwort wurde erfolgreich ge\u00e4ndert.";
	  // Starts with a space, as does the next entry, so each reads as a separate phrase when
	  // placed after other text.
	  MSG_ERR_END_SERVER = " Terminate Sign-on server error.";
	  MSG_ERR_CONV_SERVER = " Sign-on conversation error.";
      MSG_RECONNECT_EXCEEDED  = "Das Auto-Reconnect Limit wurde erreicht. Kontaktieren Sie den System Administrator.";

	  MSG_PRINTER_CLIENT_VER = "HostLink Terminal Printer eine neuere Version ist verf\u00fcgbar.";
	  // Second assignment of MSG_THE_SESSION and MSG_SESSION_IN_USE. Because it runs after the
	  // first, these values, including the lowercase gebrauch, are what the fields hold after
	  // initialization, so edits to this pair belong here.
	  MSG_THE_SESSION = "Der Sitzungsname \"";
	  MSG_SESSION_IN_USE = "\" ist in gebrauch. ";
	  // The trailing space after the colon lets an address follow directly.
	  MSG_HELP_ALERT = "Sie haben ein Hilfsgesuch gesendet. Ihre IP-Adresse lautet: ";
	  MSG_ALL_SESSIONS_CLOSED = "Alle sitzungen werden geschlossen. M\u00f6chten Sie fortfahren?";

	  // password change dialog
	  PASS_MNG_TITLE                     = "Passwort \u00e4ndern";
	  PASS_MNG_CURR_PASS                = "Aktuelles Passwort:";
	  PASS_MNG_NEW_PASS                  = "Neues Passwort:";
	  PASS_MNG_NEW_VERIFY_PASS           = "Neues Passwort(kontrolle):";
	  PASS_MNG_MSG_OLD_PASS_WRONG        = "Ihr aktuelles Passwort ist falsch.";
	  PASS_MNG_MSG_EMPTY_CURR_PASS       = "Geben Sie einen Wert f\u00fcr das aktuelle Passwortfeld ein.";
	  PASS_MNG_MSG_EMPTY_NEW_PASS        = "Geben Sie einen Wert f\u00fcr das neue Passwortfeld ein.";
	  PASS_MNG_MSG_EMPTY_VER_PASS        = "Geben Sie einen Wert f\u00fcr das neue Passwortfeld (kontrolle) ein.";
	  PASS_MNG_MSG_PASS_VER_PASS_NOT_MATCH ="Das Passwort stimmt nicht mit der Kontrolleingabe \u00fcberein.";
	  // Either bound text is followed by a number and then PASS_MNG_MSG_CHAR, e.g. Sie können
	  // nicht weniger eingeben als 6 Zeichen im neuen Passwortfeld. Und mehr als.
	  PASS_MNG_MSG_LESS               = "Sie k\u00f6nnen nicht weniger eingeben als ";
	  PASS_MNG_MSG_MORE               = "Sie k\u00f6nnen nicht mehr eingeben als ";
	  PASS_MNG_MSG_CHAR               = " Zeichen im neuen Passwortfeld. Und mehr als";
	  // A count goes between the two parts, e.g. ...eine Ihrer vorangegangenen 4 Passwörter. Bitte
	  // geben Sie ein anderes Passwort ein.
	  PASS_MNG_MSG_PASS_GEN1          = "Ihr Passwort kann nicht wiederholen eine Ihrer vorangegangenen ";
	  PASS_MNG_MSG_PASS_GEN2          = " Passw\u00f6rter. Bitte geben Sie ein anderes Passwort ein.";
	  PASS_MNG_MSG_PASS_NOT_SAVED     = "Ihr Passwort wurde nicht gespeichert. Versuchen Sie es nochmal.";
	  PASS_MNG_MSG_PASS_CHANGED       = "Ihr Passwort wurde ge\u00e4ndert.";
	  PASS_MNG_MSG_PASS_EXPIRED       = "Ihr Passwort ist abgelaufen. Dr\u00fccken Sie OK um das Passwort zu \u00e4ndern.";
	 // A day count goes between the two parts, e.g. 7 gives Ihr Passwort läuft ab in 7 Tagen.
	 // Wollen Sie Ihr Passwort ändern?
	 PASS_MNG_MSG_PASS_EXPIRED_AFTER1 = "Ihr Passwort l\u00e4uft ab in ";
	 PASS_MNG_MSG_PASS_EXPIRED_AFTER2 = " Tagen. Wollen Sie Ihr Passwort \u00e4ndern?";
	 PASS_MNG_MSG_PASS_EQUAL = "Ihr neues Passwort darf keines Ihrer alten beinhalten. Bitte geben Sie ein anderes Passwort ein.";

	}
}
