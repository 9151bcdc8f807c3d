/*
 * Draws a row of tabs, one per page of the parent BPropertySheet, and turns mouse presses and the
 * arrow, Home and End keys into page switches on that sheet. fillWidthArray or calcSize measures
 * the tab widths into vTabWidths, and both painting and hit testing reuse those widths, so they
 * must be remeasured after the pages or the font change. iSelectedTab is the state shared by the
 * event adapters, paint and selected(). Every handler casts getParent() to BPropertySheet, so the
 * panel must be a direct child of one.
 */
package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Consist of tabs and selects the active tab.
 *
 */
class TabSelector extends Panel {
    /**
     * Holds one Integer width per page, in the same order as the sheet's vPages; it stays empty
     * until fillWidthArray runs with a Graphics available.
     */
    protected Vector vTabWidths = new Vector();
    protected int iSelectedTab = 0;

    public TabSelector() {
        addMouseListener(new InnerMouseAdapter(this));
        addKeyListener(new InnerKeyAdapter(this));
        addFocusListener(new InnerFocusAdapter(this));
    }

    public boolean isFocusable() {
         return true;
    }

    static class InnerMouseAdapter extends MouseAdapter {
         final TabSelector tabSelector;
         InnerMouseAdapter(TabSelector selector) { this.tabSelector = selector; }
         public void mousePressed(MouseEvent e) {
            int iTabLeft = 0;
            int x = e.getX();

            BPropertySheet sheet = (BPropertySheet)tabSelector.getParent();

            // Walks the tabs left to right, summing widths into iTabLeft, and stops once past the
            // visible width. Example: with widths 60 and 80, a press at x=100 skips tab 0 (0..59)
            // and hits tab 1 (60..139).
            for(int i = 0; i < sheet.vIds.size() && iTabLeft < tabSelector.getSize().width; i++) {
                int iTabWidth = ((Integer)tabSelector.vTabWidths.elementAt(i)).intValue();
                if(x >= iTabLeft && x < iTabLeft+iTabWidth) {
                    // Pressing the tab already selected only repaints; a different tab switches
                    // the page, with focus moved into it, before the index is stored.
                    if(tabSelector.iSelectedTab != i) {
                        sheet.selectPageAndFocus(i);
                        tabSelector.iSelectedTab = i;
                    }

                    tabSelector.repaint();
                    break;
                }

               iTabLeft += iTabWidth;
            }
       }
    }

    static class InnerKeyAdapter extends KeyAdapter {
         final TabSelector tabSelector;
         InnerKeyAdapter(TabSelector selector) { this.tabSelector = selector; }
       public void keyPressed(KeyEvent e) {
            int iCode = e.getKeyCode();

            BPropertySheet sheet = (BPropertySheet)tabSelector.getParent();

            // Left and Right step one tab and stop at the ends, while Home and End jump to the
            // first and last tab; any other key leaves the index alone.
            int iOldSelectedTab = tabSelector.iSelectedTab;
            if(iCode == KeyEvent.VK_LEFT) {
                if(tabSelector.iSelectedTab > 0) tabSelector.iSelectedTab--;
            }
            else if(iCode == KeyEvent.VK_RIGHT) {
                if(tabSelector.iSelectedTab < sheet.vIds.size()-1) tabSelector.iSelectedTab++;
            }
            else if(iCode == KeyEvent.VK_HOME) {
                 tabSelector.iSelectedTab = 0;
            }
              else if(iCode == KeyEvent.VK_END) {
                 tabSelector.iSelectedTab = sheet.vIds.size()-1;
            }
            // Only a real change reaches the sheet, and unlike a mouse press this calls selectPage
            // rather than selectPageAndFocus.
            if(iOldSelectedTab != tabSelector.iSelectedTab) {
                sheet.selectPage(tabSelector.iSelectedTab);
                tabSelector.repaint();
            }
       }
    }

    static class InnerFocusAdapter extends FocusAdapter {
        final TabSelector tabSelector;
        InnerFocusAdapter(TabSelector selector) { this.tabSelector = selector; }
        public void focusGained(FocusEvent e) {
            tabSelector.repaint();
        }
        public void focusLost(FocusEvent e) {
            tabSelector.repaint();
        }
    }

    /**
     * Sizes the panel to the summed tab widths plus 10, and to 1.5 times the font's line height;
     * widths 60 and 80 with a 16-pixel line give 150 by 24. Nothing happens until getGraphics
     * returns a context.
     */
    protected void calcSize() {
        fillWidthArray();

        Graphics g = getGraphics();
        if(g == null) return;

        int iTabWidthSum = 0;
        for(int i = 0; i < vTabWidths.size(); i++)
            iTabWidthSum += ((Integer)vTabWidths.elementAt(i)).intValue();
        setSize(iTabWidthSum+10, (int)(g.getFontMetrics().getHeight()*1.5));
        g.dispose();
    }

