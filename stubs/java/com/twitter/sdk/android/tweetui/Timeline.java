package com.twitter.sdk.android.tweetui;

import java.util.List;

import twitter4j.TwitterException;

/**
 * Stands in for Twitter Kit's Timeline (com.twitter.sdk.android.tweetui.Timeline), which no registry
 * serves: a source of tweets that TweetTimelineListAdapter loads.
 */
public interface Timeline<T> {
    /** The newest items, fetched through twitter4j; called off the main thread. */
    List<T> next() throws TwitterException;
}
