/*
 * Loads one Twitter listing into a HanListView, chosen by the first string extra that onCreate
 * finds in the launching Intent: home, own, any user's, favourite or mention timeline, daily
 * trends, a search, or a blank direct-message dialog. onCreate hands GetDataFromTwitter a String
 * array whose first entry names the listing. doInBackground then either runs a twitter4j fetch
 * that fills statuses and builds mHanListArrayAdapter through displayTweetBody, or returns a
 * search adapter, and onPostExecute installs one of the two. The list listeners keep
 * selectedStatus or selectedTweet in step with the list, and dispatchKeyEvent turns key scan codes
 * into actions on that selection.
 */
package com.selberia.han.twitterforpolaris;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanDialog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.HanProgressDialog;
import com.calnevo.han.widget.HanTextListView;
import com.calnevo.han.widget.HanTextView;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;
import com.calnevo.han.widget.adapter.HanTextViewArrayAdpater;
import com.selberia.han.twitterforpolaris.twittercore.TweetExtraInfo;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.TwitterListTimeline;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import twitter4j.Location;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Trends;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Holds the fetched rows and the current selection as fields shared between the background task,
 * the list listeners and the key handler.
 */
public class TimelineActivity extends BaseActivity {

    /**
     * Device handle used to display and speak every error and notice in this activity.
     */
    HanDevice mHanDevice;
    Twitter twitter;
    /**
     * Written by displayTweetBody on the task's background thread and read by onPostExecute on the
     * UI thread, which installs it whenever doInBackground returns null.
     */
    private HanListItemArrayAdapter mHanListArrayAdapter;
    private HanListView mHanListView;
    /**
     * Each fetch replaces this list, and displayTweetBody builds list rows in the same order, so
     * row i of the array adapter is statuses.get(i); the listeners rely on that match.
     */
    private List<twitter4j.Status> statuses;
    private ArrayList<Tweet> tweets;
    /**
     * Set when the author-timeline key opens the selected author's timeline; the key with scan
     * code 2097152 then reloads the home timeline instead of finishing, and clears the flag.
     */
    private boolean calledForCurrentUserTimeline = false;
    /**
     * The direct-message dialog; kept in a field so that dmFunction's listeners can dismiss it.
     */
    private HanDialog mHanDialog;
    /**
     * Set by the selection listener for rows built from statuses; the thread, like, retweet and
     * hashtag keys dereference it after dispatchKeyEvent's null guard.
     */
    private twitter4j.Status selectedStatus;
    /**
     * Set only for rows that are Tweet objects, which come from the search adapter; dmFunction
     * falls back to it when selectedStatus is null.
     */
    private Tweet selectedTweet;
    private static final String TAG = "TimelineActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and list view must exist before the listeners are attached and before any
        // task's onPostExecute sets an adapter on mHanListView.
        setContentView(R.layout.timeline);
        mHanListView = (HanListView) findViewById(R.id.ListViewItem);
        tweets = new ArrayList<>();

        // doInBackground calls methods on twitter, so it has to be assigned before any
        // GetDataFromTwitter below is started.
        twitter = getActiveInstant();
        myScreenName = retrieveMyScreenName();

        mHanListView.setOnItemClickListener(mOnItemClickListener);
        mHanListView.setOnItemSelectedListener(mHanListViewItemSelectionChangedListener);

