/*
 * Turns Android key codes from a USB keyboard into character values from a HanNEKeyTable for the
 * Netherlands layout, with one public method for each modifier state: none, Shift, Ctrl+Alt and
 * Ctrl+Alt+Shift. The plain and Shift methods first handle the grave, apostrophe and (with Shift)
 * 6 keys through the saved-previous-key state in USBKeyboardDouble. They then try the shared
 * alphabet and number helpers in USBKeyboardFunc and finally a switch over punctuation keys. The
 * Ctrl+Alt methods only switch on fixed character codes. Each method ends with -1 when nothing
 * matches, or passes its value through USBKeyboardFunc.getReturnKeyEurope.
 */
package com.calnevo.han.util.usbkeyboard;

import android.view.KeyEvent;

import com.calnevo.han.key.inputkeytable.HanNEKeyTable;

public class USBKeyboardNetherlands {

	
	/**
	 * The constructor always throws, so the class cannot be instantiated; every member is used
	 * statically.
	 */
	private USBKeyboardNetherlands() {
		throw new IllegalStateException("USBKeyboardNetherlands class");
	}
	
	/**
	 * One table shared by all four public methods. It is created by whichever method runs first,
	 * which is why each method repeats the null check before using it.
	 */
	private static HanNEKeyTable mNEKeyTable = null;
	
	/**
	 * Tries, in order: the accent-key capture, the saved-previous-key lookup, the alphabet helper,
	 * the number helper and then the punctuation switch. The first lookup that does not give -1
	 * supplies the result.
	 */
	public static int getDataKeyNetherlands(int nKeyCode) {
		if (mNEKeyTable == null) {
			mNEKeyTable = new HanNEKeyTable();
		}
		
		// If no key is saved yet, the grave stroke only records '`' through setSavePreviousKey and
		// returns -1, so it produces no character by itself. If a key is already saved, the stroke
		// falls through to getDataKeyPrevious instead.
		if (nKeyCode == KeyEvent.KEYCODE_GRAVE) {
			if (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
				USBKeyboardDouble.setSavePreviousKey('`');
				return -1;
			}
		}
		else if (nKeyCode == KeyEvent.KEYCODE_APOSTROPHE) {
			// Same capture as for grave, recording the apostrophe character when nothing is saved.
			if (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
				USBKeyboardDouble.setSavePreviousKey('\'');
				return -1;
			}
		}
		// A third argument of 0 is used here, where the Shift path passes 32. Unlike every later
		// step, a non -1 value from this lookup is returned as is, without getReturnKeyEurope.
		int nResult = USBKeyboardDouble.getDataKeyPrevious(mNEKeyTable, nKeyCode, 0);
		if(nResult != -1)
			return nResult;
		
		// Letters are tried before digits. A hit from either helper is passed through
		// getReturnKeyEurope before it is returned.
		nResult = USBKeyboardFunc.getDataKeyAlphabet(mNEKeyTable, nKeyCode);
		if(nResult != -1) {
			return USBKeyboardFunc.getReturnKeyEurope(nResult);
		}

		nResult = USBKeyboardFunc.getDataKeyNumber(mNEKeyTable, nKeyCode);
		if(nResult != -1) {
			return USBKeyboardFunc.getReturnKeyEurope(nResult);
		}


		// Only punctuation keys reach this point with a match, and each one maps to its unshifted
		// character in the table.
		switch (nKeyCode) {
			// Reached only when a key was already saved and getDataKeyPrevious, the alphabet
			// helper and the number helper all returned -1. With nothing saved, the grave key
			// returned earlier.
			case KeyEvent.KEYCODE_GRAVE:
				nResult = mNEKeyTable.getKeyValue('`');
				break;
			case KeyEvent.KEYCODE_MINUS:
				nResult = mNEKeyTable.getKeyValue('-');
				break;
			case KeyEvent.KEYCODE_EQUALS:
				nResult = mNEKeyTable.getKeyValue('=');
				break;
			case KeyEvent.KEYCODE_LEFT_BRACKET:
				nResult = mNEKeyTable.getKeyValue('[');
				break;
			case KeyEvent.KEYCODE_RIGHT_BRACKET:
				nResult = mNEKeyTable.getKeyValue(']');
				break;
			case KeyEvent.KEYCODE_BACKSLASH:
				nResult = mNEKeyTable.getKeyValue('\\');
				break;
			case KeyEvent.KEYCODE_SEMICOLON:
				nResult = mNEKeyTable.getKeyValue(';');
				break;
			// Like grave, reached only when a saved key already existed and the earlier lookups
			// gave -1.
			case KeyEvent.KEYCODE_APOSTROPHE:
				nResult = mNEKeyTable.getKeyValue('\'');
				break;
			case KeyEvent.KEYCODE_SLASH:
				nResult = mNEKeyTable.getKeyValue('/');
				break;
			case KeyEvent.KEYCODE_COMMA: // ,
				nResult = mNEKeyTable.getKeyValue(',');
				break;
			case KeyEvent.KEYCODE_PERIOD: // .
				nResult = mNEKeyTable.getKeyValue('.');
				break;
			default:
				nResult = -1;
				break;
		}

		// The default -1 also goes through getReturnKeyEurope, so callers see whatever that helper
		// returns for -1.
		return USBKeyboardFunc.getReturnKeyEurope(nResult);
	}
	
