/*
 * Flag saying whether a unit must be replaced, plus the position to replace.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;

public class ReplaceUnit implements Serializable {

    private boolean necessaryToReplace;
    private int position;

    public ReplaceUnit(boolean necessaryToReplace, int positionToReplace) {
        this.necessaryToReplace = necessaryToReplace;
        this.position = positionToReplace;
    }

    public ReplaceUnit() {
        // The default means no replacement, with position left at 0.
        necessaryToReplace = false;
    }

    public boolean isNecessaryToReplace() {
        return necessaryToReplace;
    }

    public int getPosition() {
        return position;
    }
}
