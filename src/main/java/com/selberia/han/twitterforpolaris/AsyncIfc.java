/*
 * Callback with one no-argument method, run once an asynchronous task finishes.
 */
package com.selberia.han.twitterforpolaris;

public interface AsyncIfc {
    void onComplete();
}
