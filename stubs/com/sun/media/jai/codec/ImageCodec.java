/*
 * Stand-in for JAI's codec registry (com.sun.media.jai.codec.ImageCodec; the JAI codec jar is not
 * on Maven Central). The decoder is the javax.imageio reader for the format name.
 */
package com.sun.media.jai.codec;

import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public abstract class ImageCodec {

	/** Returns null when javax.imageio has no reader for the format. */
	public static ImageDecoder createImageDecoder(String name, SeekableStream src, TIFFDecodeParam param) {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(name);
		if (!readers.hasNext())
			return null;
		ImageReader reader = readers.next();
		reader.setInput(src.input);
		return new ImageDecoder(reader);
	}
}
