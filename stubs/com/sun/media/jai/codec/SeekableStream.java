/*
 * Stand-in for JAI's seekable stream (com.sun.media.jai.codec.SeekableStream; the JAI codec jar is
 * not on Maven Central). It holds the javax.imageio stream that the decoders read.
 */
package com.sun.media.jai.codec;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public abstract class SeekableStream {

	final ImageInputStream input;

	SeekableStream(ImageInputStream input) {
		this.input = input;
	}

	public void close() throws IOException {
		input.close();
	}
}