    protected void fillWidthArray() {
        Graphics g = getGraphics();
        if(g == null) return;

        vTabWidths.removeAllElements();

        BPropertySheet sheet = (BPropertySheet)getParent();

        Font fOld = getFont();
        // Measures every caption in the bold form of the current font, which paint uses for the
        // selected tab, and adds 10 of padding, so a caption 50 wide gives a tab 60 wide.
        g.setFont(new Font(fOld.getName(), Font.BOLD, fOld.getSize()));
        for(int i = 0; i < sheet.vPages.size(); i++) {
            String sTabCaption = ((BPropertyPage)sheet.vPages.elementAt(i)).sCaption;
            int iTabWidth = 10+g.getFontMetrics().stringWidth(sTabCaption);
            vTabWidths.addElement(new Integer(iTabWidth));
        }
        g.setFont(fOld);
        g.dispose();
    }

    /**
     * Changes only the highlighted tab and repaints; unlike the adapters, it does not tell the
     * sheet to show another page.
     */
    protected void selectTab(int iTab) {
        iSelectedTab = iTab;

        repaint();
    }

    public int selected() {
        return iSelectedTab;
    }

    public void paint(Graphics g) {
        BPropertySheet sheet = (BPropertySheet)getParent();

        if(g == null || sheet.vIds.size() == 0) return;

        Font fOld = getFont();

        Color colorLight       = new Color(SystemColor.controlLtHighlight.getRGB());
        Color colorShadow      = new Color(SystemColor.controlShadow.getRGB());
        Color colorDarkShadow  = new Color(SystemColor.controlDkShadow.getRGB());

        g.setColor(new Color(SystemColor.control.getRGB()));
        g.fillRect(0, 0, getSize().width, getSize().height);

        int iTabHeight = getSize().height;

        int iTabLeft = 0;
        // Draws each tab as a raised outline. The selected tab reaches the top edge and has no
        // bottom line, while the others start 3 rows lower and are closed along the bottom.
        for(int i = 0; i < sheet.vIds.size() && iTabLeft <= getSize().width; i++) {
            int iTabWidth = ((Integer)vTabWidths.elementAt(i)).intValue();

            if(i == iSelectedTab) {
                g.setColor(colorShadow);
                g.drawLine(iTabLeft+iTabWidth-2, 1, iTabLeft+iTabWidth-2, iTabHeight-1);

                g.setColor(colorLight);
                g.drawLine(iTabLeft, 3, iTabLeft, iTabHeight-1);
                g.drawLine(iTabLeft+3, 0, iTabLeft+iTabWidth-3, 0);
                g.drawLine(iTabLeft, 3, iTabLeft+3, 0);

                g.setColor(colorDarkShadow);
                g.drawLine(iTabLeft+iTabWidth-1, 2, iTabLeft+iTabWidth-1, iTabHeight-1);
                g.drawLine(iTabLeft+iTabWidth-1, 2, iTabLeft+iTabWidth-2, 1);
            }
            else {
                g.setColor(colorShadow);
                g.drawLine(iTabLeft+iTabWidth-2, 4, iTabLeft+iTabWidth-2, iTabHeight);

                g.setColor(colorLight);
                g.drawLine(iTabLeft, 6, iTabLeft, iTabHeight-1);
                g.drawLine(iTabLeft+3, 3, iTabLeft+iTabWidth-3, 3);
                g.drawLine(iTabLeft, iTabHeight-1, iTabLeft+iTabWidth-1, iTabHeight-1);
                g.drawLine(iTabLeft, 6, iTabLeft+3, 3);

                g.setColor(colorDarkShadow);
                g.drawLine(iTabLeft+iTabWidth-1, 5, iTabLeft+iTabWidth-1, iTabHeight-2);
                g.drawLine(iTabLeft+iTabWidth-1, 5, iTabLeft+iTabWidth-2, 4);
            }

            g.setColor(new Color(SystemColor.controlText.getRGB()));

            if(i == iSelectedTab)
                g.setFont(new Font(fOld.getName(), Font.BOLD, fOld.getSize()));
            else
                g.setFont(fOld);
            String str=((BPropertyPage)sheet.vPages.elementAt(i)).sCaption;
            int textw=g.getFontMetrics().stringWidth(str);
            int texth=g.getFontMetrics().getHeight();
            // Centres the caption in the tab; a caption at least as wide as the tab is not drawn
            // at all.
            if(textw < iTabWidth)
                g.drawString(str, iTabLeft+(iTabWidth-textw)/2, (iTabHeight-texth)/2+texth);

            // The focus mark starts 2 left of the caption and ends 1 past it, and it is drawn only
            // while this panel owns focus in the sheet.
            if(sheet.getFocusOwner() == this && i == iSelectedTab) {
                int iLeft = iTabLeft+(iTabWidth-textw)/2-2;
                int iTop = (iTabHeight-texth)/2;
                int iRight = iLeft+textw+3;
                int iBottom = iTop+texth+2;
                Useful.drawFocusRect(g, iLeft, iTop, iRight, iBottom);
            }

            iTabLeft += iTabWidth;
        }
        // Extends the light bottom line from the last tab to the right edge, then sets one dark
        // pixel at the far corner.
        g.setColor(colorLight);
        g.drawLine(iTabLeft, iTabHeight-1, getSize().width-2, iTabHeight-1);

        g.setColor(colorDarkShadow);
        g.drawLine(getSize().width-1, iTabHeight-1, getSize().width-1, iTabHeight-1);

        g.setFont(fOld);
    }

    public Dimension getMinimumSize() {
        return new Dimension(50, 25);
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }
}
