package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Stands in for Twitter Kit's Callback (com.twitter.sdk.android.core.Callback), which no registry
 * serves: the result of an asynchronous Twitter request, delivered on the main thread. As the Kit's,
 * it is a Retrofit callback, so the calls of a TwitterApiClient service take it in enqueue().
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful())
            success(new Result<>(response.body()));
        else
            failure(new TwitterException("HTTP " + response.code() + " " + response.message(), null));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException("Request Failure", t));
    }
}
