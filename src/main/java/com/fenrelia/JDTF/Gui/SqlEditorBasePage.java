/*
 * Lays out an SQL editor page as a field list above a clause text area, with a middle section
 * subclasses fill through initVariablePart and layoutVariablePart. Field rows arrive as byte
 * arrays through addRecord, are trimmed and prefixed, and a double click or Enter on a row appends
 * its first cell to the clause. Column widths come from the Neutral format's precisions and names
 * and are then stretched or shrunk to fit the list. initComponents must run before
 * layoutComponents and addListeners, which use its components, and layout needs a displayed page
 * because it reads font metrics from getGraphics.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BMultiColumnList;
import com.fenrelia.GuiCommon.BMultiColumnListListener;
import com.fenrelia.GuiCommon.BPropertyPage;
import com.fenrelia.GuiCommon.BPropertySheet;
import com.fenrelia.GuiCommon.BTextArea;
import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.SystemColor;
import java.awt.event.ActionListener;

public class SqlEditorBasePage extends BPropertyPage implements BMultiColumnListListener {


	protected Label				lblFields;
	/**
	 * Public so the owning editor can read its bounds when laying out the summary page.
	 */
	public BMultiColumnList		lcRecords;

	protected Label				lblSqlClause;
	/**
	 * Public so the owning editor can set and read the clause text.
	 */
	public BTextArea			taSqlClause;


	public SqlEditorBasePage(BPropertySheet sheetParent, String sCaption, String sId) {

		super(sheetParent, sCaption, sId);
	}


	protected void addListeners() {

		lcRecords.addBMultiColumnListListener(this);
	}

	/**
	 * sSqlClause is only the starting text; SqlEditor passes an empty string for the clause pages
	 * and sets the text afterwards.
	 */
	protected void initComponents(String sSqlClause) {

		lblFields = new Label(GuiResources.get("IDS_FIELDS"));
		add(lblFields);

		lcRecords = new BMultiColumnList(this);
		add(lcRecords);

		// Subclass components are added between the field list and the clause label.
		initVariablePart();

		lblSqlClause = new Label(GuiResources.get("IDS_SQL_CLAUSE"));
		add(lblSqlClause);

		taSqlClause = new BTextArea(sSqlClause, 10, 1, 1);
		add(taSqlClause);
		taSqlClause.setBackground(new Color(SystemColor.window.getRGB()));
	}

	protected void layoutComponents() {

		// Offsets are reset so that repeated layout calls start from the same corner.
		iLeftOffset = 14;
		iTopOffset = 14;

		FontMetrics fm = getGraphics().getFontMetrics();
		int iLabelWidth = fm.stringWidth(lblFields.getText());
		lblFields.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
		iTopOffset += 24;

		lcRecords.setBounds(iLeftOffset, iTopOffset, 500, 130);
		iTopOffset += 14 + lcRecords.getSize().height;

		layoutVariablePart();

		iLeftOffset = 14;
		// Leaves a gap below any variable part before the clause label.
		iTopOffset += 38;

		iLabelWidth = fm.stringWidth(lblSqlClause.getText());
		lblSqlClause.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
		iTopOffset += 24;

		taSqlClause.setBounds(iLeftOffset, iTopOffset, lcRecords.getSize().width, 70);
		iTopOffset += taSqlClause.getSize().height + 14;

		// Page size wraps the clause area plus a 14-pixel margin at the right and the bottom.
		setSize(taSqlClause.getLocation().x + taSqlClause.getSize().width + 14, iTopOffset);
	}

	protected void initVariablePart() {

	}

	protected void layoutVariablePart() {

	}


	public void singleClick(BMultiColumnList list) {

	}

	public void doubleClick(BMultiColumnList list) {

		insertFieldName(list);
	}

	public void enterClick(BMultiColumnList list) {

		insertFieldName(list);
	}


	protected void createColumnHeaders(Neutral fldFormatNeutral) {

		String[] saTitles = new String[fldFormatNeutral.isNumberOfFields];

		for (int i = 0; i < fldFormatNeutral.isNumberOfFields; i++)
			saTitles[i] = new String(fldFormatNeutral.saName[i]);

		int[] iaWidths = new int[fldFormatNeutral.isNumberOfFields];
		calcColumnWidths(iaWidths, fldFormatNeutral);

		lcRecords.setHeader(saTitles, iaWidths);
	}

	/**
	 * Each column takes the larger of precision times the width of "A" and its name width plus the
	 * minimum, capped at the list width. A smaller total is stretched to the list width, with the
	 * last column taking the rounding rest: widths 100 and 150 in a 500 list scale by 2 to 200,
	 * and the last becomes 500 - 200 = 300.
	 */
	protected void calcColumnWidths(int[] iaWidths, Neutral fldFormatNeutral) {

		int iCharWidth = getGraphics().getFontMetrics().charWidth('A');

		int[] iaColWidths = new int[fldFormatNeutral.isNumberOfFields];

		int iSumWidth = 0;
		int i;
		for (i = 0; i < fldFormatNeutral.isNumberOfFields; i++) {

			iaColWidths[i] = Math.max(fldFormatNeutral.isaPrecisions[i] * iCharWidth, fldFormatNeutral.saName[i]
					.length()
					* iCharWidth + lcRecords.iMinColumnWidth);
			if (iaColWidths[i] > lcRecords.iWidth)
				iaColWidths[i] = lcRecords.iWidth;
			iSumWidth += iaColWidths[i];
		}

		if (iSumWidth < lcRecords.iWidth) {

			float fKoef = ((float) lcRecords.iWidth) / ((float) iSumWidth);
			iSumWidth = 0;
			for (i = 0; i < fldFormatNeutral.isNumberOfFields - 1; i++) {

				// Compound assignment truncates the scaled float back to an int.
				iaColWidths[i] *= fKoef;
				iSumWidth += iaColWidths[i];
			}
			// The loop leaves i at the last column, which gets whatever width remains.
			iaColWidths[i] = lcRecords.iWidth - iSumWidth;
		} else {

			// Larger totals are scaled down until they fall below Short.MAX_VALUE, with no column
			// below the list's minimum width.
			while (iSumWidth >= Short.MAX_VALUE) {

				float fKoef = ((float) iSumWidth) / ((float) Short.MAX_VALUE);
				iSumWidth = 0;
				for (i = 0; i < fldFormatNeutral.isNumberOfFields; i++) {

					int iNewWidth = (int) (iaColWidths[i] / fKoef);
					if (iNewWidth > lcRecords.iMinColumnWidth)
						iaColWidths[i] = iNewWidth;
					else
						iaColWidths[i] = lcRecords.iMinColumnWidth;
					iSumWidth += iaColWidths[i];
				}
			}
		}

		for (i = 0; i < fldFormatNeutral.isNumberOfFields; i++)
			iaWidths[i] = iaColWidths[i];
	}

	/**
	 * File number 2 gives the prefix T2. on the name column; 0 gives none. Every cell is
	 * right-trimmed, and columns 3, 5 and 6, which hold the numbers, are left-trimmed as well.
	 */
	protected void addRecord(byte[][] baRecord, int iFileNumber) {

		String sPrefix;
		if (iFileNumber > 0)
			sPrefix = "T" + iFileNumber + ".";
		else
			sPrefix = "";

		String[] saValues = new String[baRecord.length];

		for (int i = 0; i < baRecord.length; i++) {
			saValues[i] = Useful.RightTrim(new String(baRecord[i]));
			if (i == 0)
				saValues[i] = sPrefix + saValues[i];
			else if ((i == 3) || (i == 5) || (i == 6))
				saValues[i] = Useful.LeftTrim(saValues[i]);
		}

		lcRecords.addItem(saValues);
	}

	/**
	 * The first cell, including any file prefix, is appended with no separator, and the caret
	 * moves to the end so typing continues after it.
	 */
	protected void insertFieldName(BMultiColumnList list) {

		String sFieldName = list.getCellText(list.getSelectedRow(), 0);

		if (sFieldName != null) {

			taSqlClause.append(sFieldName);

			taSqlClause.requestFocus();
			taSqlClause.setCaretPosition(taSqlClause.getText().length());
		}
	}

	/**
	 * Requires the page to be an ActionListener, or the cast throws ClassCastException.
	 */
	protected void addMenuItem(String sLabel, Menu menu) {

		MenuItem mi = new MenuItem(sLabel);
		menu.add(mi);
		mi.addActionListener((ActionListener) this);
	}

	protected void addMenuItem(String sLabel, Menu menu, String sActionCommand) {

		MenuItem mi = new MenuItem(sLabel);
		menu.add(mi);
		mi.addActionListener((ActionListener) this);
		mi.setActionCommand(sActionCommand);
	}
}
