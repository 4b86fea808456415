/*
 * Converts Spanish grade 1 braille, held as one byte per cell, back into ISO-8859-1 text. brlToStr
 * turns the string into a zero-terminated byte array, and makeTextFromBrailleByGrade1 walks that
 * array with the field mSaveIndex as its cursor, trying a fixed chain of is* predicates in order.
 * The first predicate that matches may move the cursor past prefix cells and leaves state in
 * fields: mode flags, a recorded list position or a special-character type. The matching
 * getCharFrom* method then reads that state to produce the output bytes. Paired punctuation is
 * tracked on a small stack of open pair types, and capital, number and letter signs set modes that
 * later cells follow. The constructor builds the shared static lookup lists from the ESChar table,
 * and addToBuf collects the output into a growing zero-filled buffer.
 */
package com.calnevo.han.util.braille;

import android.text.TextUtils;

import com.calnevo.han.util.braille.eschar.ESChar;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * The static lists are shared by every instance and rebuilt by each constructor. The remaining
 * fields are parse state for one conversion, so on a given instance one call must finish before
 * the next one starts.
 */
public class FLRevTranslatorES {
    /**
     * ISO-8859-1 maps each char from 0 to 0xFF to exactly one byte and back, so cell bytes and
     * Latin-1 output bytes keep their values across the String conversions.
     */
    private static final String ENCODER_TYPE = "ISO-8859-1";
    /**
     * Cell i of this array stands for digit i inside an ordinal number. getCharFromDigitBraille
     * writes (i + 0x30), so ',' gives '1' and '}' gives '9'. isOrdinalBraille accepts only these
     * cells before the suffix.
     */
    static byte[] ordinalUnitArr = {
            '>', ',', ';', ':', '*',
            '?', '+', '=', '<', '}'
    };
    /**
     * Each index array holds the ASCII codes of ESChar table entries picked by attribute bits, and
     * the count beside it gives the number of filled slots. Every constructor replaces all of them
     * and freeDataArray clears them.
     */
    static int[] pCountryUpperIdxArr = null;
    static int iCountryUpperCnt = 0;
    /**
     * isCountryLowerChar, findCountryLowerPair and isCountryLowerBraille scan this list. Positions
     * in it are what miCountryLowerIdx and mSaveUpperBraille hold.
     */
    static int[] pCountryLowerIdxArr = null;
    static int iCountryLowerCnt = 0;
    /**
     * Symbols taken from table entries 32 to 127, sorted longest pattern first. isSymbolBraille
     * stores a position in this array into miSymbolIdx.
     */
    static int[] pRevAsciiSymbolIdxArr = null;
    static int iRevAsciiSymbolCnt = 0;
    /**
     * Symbols taken from entries 128 to 255, sorted the same way. isExtSymbolBraille stores a
     * position in it into miExtSymbolIdx.
     */
    static int[] pRevExtAsciiSymbolIdxArr = null;
    static int iRevExtAsciiSymbolIdxCnt = 0;

    /**
     * Every lookup indexes getTable() with a code taken from the lists, so the stored ASCII codes
     * also serve as table indices.
     */
    private static ESChar mESChar = new ESChar();
    // State
    CHARACTER_TYPE meCurCharType;
    /**
     * True inside a run of capitals opened by a double capital sign. isSerialUpperBraille sets it,
     * and the single-capital, letter, symbol and raw-copy branches clear it.
     */
    boolean mbSCapSign;
    /**
     * Set after a number sign followed by a digit cell. While it is set, digit cells 'a' to 'j',
     * '.', ',' and some operator cells are read as parts of a number.
     */
    boolean mbNumSign;
    /**
     * Cleared before every cell. It marks that the current cell takes an alternate output: an
     * apostrophe between capital signs, or an operator inside a number.
     */
    boolean mbException;
    /**
     * Tells whether a paired mark is currently open. getExceptionOrgChar reads it to choose
     * between the opening and the closing form.
     */
    boolean mbPunOpen;
    /**
     * The pair type at the top of maPunType, or -1. The values are 0 for '?', 1 for '+', 4 for the
     * '2'/0xcc pair, and 6 and 7 for the two '@'-prefixed pairs.
     */
    int miActivatePunType;
    /**
     * Index of the top of the maPunType stack, -1 when the stack is empty. Each push
     * pre-increments it, and the array has room for ten open pairs.
     */
    int miPunIdx;
    /**
     * Tells getCharFromDigitBraille how to read the current cell: as a plain digit, as a
     * superscript one to three, or as an ordinal with its suffix.
     */
    public enum NUMBER_TYPE {
        NMR_NUM,
        POW_NUM,
        ODN_NUM
    }
    /**
     * Tells getCharFromUpperBraille which capital to produce. An English capital is the cell
     * upper-cased; a country capital is the lower-case list entry's code minus 0x20.
     */
    public enum CHARACTER_TYPE {
        UNKNOWN_CHAR,
        ENGLISH_UPPER_CHAR,
        COUNTRY_UPPER_CHAR
    }
    /**
     * Reset to NMR_NUM before each cell, so POW_NUM and ODN_NUM last for one step only.
     */
    NUMBER_TYPE meNumType;
    /**
     * Count of the digit cells in an ordinal. isOrdinalBraille sets it, and
     * getCharFromDigitBraille uses it to move the cursor and then zeroes it.
     */
    int miOrdinalNumLen;
    /**
     * A value from 1 to 5 selects what getCharFromSpecialBraille writes; -1 means none is pending.
     */
    int miSpecialCharType;
    /**
     * Carries the output buffer, its recorded size and the bytes to append into addToBuf and back
     * out again, because addToBuf may swap in a larger array. Every caller copies pBuffer and
     * iAllocSize back after each call.
     */
    class InsertBuf {
        byte[] pBuffer;
        byte[] pInsertData;
        int iInsertDataLen;
        int iAllocSize;
        public InsertBuf(byte[] _pBuffer, byte[] _pInsertData, int _iInsertDataLen, int _iAllocSize) {
            pBuffer = _pBuffer;
            pInsertData = _pInsertData;
            iInsertDataLen = _iInsertDataLen;
            iAllocSize = _iAllocSize;
        }
    };
    /**
     * Position in pCountryLowerIdxArr of the country letter just matched, or -1.
     * getCharFromUpperBraille and the country-letter branch reset it after use.
     */
    int miCountryLowerIdx;
    /**
     * Position in pRevAsciiSymbolIdxArr found by isSymbolBraille. getCharFromSymbolBraille sets it
     * back to -1.
     */
    int miSymbolIdx;
    /**
     * Position in pRevExtAsciiSymbolIdxArr found by isExtSymbolBraille.
     * getCharFromExtSymbolBraille sets it back to -1.
     */
    int miExtSymbolIdx;
    private byte numberSign = 0x23; // #
    private byte capitalSign = 0x7b; // {
    private String sCapitalSign = "{{"; // {{
    private byte letterSign = 0x40; // @
    /**
     * Number of entries of ordinalUnitArr that the ordinal loops scan.
     */
    int ordUnitCnt = 10;
    /**
     * Stack of open pair types, with -1 in unused slots. initVariable refills it with -1.
     */
    int[] maPunType = new int[10];
    /**
     * The one or two cells of the paired mark found for the current cell. A zero first byte means
     * there is none; the main loop clears the array after writing the mark.
     */
    byte[] mpESException = new byte[3];
    /**
     * Cursor into the braille bytes, shared by the main loop and every predicate. Predicates move
     * it past prefix cells so that it ends on the last cell consumed, and the loop's increment
     * then steps past that cell.
     */
    private int mSaveIndex = 0;
    /**
     * Scratch slot. With bUpdate, isCountryLowerBraille writes the matched position here. Callers
     * first load it with miCountryLowerIdx and copy it back afterwards, so miCountryLowerIdx
     * changes only on an updating match.
     */
    private int mSaveUpperBraille = 0;
    /**
     * Distance below the stack top at which isPrevPunMark found the same pair type; 0 when it
     * found none.
     */
    private int mSavePrevPunMarkIndex = 0;
    /**
     * Enables the alternate handling of '&', '_', '*' and apostrophe cells. It is off by default,
     * and initVariable does not touch it.
     */
    boolean mbBookSenseMode = false;
    /**
     * Rebuilds the shared static lists before resetting the parse state, so a new instance
     * replaces the lists that any earlier instance built.
     */
    public FLRevTranslatorES() {
        loadCountryUpperIndex();
        loadCountryLowerIndex();
        loadRevAsciiSymbolIndex();
        initVariable();
    }

    void setBookSenseMode(boolean bBookSenseMode){
        mbBookSenseMode = bBookSenseMode;
    }

    /**
     * Puts every per-conversion flag, index and stack back to its empty value.
     * makeTextFromBrailleByGrade1 calls it first, so state from one call does not carry into the
     * next; that method sets mSaveIndex itself.
     */
    void initVariable(){
        this.meCurCharType = CHARACTER_TYPE.UNKNOWN_CHAR;
        this.mbSCapSign = false;
        this.mbNumSign = false;
        this.mbException = false;
        this.mbPunOpen = false;
        Arrays.fill(this.maPunType, -1);
        this.miPunIdx = -1;
        this.miActivatePunType = -1;
        Arrays.fill(this.mpESException, (byte) 0);
        this.meNumType = NUMBER_TYPE.NMR_NUM;
        this.miOrdinalNumLen = 0;
        this.miSpecialCharType = -1;
        this.miCountryLowerIdx = -1;
        this.miSymbolIdx = -1;
        this.miExtSymbolIdx = -1;
    }

    /**
     * Collects, in table order, the entries from 128 to 255 that have attribute bits 8 and 0x10
     * and need translation. They go first into a 256-slot scratch array, then into an array
     * exactly as long as the count found.
     */
    void loadCountryUpperIndex() {
        int iCount = 0;
        int[] pIdxTmp = new int[256];
        Arrays.fill(pIdxTmp, 0);
        iCount = 0;
        for (int i = 128; i < 256; ++i) {
            if ((mESChar.getTable()[i].getCharAtt() & 8) == 8 && (mESChar.getTable()[i].getCharAtt() & 0x10) == 0x10 && mESChar.getTable()[i].getNeedTrans() == true) {
                pIdxTmp[ iCount++ ] = mESChar.getTable()[i].getAsciiCode();
            }
        }
        iCountryUpperCnt = iCount;
        FLRevTranslatorES.pCountryUpperIdxArr = new int[iCountryUpperCnt];
        Arrays.fill(FLRevTranslatorES.pCountryUpperIdxArr, 0);
        System.arraycopy(pIdxTmp, 0, FLRevTranslatorES.pCountryUpperIdxArr, 0, iCountryUpperCnt);
    }

