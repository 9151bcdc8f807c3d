/*
 * Stand-in for JAI's null operation (javax.media.jai.NullOpImage; the JAI core jar is not on Maven
 * Central): the image is its source, unchanged. Layout, configuration and compute type are not
 * used.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;
import java.util.Vector;

/**
 * Answers every RenderedImage query, tiles and pixel data included, by passing it straight to the
 * one source given to the constructor; getSources builds a new one-element Vector on each call.
 */
public class NullOpImage extends OpImage {

	private final RenderedImage source;

	public NullOpImage(RenderedImage source, Object layout, Map configuration, int computeType) {
		this.source = source;
	}

	public Vector<RenderedImage> getSources() {
		Vector<RenderedImage> sources = new Vector<>();
		sources.add(source);
		return sources;
	}

	public Object getProperty(String name) { return source.getProperty(name); }
	public String[] getPropertyNames() { return source.getPropertyNames(); }
	public ColorModel getColorModel() { return source.getColorModel(); }
	public SampleModel getSampleModel() { return source.getSampleModel(); }
	public int getWidth() { return source.getWidth(); }
	public int getHeight() { return source.getHeight(); }
	public int getMinX() { return source.getMinX(); }
	public int getMinY() { return source.getMinY(); }
	public int getNumXTiles() { return source.getNumXTiles(); }
	public int getNumYTiles() { return source.getNumYTiles(); }
	public int getMinTileX() { return source.getMinTileX(); }
	public int getMinTileY() { return source.getMinTileY(); }
	public int getTileWidth() { return source.getTileWidth(); }
	public int getTileHeight() { return source.getTileHeight(); }
	public int getTileGridXOffset() { return source.getTileGridXOffset(); }
	public int getTileGridYOffset() { return source.getTileGridYOffset(); }
	public Raster getTile(int tileX, int tileY) { return source.getTile(tileX, tileY); }
	public Raster getData() { return source.getData(); }
	public Raster getData(Rectangle rect) { return source.getData(rect); }
	public WritableRaster copyData(WritableRaster raster) { return source.copyData(raster); }
}
