package com.selberia.han.twitterforpolaris;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calnevo.han.DeviceStandIn;
import com.selberia.han.twitterforpolaris.hosts.LicenseServerStandIn;
import com.selberia.han.twitterforpolaris.hosts.TwitterStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: the Twitter, licence and device stand-ins, the signed-in state that
 * MainActivity leaves behind the licence check, and waiting for the app's background work.
 */
final class AppHarness {

    private AppHarness() {
    }

    /** Starts the stand-ins; the device's output service is returned. */
    static DeviceStandIn startStandIns() {
        TwitterStandIn.start();
        LicenseServerStandIn.start();
        return DeviceStandIn.install();
    }

    static void stopStandIns() {
        TwitterStandIn.stop();
        LicenseServerStandIn.stop();
    }

    /**
     * Stores the seed user han_reader's sign-in as MainActivity stores it, in the preferences
     * BaseActivity reads (the process's first BaseActivity opened them).
     */
    static void signIn() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putString("oauth_token", "1001-hanreadertoken").putString("oauth_token_secret", "hanreadersecret")
                .putBoolean("isTwitterLogedIn", true).putLong("authUserID", 1001).putString("myScreenName", "han_reader")
                .commit();
        BaseActivity.mSharedPreferences = prefs;
    }

    /** Starts a screen with the intent the app sends it. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Runs the main looper until the condition holds: AsyncTasks and Volley work on threads of their own. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the list has rows, and returns them. */
    static List<String> rows(ListView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }
}
