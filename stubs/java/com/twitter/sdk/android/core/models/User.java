package com.twitter.sdk.android.core.models;

/**
 * Stands in for Twitter Kit's User model (com.twitter.sdk.android.core.models.User), which no
 * registry serves, with the fields the app reads, filled from a twitter4j user.
 */
public class User {
    public final String screenName;

    public User(twitter4j.User user) {
        screenName = user.getScreenName();
    }
}
