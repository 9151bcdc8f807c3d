/*
 * Builds the About dialog: it places an image component at a fixed spot, adds four centred
 * resource-text labels, then lays the labels out in a column to the right of the image and shows
 * the dialog. The constructor runs SetControl, initComponents, layoutComponents, addListeners and
 * showDialog in that order, so layout sees the labels already created and added.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.jtn5250.jtnutilshort.MediaManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Window;

import javax.swing.JApplet;

public class About extends BDialog
{
   protected Label lblName;
   protected Label lblVersion;
   protected Label lblCopyright;
   protected Label lblRights;
   protected Image image;
   protected MediaManager mm;
   protected int iLeftImage = 0;
   protected int iTopImage = 0;

/**
 * Create the dialog
 *
 * @param frame
 * @param wndParent
 * @param applet
 *
 */
public About( Frame frame, Window wndParent, JApplet applet)
   {
   super( frame, wndParent, GuiResources.get("IDS_A_TITLE"), 0, 6);

   mm = new MediaManager("images/Open.jpg", applet);
   // These bounds (left 9, top 29, 120 by 180) are repeated as literals in layoutComponents, so a
   // change here must be mirrored there.
   SetControl(mm, 9, 29, 120, 180);
   
   initComponents();
   layoutComponents();
   addListeners();

   showDialog();
   }
protected void addListeners()
   {
   super.addListeners();
   }
protected void initComponents()
   {
   lblName = new java.awt.Label( GuiResources.get("IDS_JDTF_FULL_NAME"), java.awt.Label.CENTER);
   add( lblName);
   lblName.setFont( new java.awt.Font(  lblName.getFont().getName(), 
      java.awt.Font.BOLD, lblName.getFont().getSize()));

   lblVersion = new java.awt.Label( GuiResources.get("IDS_JDTF_VERSION"), java.awt.Label.CENTER);
   add( lblVersion);

   lblCopyright = new java.awt.Label( GuiResources.get("IDS_JDTF_COPYRIGHT"), java.awt.Label.CENTER);
   add( lblCopyright);

   lblRights = new java.awt.Label( GuiResources.get("IDS_JDTF_RIGHTS"), java.awt.Label.CENTER);
   add( lblRights);

   super.initComponents();
   }

protected void layoutComponents()
   {
   int iLabelWidth;
   Graphics g = getGraphics();
   FontMetrics fm = g.getFontMetrics();

   initLayout();

   /** the left top in the dialog is where the image is */
   iLeftImage = 9;
   iTopImage = 29;

   /** width of the widest label */
   Graphics gName = lblName.getGraphics();
   // The bold name label is measured with its own graphics, and the other labels with the dialog's
   // font metrics, so the common width fits the widest text.
   iLabelWidth = Math.max( 
      gName.getFontMetrics().stringWidth( 
      lblName.getText()), 
      fm.stringWidth( lblVersion.getText()));
   gName.dispose();
   iLabelWidth = Math.max( fm.stringWidth( lblCopyright.getText()), 
      iLabelWidth);

   iLabelWidth = Math.max( fm.stringWidth( lblRights.getText()), 
      iLabelWidth);
   g.dispose();

   // This moves the labels past the image: 120 width plus a 10 gap.
   if ( mm != null)
      iLeftOffset += 130;
   lblName.setBounds( iLeftOffset, iTopOffset,
      iLabelWidth + 10, 24);

   iTopOffset += lblName.getSize().height;
   lblVersion.setBounds( iLeftOffset, iTopOffset,
      iLabelWidth + 10, 24);

   iTopOffset += lblVersion.getSize().height;
   lblCopyright.setBounds( iLeftOffset, iTopOffset,
      iLabelWidth + 10, 24);

   iTopOffset += lblCopyright.getSize().height;
   lblRights.setBounds( iLeftOffset, iTopOffset,
      iLabelWidth + 10, 24);

   iLeftOffset = iLeftImage;
   // The next content starts below whichever is taller: with the image, 29 + 180 + 14 = 223;
   // without it, 14 below the last label.
   if ( mm != null)
      iTopOffset = iTopImage + 180 + 14;
   else
      iTopOffset +=  lblRights.getSize().height + 14;

   // The width passed here spans from the image's left edge to the right edge of the last label.
   super.layoutComponents( 
         lblRights.getLocation().x + lblRights.getSize().width - iLeftImage);
   }
public void SetControl(Component c, int iLeft, int iTop, int iWidth, int iHeight)
   {
   add(c);

   c.setBounds(iLeft, iTop, iWidth, iHeight);
   }
public void paint(Graphics g)
   {
   super.paint(g);
   if( image != null)
      g.drawImage(image,iLeftImage,iTopImage,this);
   }
}
