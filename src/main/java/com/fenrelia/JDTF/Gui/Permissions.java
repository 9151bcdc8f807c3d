/*
 * Shows which operations a profile's permission bit mask forbids; a cleared bit means the
 * operation is restricted. layoutComponents first lists the general export and import
 * restrictions, then builds two side-by-side columns for upload and download. Each column shows
 * either one "no restrictions" line, when all of its checked bits are set, or one starred label
 * per restriction. Labels are placed through the shared iLeftOffset and iTopOffset cursor, which
 * addLabel moves down 24 px per label. The dialog buttons are placed below the taller column.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.cfgparams.JDTFPerm;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;

/**
 * A dialog showing the user the permissions of a profile.
 */

public class Permissions extends BDialog {
	/**
	 * Constructor. Displays the dialog.
	 * 
	 * @param frame owner of the parent window
	 * @param wndParent parent window being a dialog owner
	 * @param iPermission int containing bit mask of the permissions
	 */
	public Permissions(Frame frame, Window wndParent, int iPermission) {
		super(frame, wndParent, GuiResources.get("IDS_P_TITLE"), 0, 6);
		
		initComponents();
		// Layout takes the mask because the set of labels, and so the dialog height, depends on
		// it.
		layoutComponents(iPermission);
		addListeners();
		showDialog();
	}
	
	/**
	 * Registers listeners of dialog events.
	 */
	protected void addListeners() {
		super.addListeners();
	}
	
	protected void initComponents() {
		super.initComponents();
		
		btOK.setLabel(GuiResources.get("IDS_CLOSE"));
	}
	
