/*
 * Holds drawable resource ids and a total duration in milliseconds, which AnimationView splits
 * evenly between frames; the list is kept as given, not copied.
 */
package com.zalvolio.animations.view;

import java.util.List;

public class AnimationFrames {
    private List<Integer> frames;
    private long animationTime;

    public AnimationFrames(List<Integer> frames, long animationTime) {
        this.frames = frames;
        this.animationTime = animationTime;
    }

    public List<Integer> getFrames() {
        return frames;
    }

    public long getAnimationTime() {
        return animationTime;
    }
}
