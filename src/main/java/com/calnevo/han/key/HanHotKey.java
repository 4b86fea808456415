/*
 * Turns a configured hot key into the text that is spoken, shown on screen or sent to a braille
 * display. The key comes either from a combine mask of space, backspace and enter bits plus a key
 * code, or from a stored text such as a dot pattern or a key name. Every constructor stores the
 * context and then calls initMap, which loads the localized key names, the letter-to-dot-bit
 * table, the dot-bit-to-pattern table, the dialog name and symbol, and the device language in
 * sLanguage. Each public builder branches on mIsCombineType to a C method for combine keys or a T
 * method for text keys. Each ends in a helper that adds the dialog name or symbol when outputDlgOn
 * is set and the key opens a dialog. The language codes ko, ja, ar, it and da change word order or
 * add a space key.
 */
package com.calnevo.han.key;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.calnevo.han.R;
import com.calnevo.han.util.HimsBrailleShape;
import com.calnevo.han.util.HimsCommonFunc;

import java.util.Locale;

/**
 * Every instance builds its own copies of the lookup tables in initMap, so each construction reads
 * string resources again.
 */
public class HanHotKey {
	/**
	 * Separator placed between the dialog name or symbol and the key name.
	 */
	private String textSpace = " ";
	/**
	 * Empty until initMap loads the localized dialog box word, which speech, display and labelled
	 * braille output put before the key name.
	 */
	private String textDialogName = "";
	/**
	 * Overwritten by initMap with HimsBrailleShape.getDialogSymbol; braille output uses it when
	 * hotKeyLabel is false.
	 */
	private String textDialogSymbol = "\"\"\"";
	/**
	 * Removed ahead of "dot " so that both the plural and the singular prefix leave only the dot
	 * numbers.
	 */
	private static final String DOT_MESSAGE = "dots ";

	/**
	 * Key code of the main key for combine hot keys; text hot keys keep 0 here.
	 */
	private int mHotKey;
	/**
	 * Bit mask of HanBrailleKey.HK_SPACE, HK_BACKSPACE and HK_ENTER, read only through
	 * containsCombineKey.
	 */
	private int mCombineKey;
	/**
	 * Key text for non-combine hot keys, for example a dot pattern or a key name; combine hot keys
	 * keep it empty.
	 */
	private String mHotKeyText;
	/**
	 * Selects the C builders (mask plus key code) when true and the T builders (mHotKeyText) when
	 * false.
	 */
	private boolean mIsCombineType;
	/**
	 * When true and outputDlgOn is set, results carry the dialog name or symbol even if the key
	 * name is empty.
	 */
	private boolean mIsCallDlg;
	/**
	 * Read by getResource, HimsCommonFunc.getLanguage and HanKeyTable, so it must be set before
	 * initMap runs.
	 */
	private Context mContext;

	private static final int COMBINE_KEY_NONE = 0;

	/**
	 * Spoken name for each combine bit, used by getCombineTtsText.
	 */
	private SparseArray<String> mComKeyTtsTable = new SparseArray<String>();
	/**
	 * Braille name for each combine bit, used by getCombineBrlText.
	 */
	private SparseArray<String> mComKeyBrlTable = new SparseArray<String>();
	/**
	 * Lowercase a to z mapped to dot bit masks built from the bit values listed in initMap.
	 */
	private SparseIntArray mCharBrailleKeyMap = new SparseIntArray();
	/**
	 * Dot bit mask mapped to the spoken pattern text, keyed by the same values as
	 * mCharBrailleKeyMap.
	 */
	private SparseArray<String> mDotKeyMap = new SparseArray<String>();
	/**
	 * Device language code, set in initMap and compared with ko, ja, ar, it and da by the
	 * builders.
	 */
	private String sLanguage;

