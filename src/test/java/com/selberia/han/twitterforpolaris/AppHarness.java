package com.selberia.han.twitterforpolaris;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.selberia.han.twitterforpolaris.hosts.LicenseServerStandIn;
import com.selberia.han.twitterforpolaris.hosts.TwitterStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: the Twitter, licence and device stand-ins, the signed-in state that
 * MainActivity leaves behind the licence check, and driving the screens as the user and the
 * system do.
 */
final class AppHarness {

    private AppHarness() {
    }

    /** Starts the stand-ins and returns the device. */
    static DeviceStandIn startStandIns() {
        TwitterStandIn.start();
        LicenseServerStandIn.start();
        return DeviceStandIn.install();
    }

    static void stopStandIns() {
        TwitterStandIn.stop();
        LicenseServerStandIn.stop();
    }

    static SharedPreferences myPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Stores the seed user han_reader's sign-in as MainActivity stores it, in the preferences
     * that the process's first BaseActivity opened.
     */
    static void signIn() {
        myPref().edit().putString("oauth_token", "1001-hanreadertoken").putString("oauth_token_secret", "hanreadersecret")
                .putBoolean("isTwitterLogedIn", true).putLong("authUserID", 1001).putString("myScreenName", "han_reader")
                .commit();
        BaseActivity.mSharedPreferences = myPref();
    }

    /** Starts a screen with the intent the app sends it. An exit of the app caught by an ExitTrap ends the start. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
        try {
            controller.setup();
        } catch (RuntimeException e) {
            if (!ExitTrap.isExit(e)) {
                throw e;
            }
        }
        return controller.get();
    }

    /** Starts the activity that the app last asked for, which must be the given screen. */
    static <T extends Activity> T openStarted(Class<T> screen) {
        return open(screen, startedIntent(screen));
    }

    /** The intent of the activity that the app last asked for, which must be the given screen. */
    static Intent startedIntent(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    /** Presses and releases the braille keys of the scan code. */
    static void press(Activity screen, int scanCode) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN, 0, 0, 0, scanCode));
        screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_UNKNOWN, 0, 0, 0, scanCode));
        idle();
    }

    /** The dialog on show that holds the view. */
    static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog on show with the view");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds: AsyncTasks and Volley work on threads of
     * their own and deliver on the main looper. An exit of the app caught by an ExitTrap does not
     * stop the wait.
     */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                idle();
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            } catch (RuntimeException e) {
                if (!ExitTrap.isExit(e)) {
                    throw e;
                }
            }
        }
    }

    /**
     * Waits until the AsyncTasks started by execute() so far have finished and delivered their
     * results: such tasks run one after another.
     */
    static void waitForTasks() {
        AtomicBoolean reached = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> reached.set(true));
        waitFor(reached::get);
        idle();
    }

    /** Waits until the device has spoken the text. */
    static void waitForSpeech(DeviceStandIn device, String text) {
        waitFor(() -> text.equals(device.getOutputService().getSpoken()));
    }

    /** Waits until the list has rows, and returns their texts. */
    static List<String> rows(ListView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof HanListItem2 ? ((HanListItem2) item).getItemTitle() + ":" + ((HanListItem2) item).getItemData()
                    : ((HanListItem) item).getItemText());
        }
        return rows;
    }

    /** The rows of the screen's list, ListViewItem. */
    static List<String> rows(Activity screen) {
        return rows((ListView) screen.findViewById(R.id.ListViewItem));
    }
}
