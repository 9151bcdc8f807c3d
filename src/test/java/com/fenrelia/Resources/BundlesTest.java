/*
 * Checks the bundles that captions and log text come from. One test loads the three bundles that
 * MainWnd's constructor loads into their static holders, then reads a caption, a common label and
 * a formatted log message from them. The other test uses reflection to find each public static
 * String field named IDS_ in five classes and asserts that each value is a key of that class's
 * bundle.
 */
package com.fenrelia.Resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.JDTF.Gui.GuiResources;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JPSP.JPSP;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class BundlesTest {

	@Test
	void jdtfMainWindowCaptionsComeFromTheBundles() {
		// the three loads of MainWnd's constructor
		GuiResources.resGui = PropertyResourceBundle.getBundle("com.fenrelia.Resources.JdtfResources.JDTFGui", Locale.ENGLISH);
		// Log.resMsg is static, so it must be set before the log below formats its message.
		Log.resMsg = PropertyResourceBundle.getBundle("com.fenrelia.Resources.JdtfResources.JDTFMsg", Locale.ENGLISH);
		GuiCommonResources.resGuiCommon = PropertyResourceBundle.getBundle("com.fenrelia.Resources.CommonResources.CommonGui", Locale.ENGLISH);

		assertEquals("JDTF - Data Transfer", GuiResources.get(GuiResources.IDS_MAIN_TITLE));
		assertEquals("Help", GuiCommonResources.get(GuiCommonResources.IDS_HELP));
		// messages take their values in the order the callers pass them
		Log log = new Log(null, GuiResources.get("IDS_LV_TITLE"), false);
		// "AS1" and 449 fill the host and port placeholders in that order.
		log.message("HSocket", "connect", Log.IDS_FAILED_TO_CONNECT_HOST, "AS1", 449);
		assertEquals("Unable to connect to host AS1 on port 449.",
				((com.fenrelia.blog.MessageInfo) log.logObserver.getMessages().firstElement()).getText());
	}

	@Test
	void everyKeyTheCodeNamesIsInItsBundle() throws Exception {
		assertKeys(GuiResources.class, "JdtfResources.JDTFGui");
		assertKeys(Log.class, "JdtfResources.JDTFMsg");
		assertKeys(GuiCommonResources.class, "CommonResources.CommonGui");
		assertKeys(com.fenrelia.jtn5250.jtnuigs.GuiResources.class, "MacroResources.MacroGui");
		assertKeys(JPSP.class, "JPSPResources.JPSPMsg");
	}

	private static void assertKeys(Class<?> c, String bundle) throws Exception {
		ResourceBundle b = ResourceBundle.getBundle("com.fenrelia.Resources." + bundle, Locale.ENGLISH);
		int n = 0;
		// getFields returns public fields only, inherited ones included.
		for (Field f : c.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && f.getName().startsWith("IDS_")
					&& !f.getName().equals("IDS_RESOURCE_DEFAULT")) {
				assertTrue(b.containsKey((String) f.get(null)), bundle + " lacks " + f.get(null));
				n++;
			}
		}
		// Requiring at least one match keeps a class with no IDS_ fields from passing without
		// checking anything.
		assertTrue(n > 0);
	}
}
