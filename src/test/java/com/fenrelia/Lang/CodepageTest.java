package com.fenrelia.Lang;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CodepageTest {

	@Test
	void ebcdicRoundTripInSeveralCodePages() {
		// US English: 'A' is C1, '0' is F0 in every EBCDIC page
		Codepage us = new Codepage("Cp037");
		byte[] e = us.StrToBytes("AS400 Sign On");
		assertEquals((byte) 0xC1, e[0]);
		assertEquals((byte) 0xF4, e[2]);
		assertEquals("AS400 Sign On", us.ByteToStr(e, e.length));

		// German: the national characters live where Cp037 has others
		Codepage de = new Codepage("com.fenrelia.Cp273");
		assertEquals(273, de.getCodePageNumber());
		byte[] g = de.StrToBytes("\u00c4\u00d6\u00dc\u00df");
		assertArrayEquals(new byte[] { 0x4A, (byte) 0xE0, 0x5A, (byte) 0xA1 }, g);
		assertEquals("\u00c4\u00d6\u00dc\u00df", de.TranslateEbc(g, g.length));

		// The same bytes read as US English give other characters
		assertEquals('\u00a2', us.ByteToChar(new byte[] { 0x4A }));
		assertEquals((byte) 0x4A, de.CharToByet(new char[] { '\u00c4' }));
	}

	@Test
	void aCodePageWithoutConverterFailsAtConstruction() {
		// as the login catches a code page that cannot be loaded
		assertThrows(ExceptionInInitializerError.class, () -> new Codepage("com.fenrelia.Servers.Cp999"));
	}
}
