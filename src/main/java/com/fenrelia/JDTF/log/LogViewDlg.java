package com.fenrelia.JDTF.log;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.blog.MessageInfo;

import java.awt.Color;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.Window;
import java.util.Vector;

/** class for showing Messages dialog after performing operations */
public class LogViewDlg extends BDialog{
    
  //text field for viewing masseges
  protected TextArea taMessages;
  
  /**
   * Dialog's constructor.
   * 
   * @param parent       owner
   * @param wndParent    - parent parrent window
   * @param sTitle       - title of dialog
   * @param vMessages    - massege storage
   * @see BDialog BDialog#BDialog(Frame, Window, String, int, int)
   */
  public LogViewDlg(Frame parent, Window wndParent, String sTitle, Vector vMessages) {
    
    super(parent, wndParent, sTitle, 0, 6);
    
    initComponents(vMessages);
    
    layoutComponents();
    
    addListeners();
    
    // The constructor shows the dialog itself.
    showDialog(); // show dialog
  }
  
  protected void initComponents(Vector vMessages) {
    taMessages = new TextArea();
    add(taMessages);
    taMessages.setBackground(new Color(SystemColor.window.getRGB()));
    taMessages.setEditable(false);
    
    // call parent method
    super.initComponents();

    // add last messages to window
    for(int i=0; i<vMessages.size(); i++){
      // Every element must be a MessageInfo; any other type throws ClassCastException.
      String sMessage = ((MessageInfo)vMessages.elementAt(i)).getText();
      taMessages.append(sMessage+'\n');
    }
    
  }
  
  protected void layoutComponents() {
    // call parent method
    initLayout();
    
    // place Messages TextField
    taMessages.setBounds(iLeftOffset, iTopOffset, 400, 150);
    iLeftOffset = taMessages.getLocation().x;
    // The next component goes 14 px below the text area. For example, a top offset of 10 becomes
    // 174 after the 150-px-high area.
    iTopOffset += taMessages.getSize().height + 14;
    
    // The text area's 400-px width is what the parent layout receives.
    super.layoutComponents(taMessages.getSize().width);
  }
  
  protected void closeViewDialog()
  {
    // Closing from code goes through the same path as OK.
    super.ok();
  }

}
