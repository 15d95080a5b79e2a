/*
 * A single method for objects that hold resources to release. FirebaseTracker implements it to
 * detach its listeners.
 */
package com.zalvolio.brawlclub.repository.util;

public interface Destroyable {
    void destroy();
}
