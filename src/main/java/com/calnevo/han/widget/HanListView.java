/*
 * Extends ListView so a list can be driven from braille keys, cursor routing keys and USB keyboard
 * shortcuts, and announces the selected item as display, speech and braille text. onKeyDown and
 * onKeyUp pass each event through dispatchHanCursorKey (key up only), then dispatchNavigation,
 * then dispatchHanKey, and fall back to ListView only when none of them consumes it. Checking and
 * block selection share mSelectionMode and mBlockStartPosition: block mode anchors at one item,
 * and later moves re-check the run between that anchor and the cursor. Announcements build a
 * HanOutputData through makeOutputData, whose layout follows the control-information option;
 * makeHanOutputData returns that data, while the announceFocusedItem overloads send it through
 * HanAccessibilityUtil. The extra CHOICE_MODE_USE is stored as the list's choice mode but is
 * switched to multiple choice for the length of each setItemChecked call.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutput;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HanMathConverterUtils;
import com.calnevo.han.util.HimsBrailleShape;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.widget.adapter.FirstChar;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

public class HanListView extends ListView implements HanWidget {

	/**
	 * disable selection mode
	 */
	public static final int SELECTION_MODE_NONE = 100;

	/**
	 * enable block selection mode
	 */
	public static final int SELECTION_MODE_BLOCK = 101;


	/**
	 * Choice mode in which each item is toggled between use and unuse.
	 */
	public static final int CHOICE_MODE_USE = 0x0004;

	/**
	 * disable item rotation
	 */
	public static final int LIST_NAVIGATION_TYPE_NO_ROTATION = 10;

	/**
	 * enable item rotation
	 */
	public static final int LIST_NAVIGATION_TYPE_ROTATION = 11;

	private static final String TAG = "HanListView";
	private static final boolean DEBUG = false;
	/**
	 * This is the only cursor-key type dispatchHanCursorKey handles specially: routing key indices
	 * are offset by the page of the selected item. Any other value set through
	 * setTypeCursorKeyMoving makes a routing key index an absolute list position.
	 */
	private static final int CURSOR_KEY_MOVE_TYPE_RELATIVE = 0;

	private Context mContext;
	// number of cursor routing keys
	private static final int DEFAULT_PAGE_RANGE = (HanBrailleKey.HK_CURSOR_LAST - HanBrailleKey.HK_CURSOR_FIRST) + 1;
	/**
	 * Page size for Page Up and Page Down in onMovePrevPage and onMoveNextPage. It starts equal to
	 * the routing-key count, and setPageRange can change it. Values below 1 make both page moves
	 * log an error and do nothing. Cursor routing keys ignore this field and always use
	 * DEFAULT_PAGE_RANGE.
	 */
	private int mPageRange = DEFAULT_PAGE_RANGE;

	/**
	 * Holds SELECTION_MODE_NONE or SELECTION_MODE_BLOCK. Block mode starts on the block-start scan
	 * code, and only in multiple-choice mode; Escape or the cancel-all scan code ends it. With any
	 * other value, dispatchNavigation handles no navigation key on key up.
	 */
	private int mSelectionMode = SELECTION_MODE_NONE;
	/**
	 * With rotation, Up, Down, Space-to-next and delete moves wrap past either end. Without
	 * rotation they re-announce the current item at the ends. With any other value those keys are
	 * consumed without moving.
	 */
	private int mNavigationMode = LIST_NAVIGATION_TYPE_NO_ROTATION;
	private int mCursorKeyMovingType = CURSOR_KEY_MOVE_TYPE_RELATIVE;

	/**
	 * Item that onFocusChanged reselects when the list regains focus; it defaults to 0.
	 * dispatchHanKey saves it on Tab key down and on a few braille scan codes;
	 * setPreFocusedItemPosition and setFirstItemSelect set it directly.
	 */
	private int mPreFocusedItemPosition;
	/**
	 * Anchor of a block selection, set to the selected item when block mode starts and -1 until
	 * then. Routing-key and navigation handling compare the new cursor position with it to decide
	 * which items to check or uncheck.
	 */
	private int mBlockStartPosition = -1;

	private boolean mIsProcessingKeyCodeDEL = false;
	/**
	 * When false, Page Up and Page Down only re-announce the current item, in both selection
	 * modes.
	 */
	private boolean mEnableKeyEventPageUpDown = true;
	private boolean mIsPostfixDescription = true;
	/**
	 * When true, key-ups that no branch of dispatchNavigation handles re-announce the current item
	 * before returning false.
	 */
	private boolean mIsAnnounceCurrentItemNotMatchedKeyEvent = false;
	/**
	 * When true and the choice mode is none, Space moves to the next item as Down would; when
	 * false, Space beeps.
	 */
	private boolean mIsMoveNextSpaceKeyEvent = false;
	/**
	 * Cached result of hasLabel, refreshed on every layout pass. The announcement code adds the
	 * label text only while this is set.
	 */
	private boolean mHasLabel = false;
	/**
	 * When false, makeHanOutputData empties its speech string, so only display and braille text
	 * are produced. The overloads that take preData do not read it.
	 */
	protected boolean mIsAnnounceTTS = true;
	/**
	 * Set through setAttachedToDialog. In a dialog, Escape with nothing checked returns false so
	 * the dialog sees the key, and a list that gains items after being empty announces the dialog
	 * title.
	 */
	protected boolean mIsAttatchedDialog = false;
	/**
	 * Master switch: each of the four announceFocusedItem overloads returns at once when this is
	 * false. makeHanOutputData itself still builds data.
	 */
	protected boolean mIsAnnounceEnabled = true;
	/**
	 * Turns on the format in makeOutputData where a trailing bracketed part of the item text is
	 * shown in braille between hot-key symbols.
	 */
	protected boolean mIsBibleMenuList = false;
	/**
	 * While set, onKeyUp skips its own beep, and mOnKeyListener jumps to items by first character.
	 */
	private boolean mbMoveFirstCharMode = false;
	/**
	 * When false, onKeyUp never calls notifyBeep.
	 */
	private boolean mbOnkeyUpBeep = true;
	/**
	 * One-shot flag. The next selected accessibility event, and above LOLLIPOP_MR1 also a focused
	 * one, is consumed without any announcement, and the flag then clears.
	 */
	private boolean mbPassFocusedAnnounce = false;

	/**
	 * Receives the Alt-F4 finish request and the delete-on-first-item callback. It may be null,
	 * and every call site checks for that.
	 */
	private OnHanListViewEventListener mListener;
	/**
	 * notifyBeep asks this first; when it returns true, no beep is played.
	 */
	protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;
	/**
	 * When set, it takes over selected-item accessibility events entirely, and the list announces
	 * nothing itself for them.
	 */
	protected OnViewSelectedAccessibilityEventListener mOnViewSelectedAccessibilityEventListener;
	/**
	 * Null by default; set through setOnItemSelectionChangedListener and called from setSelection.
	 */
	private OnItemSelectionChangedListener itemSelectionChangedListener;
	/**
	 * Created once in the constructor. It converts text to braille for makeOutputData, for the
	 * math helpers and for first-character matching.
	 */
	private HanBrailleTranslator mBrailleTranslator;
	/**
	 * Input language for first-character search. The constructor picks Korean for a "ko" system
	 * language and keeps English otherwise. Language-switch keys in moveToFirstChar change it.
	 */
	private HanEditText.MODE_LANGUAGE mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH;
	/**
	 * Exists only while math mode is on, because setMathMode(false) sets it to null.
	 * makeOutputMathData and makeOutputMathInfo need math mode to have been enabled.
	 */
	private HanMathConverterUtils mMathConverterUtils;//math convert

	private boolean mbMathMode = false;
	/**
	 * -1 means no math code has been set yet. setMathMode refreshes the adapter only when an
	 * earlier code existed and differs from the new one.
	 */
	private int mMathCode = -1;

	/**
	 * Marks a calculator list: when the braille code option is 1, asterisks are brailled as
	 * multiplication signs.
	 */
	private boolean mbCalculator = false;

	/**
	 * Announced ahead of the item when a dialog list first gets items after being empty.
	 */
	private String mDialogTitle;

	/**
	 * Swaps the use and unuse words in CHOICE_MODE_USE announcements, so a checked item is read
	 * with the unuse word.
	 */
	private boolean mbUseModeRevers = false;

	/**
	 * Whether the last invalidateEmptyList pass saw zero items.
	 */
	private boolean mIsEmpty = false;
	/**
	 * In a dialog, true only from the first non-empty layout after an empty one until the next
	 * layout pass, which sets it back to false.
	 */
	private boolean mIsEmptyToAddItem;

	/**
	 * Chooses the edit language from the system language: "en" gives English, "ko" gives Korean,
	 * and any other language keeps the English default from the field.
	 */
	public HanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if( HimsCommonFunc.getLanguage(context).equals("en") ){
			mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH;
		}else if( HimsCommonFunc.getLanguage(mContext).equals("ko") ){
			mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA;
		}
		mBrailleTranslator = new HanBrailleTranslator(mContext);
	}

	public void setEditLanguage(HanEditText.MODE_LANGUAGE language){
		mEditLanguage = language;
	}

	public void setCalculator(boolean set) {
		mbCalculator = set;
	}

	public HanEditText.MODE_LANGUAGE getEditLanguage(){
		return mEditLanguage;
	}

	/**
	 * Called by setSelection with the position selected before the move and the position
	 * requested.
	 */
	public interface OnItemSelectionChangedListener {
		void onItemSelectionChanged(int oldPosition, int newPosition);
	};

	/**
	 * Register a callback to be invoked before Han plays a beep for an unhandled key.
	 *
	 * @param listener The callback that will run
	 *
	 */
	public void setOnHanNotifyBeepListener( OnHanNotifyBeepListener listener ) {
		mOnHanNotifyBeepListener = listener;
	}

	/**
	 * Register a callback for Han list view events.
	 *
	 * @param listener The callback that will run
	 *
	 */
	public void setOnHanListViewEventListener(OnHanListViewEventListener listener){
		mListener = listener;
	}

	public void setNavigationMode( int mode ) {
		mNavigationMode = mode;
	}

	public void setBibleMenuList(boolean mode) {
		mIsBibleMenuList = mode;
	}

	/**
	 * When enabled, the delete key moves to the previous item and,
	 * on the first item, calls onPressedDelKeyCodeOnSelectedFirstItem.
	 *
	 * @param isProcessing
	 * Set to true if you want to handle del, otherwise false
	 *
	 * @see #setOnHanListViewEventListener(OnHanListViewEventListener)
	 * @see OnHanListViewEventListener#onPressedDelKeyCodeOnSelectedFirstItem()
	 *
	 */
	public void setProcessingKeyCodeDEL(boolean isProcessing){
		mIsProcessingKeyCodeDEL = isProcessing;
	}

	public void setUseModeRevers(boolean set) {
		mbUseModeRevers = set;
	}

	public boolean getUseModeRevers() {
		return mbUseModeRevers;
	}


	public void setEnableKeyEventPageUpDown(boolean enable){
		mEnableKeyEventPageUpDown = enable;
	}

	/**
	 * When false, makeOutputData returns just the prefix and text: no LCD, TTS or BRL markers, no
	 * braille translation and no math conversion.
	 */
	public void setPostfixDescription(boolean postfix){
		mIsPostfixDescription = postfix;
	}

	public boolean getPostfixDescription(){
		return mIsPostfixDescription;
	}

	public void setAnnounceCurrentItemNotMatchedKeyEvent(boolean announce) {
		mIsAnnounceCurrentItemNotMatchedKeyEvent = announce;
	}

	/**
	 * Takes effect only the next time the list gains focus, through onFocusChanged.
	 */
	public void setPreFocusedItemPosition(int position){
		mPreFocusedItemPosition = position;
	}

	public void setOnViewSelectedAccessibilityEventListener(OnViewSelectedAccessibilityEventListener listener){
		mOnViewSelectedAccessibilityEventListener = listener;
	}


	public void setPassFocusedAnnounce(){
		setPassFocusedAnnounce(true);
	}

	public boolean getPassFocusedAnnounce(){
		return mbPassFocusedAnnounce;
	}

	public void setPassFocusedAnnounce(boolean bMode){
		mbPassFocusedAnnounce = bMode;
	}


	/**
	 * Supplies this view's own announcement for selected and focused events and returns true, so
	 * the platform does not fill in its default text. A selected event that matches none of the
	 * branches, and every other event type, goes to ListView.
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		// Priority order: an external listener wins, then the one-shot pass flag, then the list's
		// own announcement, which needs both a selected view and focus.
		if( event.getEventType() == AccessibilityEvent.TYPE_VIEW_SELECTED ){
			if( mOnViewSelectedAccessibilityEventListener != null ){
				mOnViewSelectedAccessibilityEventListener.onPopulateViewSelectedAccessibilityEvent(HanListView.this);
				return true;
			}else if(mbPassFocusedAnnounce){
				mbPassFocusedAnnounce = false;
				return true;
			}else if( getSelectedView() != null && isFocused() ){
				// When a dialog list has just received its first items, the dialog title is
				// announced first, then the item with its label, through the preData overload.
				if( mIsAttatchedDialog && mIsEmptyToAddItem && mDialogTitle != null && !mDialogTitle.equals("")) {
					HanOutputData outputData = new HanOutputData(mContext, mDialogTitle, mDialogTitle, mDialogTitle, mDialogTitle);
					announceFocusedItem(true, false, outputData);
					return true;
				}else {
					announceFocusedItem(false);
					return true;
				}
			}
		} else if( event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
			// The pass flag applies to focus events only above LOLLIPOP_MR1. Otherwise a focus
			// event announces the item with its label and is consumed even when no item view is
			// selected.
			if(mbPassFocusedAnnounce && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
				mbPassFocusedAnnounce = false;
				return true;
			} else if( getSelectedView() != null ){
				announceFocusedItem( true, false );
			}
			return true;
		}
		return super.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Calls super first so ListView finishes its own focus handling. The setSelection that
		// follows also informs the selection listener.
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		if( gainFocus ) {
			// Restore the previously focused item.
			setSelection( mPreFocusedItemPosition );
		}
	}

	/**
	 * Each layout pass syncs the empty view, re-reads whether a label exists and pads the label,
	 * so changes to the label or the count are picked up without extra calls.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		invalidateEmptyList();
		mHasLabel = hasLabel( );
		setLabelPadding();
	}

	@Override
	@RemotableViewMethod
	public void setEmptyView(View emptyView) {
		super.setEmptyView(emptyView);
		setLabelPadding();
	}

	/**
	 * Gives the label view 10 pixels of right padding and sets its other sides to 0. It does
	 * nothing before the list has a parent or when no TextView is found.
	 */
	private void setLabelPadding() {
		View view = (View)getParent( );
		if( view == null ) {
			return;
		}

		// Searches from the root for the view whose id is stored in this list's labelFor
		// attribute; getLabelText and hasLabel use the same lookup.
		view = view.getRootView( ).findViewById( getLabelFor() );
		if( view != null && view instanceof TextView ) {
			TextView label = (TextView) view;
			label.setPadding(0, 0, 10, 0);
		}
	}

	public void setDialogTitle(String title){
		mDialogTitle = title;
	}

	/**
	 * Shows the empty view only when there are zero items. It also tracks empty-to-filled
	 * transitions for dialog announcements; without an empty view none of this state is updated.
	 */
	public void invalidateEmptyList() {
		View view = getEmptyView();
		if( view != null ) {
			if( getCount() > 0 ) {
				view.setVisibility( View.GONE );
				// Example: a layout pass with 0 items sets mIsEmpty. After an item is added, the
				// next pass sets mIsEmptyToAddItem, and the pass after that clears it because
				// mIsEmpty is already false.
				if( mIsAttatchedDialog ) {
					if (mIsEmpty)
						mIsEmptyToAddItem = true;
					else
						mIsEmptyToAddItem = false;
				}
				mIsEmpty = false;
			} else {
				mIsEmpty = true;
				view.setVisibility( View.VISIBLE );
			}
		}
	}

	/**
	 * The list's own handlers see the key first. Above LOLLIPOP_MR1, Tab then returns false before
	 * ListView's onKeyDown runs, so the list does not handle Tab itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( dispatchNavigation(event) ||
				dispatchHanKey(event) )
			return true;

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_TAB)
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Media keys skip all custom handling. Cursor routing keys act only on key up. Other key-ups
	 * may beep through notifyBeep before being dispatched, and notifyBeep applies its own filters
	 * to decide.
	 */
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		if( HimsCommonFunc.isMediaKey( event ) ) {
			return super.onKeyUp( keyCode, event );
		} else if( dispatchHanCursorKey(event) ) {
			return true;
		}

		// In first-character mode, mOnKeyListener already beeps on a failed match, so this beep is
		// skipped to avoid sounding twice.
		if( !mbMoveFirstCharMode && mbOnkeyUpBeep ) {
			this.notifyBeep( event );
		}
		if( dispatchNavigation(event) ||
			dispatchHanKey(event) ) {
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Goes to the first item of the current page, or to the previous page's first item when
	 * already on a page start. Example with range 8: from 13 (page 1) it goes to 8, from 8 it goes
	 * to 0, and from 0 it clears focus and reselects 0.
	 */
	private void onMovePrevPage() {
		int position = getSelectedItemPosition();
		if( mPageRange <= 0 ) {
			Log.e(TAG, "page range is less than 1");
			return;
		}

		int currentPage = position / mPageRange;


		if( position % mPageRange == 0 ) {
			if( currentPage > 0 ) {
				setSelection( (currentPage - 1) * mPageRange );
			} else {
				clearFocus();
				setSelection( position );
			}
		} else {
			setSelection( mPageRange * currentPage );
		}
	}

	/**
	 * Example with 20 items and range 8: the last page is 19/8 = 2. From 5 it goes to 8, from 10
	 * to 16, and from 17 (last page) to 19. From 19 it clears focus and reselects 19.
	 */
	private void onMoveNextPage() {
		int total =  getCount();
		int position = getSelectedItemPosition();
		if( mPageRange <= 0 ) {
			Log.e(TAG, "page range is less than 1");
			return;
		}

		int lastPage = (total - 1) / mPageRange;
		int currentPage = position / mPageRange;

		if( currentPage < lastPage ) {
			setSelection( (currentPage + 1) * mPageRange );
		} else {
			if( position == total - 1 ) {
				clearFocus();
				setSelection( position );
			} else {
				setSelection( total - 1 );
			}
		}
	}

	/**
	 * Maps a routing key to a list position relative to the page of the selected item, and
	 * consumes every routing key. Example with a range of 20: selected item 45 and key index 3
	 * give 3 + 20 * (45 / 20) = 43.
	 */
	private boolean dispatchHanCursorKey( KeyEvent event ) {
		int keyCode = event.getKeyCode();
		int currentPos = getSelectedItemPosition();

		if( HanKeyTable.isCursorKey( keyCode ) ) {
			int scrollToPos = HanKeyTable.getCursorKeyIndex( keyCode );

			// The offset is added only once the selection is past the first page; on the first
			// page the key index is the position itself.
			if( mCursorKeyMovingType == CURSOR_KEY_MOVE_TYPE_RELATIVE &&
				currentPos >= DEFAULT_PAGE_RANGE) {

				scrollToPos = scrollToPos + ( DEFAULT_PAGE_RANGE * (currentPos / DEFAULT_PAGE_RANGE) );
			}

			int last = getCount() - 1;
			// A target past the last item beeps and consumes the key without moving.
			if( scrollToPos > last ) {
				HanBeep.playBeep(mContext, 1);
				return true;
			}

			// In block mode, the checked run is rebuilt from the anchor to the target, on
			// whichever side of the anchor the target lies. Pressing the anchor's own key only
			// re-announces.
			if( mSelectionMode == SELECTION_MODE_BLOCK ) {
				if( scrollToPos > mBlockStartPosition ) {
					setCheckAll( false );
					setItemChecked( mBlockStartPosition, scrollToPos, true);
					setSelection( scrollToPos );
				} else if( scrollToPos < mBlockStartPosition ) {
					setCheckAll( false );
					setItemChecked( scrollToPos, mBlockStartPosition, true);
					setSelection( scrollToPos );
				} else {
					announceFocusedItem( false );
				}
			} else {
				// Pressing the key of the item already selected re-announces it instead of
				// selecting it again.
				if( scrollToPos == currentPos ) {
					announceFocusedItem( false );
				} else {
					setSelection( scrollToPos );
				}
			}


			return true;
		}

		return false;
	}

	/**
	 * Navigation acts on key up, or on auto-repeated key downs from a device whose id is not -1. A
	 * first key down only reports whether the key is a navigation key, so ListView does not act on
	 * the down event as well.
	 */
	@Override
	public boolean dispatchNavigation( KeyEvent event ) {
		boolean isKeyboardRepeatNaviKey = false;

		int action = event.getAction();
		int keyCode = event.getKeyCode();
		int currentPos = getSelectedItemPosition();
		int deviceId = event.getDeviceId();
		int nRepeatCnt = event.getRepeatCount( );

		// Device id -1 (KeyCharacterMap.VIRTUAL_KEYBOARD) is what braille key events carry in this
		// class; repeats of those are not handled as navigation.
		if( deviceId != -1 && nRepeatCnt > 0 && action == KeyEvent.ACTION_DOWN ) {
			isKeyboardRepeatNaviKey = true;
		}

		if( action == KeyEvent.ACTION_DOWN && !isKeyboardRepeatNaviKey) {
			return HanKeyCheck.isCheckNavigationKey( keyCode );
		} else if( action == KeyEvent.ACTION_UP || isKeyboardRepeatNaviKey) {
			int last = getCount() - 1;

			// In block mode every move also updates the checks, keeping the checked run between
			// the anchor and the new cursor.
			if( mSelectionMode == SELECTION_MODE_BLOCK ) {
				if( keyCode == KeyEvent.KEYCODE_PAGE_UP ) {

					if( !mEnableKeyEventPageUpDown ) {
						announceFocusedItem( false );
						return true;
					}

					// Walks from the new position up to the old one. Items at or before the anchor
					// are checked, and items after it are checked only if they are the new cursor.
					// Example: anchor 5, cursor 12, range 8 moves to 8, keeps 8 checked and
					// unchecks 9 to 12, leaving 5 to 8.
					onMovePrevPage();

					for( int i = getSelectedItemPosition(); i <= currentPos; ++i ) {
						if( i > mBlockStartPosition ) {
							setItemChecked( i, getSelectedItemPosition() == i );
						} else {
							setItemChecked( i, true );
						}
					}
					return true;
				} else if( keyCode == KeyEvent.KEYCODE_PAGE_DOWN ) {

					if( !mEnableKeyEventPageUpDown ) {
						announceFocusedItem( false );
						return true;
					}

					onMoveNextPage();

					// Mirror of Page Up. Example: anchor 10, cursor 3, range 8 moves to 8 and
					// unchecks 3 to 7; 8 stays checked and 9 and 10 are left as they were, leaving
					// 8 to 10.
					for( int i = currentPos; i <= getSelectedItemPosition(); ++i ) {
						if( i < mBlockStartPosition ) {
							setItemChecked( i, getSelectedItemPosition() == i );
						} else {
							setItemChecked( i, true );
						}
					}
					return true;
				} else if( keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
					// Home and End rebuild the run from the anchor to that end of the list,
					// whatever the cursor position was.
					setCheckAll( false );
					setItemChecked( 0, mBlockStartPosition, true );
					setSelection( 0 );
					return true;
				}  else if( keyCode == KeyEvent.KEYCODE_MOVE_END ) {
					setCheckAll( false );
					setItemChecked( mBlockStartPosition, last, true );
					setSelection( last );
					return true;
				} else if( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
					// Moving up toward the anchor unchecks the item left behind, and moving up
					// beyond it checks the new item. At the top, item 0 is kept checked and
					// re-announced.
					if( currentPos == 0 ) {
						announceFocusedItem( false );
						setItemChecked( 0, true );
					} else {
						setSelection( currentPos - 1 );
						if( mBlockStartPosition < currentPos  ) {
							setItemChecked( currentPos, false );
						} else {
							setItemChecked( currentPos - 1, true );
						}
					}
					return true;
				} else if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN ) {
					// Same rule downward: moving toward the anchor unchecks the old item, and
					// moving away from it checks the new one.
					if( currentPos == last ) {
						announceFocusedItem( false );
						setItemChecked( last, true );
					} else {
						setSelection( currentPos + 1 );
						if( mBlockStartPosition > currentPos  ) {
							setItemChecked( currentPos, false );
						} else {
							setItemChecked( currentPos + 1, true );
						}
					}
					// Returning true keeps ListView from handling the horizontal keys.
					return true;
				} else if(    keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						   || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
					//Do Nothing
					return true;
				}
			} else if( mSelectionMode == SELECTION_MODE_NONE ) {
				// Without block selection, a key at a list end re-announces the current item
				// instead of moving. The exception is Up and Down in rotation mode, which wrap.
				if( keyCode == KeyEvent.KEYCODE_PAGE_UP ) {

					if( !mEnableKeyEventPageUpDown ) {
						announceFocusedItem( false );
						return true;
					}

					if( currentPos == 0 ) {
						announceFocusedItem( false );
					} else {
						onMovePrevPage();
					}
					return true;
				} else if( keyCode == KeyEvent.KEYCODE_PAGE_DOWN ) {

					if( !mEnableKeyEventPageUpDown ) {
						announceFocusedItem( false );
						return true;
					}

					if( currentPos == last ) {
						announceFocusedItem( false );
					} else {
						onMoveNextPage();
					}
					return true;
				} else if( keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
					if( currentPos == 0 ) {
						announceFocusedItem( false );
					} else {
						setSelection( 0 );
					}
					return true;
				}  else if( keyCode == KeyEvent.KEYCODE_MOVE_END ) {
					if( currentPos == last ) {
						announceFocusedItem( false );
					} else {
						setSelection( last );
					}
					return true;
				} else if( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
					// With a single item, wrapping would land on the same item, so the list only
					// re-announces it.
					if(mNavigationMode == LIST_NAVIGATION_TYPE_ROTATION){
						if(getCount() == 1){
							announceFocusedItem(false);
							return true;
						}

						if( currentPos == 0 ) {
							setSelection( last );
						} else {
							setSelection( currentPos - 1 );
						}
					} else if(mNavigationMode == LIST_NAVIGATION_TYPE_NO_ROTATION){
						if( currentPos == 0 ) {
							announceFocusedItem( false );
						} else {
							setSelection( currentPos - 1 );
						}
					}
					return true;
				} else if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN ) {
					if(mNavigationMode == LIST_NAVIGATION_TYPE_ROTATION){
						if(getCount() == 1){
							announceFocusedItem(false);
							return true;
						}

						if( currentPos == last ) {
							setSelection( 0 );
						} else {
							setSelection( currentPos + 1 );
						}
					} else if(mNavigationMode == LIST_NAVIGATION_TYPE_NO_ROTATION){
						if( currentPos == last ) {
							announceFocusedItem( false );
						} else {
							setSelection( currentPos + 1 );
						}
					}
					return true;
				} else if(    keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						   || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
					//Do Nothing
					return true;
				}
			}

			// Reached for key-ups that no branch consumed, including every key when the selection
			// mode is neither of the two known values.
			if( mIsAnnounceCurrentItemNotMatchedKeyEvent ) {
				announceFocusedItem( false );
			}
		}
		return false;
	}

	/**
	 * Turns USB keyboard shortcuts, on key up only, into the scan codes that dispatchHanKey and
	 * notifyBeep compare against. It returns Integer.MIN_VALUE, meaning no translation, for device
	 * id -1, for key downs and for other keys. Modifier checks are exact, so Ctrl-Alt-B, for
	 * example, is not translated.
	 */
	private int convertScanCodeFromUsbKeyEvent( KeyEvent event ) {
		if( event.getDeviceId() == -1 ) {
			return Integer.MIN_VALUE;
		}

		if( event.getAction() != KeyEvent.ACTION_UP ) {
			return Integer.MIN_VALUE;
		}
		int keyCode = event.getKeyCode();

		/**
		 * Start Block Selection
		 */
		if( keyCode == KeyEvent.KEYCODE_B &&
			event.isCtrlPressed() &&
			!event.isAltPressed() &&
			!event.isShiftPressed() ) {

			Log.d(TAG, "convertScanCodeFromUsbKeyEvent: Ctrl-B");
			// ORs 0x1800 into GetEnterKey's value, the same code that dispatchHanKey treats as the
			// start of a block selection; Ctrl-A below uses 0x1000, the select-all code.
			return HanBrailleKey.GetEnterKey(mContext) | 0x1800;
		}

		/**
		 * All Selection
		 */
		if( keyCode == KeyEvent.KEYCODE_A &&
			event.isCtrlPressed() &&
			!event.isAltPressed() &&
			!event.isShiftPressed() ) {

			Log.d(TAG, "convertScanCodeFromUsbKeyEvent: Ctrl-A");
			return HanBrailleKey.GetEnterKey(mContext) | 0x1000;
		}

		/**
		 * All Selection Cancel
		 */
		if( keyCode == KeyEvent.KEYCODE_E &&
			event.isCtrlPressed() &&
			event.isShiftPressed() &&
			!event.isAltPressed() ) {

			Log.d(TAG, "convertScanCodeFromUsbKeyEvent: Ctrl-Shift-E");
			// This constant, like those returned for Ctrl-Shift-C and Ctrl-Shift-R, equals a scan
			// code dispatchHanKey handles: here cancel all, then announce, then announce with
			// label.
			return 45056;
		}

		/**
		 * Announce Current Item
		 */
		if( keyCode == KeyEvent.KEYCODE_C &&
			event.isCtrlPressed() &&
			event.isShiftPressed() &&
			!event.isAltPressed() ) {

			Log.d(TAG, "convertScanCodeFromUsbKeyEvent: Ctrl-Shift-C");
			return 28672;
		}

		/**
		 * Announce Current Item With Label
		 */
		if( keyCode == KeyEvent.KEYCODE_R &&
			event.isCtrlPressed() &&
			event.isShiftPressed() &&
			!event.isAltPressed() ) {

			Log.d(TAG, "convertScanCodeFromUsbKeyEvent: Ctrl-Shift-R");
			return 48128;
		}

		return Integer.MIN_VALUE;
	}

	/**
	 * This method handles Han functional keys for key down and key up events.
	 *
	 * @param event
	 * Event as VK, Braille as Scan Code
	 * @return true
	 * When handle key
	 * @return false
	 * If the key is not handled
	 *
	 * @see #onKeyDown(int, KeyEvent)
	 *
	 */
	@Override
	public boolean dispatchHanKey( KeyEvent event ) {
		int keyCode = event.getKeyCode();
		int scanCode = event.getScanCode();
		int action = event.getAction();

		// Every action happens on key up. The key-down branch only claims keys whose up event is
		// handled, and saves the position before focus may move.
		if( action == KeyEvent.ACTION_UP ) {
			int last = getCount() - 1;
			int currentPos = getSelectedItemPosition();

			// Matches pressSpaceKey. In block mode Space re-announces. Otherwise single choice
			// checks the item, multiple and USE choice toggle it with an announcement, and no
			// choice moves on or beeps.
			if( keyCode == KeyEvent.KEYCODE_SPACE ) {
				if( mSelectionMode == SELECTION_MODE_BLOCK ) {
					announceFocusedItem( false );
				} else {

					if( getChoiceMode() == CHOICE_MODE_NONE ) {
						if (mIsMoveNextSpaceKeyEvent) {
							if(mNavigationMode == LIST_NAVIGATION_TYPE_ROTATION){
								if(getCount() == 1){
									announceFocusedItem(false);
									return true;
								}

								if( currentPos == last ) {
									setSelection( 0 );
								} else {
									setSelection( currentPos + 1 );
								}
							} else if(mNavigationMode == LIST_NAVIGATION_TYPE_NO_ROTATION){
								if( currentPos == last ) {
									announceFocusedItem( false );
								} else {
									setSelection( currentPos + 1 );
								}
							}
						} else {
							HanBeep.playBeep( mContext, 1 );
						}
					} else if( getChoiceMode() == ListView.CHOICE_MODE_SINGLE ) {
						setItemChecked( getSelectedItemPosition(), true );
					} else if ( getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE ||
								getChoiceMode() == CHOICE_MODE_USE) {
						int position = getSelectedItemPosition();
						if (isItemChecked(position)) {
							setItemChecked(getSelectedItemPosition(), false);
							announceFocusedItem(true);
						} else {
							setItemChecked(getSelectedItemPosition(), true);
							announceFocusedItem(false);
						}
					}
				}
				return true;
			} else if( keyCode == KeyEvent.KEYCODE_ESCAPE ) {
				// Escape always leaves block mode. With nothing checked, a dialog list returns
				// false so the dialog can handle the key, and other lists consume it. Otherwise
				// all checks are cleared with a cancel message, worded for all items when every
				// item was checked.
				mSelectionMode = SELECTION_MODE_NONE;

				if( getCheckedItemCount() == 0 ) {
					return mIsAttatchedDialog ? false : true;
				} else {
					String message;
					if(getCheckedItemCount() == getCount() ) {
						message = getResources().getString(R.string.COMMON_LIST_ALL_CANCEL_SELECTION);
					} else {
						message = getResources().getString(R.string.COMMON_LIST_CANCEL_SELECTION);
					}

					setCheckAll( false );
					HanOutputData outputData = new HanOutputData(mContext, message, message, message, message);
					announceFocusedItem( false, outputData );
					return true;
				}

			} else if( keyCode == KeyEvent.KEYCODE_F4 ) {
				// Alt-F4 finishes the activity
				if( (event.getMetaState( ) & (KeyEvent.META_META_ON | KeyEvent.META_CTRL_ON
						| KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON) )
						== KeyEvent.META_ALT_ON ) {
					if( mListener != null ) {
						mListener.onActivityFinish();
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// Enter clicks the item. In choice modes, the mode is switched to none around
				// performItemClick so the click does not toggle the check, and it is restored
				// afterwards. With no choice mode it returns false, leaving Enter to ListView.
				if( getChoiceMode() != ListView.CHOICE_MODE_NONE){
					int tempMode = getChoiceMode();
					setChoiceMode( ListView.CHOICE_MODE_NONE );
					performItemClick( getSelectedView(), getSelectedItemPosition(), getSelectedItemId() );
					setChoiceMode( tempMode );
					return true;
				} else
					return false;
			} else if( keyCode == KeyEvent.KEYCODE_DEL ) {

				// With delete processing on, delete moves up like Up and wraps in rotation mode;
				// on item 0 it calls the listener instead of moving.
				if( mIsProcessingKeyCodeDEL ) {
					if( getSelectedItemPosition() == 0  ) {
						if(mListener != null) {
							mListener.onPressedDelKeyCodeOnSelectedFirstItem();
						}
					} else {
						if(mNavigationMode == LIST_NAVIGATION_TYPE_ROTATION){
							if(getCount() == 1){
								announceFocusedItem(false);
								return true;
							}

							if( currentPos == 0 ) {
								setSelection( last );
							} else {
								setSelection( currentPos - 1 );
							}
						} else if(mNavigationMode == LIST_NAVIGATION_TYPE_NO_ROTATION){
							if( currentPos == 0 ) {
								announceFocusedItem( false );
							} else {
								setSelection( currentPos - 1 );
							}
						}
					}
					return true;
				} else {
					// With delete processing off, delete toggles the item in CHOICE_MODE_USE but
					// still returns false, so ListView also receives the key.
					if( getChoiceMode() == CHOICE_MODE_USE ){
						int position = getSelectedItemPosition();
						if (isItemChecked(position)) {
							setItemChecked(getSelectedItemPosition(), false);
							announceFocusedItem(true);
						} else {
							setItemChecked(getSelectedItemPosition(), true);
							announceFocusedItem(false);
						}
					}
				}

				return false;
			} else {

				// Other keys are matched by scan code: USB shortcuts are translated first, then
				// braille events get the Alt and Ctrl remapping below.
				int temp = convertScanCodeFromUsbKeyEvent( event );
				if( event.getDeviceId() == -1 ) {
					// Braille keyboard: modifier combined with dot 8 or backspace
					if( event.getMetaState( ) == KeyEvent.META_ALT_ON &&
							 (scanCode & 0x20000) == 0x20000 ) {
						// Swaps two bits depending on the modifier: with Alt, scan code 0x20000 |
						// x becomes x | 0x200; with Ctrl, 0x200 | x becomes x | 0x20000.
						temp = (scanCode ^ 0x20000) | 0x200;
					}
					if( event.getMetaState( ) == KeyEvent.META_CTRL_ON &&
						(scanCode & 0x200) == 0x200 ) {
					temp = (scanCode ^ 0x200) | 0x20000;
					}
				}
				// Integer.MIN_VALUE means nothing was translated, so the raw scan code is kept.
				scanCode = temp == Integer.MIN_VALUE ? scanCode : temp;

				// Select all acts only in multiple-choice mode, but the key is consumed in every
				// mode so it does not fall through.
				if( scanCode == ( 0x1000 | HanBrailleKey.GetEnterKey(mContext) )) {
					if( getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE ) {
						selectAll();
					}
					return true;
				}else if( scanCode == ( 0x1800 | HanBrailleKey.GetEnterKey(mContext) )) {
					if( getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE ) {
						setCheckAll( false );
						mSelectionMode = SELECTION_MODE_BLOCK;
						mBlockStartPosition = getSelectedItemPosition();
						setItemChecked( getSelectedItemPosition(), true );
						String message = getResources().getString(R.string.COMMON_LIST_START_SELECT);
						HanOutputData outputData = new HanOutputData(mContext, message, message, message, message);
						announceFocusedItem( false, outputData );
					}
					return true;
				}else if ( scanCode == 512 ) {
					// backspace
					if( mIsProcessingKeyCodeDEL ) {
						if( getSelectedItemPosition() == 0  ) {
							if(mListener != null) {
								mListener.onPressedDelKeyCodeOnSelectedFirstItem();
							}
						} else {
							if(mNavigationMode == LIST_NAVIGATION_TYPE_ROTATION){
								if(getCount() == 1){
									announceFocusedItem(false);
									return true;
								}

								if( currentPos == 0 ) {
									setSelection( last );
								} else {
									setSelection( currentPos - 1 );
								}
							} else if(mNavigationMode == LIST_NAVIGATION_TYPE_NO_ROTATION){
								if( currentPos == 0 ) {
									announceFocusedItem( false );
								} else {
									setSelection( currentPos - 1 );
								}
							}
						}
						return true;
					} else {
						if( getChoiceMode() == CHOICE_MODE_USE ){
							int position = getSelectedItemPosition();
							if (isItemChecked(position)) {
								setItemChecked(getSelectedItemPosition(), false);
								announceFocusedItem(true);
							} else {
								setItemChecked(getSelectedItemPosition(), true);
								announceFocusedItem(false);
							}
						}
					}
					return false;
				} else if( scanCode == 8192 ) {
					// space
					pressSpaceKey(currentPos, last);
					return true;
				} else if( scanCode == 28672 ) {
					announceFocusedItem( false, false );
					return true;
				} else if( scanCode == 45056 ) {
					mSelectionMode = SELECTION_MODE_NONE;

					if( getCheckedItemCount() == 0 ) {
						return mIsAttatchedDialog ? false : true;
					} else {
						String message;
						if(getCheckedItemCount() == getCount() ) {
							message = getResources().getString(R.string.COMMON_LIST_ALL_CANCEL_SELECTION);
						} else {
							message = getResources().getString(R.string.COMMON_LIST_CANCEL_SELECTION);
						}

						setCheckAll( false );
						HanOutputData outputData = new HanOutputData(mContext, message, message, message, message);
						announceFocusedItem( false, outputData );
						return true;
					}
				} else if( scanCode == 48128 ) {
					announceFocusedItem( true, false );
					return true;
				}
			}
		} else if( action == KeyEvent.ACTION_DOWN ) {
			// Space and Escape downs are always consumed. Enter down is consumed only when a
			// choice mode is active, and F4 down only when Alt is the sole meta state.
			if( keyCode == KeyEvent.KEYCODE_SPACE ||
				keyCode == KeyEvent.KEYCODE_ESCAPE ) {
				return true;
			} else if( keyCode == KeyEvent.KEYCODE_ENTER ) {
				return getChoiceMode() != ListView.CHOICE_MODE_NONE;
			} else if( keyCode == KeyEvent.KEYCODE_TAB ) {
				// Keep the current position so it can be restored when focus returns.
				mPreFocusedItemPosition = getSelectedItemPosition();
				return false;
			} else if( keyCode == KeyEvent.KEYCODE_F4 ) {
				return event.getMetaState( ) == KeyEvent.META_ALT_ON;
			} else if( scanCode == 14336 ||
					   scanCode == 57344 ||
					   scanCode == 1048576 ||
					   scanCode == 1056768 ) {
				// Keep the current position so it can be restored when focus returns.
				mPreFocusedItemPosition = getSelectedItemPosition();
			}
		}

		return false;
	}

	/**
	 * Plays the error beep for a key the list has no use for. It stays silent when the beep
	 * listener vetoes it, for HanKeyCheck's not-working keys, Enter and Escape, the select-all and
	 * block-start codes in multiple-choice mode, and refresh keys.
	 */
	@Override
	public void notifyBeep( KeyEvent  event) {
		int keyCode = event.getKeyCode();
		int scanCode = event.getScanCode();

		if( mOnHanNotifyBeepListener != null ) {
			if( mOnHanNotifyBeepListener.onNotifyBeep( event ) ) {
				return;
			}
		}

		if( HanKeyCheck.isNotWorkKey( keyCode) ) {
			return;
		}

		if( keyCode == KeyEvent.KEYCODE_ENTER ||
			keyCode == KeyEvent.KEYCODE_ESCAPE ) {
			return;
		}

		// USB shortcuts are translated first, so Ctrl-A and Ctrl-B are exempted just like their
		// braille codes.
		int temp = convertScanCodeFromUsbKeyEvent( event );
		scanCode = temp == Integer.MIN_VALUE ? scanCode : temp;
		if( scanCode == ( 0x1000 | HanBrailleKey.GetEnterKey(mContext) ) ||
			scanCode == ( 0x1800 | HanBrailleKey.GetEnterKey(mContext) )   ) {

			if( getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE ) {
				return;
			}
		}

		if( HanKeyCheck.isRefreshKey( scanCode ) ) {
			return;
		}

		HanBeep.playBeep(mContext, 1);
	}

	@Override
	public void setAttachedToDialog(boolean attached) {
		mIsAttatchedDialog = attached;
	}

	@Override
	public boolean isAttachedToDialog(){
		return mIsAttatchedDialog;
	}

	@Override
	public void setAnnounceEnable(boolean enable){
		mIsAnnounceEnabled = enable;
	}

	@Override
	public boolean isAnnounceEnabled(){
		return mIsAnnounceEnabled;
	}

	public void setAnnounceTTS(boolean bTTS) {
		mIsAnnounceTTS = bTTS;
	}

	public void setMoveNextSpaceKeyEvent(boolean move) {
		mIsMoveNextSpaceKeyEvent = move;
	}

	public void setSelectionMode(int mode) {
		mSelectionMode = mode;
	}

	/**
	 * Checks every item and announces the select-all message, followed by the current item.
	 */
	public void selectAll() {
		setCheckAll( true );
		String message = getResources().getString(R.string.COMMON_MSG_SELECT_ALL);
		HanOutputData outputData = new HanOutputData(mContext, message, message, message, message);
		announceFocusedItem( false, outputData );
	}

	/**
	 * clearChoices resets ListView's checked state first, then each position goes through the
	 * overriding setItemChecked, so CHOICE_MODE_USE lists are covered too.
	 */
	public void setCheckAll(boolean isCheck) {
		int count = getCount();

		clearChoices();

		for( int i = 0; i < count; ++i ) {
			setItemChecked( i, isCheck );
		}
	}

	/**
	 * Checks or unchecks an inclusive range, ignoring it when end is past the list, start is below
	 * 0 or start is after end. Example: (2, 4, true) checks 2, 3 and 4, while (4, 2, true) does
	 * nothing, so callers order the anchor and cursor themselves.
	 */
	public void setItemChecked(int start, int end, boolean isCheck) {
		int count = getCount();

		if( end >= count || start < 0 || start > end ) {
			return;
		}

		for( int i = start; i <= end; i++ ) {
			setItemChecked(i, isCheck);
		}
	}

	/**
	 * Values below 1 turn both page moves into logged no-ops.
	 */
	public void setPageRange(int range) {
		mPageRange = range;
	}

	public void setTypeCursorKeyMoving( int type ) {
		mCursorKeyMovingType = type;
	}

	public int getTypeCursorKeyMoving() {
		return mCursorKeyMovingType;
	}

	/**
	 * Announces the item without its label. isCancel adds the cancel-selection text, but only on
	 * the path for items that are not checked in single or multiple choice and not in USE mode.
	 */
	public void announceFocusedItem(boolean isCancel) {

		if(!mIsAnnounceEnabled)
			return;

		announceFocusedItem( false, isCancel );
	}

	/**
	 * Builds the data with makeHanOutputData and sends it as an accessibility announcement.
	 * Nothing is sent when there is no selected view or content description.
	 */
	public void announceFocusedItem(boolean isLabel, boolean isCancel) {
		HanOutputData data;

		if(!mIsAnnounceEnabled)
			return;

		data = makeHanOutputData(isLabel, isCancel);
		if(data != null)
			HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, data);
	}

	/**
	 * Builds display, speech, braille and debug strings from the selected view's content
	 * description, and returns null without one. A checked item in single or multiple choice gets
	 * a selected marker, CHOICE_MODE_USE adds the use or unuse word, and any other item may carry
	 * its label and cancel text. Control option 2 puts markers after the text and 1 before, 0
	 * drops them, and any other value leaves every string empty.
	 */
	public HanOutputData makeHanOutputData(boolean isLabel, boolean isCancel) {
		String outTTS = "";
		String outBraille = "";
		String currentLCDData = "";
		String currentDebugData = "";

		View view = getSelectedView();
		if( view == null ) {
			return null;
		}

		CharSequence c = view.getContentDescription();
		if( c == null ) {
			return null;
		}

		String str = c.toString();
		int controlOption = HanOption.getControlInformation(mContext);

		if ((getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE || getChoiceMode() == ListView.CHOICE_MODE_SINGLE)
				&& isItemChecked(getSelectedItemPosition())) {// checked item
			String lcdData = "";
			String brailleData = "";
			String ttsData = "";
			// Braille gets "*" where display and speech get the localised selected word; both keep
			// the label prefix.
			if (isLabel && mHasLabel) {
				lcdData = lcdData.concat(getLabelText() + ": ");
			}
			brailleData = lcdData.concat("*");
			lcdData = lcdData.concat(getResources().getString(R.string.COMMON_MSG_SELECT));

			ttsData = str;
			// For Polish speech only, slashes after the last space become " z ", and the text
			// after the last space before the first colon goes through changePolandHour. Example:
			// "Item 3/10" becomes "Item 3 z 10".
			if( HimsCommonFunc.getLanguage(mContext).equals("pl")){
				int nIndex = ttsData.lastIndexOf(' ');
				if( nIndex > 0 ) {
					ttsData = ttsData.substring(0, nIndex) + ttsData.substring(nIndex).replace("/"," z ");
				}
				nIndex = ttsData.indexOf(':');
				if( nIndex > 0 ) {
					nIndex = ttsData.lastIndexOf(' ',nIndex);
					if( nIndex > 0 ) {
						ttsData = ttsData.substring(0, nIndex+1) + HimsEditSoundFunc.changePolandHour(mContext, ttsData.substring(nIndex+1));
					}
				}
			}

			switch(controlOption)
			{
			case 2: // control information after the item

				outTTS = makeOutputData(3, lcdData, ttsData);//tts
				outBraille = makeOutputData(2, brailleData, str);//braille
				currentLCDData = makeOutputData(0, lcdData, str);//lcd
				currentDebugData = makeOutputData(0, lcdData, str);//debug
				break;

			case 1: // control information before the item

				outTTS = makeOutputData(4, lcdData, ttsData);//tts
				outBraille = makeOutputData(2, brailleData, str);//braille
				currentLCDData = makeOutputData(1, lcdData, str);//lcd
				currentDebugData = makeOutputData(1, lcdData, str);//debug
				break;
			case 0: // no control information

				outTTS = makeOutputData(5, lcdData, ttsData);//tts
				outBraille = makeOutputData(6, brailleData, str);//braille
				currentLCDData = makeOutputData(5, lcdData, str);//lcd
				currentDebugData = makeOutputData(5, lcdData, str);//debug
				break;
			}
		} else if(getChoiceMode() == CHOICE_MODE_USE) {
			String lcdData = "";
			String ttsData = "";
			String stringUse = mContext.getResources().getString(R.string.COMMON_MSG_USE);
			String stringUnuse = mContext.getResources().getString(R.string.COMMON_MSG_UNUSE);

			if (isLabel && mHasLabel) {
				lcdData = lcdData.concat(getLabelText() + ": ");
			}

			// In reversed mode the two words swap, so a checked item is read with the unuse word.
			if ( mbUseModeRevers ) {
				stringUse = mContext.getResources().getString(R.string.COMMON_MSG_UNUSE);
				stringUnuse = mContext.getResources().getString(R.string.COMMON_MSG_USE);
			}

			// For HanListItem items, the word is inserted right after the title inside the
			// description, with ": " added unless the title ends in a colon. Other items get the
			// word in the prefix instead. Example: title "Sound" and description "Sound on" become
			// "Sound: <use word> on" when checked.
			if( getSelectedItem().getClass() == HanListItem.class ) {
				StringBuilder newStr = new StringBuilder(str);
				String title = ((HanListItem)getSelectedItem()).getItemText();

				if (!title.trim().endsWith(":")) {
					stringUse = ": " + stringUse;
					stringUnuse = ": " + stringUnuse;
				}

				if (isItemChecked(getSelectedItemPosition())) {
					newStr.insert(title.length(), stringUse);
				} else {
					newStr.insert(title.length(), stringUnuse);
				}
				str = newStr.toString();
			} else {
				if (isItemChecked(getSelectedItemPosition())) {
					lcdData = lcdData.concat(stringUse);
				} else {
					lcdData = lcdData.concat(stringUnuse);
				}
			}

			ttsData = str;
			if( HimsCommonFunc.getLanguage(mContext).equals("pl")){
				int nIndex = ttsData.lastIndexOf(' ');
				if( nIndex > 0 ) {
					ttsData = ttsData.substring(0, nIndex) + ttsData.substring(nIndex).replace("/"," z ");
				}
				nIndex = ttsData.indexOf(':');
				if( nIndex > 0 ) {
					nIndex = ttsData.lastIndexOf(' ',nIndex);
					if( nIndex > 0 ) {
						ttsData = ttsData.substring(0, nIndex+1) + HimsEditSoundFunc.changePolandHour(mContext, ttsData.substring(nIndex+1));
					}
				}
			}

			switch(controlOption)
			{
			case 2: // control information after the item

				outTTS = makeOutputData(3, lcdData, ttsData);//tts
				outBraille = makeOutputData(2, lcdData, str);//braille
				currentLCDData = makeOutputData(0, lcdData, str);//lcd
				currentDebugData = makeOutputData(0, lcdData, str);//debug
				break;

			case 1: // control information before the item

				outTTS = makeOutputData(4, lcdData, ttsData);//tts
				outBraille = makeOutputData(2, lcdData, str);//braille
				currentLCDData = makeOutputData(1, lcdData, str);//lcd
				currentDebugData = makeOutputData(1, lcdData, str);//debug
				break;
			case 0: // no control information

				outTTS = makeOutputData(5, lcdData, ttsData);//tts
				outBraille = makeOutputData(6, lcdData, str);//braille
				currentLCDData = makeOutputData(5, lcdData, str);//lcd
				currentDebugData = makeOutputData(5, lcdData, str);//debug
				break;
			}

		} else if( getSelectedView() != null ) {
			String lcdData = "";
			String brailleData = "";
			String ttsData = "";

			// A colon is appended to the label only when it lacks one. Braille copies the label
			// before the cancel text is added, so the cancel text is never brailled.
			if( isLabel) {
				if( mHasLabel ) {
					if( getLabelText().endsWith(":")){
						lcdData = getLabelText();
					}else{
						lcdData = lcdData.concat(getLabelText() + ":");
					}
				}
			}
			brailleData = lcdData;

			if( isCancel ) {
				lcdData = lcdData.concat(getResources().getString(R.string.COMMON_LIST_CANCEL_SELECTION));
			}

			ttsData = str;
			if( HimsCommonFunc.getLanguage(mContext).equals("pl")){
				int nIndex = ttsData.lastIndexOf(' ');
				if( nIndex > 0 ) {
					ttsData = ttsData.substring(0, nIndex) + ttsData.substring(nIndex).replace("/"," z ");
				}
				nIndex = ttsData.indexOf(':');
				if( nIndex > 0 ) {
					nIndex = ttsData.lastIndexOf(' ',nIndex);
					if( nIndex > 0 ) {
						ttsData = ttsData.substring(0, nIndex+1) + HimsEditSoundFunc.changePolandHour(mContext, ttsData.substring(nIndex+1));
					}
				}
			}

			switch(controlOption)
			{
			case 2: // control information after the item

				outTTS = makeOutputData(3, lcdData, ttsData);//tts
				outBraille = makeOutputData(2, brailleData, str);//braille
				currentLCDData = makeOutputData(0, lcdData, str);//lcd
				currentDebugData = makeOutputData(0, lcdData, str);//debug
				break;

			case 1: // control information before the item

				outTTS = makeOutputData(4, lcdData, ttsData);//tts
				outBraille = makeOutputData(2, brailleData, str);//braille
				currentLCDData = makeOutputData(1, lcdData, str);//lcd
				currentDebugData = makeOutputData(1, lcdData, str);//debug
				break;
			case 0: // no control information

				outTTS = makeOutputData(5, lcdData, ttsData);//tts
				outBraille = makeOutputData(6, brailleData, str);//braille
				currentLCDData = makeOutputData(5, lcdData, str);//lcd
				currentDebugData = makeOutputData(5, lcdData, str);//debug
				break;
			}
		}

		// Speech is emptied only after all formatting, so the display and braille strings are
		// unaffected.
		if(!mIsAnnounceTTS)
			outTTS = "";
		return new HanOutputData( mContext, currentLCDData, outTTS, outBraille, currentDebugData, true);
	}

	/**
	 * Sends preData, such as a status message, followed by the current item without its label.
	 */
	public void announceFocusedItem(boolean isCancel, HanOutputData preData) {

		if(!mIsAnnounceEnabled)
			return;

		announceFocusedItem( false, isCancel, preData );
	}

	/**
	 * Unlike makeHanOutputData, this tests the checked state in every choice mode, adds no USE
	 * words and no Polish speech changes, and appends the result to preData with addData before
	 * sending. Without a selected view or description it returns before sending, so preData is not
	 * announced either.
	 */
	public void announceFocusedItem(boolean isLabel, boolean isCancel, HanOutputData preData) {

		if(!mIsAnnounceEnabled)
			return;

		String outTTS = "";
		String outBraille = "";
		String currentLCDData = "";
		String currentDebugData = "";

		View view = getSelectedView();
		if( view == null ) {
			return;
		}

		CharSequence c = view.getContentDescription();
		if( c == null ) {
			return;
		}

		String str = c.toString();
		int controlOption = HanOption.getControlInformation(mContext);

		if( isItemChecked( getSelectedItemPosition() ) ) {
			String lcdData = "";
			String brailleData = "";
			if( isLabel) {
				if( mHasLabel ) {
					lcdData = lcdData.concat(getLabelText() + ":");
				}
			}
			brailleData = lcdData;

			// isCancel puts the cancel text where the selected word would go; braille then carries
			// only the label, without the "*".
			if( isCancel ) {
				lcdData = lcdData.concat(getResources().getString(R.string.COMMON_LIST_CANCEL_SELECTION));
			} else {
				brailleData = lcdData.concat("*");
				lcdData = lcdData.concat(getResources().getString(R.string.COMMON_MSG_SELECT));
			}

			switch(controlOption)
			{
			case 2: // control information after the item

				outTTS = makeOutputData(3, lcdData, str);//tts
				outBraille = makeOutputData(2, brailleData, str);//braille
				currentLCDData = makeOutputData(0, lcdData, str);//lcd
				currentDebugData = makeOutputData(0, lcdData, str);//debug
				break;

			case 1: // control information before the item

				outTTS = makeOutputData(4, lcdData, str);//tts
				outBraille = makeOutputData(2, brailleData, str);//braille
				currentLCDData = makeOutputData(1, lcdData, str);//lcd
				currentDebugData = makeOutputData(1, lcdData, str);//debug
				break;
			case 0: // no control information

				outTTS = makeOutputData(5, lcdData, str);//tts
				outBraille = makeOutputData(6, brailleData, str);//braille
				currentLCDData = makeOutputData(5, lcdData, str);//lcd
				currentDebugData = makeOutputData(5, lcdData, str);//debug
				break;
			}
		} else if( getSelectedView() != null ) {
			String lcdData = "";

			if( isLabel) {
				if( mHasLabel ) {
					lcdData = lcdData.concat(getLabelText() + ": ");
				}
			}

			switch(controlOption)
			{
			case 2: // control information after the item

				outTTS = makeOutputData(3, lcdData, str);//tts
				outBraille = makeOutputData(2, lcdData, str);//braille
				currentLCDData = makeOutputData(0, lcdData, str);//lcd
				currentDebugData = makeOutputData(0, lcdData, str);//debug
				break;

			case 1: // control information before the item

				outTTS = makeOutputData(4, lcdData, str);//tts
				outBraille = makeOutputData(2, lcdData, str);//braille
				currentLCDData = makeOutputData(1, lcdData, str);//lcd
				currentDebugData = makeOutputData(1, lcdData, str);//debug
				break;
			case 0: // no control information

				outTTS = makeOutputData(5, lcdData, str);//tts
				outBraille = makeOutputData(6, lcdData, str);//braille
				currentLCDData = makeOutputData(5, lcdData, str);//lcd
				currentDebugData = makeOutputData(5, lcdData, str);//debug
				break;
			}
		}
		preData.addData( currentLCDData, outTTS, outBraille, currentDebugData, true);
		HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, preData);
	}

	/**
	 * Returns the text of the label view found by the same lookup as setLabelPadding, or null when
	 * the list is detached, the view is missing or it is not a TextView.
	 */
	public String getLabelText() {
		View view = (View)getParent( );
		if( view == null ) {
			return null;
		}

		view = view.getRootView( ).findViewById( getLabelFor() );
		if( view == null ) {
			return null;
		}

		if( view instanceof TextView ) {
			TextView label = (TextView) view;
			CharSequence c = label.getText();
			if( c == null ) {
				return null;
			} else {
				return c.toString();
			}
		}
		return null;
	}

	/**
	 * Same lookup as getLabelText, reporting whether it would return text; onLayout caches the
	 * result in mHasLabel.
	 */
	public boolean hasLabel() {
		View view = (View)getParent( );
		if( view == null ) {
			return false;
		}

		view = view.getRootView( ).findViewById( getLabelFor() );
		if( view == null ) {
			return false;
		}

		if( view instanceof TextView ) {
			TextView label = (TextView) view;
			CharSequence c = label.getText();
			return c != null;
		}
		return false;
	}

	/**
	 * Formats one output channel. A non-empty prefix gets a trailing space, and a null output
	 * gives "". With postfix description off, every type returns prefix plus output. Types 0 and 1
	 * are display text with the LCD marker after or before; 2 is braille with the BRL marker; 3
	 * and 4 are speech with the TTS marker after or before; 5 is plain text; 6 is plain braille.
	 * Other types give "".
	 */
	public String makeOutputData(int type, String prefix, String output ) {
		String resultData = "";

		if( prefix == null ) {
			prefix = "";
		} else if( !prefix.isEmpty() ) {
			prefix = prefix + " ";
		}

		if( output != null ) {
			if(mIsPostfixDescription) {
				switch(type)
				{
				case 0:
					// In math mode, only the text before the last space is converted; see
					// makeOutputMathData.
					if(mbMathMode)
						output = makeOutputMathData( output, true );
					resultData = prefix + output + " " + getResources().getString( R.string.COMMON_LIST_LCD );
					break;
				case 1:
					if(mbMathMode)
						output = makeOutputMathData( output, true );
					resultData = getResources().getString( R.string.COMMON_LIST_LCD ) + " " + prefix + output;
					break;
				case 2:
					// Bible format: text before the last '(' is brailled with the marker, the
					// bracketed part is lowercased without brackets and placed between hot-key
					// symbols, and the rest is brailled. It needs '(' past index 0. Example:
					// "Psalms (P)" gives braille of "Psalms " and then the symbols around "p".
					int nPos = output.lastIndexOf('(');
					int nEndPos;
					if(nPos > 0 && mIsBibleMenuList) {
						String sFirst = output.substring(0, nPos);
						nEndPos = output.lastIndexOf(')');
						String sSecond = output.substring(nPos,nEndPos+1);
						String sThird = output.substring(nEndPos+1);

						resultData = HanKeyCheck.getOutputDataBraille( mContext, mBrailleTranslator, prefix + sFirst, R.string.COMMON_LIST_BRL);

						resultData += HimsBrailleShape.getHotKeyStartSymbol(mContext) + (sSecond.replace("(", "")).replace(")", "").toLowerCase() + HimsBrailleShape.getHotKeyEndSymbol(mContext);
						resultData += mBrailleTranslator.strToBrl(sThird);
					} else if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
						int controlInformation = HanOption.getControlInformation(mContext);
						switch (controlInformation) {
							case 0:
								resultData = mBrailleTranslator.strToBrl( prefix + output );
								break;

							case 1:
								resultData = getResources().getString( R.string.COMMON_LIST_BRL ) + " ";
								resultData += mBrailleTranslator.strToBrl( prefix + output );
								break;
							case 2:
								resultData = mBrailleTranslator.strToBrl( prefix + output );
								resultData += " ";
								resultData += getResources().getString( R.string.COMMON_LIST_BRL );
								break;
						}
					}
					else {
						// Math braille is the marker, the brailled prefix, then the math text with
						// only its last space and word brailled.
						if(mbMathMode)
							resultData = getResources().getString( R.string.COMMON_LIST_BRL ) + " " + mBrailleTranslator.strToBrl( prefix ) + makeOutputMathBrlData( output );
						else {
                            String replaceOutPut = output;
                            // Calculator lists with braille code option 1 replace '*' with the
                            // multiplication sign × before translation.
                            if(mbCalculator && HanOption.getBrailleCodeOption(mContext) == 1){
                                replaceOutPut = replaceOutPut.replace("*", "\u00D7");
                            }

                            resultData = getResources().getString( R.string.COMMON_LIST_BRL ) + " " + mBrailleTranslator
                                    .strToBrl( prefix + replaceOutPut );
                        }
					}
					break;
				case 3:
					if(mbMathMode)
						output = makeOutputMathData( output, false );
					resultData = prefix + output + " " + getResources().getString( R.string.COMMON_LIST_TTS );
					break;
				case 4:
					if(mbMathMode)
						output = makeOutputMathData( output, false );
					resultData = getResources().getString( R.string.COMMON_LIST_TTS ) + " " + prefix + output;
					break;
				case 5:
					if(mbMathMode)
						output = makeOutputMathData( output, true );
					resultData =  prefix + output;
					break;
				// Like type 2 without the marker; a space separates the brailled first part from
				// the hot-key section.
				case 6:
					int braillePosition = output.lastIndexOf('(');
					int nAddPos;
					if(braillePosition > 0 && mIsBibleMenuList) {
						String sFirst = output.substring(0, braillePosition);
						nAddPos = output.lastIndexOf(')');
						String sSecond = output.substring(braillePosition,nAddPos+1);
						String sThird = output.substring(nAddPos+1);
						
						resultData = mBrailleTranslator.strToBrl( prefix + sFirst ) + " ";
						resultData += HimsBrailleShape.getHotKeyStartSymbol(mContext) +  (sSecond.replace("(", "")).replace(")", "").toLowerCase() + HimsBrailleShape.getHotKeyEndSymbol(mContext);
						resultData += mBrailleTranslator.strToBrl( sThird );
					} else {
						resultData = mBrailleTranslator.strToBrl( prefix + output );
					}
					break;
				}
			} else {
				resultData = prefix + output;
			}
		}
		return resultData;
	}

	/**
	 * ListView's choice modes do not include CHOICE_MODE_USE, so the mode is set to multiple
	 * choice for the call, letting several items stay checked, and then restored.
	 */
	@Override
	public void setItemChecked(int position, boolean value) {
		int tempChoiceMode = getChoiceMode();
		if( getChoiceMode() == CHOICE_MODE_USE) {
			setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		super.setItemChecked( position, value );

		if( tempChoiceMode != getChoiceMode() ) {
			setChoiceMode(tempChoiceMode);
		}
	}

	/**
	 * Enabling installs mOnKeyListener. Disabling only clears the flag; the listener stays
	 * installed but does nothing while the flag is off.
	 */
	public void setMoveToFirstCharMode(boolean firstCharMode) {
		mbMoveFirstCharMode = firstCharMode;
		if(mbMoveFirstCharMode)
			setOnKeyListener(mOnKeyListener);
	}

	/**
	 * Selects the item and also records it as the one to restore when focus returns.
	 */
	public void setFirstItemSelect( int nFocus ) {
		mPreFocusedItemPosition = nFocus;
		setSelection(nFocus);
	}

	/**
	 * Turns a braille key, or a USB key converted to braille, into a character and selects the
	 * next item after the current one, wrapping to the start, whose first character matches. It
	 * returns false for keys without a character, for lists of fewer than two items, or when a
	 * full loop finds nothing. The adapter must implement FirstChar, since it is cast without a
	 * check.
	 */
	public boolean moveToFirstChar(KeyEvent event){
		int keyCode = event.getScanCode();
		if( event.getDeviceId() != -1 ) {
			keyCode = HimsCommonFunc.convertUSBtoBraille(mContext, event);
		}
		boolean bASCIIMode = true;
		char key = HanKeyTable.getCharValue(mContext, keyCode);

		// For Korean, two scan codes switch the input language, announce it and beep if audio
		// alerts are on. Outside English mode, and for keys that are not low braille, '|' becomes
		// '\' and the character is shifted by 128 unless bit 0x2000 of the key is set, with ASCII
		// mode off.
		if( HimsCommonFunc.getLanguage(mContext).equals("ko") ) {
			if( keyCode == 139264) {
				mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA;
				if(HanOption.getAudioAlertBeep(mContext)) {
					HanBeep.playBeep(mContext, 5);
				}
				setNewLanguageTTS(mContext.getString(R.string.COMMON_MSG_KOREA));
				return true;
			}

			if( keyCode == 8704) {
				mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH;
				if(HanOption.getAudioAlertBeep(mContext)) {
					HanBeep.playBeep(mContext, 6);
				}
				setNewLanguageTTS(mContext.getString(R.string.COMMON_MSG_ENGLISH));
				return true;
			}

			if(mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH
					|| HimsCommonFunc.isLowBraille( keyCode, getContext())) {
				bASCIIMode = true;
			} else {
				bASCIIMode = false;
				if( key == '|' ) {
					key = '\\';
				}

				if( ( keyCode & 0x2000 ) != 0x2000 ) {
					key += 128;
				}
			}
		}else if(HimsCommonFunc.getLanguage(mContext).equals("iw")) {
			if(keyCode == 139264) {
				HanKeyTable.setHebrewInputLanguage( 0 );
				setNewLanguageTTS(mContext.getString(R.string.COMMON_MSG_ENGLISH));
				return true;
			}

			if(keyCode == 8704) {
				HanKeyTable.setHebrewInputLanguage( 2 );
				setNewLanguageTTS(mContext.getString(R.string.COMMON_MSG_HEBREW));
				return true;
			}

			if(keyCode == 139776) {
				HanKeyTable.setHebrewInputLanguage( 3 );
				setNewLanguageTTS(mContext.getString(R.string.COMMON_MSG_ARAB));
				return true;
			}
		}

		if(key == 0)
			return false;

		int iSize = getAdapter().getCount();
		String sFirstChar;
		int iCurentPosition;
		if(iSize > 1) {
			int iSavePosition = getSelectedItemPosition();
			iCurentPosition = iSavePosition;

			boolean findItem = false;
			// Example with 5 items and item 3 selected: it tries 4, then 0, 1 and 2, and returns
			// false on reaching 3. With no selection (-1) it starts at 0 and stops at the end
			// without wrapping. Blank first characters are skipped.
			do {
				++iCurentPosition;
				if (iCurentPosition == iSize) {
					if (iSavePosition < 0) {
						return false;
					}
					iCurentPosition = 0;
				}

				if(iSavePosition == iCurentPosition) {
					return false;
				}

				sFirstChar = ((FirstChar)getAdapter()).getFirstChar(iCurentPosition).toLowerCase().trim();

				if(TextUtils.isEmpty(sFirstChar))
					continue;

				if(HanEditTextUtil.checkFirstCharacter(mContext, sFirstChar, bASCIIMode, key, mBrailleTranslator)) {
					findItem = true;
					break;
				}
			} while(true);

			if(findItem)
			{
				setSelection(iCurentPosition);
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the language name on the device and speaks it, brailled by the device's translator
	 * rather than this list's.
	 */
	protected void setNewLanguageTTS(String brailleShape) {
		HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
		String brlString = hanDevice.getBrailleTranslator().strToBrl(brailleShape);
		HanOutput hanOuput = new HanOutput(brailleShape, brailleShape, brlString, "", -1, -1 );
		hanDevice.displayAndPlayTTS(hanOuput, true);
	}

	/**
	 * Called before the list's own key handling. It returns false, so onKeyUp still runs. A failed
	 * match beeps, except for cursor routing keys, which dispatchHanCursorKey handles.
	 */
	private final OnKeyListener mOnKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (event.getAction() == KeyEvent.ACTION_UP) {

				if( mbMoveFirstCharMode ) {
					if( !moveToFirstChar(event) ) {
						if(!HanKeyTable.isCursorKey(keyCode))
							notifyBeep( event );
					}
				}
			}
			return false;
		}
	};

	public void setOnKeyUPBeep( boolean bMode ) {
		mbOnkeyUpBeep = bMode;
	}

	/**
	 * Runs the Space logic for the current selection, as the braille space scan code does.
	 */
	public void pressSpaceKey() {
		int currentPos = getSelectedItemPosition();
		int last = getCount() - 1;

		pressSpaceKey(currentPos, last);
	}

	/**
	 * With no choice mode, Space moves to the next item only when mIsMoveNextSpaceKeyEvent is set,
	 * wrapping in rotation mode, and beeps otherwise. Single choice checks the item; multiple and
	 * USE choice toggle it and announce, adding the cancel text after unchecking.
	 */
	private void pressSpaceKey(int currentPos, int last) {
		if (mSelectionMode == SELECTION_MODE_BLOCK) {
			announceFocusedItem(false);
		} else {
			if (getChoiceMode() == CHOICE_MODE_NONE) {
				if (mIsMoveNextSpaceKeyEvent) {
					if (mNavigationMode == LIST_NAVIGATION_TYPE_ROTATION) {
						if (getCount() == 1) {
							announceFocusedItem(false);
							return;
						}
						if (currentPos == last) {
							setSelection(0);
						} else {
							setSelection(currentPos + 1);
						}
					} else if (mNavigationMode == LIST_NAVIGATION_TYPE_NO_ROTATION) {
						if (currentPos == last) {
							announceFocusedItem(false);
						} else {
							setSelection(currentPos + 1);
						}
					}
				} else {
					HanBeep.playBeep(mContext, 1);
				}
			} else if (getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
				setItemChecked(getSelectedItemPosition(), true);
			} else if (getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE || getChoiceMode() == CHOICE_MODE_USE) {
				if (isItemChecked(getSelectedItemPosition())) {
					setItemChecked(getSelectedItemPosition(), false);
					announceFocusedItem(true);
				} else {
					setItemChecked(getSelectedItemPosition(), true);
					announceFocusedItem(false);
				}
			}
		}
	}

	/**
	 * The listener hears the change before ListView moves, so getSelectedItemPosition still
	 * returns the old item. It is called even when the position does not change.
	 */
	@Override
	public void setSelection(int position) {
		if(itemSelectionChangedListener != null)
			itemSelectionChangedListener.onItemSelectionChanged(getSelectedItemPosition(), position);
		super.setSelection(position);
	}

	public void setOnItemSelectionChangedListener( OnItemSelectionChangedListener listener ) {
		itemSelectionChangedListener = listener;
	}

	public HanBrailleTranslator getBrailleTransLator() {
		return mBrailleTranslator;
	}

	/**
	 * A new converter is created each time math mode is enabled. The adapter is refreshed only
	 * when a math code was set before and now changes, and only for an ArrayAdapter, so the first
	 * call never refreshes it.
	 */
	public void setMathMode(boolean mathMode, int mode) {
		int oldMathCode = mMathCode;
		mbMathMode = mathMode;
		mMathCode = mode;

		if( mathMode ) {
			mMathConverterUtils = new HanMathConverterUtils(mContext, mBrailleTranslator);
		} else {
			mMathConverterUtils = null;
		}

		if( oldMathCode != -1 && oldMathCode != mMathCode ) {
			if( getAdapter( ) instanceof ArrayAdapter ) {
				ArrayAdapter<?> adapter = (ArrayAdapter<?>)getAdapter( );
				adapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * Converts everything before the last space with the math converter and appends the last space
	 * and word unchanged. Example: "x+1 3/10" converts "x+1" and then appends " 3/10". It needs
	 * math mode on and at least one space in output.
	 */
	protected String makeOutputMathData( String output, boolean bLCD ) {
		String supplement = output.substring( output.lastIndexOf(' ') );
		String content = output.substring(0,output.lastIndexOf(' '));
		content = mMathConverterUtils.getMathString(content, mMathCode, HanOption.getGradeOption(mContext), true, false, bLCD);
		content += supplement;
		return content;
	}

	/**
	 * Leaves the math part as it is and brailles only the last space and word. When nothing
	 * precedes that space, the leading space of the braille is trimmed, so " 5" yields the braille
	 * of "5".
	 */
	protected String makeOutputMathBrlData(String output) {
		String supplement = output.substring( output.lastIndexOf(' ') );
		String content = output.substring(0, output.lastIndexOf(' '));

        supplement = mBrailleTranslator.strToBrl(supplement);
        if(TextUtils.isEmpty(content) && supplement.startsWith(" ")) {
            supplement = supplement.trim();
        }
        content += supplement;

        return content;
	}

	/**
	 * Converts the whole string with the current math code and grade option, passing false for the
	 * display flag as the speech types do.
	 */
	public String makeOutputMathInfo( String output ) {
		String contentData = output;
		contentData = mMathConverterUtils.getMathString(contentData, mMathCode, HanOption.getGradeOption(mContext), true, false, false);
		return contentData;
	}
}
