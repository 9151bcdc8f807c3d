package com.fenrelia.GuiCommon;

/**
 * Base class for a <CODE>Wizard</CODE> pages.
 *
 */
public class BWizPropertyPage extends BPropertyPage {
    public BWizPropertyPage(BPropertySheet sheetParent, String sCaption, String sId) {
        super(sheetParent, sCaption, sId);
    }

    /**
     * Called when moves to this page.
     */
    public void setActive() {
    }

    /**
     * Called when choise is done for next page.
     */
    public String next() {
        // The base version returns an empty string. Subclasses override it to choose the next
        // page.
        return new String();
    }

    /**
     * Called when moves to previous page.
     */
    public void back() {
    }
}
