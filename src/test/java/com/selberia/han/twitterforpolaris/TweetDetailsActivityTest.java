/*
 * Robolectric tests for TweetDetailsActivity, which is opened with a tweetId extra as a click on a
 * timeline row does. Its buttons like, retweet, reply, delete and open links. Each action runs in
 * the background and is confirmed by waiting for the device to speak its message. The effect is
 * then checked by reopening a timeline or the details, or by inspecting the started intent. Setup
 * signs in before each test and teardown stops the harness.
 */
package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanEditText;
import com.selberia.han.twitterforpolaris.hosts.TwitterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TweetDetailsActivityTest {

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

    /** Opens the tweet's details, as a click on a timeline row does, and waits for its replies. */
    private TweetDetailsActivity openDetails(long tweetId) {
        TweetDetailsActivity details = AppHarness.open(TweetDetailsActivity.class, new Intent().putExtra("tweetId", tweetId));
        // Reading the rows waits until the replies have loaded, so the screen is returned ready to
        // use.
        AppHarness.rows(details);
        return details;
    }

    private List<String> likes() {
        // The likes timeline is opened anew on each call, so it shows the likes as they stand
        // after the last action.
        return AppHarness.rows(AppHarness.open(TimelineActivity.class, new Intent().putExtra("favouriteTimeline", "favouriteTimeline")));
    }

    private static String text(TweetDetailsActivity details, int id) {
        // Reading through TextView lets one helper serve both the text fields and buttons such as
        // btn_like.
        return ((android.widget.TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheTweetAndItsReplies() {
        TweetDetailsActivity details = openDetails(1400000000000000003L);
        assertEquals("Hello from my notetaker #accessibility @alice_b", text(details, R.id.tweet_text));
        // The like button's label carries the tweet's like count.
        assertEquals("Like : 1", text(details, R.id.btn_like));
        assertEquals("User timeline: han_reader", text(details, R.id.btn_open_user_timeline));
        // The signed-in user's own tweet can be deleted.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_delete_tweet).getVisibility());
        List<String> replies = AppHarness.rows(details);
        // The first row is a count header, so one reply gives two rows.
        assertEquals("1 replies", replies.get(0));
        assertTrue(replies.get(1), replies.get(1).startsWith("Alice Brown: @alice_b:@han_reader Welcome! Glad to see you here :"));
        assertEquals(2, replies.size());
    }

    @Test
    public void replyShowsAmongTheTweetsReplies() {
        AppHarness.myPref().edit().putBoolean("isLicensed", true).commit(); // as check_license stores a 603
        TweetDetailsActivity details = openDetails(1400000000000000004L);
        ((HanEditText) details.findViewById(R.id.edit_text_reply)).setText("Looks tasty");
        details.findViewById(R.id.btn_reply).performClick();
        // As with a new tweet, the reply is posted through MainActivity, which speaks
        // msg_reply_posted when it is done.
        MainActivity post = AppHarness.openStarted(MainActivity.class);
        AppHarness.waitForSpeech(device, post.getString(R.string.msg_reply_posted));

        // The details are opened again so the replies are fetched after the post.
        List<String> replies = AppHarness.rows(openDetails(1400000000000000004L));
        assertEquals("1 replies", replies.get(0));
        // The posted reply has the author's @carol_d put in front of the typed text.
        assertTrue(replies.get(1), replies.get(1).startsWith("Han Reader: @han_reader:@carol_d Looks tasty :"));
    }

    @Test
    public void likeButtonUnlikesALikedTweetAndLikesItAgain() {
        TweetDetailsActivity details = openDetails(1400000000000000001L); // liked by han_reader
        HanButton like = (HanButton) details.findViewById(R.id.btn_like);
        // A liked tweet shows the unlike label, so the first click removes the like.
        assertEquals(details.getString(R.string.un_favorite_button), like.getText().toString());

        like.performClick();
        AppHarness.waitForSpeech(device, details.getString(R.string.msg_tweet_un_like));
        // Only carol_d's liked tweet is left.
        assertEquals(Arrays.asList("Carol Diaz: @carol_d: Trying a new recipe today #cooking"), likes());

        like.performClick();
        AppHarness.waitForSpeech(device, details.getString(R.string.msg_tweet_like));
        // After liking it again, alice_b's tweet is back at the top of the likes list.
        assertEquals("Alice Brown: @alice_b: Good morning! Reading the news with #coffee", likes().get(0));
    }

    @Test
    public void retweetButtonRetweets() {
        TweetDetailsActivity details = openDetails(1400000000000000004L);
        details.findViewById(R.id.btn_retweet).performClick();
        AppHarness.waitForSpeech(device, details.getString(R.string.msg_tweet_retweet));
        // The retweet becomes the newest row of the home timeline.
        assertEquals("Han Reader: @han_reader: RT @carol_d: Trying a new recipe today #cooking",
                AppHarness.rows(AppHarness.open(TimelineActivity.class, new Intent().putExtra("homeTimeLine", "homeTimeLine"))).get(0));
    }

    @Test
    public void retweetOfATweetRetweetedBeforeIsNotAnnouncedAsDone() {
        TweetDetailsActivity details = openDetails(1400000000000000002L); // han_reader retweeted it
        details.findViewById(R.id.btn_retweet).performClick();
        // For a tweet retweeted before, this error text is spoken instead of msg_tweet_retweet.
        AppHarness.waitForSpeech(device, "Internal server Error!");
    }

    @Test
    public void deleteOwnTweetLeavesMyTweetsWithoutIt() {
        TweetDetailsActivity details = openDetails(1400000000000000003L);
        details.findViewById(R.id.btn_delete_tweet).performClick();
        AppHarness.waitForSpeech(device, details.getString(R.string.msg_delete_tweet_success));
        // After the delete, a TimelineActivity of the user's own tweets starts without the deleted
        // one, and the details screen closes.
        assertEquals(Arrays.asList("Han Reader: @han_reader: RT @bob_c: Braille displays make reading code so much easier #accessibility"),
                AppHarness.rows(AppHarness.openStarted(TimelineActivity.class)));
        assertTrue(details.isFinishing());
    }

    @Test
    public void deleteThatFailsKeepsTheTweetOnScreen() {
        TweetDetailsActivity details = openDetails(1400000000000000003L);
        TwitterStandIn.stop(); // the network is lost
        details.findViewById(R.id.btn_delete_tweet).performClick();
        // No speech comes to wait for, so the test waits for tasks; afterwards the screen must
        // still be open and must have started nothing.
        AppHarness.waitForTasks();
        assertFalse(details.isFinishing());
        assertNull(org.robolectric.Shadows.shadowOf(details.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openLinkKeySendsTheLinkToTheDeviceBrowser() {
        TweetDetailsActivity details = openDetails(1400000000000000006L);
        // This tweet holds a link, so its link button is shown.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_opne_link).getVisibility());
        AppHarness.press(details, 168960); // Enter+O
        // The link goes to the device browser through a custom action, with the URL as plain text
        // rather than as intent data.
        Intent browser = org.robolectric.Shadows.shadowOf(details.getApplication()).getNextStartedActivity();
        assertEquals("com.calnevo.han.ACTION_WEB_BROWSER_PLAIN_TEXT", browser.getAction());
        assertEquals("https://example.com/braille", browser.getStringExtra(Intent.EXTRA_TEXT));
    }
}