	/**
	 * Shift counterpart of getDataKeyNetherlands. It captures '^', '~' and '"' on the 6, grave and
	 * apostrophe keys, then tries the previous-key lookup, the upper-case alphabet helper and the
	 * shifted symbol switch.
	 */
	public static int getShiftDataKeyNetherlands(int nKeyCode) {
		if (mNEKeyTable == null) {
			mNEKeyTable = new HanNEKeyTable();
		}
		
		// For example, Shift+6 with no saved key stores '^' and returns -1. Once a key is saved,
		// the same stroke goes on to getDataKeyPreviousCase1.
		if (nKeyCode == KeyEvent.KEYCODE_6) {
			if (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
				USBKeyboardDouble.setSavePreviousKey('^');
				return -1;
			}
		}
		else if (nKeyCode == KeyEvent.KEYCODE_GRAVE) {
			if (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
				USBKeyboardDouble.setSavePreviousKey('~');
				return -1;
			}
		}
		else if (nKeyCode == KeyEvent.KEYCODE_APOSTROPHE) {
			if (USBKeyboardDouble.getSavePreviousKeyOriginal() == 0) {
				USBKeyboardDouble.setSavePreviousKey('\"');
				return -1;
			}
		}
		// Passes 32 where the unshifted path passes 0. Here a hit is also wrapped in
		// getReturnKeyEurope.
		int nResult = USBKeyboardDouble.getDataKeyPreviousCase1(mNEKeyTable, nKeyCode, 32);
		if(nResult != -1)
			return USBKeyboardFunc.getReturnKeyEurope(nResult);
		
		// There is no number-helper step, so the digit keys fall through to the switch and give
		// their shifted symbols.
		nResult = USBKeyboardFunc.getDataKeyAlphabetUpper(mNEKeyTable, nKeyCode);
		if(nResult != -1) {
			return USBKeyboardFunc.getReturnKeyEurope(nResult);
		}

		switch (nKeyCode) {
			case KeyEvent.KEYCODE_GRAVE:
				nResult = mNEKeyTable.getKeyValue('~');
				break;
			case KeyEvent.KEYCODE_MINUS:
				nResult = mNEKeyTable.getKeyValue('_');
				break;
			case KeyEvent.KEYCODE_EQUALS:
				nResult = mNEKeyTable.getKeyValue('+');
				break;
			case KeyEvent.KEYCODE_LEFT_BRACKET:
				nResult = mNEKeyTable.getKeyValue('{');
				break;
			case KeyEvent.KEYCODE_RIGHT_BRACKET:
				nResult = mNEKeyTable.getKeyValue('}');
				break;
			case KeyEvent.KEYCODE_BACKSLASH:
				nResult = mNEKeyTable.getKeyValue('|');
				break;
			case KeyEvent.KEYCODE_SEMICOLON:
				nResult = mNEKeyTable.getKeyValue(':');
				break;
			case KeyEvent.KEYCODE_APOSTROPHE:
				nResult = mNEKeyTable.getKeyValue('\"');
				break;
			case KeyEvent.KEYCODE_SLASH:
				nResult = mNEKeyTable.getKeyValue('?');
				break;

			case KeyEvent.KEYCODE_COMMA:
				nResult = mNEKeyTable.getKeyValue('<');
				break;
			case KeyEvent.KEYCODE_PERIOD:
				nResult = mNEKeyTable.getKeyValue('>');
				break;
			// Digit keys map to the symbols listed below, for example KEYCODE_1 gives the table
			// value for '!'.
			case KeyEvent.KEYCODE_0:
				nResult = mNEKeyTable.getKeyValue(')');
				break;
			case KeyEvent.KEYCODE_1:
				nResult = mNEKeyTable.getKeyValue('!');
				break;
			case KeyEvent.KEYCODE_2:
				nResult = mNEKeyTable.getKeyValue('@');
				break;
			case KeyEvent.KEYCODE_3:
				nResult = mNEKeyTable.getKeyValue('#');
				break;
			case KeyEvent.KEYCODE_4:
				nResult = mNEKeyTable.getKeyValue('$');
				break;
			case KeyEvent.KEYCODE_5:
				nResult = mNEKeyTable.getKeyValue('%');
				break;
			// Reached only when a key was already saved and the earlier lookups returned -1,
			// because Shift+6 with nothing saved returned above.
			case KeyEvent.KEYCODE_6:
				nResult = mNEKeyTable.getKeyValue('^');
				break;
			case KeyEvent.KEYCODE_7:
				nResult = mNEKeyTable.getKeyValue('&');
				break;
			case KeyEvent.KEYCODE_8:
				nResult = mNEKeyTable.getKeyValue('*');
				break;
			case KeyEvent.KEYCODE_9:
				nResult = mNEKeyTable.getKeyValue('(');
				break;
			default:
				nResult = -1;
				break;
		}

		return USBKeyboardFunc.getReturnKeyEurope(nResult);
	}

