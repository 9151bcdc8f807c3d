/*
 * Stand-in for JAI's operation image (javax.media.jai.OpImage; the JAI core jar is not on Maven
 * Central): an image computed from source images.
 */
package javax.media.jai;

import java.awt.image.RenderedImage;

public abstract class OpImage implements RenderedImage {

	public static final int OP_IO_BOUND = 1;
}
