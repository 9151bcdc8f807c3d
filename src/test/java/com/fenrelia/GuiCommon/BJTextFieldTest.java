/*
 * Checks how BJTextField handles typed keys in a frame that is showing. Each test adds a field
 * with show, feeds it characters with type, and compares getText with the expected text. All steps
 * run on the Swing event thread.
 */
package com.fenrelia.GuiCommon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BJTextFieldTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own frame, which close
	 * disposes afterwards.
	 */
	JFrame frame = new JFrame();

	@AfterEach
	void close() {
		frame.dispose();
	}

	@Test
	void lettersTypedIntoAnUpperCaseFieldAreUpperCase() throws Exception {
		BJTextField field = show(new BJTextField());
		field.setCase(BJTextField.UPPER_CASE);
		type(field, "ab1");
		assertEquals("AB1", field.getText());
	}

	@Test
	void characterTheFilterForbidsTypedOverTheSelectedTextLeavesThatText() throws Exception {
		BJTextField field = show(new BJTextField("0123456789", true));
		type(field, "12");
		SwingUtilities.invokeAndWait(field::selectAll);
		// Typing x over the selected "12" would replace it if the filter let x through, so a text
		// still reading "12" shows the selection was kept.
		type(field, "x");
		assertEquals("12", field.getText());
	}

	private BJTextField show(BJTextField field) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.add(field);
			frame.pack();
			frame.setVisible(true);
		});
		return field;
	}

	/** Types each character as its own key event; the field checks its text after each. */
	private static void type(BJTextField field, String text) throws Exception {
		for (char c : text.toCharArray()) {
			SwingUtilities.invokeAndWait(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED,
					System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
		}
		// An empty task queued after the key events runs only once the events they posted have
		// run, so getText sees their effect.
		SwingUtilities.invokeAndWait(() -> {});
	}
}