	/**
	 * Ctrl+Alt layer: it does not touch the saved-key state and has no alphabet or number step.
	 * Each listed key looks up a fixed character code in the table.
	 */
	public static int getCtrlAltDataKeyNetherlands(int nKeyCode) {
		if (mNEKeyTable == null) {
			mNEKeyTable = new HanNEKeyTable();
		}

		int nResult;
		switch (nKeyCode) {
			case KeyEvent.KEYCODE_A:
				nResult = mNEKeyTable.getKeyValue(225); // á
				break;
			case KeyEvent.KEYCODE_I:
				nResult = mNEKeyTable.getKeyValue(237); // í
				break;

			case KeyEvent.KEYCODE_W:
				nResult = mNEKeyTable.getKeyValue(229); // å
				break;
			case KeyEvent.KEYCODE_Y:
				nResult = mNEKeyTable.getKeyValue(252); // ü
				break;

			case KeyEvent.KEYCODE_E:
				nResult = mNEKeyTable.getKeyValue(233); // é
				break;
			case KeyEvent.KEYCODE_D:
				nResult = mNEKeyTable.getKeyValue(240); // ð
				break;
			case KeyEvent.KEYCODE_Q:
				nResult = mNEKeyTable.getKeyValue(228); // ä
				break;
			case KeyEvent.KEYCODE_P:
				nResult = mNEKeyTable.getKeyValue(246); // ö
				break;
			case KeyEvent.KEYCODE_U:
				nResult = mNEKeyTable.getKeyValue(250); // ú
				break;
			case KeyEvent.KEYCODE_S:
				nResult = mNEKeyTable.getKeyValue(223); // ß
				break;
			case KeyEvent.KEYCODE_C:
				nResult = mNEKeyTable.getKeyValue(169); // ©
				break;
			case KeyEvent.KEYCODE_SLASH:
				nResult = mNEKeyTable.getKeyValue(191); // ¿
				break;
			case KeyEvent.KEYCODE_APOSTROPHE:
				nResult = mNEKeyTable.getKeyValue(180); // ´
				break;
			case KeyEvent.KEYCODE_T:
				nResult = mNEKeyTable.getKeyValue(254); // þ
				break;
			case KeyEvent.KEYCODE_2:
				nResult = mNEKeyTable.getKeyValue(178); // ²
				break;
			case KeyEvent.KEYCODE_3:
				nResult = mNEKeyTable.getKeyValue(179); // ³
				break;
			case KeyEvent.KEYCODE_1:
				nResult = mNEKeyTable.getKeyValue(161); // ¡
				break;
			case KeyEvent.KEYCODE_4:
				nResult = mNEKeyTable.getKeyValue(164); // ¤
				break;
			case KeyEvent.KEYCODE_5:
				nResult = mNEKeyTable.getKeyValue(128); // €
				break;
			case KeyEvent.KEYCODE_6:
				nResult = mNEKeyTable.getKeyValue(188); // ¼
				break;
			case KeyEvent.KEYCODE_7:
				nResult = mNEKeyTable.getKeyValue(189); // ½
				break;
			case KeyEvent.KEYCODE_8:
				nResult = mNEKeyTable.getKeyValue(190); // ¾
				break;
			case KeyEvent.KEYCODE_L:
				nResult = mNEKeyTable.getKeyValue(248); // ø
				break;
			case KeyEvent.KEYCODE_M:
				nResult = mNEKeyTable.getKeyValue(181); // µ
				break;
			case KeyEvent.KEYCODE_R:
				nResult = mNEKeyTable.getKeyValue(174); // ®
				break;
			case KeyEvent.KEYCODE_MINUS:
				nResult = mNEKeyTable.getKeyValue(165); // ¥
				break;
			case KeyEvent.KEYCODE_EQUALS:
				nResult = mNEKeyTable.getKeyValue(215); // ×
				break;
			case KeyEvent.KEYCODE_LEFT_BRACKET:
				nResult = mNEKeyTable.getKeyValue(171); // «
				break;
			case KeyEvent.KEYCODE_RIGHT_BRACKET:
				nResult = mNEKeyTable.getKeyValue(187); // »
				break;
			case KeyEvent.KEYCODE_BACKSLASH:
				nResult = mNEKeyTable.getKeyValue(172); // ¬
				break;
			case KeyEvent.KEYCODE_N:
				nResult = mNEKeyTable.getKeyValue(241); // ñ
				break;
			case KeyEvent.KEYCODE_SEMICOLON:
				nResult = mNEKeyTable.getKeyValue(182); // ¶
				break;

			// Keys not listed fall here. For example, KEYCODE_O gives -1, which still passes
			// through getReturnKeyEurope.
			default:
				nResult = -1;
				break;
		}
		return USBKeyboardFunc.getReturnKeyEurope(nResult);
	}

