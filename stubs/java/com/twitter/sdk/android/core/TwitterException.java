package com.twitter.sdk.android.core;

/**
 * Stands in for Twitter Kit's TwitterException (com.twitter.sdk.android.core.TwitterException),
 * which no registry serves: why a request failed.
 */
public class TwitterException extends RuntimeException {
    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
