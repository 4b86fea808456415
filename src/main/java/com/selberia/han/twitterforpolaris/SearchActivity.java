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
import android.widget.AdapterView;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanDialog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.HanProgressDialog;
import com.calnevo.han.widget.HanTextView;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class SearchActivity extends BaseActivity{
    private static final String TAG = "SearchActivity";

    private ResponseList<User> userList;
    private HanListView mHanListView;
    private ArrayList<HanListItem> itemList;
    private HanListItemArrayAdapter mHanListArrayAdapter;
    private Twitter twitter;
    /**
     * This list is static, so all instances share it and other classes can reach it. The
     * constructor replaces it, so it holds only the newest screen's tweets.
     */
    public static ArrayList<twitter4j.Status> statuses;
    private User selectedUser;
    private twitter4j.Status selectedStatus;
    private HanDevice mHanDevice;

    public SearchActivity() {
        // every new search screen starts with an empty list of tweets
        statuses = new ArrayList<twitter4j.Status>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);

        // Load the active twitter object
        twitter = getActiveInstant();
        mContext = this;

        mHanDevice = HanApplication.getInstance(this).getHanDevice();
        // This replaces the assignment above, so mContext ends up as the application instance.
        mContext = HanApplication.getInstance(this);

        // Initialize the HanListView
        mHanListView = (HanListView) findViewById(R.id.ListViewItem);
        mHanListView.setOnItemClickListener(mOnItemClickListener);
        mHanListView.setOnItemSelectedListener(mOnItemSelectedListener);
        itemList = new ArrayList<HanListItem>();

        // If any value was passed from calling activity
        Bundle extras = getIntent().getExtras();

        // The extras are tried in a fixed order: textToSearch, then userToSearch, then screenName.
        // Only the first one present starts a task. With no extras nothing loads and the list gets
        // no adapter.
        if (extras != null) {
            // enable search of key word by search edit text
            if (extras.getString("textToSearch") != null) {
                String textToSearch = extras.getString("textToSearch");
                // The second slot names the branch run in doInBackground and must be exactly one
                // of the strings tested there.
                String[] strings = {textToSearch, "searchText"};

                    new SearchForUserClass(this).execute(strings);

            } else
                // enable search of USER name in by search edit text
                if (extras.getString("userToSearch") != null) {
                    String userToSearch = extras.getString("userToSearch");
                    String[] strins = {userToSearch, "searchUser"};
                    new SearchForUserClass(this).execute(strins);

                } else
                    // enable search of the FOLLOWER and FOLLOWING of the passed username
                    if (extras.getString("screenName") != null) {
                        // The tag is expected to be "followers" or "following". When it is absent,
                        // "" is passed and matches neither branch in getFollowerList.
                        String followerTag = "";
                        if (extras.getString("tag") != null) {
                            followerTag = extras.getString("tag");
                        }

                        String screenName = extras.getString("screenName");
                        // The order is fixed as name, branch tag, follower tag. strings[2] is read
                        // only in the showFollowers branch.
                        String[] strings = {screenName, "showFollowers", followerTag};
                        new SearchForUserClass(this).execute(strings);
                    }
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Async class to population list on background thread
     */
    private class SearchForUserClass extends AsyncTask<String, Integer, Integer> {
        private static final String TAG = "SearchForUserClass";
        int counter = 0;
        private HanProgressDialog mHandProgressDlg;
        int max = 100;

        public SearchForUserClass(Context context) {
            mHandProgressDlg = new HanProgressDialog(context);
            mHandProgressDlg.setMessage(context.getString(R.string.loading_progress_bar));
            mHandProgressDlg.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandProgressDlg.setMax(max);
            mHandProgressDlg.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // The return code tells onPostExecute what to do. 1 means a user list is ready for the
            // list view, 2 means tweets were found and DisplayTweetsActivity opens, and 0 means
            // the tag matched no branch or the tweet search failed, and only the dialog closes.
            int returnValue = 0;

            // SEARCH FOR USERS
            if (strings[1] == "searchUser") {
                searchUser(strings[0]);
                returnValue = 1;
            } else
                // SEARCH FOR TWITS
                if (strings[1] == "searchText") {
                    searchTextInTwitter(strings[0]);
                    returnValue = mHanListArrayAdapter != null ? 2 : 0;
                } else
                    // SHOW FOLLOWERS OR FOLLOWING
                    if (strings[1] == "showFollowers") {
                        getFollowerList(strings[0], strings[2]);
                        returnValue = 1;
                    }

            return returnValue;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int i = values[0];
            mHandProgressDlg.setProgress(i);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer outcome) {
            // If the request threw, the adapter keeps its earlier value, which is null on a first
            // failed request.
            if (outcome == 1) {
                // if after search operation we have results in array adapter, set adapter to listview
                mHanListView.setAdapter(mHanListArrayAdapter);

            } else if (outcome == 2) {

                Log.d(TAG, "onPostExecute: statuses.size():" + statuses.size());

                // after completion of search for tweet, call the activity DisplayTweetsActivity to display the search results
                Intent intent = new Intent(SearchActivity.this, DisplayTweetsActivity.class);
                // The extra carries only a fixed marker string, not the tweets. The tweets
                // themselves stay in the static statuses list.
                intent.putExtra("itemList", "itemList");
                startActivity(intent);
            }

            super.onPostExecute(outcome);
            // The dialog is dismissed for every outcome, including 0.
            mHandProgressDlg.dismiss();
        }
    }

    /**
     * Method to search for user
     */
    private void searchUser(String query) {

        try {
            // At most 20 users are fetched, from a single request.
            userList = twitter.searchUsers(query, 1);

            for (User user : userList) {
                String date = (user.getCreatedAt().toString());
                date = formatDate(date);

                String screenName = user.getScreenName();
                int followersCount = user.getFollowersCount();
                int followingCount = user.getFriendsCount();
                // Each row is "name:date" followed by the follower and following counts with
                // localized labels. Rows are added in userList order.
                String tweetText =  screenName + ":" + date + getString(R.string.followers_msg) + followersCount + getString(R.string.following_msg) + followingCount;

                itemList.add(new HanListItem(tweetText));
            }

            mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);

        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to lookup FOLLOWER and FOLLOWING
     */
    private void getFollowerList(String screenName, String followerTag) {

        // A cursor of -1 asks for the first page. Only that one page of up to 200 users is read.
        long cursor = -1;

        try {
            // get the following
            if (followerTag.equals("following")) {
                userList = twitter.getFriendsList(screenName, cursor, 200);
            } else
                // get the followers
                if (followerTag.equals("followers")) {
                    userList = twitter.getFollowersList(screenName, cursor, 200);
                }

            if (userList == null) {
                return;
            }

            for (User user : userList) {
                String date = (user.getCreatedAt().toString());
                date = formatDate(date);

                String userScreenName = user.getScreenName();
                int followersCount = user.getFollowersCount();
                int followingCount = user.getFriendsCount();
                String tweetText = userScreenName + ":" + date + getString(R.string.followers_msg) + followersCount + getString(R.string.following_msg) + followingCount;

                itemList.add(new HanListItem(tweetText));
            }

            mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);

        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }


    private void searchTextInTwitter(String searchText) {

        Query query = new Query(searchText.trim());

        int numberOfTweets = 500;
        // lastID tracks the lowest tweet id collected so far; setting the max id to lastID - 1
        // below makes the next page start strictly under it, so pages never overlap.
        long lastID = Long.MAX_VALUE;
        int counter = 0;
        boolean searchMore = true;
        // search for at most 500 tweets in pages of up to 100; stop when nothing was found or after 5 requests
        while (statuses.size() < numberOfTweets && searchMore) {
            // Each request asks for min(100, remaining). With 430 tweets collected, the next
            // request asks for 70.
            if (numberOfTweets - statuses.size() > 100)
                query.setCount(100);
            else
                query.setCount(numberOfTweets - statuses.size());

            try {
                QueryResult result = twitter.search(query);
                counter++;
                statuses.addAll(result.getTweets());

                Log.d(TAG, "searchTextInTwitter: statuses.size():" + statuses.size());

                for (twitter4j.Status status : statuses)
                    if (status.getId() < lastID) lastID = status.getId();

                for (twitter4j.Status status : statuses) {
                    String userName = status.getUser().getScreenName();
                    String date = (status.getCreatedAt().toString());
                    String tweetMessage = status.getText();

                    date = formatDate(date);

                    itemList.add(new HanListItem(userName + ":" + tweetMessage + " :" + date));
                }

                mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);


            } catch (TwitterException e) {
                e.printStackTrace();
                break;
            }

            // The loop goes on only while at least one tweet has been collected and fewer than 5
            // requests have succeeded. An empty first page ends it, and 5 full pages of 100 reach
            // the 500 target.
            searchMore = (statuses.size() != 0) && (counter != 5) ? true : false;

            query.setMaxId(lastID - 1);
        }
    }

    /**
     * The internal listener we use to
     * respond to {@link HanListView} events.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes userList directly, so list rows must stay in userList order.
            String user = userList.get(position).getScreenName();

            Log.d(TAG, "onItemClick: user: " + user);

            // We now get the user to the profile screen
            Intent intent = new Intent(SearchActivity.this, ProfileActivity.class);
            intent.putExtra("screenName", user);
            startActivity(intent);
        }
    };

    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // selectedUser is needed by the direct-message key, and selectedStatus by the hash-tag
            // key.
            selectedUser = userList.get(position);

            // the following if condition is to prevent index out of bounds error when we are searching text in the twitter. 
            // without it, we reaching an index out of bounds error as the userList and statuses arraylists do not have the same number of items in them
            if (statuses.size() > 0) {
                selectedStatus = statuses.get(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void dmFunction(final boolean isDmTo) {
        HanDialog mHanDialog = new HanDialog(SearchActivity.this);
        final String[] dmText = {""};
        Intent intent = new Intent(SearchActivity.this, MainActivity.class);
        String receiverScreenName = "";

        final HanDialog hmd = new HanDialog(SearchActivity.this);
        LayoutInflater mInflaterDlg = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = mInflaterDlg.inflate(R.layout.layout_custom_dlg_edittext, null);

        hmd.setContentView(v);

        final HanTextView TextViewTo = (HanTextView) v.findViewById(R.id.TextViewTo);
        TextViewTo.setText(getString(R.string.direct_message_to_hint));

        final HanEditText editBoxTo = (HanEditText) v.findViewById(R.id.EditBoxTo);
        editBoxTo.setControl(6);

        if (!isDmTo) {
            TextViewTo.setVisibility(View.GONE);
            editBoxTo.setVisibility(View.GONE);

            // selectedUser must be non-null here. dispatchKeyEvent checks it before calling with
            // false.
            receiverScreenName = selectedUser.getScreenName();

            editBoxTo.setText("@" + receiverScreenName);
        }

        hmd.setTitle(getString(R.string.direct_message_dialog_title) + ":" + receiverScreenName);

        final HanTextView TextViewItem1 = (HanTextView) v.findViewById(R.id.TextViewItem1);
        TextViewItem1.setText(getString(R.string.direct_message_text_hint));

        final HanTextView tweetCount = (HanTextView) v.findViewById(R.id.TextViewTweetCount);

        if (isDmTo) {
            TextViewTo.setVisibility(View.VISIBLE);
        }
        tweetCount.setText("0");

        final HanEditText dmEdittext = (HanEditText) v.findViewById(R.id.EditBox);

        // The count is refreshed on every key event. Returning false lets the key still reach the
        // edit box.
        dmEdittext.setOnKeyListener(new View.OnKeyListener() { // detect every keystroke event in edit text box of the message dialog
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int tweetCharCount = dmEdittext.getText().length();
                tweetCount.setText(tweetCharCount + getString(R.string.tweet_char_count));

                return false;
            }
        });

        // MESSAGE DIALOG POSITIVE BUTTON
        final HanButton positiveButton = (HanButton) v.findViewById(R.id.Button_Confirm);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                dmText[0] = dmEdittext.getText().toString().trim();

                Log.d(TAG, "onClick: Okay: " + dmEdittext.getText().toString());

                // if the message is blank or longer than 140 characters
                if ((dmText[0].length() == 0) || (dmText[0].length() > 140)) {
                    // read out the error message
                    mHanDevice.displayAndPlayTTS(getString(R.string.msg_tweet_char_count), true);
                    return;
                }

                String[] to_sender_id_message = {editBoxTo.getText().toString().trim(), dmText[0]};
                Intent i = new Intent(SearchActivity.this, DirectMessagesActivity.class);
                i.putExtra("DirectMessageTOSenderID", to_sender_id_message);
                startActivity(i);

                hmd.dismiss();
            }
        });

        // detect the KEYCODE_ENTER
        hmd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { // if enter key is pressed

                // Enter repeats the confirm button's checks, so both ways of sending enforce the
                // same 1 to 140 character rule.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    dmText[0] = dmEdittext.getText().toString().trim();

                    Log.d(TAG, "onClick: Okay: " + dmEdittext.getText().toString());

                    // If the message is blank or longer than 140 characters
                    if ((dmText[0].length() == 0) || (dmText[0].length() > 140)) {
                        // read out the error message
                        mHanDevice.displayAndPlayTTS(getString(R.string.msg_tweet_char_count), true);
                    } else {
                        String[] to_sender_id_message = {editBoxTo.getText().toString().trim(), dmText[0]};
                        Intent intent = new Intent(SearchActivity.this, DirectMessagesActivity.class);
                        intent.putExtra("DirectMessageTOSenderID", to_sender_id_message);
                        startActivity(intent);

                        hmd.dismiss();
                    }
                } else
                    if (event.getAction() == KeyEvent.ACTION_UP && HimsCommonFunc.isExitKey(event.getScanCode(), event.getKeyCode())) {
                        hmd.dismiss();
                        return true;
                    }
                return false;
            }
        });

        // MESSAGE DIALOG NEGATIVE BUTTON
        final HanButton negativeButton = (HanButton) v.findViewById(R.id.Button_Cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hmd.dismiss();
            }
        });

        hmd.show();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Direct message key
        if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 184320) {
            // only open the direct message dialog when a user is selected
            if (selectedUser != null)
                dmFunction(false);

            // The key is consumed even when no user is selected, so nothing else reacts to it.
            return true;
        } else
            // Hash tag key - Show hash tags associated with a tweet
            if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 95232) {
                // if a tweet is selected and has any hash tags in it
                List<String> hashTagList = selectedStatus != null
                        ? getHashTagOnSingleTweet(selectedStatus.getText())
                        : new ArrayList<String>();
                if (hashTagList.size() > 0) {
                    // if there are hash tags in this tweet, display the list of hash tags
                    showHashTags(hashTagList);
                } else {
                    mHanDevice.displayAndPlayTTS(getString(R.string.no_hash_tag), true);
                }

                return true;
            }
            else
                // Finish this activity
                if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 2097152) {
                    finish();
                    return true;
                }

        // Key-down events and all other keys reach the default handling.
        return super.dispatchKeyEvent(event);
    }
}
