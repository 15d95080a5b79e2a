/*
 * Asynchronous result: a value on success, otherwise an error message.
 */
package com.zalvolio.brawlclub.repository;

public interface RepoCallback<T> {
    void onSuccess(T value);

    void onError(String message);
}
