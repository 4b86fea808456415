/*
 * Robolectric tests for the thread key on a user's timeline. The key opens ThreadActivity for the
 * selected tweet and the tweets it answers. Each test opens a TimelineActivity for a screen name,
 * lets its rows load, presses the key and compares the rows of the started ThreadActivity.
 */
package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThreadActivityTest {

    @Before
    public void setUp() {
        AppHarness.startStandIns();
        AppHarness.signIn();
    }

    @After
    public void tearDown() {
        AppHarness.stopStandIns();
    }

    @Test
    public void threadKeyShowsTheReplyAndTheTweetItAnswers() {
        TimelineActivity alice = AppHarness.open(TimelineActivity.class, new Intent().putExtra("userScreenName", "alice_b"));
        // The rows are discarded; the call only makes sure the timeline has loaded and a tweet is
        // selected before the key is pressed.
        AppHarness.rows(alice);
        AppHarness.press(alice, 52736); // Backspace+T on alice_b's reply to han_reader
        // The reply comes first and the tweet it answers second.
        assertEquals(Arrays.asList("Alice Brown: @alice_b: @han_reader Welcome! Glad to see you here",
                "Han Reader: @han_reader: Hello from my notetaker #accessibility @alice_b"),
                AppHarness.rows(AppHarness.openStarted(ThreadActivity.class)));
    }

    @Test
    public void threadOfATweetThatRepliesToNothingListsTheTweetAlone() {
        TimelineActivity mine = AppHarness.open(TimelineActivity.class, new Intent().putExtra("userScreenName", "han_reader"));
        AppHarness.rows(mine);
        ((ListView) mine.findViewById(R.id.ListViewItem)).setSelection(1);
        // idle lets the new selection take effect before the key reads the selected row.
        AppHarness.idle();
        AppHarness.press(mine, 52736); // Backspace+T on han_reader's tweet, which alice_b answered
        // Although alice_b answered this tweet, the thread holds only the tweet itself, because it
        // follows what a tweet replies to and not the replies it received.
        assertEquals(Arrays.asList("Han Reader: @han_reader: Hello from my notetaker #accessibility @alice_b"),
                AppHarness.rows(AppHarness.openStarted(ThreadActivity.class)));
    }
}
