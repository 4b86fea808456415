/*
 * Translates Android KeyEvents from a USB keyboard into the integer input data that the braille
 * side of the program uses. convertUSBtoBraille is the entry point. It passes virtual-device
 * events through as scan codes, then picks one handler by which of Ctrl, Alt and Shift the meta
 * state reports. Each handler consults the layout class for the language from
 * HimsCommonFunc.getLanguage, using the locale country to pick Swiss German, and falls back to the
 * shared lookups getKEYCODEtoBrailleKey, getUSBGeneralKey and getUSBCommonKey, or to the raw scan
 * code. The static flag mbUSBAltDown is shared by getUSBCommonKey and changeAltKey, so both the
 * Alt down and the Alt up event must pass through here for a lone Alt tap to be reported.
 */
package com.calnevo.han.util;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.util.usbkeyboard.USBKeyboardBelgium;
import com.calnevo.han.util.usbkeyboard.USBKeyboardBrazil;
import com.calnevo.han.util.usbkeyboard.USBKeyboardDenmark;
import com.calnevo.han.util.usbkeyboard.USBKeyboardDouble;
import com.calnevo.han.util.usbkeyboard.USBKeyboardFrance;
import com.calnevo.han.util.usbkeyboard.USBKeyboardFunc;
import com.calnevo.han.util.usbkeyboard.USBKeyboardGermany;
import com.calnevo.han.util.usbkeyboard.USBKeyboardHebrew;
import com.calnevo.han.util.usbkeyboard.USBKeyboardItaly;
import com.calnevo.han.util.usbkeyboard.USBKeyboardNetherlands;
import com.calnevo.han.util.usbkeyboard.USBKeyboardPoland;
import com.calnevo.han.util.usbkeyboard.USBKeyboardPortugal;
import com.calnevo.han.util.usbkeyboard.USBKeyboardSweden;
import com.calnevo.han.util.usbkeyboard.USBKeyboardSwiss;

/**
 * USB 키보드 입력처리
 */
@SuppressWarnings("squid:S1192")
public class HimsUSBKeyboard {
	
	public final static String TAG = "HimsUSBKeyboard";
	/**
	 * True between a left Alt press whose flags are exactly 8 and its release. The release reads
	 * and clears it, so that either getUSBCommonKey or changeAltKey can report 29696 for an Alt
	 * tap; being static, one flag serves every caller.
	 */
	private static boolean mbUSBAltDown = false;

	/**
	 * Holds only static members; the constructor throws so the class cannot be instantiated
	 * through it.
	 */
	private HimsUSBKeyboard() {
	    throw new IllegalStateException("HimsUSBKeyboard class");
	}

	//-----------------------------------------------------------------------------

	/**
	 * 키코드를 키코드별 점자 데이터로 변환하여 반환한다.
	 * @param keyCode 키코드
	 * @return int 점자데이터
	 */
	public static int getKEYCODEtoBrailleKey(int keyCode) {
		// Unmapped keys give -1, not 0, so callers must test for -1.
		return getKEYCODEtoBrailleKey(keyCode, false);
	}

