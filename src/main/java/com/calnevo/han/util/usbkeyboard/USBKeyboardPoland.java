/*
 * Turns Android key codes from a USB keyboard into character values from a HanPLKeyTable for the
 * Polish layout, with one public method each for no modifier, Shift, Ctrl+Alt and Ctrl+Alt+Shift.
 * The plain and Shift methods try the shared USBKeyboardFunc alphabet (and, unshifted, number)
 * helpers first, then a punctuation or symbol switch. The Ctrl+Alt methods map nine letter keys to
 * fixed character codes. None of these methods reads or sets the saved-previous-key state. Every
 * result, including the -1 for unmatched keys, leaves through getReturnKeyEurope.
 */
package com.calnevo.han.util.usbkeyboard;

import android.view.KeyEvent;

import com.calnevo.han.key.inputkeytable.HanPLKeyTable;

public class USBKeyboardPoland {

	/**
	 * Always throws, so the class is never instantiated; it is used only through its static
	 * methods.
	 */
	private USBKeyboardPoland() {
		throw new IllegalStateException("USBKeyboardPoland class");
	}
	
	/**
	 * Shared by all four methods and created lazily by whichever one is called first.
	 */
	private static HanPLKeyTable mPLKeyTable = null;
	
	/**
	 * The upper-case alphabet helper runs first. Any key it does not match, including the digits,
	 * goes to the switch for its shifted symbol, for example KEYCODE_2 gives the table value for
	 * '@'.
	 */
	public static int getShiftDataKeyPoland(int nKeyCode) {
		if (mPLKeyTable == null) {
			mPLKeyTable = new HanPLKeyTable();
		}
		
		int nResult = USBKeyboardFunc.getDataKeyAlphabetUpper(mPLKeyTable, nKeyCode);
		if(nResult != -1) {
			return USBKeyboardFunc.getReturnKeyEurope(nResult);
		}

		switch (nKeyCode) {
			case KeyEvent.KEYCODE_COMMA:
				nResult = mPLKeyTable.getKeyValue('<');
				break;
			case KeyEvent.KEYCODE_PERIOD:
				nResult = mPLKeyTable.getKeyValue('>');
				break;
			case KeyEvent.KEYCODE_0:
				nResult = mPLKeyTable.getKeyValue(')');
				break;
			case KeyEvent.KEYCODE_1:
				nResult = mPLKeyTable.getKeyValue('!');
				break;
			case KeyEvent.KEYCODE_2:
				nResult = mPLKeyTable.getKeyValue('@');
				break;
			case KeyEvent.KEYCODE_3:
				nResult = mPLKeyTable.getKeyValue('#');
				break;
			case KeyEvent.KEYCODE_4:
				nResult = mPLKeyTable.getKeyValue('$');
				break;
			case KeyEvent.KEYCODE_5:
				nResult = mPLKeyTable.getKeyValue('%');
				break;
			case KeyEvent.KEYCODE_6:
				nResult = mPLKeyTable.getKeyValue('^');
				break;
			case KeyEvent.KEYCODE_7:
				nResult = mPLKeyTable.getKeyValue('&');
				break;
			case KeyEvent.KEYCODE_8:
				nResult = mPLKeyTable.getKeyValue('*');
				break;
			case KeyEvent.KEYCODE_9:
				nResult = mPLKeyTable.getKeyValue('(');
				break;

			case KeyEvent.KEYCODE_GRAVE:
				nResult = mPLKeyTable.getKeyValue('~');
				break;
			case KeyEvent.KEYCODE_MINUS:
				nResult = mPLKeyTable.getKeyValue('_');
				break;
			case KeyEvent.KEYCODE_EQUALS:
				nResult = mPLKeyTable.getKeyValue('+');
				break;
			case KeyEvent.KEYCODE_LEFT_BRACKET:
				nResult = mPLKeyTable.getKeyValue('{');
				break;
			case KeyEvent.KEYCODE_RIGHT_BRACKET:
				nResult = mPLKeyTable.getKeyValue('}');
				break;
			case KeyEvent.KEYCODE_BACKSLASH:
				nResult = mPLKeyTable.getKeyValue('|');
				break;
			case KeyEvent.KEYCODE_SEMICOLON:
				nResult = mPLKeyTable.getKeyValue(':');
				break;
			case KeyEvent.KEYCODE_APOSTROPHE:
				nResult = mPLKeyTable.getKeyValue('\"');
				break;
			case KeyEvent.KEYCODE_SLASH:
				nResult = mPLKeyTable.getKeyValue('?');
				break;
			// Keys outside the switch give -1, which is still handed to getReturnKeyEurope.
			default:
				nResult = -1;
				break;
		}

		return USBKeyboardFunc.getReturnKeyEurope(nResult);
	}
	
