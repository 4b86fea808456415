/*
 * Unlike the Kit's callback-based, paged timeline, next() here blocks on a single twitter4j search
 * and takes no cursor.
 */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.Status;
import twitter4j.TwitterException;

/**
 * Stands in for Twitter Kit's SearchTimeline (com.twitter.sdk.android.tweetui.SearchTimeline), which
 * no registry serves: the tweets a search query finds (twitter4j search, GET search/tweets).
 */
public class SearchTimeline implements Timeline<Tweet> {
    private final String mQuery;

    SearchTimeline(String query) {
        mQuery = query;
    }

    @Override
    public List<Tweet> next() throws TwitterException {
        List<Tweet> tweets = new ArrayList<>();
        for (Status status : TwitterCore.getInstance().getTwitter().search(new Query(mQuery)).getTweets())
            tweets.add(new Tweet(status));
        return tweets;
    }

    public static class Builder {
        private String mQuery;

        public Builder query(String query) {
            mQuery = query;
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline(mQuery);
        }
    }
}
