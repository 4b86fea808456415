package com.selberia.han.twitterforpolaris;

import com.selberia.han.twitterforpolaris.twittercore.TweetExtraInfo;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.User;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with a slash, so Retrofit resolves them against the host root, not a base URL path.
 */
interface CustomService {

    @GET("/labs/1/tweets/metrics/private")
    void getReplyCount(@Query("ids") String ids, Callback<TweetExtraInfo> cb);

    @POST("/1.1/lists/create.json")
    void createList(@Query("name") String listName, @Query("mode") String mode , Callback cb);

    @GET("/1.1/users/show.json")
    void show(@Query("user_id") long userId,  Callback<User> cb);
}