        mHanDevice = HanApplication.getInstance(this).getHanDevice();
        // The GetDataFromTwitter constructor builds its progress dialog from mContext, so this
        // assignment must come before any task is created in the branches below.
        mContext = this;
        Bundle extras = getIntent().getExtras();
        // The checks run in a fixed order and only the first non-null extra is acted on; with no
        // extras or no matching key nothing is fetched and the list stays empty.
        if (extras != null) {
            if (extras.getString("homeTimeLine") != null) {
                extraString = "homeTimeLine";
                callHomeTimeline();
            } else if (extras.getString("userTimeLine") != null) {
                extraString = "userTimeLine";
                // A one-entry array falls through to the length == 1 branch of doInBackground, so
                // execute("alice") runs getUserTimeLine, which uses no screen name; the name
                // itself is never read.
                String userName = retrieveMyScreenName();
                new GetDataFromTwitter(mContext).execute(userName);
            } else if (extras.getString("userScreenName") != null) {
                callAnyUserTimeline(extras.getString("userScreenName"));
            } else if (extras.getString("favouriteTimeline") != null) {
                extraString = "favouriteTimeline";
                String[] anyUserName = {"favouriteTimeline", myScreenName};
                Log.d(TAG, "onCreate:favouriteTimeline " + " myScreenName: " + myScreenName);
                new GetDataFromTwitter(mContext).execute(anyUserName);
            } else if (extras.getString("mentionTimeline") != null) {
                extraString = "mentionTimeline";
                String[] anyUserName = {"mentionTimeline", myScreenName};
                new GetDataFromTwitter(mContext).execute(anyUserName);
            } else if (extras.getString("dailyTrend") != null) {
                extraString = "dailyTrend";
                String[] anyUserName = {"dailyTrend", myScreenName};
                new GetDataFromTwitter(mContext).execute(anyUserName);
            } else if (extras.getString("textToSearch") != null) {
                String searchWord = extras.getString("textToSearch");
                // The second entry is never read; it only makes the array two entries long, so
                // doInBackground skips the one-entry user-timeline branch and builds a search
                // adapter from searchWord.
                String[] searchArray = {searchWord, "mni_search"};
                new GetDataFromTwitter(mContext).execute(searchArray);
            } else if (extras.getString("newDirectMessages") != null) {
                // Opens the direct-message dialog with an empty, visible recipient field; no list
                // is fetched in this case.
                dmFunction(true);
            }

        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Also called by the key handler to return from an author's timeline, which is why it sets
     * extraString again instead of relying on onCreate.
     */
    private void callHomeTimeline() {
        String homeTimeLineText = "homeTimeLine";
        extraString = "homeTimeLine";
        new GetDataFromTwitter(mContext).execute(homeTimeLineText);
    }

    /**
     * The "userScreenName" key makes doInBackground call getAnyUserTimeLine with the second entry.
     */
    private void callAnyUserTimeline(String userScreenName) {
        extraString = "userScreenName";
        String[] anyUserName = {"userScreenName", userScreenName};
        new GetDataFromTwitter(mContext).execute(anyUserName);
    }

    /**
     * Builds a Twitter Kit adapter backed by a search timeline for the hashtag; no tweets are
     * fetched here, because the adapter loads them through its timeline.
     */
    public static TweetTimelineListAdapter retrieveTimeLineByHashtag(Context context, String hashtag) {

        Log.d(TAG, "Loading tweets with hashtag " + hashtag);
        final SearchTimeline searchTimeline = new SearchTimeline.Builder()
                .query(hashtag)
                .build();

        return new TweetTimelineListAdapter.Builder(context)
                .setTimeline(searchTimeline)
                .build();
    }

    private TweetTimelineListAdapter getTweetTimelineListAdapter(String userName) {
        Log.d(TAG, "getTweetTimelineListAdapter: ScreenName: " + userName);
        final UserTimeline userTimeline = new UserTimeline.Builder()
                .screenName(userName).includeReplies(true)
                .includeRetweets(true)
                .build();
        TweetTimelineListAdapter adapter = new TweetTimelineListAdapter(this, userTimeline);
        return adapter;
    }

    private void displayTweetBody() {
        ArrayList<HanListItem> itemList = new ArrayList<HanListItem>();
        String tweetBody = "";
        getSettings();
        for (twitter4j.Status status : statuses) {
            tweetBody = "";
            if (showRealName) {
                String fullName = status.getUser().getName();
                tweetBody = fullName + ": ";
            }
            if (showNickName) {
                String nickName = "@" + status.getUser().getScreenName();
                tweetBody = tweetBody + nickName + ": ";
            }
            String statusBody;
            // For a retweet, the text of the wrapping status up to its first colon is kept, and
            // the retweeted status's text is put after it. For example, "RT @bob: long te..." with
            // original "long text" gives "RT @bob: long text".
            if (status.getRetweetedStatus() != null) {
                statusBody = status.getRetweetedStatus().getText();
                statusBody = (status.getText().substring(0, status.getText().indexOf(":")) + ": " + statusBody);
            } else {
                statusBody = status.getText();
            }
            itemList.add(new HanListItem(tweetBody + statusBody));
        }

        // The adapter is only built here; onPostExecute installs it on the UI thread.
        mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);
    }

