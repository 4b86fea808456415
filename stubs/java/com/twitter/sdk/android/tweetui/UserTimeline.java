/*
 * Unlike the Kit, which asks the API to leave replies and retweets out, next() here drops them
 * after one blocking twitter4j fetch, so it can return fewer tweets than the page held.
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
 * Stands in for Twitter Kit's UserTimeline (com.twitter.sdk.android.tweetui.UserTimeline), which no
 * registry serves: a user's tweets (twitter4j getUserTimeline, GET statuses/user_timeline). Replies
 * are left out unless asked for; retweets are kept unless turned off.
 */
public class UserTimeline implements Timeline<Tweet> {
    private final String mScreenName;
    private final boolean mIncludeReplies;
    private final boolean mIncludeRetweets;

    UserTimeline(String screenName, boolean includeReplies, boolean includeRetweets) {
        mScreenName = screenName;
        mIncludeReplies = includeReplies;
        mIncludeRetweets = includeRetweets;
    }

    @Override
    public List<Tweet> next() throws TwitterException {
        List<Tweet> tweets = new ArrayList<>();
        for (Status status : TwitterCore.getInstance().getTwitter().getUserTimeline(mScreenName, new Paging())) {
            if ((!mIncludeReplies && status.getInReplyToStatusId() != -1) || (!mIncludeRetweets && status.isRetweet()))
                continue;
            tweets.add(new Tweet(status));
        }
        return tweets;
    }

    public static class Builder {
        private String mScreenName;
        private boolean mIncludeReplies = false;
        private boolean mIncludeRetweets = true;

        public Builder screenName(String screenName) {
            mScreenName = screenName;
            return this;
        }

        public Builder includeReplies(boolean includeReplies) {
            mIncludeReplies = includeReplies;
            return this;
        }

        public Builder includeRetweets(boolean includeRetweets) {
            mIncludeRetweets = includeRetweets;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(mScreenName, mIncludeReplies, mIncludeRetweets);
        }
    }
}
