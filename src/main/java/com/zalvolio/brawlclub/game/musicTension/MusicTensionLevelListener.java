/*
 * Turns tension level changes into music state events posted on the injected EventBus rather than
 * the default one. This lets the music follow the game's tension.
 */
package com.zalvolio.brawlclub.game.musicTension;

import com.zalvolio.brawlclub.game.tension.TensionLevel;
import com.zalvolio.brawlclub.game.tension.TensionLevelListener;
import com.zalvolio.brawlclub.model.event.MusicStateUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

public class MusicTensionLevelListener implements TensionLevelListener {
    private EventBus musicEventBus;

    public MusicTensionLevelListener(EventBus musicEventBus) {
        this.musicEventBus = musicEventBus;
    }

    @Override
    public void onTensionLevelUpdated(TensionLevel tensionLevel) {
        // Only the three tension levels map to music states; any other level posts no event.
        switch (tensionLevel){
            case TENSION_LOW:
                musicEventBus.post(new MusicStateUpdatedEvent(BrawlClubMusicState.LOW_TENSION));
                break;
            case TENSION_MEDIUM:
                musicEventBus.post(new MusicStateUpdatedEvent(BrawlClubMusicState.MEDIUM_TENSION));
                break;
            case TENSION_HIGH:
                musicEventBus.post(new MusicStateUpdatedEvent(BrawlClubMusicState.HIGH_TENSION));
                break;
        }
    }
}
