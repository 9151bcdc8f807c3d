/*
 * Holds each property page as a card in a CardLayout keyed by the page's sId, and switches the
 * visible card when the enclosing BPropertySheet asks. Pages are found by index through the parent
 * sheet's vIds and vPages vectors. The panel must therefore sit directly inside a BPropertySheet,
 * and both vectors must keep the same order.
 */
package com.fenrelia.GuiCommon;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;

class CardPanel extends Panel {
    public CardPanel() {
        setLayout(new CardLayout());
    }

    protected void addPage(BPropertyPage page) {
        add(page.sId, page);
    }

    protected void removePage(BPropertyPage page) {
        ((CardLayout)getLayout()).removeLayoutComponent(page);
    }

    protected void selectPage(int iPage) {
        BPropertySheet sheet = (BPropertySheet)getParent();
        ((CardLayout)getLayout()).show(this, (String)sheet.vIds.elementAt(iPage));
        ((BPropertyPage)sheet.vPages.elementAt(iPage)).isActivated();
    }

    /**
     * Besides showing the page, moves focus to the page's first child; if that child cannot take
     * focus, transferFocus passes it on to the next focusable component. isActivated runs last,
     * after the card is visible.
     */
    protected void selectPageAndFocus(int iPage) {
        BPropertySheet sheet = (BPropertySheet)getParent();
        ((CardLayout)getLayout()).show(this, (String)sheet.vIds.elementAt(iPage));
        BPropertyPage page = ((BPropertyPage)sheet.vPages.elementAt(iPage));
        page.requestFocus();
        if(page.getComponentCount() > 0) {
            Component cmp = page.getComponent(0);
            cmp.requestFocus();
            if(!cmp.isFocusTraversable())
                cmp.transferFocus();
        }
        page.isActivated();
    }

    public Insets getInsets(){
        return new Insets(1, 1, 1, 1);
    }

    public void paint(Graphics g) {
        g.setColor(new Color(SystemColor.controlLtHighlight.getRGB()));
        g.drawLine(0, 0, 0, getSize().height-1);

        g.setColor(new Color(SystemColor.controlShadow.getRGB()));
        g.drawLine(1, getSize().height-2, getSize().width-2, getSize().height-2);
        g.drawLine(getSize().width-2, getSize().height-2, getSize().width-2, 0);

        g.setColor(new Color(SystemColor.controlDkShadow.getRGB()));
        g.drawLine(0, getSize().height-1, getSize().width-1, getSize().height-1);
        g.drawLine(getSize().width-1, getSize().height-1, getSize().width-1, 0);
    }
}
