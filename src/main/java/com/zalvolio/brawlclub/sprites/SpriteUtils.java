package com.zalvolio.brawlclub.sprites;

import java.util.ArrayList;

public class SpriteUtils {

    /**
     * Turns a frame list into a back-and-forth loop, in place: the frames between the last and the
     * first are appended in reverse, so [1,2,3] becomes [1,2,3,2]. The first frame stays first.
     */
    public static void mirror(ArrayList<Integer> frames) {
        for (int i = frames.size() - 2; i > 0; i--) {
            frames.add(frames.get(i));
        }
    }
}
