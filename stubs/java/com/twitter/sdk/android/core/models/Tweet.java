package com.twitter.sdk.android.core.models;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import twitter4j.Status;

/**
 * Stands in for Twitter Kit's Tweet model (com.twitter.sdk.android.core.models.Tweet), which no
 * registry serves, with the fields the app reads, filled from a twitter4j status. createdAt keeps
 * the REST API's form, e.g. "Wed Aug 27 13:08:45 +0000 2008".
 */
public class Tweet {
    public final String createdAt;

    public final String idStr;

    public final String text;

    public final User user;

    public final int retweetCount;

    public final Integer favoriteCount;

    public Tweet(Status status) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        createdAt = format.format(status.getCreatedAt());
        idStr = Long.toString(status.getId());
        text = status.getText();
        user = status.getUser() == null ? null : new User(status.getUser());
        retweetCount = status.getRetweetCount();
        favoriteCount = status.getFavoriteCount();
    }
}
