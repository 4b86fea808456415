/*
 * Shows a Twitter user's profile on a Han device: the signed-in account, or another user when the
 * launching intent carries extras. onCreate wires the views and one shared click listener, then
 * starts a GetProfileInfoClass task with "profile". The task runs getProfileInfo, followUser or
 * unFollowUser on a worker thread. Those methods push view changes back with runOnUiThread and
 * leave their results in the fields myUser and followUser, which onPostExecute and the click
 * handler then read. The follower, following and timeline buttons need myUser, so they do nothing
 * until a profile load has set it.
 */
package com.selberia.han.twitterforpolaris;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanProgressDialog;
import com.calnevo.han.widget.HanTextView;

import twitter4j.Relationship;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class ProfileActivity extends BaseActivity {
    private static final String TAG = "ProfileActivity";

    HanTextView hanEditTextFullName;
    HanTextView hanEditTextScreenName;
    HanTextView hanEditTextFollowers;
    HanTextView hanEditTextFollowing;
    HanTextView hanEditTextCreatedAt;
    HanTextView hanEditTextLocation;
    HanTextView hanEditTextBio;

    HanButton hanButtonClose;
    HanButton hanButtonFollow;
    HanButton hanButtonUnFollow;
    HanButton hanButtonFollowerList;
    HanButton hanButtonFollowingList;
    HanButton hanButtonShowUserTimeline;

    Context mContext;
    HanDevice mHanDevice;
    private Twitter twitter;
    /**
     * Null means the signed-in user's own profile; set only from the intent extras in onCreate.
     */
    private String screenName = null;
    private boolean comingFromSearchUserActivityFlag = false;
    /**
     * Screen name the follow and unfollow tasks act on; null when there are no extras, in which
     * case both buttons are removed.
     */
    private String userScreenName;

    /**
     * User returned by the last createFriendship or destroyFriendship call; onPostExecute reads it
     * to name the user in the confirmation dialog. A call that throws leaves it unchanged.
     */
    private User followUser;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        setContentView(R.layout.activity_profile);
        mContext = HanApplication.getInstance(this);
        twitter = getActiveInstant();

        mHanDevice = HanApplication.getInstance(this).getHanDevice();

        // Replaces the application instance assigned above, so the tasks started from clicks and
        // infoDialog get this activity as their context.
        mContext = this;

        hanEditTextFullName = (HanTextView) findViewById(R.id.EditBoxUserFullName);
        hanEditTextScreenName = (HanTextView) findViewById(R.id.EditBoxScreenName);
        hanEditTextFollowers = (HanTextView) findViewById(R.id.EditBoxFollowers);
        hanEditTextFollowing = (HanTextView) findViewById(R.id.EditBoxFollowing);
        hanEditTextCreatedAt = (HanTextView) findViewById(R.id.EditBoxCreatedAt);
        hanEditTextLocation = (HanTextView) findViewById(R.id.EditBoxLocation);
        hanEditTextBio = (HanTextView) findViewById(R.id.EditBoxBio);

        hanButtonClose = (HanButton) findViewById(R.id.ButtonClose);
        hanButtonFollow = (HanButton) findViewById(R.id.btn_follow);
        hanButtonUnFollow = (HanButton) findViewById(R.id.btn_un_follow);
        hanButtonFollowerList = (HanButton) findViewById(R.id.btn_show_follower_list);
        hanButtonFollowingList = (HanButton) findViewById(R.id.btn_show_following_list);
        hanButtonShowUserTimeline = (HanButton) findViewById(R.id.ButtonShowUsertimeline);

        hanButtonClose.setOnClickListener(mOnClickLister);
        hanButtonFollow.setOnClickListener(mOnClickLister);
        hanButtonUnFollow.setOnClickListener(mOnClickLister);
        hanButtonFollowerList.setOnClickListener(mOnClickLister);
        hanButtonFollowingList.setOnClickListener(mOnClickLister);
        hanButtonShowUserTimeline.setOnClickListener(mOnClickLister);

        Bundle extras = getIntent().getExtras();
        // Any extras take this branch, even without a screenName key; getString then gives null,
        // screenName stays null and the own profile loads with both follow buttons still shown.
        if (extras != null) {
            screenName = extras.getString("screenName");
            comingFromSearchUserActivityFlag = true;
            userScreenName = screenName;

        } else {
            // Own profile: GONE removes both follow buttons so they take no space in the layout.
            hanButtonFollow.setVisibility(View.GONE);
            hanButtonUnFollow.setVisibility(View.GONE);
        }

        // The task shows a progress dialog while it works and picks its action from the first
        // string.
        new GetProfileInfoClass(this).execute(new String[]{"profile"});

        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on the task's worker thread; a TwitterException is only printed, so followUser keeps
     * its earlier value.
     */
    private void followUser(String userScreenName) {
        try {
            followUser = twitter.createFriendship(userScreenName);
            Log.d(TAG, "followUser: user: " + followUser.getScreenName());
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    private void unFollowUser(String userScreenName) {
        try {
            // Same pattern as followUser, storing the returned user in the shared followUser
            // field.
            followUser = twitter.destroyFriendship(userScreenName);
            Log.d(TAG, "followUser: user: " + followUser.getScreenName());
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Profile loaded by getProfileInfo; null until showUser succeeds, which is why the click
     * handler checks it first.
     */
    private User myUser;

    private void getProfileInfo() {
        try {

            // Null screenName loads the signed-in account, looked up by its own screen name.
            if (screenName == null) {
                myUser = twitter.showUser(twitter.getScreenName());

            } else {
                myUser = twitter.showUser(screenName);

                Relationship reverseRelationship = twitter.showFriendship(screenName, twitter.getScreenName());
                Log.d(TAG, "getProfileInfo: info: " + reverseRelationship);

                // Source is the signed-in user and target the viewed one. If already following,
                // Follow is hidden, otherwise Unfollow; INVISIBLE keeps the button's space in the
                // layout.
                Relationship relationship = twitter.showFriendship(twitter.getScreenName(), screenName);
                if (relationship.isSourceFollowingTarget()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hanButtonFollow.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hanButtonUnFollow.setVisibility(View.INVISIBLE);
                        }
                    });
                }


            }


            //Get the full user name
            final String userFullName = getString(R.string.user_full_name) + " " + myUser.getName();

            final String sceenName = getString(R.string.screen_name) + " " + myUser.getScreenName();

            final int followerCount = myUser.getFollowersCount();
            final int followingCount = myUser.getFriendsCount();

            // formatDate takes Date.toString() alone; the label goes in front of its result.
            final String createdAt = myUser.getCreatedAt().toString();

            //Get the user Bio
            String statusText = myUser.getDescription();
            Log.d(TAG, "getProfileInfo: statusText:" + statusText);

            // An empty bio becomes the bio_msg string before the label goes in front, giving
            // label_bio + " " + bio_msg.
            if (statusText.equals("")) {
                statusText = getString(R.string.bio_msg);
            }
            statusText = getString(R.string.label_bio) + " " + statusText;

            final String bio = statusText;

            // A zero count hides the matching list button, so no empty list can be opened.
            if (followerCount == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hanButtonFollowerList.setVisibility(View.INVISIBLE);
                    }
                });
            }

            if (followingCount == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hanButtonFollowingList.setVisibility(View.INVISIBLE);
                    }
                });
            }

            final String createdAtString = getString(R.string.created_at) + " " + formatDate(createdAt);


            final String sLocation = getString(R.string.location) + " " + myUser.getLocation();

            // All text views are set in one UI-thread batch; the values are final locals so the
            // Runnable can capture them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    hanEditTextFullName.setText(userFullName);
                    hanEditTextScreenName.setText(sceenName);
                    hanEditTextBio.setText(bio);
                    hanEditTextLocation.setText(sLocation);
                    hanEditTextCreatedAt.setText(createdAtString);
                    hanEditTextFollowers.setText(getString(R.string.followers) + " " + followerCount);
                    hanEditTextFollowing.setText(getString(R.string.following) + " " + followingCount);
                }
            });

        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener for all six buttons, choosing the action by view id.
     */
    private final View.OnClickListener mOnClickLister = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            // SearchActivity gets the screen name plus a tag of "followers" or "following" that
            // selects the list it shows.
            Intent intent = new Intent(ProfileActivity.this, SearchActivity.class);

            switch (v.getId()) {
                case R.id.btn_show_follower_list:
                    if (myUser == null) break;
                    Log.d(TAG, "onClick: btn_show_follower_list: " + myUser.getScreenName());
                    intent.putExtra("screenName", myUser.getScreenName());
                    intent.putExtra("tag", "followers");
                    startActivity(intent);
                    break;
                case R.id.btn_show_following_list:
                    if (myUser == null) break;
                    Log.d(TAG, "onClick: btn_show_following_list: " + myUser.getScreenName());
                    intent.putExtra("screenName", myUser.getScreenName());
                    intent.putExtra("tag", "following");
                    startActivity(intent);
                    break;
                case R.id.ButtonShowUsertimeline:
                    if (myUser == null) break;
                    Log.d(TAG, "onClick: btn_show_following_list: " + myUser.getScreenName());

                    // The timeline screen takes its user from the userScreenName extra rather than
                    // screenName.
                    Intent intent1 = new Intent(ProfileActivity.this, TimelineActivity.class);
                    intent1.putExtra("userScreenName", myUser.getScreenName());
                    startActivity(intent1);
                    break;

                case R.id.btn_follow:
                    // Follow and unfollow reuse the task class with a different action string, and
                    // both act on userScreenName from the intent.
                    new GetProfileInfoClass(mContext).execute(new String[]{"follow"});
                    break;

                case R.id.btn_un_follow:

                    new GetProfileInfoClass(mContext).execute(new String[]{"unFollow"});
                    break;

                case R.id.ButtonClose:
                    finishActivity();
                    break;
            }

        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Scan code 2097152 is the device's close key
        if (event.getAction() != KeyEvent.ACTION_UP || event.getScanCode() != 2097152) {
            return super.dispatchKeyEvent(event);
        }

        //Close the activity
        finishActivity();
        return true;
    }

    private void finishActivity() {
        finish();
    }


    /**
     * Runs one action per instance; an AsyncTask executes only once, so every click builds a new
     * one.
     */
    private class GetProfileInfoClass extends AsyncTask<String, Integer, Void> {
        private static final String TAG = "GetDirectMessagesClass";
        int counter = 0;
        private HanProgressDialog mHandProgressDlg;
        /**
         * 0 for profile, 1 for follow, 2 for unfollow; set in doInBackground and read in
         * onPostExecute. An unmatched action string leaves it at 0.
         */
        int callMethod;

        public GetProfileInfoClass(Context context) {
            super();
            // The dialog uses the context passed in: the activity for the first load and mContext
            // for follow and unfollow.
            mHandProgressDlg = new HanProgressDialog(context);
            mHandProgressDlg
                    .setMessage(context.getString(R.string.loading_progress_bar));
            mHandProgressDlg.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
        }

        @Override
        protected void onPreExecute() {
            mHandProgressDlg.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {

            Log.d(TAG, "doInBackground: strings[0]:" + strings[0]);
            // Only strings[0] is read; the remaining elements are ignored.
            if (strings[0] == "profile") {

                getProfileInfo();
                callMethod = 0;
            } else if (strings[0] == "follow") {
                followUser(userScreenName);
                callMethod = 1;
            } else if (strings[0] == "unFollow") {
                unFollowUser(userScreenName);
                callMethod = 2;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed in every case; a null followUser after a failed first call
            // shows no message.
            mHandProgressDlg.dismiss();
            if (callMethod == 1 && followUser != null) {
                String msg = getString(R.string.msg_following_user) + followUser.getScreenName();
                infoDialog(getString(R.string.follow), msg, mContext);
            } else if (callMethod == 2 && followUser != null) {
                String msg = getString(R.string.msg_unfollowing_user) + followUser.getScreenName();
                infoDialog(getString(R.string.unfollow), msg, mContext);
            } else if (callMethod == 0) {
                // After a profile load, the full-name text, label included, is read aloud by the
                // device; if the load failed it still holds the layout's text.
                String title = hanEditTextFullName.getText().toString();
                mHanDevice.displayAndPlayTTS(title, true);

            }
        }
    }

}