	/**
	 * Show names of the disabled levels of permissions for the current profile.
	 * 
	 * @param iPermission int containing bit mask of the permissions
	 */
	protected void layoutComponents(int iPermission) {
		// Holds the row of both column headings, so the download column can start level with the
		// upload column.
		int			iUploadTopOffset = 0;
		int			iUploadMaxTopOffset = 0;
		int			iDownloadMaxTopOffset = 0;
		
		initLayout();
		
		Label lblRestrictions = new Label(GuiResources.get("IDS_RESTRICTIONS"));
		add(lblRestrictions);
		lblRestrictions.setBounds(iLeftOffset, iTopOffset, 400, 24);
		// Passing width 0 makes addLabel size the label to its text.
		if ((iPermission & JDTFPerm.JDTF_PERM_EXPORT) == 0) {
			addLabel("IDS_PERM_EXPORT", 0);
		}
		if ((iPermission & JDTFPerm.JDTF_PERM_IMPORT) == 0) {
			addLabel("IDS_PERM_IMPORT", 0);
		}
		
		Label lblText = new Label(GuiResources.get("IDS_PERM_UPLOAD"));
		add(lblText);
		lblText.setFont(new Font(getFont().getName(), Font.ITALIC, getFont().getSize()));		
		
		iTopOffset += 24;
		// The column width is half of the 400 px heading, which is 200.
		lblText.setBounds(iLeftOffset, iTopOffset, lblRestrictions.getSize().width / 2, 24);
		iUploadTopOffset = iTopOffset;
		
		// Indents column items by 20 px, so each item is 200 - 20 = 180 px wide.
		iLeftOffset += 20;
		// Only when all eight upload bits are set is the single "no restrictions" line shown.
		if ((iPermission & JDTFPerm.JDTF_PERM_UP_RUN) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_UP_NEW) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_UP_SYS) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_UP_HLOC) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_UP_PC) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_UP_LIB) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_UP_FILE) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_UP_MBR) != 0) {
			addLabel("IDS_NO_RESTRICTIONS", lblRestrictions.getSize().width / 2 - 20);
		} else {
			// A cleared run bit forbids both running and viewing.
			if ((iPermission & JDTFPerm.JDTF_PERM_UP_RUN) == 0) {
				addLabel("IDS_PERM_RUN", lblRestrictions.getSize().width / 2 - 20);
				addLabel("IDS_PERM_VIEW", lblRestrictions.getSize().width / 2 - 20);
			}
			if ((iPermission & JDTFPerm.JDTF_PERM_UP_NEW) == 0) {
				addLabel("IDS_PERM_ADD", lblRestrictions.getSize().width / 2 - 20);
			}
			// When every upload bit except run is cleared, three summary labels replace the
			// per-field change labels.
			if ((iPermission & JDTFPerm.JDTF_PERM_UP_NEW) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_UP_SYS) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_UP_HLOC) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_UP_PC) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_UP_LIB) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_UP_FILE) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_UP_MBR) == 0) {
				addLabel("IDS_PERM_CHANGE", lblRestrictions.getSize().width / 2 - 20);
				addLabel("IDS_PERM_DUPLICATE", lblRestrictions.getSize().width / 2 - 20);
				addLabel("IDS_PERM_REMOVE", lblRestrictions.getSize().width / 2 - 20);
			} else {
				if ((iPermission & JDTFPerm.JDTF_PERM_UP_SYS) == 0) {
					addLabel("IDS_PERM_CHANGE_HOST_SYSTEM", lblRestrictions.getSize().width / 2 - 20);
				}
				if ((iPermission & JDTFPerm.JDTF_PERM_UP_HLOC) == 0) {
					addLabel("IDS_PERM_CHANGE_HOST_LOCATION", lblRestrictions.getSize().width / 2 - 20);
					// Library, file and member restrictions are listed only inside the
					// host-location branch, so they appear only when that bit is also cleared.
					if ((iPermission & JDTFPerm.JDTF_PERM_UP_LIB) == 0) {
						addLabel("IDS_PERM_CHANGE_HOST_LIBRARY", lblRestrictions.getSize().width / 2 - 20);
					}
					if ((iPermission & JDTFPerm.JDTF_PERM_UP_FILE) == 0) {
						addLabel("IDS_PERM_CHANGE_HOST_FILE", lblRestrictions.getSize().width / 2 - 20);
					}
					if ((iPermission & JDTFPerm.JDTF_PERM_UP_MBR) == 0) {
						addLabel("IDS_PERM_CHANGE_HOST_MEMBER", lblRestrictions.getSize().width / 2 - 20);
					}
				}
				if ((iPermission & JDTFPerm.JDTF_PERM_UP_PC) == 0) {
					addLabel("IDS_PERM_CHANGE_PC_LOCATION", lblRestrictions.getSize().width / 2 - 20);					
				}	
			}
		}
		
		// Records the bottom of the upload column.
		iUploadMaxTopOffset = iTopOffset;
		
		lblText = new Label(GuiResources.get("IDS_PERM_DOWNLOAD"));
		add(lblText);
		lblText.setFont(new Font(getFont().getName(), Font.ITALIC, getFont().getSize()));

		// With the starting left L, the offset is L+20 here and becomes L+220. It reaches L+240
		// for the download items.
		iLeftOffset += lblRestrictions.getSize().width / 2;
		// Resets to the heading row so both columns start at the same height.
		iTopOffset = iUploadTopOffset;
		lblText.setBounds(iLeftOffset, iTopOffset, lblRestrictions.getSize().width / 2, 24);
		
		iLeftOffset += 20;
		if ((iPermission & JDTFPerm.JDTF_PERM_DN_RUN) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_DN_NEW) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_DN_SYS) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_DN_HLOC) != 0 &&
			(iPermission & JDTFPerm.JDTF_PERM_DN_PC) != 0) {
			
			// Built here rather than through addLabel, but with the same "*  " prefix, 24 px step
			// and width.
			lblText = new Label("*  " + GuiResources.get("IDS_NO_RESTRICTIONS"));
			add(lblText);
			
			iTopOffset += 24;
			lblText.setBounds(iLeftOffset, iTopOffset, lblRestrictions.getSize().width / 2 - 20, 24);
		} else {
			// Download adds a preview restriction to run and view.
			if ((iPermission & JDTFPerm.JDTF_PERM_DN_RUN) == 0) {
				addLabel("IDS_PERM_RUN", lblRestrictions.getSize().width / 2 - 20);
				addLabel("IDS_PERM_PREVIEW", lblRestrictions.getSize().width / 2 - 20);
				addLabel("IDS_PERM_VIEW", lblRestrictions.getSize().width / 2 - 20);
			}
			if ((iPermission & JDTFPerm.JDTF_PERM_DN_NEW) == 0) {
				addLabel("IDS_PERM_ADD", lblRestrictions.getSize().width / 2 - 20);
			}
			// Download checks only four bits here, because it has no library, file or member bits.
			if ((iPermission & JDTFPerm.JDTF_PERM_DN_NEW) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_DN_SYS) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_DN_HLOC) == 0 &&
			    (iPermission & JDTFPerm.JDTF_PERM_DN_PC) == 0) {
				addLabel("IDS_PERM_CHANGE", lblRestrictions.getSize().width / 2 - 20);
				addLabel("IDS_PERM_DUPLICATE", lblRestrictions.getSize().width / 2 - 20);
				addLabel("IDS_PERM_REMOVE", lblRestrictions.getSize().width / 2 - 20);
			} else {
				if ((iPermission & JDTFPerm.JDTF_PERM_DN_SYS) == 0) {
					addLabel("IDS_PERM_CHANGE_HOST_SYSTEM", lblRestrictions.getSize().width / 2 - 20);
				}
				if ((iPermission & JDTFPerm.JDTF_PERM_DN_HLOC) == 0) {
					addLabel("IDS_PERM_CHANGE_HOST_LOCATION", lblRestrictions.getSize().width / 2 - 20);
				}
				if ((iPermission & JDTFPerm.JDTF_PERM_DN_PC) == 0) {
					addLabel("IDS_PERM_CHANGE_PC_LOCATION", lblRestrictions.getSize().width / 2 - 20);					
				}
			}
		}
		
		iDownloadMaxTopOffset = iTopOffset;
		
		iLeftOffset = lblRestrictions.getLocation().x;
		// Starts below the taller column: 24 for the last label's height plus a 14 px gap. For
		// column bottoms 120 and 168, this gives 168 + 24 + 14 = 206.
		iTopOffset = Math.max(iUploadMaxTopOffset, iDownloadMaxTopOffset) + 24 + 14;
		
		// Lets the base dialog place its buttons across the 400 px heading width.
		super.layoutComponents(lblRestrictions.getSize().width);
	}
	
	/**
	 * Adds a label with the given text to the inner list of the dialog.
	 * 
	 * @param sId string being a resource identifier of the label text
	 * @param iWidth int being a width of the label; if the value is 0
	 * then the actual width of the label will be calculated in according
	 * to its text
	 * 
	 */
	protected void addLabel(String sId, int iWidth) {
		// The "*  " prefix marks each entry as a list item.
		Label lblText = new Label("*  " + GuiResources.get(sId));
		add(lblText);
		
		// The offset moves before placing the label, so each label sits one 24 px row below the
		// previous content.
		iTopOffset += 24;
		if (iWidth != 0) {
			lblText.setBounds(iLeftOffset, iTopOffset, iWidth, 24);
		} else {
			// For width 0, the label is as wide as its rendered text plus 10 px.
			lblText.setBounds(iLeftOffset, iTopOffset, getGraphics().getFontMetrics().stringWidth(lblText.getText()) + 10, 24);
		}
	}
}
