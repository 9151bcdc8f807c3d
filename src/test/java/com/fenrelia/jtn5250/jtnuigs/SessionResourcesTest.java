package com.fenrelia.jtn5250.jtnuigs;

import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.jtn5250.jtnconfshort.RunningSession;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.jtnconfigdata.MacroInfo;
import com.fenrelia.jtn5250.jtnkbdmap.mappingEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SessionResourcesTest {

	@TempDir
	static Path web;
	static JKeyboard kbd;

	/**
	 * Opens a display session window the way the applet does after login (JTNuigs builds JDisplay
	 * and JKeyboard), with its web root in a folder: user file, display profile, keyboard map and
	 * the MorphMaster configuration. No host is connected.
	 */
	@BeforeAll
	static void openDisplaySession() throws Exception {
		Files.createDirectories(web.resolve("Users"));
		Files.writeString(web.resolve("Users/USR1.JTN"), "UserFullName=User One\nPermissionMacros=1\nPermissionGUI=0\nPermissionKeyboard=0\nGroups=\n");
		// the common macros, which a user of no group sees too
		Files.createDirectories(web.resolve("Macros/Groups"));
		Files.writeString(web.resolve("Macros/Groups/Common.MXF"), "MacroCount=1\nMacroCaption#1=Sign off\nMacroSequence#1=H12\n");
		Files.writeString(web.resolve("Default.kbm"), "[Common]\nSingleCtrlAction=0\n[010]\nNormal=H12\nShift=H32\n");
		// the display profile of the session: colours of the 32 attributes, default workspace
		Files.createDirectories(web.resolve("Display"));
		Files.writeString(web.resolve("Display/DEMODSP.DPP"), RunningSession.displayProfile(Color.green.getRGB()));
		try (InputStream in = com.fenrelia.jtn5250.MorphData.ConfigFile.class.getResourceAsStream("Morphdefaults.cfg")) {
			Files.copy(in, web.resolve("Morphconfig.cfg"));
		}
		kbd = RunningSession.withoutHost(web, 2, "", new Vector()).jkbd;
	}

	@Test
	void morphTreeGivesTheTenToolbarElementsByName() {
		// built in JKeyboard.init from Morphconst.cfg and the web root's Morphconfig.cfg
		Vector<String> names = new Vector<String>();
		for (Object node : kbd.mmConfigTree.getRoot().vChilds)
			names.add(((MyTreeNode) node).sText);
		assertEquals(Arrays.asList(MorphCfgDefines.ButtonNames), names);
	}

	@Test
	void kbmapOprIsAcceptedByBothReaders() throws Exception {
		// JKeyboard's reader: operation names to 5250 function bytes, Enter is 0x13
		assertEquals(Byte.valueOf((byte) 0x13), kbd.getOPRTable().get("H12"));
		assertEquals("H12", kbd.getOPRHostOperation().get("Enter"));
		assertEquals(24, kbd.getOPRFunctionKeys().size());
		// the keyboard map editor lists the file's five categories
		Dialog editor = whileOpen(kbd::runKeyboardMap, mappingEditor.class);
		java.awt.List categories = find(editor, java.awt.List.class);
		assertEquals(Arrays.asList("Host operations", "Host function keys", "Numeric keypad keys", "Emulation controls", "Characters"),
				Arrays.asList(categories.getItems()));
	}

	@Test
	void macroEditorOpens() throws Exception {
		OrganizeMacro editor = (OrganizeMacro) whileOpen(kbd::runMacroEditor, OrganizeMacro.class);
		assertEquals("Macros", editor.tcMacros.getRootNode().sText);
	}

	@Test
	void commonMacroShownBeforeAnyGroupIsChosenIsImported() throws Exception {
		new Thread(kbd::runMacroEditor).start();
		OrganizeMacro editor = RunningSession.await(OrganizeMacro.class);
		new Thread(editor::exportMacro).start();
		ExportDialog export = RunningSession.await(ExportDialog.class);
		try {
			EventQueue.invokeAndWait(() -> export.lstCommonMacro.select(0));
			EventQueue.invokeLater(() -> export.cmdImport.getActionListeners()[0]
					.actionPerformed(new ActionEvent(export.cmdImport, ActionEvent.ACTION_PERFORMED, "")));
			MessageBox confirm = RunningSession.await(MessageBox.class);
			EventQueue.invokeAndWait(confirm.bOK::doClick);
			RunningSession.await(() -> export.vMacros.size() == 1);
			assertEquals("Sign off", ((MacroInfo) export.vMacros.get(0)).sMacroCaption);
		} finally {
			EventQueue.invokeAndWait(export::dispose);
			EventQueue.invokeAndWait(editor::dispose);
		}
	}

	/** Runs an action that shows a modal dialog, returns the dialog once shown and closes it. */
	private static Dialog whileOpen(Runnable action, Class<?> type) throws Exception {
		Thread t = new Thread(action);
		t.start();
		Dialog shown = null;
		for (int i = 0; i < 200 && shown == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					shown = (Dialog) w;
		}
		assertTrue(shown != null, type.getSimpleName() + " did not open");
		final Dialog d = shown;
		EventQueue.invokeAndWait(d::dispose);
		t.join(5000);
		return d;
	}
}
