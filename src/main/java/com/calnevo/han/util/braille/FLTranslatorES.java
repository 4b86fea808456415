/*
 * Converts text into a string of Braille cells, byte by byte, over its ISO-8859-1 encoding.
 * strToBrl encodes the text and makeBrailleFromTextString walks the bytes through a fixed chain of
 * is* classifiers. The first classifier that matches hands the byte to its getBrailleFrom*
 * partner, and addToBuf appends that partner's cells. Each classifier leaves state for its partner
 * (a table index, a number type, a count), so the partner must run right after it. Flags for the
 * number sign, the capital run and open ¡…! marks carry across bytes and are reset by initVariable
 * at the start of each conversion. The static index tables built from ESChar by the constructor
 * are shared by all instances.
 */
package com.calnevo.han.util.braille;

import android.text.TextUtils;

import com.calnevo.han.util.braille.eschar.ESChar;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class FLTranslatorES {
    /**
     * Cells for ordinal digits, indexed by digit value: in "3º" the '3' becomes ordinalUnitArr[3],
     * which is 0x3A. It must keep ten entries, one for each digit from 0 to 9.
     */
    static byte[] ordinalUnitArr = {(byte) 0x3E, (byte) 0x2C, (byte) 0x3B, (byte) 0x3A, (byte) 0x2A, (byte) 0x3F, (byte) 0x2B, (byte) 0x3D,
        (byte) 0x3C, (byte) 0x7D};
    /**
     * This charset gives one byte per char, so byte positions match string positions and the
     * 0x80–0xFF codes tested below are Latin-1 characters.
     */
    private static final String ENCODER_TYPE = "ISO-8859-1";
    /**
     * Opens a number. It is written once per run of digits while mbNumSign stays true.
     */
    private byte numberSign = '#';
    private byte capitalSign = '{';
    /**
     * Written before the first of two or more adjacent capitals. The run is closed by a '-' when
     * lowercase follows it.
     */
    private String sCapitalSign = "{{";
    /**
     * Written before a–j that follow a number, because in a number those letters stand for digits.
     */
    private byte letterSign = '@';

    /**
     * Set by isUpperChar and read by getBrailleFromUpperChar to choose between plain lowercasing
     * and the table lookup. UNKNOWN_CHAR stays set in the apostrophe case.
     */
    public enum CHARACTER_TYPE {
        UNKNOWN_CHAR,
        ENGLISH_UPPER_CHAR,
        COUNTRY_UPPER_CHAR
    };

    /**
     * Chosen by isNumberChar: POW_NUM is a superscript digit and ODN_NUM an ordinal with its
     * indicator. The main loop resets it to NMR_NUM for every byte.
     */
    public enum NUMBER_TYPE {
        NMR_NUM,
        POW_NUM,
        ODN_NUM
    };

    /**
     * Carries the output array and its allocated size into addToBuf and back out, because addToBuf
     * may replace the array. Callers must copy pBuffer and iAllocSize back after each call.
     */
    class InsertBuf {
        byte[] pBuffer;
        byte[] pInsertData;
        int iInsertDataLen;
        int iAllocSize;

        public InsertBuf(byte[] pBuffer, byte[] pInsertData, int iInsertDataLen, int iAllocSize) {
            this.pBuffer = pBuffer;
            this.pInsertData = pInsertData;
            this.iInsertDataLen = iInsertDataLen;
            this.iAllocSize = iAllocSize;
        }
    };

    /**
     * Source table for every lookup. Entries are reached by byte value 0x00–0xFF.
     */
    private static ESChar mESChar = new ESChar();
    /**
     * These arrays hold the codes of table entries picked by attribute bits, each with a count
     * beside it. They are static, so each constructor rebuilds them for all instances and
     * freeDataArray empties them for all.
     */
    static int[] pCountryUpperIdxArr = null;
    static int iCountryUpperCnt = 0;
    static int[] pCountryLowerIdxArr = null;
    static int iCountryLowerCnt = 0;
    static int[] pAsciiSymbolIdxArr = null;
    static int iAsciiSymbolCnt = 0;
    static int[] pAsciiExtSymbolIdxArr = null;
    static int iAsciiExtSymbolCnt = 0;

    CHARACTER_TYPE meCurCharType;
    NUMBER_TYPE meNumType;
    boolean mbPunOpen;
    /**
     * Stack of open opening-mark types, with -1 in empty slots. miPunIdx is the top slot or -1
     * when the stack is empty. miActivatePunType is the top type, which a closing '!' must match.
     */
    int[] maPunType;
    int miPunIdx;
    int miActivatePunType;
    /**
     * True while inside a number whose '#' has been written. It decides whether a digit needs a
     * new sign and whether a–j need the letter sign.
     */
    boolean mbNumSign;
    /**
     * True inside a run of capitals opened with the double sign, so later capitals in the run get
     * no sign of their own.
     */
    boolean mbSCapSign;
    /**
     * Set by isCountryUpperChar(…, true) and consumed by getBrailleFromCountryUpperChar. It is -1
     * when unset.
     */
    int miCountryUpperCharIdx;
    /**
     * Set when an apostrophe comes before a capital, so the converter writes '.' for the
     * apostrophe.
     */
    boolean mbApostrophy;
    int miSymbolCharIdx;
    int miExtSymbolCharIdx;
    /**
     * Number of bytes an ordinal takes (its digits plus the indicator), as found by
     * isOrdinalNumber. It is -1 when unset.
     */
    int miOrdinalNumCnt;
    boolean mbOrdException;
    int mnGradeMode;

    /**
     * Cursor shared between the main loop and the number and symbol converters. The converters
     * advance it to consume extra bytes, and the loop reads it back into iIdx.
     */
    private int mSaveIndex;

    /**
     * Reloads the shared index tables before initVariable runs, so the classifiers work again even
     * after freeDataArray.
     */
    public FLTranslatorES() {
        maPunType = new int[10];
        mSaveIndex = 0;
        loadCountryUpperIndex();
        loadCountryLowerIndex();
        loadAsciiSymbolIndex();
        mnGradeMode = 0;

        initVariable();
    }

    /**
     * Clears all per-conversion state at the start of each conversion, so flags from one string do
     * not leak into the next. maPunType keeps its current length and is refilled with -1.
     */
    void initVariable() {
        meCurCharType = CHARACTER_TYPE.UNKNOWN_CHAR;
        meNumType = NUMBER_TYPE.NMR_NUM;
        mbPunOpen = false;
        Arrays.fill(maPunType, -1);
        miPunIdx = -1;
        miActivatePunType = -1;
        mbNumSign = false;
        mbSCapSign = false;
        miCountryUpperCharIdx = -1;
        miSymbolCharIdx = -1;
        miExtSymbolCharIdx = -1;
        miOrdinalNumCnt = -1;
        mbOrdException = false;
        mbApostrophy = false;
    }

    /**
     * Collects, in table order, the codes of the 0x80–0xFF entries that have attribute bits 0x08
     * and 0x10 set and getNeedTrans true. pIdxTmp has 256 slots, more than the 128 candidates, and
     * the result is trimmed to iCount.
     */
    void loadCountryUpperIndex() {
        int iCount = 0;
        int[] pIdxTmp = new int[256];
        Arrays.fill(pIdxTmp, 0);

        // 악센트를 가진 문자를 읽는다.
        for (int i = 0x80; i < 0x100; i++) {
            if ((mESChar.getTable()[i].getCharAtt() & 0x08) == 0x08 && (mESChar.getTable()[i].getCharAtt() & 0x10) == 0x10 &&
                    mESChar.getTable()[i].getNeedTrans()) {
                pIdxTmp[iCount++] = mESChar.getTable()[i].getAsciiCode();
            }
        }
        iCountryUpperCnt = iCount;
        pCountryUpperIdxArr = new int[iCount];
        Arrays.fill(pCountryUpperIdxArr, 0);
        System.arraycopy(pIdxTmp, 0, pCountryUpperIdxArr, 0, iCountryUpperCnt);
    }

    /**
     * Same scan, but for bits 0x08 and 0x20 and without the getNeedTrans test. Every such entry
     * counts as lowercase in isLastestSerialCapitalString.
     */
    void loadCountryLowerIndex() {
        int iCount = 0;
        int[] pIdxTmp = new int[256];
        Arrays.fill(pIdxTmp, 0);

        for (int i = 0x80; i < 0x100; i++) {
            if ((mESChar.getTable()[i].getCharAtt() & 0x08) == 0x08 && (mESChar.getTable()[i].getCharAtt() & 0x20) == 0x20)
                pIdxTmp[iCount++] = mESChar.getTable()[i].getAsciiCode();
        }
        iCountryLowerCnt = iCount;
        pCountryLowerIdxArr = new int[iCount];
        Arrays.fill(pCountryLowerIdxArr, 0);
        System.arraycopy(pIdxTmp, 0, pCountryLowerIdxArr, 0, iCountryLowerCnt);
    }

    /**
     * Builds two lists, and both require getNeedTrans. The first takes 0x20–0x7F entries with bits
     * 0x01 and 0x02 set. The second takes 0x80–0xFF entries with 0x08 set but neither 0x10 nor
     * 0x20, so none of its codes can be in the upper list, which needs 0x10.
     */
    void loadAsciiSymbolIndex() {
        int iCount, i;
        int[] pIdxTmp = new int[256];

        Arrays.fill(pIdxTmp, 0);
        for (i = 0x20, iCount = 0; i < 0x80; i++) {
            if ((mESChar.getTable()[i].getCharAtt() & 0x01) == 0x01 && (mESChar.getTable()[i].getCharAtt() & 0x02) == 0x02 &&
                    mESChar.getTable()[i].getNeedTrans())
                pIdxTmp[iCount++] = mESChar.getTable()[i].getAsciiCode();
        }

        iAsciiSymbolCnt = iCount;
        pAsciiSymbolIdxArr = new int[iCount];
        Arrays.fill(pAsciiSymbolIdxArr, 0);
        System.arraycopy(pIdxTmp, 0, pAsciiSymbolIdxArr, 0, iAsciiSymbolCnt);

        // pIdxTmp is reused, so it is cleared and iCount restarts at zero for the second list.
        Arrays.fill(pIdxTmp, 0);
        for (i = 0x80, iCount = 0; i < 0x100; i++) {
            if ((mESChar.getTable()[i].getCharAtt() & 0x08) == 0x08 &&
                    (mESChar.getTable()[i].getCharAtt() & 0x10) != 0x10 &&
                    (mESChar.getTable()[i].getCharAtt() & 0x20) != 0x20 && mESChar.getTable()[i].getNeedTrans())
                pIdxTmp[iCount++] = mESChar.getTable()[i].getAsciiCode();
        }

        iAsciiExtSymbolCnt = iCount;
        pAsciiExtSymbolIdxArr = new int[iCount];
        Arrays.fill(pAsciiExtSymbolIdxArr, 0);
        System.arraycopy(pIdxTmp, 0, pAsciiExtSymbolIdxArr, 0, iAsciiExtSymbolCnt);
    }

    /**
     * Drops the shared tables and zeroes their counts. The classifier loops run only up to the
     * counts, so they match nothing rather than failing until another constructor reloads the
     * tables.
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

        if (pAsciiSymbolIdxArr != null) {
            pAsciiSymbolIdxArr = null;
        }
        iAsciiSymbolCnt = 0;

        if (pAsciiExtSymbolIdxArr != null) {
            pAsciiExtSymbolIdxArr = null;
        }
        iAsciiExtSymbolCnt = 0;
    }

    /**
     * Null or empty input is returned as given. pDDD gets one extra zero byte after the encoded
     * text, which the strlen-based scans treat as the end of the text.
     */
    public String strToBrl(String sStr) {
        if (TextUtils.isEmpty(sStr)) {
            return sStr;
        }

        byte[] pDDD = new byte[sStr.length() + 1];
        Arrays.fill(pDDD, (byte) 0);

        try {
            // getBytes is called twice, and each call gives one byte per char. If the charset were
            // missing, the fallback keeps only the low byte of each char.
            System.arraycopy(sStr.getBytes(ENCODER_TYPE), 0, pDDD, 0, sStr.getBytes(ENCODER_TYPE).length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            for (int nCount = 0; nCount < sStr.length(); ++nCount)
                pDDD[nCount] = (byte) sStr.charAt(nCount);
        }

        byte[] brlData = strToBrlA(pDDD);

        // The output array is zero-padded past its content, so the length taken is the count
        // strlen gives, not brlData.length.
        int strLength = HanEditTextUtil.strlen(brlData);
        byte[] strData = new byte[strLength];
        System.arraycopy(brlData, 0, strData, 0, strLength);

        return new String(strData, 0, strData.length, Charset.forName(ENCODER_TYPE));
    }

    /**
     * Returns null for null or empty input; otherwise it resets the state and converts.
     * makeBrailleFromTextString discards the empty array passed in.
     */
    public byte[] strToBrlA(byte[] pData) {
        if ((pData == null) || (pData.length == 0))
            return null;

        initVariable();

        byte[] pBuffer = new byte[0];
        return makeBrailleFromTextString(pData, pBuffer);
    }

    /**
     * Each source byte, including the trailing zero, goes to exactly one branch of the if/else
     * chain below, so the order of the tests decides precedence. A '/' before a digit is taken as
     * a number operator, and a '.' inside a number as a separator, before symbols are tried.
     */
    byte[] makeBrailleFromTextString(byte[] pAnsiString, byte[] pBuffer) {
        int iIdx;
        int iRetLen;
        int iAllocSize = 0;
        byte[] pBrlTempBuf;
        byte[] pData;
        int iSourceLen = pAnsiString.length;
        // Ten bytes of scratch space for each source byte, cleared on each pass. Every converter's
        // output must fit in it.
        pBrlTempBuf = new byte[10];
        InsertBuf insertBuf;
        pData = pAnsiString;

        // The output starts as null, so the first addToBuf allocates it.
        if (pBuffer != null) {
            pBuffer = null;
        }

        initVariable();

        for (iIdx = 0; iIdx < iSourceLen; iIdx++) {
            Arrays.fill(pBrlTempBuf, (byte) 0);
            // The type fields hold only for the current byte: the classifiers below set them and
            // their converters read them in the same pass.
            meCurCharType = CHARACTER_TYPE.UNKNOWN_CHAR;
            meNumType = NUMBER_TYPE.NMR_NUM;
            if (isPunctuationMark(pData, iIdx)) {
                iRetLen = getBrailleFromPunMark(pData, iIdx, pBrlTempBuf);
                if (iRetLen > 0) {
                    insertBuf = new InsertBuf(pBuffer, pBrlTempBuf, iRetLen, iAllocSize);
                    addToBuf(insertBuf);
                    pBuffer = insertBuf.pBuffer;
                    iAllocSize = insertBuf.iAllocSize;
                }
                // After a mark is handled, the top of maPunType decides the state. An empty stack
                // resets all mark state; otherwise the top type becomes active. Example: in
                // "¡¡a!!" the first '!' pops one entry, and the outer entry stays active for the
                // second '!'.
                if (miPunIdx < 0) {
                    Arrays.fill(maPunType, -1);
                    miPunIdx = -1;
                    miActivatePunType = -1;
                    mbPunOpen = false;
                } else {
                    if (maPunType[miPunIdx] == -1) {
                        mbPunOpen = false;
                    } else {
                        miActivatePunType = maPunType[miPunIdx];
                        mbPunOpen = true;
                    }
                }
                // Any mark ends both a number run and a capital run.
                mbSCapSign = false;
                mbNumSign = false;
            } else if (isUpperChar(pData, iIdx)) {

                iRetLen = getBrailleFromUpperChar(pData, iIdx, pBrlTempBuf);
                if (iRetLen > 0) {
                    insertBuf = new InsertBuf(pBuffer, pBrlTempBuf, iRetLen, iAllocSize);
                    addToBuf(insertBuf);
                    pBuffer = insertBuf.pBuffer;
                    iAllocSize = insertBuf.iAllocSize;
                }
                // A capital ends a number run but not a capital run, which getBrailleFromUpperChar
                // opens and closes itself.
                mbNumSign = false;
            } else if (isNumberChar(pData, iIdx)) {
                // mSaveIndex passes the position in and brings back the last byte consumed, and
                // the loop's iIdx++ then steps past it.
                mSaveIndex = iIdx;
                iRetLen = getBrailleFromNumChar(pData, pBrlTempBuf);
                iIdx = mSaveIndex;

                if (iRetLen > 0) {
                    insertBuf = new InsertBuf(pBuffer, pBrlTempBuf, iRetLen, iAllocSize);
                    addToBuf(insertBuf);
                    pBuffer = insertBuf.pBuffer;
                    iAllocSize = insertBuf.iAllocSize;
                }

                // mbNumSign is left as the converter set it, so the next digit continues the same
                // number.
                mbSCapSign = false;
            } else if (isLetterSignNeed(pData, iIdx)) {
                // Writes the letter sign and then the byte itself; only 2 bytes are inserted, so
                // pTemp's zero is not copied. Example: after '5', an 'a' becomes "@a". mbNumSign
                // is then cleared, so a later digit starts a new number with '#'.
                byte[] pTemp = {letterSign, pData[iIdx], 0};
                insertBuf = new InsertBuf(pBuffer, pTemp, 2, iAllocSize);
                addToBuf(insertBuf);
                pBuffer = insertBuf.pBuffer;
                iAllocSize = insertBuf.iAllocSize;
                mbSCapSign = false;
                mbNumSign = false;
            } else if (isSymbolChar(pData, iIdx)) {
                mSaveIndex = iIdx;
                iRetLen = getBrailleFromSymbolChar(pData, pBrlTempBuf);
                iIdx = mSaveIndex;

                if (iRetLen > 0) {
                    insertBuf = new InsertBuf(pBuffer, pBrlTempBuf, iRetLen, iAllocSize);
                    addToBuf(insertBuf);
                    pBuffer = insertBuf.pBuffer;
                    iAllocSize = insertBuf.iAllocSize;
                }
                mbSCapSign = false;
                mbNumSign = false;
            } else if (isExtSymbolChar(pData, iIdx)) {
                iRetLen = getBrailleFromExtSymbolChar(pData, iIdx, pBrlTempBuf);
                if (iRetLen > 0) {
                    insertBuf = new InsertBuf(pBuffer, pBrlTempBuf, iRetLen, iAllocSize);
                    addToBuf(insertBuf);
                    pBuffer = insertBuf.pBuffer;
                    iAllocSize = insertBuf.iAllocSize;
                }

                mbSCapSign = false;
                mbNumSign = false;
            } else {
                // Handles bytes no classifier claimed. The nine codes listed below use their table
                // cells unchanged; any other byte, including the trailing zero, is copied as it
                // is.
                int curCh = pData[iIdx] & 0x00ff;
                if ((curCh == 0xf1) || (curCh == 0xe7) || (curCh == 0xfd)) {
                    // Table cells are chars, and each one is narrowed to a byte.
                    int iLen = mESChar.getTable()[curCh].getBrailleLen();
                    char[] szTemp = mESChar.getTable()[curCh].getBrailleData();
                    for (int nCount = 0; nCount < iLen; ++nCount)
                        pBrlTempBuf[nCount] = (byte) szTemp[nCount];

                    insertBuf = new InsertBuf(pBuffer, pBrlTempBuf, iLen, iAllocSize);
                    addToBuf(insertBuf);
                    pBuffer = insertBuf.pBuffer;
                    iAllocSize = insertBuf.iAllocSize;
                } else if ((curCh == 0xe2) || (curCh == 0xea) || (curCh == 0xee) || (curCh == 0xf4) || (curCh == 0xfb) || (curCh == 0xfc)) {
                    int iDataLen = mESChar.getTable()[curCh].getBrailleLen();
                    char[] szTemp = mESChar.getTable()[curCh].getBrailleData();
                    for (int nCount = 0; nCount < iDataLen; ++nCount)
                        pBrlTempBuf[nCount] = (byte) szTemp[nCount];

                    insertBuf = new InsertBuf(pBuffer, pBrlTempBuf, iDataLen, iAllocSize);
                    addToBuf(insertBuf);
                    pBuffer = insertBuf.pBuffer;
                    iAllocSize = insertBuf.iAllocSize;
                } else {
                    // Only the first byte of tempData, which is the current byte, is inserted.
                    byte[] tempData = new byte[pData.length - iIdx];
                    Arrays.fill(tempData, (byte) 0);

                    System.arraycopy(pData, iIdx, tempData, 0, pData.length - iIdx);
                    insertBuf = new InsertBuf(pBuffer, tempData, 1, iAllocSize);
                    addToBuf(insertBuf);

                    pBuffer = insertBuf.pBuffer;
                    iAllocSize = insertBuf.iAllocSize;
                }
                mbNumSign = false;
                mbSCapSign = false;
            }
        }
        return pBuffer;
    }

    /**
     * Returns true in three cases. An apostrophe before a capital, while no capital run is open,
     * sets mbApostrophy and leaves the type UNKNOWN_CHAR, so only '.' is written and the capital
     * is handled on the next byte. An ASCII capital sets ENGLISH_UPPER_CHAR. A code in the country
     * upper list sets COUNTRY_UPPER_CHAR and records its index.
     */
    boolean isUpperChar(byte[] pData, int iIdx) {
        boolean bRet = false;
        byte nextCh;
        byte curCh;
        curCh = pData[iIdx];
        if ((curCh == 0x27) && (mbSCapSign == false)) {
            nextCh = getNextOffsetChar(pData, iIdx, 1);
            if (nextCh != 0) {
                if (((Character.isAlphabetic((char) nextCh) && Character.isUpperCase(nextCh)) || (isCountryUpperChar(nextCh) == true))) {
                    mbApostrophy = true;
                    return true;
                }
            }
        }
        // Bytes from 0x80 up are negative here, so Character.isUpperCase rejects them and they
        // reach the country list check.
        if ((Character.isAlphabetic((char) curCh) && Character.isUpperCase(curCh)) && curCh < 0x80) {
            meCurCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
            return true;
        } else if (isCountryUpperChar(curCh, true) == true) {
            meCurCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
            return true;
        }
        return bRet;
    }

    boolean isCountryUpperChar(byte curCh) {
        return isCountryUpperChar(curCh, false);
    }

    /**
     * Linear search that compares the unsigned byte value. With bUpdate set, it records the
     * matching position for getBrailleFromCountryUpperChar.
     */
    boolean isCountryUpperChar(byte curCh, boolean bUpdate) {
        for (int i = 0; i < iCountryUpperCnt; i++) {
            if (pCountryUpperIdxArr[i] == (curCh & 0x00ff)) {
                if (bUpdate == true)
                    miCountryUpperCharIdx = i;
                return true;
            }
        }
        return false;
    }

    boolean isCountryLowerChar(byte curCh) {
        for (int i = 0; i < iCountryLowerCnt; i++) {
            if (pCountryLowerIdxArr[i] == (curCh & 0x00ff))
                return true;
        }
        return false;
    }

    /**
     * Tests run in this order. First, '+', '*' or '/' before a digit, which also clears mbNumSign
     * so a fresh '#' follows. Next, an ordinal. Then, only inside a number: a superscript, a '.'
     * followed by three digits, a ',' followed by a digit, or 0xB0. Last, a plain digit. Example:
     * the '.' in "1.000" qualifies, but the '.' in "1.5" does not and falls through to the later
     * branches.
     */
    boolean isNumberChar(byte[] pData, int iIdx) {
        int curCh = pData[iIdx] & 0x00ff;
        byte nextCh;
        byte tmpCh;
        byte next2Ch;
        if ((curCh == '+') || (curCh == '*') || (curCh == '/')) {
            nextCh = getNextOffsetChar(pData, iIdx, 1);
            if (nextCh != 0) {
                if (Character.isDigit(nextCh)) {
                    mbNumSign = false;
                    return true;
                }
            }
            return false;
        } else if (isOrdinalNumber(pData, iIdx) == true) {
            meNumType = NUMBER_TYPE.ODN_NUM;
            return true;
        } else if (mbNumSign == true) {
            if (isPowNum(pData, iIdx) == true) {
                meNumType = NUMBER_TYPE.POW_NUM;
                mbNumSign = false;
                return true;
            } else if ((curCh == '.') || (curCh == ',')) {
                nextCh = getNextOffsetChar(pData, iIdx, 1);
                if (nextCh == 0)
                    return false;
                if ((nextCh != '.') && (nextCh != ',')) {
                    if (curCh == '.') {
                        for (int i = 1; i < 4; i++) {
                            tmpCh = getNextOffsetChar(pData, iIdx, i);
                            if (tmpCh != 0) {
                                if (Character.isDigit(tmpCh) == false)
                                    return false;
                            } else
                                return false;
                        }
                        return true;
                    } else if (curCh == ',') {
                        next2Ch = getNextOffsetChar(pData, iIdx, 1);
                        if (next2Ch == 0)
                            return false;

                        return (Character.isDigit(nextCh));
                    } else
                        return true;
                } else
                    return false;
            } else if (curCh == 0xb0)
                return true;
        }
        return (Character.isDigit(curCh));
    }

    /**
     * Only ¡ (0xA1) can open a mark, and only '!' can close one. A '!' counts as a mark only while
     * type 1 is active and open; any other '!' goes on to the later branches.
     */
    boolean isPunctuationMark(byte[] pData, int iIdx) {
        int curCh = pData[iIdx] & 0x00ff;
        boolean bDoing = false;
        int iFindPos;
        byte findCh = 0;

        if (curCh == 0xA1) {
            findCh = '!';
            bDoing = true;
        } else if (curCh == '!') {
            if ((miActivatePunType == 1) && (mbPunOpen == true))
                return true;
        }

        if (bDoing) {
            // An opening mark counts only if a '!' follows before the next 0x0d or 0x0c byte. In
            // that case type 1 is pushed. maPunType grows when its slots run out.
            for (iFindPos = iIdx + 1; iFindPos < HanEditTextUtil.strlen(pData); iFindPos++) {
                if ((pData[iFindPos] == 0x0d) || (pData[iFindPos] == 0x0c))
                    break;

                if (pData[iFindPos] == findCh) {
                    if (miPunIdx + 1 >= maPunType.length) {
                        int iOldLen = maPunType.length;
                        maPunType = Arrays.copyOf(maPunType, iOldLen * 2);
                        Arrays.fill(maPunType, iOldLen, maPunType.length, -1);
                    }
                    maPunType[++miPunIdx] = 1;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes '+' for an opening ¡ and for the '!' that closes the active mark, popping that entry
     * from the stack. It writes nothing in other cases. Example: "¡No!" gives '+' for both marks.
     */
    int getBrailleFromPunMark(byte[] pData, int iIdx, byte[] pBuf) {
        int iInsPos = 0;
        int curCh = pData[iIdx] & 0x00ff;
        if (curCh == 0xA1) {
            pBuf[iInsPos++] = '+';
            return iInsPos;
        } else if (curCh == '!') {
            if ((mbPunOpen == true) && (miActivatePunType == 1)) {
                pBuf[iInsPos++] = '+';
                maPunType[miPunIdx--] = -1;
            }
        }
        return iInsPos;
    }

    boolean isPowNum(byte[] pData, int iIdx) {
        int curCh = pData[iIdx] & 0x00ff;
        return ((curCh == 0xb2) || (curCh == 0xb3) || (curCh == 0xb9) || (curCh == 0xba));
    }

    /**
     * Maps the four superscript codes accepted by isPowNum to digit characters, and returns 0 for
     * anything else.
     */
    byte getValueFromPowNum(int curCh) {
        if (curCh == 0xb2)
            return '2';
        else if (curCh == 0xb3)
            return '3';
        else if (curCh == 0xb9)
            return '1';
        else if (curCh == 0xba)
            return '0';

        return 0;
    }

    /**
     * Starting at a digit, skips the digits that follow, and the first non-digit decides. 0xBA or
     * 0xAA makes an ordinal whose count includes the indicator. 'e' followed by 'r' makes an
     * ordinal whose count includes the 'e' but not the 'r'. Any other byte gives false, as does
     * reaching a zero byte. Example: "12º" sets miOrdinalNumCnt to 3.
     */
    boolean isOrdinalNumber(byte[] pData, int iIdx) {
        boolean bFind = false;
        byte nextCh, next2Ch, curCh = pData[iIdx];
        if (Character.isDigit(curCh) == false)
            return bFind;

        for (int i = 1; i < (HanEditTextUtil.strlen(pData) - iIdx); i++) {
            nextCh = getNextOffsetChar(pData, iIdx, i);

            if (nextCh != 0) {
                if (Character.isDigit(nextCh))
                    continue;
                else {
                    if (((nextCh & 0x00ff) == 0xba) || ((nextCh & 0x00ff) == 0xaa)) {
                        bFind = true;
                        miOrdinalNumCnt = i + 1;
                    } else if (nextCh == 'e') {
                        next2Ch = getNextOffsetChar(pData, iIdx, i + 1);
                        if (next2Ch == 0)
                            return false;

                        if (next2Ch == 'r') {
                            bFind = true;
                            miOrdinalNumCnt = i + 1;
                        }
                    }
                    break;
                }
            } else {
                return false;
            }
        }
        return bFind;
    }

    /**
     * True when the next byte is an ASCII or country capital, so the current capital opens a run.
     */
    boolean isSerialCapitalString(byte[] pData, int iIdx) {

        boolean bRet = false;
        byte nextCh;

        nextCh = getNextOffsetChar(pData, iIdx, 1);
        if (nextCh != 0) {
            if (((Character.isAlphabetic((char) nextCh) && Character.isUpperCase(nextCh)) || (isCountryUpperChar(nextCh) == true)))
                bRet = true;
        }
        return bRet;
    }

    /**
     * Decides whether the current capital ends a run that needs a closing '-'. It is true when
     * lowercase follows, directly or after a hyphen, and false for whitespace, CR, LF, another
     * capital, a digit, the end of the text or anything else. Example: in "ABc" the 'B' gets the
     * '-'.
     */
    boolean isLastestSerialCapitalString(byte[] pData, int iIdx) {
        boolean bRet = false;
        byte nextCh, next2Ch;

        nextCh = getNextOffsetChar(pData, iIdx, 1);
        if (nextCh == 0)
            return false;

        if (nextCh == '-') {
            next2Ch = getNextOffsetChar(pData, iIdx, 2);
            if (next2Ch == 0)
                return false;

            return (((Character.isAlphabetic((char) next2Ch) && Character.isLowerCase(next2Ch)) || (isCountryLowerChar(next2Ch) == true)));
        } else if ((nextCh == 0x20) || (nextCh == 0x09) || (nextCh == 0x0d) || (nextCh == 0x0a))
            return false;
        else if (((Character.isAlphabetic((char) nextCh) && Character.isUpperCase(nextCh)) || (isCountryUpperChar(nextCh) == true)) ||
                Character.isDigit(nextCh))
            return false;

        bRet = (((Character.isAlphabetic((char) nextCh) && Character.isLowerCase(nextCh)) || (isCountryLowerChar(nextCh) == true)));
        return bRet;
    }

    /**
     * Inside a number, a–j (0x61–0x6A) would read as digits, so they need the letter sign, and so
     * does a literal '@' followed by a–j or another '@'. In any state, a '#' followed by a–j also
     * needs it, because it would otherwise look like the start of a number.
     */
    boolean isLetterSignNeed(byte[] pData, int iIdx) {
        int curCh = pData[iIdx] & 0x00ff;
        byte nextCh;

        if (mbNumSign == true) {
            if ((curCh >= 0x61) && (curCh <= 0x6a))
                return true;
            else if (curCh == letterSign) {
                nextCh = getNextOffsetChar(pData, iIdx, 1);
                if (nextCh == 0)
                    return false;

                if (((nextCh >= 0x61) && (nextCh <= 0x6a)) || (nextCh == letterSign))
                    return true;
            }
        }

        if (curCh == numberSign) {
            nextCh = getNextOffsetChar(pData, iIdx, 1);
            if (nextCh == 0)
                return false;

            if ((nextCh >= 0x61) && (nextCh <= 0x6a))
                return true;
        }

        return false;
    }

    /**
     * Compares the signed byte with the ASCII symbol codes and records the matching position for
     * getBrailleFromSymbolChar.
     */
    boolean isSymbolChar(byte[] pData, int iIdx) {

        byte curCh = pData[iIdx];
        for (int i = 0; i < iAsciiSymbolCnt; i++) {
            if (pAsciiSymbolIdxArr[i] == curCh) {
                miSymbolCharIdx = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the unsigned byte with the extended symbol codes and records the matching position
     * for getBrailleFromExtSymbolChar.
     */
    boolean isExtSymbolChar(byte[] pData, int iIdx) {
        byte curCh = pData[iIdx];

        for (int i = 0; i < iAsciiExtSymbolCnt; i++) {
            if (pAsciiExtSymbolIdxArr[i] == (curCh & 0x00ff)) {
                miExtSymbolCharIdx = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Writes three things in order. First a capital sign: "{{" if the next byte is also a capital,
     * which opens a run, or none if a run is already open. Then the letter. Then a closing '-' if
     * this capital ends the run. Example: in "ABc", 'A' gives "{{a" and 'B' gives "b-".
     */
    int getBrailleFromUpperChar(byte[] pData, int iIdx, byte[] pBuf) {
        int iRetLen = 0, iInsPos = 0, curCh;
        byte[] temp;

        if (mbApostrophy == true) {
            pBuf[iInsPos++] = '.';
            mbApostrophy = false;
            return iInsPos;
        }
        if (mbSCapSign == false) {
            if (isSerialCapitalString(pData, iIdx) == true) {
                System.arraycopy(sCapitalSign.getBytes(), 0, pBuf, 0, 2);
                iInsPos += 2;
                mbSCapSign = true;
            } else
                pBuf[iInsPos++] = capitalSign;
        }

        if (meCurCharType == CHARACTER_TYPE.ENGLISH_UPPER_CHAR) {
            pBuf[iInsPos++] = (byte) Character.toLowerCase(pData[iIdx]);
        } else if (meCurCharType == CHARACTER_TYPE.COUNTRY_UPPER_CHAR) {
            curCh = pData[iIdx] & 0x00ff;
            temp = new byte[10];
            Arrays.fill(temp, (byte) 0);
            // These five codes write a single digit character from '1' to '5' instead of using a
            // table lookup.
            if ((curCh == 0xe2) || (curCh == 0xea) || (curCh == 0xee) || (curCh == 0xf4) || (curCh == 0xfb)) {
                if (curCh == 0xe2)
                    temp[iRetLen++] = '1';
                else if (curCh == 0xea)
                    temp[iRetLen++] = '2';
                else if (curCh == 0xee)
                    temp[iRetLen++] = '3';
                else if (curCh == 0xf4)
                    temp[iRetLen++] = '4';
                else if (curCh == 0xfb)
                    temp[iRetLen++] = '5';
            } else
                iRetLen += getBrailleFromCountryUpperChar(curCh, temp);

            if (iRetLen > 0) {
                System.arraycopy(temp, 0, pBuf, iInsPos, iRetLen);
                iInsPos += iRetLen;
            }
            // The index is used once and then cleared, so a later byte cannot pick up a stale
            // value.
            miCountryUpperCharIdx = -1;
        }

        if ((mbSCapSign == true) && (isLastestSerialCapitalString(pData, iIdx) == true)) {
            mbSCapSign = false;
            pBuf[iInsPos++] = '-';
        }
        return iInsPos;
    }

    /**
     * Copies the entry's braille data without its first cell, so an entry of length 1 or less
     * gives nothing. Checking that the entry's code equals curCh guards against an index left over
     * from an earlier byte.
     */
    int getBrailleFromCountryUpperChar(int curCh, byte[] pBuffer) {
        int iFindIdx;
        int iLen;
        if ((miCountryUpperCharIdx < 0) || (miCountryUpperCharIdx >= iCountryUpperCnt))
            return 0;

        iFindIdx = pCountryUpperIdxArr[miCountryUpperCharIdx];

        if (mESChar.getTable()[iFindIdx].getAsciiCode() == curCh) {
            iLen = mESChar.getTable()[iFindIdx].getBrailleLen() - 1;
            if (iLen <= 0)
                return 0;

            for (int nCount = 0; nCount < iLen; ++nCount)
                pBuffer[nCount] = (byte) mESChar.getTable()[iFindIdx].getBrailleData()[nCount + 1];
            return iLen;
        }

        return 0;

    }

    /**
     * An ordinal writes '#', then each digit through ordinalUnitArr, then 'a' or 'o' for the
     * indicator. Any other number byte writes one cell: operators and the degree sign map to fixed
     * cells, and a digit first gets '#' if no number is open. Then 1–9 become 'a'–'i' by adding
     * 48, and 0 becomes 'j'. Example: "2,5" gives "#b,e".
     */
    int getBrailleFromNumChar(byte[] pData, byte[] pBuf) {
        int iInsPos = 0;
        int curCh = pData[mSaveIndex] & 0x00ff;
        byte tmpCh;
        int iOdnIdx;

        if (meNumType == NUMBER_TYPE.ODN_NUM) {
            mbNumSign = false;
            pBuf[iInsPos++] = numberSign;

            // Example: "12º" writes '#', ordinalUnitArr[1], ordinalUnitArr[2] and 'o', then leaves
            // mSaveIndex on the 'º'. In "1er" the 'e' writes nothing and the 'r' is left for the
            // next pass.
            for (int i = 0; i < miOrdinalNumCnt; i++) {
                tmpCh = pData[mSaveIndex + i];
                if (Character.isDigit(tmpCh)) {
                    iOdnIdx = tmpCh - '0';
                    pBuf[iInsPos++] = ordinalUnitArr[iOdnIdx];
                } else {
                    if (mbOrdException == true) {
                        pBuf[iInsPos++] = 'r';
                        mSaveIndex += miOrdinalNumCnt - 1;
                        mSaveIndex++;
                        miOrdinalNumCnt = -1;
                        mbOrdException = false;
                        return iInsPos;
                    } else if ((tmpCh & 0x00ff) == 0xaa)
                        pBuf[iInsPos++] = 'a';
                    else if ((tmpCh & 0x00ff) == 0xba)
                        pBuf[iInsPos++] = 'o';
                }
            }
            mSaveIndex += (miOrdinalNumCnt - 1);
            miOrdinalNumCnt = -1;
            return iInsPos;
        } else if (meNumType == NUMBER_TYPE.POW_NUM) {
            pBuf[iInsPos++] = '1';
            curCh = getValueFromPowNum(curCh);
        }

        if (curCh == '+') {
            pBuf[iInsPos++] = (byte) curCh;
            return iInsPos;
        } else if (curCh == '*') {
            pBuf[iInsPos++] = '<';
            return iInsPos;
        } else if (curCh == '/') {
            pBuf[iInsPos++] = '*';
            return iInsPos;
        } else if (curCh == 0xb0) {
            pBuf[iInsPos++] = '>';
            mbNumSign = false;
            return iInsPos;
        }

        if (mbNumSign == false) {
            pBuf[iInsPos++] = numberSign;
            mbNumSign = true;
        }

        if ((curCh == ',') || (curCh == '.'))
            pBuf[iInsPos++] = (byte) curCh;
        else if (curCh == 48)
            pBuf[iInsPos++] = (byte) 'j';
        else
            pBuf[iInsPos++] = (byte) (curCh + 48);

        return iInsPos;
    }

    /**
     * A doubled '/', '|' or '\\' gets a fixed sequence of cells and consumes the second byte by
     * advancing mSaveIndex. Any other listed symbol copies its whole table entry. Returns 0 if the
     * recorded index is missing or no longer matches the byte.
     */
    int getBrailleFromSymbolChar(byte[] pData, byte[] pBuf) {
        int iInsPos = 0;
        byte curCh, nextCh;
        int iSymbolIdx;
        curCh = pData[mSaveIndex];

        if (curCh == '/') {
            nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
            if (nextCh != 0) {
                if (nextCh == '/') {
                    pBuf[0] = '_';
                    pBuf[1] = '?';
                    pBuf[2] = ' ';
                    iInsPos += 3;
                    miSymbolCharIdx = -1;
                    mSaveIndex++;
                    return iInsPos;
                }
            }
        } else if (curCh == '|') {
            nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
            if (nextCh != 0) {
                if (nextCh == '|') {
                    pBuf[0] = '%';
                    pBuf[1] = 'l';
                    iInsPos += 2;
                    miSymbolCharIdx = -1;
                    mSaveIndex++;
                    return iInsPos;
                }
            }
        } else if (curCh == '\\') {
            nextCh = getNextOffsetChar(pData, mSaveIndex, 1);
            if (nextCh != 0) {
                if (nextCh == '\\') {
                    pBuf[0] = '@';
                    pBuf[1] = 0x7d;
                    pBuf[2] = '.';
                    iInsPos += 3;
                    miSymbolCharIdx = -1;
                    mSaveIndex++;
                    return iInsPos;
                }
            }
        }

        if ((miSymbolCharIdx >= 0) && (miSymbolCharIdx < iAsciiSymbolCnt)) {
            iSymbolIdx = pAsciiSymbolIdxArr[miSymbolCharIdx];
            if (mESChar.getTable()[iSymbolIdx].getAsciiCode() == curCh) {
                iInsPos = mESChar.getTable()[iSymbolIdx].getBrailleLen();
                if (iInsPos <= 0)
                    return 0;

                for (int nCount = 0; nCount < iInsPos; ++nCount)
                    pBuf[nCount] = (byte) mESChar.getTable()[iSymbolIdx].getBrailleData()[nCount];
                miSymbolCharIdx = -1;
            }

            return iInsPos;
        }

        return 0;
    }

    /**
     * ¿ and ¡ are translated only when a matching '?' or '!' follows before CR, LF or the end;
     * otherwise the raw byte is written. Other codes, and paired marks, copy their whole table
     * entry. A ¡ that reaches this method was not taken by isPunctuationMark.
     */
    int getBrailleFromExtSymbolChar(byte[] pData, int iIdx, byte[] pBuf) {
        int iInsPos = 0;
        int iExtSblIdx;
        int curCh;
        byte nextCh;
        boolean bFind = false;

        if ((miExtSymbolCharIdx < 0) || (miExtSymbolCharIdx >= iAsciiExtSymbolCnt))
            return 0;

        curCh = pData[iIdx] & 0x00ff;
        if (curCh == 0xBf) // ¿
        {
            for (int i = 1; i < (HanEditTextUtil.strlen(pData) - iIdx); i++) {
                nextCh = getNextOffsetChar(pData, iIdx, i);
                if ((nextCh == 0x0d) || (nextCh == 0x0a) || (nextCh == 0))
                    break;

                if (nextCh == '?') {
                    bFind = true;
                    break;
                }
            }
            if (!bFind) {
                pBuf[iInsPos++] = (byte) curCh;
                return iInsPos;
            }
        } else if (curCh == 0xA1) // ¡
        {
            for (int i = 1; i < (HanEditTextUtil.strlen(pData) - iIdx); i++) {
                nextCh = getNextOffsetChar(pData, iIdx, i);
                if ((nextCh == 0x0d) || (nextCh == 0x0a) || (nextCh == 0))
                    break;

                if (nextCh == '!') {
                    bFind = true;
                    break;
                }
            }
            if (!bFind) {
                pBuf[iInsPos++] = (byte) curCh;
                return iInsPos;
            }
        }

        iExtSblIdx = pAsciiExtSymbolIdxArr[miExtSymbolCharIdx];
        if (mESChar.getTable()[iExtSblIdx].getAsciiCode() == curCh) {
            iInsPos = mESChar.getTable()[iExtSblIdx].getBrailleLen();
            if (iInsPos <= 0)
                return 0;

            for (int nCount = 0; nCount < iInsPos; ++nCount)
                pBuf[nCount] = (byte) mESChar.getTable()[iExtSblIdx].getBrailleData()[nCount];
            miExtSymbolCharIdx = -1;
        }

        return iInsPos;
    }

    /**
     * The buffer stays zero-filled past its content, and data is appended where strlen stops. A
     * zero byte written as data therefore marks the end and is overwritten by the next append.
     * iDataLen is the array length, which equals iAllocSize once the buffer exists, so iExtraSize
     * is 0 and the array is extended by 1024 zero bytes before each copy.
     */
    private int addToBuf(InsertBuf insertBuf) {
        int iDataLen;
        int iExtraSize;

        if (insertBuf.pBuffer == null || insertBuf.iAllocSize == 0) {
            insertBuf.iAllocSize = 1024;
            insertBuf.pBuffer = new byte[1024];
            Arrays.fill(insertBuf.pBuffer, (byte) 0);
        }
        iDataLen = insertBuf.pBuffer.length;
        iExtraSize = insertBuf.iAllocSize - iDataLen;

        if (iExtraSize <= insertBuf.iInsertDataLen) {
            insertBuf.iAllocSize += 1024;
            byte[] oldData = insertBuf.pBuffer;

            insertBuf.pBuffer = new byte[insertBuf.iAllocSize];
            System.arraycopy(oldData, 0, insertBuf.pBuffer, 0, oldData.length);
            Arrays.fill(insertBuf.pBuffer, iDataLen, insertBuf.pBuffer.length, (byte) 0);
        }

        System.arraycopy(insertBuf.pInsertData, 0, insertBuf.pBuffer, HanEditTextUtil.strlen(insertBuf.pBuffer), insertBuf.iInsertDataLen);
        return insertBuf.pBuffer.length;
    }

    /**
     * Returns the byte iFindIdx positions ahead, or 0 when that position lies past the array;
     * callers treat 0 as the end of the text. Example: with length 5, iCurIdx 3 and iFindIdx 2,
     * the remaining 2 is not more than 2, so it returns 0.
     */
    private byte getNextOffsetChar(byte[] pData, int iCurIdx, int iFindIdx) {
        int iExtraLen = pData.length - iCurIdx;
        if (iExtraLen <= iFindIdx)
            return 0;

        return pData[iCurIdx + iFindIdx];
    }
}
