/*
 * Robolectric tests that drive ProfileActivity through AppHarness, which sets up the account data
 * before each test and signs in. Screens are opened with an Intent: no extras opens the signed-in
 * user's own profile, and a screenName extra opens another user's. The profile loads in the
 * background, so each check first waits until the full-name field has text. The effects of the
 * follow, unfollow and list buttons are read back by reopening profiles, by polling the info
 * dialog or by taking the next started activity.
 */
package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calnevo.han.widget.HanTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Setup runs before every test and teardown after it, so each test starts signed in against
     * the same data and nothing carries over.
     */
    @Before
    public void setUp() {
        AppHarness.startStandIns();
        AppHarness.signIn();
    }

    @After
    public void tearDown() {
        AppHarness.stopStandIns();
    }

    /** Opens a profile as the app does (no extras: the signed-in user's) and waits for it. */
    private ProfileActivity openProfile(Intent intent) {
        ProfileActivity profile = AppHarness.open(ProfileActivity.class, intent);
        // Fields are filled only after a background load, so reading them straight after open
        // would give empty text; the wait ends once the full-name field has been filled.
        AppHarness.waitFor(() -> text(profile, R.id.EditBoxUserFullName).length() > 0);
        return profile;
    }

    private static String text(ProfileActivity profile, int id) {
        // Every id passed here must be a HanTextView on the profile screen, or the cast fails.
        return ((HanTextView) profile.findViewById(id)).getText().toString();
    }

    private static String infoDialogText() {
        // The callers catch AssertionError around this lookup, so a dialog that has not yet
        // appeared counts as "not done yet" rather than failing the wait.
        return ((HanTextView) AppHarness.dialogWith(R.id.textViewInfo).findViewById(R.id.textViewInfo)).getText().toString();
    }

    @Test
    public void ownProfileShowsTheUsersDetails() {
        ProfileActivity profile = openProfile(new Intent());
        assertEquals("Name: Han Reader", text(profile, R.id.EditBoxUserFullName));
        assertEquals("Screen name: han_reader", text(profile, R.id.EditBoxScreenName));
        assertEquals("Followers: 3", text(profile, R.id.EditBoxFollowers));
        assertEquals("Following: 2", text(profile, R.id.EditBoxFollowing));
        assertEquals("Location: Boston, USA", text(profile, R.id.EditBoxLocation));
        assertEquals("Bio: Reading Twitter in braille", text(profile, R.id.EditBoxBio));
        // Joined 2019-05-02 10:00 UTC: the whole date, in the zone of the machine.
        String joined = text(profile, R.id.EditBoxCreatedAt);
        // Zone example: 10:00 UTC is 22:00 on the day before at UTC−12 and 00:00 on the day after
        // at UTC+14, hence day 0[1-3] and any hour, while the seconds stay :00.
        assertTrue(joined, joined.matches("Joined: \\w{3} May 0[1-3] \\d\\d:\\d\\d:00 2019"));
        // On the user's own profile the follow button is removed from the layout, not merely
        // hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.btn_follow).getVisibility());
    }

    @Test
    public void followAndUnfollow() {
        ProfileActivity carol = openProfile(new Intent().putExtra("screenName", "carol_d"));
        // Before following, the unfollow button is hidden but still takes its space, which is
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, carol.findViewById(R.id.btn_un_follow).getVisibility());
        carol.findViewById(R.id.btn_follow).performClick();
        // The follow request finishes in the background, so the info dialog's text is polled until
        // it confirms the follow.
        AppHarness.waitFor(() -> {
            try {
                return infoDialogText().equals("You now follow @carol_d");
            } catch (AssertionError e) {
                return false;
            }
        });
        // Reopening the own profile reloads the counts, so Following going from 2 to 3 shows that
        // the follow reached the account.
        assertEquals("Following: 3", text(openProfile(new Intent()), R.id.EditBoxFollowing));

        // A fresh screen is needed to see the button state after the follow; the follow button is
        // now the hidden one.
        carol = openProfile(new Intent().putExtra("screenName", "carol_d"));
        assertEquals(View.INVISIBLE, carol.findViewById(R.id.btn_follow).getVisibility());
        carol.findViewById(R.id.btn_un_follow).performClick();
        AppHarness.waitFor(() -> {
            try {
                return infoDialogText().equals("You no longer follow @carol_d");
            } catch (AssertionError e) {
                return false;
            }
        });
        // Unfollowing brings the count back to 2 and leaves the account as the test found it.
        assertEquals("Following: 2", text(openProfile(new Intent()), R.id.EditBoxFollowing));
    }

    @Test
    public void listButtonsOfAProfileThatDidNotLoadOpenNothing() {
        AppHarness.myPref().edit().putString("oauth_token", "1001-expiredtoken").commit(); // the sign-in has expired
        ProfileActivity profile = AppHarness.open(ProfileActivity.class, new Intent());
        // The name never fills on a failed load, so openProfile's wait would not end; the test
        // waits for pending tasks instead.
        AppHarness.waitForTasks();
        profile.findViewById(R.id.btn_show_following_list).performClick();
        // getNextStartedActivity returns null when nothing was started, so a null here means the
        // list button of the unloaded profile opened no screen.
        assertNull(org.robolectric.Shadows.shadowOf(profile.getApplication()).getNextStartedActivity());
    }

    @Test
    public void followersAndFollowingLists() {
        ProfileActivity profile = openProfile(new Intent());
        profile.findViewById(R.id.btn_show_follower_list).performClick();
        // Each row is the screen name, a colon, the join date, then the follower and following
        // counts; the three rows match the own profile's "Followers: 3".
        List<String> followers = AppHarness.rows(AppHarness.openStarted(SearchActivity.class));
        assertEquals(3, followers.size());
        // Sep 1[34] allows for the machine's zone moving the join day by one.
        assertTrue(followers.get(0), followers.get(0).matches("dan_e:\\w{3} Sep 1[34] \\d\\d:\\d\\d:00 2018, followers: 0, following: 1"));

        profile.findViewById(R.id.btn_show_following_list).performClick();
        List<String> following = AppHarness.rows(AppHarness.openStarted(SearchActivity.class));
        // The two rows match "Following: 2", and the order checked is bob_c before alice_b.
        assertEquals(2, following.size());
        assertTrue(following.get(0), following.get(0).startsWith("bob_c:"));
        assertTrue(following.get(1), following.get(1).startsWith("alice_b:"));
    }
}
