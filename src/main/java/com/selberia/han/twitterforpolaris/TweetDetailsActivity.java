/*
 * Shows one tweet, looked up by the "tweetId" intent extra, and lets the user like, retweet,
 * reply, delete, open links, hashtags and the author's timeline or profile. onCreate binds the
 * views and queues three AsyncTasks: load the tweet, check whether the user has liked it, then
 * collect its direct replies. AsyncTask.execute() runs them one at a time on its default serial
 * executor, so the later two see selectedTweet as set by the first. Background work writes shared
 * fields (selectedTweet, repliesToTweet, isFavorite, tweetDeleted), and view changes go through
 * onPostExecute or runOnUiThread. Results and errors are also spoken through
 * mHanDevice.displayAndPlayTTS.
 */
package com.selberia.han.twitterforpolaris;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.HanProgressDialog;
import com.calnevo.han.widget.HanTextView;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * This class is to show tweet details.
 */
public class TweetDetailsActivity extends BaseActivity {

    private static final String TAG = "TweetDetailsActivity";
    /**
     * Direct replies to the shown tweet, replaced by LoadTweetRepliesClassAsync and rendered by
     * makeTweetRepliesLists.
     */
    ArrayList<twitter4j.Status> repliesToTweet;
    /**
     * Id taken from the intent extras; stays 0 when none was passed, and then no task is started.
     */
    private long tweetId;
    /**
     * Stays null until loadTweet succeeds, and stays null if it fails, so click handlers and later
     * tasks check for null before using it.
     */
    private twitter4j.Status selectedTweet;
    private HanListItemArrayAdapter mHanListArrayAdapter;
    private  ArrayList<HanListItem> itemList;
    private HanListView mHanListView;
    private HanTextView tweetTextHanTextView;
    private HanTextView charactersCounterHanTextView;
    private HanEditText replyTextHanEditText;
    private HanButton hanButtonReplyButton;
    private HanButton hanButtonLikeButton;
    private HanButton hanButtonReTweetButton;
    private HanButton hanButtonOpenLink;
    private HanButton hanButtonDeleteTweet;
    private HanButton hanButtonOpenUserTimeline;
    private HanButton hanButtonOpenCurrentUserProfile;
    private HanButton openHashTagListHanButton;

    /**
     * True when the current user has liked the tweet as far as this screen knows;
     * getTweetFavorites sets it and each like click flips it.
     */
    private boolean isFavorite = false;
    /**
     * Set on the background thread by deleteTweet only after destroyStatus returns, then read by
     * DeleteTweetClassAsync.onPostExecute on the UI thread.
     */
    private boolean tweetDeleted = false;
    /**
     * Author's screen name, filled in after the tweet loads; the timeline and profile buttons pass
     * it on and send null if pressed before then.
     */
    String screenName;
    Context mContext;
    Twitter twitter;



