package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Stands in for Twitter Kit's TweetUtils (com.twitter.sdk.android.tweetui.TweetUtils), which no
 * registry serves.
 */
public final class TweetUtils {
    private TweetUtils() {
    }

    /** Fetches one tweet (twitter4j showStatus) off the main thread and answers on the main thread. */
    public static void loadTweet(final long tweetId, final Callback<Tweet> cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final Tweet tweet = new Tweet(TwitterCore.getInstance().getTwitter().showStatus(tweetId));
                main.post(() -> cb.success(new Result<>(tweet)));
            } catch (twitter4j.TwitterException e) {
                main.post(() -> cb.failure(new TwitterException(e.getMessage(), e)));
            }
        }).start();
    }
}