	/**
	 * 키코드를 키코드별 점자 데이터로 변환하여 반환한다.
	 * @param keyCode 키코드
	 * @param bShift 쉬프트 여부
	 * @return int 점자데이터, 해당 키가 없으면 -1
	 */
	@SuppressWarnings("squid:MethodCyclomaticComplexity")
	public static int getKEYCODEtoBrailleKey(int keyCode, boolean bShift) {
		// In the shifted table every letter value is the bitwise complement of its unshifted
		// value, e.g. A: ~4096 = -4097 and Z: ~103424 = -103425. Letter results are therefore
		// negative here, yet no case yields -1, the not-found value.
		if(bShift) {
			switch (keyCode) {
			  case KeyEvent.KEYCODE_0:
			  	return 117760;
			  case KeyEvent.KEYCODE_1:
			  	return 84992;
			  case KeyEvent.KEYCODE_2:
			  	return 25088;
			  case KeyEvent.KEYCODE_3:
			  	return 115712;
			  case KeyEvent.KEYCODE_4:
			  	return 88064;
			  case KeyEvent.KEYCODE_5:
			  	return 86016;
			  case KeyEvent.KEYCODE_6:
			  	return 57856;
			  case KeyEvent.KEYCODE_7:
			  	return 89088;
			  case KeyEvent.KEYCODE_8:
			  	return 69632;
			  case KeyEvent.KEYCODE_9:
			  	return 105472;

	          case KeyEvent.KEYCODE_A:
	          	return -4097;
	          case KeyEvent.KEYCODE_B:
	          	return -6145;
	          case KeyEvent.KEYCODE_C:
	          	return -20481;
	          case KeyEvent.KEYCODE_D:
	          	return -53249;
	          case KeyEvent.KEYCODE_E:
	          	return -36865;
	          case KeyEvent.KEYCODE_F:
	          	return -22529;
	          case KeyEvent.KEYCODE_G:
	          	return -55297;
	          case KeyEvent.KEYCODE_H:
	          	return -38913;
	          case KeyEvent.KEYCODE_I:
	          	return -18433;
	          case KeyEvent.KEYCODE_J:
	          	return -51201;
	          case KeyEvent.KEYCODE_K:
	          	return -5121;
	          case KeyEvent.KEYCODE_L:
	          	return -7169;
	          case KeyEvent.KEYCODE_M:
	          	return -21505;
	          case KeyEvent.KEYCODE_N:
	          	return -54273;
	          case KeyEvent.KEYCODE_O:
	          	return -37889;
	          case KeyEvent.KEYCODE_P:
	          	return -23553;
	          case KeyEvent.KEYCODE_Q:
	          	return -56321;
	          case KeyEvent.KEYCODE_R:
	          	return -39937;
	          case KeyEvent.KEYCODE_S:
	          	return -19457;
	          case KeyEvent.KEYCODE_T:
	          	return -52225;
	          case KeyEvent.KEYCODE_U:
	          	return -70657;
	          case KeyEvent.KEYCODE_V:
	          	return -72705;
	          case KeyEvent.KEYCODE_W:
	          	return -116737;
	          case KeyEvent.KEYCODE_X:
	          	return -87041;
	          case KeyEvent.KEYCODE_Y:
	          	return -119809;
	          case KeyEvent.KEYCODE_Z:
	          	return -103425;
	          case KeyEvent.KEYCODE_COMMA:
	          	return 71680;
	          case KeyEvent.KEYCODE_PERIOD:
	          	return 50176;

			  case KeyEvent.KEYCODE_GRAVE:
			  	return 49152;
			  case KeyEvent.KEYCODE_MINUS:
			  	return 114688;
			  case KeyEvent.KEYCODE_EQUALS:
			  	return 82944;
			  case KeyEvent.KEYCODE_LEFT_BRACKET:
			  	return 83968;
			  case KeyEvent.KEYCODE_RIGHT_BRACKET:
			  	return 120832;
			  case KeyEvent.KEYCODE_BACKSLASH:
			  	return 104448;
			  case KeyEvent.KEYCODE_SEMICOLON:
			  	return 102400;
			  case KeyEvent.KEYCODE_APOSTROPHE:
			  	return 32768;
			  case KeyEvent.KEYCODE_SLASH:
			  	return 118784;
			  // @ gives 25088 with or without Shift, the same value as Shift+2.
			  case KeyEvent.KEYCODE_AT:
			  	return 25088;

			  default:
			  	break;
			}
		} else {
			// Numpad digits other than 1, 3, 7 and 9 have no case and return -1. This matters when
			// Num Lock is off and convertNumberKey leaves them as numpad codes.
			switch (keyCode) {
				case KeyEvent.KEYCODE_0:
					return 99328;
				case KeyEvent.KEYCODE_1:
					return 2048;
				case KeyEvent.KEYCODE_2:
					return 3072;
				case KeyEvent.KEYCODE_3:
					return 34816;
				case KeyEvent.KEYCODE_4:
					return 100352;
				case KeyEvent.KEYCODE_5:
					return 67584;
				case KeyEvent.KEYCODE_6:
					return 35840;
				case KeyEvent.KEYCODE_7:
					return 101376;
				case KeyEvent.KEYCODE_8:
					return 68608;
				case KeyEvent.KEYCODE_9:
					return 33792;

				case KeyEvent.KEYCODE_A:
					return 4096;
				case KeyEvent.KEYCODE_B:
					return 6144;
				case KeyEvent.KEYCODE_C:
					return 20480;
				case KeyEvent.KEYCODE_D:
					return 53248;
				case KeyEvent.KEYCODE_E:
					return 36864;
				case KeyEvent.KEYCODE_F:
					return 22528;
				case KeyEvent.KEYCODE_G:
					return 55296;
				case KeyEvent.KEYCODE_H:
					return 38912;
				case KeyEvent.KEYCODE_I:
					return 18432;
				case KeyEvent.KEYCODE_J:
					return 51200;
				case KeyEvent.KEYCODE_K:
					return 5120;
				case KeyEvent.KEYCODE_L:
					return 7168;
				case KeyEvent.KEYCODE_M:
					return 21504;
				case KeyEvent.KEYCODE_N:
					return 54272;
				case KeyEvent.KEYCODE_O:
					return 37888;
				case KeyEvent.KEYCODE_P:
					return 23552;
				case KeyEvent.KEYCODE_Q:
					return 56320;
				case KeyEvent.KEYCODE_R:
					return 39936;
				case KeyEvent.KEYCODE_S:
					return 19456;
				case KeyEvent.KEYCODE_T:
					return 52224;
				case KeyEvent.KEYCODE_U:
					return 70656;
				case KeyEvent.KEYCODE_V:
					return 72704;
				case KeyEvent.KEYCODE_W:
					return 116736;
				case KeyEvent.KEYCODE_X:
					return 87040;
				case KeyEvent.KEYCODE_Y:
					return 119808;
				case KeyEvent.KEYCODE_Z:
					return 103424;
				case KeyEvent.KEYCODE_COMMA:
					return 65536;			// ,
				case KeyEvent.KEYCODE_PERIOD:
					return 81920;				// .

					//USB keyboard 로만 지원하는 특문처리
				case KeyEvent.KEYCODE_GRAVE:
					return 16384;			// `
				case KeyEvent.KEYCODE_MINUS:
					return 66560;			// -
				case KeyEvent.KEYCODE_EQUALS:
					return 121856;			// =
				case KeyEvent.KEYCODE_LEFT_BRACKET:
					return 92672;			// [
				case KeyEvent.KEYCODE_RIGHT_BRACKET:
					return 129536;			// ]
				case KeyEvent.KEYCODE_BACKSLASH:
					return 113152;			//  \
				case KeyEvent.KEYCODE_SEMICOLON:
					return 98304;			// ;
				case KeyEvent.KEYCODE_APOSTROPHE:
					return 1024;			// '
				case KeyEvent.KEYCODE_SLASH:
					return 17408;			// /
				case KeyEvent.KEYCODE_AT:
					return 25088;			// @

				// Enter and numpad Enter share 131072 (0x20000), and Backspace (DEL) gives 512
				// (0x200). getUSBCommonKey returns these same values, and they are the two bits
				// that convertUSBtoBraille swaps for virtual devices.
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_NUMPAD_ENTER:
					return 131072;
				case KeyEvent.KEYCODE_DEL:
					return 512;
				// Without Num Lock, numpad 9 and 3 give the same values as Page Up (79872) and
				// Page Down (58368) in getUSBCommonKey.
				case KeyEvent.KEYCODE_NUMPAD_1:
					return 2097152;
				case KeyEvent.KEYCODE_NUMPAD_3:
					return 58368;
				case KeyEvent.KEYCODE_NUMPAD_7:
					return 262144;
				case KeyEvent.KEYCODE_NUMPAD_9:
					return 79872;
				// The numpad operators reuse main-row values: divide = slash 17408, multiply =
				// Shift+8 69632, subtract = minus 66560, add = Shift+equals 82944, dot = period
				// 81920.
				case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
					return 17408;
				case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
					return 69632;
				case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
					return 66560;
				case KeyEvent.KEYCODE_NUMPAD_ADD:
					return 82944;
				case KeyEvent.KEYCODE_NUMPAD_DOT:
					return 81920;

				default:
					break;
			}
		}
	    // Reached for any key with no case in the selected table, including every numpad key when
	    // bShift is true.
	    return -1;

	}

	/**
	 * 언어별 특수키의 입력데이터를 반환한다.
	 * @param sLanguage 지원언어
	 * @param event 키이벤트
	 * @param bShift 쉬프트 여부
	 * @return int 입력데이터
	 */
	private static int getUSBGeneralKey(String sLanguage, KeyEvent event, boolean bShift) {
		// French passes bShift on. The Portuguese, Brazilian, Belgian and Dutch branches always
		// use their Shift tables and ignore bShift. All five return the layout class's value
		// without the common fallback; any other language goes to getUSBGeneralKey(event, bShift).
		if(sLanguage.equals("fr")) {
			return USBKeyboardFrance.getUSBGeneralKeyFra(event, bShift);

		} else if (sLanguage.equals("pt")) {
			return USBKeyboardPortugal.getShiftDataKeyPortugal(event.getKeyCode());

		} else if (sLanguage.equals("br")) {
			return USBKeyboardBrazil.getShiftDataKeyBrazil(event.getKeyCode());

		} else if (sLanguage.equals("be")) {
			return USBKeyboardBelgium.getShiftDataKeyBelgium(event.getKeyCode());

		} else if (sLanguage.equals("nl")) {
			return USBKeyboardNetherlands.getShiftDataKeyNetherlands(event.getKeyCode());
		}

		return getUSBGeneralKey(event, bShift);
	}

