/*
 * Shows an SQL request read-only in a scrolling text area of a dialog whose OK button is
 * relabelled to close; the constructor builds, lays out and shows it at once.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;

public class SqlViewer extends BDialog {


	protected TextArea	taRequest;

	protected String	sRequest;


	public SqlViewer(Frame frame, Window wndParent, String sRequest) {

		super(frame, wndParent, GuiResources.get("IDS_SV_TITLE"), 0, 6);

		this.sRequest = sRequest;

		initComponents();
		layoutComponents();
		addListeners();

		showDialog();
	}


	protected void addListeners() {

		super.addListeners();
	}

	protected void initComponents() {

		// Added before the base class creates its own components.
		taRequest = new TextArea("", 10, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
		add(taRequest);
		taRequest.setEditable(false);

		super.initComponents();

		btOK.setLabel(GuiResources.get("IDS_CLOSE"));

		taRequest.setText(sRequest);
	}

	protected void layoutComponents() {

		initLayout();

		taRequest.setBounds(iLeftOffset, iTopOffset, 450, 250);
		iTopOffset += taRequest.getSize().height + 14;

		// The base layout is sized to the text area's 450-pixel width.
		super.layoutComponents(taRequest.getSize().width);
	}

}
