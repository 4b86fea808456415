/*
 * Holds the menu list: it measures its items, wraps arrow navigation at both ends of the list, and
 * announces the selected menu item to accessibility services as separate display (LCD), speech
 * (TTS) and braille strings. Each key event enters dispatchKeyEvent, which tries these steps in
 * order: finish a pending shortcut announcement, dispatchNavigation (end-of-list rotation through
 * workRotationKey), dispatchHanKeyCode, the shortcut-info scan code, and last the ListView's own
 * handling. Announcements are built by getFocusedItemOutPutData, which reads the user options and
 * picks one of three builders depending on whether the item has a submenu or a hot key. The fields
 * mIsOutoutShortcut, isKeyDownHandled and mIsViewFocusedReceived carry state from one key or
 * accessibility event to the next, so the order of events changes the result.
 */
package com.calnevo.han.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calnevo.han.R;
import com.calnevo.han.key.HanHotKey;
import com.calnevo.han.key.HanKeyUtils;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsBrailleShape;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanAccessibilityUtil;
import com.calnevo.han.widget.HanKeyCheck;
import com.calnevo.han.widget.HanOption;

/**
 * When built with hijackFocus true, the list reports window focus, focus and focused state whether
 * or not the view really holds them. The isFocused checks in the accessibility handling below then
 * pass as well.
 */
public class HanMenuListView extends ListView {
    private final static String TAG = "HanMenuListView";
    private final static PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

    /**
     * Both sentinels are -1, the same value as AdapterView's invalid position, so results of
     * getSelectedItemPosition can be compared with either one.
     */
    public static final int INVALID_POSITION = -1;
    public static final int NO_POSITION = -1;
    /**
     * Device id that dispatchNavigation treats as the braille keyboard for the Shift+Tab release.
     */
    private static final int HAN_BRAILLE_KEYBOARD_DEVICE_ID = -1;

    private final Context mContext;

    /**
     * Position sampled by dispatchNavigation on each move-key down; starts as NO_POSITION.
     */
    private int mOldSelectedPosition = NO_POSITION;
    /**
     * Fixed at construction; when true, the focus overrides below report focus unconditionally.
     */
    private boolean mHijackFocus;
    /**
     * Takes effect only together with mHijackFocus: both true make isInTouchMode return true,
     * which hides the selector and makes lookForSelectablePosition return INVALID_POSITION.
     */
    private boolean mListSelectionHidden;
    /**
     * Set when the shortcut-info scan code is seen, on both its down and its up. The next event
     * with any other scan code is swallowed, re-announces the selected item and clears the flag.
     */
    private boolean mIsOutoutShortcut = false;
    /**
     * Whether the latest key down was consumed. An up that is also unhandled beeps only when this
     * is false.
     */
    private boolean isKeyDownHandled = false;
    /**
     * Set by TYPE_VIEW_FOCUSED and cleared when TYPE_VIEW_SELECTED announces. While it is set,
     * TYPE_WINDOW_STATE_CHANGED does not announce.
     */
    private boolean mIsViewFocusedReceived = false;

    public HanMenuListView(Context context, boolean hijackFocus) {
        // Uses the platform drop-down list style, so dividers and selector come from the theme's
        // drop-down list appearance.
        super(context, null, android.R.attr.dropDownListViewStyle);
        mContext = context;
        mHijackFocus = hijackFocus;
        // A transparent cache colour hint stops the list from painting a solid background behind
        // items while it scrolls.
        setCacheColorHint(Color.TRANSPARENT);
    }

    public void setListSelectionHidden(boolean hideListSelection) {
        mListSelectionHidden = hideListSelection;
    }

    /**
     * Walks from position toward the end (lookDown) or toward the start, skipping disabled items,
     * and returns the first enabled one, or INVALID_POSITION if it runs off the list. Example with
     * count 4 and items 1 and 2 disabled: looking down from 1 gives 3, and looking up from 2 gives
     * 0. When every item is enabled, the position is only range-checked, so -1 or count gives
     * INVALID_POSITION.
     */
    public int lookForSelectablePosition(int position, boolean lookDown) {
        final ListAdapter adapter = getAdapter();
        // Touch mode here includes the hidden-selection state from isInTouchMode, so no position
        // is offered while the selector is hidden.
        if (adapter == null || isInTouchMode()) {
            return INVALID_POSITION;
        }

        final int count = adapter.getCount();
        if (!getAdapter().areAllItemsEnabled()) {
            if (lookDown) {
                // The start is clamped first, so a negative start begins scanning at item 0.
                position = Math.max(0, position);
                while (position < count && !adapter.isEnabled(position)) {
                    position++;
                }
            } else {
                // Likewise, a start past the end begins scanning at the last item.
                position = Math.min(position, count - 1);
                while (position >= 0 && !adapter.isEnabled(position)) {
                    position--;
                }
            }
        }

        if (position < 0 || position >= count) {
            return INVALID_POSITION;
        }

        return position;
    }

