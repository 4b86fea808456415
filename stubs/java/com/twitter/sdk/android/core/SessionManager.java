package com.twitter.sdk.android.core;

/**
 * Stands in for Twitter Kit's SessionManager (com.twitter.sdk.android.core.SessionManager), which no
 * registry serves.
 */
public interface SessionManager<T> {
    /** The signed-in session, or null when no user is signed in. */
    T getActiveSession();
}
