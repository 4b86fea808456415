package com.twitter.sdk.android.core;

/**
 * Stands in for Twitter Kit's Callback (com.twitter.sdk.android.core.Callback), which no registry
 * serves: the result of an asynchronous Twitter request, delivered on the main thread.
 */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
