package com.twitter.sdk.android.core;

/**
 * Stands in for Twitter Kit's Result (com.twitter.sdk.android.core.Result), which no registry
 * serves: the data a successful request returned.
 */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
