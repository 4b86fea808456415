/*
 * Robolectric tests for TimelineActivity, whose intent extra chooses what it lists: the home
 * timeline, one user's tweets, likes, a text search or daily trends. Scan codes sent through
 * AppHarness.press open other timelines, dialogs and screens. Results are read as list rows, from
 * the next started intent, or from the text that the device's output service spoke last. The
 * DeviceStandIn kept from setup is the device whose speech the tests check.
 */
package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.widget.HanCheckBox;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanTextView;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import twitter4j.Twitter;
import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    private DeviceStandIn device;

    @Before
    public void setUp() {
        device = AppHarness.startStandIns();
        AppHarness.signIn();
    }

    @After
    public void tearDown() {
        AppHarness.stopStandIns();
    }

    private TimelineActivity openHome() {
        TimelineActivity home = AppHarness.open(TimelineActivity.class, new Intent().putExtra("homeTimeLine", "homeTimeLine"));
        // Reading the rows first means callers get back a screen whose timeline has already
        // loaded, with a tweet selected.
        AppHarness.rows(home);
        return home;
    }

    /** The timeline the key opens from the home timeline. */
    private List<String> timelineOfKey(int scanCode) {
        // The key starts a second TimelineActivity instead of refilling the home screen, so the
        // rows are taken from the started screen.
        AppHarness.press(openHome(), scanCode);
        return AppHarness.rows(AppHarness.openStarted(TimelineActivity.class));
    }

    @Test
    public void homeTimelineListsTheTweetsOfTheUserAndWhoTheyFollow() {
        List<String> rows = AppHarness.rows(openHome());
        // Row 0 is the newest of the six tweets and row 5 the oldest.
        assertEquals(6, rows.size());
        // Newest first; a retweet shows the original's whole text.
        assertEquals("Han Reader: @han_reader: RT @bob_c: Braille displays make reading code so much easier #accessibility", rows.get(0));
        assertEquals("Alice Brown: @alice_b: Good morning! Reading the news with #coffee", rows.get(5));
    }

    @Test
    public void myTweets() {
        assertEquals(Arrays.asList(
                "Han Reader: @han_reader: RT @bob_c: Braille displays make reading code so much easier #accessibility",
                "Han Reader: @han_reader: Hello from my notetaker #accessibility @alice_b"), timelineOfKey(201728)); // Enter+U
    }

    @Test
    public void likes() {
        assertEquals(Arrays.asList("Carol Diaz: @carol_d: Trying a new recipe today #cooking",
                "Alice Brown: @alice_b: Good morning! Reading the news with #coffee"), timelineOfKey(149504)); // Enter+I
    }

    @Test
    public void mentions() {
        assertEquals(Arrays.asList("Dan Evans: @dan_e: @han_reader have you seen the new release? #tech",
                "Alice Brown: @alice_b: @han_reader Welcome! Glad to see you here"), timelineOfKey(152576)); // Enter+M
    }

    @Test
    public void backFromAnAuthorsTimelineGoesHomeThenCloses() {
        TimelineActivity home = openHome();
        // The author's timeline replaces the list inside the same screen, which is why the next
        // back press returns home instead of closing it.
        AppHarness.press(home, 78848); // the author of the selected tweet
        AppHarness.waitForTasks();
        AppHarness.press(home, 2097152); // back: the home timeline again
        AppHarness.waitForTasks();
        assertFalse(home.isFinishing());
        // Once the home timeline is showing again, back closes the screen.
        AppHarness.press(home, 2097152);
        assertTrue(home.isFinishing());
    }

    @Test
    public void anotherUsersTweets() {
        TimelineActivity carol = AppHarness.open(TimelineActivity.class, new Intent().putExtra("userScreenName", "carol_d"));
        assertEquals(Arrays.asList("Carol Diaz: @carol_d: Paella tonight #cooking",
                "Carol Diaz: @carol_d: Trying a new recipe today #cooking"), AppHarness.rows(carol));
    }

    @Test
    public void postedTweetShowsInTheHomeTimeline() {
        AppHarness.myPref().edit().putBoolean("isLicensed", true).commit(); // as check_license stores a 603
        AppHarness.press(openHome(), 183296); // Enter+T
        Dialog dialog = AppHarness.dialogWith(R.id.EditBox);
        ((HanEditText) dialog.findViewById(R.id.EditBox)).setText("  Trying the new braille client  ");
        // The spaces around the text are trimmed, as the posted row shows.
        dialog.findViewById(R.id.Button_Confirm).performClick();

        // Posting is handed to MainActivity, which speaks msg_tweet_posted when it is done; the
        // home timeline is then reopened so it loads the new tweet.
        MainActivity post = AppHarness.openStarted(MainActivity.class);
        AppHarness.waitForSpeech(device, post.getString(R.string.msg_tweet_posted));
        assertEquals("Han Reader: @han_reader: Trying the new braille client", AppHarness.rows(openHome()).get(0));
    }

    @Test
    public void emptyOrOverlongTweetIsNotPosted() {
        TimelineActivity home = openHome();
        AppHarness.press(home, 183296); // Enter+T
        Dialog dialog = AppHarness.dialogWith(R.id.EditBox);
        HanEditText text = (HanEditText) dialog.findViewById(R.id.EditBox);
        // 281 characters is one past Twitter's 280-character limit, and "   " trims to empty, so
        // the loop checks both ends of the length rule.
        char[] overlong = new char[281];
        Arrays.fill(overlong, 'a');
        for (String tweet : new String[]{"   ", new String(overlong)}) {
            text.setText(tweet);
            dialog.findViewById(R.id.Button_Confirm).performClick();
            // Each rejection speaks the same message, and getSpoken gives the latest speech.
            assertEquals(home.getString(R.string.msg_reply_tweet_char_count), device.getOutputService().getSpoken());
            // No MainActivity was started, so nothing was posted.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void searchDialogSearchesTheText() {
        AppHarness.press(openHome(), 30720); // Space+F
        Dialog dialog = AppHarness.dialogWith(R.id.EditBox);
        ((HanEditText) dialog.findViewById(R.id.EditBox)).setText(" #tech ");
        // The text is trimmed before it is handed to the search.
        dialog.findViewById(R.id.Button_Confirm).performClick();
        assertEquals("#tech", AppHarness.startedIntent(SearchActivity.class).getStringExtra("textToSearch"));
    }

    /**
     * Opens the screen on the search results of the text, once they have loaded. Twitter Kit,
     * which loads them, is signed in as the seed user too.
     */
    private ListView searchResults(String text) {
        // twitter4j throws IllegalStateException when a consumer is set a second time, so the
        // credentials are set only while no authorization is enabled on the shared instance.
        Twitter kit = TwitterCore.getInstance().getTwitter();
        if (!kit.getAuthorization().isEnabled()) {
            kit.setOAuthConsumer("key", "secret");
            kit.setOAuthAccessToken(new AccessToken("1001-hanreadertoken", "hanreadersecret"));
        }
        ListView list = (ListView) AppHarness.open(TimelineActivity.class, new Intent().putExtra("textToSearch", text))
                .findViewById(R.id.ListViewItem);
        // More than one row is required because the callers select or click position 1.
        AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    @Test
    public void selectedSearchResultIsTheOneMessaged() {
        ListView list = searchResults("#accessibility"); // bob_c, then han_reader
        list.setSelection(1);
        // idle lets the selection settle before the key reads it.
        AppHarness.idle();
        // The list's context is the search screen that holds it, so the key goes to that screen.
        AppHarness.press((TimelineActivity) list.getContext(), 184320); // Enter+D
        // The recipient is the author of the selected row at position 1, not of the first result.
        assertEquals("@han_reader", ((HanEditText) AppHarness.dialogWith(R.id.EditBoxTo).findViewById(R.id.EditBoxTo)).getText().toString());
    }

    @Test
    public void searchProgressDialogIsShownInTheScreensWindow() {
        // Right after open, while the search is loading, the latest dialog is the progress dialog.
        AppHarness.open(TimelineActivity.class, new Intent().putExtra("textToSearch", "#cooking"));
        // A dialog without the window token of its screen cannot be shown on a device.
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
    }

    @Test
    public void clickedSearchResultOpensItsTweet() {
        ListView list = searchResults("#cooking");
        // The id passed is the one the adapter reports for the row, as a real click would pass it.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        assertEquals(1400000000000000004L, AppHarness.startedIntent(TweetDetailsActivity.class).getLongExtra("tweetId", 0));
    }

    @Test
    public void tweetKeysWithNoTweetSelectedAskForOne() {
        // The search for "#nothing" leaves the list with no tweet to select.
        TimelineActivity none = AppHarness.open(TimelineActivity.class, new Intent().putExtra("textToSearch", "#nothing"));
        AppHarness.waitForTasks();
        // Each tweet key must refuse in the same way, speaking msg_error_select_tweet.
        for (int key : new int[]{153600, 167936, 95232, 52736, 184320}) { // Enter+F, Enter+E, Space+X, Backspace+T, Enter+D
            AppHarness.press(none, key);
            assertEquals(none.getString(R.string.msg_error_select_tweet), device.getOutputService().getSpoken());
        }
    }

    @Test
    public void customServiceMakesItsRequests() {
        // A null argument is enough because call.request() only builds the request and does not
        // send it.
        Call<ResponseBody> call = new MyTwitterApiClient(null).getCustomService().createList("braille", "private");
        // The two arguments must appear as the name and mode query parameters of a POST.
        assertEquals("POST /1.1/lists/create.json?name=braille&mode=private",
                call.request().method() + " " + call.request().url().encodedPath() + "?" + call.request().url().encodedQuery());
    }

    @Test
    public void tweetInformationOfTheSelectedTweet() {
        TimelineActivity carol = AppHarness.open(TimelineActivity.class, new Intent().putExtra("userScreenName", "carol_d"));
        AppHarness.rows(carol);
        AppHarness.press(carol, 26624); // Space+I on "Paella tonight", posted 2021-03-01 17:20 UTC
        Dialog dialog = AppHarness.dialogWith(R.id.textViewInfo);
        String info = ((HanTextView) dialog.findViewById(R.id.textViewInfo)).getText().toString();
        // 17:20 UTC passes midnight in zones 6h40 or more ahead of UTC, hence day 0[12]; the
        // seconds stay :00.
        assertTrue(info, info.matches("Posted: \\w{3} Mar 0[12] \\d\\d:\\d\\d:00 2021, retweets: 0, likes: 0"));
    }

    @Test
    public void hashtagsOfTheSelectedTweetSearchTheTag() {
        AppHarness.press(openHome(), 95232); // Space+X
        ListView tags = (ListView) AppHarness.dialogWith(R.id.TextListView).findViewById(R.id.TextListView);
        // The selected home row is the retweet, whose only hashtag is accessibility; rows are
        // numbered from 1 and shown without the "#".
        assertEquals(Arrays.asList("1:accessibility"), AppHarness.rows(tags));
        tags.performItemClick(null, 0, 0);
        // Choosing the tag searches for it with the "#" put back.
        assertEquals("#accessibility", AppHarness.startedIntent(SearchActivity.class).getStringExtra("textToSearch"));
    }

    @Test
    public void trendsDialogShowsAndClosesEachTimeTheTrendsAreOpened() {
        // Two rounds check that closing the dialog leaves nothing behind that would stop the next
        // opening.
        for (int i = 0; i < 2; i++) {
            AppHarness.open(TimelineActivity.class, new Intent().putExtra("dailyTrend", "dailyTrend"));
            AppHarness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.TextListView) != null);
            // Confirm on the trends dialog closes it.
            ShadowDialog.getLatestDialog().findViewById(R.id.Button_Confirm).performClick();
            // The trends dialog and the progress dialog are both closed.
            AppHarness.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
    }

    @Test
    public void settingsWithoutNamesShowOnlyTheText() {
        TimelineActivity home = openHome();
        AppHarness.press(home, 150528); // Enter+S
        Dialog dialog = AppHarness.dialogWith(R.id.CheckBox_show_real_name);
        // On first use every setting is on.
        HanCheckBox realName = (HanCheckBox) dialog.findViewById(R.id.CheckBox_show_real_name);
        HanCheckBox nickName = (HanCheckBox) dialog.findViewById(R.id.CheckBox_show_nick_name);
        assertEquals(true, realName.isChecked() && nickName.isChecked());
        realName.setChecked(false);
        nickName.setChecked(false);
        // Confirming with both names off starts the timeline again, so the new screen's first row
        // is only the tweet text.
        dialog.findViewById(R.id.Button_Confirm).performClick();

        // The screen starts again with the new settings.
        assertEquals("RT @bob_c: Braille displays make reading code so much easier #accessibility",
                AppHarness.rows(AppHarness.openStarted(TimelineActivity.class)).get(0));
        // The settings dialog is dismissed when the screen restarts.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shortcutKeysDialogListsTheHotKeys() {
        TimelineActivity home = openHome();
        AppHarness.press(home, 47104); // Space+H
        List<String> keys = AppHarness.rows((ListView) AppHarness.dialogWith(R.id.TextListView).findViewById(R.id.TextListView));
        // Each help string "keys: action" is a row with the keys as its title and the action as its data.
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.help_strings)), keys);
    }

    @Test
    public void aboutDialogShowsTheLicenceState() {
        TimelineActivity home = openHome();
        // The about item is taken from the popup menu's own items, so it reaches onMenuItemClick
        // as a real menu choice would.
        home.onMenuItemClick(home.mHanMenuPopup.getHanMenu().findHanMenuItem(R.id.about));
        Dialog dialog = AppHarness.dialogWith(R.id.TVabout);
        assertEquals(home.getString(R.string.about_msg), ((HanTextView) dialog.findViewById(R.id.TVabout)).getText().toString());
        // No licence: the demo line, with the days the licence check left (none yet).
        assertEquals(String.format(home.getString(R.string.demo_days_left), -2),
                ((HanTextView) dialog.findViewById(R.id.TVdemo)).getText().toString());
    }
}
