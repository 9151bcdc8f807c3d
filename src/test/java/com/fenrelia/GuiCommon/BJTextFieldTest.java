package com.fenrelia.GuiCommon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BJTextFieldTest {

	@Test
	void lettersTypedIntoAnUpperCaseFieldAreUpperCase() throws Exception {
		JFrame frame = new JFrame();
		try {
			BJTextField field = new BJTextField();
			field.setCase(BJTextField.UPPER_CASE);
			SwingUtilities.invokeAndWait(() -> {
				frame.add(field);
				frame.pack();
				frame.setVisible(true);
			});
			for (char c : "ab1".toCharArray()) {
				SwingUtilities.invokeAndWait(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED,
						System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
			}
			assertEquals("AB1", field.getText());
		} finally {
			frame.dispose();
		}
	}
}
