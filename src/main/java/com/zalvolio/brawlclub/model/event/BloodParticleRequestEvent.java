/*
 * Event holding the final anchor View for a requested blood particle effect.
 */
package com.zalvolio.brawlclub.model.event;

import android.view.View;

public class BloodParticleRequestEvent {
    public final View anchor;

    public BloodParticleRequestEvent(View anchor) {
        this.anchor = anchor;
    }
}
