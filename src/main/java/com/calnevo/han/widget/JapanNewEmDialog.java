/*
 * Shows a dialog that lets the user pick conversion candidates for Japanese text being composed,
 * driven by key scan codes. After setHanJapanInputModule registers two broadcast receivers, an
 * incoming "mozcToedit" broadcast fills the candidate list and segments, then posts a message that
 * shows or refreshes the dialog. Key releases then close the dialog, commit the composing text,
 * move through candidates or segments, or forward the key as a "sendKey" broadcast. Most close
 * paths go through dismiss(KeyEvent, int), which informs the listener, reports the dialog state to
 * the braille input service, clears the segments and unregisters the receivers.
 */
package com.calnevo.han.widget;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calnevo.han.R;
import com.calnevo.han.input.IHanBrailleInputService;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HanJapanEmComposingText;
import com.calnevo.han.widget.adapter.HanJapanNewCandidateAdapter;

import java.util.ArrayList;

public class JapanNewEmDialog extends AlertDialog {

    /**
     * Dialog-state values passed to the braille input service through setJpnDialogState;
     * COMPLETE_REPLACE_TEXT below belongs to this set too.
     */
    public static final int DISMISS_DIALOG = 0;
    public static final int IS_SHOWING_DIALOG = 1;

    /**
     * Status codes stored in miDismissStatus and handed to OnDismissListener.onDismiss to say how
     * the dialog closed.
     */
    public static final int DISMISS_CANCEL = 2;
    public static final int DISMISS_OK = 1;
    public static final int DISMISS_INSERT = 3;
    public static final int COMPLETE_REPLACE_TEXT = 2;

    /**
     * Broadcast action names; MOZC_TO_EDIT matches the literal action registered in
     * registerIMEData, and SENDKEY is used by executeSendKey.
     */
    public static final String MOZC_TO_EDIT = "mozcToedit";
    public static final String EDIT_TO_MOZC = "editToMozc";
    public static final String SENDKEY = "sendKey";

    /**
     * Message codes posted by DataGetReceiver to its handler.
     */
    public static final int UPDATE_LIST = 3;
    public static final int SHOW_LIST = 4;

    private EditText mTextView;
    private HanJapanEmComposingText mComposingText;
    private HanJapanNewCandidateAdapter mNewCandidateAdapter;
    private JapanNewCandidateListView mCandidateListView;

    private Context mContext;
    /**
     * Start offset of the highlighted segment in the edit text, taken from broadcasts that only
     * update the list.
     */
    private int highlightedStartPosition = 0;
    /**
     * Each incoming broadcast replaces this with a new list object, so the adapter must be given
     * the new reference (see notifyCandidateData).
     */
    private ArrayList<String> mCandidateNewList = new ArrayList<String>();

    /**
     * Composing text saved when the list is first shown. The cancel path writes it back, and the
     * commit path overwrites it with the final text.
     */
    private String mConfirmText;
    private OnDismissListener mOnDismissListener;

    /**
     * Keeps its last value between closes. The ChangeActivityDismissReceiver path does not set it,
     * so there the listener gets 0 on first use, or else the previous status.
     */
    private int miDismissStatus = 0;

    private ChangeActivityDismissReceiver mChangeActivityDismissReceiver;
    private DataGetReceiver mDataGetReceiver;

    private IHanBrailleInputService mIHanBrailleInputService = null;

    public JapanNewEmDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Must be called before the dialog receives broadcasts or keys, because both receivers and
     * every key handler use mComposingText.
     */
    public void setHanJapanInputModule(HanJapanEmComposingText ehcomposing){
        registerChangeReceiver();
        registerIMEData();
        mComposingText = ehcomposing;
    }

    private void registerChangeReceiver() {
        mChangeActivityDismissReceiver = new ChangeActivityDismissReceiver();
        IntentFilter pFilter = new IntentFilter("com.calnevo.han.widget.JapanEmDialog.ChangeActivityDismissReceiver");
        mContext.registerReceiver(mChangeActivityDismissReceiver, pFilter);
    }

    private void registerIMEData(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("mozcToedit");
        mDataGetReceiver = new DataGetReceiver();
        mContext.registerReceiver(mDataGetReceiver, filter);
    }

