package com.zalvolio.brawlclub.game.touch;

/**
 * Whenever the players touches the screen, we need to make sure we can apply certain logic to every
 * rendered frame.
 * The TouchNotifier notifies all the observers on a touchdown / touchup event.
 */
public interface TouchObserver {
    /**
     * Called for every touch down on subscribed observers.
     */
    void touchDown();

    void touchUp();
}
