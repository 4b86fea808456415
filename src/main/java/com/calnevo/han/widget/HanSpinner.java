/*
 * Extends the platform spinner so it can be driven from a braille keyboard and voiced through
 * speech, braille and display text. Key events pass from onKeyDown and onKeyUp into the
 * cursor-key, navigation and braille-key dispatchers, and each dispatcher reports whether it
 * consumed the key. A dispatcher either moves the selection or re-announces the current item.
 * makeHanOutputData builds each announcement: it picks a text source and an optional label,
 * formats one string per output channel through makeOutputData, and sends the result as an
 * accessibility announcement. Accessibility selection and focus events are intercepted so the item
 * is spoken once, with its label on the first announcement after focus. An optional first-letter
 * mode jumps to the next item whose text starts with the typed character.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutput;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HanEnvironment;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

/**
 * Spinner with braille key handling and speech/braille output.
 * 
 */
public class HanSpinner extends Spinner implements HanWidget {
	private static final boolean DEBUG = false;
	private static final String TAG = "HanSpinner";
	private Context mContext;
	private HanBrailleTranslator mBrailleTranslator;
	/**
	 * The only cursor-key mode named here; any other value passed to setTypeCursorKeyMoving makes
	 * cursor key indices absolute positions.
	 */
	private static final int CURSOR_KEY_MOVE_TYPE_RELATIVE = 0;
	
	/**
	 * Consulted first by notifyBeep; when it returns true the default beep is skipped.
	 */
	protected OnHanNotifyBeepListener mOnHanNotifyBeepListener; 
	
	/**
	 * When false, page up and page down only re-announce the current item.
	 */
	private boolean mEnableKeyEventPageUpDown = true; 
	private OnViewSelectedAccessibilityEventListener mOnViewSelectedAccessibilityEventListener;
	
	// Navigation Mode
	public static final int NAVIGATION_TYPE_ROTATION = 0;
	public static final int NAVIGATION_TYPE_NO_ROTATION = 1;
	
	/**
	 * Number of cursor routing keys, counting both ends; it is the page size for page keys and for
	 * relative cursor selection.
	 */
	private static final int DEFAULT_PAGE_RANGE = HanBrailleKey.HK_CURSOR_LAST-HanBrailleKey.HK_CURSOR_FIRST+1;
	private int mPageRange = DEFAULT_PAGE_RANGE;
	
	/**
	 * In rotation mode the arrow keys wrap from one end of the list to the other; otherwise they
	 * stop at the end and re-announce.
	 */
	private int mNavigationMode = NAVIGATION_TYPE_ROTATION;
	
	
	/**
	 * When true, Escape is neither consumed by dispatchHanKey nor beeped at by notifyBeep.
	 */
	private boolean	mIsAttatchedDialog = false;
	private boolean mIsAnnounceEnabled = true;
	
	/**
	 * One-shot flag: on API 23 or later the next focus event skips its announcement and sets
	 * mShowFirstTime instead.
	 */
	private boolean mbPassFocusedAnnounce = false;
	
	/**
	 * Set when a focus announcement was skipped, so the next selection announcement includes the
	 * label; cleared once used.
	 */
	private boolean mShowFirstTime = false;
	
	/**
	 * Switches makeOutputData to the prompt wording in makeOutputDataPrompt.
	 */
	private boolean isPrompt = false;
	
	/**
	 * When set, the key listener decides about beeping and onKeyUp skips its own notifyBeep call.
	 */
	private boolean mbMoveFirstCharMode = false;
	
	private int mCursorKeyMovingType = CURSOR_KEY_MOVE_TYPE_RELATIVE;
	
	/**
	 * Input language for first-letter matching; after construction only isLanguageKey changes it.
	 */
	private HanEditText.MODE_LANGUAGE mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH;
	
