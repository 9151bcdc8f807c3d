/*
 * With the right-to-left flag on, adjustGroupElements moves the first member left where the member
 * to its right overlaps it, and leaves a member on a lower row where it is.
 */
package com.fenrelia.jtn5250.OnTheFly;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GroupTest {

	@Test
	void rightToLeftShiftLeavesMembersOnLowerRowsInPlace() {
		Group group = new Group(null);
		group.setParams(0, 0, 1000, 1000);
		Control first = new Control(), nextToTheRight = new Control(), lower = new Control();
		first.setParams(100, 0, 200, 100);
		nextToTheRight.setParams(250, 20, 200, 100);
		lower.setParams(0, 500, 50, 20);
		group.addMember(first);
		group.addMember(nextToTheRight);
		group.addMember(lower);
		// Screen._isHebrew is static, so it is reset in finally even if adjustGroupElements
		// throws, keeping later tests left-to-right.
		Screen._isHebrew = true;
		try {
			group.adjustGroupElements();
		} finally {
			Screen._isHebrew = false;
		}
		// the first member makes way to the left for the one that overlaps it
		assertEquals(100 - 53, first.getLeft());
		assertEquals(0, lower.getLeft());
	}
}