    /**
     * Fetches replies in the background and builds the reply list on the UI thread once they
     * arrive.
     */
    private class LoadTweetRepliesClassAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs after LoadTweetClassAsync in the serial queue; if the tweet failed to load,
            // getDiscussion hits the null status, catches the exception and returns an empty list.
            repliesToTweet = getDiscussion(selectedTweet);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (repliesToTweet != null) {
                // makeTweetRepliesLists sets a list adapter, so it has to run here on the UI
                // thread rather than in doInBackground.
                makeTweetRepliesLists();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Deletes the shown tweet behind a progress dialog and, on success, leaves for the user's own
     * timeline.
     */
    private class DeleteTweetClassAsync extends AsyncTask<Void, Void, Void> {
        private HanProgressDialog mHanProgressDlg;

        @Override
        protected void onPreExecute() {
            mHanProgressDlg = new HanProgressDialog(mContext);
            mHanProgressDlg.setMessage(mContext.getString(R.string.loading_progress_bar));
            mHanProgressDlg.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
            mHanProgressDlg.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            mHanProgressDlg.dismiss();
            // When deletion failed the dialog is closed and the screen stays as it is; the stack
            // trace is the only trace of the error.
            if (!tweetDeleted) {
                super.onPostExecute(result);
                return;
            }
            mHanDevice.displayAndPlayTTS(getString(R.string.msg_delete_tweet_success), true);
            // The "userTimeLine" extra asks TimelineActivity for the user's own timeline, and
            // finish() removes the deleted tweet's screen from the back stack.
            Intent intent = new Intent(TweetDetailsActivity.this, TimelineActivity.class);
            intent.putExtra("userTimeLine", "userTimeLine");
            startActivity(intent);
            finish();
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            deleteTweet();
            return null;
        }

    }

    /**
     * Loads the tweet, fills the detail views and shows the delete button when the tweet belongs
     * to the signed-in user.
     */
    private class LoadTweetClassAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Announces loading before the network call starts.
            mHanDevice.displayAndPlayTTS(getString(R.string.loading_progress_bar), true);
        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed load leaves every view with its layout defaults.
            if (selectedTweet == null) {
                super.onPostExecute(result);
                return;
            }
            screenName = selectedTweet.getUser().getScreenName();
            final int favoriteCount = selectedTweet.getFavoriteCount();
            final int retweetCount = selectedTweet.getRetweetCount();
            runOnUiThread(new Runnable() {
                public void run() {
                    hanButtonLikeButton.setText(getString(R.string.like) + " : " + favoriteCount);
                    String statusBody;
                    if(selectedTweet.getRetweetedStatus() != null) {
                        statusBody = selectedTweet.getRetweetedStatus().getText();
                        // For a retweet, keeps the retweet's own text up to its first colon and
                        // appends the original's full text, e.g. "RT @ann: Hello wor…" plus "Hello
                        // world" gives "RT @ann: Hello world".
                        statusBody =  selectedTweet.getText().substring(0, selectedTweet.getText().indexOf(":")) + ": "+statusBody;


                    }else{
                        statusBody = selectedTweet.getText(); // original body status
                    }
                    if(statusBody.contains("https://")){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hanButtonOpenLink.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    tweetTextHanTextView.setText(statusBody);
                    hanButtonReTweetButton.setText(getString(R.string.retweet)+": "+retweetCount);
                    hanButtonOpenUserTimeline.setText(getString(R.string.show_user_timeline)+": "+screenName);
                    hanButtonOpenCurrentUserProfile.setText(getString(R.string.open_current_user_profile)+": "+screenName);
                }
            });


            // Reads the whole tweet text aloud once it is on screen.
            mHanDevice.displayAndPlayTTS(tweetTextHanTextView.getText().toString(), true);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Network call, so it stays in doInBackground; it leaves selectedTweet null on
            // failure.
            loadTweet(tweetId);
            try {
                if(selectedTweet != null) {
                    // twitter.getScreenName() may itself call the API; if it throws, the exception
                    // is caught below and the delete button stays hidden.
                    if (selectedTweet.getUser().getScreenName().toString().equals(twitter.getScreenName().toString())) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hanButtonDeleteTweet.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } catch (TwitterException e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        // Every view is bound and given its listener before the tasks are queued, because their
        // callbacks write to these views.
        setContentView(R.layout.activity_twitter_details);
        mContext = this;
        twitter = getActiveInstant();
        mHanDevice = HanApplication.getInstance(this).getHanDevice();
        repliesToTweet = new ArrayList<>();
        itemList = new ArrayList<>();
        mHanListView  = findViewById(R.id.ListViewItem);
        tweetTextHanTextView = findViewById(R.id.tweet_text);
        charactersCounterHanTextView = findViewById(R.id.characters_counter);
        replyTextHanEditText = findViewById(R.id.edit_text_reply);
        replyTextHanEditText.setControl(4);
        hanButtonReplyButton = findViewById(R.id.btn_reply);
        hanButtonLikeButton = findViewById(R.id.btn_like);
        hanButtonReTweetButton = findViewById(R.id.btn_retweet);
        hanButtonOpenLink = findViewById(R.id.btn_opne_link);
        hanButtonDeleteTweet = findViewById(R.id.btn_delete_tweet);
        hanButtonOpenUserTimeline = findViewById(R.id.btn_open_user_timeline);
        openHashTagListHanButton = findViewById(R.id.btn_open_hash_tag_list);
        hanButtonOpenCurrentUserProfile = findViewById(R.id.btn_open_current_user_profile);
        hanButtonReplyButton.setOnClickListener(mOnClickListener);
        hanButtonLikeButton.setOnClickListener(mOnClickListener);
        hanButtonReTweetButton.setOnClickListener(mOnClickListener);
        hanButtonOpenLink.setOnClickListener(mOnClickListener);
        hanButtonDeleteTweet.setOnClickListener(mOnClickListener);
        hanButtonOpenUserTimeline.setOnClickListener(mOnClickListener);
        openHashTagListHanButton.setOnClickListener(mOnClickListener);
        hanButtonOpenCurrentUserProfile.setOnClickListener(mOnClickListener);
        // The link and delete buttons stay hidden until LoadTweetClassAsync decides they apply.
        hanButtonOpenLink.setVisibility(View.GONE);
        hanButtonDeleteTweet.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        // Bundle.getLong returns 0 for a missing key, so a missing or zero id loads nothing and
        // the text views keep their defaults.
        if (extras != null && extras.getLong("tweetId") != 0) {
            tweetId = extras.getLong("tweetId");
            Log.d(TAG, "onCreate: tweetId:" + tweetId);
            // Order matters: the favorites check and the reply search both read selectedTweet, and
            // the serial AsyncTask executor runs this load first.
            new LoadTweetClassAsync().execute();
            new GetTweetFavoritesAsync().execute();
            new LoadTweetRepliesClassAsync().execute();
            tweetTextHanTextView.requestFocus();
        }

        replyTextHanEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int count = replyTextHanEditText.getText().length();
                // On key release, once the reply holds 280 or more characters and the key is not
                // one isSpecialKey accepts, a dialog warns about the limit; otherwise the counter
                // shows the current length.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && count >= 280 && !isSpecialKey(keyCode)) {
                    // reach max char count.

                    infoDialog(getString(R.string.dialog_title_max_tweet_chars),
                            getString(R.string.msg_max_tweet_chars), mContext);
                } else {
                    charactersCounterHanTextView.setText(count + " " +
                            getString(R.string.tweet_char_count));
                }

                // Returning false leaves the key to the edit text's normal handling, so the
                // warning does not block typing.
                return false;
            }
        });
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens TimelineActivity for the tweet's author rather than for the signed-in user.
     */
    private void openCurrentUserTimeline() {
        Intent showUserTimelineIntent = new Intent(TweetDetailsActivity.this, TimelineActivity.class);
        showUserTimelineIntent.putExtra("userScreenName", screenName);
        startActivity(showUserTimelineIntent);
    }

