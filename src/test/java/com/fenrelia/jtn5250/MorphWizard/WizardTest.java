/*
 * Checks that addStep with an index puts the step at that place in the wizard's step list, ahead
 * of a step added earlier.
 */
package com.fenrelia.jtn5250.MorphWizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.util.List;

import org.junit.jupiter.api.Test;

class WizardTest {

	@Test
	void stepAddedAtAPositionTakesThatPlace() {
		Frame owner = new Frame();
		try {
			Wizard wizard = new Wizard(owner, owner, "Visual style", "Boslogo.jpg") {
				public void init() {
				}
			};
			WizardStep text = new WizardStep1("text"), highlight = new WizardStep2("highlight");
			wizard.addStep(highlight);
			// Index 0 puts text before highlight, even though highlight was added first.
			wizard.addStep(text, 0);
			assertEquals(List.of(text, highlight), wizard.wizardBase.getSteps());
		} finally {
			owner.dispose();
		}
	}
}
