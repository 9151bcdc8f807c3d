/*
 * Stand-in for JAI's TIFF decoding options (com.sun.media.jai.codec.TIFFDecodeParam; the JAI codec
 * jar is not on Maven Central). No option is read: javax.imageio's TIFF reader decodes with its
 * own defaults.
 */
package com.sun.media.jai.codec;

public class TIFFDecodeParam {
}
