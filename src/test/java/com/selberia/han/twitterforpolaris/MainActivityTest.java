package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calnevo.han.DeviceStandIn;
import com.selberia.han.twitterforpolaris.hosts.LicenseServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private DeviceStandIn device;
    private ExitTrap exitTrap;

    @Before
    public void setUp() {
        device = AppHarness.startStandIns();
        exitTrap = ExitTrap.install();
    }

    @After
    public void tearDown() {
        exitTrap.uninstall();
        AppHarness.stopStandIns();
    }

    /**
     * The licence refusal ends in two exits, at once and once the device registration is queued,
     * and the registration's answer (an error would exit again).
     */
    private void waitForTheExits() {
        // The wait ends once two exit statuses are recorded and the ContentValues log tag holds
        // the registration's onResponse line.
        AppHarness.waitFor(() -> exitTrap.statuses().size() == 2 && ShadowLog.getLogsForTag("ContentValues").stream()
                .anyMatch(log -> log.msg.startsWith("insertUserData onResponse")));
    }

    @Test
    public void signInInTheBrowserStoresTheTokens() throws Exception {
        AppHarness.open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The browser is started after asynchronous work. peek polls without consuming the intent,
        // and getNextStartedActivity then takes it.
        AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // The browser signs in on the authorise page, which sends it on to the app's callback.
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // Redirects are not followed, so the Location header holds the app's callback URI instead
        // of that URI being loaded.
        page.setInstanceFollowRedirects(false);
        Uri callback = Uri.parse(page.getHeaderField("Location"));
        AppHarness.open(MainActivity.class, new Intent(Intent.ACTION_VIEW, callback));

        SharedPreferences prefs = AppHarness.myPref();
        // The tokens are stored asynchronously. The expected values are the same ones that
        // AppHarness.signIn writes.
        AppHarness.waitFor(() -> prefs.contains("oauth_token"));
        assertEquals("1001-hanreadertoken", prefs.getString("oauth_token", null));
        assertEquals("hanreadersecret", prefs.getString("oauth_token_secret", null));
        assertTrue(prefs.getBoolean("isTwitterLogedIn", false));
        assertEquals(1001, prefs.getLong("authUserID", 0));
        assertEquals("han_reader", prefs.getString("myScreenName", null));
        // Sign-in goes on into the licence check, and its exits are awaited before the test ends.
        waitForTheExits();
    }

    @Test
    public void licenceCheckRefusesAndTheAppExits() {
        AppHarness.signIn();
        MainActivity screen = AppHarness.open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Only the first exit is awaited here. The second exit and the registration are awaited by
        // waitForTheExits at the end.
        AppHarness.waitFor(() -> !exitTrap.statuses().isEmpty());

        assertTrue(LicenseServerStandIn.received().get(0).startsWith("validate.php WifiMACAddress="));
        assertEquals(screen.getString(R.string.msg_demo_over), device.getOutputService().getSpoken());
        // Reading with a default of true makes a missing key fail, so the refusal must have stored
        // false.
        assertFalse(AppHarness.myPref().getBoolean("isLicensed", true));
        assertTrue(screen.isFinishing());
        // No timeline opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitForTheExits();
    }

    @Test
    public void logoutRemovesTheSignInAndSignsInAgain() {
        AppHarness.signIn();
        TimelineActivity home = AppHarness.open(TimelineActivity.class, new Intent().putExtra("homeTimeLine", "homeTimeLine"));
        AppHarness.rows(home);
        AppHarness.press(home, 138240); // Enter+L

        // Logging out starts MainActivity, speaks the logged-out message and removes the stored
        // sign-in keys.
        AppHarness.openStarted(MainActivity.class);
        assertEquals(home.getString(R.string.msg_logged_out), device.getOutputService().getSpoken());
        assertFalse(AppHarness.myPref().contains("oauth_token"));
        assertFalse(AppHarness.myPref().contains("myScreenName"));

        // The sign-in starts over in a new task, and opens the authorise page.
        Intent again = AppHarness.startedIntent(MainActivity.class);
        // The flag is tested with a bit mask because other flags may be set alongside it.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AppHarness.open(MainActivity.class, again);
        AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().contains("/oauth/authorize"));
    }

    @Test
    public void withTheLicenceServerUnreachableTheHomeHotKeyOpensNothing() throws IOException {
        // Binding port 0 takes a free port. Closing the socket at the end of the try leaves an
        // address with no listener, and the licence check is pointed there through the system
        // property.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(LicenseServerStandIn.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/pwrg/");
        }
        AppHarness.signIn();
        MainActivity screen = AppHarness.open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The failed licence check is awaited through its spoken error.
        AppHarness.waitForSpeech(device, "Internal server Error!");
        AppHarness.press(screen, 169984); // Enter+H
        // With no licence result stored, the Enter+H hot key starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tweetPostWithNoLicensedStatePostsNothing() {
        AppHarness.signIn();
        MainActivity screen = AppHarness.open(MainActivity.class, new Intent().putExtra("tweetPost", "Past the licence check"));
        // The start runs the licence check instead, which refuses.
        AppHarness.waitFor(() -> device.getOutputService().getSpoken() != null);
        // The start speaks the refusal rather than posting the text.
        assertEquals(screen.getString(R.string.msg_demo_over), device.getOutputService().getSpoken());
        waitForTheExits();
        // The home timeline is opened after the exits to confirm the text was never posted.
        TimelineActivity home = AppHarness.open(TimelineActivity.class, new Intent().putExtra("homeTimeLine", "homeTimeLine"));
        // Rows here read as the name, screen name and text joined by ": ".
        assertFalse(AppHarness.rows(home).contains("Han Reader: @han_reader: Past the licence check"));
    }
}
