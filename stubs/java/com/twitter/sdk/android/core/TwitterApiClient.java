package com.twitter.sdk.android.core;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import twitter4j.HttpParameter;
import twitter4j.HttpRequest;
import twitter4j.RequestMethod;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.conf.Configuration;

/**
 * Stands in for Twitter Kit's TwitterApiClient (com.twitter.sdk.android.core.TwitterApiClient), which
 * no registry serves. getService() makes a Retrofit service for the REST API host that twitter4j is
 * configured with; each request is signed with the session's token by twitter4j's OAuth 1.0a.
 */
public class TwitterApiClient {
    private final Retrofit mRetrofit;

    private final Map<Class<?>, Object> mServices = new HashMap<>();

    public TwitterApiClient(TwitterSession session) {
        Configuration conf = TwitterCore.getInstance().getTwitter().getConfiguration();
        final OAuthAuthorization auth = new OAuthAuthorization(conf);
        if (session != null)
            auth.setOAuthAccessToken(session.getAuthToken());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (!auth.isEnabled())
                return chain.proceed(request);
            HttpRequest signed = new HttpRequest(RequestMethod.valueOf(request.method()), request.url().toString(),
                    new HttpParameter[0], auth, null);
            return chain.proceed(request.newBuilder()
                    .header("Authorization", auth.getAuthorizationHeader(signed)).build());
        }).build();
        mRetrofit = new Retrofit.Builder().baseUrl(conf.getRestBaseURL()).client(client).build();
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> cls) {
        synchronized (mServices) {
            if (!mServices.containsKey(cls))
                mServices.put(cls, mRetrofit.create(cls));
            return (T) mServices.get(cls);
        }
    }
}
