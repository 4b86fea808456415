/*
 * Shows a find-and-replace dialog with two editable rows (find text, replacement text), a list of
 * three option spinners, and confirm and cancel buttons. init builds these views and must run
 * before show, because the key, click and observer paths all use them. The button, Enter on the
 * option list and one special scan code all confirm through onReplaceOkButton. That method reads
 * every field and hands the values to the Callback from setCallback before closing. show registers
 * a content observer that feeds changed URIs to the edit list, and dismiss unregisters it.
 */
package com.calnevo.han.widget.edit;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.calnevo.han.HanSettings;
import com.calnevo.han.R;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanDialog;
import com.calnevo.han.widget.HanEditListView;
import com.calnevo.han.widget.HanSpinnerListView;
import com.calnevo.han.widget.adapter.HanCustomEditArrayAdapter;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.calnevo.han.widget.adapter.HanSpinnerListAdapter;
import com.calnevo.han.widget.adapter.HanSpinnerListItem;

import java.util.ArrayList;

public class HanReplaceDialog extends HanDialog {

    private static final String TAG = "HanReplaceDialog";

    private Context mContext;

    private HanCustomEditArrayAdapter mEditListViewAdapter = null;
    private HanEditListView mEditList;
    private HanSpinnerListView mHanSpinnerListView;
    private HanSpinnerListAdapter mHanSpinnerListAdapter;
    private Callback replaceCallback;

    /**
     * Created anew on each show and unregistered on each dismiss, so it refers to the observer of
     * the current showing.
     */
    private ContentObserver mGradeContentObserver;

