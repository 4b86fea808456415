/*
 * Turns braille-coded math back into readable text and writes it, byte by byte, into a
 * caller-supplied output array at a cursor held in a MathInteger. Subclasses supply
 * convertBrlToStr, and changeTextData calls it for each marked math region in a mixed text. The
 * protected insertData overloads first flush the pending mark-word buffer through backTranslate,
 * then add spacing around the new output and write it through insertOneData, which is the single
 * point that applies TTS word substitution and records into posData. The setters choose grade,
 * TTS, RTF and document mode, and the grade-0 or grade-1 path needs setTranslator and setContext
 * to be called first.
 */
package com.calnevo.han.util.math;

import android.content.Context;

import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;
import com.calnevo.han.widget.HanOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MathConverter {

    /**
     * Function names matched by isFunctionName with exact, case-sensitive equality; it has "arc"
     * and "lim", which the second list lacks.
     */
    protected final String[] functions = { "sin", "cos", "log", "arc", "lim", "tan" };

    /**
     * Function names matched by isFunctionName2; unlike the first list it includes "csc", "sec"
     * and "cot" but not "arc" or "lim".
     */
    protected final String[] functions2 = { "sin", "cos", "tan", "csc", "sec", "cot", "log" };

    /**
     * Single-character strings that isPunctiationName compares against one input byte converted to
     * a string.
     */
    protected final String[] punctuations = { "(", "\"", ",", ",", "_", ")" };

    /**
     * Keys are single input bytes and values are spelled-out names; getGreekData looks up by key
     * while isGreek searches the values.
     */
    protected Map<Byte, String> greekData = null;
    protected HanBrailleTranslator translator;
    protected Context context;
    protected boolean isSetTTS;
    protected boolean isSetRTF;
    protected boolean isSpaceNeed;
    protected boolean isSetDoc;
    protected boolean isInsertData;
    protected boolean isInsertDataOne;
    /**
     * Receives a copy of every byte written by insertOneData while isInsertData is set, with TTS
     * words in place of '+', '=' and '!' when TTS is on.
     */
    protected StringBuilder posData;

    /**
     * Grade used by backTranslate: 0 or 1 sends the buffered word to the translator, and any other
     * value, including this default of 2, copies it through unchanged.
     */
    protected int bsGrade = 2;

    /**
     * Selects which of the six prefix lists insertTTS and insertTTS2 append to.
     */
    protected enum INSERT_MODE {
        DOLLOR, AT, UNDERLINE, QUOT, PERIOD, DOUBLE_QUOT
    }

    /**
     * Tables of MathOutputData filled by insertTTS, one list per INSERT_MODE; the constructor
     * creates them so appends never see null.
     */
    protected List<MathOutputData> prefixAt = null;
    protected List<MathOutputData> prefixDollor = null;
    protected List<MathOutputData> prefixUnderline = null;
    protected List<MathOutputData> prefixPeriod = null;
    protected List<MathOutputData> prefixQuot = null;
    protected List<MathOutputData> prefixDoubleQuot = null;

    /**
     * Fills the byte-to-name table and creates the six prefix lists and the posData buffer, so
     * subclasses can use them right away.
     */
    protected MathConverter() {
        greekData = new HashMap<Byte, String>();
        greekData.put((byte) 'a', "Alpha");
        greekData.put((byte) 'b', "Beta");
        greekData.put((byte) 'c', "Sampi");
        greekData.put((byte) 'd', "Delta");
        greekData.put((byte) 'e', "Epsilon");
        greekData.put((byte) 'f', "Phi");
        greekData.put((byte) 'g', "Gamma");
        greekData.put((byte) 'i', "Iota");
        greekData.put((byte) 'k', "Kappa");
        greekData.put((byte) 'l', "Lambda");
        greekData.put((byte) 'm', "Mu");
        greekData.put((byte) 'n', "Nu");
        greekData.put((byte) 'o', "Omicron");
        greekData.put((byte) 'p', "Pi");
        greekData.put((byte) 'q', "Koph");
        greekData.put((byte) 'r', "Rho");
        greekData.put((byte) 's', "Sigma");
        greekData.put((byte) 't', "Tau");
        greekData.put((byte) 'u', "Upsilon");
        greekData.put((byte) 'v', "Vau");
        greekData.put((byte) 'x', "Xi");
        greekData.put((byte) 'y', "Psi");
        greekData.put((byte) 'z', "Zeta");

        greekData.put((byte) '&', "Chi");
        greekData.put((byte) '?', "Theta");
        greekData.put((byte) ':', "Eta");
        greekData.put((byte) 'w', "Omega");

        prefixAt = new ArrayList<MathOutputData>();
        prefixDollor = new ArrayList<MathOutputData>();
        prefixUnderline = new ArrayList<MathOutputData>();
        prefixPeriod = new ArrayList<MathOutputData>();
        prefixQuot = new ArrayList<MathOutputData>();
        prefixDoubleQuot = new ArrayList<MathOutputData>();

        posData = new StringBuilder();
    }

    public abstract String convertBrlToStr(String sSource, int nStart, int nEnd,
            boolean bUpdateLastCharacter, boolean bFromMathApp);

    public abstract byte[] convertBrlToStr(byte[] pszInput, int nStart, int nEnd,
            boolean bUpdateLastCharacter, boolean bFromMathApp);

    /**
     * Stored as bsGrade and read by backTranslate on each flush, so a change takes effect on the
     * next flushed word.
     */
    public void setBrailleMode(int nGradeMode) {
        this.bsGrade = nGradeMode;
    }

    public void setSetTTS(boolean isSetTTS) {
        this.isSetTTS = isSetTTS;
    }

    public void setRTFMode(boolean isRTFMode) {
        this.isSetRTF = isRTFMode;
    }

    /**
     * Document mode turns on the word rewrites in insertData; isSpaceNeed brings back the
     * separating spaces those rewrites would otherwise drop.
     */
    public void setDocumentMode(boolean isDocMode, boolean isSpaceNeed) {
        this.isSetDoc = isDocMode;
        this.isSpaceNeed = isSpaceNeed;
    }

    /**
     * Linear scan; returns false for null input because equals(null) is false.
     */
    protected boolean isFunctionName2(String pszInput) {
        for (String name : functions2) {
            if (name.equals(pszInput)) {
                return true;
            }
        }

        return false;
    }

    protected boolean isFunctionName(String pszInput) {

        for (String name : functions) {
            if (name.equals(pszInput)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 영문자인지 여부 판별
     * 
     * @param ch
     *            판단할 문자
     * 
     * @return 영문자 여부 (true : 문자로 판단 됨.)
     */
    protected boolean isCharacter(byte ch) {

        // Compared as an int so the range checks below match only the ASCII letters a to z and A
        // to Z.
        int intValue = Utils.getUnsignedValue(ch);

        if (((intValue >= 'a') && (intValue <= 'z')) || ((intValue >= 'A') && (intValue <= 'Z'))) {
            return true;
        }
        return false;
    }

    /**
     * 대문자 인지 여부 판별
     * 
     * @param ch
     *            판단할 문자
     * 
     * @return 대문자 인지 여부 (true : 대문자로 판단 됨.)
     */
    protected boolean isCapCharacter(byte ch) {

        int intValue = Utils.getUnsignedValue(ch);

        if ((intValue >= 'A') && (intValue <= 'Z')) {
            return true;
        }

        return false;
    }

    /**
     * True only for the letters a through j in either case.
     */
    protected boolean isCharacterNumber(byte ch) {
        int intValue = Utils.getUnsignedValue(ch);

        if (((intValue >= 'a') && (intValue <= 'j')) || ((intValue >= 'A') && (intValue <= 'J'))) {
            return true;
        }

        return false;
    }

    protected boolean isNumber(byte pszInput) {
        int intValue = Utils.getUnsignedValue(pszInput);
        if ((intValue >= '0' && intValue <= '9')) {
            return true;
        }

        return false;
    }

    /**
     * The byte is turned into a one-character string for each comparison, so only single-character
     * entries can ever match.
     */
    protected boolean isPunctiationName(byte ch) {

        for (String name : punctuations) {
            if (name.equals(HanStringUtil.byteToString(ch))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes the last space-separated word of the input after trimming trailing spaces, and tests
     * whether it exactly equals one of the name values in greekData.
     */
    protected boolean isGreek(byte[] pszInput) {
        String sTemp = HanStringUtil.bytesToString(pszInput);
        sTemp = HanStringUtil.rtrim(sTemp);

        // With no space the whole string is used; otherwise the substring starts at the space,
        // which the ltrim below removes.
        int nIndex = sTemp.lastIndexOf(' ');

        if (nIndex == -1) {
            nIndex = 0;
        }

        sTemp = sTemp.substring(nIndex);

        sTemp = HanStringUtil.rtrim(sTemp);
        sTemp = HanStringUtil.ltrim(sTemp);

        if (sTemp.isEmpty()) {
            return false;
        }

        // containsValue is a linear scan over the names, and matching is case-sensitive, so
        // "alpha" does not match "Alpha".
        if (greekData.containsValue(sTemp)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the mapped name, or an empty string for a byte with no entry, so callers can append
     * the result without a null check.
     */
    protected String getGreekData(byte nKey) {
        String sGreek = greekData.get(nKey);
        if (sGreek == null) {
            return "";
        }

        sGreek = greekData.get(nKey);

        return sGreek;
    }

    /**
     * Walks backwards from nCount, skipping spaces, and is true only if ch is the first non-space
     * byte found; for "a + " with nCount 3 and ch '+', index 3 is skipped and index 2 matches.
     * nCount must be a valid index.
     */
    protected boolean isPrevious(byte[] pszInput, int nCount, byte ch) {
        // 전에 넣은 것이 space가 아닐때 까지 리버스로 찾아가면서 ch가 있으면 참을 리턴
        for (int nRevers = nCount; nRevers > -1; nRevers--) {
            if (pszInput[nRevers] == ch) {
                return true;
            }
            if (pszInput[nRevers] != ' ') {
                break;
            }
        }

        return false;
    }

    /**
     * Forward mirror of isPrevious: spaces are skipped up to the array end, and the first
     * non-space byte decides the result.
     */
    protected boolean isNext(byte[] pszInput, int nCount, byte ch) {
        for (int nRevers = nCount; nRevers < pszInput.length; nRevers++) {
            if (pszInput[nRevers] == ch) {
                return true;
            }

            if (pszInput[nRevers] != ' ') {
                break;
            }
        }

        return false;
    }

    /**
     * Copies plain text through and replaces each math region with its converted form plus one
     * trailing space. It resets document mode with isSpaceNeed false and sets the grade before
     * scanning, so these settings stay in place after it returns.
     */
    protected String changeTextData(String sTemp, int nGrade, boolean isDocument) {
        String mathData = "";
        int nInsert;
        boolean isMathData = false;

        setDocumentMode(isDocument, false);
        setBrailleMode(nGrade);

        String temp = "";

        for (nInsert = 0; nInsert < sTemp.length(); nInsert++) {

            // A region marker is five characters: char 0xff, '$', 's' or 'e', 'm', char 0xfe; the
            // nInsert + 4 bound keeps every index read inside the string.
            if (((nInsert + 4) < sTemp.length()) && (sTemp.charAt(nInsert) == (char) 0xff)
                    && (sTemp.charAt(nInsert + 1) == '$') && (sTemp.charAt(nInsert + 2) == 'e')
                    && (sTemp.charAt(nInsert + 3) == 'm') && (sTemp.charAt(nInsert + 4) == (char) 0xfe)) {
                // 수식 영역 끝
                if (isMathData && !temp.isEmpty()) {
                    // Only a region that was opened and holds text is converted; an end marker
                    // with no start is just dropped.
                    mathData += convertBrlToStr(temp, 0, temp.length(), true, false);
                    mathData += " ";
                }

                isMathData = false;
                temp = "";
                // Together with the loop increment this skips all five marker characters.
                nInsert += 4;
            } else if (((nInsert + 4) < sTemp.length()) && (sTemp.charAt(nInsert) == (char) 0xff)
                    && (sTemp.charAt(nInsert + 1) == '$') && (sTemp.charAt(nInsert + 2) == 's')
                    && (sTemp.charAt(nInsert + 3) == 'm') && (sTemp.charAt(nInsert + 4) == (char) 0xfe)) {
                // 수식 영역 시작
                isMathData = true;
                // A start marker throws away anything gathered since an earlier unclosed start.
                temp = "";
                nInsert += 4;
            } else if (isMathData) {
                // 수식 영역 안의 문자 모음
                temp += sTemp.charAt(nInsert);
            } else {
                // 수식 아닐때 출력
                mathData += sTemp.charAt(nInsert);
            }
        }

        // A region still open at the end of the text is converted as if it had been closed.
        if (isMathData && !temp.isEmpty()) {
            mathData += convertBrlToStr(temp, 0, temp.length(), true, false);
            mathData += " ";
        }

        return mathData;
    }

    /**
     * Flushes the buffered braille word into the output at nIndex, then always leaves sMarkWord
     * empty. An empty buffer writes nothing, and a lone comma is dropped.
     */
    protected void backTranslate(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex) {
        if (sMarkWord.toString().isEmpty()) {
            return;
        }

        if (sMarkWord.toString().equals(",")) {
            sMarkWord.setLength(0);
            return;
        }

        final int nCurrent = sMarkWord.length() - 1;

        // A single letter is written as it is, without the translator.
        if (sMarkWord.length() == 1 && isCharacter((byte) sMarkWord.charAt(0))) {
            insertOneData(pszInput, nIndex, (byte) sMarkWord.charAt(0));

            sMarkWord.setLength(0);

            return;
        }

        // Letter followed by a comma, e.g. "x,", writes 'x' and then ','.
        if (sMarkWord.length() == 2 && sMarkWord.charAt(nCurrent) == ',' && isCharacter((byte) sMarkWord.charAt(0))) {
            insertOneData(pszInput, nIndex, (byte) sMarkWord.charAt(0));
            insertOneData(pszInput, nIndex, (byte) ',');

            sMarkWord.setLength(0);

            return;
        }

        // Comma followed by a letter writes the letter in upper case; a space is first added when
        // the previous output byte is '+'.
        if (sMarkWord.length() == 2 && sMarkWord.charAt(0) == ',' && isCharacter((byte) sMarkWord.charAt(nCurrent))) {
            sMarkWord.insert(0, ";");

            int nTemp = 0;
            if (nIndex.get() > 0) {
                nTemp = pszInput[nIndex.get() - 1];
                if (nTemp == '+') {
                    insertOneData(pszInput, nIndex, (byte) ' ');
                }
            }

            // Index of the letter. Subtracting 32 turns a lowercase ASCII letter into its capital,
            // e.g. 'c' (99) becomes 'C' (67).
            nTemp = sMarkWord.length() - 1;

            // ',' 뒤의 문자는 대문자로 삽입
            insertOneData(pszInput, nIndex, (byte) (sMarkWord.charAt(nTemp) - 32));
            sMarkWord.setLength(0);

            return;
        }

        // Closing square brackets become closing braces before translation or copying.
        String sTemp = sMarkWord.toString().replace("]", "}");
        sMarkWord.setLength(0);
        sMarkWord.append(sTemp);

        String sToStr = "";

        switch (bsGrade) {
        case 1:
        case 0:
            // Grades 0 and 1 need a translator; without one, MathConverterException is thrown
            // before anything is written, and the buffer stays filled.
            if (translator == null) {
                throw new MathConverterException("점역기가 설정되지 않았습니다. 점역기를 먼저 설정해주세요. setTranslator() 참조");
            }

            sToStr = translator.brlToStr(sMarkWord.toString(), bsGrade, true,
                    HanOption.getBrailleCodeOption(this.context));
            break;
        default:

            // In other grades only ";,c" is translated, to "C"; any other word is copied byte for
            // byte and the method returns early, so the trailing-comma step below is skipped.
            if (sMarkWord.toString().equals(";,c")) {
                sToStr = "C";
            } else {
                for (int nDD = 0; nDD < sMarkWord.length(); nDD++) {
                    insertOneData(pszInput, nIndex, (byte) sMarkWord.charAt(nDD));
                }

                sMarkWord.setLength(0);

                return;
            }

            break;
        }

        // A trailing comma in the buffered word is added again after the translated text.
        if (sMarkWord.charAt(sMarkWord.length() - 1) == ',') {

            sToStr += ",";
        }

        // Each byte goes through insertOneData, so TTS substitution and posData recording apply to
        // translated text as well.
        for (int nDD = 0; nDD < sToStr.length(); nDD++) {
            insertOneData(pszInput, nIndex, (byte) sToStr.charAt(nDD));
        }

        sMarkWord.setLength(0);
    }

    public void setTranslator(HanBrailleTranslator translator) {
        this.translator = translator;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Scans backwards from nCount over non-space bytes and is true if ch appears before a space is
     * reached; when ch is a space, reaching one returns true.
     */
    protected boolean isPreviousEndSpace(byte[] pszInput, int nCount, byte ch) {
        for (int nRevers = nCount; nRevers > -1; nRevers--) {
            if (pszInput[nRevers] == ch) {
                return true;
            }

            if (pszInput[nRevers] == ' ') {
                break;
            }
        }

        return false;
    }

    protected boolean isNextEndSpace(byte[] pszInput, int nCount, byte ch, int nAdded) {
        return isNextEndSpace(pszInput, nCount, ch, nAdded, true);
    }

    /**
     * Scans nCount up to but not including nAdded, and is true if ch is found before the scan is
     * stopped. When bCheckSpace is set, a space stops the scan.
     */
    protected boolean isNextEndSpace(byte[] pszInput, int nCount, byte ch, int nAdded, boolean bCheckSpace) {
        boolean bCheckSame = false;

        // When '<' is searched for right after a double quote, a later double quote that is
        // directly followed by '<' also counts as a match.
        if (ch == '<' && nCount > 0 && pszInput[nCount - 1] == '\"') {
            bCheckSame = true;
        }

        for (int nRevers = nCount; nRevers < nAdded; nRevers++) {

            if (pszInput[nRevers] == ch) {
                return true;
            }

            // In that quote mode, a double quote not followed by '<' ends the search with false.
            if (bCheckSame && pszInput[nRevers] == '\"') {
                if (pszInput[nRevers + 1] == '<') {
                    return true;
                }

                break;
            }

            if (bCheckSpace && pszInput[nRevers] == ' ') {
                break;
            }
        }

        return false;
    }

    protected boolean isNextContinue(byte[] pszInput, int nCount, byte ch, int nAdded) {
        return isNextContinue(pszInput, nCount, ch, nAdded, false);
    }

    /**
     * Same forward scan as isNextEndSpace but without the quote rule; the four-argument overload
     * passes false, so it scans the whole range up to nAdded.
     */
    protected boolean isNextContinue(byte[] pszInput, int nCount, byte ch, int nAdded, boolean bCheckSpace) {
        for (int nRevers = nCount; nRevers < nAdded; nRevers++) {
            if (pszInput[nRevers] == ch) {
                return true;
            }

            if (bCheckSpace && pszInput[nRevers] == ' ') {
                break;
            }
        }

        return false;
    }

    /**
     * Builds one output table entry from the string bytes and appends it to the list chosen by
     * mode. An empty code leaves docData null.
     */
    protected void insertTTS(INSERT_MODE mode, String mathCh, String ttsData, boolean isNumber, boolean isFunc,
            String code, boolean isShape) {
        byte[] pOut1 = mathCh.getBytes();
        byte[] pOut2 = ttsData.getBytes();
        byte[] pOut3 = null;
        if (!code.isEmpty())
            pOut3 = code.getBytes();

        MathOutputData data = new MathOutputData();
        data.braille = pOut1;
        data.output = pOut2;
        data.isNumber = isNumber;
        data.isFunc = isFunc;
        data.docData = pOut3;
        data.isShape = isShape;

        // The switch covers every INSERT_MODE constant, so each call adds exactly one entry.
        switch (mode) {
        case DOLLOR:
            prefixDollor.add(data);
            break;
        case AT:
            prefixAt.add(data);
            break;
        case UNDERLINE:
            prefixUnderline.add(data);
            break;
        case QUOT:
            prefixQuot.add(data);
            break;
        case PERIOD:
            prefixPeriod.add(data);
            break;
        case DOUBLE_QUOT:
            prefixDoubleQuot.add(data);
            break;
        }
    }

    protected void insertTTS(INSERT_MODE mode, String mathCh, String ttsData) {
        insertTTS(mode, mathCh, ttsData, false, false, "", false);
    }

    protected void insertTTS(INSERT_MODE mode, String mathCh, String ttsData, boolean isNumber) {
        insertTTS(mode, mathCh, ttsData, isNumber, false, "", false);
    }

    protected void insertTTS(INSERT_MODE mode, String mathCh, String ttsData, boolean isNumber, boolean isFunc) {
        insertTTS(mode, mathCh, ttsData, isNumber, isFunc, "", false);
    }

    protected void insertTTS(INSERT_MODE mode, String mathCh, String ttsData, boolean isNumber, boolean isFunc,
            String code) {
        insertTTS(mode, mathCh, ttsData, isNumber, isFunc, code, false);
    }

    /**
     * Like insertTTS, but the document code is a single byte stored as that byte followed by a
     * 0x00 byte, and isShape is always false.
     */
    protected void insertTTS2(INSERT_MODE mode, String mathCh, String ttsData, boolean isNumber, boolean isFunc,
            Byte code) {
        byte[] pOut1 = mathCh.getBytes();
        byte[] pOut2 = ttsData.getBytes();
        byte[] pOut3 = null;
        if (code != null)
            pOut3 = new byte[] { code, 0x00 };

        MathOutputData data = new MathOutputData();
        data.braille = pOut1;
        data.output = pOut2;
        data.isNumber = isNumber;
        data.isFunc = isFunc;
        data.docData = pOut3;
        data.isShape = false;

        switch (mode) {
        case DOLLOR:
            prefixDollor.add(data);
            break;
        case AT:
            prefixAt.add(data);
            break;
        case UNDERLINE:
            prefixUnderline.add(data);
            break;
        case QUOT:
            prefixQuot.add(data);
            break;
        case PERIOD:
            prefixPeriod.add(data);
            break;
        case DOUBLE_QUOT:
            prefixDoubleQuot.add(data);
            break;
        }
    }

    /**
     * Writes a word-sized output after flushing the buffered braille word. In document mode it
     * first rewrites the word into a shorter symbol or a bracketed form and decides whether spaces
     * go around it.
     */
    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, String sOutData,
            Byte chNext, Byte chCurrent, boolean isDocChange, byte[] pDoc, Byte sDoc) {
        // A buffer holding only a double quote is dropped instead of being back-translated.
        if (sMarkWord.toString().equals("\"")) {
            sMarkWord.setLength(0);
        } else {
            backTranslate(sMarkWord, pszInput, nIndex);
        }

        boolean isSpace = true;

        String newOutData = sOutData;

        if (isSetDoc && isDocChange) {
            // "minus" becomes "-" and ignores sDoc, so the single-byte path below is not taken.
            if ("minus".equals(newOutData)) {
                newOutData = "-";
                sDoc = null;

                isSpace = false;
            }

            // A document byte replaces the word entirely and is written through the single-byte
            // overload, which handles its own spacing.
            if (sDoc != null) {
                insertData(sMarkWord, pszInput, nIndex, sDoc, chNext, chCurrent);
                return;
            } else if (pDoc != null) {
                newOutData = HanStringUtil.bytesToString(pDoc);
                isSpace = false;
            }

            // These three names are written as two apostrophes, one per recursive single-byte
            // call.
            if ("seconds".equals(newOutData) || "inches".equals(newOutData) || "double prime".equals(newOutData)) {
                insertData(sMarkWord, pszInput, nIndex, (byte) '\'', chNext, chCurrent);
                insertData(sMarkWord, pszInput, nIndex, (byte) '\'', chNext);
                return;
            }

            if ("hyphen".equals(newOutData) || "negative".equals(newOutData)) {
                newOutData = "-";
                isSpace = false;
            }

            if ("positive".equals(newOutData)) {
                newOutData = "+";
                isSpace = false;
            }

            // Written as the single character 'µ', cast to one byte, through the single-byte
            // overload.
            if ("mu".equals(newOutData)) {
                insertData(sMarkWord, pszInput, nIndex, (byte) 'µ', chNext, chCurrent);

                return;
            }

            if ("not equals".equals(newOutData)) {
                newOutData = "!=";
            }

            if ("baseline".equals(newOutData)) {
                newOutData = "base";
            }

            // Spaces are removed from these names, e.g. "Root Index" becomes "RootIndex", before
            // the parentheses check below.
            if ("Not Element Of".equals(newOutData) || "Proportinate To".equals(newOutData)
                    || "Root Index".equals(newOutData)) {
                newOutData = newOutData.replace(" ", "");
            }

            // Except for these structural words, output that starts or ends with a letter is put
            // in parentheses without spacing, e.g. "Alpha" becomes "(Alpha)".
            if (!"over".equals(newOutData) && !"such that".equals(newOutData) && !"bar".equals(newOutData)
                    && !"under".equals(newOutData) && !"cancel{".equals(newOutData)) {
                byte ch = (byte) newOutData.charAt(0);
                byte ch2 = (byte) newOutData.charAt(newOutData.length() - 1);

                if (ch != ' ' && (isCharacter(ch) || isCharacter(ch2))) {
                    newOutData = "(" + newOutData + ")";
                    isSpace = false;
                }

            }

            // isSpaceNeed overrides every no-space decision made above in document mode.
            if (isSpace == false && this.isSpaceNeed) {
                isSpace = true;
            }
        }

        // 바로 앞이 "arc"이면 공백을 넣지 않음
        if (nIndex.get() > 2) {
            // No space after a preceding "arc", so "arc" followed by "sin" reads "arcsin".
            if (pszInput[nIndex.get() - 3] == 'a' && pszInput[nIndex.get() - 2] == 'r' && pszInput[nIndex.get() - 1] == 'c')
                isSpace = false;
        }

        // A leading space is added only after a byte that is not a space or an opener ( '(', '[',
        // '"', '{', '|' ), only for output longer than one character or starting with '#' or '+',
        // and not between '>' and '<'. The test uses the original sOutData, not the rewritten
        // text.
        if (nIndex.get() > 0 && pszInput[nIndex.get() - 1] != ' ' && pszInput[nIndex.get() - 1] != '(' &&
                pszInput[nIndex.get() - 1] != '[' && pszInput[nIndex.get() - 1] != '\"' && pszInput[nIndex.get() - 1] != '{' && pszInput[nIndex.get() - 1] != '|'
                &&
                ((sOutData.length() != 1) || sOutData.charAt(0) == '#' || sOutData.charAt(0) == '+')
                && (pszInput[nIndex.get() - 1] != '>' || sOutData.charAt(0) != '<') && isSpace) {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }

        for (int nCount = 0; nCount < newOutData.length(); nCount++) {
            insertOneData(pszInput, nIndex, (byte) newOutData.charAt(nCount));
        }

        // A trailing space is added only when the next input byte is known and is not a closer or
        // separator in this list, using the same length rule as above; output ending in '|' gets
        // no space before '#' or '-'.
        if (chNext != null && chNext != ' ' && chNext != ',' && chNext != ')'
                && chNext != '\"' && chNext != '_' && chNext != '0' && chNext != '\\' && chNext != '$'

                && ((sOutData.length() != 1) || sOutData.charAt(0) == '#' || sOutData.charAt(0) == '+')

                && !(sOutData.charAt(sOutData.length() - 1) == '|' && (chNext == '#' || chNext == '-')) && isSpace) {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }

        // This space after '#' before '0' is added even when isSpace is false.
        if (chNext != null && chNext == '0' && chCurrent != null && chCurrent == '#') {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }
    }

    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, String sOutData) {
        insertData(sMarkWord, pszInput, nIndex, sOutData, null, null, true, null, null);
    }

    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, String sOutData,
            Byte chNext) {
        insertData(sMarkWord, pszInput, nIndex, sOutData, chNext, null, true, null, null);
    }

    /**
     * Byte-array form of insertData; the leading space is decided before any document
     * substitution, and pDoc, when present in document mode, is written instead of sOutData.
     */
    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, byte[] sOutData,
            Byte chNext, Byte chCurrent, boolean isDocChange, byte[] pDoc) {
        backTranslate(sMarkWord, pszInput, nIndex);

        if (nIndex.get() > 0 && pszInput[nIndex.get() - 1] != ' ' && pszInput[nIndex.get() - 1] != '(' &&
                pszInput[nIndex.get() - 1] != '[' && pszInput[nIndex.get() - 1] != '\"' && pszInput[nIndex.get() - 1] != '{' && pszInput[nIndex.get() - 1] != '|'
                &&
                ((sOutData.length != 1) || sOutData[0] == '#' || sOutData[0] == '+')
                && (pszInput[nIndex.get() - 1] != '>' || sOutData[0] != '<')) {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }

        boolean isAppend = false;

        // The document bytes are written as they are, with no parentheses or length rule.
        if (isSetDoc && isDocChange && pDoc != null) {
            for (int nCount = 0; nCount < pDoc.length; nCount++) {
                insertOneData(pszInput, nIndex, pDoc[nCount]);
            }

            isAppend = true;
        }

        if (!isAppend) {
            int nLength = sOutData.length;
            for (int nCount = 0; nCount < nLength; nCount++) {

                // In document mode, '(' is written before multi-byte output whose first byte is a
                // letter, and ')' after it when its last byte is a letter. These two bytes are
                // stored directly, so they skip TTS substitution and posData.
                if (isSetDoc && isDocChange && nCount == 0 && nLength > 1 && isCharacter(sOutData[nCount])) {
                    pszInput[nIndex.increase()] = (byte) '(';
                }

                insertOneData(pszInput, nIndex, sOutData[nCount]);

                if (isSetDoc && isDocChange && nCount == nLength - 1 && nLength > 1 && isCharacter(sOutData[nCount])) {
                    pszInput[nIndex.increase()] = (byte) ')';
                }
            }
        }

        // Trailing space rule matches the string form except for the '|' exception and isSpace.
        if (chNext != null && chNext != ' ' && chNext != ',' && chNext != ')'
                && chNext != '\"' && chNext != '_' && chNext != '0' && chNext != '\\' && chNext != '$'

                && ((sOutData.length != 1) || sOutData[0] == '#' || sOutData[0] == '+')) {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }

        if (chNext != null && chNext == '0' && chCurrent != null && chCurrent == '#') {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }
    }

    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, byte[] sOutData) {
        insertData(sMarkWord, pszInput, nIndex, sOutData, null, null, true, null);
    }

    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, byte[] sOutData,
            Byte chNext) {
        insertData(sMarkWord, pszInput, nIndex, sOutData, chNext, null, true, null);
    }

    /**
     * Writes one output byte after flushing the buffer. Spaces are added around it only when it is
     * '#' or '+', with the same neighbour checks as the other forms.
     */
    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, byte szOutData,
            Byte chNext, Byte chCurrent) {
        backTranslate(sMarkWord, pszInput, nIndex);

        if (nIndex.get() > 0 && pszInput[nIndex.get() - 1] != ' ' && pszInput[nIndex.get() - 1] != '('
                && pszInput[nIndex.get() - 1] != '[' && pszInput[nIndex.get() - 1] != '\"' && pszInput[nIndex.get() - 1] != '{' && pszInput[nIndex.get() - 1] != '|'
                &&
                (szOutData == '#' || szOutData == '+') && (pszInput[nIndex.get() - 1] != '>' || szOutData != '<')) {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }

        insertOneData(pszInput, nIndex, szOutData);

        if (chNext != null && chNext != ' ' && chNext != ',' && chNext != ')'
                && chNext != '\"' && chNext != '_' && chNext != '0' && chNext != '\\' && chNext != '$'

                && (szOutData == '#' || szOutData == '+')) {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }

        if (chNext != null && chNext == '0' && chCurrent != null && chCurrent == '#') {
            insertOneData(pszInput, nIndex, (byte) ' ');
        }
    }

    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, byte szOutData, Byte chNext) {
        insertData(sMarkWord, pszInput, nIndex, szOutData, chNext, null);
    }

    protected void insertData(StringBuilder sMarkWord, byte[] pszInput, MathInteger nIndex, byte szOutData) {
        insertData(sMarkWord, pszInput, nIndex, szOutData, null, null);
    }

    /**
     * Stores one byte at the cursor and advances it. The caller must size pszInput for the longest
     * substitution, eleven bytes for '!'.
     */
    protected void insertOneData(byte[] pszInput, MathInteger nIndex, byte szOutData) {
        // TTS 모드에서는 일부 기호를 읽을 수 있는 단어로 치환
        if (isSetTTS && !isInsertData) {
            if (szOutData == '+') {
                // With TTS on and no recording, '+' writes "plus" and moves the cursor 4, '='
                // writes "equal" and moves it 5, '!' writes " factorial " and moves it 11; every
                // other byte is stored as is.
                System.arraycopy("plus".getBytes(), 0, pszInput, nIndex.get(), "plus".length());
                nIndex.add(4);
            } else if (szOutData == '=') {
                System.arraycopy("equal".getBytes(), 0, pszInput, nIndex.get(), "equal".length());
                nIndex.add(5);
            } else if (szOutData == '!') {
                System.arraycopy(" factorial ".getBytes(), 0, pszInput, nIndex.get(), " factorial ".length());
                nIndex.add(11);
            } else {
                pszInput[nIndex.increase()] = szOutData;
            }

        } else {
            pszInput[nIndex.increase()] = szOutData;
        }

        // While recording, the array gets the raw byte, but posData gets the TTS word when TTS is
        // on; so "a+b" stores the bytes a, +, b and records "aplusb".
        if (isInsertData) {
            if (isSetTTS) {
                switch (szOutData) {
                case '+':
                    posData.append("plus");
                    break;
                case '=':
                    posData.append("equal");
                    break;
                case '!':
                    posData.append(" factorial ");
                    break;
                default:
                    posData.append(HanStringUtil.byteToString(szOutData));
                }
            } else {
                posData.append(HanStringUtil.byteToString(szOutData));
            }
        }
    }
}
