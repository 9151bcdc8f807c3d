/*
 * Groups screen titles for layout: the top group creates one elementary TitleGroup per analyzer
 * title, each holding a single TitleControl. getStyle fills two static fonts, one for first-type
 * titles and one for the rest. It must run before createGroup, because the elementary constructors
 * read those fonts. Resizing reuses one resized font per title type, and adjustment recurses from
 * the top group into the elementary groups.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.util.Vector;

class TitleGroup extends Group {

    static final long VERTICAL_BORDER = 0;
    static final long HORIZONTAL_BORDER =20;
    static final long VERTICAL_SPACE = 0;
    static final long HORIZONTAL_SPACE = 50;

    static final long CHAR_WIDTH = 30;

    /**
     * Shared across all instances. Each keeps its previous value when getStyle finds no Font node.
     */
    static MMFont firstTitleFont, secondTitleFont;

    public Object clone() {
        try {
            return super.clone();
        } catch (Exception ex) {
        }

        return null;
    }

    TitleGroup(MinimalAnalyzer mainAnalyzer) {
        super(mainAnalyzer);
    }

    TitleGroup(TitleItem ti,
               MinimalAnalyzer mainAnalyzer) { //constructor for elementary group
        super(mainAnalyzer);

        TitleControl control;

        if (ti._titleType == TitlesAA.FIRST_TITLE_TYPE)
            control = new TitleControl(ti, firstTitleFont);
        else
            control = new TitleControl(ti, secondTitleFont);

        addMember(control);
        setGroupParams();
    }

    void getStyle(Vector v1, Vector v) {
        int i;
        MyTreeNode currentNode;

        // Only the first node named Font in each list counts. The first list gives the first-title
        // font and the second list gives the other one.
        for (i = 0; i < v1.size(); i++) {
            currentNode = (MyTreeNode) v1.elementAt(i);
            if (currentNode.sText.equals("Font")) {
                firstTitleFont = MMFont.getMMFont(
                        currentNode.getNodeData().getValues());

                break;
            }
        }

        for (i = 0; i < v.size(); i++) {
            currentNode = (MyTreeNode) v.elementAt(i);
            if (currentNode.sText.equals("Font")) {
                secondTitleFont = MMFont.getMMFont(
                        currentNode.getNodeData().getValues());

                break;
            }
        }
    }

    void createGroup() {
        TitleItem currentItem;

        for (int i = 0; i < _mainAnalyzer._titles.size(); i++) {
            currentItem = (TitleItem) _mainAnalyzer._titles.elementAt(i);

            TitleGroup tg = new TitleGroup(currentItem, _mainAnalyzer);

            addMember(tg);
        }
    }

    void resizeElement(MMFont font1, float xOfs, float yOfs) {
        MMFont mf1 = null, mf2 = null;

        // mf1 and mf2 are each resized once per call, on first need, so every type-5 control gets
        // one font object and every type-6 control the other. Member groups are passed a null font
        // and, as elementary groups, derive theirs from their own control's type.
        for (int i = 0; i < memberCount(); i++) {
            Control c = getMember(i);

            if (c.getControlType() == 5) {
                if (mf1 == null) {
                    mf1 = Screen.resizeFont(c._font, xOfs, yOfs);
                }
                c.resizeElement(mf1, xOfs, yOfs);
            } else if (c.getControlType() == 6) {
                if (mf2 == null) {
                    mf2 = Screen.resizeFont(c._font, xOfs, yOfs);
                }
                c.resizeElement(mf2, xOfs, yOfs);
            } else if (c instanceof Group) {
                ((Group) c).resizeElement(null, xOfs, yOfs);
            }

        }

        // The two-argument overload then applies the offsets to this group itself.
        resizeElement(xOfs, yOfs);
    }

    void setGroupBorder() {
        setPanelSize(((AutomaticAnalyzer) _mainAnalyzer)._screenGroup._resizeMode,
                VERTICAL_BORDER, HORIZONTAL_BORDER,
                VERTICAL_SPACE, HORIZONTAL_SPACE);
    }

    void adjustElements(long screenWidth) {
        if (memberCount() == 0) {
            return;
        }

        Control c = firstMember();
        if (c.memberCount() != 0) {
            for (int i = 0; i < memberCount(); i++) {
                ((TitleGroup) getMember(i)).adjustElements(screenWidth);
            }

            return;
        }

        // Bounds are computed before adjustGroupElements, which works from them, and recomputed
        // afterwards so the panel is built from the adjusted members.
        setGroupParams();

        adjustGroupElements();

        setGroupParams();
        setGroupPanel();
    }

    boolean areNeighbours(int lastRight, int currentLeft) {
        return false;
    }
}
