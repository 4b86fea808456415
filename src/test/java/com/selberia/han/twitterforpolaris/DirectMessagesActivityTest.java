package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.calnevo.han.DeviceStandIn;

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
        assertTrue(rows.get(0), rows.get(0).startsWith("From Bob Carter: @bob_c:Can you share the link?:"));
        assertTrue(rows.get(1), rows.get(1).startsWith("To Alice Brown: @alice_b:Yes, see you there:"));
        assertTrue(rows.get(2), rows.get(2).startsWith("From Alice Brown: @alice_b:Hi! Are you coming tomorrow?:"));
    }

    @Test
    public void selectedRowOpensTheConversation() {
        DirectMessagesActivity list = openList();
        AppHarness.rows(list);
        ListView messages = (ListView) list.findViewById(R.id.ListViewItem);
        messages.setSelection(2);
        AppHarness.idle();
        messages.performItemClick(null, 2, 2);

        List<String> conversation = AppHarness.rows(AppHarness.openStarted(DirectMessageFromOneUserActivity.class));
        assertEquals(2, conversation.size());
        assertTrue(conversation.get(0), conversation.get(0).startsWith("From Han Reader: @han_reader:Yes, see you there:"));
        assertTrue(conversation.get(1), conversation.get(1).startsWith("From Alice Brown: @alice_b:Hi! Are you coming tomorrow?:"));
    }

    @Test
    public void sentMessageShowsInTheList() {
        // What the new message dialog sends: the recipient and the text.
        DirectMessagesActivity send = AppHarness.open(DirectMessagesActivity.class,
                new Intent().putExtra("DirectMessageTOSenderID", new String[]{"@carol_d", "Dinner on Friday?"}));
        AppHarness.waitForSpeech(device, send.getString(R.string.msg_success_message_sent) + "carol_d");
        assertEquals("homeTimeLine", AppHarness.startedIntent(TimelineActivity.class).getStringExtra("homeTimeLine"));
        assertTrue(AppHarness.rows(openList()).get(0).startsWith("To Carol Diaz: @carol_d:Dinner on Friday?:"));
    }
}
