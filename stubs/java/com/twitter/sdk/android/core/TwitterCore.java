package com.twitter.sdk.android.core;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;

/**
 * Stands in for Twitter Kit's TwitterCore (com.twitter.sdk.android.core.TwitterCore), which no
 * registry serves. The Kit's requests are handed on to twitter4j, configured as twitter4j always is
 * (twitter4j.properties or twitter4j.* system properties: consumer key, access token, API URLs); the
 * access token configured there is the active session.
 */
public class TwitterCore {
    private static TwitterCore sInstance;

    private final Twitter mTwitter = new TwitterFactory().getInstance();

    private final SessionManager<TwitterSession> mSessionManager = new SessionManager<TwitterSession>() {
        @Override
        public TwitterSession getActiveSession() {
            Configuration conf = mTwitter.getConfiguration();
            if (conf.getOAuthAccessToken() == null || conf.getOAuthAccessTokenSecret() == null)
                return null;
            return new TwitterSession(new AccessToken(conf.getOAuthAccessToken(), conf.getOAuthAccessTokenSecret()));
        }
    };

    public static synchronized TwitterCore getInstance() {
        if (sInstance == null)
            sInstance = new TwitterCore();
        return sInstance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return mSessionManager;
    }

    /** The twitter4j client the Kit's timelines and tweet loads use. */
    public Twitter getTwitter() {
        return mTwitter;
    }
}
