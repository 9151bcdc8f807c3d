/*
 * Builds a two-level layout group for subfiles: the top group takes each subfile or folded subfile
 * item from the analyzer and wraps it in its own elementary group holding one SubfileControl.
 * getStyle must run before createGroup, because the shared static font it sets is handed to every
 * control. Resizing and adjustment then recurse from the top group into the elementary ones.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.util.Vector;

class SubfileGroup extends Group {

    static final long VERTICAL_BORDER = 2;
    static final long HORIZONTAL_BORDER = 2;
    static final long VERTICAL_SPACE = 0;
    static final long HORIZONTAL_SPACE = 0;

    /**
     * Shared by every instance, and null until getStyle has run.
     */
    static MMFont subfileFont;

    public Object clone() {
        return super.clone();
    }

    SubfileGroup(MinimalAnalyzer mainAnalyzer) {
        super(mainAnalyzer);
    }

    SubfileGroup(SubfileItem si, MMFont font,
                 MinimalAnalyzer mainAnalyzer) { //constructor for elementary group
        super(mainAnalyzer);

        SubfileControl control = new SubfileControl(si, font);
        addMember(control);

        setGroupParams();
    }

    void getStyle(Vector v) {
        subfileFont = getMMFont(v);
    }

    void createGroup() {
        SubfileItem currentItem;

        for (int i = 0; i < _mainAnalyzer._subfiles.size(); i++) {
            currentItem = (SubfileItem) _mainAnalyzer._subfiles.elementAt(i);

            // Subfile items of any other object type get no group.
            if ((currentItem._objectType == SubfileItem.SUBFILE_OBJECT) ||
                    (currentItem._objectType == SubfileItem.FOLDED_SUBFILE_OBJECT)) {
                SubfileGroup sfg = new SubfileGroup(currentItem,
                        subfileFont,
                        _mainAnalyzer);

                addMember(sfg);
            }
        }
    }

    void resizeElement(MMFont font1, float xOfs, float yOfs) {

        // The font1 argument is ignored. The font comes from the first member, resized by the same
        // offsets.
        if (memberCount() > 0) {
            Control c = getMember(0);
            super.resizeElement(Screen.resizeFont(c._font, xOfs, yOfs),
                    xOfs, yOfs);
        }
    }

    void setGroupBorder() {
        setPanelSize(((AutomaticAnalyzer) _mainAnalyzer)._screenGroup._resizeMode,
                HORIZONTAL_BORDER, VERTICAL_BORDER,
                HORIZONTAL_SPACE, VERTICAL_SPACE);
    }

    void adjustElements(long screenWidth) {
        if (memberCount() == 0) {
            return;
        }

        Control c = firstMember();

        // A first member with members of its own marks this as the top group, so each member is
        // handled as an elementary SubfileGroup.
        if (c.memberCount() != 0) {
            for (int i = 0; i < memberCount(); i++) {
                ((SubfileGroup) getMember(i)).adjustElements(screenWidth);
            }

            return;
        }

        setGroupParams();

        setGroupPanel();
    }

    boolean areNeighbours(int lastRight, int currentLeft) {
        return false;
    }

    void getSubfilePlace(long[] x, long[] y) {
        Control aux;

        if (memberCount() > 0) {
            aux = firstMember();
            // Reports the bottom-right corner of the first member's leaf through the one-element
            // arrays. With no members they stay unchanged.
            aux = ((Group) aux).getLeaf();

            x[0] = aux._right;
            y[0] = aux._bottom;
        }
    }
}
