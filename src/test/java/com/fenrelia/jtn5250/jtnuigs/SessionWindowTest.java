package com.fenrelia.jtn5250.jtnuigs;

import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.find;
import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.GuiCommon.BTreeNode;
import com.fenrelia.jtn5250.DspProperties.DspProperties;
import com.fenrelia.jtn5250.GUIExpress.MMGraphics;
import com.fenrelia.jtn5250.MorphGUI.MorphCfgDialog;
import com.fenrelia.jtn5250.MorphGUI.PChoice;
import com.fenrelia.jtn5250.OnTheFly.ButtonControl;
import com.fenrelia.jtn5250.OnTheFly.Control;
import com.fenrelia.jtn5250.OnTheFly.Group;
import com.fenrelia.jtn5250.OnTheFly.SubfileControl;
import com.fenrelia.jtn5250.jtnconfshort.RunningSession;
import com.fenrelia.jtn5250.jtndds.Host5250;
import com.fenrelia.jtn5250.jtnkbdmap.mappingEditor;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The jobs of a display session window, run as a user runs them, against the stand-ins. */
class SessionWindowTest {

	@Test
	void macroRecordedAndSavedIsPlayedBackAndSendsTheSameKeys() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			JKeyboard k = signOnScreen(rs);
			click(k.mRecordMacro);
			type(k, "QSECOFR\tpw\n");
			String recorded = screen(k, "Reply 1 Received");
			SaveMacro save = (SaveMacro) open(k.mStopMacro::doClick, SaveMacro.class);
			SwingUtilities.invokeAndWait(() -> {
				save.txtCombo.setText("SignOn");
				save.cmdSave.dispatchEvent(new ActionEvent(save.cmdSave, ActionEvent.ACTION_PERFORMED, ""));
			});
			Path mxf = rs.root.resolve("Macros/Users/DEMO.MXF");
			await(() -> Files.exists(mxf) && Files.readString(mxf).contains("SignOn"));