    public HanReplaceDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Inflates the layout with no parent and fills the edit rows, option list and buttons before
     * setting the title and content view. Each boolean becomes the state of one spinner: true
     * selects its first entry and false its second.
     */
    public void init(String sFindText, String sReplaceTextText, boolean bDirect, boolean bMatch, boolean bRange) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.replace_dialog, null);

        initEdit(view, sFindText, sReplaceTextText);
        initList(view, bDirect, bMatch, bRange);
        initButon(view);

        setTitle(mContext.getString(R.string.COMMON_EDIT_REPLACE));

        setContentView(view);
    }

    private void initList(View view, boolean bDirect, boolean bMatch, boolean bRange) {
        ArrayList<HanSpinnerListItem> list = new ArrayList<>();
        // The index is 0 for true and 1 for false, and onReplaceOkButton reverses this with "==
        // 0". An untouched spinner therefore returns the flag it was given: bDirect false gives
        // index 1, which reads back as false.
        list.add(new HanSpinnerListItem("", mContext.getString(R.string.COMMON_EDIT_FINDDIRECTION), mContext.getResources().getStringArray(R.array.find_direction), !bDirect?1:0));
        list.add(new HanSpinnerListItem("", mContext.getString(R.string.COMMON_EDIT_FINDCASEMATCH), mContext.getResources().getStringArray(R.array.find_default), !bMatch?1:0));
        list.add(new HanSpinnerListItem("", mContext.getString(R.string.COMMON_EDIT_REPLACENEXT), mContext.getResources().getStringArray(R.array.replace_range), !bRange?1:0));

        mHanSpinnerListView = (HanSpinnerListView) view.findViewById(R.id.ListOption);
        mHanSpinnerListAdapter = new HanSpinnerListAdapter(mContext, list);
        mHanSpinnerListView.setAdapter(mHanSpinnerListAdapter);
        // Shares the key listener with the buttons; for this list only Enter released runs the
        // confirm path.
        mHanSpinnerListView.setOnKeyListener(mOnKeyListener);
        mHanSpinnerListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false) {
                    mHanSpinnerListView.setPreFocusedItemPosition(mHanSpinnerListView.getSelectedItemPosition());
                }
            }
        });
    }

    private void initEdit(View view, String sFindText, String sReplaceText) {
        ArrayList<HanListItem2> itemList = new ArrayList<>();
        itemList.add(new HanListItem2(mContext.getString(R.string.COMMON_EDIT_FINDSTRING), sFindText));
        itemList.add(new HanListItem2(mContext.getString(R.string.COMMON_EDIT_REPLACESTRING), sReplaceText));

        // Row 0 holds the find text and row 1 the replacement; onReplaceOkButton and its focus
        // fallback rely on this order.
        mEditListViewAdapter = new HanCustomEditArrayAdapter(getContext(), R.layout.edit_list_item, itemList);

        mEditList = (HanEditListView) view.findViewById(R.id.listeditview);
        mEditList.setMoveTypeTab(true);
        mEditList.setAdapter(mEditListViewAdapter);
        mEditList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each change of the selected row points the edit list at the input-grade settings
                // URI; the observer registered in show passes other changed URIs through the same
                // ChangeContentObserver call.
                mEditList.ChangeContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "ViewInputGrade"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG,"onNothingSelected");
            }
        });
    }

    private void initButon(View view) {
        HanButton hb = (HanButton) view.findViewById(R.id.Button_Confirm);
        hb.setText(mContext.getString(R.string.COMMON_MSG_CONFIRM));
        hb.setOnKeyListener(mOnKeyListener);
        hb.setOnClickListener(mOnClickListener);

        hb = (HanButton) view.findViewById(R.id.Button_Cancel);
        hb.setText(mContext.getString(R.string.COMMON_MSG_CANCEL));
        hb.setOnKeyListener(mOnKeyListener);
        hb.setOnClickListener(mOnClickListener);
    }

    /**
     * Reads both strings from the edit adapter and the three flags from the spinners, where index
     * 0 means true. The callback runs and the dialog closes only when both strings are non-empty,
     * so an empty replacement is never passed on. Otherwise the dialog stays open and the first
     * empty row gets focus, checking the find row first: find "a" with an empty replacement
     * selects row 1, and two empty strings select row 0.
     */
    private void onReplaceOkButton()
    {
        HanListItem2 item = mEditListViewAdapter.getItem(0);
        String msFindText = item.getItemData();

        HanListItem2 item2 = mEditListViewAdapter.getItem(1);
        String msReplaceText = item2.getItemData();

        // 찾기 방향 (순.역)
        HanSpinnerListItem directionItem = (HanSpinnerListItem)mHanSpinnerListAdapter.getItem(0);
        boolean mbReplaceDirection = directionItem.getSelectedIndex() == 0;
        // 대.소문자
        HanSpinnerListItem matchItem = (HanSpinnerListItem)mHanSpinnerListAdapter.getItem(1);
        boolean mbReplaceMatch = matchItem.getSelectedIndex() == 0;
        // 바꿀 범위 (다음.전체)
        HanSpinnerListItem rangeItem = (HanSpinnerListItem)mHanSpinnerListAdapter.getItem(2);
        boolean mbReplaceRange = rangeItem.getSelectedIndex() == 0;

        if(!msFindText.isEmpty() && !msReplaceText.isEmpty()) { // 검색어 바꿀어 둘다 기입 했을 경우
            // Expects setCallback to have run before the dialog can be confirmed.
            replaceCallback.onReplace(msFindText, msReplaceText, mbReplaceDirection, mbReplaceMatch, mbReplaceRange);
            dismiss();
        }else if(msFindText.isEmpty()) {
            mEditList.setSelection(0);
            mEditList.requestFocus();
        }else if(msReplaceText.isEmpty()){
            mEditList.setSelection(1);
            mEditList.requestFocus();
        }
    }


    /**
     * Returns false in every case, so the view's own key handling still runs after this listener.
     */
    private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if(v.getId() == R.id.Button_Cancel || v.getId() == R.id.Button_Confirm) {
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    } else if (keyCode == KeyEvent.KEYCODE_F4 &&
                            (event.getMetaState() & (KeyEvent.META_META_ON | KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON)) == KeyEvent.META_ALT_ON) {
                    }
                }else {
                    if( v.getId() == R.id.ListOption ){
                        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        } else if (keyCode == KeyEvent.KEYCODE_F4 &&
                                (event.getMetaState() & (KeyEvent.META_META_ON | KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON)) == KeyEvent.META_ALT_ON) {
                        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            onReplaceOkButton();
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * Confirm applies the same validation as Enter and may leave the dialog open; cancel closes
     * without calling the callback.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if(v.getId() == R.id.Button_Confirm){
                onReplaceOkButton();
            } else if (v.getId() == R.id.Button_Cancel){
                dismiss();
            }
        }
    };

    public void setCallback(Callback replaceCallback) {
        this.replaceCallback = replaceCallback;
    }

    /**
     * Scan code 131072 with focus anywhere but a button is consumed on both press and release and
     * never reaches the base dispatcher. On release it confirms only if cleanComposingText on the
     * current edit returns false. With a button focused, that code goes through normal dispatch.
     * An exit key closes the dialog on release but is still passed to the base dispatcher.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int iKeyCode = event.getScanCode();
        int iAction = event.getAction();
        if( iKeyCode == 131072) {
            View currentView = getCurrentFocus();
            if( currentView instanceof HanButton == false ) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (!mEditList.getCurrentHanEdit().cleanComposingText()) {
                        onReplaceOkButton();
                    }
                }
                return true;
            }
        } else if( HimsCommonFunc.isExitKey(iKeyCode, event.getKeyCode())) {
            if (iAction == KeyEvent.ACTION_UP) {
                dismiss();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Cancel, the exit key and a successful confirm all come through here, so each closing
     * unregisters the observer first.
     */
    @Override
    public void dismiss() {
        onFinalized();
        super.dismiss();
    }

    @Override
    public void show() {
        RegisterContentObserver();
        super.show();
    }
    public void RegisterContentObserver() {
        // Handler() binds to the calling thread's looper, so onChange is delivered on the thread
        // that called show.
        mGradeContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                mEditList.ChangeContentObserver(uri);
            }
        };

        HimsCommonFunc.registerHanEditContentObserver(getContext(), mGradeContentObserver);

    }

    public void UnregisterContentObserver() {
        HimsCommonFunc.unregisterHanEditContentObserver(getContext(), mGradeContentObserver);
    }

    private void onFinalized() {
        UnregisterContentObserver();
    }

}