	/**
	 * Fills all lookup tables and the dialog texts; it reads mContext, so it runs only after the
	 * context is stored.
	 */
	public void initMap() {

		textDialogName = getResource(R.string.COMMON_MSG_DIALOG_BOX);
		mComKeyTtsTable.put(HanBrailleKey.HK_SPACE, getResource(R.string.COMMON_EDIT_SPACE));
		mComKeyTtsTable.put(HanBrailleKey.HK_BACKSPACE, getResource(R.string.COMMON_HOTKEY_BACKSPACE));
		mComKeyTtsTable.put(HanBrailleKey.HK_ENTER, getResource(R.string.COMMON_EDIT_ENTER));

		mComKeyBrlTable.put(HanBrailleKey.HK_SPACE, getResource(R.string.COMMON_HOTKEY_BRAILLE_SPACE));
		mComKeyBrlTable.put(HanBrailleKey.HK_BACKSPACE, getResource(R.string.COMMON_HOTKEY_BRAILLE_BACKSPACE));
		mComKeyBrlTable.put(HanBrailleKey.HK_ENTER, getResource(R.string.COMMON_HOTKEY_BRAILLE_ENTER));

		// dot bits: 1=0x1000, 2=0x800, 3=0x400, 4=0x4000, 5=0x8000, 6=0x10000
		mCharBrailleKeyMap.put('a', 4096);
		// Example: 6144 is 0x1000 | 0x800, dots 1 and 2, matching the "1-2" entry in mDotKeyMap.
		mCharBrailleKeyMap.put('b', 6144);
		mCharBrailleKeyMap.put('c', 20480);
		mCharBrailleKeyMap.put('d', 53248);
		mCharBrailleKeyMap.put('e', 36864);
		mCharBrailleKeyMap.put('f', 22528);
		mCharBrailleKeyMap.put('g', 55296);
		mCharBrailleKeyMap.put('h', 38912);
		mCharBrailleKeyMap.put('i', 18432);
		mCharBrailleKeyMap.put('j', 51200);
		mCharBrailleKeyMap.put('k', 5120);
		mCharBrailleKeyMap.put('l', 7168);
		mCharBrailleKeyMap.put('m', 21504);
		mCharBrailleKeyMap.put('n', 54272);
		mCharBrailleKeyMap.put('o', 37888);
		mCharBrailleKeyMap.put('p', 23552);
		mCharBrailleKeyMap.put('q', 56320);
		mCharBrailleKeyMap.put('r', 39936);
		mCharBrailleKeyMap.put('s', 19456);
		mCharBrailleKeyMap.put('t', 52224);
		// Example: 70656 is 0x10000 | 0x1000 | 0x400, dots 1, 3 and 6, matching "1-3-6" below.
		mCharBrailleKeyMap.put('u', 70656);
		mCharBrailleKeyMap.put('v', 72704);
		mCharBrailleKeyMap.put('w', 116736);
		mCharBrailleKeyMap.put('x', 87040);
		mCharBrailleKeyMap.put('y', 119808);
		mCharBrailleKeyMap.put('z', 103424);

		// sDots holds the plural pattern word and sDot the singular; only the one-dot key 4096
		// uses the singular.
		String sDots = getResource(R.string.COMMON_HOT_KEY_PATTERNS_VALUE);
		String sDot = getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE);


		sLanguage =  HimsCommonFunc.getLanguage(mContext);

		// Korean puts the numbers before the word, as "1-2" + sDots; other languages put the word
		// first, as sDots + " 1-2".
		if (sLanguage.equals("ko")) {
			mDotKeyMap.put(4096, "1" + sDot);
			mDotKeyMap.put(6144, "1-2" + sDots);
			mDotKeyMap.put(20480, "1-4" + sDots);
			mDotKeyMap.put(53248, "1-4-5" + sDots);
			mDotKeyMap.put(36864, "1-5" + sDots);
			mDotKeyMap.put(22528, "1-2-4" + sDots);
			mDotKeyMap.put(55296, "1-2-4-5" + sDots);
			mDotKeyMap.put(38912, "1-2-5" + sDots);
			mDotKeyMap.put(18432, "2-4" + sDots);
			mDotKeyMap.put(51200, "2-4-5" + sDots);
			mDotKeyMap.put(5120, "1-3" + sDots);
			mDotKeyMap.put(7168, "1-2-3" + sDots);
			mDotKeyMap.put(21504, "1-3-4" + sDots);
			mDotKeyMap.put(54272, "1-3-4-5" + sDots);
			mDotKeyMap.put(37888, "1-3-5" + sDots);
			mDotKeyMap.put(23552, "1-2-3-4" + sDots);
			mDotKeyMap.put(56320, "1-2-3-4-5" + sDots);
			mDotKeyMap.put(39936, "1-2-3-5" + sDots);
			mDotKeyMap.put(19456, "2-3-4" + sDots);
			mDotKeyMap.put(52224, "2-3-4-5"
					+ sDots);
			mDotKeyMap.put(70656, "1-3-6" + sDots);
			mDotKeyMap.put(72704, "1-2-3-6"
					+ sDots);
			mDotKeyMap.put(116736, "2-4-5-6"
					+ sDots);
			mDotKeyMap.put(87040, "1-3-4-6"
					+ sDots);
			mDotKeyMap.put(119808, "1-3-4-5-6" + sDots);
			mDotKeyMap.put(103424, "1-3-5-6"
					+ sDots);
		} else {
			mDotKeyMap.put(4096, sDot+" 1");
			mDotKeyMap.put(6144, sDots+" 1-2");
			mDotKeyMap.put(20480, sDots+" 1-4");
			mDotKeyMap.put(53248, sDots+" 1-4-5");
			mDotKeyMap.put(36864, sDots+" 1-5");
			mDotKeyMap.put(22528, sDots+" 1-2-4");
			mDotKeyMap.put(55296, sDots+" 1-2-4-5");
			mDotKeyMap.put(38912, sDots+" 1-2-5");
			mDotKeyMap.put(18432, sDots+" 2-4");
			mDotKeyMap.put(51200, sDots+" 2-4-5");
			mDotKeyMap.put(5120, sDots+" 1-3");
			mDotKeyMap.put(7168, sDots+" 1-2-3");
			mDotKeyMap.put(21504, sDots+" 1-3-4");
			mDotKeyMap.put(54272, sDots+" 1-3-4-5");
			mDotKeyMap.put(37888, sDots+" 1-3-5");
			mDotKeyMap.put(23552, sDots+" 1-2-3-4");
			mDotKeyMap.put(56320, sDots+" 1-2-3-4-5");
			mDotKeyMap.put(39936, sDots+" 1-2-3-5");
			mDotKeyMap.put(19456, sDots+" 2-3-4");
			mDotKeyMap.put(52224, sDots+" 2-3-4-5"
					);
			mDotKeyMap.put(70656, sDots+" 1-3-6");
			mDotKeyMap.put(72704, sDots+" 1-2-3-6"
					);
			mDotKeyMap.put(116736, sDots+" 2-4-5-6"
					);
			mDotKeyMap.put(87040, sDots+" 1-3-4-6"
					);
			mDotKeyMap.put(119808, sDots+" 1-3-4-5-6" );
			mDotKeyMap.put(103424, sDots+" 1-3-5-6"
					);
		}

