/*
 * Adapts a menu entry to the PropTerminalBadge callback: invoke ignores the given strategy and has
 * the menu's keyboard run runMMExclude.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnsec.PropTerminalBadge;
import com.fenrelia.jtn5250.jtnsec.Strategy;

final class MorphMasterAction implements PropTerminalBadge {
    final JKeyboard.MenuOnMorphMaster master;
    
    MorphMasterAction(JKeyboard.MenuOnMorphMaster master) {
        this.master = master;
    }

    @Override
    public void invoke(Strategy strategy) {
        this.master.jkeybd.runMMExclude();
    }
}
