/*
 * Combines a pending dead key with the next letter key typed on a USB keyboard to produce an
 * accented Latin letter. A caller stores the dead key's character code with setSavePreviousKey.
 * When the next key arrives, one of the three getDataKeyPrevious entry points picks a helper by
 * that stored code. The helper turns the letter's keycode into a Latin-1 code point, shifted by
 * upperValue, and looks it up in the given IKeyTable; -1 means nothing was composed.
 * getSavePreviousKey instead translates the stored dead key itself through a table chosen by the
 * device language, building each table on first use.
 */
package com.calnevo.han.util.usbkeyboard;

import android.content.Context;
import android.view.KeyEvent;

import com.calnevo.han.key.inputkeytable.HanBRKeyTable;
import com.calnevo.han.key.inputkeytable.HanDKKeyTable;
import com.calnevo.han.key.inputkeytable.HanGEKeyTable;
import com.calnevo.han.key.inputkeytable.HanNEKeyTable;
import com.calnevo.han.key.inputkeytable.HanPRKeyTable;
import com.calnevo.han.key.inputkeytable.HanSVKeyTable;
import com.calnevo.han.key.inputkeytable.IKeyTable;
import com.calnevo.han.util.HimsCommonFunc;

/**
 * Has only static members, so every caller shares the same pending dead key and the same cached
 * language tables.
 */
public class USBKeyboardDouble {
    /**
     * Language tables are created on first need by getSavePreviousKey and reused afterwards.
     * mDEKeyTable holds the HanDKKeyTable that is used for "da".
     */
    private static HanDKKeyTable mDEKeyTable = null;
    private static HanGEKeyTable mGEKeyTable = null;
    private static HanSVKeyTable mHanSVKeyTable = null;
    private static HanBRKeyTable mBRKeyTable = null;
    private static HanNEKeyTable mNEKeyTable = null;
    private static HanPRKeyTable mPRKeyTable = null;

    /**
     * Character code of the pending dead key, or 0 when none is pending. Each helper that composes
     * a letter sets it back to 0, so a dead key applies to one letter only.
     */
    private static int mSavePreviousKey = 0;

    /**
     * The constructor throws, so the class cannot be instantiated, even through reflection; only
     * the static methods are meant to be used.
     */
    private USBKeyboardDouble() {
        throw new IllegalStateException("USBKeyboardDouble class");
    }

    /**
     * Drops any pending dead key. Afterwards getSavePreviousKey returns 0, and every
     * getDataKeyPrevious variant returns -1 because no branch matches 0.
     */
    public static void initSavePreviousKey() {
        mSavePreviousKey = 0;
    }

    /**
     * Accepts any value, but only the seven codes tested in the getDataKeyPrevious variants (0xB4,
     * 0x27, 0xA8, 0x22, 0x5E, 0x7E, 0x60) lead to composition; any other non-zero value just stays
     * pending.
     */
    public static void setSavePreviousKey(int nValue) {
        mSavePreviousKey = nValue;
    }

    /**
     * Returns the stored code as is, without the language table lookup that getSavePreviousKey
     * applies.
     */
    public static int getSavePreviousKeyOriginal() {
        return mSavePreviousKey;
    }

