/*
 * Event holding the final anchor View for a requested ice particle effect.
 */
package com.zalvolio.brawlclub.model.event;

import android.view.View;

public class IceParticleRequestEvent {
    public final View anchor;

    public IceParticleRequestEvent(View anchor) {
        this.anchor = anchor;
    }
}
