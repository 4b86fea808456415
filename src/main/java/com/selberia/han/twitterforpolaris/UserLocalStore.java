package com.selberia.han.twitterforpolaris;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings ("1" or "0" under the keys of the settings dialog), kept in their own
 * preferences file. A setting never stored reads as null, so the caller's default applies.
 */
public class UserLocalStore {

    public static final String SP_NAME = "userSettings";
    private SharedPreferences userLocalDatabase;

    public UserLocalStore(Context context) {
        userLocalDatabase = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void storeUserDataSettings(String key, String value) {
        SharedPreferences.Editor editor = userLocalDatabase.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getLocalStoreSettings(String key) {
        return userLocalDatabase.getString(key, null);
    }
}
