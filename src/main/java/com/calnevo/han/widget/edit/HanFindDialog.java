/*
 * Builds a find dialog from the replace_dialog layout and returns its choices through a Callback.
 * init fills one edit row with the find text and a spinner list of three options stored as
 * indices, where index 0 means true. Confirm can come from the confirm button, from Enter released
 * on the spinner list, or from the Enter scan code anywhere but a button; each way goes through
 * onFindOkButton, which reads the row and the indices back. show registers a content observer and
 * dismiss unregisters it, so the pair brackets the dialog's visible life.
 */
package com.calnevo.han.widget.edit;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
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

/**
 * Dialog that collects a find string and three options (direction, whole word, match case). It
 * passes them to the Callback only when the string is non-empty. It shares the layout of
 * HanReplaceDialog, with one edit row.
 */
public class HanFindDialog extends HanDialog {

    private Context mContext;

    /**
     * Holds the single edit row; row 0 is read back as the find string on confirm, so it stays
     * null until init runs.
     */
    private HanCustomEditArrayAdapter mEditListViewAdapter = null;
    private HanEditListView mEditList;
    /**
     * Rows 0, 1 and 2 are direction, case match and capitals, in the order init adds them and
     * onFindOkButton reads them.
     */
    private HanSpinnerListAdapter mHanSpinnerListAdapter;
    /**
     * Set by setCallback; onFindOkButton calls it with no null check, so it must be set before a
     * confirm with non-empty text.
     */
    private Callback findCallback;

    /**
     * A new observer is made on each show and unregistered on dismiss.
     */
    private ContentObserver mGradeContentObserver;

    public HanFindDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Must run before show(), because the confirm and key handlers read what is built here.
     */
    public void init(String sFindText, boolean bDirect, boolean bMatch, boolean bCaps) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.replace_dialog, null);

        ArrayList<HanListItem2> itemList = new ArrayList<>();
        // The label becomes the row's title and the incoming find text its data, so the box opens
        // with the last search.
        itemList.add(new HanListItem2(mContext.getString(R.string.COMMON_EDIT_FINDSTRING), sFindText));
        mEditListViewAdapter = new HanCustomEditArrayAdapter(getContext(), R.layout.edit_list_item, itemList);

        mEditList = (HanEditListView) view.findViewById(R.id.listeditview);
        mEditList.setMoveTypeTab(true);
        mEditList.setAdapter(mEditListViewAdapter);
        mEditList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each time a row is selected, the edit list is handed the ViewInputGrade setting
                // URI under HanSettings.CONTENT_URI, the same kind of call the observer from show
                // makes with a changed URI.
                mEditList.ChangeContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "ViewInputGrade"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // As in HanReplaceDialog, option 0 of each spinner means true.
        ArrayList<HanSpinnerListItem> list = new ArrayList<>();
        // A true flag selects index 0 and false selects 1; for example, bDirect false gives index
        // 1, which onFindOkButton reads back as 1 == 0, false again.
        list.add(new HanSpinnerListItem("", mContext.getString(R.string.COMMON_EDIT_FINDDIRECTION), mContext.getResources().getStringArray(R.array.find_direction), !bDirect?1:0));
        // The case match and capitals rows both take their choices from the find_default array.
        list.add(new HanSpinnerListItem("", mContext.getString(R.string.COMMON_EDIT_FINDCASEMATCH), mContext.getResources().getStringArray(R.array.find_default), !bMatch?1:0));
        list.add(new HanSpinnerListItem("", mContext.getString(R.string.COMMON_EDIT_FINDCASECAP), mContext.getResources().getStringArray(R.array.find_default), !bCaps?1:0));

        final HanSpinnerListView spinnerListView = (HanSpinnerListView) view.findViewById(R.id.ListOption);
        mHanSpinnerListAdapter = new HanSpinnerListAdapter(mContext, list);
        spinnerListView.setAdapter(mHanSpinnerListAdapter);
        // Lets Enter on the option list confirm without moving focus to the button.
        spinnerListView.setOnKeyListener(mOnKeyListener);
        spinnerListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    // Records the selection when focus leaves, so the list keeps the position it
                    // had before focus moved away.
                    spinnerListView.setPreFocusedItemPosition(spinnerListView.getSelectedItemPosition());
                }
            }
        });

        HanButton hb = (HanButton) view.findViewById(R.id.Button_Confirm);
        hb.setText(mContext.getString(R.string.COMMON_MSG_CONFIRM));
        // Both buttons share one listener, which tells them apart by view id.
        hb.setOnClickListener(mOnClickListener);

        hb = (HanButton) view.findViewById(R.id.Button_Cancel);
        hb.setText(mContext.getString(R.string.COMMON_MSG_CANCEL));
        hb.setOnClickListener(mOnClickListener);

        setTitle(mContext.getString(R.string.COMMON_MSG_SEARCH));

        setContentView(view);
    }

    /**
     * Hands the find string and the options to the callback and closes; with an empty string the
     * edit row takes focus instead.
     */
    private void onFindOkButton() {
        String sFindText = mEditListViewAdapter.getItem(0).getItemData();
        // All three options are read before the empty check, but they are used only when the text
        // is non-empty.
        boolean bDirect = ((HanSpinnerListItem) mHanSpinnerListAdapter.getItem(0)).getSelectedIndex() == 0;
        boolean bMatch = ((HanSpinnerListItem) mHanSpinnerListAdapter.getItem(1)).getSelectedIndex() == 0;
        boolean bCaps = ((HanSpinnerListItem) mHanSpinnerListAdapter.getItem(2)).getSelectedIndex() == 0;

        // With empty text no callback runs and the dialog stays open, with focus back on the edit
        // row.
        if (sFindText.isEmpty()) {
            mEditList.setSelection(0);
            mEditList.requestFocus();
            return;
        }
        findCallback.onFind(sFindText, bDirect, bMatch, bCaps);
        dismiss();
    }

    private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on release, and returns false so the spinner list still handles the key
            // itself.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                onFindOkButton();
            }
            return false;
        }
    };

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.Button_Confirm) {
                onFindOkButton();
            } else if (v.getId() == R.id.Button_Cancel) {
                dismiss();
            }
        }
    };

    public void setCallback(Callback findCallback) {
        this.findCallback = findCallback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter (scan code 131072) off the buttons confirms on release, unless it only ends the
        // composing text of the edit box.
        if (event.getScanCode() == 131072) {
            // While no button has focus, both press and release of Enter are consumed; a button
            // with focus gets the key through super and handles its own click.
            if (getCurrentFocus() instanceof HanButton == false) {
                // If cleanComposingText returns true, the release only ends composing text, and
                // the dialog stays open.
                if (event.getAction() == KeyEvent.ACTION_UP && !mEditList.getCurrentHanEdit().cleanComposingText()) {
                    onFindOkButton();
                }
                return true;
            }
        } else if (HimsCommonFunc.isExitKey(event.getScanCode(), event.getKeyCode())) {
            // The exit key dismisses on release, yet the event still reaches super below.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        // Unregisters the observer that show registered.
        HimsCommonFunc.unregisterHanEditContentObserver(getContext(), mGradeContentObserver);
        super.dismiss();
    }

    @Override
    public void show() {
        // The edit list follows changes of the input grade setting while the dialog shows.
        mGradeContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                mEditList.ChangeContentObserver(uri);
            }
        };
        HimsCommonFunc.registerHanEditContentObserver(getContext(), mGradeContentObserver);
        super.show();
    }
}
