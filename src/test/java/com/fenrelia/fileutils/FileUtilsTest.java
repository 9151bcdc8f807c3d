/*
 * Copies a small tree, one file at the top and one in a subfolder, and checks that CopyFiles and
 * CopyFile return true only when every file could be written.
 */
package com.fenrelia.fileutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

	@Test
	void copyingATreeSaysWhetherEveryFileWasCopied(@TempDir File dir) throws Exception {
		File src = new File(dir, "src"), dst = new File(dir, "dst"), busy = new File(dir, "busy");
		new File(src, "sub").mkdirs();
		Files.write(new File(src, "a.txt").toPath(), "A".getBytes("US-ASCII"));
		Files.write(new File(src, "sub/b.txt").toPath(), "B".getBytes("US-ASCII"));
		dst.mkdir();
		// The copy includes the subfolder, which is why sub/b.txt is read back from dst.
		assertTrue(FileUtils.CopyFiles(src.getPath(), dst.getPath()));
		assertEquals("B", new String(Files.readAllBytes(new File(dst, "sub/b.txt").toPath()), "US-ASCII"));
		// a folder in the destination has the name of a file in the source, so that file can't be written
		new File(busy, "sub/b.txt").mkdirs();
		assertFalse(FileUtils.CopyFiles(src.getPath(), busy.getPath()));
		assertFalse(FileUtils.CopyFile(new File(src, "sub/b.txt").getPath(), new File(busy, "sub/b.txt").getPath()));
	}
}