    /*
        Save prev key
        ^ 0x5E 94
        ~ 0x7E 126
        ` 0x60 96
        ´ 0xB4 180
        ' 0x27 39
        " 0x22 34
        ¨ 0xA8 168
     */
    public static int getSavePreviousKey(Context context) {
        // Returns 0 at once when no dead key is pending, before the language is read, so 0 is
        // never looked up in a key table.
        if(mSavePreviousKey == 0) {
            return 0;
        }

        // da, de, be and sv are compared case-sensitively, while pt, br and nl ignore case. Any
        // other language falls through to -1, even though a dead key is pending.
        String sLanguage = HimsCommonFunc.getLanguage(context);
        if( sLanguage.equals("da") ) {
            // Each table is built only on first use and kept in its static field. The saved key is
            // looked up in it, and for da, de/be and nl the result is also passed through
            // USBKeyboardFunc.getReturnKeyEurope.
            if (null==mDEKeyTable)
                mDEKeyTable = new HanDKKeyTable();
            return USBKeyboardFunc.getReturnKeyEurope(mDEKeyTable.getKeyValue(mSavePreviousKey));
        } else if( sLanguage.equals("de") || sLanguage.equals("be") ) {
            // de and be share one table and the same European post-mapping.
            if (null==mGEKeyTable)
                mGEKeyTable = new HanGEKeyTable();
            return USBKeyboardFunc.getReturnKeyEurope(mGEKeyTable.getKeyValue(mSavePreviousKey));
        } else if( sLanguage.equals("sv") ) {
            if (null==mHanSVKeyTable)
                mHanSVKeyTable = new HanSVKeyTable();
            // Swedish, and Portuguese below, return the table value with no further mapping.
            return mHanSVKeyTable.getKeyValue(mSavePreviousKey);
        } else if (sLanguage.equalsIgnoreCase("pt")) {
            if (null == mPRKeyTable)
                mPRKeyTable = new HanPRKeyTable();
            return mPRKeyTable.getKeyValue(mSavePreviousKey);
        } else if (sLanguage.equalsIgnoreCase("br")) {
            if (null == mBRKeyTable)
                mBRKeyTable = new HanBRKeyTable();
            // Brazilian values go through USBKeyboardBrazil.getReturnKeyBrazil instead of the
            // European mapping.
            return USBKeyboardBrazil.getReturnKeyBrazil(mBRKeyTable.getKeyValue(mSavePreviousKey));
        } else if (sLanguage.equalsIgnoreCase("nl")) {
            if (null == mNEKeyTable)
                mNEKeyTable = new HanNEKeyTable();
            return USBKeyboardFunc.getReturnKeyEurope(mNEKeyTable.getKeyValue(mSavePreviousKey));
        }

        // Reached only for a language that none of the branches above names.
        return (-1);
    }

