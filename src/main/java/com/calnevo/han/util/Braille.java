/*
 * Wraps a native braille translation library behind cached Java calls. The calls turn text into
 * braille, braille back into text, and braille into word-wrapped display text with cursor and line
 * lookups. The native setters are static, so grade, cell count, word-wrap mode and braille code
 * are not held per instance, and most methods push the grade or cell count again before
 * converting. The core path builds the whole-text display conversion, converts the braille only up
 * to a cursor, patches that prefix against the whole conversion with a table of rewrite rules, and
 * aligns the two to find what the display shows before the cursor. Public methods turn that
 * aligned prefix into a cursor width, a column or the text of wrapped lines, each behind a
 * one-entry cache in instance fields that a change of word-wrap mode or braille code mostly
 * clears.
 */
package com.calnevo.han.util;

import android.content.Context;

import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens the native library when constructed, if it loaded, and closes it when finalized; every
 * cache below is plain, unsynchronized instance state that all calls on the instance share.
 */
public class Braille {

    /**
     * The logger is created disabled, so the many debug calls below still build their strings but
     * print nothing.
     */
    private static final PoLog.Logger LOGGER = new PoLog.Logger("KOREANBRAILLE").setEnable(false);

    private static final String ISO_CODE = "ISO-8859-1";

    /**
     * Native outputs are decoded as UTF-8, with their length found by counting non-zero bytes.
     */
    private static final String UTF_CODE = "utf-8";

    private static final String TAG = "KOREANBRAILLE";

    /**
     * Being a constant true, the input-bytes cache in workWordWrapMode is always consulted.
     */
    private static final boolean WORDWRAPARRAYNEW = true;

    /**
     * Set once by the static initializer; only the constructor's open and finalize's close check
     * it.
     */
    private static boolean bLoadLibrary = false;

    private static final String LIBRARY_NAME = "braille";

    /**
     * Width in cells of one wrapped display line; it goes to the native setCellCount and decides
     * when a line counts as full; 32 by default, 20 when isMiniProduct reports true, and replaced
     * by setBrailleCellCount.
     */
    private int cellCount = 32;

    /**
     * The device's own line width; changeCellOver compares it with cellCount and narrows a line
     * only when cellCount has been set wider than this.
     */
    private int mProductCellCount = 32;

    /**
     * A change of this value clears most caches through initValue before the native mode is set.
     */
    private boolean bLastWordWrapMode = false; // 단어 줄바꿈 모드. true : 단어 줄바꿈 모드 설정, false : 단순 줄바꿈 모드 설정
    /**
     * Starts at 0, so the first call with code 0 does not clear any cache.
     */
    private int nLastBrailleCode = 0; // 마지막으로 설정한 점자 코드
    /**
     * Filled by the native transForwardReadWordwrap2 into 1000 slots preset to -1; it is replaced
     * only when the word-wrap byte cache misses, and getLastWordWrapArray hands out this same
     * array.
     */
    private int[] nLastWordWrapArray = null;

    private String sLastBraille = ""; // Last Braille String
    private String sLastBrailleToString = ""; // Last Braille에 대한 Grade1, Grade2 결과
    private int nSaveGradeMode1 = -1; // Last Braille Grade 모드

    private String sLastStringEdit = ""; // Last Edit String
    private String sLastStringToBrailleEdit = ""; // Last Edit String에 대한 결과
    private String sLastStringDisplay = ""; // Last Display String
    private String sLastStringToBrailleDisplay = ""; // Last Display String에 대한 결과
    /**
     * Grade keys for the two strToGradeBrl caches; edit and display results are kept apart so
     * alternating calls do not evict each other.
     */
    private int nSaveLastEditGradeMode = -1;
    private int nSaveLastDisplayGradeMode = -1;

    /**
     * One-entry cache of brlToReadDisplay: the input braille, its result, and the grade it was
     * made with.
     */
    private String sLastBraille2 = "";
    private String sLastBraille2ToReadBraille = "";
    private int nSaveGradeMode2 = -1;

    /**
     * Cache of brlToReadDisplayPos, keyed by text, cursor position and grade; the column result
     * starts at 0.
     */
    private String sLastBraille3 = "";
    private int nLastBraille3ToReadBraillePos = 0;
    private int nSaveGradeMode3 = -1;
    private int nLastCurrentPos3 = 0;

    /**
     * Cache of brlToReadDisplayCursorPos, keyed by text, position and grade.
     */
    private String sLastBraille4 = "";
    /**
     * Whole-text display conversion from the last miss of brlToReadDisplayCursorPos;
     * brlToReadDisplayPos trims it in place and changeCellOver reads its first line.
     */
    private String sLastBraille4FullData = "";
    private String sLastBraille4ToReadBraille = "";
    private int nSaveGradeMode4 = -1;
    private int nLastCurrentPos4 = 0;

    /**
     * Cache of brlToReadDisplayCursorLen; the width starts at 1, the smallest value that method
     * returns.
     */
    private String sLastBraille5 = "";
    private int nLastBraille5ToReadBraille = 1;
    private int nSaveGradeMode5 = -1;
    private int nLastCurrentPos5 = 0;

    /**
     * Word-wrap byte cache for workWordWrapMode: a private copy of the last input bytes and of the
     * native output for them; null means empty, and setBrailleCellCount, a grade change in
     * setGradeMode and initValue all set it to null.
     */
    private byte[] inputByteOrgWordWrap = null;
    private byte[] outputByte2WordWrap = null;

    /**
     * Whole-text conversion cache of getTransForwardReadDisplay(String): the text, result, cell
     * count and grade here form one entry.
     */
    private String sSaveTransForwardReadDisplay = ""; // 1 것만 별도 캐쉬
    private String sSaveTransForwardReadDisplayResult = "";
    private int nSaveCellCount = 0;
    private int nSaveTransForwardReadDisplayGrade = -1;
    /**
     * Last grade passed through setGradeMode, -1 before any; it keys the whole-text cache, and
     * methods that call setGrade directly do not update it.
     */
    private int nCurrentGradeMode = -1;
    private String sSaveTransForwardReadDisplay2 = ""; // 1 나머지 값 캐쉬

    /**
     * Result and position for the prefix cache used when bNext is false, whose text key is
     * sSaveTransForwardReadDisplay2.
     */
    private String sSaveTransForwardReadDisplayResult2 = "";
    private int nSaveTransForwardReadDisplay2 = 0;

    private String sSaveTransForwardReadDisplay3 = ""; // 2 나머지 값 캐쉬
    /**
     * The same kind of prefix cache for calls with bNext true, so the two prefixes
     * brlToReadDisplayCursorLen builds at neighbouring positions can both stay cached.
     */
    private String sSaveTransForwardReadDisplayResult3 = "";
    private int nSaveTransForwardReadDisplay3 = 0;

    /**
     * Cache of getBrailleDisplayData2 holding all six of its arguments and its result; initValue
     * does not clear it, but a hit needs every argument equal.
     */
    private String sGetBrailleDisplayData2Output = "";
    private String sGetBrailleDisplayData2Output2 = "";
    private int nGetBrailleDisplayData2Real = 0;
    private int nGetBrailleDisplayData2Real2 = 0;
    private int nGetBrailleDisplayData2Current = 0;
    private String sGetBrailleDisplayData2Braille = "";
    private String sGetBrailleDisplayData2Result = "";

    // brlToReadDisplayCurrentInTotal
    private String sLastBrailleTotal6 = "";

    // brlToReadDisplayCurrentInTotal
    private int nSaveGradeMode6 = -1;

    // brlToReadDisplayCurrentInTotal
    private boolean bSaveFirstLineValue = false;

    // brlToReadDisplayCurrentInTotal
    private String sLastBraille6ToReadBraille;

    // brlToReadDisplayLinePos
    private String sLastBraille7 = "";

    // brlToReadDisplayLinePos
    private int nLastLinePos7 = 0;

    // brlToReadDisplayLinePos
    private int nSaveGradeMode7 = 0;

    // brlToReadDisplayLinePos
    private String sLastBraille7ToReadBraille = "";

    // brlToReadDisplayLinePos
    private boolean bGetLinePosTotal = false;
    /**
     * Include-previous-line flag, the last key of the brlToReadDisplayLinePos cache.
     */
    private boolean bGetIncludePreviousLine = false;

    // brlToReadDisplayTotal
    private String sLastBraille8 = "";

    // brlToReadDisplayTotal
    private int nLastLinePos8 = 0;

    // brlToReadDisplayTotal
    private int nSaveGradeMode8 = 0;

    // brlToReadDisplayTotal
    private String sLastBraille8ToReadBraille = "";

    // brlToReadDisplayTotal2
    private String sLastBraille9 = "";
    /**
     * Line and grade keys of the brlToReadDisplayTotal2 cache, whose text key is sLastBraille9.
     */
    private int nLastLinePos9 = 0;
    private int nSaveGradeMode9 = 0;
    /**
     * Last result of brlToReadDisplayTotal2, also written by getBrlToReadDisplayTotal2StartPos
     * when it runs out of text early.
     */
    private String sLastBraille8ToReadBraille9 = "";
    /**
     * Whole-text display conversion for sLastBraille9 at grade nSaveGradeMode9;
     * brlToReadDisplayCursorPos reuses it instead of converting again when text and grade match.
     */
    private String sLastBraille8ToReadBrailleTotal = "";
    /**
     * This flag and the three after it complete the brlToReadDisplayTotal2 cache key; a hit needs
     * all of them equal.
     */
    private boolean bSaveBraille9Total = false;

    private boolean bSaveCheckLastWord = false;

    private int nSaveIncludeNextWord = 0;

    private boolean bSaveIncludeLineData = false;

    static {
        // The load runs once per class load; the error is caught so the class still loads and
        // constructors skip open when the library is missing.
        try {
            LOGGER.d("Trying to load " + LIBRARY_NAME + " shared library");
            System.loadLibrary(LIBRARY_NAME);
            bLoadLibrary = true;
        } catch(UnsatisfiedLinkError ule) {
            LOGGER.e("Error: Could not load " + LIBRARY_NAME + " shared library");
            bLoadLibrary = false;
        }
    }

    /**
     * Picks the line widths for the device, then opens the native library.
     */
    public Braille(Context context) {
        LOGGER.d("Braille ==================== Start");
        // Both the wrap width and the device width drop to 20 cells when isMiniProduct reports
        // true.
        if (HimsCommonFunc.isMiniProduct(context)) {
            mProductCellCount = 20;
            cellCount = 20;
        }
        // open runs only when the static load succeeded.
        if (bLoadLibrary) {
            open();
        }
    }

    /**
     * close is a static native call, so it is not tied to this instance, and it runs whenever the
     * garbage collector finalizes the object, which has no set time.
     */
    @Override
    protected void finalize() throws Throwable {
        LOGGER.d("finalize ==================== Start");
        if (bLoadLibrary) {
            close();
        }
        super.finalize();
    }

    /**
     * Only the whole-text conversion cache includes the cell count. Other caches are keyed by text
     * and grade only and are not cleared here, apart from the word-wrap byte cache.
     */
    public void setBrailleCellCount(int nCellCount) {
        cellCount = nCellCount;
        inputByteOrgWordWrap = null;
        // The native width is set now; conversions also reapply cellCount before wrapping.
        setCellCount(nCellCount);
    }

    /**
     * Records the grade that keys the whole-text cache and drops the word-wrap byte cache on a
     * change, because that cache is keyed by input bytes alone; the native grade is set on every
     * call.
     */
    private void setGradeMode(int nGradeMode) {
        if (nCurrentGradeMode != nGradeMode) {
            inputByteOrgWordWrap = null;
        }
        nCurrentGradeMode = nGradeMode;
        setGrade(nGradeMode);
    }

    /**
     * Empties the text keys of most caches so the next call of each public method recomputes;
     * grade and position keys, the getBrailleDisplayData2 cache and nLastWordWrapArray are left as
     * they are.
     */
    private void initValue() {
        sLastBraille = "";
        sLastBraille2 = "";
        sLastBraille3 = "";
        sLastBraille4 = "";
        sLastBraille5 = "";
        sLastBraille7 = "";
        sLastBraille8 = "";
        sLastBraille9 = "";
        sLastBrailleTotal6 = "";
        sSaveTransForwardReadDisplay = "";
        sSaveTransForwardReadDisplay2 = "";
        sSaveTransForwardReadDisplay3 = "";
        sLastStringEdit = "";
        sLastStringDisplay = "";
        inputByteOrgWordWrap = null;
    }

    /**
     * A mode change clears cached display text first, since each cached conversion was wrapped
     * under the old mode; the native mode is then set even when it is unchanged.
     */
    public void setKoreaWordWrap(boolean bMode) {
        if (bLastWordWrapMode != bMode) {
            initValue();
        }

        bLastWordWrapMode = bMode;
        setWordWrap(bMode);
    }

    /**
     * Same pattern for the braille code table: clear caches on a change, then always pass the code
     * to the native side.
     */
    public void setKoreaBrailleCode(int nBrailleCode) {
        if (nLastBrailleCode != nBrailleCode) {
            initValue();
        }
        nLastBrailleCode = nBrailleCode;
        setBrailleCode(nBrailleCode);
    }

    /**
     * Returns the array from the last word-wrap miss, or null before the first one; the caller
     * shares it with this object.
     */
    public int[] getLastWordWrapArray() {
        return nLastWordWrapArray;
    }

    /**
     * Caches the last word-wrap conversion keyed only by input bytes; a change of cell count,
     * grade, braille code or mode clears it. A hit requires equal arrays, and input length is derived from the
     * text length, so the output buffer on a hit is the same size as the saved one.
     */
    private void workWordWrapMode(byte inputByteOrg[], byte[] outputByte2, String sBrl) {
        // A hit leaves nLastWordWrapArray as the earlier miss produced it for the same bytes, and
        // makes no native call.
        if (WORDWRAPARRAYNEW && inputByteOrgWordWrap != null && Arrays.equals(inputByteOrgWordWrap,inputByteOrg)) {
            // 이전과 같은 입력이면 저장된 결과를 그대로 사용
            System.arraycopy(outputByte2WordWrap, 0, outputByte2, 0, outputByte2WordWrap.length);
        } else {
            // The key is copied, not kept by reference, because callers refill inputByteOrg in
            // place (the punctuation path clears it and writes a shorter prefix), and a shared
            // array would always compare equal to itself.
            inputByteOrgWordWrap = new byte[inputByteOrg.length];
            for (int dd = 0; dd < inputByteOrg.length; dd++) {
                inputByteOrgWordWrap[dd] = inputByteOrg[dd];
            }

            // Each miss allocates a fresh 1000-slot array through the native makeArray and presets
            // every slot to -1 before the native call fills it.
            nLastWordWrapArray = makeArray(1000);
            Arrays.fill(nLastWordWrapArray, -1);
            // The limit is 20 bytes per input character, one less than the output buffer of
            // sBrl.length() * 20 + 1; a 5-character text gives 100 against a 101-byte buffer.
            transForwardReadWordwrap2(inputByteOrg, outputByte2, sBrl.length() * 20, nLastWordWrapArray);

            // The output is copied after the native call so a later hit can replay it without
            // calling the library.
            outputByte2WordWrap = new byte[outputByte2.length];
            System.arraycopy(outputByte2, 0, outputByte2WordWrap, 0, outputByte2.length);
        }
    }

    /**
     * Fills pData with a zero-padded input buffer holding the braille text's bytes and a fresh,
     * zeroed output buffer sized for the native call.
     */
    private void setBufferByteOrg(GetConvertWord pData, String sBrl, int a_length) {

        // Two bytes per character plus 11 spare, so a 5-character text gets 21 bytes; everything
        // after the copied bytes stays zero, and the spare bytes hold the ten 'z' bytes
        // getTransForwardReadDisplay may write from the cursor onward.
        pData.inputByteOrg = new byte[sBrl.length() * 2 + 1 + 10];

        // With a_length of -1 the whole text is copied; otherwise only its first a_length bytes,
        // which is how a prefix up to a cursor is built.
        try {
            if (a_length == -1) {
                System.arraycopy(sBrl.getBytes(ISO_CODE), 0, pData.inputByteOrg, 0, sBrl.getBytes(ISO_CODE).length);
            } else {
                System.arraycopy(sBrl.getBytes(ISO_CODE), 0, pData.inputByteOrg, 0, a_length);
            }
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is a charset every Java platform must support, so this fallback, which
            // casts each char to its low byte, is not expected to run.
            e.printStackTrace();
            int nCount = 0;

            if (a_length == -1) {
                a_length = sBrl.length();
            }

            for (nCount = 0; nCount < a_length; nCount++) {
                pData.inputByteOrg[nCount] = (byte) sBrl.charAt(nCount);
            }
        }

        // Output room of 20 bytes per input character plus one.
        pData.outputByte2 = new byte[sBrl.length() * 20 + 1];
    }

