/*
 * Preset Border for ImageButton: thickness 2, with type and margins picked by armed 0, 1 or 2;
 * other values set only the thickness.
 */
package com.fenrelia.jtn5250.jtnutil;

/** DefaultImageButtonBorder.
 * Παράγει παραγωγή των borders για το ImageButton.
 */

class DefaultImageButtonBorder extends Border {
    public DefaultImageButtonBorder(int armed) {

        setBorderThickness(2);
        if (armed == 0) setType(0);
        if (armed == 1) {
            setType(3);
            setMargins(3);
        }
        if (armed == 2) {
            setType(2);
            setMargins(4, 4, 2, 2);
        }
    }
}
