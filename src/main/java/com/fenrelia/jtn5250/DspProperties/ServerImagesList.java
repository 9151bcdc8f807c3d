/*
 * Shows a dialog listing the given file names in a public BList. It is built by initComponents,
 * layoutComponents and addListeners in that order, then shown. Its action and listener methods
 * only defer to BDialog.
 */
package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BList;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ServerImagesList extends BDialog implements ActionListener 
{
  String[] sFilesList;
  public BList list;

  public ServerImagesList(Frame owner,String[] filesList,
                          String title)
  {
     super(owner,(Window)owner.getParent(),title,0,2);

     // The array must be set before initComponents, which iterates it and adds each name.
     sFilesList=filesList;

     initComponents();
     layoutComponents();
     addListeners();

     showDialog();
  }     
  
  protected void initComponents()
  {
    list=new BList();   
    for (int i=0;i<sFilesList.length;i++)
      list.add(sFilesList[i]);
    add(list); 

    super.initComponents();  
  }
  
  protected void layoutComponents()
  {
    initLayout();

    list.setBounds(40,iTopOffset+10,120,150);
    
    // The list's y already includes the old offset, so an offset of 20 becomes 20 + 30 + 150 =
    // 200.
    iTopOffset += (list.getLocation().y+list.getSize().height);
    
    super.layoutComponents(180);    
  }
  
  protected void addListeners()
  {
    super.addListeners();    
  }
    
  public void actionPerformed(ActionEvent ae)
  {
    super.actionPerformed(ae);
  }    
}