    /**
     * Counts bytes up to the first zero and adds them to nRealCount2, so callers reset nRealCount2
     * to 0 first; the count is then used as the byte length to decode.
     */
    private void checkBufferRealCount(GetConvertWord pData) {
        int nDDD = 0;
        for (nDDD = 0; nDDD < pData.outputByte2.length; nDDD++) {
            if (pData.outputByte2[nDDD] == 0) {
                break;
            }

            pData.nRealCount2++;
        }
    }

    /**
     * Rewrites the output buffer from sConvertData after a string edit so the byte form and the
     * string agree again; the buffer is zeroed first so no bytes of a longer earlier result
     * remain. The copy length and nRealCount2 use the string's char count, which matches its bytes
     * only while every character encodes as one byte.
     */
    private GetConvertWord changeBuffer(GetConvertWord pData) {
        Arrays.fill(pData.outputByte2, (byte) 0);

        System.arraycopy(pData.sConvertData.getBytes(), 0, pData.outputByte2, 0, pData.sConvertData.length());
        pData.nRealCount2 = pData.sConvertData.length();

        return pData;
    }

    /**
     * Counts every non-zero byte in the buffer, not only the leading run as checkBufferRealCount
     * does; for bytes 65, 0, 66 it gives 2 where the other gives 1.
     */
    private int getBufferLength(byte[] displayByte) {
        int nRealCount = 0;

        for (int nDDD = 0; nDDD < displayByte.length; nDDD++) {
            if (displayByte[nDDD] != 0) {
                nRealCount++;
            }
        }

        return nRealCount;
    }

    /**
     * Whole-text conversion with word wrap, with a one-entry cache keyed by the text, cellCount
     * and grade. The buffers are allocated before the cache check because the hit path fills
     * outputByte2 too.
     */
    private GetConvertWord getTransForwardReadDisplay(String sBrl) {
        GetConvertWord pData = new GetConvertWord();

        setBufferByteOrg(pData, sBrl, -1);

        // 이전에 변환했던 값과 동일하면 저장된 결과를 사용
        if (sSaveTransForwardReadDisplay.equals(sBrl) == true && nSaveCellCount == cellCount
                && nSaveTransForwardReadDisplayGrade == nCurrentGradeMode) {
            // A hit refills outputByte2 from the saved string so callers reading the bytes see the
            // same result as callers reading the string.
            pData.sConvertData = sSaveTransForwardReadDisplayResult;
            System.arraycopy(sSaveTransForwardReadDisplayResult.getBytes(), 0, pData.outputByte2, 0,
                    sSaveTransForwardReadDisplayResult.length());
            pData.nRealCount2 = sSaveTransForwardReadDisplayResult.length();

            return pData;
        }

        // The key is stored before converting, and the native width is reset to it so the
        // conversion uses the width the key records.
        nSaveCellCount = cellCount;
        nSaveTransForwardReadDisplayGrade = nCurrentGradeMode;

        sSaveTransForwardReadDisplay = sBrl;

        setCellCount(nSaveCellCount);
        // The word-wrap byte cache can still hit here when the last wrap was of the same bytes,
        // for example a prefix that reached the end of this text.
        workWordWrapMode(pData.inputByteOrg, pData.outputByte2, sBrl);

        pData.sConvertData = "";
        pData.nRealCount2 = 0;
        // The string is decoded from the leading non-zero bytes, so a zero byte inside the output
        // would end it early.
        checkBufferRealCount(pData);
        pData.sConvertData = new String(pData.outputByte2, 0, pData.nRealCount2, Charset.forName(UTF_CODE));

        sSaveTransForwardReadDisplayResult = pData.sConvertData;

        return pData;
    }

    /**
     * Returns the line index for a given position.
     */
    protected int onGetLineOffset(String sBrl, List<Integer> lineOffset, int iPos) {
        LOGGER.d("onGetLineOffset: ** mLineOffset.size() = " + lineOffset.size());

        int iLineOffset = -1;
        // Treating lineOffset as line starts in rising order, the line is the one before the first
        // start greater than iPos; with starts 0, 10, 20 and iPos 15 the loop stops at index 2 and
        // gives 1.
        for (int i = 0; i < lineOffset.size(); i++) {
            if (lineOffset.get(i) > iPos) {
                iLineOffset = i - 1;
                break;
            }
        }

        LOGGER.d("onGetLineOffset: ** iLineOffset = " + iLineOffset);

        // -1 here means either no start exceeds iPos or the very first start already does; both
        // fall to the last line, so starts 3, 10 with iPos 1 also give 1. Empty text with no
        // offsets gives -1, and any other empty list gives 0.
        if (iLineOffset == -1) {
            if ((sBrl.length() == 0) && lineOffset.isEmpty()) {
                iLineOffset = -1;
            } else if (lineOffset.isEmpty()) {
                iLineOffset = 0;
            } else {
                iLineOffset = lineOffset.size() - 1;
            }
        }

        LOGGER.d("onGetLineOffset: Return = " + iLineOffset);

        return iLineOffset;
    }

