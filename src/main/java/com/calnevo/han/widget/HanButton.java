/*
 * Button that announces itself through accessibility events and handles hardware keys. A focus
 * event or refresh key calls announceFocusedItem, which builds HanOutputData from four texts (TTS,
 * braille, LCD, debug). Each text goes makeHanOutputData → makeOutputData → getHotKey and
 * getOutputData, and the ControlInformation option picks each text's data type and whether a
 * "button" word is added. Navigation keys, Space and Escape outside a dialog are consumed. Key-up
 * events beep except for excluded keys.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.key.HanHotKey;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsBrailleShape;
import com.calnevo.han.util.HimsCommonFunc;

public class HanButton extends Button implements HanWidget {
	private static final String TAG = "HanButton";
	private static final boolean DEBUG = false;
	
	private HanHotKey mHotKey = null;
	private boolean mIsAttatchedDialog = false;
	private boolean mIsAnnounceEnabled = true;
	private boolean mbIsDialogButton = false;
	/**
	 * One-shot flag consumed by dispatchPopulateAccessibilityEvent.
	 */
	private boolean mbPassFocusedAnnounce = false;

	private Context mContext;
	private HanBrailleTranslator translator;

	// Skips the next focus announcement once (API 23 and later)
	public void setPassFocusedAnnounce() {
		setPassFocusedAnnounce(true);
	}

	public void setPassFocusedAnnounce(boolean bMode) {
		mbPassFocusedAnnounce = bMode;
	}

	public HanButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		translator = new HanBrailleTranslator(mContext);
	}

	protected OnHanNotifyBeepListener mOnHanNotifyBeepListener;
	public void setOnHanNotifyBeepListener(OnHanNotifyBeepListener listener) {
		mOnHanNotifyBeepListener = listener;
	}
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
			
			// When the flag is set on API 23 and later, it is cleared and true is returned without
			// calling super or announcing, so exactly one focus event is swallowed.
			if (mbPassFocusedAnnounce == true && Build.VERSION.SDK_INT > 22) {
				mbPassFocusedAnnounce = false;
				return true;
			}
			// The announcement is sent before super populates the event, on every other focus
			// event.
			announceFocusedItem();
		}
		
		return super.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (dispatchNavigation(event) == true ||
			dispatchHanKey(event) == true) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Media keys skip the beep and this class's key handling.
		if (HimsCommonFunc.isMediaKey(event)) {
			return super.onKeyUp(keyCode, event);
		}

		notifyBeep(event);

		// Navigation is checked first; dispatchHanKey only runs when it did not consume the key.
		if (dispatchNavigation(event) == true ||
			dispatchHanKey(event) == true) {
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchNavigation(KeyEvent event) {
		return HanKeyCheck.isCheckNavigationKey(event.getKeyCode());
	}

	@Override
	public boolean dispatchHanKey(KeyEvent event) {
		boolean result = false;
		final int keyCode = event.getKeyCode();
		final int scanCode = event.getScanCode();

		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_SPACE) {
				result = true;
			} else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
				// Inside a dialog Escape is left unconsumed so it can reach the dialog, for
				// example to close it.
				result = !mIsAttatchedDialog;
			} else if (HanKeyCheck.isRefreshKey(scanCode)) {
				// Refresh re-announces only on key-up, so one press announces once.
				announceFocusedItem();
				result = true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_SPACE) {
				result = true;
			} else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
				result = !mIsAttatchedDialog;
			}
		}

		return result;
	}

	@Override
	public void notifyBeep(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		final int scanCode = event.getScanCode();
		
		// A listener returning true takes over the beep entirely.
		if (mOnHanNotifyBeepListener != null && mOnHanNotifyBeepListener.onNotifyBeep(event)) {
			return;
		}
		if (HanKeyCheck.isRefreshKey(scanCode)) {
			return;
		}
		// && binds tighter than ||, so Escape is silent only when attached to a dialog; Tab, Enter
		// and F4 are always silent.
		if (keyCode == KeyEvent.KEYCODE_TAB ||
				keyCode == KeyEvent.KEYCODE_ENTER ||
				keyCode == KeyEvent.KEYCODE_ESCAPE && mIsAttatchedDialog ||
				keyCode == KeyEvent.KEYCODE_F4) {
			return;
		}

		// Left Alt from a device id other than -1 is silent unless its flags equal exactly 0x8.
		if (event.getDeviceId() != -1 && keyCode == KeyEvent.KEYCODE_ALT_LEFT && event.getFlags() != 0x8) {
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

	public void announceFocusedItem() {
		if (mIsAnnounceEnabled != true) {
			return;
		}
		final HanOutputData outData = makeHanOutputData();
		if (outData != null) {
			HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, outData);
		}
	}

	public HanOutputData makeHanOutputData() {
		String strOutTTSText = "";
		String strOutBrailleText = "";
		String strOutLCDText = "";
		String strOutDebugText = "";

		String btn_text = "";
		CharSequence c;
		c = getContentDescription();
		// Content description wins over text; when both are null, null is returned and
		// announceFocusedItem sends nothing.
		if (c == null) {
			c = getText();
			if (c == null)
				return null;
		}
		btn_text = c.toString();
		
		final int iControlInformationOption = HanOption
				.getControlInformation(mContext);
		// Data types: 0 and 1 LCD, 2 braille, 3 and 4 TTS. Option 0 gives bare texts, option 1
		// puts the specifier word first (types 4 and 1), option 2 puts it last (types 3 and 0).
		// Any other option leaves all four texts empty.
		switch (iControlInformationOption) {
		case 0:
			strOutTTSText = makeOutputData(4, btn_text, false);
			strOutBrailleText = makeOutputData(2, btn_text,
					false);
			strOutLCDText = makeOutputData(1, btn_text, false);
			strOutDebugText = makeOutputData(1, btn_text, false);
			break;
		case 1:
			strOutTTSText = makeOutputData(4, btn_text, true);
			strOutBrailleText = makeOutputData(2, btn_text,
					true);
			strOutLCDText = makeOutputData(1, btn_text, true);
			strOutDebugText = makeOutputData(1, btn_text, true);
			break;
		case 2:
			strOutTTSText = makeOutputData(3, btn_text, true);
			strOutBrailleText = makeOutputData(2, btn_text,
					true);
			strOutLCDText = makeOutputData(0, btn_text, true);
			strOutDebugText = makeOutputData(0, btn_text, true);
			break;
		}
		
		return new HanOutputData(mContext, strOutLCDText, strOutTTSText,
				strOutBrailleText, strOutDebugText, true);
	}

	private String getHotKey(int dataType, int iHotKeyOption,
			String description) {
		String sHotKey = "";
		// Option 0, no hot key or a null description gives an empty suffix. Option 1 passes false
		// to HanHotKey, any other non-zero value passes true.
		if (iHotKeyOption != 0 && mHotKey != null && description != null) {
			switch (dataType) {
			case 0:
			case 1:
				sHotKey = " ("
						+ mHotKey.buildHotKeyDsp(iHotKeyOption == 1 ? false
								: true) + ")";
				break;
			case 3:
			case 4:
				sHotKey = " ("
						+ mHotKey.getLastMessage(iHotKeyOption == 1 ? false
								: true) + ")";
				break;
			case 2:
				sHotKey = " "
						+ HimsBrailleShape.getHotKeyStartSymbol(mContext)
						+ mHotKey.buildHotKeyBrl()
						+ HimsBrailleShape.getHotKeyEndSymbol(mContext);
				break;
			}
			// Every form, not only the braille one, is run through strToComputerBrl.
			sHotKey = translator.strToComputerBrl(sHotKey);
		}
		return sHotKey;
	}

	public String makeOutputData(int dataType, String description,
			boolean bolWithSpecifier) {
		int iHotKeyOption = HanOption.getOption(mContext, "HotKeyInformation",
				1);
		int iControlInformationOption = HanOption.getControlInformation(mContext);
		String strHotKey = getHotKey(dataType, iHotKeyOption, description);

		// The description is translated before the hot key is appended, since the hot key was
		// already translated in getHotKey.
		if (dataType == 2) {
			description = translator.strToBrl(description);
		}
		// Dialog buttons get a dialog marker after the hot key: a braille symbol for type 2, the
		// dialog-box string otherwise.
		if (mbIsDialogButton == true) {
			if (dataType == 2) {
				description = description + strHotKey + " "
						+ HimsBrailleShape.getDialogSymbol(mContext);
			} else {
				description = description + strHotKey
						+ " "
						+ getResources().getString(
								R.string.COMMON_MSG_DIALOG_BOX);
			}
		} else {
			description += strHotKey;
		}

		return getOutputData(dataType, iControlInformationOption, description,
				bolWithSpecifier);
	}

	public String getOutputData(int DataType, int iControlInformationOption,
			String description, boolean bolWithSpecifier) {
		String strCheckBoxText = "";

		// Without a specifier the description is returned as given. Example: type 3, description
		// "OK" gives "OK " followed by the COMMON_BUTTON_TTS string. An unknown type returns an
		// empty string.
		if (bolWithSpecifier == true) {
			switch (DataType) {
			case 3:
				strCheckBoxText = description
						+ " "
						+ getResources().getString(
								R.string.COMMON_BUTTON_TTS);
				break;
			case 4:
				strCheckBoxText = getResources().getString(
						R.string.COMMON_BUTTON_TTS)
						+ " " + description;
				break;
			case 0:
				strCheckBoxText = description
						+ " "
						+ getResources().getString(
								R.string.COMMON_BUTTON_LCD);
				break;
			case 1:
				strCheckBoxText = getResources().getString(
						R.string.COMMON_BUTTON_LCD)
						+ " " + description;
				break;
			case 2:
				// Without a braille-display control type the braille word always comes first;
				// otherwise the control option places it as none (0), before (1) or after (2).
				if (!HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
					strCheckBoxText = getResources().getString(
							R.string.COMMON_BUTTON_BRL)
							+ " " + description;
				} else {
					switch (iControlInformationOption) {
					case 0:
						strCheckBoxText = description;
						break;
					case 1:
						strCheckBoxText = getResources().getString(
								R.string.COMMON_BUTTON_BRL)
								+ " " + description;
						break;
					case 2:
						strCheckBoxText = description
								+ " "
								+ getResources().getString(
										R.string.COMMON_BUTTON_BRL);
						break;
					}
				}
				break;
			}
		} else {
			strCheckBoxText = description;
		}

		return strCheckBoxText;
	}

	public void setText(String text) {
		// Plain String overload that fixes the buffer type to NORMAL.
		super.setText(text, TextView.BufferType.NORMAL);
	}

	/**
	 * Each setHotKey overload replaces any earlier hot key; the text it produces is read on the
	 * next makeOutputData call.
	 */
	public void setHotKey(int brailleKeyCode, int combineKey) {
		mHotKey = new HanHotKey(brailleKeyCode, combineKey, false,
				mContext);
	}

	public void setHotKey(String hotKeyText) {
		mHotKey = new HanHotKey(hotKeyText, false, mContext);
	}

	public void setHotKey(int keycode) {
		mHotKey = new HanHotKey(keycode, false, mContext);
	}

	public void SetDialogButton(boolean dialogButton) {
		mbIsDialogButton = dialogButton;
	}
}
