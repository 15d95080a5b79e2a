/*
 * Receives the outcome of a login attempt, either success or failure.
 */
package com.zalvolio.brawlclub.authentication;

public interface AuthCallbacks {
    void onLoginSuccess();

    void onLoginFailed();
}
