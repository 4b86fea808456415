/*
 * Loads the thread of direct messages between the two accounts of the message passed in, and lets
 * the user reply to the other party. LoadDirectMessagesClassAsync runs getDirectMessagesList in
 * the background. That method resolves the other party's screen name into
 * messageRecipientScreenName and builds the list adapter. Back on the main thread, the task shows
 * the list and, through completionCode, reveals the hidden reply field. The send button hands that
 * screen name and the typed text to SendDirectMessageAsyncClass, and a successful send restarts
 * the activity with the same intent so the thread loads again.
 */
package com.selberia.han.twitterforpolaris;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.HanProgressDialog;
import com.calnevo.han.widget.HanTextView;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;

import java.util.ArrayList;

import twitter4j.DirectMessage;
import twitter4j.DirectMessageList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Shows the conversation between the two users of the DirectMessage passed in the intent and sends
 * replies to the other party.
 */
public class DirectMessageFromOneUserActivity extends BaseActivity {
    private static final String TAG = "DirectMessageFromOneUse";

    private com.calnevo.han.widget.HanListView mHanListView;
    private DirectMessage selectedDirectMessage;
    private String messageRecipientScreenName;
    private HanListItemArrayAdapter mHanListArrayAdapter;
    private Context mContext;
    private HanEditText hanEditTextMessageText;
    private HanButton hanButtonReply;
    private HanTextView charactersCounterHanTextView;
    /**
     * Kept in a field so completionCode can be attached after execute has been called.
     */
    private LoadDirectMessagesClassAsync loadDirectMessagesClassAsync;
    private Twitter twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_direct_message_from_one_user);
        mContext = this;
        twitter = getActiveInstant();
        mHanDevice = HanApplication.getInstance(this).getHanDevice();

        mContext = this;
        mHanListView = findViewById(R.id.ListViewItem);
        charactersCounterHanTextView = findViewById(R.id.characters_counter);

        hanEditTextMessageText = (HanEditText) findViewById(R.id.msg_text);
        hanEditTextMessageText.setControl(4);
        // Hidden until a load succeeds. completionCode reveals it only once the list adapter
        // exists, which is after messageRecipientScreenName has been set.
        hanEditTextMessageText.setVisibility(View.GONE);
        hanButtonReply = findViewById(R.id.btn_send);
        hanButtonReply.setOnClickListener(mOnClickListener);

        hanEditTextMessageText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                int temp = hanEditTextMessageText.getText().length();
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // On key release, if the length is 10000 or more or the field is empty, any
                    // key that isSpecialKey does not accept plays the character-count message and
                    // skips the counter update. So an empty field shows no count until a special
                    // key is released.
                    if (temp >= 10000 || temp < 1) {
                        if (!isSpecialKey(i)) {
                            mHanDevice.displayAndPlayTTS(getString(R.string.msg_dm_char_count), true);
                            return false;
                        }
                    }
                }
                // The counter shows the length followed by the tweet_char_count string, e.g. "42 "
                // plus that string. The event is never consumed, so the field still handles the
                // key itself.
                charactersCounterHanTextView.setText(temp + " " + getString(R.string.tweet_char_count));
                return false;
            }
        });

        Bundle extras = getIntent().getExtras();
        // Only a DirectMessage extra starts a load; without it the list stays empty and the reply
        // field stays hidden.
        if (extras.get("DirectMessage") != null) {
            selectedDirectMessage = (DirectMessage) extras.get("DirectMessage");
            Log.d(TAG, "onCreate: selectedDirectMessage:" + selectedDirectMessage);
            loadDirectMessagesClassAsync = new LoadDirectMessagesClassAsync();
            loadDirectMessagesClassAsync.execute();
            // Assigned after execute yet still in time, because onPostExecute runs on the main
            // thread, which is still inside onCreate here.
            loadDirectMessagesClassAsync.completionCode = new AsyncIfc() {
                @Override
                public void onComplete() {
                    hanEditTextMessageText.setVisibility(View.VISIBLE);
                }
            };
        }
        super.onCreate(savedInstanceState);
    }

    private class LoadDirectMessagesClassAsync extends AsyncTask<Void, Void, Void> {
        private HanProgressDialog mHanProgressDlg;
        public AsyncIfc completionCode;

        @Override
        protected void onPreExecute() {
            mHanProgressDlg = new HanProgressDialog(mContext);
            mHanProgressDlg.setMessage(mContext.getString(R.string.loading_progress_bar));
            mHanProgressDlg.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
            mHanProgressDlg.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getDirectMessagesList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mHanProgressDlg.dismiss();
            // A null adapter means getDirectMessagesList failed. In that case the list is left
            // unset and completionCode is not called, so the reply field stays hidden.
            if (mHanListArrayAdapter != null) {
                mHanListView.setAdapter(mHanListArrayAdapter);
                mHanListView.requestFocus();
                mHanListView.setSelection(0);
                completionCode.onComplete();
            }
            super.onPostExecute(aVoid);
        }
    }

    private void getDirectMessagesList() {
        try {
            // Replies go to the other party: the sender of the selected message, or its recipient
            // when the user sent it. The screen name is read here for the send button.
            messageRecipientScreenName = twitter.showUser(selectedDirectMessage.getSenderId() == twitter.getId() ? selectedDirectMessage.getRecipientId() : selectedDirectMessage.getSenderId()).getScreenName();
            String directMessage;

            ArrayList<HanListItem> itemList = new ArrayList<HanListItem>();
            // Fetches up to 200 of the account's direct messages; matching messages beyond that
            // count are not shown.
            DirectMessageList messages = twitter.getDirectMessages(200);

            for (DirectMessage message : messages) {

                // Keeps a message when its sender and recipient equal those of the selected
                // message in either direction. For example, if A sent the selected message to B,
                // messages A→B and B→A are kept but A→C is not.
                if ((message.getSenderId() == selectedDirectMessage.getSenderId() && message.getRecipientId() == selectedDirectMessage.getRecipientId()) || ((message.getSenderId() == selectedDirectMessage.getRecipientId() && message.getRecipientId() == selectedDirectMessage.getSenderId()))) {
                    directMessage = message.getText();
                    String createdAt = formatDate(message.getCreatedAt().toString());
                    // Each kept message costs two showUser requests for the same sender id: one
                    // for the screen name and one for the display name.
                    String senderScreenName = twitter.users().showUser(message.getSenderId()).getScreenName();
                    String fullName = twitter.users().showUser(message.getSenderId()).getName();
                    // Row text is the msg_from string, the full name, ": @", the screen name, and
                    // then the message text and date separated by colons.
                    itemList.add(new HanListItem(getString(R.string.msg_from) + fullName + ": " + "@" + senderScreenName + ":" + directMessage + ":" + createdAt));
                }
            }

            System.out.println("done.");
            // Reached only when every request above succeeded; any TwitterException leaves
            // mHanListArrayAdapter as it was.
            mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);

        } catch (TwitterException te) {
            te.printStackTrace();
            System.out.println("Failed to get messages: " + te.getMessage());
        }
    }

    private class SendDirectMessageAsyncClass extends AsyncTask<String, Void, DirectMessage> {

        private static final String TAG = "DirectMessageClass";
        private HanProgressDialog mHandProgressDlg;
        String screenName = "";

        @Override
        protected DirectMessage doInBackground(String... rawParams) {
            // rawParams[0] is "@" plus the recipient's screen name and rawParams[1] is the trimmed
            // message text, as built by the send button.
            String receiverScreenName = rawParams[0];
            String msg = rawParams[1];
            DirectMessage sendMessage = sendDirectMessage(receiverScreenName, msg);

            // sendDirectMessage returns null when sending failed
            if (sendMessage != null) {
                try {
                    // Recipient's screen name for the success announcement. If this lookup fails,
                    // the message still counts as sent and screenName stays empty.
                    screenName = twitter.users().showUser(sendMessage.getRecipientId()).getScreenName();
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
            }

            return sendMessage;
        }

        @Override
        protected void onPostExecute(DirectMessage message) {
            // A failed send returns early: the typed text is kept and nothing is announced.
            if (message == null) {
                super.onPostExecute(message);
                return;
            }
            hanEditTextMessageText.setText("");
            mHanDevice.displayAndPlayTTS(getString(R.string.msg_success_message_sent) + screenName, true);
            // finish only marks this screen to close. The startActivity below still runs and, with
            // the same intent and its DirectMessage extra, opens a new instance that starts its
            // own load.
            finish();
            //reload DirectMessageList after sending new message
            startActivity(DirectMessageFromOneUserActivity.this.getIntent());
            super.onPostExecute(message);
        }
    }

    /**
     * The first parameter is passed to twitter.sendDirectMessage as given; from the send button it
     * is the "@"-prefixed screen name.
     */
    private DirectMessage sendDirectMessage(String recipientId, String message) {

        DirectMessage sendMessage = null;
        try {
            sendMessage = twitter.sendDirectMessage(recipientId, message);
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        return sendMessage;

    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_send) {

                // Slot order matches what doInBackground reads: recipient first, text second.
                String[] msg = new String[2];
                msg[0] = "@" + messageRecipientScreenName;
                // The text is trimmed, so a message of only spaces counts as empty and is not
                // sent.
                msg[1] = hanEditTextMessageText.getText().toString().trim();
                // if the sendMessage filed is empty
                if (msg[1].length() == 0) {
                    mHanDevice.displayAndPlayTTS(getString(R.string.msg_empty_filed), true);
                } else {
                    new SendDirectMessageAsyncClass().execute(msg);
                }
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP:
                // A key release with this scan code closes the screen without the default
                // handling; all other events pass through to the superclass.
                if (event.getScanCode() == 2097152) {
                    finish();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }
}