		// Replaces the initial field value so the braille dialog marker follows the current
		// context.
		textDialogSymbol = HimsBrailleShape.getDialogSymbol(mContext);
	}

	/**
	 * Returns 0 for any character outside lowercase a to z, such as 'A' or '1'.
	 */
	public int getBrailleKey(char ch) {
		return mCharBrailleKeyMap.get(ch, 0);
	}

	public boolean isCombineType() {
		return mIsCombineType;
	}

	/**
	 * Combine form: the mask and key code are stored and mHotKeyText stays empty.
	 */
	public HanHotKey(int hotKey, int combineKey, boolean callDlg, Context context) {
		mContext = context;
		initMap();
		mHotKey = hotKey;
		mCombineKey = combineKey;
		mIsCallDlg = callDlg;
		mHotKeyText = "";
		mIsCombineType = true;
	}

	/**
	 * Converts the key code to its character and appends "" to make a one-character string, which
	 * changeDotPatternsTtsT then looks up in the dot tables.
	 */
	public HanHotKey(int shortCutHotkey, boolean callDlg, Context context) {
		mContext = context;
		initMap();
		mHotKey = COMBINE_KEY_NONE;
		mCombineKey = COMBINE_KEY_NONE;
		mIsCallDlg = callDlg;
		mHotKeyText = HanKeyTable.getCharValue(mContext, shortCutHotkey) + "";
		mIsCombineType = false;
	}

	/**
	 * Text form: the string is used as given, for example "dots 1-2-4" or "Space-dots 1-4".
	 */
	public HanHotKey(String hotKey, boolean callDlg, Context context) {
		mContext = context;
		initMap();
		mHotKey = COMBINE_KEY_NONE;
		mCombineKey = COMBINE_KEY_NONE;
		mIsCallDlg = callDlg;
		mHotKeyText = hotKey;
		mIsCombineType = false;
	}

	/**
	 * Leaves the other key fields at their defaults (0 and false) and the hot key text empty, so
	 * this instance counts as non-combine with no hot key text.
	 */
	public HanHotKey(Context context) {
		mContext = context;
		initMap();
		mHotKeyText = "";
	}

	/**
	 * True when any bit of comKey is also set in mCombineKey.
	 */
	private boolean containsCombineKey(int comKey) {
		return (mCombineKey & comKey) != COMBINE_KEY_NONE;
	}

	/**
	 * Joins the spoken names of the set combine bits with hyphens in the order space, backspace,
	 * enter, then removes the trailing hyphen.
	 */
	private final String getCombineTtsText() {
		String comKey = "";

		if (containsCombineKey(HanBrailleKey.HK_SPACE)) {
			comKey += mComKeyTtsTable.get(HanBrailleKey.HK_SPACE) + "-";
		}

		if (containsCombineKey(HanBrailleKey.HK_BACKSPACE)) {
			// Italian and Danish add a space name before backspace and before enter.
			if(sLanguage.equals("it") ||sLanguage.equals("da") ){
				comKey += mComKeyTtsTable.get(HanBrailleKey.HK_SPACE) + "-";

			}
			comKey += mComKeyTtsTable.get(HanBrailleKey.HK_BACKSPACE) + "-";
		}

		if (containsCombineKey(HanBrailleKey.HK_ENTER)) {
			if(sLanguage.equals("it") ||sLanguage.equals("da")){
				comKey += mComKeyTtsTable.get(HanBrailleKey.HK_SPACE) + "-";

			}
			// Collapses a doubled space name: with space and enter set in it, "S-S-" becomes "S-",
			// then "S-E-" and finally "S-E", writing S and E for the space and enter names.
			comKey = comKey.replace(mComKeyTtsTable.get(HanBrailleKey.HK_SPACE) + "-"
					+ mComKeyTtsTable.get(HanBrailleKey.HK_SPACE), mComKeyTtsTable.get(HanBrailleKey.HK_SPACE));
			comKey += mComKeyTtsTable.get(HanBrailleKey.HK_ENTER) + "-";
		}

		// Each appended name ends in "-", so a non-empty result always has one hyphen to remove
		// here.
		if (comKey.endsWith("-")) {
			int idx = comKey.lastIndexOf('-');
			comKey = comKey.substring(0, idx);
		}
		// Reduces "S-B-S" and "S-S-B" to "S-B"; the second form comes from it or da with space and
		// backspace both set.
		comKey = comKey.replace(
				getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOTKEY_BACKSPACE)+"-"+getResource(R.string.COMMON_EDIT_SPACE),
				getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOTKEY_BACKSPACE));
		comKey = comKey.replace(
				getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOTKEY_BACKSPACE),
				getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOTKEY_BACKSPACE));

		return comKey;
	}

	/**
	 * Builds the braille combine text; for da or it a braille space is put in front when backspace
	 * or enter is set.
	 */
	private final String getCombineBrlText() {
		String comKey = "";
		boolean bIncludeEnterOrBackSpace = false;

		if (containsCombineKey(HanBrailleKey.HK_SPACE)) {
			comKey += mComKeyBrlTable.get(HanBrailleKey.HK_SPACE) + "-";
		}

		if (containsCombineKey(HanBrailleKey.HK_BACKSPACE)) {
			comKey += mComKeyBrlTable.get(HanBrailleKey.HK_BACKSPACE) + "-";
			bIncludeEnterOrBackSpace = true;
		}

		if (containsCombineKey(HanBrailleKey.HK_ENTER)) {
			comKey += mComKeyBrlTable.get(HanBrailleKey.HK_ENTER) + "-";
			bIncludeEnterOrBackSpace = true;
		}
		// Example for it with space and backspace: "spc-bsp-" becomes "spc-spc-bsp-", and the
		// collapse returns "spc-bsp-".
		if ((sLanguage.equals("da") ||sLanguage.equals("it")) && bIncludeEnterOrBackSpace== true) {
			comKey = mComKeyBrlTable.get(HanBrailleKey.HK_SPACE) + "-" + comKey;
			comKey = comKey.replace(mComKeyBrlTable.get(HanBrailleKey.HK_SPACE) + "-"
					+ mComKeyBrlTable.get(HanBrailleKey.HK_SPACE), mComKeyBrlTable.get(HanBrailleKey.HK_SPACE));
		}
		// Drops the last hyphen left by the appends above.
		if (comKey.endsWith("-")) {
			int idx = comKey.lastIndexOf('-');
			comKey = comKey.substring(0, idx);
		}

		return comKey;
	}

	/**
	 * Produces the spoken text key name: with dot patterns it rewrites dot texts or single
	 * letters, otherwise it passes the text through changeHotKeyResource.
	 */
	private String changeDotPatternsTtsT(boolean bDotPatterns){

		String hotKeyName = null;
		if (bDotPatterns) {
			//dots 일때
			if(mHotKeyText.length()>3&&mHotKeyText.substring(0 , 3).equals("dot")){
				// Strips the prefixes; for example "dots 1-2-4" becomes "1-2-4", which splits into
				// three parts and so takes the plural word.
				hotKeyName = mHotKeyText.replace(DOT_MESSAGE, "").replace("dot ", "");
				String[] sDotPatter = hotKeyName.split("-");
				if(sDotPatter.length ==1)
					hotKeyName = getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE)+" "+hotKeyName;
				else
					hotKeyName = getResource(R.string.COMMON_HOT_KEY_PATTERNS_VALUE)+" "+hotKeyName;
			
			}else if(mHotKeyText.length()>1 || mHotKeyText.isEmpty()){
				// Empty text and texts of two or more characters without the "dot" prefix pass
				// through unchanged.
				hotKeyName = mHotKeyText;
			}else{
				// A single character maps to its dot mask and then to the pattern text; an
				// unmapped character gets mask 0, misses mDotKeyMap, and the character itself is
				// returned.
				hotKeyName = mDotKeyMap.get(mCharBrailleKeyMap.get(mHotKeyText.charAt(0)), mHotKeyText);
			}
		}else{
			// Without dot patterns, dot and backspace or space prefixes are rewritten into
			// localized words.
			hotKeyName = mHotKeyText;
			hotKeyName = changeHotKeyResource(hotKeyName);
		}

		return hotKeyName;


	}




	/**
	 * Gives the spoken main key for combine hot keys; with dot patterns a key code missing from
	 * mDotKeyMap yields null, which callers treat as empty through TextUtils.isEmpty.
	 */
	private String changeDotPatternsTtsC(boolean bDotPatterns) {
		String hotKey;

		if (bDotPatterns) {
			hotKey = mDotKeyMap.get(mHotKey);
		} else {
			// Only alphabetic characters are kept; digits, symbols and code 0 give an empty
			// string.
			char c = HanKeyTable.getCharValue(mContext, mHotKey);
			if (c != 0) {
				if (Character.isAlphabetic(c)) {
					hotKey = Character.toString(c);
				} else {
					hotKey = "";
				}
			} else {
				hotKey = "";
			}
		}
		
	
		
		
		return hotKey;
	}

	/**
	 * With an empty name, gives only the dialog name when both outputDlgOn and mIsCallDlg are set;
	 * otherwise it adds the dialog name and a space in front of the name under the same
	 * conditions.
	 */
	private String getLastMessage(boolean outputDlgOn, String hotKeyName) {
		if (TextUtils.isEmpty(hotKeyName) == true) {
			return outputDlgOn ? (mIsCallDlg ? textDialogName : "") : "";
		}

		if (outputDlgOn) {
			return mIsCallDlg ? textDialogName + textSpace + hotKeyName : hotKeyName;
		}

		return hotKeyName;
	}
	/**
	 * hotKeyLabel picks the dialog name (true) or the braille dialog symbol (false).
	 */
	private String getLastMessageBrailleEmpty(boolean outputDlgOn,  boolean hotKeyLabel) {
		
		if (outputDlgOn) {
			if(hotKeyLabel)
				return  mIsCallDlg ? textDialogName : "";
			else
				return  mIsCallDlg ? textDialogSymbol : "";
		}
		return "";
	}
	
	/**
	 * Like the spoken version, but the dialog prefix is the name or the symbol as hotKeyLabel
	 * selects.
	 */
	private String getLastMessageBraille(boolean outputDlgOn, String hotKeyName, boolean hotKeyLabel) {
		if (TextUtils.isEmpty(hotKeyName) == true) {
			return getLastMessageBrailleEmpty(outputDlgOn, hotKeyLabel);
		}

		if (outputDlgOn) {
			if(hotKeyLabel)
				return mIsCallDlg ? textDialogName + textSpace + hotKeyName : hotKeyName;
			else
				return mIsCallDlg ? textDialogSymbol + textSpace + hotKeyName : hotKeyName;

		}

		return hotKeyName;
	}
	
	/**
	 * Display version: also removes a leading "dots " or "dot " so the screen shows only the
	 * numbers.
	 */
	private String getLastMessageDsp(boolean outputDlgOn, String hotKeyName) {
		if (TextUtils.isEmpty(hotKeyName) == true) {
			return outputDlgOn ? (mIsCallDlg ? textDialogName : "") : "";
		}else if(hotKeyName.length()>3&&hotKeyName.substring(0 , 3).equals("dot")){
			// Applies only when the name starts with lowercase "dot" and has more than three
			// characters.
			hotKeyName =  hotKeyName.replace(DOT_MESSAGE, "").replace("dot ", "");
		}

		if (outputDlgOn) {
			return mIsCallDlg ? textDialogName + textSpace + hotKeyName : hotKeyName;
		}

		return hotKeyName;
	}

	/**
	 * Maps the fixed English names enter, space, backspace and the scroll pairs to localized
	 * strings, ignoring case, and then collapses the repeated space names.
	 */
	private String buildHotKeyTtsT(boolean outputDlgOn, boolean bDotPatterns) {
		String hotKeyName = changeDotPatternsTtsT(bDotPatterns);
		if(hotKeyName.equalsIgnoreCase("enter")){
			hotKeyName = getResource(R.string.COMMON_EDIT_ENTER);
		}else if(hotKeyName.equalsIgnoreCase("space")){
			hotKeyName = getResource(R.string.COMMON_EDIT_SPACE);
		}else if(hotKeyName.equalsIgnoreCase("backspace")){
			hotKeyName = getResource(R.string.COMMON_HOTKEY_BACKSPACE);
		}else if(hotKeyName.equalsIgnoreCase("space-up scroll")){
			hotKeyName = getResource(R.string.COMMON_EDIT_SPACE_UP_SCROLL);
		}else if(hotKeyName.equalsIgnoreCase("space-down scroll")){
			hotKeyName = getResource(R.string.COMMON_EDIT_SPACE_DOWN_SCROLL);
		}else if(hotKeyName.equalsIgnoreCase("up scroll-down scroll")){
			hotKeyName = getResource(R.string.COMMON_EDIT_UP_SCROLL_DOWN_SCROLL);
		}

		// Same collapse as in getCombineTtsText, for texts that already hold localized names.
		hotKeyName = hotKeyName.replace(
				getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOTKEY_BACKSPACE)+"-"+getResource(R.string.COMMON_EDIT_SPACE),
				getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOTKEY_BACKSPACE));
		hotKeyName = hotKeyName.replace(
				getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOTKEY_BACKSPACE),
				getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOTKEY_BACKSPACE));
		return getLastMessage(outputDlgOn, hotKeyName);
	}

	/**
	 * A mask with no printable main key gives an empty name, so the result is at most the dialog
	 * name.
	 */
	private String buildHotKeyTtsC(boolean outputDlgOn, boolean bDotPatterns) {
		String hotKeyName;
		String comKey = getCombineTtsText();
		String hotKey = changeDotPatternsTtsC(bDotPatterns);

		// Combine names and the key are separated by a space here, for example "S-E a".
		if (TextUtils.isEmpty(comKey) == false && TextUtils.isEmpty(hotKey) == false) {
			hotKeyName = String.format(Locale.US, "%s %s", comKey, hotKey);
		} else if (TextUtils.isEmpty(comKey) == true && TextUtils.isEmpty(hotKey) == false) {
			hotKeyName = String.format(Locale.US, "%s", hotKey);
		} else {
			hotKeyName = "";
		}

		return getLastMessage(outputDlgOn, hotKeyName);
	}

	/**
	 * Shorthand that always asks for the dialog prefix.
	 */
	public String getLastMessage(boolean bDotPatterns) {
		return getLastMessage(true, bDotPatterns);
	}

	/**
	 * Entry point for speech; chooses the builder by hot key type.
	 */
	public String getLastMessage(boolean outputDlgOn, boolean bDotPatterns) {
		if (mIsCombineType) {
			return buildHotKeyTtsC(outputDlgOn, bDotPatterns);
		}
		return buildHotKeyTtsT(outputDlgOn, bDotPatterns);
	}
	
	/**
	 * Same mapping as buildHotKeyTtsT, without the space and backspace collapse, and it does not
	 * strip dot prefixes itself.
	 */
	private String buildHotKeyDspT(boolean outputDlgOn, boolean bDotPatterns) {
		String hotKeyName = changeDotPatternsTtsT(bDotPatterns);
		if(hotKeyName.equalsIgnoreCase("enter")){
			hotKeyName = getResource(R.string.COMMON_EDIT_ENTER);
		}else if(hotKeyName.equalsIgnoreCase("space")){
			hotKeyName = getResource(R.string.COMMON_EDIT_SPACE);
		}else if(hotKeyName.equalsIgnoreCase("backspace")){
			hotKeyName = getResource(R.string.COMMON_HOTKEY_BACKSPACE);
		}else if(hotKeyName.equalsIgnoreCase("space-up scroll")){
			hotKeyName = getResource(R.string.COMMON_EDIT_SPACE_UP_SCROLL);
		}else if(hotKeyName.equalsIgnoreCase("space-down scroll")){
			hotKeyName = getResource(R.string.COMMON_EDIT_SPACE_DOWN_SCROLL);
		}else if(hotKeyName.equalsIgnoreCase("up scroll-down scroll")){
			hotKeyName = getResource(R.string.COMMON_EDIT_UP_SCROLL_DOWN_SCROLL);
		}
		return getLastMessage(outputDlgOn, hotKeyName);
	}

	private String buildHotKeyDspC(boolean outputDlgOn, boolean bDotPatterns) {
		String hotKeyName;
		String comKey = getCombineTtsText();
		String hotKey = changeDotPatternsTtsC(bDotPatterns);

		// With dot patterns a space separates the combine names from the pattern; otherwise a
		// hyphen joins them to the letter, as in "S-a".
		if (TextUtils.isEmpty(comKey) == false && TextUtils.isEmpty(hotKey) == false) {
			if(bDotPatterns)
				hotKeyName = String.format(Locale.US, "%s %s", comKey, hotKey);
			else
				hotKeyName = String.format(Locale.US, "%s-%s", comKey, hotKey);
		} else if (TextUtils.isEmpty(comKey) == true && TextUtils.isEmpty(hotKey) == false) {
			hotKeyName = String.format(Locale.US, "%s", hotKey);
		} else {
			hotKeyName = "";
		}

		// Unlike speech, this step removes a leading "dot" or "dots" word from the combined
		// display text.
		return getLastMessageDsp(outputDlgOn, hotKeyName);
	}
	
	/**
	 * Shorthand that always asks for the dialog prefix.
	 */
	public String buildHotKeyDsp(boolean bDotPatterns) {
		return buildHotKeyDsp(true, bDotPatterns);
	}

	/**
	 * Entry point for on-screen text; chooses the builder by hot key type.
	 */
	public String buildHotKeyDsp(boolean outputDlgOn, boolean bDotPatterns) {
		if (mIsCombineType) {
			return buildHotKeyDspC(outputDlgOn, bDotPatterns);
		}
		return buildHotKeyDspT(outputDlgOn, bDotPatterns);
	}

 
    /**
     * Sets the bit of one dot digit character '1' to '6'; any other character leaves a_key
     * unchanged, so letters and separators can be passed in safely.
     */
    private int getDotKeyValue( int a_name, int a_key)
    {
    	
          if (a_name == '1')
        	  a_key |= 0x1000;
          else if (a_name == '2')
        	  a_key |= 0x800;
          else if (a_name == '3')
        	  a_key |= 0x400;
          else if (a_name == '4')
        	  a_key |= 0x4000;
          else if (a_name == '5')
        	  a_key |= 0x8000;
          else if (a_name == '6')
        	  a_key |= 0x10000;
          return  a_key;
    }
    /**
     * String form for split parts: "1", "2" and "4" together give 0x1000 | 0x800 | 0x4000 = 22528,
     * the mask stored for 'f'.
     */
    private int getDotKeyValue(String a_name, int a_key)
    {
          if (a_name.equals("1"))
        	  a_key |= 0x1000;
          else if (a_name.equals("2"))
        	  a_key |= 0x800;
          else if (a_name.equals("3"))
        	  a_key |= 0x400;
          else if (a_name.equals("4"))
        	  a_key |= 0x4000;
          else if (a_name.equals("5"))
        	  a_key |= 0x8000;
          else if (a_name.equals("6"))
        	  a_key |= 0x10000;
          return  a_key;
    }


	/**
	 * Turns a dot pattern text into two braille characters: one for a fixed key value and one for
	 * the combined dot mask.
	 */
	private String getHotKeyBrlTPattern(String hotKeyName) {

		String[] sDotPatter = hotKeyName.replace("dots ", "").replace("dot ", "").split("-");
		int nJ = 0;
		for(int j =0 ; j<sDotPatter.length ;j++){
			nJ=getDotKeyValue(sDotPatter[j],nJ);
		}
		// Fixed key value converted through HanKeyTable.getCharValue to form the first character
		// of the result.
		int nK= 121856;
		char d = HanKeyTable.getCharValue(mContext, nK);
		char f = HanKeyTable.getCharValue(mContext, nJ);
		
		return   Character.toString(d)+ Character.toString(f);
	
		
	}
	/**
	 * Replaces English key words with braille names and abbreviations, then converts any trailing
	 * dot pattern into one braille character.
	 */
	private String getHotKeyBrlTFunctionKey(String hotKeyName){
		hotKeyName= hotKeyName
				.replace("Enter", getResource(R.string.COMMON_HOTKEY_BRAILLE_ENTER))
				.replace("Backspace", getResource(R.string.COMMON_HOTKEY_BRAILLE_BACKSPACE))
				.replace("Space", getResource(R.string.COMMON_HOTKEY_BRAILLE_SPACE))
				.replace("Up scroll", "uscr")
				.replace("Down scroll", "dscr");
		// Before a "dot" or "Dot" word, spaces become hyphens and other characters are copied;
		// from that word on, each character only adds dot bits.
		StringBuilder sNewHotKey = new StringBuilder();
		boolean bDotMode  = false;
		int nJ = 0;
		
		// The word is found only when more than three characters remain from its start, so a "dot"
		// at the very end is copied as text.
		for(int j =0 ; j<hotKeyName.length() ;j++){
			if(bDotMode == false){
				if(hotKeyName.charAt(j) ==' ')
					sNewHotKey.append('-');
				else if(hotKeyName.charAt(j) =='-')
					sNewHotKey.append(hotKeyName.charAt(j));
				else if(j+3<hotKeyName.length()&&(hotKeyName.substring(j, j+3).equals("Dot")||hotKeyName.substring(j, j+3).equals("dot")))
					bDotMode =true;
				else
					sNewHotKey.append(hotKeyName.charAt(j));
			}else{
				// The remaining letters of the word, its "s", spaces and hyphens add no bits; only
				// the digits count.
				nJ=getDotKeyValue(hotKeyName.charAt(j),nJ);
			}
		
		}
		// Example: "Space-dots 1-4" keeps the prefix up to the hyphen and appends the character
		// for mask 0x5000, the value stored for 'c'.
		if(bDotMode){
			char f = HanKeyTable.getCharValue(mContext, nJ);
			hotKeyName = sNewHotKey.toString()+Character.toString(f);
		}
		return hotKeyName;
	}

	/**
	 * Braille for text hot keys: dot patterns become braille characters, other texts get braille
	 * key names, and the dialog symbol goes after the name instead of before it.
	 */
	private String buildHotKeyBrlT(boolean outputDlgOn) {
		String hotKeyName = mHotKeyText;
		if (TextUtils.isEmpty(hotKeyName) == true) {
			return outputDlgOn ? (mIsCallDlg ? textDialogSymbol : "") : "";
		}
		// Without the dialog output the raw text is returned with no braille conversion.
		if (outputDlgOn == false) {
			return hotKeyName;
		}
		//dots 일때
		if(hotKeyName.length()>3&&hotKeyName.substring(0 , 3).equals("dot")){
			hotKeyName =  getHotKeyBrlTPattern(hotKeyName);
		}else{
			hotKeyName =   getHotKeyBrlTFunctionKey(hotKeyName);
			//빈칸하고 백스패스 등으로 바꿈
		}
		
		// The symbol is appended after a space, for example "name" plus " " plus the symbol.
		return mIsCallDlg ? hotKeyName + textSpace + textDialogSymbol : hotKeyName;
	}

	/**
	 * Braille for combine hot keys: only an alphabetic main key is kept, and the names are joined
	 * with a hyphen.
	 */
	private String buildHotKeyBrlC(boolean outputDlgOn,  boolean hotKeyLabel) {
		String comKey = getCombineBrlText();
		char c = HanKeyTable.getCharValue(mContext, mHotKey);
		String hotKey;
		if (c != 0) {
			if (Character.isAlphabetic(c)) {
				hotKey = Character.toString(c);
			} else {
				hotKey = "";
			}
		} else {
			hotKey = "";
		}
		String hotKeyName;

		if (TextUtils.isEmpty(comKey) == false && TextUtils.isEmpty(hotKey) == false) {
			hotKeyName = String.format(Locale.US, "%s-%s", comKey, hotKey);
		} else if (TextUtils.isEmpty(comKey) == true && TextUtils.isEmpty(hotKey) == false) {
			// A main key with no combine keys is wrapped in parentheses, as "(a)".
			hotKeyName = String.format(Locale.US, "(%s)", hotKey);
		} else {
			hotKeyName = "";
		}

		return getLastMessageBraille(outputDlgOn, hotKeyName, hotKeyLabel);
	}

	/**
	 * Defaults to the dialog output with the braille symbol rather than the dialog name.
	 */
	public String buildHotKeyBrl() {
		return buildHotKeyBrl(true, false);
	}

	/**
	 * Label text uses the display builder without dot patterns and with the dialog prefix.
	 */
	public String buildHotKeyLabel() {
		return buildHotKeyDsp(true, false);
	}
	
	
	/**
	 * Entry point for braille; text hot keys ignore hotKeyLabel and always use the symbol.
	 */
	public String buildHotKeyBrl(boolean outputDlgOn, boolean hotKeyLabel) {
		if (mIsCombineType) {
			return buildHotKeyBrlC(outputDlgOn, hotKeyLabel);
		}
		return buildHotKeyBrlT(outputDlgOn);
	}

    public boolean isDialog()
    {
          return mIsCallDlg;
    };
    
    /**
     * Looks up a string resource through the stored context.
     */
    public String getResource(int resourceID) {
		return mContext.getResources().getString(resourceID);
	}
    
    /**
     * Rewrites a leading "space-dots " (any case) into the space name and pattern word in language
     * order; other text returns unchanged.
     */
    public String changeHotKeyResourceSpaceDot(String hotKeyName){

    	  if(hotKeyName.length()>11&&hotKeyName.substring(0, 11).equalsIgnoreCase("space-dots ")){
        	hotKeyName = hotKeyName.substring(11);

        	// Korean and Japanese put the numbers before the singular word, Arabic drops the word,
        	// and others put the plural word first.
        	if(sLanguage.equals("ko")
        			||sLanguage.equals("ja")){
        		hotKeyName = getResource(R.string.COMMON_EDIT_SPACE)+"-"+hotKeyName+getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE);
        	}else if(sLanguage.equals("ar")){
        		hotKeyName = getResource(R.string.COMMON_EDIT_SPACE) + "-" + hotKeyName;
        	}else{
        		hotKeyName = getResource(R.string.COMMON_EDIT_SPACE)+"-"+getResource(R.string.COMMON_HOT_KEY_PATTERNS_VALUE)+" "+hotKeyName;
        	}
  		}
    	  
    	  
    	  return hotKeyName;
    	  
    }
    
    /**
     * Backspace form of the same rewrite; it and da insert the space name instead of a pattern
     * word.
     */
    public String changeHotKeyResourceBackSpaceDots(String hotKeyName){
  	  if(hotKeyName.length()>15&&hotKeyName.substring(0,15).equalsIgnoreCase("backspace-dots ")){
          hotKeyName = hotKeyName.substring(15);
          if(sLanguage.equals("ko")
          		||sLanguage.equals("ja")){
        	  hotKeyName = getResource(R.string.COMMON_HOTKEY_BACKSPACE)+"-"+hotKeyName+getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE);
        }else if(sLanguage.equals("ar")){
      		hotKeyName = getResource(R.string.COMMON_HOTKEY_BACKSPACE) + "-" + hotKeyName;
      	}else if(sLanguage.equals("it")
				||sLanguage.equals("da")){
	  	   hotKeyName  = getResource(R.string.COMMON_HOTKEY_BACKSPACE)+"-"+getResource(R.string.COMMON_EDIT_SPACE)+"-"+hotKeyName;
        }else{
      	  hotKeyName = getResource(R.string.COMMON_HOTKEY_BACKSPACE)+"-"+getResource(R.string.COMMON_HOT_KEY_PATTERNS_VALUE)+" "+hotKeyName;
      }
		}
  	  
  	  
  	  return hotKeyName;
  	  
    }
    /**
     * Singular form of the backspace rewrite; the last case uses the singular pattern word.
     */
    public String changeHotKeyResourceBackSpaceDot(String hotKeyName){
    	if(hotKeyName.length()>14&&hotKeyName.substring(0,14).equalsIgnoreCase("backspace-dot ")){
    		hotKeyName = hotKeyName.substring(14);
    		if(sLanguage.equals("ko")
    				||sLanguage.equals("ja")){
    			hotKeyName = getResource(R.string.COMMON_HOTKEY_BACKSPACE)+"-"+hotKeyName+getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE);
    		}else if(sLanguage.equals("ar")){
        		hotKeyName = getResource(R.string.COMMON_HOTKEY_BACKSPACE) + "-" + hotKeyName;
        	}else if(sLanguage.equals("it")
    				||sLanguage.equals("da")){
    			hotKeyName  = getResource(R.string.COMMON_HOTKEY_BACKSPACE)+"-"+getResource(R.string.COMMON_EDIT_SPACE)+"-"+hotKeyName;
    		}else{
    			hotKeyName = getResource(R.string.COMMON_HOTKEY_BACKSPACE)+"-"+getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE)+" "+hotKeyName;
    		}
    	}
    	
    	
    	return hotKeyName;
    	
    }
    /**
     * Removes a leading "dot " and adds the singular word: after the numbers for ko, before them
     * joined by a hyphen elsewhere, and not at all for ar.
     */
    public String changeHotKeyResourceDot(String hotKeyName){
    	if(hotKeyName.length()>4&&hotKeyName.substring(0,4).equalsIgnoreCase("dot ")){
    		hotKeyName = hotKeyName.substring(4);
    		if(sLanguage.equals("ar")){
        		hotKeyName = hotKeyName ;
        	}else if(sLanguage.equals("ko")){
        		hotKeyName = hotKeyName +getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE);

        	}else{
        		hotKeyName = getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE)+"-"+hotKeyName;
        	}
    	}
    	
    	return hotKeyName;
    }
    
    /**
     * Plural form: ko and ja add the singular word after the numbers, ar keeps the bare numbers,
     * others prefix the plural word.
     */
    public String changeHotKeyResourceDots(String hotKeyName){
    	if(hotKeyName.length()>5&&hotKeyName.substring(0,5).equalsIgnoreCase("dots ")){
    		hotKeyName = hotKeyName.substring(5);
    		if(sLanguage.equals("ar")){
        		hotKeyName = hotKeyName ;
    		}else if(sLanguage.equals("ko")||sLanguage.equals("ja")){
    			hotKeyName = hotKeyName +getResource(R.string.COMMON_HOT_KEY_PATTERN_VALUE);

    		}else{
    			hotKeyName = getResource(R.string.COMMON_HOT_KEY_PATTERNS_VALUE)+"-"+hotKeyName;
    		}
    	}
    	
    	return hotKeyName;
    }
	
	/**
	 * Runs the five rewrites in sequence; each one leaves text without its own prefix unchanged,
	 * so at most the matching rewrite changes the result.
	 */
	public String changeHotKeyResource(String hotKeyName){

		return changeHotKeyResourceDots(changeHotKeyResourceDot(changeHotKeyResourceBackSpaceDot(changeHotKeyResourceBackSpaceDots(changeHotKeyResourceSpaceDot(hotKeyName )))));
		
	}
	
}
