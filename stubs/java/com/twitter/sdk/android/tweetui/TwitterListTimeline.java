/*
 * Unlike the Kit's, this list timeline cannot be built from a list id, and next() blocks on one
 * twitter4j page instead of paging through callbacks.
 */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.TwitterException;

/**
 * Stands in for Twitter Kit's TwitterListTimeline (com.twitter.sdk.android.tweetui.TwitterListTimeline),
 * which no registry serves: the tweets of a list named by its slug and owner (twitter4j
 * getUserListStatuses, GET lists/statuses).
 */
public class TwitterListTimeline implements Timeline<Tweet> {
    private final String mSlug;
    private final String mOwnerScreenName;

    TwitterListTimeline(String slug, String ownerScreenName) {
        mSlug = slug;
        mOwnerScreenName = ownerScreenName;
    }

    @Override
    public List<Tweet> next() throws TwitterException {
        List<Tweet> tweets = new ArrayList<>();
        for (Status status : TwitterCore.getInstance().getTwitter().getUserListStatuses(mOwnerScreenName, mSlug, new Paging()))
            tweets.add(new Tweet(status));
        return tweets;
    }

    public static class Builder {
        private String mSlug;
        private String mOwnerScreenName;

        public Builder slugWithOwnerScreenName(String slug, String ownerScreenName) {
            mSlug = slug;
            mOwnerScreenName = ownerScreenName;
            return this;
        }

        public TwitterListTimeline build() {
            return new TwitterListTimeline(mSlug, mOwnerScreenName);
        }
    }
}
