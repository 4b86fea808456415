/*
 * Tests the direct message screens for the signed-in user han_reader against the served messages.
 * The list screen shows one row per sender. Clicking a row records a start of
 * DirectMessageFromOneUserActivity, which the tests build from that recorded intent. Messages are
 * sent in two ways: through the new message dialog on a timeline, whose confirm starts
 * DirectMessagesActivity to do the sending, and through a conversation's reply field. A successful
 * send is detected by waiting for the spoken confirmation followed by the recipient's screen name.
 * A failed send is detected by the screen staying open with no further activity started.
 */
package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.widget.HanEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectMessagesActivityTest {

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

    private DirectMessagesActivity openList() {
        return AppHarness.open(DirectMessagesActivity.class, new Intent().putExtra("getDirectMessages", "getDirectMessages"));
    }

    @Test
    public void listShowsOneRowPerSender() {
        List<String> rows = AppHarness.rows(openList());
        assertEquals(3, rows.size());
        // startsWith is used because every row text carries further fields after the message. The
        // message han_reader sent to alice_b and the one alice_b sent are separate rows.
        assertTrue(rows.get(0), rows.get(0).startsWith("From Bob Carter: @bob_c:Can you share the link?:"));
        assertTrue(rows.get(1), rows.get(1).startsWith("To Alice Brown: @alice_b:Yes, see you there:"));
        assertTrue(rows.get(2), rows.get(2).startsWith("From Alice Brown: @alice_b:Hi! Are you coming tomorrow?:"));
    }

    /** Selects a row of the list with alice_b (1: to her, 2: from her) and clicks it. */
    private DirectMessageFromOneUserActivity openConversationWithAlice(int row) {
        DirectMessagesActivity list = openList();
        AppHarness.rows(list);
        ListView messages = (ListView) list.findViewById(R.id.ListViewItem);
        // The row is selected and the looper idled so the click lands on a laid-out row. The click
        // uses the row index for both position and id.
        messages.setSelection(row);
        AppHarness.idle();
        messages.performItemClick(null, row, row);
        // The click only records an activity start, and openStarted builds the screen from that
        // intent.
        DirectMessageFromOneUserActivity conversation = AppHarness.openStarted(DirectMessageFromOneUserActivity.class);
        AppHarness.rows(conversation); // the reply field shows once the conversation has loaded
        return conversation;
    }

    @Test
    public void selectedRowOpensTheConversation() {
        // Row 2 is alice_b's message. Her conversation lists han_reader's reply above the message
        // she sent.
        List<String> conversation = AppHarness.rows(openConversationWithAlice(2));
        assertEquals(2, conversation.size());
        assertTrue(conversation.get(0), conversation.get(0).startsWith("From Han Reader: @han_reader:Yes, see you there:"));
        assertTrue(conversation.get(1), conversation.get(1).startsWith("From Alice Brown: @alice_b:Hi! Are you coming tomorrow?:"));
    }

    @Test
    public void newMessageDialogSendsTheMessage() {
        // The new message key opens the dialog on a timeline screen.
        AppHarness.open(TimelineActivity.class, new Intent().putExtra("newDirectMessages", "newDirectMessages"));
        // The dialog is found among the shown dialogs by its recipient field.
        Dialog dialog = AppHarness.dialogWith(R.id.EditBoxTo);
        ((HanEditText) dialog.findViewById(R.id.EditBoxTo)).setText("@carol_d");
        ((HanEditText) dialog.findViewById(R.id.EditBox)).setText("Dinner on Friday?");
        dialog.findViewById(R.id.Button_Confirm).performClick();

        // The send happens on the started DirectMessagesActivity. Its spoken confirmation ends
        // with the screen name without the @.
        DirectMessagesActivity send = AppHarness.openStarted(DirectMessagesActivity.class);
        AppHarness.waitForSpeech(device, send.getString(R.string.msg_success_message_sent) + "carol_d");
        // After a successful send, the app asks for the home timeline.
        assertEquals("homeTimeLine", AppHarness.startedIntent(TimelineActivity.class).getStringExtra("homeTimeLine"));
        // One row a sender: the message to alice_b, a second from han_reader, gives way, and the
        // senders after it keep theirs.
        List<String> rows = AppHarness.rows(openList());
        // There are still three rows: the new message to carol_d comes first and alice_b's row
        // stays last.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("To Carol Diaz: @carol_d:Dinner on Friday?:"));
        assertTrue(rows.get(2), rows.get(2).startsWith("From Alice Brown: @alice_b:"));
    }

    @Test
    public void messageToAMistypedRecipientIsNotAnnouncedAsSent() {
        AppHarness.open(TimelineActivity.class, new Intent().putExtra("newDirectMessages", "newDirectMessages"));
        Dialog dialog = AppHarness.dialogWith(R.id.EditBoxTo);
        ((HanEditText) dialog.findViewById(R.id.EditBoxTo)).setText("@carol_dd");
        ((HanEditText) dialog.findViewById(R.id.EditBox)).setText("Dinner on Friday?");
        dialog.findViewById(R.id.Button_Confirm).performClick();

        DirectMessagesActivity send = AppHarness.openStarted(DirectMessagesActivity.class);
        // waitForTasks drains the serial AsyncTask queue, so the send has completed before the
        // checks run.
        AppHarness.waitForTasks();
        // On failure, the screen neither finishes nor starts another activity.
        assertFalse(send.isFinishing());
        assertNull(org.robolectric.Shadows.shadowOf(send.getApplication()).getNextStartedActivity());
    }

    @Test
    public void replyInTheConversation() {
        DirectMessageFromOneUserActivity conversation = openConversationWithAlice(2);
        ((HanEditText) conversation.findViewById(R.id.msg_text)).setText("See you at ten");
        conversation.findViewById(R.id.btn_send).performClick();
        AppHarness.waitForSpeech(device, conversation.getString(R.string.msg_success_message_sent) + "alice_b");

        // The conversation starts again with the message.
        List<String> rows = AppHarness.rows(AppHarness.openStarted(DirectMessageFromOneUserActivity.class));
        assertTrue(rows.get(0), rows.get(0).startsWith("From Han Reader: @han_reader:See you at ten:"));
    }

    @Test
    public void replyInTheConversationOpenedOnMyMessageGoesToTheOtherParty() {
        // Row 1 is han_reader's own message to alice_b, yet the reply still goes to alice_b.
        DirectMessageFromOneUserActivity conversation = openConversationWithAlice(1);
        ((HanEditText) conversation.findViewById(R.id.msg_text)).setText("See you at ten");
        conversation.findViewById(R.id.btn_send).performClick();
        AppHarness.waitForSpeech(device, conversation.getString(R.string.msg_success_message_sent) + "alice_b");
    }
}
