/*
 * Picks an image file for a picture button, either from the server's list or by uploading a local
 * file. The constructor works on a new PicButtonParams made from the one passed in, so edits land
 * in the public imgProperties. It sets the common GUI bundle to English, builds the dialog and
 * shows it before returning. Each successful pick updates sPictureFile and the file label, and
 * showPicture redraws the preview from MorphConst.STR_IMAGE_PATH plus "/" plus the name.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.jtn5250.DspProperties.ServerImagesList;
import com.fenrelia.jtn5250.OnTheFly.MorphConst;
import com.fenrelia.jtn5250.OnTheFly.PicButtonParams;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;
import com.fenrelia.utils.Picture;
import com.fenrelia.utils.Useful;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.PropertyResourceBundle;

public class ImgDialog extends BDialog 
    implements ActionListener
{
    Label lblConst1, lblConst3, lblConst4, lblCurrImageFile;
    BButton btnFromServer;
    BButton btnFromPC;
    BGroupBoxPanel pnl1;
    BGroupBoxPanel pnl2;
    BGroupBoxPanel pnl3;
    Frame parentFrame;

    public PicButtonParams imgProperties;
    public Picture picture;
    Image imCurrent;

    public ImgDialog( Frame parent, Window wndParent, PicButtonParams imgProperties)
    {
      super( parent, wndParent, "Image Settings", 0, 2) ;
      // Assigns a static field, replaced on every construction.
      GuiCommonResources.resGuiCommon =
             PropertyResourceBundle.getBundle("com.fenrelia.Resources.CommonResources.CommonGui", Locale.ENGLISH);
      parentFrame = parent;
      this.imgProperties = new PicButtonParams(imgProperties);

      initComponents( ) ;
      layoutComponents( ) ;
      addListeners( );
      // The dialog is shown from inside the constructor, after all fields and listeners are set.
      showDialog();

    }

    protected void initComponents(){

        // *** pnl1 ***
        pnl1 = new BGroupBoxPanel("Image File");
        add( pnl1);
        btnFromServer = new BButton("Server Images");
        pnl1.add(btnFromServer);
        btnFromPC = new BButton("Import");
        pnl1.add(btnFromPC);
        // Import is enabled only when the session's global GUI edit setting is on. The parent
        // frame must be a JKeyboard.
        if (((JKeyboard)parentFrame).sessionParams.userConf.getGlobalGUIEdit()){
            btnFromPC.setEnabled(true);
        }else{
            btnFromPC.setEnabled(false);
        }

        lblConst1 = new Label("Current background image:");
        pnl1.add(lblConst1);

        pnl3 = new BGroupBoxPanel("Preview");
        add( pnl3);
        picture = new Picture();
        pnl3.add(picture);

        // An empty file name shows "None" and leaves the preview blank.
        if (imgProperties==null){
            lblCurrImageFile = new Label("None");
        }
        else if (imgProperties.sPictureFile.length()==0){
            lblCurrImageFile = new Label("None");
        }else{
            lblCurrImageFile = new Label(imgProperties.sPictureFile);
            showPicture(MorphConst.STR_IMAGE_PATH + "/" + imgProperties.sPictureFile);
        }

        pnl1.add(lblCurrImageFile);

        // Called after the panels are added.
        super.initComponents() ;
    }

    protected void layoutComponents(){
        super.initLayout();
        pnl1.setLayout(null);
        // pnl1 is 300x72 at the current offsets.
        pnl1.setBounds( iLeftOffset, iTopOffset, 300, 72);

//          int                 x                   int y        int            w          h
       btnFromServer.setBounds(   5,                    20,          180,              24);
       btnFromPC.setBounds(       195,                 20,          100,              24);
       lblConst1.setBounds(       iLeftOffset,        44,          150,              24);
       lblCurrImageFile.setBounds(iLeftOffset + 150,  44,          100,              24);
       
       // iTopOffset grows by 72+5, and later by 200+10, for a total of 287 before the base layout.
       iTopOffset += pnl1.getSize().height + 5;
       pnl3.setLayout( null);
       pnl3.setBounds( iLeftOffset, iTopOffset, 300, 200);
       picture.setBounds(         60,                 10,          180,              180);
       iTopOffset += pnl3.getSize().height + 10;

       super.layoutComponents( 300);
    }

    protected void addListeners(){
        super.addListeners();
        btnFromServer.addActionListener(this);
        btnFromPC.addActionListener(this);
    }

    public void actionPerformed( ActionEvent ae) {
   	    if ( ae.getSource() == btnFromServer) {

            String[] sServerImages=ServerFiles.getServerFilesList(MorphConst.STR_IMAGE_PATH,false);
            // A null list shows an error. Otherwise closing the list dialog with code 8 takes the
            // selected item as the new file name.
            if (sServerImages==null){
                new BMsgBox( parentFrame, this, "Cannot get server images", false);
            }else{
                ServerImagesList dlg=new ServerImagesList( parentFrame,
                                                              sServerImages, "Button images");
                
                if (dlg.iClosingButton==8){
                    imgProperties.sPictureFile=dlg.list.getSelectedItem();
                    lblCurrImageFile.setText(imgProperties.sPictureFile);
                    showPicture(MorphConst.STR_IMAGE_PATH + "/" + imgProperties.sPictureFile);
                }
            }

        }else if(ae.getSource()==btnFromPC){
            String sFileToImport=pcBrowse();
            if (sFileToImport==null){
                return;
            }
            // Upload file on the server
            StringBuffer sb=new StringBuffer();
            // On failure the upload writes its message into sb, which is then shown.
            if (ServerFiles.uploadFile(sFileToImport,MorphConst.STR_IMAGE_PATH,sb)){
                File newPicFile=new File(sFileToImport);
                // Spaces become underscores, so "my pic.png" is stored and previewed as
                // "my_pic.png".
                imgProperties.sPictureFile=newPicFile.getName().replace(' ','_');
                lblCurrImageFile.setText(imgProperties.sPictureFile);
                showPicture(MorphConst.STR_IMAGE_PATH + "/" + imgProperties.sPictureFile);
            }else{
                new BMsgBox( parentFrame, this, sb.toString(), false);
            }
        }else if (ae.getSource() == btHelp ){
            ((JKeyboard)parentFrame).loadHelpPage("help/Conf/BKGRND_IMG.HTM");
        }else {
            super.actionPerformed(ae);
        }
    }//end_of_actionPerformed(ActionEvent)

    /**
     * Returns null on cancel and adds a missing separator, so "C:\img" and "a.png" give
     * "C:\img\a.png".
     */
    private String pcBrowse(){
        String sFilePath=null;
        FileDialog fd=new FileDialog((Frame)getParent(),"Image File");
        fd.setFile("*.*");
        fd.show();
        String sFile = fd.getFile();
        String sDir= fd.getDirectory();
        fd.dispose();
        if ( sFile != null){
            if ( !sDir.endsWith( String.valueOf( File.separatorChar))){
                sDir = sDir + File.separatorChar;
            }
            sFilePath=sDir + sFile;
        }
        return sFilePath;
        
    }
    
    private void showPicture(String sFilePath){
        imCurrent =
               Useful.loadImage( sFilePath,
                    ((JKeyboard)parentFrame).getApplet(), picture);
        // A failed load leaves the previous image on screen, though imCurrent becomes null.
        if (imCurrent != null) {
          picture.setImage( imCurrent);
          picture.repaint();
        }
  
    }
    
}