    /**
     * && binds tighter than ||, so the hidden-selection state counts only while focus is hijacked.
     * Otherwise the real touch mode is returned.
     */
    @Override
    public boolean isInTouchMode() {
        // 터치 모드시 선택되어진 아이템을 숨기기 위해.
        return mHijackFocus && mListSelectionHidden || super.isInTouchMode();
    }

    @Override
    public boolean hasWindowFocus() {
        return mHijackFocus || super.hasWindowFocus();
    }

    /**
     * Also makes the isFocused tests in dispatchPopulateAccessibilityEvent pass whenever focus is
     * hijacked.
     */
    @Override
    public boolean isFocused() {
        return mHijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return mHijackFocus || super.hasFocus();
    }

    /**
     * Adds the list padding, each adapter item's measured height and the dividers between items,
     * stopping once maxHeight is reached. After that point, disallowPartialChildPosition decides
     * whether to return maxHeight or the last total that ended on a whole item.
     */
    final int measureHeightOfChildrenCompat(int widthMeasureSpec, int startPosition, int endPosition,
                                            final int maxHeight, int disallowPartialChildPosition) {
        final int paddingTop = getListPaddingTop();
        final int paddingBottom = getListPaddingBottom();

        final int reportedDividerHeight = getDividerHeight();
        final Drawable divider = getDivider();

        final ListAdapter adapter = getAdapter();

        // With no adapter, only the padding counts.
        if (adapter == null) {
            return paddingTop + paddingBottom;
        }

        // Include the padding of the list
        int returnedHeight = paddingTop + paddingBottom;
        // A divider is counted only if there is a divider drawable and its height is positive.
        final int dividerHeight = ((reportedDividerHeight > 0) && divider != null) ? reportedDividerHeight : 0;

        // The previous height value that was less than maxHeight and contained
        // no partial children
        int prevHeightWithoutPartialChild = 0;
        int i;
        View child = null;
        int viewType = 0;

        final int count = adapter.getCount();
        for (i = 0; i < count; i++) {
            // One child view is reused as convertView only while consecutive items share a view
            // type. A change of type drops it, so the adapter builds a matching view.
            final int newType = adapter.getItemViewType(i);

            if (newType != viewType) {
                child = null;
                viewType = newType;
            }

            child = adapter.getView(i, child, this);

            // Compute child height
            final int childHeight;
            {
                final ViewGroup.LayoutParams p = child.getLayoutParams();
                // A fixed layout height is measured exactly. Other heights are measured with no
                // limit, so the child reports its natural height.
                if (p.height > 0) {
                    final int childHeightSpec =
                            MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
                    child.measure(widthMeasureSpec, childHeightSpec);
                } else {
                    final int childHeightSpec =
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    child.measure(widthMeasureSpec, childHeightSpec);
                }
                childHeight = child.getMeasuredHeight();
            }

            // Dividers sit between items, so none is added before the first item.
            if (i > 0) {
                returnedHeight += dividerHeight;
            }

            returnedHeight += childHeight;

            // Example with padding 8+8, items 40 high, divider 2, maxHeight 100 and
            // disallowPartialChildPosition 0: the total is 56 after item 0 and 98 after item 1,
            // and both are saved as fallbacks. Item 2 brings it to 140, so 98 is returned. With
            // disallowPartialChildPosition -1, the result would be 100.
            if (returnedHeight >= maxHeight) {
                // We went over, figure out which height to return. If returnedHeight >
                // maxHeight,
                // then the i'th position did not fit completely.
                return (disallowPartialChildPosition >= 0) // Disallowing is
                        // enabled (> -1
                        // and
                        && (i > disallowPartialChildPosition) // We've past the
                        // min pos
                        && (prevHeightWithoutPartialChild > 0) // We have a
                        // prev height
                        && (returnedHeight != maxHeight) // i'th child did not
                        // fit completely
                        ? prevHeightWithoutPartialChild
                        : maxHeight;
            }

            // Totals become the fallback only from disallowPartialChildPosition onward.
            if ((disallowPartialChildPosition >= 0) && (i >= disallowPartialChildPosition)) {
                prevHeightWithoutPartialChild = returnedHeight;
            }
        }

        // At this point, we went through the range of children, and they each
        // completely fit, so return the returnedHeight
        return returnedHeight;
    }