    /**
     * Same scan, testing bits 8 and 0x20 without the translation test. The list keeps table order,
     * which is the order in which isCountryLowerBraille tries the entries.
     */
    void loadCountryLowerIndex() {
        int iCount = 0;
        int[] pIdxTmp = new int[256];
        Arrays.fill(pIdxTmp, 0);
        iCount = 0;
        for (int i = 128; i < 256; ++i) {
            if ((mESChar.getTable()[i].getCharAtt() & 8) == 8 && (mESChar.getTable()[i].getCharAtt() & 0x20) == 0x20) {
                pIdxTmp[ iCount++ ] = mESChar.getTable()[i].getAsciiCode();
            }
        }
        iCountryLowerCnt = iCount;
        FLRevTranslatorES.pCountryLowerIdxArr = new int[iCountryLowerCnt];
        Arrays.fill(FLRevTranslatorES.pCountryLowerIdxArr, 0);
        System.arraycopy(pIdxTmp, 0, FLRevTranslatorES.pCountryLowerIdxArr, 0, iCountryLowerCnt);
    }

    /**
     * Builds two symbol lists: entries 32 to 127 with bits 1 and 2 that allow reverse translation,
     * and entries 128 to 255 with bit 8 that allow it. Both lists are then sorted.
     */
    void loadRevAsciiSymbolIndex() {
        int iCount = 0;
        int i;
        int[] pIdxTmp = new int[256];
        Arrays.fill(pIdxTmp, 0);
        iCount = 0;
        for (i = 32; i < 128; ++i) {
            if ((mESChar.getTable()[i].getCharAtt() & 1) == 1 && (mESChar.getTable()[i].getCharAtt() & 2) == 2 && mESChar.getTable()[i].getCanRevTrans() == true) {
                pIdxTmp[ iCount++ ] = mESChar.getTable()[i].getAsciiCode();
            }
        }
        iRevAsciiSymbolCnt = iCount;
        FLRevTranslatorES.pRevAsciiSymbolIdxArr = new int[iRevAsciiSymbolCnt];
        Arrays.fill(FLRevTranslatorES.pRevAsciiSymbolIdxArr, 0);
        System.arraycopy(pIdxTmp, 0, FLRevTranslatorES.pRevAsciiSymbolIdxArr, 0, iRevAsciiSymbolCnt);
        // The scratch array is reused for the second list, so it is cleared and the count restarts
        // at zero.
        Arrays.fill(pIdxTmp, 0);
        iCount = 0;
        for (i = 128; i < 256; ++i) {
            if ((mESChar.getTable()[i].getCharAtt() & 8) == 8 && mESChar.getTable()[i].getCanRevTrans() == true) {
                pIdxTmp[ iCount++ ] = mESChar.getTable()[i].getAsciiCode();
            }
        }
        iRevExtAsciiSymbolIdxCnt = iCount;
        FLRevTranslatorES.pRevExtAsciiSymbolIdxArr = new int[iRevExtAsciiSymbolIdxCnt];
        Arrays.fill(FLRevTranslatorES.pRevExtAsciiSymbolIdxArr, 0);
        System.arraycopy(pIdxTmp, 0, FLRevTranslatorES.pRevExtAsciiSymbolIdxArr, 0, iRevExtAsciiSymbolIdxCnt);
        // Sorting must follow the build, because isSymbolBraille and isExtSymbolBraille take the
        // first match in array order.
        this.sortSymbolItem();
    }

    /**
     * Exchange sort into descending braille length: for each front slot, any later entry with a
     * longer pattern is swapped in. Longest first means a three-cell symbol is tested before a
     * one-cell symbol that matches only its first cell, so the longer pattern wins.
     */
    void sortSymbolItem() {
        int iTemp;
        int iAbsIdx;
        int iFindIdx;
        for (int iFront = 0; iFront < iRevAsciiSymbolCnt - 1; ++iFront) {
            iAbsIdx = FLRevTranslatorES.pRevAsciiSymbolIdxArr[iFront];
            for (int iRear = iFront + 1; iRear < iRevAsciiSymbolCnt; ++iRear) {
                iFindIdx = FLRevTranslatorES.pRevAsciiSymbolIdxArr[iRear];
                if (mESChar.getTable()[iAbsIdx].getBrailleLen() < mESChar.getTable()[iFindIdx].getBrailleLen()) {
                    iTemp = FLRevTranslatorES.pRevAsciiSymbolIdxArr[iFront];
                    FLRevTranslatorES.pRevAsciiSymbolIdxArr[iFront] = FLRevTranslatorES.pRevAsciiSymbolIdxArr[iRear];
                    FLRevTranslatorES.pRevAsciiSymbolIdxArr[iRear] = iTemp;
                    // iAbsIdx must follow the entry just swapped in, so that later comparisons use
                    // the new, longer length at the front.
                    iAbsIdx = FLRevTranslatorES.pRevAsciiSymbolIdxArr[iFront];
                }
            }
        }
        for (int iFront = 0; iFront < iRevExtAsciiSymbolIdxCnt - 1; ++iFront) {
            iAbsIdx = FLRevTranslatorES.pRevExtAsciiSymbolIdxArr[iFront];
            for (int iRear = iFront + 1; iRear < iRevExtAsciiSymbolIdxCnt; ++iRear) {
                iFindIdx = FLRevTranslatorES.pRevExtAsciiSymbolIdxArr[iRear];
                if (mESChar.getTable()[iAbsIdx].getBrailleLen() < mESChar.getTable()[iFindIdx].getBrailleLen()) {
                    iTemp = FLRevTranslatorES.pRevExtAsciiSymbolIdxArr[iFront];
                    FLRevTranslatorES.pRevExtAsciiSymbolIdxArr[iFront] = FLRevTranslatorES.pRevExtAsciiSymbolIdxArr[iRear];
                    FLRevTranslatorES.pRevExtAsciiSymbolIdxArr[iRear] = iTemp;
                    iAbsIdx = FLRevTranslatorES.pRevExtAsciiSymbolIdxArr[iFront];
                }
            }
        }
    }

    /**
     * Drops the shared lists and zeroes their counts. Afterwards the count-bounded lookups find
     * nothing until a constructor rebuilds the lists.
     */
    void freeDataArray() {
        if (pCountryUpperIdxArr != null) {
            pCountryUpperIdxArr = null;
        }

        iCountryUpperCnt = 0;
        if (pCountryLowerIdxArr != null) {
            pCountryLowerIdxArr = null;
        }

        iCountryLowerCnt = 0;
        if (pRevAsciiSymbolIdxArr != null) {
            pRevAsciiSymbolIdxArr = null;
        }

        iRevAsciiSymbolCnt = 0;
        if (pRevExtAsciiSymbolIdxArr != null) {
            pRevExtAsciiSymbolIdxArr = null;
        }

        iRevExtAsciiSymbolIdxCnt = 0;
    }


    /**
     * Null or empty input is returned as it is, with no conversion.
     */
    public String brlToStr(String sStr) {
        if(TextUtils.isEmpty(sStr)) {
            return sStr;

        }
        byte[] pDDD = null;
        // The array is one byte longer than the string and filled with zeros, so a zero byte
        // always follows the data and marks its end for the scans.
        pDDD = new byte[sStr.length() + 1];
        Arrays.fill(pDDD, (byte)0);
        try {
            // ISO-8859-1 writes one byte per char, so the copy fills exactly sStr.length() slots
            // and leaves the last slot zero.
            System.arraycopy(sStr.getBytes(ENCODER_TYPE), 0, pDDD, 0, sStr.getBytes(ENCODER_TYPE).length);
        } catch (UnsupportedEncodingException e) {
            // The fallback keeps only the low eight bits of each char, which equals ISO-8859-1 for
            // chars up to 0xFF.
            e.printStackTrace();
            int nCount = 0;
            for(;nCount < sStr.length();) {
                pDDD[nCount] = (byte)(sStr.charAt(nCount));
                ++nCount;
            }
        }
        // The returned buffer is longer than its content and zero past it, so only the bytes
        // before the length that strlen reports are decoded.
        byte[] brlData = makeTextFromBrailleByGrade1(pDDD);
        int strLength = HanEditTextUtil.strlen(brlData);
        byte[] strData = new byte[strLength];
        System.arraycopy(brlData, 0, strData, 0, strLength);

        String convertedStr = new String(strData, 0, strData.length, Charset.forName(ENCODER_TYPE));

        return convertedStr;
    }

