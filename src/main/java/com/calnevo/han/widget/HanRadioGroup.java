/*
 * Turns a RadioGroup into a keyboard- and braille-driven selector that speaks its choices. Key
 * events enter through onKeyDown and onKeyUp and go first to cursor-key handling, then to
 * navigation keys and then to the group's own keys. Each path ends in checkRadioButton or in the
 * next and previous helpers, which check a child and call announceFocusedItem. That method builds
 * speech, braille and display strings in makeHanOutputData and sends them as an accessibility
 * announcement. Error feedback goes through HanBeep.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;

/**
 * Child indices here are positions in getChildCount order, and they count any view, not just radio
 * buttons.
 */
public class HanRadioGroup extends RadioGroup implements HanWidget {

	private static final String TAG = "HanRadioGroup";
	private static final boolean DEBUG = false;
	private static final int CURSOR_KEY_MOVE_TYPE_RELATIVE = 0;
	/**
	 * Holds the number of cursor keys between HK_CURSOR_FIRST and HK_CURSOR_LAST inclusive, so
	 * that one cursor key maps to each position of a page.
	 */
	private static final int DEFAULT_PAGE_RANGE = HanBrailleKey.HK_CURSOR_LAST
			- HanBrailleKey.HK_CURSOR_FIRST + 1;

	private Context mContext;
	/**
	 * Page size for PAGE_UP and PAGE_DOWN only. Cursor keys always use DEFAULT_PAGE_RANGE.
	 */
	private int mPageRange = DEFAULT_PAGE_RANGE;
	protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;
	private boolean mIsAttatchedDialog = false;
	private boolean mIsAnnounceEnabled = true;
	/**
	 * One-shot flag. It is cleared by the first focus event that it suppresses.
	 */
	private boolean mbPassFocusedAnnounce = false;
	/**
	 * Only the relative value is named. Any other value makes a cursor key pick its index
	 * absolutely, with no page offset.
	 */
	private int mCursorKeyMovingType = CURSOR_KEY_MOVE_TYPE_RELATIVE;

