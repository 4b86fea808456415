/*
 * Hosts a list whose rows each hold an editable HanEditText, and decides for every key whether it
 * moves the row selection or goes into the selected row's edit text. dispatchKeyEvent handles keys
 * in a fixed order: two re-announce scan codes, cursor keys, Escape, non-move keys, Tab, Home/End,
 * Down, Up, and finally the base list. announceFocusedItem reads the selected row's edit text and
 * adapter item, then builds the LCD, speech, braille and keyboard strings through makeOutputData
 * and sends them as one accessibility announcement. In same-control mode msControlValue mirrors
 * the edit text's contents and is written back on each announcement. bControlMove, bTabKeyPress
 * and nbLineMove pair key-downs with key-ups and let Tab-generated keys pass the row-move gates.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.adapter.HanCustomEditArrayAdapter;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;

/**
 * Every lookup of a row's edit text takes the selected row view. It proceeds only when that view
 * is a RelativeLayout or LinearLayout, then walks the view's direct children and uses the first
 * HanEditText found. A row whose edit text sits deeper in the hierarchy is treated as having none.
 */
public class HanEditListView extends HanListView {
    private final static String TAG = "HanEditListView";
    private final static boolean DEBUG = false;

    /**
     * With this type, dispatchHanCursorKey offsets the cursor-key index by the start of the page
     * holding the current selection. Any other value uses the index as an absolute row position.
     */
    private final static int CURSOR_KEY_MOVE_TYPE_RELATIVE = 0;

    /**
     * Number of key codes from HK_CURSOR_FIRST through HK_CURSOR_LAST inclusive, used as the page size for
     * cursor-key jumps.
     */
    private final static int DEFAULT_PAGE_RANGE = HanBrailleKey.HK_CURSOR_LAST - HanBrailleKey.HK_CURSOR_FIRST + 1;

    private final static int OUTPUT_DATA_BRAILLE = 2;

    /**
     * Control type of the selected row. announceFocusedItem re-reads it from the edit text each
     * time it runs. It chooses the resource label and the translation path in the output builders;
     * type 6 keeps its text untranslated in most branches.
     */
    private int mControlType = 4;
    /**
     * Mask of the selected row, also re-read on each announcement. Mask 19, together with the
     * HidePasswords option at 1, replaces the text with asterisks in every output.
     */
    private int mnMask = 15;

    /**
     * When false, Up and Down beep on key-up at any row but still return false, so the base list
     * goes on to process the key.
     */
    private boolean mUseMoveByControl = true;
    /**
     * When false, every labelled builder returns the text unchanged, and braille type 2 skips both
     * braille paths.
     */
    private boolean mIsPostfixDescription = true;
    private int mCursorKeyMovingType = CURSOR_KEY_MOVE_TYPE_RELATIVE;

    /**
     * Replaced by a new translator on every makeOutputData call, so announcements always use the
     * most recently created instance.
     */
    private HanBrailleTranslator mBrailleTranslator;
    /**
     * Input language shared between rows. It is copied from and pushed to an edit text only when
     * the system language is "ko", the control is 4, the mask is 15 and mbNotUseLanguage is false.
     */
    private HanEditText.MODE_LANGUAGE mLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH;
    private boolean mbNotUseLanguage = false;

    /**
     * When true, msControlValue holds the selected edit text's contents. It is refreshed after
     * keys and content changes, then written back into the edit text and its adapter item on each
     * announcement.
     */
    private boolean bSameControlMode = false;
    String msControlValue = "";
    /**
     * Forces the grade-2 translation flag for the braille text in option-0 label announcements.
     */
    private boolean mbIsSenseDictionary = false;
    /**
     * In Tab mode, Up, Down, Home and End change rows only when moveTabKeyControl has just
     * synthesized them (bControlMove set). A user-pressed key instead beeps on key-up and is
     * consumed.
     */
    private boolean mbMoveByTabKey = false;
    /**
     * Set on key-down when Up or Down was forwarded to move a line inside the edit text, so the
     * matching key-up is consumed and does not also move the row.
     */
    private boolean nbLineMove = false;
    /**
     * Set by moveTabKeyControl just before it sends a synthetic key. This lets that key through
     * the Tab-mode gates, and the gates clear it again on key-up.
     */
    private boolean bControlMove = false;
    /**
     * Set on Tab key-down so that only a key-up following a down seen here triggers a row move.
     */
    private boolean bTabKeyPress = false;

    /**
     * Maps integer codes to Android key codes; several codes share one key code. Codes 13312 and
     * 90112 map to Home and End and are the ones isFirstAndLastKey picks out.
     */
    private SparseIntArray mReservedKeycode;

    /**
     * Lets the first accessibility selected or focused event pass without an announcement; the
     * flag is cleared by that event.
     */
    private boolean bFirst;
    private Context mContext;

    /**
     * @param context Context
     * @param attrs   attrs
     */
    public HanEditListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        bFirst = true;

        // Two codes feed each of Home, End, Tab, Up and Down here, and one code feeds each of Page
        // Up, Page Down and Enter.
        mReservedKeycode = new SparseIntArray();

        mReservedKeycode.put(12288, KeyEvent.KEYCODE_DPAD_UP);
        mReservedKeycode.put(24576, KeyEvent.KEYCODE_DPAD_DOWN);