    /**
     * Appends the text for each cell to a buffer grown by addToBuf, reading until the length
     * strlen reports. The branch order sets precedence: paired marks, multi-cell specials, capital
     * runs, single capitals, numbers, the letter sign, extended symbols, ASCII symbols, country
     * letters, and finally a raw copy. Returns null when nothing was appended.
     */
    public byte[] makeTextFromBrailleByGrade1(byte[] pBrlData) {
        byte[] pBuffer = null;
        byte[] pData = null;
        int iAllocSize = 0;
        // Ten-byte scratch space for one cell's output. It is cleared for every cell so that
        // leftover bytes never reach the next append.
        byte[] pTextBuf = new byte[10];
        int iRetLen = 0;
        int iDataLen = 0;
        // Clears the state left by any earlier call; mSaveIndex is set to zero just below.
        initVariable();
        byte[] pRetData = null;
        int iAddLen = 0;
        mSaveIndex = 0;
        pData = pBrlData;
        iDataLen = HanEditTextUtil.strlen(pBrlData);
        for (mSaveIndex = 0; mSaveIndex < iDataLen; ++mSaveIndex) {
            // Per-cell resets: mbException and meNumType describe only the cell being read.
            Arrays.fill(pTextBuf, (byte) 0);
            mbException = false;
            meNumType = NUMBER_TYPE.NMR_NUM;
            // isExceptionBrailleChar can return true with nothing recorded. The cell is then
            // consumed and produces no output.
            if (isExceptionBrailleChar(pData)) {
                if (mpESException[0] != 0) {
                    // mbPunOpen still holds the state from before this mark. So the first '?' of a
                    // pair (or a nested opener) gives 0xbf (the Latin-1 inverted question mark) and the closer gives a
                    // plain '?'. In the same way, '+' gives 0xa1 and then '!'.
                    pRetData = getExceptionOrgChar(mpESException);
                    iAddLen = HanEditTextUtil.strlen(pRetData);
                    if (iAddLen > 0) {
                        FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pRetData, iAddLen, iAllocSize);
                        this.addToBuf(_insBuf);
                        pBuffer = _insBuf.pBuffer;
                        iAllocSize = _insBuf.iAllocSize;
                    }
                    Arrays.fill(mpESException, (byte) 0);
                    // Once the mark is written, the stack decides the next state. An empty stack
                    // clears all pair state; otherwise the top type becomes active and mbPunOpen
                    // turns true, so the next matching cell reads as a closer. Example: the opener
                    // '?' pushes type 0 at index 0 and writes 0xbf; miPunIdx is then 0, so
                    // mbPunOpen becomes true.
                    if (miPunIdx < 0) {
                        Arrays.fill(maPunType, -1);
                        miActivatePunType = -1;
                        miPunIdx = -1;
                        mbPunOpen = false;
                    } else {
                        // A -1 at the top leaves mbPunOpen false and keeps the active type
                        // unchanged.
                        if (maPunType[miPunIdx] == -1) {
                            mbPunOpen = false;
                        }
                        else {
                            miActivatePunType = maPunType[miPunIdx];
                            mbPunOpen = true;
                        }
                    }
                }
            }
            else if(isSpecialBrailleChar(pBrlData)) {
                // pBrlData and pData refer to the same array here.
                iRetLen = getCharFromSpecialBraille(pTextBuf);
                if (iRetLen > 0) {
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pTextBuf, iRetLen, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                }
            }
            else if(isSerialUpperBraille(pBrlData)) {
                // When it ends a run at a '-' cell, isSerialUpperBraille can move the cursor one
                // cell and still return false. The later predicates then read the cell after the
                // '-'.
                iRetLen = getCharFromUpperBraille(pData, pTextBuf);
                if (iRetLen > 0) {
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pTextBuf, iRetLen, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                }
                // A capital run ends number mode. mbSCapSign stays set, so the next letter
                // continues the run.
                mbNumSign = false;
            }
            else if(isUpperBraille(pData)) {
                iRetLen = getCharFromUpperBraille(pData, pTextBuf);
                if (iRetLen > 0) {
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pTextBuf, iRetLen, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                }
                // A single capital sign covers one letter only, so both modes end here.
                mbSCapSign = false;
                mbNumSign = false;
            }
            else if(isNumberBraille(pData)) {
                // Example: for "#ab", isNumberBraille skips '#' and sets mbNumSign, so 'a' (0x61)
                // yields 0x31 '1'. On the next pass mbNumSign still holds, and 'b' yields '2'.
                iRetLen = getCharFromDigitBraille(pData, pTextBuf);
                if (iRetLen > 0) {
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pTextBuf, iRetLen, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                }
                // Number mode stays on, so the following digit cells keep reading as digits.
                mbSCapSign = false;
            }
            else if(isLetterBraille(pData)) {
                // isLetterBraille moved the cursor off the '@', so the cell after it is copied
                // unchanged and number mode ends. For example, "#a@b" gives "1b".
                pTextBuf[0] = pData[mSaveIndex];
                FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pTextBuf, 1, iAllocSize);
                this.addToBuf(_insBuf);
                pBuffer = _insBuf.pBuffer;
                iAllocSize = _insBuf.iAllocSize;

                mbSCapSign = false;
                mbNumSign = false;
            }
            else if (isExtSymbolBraille(pData)) {
                // In book sense mode a matched '&' cell passes through unchanged. tempData starts
                // at the cursor, and only its first byte is appended.
                if (mbBookSenseMode && pData[mSaveIndex] == 0x26) {
                    byte[] tempData = new byte[pData.length - mSaveIndex];
                    Arrays.fill(tempData, (byte)0);
                    System.arraycopy(pData, mSaveIndex, tempData, 0, pData.length - mSaveIndex);
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, tempData, 1, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                    mbSCapSign = false;
                    mbNumSign = false;
                    continue;
                }
                iRetLen = getCharFromExtSymbolBraille(pTextBuf);
                if (iRetLen > 0) {
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pTextBuf, iRetLen, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                }
                mbSCapSign = false;
                mbNumSign = false;
            }
            else if(isSymbolBraille(pData)) {
                iRetLen = getCharFromSymbolBraille(pTextBuf);
                // After isSymbolBraille the cursor sits on the last cell of the matched pattern. A
                // '.' there followed by any cell but a space becomes an apostrophe. A '.' at the
                // end or before a space keeps the table output, and nothing is appended when
                // iRetLen is 0.
                if (pData[mSaveIndex] == '.') {
                    if ((mSaveIndex + 1) < iDataLen) {
                        if (pData[mSaveIndex + 1] != ' ') {
                            pTextBuf[0] = '\'';
                        }
                    }
                }
                if (iRetLen > 0) {
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pTextBuf, iRetLen, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                }
                mbSCapSign = false;
                mbNumSign = false;
            }
            else if(isCountryLowerChar(pData, true)) {// 국가별 소문자
                // isCountryLowerChar stepped past the '@' and stored the match position, which
                // selects the table entry whose code is written.
                int iArrayPos = pCountryLowerIdxArr[miCountryLowerIdx];
                pTextBuf[0] = (byte)mESChar.getTable()[iArrayPos].getAsciiCode();

                FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, pTextBuf, 1, iAllocSize);
                this.addToBuf(_insBuf);
                pBuffer = _insBuf.pBuffer;
                iAllocSize = _insBuf.iAllocSize;

