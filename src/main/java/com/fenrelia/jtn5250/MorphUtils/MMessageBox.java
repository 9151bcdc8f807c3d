/*
 * A modal-style message dialog built on BDialog that shows a multi-line label above a centred OK
 * button. The constructor creates the components, then sizes them, then adds listeners, and the
 * sizes depend on the font metrics available at layout time.
 */
package com.fenrelia.jtn5250.MorphUtils;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BMultiLineLabel;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

public class MMessageBox extends BDialog {

	public static final int LINE_LENGTH = 300;

	private BMultiLineLabel lblMessage;


  public MMessageBox(Frame parent, Window wndParent, String msg, String title) {
    super(parent, wndParent, title, 8, 7);
    initComponents(msg);
		layoutComponents();
		addListeners();
  }


  protected void addListeners() {
    super.addListeners();
  }


  protected void initComponents(String msg) {
		lblMessage = new BMultiLineLabel(msg);
		add(lblMessage);
    super.initComponents();
  }


  /* This method lays out control on this component. */
  protected void layoutComponents() {

    initLayout();

		// layout 'message'
    Graphics g = getGraphics();
    // The height allows one more line than parseText reports for a 300-pixel width; for example, 3
    // lines give 4 times the font height.
    lblMessage.setBounds(iLeftOffset,
                         iTopOffset,
                         LINE_LENGTH,
                         (lblMessage.parseText(LINE_LENGTH)+1)*g
                              .getFontMetrics().getHeight());
    g.dispose();


	  // update top offset
		iTopOffset += lblMessage.getSize().height + 14;

		// The 80-pixel OK button is centred under the label: left edge plus 150 minus half the
		// button width.
		iLeftOffset = lblMessage.getLocation().x + (LINE_LENGTH/2) - 40;

    // layout 'OK'
    btOK.setBounds(iLeftOffset, iTopOffset, 80, 24);

    // The parent is cast to Frame, so a dialog with any other kind of parent fails here.
    Insets insets = ((Frame)getParent()).getInsets();
    iTopOffset += 38 + insets.bottom;
    setSize(328 + insets.left + insets.right, iTopOffset);
  }

}
