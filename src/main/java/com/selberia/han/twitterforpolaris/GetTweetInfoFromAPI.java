/*
 * Holds an AsyncTask that sends a GET request to the tweet metrics endpoint, appending the given
 * ids string to the query. It logs the response code and body and returns null, so tweetExtraInfo
 * is never filled from it.
 */
package com.selberia.han.twitterforpolaris;

import android.os.AsyncTask;
import android.util.Log;

import com.selberia.han.twitterforpolaris.twittercore.TweetExtraInfo;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetTweetInfoFromAPI {

    private static final String TAG = "GetTweetInfoFromAPI";
    private TweetExtraInfo tweetExtraInfo;

    class GetDataFromTwitter extends AsyncTask<String, Integer, TweetExtraInfo> { //Progress update datatype


        final String API_URL ="https://api.twitter.com/labs/1/tweets/metrics/private?ids=";
        /**
         * One OkHttpClient per task instance, created in the constructor.
         */
        final OkHttpClient mClient;
                    GetDataFromTwitter() {
                        mClient = new OkHttpClient();
            }
        @Override
        protected TweetExtraInfo doInBackground(String... strings) {

            if (strings[0] !="") {

                String tweetIds = strings[0];
                try {
                    Request request = new Request.Builder()
                            .url(API_URL + tweetIds)
                            .get()
                            .header("oauth_consumer_key", "YOUR_CONSUMER_KEY")
                            .header("Consumer Secret", "YOUR_CONSUMER_SECRET")
                            .header("oauth_token", "YOUR_ACCESS_TOKEN")
                            .header("Token Secret", "YOUR_ACCESS_TOKEN_SECRET")
                            .header("application-type", "REST")
                            .build();

                    Response response = null;
                    // execute() blocks until the response arrives, which is acceptable on the
                    // background thread.
                    response = mClient.newCall(request).execute();

                    Log.d("DeleteBulkFromBackEnd", "Code: " + response.code());
                    // body().string() reads the whole body and consumes it; it can be read only
                    // once.
                    Log.d("DeleteBulkFromBackEnd", "Body: " + response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Every path returns null, so onPostExecute never receives metrics.
            return null;
        }
    }
}
