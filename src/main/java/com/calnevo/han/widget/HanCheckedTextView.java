/*
 * Checked text view that announces its label on focus and on refresh keys, with role words taken
 * from the static-box resources. Its output never reflects the checked state. Key handling matches
 * the checkbox, except that Space is only consumed and never toggles, and Enter is left to the
 * superclass. Two flags reshape makeOutputData: mOutputLabel off returns the raw label for every
 * type, and mbControlinformation off drops the role words.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckedTextView;

import com.calnevo.han.R;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;

public class HanCheckedTextView extends CheckedTextView implements HanWidget {
    private static final java.lang.String TAG = "CheckedTextView";
    private static final boolean DEBUG = false;
    /**
     * When false, makeOutputData returns its input untouched for every type, including the braille
     * types, and even null.
     */
    private boolean mOutputLabel = true;

    private Context mContext;
    /**
     * SetControlInformationOff stores its argument as is: false removes role words, true keeps
     * them.
     */
    private boolean mbControlinformation = true;
    private boolean mIsAttatchedDialog = false;
    protected boolean mIsAnnounceEnabled = true;
    /**
     * Created once per instance in each constructor and reused for every braille translation.
     */
    private HanBrailleTranslator mBrailleTranslator;

    protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;

	public HanCheckedTextView(Context context) {
		super(context);
		mContext = context;
		
		// The background is chosen only from focusability at construction; a later setFocusable
		// call does not change it.
		if(isFocusable()) {
	        setBackgroundResource(R.drawable.han_text_view_background);
		}
        mBrailleTranslator = new HanBrailleTranslator(mContext);
	}

	public HanCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;

        if(isFocusable()) {
            setBackgroundResource(R.drawable.han_text_view_background);
        }
        mBrailleTranslator = new HanBrailleTranslator(mContext);
    }

	public void setOnHanNotifyBeepListener(OnHanNotifyBeepListener listener) {
		mOnHanNotifyBeepListener = listener;
	}

	public void SetControlInformationOff(boolean bInformationState) {
		mbControlinformation = bInformationState;
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) { 
			// Focus announces only when the text is non-empty, even though makeHanOutputData would
			// prefer a content description.
			if(!TextUtils.isEmpty(getText())) {
                announceFocusedItem();
            }
		} 
		return super.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(dispatchNavigation(event) != false || dispatchHanKey(event) != false) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// There is no cursor-key step here, so cursor keys go through the beep and dispatch path
		// like any other key.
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

		ret = HanKeyCheck.isCheckNavigationKey(keycode);

		return ret;
	}

	@Override
	public boolean dispatchHanKey(KeyEvent event) {
		boolean ret = false;
		int keycode = event.getKeyCode();
		int scanCode = event.getScanCode();
		int action = event.getAction();

		// Space is consumed on both actions without toggling. Enter is not listed, so it passes to
		// CheckedTextView.
		if(action == KeyEvent.ACTION_UP) {
			switch(keycode) {
				case KeyEvent.KEYCODE_SPACE:
					ret = true;
					break;

				case KeyEvent.KEYCODE_ESCAPE:
					ret = !mIsAttatchedDialog;
					break;

				default:
					if(HanKeyCheck.isRefreshKey(scanCode) != false) {
						announceFocusedItem();
						ret = true;
					}
					break;
			}
		} else if(action == KeyEvent.ACTION_DOWN) {
			switch(keycode) {
			case KeyEvent.KEYCODE_SPACE:
				ret = true;
				break;

			case KeyEvent.KEYCODE_ESCAPE:
				ret = !mIsAttatchedDialog;
				break;
			}
		}
		
		return ret;
	}

	@Override
	public void notifyBeep(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int scanCode = event.getScanCode();
		
		if(mOnHanNotifyBeepListener != null && mOnHanNotifyBeepListener.onNotifyBeep(event)) {
			return;
		}

		// Unlike the checkbox, the refresh check sits inside default, and Space is not exempt:
		// Space and Enter beep, while Tab, F4, Escape inside a dialog and refresh scan codes stay
		// silent.
		switch (keyCode) {
			case KeyEvent.KEYCODE_F4:
                return;

            case KeyEvent.KEYCODE_ESCAPE:
                if (mIsAttatchedDialog) {
                    return;
                }
			default:
				if(HanKeyCheck.isRefreshKey(scanCode)) {
					return;
				}
				HanBeep.playBeep(mContext, 1);
				break;

			// Being the last label with no statements, Tab does nothing and does not beep.
			case KeyEvent.KEYCODE_TAB:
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
		if(!mIsAnnounceEnabled) return;

		HanOutputData mOutputData = makeHanOutputData();

		if (mOutputData != null) {
            HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, mOutputData);
		}
	}

	public HanOutputData makeHanOutputData() {
		String ttsData = "";
		String brailleData = "";
		String lcdData = "";
		String debugData = "";

        CharSequence contentDescription = getContentDescription();
        if (contentDescription == null) {
            contentDescription = getText();

            if (contentDescription == null) {
                return null;
            }
        }
		String tempString = contentDescription.toString();

		int ControlInformationType = HanOption.getControlInformation(mContext);

		// Control information 0 gives the plain label on TTS, LCD and debug and the translated
		// label alone on braille (type 6). 1 puts the role first and 2 puts the name first. Other
		// values leave all four strings empty.
		switch (ControlInformationType) {
		case 0:

			ttsData = tempString;
			
			brailleData = makeOutputData(6, tempString);
			
			lcdData = tempString;

			debugData = tempString;
			break;

		case 1:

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
	public String makeOutputData(int type, String input) {
		// Checks run in order: mOutputLabel, then a null input giving "", then
		// mbControlinformation. Type 2 delegates to HanKeyCheck.getOutputDataBraille with
		// COMMON_STATIC_BOX_BRL.
		String brailleTranslate = null;
		String makeData = "";
		
		if (mOutputLabel == false) {
			return input;
		}
		if (input != null) {
			if (mbControlinformation) {
				switch (type) {

				case 4:
					makeData = getResources().getString(R.string.COMMON_STATIC_BOX_TTS) + " " + input;
					break;
					
				case 1:
					makeData = getResources().getString(R.string.COMMON_STATIC_BOX_LCD) + " " + input;
					break;
				case 5:
					makeData = input;
					break;

				case 3:
					makeData = input + " " + getResources().getString(R.string.COMMON_STATIC_BOX_TTS);
					break;

				case 2:

                    makeData = HanKeyCheck.getOutputDataBraille(mContext, mBrailleTranslator, input, R.string.COMMON_STATIC_BOX_BRL);

					break;

				case 6:
					makeData = mBrailleTranslator.strToBrl(input);
					break;

				case 0:
					makeData = input + " " + getResources().getString(R.string.COMMON_STATIC_BOX_LCD);
					break;
				}
			} else {
				switch (type) {
				// Without role words, the braille types still translate the label, and every other
				// type returns it unchanged.
				case 2:
				case 6:
					brailleTranslate = mBrailleTranslator.strToBrl(input);
					makeData = brailleTranslate;
					break;
				default:
					makeData = input;
					break;
				}
			}			
		}
		return makeData;
	}
	
	/**
	 * Takes effect at the next announcement, since output is rebuilt each time.
	 */
	public void setOutputLabel(boolean OutputLabel) {
		mOutputLabel = OutputLabel;
	}

}
