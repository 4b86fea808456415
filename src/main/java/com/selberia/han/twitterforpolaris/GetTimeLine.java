/*
 * Starts no UI of its own. It reads the "homeTimeLine" extra and fetches up to 200 statuses off
 * the UI thread into the static statuses field, then opens DisplayTweetsActivity. The static fetch
 * methods and the task share the static twitter and statuses fields. A failed fetch leaves
 * statuses null, and nothing is opened.
 */
package com.selberia.han.twitterforpolaris;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.calnevo.han.widget.HanDialog;
import com.calnevo.han.widget.HanProgressDialog;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class GetTimeLine extends BaseActivity{
    private static final String TAG ="GetTimeLine" ;
    private HanDialog mHanDialog;
    private static ResponseList<twitter4j.Status> statuses;
    static Twitter twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        twitter = getActiveInstant();
        Bundle extras = getIntent().getExtras();
        if (extras.getString("homeTimeLine") != null) {
            String callString = extras.getString("homeTimeLine");
            // The extra's value becomes the task parameter that picks the fetch; any value other
            // than the two checked strings fetches nothing.
            new GetTimeLineAsync().execute(callString);

        } else {
            extras.getString("userTimeLine");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * After a TwitterException, statuses is null.
     */
    private static void getHomeTimeLine() {
        Paging paging = new Paging();
        // Requests a single page of up to 200 statuses.
        paging.setCount(200);
        try {
            statuses = twitter.getHomeTimeline(paging);
        } catch (TwitterException e) {
            statuses = null;
            e.printStackTrace();
        }
    }

    class GetTimeLineAsync extends AsyncTask<String , Void, Void> {
        private static final String TAG = "SearchForUserClass";
        private HanProgressDialog mHandProgressDlg;

        @Override
        protected Void doInBackground(String... strings) {
            if (strings[0].equals("homeTimeLine")) {
                getHomeTimeLine();
            } else if (strings[0].equals("userTimeLine")) {
                getUserTimeLine();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // A null result from a failed fetch ends the task without opening any screen.
            if (statuses == null) {
                return;
            }
            Intent intent = new Intent(GetTimeLine.this, DisplayTweetsActivity.class);
            // DisplayTweetsActivity checks only that this extra exists and reads its tweets from
            // elsewhere.
            intent.putExtra("itemList", statuses);
            startActivity(intent);
        }
    }
    private static void getUserTimeLine() {
        Paging paging = new Paging();
        paging.setCount(200);
        try {
            statuses = twitter.getUserTimeline(paging);
        } catch (TwitterException e) {
            statuses = null;
            e.printStackTrace();
        }
    }
}