			click(item(k.mPlayMacro, "SignOn"));
			assertEquals(recorded.substring(recorded.indexOf('\n')), screen(k, "Reply 2 Received").substring(recorded.indexOf('\n')));
		}
	}

	@Test
	void keyboardMappingRightCtrlIncludedSavedAndReadBackMapsTheSameKeys() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			// a stored map in which Ctrl+B is Enter and right Ctrl+B is F5
			Files.createDirectories(rs.root.resolve("KBMAP"));
			Files.writeString(rs.root.resolve("KBMAP/DEMO.KBM"), Files.readString(rs.root.resolve("Default.kbm")) + "[066]\nCtrl=H12\n Ctrl=F5\n");
			JKeyboard k = signOnScreen(rs);
			mappingEditor editor = (mappingEditor) open(item(k.getJMenuBar(), k.sessionParams.jtnlocale.MENU_Keyboard_Map)::doClick,
					mappingEditor.class);
			// the right Ctrl key itself: right click, Normal, Map to, Field Exit; then OK
			Button rightCtrl = find(editor, Button.class, " Ctrl");
			SwingUtilities.invokeAndWait(() -> rightCtrl.dispatchEvent(
					new MouseEvent(rightCtrl, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_MASK, 2, 2, 1, true, MouseEvent.BUTTON3)));
			java.lang.reflect.Field f = mappingEditor.class.getDeclaredField("rightClickMenu");
			f.setAccessible(true);
			Menu normal = (Menu) ((PopupMenu) f.get(editor)).getItem(0);
			Menu mapTo = (Menu) normal.getItem(normal.getItemCount() - 1);
			MenuItem fieldExit = menuItem((Menu) mapTo.getItem(0), "< Field Exit >");
			SwingUtilities.invokeAndWait(() -> fieldExit.dispatchEvent(new ActionEvent(fieldExit, ActionEvent.ACTION_PERFORMED, fieldExit.getLabel())));
			Button ok = find(editor, Button.class, JTNLocales.BUTTON_OK);
			SwingUtilities.invokeAndWait(() -> ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "")));
			await(() -> !editor.isDisplayable() && Files.readString(rs.root.resolve("KBMAP/DEMO.KBM")).contains("[000]\nNormal=H19"));
			Thread.sleep(1000);	// the session reads the map back after the editor closes

			type(k, "QUSER");
			SwingUtilities.invokeAndWait(() -> {
				k.keyPressed(new KeyEvent(k, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_RIGHT));
				k.keyReleased(new KeyEvent(k, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_RIGHT));
			});
			type(k, "X");
			SwingUtilities.invokeAndWait(() -> k.keyPressed(new KeyEvent(k, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_B, '\u0002')));
			String s = screen(k, "Reply 1 Received");
			assertTrue(s.contains("AID key . . . . . : Enter"), s);
			assertTrue(s.contains(": QUSER"), s);
			assertTrue(s.contains(": * (1 character"), s);
		}
	}

	@Test
	void leftCtrlSendsItsOwnMappingNotThePreviousKey() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			JKeyboard k = signOnScreen(rs);
			type(k, "QUSER\n");
			screen(k, "Reply 1 Received");
			// the left Ctrl key alone: Reset by default, not the Enter pressed before it
			SwingUtilities.invokeAndWait(() -> {
				k.keyPressed(new KeyEvent(k, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT));
				k.keyReleased(new KeyEvent(k, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT));
			});
			type(k, "X\n");
			String s = screen(k, "User                : X");
			assertTrue(s.contains("Reply 2 Received"), s);
		}
	}

	@Test
	void newSessionGetsItsOwnNumber() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			JKeyboard k = signOnScreen(rs);
			String title = k.getTitle();
			click(k.mNewSession);
			List<JKeyboard> windows = new ArrayList<>();
			await(() -> {
				windows.clear();
				for (Window w : Window.getWindows())
					if (w instanceof JKeyboard && w.isShowing() && ((JKeyboard) w).sessionParams.applet == k.sessionParams.applet)
						windows.add((JKeyboard) w);
				return windows.size() == 2;
			});
			JKeyboard second = windows.get(0) == k ? windows.get(1) : windows.get(0);
			assertNotEquals(k.sessionNumber, second.sessionNumber);
			assertEquals(title, k.getTitle());
			assertEquals(title.indexOf("[system:"), second.getTitle().lastIndexOf("[system:"), second.getTitle());
		}
	}

	@Test
	void closingTheExitQuestionDoesNotCloseTheSession() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			rs.edit("Profiles/DEMODSP.JTN", p -> p.setProperty("CloseAlert", "1"));
			JKeyboard k = signOnScreen(rs);
			JMenuItem exit = item(k.getJMenuBar(), k.sessionParams.jtnlocale.MENU_EXIT);
			Window question = open(exit::doClick, MessageBox.class);
			SwingUtilities.invokeAndWait(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
			await(() -> !question.isShowing());
			Thread.sleep(500);
			assertTrue(k.isDisplayable(), "the session stays open");

			MessageBox again = (MessageBox) open(exit::doClick, MessageBox.class);
			SwingUtilities.invokeAndWait(again.bOK::doClick);
			await(() -> !k.isDisplayable());
		}
	}

	@Test
	void morphCfgDialogApplyWritesTheConfiguration() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			JKeyboard k = signOnScreen(rs);
			click(k.mMorphExpress);	// View -> MorphMaster, which enables the customization
			MorphCfgDialog d = (MorphCfgDialog) open(k.mMMConfig::doClick, MorphCfgDialog.class);
			// the tree as the screen has painted it once, before a user can click
			await(() -> d.getTree().isShowing());
			SwingUtilities.invokeAndWait(() -> d.getTree().paint(d.getTree().getGraphics()));
			// General (toolbar), Recognition, Block panels: a check box page
			SwingUtilities.invokeAndWait(() -> d.actionPerformed(new ActionEvent(d, ActionEvent.ACTION_PERFORMED, "General")));
			for (String name : new String[] { "Recognition", "Block panels" }) {
				BTreeNode parent = d.getTree().selected();
				parent.blOpened = true;
				for (Object c : parent.vChilds)
					if (((BTreeNode) c).sText.equals(name))
						SwingUtilities.invokeAndWait(() -> d.getTree().select((BTreeNode) c));
			}
			PChoice page = null;
			for (Component c : d.getComponents())
				if (c instanceof PChoice && c.isVisible())
					page = (PChoice) c;
			Checkbox box = find(page, Checkbox.class);
			assertFalse(box.getState());
			SwingUtilities.invokeAndWait(() -> box.setState(true));
			Component apply = find(d, Component.class, "Apply");
			// Apply hides and shows the modal dialog again, so it does not return until it closes
			SwingUtilities.invokeLater(() -> d.actionPerformed(new ActionEvent(apply, ActionEvent.ACTION_PERFORMED, "Apply")));
			Path cfg = rs.root.resolve("Morphcfg/Users/DEMO.cfg");
			await(() -> Files.exists(cfg) && Files.readString(cfg, java.nio.charset.Charset.forName("Cp1252")).replace("\r", "")
					.contains("[*General\\Recognition\\Block panels]\nValues=true"));
			SwingUtilities.invokeAndWait(d::dispose);
		}
	}

	@Test
	void morphViewMakesAButtonOfAChoice() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			// DEMO's configuration with the function key items as choices: "F3=Exit" is a choice
			java.nio.charset.Charset cp = java.nio.charset.Charset.forName("Cp1252");
			Files.createDirectories(rs.root.resolve("Morphcfg/Users"));
			Files.writeString(rs.root.resolve("Morphcfg/Users/DEMO.cfg"),
					Files.readString(rs.root.resolve("Morphconfig.cfg"), cp).replace("Function keys: Item", "Choices: Item"), cp);
			JKeyboard k = signOnScreen(rs);
			click(k.mMorphExpress);
			await(() -> buttons(morphScreen(k)).contains("F3=Exit"));
		}
	}

	@Test
	void morphViewPutsTheRollKeyBesideTheListsLastRow() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			// the global configuration with "Bottom" as a button that rolls up, as the Action buttons page adds it
			java.nio.charset.Charset cp = java.nio.charset.Charset.forName("Cp1252");
			Path cfg = rs.root.resolve("Morphconfig.cfg");
			Files.writeString(cfg, Files.readString(cfg, cp) + "\n[*Function keys\\Recognition\\Action buttons\\Action buttons: Item 1]\n"
					+ "Dialog=PBindSelection\nValues=28\u00b6Roll Up\u00b6Bottom\u00b6 \n", cp);
			ByteArrayOutputStream screen = new ByteArrayOutputStream();
			screen.writeBytes(new byte[] { 4, 0x40, 4, 0x11, 0, 0x08 });	// clear unit; write to display
			String[] rows = { "Name   Type   Size   Owner", "ALPHA  FILE   1024   QSYS", "BRAVO  PGM    2048   QUSER",
					"DELTA  FILE   4096   QSYS", "GAMMA  DTAQ   8192   QPGMR", "OMEGA  FILE   1000   QSYS", "Bottom", "F3=Exit   F12=Cancel" };
			for (int i = 0; i < rows.length; i++) {
				// row, column, attribute, text; the list from row 3, "Bottom" on row 22, the keys on row 23
				screen.writeBytes(new byte[] { 0x11, (byte) (i < 6 ? 3 + i : 16 + i), (byte) (i == 6 ? 73 : 2), 0x20 });
				screen.writeBytes(Host5250.ebc(rows[i]));
			}
			JKeyboard k = playBack(rs, screen.toByteArray());
			await(() -> morphControl(morphScreen(k), c -> "Bottom".equals(c.getCaption())) != null);
			Control list = morphControl(morphScreen(k), c -> c instanceof SubfileControl);
			await(() -> {
				Control roll = morphControl(morphScreen(k), c -> "Bottom".equals(c.getCaption()));
				return roll.getTop() > list.getTop() && roll.getBottom() <= list.getBottom();
			});
		}
	}

	/** A session whose user plays back a trace of the one screen, in the morph view. */
	static JKeyboard playBack(RunningSession rs, byte[] screen) throws Exception {
		ByteArrayOutputStream trc = new ByteArrayOutputStream();
		trc.writeBytes("AAAAAAAAAA".getBytes());
		trc.writeBytes(new byte[] { (byte) (screen.length + 1), (byte) ((screen.length + 1) >> 8), 1 });
		trc.writeBytes(screen);
		trc.writeBytes("AAAAAAAAAA".getBytes());
		trc.writeBytes(new byte[] { 0, 0 });
		Files.createDirectories(rs.root.resolve("Traces"));
		Files.write(rs.root.resolve("Traces/DEMO_m"), trc.toByteArray());
		rs.edit("Users/DEMO.Jtn", p -> {
			p.setProperty("Trace", "DEMO_m");
			p.setProperty("TraceCodePage", "Cp037");
		});
		JKeyboard k = rs.start();
		key(k, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);	// NEXT
		if (!k.mMorphExpress.isSelected())
			click(k.mMorphExpress);
		await(() -> k.jdsp.gsgr instanceof MMGraphics);
		return k;
	}

	/** The first of the controls, depth first, that matches; null when none does. */
	static Control morphControl(Control c, java.util.function.Predicate<Control> match) {
		if (match.test(c))
			return c;
		for (int i = 0; c instanceof Group && i < ((Group) c).memberCount(); i++) {
			Control found = morphControl(((Group) c).getMember(i), match);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The controls the morph view paints. */
	static Control morphScreen(JKeyboard k) throws Exception {
		java.lang.reflect.Field f = MMGraphics.class.getDeclaredField("_dataToPaint");
		f.setAccessible(true);
		return (Control) f.get(k.jdsp.gsgr);
	}

	/** The captions of the buttons among the controls. */
	static List<String> buttons(Control c) {
		List<String> l = new ArrayList<>();
		if (c instanceof ButtonControl)
			l.add(c.getCaption());
		for (int i = 0; c instanceof Group && i < ((Group) c).memberCount(); i++)
			l.addAll(buttons(((Group) c).getMember(i)));
		return l;
	}

	@Test
	void displayPropertiesApplyChangesTheColoursTheScreenPaints() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			JKeyboard k = signOnScreen(rs);
			assertEquals(0, pixels(k, Color.red));
			DspProperties dp = (DspProperties) open(k.mDisplay::doClick, DspProperties.class);
			// the selected attribute 20, the sign-on screen's green text, in red, as the colour chooser gives it
			SwingUtilities.invokeAndWait(() -> {
				dp.setBGFlag(false);
				dp.ApplyColor(Color.red);
			});
			Button apply = find(dp, Button.class, JTNLocales.Button_APPLY);
			SwingUtilities.invokeAndWait(() -> apply.dispatchEvent(new ActionEvent(apply, ActionEvent.ACTION_PERFORMED, "")));
			await(() -> pixels(k, Color.red) > 1000);
			SwingUtilities.invokeAndWait(dp::dispose);
		}
	}

	@Test
	void fontSelectedIsPaintedAtOnce() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			JKeyboard k = signOnScreen(rs);
			await(() -> pixels(k, Color.green) > 1000);
			fonttest f = (fonttest) open(item(k.getJMenuBar(), k.sessionParams.jtnlocale.MENU_FontSelect)::doClick, fonttest.class);
			SwingUtilities.invokeAndWait(() -> {
				f.fonts.setSelectedIndex(f.fonts.getSelectedIndex() == 0 ? 1 : 0);
				f.btnOK.dispatchEvent(new ActionEvent(f.btnOK, ActionEvent.ACTION_PERFORMED, ""));
			});
			await(() -> pixels(k, Color.green) > 1000);
			assertEquals(f.fonts.getSelectedItem(), k.jdsp.currfont.getName());
		}
	}

	@Test
	void traceRecordedBySessionIsPlayedBackWithTheKeys() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			rs.edit("Profiles/DEMODSP.JTN", p -> {
				p.setProperty("RecordTrace", "1");
				p.setProperty("TraceFile", "t1");
			});
			JKeyboard k = signOnScreen(rs);
			type(k, "QUSER\n");
			screen(k, "Reply 1 Received");
			click(item(k.getJMenuBar(), k.sessionParams.jtnlocale.MENU_EXIT));
			await(() -> Files.exists(rs.root.resolve("Traces/DEMO_t1")));

			rs.edit("Users/DEMO.Jtn", p -> {
				p.setProperty("Trace", "DEMO_t1");
				p.setProperty("TraceCodePage", "Cp037");
			});
			JKeyboard trace = rs.start();
			for (int i = 0; i < 5 && !screen(trace).contains("Reply 1 Received"); i++) {
				key(trace, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);	// NEXT
				Thread.sleep(500);
			}
			assertTrue(screen(trace).contains("User                : QUSER"), screen(trace));
			key(trace, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, 0);	// PREV
			screen(trace, "Sign On");
		}
	}

	private static JKeyboard signOnScreen(RunningSession rs) throws Exception {
		JKeyboard k = rs.start();
		screen(k, "Sign On");
		return k;
	}

	/** A key as AWT hands it to the session window: pressed, typed, released. */
	static void key(JKeyboard k, int code, char c, int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			k.keyPressed(new KeyEvent(k, KeyEvent.KEY_PRESSED, 0, modifiers, code, c));
			if (c != KeyEvent.CHAR_UNDEFINED)
				k.keyTyped(new KeyEvent(k, KeyEvent.KEY_TYPED, 0, modifiers, KeyEvent.VK_UNDEFINED, c));
			k.keyReleased(new KeyEvent(k, KeyEvent.KEY_RELEASED, 0, modifiers, code, c));
		});
	}

	static void type(JKeyboard k, String text) throws Exception {
		for (char c : text.toCharArray())
			key(k, KeyEvent.getExtendedKeyCodeForChar(c), c, Character.isUpperCase(c) ? InputEvent.SHIFT_DOWN_MASK : 0);
	}

	static String screen(JKeyboard k) {
		StringBuilder s = new StringBuilder();
		for (int r = 0; r < 24; r++)
			s.append(k.jdsp.JdspData.getLine(r, 0, 80)).append('\n');
		return s.toString();
	}

	/** The screen, once it shows the text. */
	static String screen(JKeyboard k, String text) throws Exception {
		await(() -> screen(k).contains(text));
		return screen(k);
	}

	static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Runs a menu action that opens a modal dialog, and returns the dialog once it shows. */
	static Window open(Runnable action, Class<?> type) throws Exception {
		SwingUtilities.invokeLater(action);
		Window[] shown = new Window[1];
		await(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					shown[0] = w;
			return shown[0] != null;
		});
		return shown[0];
	}

	static JMenuItem item(Container menu, String text) {
		Component[] items = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (Component c : items) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
			if (c instanceof JMenu && item((JMenu) c, text) != null)
				return item((JMenu) c, text);
		}
		return null;
	}

	static MenuItem menuItem(Menu menu, String label) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i).getLabel().equals(label))
				return menu.getItem(i);
		throw new AssertionError("no " + label);
	}

	/** How many pixels of the window, as it paints now, have the colour. */
	static int pixels(JKeyboard k, Color colour) throws Exception {
		BufferedImage img = new BufferedImage(k.getWidth(), k.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> k.paintAll(img.getGraphics()));
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == colour.getRGB())
					n++;
		return n;
	}
}
