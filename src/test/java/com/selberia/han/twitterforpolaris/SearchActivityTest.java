/*
 * Robolectric tests for SearchActivity, which takes either a textToSearch or a userToSearch extra.
 * A text search hands its results to a DisplayTweetsActivity, which the test waits for and opens.
 * A user search lists the matching users in SearchActivity itself. Clicks on result rows are
 * checked through the intent they start or the screen they open.
 */
package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.calnevo.han.widget.HanTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        AppHarness.startStandIns();
        AppHarness.signIn();
    }

    @After
    public void tearDown() {
        AppHarness.stopStandIns();
    }

    /** Searches tweets as the search dialog does; the results open in their own screen. */
    private DisplayTweetsActivity searchTweets(String text) {
        AppHarness.open(SearchActivity.class, new Intent().putExtra("textToSearch", text));
        // peekNextStartedActivity leaves the intent in the queue, so openStarted below can still
        // take it; polling stops once the search has started the results screen.
        AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        return AppHarness.openStarted(DisplayTweetsActivity.class);
    }

    @Test
    public void searchTextListsTheTweetsThatHoldIt() {
        // Only prefixes are compared, because each row continues after the tweet text and its
        // closing " :".
        List<String> rows = AppHarness.rows(searchTweets("braille"));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Bob Carter: @bob_c:Notes on screen readers: https://example.com/braille #accessibility :"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Bob Carter: @bob_c:Braille displays make reading code so much easier"));
    }

    @Test
    public void searchHashtagAndOpenAResult() {
        DisplayTweetsActivity results = searchTweets("#cooking");
        List<String> rows = AppHarness.rows(results);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Carol Diaz: @carol_d:Paella tonight #cooking :"));

        ((ListView) results.findViewById(R.id.ListViewItem)).performItemClick(null, 1, 1);
        // The click on position 1 must start TweetDetailsActivity with that row's tweet id; 0 is
        // the default the check would see if the extra were missing.
        assertEquals(1400000000000000004L, AppHarness.startedIntent(TweetDetailsActivity.class).getLongExtra("tweetId", 0));
    }

    @Test
    public void searchUsersAndOpenAProfile() {
        // A user search needs no second screen, because the users are listed here.
        SearchActivity search = AppHarness.open(SearchActivity.class, new Intent().putExtra("userToSearch", "carol"));
        List<String> rows = AppHarness.rows(search);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("carol_d:"));
        assertTrue(rows.get(0), rows.get(0).endsWith(", followers: 1, following: 1"));

        ((ListView) search.findViewById(R.id.ListViewItem)).performItemClick(null, 0, 0);
        // Clicking the user row opens that user's profile, which loads in the background like any
        // profile, so the name is awaited before it is read.
        ProfileActivity profile = AppHarness.openStarted(ProfileActivity.class);
        AppHarness.waitFor(() -> ((HanTextView) profile.findViewById(R.id.EditBoxUserFullName)).getText().length() > 0);
        assertEquals("Name: Carol Diaz", ((HanTextView) profile.findViewById(R.id.EditBoxUserFullName)).getText().toString());
    }
}
