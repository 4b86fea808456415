package com.selberia.han.twitterforpolaris;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.selberia.han.twitterforpolaris.hosts.LicenseServerStandIn;
import com.selberia.han.twitterforpolaris.hosts.TwitterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * The start of the app on these machines, where Robolectric is its host: it starts the Twitter,
 * licence and device stand-ins, then the manifest's launcher activity, and prints what the device
 * shows and speaks ([lcd], [braille], [speech]) and each screen's title, texts and list rows
 * ([screen]). The sign-in goes through the Twitter stand-in's authorise page, which this start
 * opens as the browser would ([browser]); then the licence check runs, the licence stand-in
 * refuses, and the app exits, which is printed ([exit]) instead of ending the JVM.
 *
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.setProperty(DeviceStandIn.ECHO_PROPERTY, "true");
        TwitterStandIn.start();
        LicenseServerStandIn.start();
        DeviceStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        ExitTrap trap = ExitTrap.install();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity main = startScreen(launch);

            // The authorise page the app opened in the browser; its sign-in sends the browser on to
            // the app's callback, which the system hands to the activity that takes it.
            Intent browse = waitForStartedActivity(app, Intent.ACTION_VIEW);
            printScreen(main);
            System.out.println("[browser] " + browse.getData());
            HttpURLConnection page = (HttpURLConnection) new URL(browse.getDataString()).openConnection();
            page.setInstanceFollowRedirects(false);
            String callback = page.getHeaderField("Location");
            System.out.println("[browser] " + page.getResponseCode() + " to " + callback);
            Intent back = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(callback));
            back.setClassName(app, app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
            main = startScreen(back);

            // Signed in: the licence check runs and the app exits on the refusal.
            run(() -> !trap.statuses().isEmpty());
            System.out.println("[licence server] " + LicenseServerStandIn.received());
            printScreen(main);
            // The device registration the refusal started ends in an exit too; its answer comes after.
            run(() -> trap.statuses().size() > 1 && ShadowLog.getLogsForTag("ContentValues").stream()
                    .anyMatch(log -> log.msg.startsWith("insertUserData onResponse")));
        } finally {
            trap.uninstall();
            LicenseServerStandIn.stop();
            TwitterStandIn.stop();
        }
    }

    /** Starts the activity the intent names, as the system would. */
    private static Activity startScreen(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] " + intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
        try {
            controller.setup();
        } catch (RuntimeException e) {
            printExit(e);
        }
        return controller.get();
    }

    private static Intent waitForStartedActivity(Application app, String action) {
        Intent[] started = new Intent[1];
        run(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Runs the main looper until the condition holds or 15 seconds pass. */
    private static void run(BooleanSupplier until) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!until.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                printExit(e);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Prints the app's exit that ended what the main looper ran; anything else is thrown on. */
    private static void printExit(RuntimeException e) {
        if (!ExitTrap.isExit(e)) {
            throw e;
        }
        Throwable t = e;
        while (!(t instanceof ExitTrap.Exit)) {
            t = t.getCause();
        }
        System.out.println("[exit] the app called System.exit(" + ((ExitTrap.Exit) t).status + ")");
    }

    private static void printScreen(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": title \"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " (finished)" : ""));
        printViews(activity.findViewById(android.R.id.content));
    }

    private static void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                String row = item instanceof HanListItem ? ((HanListItem) item).getItemText()
                        : item instanceof HanListItem2 ? ((HanListItem2) item).getItemTitle() + " " + ((HanListItem2) item).getItemData()
                        : String.valueOf(item);
                System.out.println("[screen]   row " + (i + 1) + ": " + row);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen]   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