    /**
     * Applies at most one rewrite to the prefix conversion at index nCount so it agrees with the
     * whole conversion sConvertValue at nConvertValueCount, and reports whether it changed
     * anything. Each rule pairs a pattern in the prefix with one in the whole text and splices in
     * the whole text's version. The first matching rule returns, so the order of the checks
     * decides which wins where patterns overlap, such as "9999" being tested before "99". Callers
     * compare again after each change and keep nCount inside the prefix string.
     */
    private boolean changeSensePunctuation(GetConvertWord pData, int nCount, String sConvertValue,
                                           int nConvertValueCount, String sBrl, int nCurrentPos, boolean bInsertHangle) {
        // 55
        if ((pData.sConvertData.startsWith("55", nCount) == true)
                && (sConvertValue.startsWith("01", nConvertValueCount) == true)) {
            // Example: with prefix "a55b" and whole text "a01b" at index 1, both characters are
            // replaced and the prefix becomes "a01b".
            pData.sConvertData = pData.sConvertData.substring(0, nCount) + "01"
                    + pData.sConvertData.substring(nCount + 2);
            return true;
        }

        // 5
        if (pData.sConvertData.charAt(nCount) == '5') {
            // One character is replaced by two here, so the prefix grows by one and later indexes
            // shift.
            if (sConvertValue.startsWith(";6", nConvertValueCount) == true) {
                // ;6
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + ";6"
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            }
        }

        // 9
        if ((pData.sConvertData.startsWith("9999", nCount) == true)) {
            // Within a "9999" run, ";8" is tried first and then "\"8\"8"; either one replaces all
            // four characters.
            if ((sConvertValue.startsWith(";8", nConvertValueCount) == true)) {
                // ;8
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + ";8"
                        + pData.sConvertData.substring(nCount + 4);
                return true;
            } else if (sConvertValue.startsWith("\"8\"8", nConvertValueCount) == true) {
                // "8"8
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\"8\"8"
                        + pData.sConvertData.substring(nCount + 4);
                return true;
            }
        }

        if ((pData.sConvertData.startsWith("99", nCount) == true)) {
            if (sConvertValue.startsWith("\"8", nConvertValueCount) == true) {
                // "8
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\"8"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }
        // 99\r\n
        if (pData.sConvertData.startsWith("99\r\n", nCount) == true) {
            // The line break moves together with the pattern; if the spliced string no longer ends
            // in '\n', a CRLF is appended so it still closes a line.
            if (sConvertValue.startsWith("\r\n\"8", nConvertValueCount) == true) {
                // "8
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\r\n\"8"
                        + pData.sConvertData.substring(nCount + 4);
                if (pData.sConvertData.charAt(pData.sConvertData.length() - 1) != '\n') {
                    pData.sConvertData += "\r\n";
                }
                return true;
            }
        }

        // 33
        if (pData.sConvertData.startsWith("33", nCount)) {
            if (sConvertValue.startsWith(";7", nConvertValueCount) == true) {
                // ;7
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + ";7"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // 3
        if (pData.sConvertData.charAt(nCount) == '3') {
            if (sConvertValue.startsWith("\"1", nConvertValueCount) == true) {
                // "1
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\"1"
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            }
        }

        // _@
        if ((pData.sConvertData.startsWith("_@", nCount) == true)) {
            // Both "_@" and "@_" collapse to "@" when the whole text has '@' here, so two
            // characters become one.
            if (sConvertValue.charAt(nConvertValueCount) == '@') {
                // @입력.
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "@"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // @_
        if ((pData.sConvertData.startsWith("@_", nCount) == true)) {
            if (sConvertValue.charAt(nConvertValueCount) == '@') {
                // @입력.
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "@"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // The reverse case: the whole text has "_@" where the prefix has only '@', so '_' is
        // inserted before it.
        if ((nConvertValueCount + 1 < sConvertValue.length()) && (pData.sConvertData.charAt(nCount) == '@')
                && (sConvertValue.startsWith("_@", nConvertValueCount) == true)) {
            pData.sConvertData = pData.sConvertData.substring(0, nCount) + "_"
                    + pData.sConvertData.substring(nCount);
            return true;
        }

        // 0
        if (pData.sConvertData.startsWith("0;4\r\n", nCount - 1)) {
            // This rule looks one character back; String.startsWith returns false for a negative
            // offset, so it cannot apply at index 0. When the character under the cursor passes
            // isEnglish, the prefix is cut at nCount and closed with a CRLF, dropping everything
            // after.
            if ((sConvertValue.charAt(nConvertValueCount - 1) == '0')) {
                if (HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos))) {
                    pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\r\n";
                    return true;
                }
            }
        }

        // 7,0
        if ((pData.sConvertData.startsWith("7,0", nCount) == true)) {
            // The three-character "7,0" is tested before "7," and the single '7', so the longest
            // pattern wins.
            if (sConvertValue.startsWith("8'0,", nConvertValueCount) == true) {
                // 8'0,
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "8'0,"
                        + pData.sConvertData.substring(nCount + 3);
                return true;
            }
        }

        // 7,
        if ((pData.sConvertData.startsWith("7,", nCount) == true)) {
            if (sConvertValue.startsWith("8'0,", nConvertValueCount) == true) {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "8'0,"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // 7
        if (pData.sConvertData.charAt(nCount) == '7') {
            if (sConvertValue.startsWith("8'", nConvertValueCount) == true) {
                // 8'
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "8'"
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            } else if (sConvertValue.startsWith(",0", nConvertValueCount) == true) {
                // ,0
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + ",0"
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            }
        }

        // 7\r\n
        if (pData.sConvertData.startsWith("7\r\n", nCount) == true) {
            if (sConvertValue.startsWith("\r\n8'", nConvertValueCount) == true) {
                // 8'
                if (pData.sConvertData.length() == nCount + 3) {
                    pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\r\n8'"
                            + pData.sConvertData.substring(nCount + 3);
                    pData.sConvertData += "\r\n";
                } else {
                    pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\r\n8'"
                            + pData.sConvertData.substring(nCount + 3);
                }
                return true;
            }
        }

        // 82
        if (pData.sConvertData.startsWith("82", nCount) == true) {
            if (sConvertValue.startsWith(",7", nConvertValueCount) == true) {
                // ,7
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + ",7"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // 8'
        if (pData.sConvertData.startsWith("8'", nCount) == true) {
            if (sConvertValue.startsWith("7", nConvertValueCount) == true) {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "7"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // 8
        if ((pData.sConvertData.charAt(nCount) == '8')) {
            // A '8' in the prefix against any other character in the whole text is dropped,
            // shrinking the prefix by one.
            if ((sConvertValue.charAt(nConvertValueCount) != '8')) {
                // 입력상 8이 없다.
                pData.sConvertData = pData.sConvertData.substring(0, nCount)
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            }
        }

        // "1
        if (pData.sConvertData.startsWith("\"1", nCount) == true) {
            // Reverse of the rule that turns '3' into "\"1".
            if (sConvertValue.charAt(nConvertValueCount) == '3') {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "3"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // ,7
        if (pData.sConvertData.startsWith(",7", nCount) == true) {
            if (sConvertValue.startsWith("82", nConvertValueCount) == true) {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "82"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // ,7\r\n
        if (pData.sConvertData.startsWith(",7\r\n", nCount) == true) {
            if (sConvertValue.startsWith("\r\n82", nConvertValueCount) == true) {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\r\n82"
                        + pData.sConvertData.substring(nCount + 4);
                // The test runs after the splice: if nothing followed the matched text, the string
                // now ends at nCount + 4 and a CRLF is appended; "x,7\r\n" at index 1 becomes
                // "x\r\n82", length 5, then "x\r\n82\r\n".
                if (nCount + 4 == pData.sConvertData.length()) {
                    pData.sConvertData += "\r\n";
                }
                return true;
            }
        }

        // ,\r\n
        if (pData.sConvertData.startsWith(",\r\n", nCount) == true) {
            if (sConvertValue.startsWith("\r\n,", nConvertValueCount) == true) {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\r\n,"
                        + pData.sConvertData.substring(nCount + 3);
                // Same end-of-string check for the three-character pattern.
                if (nCount + 3 == pData.sConvertData.length()) {
                    pData.sConvertData += "\r\n";
                }
                return true;
            }
        }

        // "."
        if (pData.sConvertData.charAt(nCount) == '.') {
            // A '.' in the prefix where the whole text has '4' is replaced by '4'.
            if (sConvertValue.charAt(nConvertValueCount) == '4') {
                // 입력상 4가 있다.
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "4"
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            }
        }

        // "4"
        if (pData.sConvertData.charAt(nCount) == '4') {
            // Any mismatched '4' in the prefix is consumed by this branch, dropped or turned into
            // '.', so no later rule sees a '4' at nCount.
            if (sConvertValue.charAt(nConvertValueCount) == ' ') {
                // 입력상 4가 없다.
                pData.sConvertData = pData.sConvertData.substring(0, nCount)
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            } else if (sConvertValue.charAt(nConvertValueCount) == '.') {
                // 입력상 4가 없다.
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "."
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            } else {
                pData.sConvertData = pData.sConvertData.substring(0, nCount)
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            }
        }

        // "''"
        if (pData.sConvertData.startsWith("''", nCount) == true) {
            if (sConvertValue.startsWith("44", nConvertValueCount) == true) {
                // 44이다.
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "44"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // 0
        if (pData.sConvertData.charAt(nCount) == '0') {
            // A '0' in the prefix is dropped unless the whole text has '\r' or '\n' at this index.
            if ((sConvertValue.charAt(nConvertValueCount) != '\n')
                    && (sConvertValue.charAt(nConvertValueCount) != '\r')) {
                // 입력상 0이 없다.
                pData.sConvertData = pData.sConvertData.substring(0, nCount)
                        + pData.sConvertData.substring(nCount + 1);
                return true;
            }
        }

        if (pData.sConvertData.startsWith("\"1", nCount) == true) {
            if (sConvertValue.charAt(nConvertValueCount) == '3') {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "3"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // " " 앞에 4
        if (pData.sConvertData.charAt(nCount) == ' ') {
            // A space in the prefix where the whole text has '4' gets a '4' inserted before it,
            // moving the space one place right.
            if (sConvertValue.charAt(nConvertValueCount) == '4') {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "4"
                        + pData.sConvertData.substring(nCount);
                return true;
            }
        }

        // ;7'
        if (pData.sConvertData.charAt(nCount) == ';') {
            if (sConvertValue.startsWith("7'", nConvertValueCount) == true) {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "7'"
                        + pData.sConvertData.substring(nCount + 2);
                return true;
            }
        }

        // End \r\n
        if ((nCount < pData.sConvertData.length() - 2) && (pData.sConvertData.startsWith("\r\n", nCount) == true)) {
            // A CRLF in the prefix that is not its final two characters is removed, joining the
            // lines; "ab\r\ncd\r\n" at index 2 becomes "abcd\r\n".
            pData.sConvertData = pData.sConvertData.substring(0, nCount) + pData.sConvertData.substring(nCount + 2);
            return true;
        }

        // -
        if ((pData.sConvertData.startsWith("\r\n82", nCount) == true)) {
            // "\r\n82" in the prefix against '-' in the whole text becomes the single '-'.
            if ((sConvertValue.charAt(nConvertValueCount) == '-')) {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "-"
                        + pData.sConvertData.substring(nCount + 4);
                return true;
            }
        }

        if ((pData.sConvertData.charAt(nCount) == '\r')) {
            if ((sConvertValue.startsWith("4 ", nConvertValueCount) == true)) {
                // nCurrentPos 점자가 리턴이면 리턴으로
                if (sBrl.charAt(nCurrentPos) != '\u008d') {
                    pData.sConvertData = pData.sConvertData.substring(0, nCount) + "4"
                            + pData.sConvertData.substring(nCount);
                    return true;
                }
            }
        }

        if ((pData.sConvertData.charAt(nCount) == '-')) {
            // A CRLF is inserted before a '-' when the whole text breaks the line here, provided
            // that '\r' is not the whole text's last character.
            if (nConvertValueCount + 1 < sConvertValue.length()) {
                if ((sConvertValue.charAt(nConvertValueCount) == '\r')) {
                    pData.sConvertData = pData.sConvertData.substring(0, nCount) + "\r\n"
                            + pData.sConvertData.substring(nCount);
                    return true;
                }
            }
        }

        if ((pData.sConvertData.charAt(nCount) == ' ')) {
            if ((sConvertValue.startsWith("4 ", nConvertValueCount) == true)) {
                if (bInsertHangle) {
                    pData.sConvertData = pData.sConvertData.substring(0, nCount) + "4"
                            + pData.sConvertData.substring(nCount);
                    return true;
                }
            }
        }

        // Last fallback: if the whole text has '0' here and the prefix has anything but '0', '\r'
        // or '\n', a '0' is inserted.
        if ((pData.sConvertData.charAt(nCount) == '0') || (pData.sConvertData.charAt(nCount) == '\r')
                || (pData.sConvertData.charAt(nCount) == '\n')) {
        } else {
            if (sConvertValue.charAt(nConvertValueCount) == '0') {
                pData.sConvertData = pData.sConvertData.substring(0, nCount) + "0"
                        + pData.sConvertData.substring(nCount);
                return true;
            }
        }

        // No rule matched; callers then stop or step past the mismatch.
        return false;
    }

    /**
     * Rebuilds a conversion result from a cached prefix string: the input buffer gets the text's
     * first nCurrentPos bytes and the output buffer the string's bytes, counted by chars as in
     * changeBuffer.
     */
    private GetConvertWord getTransForwardReadDisplayAlready(String sBrl, int nCurrentPos, String returnValue) {
        GetConvertWord pData = new GetConvertWord();

        setBufferByteOrg(pData, sBrl, nCurrentPos);

        System.arraycopy(returnValue.getBytes(), 0, pData.outputByte2, 0, returnValue.length());
        pData.nRealCount2 = returnValue.length();

        pData.sConvertData = returnValue;

        return pData;
    }

    /**
     * Converts the text up to nCurrentPos with word wrap and no patching, for a prefix that
     * reaches the text's end or stops before a final '\n'. The result is stored in the bNext-false
     * cache slot whatever the caller asked for.
     */
    private GetConvertWord getTransForwardReadDisplayAlready(String sBrl, int nCurrentPos) {
        GetConvertWord pData = new GetConvertWord();

        setBufferByteOrg(pData, sBrl, nCurrentPos);

        workWordWrapMode(pData.inputByteOrg, pData.outputByte2, sBrl);

        pData.nRealCount2 = 0;
        pData.sConvertData = "";
        checkBufferRealCount(pData);
        pData.sConvertData = new String(pData.outputByte2, 0, pData.nRealCount2, Charset.forName(UTF_CODE));

        sSaveTransForwardReadDisplay2 = sBrl;
        nSaveTransForwardReadDisplay2 = nCurrentPos;
        sSaveTransForwardReadDisplayResult2 = pData.sConvertData;

        return pData;
    }

    /**
     * Fixes a prefix converted with ten 'z' bytes after the cursor. If the first output byte
     * equals the whole conversion's first byte, the padding is taken to have come out as
     * "zzzzzzzzzz\r\n": the last 12 bytes are cleared, a CRLF is written in their place, and the
     * same text is replaced in the string. Otherwise the prefix is converted again without
     * padding. Example of the first case: a count of 20 clears bytes 8 to 19, writes CR and LF at
     * 8 and 9, and ends with a count of 10.
     */
    private void getTransForwardReadDisplayHanBuho(GetConvertWord pData, String sBrl, int nCurrentPos,
                                                   byte[] inputByte) {
        if (pData.outputByte2[0] == inputByte[0]) {
            for (int nDDD = 0; nDDD < 12; nDDD++) {
                pData.outputByte2[pData.nRealCount2 - nDDD - 1] = 0;
            }

            pData.nRealCount2 = pData.nRealCount2 - 12;
            pData.outputByte2[pData.nRealCount2++] = 13;
            pData.outputByte2[pData.nRealCount2++] = 10;
            pData.sConvertData = pData.sConvertData.replace("zzzzzzzzzz\r\n", "\r\n");
        } else {
            // The padded input is cleared and refilled with only the first nCurrentPos bytes, and
            // the word-wrap cache then keys on this shorter input.
            Arrays.fill(pData.inputByteOrg, (byte) 0);
            try {
                System.arraycopy(sBrl.getBytes(ISO_CODE), 0, pData.inputByteOrg, 0, nCurrentPos);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                int nCount = 0;

                for (nCount = 0; nCount < nCurrentPos; nCount++) {
                    pData.inputByteOrg[nCount] = (byte) sBrl.charAt(nCount);
                }
            }

            Arrays.fill(pData.outputByte2, (byte) 0);

            workWordWrapMode(pData.inputByteOrg, pData.outputByte2, sBrl);
            pData.nRealCount2 = 0;
            pData.sConvertData = "";
            checkBufferRealCount(pData);
            pData.sConvertData = new String(pData.outputByte2, 0, pData.nRealCount2, Charset.forName(UTF_CODE));
        }
    }

    /**
     * Patches a prefix conversion when the character under the cursor passes isEnglish or is ','
     * or '6'. It first inserts a '0' the whole text has and the prefix lacks, either where the
     * prefix ends or at the first differing character. If that made the first line longer than
     * cellCount and the whole text does not simply start with the patched prefix, that line is
     * broken after its last space. It then runs changeSensePunctuation at each mismatch and stores
     * the result in the cache slot chosen by bNext.
     */
    private GetConvertWord getTransForwardReadDisplayChangeEnglishSign(GetConvertWord pData, String sConvertValue,
                                                                       String sBrl, int nCurrentPos, boolean bInsertHangle, boolean bNext) {
        String sTest = "";
        String sTest2 = "";
        boolean bChangeData = false;

        // Both strings are compared without their last two characters, taken to be the closing
        // CRLF.
        sTest = pData.sConvertData.substring(0, pData.sConvertData.length() - 2);
        sTest2 = sConvertValue.substring(0, sConvertValue.length() - 2);
        // Example: prefix "ab\r\n" and whole "ab0cd\r\n" give "ab" and "ab0cd"; index 2 of the
        // latter is '0', so the prefix becomes "ab0\r\n".
        if ((sTest2.length() > 0) && (sTest.length() > 0) && (sTest2.length() > sTest.length())
                && (sTest2.charAt(sTest.length()) == '0')) {
            pData.sConvertData = pData.sConvertData.substring(0, pData.sConvertData.length() - 2) + "0\r\n";
            pData = changeBuffer(pData);
            bChangeData = true;
        } else {
            if (sTest.length() < sTest2.length()) {
                for (int nCount = 0; nCount < sTest.length(); nCount++) {
                    if (sTest.charAt(nCount) != sTest2.charAt(nCount)) {
                        if ((sTest.charAt(nCount) != '0') && (sTest2.charAt(nCount) == '0')) {
                            pData.sConvertData = pData.sConvertData.substring(0, nCount) + "0"
                                    + pData.sConvertData.substring(nCount);
                            pData = changeBuffer(pData);
                            bChangeData = true;
                        }
                        break;
                    }
                }
            }
        }

        // When the trimmed whole text starts with the trimmed patched prefix, the line-splitting
        // step below is skipped.
        if ((bChangeData == true) && (sConvertValue.trim().indexOf(pData.sConvertData.trim()) == 0)) {
            bChangeData = false;
        }

        if (bChangeData == true) {
            int nPos = pData.sConvertData.indexOf('\r');

            // Example with cellCount 4: "ab cd0\r\n" has its first '\r' at 6, above 4, so the text
            // is split after the space at 2 into "ab \r\ncd0", and a CRLF is appended because the
            // string no longer ends in '\n'.
            if (nPos > cellCount) {

                String sData = pData.sConvertData.substring(0, nPos);

                int nPos2 = -1;
                // If the line ends in a space, the split uses the space before it, so the trailing
                // space stays on the first line.
                if (sData.charAt(sData.length() - 1) == ' ') {
                    nPos2 = sData.lastIndexOf(' ', sData.length() - 2);
                } else {
                    nPos2 = sData.lastIndexOf(' ');
                }
                sData = sData.substring(0, nPos2 + 1) + "\r\n" + sData.substring(nPos2 + 1);

                pData.sConvertData = sData + pData.sConvertData.substring(nPos + 2);

                if (pData.sConvertData.charAt(pData.sConvertData.length() - 1) != '\n') {
                    pData.sConvertData += "\r\n";
                }

                pData = changeBuffer(pData);
            }
        }

        bChangeData = false;
        // Walks both strings with one shared index, applying a rewrite at each difference and
        // stopping at the first one no rule fixes; the loop bound is read again each pass because
        // rewrites change the prefix length.
        if ((pData.sConvertData.length() < sConvertValue.length())
                && (sConvertValue.startsWith(pData.sConvertData) == false)) {
            for (int nCount = 0; nCount < pData.sConvertData.length(); nCount++) {
                if (nCount == pData.sConvertData.length()) {
                    break;
                }

                if (nCount == sConvertValue.length()) {
                    break;
                }

                if (pData.sConvertData.charAt(nCount) != sConvertValue.charAt(nCount)) {
                    if (changeSensePunctuation(pData, nCount, sConvertValue, nCount, sBrl, nCurrentPos,
                            bInsertHangle) == true) {
                        bChangeData = true;
                    } else {
                        break;
                    }
                }
            }

            if (bChangeData == true) {
                pData = changeBuffer(pData);
            }
        }

        if (bNext) {
            sSaveTransForwardReadDisplay3 = sBrl;
            nSaveTransForwardReadDisplay3 = nCurrentPos;
            sSaveTransForwardReadDisplayResult3 = pData.sConvertData;
        } else {
            sSaveTransForwardReadDisplay2 = sBrl;

            nSaveTransForwardReadDisplay2 = nCurrentPos;
            sSaveTransForwardReadDisplayResult2 = pData.sConvertData;
        }

        return pData;
    }

    /**
     * Builds the display conversion of sBrl up to nCurrentPos and bends it toward sConvertValue,
     * the whole-text conversion, so the prefix breaks lines and adds signs as the whole text does.
     * It classifies the prefix's characters, converts the prefix natively or from whole wrapped
     * lines when lineOffset is given, applies fixed insertions, then runs rule passes through
     * changeSensePunctuation. The result is cached in one of two slots chosen by bNext.
     */
    private GetConvertWord getTransForwardReadDisplay(String sBrl, int nCurrentPos, byte[] inputByte,
                                                      String sConvertValue, boolean bNext, List<Integer> lineOffset) {
        GetConvertWord pData = null;
        boolean bEnglish = false;
        boolean bCheckEnglish = false;
        int nCount = 0;
        boolean bHanBuho = false;
        int nHanBuho = -1;
        boolean bInsertNumber = false;
        boolean bInsertHangle = false;

        // A position past the end is pulled back to the end for any non-empty text.
        if (sBrl.length() > 0 && nCurrentPos > sBrl.length()) nCurrentPos = sBrl.length();

        if (nCurrentPos == 0) { // nCurrentPos가 0일때는 Brl 계산을 할 필요가 없음.
            pData = new GetConvertWord();
            pData.inputByteOrg = new byte[sBrl.length() * 2 + 1 + 10];
            pData.outputByte2 = new byte[sBrl.length() * 20 + 1];
            pData.outputByte2[0] = 13;
            pData.outputByte2[1] = 10;

            pData.nRealCount2 = 2;
            pData.sConvertData = "\r\n";

            // The bare CRLF for position 0 is stored in the bNext-false slot even when bNext is
            // true.
            sSaveTransForwardReadDisplay2 = sBrl;
            nSaveTransForwardReadDisplay2 = nCurrentPos;
            sSaveTransForwardReadDisplayResult2 = pData.sConvertData;

            return pData;
        }

        // The bNext-true slot is checked only for bNext calls, but the bNext-false slot can answer
        // either kind.
        if (bNext == true && sSaveTransForwardReadDisplay3.equals(sBrl) == true
                && nSaveTransForwardReadDisplay3 == nCurrentPos) {
            return getTransForwardReadDisplayAlready(sBrl, nCurrentPos, sSaveTransForwardReadDisplayResult3);
        } else if (sSaveTransForwardReadDisplay2.equals(sBrl) == true && nSaveTransForwardReadDisplay2 == nCurrentPos) {
            return getTransForwardReadDisplayAlready(sBrl, nCurrentPos, sSaveTransForwardReadDisplayResult2);
        }

        // A cursor on a final '\n' or at the very end needs no patching; past these returns, a
        // non-empty text with a non-negative position has nCurrentPos above 0 and below
        // sBrl.length(), which later charAt(nCurrentPos) calls rely on.
        if ((nCurrentPos == sBrl.length() - 1) && (sBrl.length() > 0)
                && (sBrl.charAt(nCurrentPos) == '\n')) {
            return getTransForwardReadDisplayAlready(sBrl, nCurrentPos);
        } else if (nCurrentPos == sBrl.length() && sBrl.length() > 0) {
            return getTransForwardReadDisplayAlready(sBrl, nCurrentPos);
        }

        pData = new GetConvertWord();

        pData.inputByteOrg = new byte[sBrl.length() * 2 + 1 + 10];
        pData.outputByte2 = new byte[sBrl.length() * 20 + 1];

        // Only the first nCurrentPos bytes are copied; the rest of the input stays zero.
        setBufferByteOrg(pData, sBrl, nCurrentPos);

        // Scans the prefix in two phases split at the first isSenseKorea character. Before it, any
        // character that is not punctuation, space, tab, number or isSenseKorea sets bEnglish,
        // which is then fixed. nHanBuho becomes 1 at a punctuation character only while still -1
        // and 0 at any other non-neutral character, so it ends as 1 only when the prefix holds
        // punctuation and otherwise only spaces, tabs and numbers.
        for (nCount = 0; nCount < nCurrentPos; nCount++) {
            if (bCheckEnglish == false) {
                if (HanEditTextUtil.isSensePunctuation(sBrl.charAt(nCount))) {
                    if (nHanBuho == -1) {
                        nHanBuho = 1; // 한글 부호
                    }
                } else if ((sBrl.charAt(nCount) == ' ')
                        || (sBrl.charAt(nCount) == '\t')
                        || HanEditTextUtil.isSenseNumber(sBrl.charAt(nCount))) {
                } else if (HanEditTextUtil.isSenseKorea(sBrl.charAt(nCount))) {
                    nHanBuho = 0; // 영어 or 감각용 숫자 or 한글 뒤에 영어
                    bEnglish = false;
                    bCheckEnglish = true;
                } else {
                    bEnglish = true;
                    nHanBuho = 0; // 영어 or 감각용 숫자 or 한글 뒤에 영어
                }
            }

            if (bCheckEnglish == true) {
                if (HanEditTextUtil.isSensePunctuation(sBrl.charAt(nCount))) {
                    if (nHanBuho == -1) {
                        nHanBuho = 1; // 한글 부호
                    }
                } else if (HanEditTextUtil.isSenseKorea(sBrl.charAt(nCount))) {
                    nHanBuho = 0; // 영어 or 감각용 숫자 or 한글 뒤에 영어
                } else if ((sBrl.charAt(nCount) == ' ')
                        || (sBrl.charAt(nCount) == '\t')
                        || HanEditTextUtil.isSenseNumber(sBrl.charAt(nCount))) {
                } else {
                    nHanBuho = 0; // 영어 or 감각용 숫자 or 한글 뒤에 영어
                }
            }
        }

        if (nHanBuho == 1) {
            bHanBuho = true;
        }

        // bInsertHangle marks an isSenseKorea character under the cursor when some other
        // non-neutral character came before the prefix's first isSenseKorea character.
        if ((nCurrentPos < sBrl.length()) && (HanEditTextUtil.isSenseKorea(sBrl.charAt(nCurrentPos))) && (bEnglish)) {
            bInsertHangle = true;
        }

        Arrays.fill(pData.outputByte2, (byte) 0);

        boolean bIsAllEnglish = true;
        if (bHanBuho == true) {
            for (int dd = 0; dd < sBrl.length(); dd++) {
                if (HanEditTextUtil.isSensePunctuation(sBrl.charAt(dd))) {
                    setKorean(true);
                    break;
                }
            }

            if (nCurrentPos > 0 && sBrl.charAt(nCurrentPos - 1) == '\u0091') {
                bHanBuho = false;
            } else {
                for (int dd = 0; dd < sBrl.length(); dd++) {
                    if (HanEditTextUtil.isSenseKorea(sBrl.charAt(dd))) {
                        bIsAllEnglish = false;
                        break;
                    }
                }

                if (bIsAllEnglish == false) {
                    bHanBuho = false;
                } else {
                    int ddd = 0;

                    for (ddd = nCurrentPos; ddd < nCurrentPos + 10; ddd++) {
                        pData.inputByteOrg[ddd] = 'z';
                    }
                }
            }
        } else {
            if ((nCurrentPos > 3) && (sBrl.charAt(nCurrentPos - 3) == '\u00d6')
                    && (sBrl.charAt(nCurrentPos - 2) == '\u00a1')
                    && ((sBrl.charAt(nCurrentPos - 1) == '\u00b6')
                    || (sBrl.charAt(nCurrentPos - 1) == '\u00b7'))) {
                if (HanEditTextUtil.isSenseNumber(sBrl.charAt(nCurrentPos))) {
                    pData.inputByteOrg[nCurrentPos] = (byte) sBrl.charAt(nCurrentPos);
                    bInsertNumber = true;
                }
            }
        }

        boolean bLineGetFirstPos = false;
        int ddd = 0;
        String sLineFirstData = "";
        // With line offsets, the prefix conversion is assembled from whole wrapped lines of the
        // text plus a native conversion of the remaining raw text, instead of converting the whole
        // prefix at once.
        if (lineOffset != null) {
            // 먼저 현재 Line의 시작점을 구하여서 이전 라인들을 UTF-8 변환을 해서 해당 라인의 시작점을 찾도록 한다.
            int nLine = onGetLineOffset(sBrl, lineOffset, nCurrentPos);
            int nStart = 0;
            // At a line start the prefix is exactly the first nLine wrapped lines from
            // brlToReadDisplayTotal2; that call uses nSaveGradeMode9, the grade of its own last
            // call, rewrites its cache and sets the native grade to that value.
            if (lineOffset.get(nLine) == nCurrentPos) {
                bLineGetFirstPos = true;
                sLineFirstData = brlToReadDisplayTotal2(sBrl, nSaveGradeMode9, nLine, true, false, 0, true);
            } else {
                // Together these leave nStart at 1 whenever the loop runs, so the first try starts
                // one line back; for nLine of 0 or 1 off a line start no loop runs and the plain
                // prefix conversion below is used.
                if (nLine > 2) nStart = 0; // 첫번째 라인 이전 2라인
                if (nLine > 1) nStart = 1; // 첫번째 라인 이전 1라인
                if (nLine > 1) {
                    // Try 1 takes the wrapped lines before line nLine - 1 plus the raw text from
                    // that line's start to the cursor, accepted if the whole conversion starts
                    // with it; otherwise try 2 takes the lines before nLine plus the raw text from
                    // nLine's start, accepted unconditionally.
                    while (true) {
                        if (nStart == 0) {
                            sLineFirstData = brlToReadDisplayTotal2(sBrl, nSaveGradeMode9, nLine - 2, true, false, 0, true);
                        } else if (nStart == 1) {
                            sLineFirstData = brlToReadDisplayTotal2(sBrl, nSaveGradeMode9, nLine - 1, true, false, 0, true);
                        } else if (nStart == 2) {
                            sLineFirstData = brlToReadDisplayTotal2(sBrl, nSaveGradeMode9, nLine, true, false, 0, true);
                        }
                        // The input is cleared on each try, which also drops any 'z' padding
                        // written above.
                        Arrays.fill(pData.inputByteOrg, (byte) 0);

                        int nStartPos = lineOffset.get(nLine - 2);
                        if (nStart == 1) {
                            nStartPos = lineOffset.get(nLine - 1);
                        } else if (nStart == 2) {
                            nStartPos = lineOffset.get(nLine);
                        }
                        try {
                            // Raw bytes from the chosen line start up to the cursor go to the
                            // start of the input buffer.
                            System.arraycopy(sBrl.getBytes(ISO_CODE), nStartPos, pData.inputByteOrg, 0, nCurrentPos - nStartPos);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            int nCount2 = 0;

                            for (nCount2 = 0; nCount2 < nCurrentPos - nStartPos; nCount2++) {
                                pData.inputByteOrg[nCount2] = (byte) sBrl.charAt(nCount2 + nStartPos);
                            }
                        }

                        // The native width is reapplied and the plain word-wrap call is used, so
                        // this conversion neither reads nor updates the word-wrap byte cache or
                        // nLastWordWrapArray.
                        setCellCount(cellCount);
                        transForwardReadWordwrap(pData.inputByteOrg, pData.outputByte2, sBrl.length() * 20);
                        pData.nRealCount2 = 0;

                        pData.sConvertData = "";
                        checkBufferRealCount(pData);
                        String sNewData = new String(pData.outputByte2, 0, pData.nRealCount2, Charset.forName(UTF_CODE));
                        // The natively converted remainder is appended to the whole-line text.
                        sLineFirstData += sNewData;

                        // The output is zeroed after each try so the next try, or the code after
                        // the loop, starts from an empty buffer.
                        Arrays.fill(pData.outputByte2, (byte) 0);
                        // The acceptance test removes every CRLF on both sides, so only the
                        // characters must agree.
                        if (sConvertValue.replace("\r\n", "").startsWith(
                                sLineFirstData.replace("\r\n", "")) == true || nStart == 2) {
                            bLineGetFirstPos = true;
                            break;
                        }

                        nStart++;
                    }
                }
            }
        }

        // The assembled text becomes the prefix result; the buffer gets all its bytes while
        // nRealCount2 counts its chars.
        if (bLineGetFirstPos == true) {
            pData.sConvertData = sLineFirstData;

            System.arraycopy(sLineFirstData.getBytes(), 0, pData.outputByte2, 0, sLineFirstData.getBytes().length);

            pData.nRealCount2 = sLineFirstData.length();
        } else {
            // Without line data the whole prefix, including any padding or added number byte, is
            // converted; setKorean is switched off right after, and the 'z' padding is then
            // undone.
            transForwardReadWordwrap(pData.inputByteOrg, pData.outputByte2, sBrl.length() * 20);
            pData.nRealCount2 = 0;
            pData.sConvertData = "";
            checkBufferRealCount(pData);
            setKorean(false);
            pData.sConvertData = new String(pData.outputByte2, 0, pData.nRealCount2, Charset.forName(UTF_CODE));

            if (bHanBuho == true) {
                getTransForwardReadDisplayHanBuho(pData, sBrl, nCurrentPos, inputByte);
            }
        }

        // Drops the last four characters, the closing CRLF and the two before it, and closes with
        // a new CRLF: "abcdefg\r\n" becomes "abcde\r\n".
        if (bInsertNumber == true) {
            pData.sConvertData = pData.sConvertData.substring(0, pData.sConvertData.length() - 4) + "\r\n";
            pData = changeBuffer(pData);
        }

        // A leading '0' that the whole conversion has and the prefix lacks is added at the front.
        if ((pData.sConvertData.length() > 0) && (sConvertValue.length() > 0)
                && (pData.sConvertData.charAt(0) != '0') && (sConvertValue.charAt(0) == '0')) {
            pData.sConvertData = "0" + pData.sConvertData;

            pData = changeBuffer(pData);
        }

        // Scanning back over trailing spaces, a '4' is inserted after the last other character
        // unless a line break or a preceding '4' is met first; a prefix ending in "\r\n" meets
        // '\n' at once and is left unchanged.
        if (bInsertHangle == true) {
            int nDD = pData.sConvertData.length() - 1;
            for (nDD = pData.sConvertData.length() - 1; nDD > -1; nDD--) {
                if (pData.sConvertData.charAt(nDD) == ' ') {
                    continue;
                } else if (pData.sConvertData.charAt(nDD) == '\n' || pData.sConvertData.charAt(nDD) == '\r') {
                    break;
                } else if (nDD > 0 && pData.sConvertData.charAt(nDD - 1) == '4') {
                    break;
                }
                pData.sConvertData = pData.sConvertData.substring(0, nDD + 1) + "4"
                        + pData.sConvertData.substring(nDD + 1);
                pData = changeBuffer(pData);
                break;
            }
        }

        // 찾을 위치가 End가 아닐때
        if (sBrl.length() > nCurrentPos) {
            // These cursor characters are handed to getTransForwardReadDisplayChangeEnglishSign,
            // which stores the cache and returns, so the generic passes below are skipped for
            // them.
            if ((HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos))) || (sBrl.charAt(nCurrentPos) == ',')
                    || (sBrl.charAt(nCurrentPos) == '6')) {
                return getTransForwardReadDisplayChangeEnglishSign(pData, sConvertValue, sBrl, nCurrentPos,
                        bInsertHangle, bNext);
            }
        }

        boolean bCheckData = false;
        String sDDD = "";

        // bCheckData is raised when the prefix disagrees with the whole text: shorter and not a
        // prefix of it even without its own last two characters, equal length but different, or
        // longer.
        if ((pData.sConvertData.length() < sConvertValue.length())
                && (sConvertValue.startsWith(pData.sConvertData) == false)) {
            if (pData.sConvertData.length() > 2) {
                if (sConvertValue.startsWith(pData.sConvertData
                        .substring(0, pData.sConvertData.length() - 2))) {
                } else {
                    bCheckData = true;
                }
            } else {
                bCheckData = true;
            }
        }

        if (bCheckData == false) {
            if (pData.sConvertData.length() == sConvertValue.length()) {
                if (sConvertValue.equals(pData.sConvertData) == false) {
                    bCheckData = true;
                }
            }
        }

        if (bCheckData == false) {
            if (pData.sConvertData.length() > sConvertValue.length()) {
                bCheckData = true;
            }
        }

        if (bCheckData == true) {
            boolean bChangeData = false;

            // The patch starts at the second line break before the closing CRLF: for
            // "aa\r\nbb\r\ncc\r\n" the search from index 9 finds 6 and the next from 4 finds 2, so
            // comparison starts at 2; with no such break past index 0 it starts at 0.
            int nStartPos = pData.sConvertData.lastIndexOf("\r\n", pData.sConvertData.length() - 3);
            if (nStartPos > 0) {
                nStartPos = pData.sConvertData.lastIndexOf("\r\n", nStartPos - 2);
            }

            nCount = 0;

            if (nStartPos > 0) {
                nCount = nStartPos;

                // If the whole text has '\n' where the prefix has '\r', the prefix's text up to
                // here is replaced by the whole text's and its '\r' dropped.
                if ((pData.sConvertData.charAt(nCount) == '\r') && (sConvertValue.charAt(nCount) == '\n')) {
                    pData.sConvertData = sConvertValue.substring(0, nCount)
                            + pData.sConvertData.substring(nCount + 1);
                    bChangeData = true;
                }

                ddd = nCount;
            }

            // nCount walks the prefix and ddd the whole text; after a mismatch both step by one,
            // and when no rule fits and the whole text has '\r' there, ddd also skips that CRLF,
            // so the two realign after a break the prefix lacks.
            for (nCount = nCount; nCount < pData.sConvertData.length(); nCount++) {
                if (nCount >= pData.sConvertData.length())
                    break;

                if (nCount >= pData.sConvertData.length())
                    break;

                if (ddd >= sConvertValue.length())
                    break;

                if (pData.sConvertData.charAt(nCount) != sConvertValue.charAt(ddd)) {
                    if (changeSensePunctuation(pData, nCount, sConvertValue, ddd, sBrl, nCurrentPos,
                            bInsertHangle) == true) {
                        bChangeData = true;
                    } else {
                        if (sConvertValue.charAt(ddd) == '\r') {
                            ddd++;
                            ddd++;
                        }
                    }
                }
                ddd++;
            }

            {
                // With at least two line breaks in the prefix, all its lines but the last are
                // replaced by the whole text's first lines; nWordwrapCount becomes the number of
                // breaks minus one. Example: prefix "ab\r\ncd\r\nef\r\n" against
                // "ab\r\ncdx\r\nefg\r\n" gives a count of 2, sDDD "ab\r\ncdx\r\n", and the result
                // "ab\r\ncdx\r\nef\r\n".
                int nWordwrapCount = 0;
                nWordwrapCount = pData.sConvertData.length()
                        - pData.sConvertData.replace("\r\n", "").length();
                if (nWordwrapCount > 2) {
                    nWordwrapCount = (nWordwrapCount / 2) - 1;
                    sDDD = "";

                    // The pattern matches each '\r'; sDDD collects the whole text through its
                    // nWordwrapCount-th '\r' and then an '\n', or the whole rest if it has fewer
                    // breaks.
                    Pattern p = Pattern.compile("[" + "\r" + "]");
                    Matcher m = p.matcher(sConvertValue);
                    StringBuilder replace = new StringBuilder();
                    int appendPos = 0;
                    int nCheckWordWrap = 0;
                    while (m.find()) {
                        replace.setLength(0);
                        replace.append(m.group());
                        String sCurrentWord = sConvertValue.substring(appendPos, m.start());
                        sDDD += (sCurrentWord + replace.toString());
                        appendPos = m.end();
                        nCheckWordWrap++;
                        if (nCheckWordWrap == nWordwrapCount) {
                            sDDD += "\n";
                            break;
                        }
                    }

                    int regionEnd = m.regionEnd();
                    if (appendPos < regionEnd) {
                        if (nCheckWordWrap != nWordwrapCount) {
                            sDDD += sConvertValue.substring(appendPos, regionEnd);
                        }
                    }

                    String sDD = "";
                    int nCheckWordWrap1 = pData.sConvertData
                            .substring(0, pData.sConvertData.length() - 2)
                            .lastIndexOf('\n');
                    // When one line is replaced and the prefix's earlier text, without its CRLF,
                    // is more than one character longer than sDDD, its tail from index
                    // sDDD.length() - 3 is kept between sDDD and the last line.
                    if ((nCheckWordWrap1 - (sDDD.length() - 2)) > 1) {
                        if (nWordwrapCount == 1) {
                            String sDD1 = pData.sConvertData.substring(0, nCheckWordWrap1 - 1);

                            sDD = sDD1.substring(sDDD.length() - 3);
                        }
                    }

                    pData.sConvertData = sDDD + sDD + pData.sConvertData.substring(nCheckWordWrap1 + 1);

                    bChangeData = true;
                }
            }

            if (bChangeData) {
                pData = changeBuffer(pData);
            }
        }

        if ((nCurrentPos > 0) && (nCurrentPos < sBrl.length())
                && (sBrl.charAt(nCurrentPos) == '\u008d')
                && (sBrl.charAt(nCurrentPos - 1) == '\u008d')) {
            if (pData.sConvertData.endsWith("4\r\n")) {
                pData.sConvertData = pData.sConvertData.substring(0, pData.sConvertData.length() - 3)
                        + ",\r\n";
                pData = changeBuffer(pData);
            }
        }

        // A second, lighter pass: same disagreement test and start point, one shared index, and it
        // stops at the first difference after trying one rule there.
        bCheckData = false;
        if ((pData.sConvertData.length() < sConvertValue.length())
                && (sConvertValue.startsWith(pData.sConvertData) == false)) {
            if (pData.sConvertData.length() > 2) {
                if (sConvertValue.startsWith(pData.sConvertData
                        .substring(0, pData.sConvertData.length() - 2))) {
                } else {
                    bCheckData = true;
                }
            } else {
                bCheckData = true;
            }
        }

        if (bCheckData == true) {
            boolean bChangeData = false;
            // end return pos
            int nStartPos = pData.sConvertData.lastIndexOf("\r\n", pData.sConvertData.length() - 3);
            if (nStartPos > 0) {
                nStartPos = pData.sConvertData.lastIndexOf("\r\n", nStartPos - 2);
            }

            nCount = 0;

            if (nStartPos > 0) {
                nCount = nStartPos;
            }

            for (nCount = nCount; nCount < pData.sConvertData.length(); nCount++) {
                if (nCount == pData.sConvertData.length()) {
                    break;
                }
                if (nCount == sConvertValue.length()) {
                    break;
                }

                if (pData.sConvertData.charAt(nCount) != sConvertValue.charAt(nCount)) {
                    if (changeSensePunctuation(pData, nCount, sConvertValue, nCount, sBrl, nCurrentPos,
                            bInsertHangle) == true) {
                        bChangeData = true;
                    }
                    break;
                }
            }

            if (bChangeData == true) {
                pData = changeBuffer(pData);
            }
        }

        // With a space under the cursor, if the whole text without breaks has '4' right where the
        // prefix's text ends, that '4' is added before the closing CRLF; prefix "ab\r\n" against
        // "ab4 c\r\n" becomes "ab4\r\n".
        if ((sBrl.charAt(nCurrentPos) == ' '
                && pData.sConvertData.replace("\r\n", "").length() < sConvertValue
                .replace("\r\n", "").length()
                && sConvertValue.replace("\r\n", "")
                .charAt(pData.sConvertData.replace("\r\n", "")
                        .length()) == '4')) {
            pData.sConvertData = pData.sConvertData.substring(0, pData.sConvertData.length() - 2) + "4\r\n";
            pData = changeBuffer(pData);
        }
        if (bNext) {
            sSaveTransForwardReadDisplay3 = sBrl;
            nSaveTransForwardReadDisplay3 = nCurrentPos;
            sSaveTransForwardReadDisplayResult3 = pData.sConvertData;
        } else {
            sSaveTransForwardReadDisplay2 = sBrl;
            nSaveTransForwardReadDisplay2 = nCurrentPos;
            sSaveTransForwardReadDisplayResult2 = pData.sConvertData;
        }

        return pData;
    }

    /**
     * Translates braille back to text through the native transBackward, caching the last text,
     * grade and result.
     */
    public String brlToGrade2Str(String sBrl, int nGradeMode) {
        if (sLastBraille.equals(sBrl) == true) {
            if (nSaveGradeMode1 == nGradeMode) {
                return sLastBrailleToString;
            }
        }

        nSaveGradeMode1 = nGradeMode;

        sLastBraille = sBrl;
        // The native grade is set directly, so nCurrentGradeMode and the word-wrap byte cache are
        // not updated.
        setGrade(nGradeMode);

        // Each char's low byte is used, and the buffer stays zero after the text.
        byte[] inputByte = new byte[sBrl.length() * 2 + 1];
        int nCount = 0;

        for (nCount = 0; nCount < sBrl.length(); nCount++) {
            inputByte[nCount] = (byte) sBrl.charAt(nCount);
        }

        // Output room is 10 bytes per input character plus one, the same number passed as the
        // limit.
        byte[] outputByte = new byte[sBrl.length() * 10 + 1];

        transBackward(inputByte, outputByte, sBrl.length() * 10 + 1);

        // 실제 크기를 구함.
        int nRealCount = 0;
        // All non-zero bytes are counted and that many leading bytes decoded, which equals the
        // translation only when no zero byte sits inside it.
        for (int nDDD = 0; nDDD < outputByte.length; nDDD++) {
            if (outputByte[nDDD] != 0) {
                nRealCount++;
            }
        }

        String sReturnStr = new String(outputByte, 0, nRealCount, Charset.forName(UTF_CODE));

        sLastBrailleToString = sReturnStr;

        return sReturnStr;
    }

    /**
     * In grade mode 1 only, ':', '{' and '}' map to fixed byte codes; every other byte, and every
     * byte in other grades, is returned unchanged.
     */
    public byte changeSpecialChar(byte data, int nGradeMode) {
        if (nGradeMode == 1) {
            if (data == ':') {
                return (byte) 0x8F;
            } else if (data == '{') {
                return (byte) 0x9C;
            } else if (data == '}') {
                return (byte) 0x9E;
            }
        }

        return data;
    }

    /**
     * Translates text to braille: in edit mode one char per output byte, otherwise passed on
     * through the display conversion and lowercased. Edit and display each keep their own
     * one-entry cache keyed by text and grade.
     */
    public String strToGradeBrl(String sStr, int nGradeMode, boolean bEditMode) {
        // Empty input resets the matching cache and returns "" without a native call.
        if (sStr.isEmpty()) {
            if (bEditMode) {
                sLastStringEdit = "";
                sLastStringToBrailleEdit = "";
                nSaveLastEditGradeMode = nGradeMode;
                LOGGER.d("strToGradeBrl ==================== End 4[" + sLastStringToBrailleEdit + "]");
                return sLastStringToBrailleEdit;
            } else {
                sLastStringDisplay = "";
                sLastStringToBrailleDisplay = "";
                nSaveLastDisplayGradeMode = nGradeMode;
                LOGGER.d("strToGradeBrl ==================== End 5[" + sLastStringToBrailleDisplay + "]");
                return sLastStringToBrailleDisplay;
            }
        }

        String sStrData = "";

        LOGGER.d("strToGradeBrl ==================== Start=[" + nGradeMode + "][" + sStr + "]");

        if (bEditMode) {
            if (sLastStringEdit.equals(sStr) == true) {
                if (nSaveLastEditGradeMode == nGradeMode) {
                    LOGGER.d("strToGradeBrl ==================== End 2[" + sLastStringToBrailleEdit + "]");
                    return sLastStringToBrailleEdit;
                }
            }
        } else {
            if (sLastStringDisplay.equals(sStr) == true) {
                if (nSaveLastDisplayGradeMode == nGradeMode) {
                    LOGGER.d("strToGradeBrl ==================== End 3[" + sLastStringToBrailleDisplay + "]");
                    return sLastStringToBrailleDisplay;
                }
            }
        }

        setGrade(nGradeMode);

        // Four output bytes per input character plus one, also passed as the limit.
        byte[] outputByte = new byte[sStr.length() * 4 + 1];
        try {
            transForward(sStr, outputByte, sStr.length() * 4 + 1);
        } catch (ArithmeticException e) {
            LOGGER.d("strToGradeBrl Error ==================== End");
            return "";
        }

        if (bEditMode) {
            nSaveLastEditGradeMode = nGradeMode;
            sLastStringEdit = sStr;
            sStrData = "";
            for (int nCount = 0; nCount < outputByte.length; nCount++) {
                if (outputByte[nCount] == 0) {
                    break;
                }

                // Java bytes are signed, so values from 0x80 up arrive negative; adding 256
                // restores the unsigned value, so -1 becomes 255 before it is formatted as a char.
                if (outputByte[nCount] < 0) {
                    sStrData += String.format(Locale.US, "%c", outputByte[nCount] + 0xff + 1);
                } else {
                    sStrData += String.format(Locale.US, "%c", outputByte[nCount]);
                }
            }
            sLastStringToBrailleEdit = sStrData;
        } else {
            nSaveLastDisplayGradeMode = nGradeMode;
            sLastStringDisplay = sStr;

            // The braille bytes from transForward feed transForwardReadDisplay directly, with a
            // display buffer of the same size.
            byte[] inputByte = outputByte;

            byte[] displayByte = new byte[sStr.length() * 4 + 1];

            transForwardReadDisplay(inputByte, displayByte, sStr.length() * 4 + 1);

            // 실제 크기를 구함.
            int nRealCount = getBufferLength(displayByte);

            sStrData = new String(displayByte, 0, nRealCount, Charset.forName(UTF_CODE));

            // The cache keeps the lowercased string, so hits and misses return the same case.
            sLastStringToBrailleDisplay = sStrData.toLowerCase();

            sStrData = sLastStringToBrailleDisplay;
        }
        LOGGER.d("strToGradeBrl ==================== End[" + sStrData + "]");

        return sStrData;
    }

    /**
     * Converts braille to display text with transForwardReadDisplay and no word-wrap step, cached
     * by text and grade.
     */
    public String brlToReadDisplay(String sBrl, int nGradeMode) {
        LOGGER.d("brlToReadDisplay ==================== Start=[" + nGradeMode + "][" + sBrl + "]");

        if (sLastBraille2.equals(sBrl) == true) {
            if (nSaveGradeMode2 == nGradeMode) {
                LOGGER.d("brlToReadDisplay ==================== End 2=[" + sLastBraille2ToReadBraille + "]");
                return sLastBraille2ToReadBraille;
            }
        }

        nSaveGradeMode2 = nGradeMode;

        sLastBraille2 = sBrl;
        setGrade(nGradeMode);

        // 마지막 줄바꿈은 변환에서 빼고 결과에 다시 붙인다.
        boolean bReturn = false;
        if (sBrl.length() > 0 && sBrl.charAt(sBrl.length() - 1) == '\n') {
            bReturn = true;
        }

        byte[] inputByte = new byte[sBrl.length() * 2 + 1];
        int nCount = 0;

        // Example: "ab\n" converts only "ab", and the '\n' is added back to the result.
        for (nCount = 0; nCount < sBrl.length() - (bReturn ? 1 : 0); nCount++) {
            inputByte[nCount] = (byte) sBrl.charAt(nCount);
        }

        byte[] outputByte = new byte[sBrl.length() * 10 + 1];

        transForwardReadDisplay(inputByte, outputByte, sBrl.length() * 10 + 1);

        // All non-zero output bytes are decoded and lowercased.
        String sReturnStr =
                new String(outputByte, 0, getBufferLength(outputByte), Charset.forName(UTF_CODE)).toLowerCase();

        if (bReturn) {
            sReturnStr += "\n";
        }

        sLastBraille2ToReadBraille = sReturnStr;

        LOGGER.d("brlToReadDisplay ==================== End[" + sReturnStr + "]");

        return sReturnStr;
    }

    /**
     * Byte-array form of the alignment in getBrailleDisplayData2, without its cache, shortcuts or
     * later start: it walks the prefix conversion outputByte and the whole conversion outputByte2
     * together and builds the prefix's display text from the whole conversion's characters. The
     * byte values are the ASCII codes of the literals the string form uses: 13 and 10 for CR and
     * LF, 48 for '0', 52 for '4', 45 for '-', 56 and 50 for '8' and '2', 32 for space.
     */
    public String getBrailleDisplayData(byte[] outputByte, byte[] outputByte2, int nRealCount, int nRealCount2,
                                        int nCurrentPos, String sBrl) {
        int nCount = 0;
        int nDD = 0;
        StringBuilder sTemp = new StringBuilder();
        int nCount2 = 0;
        int nStopPos = -1;

        if ((sBrl.length() > 0) && (sBrl.charAt(0) == '\u0096') && (nRealCount == 4)) {
            // ""..
            if ((nCurrentPos + 2 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                    && (sBrl.charAt(nCurrentPos + 1) == ',')
                    && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 2))) {
                nStopPos = 1;
            } else if ((nCurrentPos + 2 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                    && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 1))) {
                nStopPos = 1;
            }
        }

        // A prefix that is only a CRLF gives a bare CRLF.
        if (nRealCount == 2) {
            return "\r\n";
        }

        for (nCount = 0; nCount < nRealCount; nCount++) {
            // At the prefix's closing CR, a few characters of the whole conversion at the current
            // point are carried over, depending on what follows the cursor, and a CRLF ends the
            // result.
            if ((outputByte[nCount] == 13) && (nCount == nRealCount - 2)) {
                if ((nCurrentPos + 1 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                        && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 1))) {
                    // A '0' of the whole text is kept when ',' and an isEnglish character sit at
                    // the cursor; for ",," and such a character, the whole text's CR and LF are
                    // copied first.
                    if ((nCount2 < nRealCount2) && (outputByte2[nCount2] == 48)) {
                        sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                    }
                }

                if ((nCurrentPos + 2 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                        && (sBrl.charAt(nCurrentPos + 1) == ',')
                        && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 2))) {
                    if (outputByte2[nCount2] == 13) {
                        sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                        nCount2++;
                    }

                    if (outputByte2[nCount2] == 10) {
                        sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                        nCount2++;
                    }

                    if ((nCount2 < nRealCount2) && (outputByte2[nCount2] == 48)) {
                        sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                    }
                }

                if ((nCount2 < nRealCount2) && (outputByte2[nCount2] == 127)) {
                    sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                }

                if ((nCount2 < nRealCount2) && (outputByte2[nCount2] == 52) && (nCurrentPos - 1 > -1)
                        && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos - 1))
                        && (sBrl.charAt(nCurrentPos) != '\u008d')) {
                    sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                }

                sTemp.append("\r\n");
                break;
            } else if (outputByte[nCount] != outputByte2[nCount2]) {
                if ((outputByte[nCount] == 45) && (nCount2 + 1 < nRealCount2)
                        && (outputByte2[nCount2] == 56) && (outputByte2[nCount2 + 1] == 50)) {
                    // -
                    sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                    nCount2++;
                    sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                    nCount2++;

                    if ((nCount2 < nRealCount2) && (outputByte2[nCount2] == 48)) {
                        sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                        nCount2++;

                        if (outputByte[nCount + 1] == 48) {
                            nCount++;
                        }
                    }

                    continue;
                }

                // A difference at the prefix's last character before its CRLF settles the ending
                // and stops the walk.
                if ((nCount + 3 == nRealCount) && (outputByte[nCount + 1] == 13)
                        && (outputByte[nCount + 2] == 10)) {
                    if ((outputByte[nCount] != 32) && (outputByte[nCount] == outputByte2[nCount2 + 2])) {
                        if ((outputByte[nCount] == 52) && (outputByte2[nCount2] != 52)) {
                            sTemp.append("\r\n");
                            break;
                        }

                        sTemp.append("\r\n");
                        sTemp.append(String.format(Locale.US, "%c", outputByte[nCount]));
                    } else {
                        // Otherwise the ending copies a '0' of the whole text when the cursor
                        // character passes isEnglish, plus its CR, LF and '0' in the comma cases,
                        // before the prefix's own last character.
                        if ((nCurrentPos < sBrl.length()) && (HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos)))
                                && (nCount2 < nRealCount) && (outputByte2[nCount2] == 48)) {
                            sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                        }

                        if ((nCurrentPos + 1 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                                && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 1))) {
                            if (outputByte2[nCount2] == 13) {
                                sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                                nCount2++;
                            }

                            if (outputByte2[nCount2] == 10) {
                                sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                                nCount2++;
                            }

                            if ((nCount2 < nRealCount2) && (outputByte2[nCount2] == 48)) {
                                sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                            }
                        }

                        if ((nCurrentPos + 2 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                                && (sBrl.charAt(nCurrentPos + 1) == ',')
                                && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 2))) {
                            if (outputByte2[nCount2] == 13) {
                                sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                                nCount2++;
                            }

                            if (outputByte2[nCount2] == 10) {
                                sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                                nCount2++;
                            }

                            if ((nCount2 < nRealCount2) && (outputByte2[nCount2] == 48)) {
                                sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
                            }
                        }

                        // The prefix's last character is written unless it is a '4' that the whole
                        // text does not follow with another '4'; a space over '4' is written as "4
                        // ".
                        if ((outputByte[nCount] != 52) || (nCount2 + 1 >= nRealCount2)
                                || (outputByte2[nCount2 + 1] == 52)) {
                            if ((outputByte[nCount] == 32) && (nCount2 < nRealCount2) && (outputByte2[nCount2] == 52)) {
                                sTemp.append(String.format(Locale.US, "4%c", outputByte[nCount]));
                            } else {
                                sTemp.append(String.format(Locale.US, "%c", outputByte[nCount]));
                            }
                        }
                    }

                    sTemp.append("\r\n");
                    break;
                }

                // When the characters after the difference agree, it is a one-character
                // substitution: the prefix's character is kept and both indexes move on, the whole
                // text's by one extra for ",,".
                if ((nCount + 1 < nRealCount) && (nCount2 + 1 < nRealCount2)) {
                    if ((outputByte[nCount + 1] == outputByte2[nCount2 + 1])) {
                        if ((outputByte[nCount] == ',') && (outputByte[nCount + 1] == ',')) {
                            // ..
                            nCount2++;
                        }

                        sTemp.append(String.format(Locale.US, "%c", outputByte[nCount]));
                        nCount2++;
                        continue;
                    }
                }

                // Otherwise characters of the whole conversion are copied until one equals the
                // prefix's current character, and the whole text's index resumes there.
                for (nDD = nCount2; nDD < nRealCount2; nDD++) {
                    sTemp.append(String.format(Locale.US, "%c", outputByte2[nDD]));

                    // Once index nStopPos of the whole conversion is copied, the result is closed
                    // and returned at once.
                    if (nStopPos == nDD) {
                        sTemp.append("\r\n");
                        return sTemp.toString();
                    }

                    if (outputByte[nCount] == outputByte2[nDD]) {
                        nCount2 = nDD;
                        break;
                    }
                }
            } else {
                sTemp.append(String.format(Locale.US, "%c", outputByte2[nCount2]));
            }

            // The whole text's index advances at the end of each pass; a continue above skips this
            // step.
            nCount2++;

            if (nCount2 == nRealCount2) {
                break;
            }
        }

        return sTemp.toString();
    }

    /**
     * Builds the display text the whole conversion shows up to the cursor by walking the patched
     * prefix conversion outputByte against the whole conversion outputByte2. Equal characters are
     * copied, known substitutions copy the whole text's version, and other differences are
     * resolved by scanning ahead in the whole text. Past the early shortcuts the result ends with
     * a CRLF, and every result is cached with all six arguments.
     */
    private String getBrailleDisplayData2(String outputByte, String outputByte2, int nRealCount, int nRealCount2,
                                          int nCurrentPos, String sBrl) {
        if ((sGetBrailleDisplayData2Output.equals(outputByte) == true)
                && (sGetBrailleDisplayData2Output2.equals(outputByte2) == true) && (nGetBrailleDisplayData2Real == nRealCount))
        {
            if ((nGetBrailleDisplayData2Real2 == nRealCount2) && (nGetBrailleDisplayData2Current == nCurrentPos)) {
                if (sGetBrailleDisplayData2Braille.equals(sBrl)) {
                    return sGetBrailleDisplayData2Result;
                }
            }
        }

        sGetBrailleDisplayData2Output = outputByte;
        sGetBrailleDisplayData2Output2 = outputByte2;
        nGetBrailleDisplayData2Real = nRealCount;
        nGetBrailleDisplayData2Real2 = nRealCount2;
        nGetBrailleDisplayData2Current = nCurrentPos;
        sGetBrailleDisplayData2Braille = sBrl;

        int nCount = 0;
        int nDD = 0;
        StringBuilder sTemp = new StringBuilder();
        int nCount2 = 0;
        int nStopPos = -1;

        if (nRealCount == 2) {
            sGetBrailleDisplayData2Result = "\r\n";

            return "\r\n";
        }

        // When one string starts with the other, or with the other minus its last two characters,
        // the shorter one is the result.
        if (outputByte.length() > outputByte2.length()) {
            if (outputByte.startsWith(outputByte2)) {
                sGetBrailleDisplayData2Result = outputByte2;

                return outputByte2;
            } else if (outputByte.startsWith(outputByte2.substring(0, outputByte2.length() - 2))) {
                sGetBrailleDisplayData2Result = outputByte2;
                return outputByte2;
            }
        }

        if (outputByte2.length() > outputByte.length()) {
            if (outputByte2.startsWith(outputByte)) {
                sGetBrailleDisplayData2Result = outputByte;

                return outputByte;
            } else if (outputByte2.startsWith(outputByte.substring(0, outputByte.length() - 2))) {
                sGetBrailleDisplayData2Result = outputByte;

                return outputByte;
            }
        }

        if (outputByte2.length() == outputByte.length()) {
            if (outputByte2.equals(outputByte)) {
                sGetBrailleDisplayData2Result = outputByte;

                return outputByte;
            }
        }

        if ((sBrl.length() > 0) && (sBrl.charAt(0) == '\u0096') && (nRealCount == 4)) {
            // ""..
            if ((nCurrentPos + 2 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                    && (sBrl.charAt(nCurrentPos + 1) == ',')
                    && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 2))) {
                nStopPos = 1;
            } else if ((nCurrentPos + 2 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                    && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 1))) {
                nStopPos = 1;
            }
        }

        // The walk starts two line breaks back from the prefix's end and copies everything before
        // that point unchanged, setting both indexes to the same start, so earlier lines are taken
        // as identical in both strings.
        int nStartPos = outputByte.lastIndexOf("\r\n", outputByte.length() - 3);
        if (nStartPos > 0) {
            nStartPos = outputByte.lastIndexOf("\r\n", nStartPos - 2);
        }

        nCount = 0;

        if (nStartPos > 0) {
            nCount = nStartPos;
            nCount2 = nCount;
            sTemp.append(outputByte.substring(0, nCount));
        }

        // A continue in this loop skips the nCount2++ at the bottom, so only the prefix index
        // moves unless the branch moved nCount2 itself.
        for (nCount = nCount; nCount < nRealCount; nCount++) {
            if ((outputByte.charAt(nCount) == '\r') && (nCount == nRealCount - 2)) {
                // The end handling matches getBrailleDisplayData: characters carried from the
                // whole text depend on what follows the cursor.
                if ((nCurrentPos + 1 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                        && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 1))) {
                    if ((nCount2 < nRealCount2) && (outputByte2.charAt(nCount2) == '0')) {
                        sTemp.append(outputByte2.charAt(nCount2));
                    }
                }

                if ((nCurrentPos + 2 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                        && (sBrl.charAt(nCurrentPos + 1) == ',')
                        && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 2))) {
                    if (outputByte2.charAt(nCount2) == '\r') {
                        sTemp.append(outputByte2.charAt(nCount2));
                        nCount2++;
                    }

                    if (outputByte2.charAt(nCount2) == '\n') {
                        sTemp.append(outputByte2.charAt(nCount2));
                        nCount2++;
                    }

                    if ((nCount2 < nRealCount2) && (outputByte2.charAt(nCount2) == '0')) {
                        sTemp.append(outputByte2.charAt(nCount2));
                    }
                }

                if ((nCount2 < nRealCount2) && (outputByte2.charAt(nCount2) == '\u007f')) {
                    sTemp.append(outputByte2.charAt(nCount2));
                }

                if ((nCount2 < nRealCount2) && (outputByte2.charAt(nCount2) == '4') && (nCurrentPos - 1 > -1)
                        && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos - 1))
                        && (sBrl.charAt(nCurrentPos) != '\u008d')) {
                    sTemp.append(outputByte2.charAt(nCount2));
                }

                sTemp.append("\r\n");
                break;
            } else if (outputByte.charAt(nCount) != outputByte2.charAt(nCount2)) {
                // The prefix's '-' against "82" copies "82" and an optional '0'; the next branch
                // skips a ';' in the prefix whose next character equals the whole text's current
                // one, writing nothing and holding the whole text's index.
                if ((outputByte.charAt(nCount) == '-') && (nCount2 + 1 < nRealCount2)
                        && (outputByte2.charAt(nCount2) == '8')
                        && (outputByte2.charAt(nCount2 + 1) == '2')) { // -
                    sTemp.append(outputByte2.charAt(nCount2));
                    nCount2++;
                    sTemp.append(outputByte2.charAt(nCount2));
                    nCount2++;

                    if ((nCount2 < nRealCount2) && (outputByte2.charAt(nCount2) == '0')) {
                        sTemp.append(outputByte2.charAt(nCount2));
                        nCount2++;

                        if (outputByte.charAt(nCount + 1) == '0') {
                            nCount++;
                        }
                    }

                    continue;
                } else if ((outputByte.charAt(nCount) == ';') && (nCount + 1 < nRealCount)
                        && (outputByte2.charAt(nCount2) == outputByte.charAt(nCount + 1))) {
                    // ;
                    continue;
                } else if ((outputByte.charAt(nCount) == '7') && (nCount2 + 1 < nRealCount2)
                        && (outputByte2.charAt(nCount2) == '8')
                        && (outputByte2.charAt(nCount2 + 1) == '\'')) {
                    // 8'
                    sTemp.append(outputByte2.charAt(nCount2));
                    // '7' in the prefix against "8'" copies both characters; the whole text's
                    // index moves two and the prefix's one through the loop step.
                    nCount2++;
                    sTemp.append(outputByte2.charAt(nCount2));
                    nCount2++;
                    continue;
                } else if ((outputByte.startsWith("@3p", nCount) == true)
                        && (outputByte2.startsWith("0p", nCount2) == true)) {
                    // 0p
                    sTemp.append(outputByte2.charAt(nCount2));
                    // "@3p" against "0p" copies "0p"; the whole text's index moves two and the
                    // prefix's three, counting the loop step.
                    nCount2++;
                    sTemp.append(outputByte2.charAt(nCount2));
                    nCount2++;
                    nCount++;
                    nCount++;
                    continue;
                } else if ((outputByte.startsWith("99", nCount) == true)
                        && ((outputByte2.charAt(nCount2) == '<')
                        || (outputByte2.charAt(nCount2) == '*'))) {
                    // "99" against '<' or '*' copies one character; the whole text's index moves
                    // one and the prefix's two.
                    sTemp.append(outputByte2.charAt(nCount2));
                    nCount2++;
                    nCount++;
                    continue;
                } else if ((outputByte.startsWith(",7\r\n", nCount) == true)
                        && (outputByte2.startsWith("\r\n82", nCount2) == true)) {
                    // ",7\r\n" against "\r\n82" appends "\r\n82", and both indexes move four.
                    sTemp.append("\r\n82");
                    nCount2 += 4;
                    nCount += 3;
                    continue;
                }

                // The last character before the prefix's CRLF differs: the ending is chosen from
                // the cursor context and the result closes with a CRLF.
                if ((nCount + 3 == nRealCount) && (outputByte.charAt(nCount + 1) == '\r')
                        && (outputByte.charAt(nCount + 2) == '\n')) {

                    // add code. line feed
                    if (outputByte.charAt(nCount) != ' '
                            && nCount2 + 2 < outputByte2.length()
                            && outputByte.charAt(nCount) == outputByte2.charAt(nCount2 + 2)) {

                        // If the whole text has this character two places on, the line is taken as
                        // broken just before it; a '4' over a non-'4' ends the result with only
                        // the break.
                        if (outputByte.charAt(nCount) == '4'
                                && outputByte2.charAt(nCount2) != '4') {
                            sTemp.append("\r\n");
                            break;
                        }

                        sTemp.append("\r\n");
                        sTemp.append(outputByte.charAt(nCount));

                    } else {
                        if ((nCurrentPos < sBrl.length()) && (HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos)))
                                && (nCount2 < nRealCount) && (outputByte2.charAt(nCount2) == '0')) {
                            sTemp.append(outputByte2.charAt(nCount2));
                        }

                        if ((nCurrentPos + 1 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                                && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 1))) {
                            if (outputByte2.charAt(nCount2) == '\r') {
                                sTemp.append(outputByte2.charAt(nCount2));
                                nCount2++;
                            }

                            if (outputByte2.charAt(nCount2) == '\n') {
                                sTemp.append(outputByte2.charAt(nCount2));
                                nCount2++;
                            }

                            if ((nCount2 < nRealCount2) && (outputByte2.charAt(nCount2) == '0')) {
                                sTemp.append(outputByte2.charAt(nCount2));
                            }
                        }

                        if ((nCurrentPos + 2 < sBrl.length()) && (sBrl.charAt(nCurrentPos) == ',')
                                && (sBrl.charAt(nCurrentPos + 1) == ',')
                                && HanEditTextUtil.isEnglish(sBrl.charAt(nCurrentPos + 2))) {
                            if (outputByte2.charAt(nCount2) == '\r') {
                                sTemp.append(outputByte2.charAt(nCount2));
                                nCount2++;
                            }

                            if (outputByte2.charAt(nCount2) == '\n') {
                                sTemp.append(outputByte2.charAt(nCount2));
                                nCount2++;
                            }

                            if ((nCount2 < nRealCount2) && (outputByte2.charAt(nCount2) == '0')) {
                                sTemp.append(outputByte2.charAt(nCount2));
                            }
                        }

                        // Endings here: '4' where the whole text has '.' not followed by '4' gives
                        // "."; a space over '4' gives "4 "; '2' over ';' gives ";2"; '2' over
                        // "\r\n82" gives "\r\n82"; otherwise the prefix's character is kept.
                        if (outputByte.charAt(nCount) == '4' && (nCount2 + 1 < nRealCount2)
                                && (outputByte2.charAt(nCount2 + 1) != '4')) {
                            if (outputByte2.charAt(nCount2) == '.') {
                                sTemp.append(".");
                            }
                        } else if ((outputByte.charAt(nCount) == ' ') && (nCount2 < nRealCount2)
                                && (outputByte2.charAt(nCount2) == '4')) {
                            sTemp.append("4");
                            sTemp.append(outputByte.charAt(nCount));

                        } else if ((outputByte.charAt(nCount) == '2') && (nCount2 < nRealCount2)
                                && (outputByte2.charAt(nCount2) == ';')) {
                            sTemp.append(";");
                            sTemp.append(outputByte.charAt(nCount));

                        } else if ((outputByte.charAt(nCount) == '2')
                                && (outputByte2.startsWith("\r\n82", nCount2))) {
                            sTemp.append("\r\n82");
                        } else {
                            sTemp.append(outputByte.charAt(nCount));
                        }
                    }

                    sTemp.append("\r\n");
                    break;
                }

                // Same one-character substitution as in getBrailleDisplayData.
                if ((nCount + 1 < nRealCount) && (nCount2 + 1 < nRealCount2)) {
                    if ((outputByte.charAt(nCount + 1) == outputByte2.charAt(nCount2 + 1))) {
                        if ((outputByte.charAt(nCount) == ',') && (outputByte.charAt(nCount + 1) == ',')) {
                            // ..
                            nCount2++;
                        }

                        sTemp.append(outputByte.charAt(nCount));
                        nCount2++;
                        continue;
                    }
                }

                // Same resync scan, caching the result before an nStopPos return.
                for (nDD = nCount2; nDD < nRealCount2; nDD++) {
                    sTemp.append(outputByte2.charAt(nDD));

                    if (nStopPos == nDD) {
                        sTemp.append("\r\n");

                        sGetBrailleDisplayData2Result = sTemp.toString();

                        return sTemp.toString();
                    }

                    if (outputByte.charAt(nCount) == outputByte2.charAt(nDD)) {
                        nCount2 = nDD;
                        break;
                    }
                }
            } else {
                sTemp.append(outputByte2.charAt(nCount2));
            }