    /**
     * Circumflex helper. Each vowel keycode maps to its accented code point minus upperValue, is
     * looked up in keyTable and passed through getReturnKeyEurope. For example, upperValue 32
     * turns 226 into 194, the Latin-1 capital Â, while 0 keeps the small letter. Any other key
     * returns -1 and leaves the dead key pending, and getDataKeyPreviousCase1 reuses this helper,
     * so its caret path behaves the same way.
     */
    private static int getDataKeyCaret(IKeyTable keyTable, int keyCode, int upperValue) {
        if( keyCode == KeyEvent.KEYCODE_A ) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(226 - upperValue)); // â
        } else if( keyCode == KeyEvent.KEYCODE_E ) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(234 - upperValue)); // ê
        } else if( keyCode == KeyEvent.KEYCODE_I ) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(238 - upperValue)); // î
        } else if( keyCode == KeyEvent.KEYCODE_O ) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(244 - upperValue)); // ô
        } else if( keyCode == KeyEvent.KEYCODE_U ) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(251 - upperValue)); // û
        } else {
            return (-1);
        }
    }
    /**
     * Acute helper in the same form as the circumflex one, with y added. A miss returns -1 and
     * keeps the dead key pending.
     */
    private static int getDataKeySingle(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_A) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(225 - upperValue)); // á
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(233 - upperValue)); // é
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(237 - upperValue)); // í
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(243 - upperValue)); // ó
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(250 - upperValue)); // ú
        } else if(keyCode == KeyEvent.KEYCODE_Y) {
            // With a HanDKKeyTable the y branch composes nothing and falls to the final -1 without
            // clearing the dead key.
            if (!(keyTable instanceof HanDKKeyTable)) {
                mSavePreviousKey = 0;
                return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(253 - upperValue)); // ý
            }
        }
        return (-1);
    }
    /**
     * Diaeresis helper for a, e, i, o, u and y, each looked up in the table and passed through
     * getReturnKeyEurope. Unmatched keys return -1 with the dead key still pending.
     */
    private static int getDataKeyDouble(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_A) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(228 - upperValue)); // ä
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(235 - upperValue)); // ë
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(239 - upperValue)); // ï
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(246 - upperValue)); // ö
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(252 - upperValue)); // ü
        } else if(keyCode == KeyEvent.KEYCODE_Y) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(255 - upperValue)); // ÿ
        } else {
            return (-1);
        }
    }
    /**
     * Tilde helper covering only a, n and o. For example, n gives 241 - upperValue, which is 209,
     * the Latin-1 Ñ, when upperValue is 32; every other key returns -1 and keeps the dead key.
     */
    private static int getDataKeyTilde(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_A) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(227 - upperValue)); // ã
        } else if(keyCode == KeyEvent.KEYCODE_N) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(241 - upperValue)); // ñ
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(245 - upperValue)); // õ
        } else {
            return (-1);
        }
    }
    /**
     * Grave helper for the five vowels, with the European post-mapping. A miss keeps the dead key
     * pending.
     */
    private static int getDataKeyAccent(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_A) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(224 - upperValue)); // à
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(232 - upperValue)); // è
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(236 - upperValue)); // ì
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(242 - upperValue)); // ò
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(249 - upperValue)); // ù
        } else {
            return (-1);
        }
    }

    /*
        acute/grave
     */
    private static int getDataKeyAccentCase1(IKeyTable keyTable, int keyCode, int upperValue) {
        // Case1 helpers return the table value directly, without getReturnKeyEurope. They also
        // clear the pending dead key on every call, matched or not, so any key other than a listed
        // letter cancels the dead key and yields -1.
        if(keyCode == KeyEvent.KEYCODE_A) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(224 - upperValue); // à
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(232 - upperValue); // è
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(236 - upperValue); // ì
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(242 - upperValue); // ò
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(249 - upperValue); // ù
        } else {
            // Unlike getDataKeyAccent, a miss here also clears the dead key.
            mSavePreviousKey = 0;
            return (-1);
        }
    }
    /**
     * Same letters as getDataKeySingle, but y is refused only for a HanSVKeyTable rather than for
     * a HanDKKeyTable.
     */
    private static int getDataKeySingleCase1(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_A) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(225 - upperValue); // á
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(233 - upperValue); // é
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(237 - upperValue); // í
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(243 - upperValue); // ó
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(250 - upperValue); // ú
        } else if(keyCode == KeyEvent.KEYCODE_Y) {
            // The dead key is cleared before the table check, so even the Swedish refusal consumes
            // it.
            mSavePreviousKey = 0;
            if (keyTable instanceof HanSVKeyTable) {
                return (-1);
            }
            return keyTable.getKeyValue(253 - upperValue); // ý
        } else {
            mSavePreviousKey = 0;
            return (-1);
        }
    }
    /**
     * Diaeresis letters without post-mapping. Every path clears the dead key.
     */
    private static int getDataKeyDoubleCase1(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_A) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(228 - upperValue); // ä
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(235 - upperValue); // ë
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(239 - upperValue); // ï
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(246 - upperValue); // ö
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(252 - upperValue); // ü
        } else if(keyCode == KeyEvent.KEYCODE_Y) {
            mSavePreviousKey = 0;
            // ÿ is composed only for a HanBRKeyTable or a HanNEKeyTable. Other tables get -1 with
            // the dead key already cleared.
            if (keyTable instanceof HanBRKeyTable || keyTable instanceof HanNEKeyTable)
                return keyTable.getKeyValue(255 - upperValue); // ÿ
            else
                return (-1);
        } else {
            mSavePreviousKey = 0;
            return (-1);
        }
    }
    /**
     * Tilde letters without post-mapping. Every path clears the dead key.
     */
    private static int getDataKeyTildeCase1(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_A) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(227 - upperValue); // ã
        } else if(keyCode == KeyEvent.KEYCODE_N) {
            mSavePreviousKey = 0;
            // The Swedish table refuses ñ after the dead key is cleared, so the n is not combined
            // and the dead key is gone.
            if (keyTable instanceof HanSVKeyTable) {
                return (-1);
            }
            return keyTable.getKeyValue(241 - upperValue); // ñ
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(245 - upperValue); // õ
        } else {
            mSavePreviousKey = 0;
            return (-1);
        }
    }

    /*
        Case2: the 'a' letters are read from keycode 45
     */
    private static int getDataKeyCaretCase2(IKeyTable keyTable, int keyCode, int upperValue) {
        // The Case2 helpers clear the dead key on every call, and KEYCODE_A is not matched, so it
        // returns -1. Only this caret helper returns the raw table value; the other Case2 helpers
        // pass it through getReturnKeyEurope.
        if( keyCode == KeyEvent.KEYCODE_Q ) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(226 - upperValue); // â
        } else if( keyCode == KeyEvent.KEYCODE_E ) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(234 - upperValue); // ê
        } else if( keyCode == KeyEvent.KEYCODE_I ) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(238 - upperValue); // î
        } else if( keyCode == KeyEvent.KEYCODE_O ) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(244 - upperValue); // ô
        } else if( keyCode == KeyEvent.KEYCODE_U ) {
            mSavePreviousKey = 0;
            return keyTable.getKeyValue(251 - upperValue); // û
        } else {
            mSavePreviousKey = 0;
            return (-1);
        }
    }
    /**
     * Unlike getDataKeySingle, y is composed for every table, including HanDKKeyTable.
     */
    private static int getDataKeySingleCase2(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_Q) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(225 - upperValue)); // á
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(233 - upperValue)); // é
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(237 - upperValue)); // í
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(243 - upperValue)); // ó
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(250 - upperValue)); // ú
        } else if(keyCode == KeyEvent.KEYCODE_Y) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(253 - upperValue)); // ý
        } else {
            mSavePreviousKey = 0;
            return (-1);
        }
    }
    /**
     * ÿ is composed for every table, with none of the table checks made in getDataKeyDoubleCase1.
     */
    private static int getDataKeyDoubleCase2(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_Q) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(228 - upperValue)); // ä
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(235 - upperValue)); // ë
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(239 - upperValue)); // ï
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(246 - upperValue)); // ö
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(252 - upperValue)); // ü
        } else if(keyCode == KeyEvent.KEYCODE_Y) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(255 - upperValue)); // ÿ
        } else {
            mSavePreviousKey = 0;
            return (-1);
        }
    }
    /**
     * ñ is composed for every table, including HanSVKeyTable, unlike getDataKeyTildeCase1.
     */
    private static int getDataKeyTildeCase2(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_Q) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(227 - upperValue)); // ã
        } else if(keyCode == KeyEvent.KEYCODE_N) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(241 - upperValue)); // ñ
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(245 - upperValue)); // õ
        } else {
            mSavePreviousKey = 0;
            return (-1);
        }
    }
    /**
     * Same as getDataKeyAccent, but a is read from KEYCODE_Q and a miss clears the dead key.
     */
    private static int getDataKeyAccentCase2(IKeyTable keyTable, int keyCode, int upperValue) {
        if(keyCode == KeyEvent.KEYCODE_Q) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(224 - upperValue)); // à
        } else if(keyCode == KeyEvent.KEYCODE_E) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(232 - upperValue)); // è
        } else if(keyCode == KeyEvent.KEYCODE_I) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(236 - upperValue)); // ì
        } else if(keyCode == KeyEvent.KEYCODE_O) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(242 - upperValue)); // ò
        } else if(keyCode == KeyEvent.KEYCODE_U) {
            mSavePreviousKey = 0;
            return USBKeyboardFunc.getReturnKeyEurope(keyTable.getKeyValue(249 - upperValue)); // ù
        } else {
            mSavePreviousKey = 0;
            return (-1);
        }
    }

    /**
     * Tests the pending code against each dead key group in turn and returns the first composed
     * value, else -1. The tested codes are all distinct, so at most one helper runs per call. For
     * example, with 0x27 stored, KEYCODE_E and upperValue 0, getDataKeySingle looks up 233 (é),
     * maps it through getReturnKeyEurope and resets the dead key to 0. A miss keeps the dead key
     * pending, so a later vowel can still compose with it. The initial 0 in nReturnKey is always
     * overwritten before it is read.
     */
    public static int getDataKeyPrevious(IKeyTable keyTable, int keyCode, int upperValue) {
        int nReturnKey = 0;
        if( mSavePreviousKey==0xB4 || mSavePreviousKey==0x27 ) { // ´ ' accent row
            nReturnKey = getDataKeySingle(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0xA8 || mSavePreviousKey==0x22 ) { // ¨ " accent row
            nReturnKey = getDataKeyDouble(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        // The caret and tilde groups have one code each, while the acute and diaeresis groups
        // accept two codes.
        if( mSavePreviousKey==0x5E ) {
            nReturnKey = getDataKeyCaret(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0x7E ) {
            nReturnKey = getDataKeyTilde(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0x60 ) { // ` accent row
            nReturnKey = getDataKeyAccent(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        return (-1);
    }

    /**
     * Same dispatch using the Case1 helpers, except that the caret group reuses getDataKeyCaret.
     * That path applies getReturnKeyEurope and keeps the dead key on a miss, while every other
     * group clears it whatever key follows.
     */
    public static int getDataKeyPreviousCase1(IKeyTable keyTable, int keyCode, int upperValue) {
        int nReturnKey = 0;
        if( mSavePreviousKey==0xB4 || mSavePreviousKey==0x27) { // ´ ' accent row
            nReturnKey = getDataKeySingleCase1(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0xA8 || mSavePreviousKey==0x22 ) { // ¨ " accent row
            nReturnKey = getDataKeyDoubleCase1(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        // Circumflex goes through the base helper, so its result is post-mapped while the other
        // Case1 groups return raw table values.
        if( mSavePreviousKey==0x5E ) {
            nReturnKey = getDataKeyCaret(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0x7E ) {
            nReturnKey = getDataKeyTildeCase1(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0x60 ) { // ` accent row
            nReturnKey = getDataKeyAccentCase1(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        return (-1);
    }

    /**
     * Same dispatch using the Case2 helpers, where the a-variants come from KEYCODE_Q. After any
     * of the seven recognized dead keys, this call always consumes it, so a -1 result leaves
     * nothing pending.
     */
    public static int getDataKeyPreviousCase2(IKeyTable keyTable, int keyCode, int upperValue) {
        int nReturnKey = 0;
        if( mSavePreviousKey==0xB4 || mSavePreviousKey==0x27 ) { // ´ ' accent row
            nReturnKey = getDataKeySingleCase2(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0xA8 || mSavePreviousKey==0x22 ) { // ¨ " accent row
            nReturnKey = getDataKeyDoubleCase2(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        // This is the only Case2 path whose result skips getReturnKeyEurope.
        if( mSavePreviousKey==0x5E ) {
            nReturnKey = getDataKeyCaretCase2(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0x7E ) {
            nReturnKey = getDataKeyTildeCase2(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        if( mSavePreviousKey==0x60 ) { // ` accent row
            nReturnKey = getDataKeyAccentCase2(keyTable, keyCode, upperValue);
            if( nReturnKey != -1 )
                return nReturnKey;
        }
        // Reached when no recognized dead key is pending or the following key had no accented form
        // for it.
        return (-1);
    }
}