    @Override
    public void show() {
        // The service is looked up by name each time the dialog is shown. If it is absent or the
        // call fails, the dialog still shows.
        mIHanBrailleInputService = (IHanBrailleInputService) getContext().getSystemService("han_brailleinput");
        if (mIHanBrailleInputService != null){
            try {
                mIHanBrailleInputService.setJpnInputMode(0);
                mIHanBrailleInputService.setJpnDialogState(IS_SHOWING_DIALOG);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.japan_em_dialog);

        initializeView();
        initializeListener();
    }

    private void initializeView() {
        mTextView = (EditText) findViewById(R.id.japan_em_edit_text);
        // TYPE_NULL keeps the field for display only, so keys reach the dialog's key listener
        // instead of editing the text.
        mTextView.setInputType(InputType.TYPE_NULL);

        mCandidateListView = (JapanNewCandidateListView) findViewById(R.id.candidate_list);
        mCandidateListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts on the current list object; later lists are handed over explicitly in
        // notifyCandidateData.
        mNewCandidateAdapter = new HanJapanNewCandidateAdapter(mCandidateNewList);
        mCandidateListView.setAdapter(mNewCandidateAdapter);
    }

    private void initializeListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key-down and repeat events are consumed, so only the release of a key acts, once
                // per press.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                if (checkExitKey(keyCode, event)) {
                    return true;
                } else if (checkInputCharKey(event)) {
                    executeEnterKey(event, DISMISS_INSERT);
                } else {
                    // Candidate-moving and segment-moving codes break out to executeSendKey, so
                    // those keys are also broadcast. Unlisted codes beep and stop here.
                    switch (event.getScanCode()) {
                        case 8192:
                        case 12288:
                        case 15360:
                        case 24576:
                        case 122880:
                            moveOnCandidateList(event.getScanCode());
                            break;

                        case 9216:
                            mComposingText.leftMoveSegment();
                            break;
                        case 73728:
                            mComposingText.rightMoveSegment();
                            break;

                        case 131072:
                            executeEnterKey(null, DISMISS_OK);
                            return true;

                        default:
                            HanBeep.playBeep(mContext, 1);
                            return true;
                    }
                    executeSendKey(event);
                }

