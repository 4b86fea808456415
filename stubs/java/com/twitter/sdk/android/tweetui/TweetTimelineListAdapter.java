/*
 * Unlike the Kit's adapter, which shows styled tweet views and loads further pages as the list
 * scrolls, this one loads its timeline once when built and shows plain text rows.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

import twitter4j.TwitterException;

/**
 * Stands in for Twitter Kit's TweetTimelineListAdapter
 * (com.twitter.sdk.android.tweetui.TweetTimelineListAdapter), which no registry serves. It loads its
 * timeline off the main thread as it is built, then shows one row per tweet, "screenName:text", also
 * given as the row's content description for the list's speech and braille.
 */
public class TweetTimelineListAdapter extends BaseAdapter {
    private static final String TAG = "TweetTimelineListAdapter";

    private final Context mContext;

    private final List<Tweet> mTweets = new ArrayList<>();

    public TweetTimelineListAdapter(Context context, final Timeline<Tweet> timeline) {
        mContext = context;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final List<Tweet> tweets = timeline.next();
                main.post(() -> {
                    mTweets.addAll(tweets);
                    notifyDataSetChanged();
                });
            } catch (TwitterException e) {
                Log.w(TAG, "loading the timeline failed", e);
            }
        }).start();
    }

    @Override
    public int getCount() {
        return mTweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return mTweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return Long.parseLong(mTweets.get(position).idStr);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        Tweet tweet = getItem(position);
        String row = (tweet.user == null ? "" : tweet.user.screenName) + ":" + tweet.text;
        view.setText(row);
        view.setContentDescription(row);
        return view;
    }

    public static class Builder {
        private final Context mContext;
        private Timeline<Tweet> mTimeline;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTimeline(Timeline<Tweet> timeline) {
            mTimeline = timeline;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(mContext, mTimeline);
        }
    }
}