            nCount2++;

            if (nCount2 == nRealCount2) {
                break;
            }
        }

        // Closes the result with a CRLF when the walk did not, which callers strip or rely on.
        if (!sTemp.toString().endsWith("\r\n")) {
            sTemp.append("\r\n");
        }

        sGetBrailleDisplayData2Result = sTemp.toString();

        return sTemp.toString();
    }

    /**
     * Returns how many display characters the braille character at nCurrentPos takes: the
     * displayed prefix is built once up to the cursor and once past it, both with CR and LF
     * removed, and the length difference is the answer, never below 1.
     */
    public int brlToReadDisplayCursorLen(String sBrl, int nGradeMode, int nCurrentPos, List<Integer> lineOffset) {
        String sFirstChar = "";
        String sSecondChar = "";

        LOGGER.d("brlToReadDisplayCursorLen ==================== Start=[" + nGradeMode + "][" + sBrl + "]1"
                + "nCurrentPos=[" + nCurrentPos + "]");

        if (sLastBraille5.equals(sBrl) == true && nLastCurrentPos5 == nCurrentPos) {
            if (nSaveGradeMode5 == nGradeMode) {
                LOGGER.d("brlToReadDisplayCursorLen ==================== End 2=[" + nLastBraille5ToReadBraille + "]");
                return nLastBraille5ToReadBraille;
            }
        }

        nSaveGradeMode5 = nGradeMode;

        sLastBraille5 = sBrl;
        nLastCurrentPos5 = nCurrentPos;

        // A tab or space under the cursor counts as one cell with no conversion.
        if (nCurrentPos > -1 && sBrl.length() > nCurrentPos) {
            if (sBrl.charAt(nCurrentPos) == '\t' || sBrl.charAt(nCurrentPos) == ' ') {
                nLastBraille5ToReadBraille = 1;
                return 1;
            }
        }

        // setGradeMode keeps nCurrentGradeMode in step so the whole-text cache below is keyed by
        // this grade.
        setGradeMode(nGradeMode);

        GetConvertWord pData = getTransForwardReadDisplay(sBrl);

        GetConvertWord pData2 = getTransForwardReadDisplay(sBrl, nCurrentPos, pData.outputByte2, pData.sConvertData,
                false, lineOffset);

        // The first prefix uses the bNext-false cache slot and the second the bNext-true slot, so
        // both stay cached across calls at neighbouring positions.
        sFirstChar = getBrailleDisplayData2(pData2.sConvertData, pData.sConvertData, pData2.nRealCount2,
                pData.nRealCount2, nCurrentPos, sBrl).replace("\r", "").replace("\n", "");

        if (sBrl.length() > 4 && nCurrentPos < sBrl.length() && nCurrentPos > 2) {
            if (sBrl.charAt(nCurrentPos) == '\u00ea') { // <pos> 일때만 다른 방식으로 처리
                if (sBrl.charAt(nCurrentPos - 3) == '\u00d6' && sBrl.charAt(nCurrentPos - 2) == '\u00a1' && sBrl.charAt(nCurrentPos - 1) == '\u00a6') {
                    // The last character is replaced by " \n", so this prefix grows by one and the
                    // measured width shrinks by one.
                    sFirstChar = sFirstChar.substring(0, sFirstChar.length() - 1) + " \n";
                }
            }
        }

        // 감각용 숫자인지 체크
        if (sBrl.length() > 0 && nCurrentPos > 0 && nCurrentPos < sBrl.length()
                && HanEditTextUtil.isSenseNumber(sBrl.charAt(nCurrentPos))) {
            // A number after a non-number has '#' added to the first prefix, unless it already
            // ends in '#', shrinking the width by one.
            if (!HanEditTextUtil.isSenseNumber(sBrl.charAt(nCurrentPos - 1))) {
                if (sFirstChar.length() > 0 && sFirstChar.charAt(sFirstChar.length() - 1) != '#') {
                    sFirstChar += "#";
                }
            }
        } else if (sBrl.length() > 0 && nCurrentPos == 0 && HanEditTextUtil.isSenseNumber(sBrl.charAt(nCurrentPos))) {
            if (sFirstChar.isEmpty()) {
                sFirstChar = "#";
            }
        }

        nCurrentPos++;

        if (nCurrentPos - 1 < sBrl.length() && sBrl.charAt(nCurrentPos - 1) == '\u00d6') {
            nCurrentPos++;
            nCurrentPos++;
        }

        GetConvertWord pData3 = getTransForwardReadDisplay(sBrl, nCurrentPos, pData.outputByte2, pData.sConvertData,
                true, lineOffset);

        // The position passed for alignment is one past the second prefix's end.
        sSecondChar = getBrailleDisplayData2(pData3.sConvertData, pData.sConvertData, pData3.nRealCount2,
                pData.nRealCount2, nCurrentPos + 1, sBrl);

        sSecondChar = sSecondChar.replace("\r", "").replace("\n", "");

        if (sSecondChar.length() > 1) {

            // 마지막 글자가 0이고 그 앞이 ; " , 가 아니면 0을 하나 더 인식한 것이므로 삭제.
            if ((sSecondChar.charAt(sSecondChar.length() - 1) == '0')) {
                if ((sSecondChar.charAt(sSecondChar.length() - 2) == ';')
                        || (sSecondChar.charAt(sSecondChar.length() - 2) == '"')
                        || (sSecondChar.charAt(sSecondChar.length() - 2) == ',')) {
                } else {
                    sSecondChar = sSecondChar.substring(0, sSecondChar.length() - 1);
                }
            }
        }

        // Example: first and second prefixes of 10 and 12 characters give 2; a result of 0 or less
        // becomes 1.
        nLastBraille5ToReadBraille = sSecondChar.length() - sFirstChar.length();

        LOGGER.d("brlToReadDisplayCursorLen ==================== End[" + nLastBraille5ToReadBraille + "]");

        if (nLastBraille5ToReadBraille <= 0) {
            nLastBraille5ToReadBraille = 1;
        }

        return nLastBraille5ToReadBraille;
    }

    /**
     * Returns the display text up to the cursor, with its line breaks, aligned to the whole-text
     * conversion; cached by text, position and grade.
     */
    public String brlToReadDisplayCursorPos(String sBrl, int nGradeMode, int nCurrentPos, List<Integer> lineOffset) {
        GetConvertWord pData = null;
        GetConvertWord pData3 = null;
        String sTemp = "";

        LOGGER.d("brlToReadDisplayCursorPos ==================== Start=[" + nGradeMode + "][" + sBrl + "]2"
                + "nCurrentPos=[" + nCurrentPos + "]");

        if (sLastBraille4.equals(sBrl) == true && nLastCurrentPos4 == nCurrentPos) {
            if (nSaveGradeMode4 == nGradeMode) {
                LOGGER.d("brlToReadDisplayCursorPos ==================== End 2=[" + sLastBraille4ToReadBraille + "]");
                return sLastBraille4ToReadBraille;
            }
        }

        nSaveGradeMode4 = nGradeMode;

        sLastBraille4 = sBrl;
        nLastCurrentPos4 = nCurrentPos;

        setGradeMode(nGradeMode);

        if (sBrl.length() > 0 && nCurrentPos > sBrl.length()) {
            nCurrentPos = sBrl.length();
        }

        LOGGER.d("brlToReadDisplayCursorPos #1");
        // When brlToReadDisplayTotal2 last worked on this text and grade, its stored whole
        // conversion is reused and no whole-text conversion runs here.
        if (sLastBraille9.equals(sBrl) && nSaveGradeMode9 == nGradeMode) {
            pData = new GetConvertWord();
            setBufferByteOrg(pData, sBrl, -1);
            pData.sConvertData = sLastBraille8ToReadBrailleTotal;
            System.arraycopy(sLastBraille8ToReadBrailleTotal.getBytes(), 0, pData.outputByte2, 0,
                    sLastBraille8ToReadBrailleTotal.length());
            pData.nRealCount2 = sLastBraille8ToReadBrailleTotal.length();
        } else {
            pData = getTransForwardReadDisplay(sBrl);
        }

        // Saved for brlToReadDisplayPos and changeCellOver, and refreshed only on a miss of this
        // method.
        sLastBraille4FullData = pData.sConvertData;
        LOGGER.d("brlToReadDisplayCursorPos #2");

        pData3 = getTransForwardReadDisplay(sBrl, nCurrentPos, pData.outputByte2, pData.sConvertData, false, lineOffset);

        LOGGER.d("brlToReadDisplayCursorPos #3");

        LOGGER.d("brlToReadDisplayCursorPos #3-1");
        sTemp = getBrailleDisplayData2(pData3.sConvertData, pData.sConvertData, pData3.nRealCount2,
                pData.nRealCount2, nCurrentPos, sBrl);

        LOGGER.d("brlToReadDisplayCursorPos #4");

        sLastBraille4ToReadBraille = sTemp;

        LOGGER.d("brlToReadDisplayCursorPos ==================== End[" + sTemp + "]");
        return sTemp;
    }

    /**
     * When cellCount is wider than the device line, the text before the cursor on its display line
     * may span several device lines; this returns only the part on the last of them. It wraps
     * sTemp2 followed by the first line of the whole conversion at the device width, then cuts
     * sTemp2 from the last line start at or before its own end. Example: sTemp2 of 25 characters
     * with line starts 0 and 18 gives its last 7 characters.
     */
    private String changeCellOver(String sTemp2) {
        if (mProductCellCount < cellCount) {
            int nFindPos = sLastBraille4FullData.indexOf('\r');

            if (nFindPos > 0) {
                String sTemp = sLastBraille4FullData.substring(0, nFindPos);

                HimsCommonFunc.onWordWrap(sTemp2 + sTemp, mProductCellCount, null, true, -1, null, false);

                // Reads the offsets left by the onWordWrap call just before, so these two calls
                // must stay in this order.
                List<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();

                if (mTempOffset.size() > 1) {
                    int nCurrentLinePos = sTemp2.length();

                    for (int i = mTempOffset.size() - 1; i > -1; i--) {
                        if (mTempOffset.get(i) <= nCurrentLinePos) {
                            sTemp2 = sTemp2.substring(mTempOffset.get(i), nCurrentLinePos);
                            break;
                        }
                    }
                }
            }
        }
        return sTemp2;
    }

    /**
     * Returns the cursor's column on its display line, from the aligned prefix given by
     * brlToReadDisplayCursorPos.
     */
    public int brlToReadDisplayPos(String sBrl, int nGradeMode, int nCurrentPos, List<Integer> lineOffset) {
        LOGGER.d("brlToReadDisplayPos ==================== Start=[" + nGradeMode + "][" + sBrl + "]3" + "nCurrentPos=["
                + nCurrentPos + "]");

        if (sLastBraille3.equals(sBrl) == true && nLastCurrentPos3 == nCurrentPos) {
            if (nSaveGradeMode3 == nGradeMode) {
                LOGGER.d("brlToReadDisplayPos ==================== End 2=[" + nLastBraille3ToReadBraillePos + "]");
                return nLastBraille3ToReadBraillePos;
            }
        }

        nSaveGradeMode3 = nGradeMode;

        sLastBraille3 = sBrl;
        nLastCurrentPos3 = nCurrentPos;

        LOGGER.d("brlToReadDisplayPos #1");
        // That call also refreshes sLastBraille4FullData on its own miss, which the next lines
        // edit.
        String sTemp = brlToReadDisplayCursorPos(sBrl, nGradeMode, nCurrentPos, lineOffset);
        LOGGER.d("brlToReadDisplayPos #2");

        // nLength is the prefix length without its closing CRLF; sLastBraille4FullData itself is
        // cut to what follows the prefix, and a closing CRLF is removed from that remainder.
        int nLength = sTemp.substring(0, sTemp.length() - 2).length();
        if (nLength < sLastBraille4FullData.length()) {
            sLastBraille4FullData = sLastBraille4FullData.substring(nLength);
        }

        if (sLastBraille4FullData.length() > 1
                && sLastBraille4FullData.charAt(sLastBraille4FullData.length() - 1) == '\n') {
            sLastBraille4FullData = sLastBraille4FullData.substring(0, sLastBraille4FullData.length() - 2);
        }

        // Example: for "abc de\r\nfg\r\n" the last '\n' is at 11 and the '\r' before it at 10, so
        // sTemp2 is "abc de\r\nfg", its current line "fg", and the column 2 when no narrower
        // device width applies.
        int nLastPos = sTemp.lastIndexOf('\n');
        if (nLastPos == -1) {
            nLastPos = sTemp.length();
        } else {
            String sTemp2 = "";

            int nLastPos2 = sTemp.substring(0, nLastPos).lastIndexOf('\r');

            if (nLastPos2 == -1) {
                sTemp2 = sTemp.substring(0, nLastPos);
            } else {
                sTemp2 = sTemp.substring(0, nLastPos2);
            }

            nLastPos2 = sTemp2.lastIndexOf('\n');
            // A remainder starting with '\r' means the cursor begins a new wrapped line, so the
            // column is 0.
            if (sLastBraille4FullData.length() > 0 && sLastBraille4FullData.charAt(0) == '\r') {
                nLastPos = 0;
            } else {
                if (nLastPos2 != -1) {
                    sTemp2 = sTemp2.substring(nLastPos2 + 1);

                    // The current line is narrowed to the device width before its length becomes
                    // the column.
                    nLastPos = changeCellOver(sTemp2).length();

                    int nRemove = 0;
                    if ((sBrl.length() > 0) && (nCurrentPos < sBrl.length())) {
                        if (sBrl.charAt(nCurrentPos) == '\n') {
                            nRemove = 1;
                        }
                    }

                    // A line of exactly cellCount cells with more text after the cursor, not
                    // counting a '\n' under it, puts the cursor at the start of the next line
                    // unless the remainder starts with a space.
                    if (nLastPos == cellCount && ((sBrl.length() - nRemove) > nCurrentPos)) {
                        if (sLastBraille4FullData.length() > 0
                                && sLastBraille4FullData.charAt(0) == ' ') {
                        } else {
                            nLastPos = 0;
                        }
                    }
                } else {
                    String sFirstStr = changeCellOver(sTemp2);

                    nLastPos = sFirstStr.length();

                    // A single line longer than cellCount also puts the cursor at column 0, unless
                    // it ends in a space or in a run of spaces after its last double space.
                    if (nLastPos > cellCount) {
                        int nTemp2 = sFirstStr.lastIndexOf("  ");

                        if (nTemp2 > 0 && sFirstStr.substring(nTemp2).length() > 0
                                && sFirstStr.substring(nTemp2).replace(" ", "").length() == 0) {
                        } else {
                            if (sFirstStr.length() > 0
                                    && sFirstStr.charAt(sFirstStr.length() - 1) == ' ') {
                            } else {
                                nLastPos = 0;
                            }
                        }
                    }
                }
            }
        }

        // A number under the cursor right after a space, or at position 0 with column 0, moves the
        // column right by one.
        if (nCurrentPos < sBrl.length() && sBrl.length() > 0
                && HanEditTextUtil.isSenseNumber(sBrl.charAt(nCurrentPos))) {
            if (nCurrentPos > 0) {
                if (sBrl.charAt(nCurrentPos - 1) == ' ') {
                    nLastPos++;
                }
            }

            if (nCurrentPos == 0 && nLastPos == 0) {
                nLastPos++;
            }
        }

        nLastBraille3ToReadBraillePos = nLastPos;

        LOGGER.d("brlToReadDisplayPos ==================== End=[" + nLastBraille3ToReadBraillePos + "]nLastPos=["
                + nLastPos + "]");

        return nLastPos;
    }

    /**
     * Returns the first or last wrapped line of the whole-text display conversion, cached with
     * text, grade and bFirstLine.
     */
    public String brlToReadDisplayCurrentInTotal(String sTotal, int nGradeMode, boolean bFirstLine) {
        LOGGER.d("brlToReadDisplayCurrentInTotal ==================== Start=[" + nGradeMode + "][" + sTotal + "]");

        if (sLastBrailleTotal6.equals(sTotal) == true) {
            if (nSaveGradeMode6 == nGradeMode && bSaveFirstLineValue == bFirstLine) {
                LOGGER.d("brlToReadDisplayCurrentInTotal ==================== End 2=[" + sLastBraille6ToReadBraille + "]");
                return sLastBraille6ToReadBraille;
            }
        }

        bSaveFirstLineValue = bFirstLine;

        nSaveGradeMode6 = nGradeMode;

        sLastBrailleTotal6 = sTotal;
        setGradeMode(nGradeMode);

        GetConvertWord pData = getTransForwardReadDisplay(sTotal);

        String sData = pData.sConvertData;

        int nPos = 0;
        if (bFirstLine == true) {
            // Example: for "ab\r\ncd\r\n" the first line is "ab"; an empty conversion gives "".
            nPos = sData.indexOf('\r');
            if (nPos == -1) {
                nPos = sData.length();
            }

            sLastBraille6ToReadBraille = sData.substring(0, nPos);

            LOGGER.d("brlToReadDisplayCurrentInTotal ==================== End[" + sLastBraille6ToReadBraille + "]");

            return sLastBraille6ToReadBraille;
        }

        if (sData.isEmpty()) {
            sLastBraille6ToReadBraille = "";
            return "";
        }

        // The closing CRLF is dropped and the text after the last '\n' kept, so "ab\r\ncd\r\n"
        // gives "cd"; a text ending in '\n' gets "\n" added back.
        sData = sData.substring(0, sData.length() - 2);

        nPos = sData.lastIndexOf('\n');

        sLastBraille6ToReadBraille = sData.substring(nPos + 1);

        if ((sTotal.length() > 0) && (sTotal.charAt(sTotal.length() - 1) == '\n')) {
            sLastBraille6ToReadBraille += "\n";
        }

        LOGGER.d("brlToReadDisplayCurrentInTotal ==================== End[" + sLastBraille6ToReadBraille + "]");

        return sLastBraille6ToReadBraille;
    }

    private int getLastEndLinePos(int nReturnPos, int nLinePos, String brailleData, int addCount) {
        int nCount;
        int nCheck = 0;
        for (nCount = 0; ; nCount++) {
            nCheck = brailleData.indexOf('\r', nReturnPos);
            if (nCheck == -1) {
                break;
            }

            if (nCount + 1 == nLinePos) {
                nReturnPos = nCheck + addCount;
                break;
            }

            nReturnPos = nCheck + 1;
        }

        return nReturnPos;
    }

    public String brlToReadDisplayLinePos(String sBrl, int nGradeMode, int nLinePos, boolean bTotal,
                                          boolean bIncludePreviousLine) {
        String sData = "";

        LOGGER.d("brlToReadDisplayLinePos ==================== Start=[" + nGradeMode + "][" + sBrl + "]nLinePos=["
                + nLinePos + "]");

        if (sLastBraille7.equals(sBrl) == true && nLastLinePos7 == nLinePos && nSaveGradeMode7 == nGradeMode
                && bGetLinePosTotal == bTotal && bGetIncludePreviousLine == bIncludePreviousLine) {
            LOGGER.d("brlToReadDisplayLinePos ==================== End 2=[" + sLastBraille7ToReadBraille + "]");
            return sLastBraille7ToReadBraille;
        }

        nSaveGradeMode7 = nGradeMode;

        sLastBraille7 = sBrl;
        nLastLinePos7 = nLinePos;
        bGetLinePosTotal = bTotal;
        bGetIncludePreviousLine = bIncludePreviousLine;

        setGradeMode(nGradeMode);
        GetConvertWord pData = getTransForwardReadDisplay(sBrl);

        sLastBraille7ToReadBraille = pData.sConvertData;
        sData = pData.sConvertData;

        // Cuts the whole conversion at the nLinePos-th '\r': "ab\r\ncd\r\nef\r\n" with nLinePos 2
        // gives "ab\r\ncd", then "abcd" when bTotal or bIncludePreviousLine is set, else "cd".
        int nReturnPos = getLastEndLinePos(0, nLinePos, sData, 0);

        sData = sData.substring(0, nReturnPos);
        sLastBraille7ToReadBraille = sData;

        if (bGetLinePosTotal) {
            sLastBraille7ToReadBraille = sData.replace("\r\n", "");
        } else {
            if (bGetIncludePreviousLine) {
                sLastBraille7ToReadBraille = sData.replace("\r\n", "");
            } else {
                sLastBraille7ToReadBraille = sData
                        .substring(sData.lastIndexOf('\n') + 1);
            }
        }

        LOGGER.d("brlToReadDisplayLinePos ==================== End[" + sLastBraille7ToReadBraille + "]");

        return sLastBraille7ToReadBraille;
    }

    /**
     * Returns the display text after wrapped line nLinePos with line breaks removed, cached by
     * text, line and grade.
     */
    public String brlToReadDisplayTotal(String sBrl, int nGradeMode, int nLinePos) {
        String sData = "";

        LOGGER.d("brlToReadDisplayTotal ==================== Start=[" + nGradeMode + "][" + sBrl + "]nLinePos=["
                + nLinePos + "]");

        if (sLastBraille8.equals(sBrl) == true && nLastLinePos8 == nLinePos && nSaveGradeMode8 == nGradeMode) {
            LOGGER.d("brlToReadDisplayTotal ==================== End 2=[" + sLastBraille8ToReadBraille + "]");
            return sLastBraille8ToReadBraille;
        }

        nSaveGradeMode8 = nGradeMode;
        sLastBraille8 = sBrl;
        nLastLinePos8 = nLinePos;

        setGradeMode(nGradeMode);

        GetConvertWord pData = getTransForwardReadDisplay(sBrl);
        sLastBraille8ToReadBraille = pData.sConvertData;

        sData = sLastBraille8ToReadBraille;

        int nReturnPos = getLastEndLinePos(0, nLinePos, sData, 0);

        // Example: "ab\r\ncd\r\nef\r\n" with nLinePos 1 starts two past the '\r' at 2, giving
        // "cdef"; a line at or past the end gives "".
        if (nReturnPos + 2 < sData.length()) {
            sLastBraille8ToReadBraille = sData
                    .substring(nReturnPos + 2);
        } else {
            sLastBraille8ToReadBraille = "";
        }

        sLastBraille8ToReadBraille = sLastBraille8ToReadBraille.replace("\r\n", "");

        LOGGER.d("brlToReadDisplayTotal ==================== End[" + sLastBraille8ToReadBraille + "]");

        return sLastBraille8ToReadBraille;
    }

    /**
     * True only when bCheckLastWord is set and the line already holds cellCount or cellCount + 1
     * characters, in which case no following words are added.
     */
    private boolean isLastWord(boolean bCheckLastWord, StringBuilder newData) {
        boolean nWholeLength = false;
        if (bCheckLastWord == true) {
            if (newData.length() == cellCount + 1 || newData.length() == cellCount) {
                nWholeLength = true;
            }
        }
        return nWholeLength;
    }

    /**
     * Tells whether sLastBraille8ToReadBrailleTotal was made for this text and grade; it must be
     * asked before brlToReadDisplayTotal2 overwrites those keys.
     */
    private boolean isSameLastBraille(String sBrl, int nGradeMode) {
        return (sLastBraille9.equals(sBrl) && nSaveGradeMode9 == nGradeMode);
    }

    /**
     * Returns where to search for the next word after the space at nPos: nPos + 2 when the
     * character after it is '\r', else nPos + 1; for "ab \r\ncd" and nPos 2 it gives 4.
     */
    private int getEnterPos(int nPos, int nTotalBrailleLength) {
        int nReturnPos = 0;
        if (nPos + 1 < nTotalBrailleLength) {
            if (sLastBraille8ToReadBrailleTotal.charAt(nPos + 1) == '\r') {
                nReturnPos = nPos + 2;
                return nReturnPos;
            }
        }
        nReturnPos = nPos + 1;
        return nReturnPos;
    }

    /**
     * Appends words that follow the current line to newData, starting past the CRLF at nPos: first
     * the next word with its trailing space, then nIncludeNextWord - 2 more when that count is
     * positive, then up to two more depending on whether nIncludeNextWord is at least 1 and above
     * 1. It returns the index of the last space used, or -1 when the text ran out inside the loop
     * after storing newData as the result.
     */
    private int getBrlToReadDisplayTotal2StartPos(int nPos, int nTotalBrailleLength, StringBuilder newData, int nIncludeNextWord) {
        int nReturnPos = 0;

        // nPos is the '\r' ending the current line, so adding 2 skips its CRLF.
        nReturnPos = nPos + 2;

        int indexOf = sLastBraille8ToReadBrailleTotal.indexOf(' ', nReturnPos);

        // With no space left, the rest of the text is the last word.
        if (indexOf == -1) {
            if (nReturnPos < nTotalBrailleLength) {
                newData.append(sLastBraille8ToReadBrailleTotal.substring(nReturnPos));
            }
            indexOf = nReturnPos;
        } else {
            newData.append(sLastBraille8ToReadBrailleTotal.substring(nReturnPos, indexOf + 1));
        }

        // nIncludeNextWord of 4, for example, runs this loop twice.
        for (int nGetCount = nIncludeNextWord - 3; nGetCount > -1; nGetCount--) {
            nReturnPos = getEnterPos(indexOf, nTotalBrailleLength);

            indexOf = sLastBraille8ToReadBrailleTotal.indexOf(' ', nReturnPos);

            if (indexOf == -1) {
                if (nReturnPos < nTotalBrailleLength) {
                    newData.append(sLastBraille8ToReadBrailleTotal.substring(nReturnPos));
                    sLastBraille8ToReadBraille9 = newData.toString();
                    return -1;
                }
                indexOf = nReturnPos;
            } else {
                newData.append(sLastBraille8ToReadBrailleTotal.substring(nReturnPos, indexOf + 1));
            }
        }

        // A double space after the last word is kept as one extra space, and with nIncludeNextWord
        // of 2 it also ends the gathering.
        if (nIncludeNextWord >= 1) {
            boolean bSpace = false;
            if (indexOf + 1 < nTotalBrailleLength) {
                if (sLastBraille8ToReadBrailleTotal.charAt(indexOf + 1) == ' ') {
                    newData.append(" ");
                    bSpace = true;
                }
            }
            nReturnPos = getEnterPos(indexOf, nTotalBrailleLength);

            indexOf = sLastBraille8ToReadBrailleTotal.indexOf(' ', nReturnPos);

            if (indexOf == -1) {
                indexOf = nReturnPos;
            } else {
                newData.append(sLastBraille8ToReadBrailleTotal.substring(nReturnPos, indexOf + 1));
            }

            if (nIncludeNextWord == 2 && bSpace) {
                nIncludeNextWord = 0;
            }
        }

        if (nIncludeNextWord > 1) {
            if (indexOf + 1 < nTotalBrailleLength
                    && sLastBraille8ToReadBrailleTotal.charAt(indexOf + 1) == ' ') {
                newData.append(" ");
            } else {
                nReturnPos = getEnterPos(indexOf, nTotalBrailleLength);

                indexOf = sLastBraille8ToReadBrailleTotal.indexOf(' ', nReturnPos);

                if (indexOf == -1) {
                    if ((nReturnPos - 2) < nTotalBrailleLength) {
                        newData.append(sLastBraille8ToReadBrailleTotal.substring(nReturnPos - 3));
                    }
                    indexOf = nReturnPos;
                } else {
                    newData.append(sLastBraille8ToReadBrailleTotal.substring(nReturnPos, indexOf + 1));
                }
            }
        }

        return indexOf;
    }

    /**
     * Returns the display text of wrapped line nLinePos, of all lines before it, or of the whole
     * text, optionally followed by the next words. It reuses the stored whole conversion when text
     * and grade are unchanged and caches its result on all seven arguments.
     */
    public String brlToReadDisplayTotal2(String sBrl, int nGradeMode, int nLinePos, boolean bTotal, boolean bCheckLastWord,
                                         int nIncludeNextWord, boolean bIncludeLineData) {
        boolean bGetTotalData = true;
        boolean nWholeLength = false;
        int indexOf = -1;
        int nCheckPos = 0;
        int nReturnPos = 0;
        int nTotalBrailleLength = 0;

        if (sLastBraille9.equals(sBrl) && nLastLinePos9 == nLinePos && nSaveGradeMode9 == nGradeMode
                && bSaveBraille9Total == bTotal && bSaveCheckLastWord == bCheckLastWord
                && nSaveIncludeNextWord == nIncludeNextWord
                && bSaveIncludeLineData == bIncludeLineData) {
            // A hit still runs the word-wrap step for this text, which keeps nLastWordWrapArray
            // and the byte cache on this text.
            GetConvertWord pData = new GetConvertWord();
            setBufferByteOrg(pData, sBrl, -1);
            workWordWrapMode(pData.inputByteOrg, pData.outputByte2, sBrl);

            return sLastBraille8ToReadBraille9;
        }

        setGradeMode(nGradeMode);
        // isSameLastBraille 에서 다르다면 전체 변환 데이터를 새로 구한다.
        if (!isSameLastBraille(sBrl, nGradeMode)) {
            bGetTotalData = true;
        } else {
            bGetTotalData = false;
        }

        if (bGetTotalData) {
            GetConvertWord pData = getTransForwardReadDisplay(sBrl);
            sLastBraille8ToReadBrailleTotal = pData.sConvertData;
        }

        // The keys are stored only after the reuse test above, which reads the old text and grade.
        bSaveIncludeLineData = bIncludeLineData;

        nSaveGradeMode9 = nGradeMode;
        sLastBraille9 = sBrl;
        nLastLinePos9 = nLinePos;
        bSaveBraille9Total = bTotal;
        bSaveCheckLastWord = bCheckLastWord;
        nSaveIncludeNextWord = nIncludeNextWord;

        // nLinePos of -1 returns the whole text without line breaks, plus "\n" if sBrl ends with
        // one.
        if (nLinePos == -1) {
            sLastBraille8ToReadBraille9 = sLastBraille8ToReadBrailleTotal.replace("\r\n", "");
            if (sLastBraille9.length() > 0) {
                if (sLastBraille9.charAt(sLastBraille9.length() - 1) == '\n') {
                    sLastBraille8ToReadBraille9 += "\n";
                }
            }

            return sLastBraille8ToReadBraille9;
        }

        nReturnPos = 0;

        if (nLinePos != 0) {
            nReturnPos = getLastEndLinePos(0, nLinePos, sLastBraille8ToReadBrailleTotal, 2);
        }

        // With bTotal the result is everything before the line, keeping the CRLFs only when
        // bIncludeLineData is set.
        if (bTotal) {
            sLastBraille8ToReadBraille9 = sLastBraille8ToReadBrailleTotal.substring(0, nReturnPos);
            if (!bIncludeLineData) {
                sLastBraille8ToReadBraille9 = sLastBraille8ToReadBraille9.replace("\r\n", "");
            }
            return sLastBraille8ToReadBraille9;
        }

        // Example: "ab cd\r\nef gh\r\n" with nLinePos 1 starts at 7, finds the '\r' at 12 and
        // takes "ef gh"; a last line without '\r' runs to the end.
        nCheckPos = sLastBraille8ToReadBrailleTotal.indexOf('\r', nReturnPos);
        if (nCheckPos == -1) {
            sLastBraille8ToReadBraille9 = sLastBraille8ToReadBrailleTotal.substring(nReturnPos);
            nCheckPos = nReturnPos;
        } else {
            sLastBraille8ToReadBraille9 = sLastBraille8ToReadBrailleTotal.substring(nReturnPos, nCheckPos);
        }
        sLastBraille8ToReadBraille9 = sLastBraille8ToReadBraille9.replace("\r\n", "");

        StringBuilder newData = new StringBuilder();
        newData.append(sLastBraille8ToReadBraille9);

        // nCheckPos는 \r\n 바로앞이다.
        nTotalBrailleLength = sLastBraille8ToReadBrailleTotal.length();

        // Following words are added only when the line is not already full.
        nWholeLength = isLastWord(bCheckLastWord, newData);
        if (!nWholeLength) {
            indexOf = getBrlToReadDisplayTotal2StartPos(nCheckPos, nTotalBrailleLength, newData, nIncludeNextWord);
            if (indexOf == -1) {
                return sLastBraille8ToReadBraille9;
            }
        }

        // When this is the text's last line and sBrl ends with '\n', a "\n" is appended.
        if (nTotalBrailleLength == nCheckPos + 2) {
            if (sLastBraille9.charAt(sLastBraille9.length() - 1) == '\n') {
                newData.append("\n");
            }
        }

        sLastBraille8ToReadBraille9 = newData.toString();

        return sLastBraille8ToReadBraille9;
    }

    /**
     * Holds one conversion: the input bytes given to the native code, the output bytes it wrote,
     * the count of output bytes in use, and that output as a string; after string edits the
     * methods above bring the buffer back in step through changeBuffer. Being an inner class, each
     * holder is tied to a Braille instance.
     */
    public class GetConvertWord {

        private byte[] inputByteOrg;
        private byte[] outputByte2;

        private int nRealCount2;

        private String sConvertData;

        /**
         * Resets the holder to no buffers, a zero count and an empty string.
         */
        void clear() {
            this.inputByteOrg = null;
            this.outputByte2 = null;
            this.nRealCount2 = 0;
            this.sConvertData = "";
        }
    }

    /**
     * Native setup and teardown, called from the constructor and finalize when the library loaded.
     */
    public static final native void open();

    public static final native void close();

    /**
     * Allocates an int array of the given size on the native side; workWordWrapMode asks for 1000
     * slots.
     */
    public static final native int[] makeArray(int size);

    /**
     * 시스템의 브라이유 코드표 설정
     */
    public static final native void setBrailleCode(int code);

    /**
     * 셀카운터 설정
     *
     * @param len 정수형의 셀카운터
     */
    public static final native void setCellCount(int len);

    /**
     * 입출력 포맷 설정
     */
    public static final native void setFormatter(boolean bUnicode);

    /**
     * 띄어쓰기간의 줄바꿈 설정
     *
     * @param bWordWrap 띄어쓰기(단어간)를 기준으로 바꿀경우 true
     */
    public static final native void setWordWrap(boolean bWordWrap);

    /**
     * 브라이유 등급 설정
     */
    public static final native void setGrade(int grade);

    /**
     * Switched on before a punctuation-only prefix is converted and off after the plain prefix
     * conversion.
     */
    public static final native void setKorean(boolean bUse);

    /**
     * 번역 함수
     *
     * @param utfstr      : 일반 문자열 그대로
     * @param brailleutf8 : 바이트 배열
     * @param len         : 최대 바이트 배열 길이
     */
    public static final native int transForward(String utfstr, byte[] brailleutf8, int len);

    /**
     * 번역 함수
     *
     * @param brailleutf8 : 바이트 배열 유니코드 브라이유 문자열
     * @param utfstr      : 바이트 배열 번역된 시스템의 문자열
     * @param len         : 최대 바이트 배열 길이
     */
    public static final native int transBackward(byte[] brailleutf8, byte[] utfstr, int len);

    public static final native String getRevision();

    /**
     * Display conversion without word wrap; callers pass the output buffer's size as the last
     * argument.
     */
    public static final native int transForwardReadDisplay(byte[] brailleIn, byte[] brailleout, int inLen);

    /**
     * Word-wrapped display conversion used for prefix pieces; it fills no array.
     */
    public static final native int transForwardReadWordwrap(byte[] brailleIn, byte[] brailleout, int inLen);

    /**
     * Word-wrapped conversion that also fills nCurrentArray, the array getLastWordWrapArray
     * returns.
     */
    public static final native int transForwardReadWordwrap2(byte[] brailleIn, byte[] brailleout, int inLen,
                                                             int[] nCurrentArray);

}