    /**
     * Called from doInBackground. Paging count 200 asks for up to 200 statuses. If a
     * TwitterException is thrown, statuses and mHanListArrayAdapter keep their previous values,
     * and onPostExecute installs that previous adapter.
     */
    private void getHomeTimeLine() {
        Paging paging = new Paging();
        paging.setCount(200);
        try {
            statuses = twitter.getHomeTimeline(paging);
            displayTweetBody();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * twitter4j's getUserTimeline(Paging) reads the authenticated user's own timeline, so no
     * screen name is needed here.
     */
    private void getUserTimeLine() {
        Paging paging = new Paging();
        paging.setCount(200);
        try {
            statuses = twitter.getUserTimeline(paging);
            displayTweetBody();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getHomeTimeLine, but for the named user's timeline.
     */
    private void getAnyUserTimeLine(String userScreenName) {
        Paging paging = new Paging();
        paging.setCount(200);
        try {
            statuses = twitter.getUserTimeline(userScreenName, paging);
            displayTweetBody();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    private void getFavoritesTimeLine(String userScreenName) {
        Paging paging = new Paging();
        paging.setCount(200);
        try {
            statuses = twitter.getFavorites(paging);
            displayTweetBody();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getHomeTimeLine, with mentions of the authenticated user.
     */
    private void getMentionTimeLine() {
        Paging paging = new Paging();
        paging.setCount(200);
        try {
            statuses = twitter.getMentionsTimeline(paging);
            displayTweetBody();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves statuses and the list adapter untouched, so onPostExecute reinstalls whatever list
     * was already there; the trends are shown in a dialog instead.
     */
    private void getDailyTrends() {
        List<String> nameList = new ArrayList<String>();
        Paging paging = new Paging();
        paging.setCount(200);
        int currentLocation = 0;
        Locale locale = getCountry();
        getCurrentCountry();
        String myCurrentCountry = locale.getCountry();
        try {
            ResponseList<Location> locations;
            locations = twitter.trends().getAvailableTrends();
            // Takes the first available trend location whose country code equals the locale's
            // country, e.g. "KR" picks the first "KR" entry's WOEID. Without a match
            // currentLocation stays 0, and 0 is what getPlaceTrends receives.
            for (Location location : locations) {
                if (location.getCountryCode() != null) {
                    if (location.getCountryCode().equals(myCurrentCountry)) {
                        currentLocation = location.getWoeid();
                        break;
                    }
                }
            }
            Log.d(TAG, "getDailyTrends: currentLocation: " + currentLocation);
            Trends dailyTrends = twitter.getPlaceTrends(currentLocation);
            List<String> trendsHashtag = new ArrayList<String>();
            // Trend names are kept in the order the API returned them, and showTrends numbers them
            // in that order.
            for (int i = 0; i < dailyTrends.getTrends().length; i++) {
                trendsHashtag.add(dailyTrends.getTrends()[i].getName());
                System.out.println(dailyTrends.getTrends()[i].getName());
            }
            // The dialog is shown on the main thread. onPostExecute is posted after this, so the
            // trends dialog is on show before the progress dialog is dismissed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTrends(trendsHashtag);
                }
            });
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Must run on the UI thread, which is why getDailyTrends posts it with runOnUiThread. Each row
     * pairs its 1-based position with a trend name.
     */
    public void showTrends(List<String> hashTagList) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_custom_dlg_textlistview_meaning, null);
        final HanTextListView hanTextListView = (HanTextListView) view.findViewById(R.id.TextListView);
        ArrayList<HanListItem2> arrItems = new ArrayList<HanListItem2>();
        /* Clear the arrItems */
        arrItems.clear();
        for (int i = 0; i < hashTagList.size(); i++) {
            String firstPart = String.valueOf(i + 1);
            String secondPart = hashTagList.get(i);
            arrItems.add(new HanListItem2(firstPart, secondPart));
        }
        final HanTextViewArrayAdpater hanTextViewArrayAdpater;
        hanTextViewArrayAdpater = new HanTextViewArrayAdpater(this, R.layout.layout_textview, arrItems);
        hanTextListView.setAdapter(hanTextViewArrayAdpater);

        hanTextListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Prefixes the clicked row's item data with "#" and hands it to SearchActivity
                // under the same "textToSearch" key that onCreate reads for searches.
                String hashTag = "#" + hanTextViewArrayAdpater.getItem(i).getItemData();
                Intent intent = new Intent(TimelineActivity.this, SearchActivity.class);
                intent.putExtra("textToSearch", hashTag);
                startActivity(intent);
                Log.d(TAG, "onClick: hashTag= " + hashTag);
            }
        });
        // Set Multi Choice is disable
        hanTextListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        // A local dialog that shadows the field, so showing trends never replaces the
        // direct-message dialog that dmFunction keeps in mHanDialog.
        final HanDialog mHanDialog;
        mHanDialog = new HanDialog(this);

        HanButton btConfirm = (HanButton) view.findViewById(R.id.Button_Confirm);

        btConfirm.setText(getString(R.string.COMMON_MSG_CONFIRM));
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHanDialog.dismiss();
            }
        });

        mHanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        mHanDialog.setContentView(view);
        mHanDialog.setTitle(getString(R.string.hash_tag_dialog_title));
        mHanDialog.show();
    }

    private void getHomeTimeLine1() {
        try {
            Paging paging = new Paging();
            paging.setCount(200);
            statuses = twitter.getHomeTimeline(paging);
            ArrayList<HanListItem> itemList = new ArrayList<HanListItem>(20);
            for (twitter4j.Status status : statuses) {
                itemList.add(new HanListItem(status.getUser().getScreenName() + ":" + status.getText()));
            }
            Log.d(TAG, "getHomeTimeLine: tweetstweets.indexOf(1):" + tweets.indexOf(1));
            Log.d(TAG, "getHomeTimeLine: itemList.indexOf(1):" + itemList.indexOf(1));
            mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);
        } catch (TwitterException e) {
            e.printStackTrace();
        }

        TwitterListTimeline timeline = new TwitterListTimeline.Builder().slugWithOwnerScreenName("", "example_owner").build();
        TweetTimelineListAdapter adapter = new TweetTimelineListAdapter(this, timeline);

    }

