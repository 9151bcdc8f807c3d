/*
 * Adapts a custom-toolbar menu entry to the PropTerminalBadge callback: invoke ignores the given
 * strategy and has the menu's keyboard run the custom toolbar.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnsec.PropTerminalBadge;
import com.fenrelia.jtn5250.jtnsec.Strategy;

final class CustomToolbarAction implements PropTerminalBadge {
    final JKeyboard.MenuOnCustToolbar toolbar;
    
    CustomToolbarAction(JKeyboard.MenuOnCustToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void invoke(Strategy strategy) {
        this.toolbar.jkeybd.runCustomToolbar();
    }
}
