/*
 * Lists the tweets that SearchActivity left in its static statuses field, one row per status, and
 * opens TweetDetailsActivity with the clicked tweet's id. The clicked position is stored in shared
 * preferences and restored as the pre-focused row in onResume, so returning from the detail screen
 * lands on the same tweet; a fresh launch resets it to 0. The selection listener keeps
 * selectedStatus current for a key that shows the date, retweet count and favorite count in an
 * info dialog. dmFunction builds a dialog that hands a {recipient, text} array to
 * DirectMessagesActivity, and another key returns to the home timeline.
 */
package com.selberia.han.twitterforpolaris;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanDialog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.HanTextView;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DisplayTweetsActivity extends BaseActivity {
    private static final String TAG = "DisplayTweetsActivity";
    private HanListView mHanListView;
    private HanListItemArrayAdapter mHanListArrayAdapter;
    private HanDevice mHanDevice;
    /**
     * Kept index-aligned with statuses: row n is built from statuses.get(n), so listener positions
     * index statuses directly.
     */
    private ArrayList<HanListItem> itemList;
    private List<twitter4j.Status> statuses;
    private twitter4j.Status selectedStatus;
    private HanDialog mHanDialog;

    /**
     * All instances share the single key "lastPosition"; apply() writes it asynchronously.
     */
    public void saveLastPosition(int lastPosition) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("lastPosition", lastPosition);
        mEditor.apply();
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public int retrieveLastPosition() {
        int lastPosition = 0;
        if (mSharedPreferences.contains("lastPosition")) {
            lastPosition = mSharedPreferences.getInt("lastPosition", lastPosition);
        }
        return lastPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_display_tweets);
        mHanListView = findViewById(R.id.ListViewItem);
        mHanDevice = HanApplication.getInstance(this).getHanDevice();
        itemList = new ArrayList<>();
        // Reset only on a fresh start; a recreated activity with saved state keeps the stored
        // position.
        if (savedInstanceState == null) {
            saveLastPosition(0);
        }
        Bundle extras = getIntent().getExtras();
        // Only the presence of the "itemList" extra is checked; the tweets themselves come from
        // SearchActivity.statuses. Without the extra the list stays empty and statuses stays null.
        if (extras.get("itemList") != null){
            statuses=SearchActivity.statuses;
            Log.d(TAG, "DisplayTweetsActivity onCreate: statuses.size():"+statuses.size());
            makeTweetLists();
        }
        mHanListView.setOnItemSelectedListener(mHanListViewItemSelectionChangedListener);
        mHanListView.setOnItemClickListener(mOnItemClickListener);
        super.onCreate(savedInstanceState);
    }

    private void makeTweetLists() {
        for(twitter4j.Status status:statuses){
            String screenName= status.getUser().getScreenName();
            // Assumes every status has a creation date; formatDate gets its toString().
            String createdAt = formatDate(status.getCreatedAt().toString());
            String tweetText = status.getText();
            String name=status.getUser().getName();
            // Example row: a status by "Ann" (@ann) saying "hi" becomes "Ann: @ann:hi :" followed
            // by the formatted date.
            String rawTweet = name+": "+"@"+screenName+":"+ tweetText+ " :"+createdAt;
            itemList.add(new HanListItem( rawTweet));
        }
        mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);
        mHanListView.setAdapter(mHanListArrayAdapter);
    }
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View _view, int pos, long id) {
            // Saved before the detail screen opens, so onResume restores this row on return.
            saveLastPosition(pos);
            long tweetId = statuses.get(pos).getId();
            Intent intent = new Intent(DisplayTweetsActivity.this, TweetDetailsActivity.class);
            intent.putExtra("tweetId", tweetId);
            startActivity(intent);
        }
    };
    private final AdapterView.OnItemSelectedListener mHanListViewItemSelectionChangedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedStatus = statuses.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            selectedStatus = null;
        }
    };
    /**
     * Does nothing when no row is selected. The string resources supply the labels between the
     * values.
     */
    private void readTweetInfo() {
        String message ="";
        if (selectedStatus != null) {
            String tweetCreatedAt = formatDate( selectedStatus.getCreatedAt().toString());
            message = message + getString(R.string.tweet_info_created_at) + tweetCreatedAt +getString(R.string.tweet_info_retweet) + selectedStatus.getRetweetCount()+ getString(R.string.tweet_info_favorite)+ selectedStatus.getFavoriteCount();
            infoDialog(getString(R.string.tweet_info_dialog_title), message, mContext);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int lastPosition = retrieveLastPosition();
        // onResume also runs right after onCreate, so a fresh launch focuses row 0, which was just
        // saved.
        mHanListView.setPreFocusedItemPosition(lastPosition);
    }
    /**
     * With isNewMessage false, the recipient field is hidden and prefilled with "@" plus the
     * selected tweet author's screen name. With true, the field is shown empty and the title ends
     * in a bare colon.
     */
    private void dmFunction(boolean isNewMessage) {
        // A one-element array lets the anonymous listeners store the trimmed text through an
        // effectively final local.
        String dm_msg[]={""};
        Intent intent = new Intent(DisplayTweetsActivity.this, DirectMessagesActivity.class);
        String senderScreenName="";
        mHanDialog = new HanDialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_custom_dlg_edittext, null);
        mHanDialog.setContentView(layout);
        HanTextView to_textView = layout.findViewById(R.id.TextViewTo);
        to_textView.setText(getString(R.string.direct_message_to_hint));
        HanEditText toEditText = layout.findViewById(R.id.EditBoxTo);
        toEditText.setControl(6);
        if (!isNewMessage){
            to_textView.setVisibility(View.INVISIBLE);
            toEditText.setVisibility(View.INVISIBLE);
            if (selectedStatus!=null){
                senderScreenName=selectedStatus.getUser().getScreenName();
            }else {
                senderScreenName=selectedStatus.getUser().getScreenName();
            }
            toEditText.setText("@"+senderScreenName);
        }else {
            toEditText.setText("");
        }
        mHanDialog.setTitle(getString(R.string.direct_message_dialog_title)+":"+senderScreenName);
        final HanEditText dmEditText = layout.findViewById(R.id.EditBox);
        HanTextView dm_textView = layout.findViewById(R.id.TextViewItem1);
        dm_textView.setText(getString(R.string.direct_message_text_hint));
        HanButton btConfirm = layout.findViewById(R.id.Button_Confirm);
        btConfirm. setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dm_msg[0] = dmEditText.getText().toString().trim();
                Log.d(TAG, "onClick: Okay: "+ dmEditText.getText().toString());
                // Accepts 1 to 140 characters after trimming. For example, a 141-character text
                // plays the count hint and keeps the dialog open.
                if ((dm_msg[0].length() == 0) || (dm_msg[0].length() > 140)){
                    mHanDevice.displayAndPlayTTS(getString(R.string.msg_tweet_char_count), true);
                } else {
                    String to_Screen_Name= toEditText.getText().toString().trim();
                    String dm[]={to_Screen_Name,dm_msg[0]};
                    // The recipient is passed exactly as typed, including the leading "@" in the
                    // reply case; DirectMessagesActivity sends it as the first task parameter.
                    intent.putExtra("DirectMessageTOSenderID", dm);
                        startActivity(intent);
                        mHanDialog.dismiss();
                }
            }
        });
        mHanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Enter repeats the confirm-button logic. Returning false afterwards leaves the
                // key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    dm_msg[0] = dmEditText.getText().toString().trim();
                    Log.d(TAG, "onClick: Okay: " + dmEditText.getText().toString());
                    if ((dm_msg[0].length() == 0) || (dm_msg[0].length() > 140)) {
                        mHanDevice.displayAndPlayTTS(getString(R.string.msg_tweet_char_count), true);
                    } else {
                        String to_Screen_Name = toEditText.getText().toString().trim();
                        String dm[] = {to_Screen_Name, dm_msg[0]};
                        intent.putExtra("DirectMessageTOSenderID", dm);
                        startActivity(intent);
                        mHanDialog.dismiss();
                    }
                }else if ((event.getAction() == KeyEvent.ACTION_UP ) && HimsCommonFunc.isExitKey(event.getScanCode(),event.getKeyCode())) {
                    mHanDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        HanButton btCancel= layout.findViewById(R.id.Button_Cancel);
        btCancel. setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHanDialog.dismiss();
            }
        });
        mHanDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Three scan codes are handled on key release. The second is consumed with no action,
        // which keeps it from default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 0x00006800) {
            readTweetInfo();
            return true;
        }else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 0x0002d000) {
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 0x00200000) {
            Intent intent = new Intent(DisplayTweetsActivity.this, TimelineActivity.class);
            intent.putExtra("homeTimeLine", "homeTimeLine");
            // Unlike the equivalent handler in DirectMessagesActivity, no task flags are added
            // here; this screen simply finishes.
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
