/*
 * Shows either a list of direct-message conversations or sends one message, depending on which
 * extra the launching intent carries. A list request runs GetDirectMessagesClass. Its background
 * step fetches up to 200 messages, keeps the first message from each sender in collectedMessages
 * and builds a matching list row for it. Its UI step then attaches the adapter. The selection
 * listener copies the highlighted message into selectedDirectMessage, so a click can open
 * DirectMessageFromOneUserActivity with it. A send request passes a recipient and text pair to
 * SendDirectMessageAsyncClass, which on success announces the recipient and returns to the home
 * timeline.
 */
package com.selberia.han.twitterforpolaris;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.HanProgressDialog;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;

import java.util.ArrayList;

import twitter4j.DirectMessage;
import twitter4j.DirectMessageList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class DirectMessagesActivity extends BaseActivity {

    private static final String TAG = "DirectMessagesActivity";
    private HanListView mHanListView;
    private twitter4j.DirectMessageList messages;
    private twitter4j.Twitter twitter;
    private HanListItemArrayAdapter mHanListArrayAdapter;
    HanDevice mHanDevice;
    /**
     * Grows in step with the list rows: each kept message adds one entry here and one row in the
     * same loop iteration, so list position n maps to collectedMessages.get(n).
     */
    private ArrayList<DirectMessage> collectedMessages=new ArrayList<>();
    /**
     * Set by the selection listener and cleared when nothing is selected; clicks do nothing while
     * it is null.
     */
    private DirectMessage selectedDirectMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are bound first, and super.onCreate is called last in this method.
        setContentView(R.layout.activity_direct_messages);

        twitter = getActiveInstant();
        mHanDevice = HanApplication.getInstance(this).getHanDevice();
        mContext = this;
        mHanListView = findViewById(R.id.ListViewItem);
        mHanListView.setOnItemClickListener(mOnItemClickListener);
        mHanListView.setOnItemSelectedListener(mHanListViewItemSelectionChangedListener);

        // The launching intent must carry extras. "getDirectMessages" loads the list; otherwise
        // "DirectMessageTOSenderID" holds a {recipient, text} array to send. If neither extra is
        // present, no task starts.
        Bundle extras = getIntent().getExtras();
            if (extras.getString("getDirectMessages") != null) {
                new GetDirectMessagesClass().execute();
            } else if (extras.getStringArray("DirectMessageTOSenderID") != null) {
                String[] messageDetails = extras.getStringArray("DirectMessageTOSenderID");
                new SendDirectMessageAsyncClass().execute(messageDetails);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on the AsyncTask background thread, so the network calls are allowed here. The finished
     * adapter is left in mHanListArrayAdapter for onPostExecute to attach.
     */
    private void getDirectMessages() {
        ArrayList<Long> arrayOfRecipients = new ArrayList<>();
        // Each message starts out assumed new; the flag is reset to true at the end of every
        // iteration.
        boolean isUnique = true;
        try {
            ArrayList<HanListItem> itemList = new ArrayList<>();
            messages = twitter.getDirectMessages(200);
            for (DirectMessage message : messages) {

                // Only the first message of each sender is listed
                if (itemList.size() <= 0) {
                    // While no row exists yet, the sender is recorded without a scan, because the
                    // list is empty. The first message therefore always produces a row.
                    arrayOfRecipients.add(message.getSenderId());
                } else {
                    // Linear scan over senders seen so far. Example: senders A, B, A give rows for
                    // A and B, and the third message is skipped.
                    for (int i=0; i<arrayOfRecipients.size();i++){
                        // The Long from the list is unboxed against the long id, so this compares
                        // values, not references.
                        if (arrayOfRecipients.get(i) ==message.getSenderId()){
                            isUnique=false;
                            break;
                        }
                    }
                    if (isUnique) {
                        arrayOfRecipients.add(message.getSenderId());
                    }

                }
                if (isUnique){
                    collectedMessages.add(message);
                    String createdAt ="";
                    if (message.getCreatedAt()!=null){
                         createdAt = formatDate(message.getCreatedAt().toString());}
                    // Each kept message costs two showUser network lookups, or four when the user
                    // sent it.
                    String sender = twitter.users().showUser(message.getSenderId()).getScreenName();
                    String senderFullName= twitter.users().showUser(message.getSenderId()).getName();
                     // When the authenticated user is the sender, the row names the recipient
                     // after the "to" hint; otherwise it names the sender after the "from" hint.
                     // Both rows use the colon-separated layout prefix+name: @screen:text:date.
                     if(message.getSenderId() == twitter.getId()) {
                        senderFullName= twitter.users().showUser(message.getRecipientId()).getName();
                        String RecipientName = twitter.users().showUser(message.getRecipientId()).getScreenName();
                        String rawTweet = getString(R.string.direct_message_to_hint)+senderFullName+": @"+ RecipientName+":" + message.getText()+":"+createdAt;
                        itemList.add(new HanListItem(rawTweet));
                    }else {
                        String rawTweet = getString(R.string.msg_from)+senderFullName + ": @" + sender + ":" + message.getText()+":"+createdAt;
                        itemList.add(new HanListItem(rawTweet));
                    }
                }
                isUnique=true;
            }
            messages.getNextCursor();
            System.out.println("done.");
            // Only built here; attaching it to the list view happens in onPostExecute, because
            // views must be touched on the UI thread.
            mHanListArrayAdapter = new
                    HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);

        } catch (TwitterException te) {
            te.printStackTrace();
            System.out.println("Failed to get messages: " + te.getMessage());
        }
    }

    /**
     * Returns the sent message, or null if the API call threw; the send task treats null as
     * failure.
     */
    private DirectMessage sendDirectMessage( String recipient, String text) {
        DirectMessage directMessage = null;
        try {
            directMessage =twitter.sendDirectMessage(recipient, text);

        } catch (TwitterException e) {
            e.printStackTrace();
        }
        return directMessage;
    }
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View _view, int pos, long id) {
            // Opens whichever message the selection listener last stored, not the message at pos.
            if (selectedDirectMessage != null) {
                Intent intent = new Intent(DirectMessagesActivity.this, DirectMessageFromOneUserActivity.class);
                intent.putExtra("DirectMessage", selectedDirectMessage);
                startActivity(intent);

            } else {
                return;
            }
        }
    };
    private final AdapterView.OnItemSelectedListener mHanListViewItemSelectionChangedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position indexes collectedMessages directly, which relies on rows and messages being
            // added together.
            selectedDirectMessage = collectedMessages.get(position);  }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            selectedDirectMessage = null;
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On release of this scan code, the activity starts the home timeline. NEW_TASK together
        // with CLEAR_TOP clears any activities above an existing timeline instance, and this
        // activity finishes.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 0x00200000) {
            Intent intent = new Intent(DirectMessagesActivity.this, TimelineActivity.class);
            intent.putExtra("homeTimeLine", "homeTimeLine");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Wraps getDirectMessages in a braille progress dialog. The dialog is created and shown on the
     * UI thread in onPreExecute and dismissed in onPostExecute.
     */
    private class GetDirectMessagesClass extends AsyncTask<Void, Void, Void> {

        private static final String TAG = "GetDirectMessagesClass";
        private HanProgressDialog mHanProgressDlg;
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
            getDirectMessages();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mHanProgressDlg.dismiss();
            mHanListView.setAdapter(mHanListArrayAdapter);
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Expects exactly {recipient, text}. Fewer than two parameters throw
     * ArrayIndexOutOfBoundsException in doInBackground.
     */
    private class SendDirectMessageAsyncClass extends AsyncTask<String, Void, DirectMessage> {
        private static final String TAG = "DirectMessageClass";
        /**
         * Filled in the background step and read in onPostExecute. It stays empty if the lookup
         * throws, so the announcement then ends with no name.
         */
        String screenName="";
        private HanProgressDialog mHandProgressDlg;

        @Override
        protected DirectMessage doInBackground(String... strings){
            String recipient = strings[0];
            String mMessage = strings[1];
            DirectMessage directMessage = sendDirectMessage(recipient,mMessage);
            if (directMessage != null) {
                try {
                    screenName = twitter.users().showUser(directMessage.getRecipientId()).getScreenName();
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
            }
            return directMessage;
        }

        @Override
        protected void onPostExecute(DirectMessage directMessage) {
            super.onPostExecute(directMessage);
            // A failed send leaves the user on this screen, with no announcement and no
            // navigation.
            if (directMessage == null) {
                return;
            }
            mHanDevice.displayAndPlayTTS(getString(R.string.msg_success_message_sent)+screenName,true);
            Intent intent = new Intent(DirectMessagesActivity.this, TimelineActivity.class);
            intent.putExtra("homeTimeLine", "homeTimeLine");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finishAndRemoveTask also removes this task, whereas the key handler above only calls
            // finish.
            finishAndRemoveTask();
        }
    }
}
