/*
 * Event carrying the TrapView that was deleted; the field is private and exposed only through
 * getTrapView.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.game.ui.entity.view.TrapView;

public class TrapDeletedEvent {
    private TrapView trapView;

    public TrapDeletedEvent(TrapView trapView) {
        this.trapView = trapView;
    }

    public TrapView getTrapView() {
        return trapView;
    }
}