                return true;
            }
        });
    }

    private boolean checkExitKey(int keyCode, KeyEvent event) {
        // Closes as a cancel on Escape, on Alt+F4 with no Shift, Ctrl or Meta held, or on the
        // listed scan codes. The saved text is put back before dismissing.
        if( keyCode == KeyEvent.KEYCODE_ESCAPE
                || (keyCode == KeyEvent.KEYCODE_F4 && ((event.getMetaState() & (KeyEvent.META_SHIFT_ON|KeyEvent.META_ALT_ON|KeyEvent.META_CTRL_ON|KeyEvent.META_META_ON)) == KeyEvent.META_ALT_ON))
                || event.getScanCode() == 45056
                || event.getScanCode() == 111616
                || event.getScanCode() == 2097152
                || event.getScanCode() == 512
        ){
            mComposingText.setComposingTextStr(mConfirmText);
            miDismissStatus = DISMISS_CANCEL;
            dismiss(null, DISMISS_DIALOG);

            return true;
        }
        return false;
    }

    // True when the scan code consists only of the keys stripped below.
    private boolean checkInputCharKey(KeyEvent event) {
        // A scan code of 0 also returns true. For example, 4096|1024 = 5120 loses both bits and
        // gives true, while 8192 is left unchanged and gives false.
        int scanCode = event.getScanCode();
        scanCode = removeSpecificKeyFromUnionKey(scanCode, 4096);
        scanCode = removeSpecificKeyFromUnionKey(scanCode, 2048);
        scanCode = removeSpecificKeyFromUnionKey(scanCode, 1024);
        scanCode = removeSpecificKeyFromUnionKey(scanCode, 16384);
        scanCode = removeSpecificKeyFromUnionKey(scanCode, 32768);
        scanCode = removeSpecificKeyFromUnionKey(scanCode, 65536);

        if(scanCode == 0) return true;
        return false;
    }

    private int removeSpecificKeyFromUnionKey(int scanCode, int key) {
        // Clears the key's bits only when all of them are set: 5120 with 1024 gives 4096, and 4096
        // with 1024 returns 4096 unchanged.
        return (scanCode&key)==key ? scanCode&~key : scanCode;
    }

    private void executeEnterKey(KeyEvent event, int dissmiss) {
        // The text is read before clearing so that getConfirmText can return it after the dialog
        // closes. The status is set first because dismiss passes it to the listener.
        mConfirmText = mComposingText.getComposingTextStr();
        mComposingText.setComposingTextClear();
        miDismissStatus = dissmiss;
        dismiss(event, COMPLETE_REPLACE_TEXT);
    }

    private void executeSendKey(KeyEvent event) {
        Intent pSendKeyIntent = new Intent();
        pSendKeyIntent.setAction(SENDKEY);
        // KeyEvent is Parcelable, so it travels in the intent as the "keyEvent" extra.
        pSendKeyIntent.putExtra("keyEvent",event);
        mContext.sendBroadcast(pSendKeyIntent);
    }

    private void moveOnCandidateList(int scancode) {
        switch (scancode)
        {
            case 8192:
                mCandidateListView.moveNext();
                break;
            case 12288:
                mCandidateListView.movePrev();
                break;
            case 15360:
                mCandidateListView.moveFirst();
                break;
            case 24576:
                mCandidateListView.moveNext();
                break;
            case 122880:
                mCandidateListView.moveLast();
                break;
            default:
                return;
        }

        // The newly selected candidate replaces the current segment before its text is spoken.
        switchingFromCandidate();

        displayAndPlayTTS(mCandidateListView.getCurrentCandidate(true, mComposingText.getCurrentSegment().getSegmentStr()), false);
    }

    private void updateViewStatus() {
        mTextView.setText(mComposingText.getComposingTextStr());
        // Selects the current segment; for example, start 2 with a segment of size 3 selects
        // characters 2 to 5.
        mTextView.setSelection(highlightedStartPosition, highlightedStartPosition + mComposingText.getCurrentSegment().getSize());
    }

    private void switchingFromCandidate(){
        if(mCandidateNewList.isEmpty()) return;
        // Skips when the view's position lies past the end of the list, such as after a refresh
        // brought a shorter list.
        if(mCandidateNewList.size() <= mCandidateListView.getCurrentPosition()) return;

        changeL2Segment(mCandidateNewList.get(mCandidateListView.getCurrentPosition()));
        updateViewStatus();
    }

    private void changeL2Segment(String sCandi){
        // Empty candidates are ignored, leaving the segment unchanged.
        if(TextUtils.isEmpty(sCandi)) return;

        mComposingText.replaceSegment(new HanJapanEmComposingText.Segment(sCandi));
        mComposingText.replaceComposingText();
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void dismiss(KeyEvent keyEvent, int dialogStatus) {
        // Expects setOnDismissListener to have been called. The listener runs before the segments
        // are cleared.
        mOnDismissListener.onDismiss(miDismissStatus, keyEvent);

        if(mIHanBrailleInputService != null){
            try {
                mIHanBrailleInputService.setJpnDialogState(dialogStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Clearing the segments lets the next show broadcast build them from an empty list in
        // changeMozcSegment.
        mComposingText.getSegmentList().clear();
        dismiss();
    }

    @Override
    public void dismiss() {
        // The receivers are registered in setHanJapanInputModule and released here.
        if (mChangeActivityDismissReceiver != null) {
            mContext.unregisterReceiver(mChangeActivityDismissReceiver);
        }
        if (mDataGetReceiver != null) {
            mContext.unregisterReceiver(mDataGetReceiver);
        }

        super.dismiss();
    }

    public interface OnDismissListener {
        public void onDismiss(int status, KeyEvent keyEvent);
    }

    public class ChangeActivityDismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes without keeping the composing text, and leaves the dismiss status as it was.
            mComposingText.setComposingTextClear();
            dismiss(null, DISMISS_DIALOG);
        }
    }

    public class DataGetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = null;
            // Intents without a "show" extra are ignored.
            if(intent.hasExtra("show")){
                message = getMessageShow(intent);
            }
            if(message != null){
                postHandler.sendMessage(message);
            }
        }

        /**
         * Posting through a handler runs the view updates on the looper of the thread that created
         * the receiver.
         */
        private Handler postHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg == null){
                    return;
                }

                if(msg.what == UPDATE_LIST){
                    notifyCandidateData();
                    updateViewStatus();
                    mCandidateListView.scrollToPosition(0);
                    // A refresh passes the current segment text, while a first show passes the
                    // whole composing text.
                    displayAndPlayTTS(mCandidateListView.getCurrentCandidate(false, mComposingText.getCurrentSegment().getSegmentStr()), false);
                } else if(msg.what == SHOW_LIST){
                    show();
                    updateViewStatus();
                    mCandidateListView.scrollToPosition(0);
                    displayAndPlayTTS(mCandidateListView.getCurrentCandidate(false, mComposingText.getComposingTextStr()), false);
                }
            }

            private void notifyCandidateData(){
                mCandidateListView.scrollToPosition(-1);
                // mCandidateNewList now refers to the list from the latest broadcast, so it is
                // passed to the adapter before notifying.
                mNewCandidateAdapter.setItem(mCandidateNewList);
                mNewCandidateAdapter.notifyDataSetChanged();
            }
        };

        @SuppressWarnings("unchecked")
        private Message getMessageShow(Intent intent) {
            Message msg = new Message();
            // Every handled broadcast replaces the candidate list, whether it shows the dialog or
            // only updates it.
            mCandidateNewList = (ArrayList<String>)intent.getSerializableExtra("candidate");
            if(intent.getBooleanExtra("show", false)){

                // Saves the text before the new segments are applied, so a cancel can restore it.
                mConfirmText = mComposingText.getComposingTextStr();
                changeMozcSegment((ArrayList<String>)intent.getSerializableExtra("segment"));

                msg.what = SHOW_LIST;
            } else {
                highlightedStartPosition = intent.getIntExtra("highlightedStartPosition", 0);
                msg.what = UPDATE_LIST;
            }

            return msg;
        }

        private void changeMozcSegment(ArrayList<String> pMozcSegmentList) {
            // An empty list leaves the composing text and the segment position untouched.
            if(pMozcSegmentList.isEmpty()) return;

            for(String pStr : pMozcSegmentList)
                mComposingText.getSegmentList().add(new HanJapanEmComposingText.Segment(pStr));

            mComposingText.replaceComposingText();
            mComposingText.setSegmentPosition(1);
        }
    }

    private void displayAndPlayTTS(String sMsg, boolean bSync){
        // Shows the text on the device and speaks it; every caller in this class passes bSync as
        // false.
        HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
        hanDevice.displayAndPlayTTS(sMsg, bSync);
    }
}