    /**
     * One listener serves every button on the screen and dispatches on the clicked view's id.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reply:
                    String replyMessage = replyTextHanEditText.getText().toString();
                    // Only replies of 1 to 256 characters are passed on; an empty or longer
                    // message is refused with a spoken warning.
                    if (replyMessage.length() > 256 || replyMessage.length() == 0) {
                        mHanDevice.displayAndPlayTTS(getString(R.string.msg_reply_tweet_char_count), true);
                        break;
                    } else {
                        replyToTweet(String.valueOf(tweetId),replyMessage);
                    }
                    break;
                case R.id.btn_like:
                    // The task gets the state from before this click, and the flip prepares the
                    // next click to do the opposite, e.g. a liked tweet sends isFavorite true now
                    // and false on the next press.
                    PostReTweetLike favoriteTweet = new PostReTweetLike();
                    favoriteTweet.tweetId = tweetId;
                    favoriteTweet.isFavorite = isFavorite;
                    isFavorite = !isFavorite;
                    favoriteTweet.execute("like");
                    break;
                case R.id.btn_retweet:
                    // Retweet sends only the id; isFavorite plays no part here.
                    PostReTweetLike reTweet = new PostReTweetLike();
                    reTweet.tweetId = tweetId;
                    reTweet.execute("reTweet");
                    break;
                case R.id.btn_opne_link:
                    openLink();
                    break;
                case R.id.btn_delete_tweet:
                    new DeleteTweetClassAsync().execute();
                    break;
                case R.id.btn_open_user_timeline:
                    openCurrentUserTimeline();
                    break;
                case R.id.btn_open_hash_tag_list:
                    // The hashtag button does nothing until the tweet has loaded.
                    if (selectedTweet == null) {
                        break;
                    }
                    // Hashtags are taken from the tweet's own text, so for a retweet this is the
                    // possibly shortened retweet text rather than the body built for display.
                    List<String> hashTagsList = getHashTagOnSingleTweet(selectedTweet.getText());
                    if(hashTagsList.size() > 0){
                        showHashTags(hashTagsList);
                    } else {
                        mHanDevice
                                .displayAndPlayTTS(getString(R.string.no_hash_tag),
                                        true);
                    }
                    break;
                case R.id.btn_open_current_user_profile:
                    displayCurrentUserProfile();
                    break;
                default:
                    break;
            }
        }
    };

     /**
      * Opens ProfileActivity for the tweet's author, using screenName as set once the tweet
      * loaded.
      */
     private void displayCurrentUserProfile(){
        Intent profileActivityIntent = new Intent(TweetDetailsActivity.this, ProfileActivity.class);
         profileActivityIntent.putExtra("screenName", screenName);
         startActivity(profileActivityIntent);
     }