    /**
     * Called on the background thread; the adapter's rows are Tweet objects, which the list
     * listeners tell apart from status rows with instanceof.
     */
    private TweetTimelineListAdapter getSearchTimelineAdapter(String searchWord) {
        final SearchTimeline timeline = new SearchTimeline.Builder().query(searchWord).build();
        TweetTimelineListAdapter adapter = new TweetTimelineListAdapter(this, timeline);
        return adapter;
    }

    /**
     * Reloads this same activity's list with the selected status's author timeline; without a
     * selected status it only speaks the select-a-tweet message.
     */
    private void currentUserTimeline() {
        if (selectedStatus != null) {
            String screenName = selectedStatus.getUser().getScreenName();
            String[] anyUserName = {"userScreenName", screenName};
            new GetDataFromTwitter(mContext).execute(anyUserName);
        } else {
            mHanDevice.displayAndPlayTTS(this.getString(R.string.msg_error_select_tweet), true);
        }
    }


    /**
     * Every branch acts only on ACTION_UP, and the order matters. Scan code 26624 comes first
     * because readTweetInfo checks its own selection. The guard branch stops every later branch
     * that uses selectedStatus from running while it is null. Unhandled events go to the
     * superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 26624) {
            readTweetInfo();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && selectedStatus == null && (event.getScanCode() == 52736
                || event.getScanCode() == 153600 || event.getScanCode() == 167936 || event.getScanCode() == 95232
                || (event.getScanCode() == 184320 && selectedTweet == null))) {
            // The thread, like, retweet and hashtag keys need a selected status; the direct-message
            // key needs a selected status or search result.
            mHanDevice.displayAndPlayTTS(this.getString(R.string.msg_error_select_tweet), true);
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 52736) {
            displayThread();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 153600) {
            PostReTweetLike postLike = new PostReTweetLike();
            postLike.tweetId = selectedStatus.getId();
            // The status's current favourited state is passed along with its id for the "like"
            // request.
            postLike.isFavorite = selectedStatus.isFavorited();
            postLike.execute("like");
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 167936) {
            PostReTweetLike postRT = new PostReTweetLike();
            postRT.tweetId = selectedStatus.getId();
            postRT.execute("reTweet");
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 184320) {
            dmFunction(false);
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 78848) {
            // The flag is raised before loading so that scan code 2097152 later returns to the
            // home timeline instead of closing the activity.
            calledForCurrentUserTimeline = true;
            currentUserTimeline();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 95232) {
            // Hashtags are taken from the selected status's text; an empty result speaks the
            // no-hashtag message instead of opening a dialog.
            List<String> result = getHashTagOnSingleTweet(selectedStatus.getText());
            if (result.size() > 0) {
                showHashTags(result);
            } else {
                mHanDevice.displayAndPlayTTS(this.getString(R.string.no_hash_tag), true);
            }
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 2097152) {
            if (calledForCurrentUserTimeline) {
                calledForCurrentUserTimeline = false;
                callHomeTimeline();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }



    /**
     * Passes the status id as a long extra and finishes this activity, so leaving ThreadActivity
     * does not return here.
     */
    private void displayThread() {
        long statusId = selectedStatus.getId();
        Log.d(TAG, "displayThread: statusId: " + statusId);
        Intent intent = new Intent(this, ThreadActivity.class);
        intent.putExtra("statusId", statusId);
        startActivity(intent);
        finish();
    }

