/*
 * A grid of colour buttons inside a group box. Clicking a button records its background as the
 * selected colour and tells the registered listeners with a "ColorSelected" action event. The
 * constructor builds the colour table, creates one button per cell, places the buttons with a
 * fixed 2-pixel gap and wires each button's handler in that order. The initial selection is taken
 * from the top-left button, so the grid needs at least one row and one column. The panel's size is
 * always computed from the grid, whatever size a caller asks for.
 */
package com.fenrelia.jtn5250.MorphUtils;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BGroupBoxPanel;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MyColorMatrix extends BGroupBoxPanel
{
  private BButton[][] btnColors;
  private int iBtnWidth, iBtnHeight, iRows, iColumns;
  private int hSpace=2, vSpace=2;
  private Color[][] colorSet;
  private ActionListener actionListener=null;
  private Color selectedColor;

  public MyColorMatrix(int iRow, int iCol, int iButtonWidth, int iButtonHeight)
  {
    iRows = iRow; iColumns = iCol;
    iBtnWidth = iButtonWidth; iBtnHeight = iButtonHeight;
    InitControls(iRow, iCol);
    LayoutControls(iButtonWidth, iButtonHeight);
    addListeners();
    selectedColor = new Color(btnColors[0][0].getBackground().getRGB());
  }

  protected void InitControls(int iRow, int iCol)
  {
    InitColors(iRow, iCol);
		btnColors = new BButton[iRow][iCol];
    for (int i=0; i < iRow; i++)
      for (int j=0; j < iCol; j++)
      {
				BButton button = new BButton("");
        btnColors[i][j] = button;
        btnColors[i][j].setActionCommand("SelectColor");
        btnColors[i][j].setBackground(colorSet[i][j]);
        add(btnColors[i][j]);
      }
  }

  /**
   * Fills at least a 2 by 8 grid: row 0 holds the half-intensity colours ending in silver, row 1 the
   * full-intensity ones from gray to white. Cells beyond that repeat the same palette.
   */
  private void InitColors(int iRow, int iCol)
  {
    // The table has at least 2 rows and 8 columns so the fixed palette fits. Extra cells copy it
    // by position modulo 2 and 8, so cell [3][9] gets the colour of [1][1].
    colorSet = new Color[Math.max(iRow, 2)][Math.max(iCol, 8)];
    colorSet[0][0] = new Color(0x00, 0x00, 0x00);
    colorSet[0][1] = new Color(0x00, 0x00, 0x80);
    colorSet[0][2] = new Color(0x00, 0x80, 0x00);
    colorSet[0][3] = new Color(0x00, 0x80, 0x80);
    colorSet[0][4] = new Color(0x80, 0x00, 0x00);
    colorSet[0][5] = new Color(0x80, 0x00, 0x80);
    colorSet[0][6] = new Color(0x80, 0x80, 0x00);
    colorSet[0][7] = new Color(0xc0, 0xc0, 0xc0);
    colorSet[1][0] = new Color(0x80, 0x80, 0x80);
    colorSet[1][1] = new Color(0x00, 0x00, 0xff);
    colorSet[1][2] = new Color(0x00, 0xff, 0x00);
    colorSet[1][3] = new Color(0x00, 0xff, 0xff);
    colorSet[1][4] = new Color(0xff, 0x00, 0x00);
    colorSet[1][5] = new Color(0xff, 0x00, 0xff);
    colorSet[1][6] = new Color(0xff, 0xff, 0x00);
    colorSet[1][7] = new Color(0xff, 0xff, 0xff);
    for (int i=0; i < iRow; i++)
      for (int j=0; j < iCol; j++)
        if (colorSet[i][j] == null)
          colorSet[i][j] = colorSet[i%2][j%8];
  }

  protected void LayoutControls(int iButtonWidth, int iButtonHeight)
  {
    // set absolute layout
    this.setLayout(null);
    for (int i=0; i < iRows; i++)
      for (int j=0; j < iColumns; j++)
        btnColors[i][j].setBounds((j+1)*hSpace+j*iBtnWidth, (i+1)*vSpace+i*iBtnHeight,
                   iBtnWidth, iBtnHeight);
    // For 8 columns of 20-pixel buttons the width is 8*22+2=178.
    setSize(iColumns*(iBtnWidth+hSpace)+hSpace, iRows*(iBtnHeight+vSpace)+vSpace);
  }

  public void setBounds(int x, int y, int sizeX, int sizeY)
  {
    this.setLayout(null);
    // The requested width and height are replaced by the grid's own size, and only the position is
    // honoured.
    super.setBounds(x, y, iColumns*(iBtnWidth+hSpace)+hSpace,
              iRows*(iBtnHeight+vSpace)+vSpace);
  }

  public void setFocusAt(int iRow, int iColumn)
  {
    // Out-of-range indexes raise an exception that is caught, so the call does nothing.
    try
    {
      btnColors[iRow][iColumn].requestFocus();
    }
    catch (Exception ex)
    {}
  }


  public void setButtonColor(int iRow, int iColumn, Color c)
  {
    try
    {
      btnColors[iRow][iColumn].setBackground(c);
    }
    catch (Exception ex)
    {}
  }


  public void addActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }


  public void removeActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  public void processEvent(ActionEvent ae)
  {
    // The selection only changes when at least one listener is registered.
    if (actionListener!=null)
    {
      selectedColor = new Color(((BButton)ae.getSource()).getBackground().getRGB());
      // Listeners get an event whose source is this panel, not the button, and they read the
      // colour through getSelectedColor.
      actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ColorSelected"));
    }
  }

  public Color getSelectedColor()
  {
    // Returns a copy, so callers cannot change the stored selection.
    return new Color(selectedColor.getRGB());
  }

  public void addListeners()
  {
    for (int i=0; i < iRows; i++)
      for (int j=0; j < iColumns; j++)
        btnColors[i][j].addActionListener(new ActionEventHandler(btnColors[i][j], this));
  }

  /**
   * Sends each button's click to the panel's processEvent; the button it holds is not used.
   */
  class ActionEventHandler implements ActionListener
  {
    BButton btn;
    MyColorMatrix panel;
    public ActionEventHandler(BButton b, MyColorMatrix p)
    {
      btn = b;
      panel = p;
    }

    public void actionPerformed(ActionEvent ae)
    {
      panel.processEvent(ae);
    }
  }

}