	/**
	 * The upper-case codes here sit one below their Ctrl+Alt lower-case partners for eight
	 * letters, for example A gives 260 here and 261 there. O is the exception: it gives 211 here
	 * against 243, a gap of 32.
	 */
	public static int getCtrlAltShiftDataKeyPoland(int nKeyCode) {
		if (mPLKeyTable == null) {
			mPLKeyTable = new HanPLKeyTable();
		}

		int nResult;
		switch (nKeyCode) {
			case KeyEvent.KEYCODE_A:
				nResult = mPLKeyTable.getKeyValue(260); // Ą
				break;
			case KeyEvent.KEYCODE_C:
				nResult = mPLKeyTable.getKeyValue(262); // Ć
				break;
			case KeyEvent.KEYCODE_E:
				nResult = mPLKeyTable.getKeyValue(280); // Ę
				break;
			case KeyEvent.KEYCODE_L:
				nResult = mPLKeyTable.getKeyValue(321); // Ł
				break;
			case KeyEvent.KEYCODE_S:
				nResult = mPLKeyTable.getKeyValue(346); // Ś
				break;
			case KeyEvent.KEYCODE_X:
				nResult = mPLKeyTable.getKeyValue(377); // Ź
				break;
			case KeyEvent.KEYCODE_Z:
				nResult = mPLKeyTable.getKeyValue(379); // Ż
				break;
			case KeyEvent.KEYCODE_N:
				nResult = mPLKeyTable.getKeyValue(323); // Ń
				break;
			case KeyEvent.KEYCODE_O:
				nResult = mPLKeyTable.getKeyValue(211); // Ó
				break;

			// Any other key, for example KEYCODE_B, gives -1.
			default:
				nResult = -1;
				break;
		}
		return USBKeyboardFunc.getReturnKeyEurope(nResult);
	}

	/**
	 * Same nine keys as the Ctrl+Alt+Shift layer, with no alphabet or number fallback, so the
	 * plain letter is never returned from here.
	 */
	public static int getCtrlAltDataKeyPoland(int nKeyCode) {
		if (mPLKeyTable == null) {
			mPLKeyTable = new HanPLKeyTable();
		}

		int nResult;
		switch (nKeyCode) {
			case KeyEvent.KEYCODE_A:
				nResult = mPLKeyTable.getKeyValue(261); // ą
				break;
			case KeyEvent.KEYCODE_C:
				nResult = mPLKeyTable.getKeyValue(263); // ć
				break;
			case KeyEvent.KEYCODE_E:
				nResult = mPLKeyTable.getKeyValue(281); // ę
				break;
			case KeyEvent.KEYCODE_L:
				nResult = mPLKeyTable.getKeyValue(322); // ł
				break;
			case KeyEvent.KEYCODE_S:
				nResult = mPLKeyTable.getKeyValue(347); // ś

				break;
			case KeyEvent.KEYCODE_X:
				nResult = mPLKeyTable.getKeyValue(378); // ź
				break;
			case KeyEvent.KEYCODE_Z:
				nResult = mPLKeyTable.getKeyValue(380); // ż
				break;
			case KeyEvent.KEYCODE_N:
				nResult = mPLKeyTable.getKeyValue(324); // ń
				break;
			case KeyEvent.KEYCODE_O:
				nResult = mPLKeyTable.getKeyValue(243); // ó
				break;

			default:
				nResult = -1;
				break;
		}
		return USBKeyboardFunc.getReturnKeyEurope(nResult);
	}

	/**
	 * Order is alphabet helper, then number helper, then the punctuation switch. There is no
	 * accent capture, so grave and apostrophe map straight to their characters.
	 */
	public static int getDataKeyPoland(int nKeyCode) {
		if (mPLKeyTable == null) {
			mPLKeyTable = new HanPLKeyTable();
		}
		
		int nResult = USBKeyboardFunc.getDataKeyAlphabet(mPLKeyTable, nKeyCode);
		if(nResult != -1) {
			return USBKeyboardFunc.getReturnKeyEurope(nResult);
		}

		nResult = USBKeyboardFunc.getDataKeyNumber(mPLKeyTable, nKeyCode);
		if(nResult != -1) {
			return USBKeyboardFunc.getReturnKeyEurope(nResult);
		}


		switch (nKeyCode) {
			case KeyEvent.KEYCODE_GRAVE:
				nResult = mPLKeyTable.getKeyValue('`');
				break;
			case KeyEvent.KEYCODE_MINUS:
				nResult = mPLKeyTable.getKeyValue('-');
				break;
			case KeyEvent.KEYCODE_EQUALS:
				nResult = mPLKeyTable.getKeyValue('=');
				break;
			case KeyEvent.KEYCODE_LEFT_BRACKET:
				nResult = mPLKeyTable.getKeyValue('[');
				break;
			case KeyEvent.KEYCODE_RIGHT_BRACKET:
				nResult = mPLKeyTable.getKeyValue(']');
				break;
			case KeyEvent.KEYCODE_BACKSLASH:
				nResult = mPLKeyTable.getKeyValue('\\');
				break;
			case KeyEvent.KEYCODE_SEMICOLON:
				nResult = mPLKeyTable.getKeyValue(';');
				break;
			case KeyEvent.KEYCODE_APOSTROPHE:
				nResult = mPLKeyTable.getKeyValue('\'');
				break;
			case KeyEvent.KEYCODE_SLASH:
				nResult = mPLKeyTable.getKeyValue('/');
				break;
			case KeyEvent.KEYCODE_COMMA: // ,
				nResult = mPLKeyTable.getKeyValue(',');
				break;
			case KeyEvent.KEYCODE_PERIOD: // .
				nResult = mPLKeyTable.getKeyValue('.');
				break;
			// Non-punctuation keys that both helpers missed end as -1 passed to
			// getReturnKeyEurope.
			default:
				nResult = -1;
				break;
		}

		return USBKeyboardFunc.getReturnKeyEurope(nResult);
	}
	

}
