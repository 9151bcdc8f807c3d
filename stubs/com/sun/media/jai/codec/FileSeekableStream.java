/*
 * Stand-in for JAI's file stream (com.sun.media.jai.codec.FileSeekableStream; the JAI codec jar is
 * not on Maven Central): a javax.imageio stream over the file.
 */
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;

public class FileSeekableStream extends SeekableStream {

	public FileSeekableStream(String name) throws IOException {
		super(new FileImageInputStream(new File(name)));
	}
}
