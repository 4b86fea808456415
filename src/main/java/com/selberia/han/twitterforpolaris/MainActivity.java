package com.selberia.han.twitterforpolaris;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.calnevo.han.widget.HanTextView;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher. A plain start signs in to Twitter when no token is stored: the authorise page
 * opens in the browser, which comes back here through CALLBACK_URL. Once signed in, the license
 * check runs; only a licensed device goes on to the home timeline. Till the check has answered
 * licensed or with demo days left, the menu and hot keys open no other screen. The other screens
 * start this activity to post a tweet ("tweetPost"), to reply ("reTweetPost" with "statusId" and
 * "userScreenName"), which it does only for a device stored as licensed or in its demo days, and
 * to sign out ("mni_logout").
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    static final String CALLBACK_URL = "twitterforpolaris://oauth";

    // Kept for the browser's return, which starts a new MainActivity.
    private static RequestToken requestToken;

    // BaseActivity's hot keys of the screens behind the license check: all but sign-out, the
    // shortcut help and exit.
    private static final List<Integer> CHECKED_HOT_KEYS = Arrays.asList(171008, 183296, 201728, 150528,
            169984, 185344, 154624, 149504, 152576, 52736, 186368, 128000, 30720);

    private HanTextView messageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        messageTextView = (HanTextView) findViewById(R.id.textViewMessage);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The license state that saveLicenseData stored.
        boolean licensed = mSharedPreferences.getBoolean("isLicensed", false) || mSharedPreferences.getInt("demoDays", 0) > 0;
        if (intent.getBooleanExtra("mni_logout", false)) {
            logoutFromTwitter();
        } else if (licensed && intent.getStringExtra("tweetPost") != null) {
            new PostTweetAsync().execute(intent.getStringExtra("tweetPost"));
        } else if (licensed && intent.getStringExtra("reTweetPost") != null) {
            new PostTweetAsync().execute(intent.getStringExtra("reTweetPost"),
                    intent.getStringExtra("statusId"), intent.getStringExtra("userScreenName"));
        } else if (uri != null && uri.toString().startsWith(CALLBACK_URL)) {
            new SignInAsync().execute(uri.getQueryParameter("oauth_verifier"));
        } else if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
            check_license();
        } else {
            new SignInAsync().execute();
        }
    }

    /*
     * Till check_license answers licensed or with demo days left, isLicensed and demoDays keep their
     * first values (the about dialog, which reads the stored state into them, stays closed), and the
     * menu opens only exit, sign-out, the shortcut help and the purchase link.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (isLicensed || demoDays > 0 || id == R.id.action_exit || id == R.id.action_logout
                || id == R.id.action_help_shortcuts || id == R.id.action_help_purchase) {
            return super.onMenuItemClick(menuItem);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!isLicensed && demoDays <= 0 && event.getAction() == KeyEvent.ACTION_UP
                && CHECKED_HOT_KEYS.contains(event.getScanCode())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void announce(String msg) {
        messageTextView.setText(msg);
        mHanDevice.displayAndPlayTTS(msg, true);
    }

    /**
     * Removes the stored sign-in and starts over in a new task, since every open screen still
     * holds a Twitter instance of the old token.
     */
    private void logoutFromTwitter() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(PREF_KEY_OAUTH_TOKEN);
        editor.remove(PREF_KEY_OAUTH_SECRET);
        editor.remove(PREF_KEY_TWITTER_LOGIN);
        editor.remove(USER_ID_TWITTER_LOGIN);
        editor.remove("myScreenName");
        editor.apply();
        announce(getString(R.string.msg_logged_out));
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * With no argument it asks for a request token and opens the authorise page; with the
     * verifier of the callback it gets the access token and stores it.
     */
    private class SignInAsync extends AsyncTask<String, Void, String> {
        private AccessToken accessToken;

        @Override
        protected String doInBackground(String... verifier) {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(getString(R.string.twitter_api_key))
                    .setOAuthConsumerSecret(getString(R.string.twitter_api_secret));
            Twitter twitter = new TwitterFactory(cb.build()).getInstance();
            try {
                if (verifier.length == 0) {
                    requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                    return requestToken.getAuthorizationURL();
                }
                accessToken = twitter.getOAuthAccessToken(requestToken, verifier[0]);
                return accessToken.getScreenName();
            } catch (TwitterException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                announce(getString(R.string.msg_sign_in_failed));
            } else if (accessToken == null) {
                Log.d(TAG, "onPostExecute: authorise at " + result);
                announce(getString(R.string.msg_sign_in));
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                finish();
            } else {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
                editor.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
                editor.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
                editor.putLong(USER_ID_TWITTER_LOGIN, accessToken.getUserId());
                editor.apply();
                saveMyScreenName(accessToken.getScreenName());
                announce(getString(R.string.msg_signed_in) + accessToken.getScreenName());
                check_license();
            }
        }
    }

    /**
     * Posts {text} as a tweet, or {text, statusId, userScreenName} as a reply to that tweet,
     * which starts with the author's name as Twitter asks of a reply.
     */
    private class PostTweetAsync extends AsyncTask<String, Void, twitter4j.Status> {

        @Override
        protected twitter4j.Status doInBackground(String... tweet) {
            StatusUpdate statusUpdate = new StatusUpdate(tweet[0]);
            if (tweet.length > 1) {
                statusUpdate = new StatusUpdate("@" + tweet[2] + " " + tweet[0]);
                statusUpdate.inReplyToStatusId(Long.parseLong(tweet[1]));
            }
            try {
                return getActiveInstant().updateStatus(statusUpdate);
            } catch (TwitterException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(twitter4j.Status status) {
            if (status == null) {
                announce(getString(R.string.msg_tweet_post_failed));
            } else if (status.getInReplyToStatusId() > 0) {
                announce(getString(R.string.msg_reply_posted));
            } else {
                announce(getString(R.string.msg_tweet_posted));
            }
            finish();
        }
    }
}
