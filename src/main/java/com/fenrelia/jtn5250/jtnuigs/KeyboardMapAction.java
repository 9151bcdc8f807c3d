/*
 * Adapts a keyboard-map menu entry to the PropTerminalBadge callback: invoke ignores the strategy
 * and has the menu's keyboard run the keyboard map.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnsec.PropTerminalBadge;
import com.fenrelia.jtn5250.jtnsec.Strategy;

final class KeyboardMapAction implements PropTerminalBadge {
    final JKeyboard.MenuOnKeyboardMap map;
    
    KeyboardMapAction(JKeyboard.MenuOnKeyboardMap map) {
        this.map = map;
    }

    @Override
    public void invoke(Strategy strategy) {
        this.map.jkeybd.runKeyboardMap();
    }
}
