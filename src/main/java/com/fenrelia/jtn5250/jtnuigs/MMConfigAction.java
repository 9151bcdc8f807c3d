/*
 * Adapts a configuration menu entry to the PropTerminalBadge callback: invoke ignores the strategy
 * and has the menu's keyboard run runMorphMasterCfg.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnsec.PropTerminalBadge;
import com.fenrelia.jtn5250.jtnsec.Strategy;

final class MMConfigAction implements PropTerminalBadge {
    final JKeyboard.MenuOnMMConfig config;
    
    MMConfigAction(JKeyboard.MenuOnMMConfig config) {
        this.config = config;
    }

    @Override
    public void invoke(Strategy strategy) {
        this.config.jkeybd.runMorphMasterCfg();
    }
}
