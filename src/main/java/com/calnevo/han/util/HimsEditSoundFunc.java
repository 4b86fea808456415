package com.calnevo.han.util;

import android.content.Context;

import com.calnevo.han.R;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.key.keyboard.usb.HanKindOfKey;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HimsEditSoundFunc {
	/**
	 * Readings indexed by the initial-consonant index 0..18 that getKoreaPhonetic derives from a
	 * syllable; each of its 19 strings also appears among the first 30 entries of arrJongSung.
	 */
	static private String[] arrChoSung = {"\uac00\uc744", "\uae4c\uce58", "\ub098\ubb34", "\ub2e4\ub9ac",
			"\ub538\uae30", "\ub9ac\ubcf8", "\ub9c8\ub8e8", "\ubc14\ub78c", "\ube68\ub798", "\uc18c\ub9ac",
			"\uc528\uc557", "\ub3d9\uae00", "\uc7a5\ubbf8", "\uc9f1\uad6c", "\ucc28\ub840", "\ucee4\ud53c",
			"\ud1a0\ub07c", "\ud30c\ub3c4", "\ud558\ub298"};
	/**
	 * Names for the Compatibility Jamo letters, consonants 0..29 then vowels, indexed by letter
	 * position; a final consonant is first turned into its letter by strJongSung.
	 */
	static private String[] arrJongSung= {"\uac00\uc744", "\uae4c\uce58", "\ubaab", "\ub098\ubb34", "\uc549\ub2e4",
			"\ub9ce\ub2e4", "\ub2e4\ub9ac", "\ub538\uae30", "\ub9ac\ubcf8", "\uc77d\ub2e4", "\ub2ee\ub2e4", "\ub113\ub2e4",
			"\ub9ac\uc744\uc2dc\uc637", "\ud565\ub2e4", "\uc74a\ub2e4", "\uc553\ub2e4", "\ub9c8\ub8e8", "\ubc14\ub78c",
			"\ube68\ub798", "\uc5c6\ub2e4", "\uc18c\ub9ac", "\uc528\uc557", "\ub3d9\uae00", "\uc7a5\ubbf8",
			"\uc9f1\uad6c", "\ucc28\ub840", "\ucee4\ud53c", "\ud1a0\ub07c", "\ud30c\ub3c4", "\ud558\ub298",
			"\uc544\uce68", "\uc575\ub450", "\uc57c\uad6c", "\uc598\uae30", "\uc5b4\ubd80", "\uc5d0\ubbf8",
			"\uc5ec\ub984", "\uc61b\ub0a0", "\uc624\ub9ac", "\uc655\uc790", "\uc65c\uace8", "\uc678\ucd9c",
			"\uc694\uc220", "\uc6b0\ubb3c", "\uc6d0\uc218", "\uc6e8\ub529", "\uc704\uce58", "\uc720\ub9ac",
			"\uc751\ub2ec", "\uc758\uc0ac", "\uc774\ub984"};
	/**
	 * The 27 final consonants as Compatibility Jamo letters, indexed by jongsung - 1.
	 */
	static private String strJongSung = "\u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e";
	/**
	 * Readings indexed by the vowel index 0..20 that getKoreaPhonetic derives either from a
	 * syllable or from a standalone vowel letter; the same 21 strings, in the same order, form
	 * entries 30..50 of arrJongSung.
	 */
	static private String[] arrJungSung= {"\uc544\uce68", "\uc575\ub450", "\uc57c\uad6c", "\uc598\uae30",
			"\uc5b4\ubd80", "\uc5d0\ubbf8", "\uc5ec\ub984", "\uc61b\ub0a0", "\uc624\ub9ac", "\uc655\uc790",
			"\uc65c\uace8", "\uc678\ucd9c", "\uc694\uc220", "\uc6b0\ubb3c", "\uc6d0\uc218", "\uc6e8\ub529",
			"\uc704\uce58", "\uc720\ub9ac", "\uc751\ub2ec", "\uc758\uc0ac", "\uc774\ub984"};
	
	/**
	 * Korean-mode punctuation table of 47 rows, each holding one or two key codes, filled by
	 * initTable. Rows that share a first key code sit next to each other, with the two-key rows
	 * ahead of the one-key row. The forward scans in getTableStartValue and getPunctuationCode
	 * depend on this order.
	 */
	KeyExtPunctuationTable[] mKeyExtPunctuationTable = null;
	/**
	 * English-mode table, used when nKoreaBrailleMode is 0, with 39 rows that follow the same
	 * layout and grouping rule.
	 */
	KeyExtPunctuationTable[] mKeyExtPunctuationTableEng = null;
	/**
	 * English-mode table for any non-zero nKoreaBrailleMode; initTable fills 37 of its 39 slots.
	 */
	KeyExtPunctuationTable[] mKeyExtPunctuationTableEngUEB = null;
	
	/**
	 * Key codes of the punctuation sequence typed so far, in order; initTable creates it with five
	 * slots and initValues clears it, so every method that touches it needs initTable to have run
	 * first.
	 */
	int[] mwBuff;
	/**
	 * Number of keys stored in mwBuff; it is also the prefix length compareInLine checks and the
	 * row length that a complete match must have.
	 */
	int miBuff = 0;
	/**
	 * Index of the table row the current sequence is matched from; isExtPunctuation moves it to
	 * the first row with the typed first key, getTableStartValue only moves it forward, and
	 * initValues puts it back to 0.
	 */
	int miTblStart = 0;
	
	/**
	 * Row counts of the Korean and English tables; the loops over the tables are bounded by these
	 * constants, not by the array lengths.
	 */
	static private final int INPUT_EXT_PUNCTUATION_LEN = 47;
	static private final int INPUT_EXT_PUNCTUATION_LEN_ENG = 39;
	static private final int LINE_START = 32;
	static private final int LINE_END 	= 96;
	
	/**
	 * Running count reported by getDeleteCount: isExtPunctuationWork adds 1 for each tentative
	 * code it settles on, or 3 when that code is 0xD6, and initValues zeroes it.
	 */
	int miDelCnt = 0;
	
	/**
	 * Spoken name of the last matched punctuation, returned by getPunctuationSound();
	 * initValuesSound clears it, while initValues leaves it alone.
	 */
	String msSoundData = "";
	
	/**
	 * Punctuation code of the current match, returned by getPunctuation(); isExtPunctuationWork
	 * zeroes it on every key before matching.
	 */
	int cbuho = 0;
	
	
	/**
	 * The single instance handed out by getInstance, created on first use.
	 */
	static private HimsEditSoundFunc instance = null;
	
	/**
	 * Created together with instance from the context of the first getInstance call;
	 * getTTSCharNumber and getTTSCharEnglish use it to turn braille cells into text.
	 */
	private static HanBrailleTranslator mBrailleTranslator = null;
	
	/**
	 * Start index of the run of 0x8D characters found by the last isMultiDot call.
	 */
	int iMultiDotStart = 0;
	
	/**
	 * Interface language code, refreshed at the top of every getTTSChar call. getSoundTableEng,
	 * getTTSCharNumber, getASCIIChar, getNumberSignTTS and isEuropeLanguage read it and expect
	 * that call to have set it first.
	 */
	String msLanguage;
	
	/**
	 * Phrases that getNemethWord and math-mode changePunctuation copy whole, so their hyphens,
	 * brackets and arrows are not read out one by one; the constructor fills it.
	 */
	ArrayList<String>aMathReading;
	
	/**
	 * Maps a character code to a French reading. Codes 33..64 and 91..95 have fixed readings, some
	 * built from the grave or caret resource. Every other code is returned as the lowercased
	 * character itself, so 0x41 gives "a".
	 */
	private String getSoundTableFrance( Context context, int a_character ) 
	{
		String szSound = "";
		switch( a_character )
		{
		case 33:
			szSound = "e " + context.getString(R.string.COMMON_MSG_EXTBUHO_GRAVE_ACCENT);
			break;
		case 34:
			szSound = "signe e u";
			break;
		case 35:
			szSound = "signe i o n";
			break;
		case 36:
			szSound = "e tr\u00e9ma";
			break;
		case 37:
			szSound = "i " + context.getString(R.string.COMMON_MSG_EXTBUHO_CARET);
			break;
		case 38:
			szSound = "c c\u00e9dille";
			break;
		case 39:
			szSound = "apostrophe";
			break;
		case 40:
			szSound = "a " + context.getString(R.string.COMMON_MSG_EXTBUHO_GRAVE_ACCENT);
			break;
		case 41:
			szSound = "u " + context.getString(R.string.COMMON_MSG_EXTBUHO_GRAVE_ACCENT);
			break;
		case 42:
			szSound = "a " + context.getString(R.string.COMMON_MSG_EXTBUHO_CARET);
			break;
		case 43:
			szSound = "signe o n";
			break;
		case 44:
			szSound = "signe de chiffres";
			break;
		case 45:
			szSound = "tiret";
			break;
		case 46:
			szSound = "majuscule";
			break;
		case 47:
			szSound = "barre oblique";
			break;
		case 48:
			szSound = "parenth\u00e8se droite";
			break;
		case 49:
			szSound = "virgule";
			break;
		case 50:
			szSound = "point-virgule";
			break;
		case 51:
			szSound = "deux-points";
			break;
		case 52:
			szSound = "point";
			break;
		case 53:
			szSound = "point d'interrogation";
			break;
		case 54:
			szSound = "point d'exclamation";
			break;
		case 55:
			szSound = "guillemet";
			break;
		case 56:
			szSound = "parenth\u00e8se gauche";
			break;
		case 57:
			szSound = "ast\u00e9risque";
			break;
		case 58:
			szSound = "u " + context.getString(R.string.COMMON_MSG_EXTBUHO_CARET);
			break;
		case 59:
			szSound = "signe de valeur de base";
			break;
		case 60:
			szSound = "e " + context.getString(R.string.COMMON_MSG_EXTBUHO_CARET);
			break;
		case 61:
			szSound = "e accent aigu";
			break;
		case 62:
			szSound = "arobase";
			break;
		case 63:
			szSound = "o " + context.getString(R.string.COMMON_MSG_EXTBUHO_CARET);
			break;
		case 64:
			szSound = "signe a r";
			break;
		case 91:
			szSound = "oe li\u00e9s";
			break;
		case 92:
			szSound = "u tr\u00e9ma";
			break;
		case 93:
			szSound = "i tr\u00e9ma";
			break;
		case 94:
			szSound = "signe bl";
			break;
		case 95:
			szSound = "signe deux l";
			break;
		default:
			szSound = String.format(Locale.US, "%c", a_character);
			szSound = szSound.toLowerCase();
			break;
		}
		return szSound;
	}
	
	
	
	/**
	 * Reads an index 0..63, a character code minus 0x20 as isChar produces it, as English: 33..58
	 * give the letters a..z, other indices give fixed words, letter pairs or dot names, and
	 * anything outside 0..63 gives an empty string.
	 */
	private String getSoundTableEng( int a_character ) 
	{
		String szSound = "" ;
		switch( a_character )
		{
		case 0:
			szSound = "space";
			break;
		case 1:
			szSound = "the";
			break;
		case 2:
			szSound = "dot five";
			break;
		case 3:
			szSound = "number sign";
			break;
		case 4:
			szSound = "e d";
			break;
		case 5:
			szSound = "s h";
			break;
		case 6:
			szSound = "and";
			break;
		case 7:
			szSound = "apostrophe";
			break;
		case 8:
			szSound = "of";
			break;
		case 9:
			szSound = "with";
			break;
		case 10:
			szSound = "c h";
			break;
		case 11:
			szSound = "i n g";
			break;
		case 12:
			szSound = "dot six";
			break;
		case 13:
			szSound = "dash";
			break;
		case 14:
			szSound = "four six";
			break;
		case 15:
			szSound = "s t";
			break;
		case 16:
			szSound = "lower j";
			break;
		case 17:
			szSound = "dot two";
			break;
		case 18:
			szSound = "lower b";
			break;
		case 19:
			szSound = "lower c";
			break;
		case 20:
			szSound = "lower d";
			break;
		case 21:
			szSound = "e n";
			break;
		case 22:
			szSound = "lower f";
			break;
		case 23:
			szSound = "lower g";
			break;
		case 24:
			szSound = "lower h";
			break;
		case 25:
			szSound = "i n";
			break;
		case 26:
			szSound = "w h";
			break;
		case 27:
			szSound = "five six";
			break;
		case 28:
			szSound = "g h";
			break;
		case 29:
			szSound = "for";
			break;
		case 30:
			szSound = "a r";
			break;
		case 31:
			szSound = "t h";
			break;
		case 32:
			szSound = "dot four";
			break;
		case 33:
			szSound = "a";
			break;
		case 34:
			szSound = "b";
			break;
		case 35:
			szSound = "c";
			break;
		case 36:
			szSound = "d";
			break;
		case 37:
			szSound = "e";
			break;
		case 38:
			szSound = "f";
			break;
		case 39:
			szSound = "g";
			break;
		case 40:
			szSound = "h";
			break;
		case 41:
			szSound = "i";
			break;
		case 42:
			szSound = "j";
			break;
		case 43:
			szSound = "k";
			break;
		case 44:
			szSound = "l";
			break;
		case 45:
			szSound = "m";
			break;
		case 46:
			szSound = "n";
			break;
		case 47:
			szSound = "o";
			break;
		case 48:
			szSound = "p";
			break;
		case 49:
			szSound = "q";
			break;
		case 50:
			szSound = "r";
			break;
		case 51:
			szSound = "s";
			break;
		case 52:
			szSound = "t";
			break;
		case 53:
			szSound = "u";
			break;
		case 54:
			szSound = "v";
			break;
		case 55:
			szSound = "w";
			break;
		case 56:
			szSound = "x";
			break;
		case 57:
			szSound = "y";
			break;
		case 58:
			szSound = "z";
			break;
		case 59:
			szSound = "o w";
			break;
		case 60:
			szSound = "o u";
			break;
		case 61:
			szSound = "e r";
			break;
		case 62:
			szSound = "four five";
			break;
		case 63:
			// Index 63 is the only entry that depends on the language, so msLanguage must already
			// be set; getTTSChar sets it before any path reaches here.
			if( msLanguage.equals("ko") )
			{
				szSound = "under line";
			}
			else
			{
				szSound = "underscore";
			}
			break;
		default:
			szSound = "";
			break;
		}
		return szSound;
	}
	
	/**
	 * Returns a fixed Korean reading for a number-mode index. Indices 17..25 share their readings
	 * with 33..41, and 16 shares with 42. getSoundChar uses 0, 13 and 29 for its fixed codes, and
	 * unlisted indices give an empty string.
	 */
	private String getSoundTableNum( int a_character ) 
	{
		String szSound = "" ;
		
		switch (a_character) {
		case 0:
			szSound = "\ubd99\uc784\uacf5\ubc31 ";
			break;
		case 3:
			szSound = "\uc218\ud45c ";
			break;
		case 7:
			szSound = "\uc810";
			break;
		case 13:
			szSound = "\ubd99\uc784\uc904 ";
			break;
		case 29:
			szSound = "\uc628\ud45c ";
			break;
		case 16:
			szSound = "\uc601 ";
			break;
		case 17:
			szSound = "\uc77c ";
			break;
		case 18:
			szSound = "\uc774 ";
			break;
		case 19:
			szSound = "\uc0bc";
			break;
		case 20:
			szSound = "\uc0ac ";
			break;
		case 21:
			szSound = "\uc624 ";
			break;
		case 22:
			szSound = "\uc721 ";
			break;
		case 23:
			szSound = "\uce60 ";
			break;
		case 24:
			szSound = "\ud314 ";
			break;
		case 25:
			szSound = "\uad6c ";
			break;
		case 33:
			szSound = "\uc77c ";
			break;
		case 34:
			szSound = "\uc774 ";
			break;
		case 35:
			szSound = "\uc0bc";
			break;
		case 36:
			szSound = "\uc0ac ";
			break;
		case 37:
			szSound = "\uc624 ";
			break;
		case 38:
			szSound = "\uc721 ";
			break;
		case 39:
			szSound = "\uce60 ";
			break;
		case 40:
			szSound = "\ud314 ";
			break;
		case 41:
			szSound = "\uad6c ";
			break;
		case 42:
			szSound = "\uc601 ";
			break;
		default:
			break;
		}
		return szSound;
	}
	
	/**
	 * Returns a fixed reading with a trailing space for every index 0..63 (an isChar result); 2
	 * and 17 share one case. getTTSCharKorea falls back to this when no initial consonant is
	 * recognised, and getNumberSignTTS uses index 3.
	 */
	private String getSoundTable( int a_character ) 
	{
		switch (a_character) {
		case 0:
			return "\ube48\uce78 ";
		case 1:
			return "\uc744 ";
		case 17:
		case 2:
			return "\u3139 ";
		case 3:
			return "\uc218\ud45c ";
		case 4:
			return "\uac00 ";
		case 5:
			return "\uc720 ";
		case 6:
			return "\uc6b8 ";
		case 7:
			return "\u3145 ";
		case 8:
			return "\uc628 ";
		case 9:
			return "\uc5b8 ";
		case 10:
			return "\uc5f0 ";
		case 11:
			return "\uc694 ";
		case 12:
			return "\u3145 ";
		case 13:
			return "\ub300\uc2dc ";
		case 14:
			return "\u3148 ";
		case 15:
			return "\uc0bc\uc0ac ";
		case 16:
			return "\u314e ";
		case 18:
			return "\u314a ";
		case 19:
			return "\u3134 ";
		case 20:
			return "\u314d ";
		case 21:
			return "\u3141 ";
		case 22:
			return "\u314b ";
		case 23:
			return "\u3147 ";
		case 24:
			return "\u314c ";
		case 25:
			return "\u3137 ";
		case 26:
			return "\uc5ec ";
		case 27:
			return "\u314a ";
		case 28:
			return "\uc544 ";
		case 29:
			return "\uc639 ";
		case 30:
			return "\uc57c ";
		case 31:
			return "\uc5b5 ";
		case 32:
			return "\u3131 ";
		case 33:
			return "\u3131 ";
		case 34:
			return "\u3142 ";
		case 35:
			return "\u3134 ";
		case 36:
			return "\u314d ";
		case 37:
			return "\u3141 ";
		case 38:
			return "\u314b ";
		case 39:
			return "\uc6b4 ";
		case 40:
			return "\u314c ";
		case 41:
			return "\u3137 ";
		case 42:
			return "\u314e ";
		case 43:
			return "\u3148 ";
		case 44:
			return "\uc0ac ";
		case 45:
			return "\uc6b0 ";
		case 46:
			return "\uc5d0 ";
		case 47:
			return "\uc774 ";
		case 48:
			return "\uc6cc ";
		case 49:
			return "\uc778 ";
		case 50:
			return "\uc560 ";
		case 51:
			return "\uc5b4 ";
		case 52:
			return "\uc5bc ";
		case 53:
			return "\uc624 ";
		case 54:
			return "\uc640 ";
		case 55:
			return "\uc758 ";
		case 56:
			return "\uc625 ";
		case 57:
			return "\uc678 ";
		case 58:
			return "\uc740 ";
		case 59:
			return "\uc73c ";
		case 60:
			return "\uc5f4 ";
		case 61:
			return "\uc601 ";
		case 62:
			return "\u3142 ";
		case 63:
			return "\uc0ac\uc624\ub959 ";
		default:
			break;
		}
		return "";
	}

	/**
	 * True for the 32 printable ASCII characters that are neither letters, digits nor space: 15 in
	 * 0x21..0x2F, 7 in 0x3A..0x40, 6 in 0x5B..0x60 and 4 in 0x7B..0x7E. getTableIndex numbers them
	 * 0..31 in that order.
	 */
	public static boolean isPunctuation(int c) {
		return (c >= 0x21 && c <= 0x2F) || (c >= 0x3A && c <= 0x40) || (c >= 0x5B && c <= 0x60) || (c >= 0x7B && c <= 0x7E);
	}
	
	/**
	 * Characters that getMode's backward scan passes over as part of a number when brailleCode is
	 * 3: '-', '6', '9' and '/'.
	 */
	boolean isOperatorFrance(int ch) {
		if (ch ==  0x002D || ch ==  0x0036 || ch ==  0x0039 || ch == 0x002F ) 
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Characters that getMode's backward scan passes over: with isUpper, codes 0x8B..0x8F, used by
	 * the Korean-interface scan; otherwise '/', '-', '.', '1', '3' and '4'.
	 */
	boolean isOperator( int ch, boolean isUpper){
		if (isUpper) {
			if (ch == 0x008E || ch == 0x008C || ch == 0x008D || ch == 0x008B || ch == 0x008F) 
			{
				return true;
			}
		} else {
			if (ch == 0x002F || ch == 0x002D || ch == 0x002E || ch == 0x0031 || ch == 0x0033 || ch == 0x0034) 
			{
				return true;
			}
		}

		return false;
		
	}
	
	/**
	 * Tests the character before a number sign: space, NUL, DEL and any ASCII punctuation (which
	 * already covers '#') make getMode and getNumberSignTTS treat the sign as opening a number.
	 */
	boolean checkNumMode( int ch )
	{
		return ch == 0x0020 || ch ==  0x0000||  ch == 0x007F ||isPunctuation( ch ) || ch == 0x0023;
	}
	
	/**
	 * Widens checkNumMode for the Korean interface with HanEditTextUtil's sense-punctuation set
	 * and with 0xFC, which the rest of this code also accepts as a number sign.
	 */
	boolean checkNumModeKorea(int ch)
	{
		return checkNumMode( ch ) || HanEditTextUtil.isSensePunctuation(ch) || ch == 0x00FC;
	}
	
	/**
	 * Under the Korean interface, Korean editing also accepts sense-Korea characters, English
	 * editing uses checkNumModeKorea, and any other edit language gives false. Other interfaces
	 * use checkNumMode alone.
	 */
	boolean isNumMode(Context context, int ch,HanEditText.MODE_LANGUAGE mEditLanguage) {
		// The language is read from HimsCommonFunc on every call, independently of msLanguage.
		String sLanguage = HimsCommonFunc.getLanguage(context);
		if (sLanguage.equals("ko")) {
			if( ( mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA && (HanEditTextUtil.isSenseKorea(ch) || checkNumModeKorea(ch)) ) ||
				( mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH && checkNumModeKorea(ch) ) ) {
				return true;
			}
		} else {
			if (checkNumMode(ch)) {
				return true;
			}
			return false;
		}
		
		return false;
	}
	
	
	/**
	 * True only when the cell at nCursor is in 0xE7..0xF5 and the two cells before it are 0xD6 and
	 * then 0xA8; for the cells 0xD6, 0xA8, 0xE9 and nCursor 2 the result is true. Strings shorter
	 * than 3, a cursor at the end and a negative cursor all give false.
	 */
	public boolean isSenseLowerNumber(String stmp, int nCursorPos)
	{
		if ( stmp.length() < 3 ){
			return false;
		}
		
		if (stmp.length() == nCursorPos) {
			return false;
		}
		
		if (nCursorPos < 0) {
			return false;
		}
		
		if (stmp.charAt(nCursorPos) >= 0x00E7 && stmp.charAt(nCursorPos) <= 0x00F5) {
			// The nCursor < 2 test keeps the two look-backs inside the string.
			if (nCursorPos < 2) {
				return false;
			}
			
			if (stmp.charAt(nCursorPos - 1) != 0x00A8) {
				return false;
			}
			
			if (stmp.charAt(nCursorPos - 2) == 0x00D6) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Decides number mode once getMode's backward scan has stopped on a number sign at cursor;
	 * currentChar is the character being read and nPrevCount is how many steps the scan took. With
	 * no letter before the sign, the result is true. After a letter, the result is true unless one
	 * of the listed patterns around the sign matches, and those patterns give false.
	 */
	private boolean getModeInNumberSign( int currentChar, HanEditText.MODE_LANGUAGE editLanguage, int cursor, final String sBuffer , int brailleCode, String sLanguage, int nPrevCount){
		// A ';' typed after a sign that follows a letter is not read as a number.
		if (currentChar == 0x003B && cursor > 0
				&& HanEditTextUtil.isEnglish(sBuffer.charAt(cursor - 1))) {
			return false;
		} else if (currentChar == 0x0064 && cursor > 0
				&& HanEditTextUtil.isEnglish(sBuffer.charAt(cursor - 1))) {
			int nCheck = cursor - 1;
			while (nCheck >= 0 && sBuffer.charAt(nCheck) != 0x0020) {
				if (sBuffer.charAt(nCheck) == 0x003B) {
					return true;
				}
				nCheck--;
			}
			if (editLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA ) {
				return true;
			} else if (sLanguage.equals("en")
					&& brailleCode == 1) {
				return true;
			}else{
				return false;
			}
		}else if(cursor > 0&&nPrevCount>1&&HanEditTextUtil.isEnglish(sBuffer.charAt(cursor - 1))
				&&cursor+1<sBuffer.length()&&sBuffer.charAt((cursor+1))==0x002D){
			return false;
		}else if(cursor > 1&&nPrevCount>1&&sBuffer.charAt(cursor - 1)==0x007C
				&&HanEditTextUtil.isEnglish(sBuffer.charAt(cursor - 2))
				&&cursor+1<sBuffer.length()&&sBuffer.charAt((cursor+1))==0x002D){
			return false;
		}
		else if (cursor > 1 && sBuffer.charAt(cursor - 2) == 0x0064&&sBuffer.charAt(cursor - 1) == 0x007C) {
			return false;
		} else if (cursor > 0 && HanEditTextUtil.isEnglish(sBuffer.charAt(cursor - 1))) {
			if (cursor > 2 && sBuffer.charAt(cursor - 3) == 'b'
					&& sBuffer.charAt(cursor - 2) == 'u'
					&& sBuffer.charAt(cursor - 1) == 'm') {
				return false;
			} else if (cursor > 1 && sBuffer.charAt(cursor - 2) == 'c'
					&& sBuffer.charAt(cursor - 1) == 'a') {
				return false;
			} else if (cursor > 1 && sBuffer.charAt(cursor - 2) == 'm'
					&& sBuffer.charAt(cursor - 1) == 'a') {
				return false;
			} else if (cursor > 1 && sBuffer.charAt(cursor - 2) == 's'
					&& sBuffer.charAt(cursor - 1) == 'a') {
				return false;
			} else if (cursor > 1 && (sBuffer.charAt(cursor - 2) == 't'||sBuffer.charAt(cursor - 2) == '/')
					&& sBuffer.charAt(cursor - 1) == 'a') {
				return false;
			} else if (cursor > 2 && sBuffer.charAt(cursor - 3) == 'd'
					&& sBuffer.charAt(cursor - 2) == 'o'
					&& sBuffer.charAt(cursor - 1) == 'u') {
				return false;
			} else if (cursor > 2 && sBuffer.charAt(cursor - 3) == 'h'
					&& sBuffer.charAt(cursor - 2) == 'u'
					&& sBuffer.charAt(cursor - 1) == 'm') {
				return false;
			} else if (cursor > 2
					&& (sBuffer.charAt(cursor - 3) == 't'||sBuffer.charAt(cursor - 3) == '/')
					&& sBuffer.charAt(cursor - 2) == 'u'
					&& sBuffer.charAt(cursor - 1) == 'm') {
				return false;
			}else if (cursor > 2
					&& (sBuffer.charAt(cursor - 3)=='?'||sBuffer.charAt(cursor - 3) == 'h')
					&& sBuffer.charAt(cursor - 2) == 'i'
					&& sBuffer.charAt(cursor - 1) == 'm') {
				return false;
			} else if (cursor > 2 && sBuffer.charAt(cursor - 3) == 't'&& sBuffer.charAt(cursor - 2) == 'u'
					&& sBuffer.charAt(cursor - 1) == 'm') {
				return false;
			}
		} else {
			return true;
		}
		
		return true;
	}
	
	/**
	 * Returns true when currentChar, read at cursor in sBuffer, should be spoken as part of a
	 * number. A first stage settles number-key characters under the Korean interface and
	 * number-sign characters. Anything it leaves open is decided by scanning back from cursor
	 * towards the previous space. The scan passes over digits and operators until it meets a
	 * number sign, which getModeInNumberSign judges, or any other character, which gives false.
	 */
	public boolean getMode( Context context, int currentChar, HanEditText.MODE_LANGUAGE editLanguage, int cursor, final String sBuffer
			, int brailleCode)
	{
		int[] ctmp = new int[3];

		char ch;
		
		// A cursor outside the buffer falls back to 'a' so the checks below still have a character
		// to test.
		if( sBuffer.length() > cursor && cursor >= 0 ){
			ch = sBuffer.charAt(cursor);
		}else{
			ch = 'a';
		}
		String sLanguage = HimsCommonFunc.getLanguage(context);

		// Korean interface and a digit-like key: a sense-number cell at the cursor means number
		// mode at once; otherwise control falls to the backward scan.
		if (sLanguage.equals("ko") && (HanEditTextUtil.isBrailleNumber( Character.toLowerCase(currentChar)) || Character.isDigit(currentChar ) || HanKindOfKey.isNumberKey(currentChar))) {
			if( HanEditTextUtil.isSenseNumber(ch) ){
				return true;
			}
			
		} else if( sLanguage.equals("ko") || !HanEditTextUtil.isBrailleNumber( Character.toLowerCase(currentChar) ) ){
			// The number sign itself gives true in Korean editing and at the start of the buffer,
			// and false just after "d|". In every other position isNumMode on the character before
			// it decides.
			if (currentChar == getNumberSignValue(brailleCode)
					|| currentChar == 0xFC) {
				if( editLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA ){
					return true;
				} else if (cursor <= 0) {
					return true;
				} else if (cursor > 1 && sBuffer.charAt(cursor - 1) == '|'
							&& sBuffer.charAt(cursor - 2) == 'd') {
					return false;
				} else if (cursor > 0
						&& isNumMode(context,sBuffer.charAt(cursor - 1),editLanguage)) {

					return true;
				}
	
				return false;
			} else if (sLanguage.equals("ko")) { 
				if (!(editLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA && currentChar == 0x0027) 
						&& !(editLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH && currentChar == 0x002E) 
					 	&& currentChar != 0x2D) {
					return false;
				}
			} else if (sLanguage.equals("en")) {
				return false;
			}
		}
		
		// ctmp[0] starts at 0, which is not a space, so the loop runs at least once whenever
		// cursor > 0; the scan ends at the buffer start or once a space has been read.
		int nPrevCount = 0;
		while ((ctmp[0] != 0x0020) && cursor > 0) {
			++nPrevCount;
			--cursor;
			ctmp[0] = sBuffer.charAt(cursor);

			boolean bCheck = false;
			
			// Korean interface: a sense-number cell anywhere back to the word start means number
			// mode, and operators 0x8B..0x8F and '-' are passed over. A pattern that
			// isSenseLowerNumber accepts also counts when currentChar is not itself a braille
			// number.
			if( sLanguage.equals("ko") ) {
				if( HanEditTextUtil.isSenseNumber(ctmp[0]) ){
					return true;
				} else if( !isOperator(ctmp[0], true) && ctmp[0] != 0x002D ) {
					if( !HanEditTextUtil.isBrailleNumber(Character.toLowerCase(currentChar)) && isSenseLowerNumber(sBuffer, cursor)){
						
						return true;
					}
					bCheck = true;
				}
			} else if( !HanEditTextUtil.isBrailleNumber(Character.toLowerCase(ctmp[0])) && !isOperator(ctmp[0], false) &&
					(brailleCode != 3 || (!HanEditTextUtil.isBrailleNumberFrance(Character.toLowerCase(ctmp[0])) && !isOperatorFrance (ctmp[0]))) ) {
				bCheck = true;
			}
			

			if( bCheck ){
				// The nearest character that is not passed over is a number sign, so the
				// characters around it decide the result.
				if( ctmp[0] == getNumberSignValue(brailleCode) || ctmp[0] == 0xFC ) {
					return getModeInNumberSign( currentChar, editLanguage, cursor, sBuffer, brailleCode, sLanguage, nPrevCount);
					
				} else if( sLanguage.equals("ko") && cursor > 2 && sBuffer.charAt(cursor - 2) == 0x00D6 && sBuffer.charAt(cursor - 1) == 0x00A1 && ctmp[0] == 0x00A4 ) {
					cursor -= 2;
					continue;
				} else if( ctmp[0] != 0x0000 ) {
					return false;
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Fills aMathReading with the longer phrases "hollow--hollow" and "hollow-->" ahead of their
	 * prefix "hollow--", so at any position the longer phrase is tried first.
	 */
	private HimsEditSoundFunc()
	{
		aMathReading = new ArrayList<>();
		aMathReading.add("divided-by");
		aMathReading.add("hollow--hollow");
		aMathReading.add("hollow-->");
		aMathReading.add("hollow--");
		aMathReading.add("--hollow");
		aMathReading.add("double-barb at both ends");
		aMathReading.add("down-pointing, single shaft");
		aMathReading.add("up-pointing, single shaft");
		aMathReading.add("single barb at top, right-pointing");
		aMathReading.add("single barb at bottom, right-pointing");
		aMathReading.add("left-pointing, single shaft");
		aMathReading.add("right-pointing, uncontracted form, single shaft");
		aMathReading.add("left-pointing, double shaft");
		aMathReading.add("right-pointing, double shaft");
		aMathReading.add("left-pointing, contracted form");
		aMathReading.add("right-pointing, contracted form");
		aMathReading.add("section-mark");
		aMathReading.add("paragraph-mark");
		aMathReading.add("(enlarged)[");
		aMathReading.add("](enlarged)");
		aMathReading.add("Logical-and");
		aMathReading.add("Logical-or");
		aMathReading.add("}(enlarged)");
		aMathReading.add("(enlarged){");

	}
	
	/**
	 * Lazily creates the shared instance and the braille translator, so only the first call's
	 * context reaches the translator. initTable is not called here, so callers must run it before
	 * using the punctuation methods.
	 */
	public static HimsEditSoundFunc getInstance(Context context) {
		if( instance == null ){
			instance = new HimsEditSoundFunc();
			mBrailleTranslator = new HanBrailleTranslator(context);
		}
		return instance;
	}
	
	/**
	 * Resets the punctuation sequence: buffer, its length, the row cursor and the delete count,
	 * while msSoundData and cbuho keep their values. It throws NullPointerException if initTable
	 * has not yet created mwBuff.
	 */
	public void initValues()
	{
		mwBuff[0] = 0;
		mwBuff[1] = 0;
		mwBuff[2] = 0;
		mwBuff[3] = 0;
		mwBuff[4] = 0;
		
		miBuff = 0;
		miTblStart = 0;
		miDelCnt = 0;
	}
	
	/**
	 * True while mwBuff[0] holds a non-zero key, that is, after isExtPunctuation has stored a
	 * first key and before initValues runs.
	 */
	public boolean isSaveLastValue(){
		return mwBuff[0]!=0;
	}
	
	public void initValuesSound()
	{
		msSoundData = "";
	}

	/**
	 * Allocates the key buffer and the three punctuation tables and fills each row with set(first
	 * key, second key, third key, length, code, sound resource); calling it again replaces the
	 * tables and resets the sequence state.
	 */
	public void initTable() {
		mwBuff = new int[5];

		initValues();

		mKeyExtPunctuationTable = new KeyExtPunctuationTable[INPUT_EXT_PUNCTUATION_LEN];

		for (int nJ = 0; nJ < INPUT_EXT_PUNCTUATION_LEN; nJ++) {
			mKeyExtPunctuationTable[nJ] = new KeyExtPunctuationTable();
		}
		
		mKeyExtPunctuationTableEng = new KeyExtPunctuationTable[INPUT_EXT_PUNCTUATION_LEN_ENG];
		
		for (int nJ = 0; nJ < INPUT_EXT_PUNCTUATION_LEN_ENG; nJ++) {
			mKeyExtPunctuationTableEng[nJ] = new KeyExtPunctuationTable();
		}
		
		mKeyExtPunctuationTableEngUEB = new KeyExtPunctuationTable[INPUT_EXT_PUNCTUATION_LEN_ENG];
		for (int nJ = 0; nJ < INPUT_EXT_PUNCTUATION_LEN_ENG; nJ++) {
			mKeyExtPunctuationTableEngUEB[nJ] = new KeyExtPunctuationTable();
		}
		
		// Row order matters: the 163840 group, for example, lists its four two-key rows before its
		// one-key comma row, so a lone 163840 first waits for a second key instead of matching the
		// comma at once.
		int nCount = 0;
		mKeyExtPunctuationTable[nCount++].set( 163840, 133120, 0, 2, 0x008F, R.string.COMMON_MSG_EXTBUHO_COLON           );
		mKeyExtPunctuationTable[nCount++].set( 163840, 134144, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_MIDDLE_POINT );
		mKeyExtPunctuationTable[nCount++].set( 163840, 230400, 0, 2, 0x009E, R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACE    );
		mKeyExtPunctuationTable[nCount++].set( 163840, 199680, 0, 2, 0x0091, R.string.COMMON_MSG_EXTBUHO_LESS_THAN      );
		mKeyExtPunctuationTable[nCount++].set( 163840, 0,      0, 1, 0x008B, R.string.COMMON_MSG_EXTBUHO_COMMA           );
		mKeyExtPunctuationTable[nCount++].set( 246784, 0,      0, 1, 0x0082, R.string.COMMON_MSG_EXTBUHO_NUMBER          );
		mKeyExtPunctuationTable[nCount++].set( 219136, 0,      0, 1, 0x0083, R.string.COMMON_MSG_EXTBUHO_DOLLAR          );
		mKeyExtPunctuationTable[nCount++].set( 217088, 0,      0, 1, 0x0084, R.string.COMMON_MSG_EXTBUHO_PERCENT         );
		mKeyExtPunctuationTable[nCount++].set( 220160, 0,      0, 1, 0x0085, R.string.COMMON_MSG_EXTBUHO_AMPERSAND      );
		mKeyExtPunctuationTable[nCount++].set( 196608, 199680, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_LEFT);
		mKeyExtPunctuationTable[nCount++].set( 196608, 230400, 0, 2, 0x0088, R.string.COMMON_MSG_EXTBUHO_RIGHT_PARENTHESIS);
		mKeyExtPunctuationTable[nCount++].set( 196608, 132096, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_DOUBLE_DOT      );
		mKeyExtPunctuationTable[nCount++].set( 197632, 197632, 0, 2, 0x009F, R.string.COMMON_MSG_EXTBUHO_TILDE           );
		mKeyExtPunctuationTable[nCount++].set( 66560,  0,      0, 1, 0x008C, R.string.COMMON_MSG_EXTBUHO_DASH            );
		mKeyExtPunctuationTable[nCount++].set( 230400, 134144, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_DOUBLE_GT        );
		mKeyExtPunctuationTable[nCount++].set( 230400, 132096, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_RIGHT);
		mKeyExtPunctuationTable[nCount++].set( 230400, 133120, 0, 2, 0x0093, R.string.COMMON_MSG_EXTBUHO_GREATER_THAN   );
		mKeyExtPunctuationTable[nCount++].set( 230400, 0,      0, 1, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_RIGHT);
		mKeyExtPunctuationTable[nCount++].set( 165888, 38400,  0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_RIGHT_ARROW );
		mKeyExtPunctuationTable[nCount++].set( 165888, 165888, 0, 2, 0x0092, R.string.COMMON_MSG_EXTBUHO_EQUALS          );
		mKeyExtPunctuationTable[nCount++].set( 231424, 0,      0, 1, 0x008D, R.string.COMMON_MSG_EXTBUHO_PERIOD          );
		mKeyExtPunctuationTable[nCount++].set( 198656, 0,      0, 1, 0x008A, R.string.COMMON_MSG_EXTBUHO_PLUS            );
		mKeyExtPunctuationTable[nCount++].set( 199680, 132096, 0, 2, 0x0087, R.string.COMMON_MSG_EXTBUHO_LEFT_PARENTHESIS);
		mKeyExtPunctuationTable[nCount++].set( 199680, 134144, 0, 2, 0x0096, R.string.COMMON_MSG_EXTBUHO_LEFT_BRACKET    );
		mKeyExtPunctuationTable[nCount++].set( 199680, 133120, 0, 2, 0x009C, R.string.COMMON_MSG_EXTBUHO_LEFT_BRACE      );
		mKeyExtPunctuationTable[nCount++].set( 199680, 0,      0, 1, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_LEFT);
		mKeyExtPunctuationTable[nCount++].set( 69120,  0,      0, 1, 0x0094, R.string.COMMON_MSG_EXTBUHO_QUESTION        );
		mKeyExtPunctuationTable[nCount++].set( 164864, 164864, 0, 2, 0x0089, R.string.COMMON_MSG_EXTBUHO_ASTERISK        );
		mKeyExtPunctuationTable[nCount++].set( 34304,  0,      0, 1, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_MINUS       );
		mKeyExtPunctuationTable[nCount++].set( 229376, 199680, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_DOUBLE_LT        );
		mKeyExtPunctuationTable[nCount++].set( 229376, 134144, 0, 2, 0x0090, R.string.COMMON_MSG_EXTBUHO_SEMICOLON       );
		mKeyExtPunctuationTable[nCount++].set( 229376, 230400, 0, 2, 0x0098, R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACKET   );
		mKeyExtPunctuationTable[nCount++].set( 202752, 202752, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_DOUBLE_LT        );
		mKeyExtPunctuationTable[nCount++].set( 202752, 0,      0, 1, 0x0091, R.string.COMMON_MSG_EXTBUHO_LESS_THAN      );
		mKeyExtPunctuationTable[nCount++].set( 181248, 181248, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_DOUBLE_GT        );
		mKeyExtPunctuationTable[nCount++].set( 181248, 0,      0, 1, 0x0093, R.string.COMMON_MSG_EXTBUHO_GREATER_THAN   );
		mKeyExtPunctuationTable[nCount++].set( 104960, 0,      0, 1, 0x0097, R.string.COMMON_MSG_EXTBUHO_BACK_SLASH     );
		mKeyExtPunctuationTable[nCount++].set( 235520, 0,      0, 1, 0x009D, R.string.COMMON_MSG_EXTBUHO_VIRTICAL_BAR   );
		mKeyExtPunctuationTable[nCount++].set( 49664,  0,      0, 1, 0x0099, R.string.COMMON_MSG_EXTBUHO_CARET           );
		mKeyExtPunctuationTable[nCount++].set( 166912, 0,      0, 1, 0x0080, R.string.COMMON_MSG_EXTBUHO_EXCLAMATION   );
		mKeyExtPunctuationTable[nCount++].set( 115200, 0,      0, 1, 0x009A, R.string.COMMON_MSG_EXTBUHO_UNDERLINE       );
		mKeyExtPunctuationTable[nCount++].set( 16896,  0,      0, 1, 0x009B, R.string.COMMON_MSG_EXTBUHO_KOR_ACCENT      );
		mKeyExtPunctuationTable[nCount++].set( 147456, 0,      0, 1, 0x0095, R.string.COMMON_MSG_EXTBUHO_AT              );
		mKeyExtPunctuationTable[nCount++].set( 148480, 0,      0, 1, 0x008E, R.string.COMMON_MSG_EXTBUHO_SLASH           );
		mKeyExtPunctuationTable[nCount++].set( 215040, 165888, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_LEFT_ARROW  );
		mKeyExtPunctuationTable[nCount++].set( 1536,   0,      0, 1, 0x0086, R.string.COMMON_MSG_EXTBUHO_APOSTROPHE      );
		mKeyExtPunctuationTable[nCount++].set( 33280,  0,      0, 1, 0x0081, R.string.COMMON_MSG_EXTBUHO_QUOTATION_MARK  );
		
		// The counter restarts for each table; the English table receives exactly 39 rows.
		nCount = 0;
		mKeyExtPunctuationTableEng[nCount++].set( 246784, 0,      0, 1, 0x0082, R.string.COMMON_MSG_EXTBUHO_NUMBER         );
		mKeyExtPunctuationTableEng[nCount++].set( 219136, 0,      0, 1, 0x0083, R.string.COMMON_MSG_EXTBUHO_DOLLAR         );
		mKeyExtPunctuationTableEng[nCount++].set( 217088, 0,      0, 1, 0x0084, R.string.COMMON_MSG_EXTBUHO_PERCENT        );
		mKeyExtPunctuationTableEng[nCount++].set( 220160, 0,      0, 1, 0x0085, R.string.COMMON_MSG_EXTBUHO_AMPERSAND     );
		mKeyExtPunctuationTableEng[nCount++].set( 132096, 0,      0, 1, 0x0027, R.string.COMMON_MSG_EXTBUHO_APOSTROPHE);
		mKeyExtPunctuationTableEng[nCount++].set( 196608, 199680, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_LEFT);
		mKeyExtPunctuationTableEng[nCount++].set( 196608, 232448, 0, 2, 0x0096, R.string.COMMON_MSG_EXTBUHO_LEFT_BRACKET  );
		mKeyExtPunctuationTableEng[nCount++].set( 197632, 197632, 0, 2, 0x009F, R.string.COMMON_MSG_EXTBUHO_TILDE           );
		mKeyExtPunctuationTableEng[nCount++].set( 197632, 0,      0, 1, 0x008C, R.string.COMMON_MSG_EXTBUHO_DASH           );
		mKeyExtPunctuationTableEng[nCount++].set( 230400, 132096, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_RIGHT);
		mKeyExtPunctuationTableEng[nCount++].set( 230400, 0,      0, 1, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_RIGHT);
		mKeyExtPunctuationTableEng[nCount++].set( 133120, 0,      0, 1, 0x008B, R.string.COMMON_MSG_EXTBUHO_COMMA          );
		mKeyExtPunctuationTableEng[nCount++].set( 134144, 0,      0, 1, 0x0090, R.string.COMMON_MSG_EXTBUHO_SEMICOLON    );
		mKeyExtPunctuationTableEng[nCount++].set( 165888, 165888, 0, 2, 0x0092, R.string.COMMON_MSG_EXTBUHO_EQUALS        );
		mKeyExtPunctuationTableEng[nCount++].set( 165888, 0,      0, 1, 0x008F, R.string.COMMON_MSG_EXTBUHO_COLON          );
		mKeyExtPunctuationTableEng[nCount++].set( 231424, 0,      0, 1, 0x008D, R.string.COMMON_MSG_EXTBUHO_PERIOD         );
		mKeyExtPunctuationTableEng[nCount++].set( 198656, 0,      0, 1, 0x008A, R.string.COMMON_MSG_EXTBUHO_PLUS           );
		mKeyExtPunctuationTableEng[nCount++].set( 166912, 0,      0, 1, 0x0080, R.string.COMMON_MSG_EXTBUHO_EXCLAMATION  );
		mKeyExtPunctuationTableEng[nCount++].set( 232448, 132096, 0, 2, 0x0098, R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACKET);
		mKeyExtPunctuationTableEng[nCount++].set( 232448, 0,      0, 1, 0x0088, R.string.COMMON_MSG_EXTBUHO_RIGHT_PARENTHESIS);
		mKeyExtPunctuationTableEng[nCount++].set( 101888, 0,      0, 1, 0x0087, R.string.COMMON_MSG_EXTBUHO_LEFT_PARENTHESIS);
		mKeyExtPunctuationTableEng[nCount++].set( 199680, 0,      0, 1, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_LEFT);
		mKeyExtPunctuationTableEng[nCount++].set( 69120,  0,      0, 1, 0x0094, R.string.COMMON_MSG_EXTBUHO_QUESTION);
		mKeyExtPunctuationTableEng[nCount++].set( 164864, 164864, 0, 2, 0x0089, R.string.COMMON_MSG_EXTBUHO_ASTERISK);
		mKeyExtPunctuationTableEng[nCount++].set( 202752, 0,      0, 1, 0x0091, R.string.COMMON_MSG_EXTBUHO_LESS_THAN);
		mKeyExtPunctuationTableEng[nCount++].set( 181248, 0,      0, 1, 0x0093, R.string.COMMON_MSG_EXTBUHO_GREATER_THAN);
		mKeyExtPunctuationTableEng[nCount++].set( 104960, 0,      0, 1, 0x0097, R.string.COMMON_MSG_EXTBUHO_BACK_SLASH);
		mKeyExtPunctuationTableEng[nCount++].set( 235520, 0,      0, 1, 0x009D, R.string.COMMON_MSG_EXTBUHO_VIRTICAL_BAR);
		mKeyExtPunctuationTableEng[nCount++].set( 49664,  0,      0, 1, 0x0099, R.string.COMMON_MSG_EXTBUHO_CARET);
		mKeyExtPunctuationTableEng[nCount++].set( 115200, 0,      0, 1, 0x009A, R.string.COMMON_MSG_EXTBUHO_UNDERLINE);
		mKeyExtPunctuationTableEng[nCount++].set( 16896,  0,      0, 1, 0x009B, R.string.COMMON_MSG_EXTBUHO_KOR_ACCENT);
		mKeyExtPunctuationTableEng[nCount++].set( 147456, 0,      0, 1, 0x0095, R.string.COMMON_MSG_EXTBUHO_AT);
		mKeyExtPunctuationTableEng[nCount++].set( 214016, 0,      0, 1, 0x008A, R.string.COMMON_MSG_EXTBUHO_PLUS);
		mKeyExtPunctuationTableEng[nCount++].set( 148480, 0,      0, 1, 0x008E, R.string.COMMON_MSG_EXTBUHO_SLASH);
		mKeyExtPunctuationTableEng[nCount++].set( 1536,   0,      0, 1, 0x0086, R.string.COMMON_MSG_EXTBUHO_APOSTROPHE);
		mKeyExtPunctuationTableEng[nCount++].set( 33280,  0,      0, 1, 0x0081, R.string.COMMON_MSG_EXTBUHO_QUOTATION_MARK );
		mKeyExtPunctuationTableEng[nCount++].set( 68608,  2048,   0, 2, 0x009C, R.string.COMMON_MSG_EXTBUHO_LEFT_BRACE );
		mKeyExtPunctuationTableEng[nCount++].set( 32768,  99328,  0, 2, 0x009E, R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACE );
		mKeyExtPunctuationTableEng[nCount++].set( 32768,  0,      0, 1, 0x0022, R.string.COMMON_MSG_EXTBUHO_DOT5 );

		// In this table most first keys, such as 245760, have no one-key row, so after that key
		// alone the sequence stays open with no tentative code.
		nCount = 0;
		mKeyExtPunctuationTableEngUEB[nCount++].set( 245760, 249856, 0, 2, 0x0082, R.string.COMMON_MSG_EXTBUHO_NUMBER         );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 245760, 148480, 0, 2, 0x008E, R.string.COMMON_MSG_EXTBUHO_SLASH          );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 245760, 200704, 0, 2, 0x0097, R.string.COMMON_MSG_EXTBUHO_BACK_SLASH     );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 245760, 202752, 0, 2, 0x009C, R.string.COMMON_MSG_EXTBUHO_LEFT_BRACE       );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 245760, 235520, 0, 2, 0x009D, R.string.COMMON_MSG_EXTBUHO_VIRTICAL_BAR     );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 245760, 181248, 0, 2, 0x009E, R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACE      );
		
		mKeyExtPunctuationTableEngUEB[nCount++].set( 212992, 230400, 0, 2, 0x0084, R.string.COMMON_MSG_EXTBUHO_PERCENT        );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 212992, 202752, 0, 2, 0x0096, R.string.COMMON_MSG_EXTBUHO_LEFT_BRACKET  );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 212992, 181248, 0, 2, 0x0098, R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACKET );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 212992, 197632, 0, 2, 0x009A, R.string.COMMON_MSG_EXTBUHO_UNDERLINE     );
		
		mKeyExtPunctuationTableEngUEB[nCount++].set( 147456, 220160, 0, 2, 0x0085, R.string.COMMON_MSG_EXTBUHO_AMPERSAND     );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 147456, 202752, 0, 2, 0x0091, R.string.COMMON_MSG_EXTBUHO_LESS_THAN      );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 147456, 181248, 0, 2, 0x0093, R.string.COMMON_MSG_EXTBUHO_GREATER_THAN   );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 147456, 164864, 0, 2, 0x009F, R.string.COMMON_MSG_EXTBUHO_TILDE           );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 147456, 198656, 0, 2, 0x0099, R.string.COMMON_MSG_EXTBUHO_CARET             );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 147456, 147456, 0, 2, 0x009B, R.string.COMMON_MSG_EXTBUHO_KOR_ACCENT      );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 147456, 0,      0, 1, 0x0095, R.string.COMMON_MSG_EXTBUHO_AT);
		
		mKeyExtPunctuationTableEngUEB[nCount++].set( 163840, 202752, 0, 2, 0x0087, R.string.COMMON_MSG_EXTBUHO_LEFT_PARENTHESIS  );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 163840, 181248, 0, 2, 0x0088, R.string.COMMON_MSG_EXTBUHO_RIGHT_PARENTHESIS);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 163840, 200704, 0, 2, 0x0089, R.string.COMMON_MSG_EXTBUHO_ASTERISK         );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 163840, 166912, 0, 2, 0x008A, R.string.COMMON_MSG_EXTBUHO_PLUS               );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 163840, 232448, 0, 2, 0x0092, R.string.COMMON_MSG_EXTBUHO_EQUALS           );
		mKeyExtPunctuationTableEngUEB[nCount++].set( 32768,  0,      0, 1, 0x0022, R.string.COMMON_MSG_EXTBUHO_DOT5);
		
		mKeyExtPunctuationTableEngUEB[nCount++].set( 230400, 132096, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_RIGHT);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 230400, 0,      0, 1, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_RIGHT);
		
		mKeyExtPunctuationTableEngUEB[nCount++].set( 132096, 232448, 0, 2, 0x0081, R.string.COMMON_MSG_EXTBUHO_QUOTATION_MARK		);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 132096, 0,      0, 1, 0x0027, R.string.COMMON_MSG_EXTBUHO_APOSTROPHE);
		
		mKeyExtPunctuationTableEngUEB[nCount++].set( 69120,  0,      0, 1, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_LEFT);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 199680, 0,      0, 1, 0x0094, R.string.COMMON_MSG_EXTBUHO_QUESTION);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 196608, 199680, 0, 2, 0x00D6, R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_LEFT);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 166912, 0,      0, 1, 0x0080, R.string.COMMON_MSG_EXTBUHO_EXCLAMATION);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 133120, 0,      0, 1, 0x008B, R.string.COMMON_MSG_EXTBUHO_COMMA);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 197632, 0,      0, 1, 0x008C, R.string.COMMON_MSG_EXTBUHO_DASH);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 231424, 0,      0, 1, 0x008D, R.string.COMMON_MSG_EXTBUHO_PERIOD);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 165888, 0,      0, 1, 0x008F, R.string.COMMON_MSG_EXTBUHO_COLON);
		mKeyExtPunctuationTableEngUEB[nCount++].set( 134144, 0,      0, 1, 0x0090, R.string.COMMON_MSG_EXTBUHO_SEMICOLON);
		
		mKeyExtPunctuationTableEngUEB[nCount++].set( 219136, 0,      0, 1, 0x0083, R.string.COMMON_MSG_EXTBUHO_DOLLAR);
		
	}
	
	/**
	 * True when keyCode is the first key of any row in the table for the edit mode: the English or
	 * UEB table, chosen as getEnglishTable does, for English editing, and the Korean table
	 * otherwise.
	 */
	public boolean isExtPunctuationCheck(int keyCode, HanEditText.MODE_LANGUAGE mEditLanguage, int nKoreaBrailleMode) {
		
		if (mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH) {
			KeyExtPunctuationTable[] mKeyExtPunctuationTableTemp = mKeyExtPunctuationTableEng;
			if(nKoreaBrailleMode != 0) {
				mKeyExtPunctuationTableTemp = mKeyExtPunctuationTableEngUEB;
			}

			// Only the first key of each row is compared; whether later keys complete the sequence
			// is decided by the table walk in isExtPunctuationWork.
			for (int i = 0; i < INPUT_EXT_PUNCTUATION_LEN_ENG; i++) {
				if (mKeyExtPunctuationTableTemp[i].getKeyCode1() == keyCode) {
					return true;
				}
			}
		} else {
			for (int i = 0; i < INPUT_EXT_PUNCTUATION_LEN; i++) {
				if (mKeyExtPunctuationTable[i].getKeyCode1() == keyCode) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Spoken name from the last match or tentative reading; it keeps its value until another match
	 * or initValuesSound changes it.
	 */
	public String getPunctuationSound(){
		return msSoundData;
	}
	
	public int getPunctuation(){
		return cbuho;
	}

	public int getDeleteCount(){
		return miDelCnt;
	}

	/**
	 * nKoreaBrailleMode 0 selects the English table; any other value selects the UEB table.
	 */
	KeyExtPunctuationTable[] getEnglishTable(int nKoreaBrailleMode)
	{
		if(nKoreaBrailleMode == 0) {
			return mKeyExtPunctuationTableEng;
		}
		
		return mKeyExtPunctuationTableEngUEB;
	}
	
	/**
	 * Returns the row's key at position 0, 1 or 2; any other position gives 0.
	 */
	private int getBufferValue(KeyExtPunctuationTable puctuation, int position){
		int iBuff = 0;
		
		switch(position) {
			case 0:
				iBuff = puctuation.getKeyCode1();
				break;
			case 1:
				iBuff = puctuation.getKeyCode2();
				break;
			case 2:
				iBuff = puctuation.getKeyCode3();
				break;
		}
		
		return iBuff;
	}
	
	/**
	 * True when the first miBuff keys of row iLine equal mwBuff. With miBuff 1 only first keys are
	 * compared, so a two-key row counts as a prefix match after one key. The table is chosen here
	 * again from the edit mode, so it must be the same table the caller took iLine from.
	 */
	boolean compareInLine( int iLine, HanEditText.MODE_LANGUAGE mEditLanguage, int nKoreaBrailleMode)
	{
		KeyExtPunctuationTable[] mKeyExtPunctuationTableTemp = null;
		int iBuff = 0;
		
		for (int i = 0; i < miBuff; i++) {
			if (mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH) {
				mKeyExtPunctuationTableTemp = getEnglishTable(nKoreaBrailleMode);
				
				iBuff = getBufferValue(mKeyExtPunctuationTableTemp[iLine], i);
				
				if (iBuff != mwBuff[i]) {
					return false;
				}
			}else{
				iBuff = getBufferValue(mKeyExtPunctuationTable[iLine], i);
				
				if (iBuff != mwBuff[i]) {
					return false;
				}
				
			}
		}
		return true;
	}

	/**
	 * Walks the rows from miTblStart whose first key equals mwBuff[0]. It returns 0 when a longer
	 * row still matches the typed prefix, 1 with cbuho set when a row of exactly miBuff keys
	 * matches, and -1 on reaching a shorter row. If the group ends first it returns miTblStart
	 * itself.
	 */
	int getTableStartValue(KeyExtPunctuationTable[] mKeyExtPunctuationTableTemp
			, HanEditText.MODE_LANGUAGE mEditLanguage, int nKoreaBrailleMode
			, final int maxValue)
	{
		// Korean table, keys 163840 then 133120: after the first key row 0 (length 2) matches the
		// prefix and 0 is returned. After the second key row 0 has length 2 equal to miBuff and
		// both keys match, so cbuho becomes 0x008F and 1 is returned.
		for (int itmp = miTblStart; itmp < maxValue && mKeyExtPunctuationTableTemp[itmp].getKeyCode1() == mwBuff[0]; itmp++) {
			if (mKeyExtPunctuationTableTemp[itmp].getLen() > miBuff) {
				if (compareInLine(itmp, mEditLanguage, nKoreaBrailleMode)) {
					miTblStart = itmp;
					return 0;
				}
			} else if (mKeyExtPunctuationTableTemp[itmp].getLen() == miBuff) {
				if (compareInLine(itmp, mEditLanguage, nKoreaBrailleMode)) {
					cbuho = mKeyExtPunctuationTableTemp[itmp]
							.getPunctuationCode();
					miTblStart = itmp;
					return 1;
				}
			} else if (mKeyExtPunctuationTableTemp[itmp].getLen() < miBuff) {
				miTblStart = itmp;
				return -1;
			}
		}
		
		return miTblStart;
	}

	/**
	 * Picks the table for the edit mode and its row count, then runs the group walk.
	 */
	int getInsertPunctuation(HanEditText.MODE_LANGUAGE mEditLanguage, int nKoreaBrailleMode) {
		if (mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH) {
			return getTableStartValue(getEnglishTable(nKoreaBrailleMode), mEditLanguage, nKoreaBrailleMode, INPUT_EXT_PUNCTUATION_LEN_ENG);
		}

		return getTableStartValue(mKeyExtPunctuationTable, mEditLanguage, nKoreaBrailleMode, INPUT_EXT_PUNCTUATION_LEN);
	}

	/**
	 * Searches the same first-key group for a row whose length equals miBuff and whose keys all
	 * match, sets msSoundData from its sound resource and returns its code. A row with a different
	 * first key ends the search with 0. After a single 163840 in the Korean table this finds the
	 * comma row and returns 0x008B.
	 */
	int getPunctuationCode(Context context, KeyExtPunctuationTable[] mKeyExtPunctuationTableTemp
			, final int maxValue) {
		for (int itmp = miTblStart; itmp < maxValue; itmp++) {
			if (mKeyExtPunctuationTableTemp[itmp].getKeyCode1() == mwBuff[0]) {
				if (mKeyExtPunctuationTableTemp[itmp].getLen() == miBuff) {
					for (int i = 0; i < miBuff; i++) {
						int iBuff = getBufferValue(mKeyExtPunctuationTableTemp[itmp], i);
						if (iBuff != mwBuff[i]) {
							// A mismatch moves on to the next row; success is reported only once
							// the last compared position has matched.
							break;
						}
						if(i == (miBuff -1))
						{
							msSoundData = context.getString(mKeyExtPunctuationTableTemp[itmp].getSound());
							return mKeyExtPunctuationTableTemp[itmp].getPunctuationCode();
						}
					}
				}
			} else {
				break;
			}
		}
		
		return 0;
	}
	
	/**
	 * Same table choice as getInsertPunctuation, but it looks for an exact-length row to offer as
	 * a tentative reading.
	 */
	int getTempPunctuation(Context context, HanEditText.MODE_LANGUAGE mEditLanguage, int nKoreaBrailleMode)
	{
		if (mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH) {
			return getPunctuationCode(context, getEnglishTable(nKoreaBrailleMode),INPUT_EXT_PUNCTUATION_LEN_ENG);
		} 

		return getPunctuationCode(context, mKeyExtPunctuationTable, INPUT_EXT_PUNCTUATION_LEN);
	}

	/**
	 * Handles the key that isExtPunctuation has just stored. It returns 2 for a completed
	 * sequence, or 1 for a sequence still open, with cbuho holding a shorter row's code or 0. It
	 * returns 0 when the sequence is dropped. A -1 from the group walk discards the buffered keys
	 * and restarts matching with keyCode alone.
	 */
	public int isExtPunctuationWork(Context context
			, KeyExtPunctuationTable[] keyExtPunctuationTableTemp, int keyCode
			, HanEditText.MODE_LANGUAGE mEditLanguage, int nKoreaBrailleMode) 
	{
		int isSame = 0;
		int tmp;
		
		cbuho = 0;
		
		tmp = getInsertPunctuation( mEditLanguage, nKoreaBrailleMode);
		
		// Re-entering isExtPunctuation with miBuff 0 lets the new key start its own sequence, and
		// that call's result is returned unchanged.
		if( tmp == -1 ) {
			initValues();
			isSame = isExtPunctuation( context, keyCode, mEditLanguage, nKoreaBrailleMode);
			return isSame;
		}
		
		// The cbuho test separates a real match from getTableStartValue's fallback return of
		// miTblStart, which can also equal 1.
		if( tmp == 1 && cbuho != 0 ) {
			if (mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH) {
				// For English editing the sound comes from the table passed in, which
				// isExtPunctuation obtained from getEnglishTable, the same table the walk used.
				msSoundData = context.getString(keyExtPunctuationTableTemp[miTblStart].getSound());
			}else{
				msSoundData = context.getString(mKeyExtPunctuationTable[miTblStart].getSound());
			}
			isSame = 2;
		}else{
			// No complete row yet, so this looks for a row of exactly miBuff keys to use as a
			// tentative reading; after the single key 163840 this is the comma, code 0x008B.
			tmp = getTempPunctuation( context, mEditLanguage, nKoreaBrailleMode);
			cbuho = tmp;
			
			if( tmp != 0) {
				// A tentative 0xD6 adds 3 to the delete count and any other code adds 1. In the
				// Korean table the key 230400 alone yields 0xD6 from its one-key row, so miDelCnt
				// grows by 3.
				if( tmp == 0xD6) {
					miDelCnt += 3;
				} else {
					++miDelCnt;
				}
			} else {
				// Two keys and no row of that length, so the sequence is dropped and 0 returned; a
				// single key without a one-key row stays open and still returns 1 with cbuho 0.
				if( miBuff == 2) {
					initValues();
					return isSame;
				}
			}
			isSame = 1;
		}
		
		return isSame;
	}

	/**
	 * Entry point for each punctuation key: a first key that starts no row resets the state and
	 * returns 0. Otherwise the key is appended to mwBuff and isExtPunctuationWork returns 0, 1 or
	 * 2. initTable must have run, and callers read the outcome through getPunctuation,
	 * getPunctuationSound and getDeleteCount.
	 */
	public int isExtPunctuation(Context context, int keyCode
			, HanEditText.MODE_LANGUAGE mEditLanguage, int nKoreaBrailleMode) 
	{
		// Fetched up front because isExtPunctuationWork needs the English table when the edit mode
		// is English.
		KeyExtPunctuationTable[] keyExtPunctuationTableTemp = getEnglishTable(nKoreaBrailleMode);
		
		if( miBuff == 0 ) { 
			if( !isExtPunctuationCheck( keyCode, mEditLanguage, nKoreaBrailleMode) ) {
				initValues();
				return 0;
			}
			
			if (mEditLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH) {
				// isExtPunctuationCheck has just confirmed the key is in the chosen table, so
				// these scans stop on the first row of its group.
				while (miTblStart < INPUT_EXT_PUNCTUATION_LEN_ENG&& keyExtPunctuationTableTemp[miTblStart].getKeyCode1() != keyCode) {
					miTblStart++;
				}
			} else {
				while (miTblStart < INPUT_EXT_PUNCTUATION_LEN&& mKeyExtPunctuationTable[miTblStart].getKeyCode1() != keyCode) {
					miTblStart++;
				}
			}
			
			if (miTblStart == INPUT_EXT_PUNCTUATION_LEN) {
				initValues();
				return 0;
			}
		}

		// Appending lengthens the prefix that the group walk compares; the tables built by
		// initTable hold rows of one or two keys.
		mwBuff[miBuff++] = keyCode;

		if (miBuff > 0) {
			return isExtPunctuationWork(context, keyExtPunctuationTableTemp
					, keyCode, mEditLanguage, nKoreaBrailleMode);
		} else {
			initValues();
		}
		
		return 0;
	}	
	
	public int getMultiDotStart(){
		return iMultiDotStart;
	}
	
	/**
	 * Counts the run of consecutive 0x8D characters that contains nCursor or ends just before it,
	 * and records where the run starts. For "ab" followed by three 0x8D and "c", nCursor 3 gives
	 * start 2 and count 3; nCursor 5, on the 'c', gives the same result.
	 */
	public int isMultiDot(int nCursor, StringBuffer sBrlData){
		iMultiDotStart = 0;
		
		int i;
		int icount = 0;
		
		int iLen = sBrlData.length();

		// A negative cursor is treated as 0; a cursor at or past the end returns 0 and leaves
		// iMultiDotStart at 0.
		if( nCursor < 0 ) {
			nCursor =  0;
		}
		
		if( nCursor >= iLen ) {
			return 0;
		}
		
		iMultiDotStart = nCursor;
		
		for( i = nCursor - 1; i >= 0; --i ) {
			if( sBrlData.charAt(i) != 0x008D ) {
				break;
			}	  
		}
		
		// i stopped on the last non-0x8D character before the cursor, or at -1, so the run begins
		// one place later.
		iMultiDotStart = i + 1;
		
		
		for( i = iMultiDotStart;	i < iLen; ++i ) {
			if( sBrlData.charAt(i) == 0x008D ) {
				icount++;
			} else {
				return icount;
			}
		}
		
		return icount;
	}
	
	/**
	 * Names the 32 ASCII punctuation characters in getTableIndex order: 0 is '!', 13 is '.' and 31
	 * is '~'. Other indices give an empty string.
	 */
	public static String getStringRes2(Context context, int nChar)
	{
		String szSound = "";
		switch(nChar)
		{
			case 0:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_EXCLAMATION);
				break;
			case 1:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_QUOTATION_MARK);
				break;
			case 2:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_NUMBER);
				break;
			case 3:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_DOLLAR);
				break;
			case 4:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_PERCENT);
				break;
			case 5:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_AMPERSAND);
				break;
			case 6:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_APOSTROPHE);
				break;
			case 7:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_LEFT_PARENTHESIS);
				break;
			case 8:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_RIGHT_PARENTHESIS);
				break;
			case 9:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_ASTERISK);
				break;
			case 10:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_PLUS);
				break;
			case 11:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_COMMA);
				break;
			case 12:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_DASH);
				break;
			case 13:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_PERIOD);
				break;
			case 14:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_SLASH);
				break;
			case 15:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_COLON);
				break;
			case 16:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_SEMICOLON);
				break;
			case 17:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_LESS_THAN);
				break;
			case 18:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_EQUALS);
				break;
			case 19:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_GREATER_THAN);
				break;
			case 20:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_QUESTION);
				break;
			case 21:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_AT);
				break;
			case 22:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_LEFT_BRACKET);
				break;
			case 23:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_BACK_SLASH);
				break;
			case 24:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACKET);
				break;
			case 25:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_CARET);
				break;
			case 26:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_UNDERLINE);
				break;
			case 27:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_GRAVE_ACCENT);
				break;
			case 28:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_LEFT_BRACE);
				break;
			case 29:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_VIRTICAL_BAR);
				break;
			case 30:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACE);
				break;
			case 31:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
				break;
			default:
				break;
		}
		return szSound;
	}

	/**
	 * Reads an isChar index, a character code minus 0x20: 33..58 give the letters a..z and other
	 * listed indices give resource names. Unlisted indices such as 1, 2 or 21 give an empty
	 * string, which getTTSCharEnglish uses to fall back to getSoundTableEng.
	 */
	private String getStringRes(Context context, int nChar)
	{
		String szSound = "";
		switch(nChar)
		{
			case 0:
				szSound = context.getString(R.string.COMMON_EDIT_SPACE);
				break;
			case 3:
				szSound = context.getString(R.string.COMMON_EDIT_NUMBER_SIGN);
				break;
			case 4:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_DOLLAR);
				break;
			case 5:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_PERCENT);
				break;
			case 6:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_AMPERSAND);
				break;
			case 7:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_APOSTROPHE);
				break;
			case 11:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_PLUS);
				break;
			case 12:
				szSound = context.getString(R.string.COMMON_EDIT_UPPER_NEXT);
				break;
			case 13:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_DASH);
				break;
			case 14:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_PERIOD);
				break;
			case 15:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_SLASH);
				break;
			case 16:
				 szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_RIGHT);
				break;
			case 17:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_COMMA);
				break;
			case 18:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_SEMICOLON);
				break;
			case 19:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_COLON);
				break;
			case 20:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_PERIOD);
				break;
			case 22:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_EXCLAMATION);
				break;
			case 23:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_PARENTHESIS);
				break;
			case 24:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_LEFT);
				break;
			case 25:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_KOR_BRL_9);
				break;
			case 27:
				szSound = context.getString(R.string.COMMON_CMD_LETTER_SIGN);
				break;
			case 28:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_LESS_THAN);
				break;
			case 29:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_EQUALS);
				break;
			case 30:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_GREATER_THAN);
				break;
			case 31:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_QUESTION);
				break;
			case 32:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_KOR_ACCENT);
				break;
			case 33:
				szSound = "a";
				break;
			case 34:
				szSound = "b";
				break;
			case 35:
				szSound = "c";
				break;
			case 36:
				szSound = "d";
				break;
			case 37:
				szSound = "e";
				break;
			case 38:
				szSound = "f";
				break;
			case 39:
				szSound = "g";
				break;
			case 40:
				szSound = "h";
				break;
			case 41:
				szSound = "i";
				break;
			case 42:
				szSound = "j";
				break;
			case 43:
				szSound = "k";
				break;
			case 44:
				szSound = "l";
				break;
			case 45:
				szSound = "m";
				break;
			case 46:
				szSound = "n";
				break;
			case 47:
				szSound = "o";
				break;
			case 48:
				szSound = "p";
				break;
			case 49:
				szSound = "q";
				break;
			case 50:
				szSound = "r";
				break;
			case 51:
				szSound = "s";
				break;
			case 52:
				szSound = "t";
				break;
			case 53:
				szSound = "u";
				break;
			case 54:
				szSound = "v";
				break;
			case 55:
				szSound = "w";
				break;
			case 56:
				szSound = "x";
				break;
			case 57:
				szSound = "y";
				break;
			case 58:
				szSound = "z";
				break;			
			case 59:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_LEFT_BRACE);
				break;
			case 60:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_VIRTICAL_BAR);
				break;
			case 61:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACE);
				break;
			case 62:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
				break;
			case 63:
				szSound = context.getString(R.string.COMMON_MSG_EXTBUHO_UNDERLINE);
				break;
			default:
				break;
		}
		
		return szSound;
	}

	/**
	 * Expands the six trigonometric abbreviations only when they are the whole token; any other
	 * token, including "sinh" or "Sin", comes back unchanged.
	 */
	public String changeMathName(String sName)
	{
		if( sName.equals("sin") ) {
			return "sine";
		}
		if( sName.equals("cos") ) {
			return "cosine";
		}
		if( sName.equals("tan") ) {
			return "tangent";
		}
		if( sName.equals("cot") ) {
			return "cotangent";
		}
		if( sName.equals("sec") ) {
			return "secant";
		}
		if( sName.equals("csc") ) {
			return "cosecant";
		}
		return sName;
	}

	// Maps a printable punctuation character to its index in the punctuation sound table, or -1.
	private int getTableIndex( int a_value )
	{
		// The offsets close the gaps between the four ranges: '!' (33) gives 0, ':' (58) gives 15,
		// '[' (91) gives 22 and '{' (123) gives 28.
		int index = -1;
		if( a_value >= 0x21 && a_value <= 0x2F ) {
			index = a_value - 33;
		} else if( a_value >= 0x3A && a_value <= 0x40 ) {
			index = a_value - 43;
		} else if( a_value >= 0x5B && a_value <= 0x60 ) {
			index = a_value - 69;
		} else if( a_value >= 0x7B && a_value <= 0x7E ) {
			index = a_value - 95;
		}
		return index;
	}

	/**
	 * Appends strData to sNewMessage with each aMathReading phrase copied whole and each ASCII
	 * punctuation character replaced by its spoken name between spaces; all other characters are
	 * copied as they are.
	 */
	private void getNemethWord(Context context, String strData, StringBuilder sNewMessage)
	{
		int nLength = strData.length();
		for( int nCount = 0; nCount < nLength; nCount++ )
		{
			boolean bFound = false;
			// After a phrase matches, nCount has already moved past it and the remaining phrases
			// are tried at the new position, so list order decides which of overlapping phrases
			// wins.
			for (int nCount2 = 0; nCount2 < aMathReading.size(); nCount2++) {
				if (strData.startsWith(aMathReading.get(nCount2), nCount)) {
					sNewMessage.append(aMathReading.get(nCount2));
					nCount += aMathReading.get(nCount2).length() - 1;
					bFound = true;
				}
			}
			if( !bFound )
			{
				int index = getTableIndex(strData.charAt(nCount));
				if( index == -1 ) {
					sNewMessage.append(strData.charAt(nCount));
				} else {
					sNewMessage.append(" ");
					// Index 13 is '.', which is read here with the COMMON_MSG_EXTBUHO_POINT
					// resource instead of the period name that getStringRes2 gives.
					if( index == 13 ) {
						sNewMessage.append(context.getString(R.string.COMMON_MSG_EXTBUHO_POINT));
					} else {
						sNewMessage.append(getStringRes2(context, index));
					}
					sNewMessage.append(" ");
				}
			}
		}
	}

	/**
	 * Builds the spoken text with the helper, then runs changeMathName on each space-separated
	 * token and keeps every space. "2+sin" becomes "2", the plus name and "sine", separated by the
	 * spaces the helper inserted.
	 */
	public String getNemethWord(Context context, String strData)
	{
		StringBuilder sNewMessage = new StringBuilder();
		getNemethWord(context, strData, sNewMessage);
		String sMessage = sNewMessage.toString();
		if( sMessage.contains(" ") )
		{
			String regSentence = " ";
			Pattern pattern = Pattern.compile(regSentence);
			Matcher matcher = pattern.matcher(sMessage);
			sNewMessage.setLength(0);
			int iPos = 0;
			while( matcher.find() )
			{
				// A run of spaces yields one match per space, each with an empty token before it,
				// so no changeMathName call is made for those tokens but every space is still
				// appended.
				if( matcher.group().length() != 0 )
				{
					if( sMessage.substring(iPos, matcher.end()).length() != 0 )
					{
						if( iPos < matcher.start() ) {
							sNewMessage.append(changeMathName(sMessage.substring(iPos, matcher.start())));
						}
						sNewMessage.append(" ");
					}
					iPos = matcher.end();
				}
			}
			// The text after the last space is expanded too, so a trailing "cos" is read as
			// "cosine".
			sNewMessage.append(changeMathName(sMessage.substring(iPos)));
			return sNewMessage.toString();
		}
		return changeMathName(sMessage);
	}

	/**
	 * Turns a sense-number cell into an ASCII digit: 0xC9 gives '0', and any other cell has 0x8F
	 * subtracted, so 0xC0 gives 0x31, '1'.
	 */
	int getNumber(int cKey)
	{
		return cKey == 0xC9 ? 0x30 : cKey - 0x8F;
	}

	/**
	 * Reverses getTableIndex: an index 0..31 becomes its ASCII code again, so 15 + 43 = 58 gives
	 * ':'. HimsCommonFunc.getSymbolToString then supplies the name, and out-of-range indices give
	 * an empty string.
	 */
	String getPunctuationSound(Context context, int index)
	{
		if( index >= 0 && index <= 14 ) {
			return HimsCommonFunc.getSymbolToString(context, index + 33);
		}
		if( index >= 15 && index <= 21 ) {
			return HimsCommonFunc.getSymbolToString(context, index + 43);
		}
		if( index >= 22 && index <= 27 ) {
			return HimsCommonFunc.getSymbolToString(context, index + 69);
		}
		if( index >= 28 && index <= 31 ) {
			return HimsCommonFunc.getSymbolToString(context, index + 95);
		}
		return "";
	}
	
	/**
	 * Chooses the reading of one character from the interface language, braille code, grade and
	 * mask, trying in order: US word-final forms, US code-1 number signs, three fixed codes,
	 * Korean cells, sense punctuation, ASCII punctuation, number cells and Korean special cells.
	 * Everything else goes to getTTSCharEnglish.
	 */
	private String getSoundChar( Context context, int tbChar, int cPrevChar, String pParags, int iLineChar, int mBrailleCode, final int nGradeMode, final int mask) 
	{
		String sLanguage = HimsCommonFunc.getLanguage(context);
		
		if( sLanguage.equals("us") ) {
			// US interface, braille code 0 or 1, grade 1, with the character ending a word. '1',
			// '2', '3', '4', '6' and '7' go through getStringRes at tbChar - 0x20, so '1' (0x31)
			// becomes index 17, the comma name. '8' and '0' have their own names.
			if( (mBrailleCode == 0 || mBrailleCode == 1 )
					&&( iLineChar == pParags.length() || pParags.charAt(iLineChar) == 0x0020 ) && nGradeMode == 1 )
			{
				if( tbChar == 0x31 || tbChar == 0x32 || tbChar == 0x33 || tbChar == 0x34 || tbChar == 0x36 || tbChar == 0x37 )
				{
					return getStringRes(context, tbChar - 0x20);
				}
				else if( tbChar == 0x38 )
				{
					return context.getString(R.string.COMMON_MSG_EXTBUHO_QUESTION);
				}
				else if( tbChar == 0x30)
				{
					return context.getString(R.string.COMMON_MSG_EXTBUHO_QUOTATION_MARK);
				}
			}
			
			// With braille code 1, '#' reads as the number sign and '4' reads through getStringRes
			// index 20, the period name, wherever they stand in a word.
			if( mBrailleCode == 1 ) {
				if( tbChar == 0x23 ){
					return context.getString(R.string.COMMON_EDIT_NUMBER_SIGN);
				}
				else if( tbChar == 0x34 ){
					return getStringRes( context, tbChar - 0x20);
				}
			}
		}

		if( tbChar == 0x7F ) {
			if( sLanguage.equals("ko") ) {
				return getSoundTableNum( 0 );
			}
			return getSoundTableEng( 0 );
		} else if( tbChar == 0xDD) {
			return getSoundTableNum( 29 );
		} else if( tbChar == 0xDE) {
			if( sLanguage.equals("ko") ) {
				return getSoundTableNum( 13 );
			}
			return getSoundTableEng( 13 );
		} else if( HanEditTextUtil.isSenseKorea( tbChar ) ) {
			// 0xAD is read as 0xAF, and the Korean lookup works on cells moved down by 0x80; a
			// previous cell of 0 is passed as 0 rather than shifted.
			if( tbChar == 0xAD )  tbChar = 0xAF;
			if( cPrevChar == 0 ) {
				return getTTSCharKorea( tbChar - 0x80, 0);
			} else {
				return getTTSCharKorea( tbChar - 0x80, cPrevChar - 0x80 );
			}
		} else if( HanEditTextUtil.isSensePunctuation(tbChar) ) {
			// Sense punctuation sits 0x80 above the getTableIndex numbering, matching the
			// key-table codes: 0x80 is the exclamation row, and index 0 is '!'.
			return getPunctuationSound(context, tbChar-0x80);
		} else { 
			if( !sLanguage.equals("ko") ) {
				// Mask 15 suppresses punctuation names here as it does in getTTSChar, and grade 0
				// also skips this branch.
				if( nGradeMode != 0 && isPunctuation( tbChar ) && mask != 15 ) {
					return getPunctuationSound( context, getTableIndex( tbChar) );
				}
			} else {
				if( nGradeMode == 0 ) {
					if( tbChar == 0x40 ) {
						return context.getString(R.string.COMMON_MSG_EXTBUHO_AT);
					} else if( tbChar >= 0x5B && tbChar <= 0x5F ) {
						// Korean interface, grade 0: '[' .. '_' map through tbChar - 0x45, so '['
						// (0x5B) gives 22, which getPunctuationSound turns back into 0x5B.
						return getPunctuationSound( context, tbChar-0x45 );
					}
				}					
			}
			
			if( tbChar == 0xFC ) {
				return getStringRes( context, 3 );
			} else if( HanEditTextUtil.isSenseNumber( tbChar ) ) {
				// Digit cells are spoken as the ASCII digit that getNumber derives.
				return String.format(Locale.US, "%c", getNumber( tbChar ));
			} else if( sLanguage.equals("ko") ) {
				// Under the Korean interface 0xD6 is silent and 0xD7 uses the at-sign resource.
				if( tbChar == 0xd6 ) {			
					return "";
				} else if( tbChar == 0xd7 ) {
					return context.getString(R.string.COMMON_MSG_EXTBUHO_AT);
				}
			}
			
			return getTTSCharEnglish( context, tbChar, nGradeMode);
		}
	}

	/**
	 * Reads a character by its isChar index, and characters isChar rejects give an empty string.
	 * Grade 0 under Korean uses getStringRes. Other interfaces read letters through
	 * getSoundTableEng and otherwise prefer getStringRes, falling back to getSoundTableEng when it
	 * is empty. Grade 2 speaks the character itself, and any other grade goes straight to
	 * getSoundTableEng.
	 */
	private String getTTSCharEnglish(Context context, final int cOrgKey, int nGrade)
	{
		int cKey = cOrgKey;		
		String sTTS = "";
		String sLanguage = HimsCommonFunc.getLanguage(context);
		
		int tmp = isChar((char)cKey);

		if( tmp != 0xFF ) {
			if( nGrade == 0 ) {
				if( sLanguage.equals("ko") ) {
					return getStringRes( context, tmp );
				} else {
					if( tmp >= 0x21 && tmp <= 0x3A ) {
						return getSoundTableEng( tmp );
					} else if( sLanguage.equals("us")) {
						// US overrides for indices 0x17, 0x18, 0x15 and 0x19, which come from '7',
						// '8', '5' and '9'.
						if( tmp == 0x17 ) {
							return context.getString(R.string.COMMON_MSG_EXTBUHO_LEFT_PARENTHESIS);
						} else if( tmp == 0x18 ) {
							return context.getString(R.string.COMMON_MSG_EXTBUHO_QUESTION);	
						} else if( tmp == 0x15 ) {
							return "5";
						} else if( tmp == 0x19 ) {
							return "9";
						}
					}
					
					String szImsi = getStringRes( context, tmp);

					if( szImsi.isEmpty() ) {
						return getSoundTableEng( tmp);
					} else {
						return szImsi;
					}
				}
			} else if( nGrade == 2 ) {
				sTTS = String.format(Locale.US, "%c", cOrgKey);
			} else {
				return getSoundTableEng(tmp);
          	}
		}
		
		return sTTS;
	}

	/**
	 * Maps 0x20..0x7E to 0..0x40, folding lowercase onto uppercase: 'a' (0x61) becomes 0x41 and
	 * then 0x21 (33), the same as 'A', while '{' gives 59. Anything else returns 0xFF.
	 */
	int isChar(char cKey )
	{
		if( cKey >= 0x60 && cKey <= 0x7e )
		{
			cKey -= 0x20;
		}
		
		if( cKey >= 0x20 && cKey <= 0x60 ) {
			return (char)(cKey - 0x20);
		}	
		
		return 0xFF;
	}

	/**
	 * Initial consonants that isChoSung(int[]) can recognise, plus CHO_NONE for no match; the _D
	 * values, reached only through a ',' prefix, map to ㄲ, ㄸ, ㅃ, ㅆ and ㅉ in choSungTbl.
	 */
	enum CHO_TYPE 
	{
		CHO_GIUK, 
		CHO_GIUK_D, 
		CHO_NIUN, 
		CHO_DIGUT, 
		CHO_DIGUT_D, 
		CHO_RIUL, 
		CHO_MIUM, 
		CHO_BIUP, 
		CHO_BIUP_D, 
		CHO_SIOT, 
		CHO_SIOT_D, 
		CHO_IUOON, 
		CHO_JIUT, 
		CHO_JIUT_D, 
		CHO_CHIUT, 
		CHO_KIUK, 
		CHO_TIUT, 
		CHO_PIUP, 
		CHO_HIUH,
		CHO_NONE
	}

	/**
	 * Reads src[0], and src[1] after a ',', as ASCII braille and returns the matching
	 * initial-consonant letter from choSungTbl or an empty string; ',' followed by '`' gives
	 * CHO_GIUK_D.
	 */
	String isChoSung(int[] src)
	{
		CHO_TYPE choType = CHO_TYPE.CHO_NONE;
		
		switch( src[0] ) {
			case 0x0022:
				choType = CHO_TYPE.CHO_RIUL;
				break;
			case 0x002c:
				// getTTSCharKorea passes a five-slot array, so for it a lone ',' takes the inner
				// switch with src[1] equal to 0 and ends with no match.
				if( src.length == 1 ) {
					choType = CHO_TYPE.CHO_SIOT;
				} else {
					switch( src[1] ) {
					  	case 0x002c:
							choType = CHO_TYPE.CHO_SIOT_D;
							break;
						case 0x002e:
							choType = CHO_TYPE.CHO_JIUT_D;
							break;
						case 0x0060: 
							choType = CHO_TYPE.CHO_GIUK_D;
							break;
						case 0x0069: 
							choType = CHO_TYPE.CHO_DIGUT_D;
							break;
					  	case 0x007e: 
							choType = CHO_TYPE.CHO_BIUP_D;
							break;
					}
				}	
				break;
			case 0x002e:
				choType = CHO_TYPE.CHO_JIUT;
				break;
			case 0x0037:
				choType = CHO_TYPE.CHO_IUOON;
				break;
			case 0x003b:
				choType = CHO_TYPE.CHO_CHIUT;
				break;
			case 0x0060:
				choType = CHO_TYPE.CHO_GIUK;
				break;
			case 0x007e:
				choType = CHO_TYPE.CHO_BIUP;
				break;
			case 0x0063:
				choType = CHO_TYPE.CHO_NIUN;
				break;
			case 0x0064:
				choType = CHO_TYPE.CHO_PIUP;
				break;
			case 0x0065:
				choType = CHO_TYPE.CHO_MIUM;
				break;
			case 0x0066:
				choType = CHO_TYPE.CHO_KIUK;
				break;
			case 0x0068:
				choType = CHO_TYPE.CHO_TIUT;
				break;
			case 0x0069:
				choType = CHO_TYPE.CHO_DIGUT;
				break;
			case 0x006a:
				choType = CHO_TYPE.CHO_HIUH;
				break;
			}
		
		if( choType != CHO_TYPE.CHO_NONE ) {
			return choSungTbl( choType );
		} else {
			return "";
		}
	}
	
	/**
	 * Letter for each CHO_TYPE; CHO_NONE gives the empty string that isChoSung's callers test for.
	 */
	String choSungTbl( CHO_TYPE nType )
	{
		switch( nType )
		{
			case CHO_GIUK:
				return "ㄱ";
			case CHO_GIUK_D:
				return "ㄲ";
			case CHO_NIUN:
				return "ㄴ";
			case CHO_DIGUT:
				return "ㄷ";
			case CHO_DIGUT_D:
				return "ㄸ";
			case CHO_RIUL:
				return "ㄹ";
			case CHO_MIUM:
				return "ㅁ";
			case CHO_BIUP:
				return "ㅂ";
			case CHO_BIUP_D:
				return "ㅃ";
			case CHO_SIOT:
				return "ㅅ";
			case CHO_SIOT_D:
				return "ㅆ";
			case CHO_IUOON:
				return "ㅇ";
			case CHO_JIUT:
				return "ㅈ";
			case CHO_JIUT_D:
				return "ㅉ";
			case CHO_CHIUT:
				return "ㅊ";
			case CHO_KIUK:
				return "ㅋ";
			case CHO_TIUT:
				return "ㅌ";
			case CHO_PIUP:
				return "ㅍ";
			case CHO_HIUH:
				return "ㅎ";
			default :
				return "";
	   }
	}
	
	/**
	 * Reads a Korean cell already shifted down into ASCII. It first tries the cell as an initial
	 * consonant, together with the previous cell when that is ',', and otherwise reads it through
	 * getSoundTable at its isChar index. Characters isChar rejects give an empty string before any
	 * lookup.
	 */
	String getTTSCharKorea(int cKey, int cPrevKey)
	{
		int   i;
		int   tcImsi = cKey;
		int tmp[] = new int[5];
		
		if( ( i = isChar((char)cKey ) ) == 0xFF ) {
			return "";
		}
		
		String szSound = "";
		
		// When the previous cell is ',' but the pair is no doubled consonant, the current cell is
		// not retried alone; getSoundTable decides.
		if( cPrevKey == 0x2c ) {
			tmp[0] =(char)cPrevKey;
			tmp[1] = (char)tcImsi;
			szSound = isChoSung( tmp );	
			if( !szSound.isEmpty() ) {
				return  szSound;
			} 
		} else{
			tmp[0] = (char)tcImsi;
			szSound = isChoSung( tmp );
			if( !szSound.isEmpty() ) {
				return  szSound;
			} 
		}

			
		szSound = getSoundTable( i );
		
		
		return szSound;
	}

		/**
		 * Reads a character as part of a number. French uses its own table of digits and
		 * operators, and the Korean interface sends the three cells before s through the braille
		 * translator. Other cases map 'a'..'i' in either case to '1'..'9', 'j' to '0',
		 * sense-number cells by the getNumber offset and '4' to '.'. Anything else gives an empty
		 * string.
		 */
		private String getTTSCharNumber(int cKey, int s, final String mBuffer, int nGrad, int mbraillecode){
			String tmp = "";
			if( msLanguage.equals("fr") ) {
				
					switch( cKey ) {
						   case 0x23:
							   tmp = "0";
							   break;
						   case 0x24:
							   tmp = "6";
							   break;
						   case 0x25:
							   tmp = "3";
							   break;
						   case 0x2f:
							   tmp = "divis\u00e9 par";
							   break;
						   case 0x2a:
							   tmp = "1";	
							   break;
						   case 0x2d:
							   tmp = "-";
							   break;
						   case 0x3c:
							   tmp = "2";
							   break;
						   case 0x3f:
							   tmp = "4";
							   break;
						   case 0x36:
							   tmp = "+";
							   break;
						   case 0x39:
							   tmp = "multipli\u00e9 par";
							   break;
						   case 0x3a:
							   tmp = "5";
							   break;
						   case 0x5b:
							   tmp = "9";
							   break;
						   case 0x5c:
							   tmp = "8";
							   break;
						   case 0x5d:
							   tmp = "7";
							   break;
						   default:
							   tmp = String.format(Locale.US, "%c", cKey);
							   break;
					   }
			} else {
				
				// Korean interface, a digit and a buffer longer than two characters; when s is
				// below 3, tmp stays empty and an empty string is translated.
				if( msLanguage.equals("ko") && Character.isDigit(cKey) && mBuffer.length() > 2 ) {
					if ( s >=  3 ) {
						tmp += mBuffer.charAt(s - 3);
						tmp += mBuffer.charAt(s - 2);
						tmp += mBuffer.charAt(s - 1);
					}
					
					return mBrailleTranslator.brlToStr( tmp, nGrad, false, mbraillecode);
					
				} else {
					int s2 = Character.toUpperCase(cKey);
		
					// 'A' (0x41) minus 0x10 is 0x31, '1'; 'J' is special-cased to '0'.
					if( s2 >= 0x41 && s2 <= 0x4A ) {
						if( s2 == 0x4A ) {
							tmp = String.format("%c", 0x30);
						} else {
							tmp = String.format("%c", s2-0x10);
						}
					}
					else if( HanEditTextUtil.isSenseNumber(s2) ) {
						if( s2 == 0xC9 ) tmp = String.format("%c", 0x30);
						else tmp = String.format("%c", (s2 - 0x8F ));
					} else if( s2 == 0x34 ) {
							tmp = ".";
					}
				}
			}
			return tmp;
		}
	
	/**
	 * True when, under a braille code other than 2 and grade 1, the cell at iIndex stands alone
	 * between spaces or string ends; when bforword is false the cell before iIndex is tested
	 * instead. The cell must be printable ASCII other than space or ','. "a b" with iIndex 0 gives
	 * true, "ab" gives false.
	 */
	public boolean isOneCharAbbr(boolean bforword, int iBrailleCode,int iGrade,String sBrailleData,int iIndex){
		if( iBrailleCode == 2 )
		{
			return false;
		}
		if( iGrade != 1 ) {
			return false;
		}

		int iLen = sBrailleData.length();
		if(!bforword) {
			iIndex--;
		}
		if(iIndex < 0) {
			return false;
		}
		// The range test applies only inside the string; with iIndex equal to the length the
		// remaining checks look only at the last cell, which must be a space.
		if(iIndex<sBrailleData.length() && (sBrailleData.charAt(iIndex) <= 0x20 || sBrailleData.charAt(iIndex) > 0x7E) ) {
			return false;
		}
		
		if(iIndex > 0 && sBrailleData.charAt(iIndex-1) != 0x20 ) {
			return false;
		}
		
		if( iIndex < iLen-1 && sBrailleData.charAt(iIndex+1) != 0x20 ) {
			return false;
		}
		
		if( iIndex < sBrailleData.length() && sBrailleData.charAt(iIndex)==0x2C ) {
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Grade-2 reading: space uses its resource, and the "fr", "it" and "sv" interfaces name a
	 * fixed set of codes 127..255. "iw" names 224..250, each through the WRD_MSG_EXTBUHO_ASC_
	 * resource of that number. Any code without a name is spoken as the character itself.
	 */
	private String getASCIIChar(Context context, int currentChar)
	{
		if( currentChar == 0x0020 )
		{
			return context.getString(R.string.COMMON_EDIT_SPACE);
		}

		if( msLanguage.equals("fr") || msLanguage.equals("it") || msLanguage.equals("sv") )
		{
			String sControl = "";
			switch( currentChar )
			{
			case 127:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_127);
				break;
			case 131:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_131);
				break;
			case 132:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_132);
				break;
			case 133:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_133);
				break;
			case 134:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_134);
				break;
			case 135:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_135);
				break;
			case 136:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_136);
				break;
			case 137:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_137);
				break;
			case 139:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_139);
				break;
			case 142:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_142);
				break;
			case 145:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_145);
				break;
			case 146:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_146);
				break;
			case 147:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_147);
				break;
			case 148:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_148);
				break;
			case 149:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_149);
				break;
			case 150:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_150);
				break;
			case 151:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_151);
				break;
			case 155:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_155);
				break;
			case 158:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_158);
				break;
			case 159:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_159);
				break;
			case 162:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_162);
				break;
			case 166:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_166);
				break;
			case 171:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_171);
				break;
			case 173:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_173);
				break;
			case 175:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_175);
				break;
			case 183:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_183);
				break;
			case 187:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_187);
				break;
			case 193:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_193);
				break;
			case 196:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_196);
				break;
			case 197:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_197);
				break;
			case 208:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_208);
				break;
			case 212:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_212);
				break;
			case 214:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_214);
				break;
			case 222:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_222);
				break;
			case 224:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_224);
				break;
			case 228:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_228);
				break;
			case 229:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_229);
				break;
			case 231:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_231);
				break;
			case 232:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_232);
				break;
			case 233:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_233);
				break;
			case 236:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_236);
				break;
			case 240:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_240);
				break;
			case 242:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_242);
				break;
			case 244:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_244);
				break;
			case 246:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_246);
				break;
			case 249:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_249);
				break;
			case 254:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_254);
				break;
			case 255:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_255);
				break;
			default:
				break;
			}

			if( sControl.length() > 0 )
			{
				return sControl;
			}
		}
		else if( msLanguage.equals("iw") )
		{

			String sControl = "";
			switch( currentChar )
			{
			case 224:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_224);
				break;
			case 225:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_225);
				break;
			case 226:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_226);
				break;
			case 227:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_227);
				break;
			case 228:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_228);
				break;
			case 229:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_229);
				break;
			case 230:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_230);
				break;
			case 231:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_231);
				break;
			case 232:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_232);
				break;
			case 233:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_233);
				break;
			case 234:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_234);
				break;
			case 235:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_235);
				break;
			case 236:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_236);
				break;
			case 237:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_237);
				break;
			case 238:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_238);
				break;
			case 239:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_239);
				break;
			case 240:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_240);
				break;
			case 241:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_241);
				break;
			case 242:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_242);
				break;
			case 243:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_243);
				break;
			case 244:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_244);
				break;
			case 245:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_245);
				break;
			case 246:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_246);
				break;
			case 247:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_247);
				break;
			case 248:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_248);
				break;
			case 249:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_249);
				break;
			case 250:
				sControl = context.getString(R.string.WRD_MSG_EXTBUHO_ASC_250);
				break;
			default:
				break;
			}

			if( sControl.length() > 0 )
			{
				return sControl;
			}
		}
		return String.format(Locale.US, "%c", currentChar);
	}

	/**
	 * Interface codes whose letters getTTSCharEnglish speaks as the plain character and whose
	 * number sign getNumberSignTTS speaks as the character.
	 */
	private boolean isEuropeLanguage()
	{
		return msLanguage.equals("pl") || msLanguage.equals("it") || msLanguage.equals("da") || msLanguage.equals("sv") ||
				msLanguage.equals("de") || msLanguage.equals("nl") || msLanguage.equals("be") ||
				msLanguage.equals("pt") || msLanguage.equals("br");
	}


	/**
	 * Names a number sign: '#', ',' under brailleCode 3, or 0xFC. Korean English editing uses
	 * getSoundTable(3) after a number-opening character and the English-table reading otherwise.
	 * "fr" and "ar" always use the resource, and the European codes speak the character. Other
	 * interfaces use the resource unless grade is non-zero, brailleCode is not 1 and the previous
	 * character opens no number, which gives "b l e".
	 */
	private String getNumberSignTTS(Context context, int currentChar, int prevChar, int gradeMode, int brailleCode, HanEditText.MODE_LANGUAGE editLanguage)
	{
		if( msLanguage.equals("ko") ) {
			if( editLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH ) {
				if( isNumMode(context, prevChar, editLanguage) ) {
					return getSoundTable(3);
				} else {
					if( currentChar == 0xFC ) {
						currentChar = 0x23;
					}
					// Shifting by 0x20 gives the getSoundTableEng index, so '#' (0x23) and 0xFC
					// both become 3, "number sign".
					currentChar -= 0x20;
					return getSoundTableEng(currentChar);
				}
			} else {
				return getSoundTable(3);
			}
		} else if( msLanguage.equals("fr") || msLanguage.equals("ar") ) {
			return context.getString(R.string.COMMON_EDIT_NUMBER_SIGN);
		} else if( isEuropeLanguage() ) {
			return String.format(Locale.US, "%c", currentChar);
		} else {
			if (isNumMode(context, prevChar, editLanguage)) {
				return context.getString(R.string.COMMON_EDIT_NUMBER_SIGN);
			} else if (gradeMode == 0
					|| brailleCode == 1) {
				return context.getString(
						R.string.COMMON_EDIT_NUMBER_SIGN);
			} else {
				return "b l e";
			}
		}
	}

	/**
	 * Entry point for speaking the character at nCursor of sBuffer. It sets msLanguage, which the
	 * helpers read, then tries in order: grade 2, space, control characters, number signs and
	 * punctuation unless mask is 15. Last, getMode chooses between the number reading and the
	 * letter reading. A currentChar of 0 gives an empty string.
	 */
	public String getTTSChar(Context context ,int currentChar, int prevChar, int gradeMode,
			int brailleCode,  HanEditText.MODE_LANGUAGE editLanguage, int nCursor, final String sBuffer, final int mask)
	{
		String strMain = "";
		if( currentChar == 0 ) {
			return "";
		}
		
		msLanguage = HimsCommonFunc.getLanguage(context);

		// Grade 2 reads every character, space included, through getASCIIChar before any other
		// test.
		if( gradeMode == 2) {
			return getASCIIChar(context, currentChar);
		}
		
		if( currentChar == 0x0020) {
			return context.getString(R.string.COMMON_EDIT_SPACE);
		}

		// Control characters below 0x20 are named from resources, except tab, LF, VT, FF and CR,
		// which come back as the character itself.
		if( currentChar < 0x20 ) {
			if ((currentChar != 0x09) && (currentChar != 0x0D)
					&& (currentChar != 0x0A) && (currentChar != 0x0C)
					&& (currentChar != 0x0B)) {
				return getControlCharSound(context, currentChar); 
			}

			return String.format(Locale.US, "%c", currentChar);
		}

		// Number signs are handled before the punctuation test because '#' is also ASCII
		// punctuation.
		if( currentChar == getNumberSignValue(brailleCode) || currentChar == 0xFC ) {
			return getNumberSignTTS(context, currentChar, prevChar, gradeMode, brailleCode, editLanguage);
		}

		// Mask 15 keeps punctuation out of this early return, so it reaches getMode and the letter
		// or number path instead.
		if( (isPunctuation(currentChar) || HanEditTextUtil.isSensePunctuation(currentChar) )  &&
				mask != 15) {
			strMain = getSoundChar( context, currentChar, prevChar, sBuffer, nCursor, brailleCode, gradeMode, mask);
				return strMain;
		}
		
		// false from getMode means the character is not part of a number, so the letter reading
		// applies.
		if (!getMode(context, currentChar, editLanguage, nCursor, sBuffer, brailleCode)) {
			return getTTSCharEnglish(context, currentChar, prevChar, nCursor, sBuffer, gradeMode, brailleCode, mask);

		} else {
			strMain = getTTSCharNumber( currentChar, nCursor, sBuffer, gradeMode, brailleCode);
		}

		return strMain;
	}

	/**
	 * Letter reading for one character. European and Japanese interfaces speak the character, and
	 * French uses its table. Braille codes 2 and 3 run the single cell through the braille
	 * translator, where a US '{' under code 2 is the number sign. Everything else goes through
	 * getSoundChar.
	 */
	private String getTTSCharEnglish(Context context, int currentChar, int prevChar, int nCursor, final String sBuffer,
			int gradeMode, int brailleCode, final int mask)
	{
		if( isEuropeLanguage() || msLanguage.equals("ja") ) {
			return String.format(Locale.US, "%c", currentChar);
		}

		if( msLanguage.equals("fr") ) {
			return getSoundTableFrance(context, currentChar);
		}

		if( brailleCode == 2 ) {
			if( msLanguage.equals("us") && currentChar == 0x7B ) {
				return context.getString(R.string.COMMON_EDIT_NUMBER_SIGN);
			}
			return mBrailleTranslator.brlToStr(String.format(Locale.US, "%c", currentChar), gradeMode, false, brailleCode);
		}

		if( brailleCode == 3 ) {
			return mBrailleTranslator.brlToStr(String.format(Locale.US, "%c", currentChar), gradeMode, false, brailleCode);
		}

		String sSoundChar = getSoundChar( context, currentChar, prevChar, sBuffer, nCursor, brailleCode, gradeMode, mask);

		// After a number-use letter and '#', a braille digit reads as a plain digit: currentChar
		// minus 0x30, so 'a' (0x61) gives '1', while 'j' gives '0'.
		if( (nCursor > 2 && isNumberUseChar(sBuffer.charAt(nCursor - 3)) && prevChar == 0x23
				&& HanEditTextUtil.isBrailleNumber(currentChar))
				|| (nCursor > 1 && sBuffer.charAt(nCursor - 1) == '#'
				&& isNumberUseChar(prevChar) && HanEditTextUtil.isBrailleNumber(currentChar)) ) {
			sSoundChar = String.format(Locale.US, "%c", currentChar == 0x6A ? 0x30 : currentChar - 0x30);
		}

		return sSoundChar;
	}

	/**
	 * 'f', 'b', 'l', 'm' and 't', the letters that getTTSCharEnglish looks for around a '#' before
	 * reading a braille digit as a plain digit.
	 */
	public boolean isNumberUseChar(int character){
		return character == 0x66 || character == 0x62 || character == 0x6C || character == 0x6D || character == 0x74; 
	}
	
	/**
	 * Same as the three-argument form with changePunc true.
	 */
	public String changePunctuation(Context context, String sWord){
		return changePunctuation(context, sWord, true);
	}

	/**
	 * Same as the four-argument form with math mode off.
	 */
	public String changePunctuation(Context context, String sWord, boolean changePunc){
		return changePunctuation(context, sWord, changePunc, false);
	}

	/**
	 * True when sWord holds only digits, spaces and commas and contains at least one digit:
	 * "1,000" gives true, while " , ", "" and "1.5" give false.
	 */
	public boolean isNumberWordIncludeComma(String sWord)
	{
		int nCount = 0;
		boolean bCheck = false;
		for( nCount = 0; nCount < sWord.length(); nCount++ )
		{
			boolean IsDigit = Character.isDigit(sWord.charAt(nCount));
			if (sWord.charAt(nCount) != 0x0020 &&
					sWord.charAt(nCount) != 0x002C &&
					IsDigit != true) {
				return false;
			}
			if( IsDigit == true )
			{
				bCheck = true;
			}
		}
		return bCheck;
	}

	/**
	 * Rewrites a word for speech. A plain number with commas comes back unchanged, and curly
	 * quotes become their Korean quotation names. When changePunc is true, ASCII punctuation
	 * becomes its spoken name, each name with a space on either side. In math mode aMathReading
	 * phrases are copied whole first, and "a,b" becomes "a", the comma name and "b" joined by
	 * single spaces.
	 */
	public String changePunctuation( Context context, String sWord, boolean changePunc, boolean bMathMode)
	{
		int tbChar;
		int nCount;

		String szSound = "";
		String sReturnWord = "";
		StringBuilder sReturnData = new StringBuilder();
		
		if( isNumberWordIncludeComma(sWord) )
		{
			return sWord;
		}
		for( nCount = 0; nCount < sWord.length(); nCount++ )
		{
			if( bMathMode == true )
			{
				boolean bCheckFirst = false;
				// The phrase loop works as in getNemethWord: the remaining phrases are tried at
				// the advanced position, and any match skips the character handling for this pass.
				for (int nCount2 = 0; nCount2 < aMathReading.size(); nCount2++) {
					if (sWord.startsWith(aMathReading.get(nCount2), nCount)) {
						sReturnData.append(aMathReading.get(nCount2));
						nCount += aMathReading.get(nCount2).length() - 1;
						bCheckFirst = true;

					}
				}
				if( bCheckFirst == true)
				{
					continue;
				}
			}
			tbChar = sWord.charAt(nCount);

			szSound = changePunctuationKorea(context, tbChar); 
			if( !szSound.equals("") ) {
				sReturnData.append(" ");
				sReturnData.append(szSound);
				sReturnData.append(" ");
			} else {
				// With changePunc false the index is forced to -1, so the character is copied as
				// is; curly quotes are still named.
				if( changePunc ) {
					tbChar = getTableIndex( tbChar);
				} else {
					tbChar = -1;
				}

				if( tbChar != -1 ) {
					sReturnData.append(" ");
					sReturnData.append(getPunctuationSound(context, tbChar));
					sReturnData.append(" ");
				} else {
					sReturnData.append(sWord.substring(nCount, nCount+1));
				}
			}
		}
		sReturnWord = sReturnData.toString();

		return sReturnWord;
	}

	/**
	 * Names the four typographic quotation marks U+201C, U+201D, U+2018 and U+2019; any other
	 * character gives the empty string that changePunctuation treats as no match.
	 */
	public String changePunctuationKorea(Context context, int tbChar)
	{
		if (tbChar == 0x201C) {
			return context.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_LEFT);
		} else if (tbChar == 0x201D) {
			return context.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_RIGHT);
		} else if (tbChar == 0x2018) {
			return context.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_LEFT);
		} else if (tbChar == 0x2019) {
			return context.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_RIGHT);
		}
		return "";
	}

	/**
	 * PHONETIC resource for a letter index 0..25, where 0 stands for A; other values give an empty
	 * string.
	 */
	public String getStringEnglish(Context context, int nChar)
	{
		String szSound = "";
		switch(nChar)
		{
			case 0:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_A);
				break;
			case 1:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_B);
				break;
			case 2:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_C);
				break;
			case 3:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_D);
				break;
			case 4:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_E);
				break;
			case 5:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_F);
				break;
			case 6:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_G);
				break;
			case 7:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_H);
				break;
			case 8:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_I);
				break;
			case 9:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_J);
				break;
			case 10:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_K);
				break;	
			case 11:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_L);
				break;
			case 12:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_M);
				break;
			case 13:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_N);
				break;
			case 14:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_O);
				break;
			case 15:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_P);
				break;
			case 16:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_Q);
				break;	
			case 17:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_R);
				break;
			case 18:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_S);
				break;
			case 19:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_T);
				break;
			case 20:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_U);
				break;
			case 21:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_V);
				break;
			case 22:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_W);
				break;	
			case 23:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_X);
				break;
			case 24:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_Y);
				break;
			case 25:
				szSound = context.getString(R.string.COMMON_MSG_PHONETIC_Z);
				break;
		}
		return szSound;
	}

	/**
	 * Spells out the first character of word for speech. A precomposed syllable is split with the
	 * standard Unicode arithmetic: the offset from U+AC00 divided by 588 (21 × 28) gives the
	 * initial, the remainder divided by 28 the vowel, and the last remainder the final. A
	 * standalone jamo letter reads its own entry, and anything else comes back as the character
	 * itself; an empty word throws StringIndexOutOfBoundsException.
	 */
	public String getKoreaPhonetic( String word )
	{
		char chars;
		String result = "";
		
		// The subtraction is kept as a char, so characters below U+AC00 wrap round by 0x10000; the
		// letter U+3131 becomes 0x8531 (34097), which the else branch relies on.
		chars = (char)(word.charAt(0) - 0xAC00);
		if( chars >= 0 && chars <= 11172 ) 
		{
			int chosung ;
			int jungsung ;
			int jongsung ;
			
			// For U+AC01 the offset is 1, giving initial 0, vowel 0 and final 1, so the result is
			// arrChoSung[0], a space, arrJungSung[0], a space and
			// arrJongSung[strJongSung.charAt(0) - 0x3131], which is arrJongSung[0].
			chosung = chars / 588;
			jungsung = (chars % 588) / 28;
			jongsung = (chars % 588) % 28;
			
			result += arrChoSung[chosung];
			result += " ";
			result += arrJungSung[jungsung];
			
			if( jongsung != 0x00 )
			{
				result += " ";
				result += arrJongSung[strJongSung.charAt(jongsung - 1) - 0x3131];
			}
		}
		else 
		{
			// The character is kept first and then replaced when it is a consonant letter
			// U+3131..U+314E, at index chars - 34097 (0..29) in arrJongSung. A vowel letter
			// U+314F..U+3163 is replaced from arrJungSung at index chars - 34127 (0..20).
			result += (char)(chars + 0xac00);
			if( chars >= 0x8531 && chars <= 0x854e )
			{
				int jaum = chars - 34097;
				result = arrJongSung[jaum];
			}
			else if( chars >= 0x854f && chars <= 0x8563 )
			{
				int moum = chars - 34127;
				result = arrJungSung[moum];
			}
		}

		return result;
	}


	/**
	 * Same set as isJungSung plus 0xAD, the cell that getSoundChar reads as 0xAF.
	 */
	static public boolean isKoreaVowel(int pChar)
	{
		return pChar == '\u00BC' ||	pChar == '\u00BE' || pChar == '\u00F3' ||
			   pChar == '\u00BA' ||	pChar == '\u00F5' || pChar == '\u00AB' ||
			   pChar == '\u00ED' ||	pChar == '\u00A5' || pChar == '\u00FB' ||
			   pChar == '\u00EF' ||	pChar == '\u00F2' || pChar == '\u00EE' ||
			   pChar == '\u00AF' ||	pChar == '\u00F6' || pChar == '\u00F9' ||
			   pChar == '\u00F0' ||	pChar == '\u00AD' || pChar == '\u00F7' ;


	}
	/**
	 * Spells as digits the bits set in the key value HanKeyTable.getIntKey returns for ch: bits
	 * 0x1000, 0x800, 0x400, 0x4000, 0x8000 and 0x10000 add "1 " to "6 " in that order. 0x1000 |
	 * 0x400 gives "1 3 ", and a space starts as "0".
	 */
	public static String getUndefineString(Context context,int ch)
	{
		String sRetString = "";
		
		int wParam = HanKeyTable.getIntKey(context, ch);

		if( ch == 0x20 ) {
			sRetString = "0";
		}
		if( (wParam & 0x1000) == 0x1000 ) {
			// This is an assignment, not an append, so a space whose key value has bit 0x1000
			// loses its "0".
			sRetString = "1 ";
		}
		if( (wParam & 0x800) == 0x800 ) {
			sRetString += "2 ";
		}
		if( (wParam & 0x400) == 0x400 ) {
			sRetString += "3 ";
		}
		if( (wParam & 0x4000) == 0x4000 ) {
			sRetString += "4 ";
		}
		if( (wParam & 0x8000) == 0x8000 ) {
			sRetString += "5 ";
		}
		if( (wParam & 0x10000) == 0x10000 ) {
			sRetString += "6 ";
		}
		
		return sRetString;
	}
	
	/**
	 * Membership test for 13 cells treated as initial consonants; every value that convYakJa
	 * produces is in this set.
	 */
	public static boolean isChoSung( int c )
	{
		return c =='\u00E0' || c =='\u00E3' || c =='\u00E9' || c =='\u00A2' || 
			    c =='\u00E5' || c =='\u00FE' || c =='\u00AC' || c =='\u00AE' || 
			    c =='\u00BB' || c =='\u00E6' || c =='\u00E8' || c =='\u00E4' || c =='\u00EA';
	}
	
	/**
	 * Membership test for the 14 cells treated as final consonants.
	 */
	public static boolean isJongSung( int c )
	{
		return c == '\u00E1' || c == '\u00B3' || c == '\u00B9' || c == '\u00B1' || c == '\u00B5' ||
			   c == '\u00E2' || c == '\u00A7' || c == '\u00B7' || c == '\u00EB' || c == '\u00B2' ||
			   c == '\u00B6' || c == '\u00B8' || c == '\u00B4' || c == '\u00B0' ;
	}
	
	/**
	 * The 11 abbreviation cells that convYakJa has a case for.
	 */
	public static boolean isKoreaAbbreviation1( int c )
	{
		return c == '\u00A4' || c == '\u00CA' || c == '\u00CB' ||
			   c == '\u00CC' || c == '\u00CD' || c == '\u00EC' || c == '\u00CE' || c == '\u00CF' ||
			   c == '\u00D0' || c == '\u00D1' || c == '\u00D2';
	}
	
	/**
	 * A second set of 14 abbreviation cells with no convYakJa case, so convYakJa returns them
	 * unchanged.
	 */
	public static boolean isKoreaAbbreviation2(int c) 
	{
		return c == '\u00BF' ||	c == '\u00A9' || c == '\u00F4' || c == '\u00AA' ||
			   c == '\u00DC' ||	c == '\u00FD' || c == '\u00F8' || c == '\u00A8' ||
			   c == '\u00BD' ||	c == '\u00E7' || c == '\u00A6' || c == '\u00FA' ||
			   c == '\u00A1' ||	c == '\u00F1' ;
	}
	
	/**
	 * The 17 vowel cells; isKoreaVowel accepts these and 0xAD as well.
	 */
	public static boolean isJungSung(int c) 
	{
		return  c == '\u00BC' ||	c == '\u00BE' || c == '\u00F3' || c == '\u00BA' ||
				c == '\u00F5' || c == '\u00AB' || c == '\u00ED' || c == '\u00A5' ||
				c == '\u00FB' || c == '\u00EF' || c == '\u00F2' || c == '\u00EE' ||
				c == '\u00AF' || c == '\u00F6' || c == '\u00F9' || c == '\u00F0' ||
				c == '\u00F7';
	}

	// Converts a Korean abbreviation cell to its initial-consonant cell.
	public static int convYakJa( int ch )
	{
		// Each of the 11 values accepted by isKoreaAbbreviation1 has a case here, and every result
		// is accepted by isChoSung(int); any other value comes back unchanged.
		int ret = ch;
		switch( ch )
		{
			case 0xA4:
				ret = 0xE0;
				break;
			case 0xEC:
				ret = 0xAC;
				break;
			case 0xCA:
				ret = 0xE3;
				break;
			case 0xCB:
				ret = 0xE9;
				break;
			case 0xCC:
				ret = 0xE5;
				break;
			case 0xCD:
				ret = 0xFE;
				break;
			case 0xCE:
				ret = 0xAE;
				break;
			case 0xCF:
				ret = 0xE6;
				break;
			case 0xD0:
				ret = 0xE8;
				break;
			case 0xD1:
				ret = 0xE4;
				break;
			case 0xD2:
				ret = 0xEA;
				break;
			default:
				break;
		}
		return ret;
	}
	
	/**
	 * Names control codes 1..31 from resources, while 0 and anything above 31 give an empty
	 * string; getTTSChar sends only codes below 0x20 other than tab, LF, VT, FF and CR.
	 */
	public String getControlCharSound(Context context, int iValue)
	{
		String sWord = "";
		switch( iValue )
		{
			case 1:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR1);
				break;
			case 2:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR2);
				break;
			case 3:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR3);
				break;
			case 4:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR4);
				break;
			case 5:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR5);
				break;
			case 6:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR6);
				break;
			case 7:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR7);
				break;
			case 8:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR8);
				break;
			case 9:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR9);
				break;
			case 10:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR10);
				break;
			case 11:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR11);
				break;
			case 12:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR12);
				break;
			case 13:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR13);
				break;
			case 14:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR14);
				break;
			case 15:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR15);
				break;
			case 16:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR16);
				break;
			case 17:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR17);
				break;
			case 18:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR18);
				break;
			case 19:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR19);
				break;
			case 20:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR20);
				break;
			case 21:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR21);
				break;
			case 22:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR22);
				break;
			case 23:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR23);
				break;
			case 24:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR24);
				break;
			case 25:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR25);
				break;
			case 26:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR26);
				break;
			case 27:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR27);
				break;
			case 28:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR28);
				break;
			case 29:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR29);
				break;
			case 30:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR30);
				break;
			case 31:
				sWord = context.getString(R.string.COMMON_MSG_CONTROL_CHAR31);
				break;
			default:
				break;
		}
		
		return sWord;
	}
	
	/**
	 * When the message starts with an hour "00:" to "23:" and has more after it, the hour becomes
	 * the hour word plus that hour's name, followed by the rest after a space. "07:30" becomes
	 * COMMON_MSG_HOUR_PL, POLAND_HOUR_07 and "30" joined by spaces. Messages of three characters
	 * or fewer, or with another start such as "24:" or "7:3", are returned unchanged.
	 */
	public static String changePolandHour(Context context, String sMessage)
	{
		String sConvertMessage;
		if( sMessage.length() > 3 ) 
		{
			String s = sMessage.substring( 0, 3 );
			switch (s) {
				case "00:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_00) + " " + sMessage.substring(3));			break;
				}
				case "01:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_01) + " " + sMessage.substring(3));			break;
				}
				case "02:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_02) + " " + sMessage.substring(3));			break;
				}
				case "03:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_03) + " " + sMessage.substring(3));			break;
				}
				case "04:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_04) + " " + sMessage.substring(3));			break;
				}
				case "05:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_05) + " " + sMessage.substring(3));			break;
				}
				case "06:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_06) + " " + sMessage.substring(3));			break;
				}
				case "07:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_07) + " " + sMessage.substring(3));			break;
				}
				case "08:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_08) + " " + sMessage.substring(3));			break;
				}
				case "09:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_09) + " " + sMessage.substring(3));			break;
				}
				case "10:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_10) + " " + sMessage.substring(3));			break;
				}
				case "11:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_11) + " " + sMessage.substring(3));			break;
				}
				case "12:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_12) + " " + sMessage.substring(3));			break;
				}
				case "13:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_13) + " " + sMessage.substring(3));			break;
				}
				case "14:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_14) + " " + sMessage.substring(3));			break;
				}
				case "15:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_15) + " " + sMessage.substring(3));			break;
				}
				case "16:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_16) + " " + sMessage.substring(3));			break;
				}
				case "17:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_17) + " " + sMessage.substring(3));			break;
				}
				case "18:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_18) + " " + sMessage.substring(3));			break;
				}
				case "19:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_19) + " " + sMessage.substring(3));			break;
				}
				case "20:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_20) + " " + sMessage.substring(3));			break;
				}
				case "21:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_21) + " " + sMessage.substring(3));			break;
				}
				case "22:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_22) + " " + sMessage.substring(3));			break;
				}
				case "23:": {
					sConvertMessage = (context.getString(R.string.COMMON_MSG_HOUR_PL) + " " + context.getString(R.string.POLAND_HOUR_23) + " " + sMessage.substring(3));			break;
				}
				default:
					sConvertMessage = sMessage;
			}
		}
		else
		{
			sConvertMessage = sMessage;
		}

		return sConvertMessage;
	}
	
	/**
	 * The character that acts as the number sign: ',' for braille code 3 and '#' for every other
	 * code.
	 */
	private int getNumberSignValue( int a_brailleCode )
	{
		if( a_brailleCode == 3 )
		{
			return 0x2c;
		}
		else
		{
			return 0x23;
		}
	}

	/**
	 * One row of a punctuation table: up to three key codes, how many of them form the sequence,
	 * the code that getPunctuation reports and the string resource for the spoken name. The class
	 * is an inner, non-static class, so initTable creates its rows from the instance.
	 */
	class KeyExtPunctuationTable
	{
		int mKeyCode1 = 0;
		int mKeyCode2 = 0;
		int mKeyCode3 = 0;
		int mLen = 0;
		int mPunctuationCode = 0;
		int mSound = 0;

		/**
		 * Overwrites every field; initTable passes 0 as the third key in every row it builds.
		 */
		public void set(int keyCode1, int keyCode2, int keyCode3, int iLen, int tbExtCode, int sound)
		{
			mKeyCode1 = keyCode1;
			mKeyCode2 = keyCode2;
			mKeyCode3 = keyCode3;
			mLen = iLen;
			mPunctuationCode = tbExtCode;
			mSound = sound;
		}

		public int getKeyCode1() {
			return mKeyCode1;
		}

		public int getKeyCode2() {
			return mKeyCode2;
		}

		public int getKeyCode3() {
			return mKeyCode3;
		}

		public int getLen() {
			return mLen;
		}

		public int getPunctuationCode() {
			return mPunctuationCode;
		}

		public int getSound() {
			return mSound;
		}
	}

}