	public HanRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		// Makes the group itself focusable, so it receives key events rather than only its
		// children.
		setFocusable(true);
		setBackgroundResource(android.R.drawable.editbox_background);
	}

	public void setPassFocusedAnnounce()
	{
		setPassFocusedAnnounce(true);
	}

	public void setPassFocusedAnnounce(boolean bMode)
	{
		mbPassFocusedAnnounce = bMode;
	}

	public void setOnHanNotifyBeepListener(OnHanNotifyBeepListener listener) {
		mOnHanNotifyBeepListener = listener;
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		// On API levels above 22, a set pass flag consumes exactly one focus event without
		// announcing and without calling super. Otherwise the focused item is announced with its
		// label before the normal population runs.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
			// Skip the announcement once when requested
			if (Build.VERSION.SDK_INT > 22
					&& mbPassFocusedAnnounce) {
				mbPassFocusedAnnounce = false;
				return true;
			} else {
				announceFocusedItem(true);
			}
		}

		return super.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (dispatchNavigation(event)) {
			return true;
		} else if (dispatchHanKey(event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Cursor keys are handled before notifyBeep, so they never reach the generic beep. All
		// other key-ups go through notifyBeep even when a later handler consumes them.
		if (dispatchHanCursorKey(event)) {
			return true;
		}
		notifyBeep(event);
		if (dispatchNavigation(event)) {
			return true;
		} else if (dispatchHanKey(event)) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean dispatchNavigation(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();

		if (action == KeyEvent.ACTION_DOWN) {
			// Consumes the down event of each navigation key, so that the matching up event is
			// what acts.
			return HanKeyCheck.isCheckNavigationKey(keyCode);
		} else if (action == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_PAGE_UP: {
				onMovePrevPage();
				return true;
			}
			case KeyEvent.KEYCODE_PAGE_DOWN: {
				onMoveNextPage();
				return true;
			}
			case KeyEvent.KEYCODE_MOVE_HOME: {
				// Home checks child 0 and End checks the last child. checkRadioButton ignores
				// either one if that child is not a RadioButton.
				checkRadioButton(0);
				return true;
			}
			case KeyEvent.KEYCODE_MOVE_END: {
				checkRadioButton(getChildCount() - 1);
				return true;
			}

			case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right are swallowed silently.
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				return true;
			}

			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				// Up and down never move the selection. They only beep.
				HanBeep.playBeep(mContext, 1);
				return true;
			}

			default: {
				return false;
			}
			}
		}
		return false;
	}

	@Override
	public boolean dispatchHanKey(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int scanCode = event.getScanCode();
		int action = event.getAction();

		if (action == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_SPACE) {
				checkNextRadioButton();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DEL) {
				checkPreviousRadioButton();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
				// Inside a dialog, Escape is passed on unhandled. Elsewhere it is consumed.
				if (mIsAttatchedDialog) {
					return false;
				}
				return true;
			}

			// Both scan codes repeat the current item. The first reads it without the group label
			// and the second reads it with the label.
			if (scanCode == 28672) {
				announceFocusedItem(false);
				return true;
			}

			if (scanCode == 48128) {
				announceFocusedItem(true);
				return true;
			}
		} else if (action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_SPACE:
			// Consumes the down events of Space and Del so that their up events drive next and
			// previous.
			case KeyEvent.KEYCODE_DEL: {
				return true;
			}

			case KeyEvent.KEYCODE_ESCAPE: {
				if (mIsAttatchedDialog) {
					return false;
				}
				return true;
			}

			default: {
				break;
			}
			}
		}
		return false;
	}

	@Override
	public void notifyBeep(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int scanCode = event.getScanCode();

		// The beep is skipped when the listener claims the event, for non-working keys, for Escape
		// inside a dialog and for refresh keys.
		if (mOnHanNotifyBeepListener != null
				&& mOnHanNotifyBeepListener.onNotifyBeep(event)) {
			return;
		}

		if (HanKeyCheck.isNotWorkKey(keyCode)) {
			return;
		}

		if (keyCode == KeyEvent.KEYCODE_ESCAPE && mIsAttatchedDialog) {
			return;
		}

		if (HanKeyCheck.isRefreshKey(scanCode)) {
			return;
		}

		HanBeep.playBeep(mContext, 1);
	}

	@Override
	public void setAttachedToDialog(boolean attached) {
		mIsAttatchedDialog = attached;
	}

	@Override
	public boolean isAttachedToDialog() {
		return mIsAttatchedDialog;
	}

	@Override
	public void setAnnounceEnable(boolean enable) {
		mIsAnnounceEnabled = enable;
	}

	@Override
	public boolean isAnnounceEnabled() {
		return mIsAnnounceEnabled;
	}

	private boolean dispatchHanCursorKey(KeyEvent event) {
		int keyCode = event.getKeyCode();

		int currentSelectedPosition = getCheckedPosition();

		if (HanKeyTable.isCursorKey(keyCode)) {
			int toSelectPosition = HanKeyTable.getCursorKeyIndex(keyCode);
			if (mCursorKeyMovingType == CURSOR_KEY_MOVE_TYPE_RELATIVE) {
				// Keeps the selection on the checked item's page. With a range of 20, a checked
				// position of 45 and cursor index 3, the target is 3 + (45 / 20) * 20 = 43.
				// Positions below the range, including -1 for none, add no offset.
				if (currentSelectedPosition >= DEFAULT_PAGE_RANGE) {
					toSelectPosition += (currentSelectedPosition / DEFAULT_PAGE_RANGE)
							* DEFAULT_PAGE_RANGE;
				}
			}
			int lastPosition = getChildCount() - 1;
			// Targets past the last child beep. Pressing the cursor for the item already checked
			// re-announces it instead of re-checking it.
			if (toSelectPosition > lastPosition) {
				HanBeep.playBeep(mContext, 1);
			} else if (toSelectPosition == currentSelectedPosition) {
				announceFocusedItem(false);
			} else {
				checkRadioButton(toSelectPosition);
			}
			return true;
		}

		return false;
	}

	private void checkNextRadioButton() {
		int size = getChildCount();
		View child;
		RadioButton rb;
		// The counter runs one ahead of i, so it holds the index after the checked child. When it
		// equals size, the checked child is the last one and the selection wraps to child 0.
		int checkedPosition = 1;

		for (int i = 0; i < size; i++, checkedPosition++) {
			child = getChildAt(i);
			if (child instanceof RadioButton) {
				rb = (RadioButton) child;
				if (rb.isChecked()) {
					View nextView;
					if (checkedPosition == size) {
						check(getChildAt(0).getId());
					} else if ((nextView = getNextRadioView(checkedPosition)) != null) {
						check(nextView.getId());
					}
					announceFocusedItem(false);
					return;
				}
			}
		}

		// When nothing is checked, Space selects child 0, but only if that child is a RadioButton.
		if (size > 0) {
			child = getChildAt(0);
			if (child instanceof RadioButton) {
				check(getChildAt(0).getId());
				announceFocusedItem(false);
			}
		}
	}

	/**
	 * Returns the first visible child at or after checkedPosition, wrapping once to index 0. A
	 * search that already started at 0 and found nothing returns null, which stops the recursion.
	 */
	private View getNextRadioView(int checkedPosition) {
		for (int i = checkedPosition; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == View.VISIBLE) {
				return getChildAt(i);
			}
		}

		if (checkedPosition == 0) {
			return null;
		}

		return getNextRadioView(0);
	}

	private void checkPreviousRadioButton() {
		int size = getChildCount();
		View child;
		RadioButton rb;
		// The counter runs one behind i. A value of -1 means the first child is checked, and the
		// selection wraps to the last child.
		int checkedPosition = 0 - 1;

		for (int i = 0; i < size; i++, checkedPosition++) {
			child = getChildAt(i);
			if (child instanceof RadioButton) {
				rb = (RadioButton) child;
				if (rb.isChecked()) {
					View prevView;
					if (checkedPosition < 0) {
						check(getChildAt(size - 1).getId());
					} else if ((prevView = getPrevRadioView(checkedPosition)) != null) {
						check(prevView.getId());
					}
					announceFocusedItem(false);
					return;
				}
			}
		}

		if (size > 0) {
			child = getChildAt(0);
			if (child instanceof RadioButton) {
				check(getChildAt(0).getId());
				announceFocusedItem(false);
			}
		}
	}

	private View getPrevRadioView(int checkedPosition) {
		for (int i = checkedPosition; i >= 0; i--) {
			if (getChildAt(i).getVisibility() == View.VISIBLE) {
				return getChildAt(i);
			}
		}

		// A search that already began at the last child ends here with null, so the wrap happens
		// at most once.
		if (checkedPosition == getChildCount() - 1) {
			return null;
		}

		// Wrap around and keep searching backwards from the last child
		return getPrevRadioView(getChildCount() - 1);
	}

	/**
	 * Returns -1 when no RadioButton child is checked.
	 */
	private int getCheckedPosition() {
		int size = this.getChildCount();
		View child;
		RadioButton rb;

		for (int i = 0; i < size; i++) {
			child = getChildAt(i);
			if (child instanceof RadioButton) {
				rb = (RadioButton) child;
				if (rb.isChecked()) {
					return i;
				}
			}
		}
		return -1;
	}

	private void checkRadioButton(int position) {
		int size = getChildCount();

		// Negative positions, such as -1 from an empty End, do nothing. Positions past the end or
		// on a non-RadioButton child are also ignored.
		if (position < 0) {
			return;
		}

		if (size > position) {
			View child = getChildAt(position);
			if (child instanceof RadioButton) {
				check(getChildAt(position).getId());
				announceFocusedItem(false);
			}
		}
	}

	
	// Set page range
	public void setPageRange(int range) {
		mPageRange = range;
	}

	
	private void onMovePrevPage() {
		int curPosition = getCheckedPosition();
		if (mPageRange <= 0 && curPosition < 0) {
			Log.e(TAG, "page range is less than 1");
			return;
		}

		// Example with a range of 10: position 13 goes to 10, position 10 goes to 0, and position
		// 0 beeps. With nothing checked, -1 / 10 is 0 and -1 % 10 is -1, so child 0 is checked.
		int curPage = curPosition / mPageRange;
		if ((curPosition % mPageRange) == 0) {
			if (curPage > 0) {
				checkRadioButton((curPage - 1) * mPageRange);
			} else {
				HanBeep.playBeep(mContext, 1);
			}
		} else {
			checkRadioButton(curPage * mPageRange);
		}
	}

	private void onMoveNextPage() {
		int count = this.getChildCount();
		int curPosition = getCheckedPosition();
		if (mPageRange <= 0 && curPosition < 0) {
			Log.e(TAG, "page range is less than 1");
			return;
		}
		// Example with 25 children and a range of 10: lastPage is 2. Position 12 jumps to 20,
		// position 22 jumps to the last child at 24, and position 24 beeps.
		int lastPage = (count - 1) / mPageRange;
		int curPage = curPosition / mPageRange;
		if (curPage < lastPage) {
			checkRadioButton((curPage + 1) * mPageRange);
		} else {
			if (curPosition == (count - 1)) {
				HanBeep.playBeep(mContext, 1);
			} else {
				checkRadioButton(count - 1);
			}
		}
	}

	public String getCheckRadioButtonText() {
		int checkedId = getCheckedRadioButtonId();
		// Returns null when no child has the checked id or when that child has no text.
		RadioButton rb = (RadioButton) this.findViewById(checkedId);
		if (rb == null) {
			return null;
		}
		CharSequence c = rb.getText();
		if (c == null) {
			return null;
		}
		return c.toString();
	}

	public String getFirstRadioButtonText() {
		int firstId = getChildAt(0).getId();
		RadioButton rb = (RadioButton) this.findViewById(firstId);
		if (rb == null) {
			return null;
		}
		CharSequence c = rb.getText();
		if (c == null) {
			return null;
		}
		return c.toString();
	}

	public String getLabelText() {
		// Looks up the id from getLabelFor across the whole root view. The text is used only when
		// that view is a TextView.
		View parent = (View) getParent();
		if (parent == null) {
			return null;
		}
		int labelId = getLabelFor();
		View v = parent.getRootView().findViewById(labelId);

		if (v == null) {
			return null;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			CharSequence c = tv.getText();
			if (c == null) {
				return null;
			}
			return c.toString();
		}
		return null;
	}

	public void setTypeCursorKeyMoving(int type) {
		this.mCursorKeyMovingType = type;
	}

	public int getTypeCursorKeyMoving() {
		return this.mCursorKeyMovingType;
	}

	private void announceFocusedItem(boolean label) {
		// When announcements are disabled, all announce paths are silent, including Space, Del,
		// cursor, page and focus events.
		if (mIsAnnounceEnabled == false) {
			return;
		}
		HanOutputData data = makeHanOutputData(label);
		if (data != null) {
			HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext,
					this, data);
		}
	}

	public HanOutputData makeHanOutputData(boolean label) {
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";

		String str;
		// A content description overrides the checked button's text. With neither, there is no
		// output and no announcement.
		CharSequence c = getContentDescription();
		if (c == null) {
			str = getCheckRadioButtonText();
			if (str == null) {
				return null;
			}
		} else {
			str = c.toString();
		}

		if (label) {
			String rgLabel = getLabelText();
			if (rgLabel != null) {
				// The label is placed first. For example, label "Size" and item "Large" give "Size
				// Large".
				str = rgLabel.concat(" " + str);
			}
		}

		// Mode 0 outputs the plain text and its braille translation. Modes 1 and 2 add the
		// radio-button wording, before the text in mode 1 and after it in mode 2. Any other mode
		// leaves all four strings empty.
		switch (HanOption.getControlInformation(mContext)) {
		// off
		case 0:
			tts = str;
			brl = makeOutputData(6, str);
			lcd = str;
			debug = str;
			break;
		case 1:
			tts = makeOutputData(4, str);
			brl = makeOutputData(2, str);
			lcd = makeOutputData(1, str);
			debug = makeOutputData(1, str);
			break;
		case 2:
			tts = makeOutputData(3, str);
			brl = makeOutputData(2, str);
			lcd = makeOutputData(0, str);
			debug = makeOutputData(0, str);
			break;
		}

		HanOutputData out = new HanOutputData(mContext, lcd, tts, brl, debug,
				true);
		return out;
	}

	public String makeOutputData(int dataType, String description) {
		HanBrailleTranslator mBrailleTranslator = null;
		String ret = "";

		// A new translator is built on every call.
		mBrailleTranslator = new HanBrailleTranslator(mContext);
		// A null description, or a type that is not listed, yields an empty string.
		if (description != null) {
			switch (dataType) {
			case 0:
				ret = description
						+ " "
						+ getResources()
								.getString(R.string.COMMON_RADIO_BUTTON_LCD);
				break;
			case 1:
				ret = getResources().getString(R.string.COMMON_RADIO_BUTTON_LCD)
						+ " " + description;
				break;
			case 3:
				ret = description
						+ " "
						+ getResources()
								.getString(R.string.COMMON_RADIO_BUTTON_TTS);
				break;
			case 4:
				ret = getResources().getString(R.string.COMMON_RADIO_BUTTON_TTS)
						+ " " + description;
				break;
			case 2: {
				// Braille type 2 combines the description with the braille radio-button resource
				// through HanKeyCheck. Type 6 translates only the description.
				ret = HanKeyCheck
						.getOutputDataBraille(mContext, mBrailleTranslator,
								description, R.string.COMMON_RADIO_BUTTON_BRL);
				break;
			}
			case 6: {
				ret = mBrailleTranslator.strToBrl(description);
				break;
			}
			case 5:
				ret = description;
				break;
			}
		}

		return ret;
	}
}
