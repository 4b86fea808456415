package com.selberia.han.twitterforpolaris.twittercore;

/**
 * The metrics of a tweet that the app reads: how many replies it has.
 */
public class TweetExtraInfo {

    public int replyCount;
}