	/**
	 * A key listener sees events before onKeyUp; it returns false so onKeyUp still runs. In
	 * first-letter mode it beeps when moveToFirstChar found no match, except for cursor routing
	 * keys, which dispatchHanCursorKey handles.
	 */
	private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	    	if(event.getAction() == KeyEvent.ACTION_UP) { 
        		if( mbMoveFirstCharMode && !moveToFirstChar(event) ) {            			
	                if( !HanKeyTable.isCursorKey(keyCode) ) {
	                	notifyBeep(event);	
	                }
        		}        		
            } 
    		return false;
		}		
	};

	
	public HanSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;        
        
        // Only en and ko change the edit language; any other system language keeps the English
        // default.
        if( HimsCommonFunc.getLanguage(context).equals("en") ){
			mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH;
        }
        else if ( HimsCommonFunc.getLanguage(mContext).equals("ko") ) {
        	mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA;
        }
        // Kept for the life of the view and passed to the first-letter matcher on every search.
        mBrailleTranslator = new HanBrailleTranslator(mContext);
	}

	public HanBrailleTranslator getBrailleTranslator() {
		return mBrailleTranslator;
	}
    
	/**
	 * Skips only the next focus announcement; the flag clears itself in
	 * dispatchPopulateAccessibilityEvent.
	 */
	public void setPassFocusedAnnounce() {
		setPassFocusedAnnounce( true );
	}	
		
	public void setPassFocusedAnnounce(boolean bMode) {
		mbPassFocusedAnnounce = bMode;
	}
	
	/**
	 * Set HanNotifyBeepListener
	 * @param listener
	 */
	public void setOnHanNotifyBeepListener(OnHanNotifyBeepListener listener) {
		mOnHanNotifyBeepListener = listener;
	}
	
	public void setEnableKeyEventPageUpDown(boolean enable) {
		mEnableKeyEventPageUpDown = enable;
	}
	
	/**
	 * Set OnViewSelectedAccessibilityEventListener
	 * @param listener
	 */
	public void setOnViewSelectedAccessibilityEventListener(OnViewSelectedAccessibilityEventListener listener) {
		mOnViewSelectedAccessibilityEventListener = listener;
	}
	
	/**
	 * Set Navigation Mode
	 * @param mode
	 */
	public void setNavigationMode(int mode) {
		mNavigationMode = mode;
	}
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {		
		// Both branches return true without calling super, so the default event text is replaced
		// by this class's own announcement.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SELECTED) {
			// A registered listener takes over the selection announcement completely.
			if (mOnViewSelectedAccessibilityEventListener!=null) {
				mOnViewSelectedAccessibilityEventListener.onPopulateViewSelectedAccessibilityEvent(this);
				return true;
			}
			
			// Without a listener only a focused spinner speaks, adding the label when a focus
			// announcement was just skipped.
			if( getSelectedView()!= null && isFocused()) {
				announceFocusedItem(mShowFirstTime);
				mShowFirstTime = false;
				return true;
			}
		}
		else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
			if( getSelectedView()!= null ) {
				
				// The deferred-label path: nothing is said now, and the label is carried to the
				// next selection announcement.
				if( mbPassFocusedAnnounce && Build.VERSION.SDK_INT > 22 ) {
					mbPassFocusedAnnounce = false;
					mShowFirstTime = true;
					return true;
				}
				
				// A normal focus announcement includes the label, so any pending deferred label is
				// dropped.
				mShowFirstTime = false;
				
				announceFocusedItem(true);
				return true;
			}
		}
		
		return super.dispatchPopulateAccessibilityEvent(event);
	}
	
	
	/**
     * KeyDown
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
		// Navigation keys are tried before braille keys; super only sees keys that neither
		// consumes.
		if(dispatchNavigation(event)) {
			return true;
		}
      
    	if(dispatchHanKey(event)) {
    		return true;
    	}
    	
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * KeyUp
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Cursor keys go first so they never reach the generic beep below.
    	if(dispatchHanCursorKey(event)) {
    		return true;
    	}
    	
    	// The beep fires before the key is processed, and notifyBeep decides which keys are
    	// silent.
    	if( !mbMoveFirstCharMode ) {
    		notifyBeep(event);	
    	}
        
		if(dispatchNavigation(event)) {
			return true;
		}
        
    	
    	if(dispatchHanKey(event)) {
    		return true;
    	}
    	
    	return super.onKeyUp(keyCode, event);
    }
	
    /**
     * All movement happens on key up; on key down this only reports whether the key is a
     * navigation key, so the base spinner does not act on it.
     */
    @Override
    public boolean dispatchNavigation(KeyEvent event) {
    	int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
        	// Index of the last item; the page, home, end and arrow cases all compare against it.
        	int maxRange = getCount()-1;
        	int curPosition = getSelectedItemPosition();
        	
        	if ( keyCode == KeyEvent.KEYCODE_PAGE_UP ) {
        		if (!mEnableKeyEventPageUpDown) {
        			announceFocusedItem(false);
            		return true;
        		}
        		
        		// At the first item there is nowhere to go, so the item is re-announced as
        		// feedback.
        		if ( curPosition == 0 ) {
                	announceFocusedItem(false);
        		}
        		else {
        			onMovePrevPage();
        		}
        		return true;
        	}
        	else if ( keyCode == KeyEvent.KEYCODE_PAGE_DOWN ) {
        		if (!mEnableKeyEventPageUpDown) {
        			announceFocusedItem(false);
            		return true;
        		}
        		
        		if ( curPosition == maxRange ) {
                	announceFocusedItem(false);
        		}
        		else{
        			onMoveNextPage();
        		}
        		return true;
        	}
        	else if (keyCode == KeyEvent.KEYCODE_MOVE_HOME ) {
        		// Home and End jump straight to the ends, or re-announce when already there.
        		if( getSelectedItemPosition() == 0 ) {        			
                	announceFocusedItem(false);
        		}
        		else {
        			setSelection(0);    			
        		}
        		return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MOVE_END ) {
            	if( getSelectedItemPosition() == maxRange ) {            		
            		announceFocusedItem(false);
        		}
        		else {
        			setSelection(maxRange);
        		}
            	return true;                
            }
        	
            switch (keyCode) {
        	case KeyEvent.KEYCODE_DPAD_UP:
        		if( getSelectedItemPosition() > 0 ) {
        			setSelection(getSelectedItemPosition()-1);
        		}
        		else if( getSelectedItemPosition() == 0 ) {
        			// Wrapping needs at least two items; with one item, or with wrapping off, the
        			// re-announcement signals the end of the list.
        			if(mNavigationMode == NAVIGATION_TYPE_ROTATION 
        					&& getCount() > 1) {
        				setSelection(maxRange);
        			}
        			else {        				
        				announceFocusedItem(false);
        			}
        		}
        		return true;
        	case KeyEvent.KEYCODE_DPAD_DOWN:
            	if( maxRange > getSelectedItemPosition() ) {
            		setSelection(getSelectedItemPosition()+1);
            	}
            	else if( getSelectedItemPosition() == maxRange ) {
            		if(mNavigationMode == NAVIGATION_TYPE_ROTATION 
        					&& getCount() > 1) {
            			setSelection(0);
            		}
            		else {
	        			announceFocusedItem(false);
	        		}
            	}
            	return true;
        	// Left and right are consumed and do nothing, so the base spinner cannot act on them.
        	case KeyEvent.KEYCODE_DPAD_LEFT:
        	case KeyEvent.KEYCODE_DPAD_RIGHT:        		
        		return true;
            } 
        }   
        else if (action == KeyEvent.ACTION_DOWN) {
        	return HanKeyCheck.isCheckNavigationKey(keyCode);
        }
        
        return false;
    }

    /**
     * Page up moves to the start of the current page, or a whole page back when already on a
     * boundary. With a range of 10, position 23 goes to 20 and position 20 goes to 10.
     */
    private void onMovePrevPage() {
		int curPosition = getSelectedItemPosition();
		
		// Guards the division and modulo below against a zero range.
		if( mPageRange <= 0 ) {
			Log.w(TAG, "page range is less than 1");
			return;
		}
		
		int curPage = curPosition / mPageRange;
		if( curPosition % mPageRange == 0 ) {
			if( curPage > 0 ) {
				setSelection( (curPage-1) * mPageRange);
			}
			else {
				// Reached only at position 0, which dispatchNavigation never passes in for page
				// up.
				clearFocus();
				setSelection(curPosition);
			}
		}
		else {
			setSelection( curPage * mPageRange );
		}			
	}
    
    /**
     * Page down moves to the start of the next page, or to the last item on the last page. With 25
     * items and a range of 10, lastPage is 24/10 = 2, so position 13 goes to 20 and position 22
     * goes to 24.
     */
    private void onMoveNextPage() {
		final int I_ITEM_COUNT = getCount();
		int curPosition = getSelectedItemPosition();
		
		if( mPageRange <= 0 ) {
			Log.w(TAG, "page range is less than 1");
			return;
		}
		
		int lastPage = (I_ITEM_COUNT-1) / mPageRange;
		int curPage = curPosition / mPageRange;
		
		if( curPage < lastPage ) {
			setSelection( (curPage+1) * mPageRange);
		}
		else if( curPosition == I_ITEM_COUNT - 1) {
			// Already on the last item: the selection is set to the same position after focus is
			// cleared.
			clearFocus();
			setSelection(curPosition);
		}
		else {
			setSelection( I_ITEM_COUNT-1 );
		}
	}

	/**
	 * Handles braille keyboard keys on key up and consumes their key down, so only the up event
	 * has an effect.
	 */
	public boolean dispatchHanKey(KeyEvent event) {
    	int keyCode = event.getKeyCode();
    	int scanCode = event.getScanCode();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
        	// Space steps forward and wraps from the last item to the first.
        	if (keyCode == KeyEvent.KEYCODE_SPACE) {
        		int index = getSelectedItemPosition()+1;
        		if( index < getCount() ) {
            		setSelection(index);
        		}
        		else {
        			setSelection(0);
        		}
            	return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            	// Returning false leaves Escape unconsumed when the spinner sits in a dialog.
            	if( mIsAttatchedDialog ) {            		
            		return false;
            	}             	
            	return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            	return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_DEL) {
            	int index = getSelectedItemPosition()-1;
            	if( index < 0 ) {
            		setSelection(getCount()-1);
        		}
        		else {
        			setSelection(index);
        		}    
            	return true;
            }
            else if (scanCode == 28672) {
            	announceFocusedItem(false);
            	return true;
            }
            else if (scanCode == 48128) {
            	announceFocusedItem(true);
            	return true;
            }
        }
        else if (action == KeyEvent.ACTION_DOWN) {
        	// Only these four keys have their key down consumed; the two scan codes are not.
        	if ((keyCode == KeyEvent.KEYCODE_SPACE) 
        			|| (keyCode == KeyEvent.KEYCODE_ESCAPE)
        			|| (keyCode == KeyEvent.KEYCODE_ENTER) 
        			|| (keyCode == KeyEvent.KEYCODE_DEL)) {
            	return true;
            }
        }
        
    	
        return false;
    }
        
    /**
     * Plays beep type 1 for an unhandled key unless the listener, the not-work-key check, the
     * dialog Escape rule or the refresh-key check suppresses it.
     */
    public void notifyBeep(KeyEvent event) {
    	int keyCode = event.getKeyCode();
    	int scanCode = event.getScanCode();
    	
    	if( mOnHanNotifyBeepListener != null) {
    		if(mOnHanNotifyBeepListener.onNotifyBeep(event)) {
    			return;
    		}    		
    	}
    	
    	if(HanKeyCheck.isNotWorkKey(keyCode)) {
			return;
		}
		
		if ((keyCode == KeyEvent.KEYCODE_ESCAPE) && mIsAttatchedDialog ) {
			return;
		}
		
		if(HanKeyCheck.isRefreshKey(scanCode)) {
			return;
		}
	
		HanBeep.playBeep(mContext, 1);    	
    }
    
    /**
     * for Attached Dialog 
     */
    public void setAttachedToDialog(boolean attached) {
		mIsAttatchedDialog = attached;    	
    }
    
    /**
     * for Attached Dialog 
     */
    public boolean isAttachedToDialog() {
    	return mIsAttatchedDialog;
    }
    
    public void setAnnounceEnable (boolean enable) {
    	mIsAnnounceEnabled = enable; 
    }
    
    public boolean isAnnounceEnabled() {
    	return mIsAnnounceEnabled;
    }
    
    // Cursor routing keys select an item; in relative mode the index is within the current page.
	private boolean dispatchHanCursorKey(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int currentSelectedPosition = getSelectedItemPosition();
		
		if (HanKeyTable.isCursorKey(keyCode)) {
			int toSelectPosition = HanKeyTable.getCursorKeyIndex(keyCode);
			// In relative mode the key index is offset to the page holding the current item. With
			// a range of 10, current position 23 and key index 4, scale is 2 and the target is 24.
			if ( mCursorKeyMovingType == CURSOR_KEY_MOVE_TYPE_RELATIVE ) {
				if( currentSelectedPosition >= DEFAULT_PAGE_RANGE ) {
					int scale = currentSelectedPosition/DEFAULT_PAGE_RANGE;
					toSelectPosition += ((1 * DEFAULT_PAGE_RANGE)*scale);
				}
			}
			
			int lastPosition = getCount() - 1;
			// A target past the end only beeps; the selection is unchanged.
			if ( toSelectPosition > lastPosition ) {
				HanBeep.playBeep(mContext, 1);
			}
			else {
				// Pressing the key of the current item re-announces it without the label instead
				// of reselecting it.
				if( toSelectPosition == currentSelectedPosition ) {
					announceFocusedItem(false);					
				}
				else {
					setSelection( toSelectPosition );
				}
			}
			return true;
		}
		
		return false;
	}
	
	public void setTypeCursorKeyMoving(int type) {
		mCursorKeyMovingType = type;
	}
    
	public int getTypeCursorKeyMoving() {
		return mCursorKeyMovingType;
	}
	
	/**
	 * Uses an empty content string, so the item's own text is announced.
	 */
	public void announceFocusedItem(boolean bLabel) {
		announceFocusedItem(bLabel, "");
	}
	
	public void announceFocusedItem(boolean bLabel, String strContent) {		
		// When announcements are off, navigation still works but nothing is spoken or shown.
		if(!mIsAnnounceEnabled) {
			return;
		}
		
		// A null result means no announceable text was found, and nothing is sent.
		HanOutputData outputData = makeHanOutputData(bLabel, strContent);
		if(outputData != null) {
			HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, outputData);
		}
	}
	
	/**
	 * Builds the speech, braille, display and debug strings for the current item. The
	 * control-information option picks a data type code for each channel, and makeOutputData
	 * formats each string from it.
	 */
	public HanOutputData makeHanOutputData(boolean bLabel, String strContent) {
		int controlInformation;
		
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		
		String strTextContent = strContent;
		// Text sources in priority order: the given content, then the spinner's content
		// description, then the text of the selected item view, which must be a TextView.
		if( strTextContent.isEmpty() ) {
			CharSequence charContent = getContentDescription();
			if (charContent == null) {
		    	View view = getSelectedView();
				if(!(view instanceof TextView)) { 
					return null;
				}
				
				TextView textView = (TextView) view;
				
				charContent = textView.getText();
				if (charContent == null) {
					return null;
				}
			}
		
			strTextContent = charContent.toString();
		}
		
		// The label may be null; makeOutputData then uses the bare text even when bLabel is set.
		String rgLabel = getLabelText();
		
		// For example, option 1 formats speech with code 4 (combo box word before the text),
		// braille with code 2, and display and debug with code 1.
		controlInformation = HanOption.getControlInformation(mContext);
		switch (controlInformation) {
		case 0:
			tts = makeOutputData(5, strTextContent, rgLabel, bLabel);
			brl = makeOutputData(6, strTextContent, rgLabel, bLabel);
			lcd = makeOutputData(5, strTextContent, rgLabel, bLabel);
			debug = makeOutputData(5, strTextContent, rgLabel, bLabel);
			break;
		case 1:
			tts = makeOutputData(4, strTextContent, rgLabel, bLabel);
			brl = makeOutputData(2, strTextContent, rgLabel, bLabel);
			lcd = makeOutputData(1, strTextContent, rgLabel, bLabel);
			debug = makeOutputData(1, strTextContent, rgLabel, bLabel);
			break;
		case 2:
			tts = makeOutputData(3, strTextContent, rgLabel, bLabel);
			brl = makeOutputData(2, strTextContent, rgLabel, bLabel);
       	 	lcd = makeOutputData(0, strTextContent, rgLabel, bLabel);  	 	
			debug = makeOutputData(0, strTextContent, rgLabel, bLabel);
			break;
		// An unknown option leaves all four strings empty.
		default:
			break;
		}

    	return new HanOutputData(mContext, lcd, tts, brl, debug, true);
	}
		
	/**
	 * Looks up the view whose id equals this spinner's labelFor value anywhere in the window and
	 * returns its text. It returns null when the spinner is detached, nothing is found or the view
	 * is not a TextView.
	 */
	public String getLabelText() {
		View parent = (View)getParent();
		if (parent == null) {
			return null;
		}
		
		View labelForView = parent.getRootView().findViewById(getLabelFor());
		if(labelForView == null) {
			return null;
		}	
		
		if(!(labelForView instanceof TextView)) { 
			return null;
		}
		
		TextView labelTextView = (TextView) labelForView;
	
		CharSequence labelText = labelTextView.getText();
		if (labelText == null) {
			return null;
		}
		
		return labelText.toString();
	}
	
	
    /**
     * Same code mapping as makeOutputData, but it uses the prompt wording. Code 2 passes the text
     * and braille resource id to HanKeyCheck, and an unknown code gives an empty string.
     */
    private String makeOutputDataPrompt(int dataType, String strTextAll) {
    	String strMakedOutputData = "";
		switch (dataType) {
		case 3:
			strMakedOutputData = strTextAll + " " + getResources().getString(R.string.COMMON_PROMPT_BUTTON_TTS); 
			break;
		case 4:
			strMakedOutputData = getResources().getString(R.string.COMMON_PROMPT_BUTTON_TTS) + " " + strTextAll;
			break;
		case 2:
			HanBrailleTranslator brailleTranslator = new HanBrailleTranslator(mContext);
			strMakedOutputData = HanKeyCheck.getOutputDataBraille(mContext, brailleTranslator, 
	    				strTextAll,
	    				R.string.COMMON_PROMPT_BUTTON_BRL);
			break;
		case 0:
			strMakedOutputData = strTextAll + " " + getResources().getString(R.string.COMMON_PROMPT_BUTTON_LCD);
			break;
		case 1:
			strMakedOutputData = getResources().getString(R.string.COMMON_PROMPT_BUTTON_LCD) + " " + strTextAll;
			break;
		case 5:
			strMakedOutputData = strTextAll;
			break;
		case 6:
			brailleTranslator = new HanBrailleTranslator(mContext);
			strMakedOutputData = brailleTranslator.strToBrl(strTextAll);
			break;
		default:
			break;
		}	
		
		return strMakedOutputData;
    }
	
	/**
	 * Formats one channel. Codes 3 and 0 put the combo box word after the text and codes 4 and 1
	 * put it before; 3 and 4 use the speech wording, 0 and 1 the display wording. Code 2 puts the
	 * braille wording before the braille translation, 6 gives the translation alone and 5 the
	 * plain text.
	 */
	public String makeOutputData(int dataType, String strText, String rgLabel, boolean bLabel) {
		String strMakedOutputData = "";
		// A null text gives an empty string, even in prompt mode.
		if( strText == null ) {
			return strMakedOutputData;
		}
		
		String strTextAll = strText;
		// The label goes first, separated by one space, as in a label of Size and text Large
		// giving Size Large.
		if( bLabel && rgLabel != null) {
			strTextAll = rgLabel.concat(" " + strText);
		}
		
		if(isPrompt) {
			return makeOutputDataPrompt(dataType, strTextAll);
		}
		
		if(strTextAll != null) {    	
	    	switch (dataType) {
			case 3:
				strMakedOutputData = strTextAll + " " + getResources().getString(R.string.COMMON_COMBO_BOX_TTS); 
				break;
			case 4:
				strMakedOutputData = getResources().getString(R.string.COMMON_COMBO_BOX_TTS) + " " + strTextAll;
				break;
			case 2:
				HanBrailleTranslator brailleTranslator = new HanBrailleTranslator(mContext);
				strMakedOutputData = getResources().getString(R.string.COMMON_COMBO_BOX_BRL) 
							+ " " 
							+ brailleTranslator.strToBrl(strTextAll); 
				break;
			case 6:
				brailleTranslator = new HanBrailleTranslator(mContext);
				strMakedOutputData = brailleTranslator.strToBrl(strTextAll);
				break;
			case 0:
				strMakedOutputData = strTextAll + " " + getResources().getString(R.string.COMMON_COMBO_BOX_LCD);
				break;
			case 1:
				strMakedOutputData = getResources().getString(R.string.COMMON_COMBO_BOX_LCD) + " " + strTextAll;
				break;
			case 5:
				strMakedOutputData = strTextAll;
				break;
			default:
				break;
			}
		}
		
		return strMakedOutputData;
	}
	
	/**
	 * Set combo as a Prompt.
	 * If combo is prompt style, the output uses the prompt text instead of the combo box text.
	 * 
	 * @param enable
	 */
	public void setPrompt (boolean enable) {
		isPrompt = enable;
	}

	/**
	 * Set MoveToFirstChar mode.
	 * @param onOff
	 */
	public void setMoveToFirstCharMode (boolean onOff) {
		// Uses the built-in listener, which beeps when no item matches.
		setMoveToFirstCharMode( onOff, mOnKeyListener);
	}
	
	/**
	 * Set MoveToFirstChar mode.
	 * For popup each Key Event
	 *  
	 * @param l
	 */
	public void setMoveToFirstCharMode (boolean onOff, View.OnKeyListener l) {
		mbMoveFirstCharMode = onOff;
	
		// Disabling leaves the installed listener in place; the built-in listener then does
		// nothing because it checks the mode flag.
		if( onOff ) {
			setOnKeyListener( l );
		}
	}
	
	/**
	 * Handles the language switch codes for the current system language, announcing the new
	 * language and returning true; any other code returns false. The ko check runs before the ar
	 * and region check.
	 */
	public boolean isLanguageKey(int keyCode) {
    	String strLanguage = HimsCommonFunc.getLanguage(mContext);
    	
    	if ((strLanguage.equals("ko"))) {
	    	// Only this branch changes mEditLanguage, which moveToFirstChar reads; the beep plays
	    	// only when the audio alert option is on.
	    	if( keyCode == 139264) {
	    		mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA;
		    	if( HanOption.getAudioAlertBeep( mContext )) {
					HanBeep.playBeep( mContext, 5 );
		    	}
	        	String strMsg = mContext.getString( R.string.COMMON_MSG_KOREA );
	    		setNewLanguageTTS( strMsg );	
	    		return true;
	    	}
	    	else if (keyCode == 8704) {
	    		mEditLanguage = HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH;
		    	if( HanOption.getAudioAlertBeep( mContext ) ) {
					HanBeep.playBeep( mContext, 6 );
		    	}
	        	String strMsg = mContext.getString( R.string.COMMON_MSG_ENGLISH );
	    		setNewLanguageTTS( strMsg );
	    		return true;
	    	}	
    	}
    	else if ((strLanguage.equals("ar")) || (HanEnvironment.getProductRegion().equals("AR"))) {  
	    	if( keyCode  == 139264) {
	        	String strMsg = mContext.getString( R.string.COMMON_MSG_ARAB );
	    		setNewLanguageTTS( strMsg );
	    		return true;
	    	}
	    	else if (keyCode  == 8704) {
	        	String strMsg = mContext.getString( R.string.COMMON_MSG_ENGLISH );
	    		setNewLanguageTTS( strMsg );
	    		return true;
	       	}   
    	}
    	else if (strLanguage.equals("iw")) {
	    	if( keyCode == 139264) {
	    		HanKeyTable.setHebrewInputLanguage(0);
	        	String strMsg = mContext.getString( R.string.COMMON_MSG_ENGLISH );
	    		setNewLanguageTTS( strMsg );
	    		return true;
	    	}
	    	else if( keyCode  == 8704) {
	    		HanKeyTable.setHebrewInputLanguage(2);
	        	String strMsg = mContext.getString( R.string.COMMON_MSG_HEBREW);
	    		setNewLanguageTTS( strMsg  );
	    		return true;
	    	}
	    	else if (keyCode  == 139776) {
	    		HanKeyTable.setHebrewInputLanguage(3);
	        	String strMsg = mContext.getString( R.string.COMMON_MSG_ARAB);
	    		setNewLanguageTTS( strMsg );
	    		return true;
	       	}
    	}
    	
    	return false;
	}
	
	/**
	 * Returns true when the key was a language key or moved the selection to a matching item, and
	 * false when the key maps to no character, there are fewer than two items or nothing matches.
	 */
	public boolean moveToFirstChar(KeyEvent event) {
       	int iCodeTempo = event.getScanCode();
 
       	// For hardware keyboards the USB key is converted into a braille key code first, so both
       	// input paths share one code space.
       	if( event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD ) {
       		iCodeTempo = HimsCommonFunc.convertUSBtoBraille(mContext, event);
       	}
       	
       	// Language keys are consumed here and never used for matching.
       	if( isLanguageKey( iCodeTempo ) ) {
       		return true;
       	}
       	
		char cChar = HanKeyTable.getCharValue(mContext, iCodeTempo);
	
       	boolean bASCIIMode = true;
       	// Non-ASCII matching applies only under ko, when the edit language is not English and the
       	// key is not a low-braille key.
       	if ( (HimsCommonFunc.getLanguage(mContext).equals("ko")) ) {
           	if( ( mEditLanguage != HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH ) 
           		&& ( ( HimsCommonFunc.isLowBraille( iCodeTempo, getContext() ) == false ) ) ) {
           		bASCIIMode = false;
           	}
           	else {
           		bASCIIMode = true;	// 즉 영문이고, 강제 영문일 경우..
           	}
        	
           	if( !bASCIIMode ) {
           		// The bar character is replaced by character 92 before matching.
           		if( cChar == '|') {	// Korea Yen key
           	       	cChar = 92;
           		}
            	
               	// When bit 0x2000 of the code is clear, the character is shifted up by 0x80.
               	if( ( iCodeTempo & 0x2000 ) != 0x2000) {
               		cChar += 0x80;
               	}
           	}
       	}
       
	    if(cChar == '\0') {	    	
	    	return false;
	    }
	    
        int iSize = getAdapter().getCount();

        // With one item there is nothing else to move to.
        if(iSize <= 1) {
        	return false;
        }
        
	    // 첫글자에 해당 하는 기호를 가지고 있을 때 해당 문자로 이동한다.
        // 해당 문자가 없으면 순차적으로 앞으로 내려가다 선택하면 가장 처음으로 이동한다.
	    int iSavePosition = getSelectedItemPosition();
	    
        // The search starts at the item after the current one, wraps to 0 after the last item and
        // stops when it comes back to the start, so the current item itself is never chosen.
        int iCurentPosition = iSavePosition;
        
        while (true) { 
        	if( ++iCurentPosition == iSize ) {
        		iCurentPosition = 0;
        	}
        	
        	if (iSavePosition == iCurentPosition) {
        		return false;
        	}
        	
        	// Adapter items are cast to String and lowercased before the first-character check.
        	String sFirstChar = ((String)getAdapter().getItem(iCurentPosition)).toLowerCase();
        	if( !HanEditTextUtil.checkFirstCharacter(mContext, sFirstChar, bASCIIMode, cChar, mBrailleTranslator )) {        		
        		continue;
        	}
        	
        	setSelection(iCurentPosition);
        	
        	break;
        }
       	
        return true;
    }
	
	/**
	 * Sends the message to the device's display and speech, using the text for two fields and its
	 * braille translation for the third.
	 */
	private void setNewLanguageTTS(String strMsg) {
		HanDevice iHan = HanApplication.getInstance(mContext).getHanDevice();
    	HanOutput output = new HanOutput(strMsg, strMsg,
    									iHan.getBrailleTranslator().strToBrl(strMsg), "", -1, -1);

    	iHan.displayAndPlayTTS(output, true);
	}
}