        mReservedKeycode.put(15360, KeyEvent.KEYCODE_MOVE_HOME);
        mReservedKeycode.put(13312, KeyEvent.KEYCODE_MOVE_HOME);

        mReservedKeycode.put(122880, KeyEvent.KEYCODE_MOVE_END);
        mReservedKeycode.put(90112, KeyEvent.KEYCODE_MOVE_END);

        mReservedKeycode.put(79872, KeyEvent.KEYCODE_PAGE_UP);
        mReservedKeycode.put(58368, KeyEvent.KEYCODE_PAGE_DOWN);

        mReservedKeycode.put(131072, KeyEvent.KEYCODE_ENTER);

        mReservedKeycode.put(4194304, KeyEvent.KEYCODE_DPAD_UP);
        mReservedKeycode.put(8388608, KeyEvent.KEYCODE_DPAD_UP);

        mReservedKeycode.put(16777216, KeyEvent.KEYCODE_DPAD_DOWN);
        mReservedKeycode.put(33554432, KeyEvent.KEYCODE_DPAD_DOWN);

        mReservedKeycode.put(57344, KeyEvent.KEYCODE_TAB);
        mReservedKeycode.put(1048576, KeyEvent.KEYCODE_TAB);

        // Any system language other than "ko" leaves the input language at English.
        String sLanguage = HimsCommonFunc.getLanguage(mContext);
        mLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH;
        if (sLanguage.equals("ko")) {
            mLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA;
        }
        mBrailleTranslator = new HanBrailleTranslator(mContext);
    }

    public void setUseMoveByControl(boolean bUseMoveByControl) {
        mUseMoveByControl = bUseMoveByControl;
    }

    /**
     * Overwritten by the edit text's own control type on the next announceFocusedItem.
     */
    public void setControl(int iConType) {
        mControlType = iConType;
    }

    /**
     * Overwritten by the edit text's own mask on the next announceFocusedItem.
     */
    public void setMask(int iMask) {
        mnMask = iMask;
    }

    @Override
    public void setPostfixDescription(boolean postfix) {
        mIsPostfixDescription = postfix;
    }

    public void setMoveTypeTab(boolean bMoveType) {
        mbMoveByTabKey = bMoveType;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout runs first so that invalidateEmptyList sees the updated child views.
        super.onLayout(changed, l, t, r, b);
        invalidateEmptyList();
    }

    public int getControl() {
        return mControlType;
    }

    public int getMask() {
        return mnMask;
    }

    public HanEditText.MODE_LANGUAGE getLanguage() {
        return mLanguage;
    }

    /**
     * Consumes key-down with no action. On key-up it snapshots the edit text in same-control mode,
     * then announces the selected row in label or content form. It returns the base result only
     * when same-control mode is on and no row is selected.
     */
    private boolean refreshKey(KeyEvent event, boolean isLabel) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (bSameControlMode == true) {
                final View child = getSelectedView();
                if (child == null) {
                    return super.dispatchKeyEvent(event);
                }
                if (isLayoutCheck(child) == true) {
                    for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                        final View nextChild = ((ViewGroup) child).getChildAt(i);
                        if (nextChild instanceof HanEditText) {
                            HanEditText editText = (HanEditText) nextChild;
                            msControlValue = editText.getText().toString();
                            break;
                        }
                    }
                }
            }
            announceFocusedItem(isLabel);
        }
        return true;
    }

    /**
     * On key-down, a cursor key selects a row when no row is selected or the row's edit text is
     * empty; a non-empty edit text receives the key. It returns false only when the selected row
     * has no edit text, so dispatchKeyEvent keeps going. Key-up is always consumed.
     */
    private boolean cursorKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            HanEditText editText = null;

            final View child = getSelectedView();
            if (child == null) {
                if (dispatchHanCursorKey(event)) {
                    return true;
                }
            } else {
                if (isLayoutCheck(child) == true) {
                    for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                        final View nextChild = ((ViewGroup) child).getChildAt(i);
                        if (nextChild instanceof HanEditText) {
                            editText = (HanEditText) nextChild;
                            break;
                        }
                    }
                }
            }

            // An empty edit text gives no position to route to, so the key is treated as a row
            // jump instead.
            if (editText != null) {
                if (editText.getText().length() == 0) {
                    if (dispatchHanCursorKey(event)) {
                        return true;
                    }
                } else {
                    editText.dispatchKeyEvent(event);
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Forwards a non-move key to the selected row's edit text and always reports it handled. The
     * base list gets the key only when no row is selected or the row holds no edit text.
     */
    private boolean defaultKeyEvent(KeyEvent event) {
        final View child = getSelectedView();
        if (child == null) {
            return super.dispatchKeyEvent(event);
        } else {
            if (isLayoutCheck(child) == true) {
                for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                    final View nextChild = ((ViewGroup) child).getChildAt(i);
                    if (nextChild instanceof HanEditText) {
                        final HanEditText editText = (HanEditText) nextChild;
                        editText.dispatchKeyEvent(event);
                        // Reading the language back after the key lets a language switch made
                        // inside one edit text be pushed into later-selected rows by
                        // announceFocusedItem.
                        if (HimsCommonFunc.getLanguage(mContext).equals("ko") && editText.getControl() == 4 && editText.getMask() == 15 && !mbNotUseLanguage) {
                            mLanguage = editText.getLanguage();
                        }
                        // Snapshot taken after the edit text has applied the key, so
                        // msControlValue includes this keystroke.
                        if (bSameControlMode == true) {
                            msControlValue = editText.getText().toString();
                        }
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int scanCode = event.getScanCode();
        int action = event.getAction();

        // These two scan codes skip every other handler and only re-announce: 28672 in content
        // form, 48128 in label form.
        switch (scanCode) {
            case 28672:
                return refreshKey(event, false);
            case 48128:
                return refreshKey(event, true);
            default:
                break;
        }

        // cursorKey returns false only on a key-down for a row without an edit text, and then the
        // key continues down this method.
        if (HanKeyTable.isCursorKey(keyCode)) {
            if (cursorKey(event))
                return true;
        }
        // Escape is consumed in both directions, so neither the list nor the edit text sees it.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            return true;
        }

        // Home or End with scan code 13312 or 90112 is not a move key. It goes to the edit text as
        // editing input, while Home or End with any other scan code moves rows.
        if (!isMoveKey(keyCode, event.getScanCode())) {
            return defaultKeyEvent(event);
        }

        // When moveTabKeyControl returns false (key-down at a wrap point, or a single-row list),
        // Tab falls through to the base list.
        if (mbMoveByTabKey && keyCode == KeyEvent.KEYCODE_TAB && moveTabKeyControl(action, event)) {
            return true;
        }

        // A user-pressed Home or End in Tab mode only beeps on key-up. A synthesized one passes,
        // and its key-up clears bControlMove.
        if (mbMoveByTabKey && (keyCode == KeyEvent.KEYCODE_MOVE_END || keyCode == KeyEvent.KEYCODE_MOVE_HOME)) {
            if (bControlMove == false) {
                if (action == KeyEvent.ACTION_UP) {
                    HanBeep.playBeep(mContext, 1);
                }
                return true;
            } else if (bControlMove == true && action == KeyEvent.ACTION_UP) {
                bControlMove = false;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && moveNextControl(action, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && movePreviousControl(action, event)) {
            return true;
        }

        // The snapshot is taken before the base list moves the selection, so it holds the text of
        // the row being left.
        if (keyCode != KeyEvent.KEYCODE_TAB) {
            if (bSameControlMode == true) {
                final View child = getSelectedView();
                if (child == null) {
                    return super.dispatchKeyEvent(event);
                }
                if (isLayoutCheck(child) == true) {
                    for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                        final View nextChild = ((ViewGroup) child).getChildAt(i);
                        if (nextChild instanceof HanEditText) {
                            HanEditText editText = (HanEditText) nextChild;
                            msControlValue = editText.getText().toString();
                            break;
                        }
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean moveTabKeyControl(int action, KeyEvent event) {
        // Shift+Tab moves to the previous row and Tab to the next, by sending a synthetic Up or
        // Down on key-up, and wraps at the ends with End or Home. For example, in a five-row list
        // at row 4, Tab key-up sends Home; at row 2, key-down is held and key-up sends Down.
        int currentSelectedPosition = getSelectedItemPosition();
        // This compares the whole meta state apart from the left/right shift flags, so Shift
        // together with any other modifier takes the forward branch.
        if ((event.getMetaState() & ~(KeyEvent.META_SHIFT_LEFT_ON | KeyEvent.META_SHIFT_RIGHT_ON)) == KeyEvent.META_SHIFT_ON) { //shift
            if (currentSelectedPosition != 0) {
                if (action == KeyEvent.ACTION_DOWN) {
                    bTabKeyPress = true;
                    return true;
                } else if (bTabKeyPress == false) {
                    return true;
                } else {
                    bTabKeyPress = false;
                    // bControlMove must be set before sending, or the Tab-mode gate in the Up
                    // handler would beep and drop the synthetic key.
                    bControlMove = true;
                    HimsCommonFunc.sendKeyDownEvent(mContext, KeyEvent.KEYCODE_DPAD_UP);
                    return true;
                }
            } else {
                // At row 0, Shift+Tab key-up wraps to the last row. Its key-down returns false and
                // reaches the base list.
                if (action == KeyEvent.ACTION_UP) {
                    bControlMove = true;
                    HimsCommonFunc.sendKeyDownEvent(mContext, KeyEvent.KEYCODE_MOVE_END);
                    return true;
                }
                return false;
            }
        } else {
            int lastPosition = getCount() - 1;
            if (currentSelectedPosition != lastPosition) {
                if (action == KeyEvent.ACTION_DOWN) {
                    bTabKeyPress = true;
                    return true;
                } else if (bTabKeyPress == false) {
                    return true;
                } else {
                    bTabKeyPress = false;
                    bControlMove = true;
                    HimsCommonFunc.sendKeyDownEvent(mContext, KeyEvent.KEYCODE_DPAD_DOWN);
                    return true;
                }
            } else {
                if (action == KeyEvent.ACTION_UP) {
                    // Skips the wrap when the last row is also row 0, so Tab in a one-row list
                    // falls through on both key-down and key-up.
                    if (currentSelectedPosition != 0) {
                        bControlMove = true;
                        HimsCommonFunc.sendKeyDownEvent(mContext, KeyEvent.KEYCODE_MOVE_HOME);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when it consumed Up and false when the base list should move the selection. On
     * key-down it first lets a multi-line edit text move up a line. After that, the Tab-mode gate
     * and the top-row check may still stop the row move.
     */
    private boolean movePreviousControl(int action, KeyEvent event) {
        if (action == KeyEvent.ACTION_DOWN) { // Key down
            nbLineMove = false;
            final View child = getSelectedView();
            if (child == null) {
                HanBeep.playBeep(mContext, 1); // error Beep
                return true;
            } else {
                if (isLayoutCheck(child) == true) {
                    for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                        final View nextChild = ((ViewGroup) child).getChildAt(i);
                        if (nextChild instanceof HanEditText) {
                            HanEditText editText = (HanEditText) nextChild;
                            // Only the first edit text found is checked; if it is already on its
                            // first line, the loop stops and the key is considered for a row move.
                            if (editText.IsFirstLine() == false) {
                                nbLineMove = true;
                                editText.dispatchKeyEvent(event);
                                return true;
                            }
                            break;
                        }
                    }
                }

            }
        } else {
            // Consumes the key-up of an Up that was used for a line move, and also clears
            // bControlMove.
            if (nbLineMove == true) {
                nbLineMove = false;
                bControlMove = false;
                return true;
            }
        }

        if (mbMoveByTabKey && bControlMove == false) {
            if (action == KeyEvent.ACTION_UP) {
                HanBeep.playBeep(mContext, 1);
            }
            return true;
        } else if (mbMoveByTabKey && action == KeyEvent.ACTION_UP) {
            bControlMove = false;
        }

        int currentSelectedPosition;
        if (mUseMoveByControl) {
            currentSelectedPosition = getSelectedItemPosition();
            // At the top row, Up is consumed with a beep on key-up instead of reaching the base
            // list.
            if (currentSelectedPosition == 0) {
                if (action == KeyEvent.ACTION_UP) {
                    HanBeep.playBeep(mContext, 1);
                }
                return true;
            }
        } else {
            // The beep is sounded but the method still returns false, so the base list also
            // receives the key.
            if (action == KeyEvent.ACTION_UP) {
                HanBeep.playBeep(mContext, 1);
            }
        }
        return false;
    }

    /**
     * Mirror of movePreviousControl for Down: it checks IsLastLine for the line move and
     * getCount() - 1 for the bottom row.
     */
    private boolean moveNextControl(int action, KeyEvent event) {
        if (action == KeyEvent.ACTION_DOWN) {
            nbLineMove = false;
            final View child = getSelectedView();
            if (child == null) {
                HanBeep.playBeep(mContext, 1); // error Beep
                return true;
            } else {
                if (isLayoutCheck(child) == true) {
                    for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                        final View nextChild = ((ViewGroup) child).getChildAt(i);
                        if (nextChild instanceof HanEditText) {
                            HanEditText editText = (HanEditText) nextChild;
                            if (editText.IsLastLine() == false) {
                                nbLineMove = true;
                                editText.dispatchKeyEvent(event);
                                return true;
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // Consumes the key-up of a Down that was used for a line move, and also clears
            // bControlMove.
            if (nbLineMove == true) {
                nbLineMove = false;
                bControlMove = false;
                return true;
            }
        }

        if (mbMoveByTabKey && bControlMove == false) {
            if (action == KeyEvent.ACTION_UP) {
                HanBeep.playBeep(mContext, 1);
            }
            return true;
        } else if (mbMoveByTabKey && action == KeyEvent.ACTION_UP) {
            bControlMove = false;
        }

        int currentSelectedPosition;
        int lastPosition;

        if (mUseMoveByControl) {
            currentSelectedPosition = getSelectedItemPosition();
            lastPosition = getCount() - 1;
            if (currentSelectedPosition == lastPosition) {
                if (action == KeyEvent.ACTION_UP) {
                    HanBeep.playBeep(mContext, 1); // error Beep
                }
                return true;
            }
        } else {
            if (action == KeyEvent.ACTION_UP) {
                HanBeep.playBeep(mContext, 1); // error Beep
            }
        }
        return false;
    }

    /**
     * Maps a cursor key to a row and returns true for every cursor key. An index past the last row
     * beeps, the current row is re-announced in label form, and any other row is selected.
     */
    private boolean dispatchHanCursorKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int currentSelectedPosition = getSelectedItemPosition();

        if (HanKeyTable.isCursorKey(keyCode)) {
            int toSelectPosition = HanKeyTable.getCursorKeyIndex(keyCode);

            if (mCursorKeyMovingType == CURSOR_KEY_MOVE_TYPE_RELATIVE) {
                // Relative mode adds the start of the current page. If the range were 20 and the
                // selection 45, index 3 would become 3 + (45 / 20) * 20 = 43; on the first page
                // the index is used as is.
                if (currentSelectedPosition >= DEFAULT_PAGE_RANGE) {
                    toSelectPosition += (currentSelectedPosition / DEFAULT_PAGE_RANGE) * DEFAULT_PAGE_RANGE;
                }
            }

            int lastPosition = getCount() - 1;

            if (toSelectPosition > lastPosition) {
                HanBeep.playBeep(mContext, 1);
            } else {
                if (toSelectPosition == currentSelectedPosition) {
                    announceFocusedItem(true);
                } else {
                    setSelection(toSelectPosition);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * These two codes are also the ones the constructor maps to Home and End.
     */
    private boolean isFirstAndLastKey(int scanCode) {
        if (scanCode == 13312 || scanCode == 90112) {
            return true;
        }
        return false;
    }

    /**
     * Up, Down, Page Up, Page Down and Tab always count as moves; Home and End count only when
     * isFirstAndLastKey rejects their scan code.
     */
    private boolean isMoveKey(int keyCode, int scanCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_TAB:
                return true;

            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
                return isFirstAndLastKey(scanCode) != true ? true : false;
        }
        return false;
    }

    @Override
    public void setTypeCursorKeyMoving(int type) {
        mCursorKeyMovingType = type;
    }

    @Override
    public int getTypeCursorKeyMoving() {
        return mCursorKeyMovingType;
    }

    @Override
    public void announceFocusedItem(boolean isLabel) {
        if (!mIsAnnounceEnabled) {
            return;
        }
        String sInformation = "";
        String sOutputData_TTS = "";
        String sOutputData_BRL = "";
        String sOutputData_LCD = "";
        String sOutputData_Keyboard = "";

        String sVirtualInformation = "";
        String sVirtualInformation_TTS = "";

        HanEditText editText = null;

        View child = getSelectedView();
        if (child == null) {
            return;
        }
        // Chooses the layout of label announcements: 0, 1 or 2. Any other value leaves all four
        // outputs empty.
        int iControlInformationOption = HanOption.getControlInformation(mContext);
        int iHidePasswords = HanOption.getOption(mContext, "HidePasswords", 1);
        // -1 means the cursor is unset. Type 6 replaces it with the braille length only when still
        // unset; every other type always uses the braille length.
        int nDisplayCursor = -1;
        if (isLayoutCheck(child) == true) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                final View nextChild = ((ViewGroup) child).getChildAt(i);
                if (nextChild instanceof HanEditText) {
                    if (HimsCommonFunc.getLanguage(mContext).equals("ja")) {
                        boolean insertEmStr = ((HanEditText) nextChild).getInsertEmStr();
                        if (insertEmStr) {
                            return;
                        }
                    }
                    editText = (HanEditText) nextChild;
                    if (getAdapter() instanceof HanCustomEditArrayAdapter) {
                        // The adapter's type is pushed into the edit text only when it is 6.
                        // mControlType then ends up as whatever the edit text reports.
                        int nItemControl = ((HanCustomEditArrayAdapter) getAdapter()).getControl(getSelectedItemPosition());
                        mControlType = nItemControl;
                        if (mControlType == 6) {
                            editText.setControl(nItemControl);
                        }
                    }
                    mControlType = editText.getControl();
                    mnMask = editText.getMask();
                    if (!isLabel) {
                        // Only the content form keeps the edit text's cursor; label announcements
                        // put the cursor at the end of the braille.
                        nDisplayCursor = editText.getDisplayCursorPos();
                    }
                    if (bSameControlMode == true) {
                        if (editText.getChangeDataCheck()) {
                            msControlValue = editText.getChangeData();
                        }
                        if (isJapanIMEDismiss(editText) != true) {
                            editText.setText(msControlValue);
                        }
                        HanListItem2 item2 = (HanListItem2) getAdapter().getItem(getSelectedItemPosition());
                        item2.setItemData(msControlValue);
                        sVirtualInformation = item2.getItemTitle() + " " + editText.getText().toString();
                        sVirtualInformation_TTS = item2.getItemTitle() + " " + editText.getText().toString();
                    }

                    if (HimsCommonFunc.getLanguage(mContext).equals("ko") && editText.getControl() == 4 && editText.getMask() == 15 && !mbNotUseLanguage) {
                        editText.setLanguage(mLanguage);
                    }
                    // Type 6 braille is the title via sttBrlDirect plus the raw text, converted by
                    // strToJapanComputerBrl in Japanese. When masked, the asterisk count equals
                    // the text length, so "abc" shows as "***".
                    if (mControlType == 6) {
                        HanListItem2 item2 = (HanListItem2) getAdapter().getItem(getSelectedItemPosition());
                        if (mnMask == 19 && iHidePasswords == 1) {
                            StringBuilder sPass = new StringBuilder();
                            for (int j = 0; j < editText.getText().length(); j++) {
                                sPass.append("*");
                            }
                            sVirtualInformation = editText.sttBrlDirect(item2.getItemTitle()) + " " + sPass;
                            sVirtualInformation_TTS = item2.getItemTitle() + " " + sPass;
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append(editText.sttBrlDirect(item2.getItemTitle().trim()));
                            sb.append(" ");
                            if (HimsCommonFunc.getLanguage(mContext).equals("ja")) {
                                sb.append(mBrailleTranslator.strToJapanComputerBrl(editText.getText().toString(), false));
                            } else {
                                sb.append(editText.getText().toString());
                            }
                            sVirtualInformation = sb.toString();
                            sVirtualInformation_TTS = item2.getItemTitle() + " " + editText.getText().toString();
                        }
                    } else {
                        // Other types set the braille source here only when masked, and they count
                        // the braille text's length. Otherwise it stays empty unless same-control
                        // mode filled it, and option 0 later falls back to sInformation.
                        HanListItem2 item2 = (HanListItem2) getAdapter().getItem(getSelectedItemPosition());
                        if (mnMask == 19 && iHidePasswords == 1) {
                            StringBuilder sPass = new StringBuilder();
                            for (int j = 0; j < editText.getTextBraille().length(); j++) {
                                sPass.append("*");
                            }
                            sVirtualInformation = editText.sttBrlDirect(item2.getItemTitle()) + " " + sPass;
                            sVirtualInformation_TTS = item2.getItemTitle() + " " + sPass;
                        }
                    }
                }
            }
        }

        // The row's content description is the default text, used unchanged by label announcements
        // that are not masked.
        CharSequence cSequenceInfo = child.getContentDescription();
        if (cSequenceInfo != null) {
            sInformation = cSequenceInfo.toString();
        }

        if (!isLabel) {
            // The content form announces the item's data rather than its description, masked with
            // one asterisk per character when needed.
            if (getAdapter().getCount() > 0) {
                HanListItem2 item2 = (HanListItem2) getAdapter().getItem(getSelectedItemPosition());
                sInformation = item2.getItemData();
            }
            if (mnMask == 19 && iHidePasswords == 1) {
                StringBuilder sPass = new StringBuilder();
                for (int i = 0; i < sInformation.length(); i++) {
                    sPass.append("*");
                }
                sInformation = sPass.toString();
            }
        } else {
            if (mnMask == 19 && iHidePasswords == 1) {
                sInformation = sVirtualInformation_TTS;
            }
            if (editText != null) {
                editText.setFocusedFirstTime();
                // When the Japanese input dialog held focus, the focus is cleared and the output
                // switches to content form. Otherwise the edit text is put in clear mode.
                if (isJapanIMEDismiss(editText) == true) {
                    editText.getEditTextLangJapan().setJapanEMFocus(false);
                    isLabel = false;
                } else {
                    editText.setClearMode(true);
                }
            }

            if (bSameControlMode && !sVirtualInformation.isEmpty()) {
                sInformation = sVirtualInformation_TTS;
            }
        }

        // Option 1 puts the label before the text (data types 4 and 1) and option 2 after it (3
        // and 0). Option 0 adds no label to speech or LCD.
        if (isLabel) {
            switch (iControlInformationOption) {
                case 0:
                    sOutputData_TTS = sInformation;
                    if (mControlType == 6) {
                        sOutputData_BRL = sVirtualInformation;
                    } else {
                        boolean bGrade2Translation = false;

                        // Grade-2 translation is requested only when the braille falls back to the
                        // plain information or the sense-dictionary flag is set.
                        if (sVirtualInformation.isEmpty() && !sInformation.isEmpty()) {
                            sVirtualInformation = sInformation;
                            bGrade2Translation = true;
                        }

                        if (mbIsSenseDictionary) {
                            bGrade2Translation = true;
                        }
                        sOutputData_BRL = makeOutputData(6, sVirtualInformation, bGrade2Translation);
                    }
                    sOutputData_LCD = sInformation;
                    sOutputData_Keyboard = sInformation;
                    break;
                case 1:
                    sOutputData_TTS = makeOutputData(4, sInformation);
                    sOutputData_BRL = makeOutputData(2, sInformation);
                    if (mControlType == 6) {
                        sOutputData_BRL = makeOutputData(2, sVirtualInformation);
                    }
                    sOutputData_LCD = makeOutputData(1, sInformation);
                    sOutputData_Keyboard = makeOutputData(1, sInformation);
                    break;
                case 2:
                    sOutputData_TTS = makeOutputData(3, sInformation);
                    sOutputData_BRL = makeOutputData(2, sInformation);
                    if (mControlType == 6) {
                        String sLanguage = HimsCommonFunc.getLanguage(mContext);
                        if (sLanguage.equals("ja")) {
                            sOutputData_BRL = makeOutputData(2, sVirtualInformation, false);
                        } else {
                            sOutputData_BRL = makeOutputData(2, sVirtualInformation);
                        }
                    }
                    sOutputData_LCD = makeOutputData(0, sInformation);
                    sOutputData_Keyboard = makeOutputData(0, sInformation);
                    break;
            }
        } else {
            // The content form speaks and shows the bare data. Only the braille string is
            // translated, and only for types other than 6 or for Japanese.
            sOutputData_TTS = sInformation;
            if (mControlType == 6) {
                if (HimsCommonFunc.getLanguage(mContext).equals("ja")) {
                    sOutputData_BRL = mBrailleTranslator.strToJapanComputerBrl(sInformation, false);
                } else {
                    sOutputData_BRL = sInformation;
                }
            } else {
                sOutputData_BRL = makeOutputData(6, sInformation);
            }
            sOutputData_LCD = sInformation;
            sOutputData_Keyboard = sInformation;
        }
        if (mControlType == 6) {
            if (nDisplayCursor == -1) {
                nDisplayCursor = sOutputData_BRL.length();
            }
        } else {
            nDisplayCursor = sOutputData_BRL.length();
        }

        HanOutputData outputData = new HanOutputData(mContext, sOutputData_LCD, sOutputData_TTS, sOutputData_BRL, sOutputData_Keyboard, true, nDisplayCursor, 1);
        HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, outputData);
    }

    /**
     * Uses the translation flag true, so type-6 Japanese braille in the fixed layout is
     * translated.
     */
    public String makeOutputData(int dataType, String sInformation) {
        return makeOutputData(dataType, sInformation, true);
    }

    /**
     * Appends the control's label resource after the text. Control 4 and any unlisted type share
     * the plain edit-box label.
     */
    private String getMakeOutDataLCDAfter(String sInformation) {
        String sOutputData = "";

        if (mIsPostfixDescription == true) {
            if (mControlType == 4) {
                sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_LCD);
            } else if (mControlType == 6) {
                sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_LCD);
            } else if (mControlType == 7) {
                sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_LCD);
            } else {
                sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_LCD);
            }
        } else {
            sOutputData = sInformation;
        }
        return sOutputData;
    }

    /**
     * Same choice of label as getMakeOutDataLCDAfter, placed before the text.
     */
    private String getMakeOutDataLCDBefore(String sInformation) {
        String sOutputData = "";

        if (mIsPostfixDescription == true) {
            if (mControlType == 4) {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_LCD) + " " + sInformation;
            } else if (mControlType == 6) {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_LCD) + " " + sInformation;
            } else if (mControlType == 7) {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_LCD) + " " + sInformation;
            } else {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_LCD) + " " + sInformation;
            }
        } else {
            sOutputData = sInformation;
        }
        return sOutputData;
    }

    /**
     * Speech counterpart of getMakeOutDataLCDAfter, using the TTS resources.
     */
    private String getMakeOutDataTTSAfter(String sInformation) {
        String sOutputData = "";

        if (mIsPostfixDescription == true) {
            if (mControlType == 4) {
                sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_TTS);
            } else if (mControlType == 6) {
                sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_TTS);
            } else if (mControlType == 7) {
                sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_TTS);
            } else {
                sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_TTS);
            }
        } else {
            sOutputData = sInformation;
        }
        return sOutputData;
    }

    /**
     * Speech counterpart of getMakeOutDataLCDBefore, label first.
     */
    private String getMakeOutDataTTSBefore(String sInformation) {
        String sOutputData = "";

        if (mIsPostfixDescription == true) {
            if (mControlType == 4) {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_TTS) + " " + sInformation;
            } else if (mControlType == 6) {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_TTS) + " " + sInformation;
            } else if (mControlType == 7) {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_TTS) + " " + sInformation;
            } else {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_TTS) + " " + sInformation;
            }
        } else {
            sOutputData = sInformation;
        }
        return sOutputData;
    }

    /**
     * Always puts the braille label first, whatever the option. Text is translated with strToBrl,
     * except for type 6, which is translated only in Japanese with the flag set.
     */
    private String getMakeOutDataBrailleFix(String sInformation, boolean bBrailleTranslate) {
        String sOutputData = "";
        if (mControlType == 4) {
            sOutputData = getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_BRL) + " " + mBrailleTranslator.strToBrl(sInformation);
        } else if (mControlType == 6) {
            if (HimsCommonFunc.getLanguage(mContext).equalsIgnoreCase("ja") && bBrailleTranslate) {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_BRL) + " " + mBrailleTranslator.strToBrl(sInformation);
            } else {
                sOutputData = getResources().getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_BRL) + " " + sInformation;
            }
        } else if (mControlType == 7) {
            sOutputData = getResources().getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_BRL) + " " + mBrailleTranslator.strToBrl(sInformation);
        } else {
            sOutputData = getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_BRL) + " " + mBrailleTranslator.strToBrl(sInformation);
        }
        return sOutputData;
    }

    /**
     * Re-reads the option itself: 0 gives text only, 1 label first, 2 label after. Type 6 text
     * stays untranslated, and any other option value gives an empty string.
     */
    private String getMakeOutDataBraille(String sInformation) {
        int iControlInformationOption = HanOption.getControlInformation(mContext);
        String sOutputData = "";
        switch (iControlInformationOption) {
            case 0:
                if (mControlType == 6) {
                    sOutputData = sInformation;
                } else {
                    sOutputData = mBrailleTranslator.strToBrl(sInformation);
                }
                break;
            case 1:
                if (mControlType == 4) {
                    sOutputData = getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_BRL) + " " + mBrailleTranslator.strToBrl(sInformation);
                } else if (mControlType == 6) {
                    sOutputData = getResources().getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_BRL) + " " + sInformation;
                } else if (mControlType == 7) {
                    sOutputData = getResources().getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_BRL) + " " + mBrailleTranslator.strToBrl(sInformation);
                } else {
                    sOutputData = getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_BRL) + " " + mBrailleTranslator.strToBrl(sInformation);
                }
                break;
            case 2:
                if (mControlType == 4) {
                    sOutputData = mBrailleTranslator.strToBrl(sInformation) + " " + getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_BRL);
                } else if (mControlType == 6) {
                    sOutputData = sInformation + " " + getResources().getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_BRL);
                } else if (mControlType == 7) {
                    sOutputData = mBrailleTranslator.strToBrl(sInformation) + " " + getResources().getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_BRL);
                } else {
                    sOutputData = mBrailleTranslator.strToBrl(sInformation) + " " + getResources().getString(R.string.COMMON_CTRL_EDIT_BOX_BRL);
                }
                break;
        }
        return sOutputData;
    }

    /**
     * Data types: 0 LCD label after, 1 LCD label before, 2 braille, 3 speech label after, 4 speech
     * label before, 5 raw text, 6 translated text without a label. A null input or an unknown type
     * gives "".
     */
    public String makeOutputData(int dataType, String sInformation, boolean bBrailleTranslate) {
        String sOutputData = "";
        String sLanguage;
        mBrailleTranslator = new HanBrailleTranslator(mContext);
        if (sInformation != null) {
            switch (dataType) {
                case 0:
                    sOutputData = getMakeOutDataLCDAfter(sInformation);
                    break;
                case 1:
                    sOutputData = getMakeOutDataLCDBefore(sInformation);
                    break;
                case 2:
                    if (mIsPostfixDescription == true) {
                        // A braille display set for control types follows the option-dependent
                        // layout; otherwise the label is always put first.
                        if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                            sOutputData = getMakeOutDataBraille(sInformation);
                        } else {
                            sOutputData = getMakeOutDataBrailleFix(sInformation, bBrailleTranslate);
                        }
                    } else {
                        sOutputData = sInformation;
                    }
                    break;
                case 3:
                    sOutputData = getMakeOutDataTTSAfter(sInformation);
                    break;
                case 4:
                    sOutputData = getMakeOutDataTTSBefore(sInformation);
                    break;
                case 5:
                    sOutputData = sInformation;
                    break;
                case 6:
                    // For type 6 the translation flag is ignored here, and only the Japanese
                    // language triggers strToBrl.
                    if (mControlType == 6) {
                        sLanguage = HimsCommonFunc.getLanguage(mContext);
                        if (sLanguage.equalsIgnoreCase("ja")) {
                            sOutputData = mBrailleTranslator.strToBrl(sInformation);
                        } else {
                            sOutputData = sInformation;
                        }
                    } else {
                        if (bBrailleTranslate) {
                            sOutputData = mBrailleTranslator.strToBrl(sInformation);
                        } else {
                            sOutputData = sInformation;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return sOutputData;
    }



    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {

        int iEventType = event.getEventType();
        if (iEventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
            if (mOnViewSelectedAccessibilityEventListener != null) {
                bFirst = false;
                mOnViewSelectedAccessibilityEventListener.onPopulateViewSelectedAccessibilityEvent(this);
            } else if (bFirst == false) {
                announceFocusedItem(true);
            } else {
                bFirst = false;
            }

            return true;
        } else if (iEventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            final View child = getSelectedView();
            if (child != null) {
                if (bFirst == false) {
                    // Above API level 22, a pending pass-focus flag suppresses one focused
                    // announcement and is then cleared.
                    if (!getPassFocusedAnnounce() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        announceFocusedItem(true);
                    } else {
                        setPassFocusedAnnounce(false);
                        return true;
                    }
                } else {
                    bFirst = false;
                    if (getPassFocusedAnnounce() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        setPassFocusedAnnounce(false);
                    }
                }
            }
            return true;
        }

        return true;
    }

    public void setSameControlMode(boolean bMode) {
        bSameControlMode = bMode;
    }

    public void setSameControlValue(String controlValue) {
        msControlValue = controlValue;
    }

    /**
     * Unlike the other lookups, this one passes the URI to every HanEditText in the row. In
     * same-control mode msControlValue ends with the text of the last one.
     */
    public void ChangeContentObserver(Uri uri) {
        final View child = getSelectedView();
        if (child == null) {
            return;
        }
        if (isLayoutCheck(child) == true) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                final View nextChild = ((ViewGroup) child).getChildAt(i);
                if (nextChild instanceof HanEditText) {
                    HanEditText editText = (HanEditText) nextChild;
                    editText.ChangeContentObserver(uri);
                    if (bSameControlMode == true) {
                        msControlValue = editText.getText().toString();
                    }
                }
            }
        }
    }

    public void setLanguage(HanEditText.MODE_LANGUAGE language) {
        String sLanguage = HimsCommonFunc.getLanguage(mContext);
        // Ignored unless the system language is "ko", compared without case.
        if (sLanguage.equalsIgnoreCase("ko")) {
            mLanguage = language;
        }
    }

    public void setNotUseLanguage(boolean bMode) {
        mbNotUseLanguage = bMode;
    }

    /**
     * Returns the first HanEditText of the selected row, or null. In Japanese it registers a
     * dismiss listener only once per edit text; the listener copies the text to msControlValue
     * when the input dialog closes.
     */
    public HanEditText getCurrentHanEdit() {
        View child = getSelectedView();
        HanEditText editText = null;
        if (child == null) {
            return null;
        } else {
            if (isLayoutCheck(child) == true) {
                for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                    final View nextChild = ((ViewGroup) child).getChildAt(i);
                    if (nextChild instanceof HanEditText) {
                        editText = (HanEditText) nextChild;
                        if (HimsCommonFunc.getLanguage(mContext).equals("ja")) {
                            if (!editText.isSetJapanEmDialogDismissListener()) {
                                final HanEditText finalEditText = editText;
                                editText.setJapanEmDialogDismissListener(new HanEditTextLangJapan.JapanEmDialogDismissListener() {
                                    @Override
                                    public void onDismiss(int dismissType, KeyEvent event, String sConfirmText) {
                                        msControlValue = finalEditText.getText().toString();
                                    }
                                });
                            }
                        }
                        return editText;
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    private boolean isLayoutCheck(View child) {
        // Only these two layout classes are searched for an edit text; any other row view counts
        // as having none.
        return ((child instanceof RelativeLayout) || (child instanceof LinearLayout));
    }

    public void setIsSenseDictionary(boolean isSenseDic) {
        mbIsSenseDictionary = isSenseDic;
    }

    private boolean isJapanIMEDismiss(HanEditText editText) {
        // True when the edit text has a Japanese input part whose dialog currently holds focus.
        if (editText.getEditTextLangJapan() != null && editText.getEditTextLangJapan().getJapanEMFocus() == true) {
            return true;
        }
        return false;
    }
}
