package com.twitter.sdk.android.core;

import twitter4j.auth.AccessToken;

/**
 * Stands in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core.TwitterSession), which no
 * registry serves: a signed-in user's OAuth access token, here a twitter4j one.
 */
public class TwitterSession {
    private final AccessToken mAuthToken;

    public TwitterSession(AccessToken authToken) {
        mAuthToken = authToken;
    }

    public AccessToken getAuthToken() {
        return mAuthToken;
    }
}
