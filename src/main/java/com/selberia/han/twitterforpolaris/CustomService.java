/*
 * Retrofit declarations of extra Twitter REST calls: private metrics for a set of tweet ids, list
 * creation from a name and mode, and a user lookup by numeric id. Each returns a Call that the
 * caller must execute or enqueue.
 */
package com.selberia.han.twitterforpolaris;

import com.selberia.han.twitterforpolaris.twittercore.TweetExtraInfo;
import com.twitter.sdk.android.core.models.User;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface CustomService {

    @GET("/labs/1/tweets/metrics/private")
    Call<TweetExtraInfo> getReplyCount(@Query("ids") String ids);

    @POST("/1.1/lists/create.json")
    Call<ResponseBody> createList(@Query("name") String listName, @Query("mode") String mode);

    @GET("/1.1/users/show.json")
    Call<User> show(@Query("user_id") long userId);
}
