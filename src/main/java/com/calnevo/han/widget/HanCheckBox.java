/*
 * Checkbox that answers keys on its own and speaks its state through HanOutputData. On key-up,
 * cursor keys set the checked state directly, space toggles it, and the refresh scan codes
 * re-announce. Navigation keys are consumed on both down and up. Most other keys beep unless the
 * listener or a silent-key rule stops it. Each announcement runs announceFocusedItem →
 * makeHanOutputData → makeOutputData, which turns the label into LCD, TTS, braille and debug
 * strings and sends them through HanAccessibilityUtil. The one-shot mbPassFocusedAnnounce flag,
 * set through setPassFocusedAnnounce (for example by HanFixedFocus), drops the next focus
 * announcement.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;

import com.calnevo.han.R;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;

public class HanCheckBox extends CheckBox implements HanWidget {
    private static final String TAG = "HanCheckBox";
    private static final boolean DEBUG = false;

	private Context mContext;
	/**
	 * When true, dispatchHanKey leaves Escape unconsumed so it can reach the dialog, and
	 * notifyBeep stays silent for Escape.
	 */
	private boolean mIsAttatchedDialog = false;
    /**
     * Gates announceFocusedItem; while false, nothing is built or sent for focus, toggles, cursor
     * keys or refresh keys.
     */
    private boolean mIsAnnounceEnabled = true;
    /**
     * One-shot flag, cleared by the first focus event it suppresses, and only on API levels above
     * 22.
     */
    private boolean mbPassFocusedAnnounce = false;

    /**
     * Asked first in notifyBeep; returning true there suppresses every default beep for that key.
     */
    protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;

	public HanCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

    public void setPassFocusedAnnounce() {
        setPassFocusedAnnounce(true);
    }
    public void setPassFocusedAnnounce(boolean bMode) {
        mbPassFocusedAnnounce = bMode;
    }

    public void setOnHanNotifyBeepListener(OnHanNotifyBeepListener listener) {
        mOnHanNotifyBeepListener = listener;
    }

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		// On focus, the custom announcement is sent before super populates the standard event.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            // On API 22 and below this branch never runs, so the flag stays set and focus is still
            // announced.
            if(mbPassFocusedAnnounce && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                mbPassFocusedAnnounce = false;
                // Returning without calling super drops this one focus event entirely; later focus
                // events announce normally because the flag is now false.
                return true;
            }
            announceFocusedItem();
		}
		return super.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming here keeps navigation keys, Space, Enter and (outside a dialog) Escape away
		// from CheckBox's default key handling.
		if(dispatchNavigation(event) != false || dispatchHanKey(event) != false) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Cursor keys are handled first, so they never beep and never reach the other dispatchers.
		if(dispatchHanCursorKey(event)) {
			return true;
		}

		// The beep is decided before dispatch, so a consumed key can still beep: Enter on key-up
		// beeps by default and is then consumed, while Space is silent and toggles.
		notifyBeep(event);
		if(dispatchNavigation(event) != false || dispatchHanKey(event) != false) {
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchNavigation(KeyEvent event) {
		boolean ret = false;
		int keycode = event.getKeyCode();

		// Action is ignored, so the down and up of the same arrow, Home/End or Page key are both
		// swallowed.
		ret = HanKeyCheck.isCheckNavigationKey(keycode);

		return ret;
	}

	@Override
	public boolean dispatchHanKey(KeyEvent event) {
		boolean ret = false;
		int keycode = event.getKeyCode();
		int scanCode = event.getScanCode();
		int action = event.getAction();

		// The toggle happens only on ACTION_UP, and Space and Enter are also consumed on
		// ACTION_DOWN, so one press toggles exactly once.
		if(action == KeyEvent.ACTION_UP) {
			switch(keycode) {
				case KeyEvent.KEYCODE_SPACE:
					boolean next = ! isChecked();
					setChecked(next);
					// The announcement follows setChecked so it reports the new state.
					announceFocusedItem();
					ret = true;
					break;

				case KeyEvent.KEYCODE_ENTER:
					ret = true;
					// Enter is swallowed without changing the checked state.
					break;

				case KeyEvent.KEYCODE_ESCAPE:
					ret = !mIsAttatchedDialog;
					break;

				default:
					// Refresh scan codes re-announce only on key-up; their key-down is not
					// consumed here.
					if(HanKeyCheck.isRefreshKey(scanCode) != false) {
						announceFocusedItem();
						ret = true;
					}
					break;
			}
		} else if(action == KeyEvent.ACTION_DOWN) {
			switch(keycode) {
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				ret = true;
				break;

			case KeyEvent.KEYCODE_ESCAPE:
				ret = !mIsAttatchedDialog;
				break;
			}
		}

		return ret;
	}
	
	/**
	 * Only onKeyUp calls this. Index 0 checks, index 1 unchecks, and any other cursor index only
	 * beeps. Every cursor key returns true, even when the state does not change.
	 */
	private boolean dispatchHanCursorKey(KeyEvent event)
	{
		boolean ret = false;
		int keyCode = event.getKeyCode();
		
		if(HanKeyTable.isCursorKey(keyCode))
		{
			int toSelectPosition = HanKeyTable.getCursorKeyIndex(keyCode);
			if(toSelectPosition == 0 ){
				setChecked(true); 
				announceFocusedItem();
			}
			else if(toSelectPosition == 1){
				setChecked(false); 
				announceFocusedItem();
			}else
			{
				HanBeep.playBeep(mContext, 1);
			}
			
			ret = true;			
		}
		
		
		return ret;
	}
	
	@Override
	public void notifyBeep(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int scanCode = event.getScanCode();
		
		// Silent-key rules in order: listener veto, refresh scan codes, F4, Escape inside a
		// dialog, then Tab and Space.
		if(mOnHanNotifyBeepListener != null && mOnHanNotifyBeepListener.onNotifyBeep(event)) {
			return;
		}

		if(HanKeyCheck.isRefreshKey(scanCode)) {
			return;
		}

		switch (keyCode) {
			case KeyEvent.KEYCODE_F4:
                return;

			// Outside a dialog, Escape falls through into default and beeps.
			case KeyEvent.KEYCODE_ESCAPE:
                if(mIsAttatchedDialog) {
                    return;
                }

			// Default sits above the Tab and Space cases, so only those two labels skip it. For
			// example, Enter or DPAD_UP reaches the playBeep call.
			default:
                HanBeep.playBeep(mContext, 1);
                break;

			case KeyEvent.KEYCODE_TAB:
			case KeyEvent.KEYCODE_SPACE:
				break;
		}
	}

    @Override
    public void setAttachedToDialog(boolean bAttachedToDialog) {
        mIsAttatchedDialog = bAttachedToDialog;
    }

    @Override
    public boolean isAttachedToDialog() {
        return mIsAttatchedDialog;
    }

	@Override
    public void setAnnounceEnable(boolean bIsAnnounceEnabled) {
		mIsAnnounceEnabled = bIsAnnounceEnabled;
	}

	@Override
    public boolean isAnnounceEnabled() {
		return mIsAnnounceEnabled;
	}

    public void announceFocusedItem() {

		// Announcing can be muted without touching key handling, since toggles still call
		// setChecked before this return.
		if(!mIsAnnounceEnabled) return;

        HanOutputData mOutputData = makeHanOutputData();

        if (mOutputData != null) {
            HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, mOutputData);
        }
    }

	/**
	 * Returns null only when both the content description and the text are null, and the caller
	 * then sends nothing. A control-information value other than 0, 1 or 2 leaves all four strings
	 * empty, yet still returns a HanOutputData.
	 */
	public HanOutputData makeHanOutputData() {
		String ttsData = "";
		String brailleData = "";
		String lcdData = "";
		String debugData = "";

        // Content description wins over visible text, so a description set on the view replaces
        // the label everywhere.
        CharSequence contentDescription = getContentDescription();
        if (contentDescription == null) {
            contentDescription = getText();

            if (contentDescription == null){
                return null;
            }
        }
		String tempString = contentDescription.toString();

		int ControlInformationType = HanOption.getControlInformation(mContext);

		switch (ControlInformationType)
		{
		case 0:
		case 1:

			// For control information 0 and 1, the role comes before the name on TTS, LCD and
			// debug (types 4 and 1). For 2, the name comes first (types 3 and 0).
			ttsData = makeOutputData(4, tempString);

			brailleData = makeOutputData(2, tempString);

			lcdData = makeOutputData(1, tempString);

			debugData = makeOutputData(1, tempString);
			break;

		case 2:

			ttsData = makeOutputData(3, tempString);

			brailleData = makeOutputData(2, tempString);

			lcdData = makeOutputData(0, tempString);

			debugData = makeOutputData(0, tempString);
			break;
		}
		
		return new HanOutputData(mContext, lcdData, ttsData, brailleData, debugData, true);
	}

	// type: 0/1 LCD text, 2 braille with role, 3/4 TTS text, 5 name only, 6 braille name only
	public String makeOutputData(int type, String strLabel) {		
		// Returns "" for a null label or an unlisted type. Types 5 and 6 ignore the checked state.
		// Each call builds a new HanBrailleTranslator, and only the label is run through strToBrl,
		// never the role resource.
		String makeData = "";

        HanBrailleTranslator brailleTranslator = new HanBrailleTranslator(mContext);

        if(strLabel != null) {
		
			switch (type) 
			{
			case 0: /* 이름 뒤 역할 */
	
				if (isChecked()) // 체크되어
					makeData = strLabel + " " + getResources().getString(R.string.COMMON_CHECK_BOX_LCD);
				else
					// 체크가 안되면
					makeData = strLabel + " " + getResources().getString(R.string.COMMON_UN_CHECK_BOX_LDC);
				break;
	
			case 1: /* 역할 뒤 이름 */
				if (isChecked()) // 체크되어
					makeData = getResources().getString(R.string.COMMON_CHECK_BOX_LCD) + " " + strLabel;
				else
					// 체크가 안되면
					makeData = getResources().getString(R.string.COMMON_UN_CHECK_BOX_LDC) + " " + strLabel;
				break;
	
			case 2:

                // With the braille-display control type, order follows control information: 0 and
                // 1 put the role first, 2 puts the name first, and other values give "". Without
                // it, the role always comes first. Example: checked, label "Wi-Fi", info 2 gives
                // strToBrl("Wi-Fi") + " " + COMMON_CHECK_BOX_BRL.
                if( HimsCommonFunc.isUseBrailleDisplayControlType(mContext) ) {
                    int info = HanOption.getControlInformation(mContext);

                    switch (info) {
                        case 0:
                        case 1:
                            if (isChecked())
                                makeData = getResources().getString(R.string.COMMON_CHECK_BOX_BRL) + " " +
                                        brailleTranslator.strToBrl(strLabel);
                            else
                                // 체크가 안되면
                                makeData = getResources().getString(R.string.COMMON_UN_CHECK_BOX_BRL) + " " +
                                        brailleTranslator.strToBrl(strLabel);
                            break;
                        case 2:
                            // 이름 + 역할
                            if (isChecked())
                                makeData = brailleTranslator.strToBrl(strLabel) + " " +
                                        getResources().getString(R.string.COMMON_CHECK_BOX_BRL);
                            else
                                makeData = brailleTranslator.strToBrl(strLabel) + " " +
                                        getResources().getString(R.string.COMMON_UN_CHECK_BOX_BRL);
                            break;
                    }
                }
                else
                {
                    if (isChecked())
                        makeData = getResources().getString(R.string.COMMON_CHECK_BOX_BRL) + " " +
                                brailleTranslator.strToBrl(strLabel);
                    else
                        // 체크가 안되면
                        makeData = getResources().getString(R.string.COMMON_UN_CHECK_BOX_BRL) + " " +
                                brailleTranslator.strToBrl(strLabel);
                }
				break;
	
			case 4: /* 이름 앞 역할 */
				if (isChecked()) // 체크되어
					makeData = getResources().getString(R.string.COMMON_CHECK_BOX_TTS) + " " + strLabel;
				else
					// 체크가 안되면
					makeData = getResources().getString(R.string.COMMON_UN_CHECK_BOX_TTS) + " " + strLabel;
				break;
	
			case 3: /* 역할 앞 이름 */
				if (isChecked()) // 체크되어
					makeData = strLabel + " " + getResources().getString(R.string.COMMON_CHECK_BOX_TTS);
				else
					// 체크가 안되면
					makeData = strLabel + " " + getResources().getString(R.string.COMMON_UN_CHECK_BOX_TTS);
				break;
				
			case 5:
				makeData = strLabel;				
				break;
	
			case 6:
				makeData = brailleTranslator.strToBrl(strLabel);
				break;
			}
		}
		return makeData;
	}
}