	/**
	 * Ctrl+Alt+Shift layer, mostly the capital forms of the Ctrl+Alt letters. It also adds O, Z
	 * and COMMA, while keys such as M, R and the digits 2 and 5 to 8 have no entry.
	 */
	public static int getCtrlAltShiftDataKeyNetherlands(int nKeyCode) {
		if (mNEKeyTable == null) {
			mNEKeyTable = new HanNEKeyTable();
		}

		int nResult;
		switch (nKeyCode) {
			case KeyEvent.KEYCODE_A:
				nResult = mNEKeyTable.getKeyValue(193); // Á
				break;
			case KeyEvent.KEYCODE_I:
				nResult = mNEKeyTable.getKeyValue(205); // Í
				break;

			case KeyEvent.KEYCODE_W:
				nResult = mNEKeyTable.getKeyValue(197); // Å
				break;
			case KeyEvent.KEYCODE_Y:
				nResult = mNEKeyTable.getKeyValue(220); // Ü
				break;

			case KeyEvent.KEYCODE_E:
				nResult = mNEKeyTable.getKeyValue(201); // É
				break;
			case KeyEvent.KEYCODE_D:
				nResult = mNEKeyTable.getKeyValue(208); // Ð
				break;
			case KeyEvent.KEYCODE_Q:
				nResult = mNEKeyTable.getKeyValue(196); // Ä
				break;
			case KeyEvent.KEYCODE_P:
				nResult = mNEKeyTable.getKeyValue(214); // Ö
				break;
			case KeyEvent.KEYCODE_U:
				nResult = mNEKeyTable.getKeyValue(218); // Ú
				break;
			case KeyEvent.KEYCODE_S:
				nResult = mNEKeyTable.getKeyValue(167); // §
				break;
			case KeyEvent.KEYCODE_C:
				nResult = mNEKeyTable.getKeyValue(162); // ¢
				break;
			case KeyEvent.KEYCODE_COMMA:
				nResult = mNEKeyTable.getKeyValue(199); // Ç
				break;
			case KeyEvent.KEYCODE_APOSTROPHE:
				nResult = mNEKeyTable.getKeyValue(168); // ¨
				break;
			case KeyEvent.KEYCODE_T:
				nResult = mNEKeyTable.getKeyValue(222); // Þ
				break;
			case KeyEvent.KEYCODE_SEMICOLON:
				nResult = mNEKeyTable.getKeyValue(176); // °
				break;
			case KeyEvent.KEYCODE_1:
				nResult = mNEKeyTable.getKeyValue(185); // ¹
				break;
			case KeyEvent.KEYCODE_4:
				nResult = mNEKeyTable.getKeyValue(163); // £
				break;
			case KeyEvent.KEYCODE_O:
				nResult = mNEKeyTable.getKeyValue(211); // Ó
				break;
			case KeyEvent.KEYCODE_N:
				nResult = mNEKeyTable.getKeyValue(209); // Ñ
				break;
			case KeyEvent.KEYCODE_L:
				nResult = mNEKeyTable.getKeyValue(216); // Ø
				break;
			case KeyEvent.KEYCODE_Z:
				nResult = mNEKeyTable.getKeyValue(198); // Æ
				break;
			case KeyEvent.KEYCODE_EQUALS:
				nResult = mNEKeyTable.getKeyValue(247); // ÷
				break;

			// Unlisted keys, such as KEYCODE_M, give -1 before the final getReturnKeyEurope call.
			default:
				nResult = -1;
				break;
		}
		return USBKeyboardFunc.getReturnKeyEurope(nResult);
	}
}
