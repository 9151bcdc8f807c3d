/*
 * Stand-in for JAI's image decoder (com.sun.media.jai.codec.ImageDecoder; the JAI codec jar is not
 * on Maven Central): pages are the images of a javax.imageio reader.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

import javax.imageio.ImageReader;

public class ImageDecoder {

	private final ImageReader reader;

	ImageDecoder(ImageReader reader) {
		this.reader = reader;
	}

	public int getNumPages() throws IOException {
		return reader.getNumImages(true);
	}

	public RenderedImage decodeAsRenderedImage(int page) throws IOException {
		return reader.read(page);
	}
}
