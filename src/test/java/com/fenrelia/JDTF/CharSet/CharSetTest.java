package com.fenrelia.JDTF.CharSet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CharSetTest {

	/**
	 * Text goes to the host and back through every PC page CharSet offers for the host page, set
	 * up as Transfer does: the Windows page through the Ansi tables, the DOS pages through
	 * setAscii. The national character must land on its EBCDIC byte whichever PC page it came from.
	 */
	@ParameterizedTest
	@CsvSource({
		"37,   Az09 \u00a2\u00ac,              \u00a2, 0x4A",
		"280,  Az09 \u00e0\u00e8\u00e9\u00ec\u00f2\u00f9\u00a3, \u00e0, 0xC0",
		"285,  Az09 \u00a3\u00ac,              \u00a3, 0x5B",
		"297,  Az09 \u00e9\u00e8\u00e0\u00e7\u00f9\u00a3, \u00e9, 0xC0",
		"424,  Az09 \u05d0\u05d1\u05e9\u05ea,  \u05d0, 0x41",
		"870,  Az09 \u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u017e\u010c\u0160\u017d, \u0159, 0x8E",
		"1026, Az09 \u011f\u015f\u0131\u0130\u015e\u011e\u00e7\u00f6\u00fc\u00c7\u00d6\u00dc, \u011f, 0xD0",
		"1141, Az09 \u00e4\u00f6\u00fc\u00df\u00c4\u00d6\u00dc, \u00e4, 0xC0",
	})
	void textRoundTripsThroughEveryPcPage(int host, String text, char national, String nationalEbcdic) {
		CharSet cs = new CharSet(1, null);
		cs.toAnsi = cs.getEbcdicAnsi(host, CharSet.FROM_EBCDIC);
		cs.fromAnsi = cs.getEbcdicAnsi(host, CharSet.TO_EBCDIC);
		int[] pcPages = cs.getPCCodePages(host);

		for (int i = 0; i < pcPages.length; i++) {
			cs.bConvertAnsi = (i == 0);
			if (i > 0)
				cs.setAscii(host, pcPages[i]);
			byte[] pc = pcBytes(text, pcPages[i]);
			byte[] ebcdic = new byte[pc.length];
			cs.convert(CharSet.TO_EBCDIC, pc, ebcdic);
			assertEquals((byte) 0xC1, ebcdic[0], "A from " + pcPages[i]);
			assertEquals((byte) 0xF9, ebcdic[3], "9 from " + pcPages[i]);
			assertEquals(Integer.decode(nationalEbcdic).byteValue(), ebcdic[text.indexOf(national)],
					national + " from " + pcPages[i]);

			byte[] back = new byte[ebcdic.length];
			cs.convert(CharSet.FROM_EBCDIC, ebcdic, back);
			assertArrayEquals(pc, back, "back to " + pcPages[i]);
		}
	}

	/** A host byte downloads into code page 850, set up as Transfer does, as the character of the host page. */
	@ParameterizedTest
	@CsvSource({"273, 0x43, {", "273, 0xA1, \u00df", "500, 0x4A, ["})
	void hostCharacterDownloadsToCp850(int host, String ebcdic, String character) {
		CharSet cs = new CharSet(1, null);
		cs.setAscii(host, CharSet.Cp850);
		byte[] pc = new byte[1];
		cs.convert(CharSet.FROM_EBCDIC, new byte[] {Integer.decode(ebcdic).byteValue()}, pc);
		assertEquals(character, new String(pc, Charset.forName("IBM850")));
	}

	private static byte[] pcBytes(String text, int cp) {
		if (cp != CharSet.Cp1255)
			return text.getBytes(Charset.forName(cp >= 1250 ? "windows-" + cp : "IBM" + cp));
		// windows-1255 is not among the charsets of the java.se modules; its letters run from 0xE0.
		byte[] b = text.getBytes(StandardCharsets.US_ASCII);
		for (int i = 0; i < b.length; i++)
			if (text.charAt(i) >= '\u05d0')
				b[i] = (byte) (0xE0 + text.charAt(i) - '\u05d0');
		return b;
	}
}
