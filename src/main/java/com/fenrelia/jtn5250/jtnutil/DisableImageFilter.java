package com.fenrelia.jtn5250.jtnutil;

import java.awt.image.RGBImageFilter;

/** DisableImageFilter.
 * Δημιουργία της disabled εικόνας του ImageButton:
 * κάθε δεύτερο pixel (σκακιέρα) γίνεται διαφανές.
 */

class DisableImageFilter extends RGBImageFilter {

    public DisableImageFilter() {
        // The result depends on x and y, so filtering only the palette of an indexed image cannot
        // be used.
        canFilterIndexColorModel = false;
    }

    public int filterRGB(int x, int y, int rgb) {
        // Exactly one coordinate is odd, as at (1,0) or (0,1). Masking with 0xffffff sets alpha to
        // zero.
        if ((x%2 ^ y%2) == 1)
            return rgb & 0xffffff;
        else
            return rgb;
    }
}