	/**
	 * 언어와 상관없이 공통적으로 사용되는 특수키 입력 및 기호의 입력 데이터를 반환한다.
	 * @param event 키이벤트
	 * @param bShift 쉬프트 여부
	 * @return int 입력데이터
	 */
	public static int getUSBGeneralKey(KeyEvent event, boolean bShift) {
		// 0 means no mapping: keys outside the ranges below keep 0, and callers such as
		// changeDefaultKey then fall back to the scan code. Keys inside the ranges can still give
		// -1 from getKEYCODEtoBrailleKey.
		int nKeyFlag = 0;
		// Numpad digits are converted first. With Num Lock on, NUMPAD_5 becomes KEYCODE_5 and
		// yields 67584 unshifted; with it off, the numpad code itself is looked up and gives -1.
		if( (event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9) ||
			(event.getKeyCode() >= KeyEvent.KEYCODE_NUMPAD_0 && event.getKeyCode() <= KeyEvent.KEYCODE_NUMPAD_9)) {
			nKeyFlag = getKEYCODEtoBrailleKey(convertNumberKey(event), bShift);

		} else if(event.getKeyCode() >= KeyEvent.KEYCODE_A && event.getKeyCode() <= KeyEvent.KEYCODE_Z) {
			nKeyFlag = getKEYCODEtoBrailleKey(event.getKeyCode(), bShift);

		} else if(event.getKeyCode() >= KeyEvent.KEYCODE_GRAVE && event.getKeyCode() <= KeyEvent.KEYCODE_AT) {
			nKeyFlag = getKEYCODEtoBrailleKey(event.getKeyCode(), bShift);

		} else if(event.getKeyCode() >= KeyEvent.KEYCODE_COMMA && event.getKeyCode() <= KeyEvent.KEYCODE_PERIOD) {
			nKeyFlag = getKEYCODEtoBrailleKey(event.getKeyCode(), bShift);
		}

		// Numpad operators are answered here whatever bShift is. They fall outside all four ranges
		// above, so nKeyFlag would otherwise stay 0.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_NUMPAD_DIVIDE:							// keyCode 154
				return 17408;

			case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:							// keyCode 155
				return 69632;

			case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:							// keyCode 156
				return 66560;

			case KeyEvent.KEYCODE_NUMPAD_ADD:								// keyCode 157
				return 82944;

			case KeyEvent.KEYCODE_NUMPAD_DOT:								// keyCode 158
				return 81920;

			default:
				break;
		}

