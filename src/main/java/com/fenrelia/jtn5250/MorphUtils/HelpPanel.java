/*
 * A panel that shows either an image canvas with lines of help text or a preview canvas, switching
 * between them by a mode flag. Each constructor tries to load "Help.jpg"; if that fails there is
 * no image canvas, and then both setText methods do nothing. Text arrives as one string split on
 * "_" or as a Vector of lines, and is kept in vecText. setText puts the panel in image mode and
 * setPreview puts it in preview mode. paint re-sizes both canvases to the panel before drawing
 * whichever one the mode selects.
 */
package com.fenrelia.jtn5250.MorphUtils;

import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.utils.Useful;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

public class HelpPanel extends Panel {

	/**
	 * Lines of help text, kept even when there is no image canvas to show them.
	 */
	private Vector vecText;
	private StyleImageCanvas imageCanvas;
	private PreviewCanvas previewCanvas;
	/**
	 * Selects the paint path: false draws the image canvas, true draws the preview canvas.
	 */
	private boolean bUseAsPreview = false;
	private PreviewControl preview;
	private Image image;

	public HelpPanel() {
		image = Useful.loadImage(this, "Help.jpg");
		if (image != null) {
			imageCanvas = new StyleImageCanvas(image, this, 0, 0);
			add(imageCanvas);
		}
		previewCanvas = new PreviewCanvas();
		add(previewCanvas);
		vecText = new Vector();
	}

	public HelpPanel(String text) {
		Image img = Useful.loadImage(this, "Help.jpg");
		if (img != null) {
			imageCanvas = new StyleImageCanvas(img, this, 0, 0);
			add(imageCanvas);
		}
		previewCanvas = new PreviewCanvas();
		add(previewCanvas);
		vecText = new Vector();
		// The lines are stored here but are not passed to the image canvas until setText is
		// called.
		setVector(text);
	}

	public HelpPanel(Vector txt) {
		Image img = Useful.loadImage(this, "Help.jpg");
		if (img != null) {
			imageCanvas = new StyleImageCanvas(img, this, 0, 0);
			add(imageCanvas);
		}
		previewCanvas = new PreviewCanvas();
		add(previewCanvas);
		if (txt != null)
			vecText = (Vector) txt.clone();
		else
			vecText = new Vector();
	}

	/**
	 * Stretches both canvases over the whole panel, so they overlap, and visibility decides which
	 * one shows.
	 */
	protected void LayoutCanvases() {
		if (imageCanvas != null)
			imageCanvas.setBounds(0, 0, getSize().width, getSize().height);
		previewCanvas.setBounds(0, 0, getSize().width, getSize().height);
	}

	public void setBounds(int x, int y, int w, int h) {
		// A null layout keeps the bounds set by LayoutCanvases from being overridden by a layout
		// manager.
		setLayout(null);
		super.setBounds(x, y, w, h);
		LayoutCanvases();
	}

	/**
	 * StringTokenizer skips empty tokens, so "One_Two" and "One__Two" both give two lines; null or
	 * "" gives a single empty line.
	 */
	private void setVector(String text) {
		int i = 0, count;
		vecText.removeAllElements();
		if (text != null && !text.equals("")) {
			StringTokenizer strTokenizer = new StringTokenizer(text, "_");
			count = strTokenizer.countTokens();
			while (i < count)
				vecText.insertElementAt(strTokenizer.nextToken(), i++);
		} else
			vecText.addElement("");
	}

	public void paint(Graphics g) {
		LayoutCanvases();
		if (!bUseAsPreview) {
			if (imageCanvas != null)
				imageCanvas.paint(g);
		} else
			previewCanvas.draw(preview);
	}

	public void setImage(Image image) {
		if (image != null) {
			if (imageCanvas != null)
				remove(imageCanvas);
			// The new canvas is created with the panel's current size and replaces any earlier
			// one.
			imageCanvas = new StyleImageCanvas(image, this, getSize().width, getSize().height);
			add(imageCanvas);
		}

	}

	public void setText(String text) {
		if (imageCanvas != null) {
			bUseAsPreview = false;
			if (text == null)
				text = "";
			setVector(text);
			imageCanvas.setText(vecText);
			if (previewCanvas.isVisible())
				;
			previewCanvas.setVisible(false);
			if (!imageCanvas.isVisible())
				imageCanvas.setVisible(true);
		}
	}

	public void setText(Vector vStr) {
		if (imageCanvas != null) {
			bUseAsPreview = false;
			if (vStr != null && !vStr.isEmpty())
				vecText = (Vector) vStr.clone();
			else {
				vecText.removeAllElements();
				vecText.addElement("");
			}
			imageCanvas.setText(vecText);
			if (previewCanvas.isVisible())
				;
			previewCanvas.setVisible(false);
			if (!imageCanvas.isVisible())
				imageCanvas.setVisible(true);
		}
	}

	public Vector getText() {
		return (Vector) vecText.clone();
	}

	/**
	 * Only has an effect when an image canvas exists, where it leaves a single empty line.
	 */
	public void Reset() {
		setText("");
		bUseAsPreview = false;
	}

	public void setPreview(PreviewControl pc) {
		bUseAsPreview = true;
		preview = pc;
		if (imageCanvas != null && imageCanvas.isVisible())
			imageCanvas.setVisible(false);
		if (!previewCanvas.isVisible())
			;
		previewCanvas.setVisible(true);
		// The preview control is handed the preview canvas so it can fit itself to it.
		preview.setBounds(previewCanvas);
	}

	public void finalize() {
		if (vecText != null) {
			vecText.removeAllElements();
			vecText = null;
		}
		if (imageCanvas != null) {
			imageCanvas.finalize();
			imageCanvas = null;
		}
		if (previewCanvas != null) {
			previewCanvas.finalize();
			previewCanvas = null;
		}
		if (preview != null) {
			preview.finalize();
			preview = null;
		}
		image = null;
	}
}
