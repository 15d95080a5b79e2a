/*
 * Event carrying the TrapView that was added; the field is package-visible and is also exposed
 * through getTrapView.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.game.ui.entity.view.TrapView;

public class TrapAddedEvent {
    TrapView trapView;

    public TrapAddedEvent(TrapView trapView) {
        this.trapView = trapView;
    }

    public TrapView getTrapView(){
        return trapView;
    }
}
