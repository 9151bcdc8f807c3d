package com.fenrelia.JDTF.Transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.DownloadDB;
import com.fenrelia.JDTF.profile.DownloadPlain;
import com.fenrelia.JDTF.profile.Profile;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.as400.As400Host;

/**
 * A download in each PC format of JDTF/Pc, on a connection to the AS/400 stand-in made past the
 * licence check as TransferHostTest.connect makes it; the host reports an older release.
 */
class DownloadFormatsTest {

	static final String DB = "jdbc:h2:mem:pcformats;DB_CLOSE_DELAY=-1";

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		Properties p = new Properties();
		for (String port : new String[] {"telnet", "mapper", "signon", "database", "msgq"})
			p.setProperty("as400." + port + ".port", "0");
		p.setProperty("as400.db.url", DB);
		// a release whose number is below that of V5R4
		p.setProperty("as400.release", "V7R1M0");
		// the host that TransferHostTest.connect signs on to
		TransferHostTest.host = As400Host.start(p);
		try (Connection c = DriverManager.getConnection(DB); Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA DEMOLIB");
			s.execute("CREATE TABLE DEMOLIB.ITEMS (CODE CHAR(6), QTY NUMERIC(5,0), PRICE DECIMAL(7,2))");
			s.execute("INSERT INTO DEMOLIB.ITEMS VALUES ('A-100', 12, 3.50), ('B\"2', -7, 1234.05)");
			// a flat file, one field a record: the plain transfer's kind
			s.execute("CREATE TABLE DEMOLIB.NOTES (LINE CHAR(12))");
			s.execute("INSERT INTO DEMOLIB.NOTES VALUES ('first line'), ('second')");
		}
	}

	@AfterAll
	static void stop() {
		TransferHostTest.host.close();
	}

	/** Downloads the file with the profile's PC settings and returns what the PC file holds. */
	String download(Profile profile, String from, String... pcKeysAndValues) throws Exception {
		Path file = dir.resolve(profile.sName);
		String[] keys = new String[4 + pcKeysAndValues.length];
		System.arraycopy(new String[] {"Host.From1", "@DEMOLIB/" + from + "@", "PC.File", file.toString()}, 0, keys, 0, 4);
		System.arraycopy(pcKeysAndValues, 0, keys, 4, pcKeysAndValues.length);
		Transfer t = TransferHostTest.connect(TransferHostTest.profile(profile, keys));
		assertTrue(t.createPC());
		assertTrue(t.perform());
		t.closeConnection();
		return TransferHostTest.contents(file);
	}

	@Test
	void aV7R1HostGetsTheConfigurableWindowAndTheNewerProtocol() throws Exception {
		Transfer t = TransferHostTest.connect(TransferHostTest.profile(new DownloadDB("any", new Log(null, "test", false))));
		t.closeConnection();
		assertTrue(t.sqlServer.bWindowSizeConfigurable);
		assertTrue(HServer.bNewProtocol);
	}

	@Test
	void eachPcFormatGivesTheFileTheProfileAsksFor() throws Exception {
		Log log = new Log(null, "test", false);
		// comma: character fields quoted (an inner quote doubled), fields as wide as the host's
		// with leading zeroes after the sign
		assertEquals("\"A-100 \", 00012, 00003.50\r\n\"B\"\"2   \",-00007, 01234.05\r\n", download(new DownloadDB("items.csv", log),
				"ITEMS", "PC.FileType", "CSV", "PC.PreserveFieldLength", "Yes", "PC.LeadingZeroes", "Yes"));
		// tab, with the decimal comma
		assertEquals("\"A-100\"\t12\t3,50\r\n\"B\"\"2\"\t-7\t1234,05\r\n", download(new DownloadDB("items.txt", log),
				"ITEMS", "PC.FileType", "TAB", "PC.DecimalSymbolIsDot", "Comma"));
		// space, lines ended by LF alone
		assertEquals("\"A-100\" 12 3.50\n\"B\"\"2\" -7 1234.05\n", download(new DownloadDB("items.prn", log),
				"ITEMS", "PC.FileType", "PRN", "General.EndOfLine", "LF"));
		// no delimiters: each field at its host width, unquoted
		assertEquals("A-100     12     3.50\r\nB\"2       -7  1234.05\r\n", download(new DownloadDB("items.dat", log),
				"ITEMS", "PC.FileType", "No delimiters"));
		// plain: the record as text
		assertEquals("first line\r\nsecond\r\n", download(new DownloadPlain("notes.txt", log), "NOTES"));
	}
}