                miCountryLowerIdx = -1;
                mbNumSign = false;
            }
            else {
                // In book sense mode, '_' followed by '&' drops the '_' and copies the '&'. The
                // extra increment here plus the loop's step moves past both cells.
                if (mbBookSenseMode && pData[mSaveIndex] == '_' && (mSaveIndex + 1) < iDataLen && pData[mSaveIndex+ 1] == 0x26) {
                    byte[] tempData = new byte[pData.length - mSaveIndex];
                    Arrays.fill(tempData, (byte)0);
                    System.arraycopy(pData, mSaveIndex + 1, tempData, 0, pData.length - mSaveIndex - 1);
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, tempData, 1, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                    ++mSaveIndex;
                }
                else {
                    // Any other cell is copied unchanged. Only the first byte of the copied tail
                    // is appended.
                    byte[] tempData = new byte[pData.length - mSaveIndex];
                    Arrays.fill(tempData, (byte)0);
                    System.arraycopy(pData, mSaveIndex, tempData, 0, pData.length - mSaveIndex);
                    FLRevTranslatorES.InsertBuf _insBuf = this.new InsertBuf(pBuffer, tempData, 1, iAllocSize);
                    this.addToBuf(_insBuf);
                    pBuffer = _insBuf.pBuffer;
                    iAllocSize = _insBuf.iAllocSize;
                }
                mbSCapSign = false;
                mbNumSign = false;
            }
        }
        return pBuffer;
    }

    /**
     * True when the cursor is on '@' and the pair of '@' and the next cell equals a country
     * letter's braille data. The pair is compared as a five-char array holding the two cells
     * followed by zeros. On a match it records the position if bIndexUpdate is set and moves past
     * the '@'. The last cell of the data never matches.
     */
    boolean isCountryLowerChar(byte[] pData, boolean bIndexUpdate) {
        if (HanEditTextUtil.strlen(pData) - mSaveIndex == 1 || pData[mSaveIndex] != letterSign) {
            return false;
        }

        char[] pTemp = new char[5];
        pTemp[0] = (char) pData[mSaveIndex];
        pTemp[1] = (char) pData[mSaveIndex + 1];
        for (int i = 0; i < FLRevTranslatorES.iCountryLowerCnt; ++i) {
            int iArrayPos = pCountryLowerIdxArr[i];
            if (Arrays.equals(mESChar.getTable()[iArrayPos].getBrailleData(), pTemp)) {
                if (bIndexUpdate != false) {
                    miCountryLowerIdx = i;
                }
                ++mSaveIndex;
                return true;
            }
        }
        return false;
    }

    /**
     * Detects runs of capitals. Outside a run it looks for "{{" followed by a letter and then a
     * second letter. Inside a run it accepts each lower-case English or country letter and ends
     * the run on any other cell. It sets meCurCharType for getCharFromUpperBraille.
     */
    boolean isSerialUpperBraille(byte[] pData) {
        int iBrlLen;
        int iMovePos;
        // Inside a run, a '-' ends it. If a letter follows the '-' cells, the cursor moves one
        // cell and false is returned, so that letter goes to the later branches in lower case.
        if (mbSCapSign != false) {
            int curCh = pData[mSaveIndex];
            if(curCh < 0) {
                curCh = pData[mSaveIndex] & 0xFF;
            }
            if (curCh == 0x2d) {
                mbSCapSign = false;
                byte nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
                if(nextCh != 0) {
                    if(nextCh == 0x2d) {
                        // skip the run of '-' marks and look at the first following character
                        for(int i=2; ; ++i) {
                            byte tmpCh = getNextOffsetChar(pData, mSaveIndex, i);
                            // If the data ends with only '-' cells left, the cursor stays on the
                            // first '-'.
                            if(tmpCh == 0) {
                                mbSCapSign = false;
                                return false;
                            }
                            if(tmpCh != 0x2d) {
                                if(HanEditTextUtil.isLowerEnglish(tmpCh) != false) {
                                    ++mSaveIndex;
                                    return false;
                                }
                                // This call does not update, so the save and restore around it
                                // leave miCountryLowerIdx unchanged.
                                mSaveUpperBraille = miCountryLowerIdx;
                                iBrlLen = isCountryLowerBraille(pData, mSaveIndex + 1);
                                miCountryLowerIdx = mSaveUpperBraille;
                                if(iBrlLen > 0) {
                                    ++mSaveIndex;
                                    return false;
                                }
                                break;
                            }
                        }
                    }
                    if(HanEditTextUtil.isLowerEnglish(nextCh) != false) {
                        ++mSaveIndex;
                        return false;
                    }
                    mSaveUpperBraille = miCountryLowerIdx;
                    iBrlLen = isCountryLowerBraille(pData, mSaveIndex + 1, true);
                    miCountryLowerIdx = mSaveUpperBraille;
                    if (iBrlLen > 0) {
                        ++mSaveIndex;
                        return false;
                    }
                }
            }
            // Example inside a run: the cell 'b' is lower-case English, so getCharFromUpperBraille
            // turns it into 'B'. The cursor does not move, because run letters carry no prefix.
            if(HanEditTextUtil.isLowerEnglish(curCh) != false) {
                meCurCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
                return true;
            }
            else {
                // An updating call: on a match, miCountryLowerIdx receives the letter's position
                // for getCharFromUpperBraille.
                mSaveUpperBraille = miCountryLowerIdx;
                iBrlLen = isCountryLowerBraille(pData, mSaveIndex, true);
                miCountryLowerIdx = mSaveUpperBraille;
                if(iBrlLen > 0) {
                    meCurCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
                    return true;
                }
                // Any other cell ends the run and is left for the later branches.
                mbSCapSign = false;
                return false;
            }
        }
        else if (HanEditTextUtil.strlen(pData) < 4) {
            return false;
        }
        else if (mSaveIndex+2 >= pData.length) {
            return false;
        }

        // Outside a run, at least four bytes of data and a byte two cells ahead are needed. The
        // third byte is zeroed only while the first two are copied and compared, and it is
        // restored before anything else reads the array.
        byte chBackup = pData[mSaveIndex+2];
        pData[mSaveIndex+2] = 0;
        byte[] pBytetemp = Arrays.copyOfRange(pData, mSaveIndex, mSaveIndex+2);
        int iCmp = Arrays.equals(sCapitalSign.getBytes(), pBytetemp) ? 1 : 0;
        pData[mSaveIndex+2] = chBackup;
        if (iCmp != 0) {
            byte curCh = pData[mSaveIndex+2];
            // Example: in "{{ab" the third cell 'a' is a letter and the fourth, 'b', is one too.
            // The cursor moves two cells onto 'a', the run starts, and 'A' is written on this
            // pass. A third-cell letter followed by any other cell starts no run.
            if (HanEditTextUtil.isLowerEnglish(curCh) != false && curCh < 128) {
                byte nextCh;
                iMovePos = 1;
                if ((nextCh = getNextOffsetChar(pData, mSaveIndex, 3)) == 0) {
                    return false;
                }
                meCurCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
                mSaveUpperBraille = miCountryLowerIdx;
                iBrlLen = isCountryLowerBraille(pData, mSaveIndex + 3);
                miCountryLowerIdx = mSaveUpperBraille;
                if (HanEditTextUtil.isLowerEnglish(nextCh) != false || iBrlLen > 0) {
                    mSaveIndex += ++iMovePos;
                    mbSCapSign = true;
                    return true;
                }
            }
            else {
                // A country letter in the third cell needs another country letter, or an English
                // letter, right after it to start the run. The cursor again moves two cells, onto
                // the first cell of that letter.
                iMovePos = 0;
                mSaveUpperBraille = miCountryLowerIdx;
                int iRetLen = iBrlLen = isCountryLowerBraille(pData, mSaveIndex + 2, true);
                miCountryLowerIdx = mSaveUpperBraille;
                if (iRetLen == 0) {
                    return false;
                }
                else {
                    meCurCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
                    ++iMovePos;
                    // mSaveUpperBraille still holds the first match, so miCountryLowerIdx keeps
                    // pointing at the third-cell letter.
                    iRetLen = isCountryLowerBraille(pData, mSaveIndex + 2 + iRetLen);
                    miCountryLowerIdx = mSaveUpperBraille;
                    if (iRetLen > 0) {
                        mSaveIndex += ++iMovePos;
                        mbSCapSign = true;
                        return true;
                    }
                    else {
                        byte nextCh;
                        if ((nextCh = getNextOffsetChar(pData, mSaveIndex + 2, 1)) == 0) {
                            return false;
                        }
                        if (HanEditTextUtil.isLowerEnglish(nextCh) != false) {
                            mSaveIndex += ++iMovePos;
                            mbSCapSign = true;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Non-updating form: it reports the cell count without writing mSaveUpperBraille.
     */
    public int isCountryLowerBraille(byte[] pData, int mSaveIndex) {
        return isCountryLowerBraille(pData, mSaveIndex, false);
    }

    /**
     * Returns the position in the lower-case list of the two-cell '@'-prefixed letter at iIdx. It
     * returns -1 when iIdx is not '@', has no following byte, or matches no entry.
     */
    private int findCountryLowerPair(byte[] pData, int iIdx) {
        if (iIdx + 1 >= pData.length || pData[iIdx] != letterSign) {
            return -1;
        }
        char[] pTemp = new char[5];
        pTemp[0] = (char) pData[iIdx];
        pTemp[1] = (char) pData[iIdx + 1];
        for (int i = 0; i < iCountryLowerCnt; ++i) {
            if (Arrays.equals(mESChar.getTable()[pCountryLowerIdxArr[i]].getBrailleData(), pTemp)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns how many cells the country lower-case letter at the given position uses: 2 for an
     * '@' pair, 1 for a single cell, and 0 for no match or a zero byte. The parameter named
     * mSaveIndex hides the field, so the cursor never moves here. With bUpdate, the matched
     * position goes into mSaveUpperBraille.
     */
    public int isCountryLowerBraille(byte[] pData, int mSaveIndex, boolean bUpdate) {
        int curCh = pData[mSaveIndex];
        if(curCh < 0) {
            curCh = pData[mSaveIndex] & 0xFF;
        }
        if (curCh == 0x0) {
            return 0;
        }
        else if (findCountryLowerPair(pData, mSaveIndex) >= 0) {
            if (bUpdate != false) {
                mSaveUpperBraille = findCountryLowerPair(pData, mSaveIndex);
            }
            return 2;
        }
        else {
            for (int i = 0; i < iCountryLowerCnt; ++i) {
                // The cells '1' to '5', '7', '8' and '&' do not stand for their own code. Each one
                // maps to a single fixed letter code in the list, noted beside each test, and
                // finds nothing if that code is absent. Any other cell matches an entry whose code
                // equals the unsigned cell byte; for example, cell '7' returns 1 when the list
                // holds 0xf1.
                if (curCh >= 0x31 && curCh <= 0x35 || curCh == 0x37 || curCh == 0x38 || curCh == 0x26) {
                    boolean bFind = false;
                    if (pCountryLowerIdxArr[i] == 0xe2 && curCh == 0x31) // â (49)
                    {
                        bFind = true;
                    }
                    else if(pCountryLowerIdxArr[i] == 0xea && curCh == 0x32)	// ê (50)
                    {
                        bFind = true;
                    }
                    else if(pCountryLowerIdxArr[i] == 0xee && curCh == 0x33)	// î (51)
                    {
                        bFind = true;
                    }
                    else if(pCountryLowerIdxArr[i] == 0xf4 && curCh == 0x34)	// ô (52)
                    {
                        bFind = true;
                    }
                    else if(pCountryLowerIdxArr[i] == 0xfb && curCh == 0x35)	// û (53)
                    {
                        bFind = true;
                    }
                    else if(pCountryLowerIdxArr[i] == 0xf1 && curCh == 0x37)	// ñ (55)
                    {
                        bFind = true;
                    }
                    else if(pCountryLowerIdxArr[i] == 0xfc && curCh == 0x38)	// ü (56)
                    {
                        bFind = true;
                    }
                    else if(pCountryLowerIdxArr[i] == 0xe7 && curCh == 0x26)	// ç (231)
                    {
                        bFind = true;
                    }
                    if (bFind == true) {
                        if (bUpdate != false) {
                            mSaveUpperBraille = i;
                        }
                        return 1;
                    }
                }
                else if (FLRevTranslatorES.pCountryLowerIdxArr[i] == (curCh & 0xFF)) {
                    if (bUpdate != false) {
                        mSaveUpperBraille = i;
                    }
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * A single capital is '{' followed by an English letter or a country letter. The cursor ends
     * on the letter's last cell: "{a" moves one cell onto 'a', and a two-cell country letter moves
     * two cells.
     */
    boolean isUpperBraille(byte[] pData) {
        int curCh = pData[mSaveIndex];
        if(curCh < 0) {
            curCh = pData[mSaveIndex] & 0xFF;
        }
        // Outside book sense mode, a '.' with '{' two cells before it and '{' right after it is
        // flagged as an exception, and getCharFromUpperBraille writes an apostrophe for it. This
        // needs two cells before the cursor and three from it.
        if(curCh == 0x2e) {
            if(mSaveIndex < 2) {
                return false;
            }
            else if( (HanEditTextUtil.strlen(pData) - mSaveIndex) < 3) {
                return false;
            }
            else if (mbBookSenseMode == false && pData[mSaveIndex - 2] == capitalSign && pData[mSaveIndex + 1] == capitalSign) {
                mbException = true;
                return true;
            }
        }

        if(curCh != capitalSign) {
            return false;
        }
        else {
            byte nextCh;
            int iBrlLen;
            if((nextCh = getNextOffsetChar(pData, mSaveIndex, 1)) == 0) {
                return false;
            }
            else if(HanEditTextUtil.isLowerEnglish(nextCh) != false) {
                meCurCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
                ++mSaveIndex;
                return true;
            }
            else {
                mSaveUpperBraille = miCountryLowerIdx;
                iBrlLen = isCountryLowerBraille(pData, mSaveIndex + 1, true);
                miCountryLowerIdx = mSaveUpperBraille;
                if(iBrlLen > 0) {
                    meCurCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
                    mSaveIndex += iBrlLen;
                    return true;
                }
                else {
                    return false;
                }
            }
        }
    }

    /**
     * Decides whether the cell belongs to a number and which number type applies. It may move the
     * cursor past a '#', or past "1#" for a superscript.
     */
    boolean isNumberBraille(byte[] pData) {
        int curCh = pData[mSaveIndex];
        if(curCh < 0) {
            curCh = pData[mSaveIndex] & 0xFF;
        }
        // In number mode, a repeated '#' before a digit is skipped. Digits, ',' and '.' continue
        // the number.
        if(mbNumSign != false) {
            if(curCh == numberSign) {
                byte nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
                if(nextCh != 0)
                {
                    if(isDigitBraille(nextCh) != false)
                    {
                        ++mSaveIndex;
                        return true;
                    }
                }
            }
            boolean isDigitBrl = isDigitBraille((byte)curCh);
            if(isDigitBrl != false) {
                return true;
            }
            else if(curCh == 0x2e || curCh == 0x2c) {
                // A '.' looks at up to three following cells. The first non-digit ends number
                // mode, though the '.' is still written; three digits keep the mode. Reaching the
                // end first returns false, so the '.' goes to the later branches.
                if(curCh == 0x2e) {
                    for(int i=1;i<4;++i) {
                        byte nextCh = getNextOffsetChar(pData, mSaveIndex, i);
                        if(nextCh != 0) {
                            if(isDigitBraille(nextCh) == false) {
                                mbNumSign = false;
                                return true;
                            }
                        }
                        else {
                            return false;
                        }
                    }
                }
                return true;
            }
            else if(curCh == 0x31) {
                // '1', then '#', then 'a' to 'c' is a superscript. The cursor moves onto the
                // letter, and getCharFromDigitBraille writes 0xb9, 0xb2 or 0xb3.
                byte nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
                if(nextCh == numberSign) {
                    byte next2Ch = getNextOffsetChar(pData, mSaveIndex, 2);
                    if(next2Ch >= 0x61 && next2Ch <= 0x63) {
                        mSaveIndex += 2;
                        meNumType = NUMBER_TYPE.POW_NUM;
                        return true;
                    }
                }
            }
            else if(curCh == 0x3e || curCh == 0x38 || curCh == 0x2a || curCh == 0x2b || curCh == 0x3c) {
                // These cells are operators inside a number. mbException makes
                // getCharFromDigitBraille map them, for example '*' to '/' and '<' to '*'.
                mbException = true;
                return true;
            }
            return false;
        }
        else {
            // Outside number mode only '#' starts a number. The ordinal test runs first; a plain
            // digit after it sets mbNumSign.
            if(curCh == numberSign) {
                byte nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
                if(nextCh != 0) {
                    // The copy drops the first byte, so position mSaveIndex in it holds the cell
                    // after '#', which is where isOrdinalBraille starts scanning.
                    byte[] pBytetemp = Arrays.copyOfRange(pData, 1, pData.length);
                    if(isOrdinalBraille(pBytetemp)) {
                        if (miOrdinalNumLen < 1) {
                            return false;
                        } else {
                            meNumType = NUMBER_TYPE.ODN_NUM;
                            ++mSaveIndex;
                            return true;

                        }
                    }
                    else if (isDigitBraille(nextCh) != false) {
                        ++mSaveIndex;
                        mbNumSign = true;
                        return true;
                    }
                    // '#' followed by anything else is left for the later branches.
                    mbNumSign = false;
                }
            }
            return false;
        }
    }

    /**
     * Digit cells are 'a' to 'j'. getCharFromDigitBraille maps 'a' to 'i' onto '1' to '9' by
     * subtracting 0x30, and maps 'j' to '0'.
     */
    boolean isDigitBraille(byte _ch) {
        return (_ch >= 0x61 && _ch <= 0x6a);
    }

    /**
     * Scans from mSaveIndex over cells of ordinalUnitArr until it reaches a suffix cell 'a', 'o'
     * or 'r'. It returns true only when at least one unit cell comes before the suffix, and stores
     * the unit count in miOrdinalNumLen. Any other cell, or the end of data, gives false. Example:
     * ",a" gives a count of 1.
     */
    boolean isOrdinalBraille(byte[] pData) {
        boolean bFind;
        int iLen = HanEditTextUtil.strlen(pData);
        if (iLen < 2) {
            return false;
        }
        for(int i = mSaveIndex; i < iLen;) {
            byte curCh = pData[i];
            if (curCh != 0x61 && curCh != 0x6f && curCh != 0x72) {
                bFind = false;
                for (int iOrdIdx = 0; iOrdIdx < ordUnitCnt; ++iOrdIdx) {
                    if (ordinalUnitArr[iOrdIdx] == curCh) {
                        bFind = true;
                        break;
                    }
                }
                if (bFind == false)
                    return false;
            }
            else {
                if ((i - mSaveIndex) < 1) {
                    return false;
                }
                else {
                    miOrdinalNumLen = (i - mSaveIndex);
                    return true;
                }
            }
            ++i;
        }
        return false;
    }

    /**
     * Maps the cell at the position to a pair type: 0 for '?', 1 for '+', 4 for 0xcc, 5 for 0xfa,
     * 6 for "%," and 7 for "{,". It then looks for that type below the stack top, nearest first.
     * On a hit, mSavePrevPunMarkIndex receives the distance from the top, which is at least 1.
     */
    boolean isPrevPunMark(byte[] pData, int _mSaveIndex) {
        int curCh = pData[_mSaveIndex];
        int iFindType = -1;
        int iRearIdx;
        if(curCh < 0) {
            curCh = pData[_mSaveIndex] & 0xFF;
        }

        mSavePrevPunMarkIndex = 0;
        if(curCh == 0x3f) {
            iFindType = 0;
        }
        else if (curCh == 0x2b) {
            iFindType = 1;
        }
        else if (curCh == 0xcc) {
            iFindType = 4;
        }
        else if (curCh == 0xfa) {
            iFindType = 5;
        }
        else if (HanEditTextUtil.strlen(pData) - _mSaveIndex >= 2) {
            if (pData[_mSaveIndex] == 0x25 && pData[_mSaveIndex + 1] == 0x2c) {
                iFindType = 6;
            }
            else if (pData[_mSaveIndex] == 0x7b && pData[_mSaveIndex + 1] == 0x2c) {
                iFindType = 7;
            }
        }
        if (iFindType == -1) {
            return false;
        }
        // The search starts one slot below the top, because the caller has already compared the
        // top through miActivatePunType.
        for (iRearIdx = miPunIdx - 1; iRearIdx >= 0; --iRearIdx) {
            if (maPunType[iRearIdx] == iFindType) {
                mSavePrevPunMarkIndex = miPunIdx - iRearIdx;
                return true;
            }
        }
        return false;
    }

    /**
     * Recognises the opening and closing cells of paired marks and keeps the maPunType stack. With
     * a pair open, a closer of the active type pops it, and a closer of a type lower in the stack
     * unwinds to that type. Otherwise an opener is accepted only if its closer appears later in
     * the same line. A true result with mpESException[0] set tells the caller to write a mark.
     */
    boolean isExceptionBrailleChar(byte[] pData) {
        int curCh = pData[mSaveIndex];
        int iFindOffset = 0;
        int nCount;
        if(curCh < 0) {
            curCh = pData[mSaveIndex] & 0xFF;
        }

        // The closing checks run only while a pair is open.
        if(this.mbPunOpen != false) {
            if(curCh == 0x3f) {
                // Example: after '?' opened type 0 and mbPunOpen became true, the next '?' matches
                // the active type. It is recorded and pops the stack, so miPunIdx drops from 0 to
                // -1 and getExceptionOrgChar writes a plain '?'.
                if(miActivatePunType == 0) {
                    mpESException[0] = 0x3f;
                    maPunType[miPunIdx] = -1;
                    miPunIdx = miPunIdx - 1;
                    return true;
                }
                else {
                    // Not the active type, so the stack is searched lower down. On a hit the
                    // active type becomes the one found, and miPunIdx drops by the distance.
                    boolean bResult;
                    mSavePrevPunMarkIndex = iFindOffset;
                    if( (bResult = isPrevPunMark(pData, mSaveIndex)) ==  true) {
                        iFindOffset = mSavePrevPunMarkIndex;
                        mpESException[0] = 0x3f;
                        if(0 < iFindOffset) {
                            int iTemp = miPunIdx - iFindOffset;
                            miActivatePunType = maPunType[iTemp];
                            for(nCount = 0; nCount < iFindOffset; ++nCount) {
                                maPunType[iTemp] = maPunType[iTemp + 1];
                                maPunType[iTemp + 1] = -1;
                            }
                            miPunIdx -= iFindOffset;
                        }
                        else {
                            return false;
                        }
                    }
                }
                // Returns true when an earlier mark matched. Otherwise the cell is tried below as a
                // new opener.
                if (mpESException[0] != 0) {
                    return true;
                }
            }
            else if(curCh == 0x2b) {
                if(miActivatePunType == 1) {
                    mpESException[0] = 0x2b;
                    maPunType[miPunIdx] = -1;
                    miPunIdx = miPunIdx - 1;
                    return true;
                }
                else {
                    boolean bResult;
                    mSavePrevPunMarkIndex = iFindOffset;
                    if( (bResult = isPrevPunMark(pData, mSaveIndex)) ==  true) {
                        iFindOffset = mSavePrevPunMarkIndex;
                        mpESException[0] = 0x2b;
                        if(0 < iFindOffset) {
                            int iTemp = miPunIdx - iFindOffset;
                            miActivatePunType = maPunType[iTemp];
                            for(nCount = 0; nCount < iFindOffset; ++nCount) {
                                maPunType[iTemp] = maPunType[iTemp + 1];
                                maPunType[iTemp + 1] = -1;
                            }
                            miPunIdx -= iFindOffset;
                        }
                        else {
                            return false;
                        }
                    }
                }
                if (mpESException[0] != 0) {
                    return true;
                }
            }
            else if(curCh == 0xcc) {
                // While a pair is open, an 0xcc cell is always consumed. With no match,
                // mpESException stays zero and the caller writes nothing.
                if(miActivatePunType == 4) {
                    mpESException[0] = (byte) 0xcc;
                    maPunType[miPunIdx] = -1;
                    miPunIdx = miPunIdx - 1;
                    return true;
                }
                else {
                    boolean bResult;
                    mSavePrevPunMarkIndex = iFindOffset;
                    if( (bResult = isPrevPunMark(pData, mSaveIndex)) ==  true) {
                        iFindOffset = mSavePrevPunMarkIndex;
                        mpESException[0] = (byte) 0xcc;
                        if(0 < iFindOffset) {
                            int iTemp = miPunIdx - iFindOffset;
                            miActivatePunType = maPunType[iTemp];
                            for(nCount = 0; nCount < iFindOffset; ++nCount) {
                                maPunType[iTemp] = maPunType[iTemp + 1];
                                maPunType[iTemp + 1] = -1;
                            }
                            miPunIdx -= iFindOffset;
                        }
                        else {
                            return false;
                        }
                    }
                }
                return true;
            }
            else {
                // The two-cell closers need a following cell. When one is handled here, the cursor
                // moves onto its second cell.
                byte nextCh;
                byte[] temp = new byte[3];
                temp[0] = (byte)curCh;
                temp[1] = nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
                if(nextCh == 0) {
                    return false;
                }
                temp[2] = 0;
                if(temp[0] == 0x25 && temp[1] == 0x2c) {
                    if(miActivatePunType == 6) {
                        System.arraycopy(temp, 0, mpESException, 0, 2);
                        maPunType[miPunIdx] = -1;
                        miPunIdx = miPunIdx - 1;
                        ++mSaveIndex;
                        return true;
                    }
                    else {
                        boolean bResult;
                        mSavePrevPunMarkIndex = iFindOffset;
                        if( (bResult = isPrevPunMark(pData, mSaveIndex)) ==  true) {
                            iFindOffset = mSavePrevPunMarkIndex;
                            System.arraycopy(temp, 0, mpESException, 0, 2);
                            if(0 < iFindOffset) {
                                int iTemp = miPunIdx - iFindOffset;
                                miActivatePunType = maPunType[iTemp];
                                for(nCount = 0; nCount < iFindOffset; ++nCount) {
                                    maPunType[iTemp] = maPunType[iTemp + 1];
                                    maPunType[iTemp + 1] = -1;
                                }
                                miPunIdx -= iFindOffset;
                            }
                            else {
                                return false;
                            }
                        }
                    }
                    // Reached whether or not a lower match was found, so "%," is consumed either
                    // way while a pair is open.
                    ++mSaveIndex;
                    return true;
                }
                else if(temp[0] == 0x7b && temp[1] == 0x2c) {
                    if(miActivatePunType == 7) {
                        System.arraycopy(temp, 0, mpESException, 0, 2);
                        maPunType[miPunIdx] = -1;
                        miPunIdx = miPunIdx - 1;
                        ++mSaveIndex;
                        return true;
                    }
                    else {
                        boolean bResult;
                        mSavePrevPunMarkIndex = iFindOffset;
                        if( (bResult = isPrevPunMark(pData, mSaveIndex)) ==  true) {
                            iFindOffset = mSavePrevPunMarkIndex;
                            System.arraycopy(temp, 0, mpESException, 0, 2);
                            if(0 < iFindOffset) {
                                int iTemp = miPunIdx - iFindOffset;
                                miActivatePunType = maPunType[iTemp];
                                for(nCount = 0; nCount < iFindOffset; ++nCount) {
                                    maPunType[iTemp] = maPunType[iTemp + 1];
                                    maPunType[iTemp + 1] = -1;
                                }
                                miPunIdx -= iFindOffset;
                            }
                            else {
                                return false;
                            }
                        }
                    }
                    ++mSaveIndex;
                    return true;
                }
            }
        }
        // Openers: '?' and '+' search for the same cell later on, '2' searches for 0xcc, and '@'
        // followed by 'k' or 'l' searches for "{," or "%,". Any other cell is not a paired mark.
        if(curCh != 0x3f && curCh != 0x2b && curCh != 0xe1 && curCh != 0x32) {
            if(curCh == 0x40) {
                byte nextCh;
                int iPunType = -1;
                int iException = -1;
                int iTemp;
                boolean bFind = false;
                if((nextCh = getNextOffsetChar(pData, mSaveIndex, 1)) == 0x6b) {
                    iPunType = 7;
                    iException = 0;
                }
                else if(nextCh == 0x6c) {
                    iPunType = 6;
                    iException = 1;
                }
                if(iException == -1) {
                    return false;
                }
                else {
                    byte chBackup = 0;
                    int iRange = 0;
                    int nFindPos = -1;
                    int nLoop;
                    // Search range: when a carriage return (0x0D) follows the cursor and at least
                    // two more bytes exist, the byte two past it is zeroed during the scan. strlen
                    // then stops there, which limits the search to the current line. The byte is
                    // restored afterwards.
                    for( iTemp = mSaveIndex; iTemp < pData.length; iTemp++) {
                        if (pData[ iTemp ] == 0x0D ) {
                            nFindPos = iTemp;
                            break;
                        }
                    }
                    if( nFindPos != -1 && nFindPos + 2 < pData.length ) {
                        iRange = nFindPos - mSaveIndex;
                        chBackup = pData[mSaveIndex+iRange+2];
                        pData[mSaveIndex+iRange+2] = 0;
                    }
                    // The search starts two cells after the '@'. On success the cursor moves onto
                    // the 'k' or 'l', and the pair's type is pushed and made active.
                    if(iException == 0) {
                        for(nLoop=2; nLoop < HanEditTextUtil.strlen(pData)-mSaveIndex; ++nLoop) {
                            if(pData[mSaveIndex+nLoop] == 0x7b && pData[mSaveIndex+nLoop+1] == 0x2c) {
                                ++mSaveIndex;
                                mpESException[0] = 0x40;
                                mpESException[1] = 0x6b;
                                bFind = true;
                                break;
                            }
                        }
                    }
                    else if(iException == 1) {
                        for(nLoop=2; nLoop < HanEditTextUtil.strlen(pData)-mSaveIndex; ++nLoop) {
                            if (pData[mSaveIndex+nLoop] == 0x25 && pData[mSaveIndex+nLoop+1] == 0x2c) {
                                ++mSaveIndex;
                                mpESException[0] = 0x40;
                                mpESException[1] = 0x6c;
                                bFind = true;
                                break;
                            }
                        }
                    }
                    // chBackup is zero when no limit was set or the replaced byte was itself zero;
                    // in both cases nothing needs restoring.
                    if(chBackup != 0) {
                        pData[nFindPos+2] = chBackup;
                    }
                    if(bFind == false) {
                        return false;
                    }
                    else {
                        maPunType[++miPunIdx] = iPunType;
                        miActivatePunType = maPunType[miPunIdx];
                        return true;
                    }
                }
            }
            else {
                return false;
            }
        }
        else {
            int nLoop;
            boolean bFind = false;
            byte chBackup=0, findCh=0;
            int iTemp = 0;
            int iPunType = -1;
            // '?' and '+' look for themselves, while '2' looks for the byte -52, which is 0xcc.
            if(curCh == 0x3f) {
                findCh = (byte)curCh;
                iPunType = 0;
            }
            else if(curCh == 0x2b) {
                findCh = (byte)curCh;
                iPunType = 1;
            }
            else if(curCh == 0x32) {
                findCh = -52;
                iPunType = 4;
            }
            int nFindPos = -1;
            for( nCount = mSaveIndex; nCount < pData.length; nCount++) {
                if (pData[ nCount ] == 0x0D ) {
                    nFindPos = nCount;
                    break;
                }
            }
            if( nFindPos != -1 && nFindPos + 2 < pData.length ) {
                iTemp = nFindPos - mSaveIndex;
                chBackup = pData[mSaveIndex+iTemp+2];
                pData[mSaveIndex+iTemp+2] = 0;
            }
            // Example: for "?abc?" the search from the next cell finds '?' four cells ahead. Type
            // 0 is pushed and mbPunOpen is cleared, so getExceptionOrgChar writes 0xbf. The later
            // '?' then closes the pair.
            for(nLoop=1; nLoop < HanEditTextUtil.strlen(pData)-mSaveIndex; ++nLoop) {
                byte nowCh = pData[mSaveIndex+nLoop];

                if(nowCh == findCh) {
                    bFind = true;
                    break;
                }
            }
            if(chBackup != 0) {
                pData[mSaveIndex+iTemp+2] = chBackup;
            }
            if(bFind != false) {
                // Clearing mbPunOpen makes getExceptionOrgChar choose the opening form; the main
                // loop sets it again after writing.
                mpESException[0] = (byte)curCh;
                mbPunOpen = false;
                maPunType[++miPunIdx] = iPunType;
                miActivatePunType = maPunType[miPunIdx];
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Detects multi-cell specials. "_?," gives "//", "%l" gives "||", and "@}." gives two
     * backslashes. A '2'-led pattern equal to table entry 169 or 174 gives 0xa9 or 0xae, the same
     * codes as those entries' indices. The cursor moves to the pattern's last cell, and
     * miSpecialCharType tells getCharFromSpecialBraille what to write.
     */
    boolean isSpecialBrailleChar(byte[] pData) {
        int curCh = pData[mSaveIndex];
        if(curCh < 0) {
            curCh = pData[mSaveIndex] & 0xFF;
        }
        if(curCh == 0x5f) {
            byte nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
            if(nextCh == 0) {
                return false;
            }
            else if(nextCh == 0x3f) {
                byte next2Ch = getNextOffsetChar(pData, mSaveIndex, 2);
                if(next2Ch == 0) {
                    return false;
                }
                else if(next2Ch == 0x2c) {
                    mSaveIndex += 2;
                    miSpecialCharType = 1;
                    return true;
                }
            }
            return false;
        }
        else if(curCh == 0x25) {
            byte nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
            if(nextCh == 0) {
                return false;
            }
            else if(nextCh == 0x6c) {
                ++mSaveIndex;
                miSpecialCharType = 2;
                return true;
            }
            return false;
        }
        else if(curCh == 0x40) {
            byte nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
            if(nextCh == 0) {
                return false;
            }
            else if(nextCh == 0x7d) {
                byte next2Ch = getNextOffsetChar(pData, mSaveIndex, 2);
                if(next2Ch == 0) {
                    return false;
                }
                else if(next2Ch == 0x2e) {
                    mSaveIndex += 2;
                    miSpecialCharType = 3;
                    return true;
                }
            }
            return false;
        }
        else if(curCh == '2') {
            if(HanEditTextUtil.strlen(pData) - mSaveIndex < 4) {
                return false;
            }
            // The '2' patterns are compared as a five-char window of up to five cells from the
            // cursor. Slots from entry 169's braille length onward are cleared, so both
            // comparisons ignore the cells past that length.
            char[] tempData = new char[pData.length - mSaveIndex != 5 ? 5 : pData.length - mSaveIndex];
            if(pData.length - mSaveIndex > 5) {
                System.arraycopy(new String(pData).toCharArray(), mSaveIndex, tempData, 0, 5);
            } else {
                System.arraycopy(new String(pData).toCharArray(), mSaveIndex, tempData, 0, pData.length - mSaveIndex);
            }
            for (int nCount = mESChar.getTable()[169].getBrailleLen(); nCount < 5; nCount++) {
                tempData[nCount] = '\0';
            }

            if(Arrays.equals(mESChar.getTable()[169].getBrailleData(), tempData)){
                // The cursor moves three cells; with the loop's step, four cells are passed in
                // total.
                mSaveIndex += 3;
                miSpecialCharType = 4;
                return true;
            }
            else if(Arrays.equals(mESChar.getTable()[174].getBrailleData(), tempData)) {
                mSaveIndex += 3;
                miSpecialCharType = 5;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Chooses the output for the recorded paired-mark cells by the active pair type. It returns a
     * three-byte zero-filled array with at most one byte set. Type -1, 2, 3, 8 or 9, or a cell
     * that doesn't fit its type, gives an empty result that writes nothing; any other type returns
     * null.
     */
    byte[] getExceptionOrgChar(byte[] pData) {
        byte[] pRetTemp = new byte[3];
        Arrays.fill(pRetTemp, (byte)0);
        switch(miActivatePunType) {
            case -1:
                return pRetTemp;
            case 0:
                if(pData[0] == 0x3f) {
                    if (mbPunOpen == false) {
                        pRetTemp[0] = (byte) 0xbf;
                    } else {
                        pRetTemp[0] = 0x3f;
                    }
                }
                break;
            case 1:
                if(pData[0] == 0x2b) {
                    if (mbPunOpen == false) {
                        pRetTemp[0] = (byte) 0xa1;
                    } else {
                        pRetTemp[0] = 0x21;
                    }
                }
                break;
            case 2:
            case 3:
            case 8:
            case 9:
                break;
            // '2' opens as '(' and 0xcc closes as ')'.
            case 4:
                if(pData[0] == 0x32) {
                    pRetTemp[0] = 0x28;
                }
                else if(pData[0] == (byte) 0xcc) {
                    pRetTemp[0] = 0x29;
                }
                break;
            case 5:
                if(pData[0] == 0xe1) {
                    pRetTemp[0] = 0x5b;
                }
                else if(pData[0] == 0xfa) {
                    pRetTemp[0] = 0x5d;
                }
                break;
            // The '@' opener and the two-cell closer give '{' and '}' for type 6, and the bytes
            // 0xfd and 0xdd for type 7.
            case 6:
                if(pData[0] == 0x40 && pData[1] == 0x6c) {
                    pRetTemp[0] = 0x7b;
                }
                else if(pData[0] == 0x25 && pData[1] == 0x2c) {
                    pRetTemp[0] = 0x7d;
                }
                break;
            case 7:
                if(pData[0] == 0x40 && pData[1] == 0x6b) {
                    pRetTemp[0] = (byte)0xfd;
                }
                else if(pData[0] == 0x7b && pData[1] == 0x2c) {
                    pRetTemp[0] = (byte)0xdd;
                }
                break;
            default:
                return null;
        }
        return pRetTemp;
    }

    /**
     * Writes one or two bytes for miSpecialCharType and returns how many were written, 0 when no
     * type is pending. It resets the type to -1 in every case, so each special is written only
     * once.
     */
    int getCharFromSpecialBraille(byte[] _pBuf) {
        int iInsPos = 0;
        switch(miSpecialCharType) {
            case 1:
                _pBuf[iInsPos++] = 0x2f;
                _pBuf[iInsPos++] = 0x2f;
                miSpecialCharType = -1;
                break;
            case 2:
                _pBuf[iInsPos++] = 0x7c;
                _pBuf[iInsPos++] = 0x7c;
                miSpecialCharType = -1;
                break;
            case 3:
                _pBuf[iInsPos++] = 0x5c;
                _pBuf[iInsPos++] = 0x5c;
                miSpecialCharType = -1;
                break;
            case 4:
                _pBuf[iInsPos++] = (byte) 0xa9;
                miSpecialCharType = -1;
                break;
            case 5:
                _pBuf[iInsPos++] = (byte) 0xae;
                miSpecialCharType = -1;
                break;
            default:
                miSpecialCharType = -1;
                return 0;
        }

        return iInsPos;
    }

    /**
     * '@' counts as a letter sign only before a digit cell or another '@' in number mode, or
     * before '#' plus a digit outside number mode. On success the cursor moves off the '@', and
     * the caller copies the next cell literally.
     */
    boolean isLetterBraille(byte[] pData) {
        int curCh = pData[mSaveIndex];
        if(curCh < 0) {
            curCh = pData[mSaveIndex] & 0xFF;
        }
        if(curCh != letterSign) {
            return false;
        }
        else {
            byte nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
            if(nextCh == 0) {
                return false;
            }
            else if(mbNumSign != false) {
                if(isDigitBraille(nextCh) != false || nextCh == letterSign) {
                    ++mSaveIndex;
                    return true;
                }
            }
            else if (nextCh == numberSign)
            {
                byte next2Ch = getNextOffsetChar(pData, mSaveIndex, 2);
                if(next2Ch != 0 && isDigitBraille(next2Ch) != false) {
                    ++mSaveIndex;
                    return true;
                }

            }
            return false;
        }
    }

    /**
     * Tries the ASCII symbols longest pattern first, each one only if it fits in the remaining
     * data. The next cells are copied into a five-char window and every slot from the entry's
     * length onward is cleared, so the comparison covers just the pattern length. On a match the
     * cursor moves to the pattern's last cell; a two-cell pattern moves it one cell. The list
     * position goes into miSymbolIdx.
     */
    boolean isSymbolBraille(byte[] pData) {
        int iFindIdx;
        int iDataLen = 0;
        int iLen = HanEditTextUtil.strlen(pData) - mSaveIndex;
        for(int i = 0; i < iRevAsciiSymbolCnt; ++i) {
            iFindIdx = pRevAsciiSymbolIdxArr[i];
            iDataLen = mESChar.getTable()[iFindIdx].getBrailleLen();
            if(iDataLen <= iLen && iDataLen > 0) {
                char[] tempData = new char[pData.length - mSaveIndex != 5 ? 5 : pData.length - mSaveIndex];
                if(pData.length - mSaveIndex > 5) {
                    System.arraycopy(new String(pData).toCharArray(), mSaveIndex, tempData, 0, 5);
                } else {
                    System.arraycopy(new String(pData).toCharArray(), mSaveIndex, tempData, 0, pData.length - mSaveIndex);
                }
                for (int nCount = mESChar.getTable()[iFindIdx].getBrailleLen(); nCount < 5; nCount++) {
                    tempData[nCount] = '\0';
                }

                if(Arrays.equals(mESChar.getTable()[iFindIdx].getBrailleData(), tempData)) {
                    mSaveIndex += iDataLen - 1;
                    miSymbolIdx = i;
                    return true;
                }
                else {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Same search over the extended list. The window is decoded as ISO-8859-1, so bytes from 0x80
     * to 0xFF keep their values as chars.
     */
    boolean isExtSymbolBraille(byte[] pData) {
        int iFindIdx;
        int iDataLen = 0;
        boolean bFind;
        int i;
        int iLen = HanEditTextUtil.strlen(pData) - mSaveIndex;
        for(i = 0; i < iRevExtAsciiSymbolIdxCnt; ++i) {
            iFindIdx = pRevExtAsciiSymbolIdxArr[i];
            iDataLen = mESChar.getTable()[iFindIdx].getBrailleLen();
            if(iDataLen <= iLen && iDataLen > 0) {

                byte[] pBytetemp = null;
                char[] tempData = new char[pData.length - mSaveIndex != 5 ? 5 : pData.length - mSaveIndex];
                if(pData.length - mSaveIndex > 5) {
                    System.arraycopy(new String(pData, Charset.forName(ENCODER_TYPE)).toCharArray(), mSaveIndex, tempData, 0, 5);
                } else {
                    System.arraycopy(new String(pData, Charset.forName(ENCODER_TYPE)).toCharArray(), mSaveIndex, tempData, 0, pData.length - mSaveIndex);
                }
                for (int nCount = mESChar.getTable()[iFindIdx].getBrailleLen(); nCount < 5; nCount++) {
                    tempData[nCount] = '\0';
                }


                if(Arrays.equals(mESChar.getTable()[iFindIdx].getBrailleData(), tempData)) {
                    bFind = true;
                    // A one-cell pattern '2' is refused when the cells read '2', '{', 'r', -51.
                    // That sequence is left for the later branches.
                    if(mESChar.getTable()[iFindIdx].getBrailleData()[0] == '2' && iDataLen == 1) {
                        byte[] pComp = new byte[]{'2', '{', 'r', -51, 0};
                        pBytetemp = new byte[pData.length - mSaveIndex != 5 ? 5 : pData.length - mSaveIndex];
                        if(pData.length - mSaveIndex > 5) {
                            System.arraycopy(pData, mSaveIndex, pBytetemp, 0, 5);
                        } else {
                            System.arraycopy(pData, mSaveIndex, pBytetemp, 0, pData.length - mSaveIndex);
                        }
                        pBytetemp[4] = 0;

                        if(Arrays.equals(pComp, pBytetemp)){
                            bFind = false;
                        }
                    }

                    if(bFind != false) {
                        mSaveIndex += iDataLen - 1;
                        miExtSymbolIdx = i;
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Writes the capital for the letter found by the capital predicates. An English letter is the
     * cell upper-cased, for example 'a' to 'A'. A country letter is the lower-case entry's code
     * minus 0x20, the Latin-1 distance between the cases, so 0xf1 gives 0xd1. Inside a run the
     * cursor is on a two-cell letter's first cell, so it steps one cell further.
     */
    int getCharFromUpperBraille(byte[] pData, byte[] _pBuf) {
        int iInsPos = 0;
        int iArrayPos;
        int curCh = pData[mSaveIndex];
        if(curCh < 0) {
            curCh = pData[mSaveIndex] & 0xFF;
        }
        // The '.' flagged by isUpperBraille is written as an apostrophe.
        if(curCh == 0x2e && mbException != false) {
            _pBuf[iInsPos++] = 0x27;
            return iInsPos + 1;
        }
        if(meCurCharType == CHARACTER_TYPE.ENGLISH_UPPER_CHAR) {
            _pBuf[iInsPos++] = (byte)Character.toUpperCase(curCh);
        }
        else if(meCurCharType == CHARACTER_TYPE.COUNTRY_UPPER_CHAR) {
            // A position outside the list writes nothing.
            if(miCountryLowerIdx < 0 || miCountryLowerIdx >= iCountryLowerCnt) {
                return 0;
            }
            iArrayPos = pCountryLowerIdxArr[miCountryLowerIdx];
            _pBuf[iInsPos++] = (byte)(mESChar.getTable()[iArrayPos].getAsciiCode() - 0x20);
            if(mESChar.getTable()[iArrayPos].getBrailleLen() == 2 && mbSCapSign) {
                ++mSaveIndex;
            }
        }
        // Clears the match so that the next capital cannot reuse a stale position.
        miCountryLowerIdx = -1;
        return iInsPos;
    }

    /**
     * Produces the digits for the number type that isNumberBraille chose. The cursor starts on the
     * first digit cell.
     */
    int getCharFromDigitBraille(byte[] pData, byte[] _pBuf) {
        int iInsPos = 0;
        int curCh = pData[mSaveIndex];
        if(curCh < 0) {
            curCh = pData[mSaveIndex] & 0xFF;
        }
        // Example: ",a" after '#' with a count of 1. ',' is unit 1, so '1' is written, and the
        // suffix 'a' adds 0xaa. The cursor moves by the count onto the suffix, and the loop's step
        // then passes it. The suffix 'o' gives 0xba, and 'r' gives "er".
        if(meNumType == NUMBER_TYPE.ODN_NUM) {
            byte findCh;
            byte _ch;
            int _i;
            int i;
            for(i = 0; i < miOrdinalNumLen; ++i) {
                findCh = pData[mSaveIndex + i];
                for(_i = 0; _i < ordUnitCnt; ++_i) {
                    _ch = ordinalUnitArr[_i];
                    if(_ch == findCh) {
                        _pBuf[iInsPos++] = (byte)(_i + 0x30);
                        break;
                    }
                }
            }

            if(pData[mSaveIndex+i] == 0x61) {
                _pBuf[iInsPos++] = (byte) 0xaa;
            }
            else if (pData[mSaveIndex+i] == 0x6f) {
                _pBuf[iInsPos++] = (byte) 0xba;
            }
            else if (pData[mSaveIndex+i] == 0x72) {
                _pBuf[iInsPos++] = 0x65;
                _pBuf[iInsPos++] = 0x72;
            }
            mSaveIndex += miOrdinalNumLen;
            miOrdinalNumLen = 0;
            return iInsPos;
        }
        else if(meNumType == NUMBER_TYPE.POW_NUM) {
            // The cursor is on the letter after "1#", and 'a' to 'c' give the superscripts one to
            // three.
            if(curCh == 0x61) {
                _pBuf[iInsPos++] = (byte) 0xb9;
            }
            else if(curCh == 0x62) {
                _pBuf[iInsPos++] = (byte) 0xb2;
            }
            else if(curCh == 0x63) {
                _pBuf[iInsPos++] = (byte) 0xb3;
            }
            return iInsPos;
        }
        else if(mbException != false) {
            // The operator cells accepted in number mode: '*' gives '/', '+' stays '+', '<' gives
            // '*', and '>' and '8' give 0xb0 and 0xb4.
            if(curCh == 0x2a) {
                _pBuf[iInsPos++] = 0x2f;
            }
            else if(curCh == 0x2b) {
                _pBuf[iInsPos++] = 0x2b;
            }
            else if(curCh == 0x3c) {
                _pBuf[iInsPos++] = 0x2a;
            }
            else if(curCh == 0x3e) {
                _pBuf[iInsPos++] = (byte)0xb0;
            }
            else if(curCh == 0x38) {
                _pBuf[iInsPos++] = (byte)0xb4;
            }
            return iInsPos;
        }
        else {
            // Plain digits: 'a' to 'i' minus 0x30 give '1' to '9', 'j' gives '0', and ',' and '.'
            // pass through unchanged.
            if(curCh == 0x2c) {
                _pBuf[iInsPos++] = (byte)curCh;
            }
            else if(curCh == 0x6a) {
                _pBuf[iInsPos++] = 0x30;
            }
            else if(curCh == 0x2e) {
                _pBuf[iInsPos++] = (byte)curCh;
            }
            else {
                _pBuf[iInsPos++] = (byte)(curCh - 0x30);
            }
            return iInsPos;
        }
    }

    /**
     * Writes the symbol stored by isSymbolBraille and clears the stored position afterwards; an
     * invalid position gives 0.
     */
    int getCharFromSymbolBraille(byte[] _pBuf) {
        int iInsPos = 0;
        if(miSymbolIdx >= 0 && miSymbolIdx < iRevAsciiSymbolCnt) {
            int iFindIdx = pRevAsciiSymbolIdxArr[miSymbolIdx];
            // Outside book sense mode, entry 39 (the apostrophe's code) is written as '.', and
            // every other entry as its table code.
            if(mbBookSenseMode == false) {
                if(iFindIdx == 39) {
                    _pBuf[iInsPos++] = 0x2e;
                }
                else {
                    _pBuf[iInsPos++] = (byte) mESChar.getTable()[iFindIdx].getAsciiCode();
                }
            }
            else {
                // In book sense mode, entry 0x2a writes nothing, entry 0x5f gives "--", and entry
                // 0x27 gives '.'.
                if(iFindIdx == 0x2a) {
                    miSymbolIdx = -1;
                    return 0;
                }
                else if(iFindIdx == 0x5f) {
                    _pBuf[iInsPos++] = 0x2d;
                    _pBuf[iInsPos++] = 0x2d;
                }
                else if(iFindIdx == 0x27) {
                    _pBuf[iInsPos++] = 0x2e;
                }
                else {
                    _pBuf[iInsPos++] = (byte)mESChar.getTable()[iFindIdx].getAsciiCode();
                }
            }
        }
        else {
            return 0;
        }
        miSymbolIdx = -1;
        return iInsPos;
    }

    /**
     * Writes the extended symbol's code as one byte and clears the position, or returns 0 when the
     * position is not valid.
     */
    int getCharFromExtSymbolBraille(byte[] _pBuf) {
        int iInsPos = 0;
        if(miExtSymbolIdx >= 0 && miExtSymbolIdx < iRevExtAsciiSymbolIdxCnt) {
            int iFindIdx = pRevExtAsciiSymbolIdxArr[miExtSymbolIdx];
            _pBuf[iInsPos++] = (byte)mESChar.getTable()[iFindIdx].getAsciiCode();
        }
        else {
            return 0;
        }
        miExtSymbolIdx = -1;
        return iInsPos;
    }

    /**
     * Returns the byte iFindIdx cells after iCurIdx, or 0 when that lies past the array's end.
     * Callers treat 0 as the end of data, the same as the zero terminator.
     */
    private byte getNextOffsetChar(byte[] _pBrl, int iCurIdx, int iFindIdx) {
        int iExtraLen = _pBrl.length - iCurIdx;
        if(iExtraLen <= iFindIdx) {
            return 0;
        }
        return _pBrl[iCurIdx + iFindIdx];
    }

    /**
     * Appends the insert bytes after the current content, at the position strlen reports for the
     * buffer. Callers read the buffer back from insertBuf rather than using the returned length.
     */
    private int addToBuf(FLRevTranslatorES.InsertBuf insertBuf) {

        // A null or unsized buffer starts as 1024 zero bytes.
        if( (insertBuf.pBuffer == null) || (insertBuf.iAllocSize == 0) ) {
            insertBuf.iAllocSize = 1024;
            insertBuf.pBuffer = new byte[1024];
            Arrays.fill(insertBuf.pBuffer, (byte)0);
        }

        int iDataLen = insertBuf.pBuffer.length;

        int iExtraSize = insertBuf.iAllocSize - iDataLen;
        // iExtraSize is the recorded size minus the array length. When it doesn't exceed the
        // insert length, the array is replaced by one 1024 bytes larger; the old bytes are copied
        // in and the rest is zeroed.
        if(iExtraSize <= insertBuf.iInsertDataLen) {
            insertBuf.iAllocSize += 1024;
            byte[] oldData = insertBuf.pBuffer;
            insertBuf.pBuffer = new byte[insertBuf.iAllocSize];
            System.arraycopy(oldData, 0, insertBuf.pBuffer, 0, oldData.length);
            Arrays.fill(insertBuf.pBuffer, iDataLen, insertBuf.pBuffer.length, (byte)0);
        }

        // Content is written from the position strlen reports, so the appended bytes follow the
        // earlier output directly.
        System.arraycopy(insertBuf.pInsertData, 0, insertBuf.pBuffer, HanEditTextUtil.strlen(insertBuf.pBuffer), insertBuf.iInsertDataLen);
        return insertBuf.pBuffer.length;
    }

}