    /**
     * Network call made off the UI thread; a failure is only printed, and isFavorite has already
     * been flipped by the click.
     */
    private void favoriteTweet() {
        try {
            twitter4j.Status status;
            // isFavorite is set by getTweetFavorites and flipped by each click of the like button,
            // so this removes the like only when the tweet is liked.
            if (isFavorite) {
                 status = twitter.destroyFavorite(tweetId);
            } else {
                 status = twitter.createFavorite(tweetId);
            }
            Log.d(TAG, "favoriteTweet: status:"+status);

        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retweets the shown tweet by id; an API error is printed and nothing else reports it.
     */
    private void reTweetTweet() {
        try {
            twitter.retweetStatus(tweetId);
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the reply to MainActivity with the text, the tweet id as a string and the author's
     * screen name; nothing happens if the tweet has not loaded.
     */
    private void replyToTweet(String statusId, String replyTextMsgEditText){
        if (selectedTweet == null) {
            return;
        }
        Intent replyToTweetActivityIntent = new Intent(TweetDetailsActivity.this, MainActivity.class);
        replyToTweetActivityIntent.putExtra("reTweetPost", replyTextMsgEditText);
        replyToTweetActivityIntent.putExtra("statusId", statusId);
        replyToTweetActivityIntent.putExtra("userScreenName", selectedTweet.getUser().getScreenName());
        startActivity(replyToTweetActivityIntent);

    }

     /**
      * Loads the tweet through TweetUtils instead of twitter4j; the one-element array gives the
      * anonymous callback a slot it can write to.
      */
     private void loadTweet1(long tweetId) {
        Log.d(TAG, "loadTweet, tweetId = " + tweetId);
        final Tweet[] selectedTweet1 = new Tweet[1];
        TweetUtils.loadTweet(tweetId, new Callback<Tweet>() {
            @Override
            public void success(com.twitter.sdk.android.core.Result<Tweet> result) {
                Log.d(TAG, "loadTweet, success");
                selectedTweet1[0] = result.data;

                Log.d(TAG, "success: myScreenName: " + myScreenName);
                tweetTextHanTextView.setText(selectedTweet1[0].text);
                // On success the favorites check is queued from the callback.
                new GetTweetFavoritesAsync().execute();

            }

            @Override
            public void failure(com.twitter.sdk.android.core.TwitterException exception) {
                Log.d(TAG, "loadTweet, failure");


            }
        });
    }

    /**
     * Blocking twitter4j lookup, so it is called only from doInBackground; on failure
     * selectedTweet keeps its previous value.
     */
    private void loadTweet(long tweetId) {
        try {
            selectedTweet = twitter.showStatus(tweetId);
            Log.d(TAG, "loadTweet: selectedTweet.getText(): " + selectedTweet.getText());
        } catch (TwitterException e) {
            e.printStackTrace();
        }

    }

    /**
     * This function is to get the direct replies to the given tweet
     * @param status
     * @return tweetReplies
     */
    public ArrayList<twitter4j.Status> getDiscussion(twitter4j.Status status) {
        // Searches tweets addressed to the author posted after this one, e.g. id 500 by ann gives
        // "to:ann since_id:500", and keeps only those whose in-reply-to id equals 500. Pages
        // follow nextQuery() until it returns null.
        ArrayList<twitter4j.Status> tweetReplies = new ArrayList<>();
        try {
            long statusId = status.getId();
            String screenName = status.getUser().getScreenName();
            Query query = new Query("to:" + screenName + " since_id:" + statusId);
            Log.d(TAG, "getDiscussion: query:"+query.getQuery());
            QueryResult result;
            do {
                result = twitter.search(query);
                System.out.println("Results: " + result.getTweets().size());
                List<twitter4j.Status> tweetList = result.getTweets();

                for (twitter4j.Status tweet : tweetList) {
                    if (tweet.getInReplyToStatusId() == statusId) {
                        tweetReplies.add(tweet);

                    }

                }


            }

            while ((query = result.nextQuery()) != null);
        } catch (Exception te) {
            te.printStackTrace();
        }
        return tweetReplies;
    }

    private void makeTweetRepliesLists() {

        if(repliesToTweet.size() > 0) {
            String msg = String.format(getString(R.string.msg_number_of_replies), repliesToTweet.size());
            itemList.add(new HanListItem(msg));
            for (twitter4j.Status status : repliesToTweet) {

                String userName = status.getUser().getScreenName();
                String date = formatDate(status.getCreatedAt().toString());
                String tweetMessage = status.getText();
                String userNameString = status.getUser().getName();

                itemList.add(new HanListItem(userNameString + ": @" + userName + ":" + tweetMessage + " :" + date));
            }
        }else{
            itemList.add(new HanListItem(getString(R.string.no_reply_in_list)));
        }
        // A new adapter is made over itemList each time and set on the list view.
        mHanListArrayAdapter = new HanListItemArrayAdapter(this,
                R.layout.simple_list_item_1,itemList);
        mHanListView.setAdapter(mHanListArrayAdapter);
    }

    /**
     * Scans the user's favorites for the shown tweet's id; on a match it sets isFavorite and,
     * through runOnUiThread because this runs in the background, relabels the like button as
     * unfavorite.
     */
    private void getTweetFavorites() {
        try {
            Paging paging = new Paging(200);
            ResponseList<twitter4j.Status> tweets = twitter.getFavorites();
            for (twitter4j.Status status : tweets) {
                // Without a loaded tweet nothing can match, so isFavorite stays false.
                if (selectedTweet != null && status.getId() == selectedTweet.getId()) {
                    Log.d(TAG, "success: Is favorite");
                    isFavorite = true;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hanButtonLikeButton.setText(getString(R.string.un_favorite_button));
                        }
                    });
                    break;
                }
            }
        } catch (TwitterException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent evt) {
        // Two hardware keys, matched by scan code on release, open the tweet's link or close the
        // screen; each is consumed by returning true, and every other event goes to the default
        // handling.
        if (evt.getAction() == KeyEvent.ACTION_UP && evt.getScanCode() == 168960) {
            openLink();
            return true;
        } else if (evt.getAction() == KeyEvent.ACTION_UP && evt.getScanCode() == 2097152) {
           finish();
           return true;
        }

        return super.dispatchKeyEvent(evt);
    }


    private void openLink(){
        String tweetText = tweetTextHanTextView.getText().toString();
        if(tweetText.contains("https://")){
            // The link comes from the text view, so it follows what is on screen, including the
            // combined retweet body.
            String linksArray [] = tweetText.substring(tweetText.indexOf("https://")).split(" ");
            String link = linksArray[0];
            // openLinkInDefaultBrowser selects between the Han plain-text browser action and a
            // Chrome Custom Tab.
            if(openLinkInDefaultBrowser) {
                mHanDevice.displayAndPlayTTS(getString(R.string.msg_open_link_in_default_browser), true);
                Intent webIntent = new Intent("com.calnevo.han.ACTION_WEB_BROWSER_PLAIN_TEXT");
                // The new-task flag is added here although mContext is this activity.
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webIntent.putExtra(Intent.EXTRA_TEXT, link);
                mContext.startActivity(webIntent);
            } else {
                mHanDevice.displayAndPlayTTS(getString(R.string.msg_open_link_in_custom_browser), true);
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(this, Uri.parse(link));
            }
            Log.d(TAG, "openLink: url: "+link);
        } else {
            mHanDevice.displayAndPlayTTS(getString(R.string.msg_open_link_error), true);

        }
    }

    /**
     * Runs in DeleteTweetClassAsync's background thread; tweetDeleted turns true only when
     * destroyStatus returns without throwing.
     */
    private void deleteTweet() {
        try {
            twitter.destroyStatus(selectedTweet.getId()) ;
            tweetDeleted = true;
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs getTweetFavorites off the UI thread; it is queued after the tweet load so selectedTweet
     * is ready to compare.
     */
    private class GetTweetFavoritesAsync extends AsyncTask<Void, Integer, Void> {
        int max = 100;
        int counter = 0;
        @Override
        protected Void doInBackground(Void... params) {
            getTweetFavorites();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

}
