/*
 * Shows a tweet together with the tweet it answers. onCreate reads the "statusId" extra and starts
 * LoadTweetClassAsync, which fetches that tweet into selectedStatus. Only if that fetch succeeded
 * does its onPostExecute start LoadThreadTweetClassAsync. That task builds replies through
 * getDiscussion in the background, then turns replies into list items on the UI thread. The two
 * tasks share selectedStatus and replies through the activity's fields, so the second must run
 * only after the first has finished.
 */
package com.selberia.han.twitterforpolaris;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class ThreadActivity extends BaseActivity {
    private static final String TAG = "ThreadActivity";

    private HanListView mHanListView;
    private HanListItemArrayAdapter mHanListArrayAdapter;
    private twitter4j.Status selectedStatus;
    /**
     * Holds the loaded tweet first and, when it is found, its parent second; each getDiscussion
     * call rebuilds it.
     */
    private ArrayList<twitter4j.Status> replies;
    private long statusID;
    private Twitter twitter;
    HanDevice mHanDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_thread);
        super.onCreate(savedInstanceState);

        // Load the active twitter object
        twitter = getActiveInstant();

        mHanListView = (HanListView) findViewById(R.id.ListViewItem);

        mHanDevice = HanApplication.getInstance(this).getHanDevice();
        mContext = this;

        Bundle extras = getIntent().getExtras();

        Log.d(TAG, "ThreadActivity: onCreate: extras.getLong(\"statusId\"): " + extras.getLong("statusId"));

        // Bundle.getLong returns 0 when the key is absent, so 0 is treated as no tweet to show.
        if (extras != null && extras.getLong("statusId") != 0) {
            statusID = extras.getLong("statusId");
            new LoadTweetClassAsync().execute();
        }
    }

    private class LoadThreadTweetClassAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading message is spoken and displayed through the device instead of in a
            // progress dialog.
            mHanDevice.displayAndPlayTTS(getString(R.string.loading_progress_bar), true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // get all the replies of this tweet in an array list
            getDiscussion(selectedStatus);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Display the tweet body
            displayTweetBody();
            super.onPostExecute(aVoid);
        }
    }

    private class LoadTweetClassAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            loadTweet(statusID);

            Log.d(TAG, "LoadTweetClassAsync: doInBackground: selectedStatus: " + selectedStatus);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // selectedStatus stays null when showStatus threw in loadTweet, and then the list is
            // left empty.
            if (selectedStatus != null) {
                new LoadThreadTweetClassAsync().execute();
            }
            super.onPostExecute(aVoid);
        }
    }

    private void displayTweetBody() {
        String temp = "";

        // we need to populate the array list before we make it listview adapter
        ArrayList<HanListItem> itemList = new ArrayList<HanListItem>();

        // Runs before showRealName and showNickName are read below, so each item's prefix follows
        // the settings.
        getSettings(); // get the application settings

        //set the tweet contents into listitems
        for (int i = 0; i < replies.size(); i++) {
            temp = "";
            if (showRealName) {
                temp = replies.get(i).getUser().getName();
                temp = temp + ": ";
            }
            if (showNickName) {
                temp = temp + "@" + replies.get(i).getUser().getScreenName() + ": ";
            }

            // With both flags on, user name Ann, screen name ann1 and text hi give "Ann: @ann1:
            // hi"; with both off only the text remains.
            HanListItem itemA = new HanListItem(temp + replies.get(i).getText());
            itemList.add(itemA);
        }

        //then make the arraylist as listview adapter
        mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);
        mHanListView.setAdapter(mHanListArrayAdapter);
    }

    private void loadTweet(long sID) {
        try {
            selectedStatus = twitter.showStatus(sID);
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    public void getDiscussion(twitter4j.Status status) {
        replies = new ArrayList<twitter4j.Status>();
        // This local shadows the statusID field and holds the id of the parent tweet, not of the
        // loaded one.
        long statusID = status.getInReplyToStatusId();
        String screenName = status.getInReplyToScreenName();

        Log.d(TAG, "getDiscussion: screenName: " + screenName);

        replies.add(status);
        // A tweet that replies to nothing has no parent to look up, and is listed alone.
        if (screenName == null) {
            return;
        }

        Paging paging = new Paging();
        // Only the 200 most recent tweets of the replied-to user are scanned, so a parent older
        // than that is not found and the tweet is listed alone.
        paging.setCount(200);

        try {
            List<twitter4j.Status> userTimeline = twitter.getUserTimeline(screenName, paging);

            for (twitter4j.Status stat : userTimeline) {
                if (stat.getId() == statusID) {
                    replies.add(stat);
                }
            }
        } catch (TwitterException e) {
            // On failure the list keeps just the loaded tweet.
            e.printStackTrace();
        }

        Log.d(TAG, "getDiscussion: replies: " + replies);
    }
}
