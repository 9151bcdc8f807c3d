/*
 * Prints a multi-page TIFF file, scaling each page to fill the printable area. The constructor
 * waits for the file to appear, opens it and creates a decoder, then stores the page count in
 * imageToLoad. print() starts a default PrinterJob on this object, and the job calls
 * print(Graphics, PageFormat, int) for each page index. That method decodes the page again and
 * draws it through printImage. dispose closes the shared stream, which the decoder reads for every
 * page, so it belongs after printing is done.
 */
package com.fenrelia.jtn5250.jtnhd;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.media.jai.NullOpImage;
import javax.media.jai.OpImage;

public class PrintImage implements Printable {
	public static final int PAPER_SIZE_LETTER = 0;
	public static final int PAPER_SIZE_LEGAL = 1;
	private RenderedImage op;
	protected int imageWidth;
	protected int imageHeight;
	protected Point printLoc = new Point(0, 0);    // start point on page
	int imageToLoad;
	ImageDecoder dec;
	private SeekableStream s;

public PrintImage(String imageFile) throws IOException{
	String sImageFile;

	System.out.println("Started PrintImage const.");

	sImageFile = imageFile;
	File f = new File(sImageFile);
	System.out.println("created file");

	int i = 0;

	// Wait for the file to appear, up to about 100 seconds
	while(!f.exists()){
		i++;
		try{
			Thread.sleep(100);
		}catch(Exception ex){}

		// After about 1000 sleeps the loop gives up and the stream is opened whether or not the
		// file exists.
		if(i > 1000)
			break;
	}

	s = new FileSeekableStream(sImageFile);

	// opened is set only after decoding succeeds, so the finally block closes the stream when any
	// step throws, and the exception still reaches the caller.
	boolean opened = false;
	try{
	TIFFDecodeParam param = null;

	dec = ImageCodec.createImageDecoder("tiff", s, param);

	System.out.println("Number of images in this TIFF: " + dec.getNumPages());

	imageToLoad = 0;	// Load First Page


	op = new NullOpImage(dec.decodeAsRenderedImage(imageToLoad), null, null,
						 OpImage.OP_IO_BOUND);

	// From here on imageToLoad holds the page count, which the print callback uses as its page
	// limit.
	imageToLoad = dec.getNumPages(); // Change imageToLoad to be max images to print.
	opened = true;
	}finally{
		if(!opened)
			dispose();
	}

	f = null;

}
public void dispose(){
	try{
		if (s != null) {
			System.out.println("Closed input stream");
			s.close();
			s = null;
		}
	}catch(Exception ex){
		s = null;
	}
}
protected void print(){
	PrinterJob pj = PrinterJob.getPrinterJob();

	pj.setPrintable(this);

	try{
		pj.print();
	}catch(Exception e){
		System.out.println(e);
	}
}
/**
 * Each call decodes page pageIndex from the stream again, because the printer job may ask for the
 * same page more than once. A decode failure ends the job with NO_SUCH_PAGE.
 */
public int print(Graphics g, PageFormat f, int pageIndex){
	if(pageIndex >= imageToLoad)
		return Printable.NO_SUCH_PAGE;

	try{
		op = new NullOpImage(dec.decodeAsRenderedImage(pageIndex), null, null, OpImage.OP_IO_BOUND);
	}catch(Exception ex){
		op = null;
	}

	Graphics2D g2d = (Graphics2D) g;
	PageFormat pf = f;

	// Moving the origin to the imageable corner makes printLoc (0,0) the top-left of the printable
	// area.
	g2d.translate(pf.getImageableX(),pf.getImageableY());

	if (op != null) {
		printImage(g2d, op, pf);

		return Printable.PAGE_EXISTS;
	} 
	else
		return Printable.NO_SUCH_PAGE;
}
public void printImage(Graphics2D g2d, RenderedImage image, java.awt.print.PageFormat pf){
	if ((image == null) || (g2d == null)) // Make sure we have data.
		return;

	int x = printLoc.x, y = printLoc.y;
	AffineTransform at = new AffineTransform();

	// Width and height are scaled separately, so the aspect ratio is not kept. For example, a
	// 468-point-wide area and a 2550-pixel image give xScale of about 0.18.
	double xScale = pf.getImageableWidth() / image.getWidth();
	double yScale = pf.getImageableHeight() / image.getHeight();

	at.translate(x, y);
	at.scale(xScale, yScale);
	g2d.drawRenderedImage(image, at);
}
}
