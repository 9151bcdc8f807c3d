/*
 * Shows an image with lines of text drawn over it. Its preferred and minimum sizes start as the
 * width and height given to the constructor. They are replaced by the image's real size the first
 * time paint can read it, after which the container is laid out and repainted again. Text comes
 * from setText, either as an underscore-separated string or as a vector of strings. A null image
 * leaves every field unset and paint draws nothing.
 */
package com.fenrelia.jtn5250.MorphUtils;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

public class StyleImageCanvas extends Canvas{

  private Container container;
  private Image image;
  private boolean trueSizeKnown = false;
  private Dimension minSize;
  private int w, h;
  private Vector vecText;

  public StyleImageCanvas (Image img, Container cont, int width, int height){
    if (img == null){
      return;
    }

    image = img;
    container = cont;
    w = width;
    h = height;
    minSize = new Dimension (w, h);
    vecText = new Vector();
  }

  public void finalize (){
  }

  public Dimension getPreferredSize (){
    return this.getMinimumSize();
  }

  public synchronized Dimension getMinimumSize (){
    return minSize;
  }

  public void paint (Graphics g){
    if (image != null){

      // getWidth and getHeight return -1 until the image size is known; passing this as observer
      // lets later image updates trigger another paint that retries.
      if (!trueSizeKnown){
        int imgW = image.getWidth (this);
        int imgH = image.getHeight (this);

        if (imgW > 0 && imgH > 0){
          trueSizeKnown = true;
          w = imgW;
          h = imgH;
          minSize = new Dimension (w, h);
          setSize (w, h);
          container.doLayout ();
          container.repaint();
        }
      }

      g.drawRect(0, 0, w-1, h-1);
      g.drawImage (image, 0, 0, this);

      //paint the text on top of the image:
      int iCount = vecText.size();
      int iTextVSpace = 11;
      Color sysClr = Color.blue.darker().darker();
      g.setColor(sysClr);
      Font font = new Font("Helvetica", Font.PLAIN, 11);
      g.setFont(font);

      for( int i =0; i < iCount; i++){
        // Text starts at x=110 with baselines 11 px apart from 13, so the third line (i=2) sits at
        // y=35.
        g.drawString((String)vecText.elementAt(i), 110, 8+5+i*(iTextVSpace));
      }

    }
  }

  private void setVector(String sInputText){

    int iCount = 0;
    vecText.removeAllElements();
    if((sInputText != null) && !(sInputText.equals(""))){
      StringTokenizer strTokenizer;
      // StringTokenizer skips empty tokens, so "a__b" gives two lines and "a_b_c" three.
      strTokenizer = new StringTokenizer(sInputText, "_");
      iCount = strTokenizer.countTokens();

      for(int i=0; i < iCount; i++){
        vecText.insertElementAt(strTokenizer.nextToken(), i);
      }

    }else{
      // An empty input leaves one empty line rather than none.
      vecText.addElement("");
    }
  }

  public void setText(String sInputText){

    if(sInputText == null) {
      sInputText = "";
    }

    setVector(sInputText);
  }

  public void setText(Vector vStr){

    if((vStr == null) || vStr.isEmpty()){
      vecText.removeAllElements();
      vecText.addElement("");
    }else{
      // A shallow copy, so later changes to the caller's vector do not alter the shown lines.
      vecText = (Vector)vStr.clone();
    }
  }

}