    /**
     * Handles rotation, announcement and shortcut keys before passing the event to the list.
     *
     * @param event 들어오는 물리,가상 이벤트
     * @return true if the event was handled
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LOGGER.d(">>> dispatchKeyEvent: " + event + getSelectedItemPosition());

        int action = event.getAction();
        int scanCode = event.getScanCode();

        // 74752: scan code that requests the shortcut information of the selected item
        if (mIsOutoutShortcut && scanCode != 74752) {
            announceFocusedItem();
            mIsOutoutShortcut = false;
            final boolean bRet = true;
            isKeyDownHandled = bRet;
            return true;
        }

        // Navigation is tried on both down and up, but only a handled down marks isKeyDownHandled.
        if (dispatchNavigation(event)) {
            if (action == KeyEvent.ACTION_DOWN) isKeyDownHandled = true;
            return true;
        } else if ((action == KeyEvent.ACTION_DOWN) && dispatchHanKeyCode(event)) {
            isKeyDownHandled = true;
            return true;
        }

        // The down and the up of this scan code are both consumed and both set the pending flag,
        // but only the down speaks the shortcut information.
        if (scanCode == 74752) {
            if (action == KeyEvent.ACTION_DOWN) {
                announceShortcutInfo();
            }
            mIsOutoutShortcut = true;
            return true;
        }

        boolean bRet = super.dispatchKeyEvent(event);

        // Beep when neither the key down nor the key up was handled.
        if (action == KeyEvent.ACTION_DOWN) {
            // Recorded so the matching up can tell whether its down was consumed.
            isKeyDownHandled = bRet;
        } else if (action == KeyEvent.ACTION_UP) {
            if (!isKeyDownHandled && !bRet) {
                HanBeep.playBeep(mContext, 1);
            }
        } else {
            // Other actions, such as ACTION_MULTIPLE, reset the record, so the next up beeps
            // unless that up is handled itself.
            isKeyDownHandled = false;
        }

        return bRet;
    }

    /**
     * Replaces the platform's event text with this view's own announcement for selection and
     * window changes, and records focus events so that a window change coming after one does not
     * announce.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {

        LOGGER.d(">>> #dispatchPopulateAccessibilityEvent: " + event);

        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SELECTED) {

            // Returning true skips super, so no item text is added to the event; the announcement
            // carries the item instead.
            if (getSelectedView() != null && isFocused()) {
                LOGGER.e(">>> #dispatchPopulateAccessibilityEvent: TYPE_VIEW_SELECTED ");
                // Clearing the flag lets the next window state change announce again.
                mIsViewFocusedReceived = false;
                announceFocusedItem();
                return true;
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {

            // With a selected view, the focus event is consumed without an announcement. On API
            // levels above 22, a focus event with no selection is still recorded but passed on to
            // the platform.
            if (getSelectedView() != null) {
                LOGGER.d(">>> #dispatchPopulateAccessibilityEvent: TYPE_VIEW_FOCUSED ");
                mIsViewFocusedReceived = true;
                return true;
            } else if (Build.VERSION.SDK_INT > 22) {
                mIsViewFocusedReceived = true;
            }

        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {

            if (getSelectedView() != null && isFocused()) {
                LOGGER.d(">>> #dispatchPopulateAccessibilityEvent: TYPE_WINDOW_STATE_CHANGED ");
                // Announces only if no focus event has been recorded since the last selection
                // announcement; otherwise the event goes to the platform. The flag is not cleared
                // here, so later window changes stay silent until a selection announces.
                if(!mIsViewFocusedReceived){
                    announceFocusedItem();
                    return true;
                }
            }
        }

        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * Does nothing when no menu item view is selected, because getFocusedItemOutPutData then
     * returns null.
     */
    private void announceFocusedItem() {
        final HanOutputData outputData = getFocusedItemOutPutData();

        if (outputData != null) {
            HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, outputData);
        }
    }

    /**
     * Announces the selected item's shortcut letter and, when there is one, its hot key. Returns
     * false without announcing when nothing is selected, when the selection is not a menu item
     * view, or when the shortcut is not a lowercase letter.
     */
    public boolean announceShortcutInfo() {
        View view = getSelectedView();
        if (view == null)
            return false;

        if (!(view instanceof HanMenuView.ItemView)) {
            return false;
        }

        HanMenuView.ItemView itemView = (HanMenuView.ItemView) view;
        HanMenuItemImpl itemImpl = itemView.getItemData();
        char shortcut = itemImpl.getShortcut();
        if (!Character.isLowerCase(shortcut)) {
            return false;
        }

        String lcd;
        String tts;
        String brl;

        HanHotKey hotKey = itemImpl.getHotKey();
        // The hot key is added only when its display form is non-empty. Each channel then uses its
        // own rendering: display text for LCD, the last message for speech, and buildHotKeyBrl for
        // braille.
        if (hotKey != null && !TextUtils.isEmpty(hotKey.buildHotKeyDsp(false))) {
            lcd = getContext().getString(R.string.COMMON_SHORTCUT_KEY_MSG) + " " + shortcut + " "
                    + getContext().getString(R.string.COMMON_SHORTCUT_HOT_KEY_MSG) + " "
                    + hotKey.buildHotKeyDsp(false);

            tts = getContext().getString(R.string.COMMON_SHORTCUT_KEY_MSG) + " " + shortcut + " "
                    + getContext().getString(R.string.COMMON_SHORTCUT_HOT_KEY_MSG) + " "
                    + hotKey.getLastMessage(false);

            brl = getContext().getString(R.string.COMMON_SHORTCUT_KEY_MSG) + " " + shortcut + " "
                    + getContext().getString(R.string.COMMON_SHORTCUT_HOT_KEY_MSG) + " "
                    + hotKey.buildHotKeyBrl(false, false);
        } else {
            // Without a hot key, the shortcut is joined to the message with no space, unlike in
            // the hot-key branch.
            lcd = getContext().getString(R.string.COMMON_SHORTCUT_KEY_MSG) + shortcut;
            tts = getContext().getString(R.string.COMMON_SHORTCUT_KEY_MSG) + shortcut;
            brl = getContext().getString(R.string.COMMON_SHORTCUT_KEY_MSG) + shortcut;
        }

        HanOutputData outputData = new HanOutputData(mContext, lcd, tts, brl, lcd);
        HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, outputData);

        return true;
    }

    /**
     * Builds output for an item without a submenu whose hot key is non-null, as the only caller
     * guarantees. iControlInformationOption sets label placement: 0 adds no menu-item label, 1
     * puts the label before the text, 2 puts it after; any other value gives three empty strings.
     * With iHotKeyOption 0 the hot key is left out and dialog items get the dialog-box word or
     * braille symbol. Any other value appends the hot key, and dialog items then get no marker.
     */
    private HanOutputData getFocusedItemOutPutDataDefault(int iControlInformationOption, int iHotKeyOption, HanHotKey hotKey, String sHDText, String sBrlText, HanBrailleTranslator translator) {
        String lcd = "";
        String tts = "";
        String brl = "";
        String sBrlDialog = HimsBrailleShape.getDialogSymbol(mContext);
        // bDotPattern is false only for option 1; option 2, for example, passes true to
        // buildHotKeyDsp and getLastMessage.
        boolean bDotPattern = iHotKeyOption == 1 ? false : true;

        switch (iControlInformationOption) {
            case 0:
                if (iHotKeyOption == 0) {
                    if (hotKey.isDialog()) {
                        lcd = sHDText + " " + getResources().getString(R.string.COMMON_MSG_DIALOG_BOX);
                        tts = sHDText + " " + getResources().getString(R.string.COMMON_MSG_DIALOG_BOX);
                        brl = sBrlText + " " + sBrlDialog;
                    } else {
                        lcd = sHDText;
                        tts = sHDText;
                        // Braille leaves the hot key out here, as LCD and speech do.
                        brl = sBrlText;
                    }
                } else {
                    lcd = sHDText + " " + hotKey.buildHotKeyDsp(bDotPattern);
                    // Speech uses the hot key's last message rather than its display text, while
                    // braille passes buildHotKeyBrl through strToComputerBrl.
                    tts = sHDText + " " + hotKey.getLastMessage(bDotPattern);
                    brl = sBrlText + " " + translator.strToComputerBrl(hotKey.buildHotKeyBrl());
                }
                break;
            case 1:
                if (iHotKeyOption == 0) {
                    if (hotKey.isDialog()) {
                        lcd = getResources().getString(R.string.COMMON_MENU_ITEM_LCD) + " " + sHDText + " "
                                + getResources().getString(R.string.COMMON_MSG_DIALOG_BOX);
                        tts = getResources().getString(R.string.COMMON_MENU_ITEM_TTS) + " " + sHDText + " "
                                + getResources().getString(R.string.COMMON_MSG_DIALOG_BOX);
                        // Label strings go through strToComputerBrl, whereas sBrlText arrives
                        // already converted to braille.
                        brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL)) + " "
                                + sBrlText + " " + sBrlDialog;
                    } else {
                        lcd = getResources().getString(R.string.COMMON_MENU_ITEM_LCD) + " " + sHDText;
                        tts = getResources().getString(R.string.COMMON_MENU_ITEM_TTS) + " " + sHDText;
                        brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL)) + " " + sBrlText;
                    }
                } else {
                    lcd = getResources().getString(R.string.COMMON_MENU_ITEM_LCD) + " " + sHDText + " "
                            + hotKey.buildHotKeyDsp(bDotPattern);
                    tts = getResources().getString(R.string.COMMON_MENU_ITEM_TTS) + " " + sHDText + " "
                            + hotKey.getLastMessage(bDotPattern);
                    brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL)) + " "
                            + sBrlText + " " + translator.strToComputerBrl(hotKey.buildHotKeyBrl());
                }
                break;
            case 2:
                if (iHotKeyOption == 0) {
                    if (hotKey.isDialog()) {
                        lcd = sHDText + " " + getResources().getString(R.string.COMMON_MSG_DIALOG_BOX) + " "
                                + getResources().getString(R.string.COMMON_MENU_ITEM_LCD);

                        tts = sHDText + " " + getResources().getString(R.string.COMMON_MSG_DIALOG_BOX) + " "
                                + getResources().getString(R.string.COMMON_MENU_ITEM_TTS);

                        // In option 2 the braille order depends on the braille display control
                        // type setting. With it, the label follows the text, as on the display and
                        // in speech; without it, the label comes first, as in option 1.
                        if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                            brl = sBrlText + " " + sBrlDialog + " "
                                    + translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL));
                        } else {
                            brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL)) + " " +
                                    sBrlText + " " + sBrlDialog;
                        }
                    } else {
                        lcd = sHDText + " " + getResources().getString(R.string.COMMON_MENU_ITEM_LCD);
                        tts = sHDText + " " + getResources().getString(R.string.COMMON_MENU_ITEM_TTS);
                        if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                            brl = sBrlText + " "
                                    + translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL));
                        } else {
                            brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL)) + " " +
                                    sBrlText;
                        }
                    }
                } else {
                    lcd = sHDText + " " + hotKey.buildHotKeyDsp(bDotPattern) + " "
                            + getResources().getString(R.string.COMMON_MENU_ITEM_LCD);
                    tts = sHDText + " " + hotKey.getLastMessage(bDotPattern) + " "
                            + getResources().getString(R.string.COMMON_MENU_ITEM_TTS);
                    if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                        brl = sBrlText + " " + translator.strToComputerBrl(hotKey.buildHotKeyBrl()) + " "
                                + translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL));
                    } else {
                        brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL)) + " "
                                + sBrlText + " "
                                + translator.strToComputerBrl(hotKey.buildHotKeyBrl());
                    }
                }
                break;
            default:
                break;
        }
        // Every branch, including the default with empty strings, returns a new output object.
        return new HanOutputData(mContext, lcd, tts, brl, lcd, true);
    }

    /**
     * Uses the same label placement as getFocusedItemOutPutDataDefault, for items with neither a
     * submenu nor a hot key, so no hot-key option is involved. Example with option 1: the display
     * reads the menu-item label, a space, then the title text.
     */
    private HanOutputData getFocusedItemOutPutDataNoHotKey(int iControlInformationOption, String sHDText, String sBrlText, HanBrailleTranslator translator) {
        String lcd = "";
        String tts = "";
        String brl = "";
        switch (iControlInformationOption) {
            case 0:
                lcd = sHDText;
                tts = sHDText;
                brl = sBrlText;
                break;
            case 1:
                lcd = getResources().getString(R.string.COMMON_MENU_ITEM_LCD) + " " + sHDText;
                tts = getResources().getString(R.string.COMMON_MENU_ITEM_TTS) + " " + sHDText;
                brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL)) + " " + sBrlText;
                break;
            case 2:
                lcd = sHDText + " " + getResources().getString(R.string.COMMON_MENU_ITEM_LCD);
                tts = sHDText + " " + getResources().getString(R.string.COMMON_MENU_ITEM_TTS);
                if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                    brl = sBrlText + " " + translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL));
                } else {
                    brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_ITEM_BRL)) + " " +
                            sBrlText;
                }
                break;
            default:
                break;
        }
        return new HanOutputData(mContext, lcd, tts, brl, lcd, true);
    }

    /**
     * Builds output for items that open a submenu. hotKey may be null here, and the hot-key option
     * is then ignored. Options 0 to 2 use the menu label strings, not the menu-item ones, add the
     * pull-down word to display and speech, and in most branches join the pull-down braille symbol
     * directly to the braille before it.
     */
    private HanOutputData getFocusedItemOutPutDataSubMenu(int iControlInformationOption, int iHotKeyOption, HanHotKey hotKey, String sHDText, String sBrlText, HanBrailleTranslator translator) {
        String lcd = "";
        String tts = "";
        String brl = "";
        String sBrlPullDown = HimsBrailleShape.getFullDownSymbol(mContext);
        // As in the default builder, bDotPattern is false only for hot-key option 1.
        boolean bDotPattern = iHotKeyOption == 1 ? false : true;

        switch (iControlInformationOption) {
            case 0:
                if (hotKey != null) {
                    if (iHotKeyOption == 0) {
                        lcd = sHDText + " " + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                        tts = sHDText + " " + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                        brl = sBrlText + sBrlPullDown;
                    } else {
                        // Unlike getFocusedItemOutPutDataDefault, speech here also uses
                        // buildHotKeyDsp rather than getLastMessage.
                        lcd = sHDText + " " + hotKey.buildHotKeyDsp(false, bDotPattern) + " "
                                + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                        tts = sHDText + " " + hotKey.buildHotKeyDsp(false, bDotPattern) + " "
                                + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                        brl = sBrlText + " " + translator.strToComputerBrl(hotKey.buildHotKeyBrl(false, true)) + " "
                                + sBrlPullDown;
                    }
                } else {
                    lcd = sHDText + " " + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                    tts = lcd;
                    brl = sBrlText + sBrlPullDown;
                }
                // Trimming happens only in option 0. It removes edge spaces, such as the leading
                // one left when sHDText is empty.
                brl = brl.trim();
                lcd = lcd.trim();
                tts = tts.trim();
                break;
            case 1:
                if (hotKey != null) {
                    if (iHotKeyOption == 0) {
                        lcd = getResources().getString(R.string.COMMON_MENU_LCD) + " " + sHDText + " "
                                + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                        tts = getResources().getString(R.string.COMMON_MENU_TTS) + " " + sHDText + " "
                                + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                        brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL)) + " " +
                                sBrlText + sBrlPullDown;
                    } else {
                        lcd = getResources().getString(R.string.COMMON_MENU_LCD) + " " + sHDText + " "
                                + hotKey.buildHotKeyDsp(false, bDotPattern) + " "
                                + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                        tts = getResources().getString(R.string.COMMON_MENU_TTS) + " " + sHDText + " "
                                + hotKey.buildHotKeyDsp(false, bDotPattern) + " "
                                + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                        // An empty braille hot key is left out together with its separating space,
                        // so no double space appears.
                        String sHotKey = translator.strToComputerBrl(hotKey.buildHotKeyBrl(false, true));
                        if (!sHotKey.isEmpty()) {
                            brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL)) + " "
                                    + sBrlText + " " + sHotKey + sBrlPullDown;
                        } else {
                            brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL)) + " "
                                    + sBrlText + sBrlPullDown;
                        }
                    }
                } else {
                    lcd = getResources().getString(R.string.COMMON_MENU_LCD) + " " + sHDText + " "
                            + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                    tts = getResources().getString(R.string.COMMON_MENU_TTS) + " " + sHDText + " "
                            + getResources().getString(R.string.COMMON_MENU_PULLDOWN);
                    brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL)) + " " + sBrlText
                            + sBrlPullDown;
                }
                break;
            case 2:
                if (hotKey != null) {
                    if (iHotKeyOption == 0) {
                        lcd = sHDText + " " + getResources().getString(R.string.COMMON_MENU_PULLDOWN) + " "
                                + getResources().getString(R.string.COMMON_MENU_LCD);
                        tts = sHDText + " " + getResources().getString(R.string.COMMON_MENU_PULLDOWN) + " "
                                + getResources().getString(R.string.COMMON_MENU_TTS);
                        // Braille order follows the display control type setting here too: label
                        // last with it, label first without it.
                        if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                            brl = sBrlText + sBrlPullDown + " "
                                    + translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL));
                        } else {
                            brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL)) + " " +
                                    sBrlText + sBrlPullDown;
                        }
                    } else {
                        lcd = sHDText + " " + hotKey.buildHotKeyDsp(false, bDotPattern) + " "
                                + getResources().getString(R.string.COMMON_MENU_PULLDOWN) + " "
                                + getResources().getString(R.string.COMMON_MENU_LCD);
                        tts = sHDText + " " + hotKey.buildHotKeyDsp(false, bDotPattern) + " "
                                + getResources().getString(R.string.COMMON_MENU_PULLDOWN) + " "
                                + getResources().getString(R.string.COMMON_MENU_TTS);
                        String sHotKey = translator.strToComputerBrl(hotKey.buildHotKeyBrl(false, true));
                        if (!sHotKey.isEmpty()) {
                            if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                                brl = sBrlText + " " + sHotKey + sBrlPullDown + " "
                                        + translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL));
                            } else {
                                brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL)) + " "
                                        + sBrlText + " " + sHotKey + sBrlPullDown;
                            }
                        } else {
                            if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                                brl = sBrlText + sBrlPullDown + " "
                                        + translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL));
                            } else {
                                brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL)) +
                                        " " + sBrlText + sBrlPullDown;
                            }
                        }
                    }

                } else {
                    lcd = sHDText + " " + getResources().getString(R.string.COMMON_MENU_PULLDOWN) + " "
                            + getResources().getString(R.string.COMMON_MENU_LCD);
                    tts = sHDText + " " + getResources().getString(R.string.COMMON_MENU_PULLDOWN) + " "
                            + getResources().getString(R.string.COMMON_MENU_TTS);
                    if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
                        brl = sBrlText + sBrlPullDown + " "
                                + translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL));
                    } else {
                        brl = translator.strToComputerBrl(getResources().getString(R.string.COMMON_MENU_BRL)) + " " +
                                sBrlText + sBrlPullDown;
                    }

                }
                break;
            default:
                break;
        }
        return new HanOutputData(mContext, lcd, tts, brl, lcd, true);
    }

    /**
     * Builds the output data announced for the currently selected menu item.
     *
     * @return the output data, or null when no menu item is selected
     */
    private HanOutputData getFocusedItemOutPutData() {

        final View view = getSelectedView();
        if (view == null) {
            return null;
        }

        if (!(view instanceof HanMenuView.ItemView)) {
            return null;
        }

        final HanMenuView.ItemView itemView = (HanMenuView.ItemView) view;
        final HanMenuItemImpl itemImpl = itemView.getItemData();
        // Options are read on every call, so a changed setting applies from the next announcement.
        // HotKeyInformation and AnnounceShortcutKeys default to 1.
        final int iControlInformationOption = HanOption.getControlInformation(mContext);
        final int iHotKeyOption = HanOption.getOption(mContext, "HotKeyInformation", 1);
        final int iAnnounceShortcutKey = HanOption.getOption(mContext, "AnnounceShortcutKeys", 1);

        // A new translator is built for each announcement. The title goes through strToBrl, while
        // the shortcut and the labels go through strToComputerBrl.
        final HanBrailleTranslator translator = new HanBrailleTranslator(mContext);
        StringBuilder sbBrl = new StringBuilder(translator.strToBrl(itemImpl.getTitle().toString()));
        StringBuilder sbText = new StringBuilder(itemImpl.getTitle());
        // Example with title Open and shortcut text o: the display text becomes "Open (o)". The
        // braille gains a space, then the shortcut between the hot-key start and end symbols.
        if (iAnnounceShortcutKey != 0) {
            sbBrl.append(
                    " " + HimsBrailleShape.getHotKeyStartSymbol(mContext)
                            + translator.strToComputerBrl(itemImpl.getShortcutText())
                            + HimsBrailleShape.getHotKeyEndSymbol(mContext));
            sbText.append(" (" + itemImpl.getShortcutText() + ")");
        }

        final String sHDText = sbText.toString();
        final String sBrlText = sbBrl.toString();

        HanHotKey hotKey = itemImpl.getHotKey();
        // Submenu items always use the submenu builder, whether or not they have a hot key. Other
        // items choose a builder by whether a hot key exists.
        if (!itemImpl.hasSubMenu()) {
            if (hotKey == null) {
                return getFocusedItemOutPutDataNoHotKey(iControlInformationOption, sHDText, sBrlText, translator);
            } else {
                return getFocusedItemOutPutDataDefault(iControlInformationOption, iHotKeyOption, hotKey, sHDText, sBrlText, translator);
            }
        } else {

            return getFocusedItemOutPutDataSubMenu(iControlInformationOption, iHotKeyOption, hotKey, sHDText, sBrlText, translator);
        }
    }

    /**
     * Acts only at the ends of the list. It returns true (consumed) whenever an up-type key
     * arrives at position 0 or a down-type key at the last position, even for a one-item list
     * where nothing changes. Example with 5 items: DPAD_DOWN at 4 selects 0 and DPAD_UP at 0
     * selects 4. Page Up or Home at 0 keeps the selection and re-sends a selection event, which
     * dispatchPopulateAccessibilityEvent turns into a new announcement. Away from the ends it
     * returns false, and the list moves normally.
     */
    private boolean workRotationKey(int keyCode, int currentSelectedPosition) {

        if ((keyCode == KeyEvent.KEYCODE_PAGE_UP
                || keyCode == KeyEvent.KEYCODE_MOVE_HOME
                || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                && currentSelectedPosition == 0) {

            if (getCount() > 1) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MOVE_HOME:
                    case KeyEvent.KEYCODE_PAGE_UP:
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        setSelection(getCount() - 1);
                        break;
                }
            }

            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_PAGE_DOWN
                || keyCode == KeyEvent.KEYCODE_MOVE_END
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                && currentSelectedPosition == getCount() - 1) {

            if (getCount() > 1) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MOVE_END:
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        setSelection(0);
                        break;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Looks only at keys that HanKeyCheck treats as move keys. Returns true when the key is
     * consumed here, and false to let the list act.
     */
    public boolean dispatchNavigation(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        final int scanCode = event.getScanCode();
        final int currentSelectedPosition = getSelectedItemPosition();

        if (!HanKeyCheck.isMoveKey(keyCode)) {
            return false;
        }

        // Scan code 14336 released on the braille keyboard moves back with Shift+Tab.
        if ((event.getDeviceId() == HAN_BRAILLE_KEYBOARD_DEVICE_ID)
                && (action == KeyEvent.ACTION_UP)
                && (scanCode == 14336)) {

            HanKeyUtils.generateShiftTabKeyEvent();
            return true;
        }

        // The position is sampled on key down, and rotation is decided on that same down. Up
        // events of move keys return false and reach the list, apart from the braille-keyboard
        // release above.
        if (action == KeyEvent.ACTION_DOWN) {
            mOldSelectedPosition = currentSelectedPosition;
        }

        if ((mOldSelectedPosition == currentSelectedPosition)
                && (action == KeyEvent.ACTION_DOWN)) {
            return workRotationKey(keyCode, currentSelectedPosition);
        }

        return false;
    }

    // Announces the selected item for the space key and the scan codes 8192, 28672 and 48128.
    public boolean dispatchHanKeyCode(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int scanCode = event.getScanCode();

        // dispatchKeyEvent calls this only for key down. Returning true keeps these downs from
        // reaching the list, so a space down announces the item instead of acting on it.
        if (scanCode == 8192
                || scanCode == 28672
                || scanCode == 48128) {
            announceFocusedItem();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            announceFocusedItem();
            return true;
        }
        return false;
    }
}