    private void dmFunction(boolean newMessageFlag) {
        // A one-element array so the anonymous listeners below can assign the trimmed text.
        final String[] dmText = {""};
        Intent intent = new Intent(this, MainActivity.class);
        View view = null;
        String receiverScreenName = "";
        mHanDialog = new HanDialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_custom_dlg_edittext, null);
        mHanDialog.setContentView(view);

        final HanTextView labelToEditText = (HanTextView) view.findViewById(R.id.TextViewTo);
        labelToEditText.setText(this.getString(R.string.direct_message_to_hint));
        final HanEditText toEditText = (HanEditText) view.findViewById(R.id.EditBoxTo);
        toEditText.setControl(6); // EDITBOX_CONTROL_ALPHANUMERIC = 6;

        if (!newMessageFlag) {
            labelToEditText.setVisibility(View.GONE);
            toEditText.setVisibility(View.GONE);
            // selectedStatus wins when both are set; for the direct-message key,
            // dispatchKeyEvent's guard ensures at least one of the two is non-null.
            if (selectedStatus == null) {
                receiverScreenName = selectedTweet.user.screenName;
            } else {
                receiverScreenName = selectedStatus.getUser().getScreenName();
            }
            toEditText.setText("@" + receiverScreenName);
        } else {
            toEditText.setText("");
        }
        mHanDialog.setTitle(getString(R.string.direct_message_dialog_title) + ":" + receiverScreenName);
        HanTextView labelMessageText = (HanTextView) view.findViewById(R.id.TextViewItem1);
        labelMessageText.setText(this.getString(R.string.direct_message_text_hint));
        final HanTextView labelTweetCount = (HanTextView) view.findViewById(R.id.TextViewTweetCount);
        labelTweetCount.setVisibility(View.VISIBLE);
        labelTweetCount.setText("0");
        final HanEditText dmEditText = (HanEditText) view.findViewById(R.id.EditBox);
        dmEditText.setControl(4); // EDITBOX_CONTROL_MULTTILINE = 4;
        // Updates the character label on each key event in the message box and returns false, so
        // the box still handles the key itself.
        dmEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int count = dmEditText.getText().length();
                labelTweetCount.setText(count + " " + getString(R.string.tweet_char_count));
                return false;
            }
        });

        HanButton btConfirm = (HanButton) view.findViewById(R.id.Button_Confirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dmText[0] = dmEditText.getText().toString().trim();
                Log.d(TAG, "onClick: Okay: " + dmEditText.getText().toString());
                // Only trimmed text of 1 to 10000 characters is sent on; the recipient and the
                // text travel to DirectMessagesActivity as a two-entry array under one extra.
                if (dmText[0].length() != 0 && dmText[0].length() <= 10000) {
                    String status[] = new String[2];
                    status[0] = toEditText.getText().toString().trim();
                    status[1] = dmText[0];
                    Intent intent = new Intent(TimelineActivity.this, DirectMessagesActivity.class);
                    intent.putExtra("DirectMessageTOSenderID", status);
                    startActivity(intent);
                    mHanDialog.dismiss();
                } else {
                    mHanDevice.displayAndPlayTTS(TimelineActivity.this.getString(R.string.msg_dm_char_count), true);
                }
            }
        });
        mHanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The Enter key repeats the Confirm button's checks and hand-off, so both ways of
                // sending behave the same.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    dmText[0] = dmEditText.getText().toString().trim();
                    Log.d(TAG, "onClick: Okay: " + dmEditText.getText().toString());
                    if (dmText[0].length() != 0 && dmText[0].length() <= 10000) {
                        String status[] = new String[2];
                        status[0] = toEditText.getText().toString().trim();
                        status[1] = dmText[0];
                        Intent intent = new Intent(TimelineActivity.this, DirectMessagesActivity.class);
                        intent.putExtra("DirectMessageTOSenderID", status);
                        startActivity(intent);
                        mHanDialog.dismiss();
                    } else {
                        mHanDevice.displayAndPlayTTS(TimelineActivity.this.getString(R.string.msg_dm_char_count), true);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP && HimsCommonFunc.isExitKey(event.getScanCode(), event.getKeyCode())) {
                    mHanDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        HanButton btCancel = (HanButton) view.findViewById(R.id.Button_Cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHanDialog.dismiss();
            }
        });
        mHanDialog.show();
    }

    /**
     * Builds the info text from the selected status's creation time, retweet count and favourite
     * count; with no selected status nothing is shown.
     */
    private void readTweetInfo() {
        String tweetInfo = "";
        if (selectedStatus != null) {
            String createdAt = formatDate(selectedStatus.getCreatedAt().toString());
            tweetInfo = tweetInfo + getString(R.string.tweet_info_created_at) + createdAt + getString(R.string.tweet_info_retweet)
                    + selectedStatus.getRetweetCount() + getString(R.string.tweet_info_favorite) + selectedStatus.getFavoriteCount();
            infoDialog(getString(R.string.tweet_info_dialog_title), tweetInfo, this);
        }
    }

    private void readTweetInfo1() {
        String tweetInfo = "";
        if (selectedTweet != null) {
            String temp = selectedTweet.createdAt;
            String createdAt = temp.substring(0, temp.indexOf("GMT"));
            temp = temp.substring(temp.indexOf("GMT"));
            temp = temp.substring(temp.indexOf(" ") + 1);
            createdAt = createdAt + temp;
            tweetInfo = tweetInfo + getString(R.string.tweet_info_created_at) + createdAt + getString(R.string.tweet_info_retweet)
                    + selectedTweet.retweetCount + getString(R.string.tweet_info_favorite) + selectedTweet.favoriteCount;
            infoDialog(getString(R.string.tweet_info_dialog_title), tweetInfo, this);
        }
    }

    private int getReplyCount() {

        final int[] replyCount = {0};

        MyTwitterApiClient myApiClient = new MyTwitterApiClient(TwitterCore.getInstance().getSessionManager().getActiveSession());
        myApiClient.getCustomService().getReplyCount(selectedTweet.idStr).enqueue(new Callback<TweetExtraInfo>() {
            @Override
            public void success(com.twitter.sdk.android.core.Result<TweetExtraInfo> result) {
                replyCount[0] = result.data.replyCount;
            }

            @Override
            public void failure(com.twitter.sdk.android.core.TwitterException e) {

            }
        });
        return replyCount[0];
    }


    /**
     * Each instance is single-use. The constructor shows the progress dialog at creation, which is
     * on the UI thread in every caller here. The first parameter names the listing, and the second
     * carries a screen name where one is needed. The result is non-null only for searches.
     */
    private class GetDataFromTwitter extends AsyncTask<String, Integer, TweetTimelineListAdapter> {
        private HanProgressDialog mHanProgressDlg;
        private static final String TAG = "GetDataFromTwitter";

        public GetDataFromTwitter(Context ctx) {
            mHanProgressDlg = new HanProgressDialog(ctx);
            mHanProgressDlg.setMessage(ctx.getString(R.string.loading_progress_bar));
            mHanProgressDlg.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
            mHanProgressDlg.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Matches the listing keys in order. Any array that matches none goes to getUserTimeLine
         * when it has one entry, and otherwise to the search branch, so {"cats", "mni_search"}
         * searches for "cats".
         */
        @Override
        protected TweetTimelineListAdapter doInBackground(String... userName) {
            if (userName[0].equals("homeTimeLine")) {
                getHomeTimeLine();
            } else if (userName[0].equals("userScreenName")) {
                getAnyUserTimeLine(userName[1]);
            } else if (userName[0].equals("favouriteTimeline")) {
                getFavoritesTimeLine(userName[1]);
            } else if (userName[0].equals("mentionTimeline")) {
                getMentionTimeLine();
            } else if (userName[0].equals("dailyTrend")) {
                getDailyTrends();
            } else if (userName.length == 1) {
                getUserTimeLine();
            } else {
                TweetTimelineListAdapter adapter = getSearchTimelineAdapter(userName[0]);
                return adapter;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int progress = values[0];
            mHanProgressDlg.setProgress(progress);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(TweetTimelineListAdapter adapter) {
            if (adapter != null) {
                mHanListView.setAdapter(adapter);
            } else {
                mHanListView.setAdapter(mHanListArrayAdapter);
            }
            mHanProgressDlg.dismiss();
            mHanListView.requestFocus();
            mHanListView.setFirstItemSelect(0);
            super.onPostExecute(adapter);
        }
    }

    private final AdapterView.OnItemSelectedListener mHanListViewItemSelectionChangedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The search adapter's rows are its tweets; the other rows are built from statuses,
            // in order, by displayTweetBody.
            Object item = adapterView.getItemAtPosition(i);
            // Tweet rows come only from the search adapter; setting selectedTweet leaves
            // selectedStatus as it was.
            if (item instanceof Tweet) {
                selectedTweet = (Tweet) item;
            } else {
                // Relies on row i having been built from statuses.get(i) by displayTweetBody.
                selectedStatus = statuses.get(i);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            // Only selectedStatus is cleared; a selectedTweet from an earlier search row remains
            // available to dmFunction.
            selectedStatus = null;
        }
    };

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            // Search rows carry the id as a string in idStr, which is parsed to a long; status
            // rows take the id from the status at the same index.
            long tweetId = item instanceof Tweet ? Long.parseLong(((Tweet) item).idStr) : statuses.get(position).getId();
            Intent intent = new Intent(TimelineActivity.this, TweetDetailsActivity.class);
            intent.putExtra("tweetId", tweetId);
            startActivity(intent);
        }
    };

}
