package com.fenrelia.JDTF.Transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.DownloadDB;
import com.fenrelia.JDTF.profile.DownloadPlain;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.UploadDB;
import com.fenrelia.JDTF.profile.UploadSrc;
import com.fenrelia.jtn5250.jtnconfshort.RunningSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A download in each PC format of JDTF/Pc and an upload in each write mode to an existing file or a
 * new source file, on connections to the AS/400 stand-in made past the licence check as
 * TransferHostTest.connect makes them; the host reports an older release.
 */
class TransferModesTest {

	static final String DB = "jdbc:h2:mem:pcformats;DB_CLOSE_DELAY=-1";

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		// the host that TransferHostTest.connect signs on to, of a release whose number is below that of V5R4
		TransferHostTest.host = RunningSession.host("as400.db.url", DB, "as400.release", "V7R1M0");
		try (Connection c = DriverManager.getConnection(DB); Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA DEMOLIB");
			s.execute("CREATE TABLE DEMOLIB.ITEMS (CODE CHAR(6), QTY NUMERIC(5,0), PRICE DECIMAL(7,2))");
			s.execute("INSERT INTO DEMOLIB.ITEMS VALUES ('A-100', 12, 3.50), ('B\"2', -7, 1234.05)");
			// a flat file, one field a record: the plain transfer's kind
			s.execute("CREATE TABLE DEMOLIB.NOTES (LINE CHAR(12))");
			s.execute("INSERT INTO DEMOLIB.NOTES VALUES ('first line'), ('second')");
			s.execute("CREATE TABLE DEMOLIB.STOCK (CODE CHAR(6), QTY NUMERIC(5,0), PRICE DECIMAL(7,2))");
			s.execute("INSERT INTO DEMOLIB.STOCK VALUES ('S-1', 1, 1.00)");
		}
	}

	@AfterAll
	static void stop() {
		TransferHostTest.host.close();
	}

	/** Runs the profile read from the keys given, its PC file named after it, and returns the file. */
	Path transfer(Profile profile, String... keysAndValues) throws Exception {
		Path file = dir.resolve(profile.sName);
		String[] keys = Arrays.copyOf(keysAndValues, keysAndValues.length + 2);
		keys[keys.length - 2] = "PC.File";
		keys[keys.length - 1] = file.toString();
		Transfer t = TransferHostTest.connect(TransferHostTest.profile(profile, keys));
		assertTrue(t.createPC());
		assertTrue(t.perform());
		t.closeConnection();
		return file;
	}

	/** What a download of the library DEMOLIB's file writes to the PC file. */
	String download(Profile profile, String file, String... keysAndValues) throws Exception {
		String[] keys = Arrays.copyOf(keysAndValues, keysAndValues.length + 2);
		keys[keys.length - 2] = "Host.From1";
		keys[keys.length - 1] = "@DEMOLIB/" + file + "@";
		return TransferHostTest.contents(transfer(profile, keys));
	}

	/** Uploads the text as the PC file of the profile. */
	void upload(Profile profile, String text, String... keysAndValues) throws Exception {
		Files.write(dir.resolve(profile.sName), text.getBytes(StandardCharsets.ISO_8859_1));
		transfer(profile, keysAndValues);
	}

	static String rows(String sql) throws Exception {
		StringBuilder rows = new StringBuilder();
		try (Connection c = DriverManager.getConnection(DB); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next())
				rows.append(rs.getString(1).trim()).append(' ').append(rs.getString(2).trim()).append('\n');
		}
		return rows.toString();
	}

	@Test
	void eachUploadWriteModeFillsTheHostFile() throws Exception {
		Log log = new Log(null, "test", false);
		upload(new UploadDB("append.csv", log), "\"A-2\",2,2.00\r\n", "Host.Into", "DEMOLIB/STOCK", "Host.WriteMode", "Append host member");
		assertEquals("S-1 1\nA-2 2\n", rows("SELECT CODE, QTY FROM DEMOLIB.STOCK ORDER BY CODE DESC"));
		// the member, not named, is the first one
		upload(new UploadDB("replace.csv", log), "\"R-3\",3,3.00\r\n", "Host.Into", "DEMOLIB/STOCK", "Host.WriteMode", "Replace host member");
		assertEquals("R-3 3\n", rows("SELECT CODE, QTY FROM DEMOLIB.STOCK"));
		// a new source file: a line a record, numbered
		upload(new UploadSrc("prog.txt", log), "first source line\r\nsecond\r\n", "Host.Into", "DEMOLIB/QSRC(PROG)",
				"Host.WriteMode", "Create host file", "Host.RecordLength", "92");
		assertEquals("1.00 first source line\n2.00 second\n", rows("SELECT SRCSEQ, SRCDTA FROM DEMOLIB.QSRC ORDER BY SRCSEQ"));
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
		// comma: the header line of the field names; character fields quoted (an inner quote
		// doubled), fields as wide as the host's with leading zeroes after the sign
		assertEquals("\"CODE\",\"QTY\",\"PRICE\"\r\n\"A-100 \", 00012, 00003.50\r\n\"B\"\"2   \",-00007, 01234.05\r\n",
				download(new DownloadDB("items.csv", log), "ITEMS", "PC.FileType", "CSV", "PC.PreserveFieldLength", "Yes",
						"PC.LeadingZeroes", "Yes", "PC.AddHeader", "Yes"));
		// tab, with the decimal comma and no header
		assertEquals("\"A-100\"\t12\t3,50\r\n\"B\"\"2\"\t-7\t1234,05\r\n", download(new DownloadDB("items.txt", log),
				"ITEMS", "PC.FileType", "TAB", "PC.DecimalSymbolIsDot", "Comma", "PC.AddHeader", "No"));
		// space, lines ended by LF alone, the header's too (the profile's default asks for it)
		assertEquals("\"CODE\" \"QTY\" \"PRICE\"\n\"A-100\" 12 3.50\n\"B\"\"2\" -7 1234.05\n", download(new DownloadDB("items.prn", log),
				"ITEMS", "PC.FileType", "PRN", "General.EndOfLine", "LF"));
		// no delimiters: each field at its host width, unquoted, and no header line, though the
		// profile's default asks for one
		assertEquals("A-100     12     3.50\r\nB\"2       -7  1234.05\r\n", download(new DownloadDB("items.dat", log),
				"ITEMS", "PC.FileType", "No delimiters"));
		// plain: the record as text
		assertEquals("first line\r\nsecond\r\n", download(new DownloadPlain("notes.txt", log), "NOTES"));
	}
}