		return nKeyFlag;
	}

	/**
	 * 언어 상관없이 공통적으로 사용되는 기능키의 입력데이터를 반환한다.
	 * @param context 컨텍스트
	 * @param event 키이벤트
	 * @return int 입력데이터
	 */
	public static int getUSBCommonKey(Context context, KeyEvent event) {
		// 0 is the not-a-common-key result; changeDefaultKey and changeSomeKey return early only
		// on a nonzero value.
		int result = 0;
		// Fetched up front but used only by the F3 case.
		int enterKey = HanBrailleKey.GetEnterKey(context);

		// A lone left Alt tap, with flags exactly 8 (FLAG_FROM_SYSTEM alone). The down event only
		// records the press and returns 0. The up event returns 29696 if a down was seen and 0
		// otherwise, and clears the flag either way. Since convertUSBtoBraille routes by meta
		// state, the down may instead reach changeAltKey, which sets the same flag.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT && event.getFlags() == 8) {
			if(event.getAction() == KeyEvent.ACTION_UP) {
				if (mbUSBAltDown)
					result = 29696;
				mbUSBAltDown = false;
			} else {
				mbUSBAltDown = true;
				return result;
			}
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
			result = 13312;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
			result = 47104;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			result = 12288;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP) {
			result = 79872;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			result = 9216;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			result = 73728;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
			result = 90112;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			result = 24576;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN) {
			result = 58368;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_FORWARD_DEL) {
			result = 61440;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
			result = 8192; //    Space
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			result = 512;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
			// F3 combines the configured Enter key bits from HanBrailleKey with 0x5800; for
			// example, an Enter value of 0x20000 would give 0x25800.
			result = enterKey | 0x5800;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
			result = 45056;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			result = 131072;
		}

		// Keys not listed, including left Alt events with other flags, return 0.
		return result;
	}

	/**
	 * 키패드 숫자를 일반 숫자 값으로 변경한다.
	 * @param event 키이벤트
	 * @return int 숫자키값
	 */
	public static int convertNumberKey(KeyEvent event) {
		// Only numpad digits are rewritten, and only when Num Lock is set in the meta state.
		// Numpad operators and all other keys come back unchanged, as does every key when Num Lock
		// is off.
		if((event.getMetaState() & (KeyEvent.META_NUM_LOCK_ON)) == KeyEvent.META_NUM_LOCK_ON) {
			switch(event.getKeyCode())
			{
				case KeyEvent.KEYCODE_NUMPAD_0 :
					return KeyEvent.KEYCODE_0;
				case KeyEvent.KEYCODE_NUMPAD_1 :
					return KeyEvent.KEYCODE_1;
				case KeyEvent.KEYCODE_NUMPAD_2 :
					return KeyEvent.KEYCODE_2;
				case KeyEvent.KEYCODE_NUMPAD_3 :
					return KeyEvent.KEYCODE_3;
				case KeyEvent.KEYCODE_NUMPAD_4 :
					return KeyEvent.KEYCODE_4;
				case KeyEvent.KEYCODE_NUMPAD_5 :
					return KeyEvent.KEYCODE_5;
				case KeyEvent.KEYCODE_NUMPAD_6 :
					return KeyEvent.KEYCODE_6;
				case KeyEvent.KEYCODE_NUMPAD_7 :
					return KeyEvent.KEYCODE_7;
				case KeyEvent.KEYCODE_NUMPAD_8 :
					return KeyEvent.KEYCODE_8;
				case KeyEvent.KEYCODE_NUMPAD_9 :
					return KeyEvent.KEYCODE_9;
				default :
					break;
			}
		}

		return event.getKeyCode();
	}

	/**
		메타키가 눌리지 않은 경우의 입력데이터를 반환한다.

		@param context the context
		@param event the event
		@return default pc map
	 */
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:S134"})
	private static int changeDefaultKey(Context context, KeyEvent event) {
		// The language picks the layout table; the country is consulted only to choose the Swiss
		// table for German.
		String sLanguage = HimsCommonFunc.getLanguage(context);
		String sCountry = context.getResources().getConfiguration().locale.getCountry();
		int returnValue = -1;

		// Common Key
		returnValue = getUSBCommonKey(context, event);
		if (returnValue != 0)
			return returnValue;

		// 이탈리아
		if (sLanguage.equals("it")) {
			// Each block below tests a different language code, so at most one runs. A -1 from its
			// table means unmapped and falls through to the generic steps. Only the Italian and
			// Danish tables also receive the scan code.
			returnValue = USBKeyboardItaly.getDataKeyItaly(event.getKeyCode(), event.getScanCode());

			if (returnValue != -1) {
				return returnValue;
			}
		}

		// 덴마크
		if (sLanguage.equals("da")) {
			returnValue = USBKeyboardDenmark.getDataKeyDenmark(event.getKeyCode(), event.getScanCode());
			if (returnValue != -1) {
				return returnValue;
			}
			// When the Danish table has no entry but USBKeyboardDouble holds a nonzero saved
			// previous key, 0 is returned instead of a generic mapping. The same check follows the
			// German, Portuguese, Brazilian, Dutch, Belgian and Swedish tables, but not the
			// Italian, Polish or Hebrew ones.
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}
		}

		// 독일
		if (sLanguage.equals("de")) {
			// 스위스
			if (sCountry.equalsIgnoreCase("CH")) {
				returnValue = USBKeyboardSwiss.getDataKeySwiss(event.getKeyCode());

			} else {
				returnValue = USBKeyboardGermany.getDataKeyGermany(event.getKeyCode());
			}

			if (returnValue != -1) {
				return returnValue;
			}
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}
		}

		// 폴란드
		if (sLanguage.equals("pl")) {
			returnValue = USBKeyboardPoland.getDataKeyPoland(event.getKeyCode());

			if (returnValue != -1) {
				return returnValue;
			}
		}

		// 포르투갈
		if (sLanguage.equals("pt")) {
			returnValue = USBKeyboardPortugal.getDataKeyPortugal(event.getKeyCode());
			if (returnValue != -1) {
				return returnValue;
			}
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}
		}

		// 브라질
		if (sLanguage.equals("br")) {
			returnValue = USBKeyboardBrazil.getDataKeyBrazil(event.getKeyCode());

			if (returnValue != -1) {
				return returnValue;
			}
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}
		}

		// 네덜란드
		if (sLanguage.equals("nl")) {

			returnValue = USBKeyboardNetherlands.getDataKeyNetherlands(event.getKeyCode());

			if (returnValue != -1) {
				return returnValue;
			}
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}
		}

		// 벨기에
		if (sLanguage.equals("be")) {
			returnValue = USBKeyboardBelgium.getDataKeyBelgium(event.getKeyCode());

			USBKeyboardBelgium.getDataKeyBelgium(event.getKeyCode());
			if (returnValue != -1) {
				return returnValue;
			}
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}
		}

		// 히브리어 (입력언어 0: 영어, 2: 히브리어, 그 외: 아랍어)
		if (sLanguage.equals("iw")) {
			// All three Hebrew modes see numpad digits converted under Num Lock.
			if (HanKeyTable.getMiHebrewInputLanguage() == 0) {
				returnValue = USBKeyboardHebrew.getDataKeyHebrewEnglish(convertNumberKey(event));
			} else if (HanKeyTable.getMiHebrewInputLanguage() == 2) {
				returnValue = USBKeyboardHebrew.getDataKeyHebrew(convertNumberKey(event));
			} else {
				returnValue = USBKeyboardHebrew.getDataKeyArabic(convertNumberKey(event));
				// For the Arabic table, a result containing 0x20000 (the Enter value) or 0x200
				// (the Backspace value) also gets 0x2000 (the Space value, 8192). A -1 is
				// unaffected: it already has every bit set, so it still falls through below.
				if ((returnValue & 0x20000) == 0x20000) {
					returnValue |= 0x2000;
				}
				if ((returnValue & 0x200) == 0x200) {
					returnValue |= 0x2000;
				}
			}

			if (returnValue != -1) {
				return returnValue;
			}
		}

		// Swedish 선택시
		if (sLanguage.equals("sv")) {
			returnValue = USBKeyboardSweden.getDataKeySweden(event.getKeyCode());
			if (returnValue != -1) {
				return returnValue;
			}
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}
		}

		// alpha key & number key
		if ((event.getKeyCode() >= KeyEvent.KEYCODE_A && event.getKeyCode() <= KeyEvent.KEYCODE_Z) ||
			(event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9)) {
			// Letters and digits always return here. French uses its own table with the character
			// the key produces. Every other language uses the unshifted default table, which has a
			// case for each of these keycodes.
			if (sLanguage.equals("fr")) {
				returnValue = USBKeyboardFrance.getFranceKeycode2BrailleKey(event.getKeyCode(), event.getUnicodeChar(), false);

			} else {
				returnValue = getKEYCODEtoBrailleKey(event.getKeyCode());
			}
			return returnValue;
		}

		// Computed before the Shift test, so a lone Shift press still does a lookup but always
		// returns -1.
		returnValue = getUSBGeneralKey(sLanguage, event, false);

		// Shift 키 단독 입력
		if (event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_RIGHT) {
			return -1;
		}

		// The last fallback turns 0 into the raw scan code. A -1, e.g. from numpad 5 with Num Lock
		// off, is returned as is.
		return returnValue != 0 ? returnValue : event.getScanCode();
	}

	/**
	 * The change ctrl alt key.
	 *
	 * @param context the context
	 * @param event the event
	 * @return result ctrl + alt map
	 */
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:S134"})
	private static int changeCtrlAltKey(Context context, KeyEvent event) {
		// The scan code is the result for languages without a branch below, such as English or
		// Korean. Any branch that runs overwrites it, so a -1 from a layout table is returned as
		// is.
		int returnValue = event.getScanCode();
		String sLanguage = HimsCommonFunc.getLanguage(context);
		String sCountry = context.getResources().getConfiguration().locale.getCountry();
		// Used only where Ctrl+Alt has no entry but the plain layout table does; the plain value
		// is ORed with both the configured Enter and Backspace bits.
		int enterBackSpaceKey = HanBrailleKey.GetEnterKey(context) | HanBrailleKey.GetBackSpaceKey(context);

		// Italy
		if (sLanguage.equals("it")) {
			// Italian tries the Ctrl+Alt table first. If both it and the plain table give -1, -1
			// is returned.
			returnValue = USBKeyboardItaly.getCtrlAltDataKeyItaly(event.getKeyCode());
			if (returnValue == -1) {
				returnValue = USBKeyboardItaly.getDataKeyItaly(event.getKeyCode(), event.getScanCode());
				if (returnValue != -1) {
					return returnValue | enterBackSpaceKey;
				}
			}

		} else if (sLanguage.equals("da")) {
			returnValue = USBKeyboardDenmark.getCtrlAltDataKeyDenmark(event.getKeyCode(), event.getScanCode());
			// With a saved USBKeyboardDouble key, an unmapped Danish chord yields 0 before the
			// plain table is tried.
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}

			if (returnValue == -1) {
				returnValue = USBKeyboardDenmark.getDataKeyDenmark(event.getKeyCode(), event.getScanCode());
				if (returnValue != -1) {
					return returnValue | enterBackSpaceKey;
				}
			}

		} else if (sLanguage.equals("fr")) {
			returnValue = USBKeyboardFrance.getCtrlAltDataKeyFrance(event.getKeyCode());

		} else if (sLanguage.equals("de")) {
			// Switzerland
			if (sCountry.equalsIgnoreCase("CH")) {
				returnValue = USBKeyboardSwiss.getCtrlAltDataKeySwiss(event.getKeyCode(), event.getScanCode());

			} else {
				returnValue = USBKeyboardGermany.getCtrlAltDataKeyGermany(event.getKeyCode());
			}

		} else if (sLanguage.equals("pl")) {
			returnValue = USBKeyboardPoland.getCtrlAltDataKeyPoland(event.getKeyCode());

		} else if (sLanguage.equals("pt")) {
			returnValue = USBKeyboardPortugal.getCtrlAltDataKeyPortugal(event.getKeyCode());

		} else if (sLanguage.equals("br")) {
			returnValue = USBKeyboardBrazil.getCtrlAltDataKeyBrazil(event.getKeyCode());

		} else if (sLanguage.equals("nl")) {
			returnValue = USBKeyboardNetherlands.getCtrlAltDataKeyNetherlands(event.getKeyCode());

		} else if (sLanguage.equals("be")) {
			returnValue = USBKeyboardBelgium.getCtrlAltDataKeyBelgium(event.getKeyCode());

		} else if (sLanguage.equals("iw")) {
			// Hebrew mode 0 uses the unshifted default table, without the Enter/Backspace bits.
			// Mode 2 ignores the key code entirely, and any other mode uses the Arabic table.
			if (HanKeyTable.getMiHebrewInputLanguage() == 0) {
				returnValue = getKEYCODEtoBrailleKey(event.getKeyCode());
			} else if (HanKeyTable.getMiHebrewInputLanguage() == 2) {
				returnValue = USBKeyboardHebrew.getCtrlAltDataKeyHebrew();
			} else { // for ar
				returnValue = USBKeyboardHebrew.getCtrlAltDataKeyArabic(event.getKeyCode());
			}
			if (returnValue != -1) {
				return returnValue;
			}

		} else if (sLanguage.equals("sv")) {
			returnValue = USBKeyboardSweden.getCtrlAltDataKeySweden(event.getKeyCode());
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}
		}

		return returnValue;
	}

	/**
	 * The change ctrl key.
	 *
	 * @param context the context
	 * @param event the event
	 * @return result ctrl maps
	 */
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:S134"})
	private static int changeCtrlKey(Context context, KeyEvent event) {
		// 0 means unmapped at the end. The fixed navigation cases and F are returned without the
		// Enter flag; every other mapped key gets it.
		int returnValue = 0;

		String sLanguage = HimsCommonFunc.getLanguage(context);
		int nEnterFlag = HanBrailleKey.GetEnterKey(context);

		if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) { // Home
			// Ctrl+Home gives 15360 (0x3C00), the same value changeAltKey returns for Alt+Home.
			returnValue = 15360;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) // 위쪽 방향키
		{
			returnValue = 11264;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) // 왼쪽 방향키
		{
			returnValue = 10240;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) { // 오른쪽 방향키
			returnValue = 40960;
		}
		// End
		else if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
			returnValue = 122880;
		}
		// 아래쪽 방향키
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			returnValue = 106496;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_F) { // F
			// Ctrl+F is fixed for all languages, ahead of any layout table.
			returnValue = 30720;
		}
		else{
			// For Italian and Danish, -1 becomes 0 so the fallback below picks the scan code.
			// Other languages go through getUSBGeneralKey, whose -1 is kept, since -1 | nEnterFlag
			// is still -1.
			if (sLanguage.equals("it")) {
				returnValue = USBKeyboardItaly.getDataKeyItaly(event.getKeyCode(), event.getScanCode());
				if (returnValue == -1)
					returnValue = 0;

			} else if (sLanguage.equals("da")) {
				returnValue = USBKeyboardDenmark.getDataKeyDenmark(event.getKeyCode(), event.getScanCode());
				// Unlike changeDefaultKey, which only tests getSavePreviousKeyOriginal(), this
				// path calls initSavePreviousKey() after the Danish lookup.
				USBKeyboardDouble.initSavePreviousKey();
				if (returnValue == -1)
					returnValue = 0;

			} else {
				returnValue = getUSBGeneralKey(sLanguage, event, false);
			}

			// Example: Ctrl+A in English gets 4096 from getUSBGeneralKey, which is then ORed with
			// the configured Enter bits. A key that maps to 0 returns its scan code instead.
			if (returnValue != 0) {
				returnValue |= nEnterFlag;
			} else {
				returnValue = event.getScanCode();
			}
		}

		return returnValue;
	}

	/**
	 * The change alt key.
	 *
	 * @param context the context
	 * @param event the event
	 * @return result alt maps
	 */
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:S134"})
	private static int changeAltKey(Context context, KeyEvent event) {
		// The scan code is the default, and is returned unchanged for End and the arrow keys.
		int returnValue = event.getScanCode();
		String sLanguage = HimsCommonFunc.getLanguage(context);
		String sProductLanguage = HanEnvironment.getProductRegion();
		int nBackSpaceFlag = HanBrailleKey.GetBackSpaceKey(context);

		// Home 키 처리, End 및 방향키는 스캔코드 그대로 반환
		if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
			return 0x3C00;

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END ||
			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return returnValue;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			// Alt+Backspace adds fixed bits to the configured Backspace key. Korean uses
			// 0x1000|0x400|0x4000|0x10000 and other languages 0x800|0x400|0x8000|0x10000, so the
			// two differ only in 0x1000/0x4000 versus 0x800/0x8000.
			if (sLanguage.equals("ko")) {
				returnValue = nBackSpaceFlag|0x1000|0x400|0x4000|0x10000;

			} else {
				returnValue = nBackSpaceFlag|0x800|0x400|0x8000|0x10000;
			}
			return returnValue;

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Alt+Back is the non-Korean Alt+Backspace value without 0x400 and 0x10000.
			returnValue = nBackSpaceFlag|0x800|0x8000;
			return returnValue;
		}

		// 아라비아
		if (isArabicFunction(sLanguage, sProductLanguage)) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT) {
				return 0x2200;

			} else if (event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_RIGHT) {
				return 0x22000;
			}
		}

		// 왼쪽 알트키 단독 입력
		if (event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT && event.getFlags() == 8) {
			returnValue = 0;
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (mbUSBAltDown)
					returnValue = 29696;
				mbUSBAltDown = false;
			} else {
				mbUSBAltDown = true;
			}

			// 6점 모드일 때만 알트키 입력값 사용
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT && event.getFlags() == 40) {
			// For flags exactly 40 (FLAG_FROM_SYSTEM with FLAG_CANCELED), the flag is cleared in
			// every case. 29696 is reported only in 6-dot mode, and only if a down was recorded.
			if (USBKeyboardFunc.is6DotMode(context) == true) {
				returnValue = 0;
				if (mbUSBAltDown)
					returnValue = 29696;
			} else {
				returnValue = 0;
			}
			mbUSBAltDown = false;

		} else if (sLanguage.equals("it") && event.getMetaState() == (KeyEvent.META_ALT_RIGHT_ON | KeyEvent.META_ALT_ON)) {
			// A meta state of exactly META_ALT_RIGHT_ON | META_ALT_ON uses the Ctrl+Alt tables for
			// Italian, Danish and Swedish. The result is not combined with the Backspace key, and
			// a -1 from those tables is returned as is.
			returnValue = USBKeyboardItaly.getCtrlAltDataKeyItaly(event.getKeyCode());
		} else if (sLanguage.equals("da") && event.getMetaState() == (KeyEvent.META_ALT_RIGHT_ON | KeyEvent.META_ALT_ON)) {
			returnValue = USBKeyboardDenmark.getCtrlAltDataKeyDenmark(event.getKeyCode(), event.getScanCode());
		} else if (sLanguage.equals("sv") && event.getMetaState() == (KeyEvent.META_ALT_RIGHT_ON | KeyEvent.META_ALT_ON)) {
			returnValue = USBKeyboardSweden.getCtrlAltDataKeySweden(event.getKeyCode());
		} else {
			if (sLanguage.equals("it")) {
				returnValue = USBKeyboardItaly.getDataKeyItaly(event.getKeyCode(), event.getScanCode());
				if (returnValue == -1)
					returnValue = 0;

			} else if (sLanguage.equals("da")) {
				returnValue = USBKeyboardDenmark.getDataKeyDenmark(event.getKeyCode(), event.getScanCode());
				USBKeyboardDouble.initSavePreviousKey();
				if (returnValue == -1)
					returnValue = 0;

			} else {
				returnValue = getUSBGeneralKey(sLanguage, event, false);
			}

			// Mapped keys carry the Backspace bits. Unmapped ones go to
			// USBKeyboardFunc.consumeFunctionKey, and the scan code is used only if that also
			// gives -1. A -1 from getUSBGeneralKey is nonzero, so it skips both branches and stays
			// -1.
			if (returnValue != 0) {
				returnValue |= nBackSpaceFlag;

			} else {
				returnValue = USBKeyboardFunc.consumeFunctionKey(event);
				if (returnValue == -1) {
					returnValue = event.getScanCode();
				}
			}
		}

		return returnValue;
	}

	/**
	 * The change shift ctrl alt key.
	 *
	 * @param context the context
	 * @param event the event
	 * @return result shift + ctrl + alt key map
	 */
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:S134"})
	private static int changeShiftCtrlAltKey(Context context, KeyEvent event) {
		int returnValue;
		// The scan code is kept only when no language block runs and the key is not T. The blocks
		// test distinct languages, so at most one writes a value.
		returnValue = event.getScanCode();
		String sLanguage = HimsCommonFunc.getLanguage(context);
		String sCountry = context.getResources().getConfiguration().locale.getCountry();

		// 이탈리아
		if (sLanguage.equals("it")) {
			returnValue = USBKeyboardItaly.getCtrlAltShiftDataKeyItaly(event.getKeyCode());
		}

		// 덴마크
		if (sLanguage.equals("da")) {
			// The Danish and Swiss lookups ignore the key code and return their single
			// Ctrl+Alt+Shift value; the Danish one also calls initSavePreviousKey().
			returnValue = USBKeyboardDenmark.getCtrlAltShiftDataKeyDenmark();
			USBKeyboardDouble.initSavePreviousKey();
		}

		// 독일
		if (sLanguage.equals("de")) {
			// 스위스
			if (sCountry.equalsIgnoreCase("CH")) {
				returnValue = USBKeyboardSwiss.getCtrlAltShiftDataKeySwiss();

			} else {
				returnValue = USBKeyboardGermany.getCtrlAltShiftDataKeyGermany(event.getKeyCode());
			}
		}

		// 폴란드
		if (sLanguage.equals("pl")) {
			returnValue = USBKeyboardPoland.getCtrlAltShiftDataKeyPoland(event.getKeyCode());
		}

		// 포르투갈
		if (sLanguage.equals("pt")) {
			returnValue = USBKeyboardPortugal.getCtrlAltShiftDataKeyPortugal(event.getKeyCode());
		}

		if (sLanguage.equals("nl")) {
			returnValue = USBKeyboardNetherlands.getCtrlAltShiftDataKeyNetherlands(event.getKeyCode());
		}

		if (sLanguage.equals("be")) {
			returnValue = USBKeyboardBelgium.getCtrlAltShiftDataKeyBelgium(event.getKeyCode());
		}

		if (sLanguage.equals("iw")) {
			// Hebrew mode 0 uses the unshifted default table and mode 3 the Arabic table. In any
			// other mode, the scan code is kept.
			if (HanKeyTable.getMiHebrewInputLanguage() == 0) {
				returnValue = getKEYCODEtoBrailleKey(event.getKeyCode());
			} else if (HanKeyTable.getMiHebrewInputLanguage() == 3) { // for ar
				returnValue = USBKeyboardHebrew.getCtrlAltShiftDataKeyArabic(event.getKeyCode());
			}
		}

		if (sLanguage.equals("sv")) {
			returnValue = USBKeyboardSweden.getCtrlAltShiftDataKeySweden(event.getKeyCode());
		}

		// Ctrl+Alt+Shift+T returns 192000 for every language, replacing whatever the layout table
		// gave.
		if (event.getKeyCode() == KeyEvent.KEYCODE_T) {
			returnValue = 192000;
		}

		return returnValue;
	}

	/**
	 * The change shift alt key.
	 *
	 * @param context the context
	 * @param event the event
	 * @return result shift + alt key map
	 */
	private static int changeShiftAltKey(Context context, KeyEvent event) {
		int returnValue;
		// Reached only with right Alt, since convertUSBtoBraille requires META_ALT_RIGHT_ON. Only
		// Italian, Danish and Swedish map it, reusing their Ctrl+Alt+Shift tables; other languages
		// return the scan code.
		returnValue = event.getScanCode();
		String sLanguage = HimsCommonFunc.getLanguage(context);

		// 이탈리아
		if (sLanguage.equals("it")) {
			returnValue = USBKeyboardItaly.getCtrlAltShiftDataKeyItaly(event.getKeyCode());
		}

		// 덴마크
		if (sLanguage.equals("da")) {
			returnValue = USBKeyboardDenmark.getCtrlAltShiftDataKeyDenmark();
			USBKeyboardDouble.initSavePreviousKey();
		}

		if (sLanguage.equals("sv")) {
			returnValue = USBKeyboardSweden.getCtrlAltShiftDataKeySweden(event.getKeyCode());
			USBKeyboardDouble.initSavePreviousKey();
		}

		return returnValue;
	}

	/**
	 * The change default shift key.
	 *
	 * @param context the context
	 * @param event the event
	 * @return result shift key map
	 */
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:S134"})
	private static int changeDefaultShiftKey(Context context, KeyEvent event) {
		int returnValue = -1;
		String sLanguage = HimsCommonFunc.getLanguage(context);
		String sCountry = context.getResources().getConfiguration().locale.getCountry();
		String sProductLanguage = HanEnvironment.getProductRegion();

		// Shift+Space does not depend on the layout. Korean gets 218; everything else is chosen by
		// the Hebrew input mode, even when the language is not Hebrew. Mode 0 gives 8704 (0x2200)
		// and other modes give 139264 (0x22000), the Arabic Alt+Shift values; mode 2 gives 139776
		// (0x22200).
		if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
			if (sLanguage.equals("ko")) {
				returnValue = 218;

			} else {
				if (HanKeyTable.getMiHebrewInputLanguage() == 0) {
					returnValue = 8704;
				} else if (HanKeyTable.getMiHebrewInputLanguage() == 2) {
					returnValue = 139776;
				} else {
					returnValue = 139264;
				}
			}
			return returnValue;
		}

		// Italian
		if (sLanguage.equals("it")) {
			returnValue = USBKeyboardItaly.getShiftDataKeyItaly(event.getKeyCode(), event.getScanCode());

		} else if (sLanguage.equals("da")) {
			returnValue = USBKeyboardDenmark.getShiftDataKeyDenmark(event.getKeyCode(), event.getScanCode());
			// As in changeDefaultKey, a saved USBKeyboardDouble key turns an unmapped Shift chord
			// into 0. The Italian, Polish, Brazilian, Hebrew and Swedish branches skip this check.
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}

		} else if (sLanguage.equals("de")) {
			//Switzerland
			if (sCountry.equalsIgnoreCase("CH")) {
				returnValue = USBKeyboardSwiss.getShiftDataKeySwiss(event.getKeyCode());
			} else {
				returnValue = USBKeyboardGermany.getShiftDataKeyGermany(event.getKeyCode());
			}
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}

		} else if (sLanguage.equals("pl")) {
			returnValue = USBKeyboardPoland.getShiftDataKeyPoland(event.getKeyCode());

		} else if (sLanguage.equals("pt")) {
			returnValue = USBKeyboardPortugal.getShiftDataKeyPortugal(event.getKeyCode());
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}

		} else if (sLanguage.equals("br")) {
			returnValue = USBKeyboardBrazil.getShiftDataKeyBrazil(event.getKeyCode());

		} else if (sLanguage.equals("nl")) {
			returnValue = USBKeyboardNetherlands.getShiftDataKeyNetherlands(event.getKeyCode());
			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}

		} else if (sLanguage.equals("be")) {
			returnValue = USBKeyboardBelgium.getShiftDataKeyBelgium(event.getKeyCode());

			if (returnValue == -1 && USBKeyboardDouble.getSavePreviousKeyOriginal() != 0) {
				return 0;
			}

		} else if (sLanguage.equals("iw")) {
			// Modes 0 and 2 both use the Hebrew Shift table. Unlike changeDefaultKey, the 0x2000
			// adjustment below applies in every mode, and -1 passes through it unchanged.
			if (HanKeyTable.getMiHebrewInputLanguage() == 0) {
				returnValue = USBKeyboardHebrew.getShiftDataKeyHebrew(event.getKeyCode());
			} else if (HanKeyTable.getMiHebrewInputLanguage() == 2) {
				returnValue = USBKeyboardHebrew.getShiftDataKeyHebrew(event.getKeyCode());
			} else { // for ar
				returnValue = USBKeyboardHebrew.getShiftDataKeyArabic(event.getKeyCode());
			}

			if ((returnValue & 0x20000) == 0x20000) {
				returnValue |= 0x2000;
			}
			if ((returnValue & 0x200) == 0x200) {
				returnValue |= 0x2000;
			}

		} else if (sLanguage.equals("sv")) {
			returnValue = USBKeyboardSweden.getShiftDataKeySweden(event.getKeyCode());
		} else {
			// Languages without a Shift branch above land here, e.g. English, Korean and French.
			if (isArabicFunction(sLanguage, sProductLanguage)) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT) {
					return 0x2200;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_ALT_RIGHT) {
					return 0x22000;
				}
			}

			// Caps Lock inverts Shift for most languages: Shift+1 with Caps Lock on looks up
			// KEYCODE_1 unshifted (2048). Korean and English keep Shift for everything except
			// letters under Caps Lock, so with Caps Lock Shift+A gives 4096 while Shift+1 gives
			// 84992.
			boolean shift = !event.isCapsLockOn();
			if (sLanguage.equals("ko") || sLanguage.equals("en")) {
				shift = true;
				if (event.isCapsLockOn() && (event.getKeyCode() >= KeyEvent.KEYCODE_A && event.getKeyCode() <= KeyEvent.KEYCODE_Z)) {
					shift = false;
				}
			}
			returnValue = getUSBGeneralKey(sLanguage, event, shift);
		}

		return returnValue;
	}

	/**
	 * 아랍어 언어이거나 아랍 제품 지역인지 확인한다.
	 *
	 * @param sLanguage the language
	 * @param sProductLanguage the product language
	 * @return true: 아랍 기능키 허용
	 */
	private static boolean isArabicFunction(String sLanguage, String sProductLanguage) {
		// Either the UI language code ar or the product region AR enables the Arabic Alt/Shift
		// combinations; both comparisons are case-sensitive.
		return sLanguage.equals("ar") || sProductLanguage.equals("AR");
	}

	/**
	 * The change some key.
	 *
	 * @param context the context
	 * @param event the event
	 * @return result key map
	 */
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:S134"})
	private static int changeSomeKey(Context context, KeyEvent event) {
		int returnValue = 0;
		String sLanguage = HimsCommonFunc.getLanguage(context);

		// Reached for meta states no other handler matches, e.g. Caps Lock with no modifier,
		// Ctrl+Shift, or Shift with left Alt. With Caps Lock on, common keys are still answered
		// first.
		if (event.isCapsLockOn()) {
			returnValue = getUSBCommonKey(context, event);
			if (returnValue != 0)
				return returnValue;

			if (event.getKeyCode() >= KeyEvent.KEYCODE_A && event.getKeyCode() <= KeyEvent.KEYCODE_Z) {

				// For languages using the default table, Caps Lock inverts Shift on letters. A
				// alone gives the shifted value ~4096 = -4097, and Shift+A gives 4096; Korean
				// always uses the unshifted value.
				boolean shift = !event.isShiftPressed();
				if (sLanguage.equals("ko")) {
					shift = false;
				}

				if (sLanguage.equals("fr")) {
					returnValue = USBKeyboardFrance.getFranceKeycode2BrailleKey(convertNumberKey(event), event.getUnicodeChar(), false);

				} else if (sLanguage.equals("iw")) {
					returnValue = USBKeyboardHebrew.getShiftDataKeyHebrew(event.getKeyCode());
					if ((returnValue & 0x20000) == 0x20000) {
						returnValue |= 0x2000;
					}
					if ((returnValue & 0x200) == 0x200) {
						returnValue |= 0x2000;
					}

				} else if (sLanguage.equals("pt")) {
					returnValue = USBKeyboardPortugal.getShiftDataKeyPortugal(event.getKeyCode());

				} else if (sLanguage.equals("br")) {
					returnValue = USBKeyboardBrazil.getShiftDataKeyBrazil(event.getKeyCode());

				} else if (sLanguage.equals("be")) {
					returnValue = USBKeyboardBelgium.getShiftDataKeyBelgium(event.getKeyCode());

				} else if (sLanguage.equals("nl")) {
					returnValue = USBKeyboardNetherlands.getShiftDataKeyNetherlands(event.getKeyCode());

				} else {
					returnValue = getKEYCODEtoBrailleKey(event.getKeyCode(), shift);
				}
			} else {

				// Non-letters follow the real Shift state with no Caps Lock inversion.
				returnValue = getUSBGeneralKey(sLanguage, event, event.isShiftPressed());

				if (returnValue == 0) {
					returnValue = event.getScanCode();
				}
			}
		} else {
			// Without Caps Lock, French tries its numpad conversion first and uses the France
			// table only when the key code comes back unchanged. Other languages use the unshifted
			// default table, whose -1 for unmapped keys is returned, not replaced by the scan
			// code.
			if (sLanguage.equals("fr")) {
				returnValue = USBKeyboardFrance.convertNumberKeyFra(event);
				if (returnValue == event.getKeyCode()) {
					returnValue = USBKeyboardFrance.getFranceKeycode2BrailleKey(event.getKeyCode(), event.getUnicodeChar(), false);
				}
			} else {
				returnValue = getKEYCODEtoBrailleKey(convertNumberKey(event), false);
			}

			if (returnValue == 0) {
				returnValue = event.getScanCode();
			}
		}

		return returnValue;
	}

	/**
	 * 입력언어의 상태에 따른 키매핑 처리를 한다.
	 * @param context 컨텍스트
	 * @param event 키이벤트
	 * @return int 입력데이터
	 */
	@SuppressWarnings("squid:MethodCyclomaticComplexity")
	public static int convertUSBtoBraille(Context context, KeyEvent event) {
		// Starts as the scan code, which only virtual-device events return directly.
		int returnValue = event.getScanCode();
		String sLanguage = HimsCommonFunc.getLanguage(context);

		// Device id -1 is KeyCharacterMap.VIRTUAL_KEYBOARD. Its scan code is passed through with
		// 0x20000 swapped for 0x200 when the meta state is exactly Alt, and the reverse when it is
		// exactly Ctrl; e.g. 0x20100 with Alt becomes 0x300. The meta state cannot equal both, so
		// at most one swap happens.
		if (event.getDeviceId() == -1) { // 가상 입력 장치
			if (event.getMetaState() == KeyEvent.META_ALT_ON && (returnValue & 0x20000) == 0x20000) {
				returnValue = (returnValue ^ 0x20000) | 0x200;

			}
			if (event.getMetaState() == KeyEvent.META_CTRL_ON && (returnValue & 0x200) == 0x200) {
				returnValue = (returnValue ^ 0x200) | 0x20000;
			}

			return returnValue;
		}

		Log.d(TAG, "convertUSBtoBraille " + "event=" + event);

		// KEYCODE_KANA is 218, the same value Korean Shift+Space returns from
		// changeDefaultShiftKey.
		if (event.getKeyCode() == KeyEvent.KEYCODE_KANA && sLanguage.equals("ko")) {
			returnValue = event.getKeyCode();		// 한국어인 경우 키코드를 그대로 반환
			return returnValue;
		}

		// 숫자 잠금 외의 메타키가 있는 경우
		if (event.getMetaState() != 0 && event.getMetaState() != KeyEvent.META_NUM_LOCK_ON) {
			if ((event.isCtrlPressed() && event.isAltPressed()) && !event.isShiftPressed()) {
				return changeCtrlAltKey(context, event);

			} else if (event.isCtrlPressed() && !event.isAltPressed() && !event.isShiftPressed()) {
				return changeCtrlKey(context, event);

			} else if (!event.isCtrlPressed() && event.isAltPressed() && !event.isShiftPressed()) {
				return changeAltKey(context, event);

			} else if (event.isCtrlPressed() && event.isAltPressed() && event.isShiftPressed()) {
				return changeShiftCtrlAltKey(context, event);

			} else if (!event.isCtrlPressed() && event.isAltPressed() && event.isShiftPressed()
					&& (event.getMetaState() & (KeyEvent.META_ALT_ON|KeyEvent.META_ALT_RIGHT_ON)) == (KeyEvent.META_ALT_ON|KeyEvent.META_ALT_RIGHT_ON)) {
				return changeShiftAltKey(context, event);

			} else if (!event.isCtrlPressed() && !event.isAltPressed() && event.isShiftPressed()) {
				return changeDefaultShiftKey(context, event);

			} else {
				return changeSomeKey(context, event);
			}
		}

		// Handles events with no meta state or with only Num Lock set.
		return changeDefaultKey(context, event);
	}
}
