/*
 * Converts Arabic text to braille and braille back to text through two Duxbury BrlTrn translators,
 * one per direction, each created on first use from its table files. strToBrl picks grade 1 or
 * grade 2 from the stored option, and every path ends in duxburyTranslate. duxburyTranslate strips
 * trailing line breaks, loads the table, dispatches by grade and direction, removes the grade
 * marker and restores the breaks. Both directions cut the input into words and space runs with
 * onPreTranslate, move single spaces onto neighbouring words with onRelocationPreTranslate, and
 * translate word by word with a grade marker in front of every translator call. Forward × and ÷,
 * and the ';'-prefixed operator cells in backward mode, are mapped by hand rather than by the
 * translator.
 */
package com.calnevo.han.util.braille;

import android.content.Context;
import android.text.TextUtils;

import com.duxburysystems.BrlTrn;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanOption;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

public class ArabicBraille {
    private static final String TAG = "ArabicBraille";

    /**
     * The logger is created disabled, so the LOGGER.d calls below are switched off unless it is
     * enabled.
     */
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

    private Context mContext;

    /**
     * Set only at this declaration, so isDuxbury reports true.
     */
    private boolean mnbDuxbury = true;
    /**
     * Direction codes for duxburyTranslate and setDuxburyTable; any value other than TRANS_FORWARD
     * is treated as backward.
     */
    private static final int TRANS_FORWARD = 0;
    private static final int TRANS_BACKWARD = 1;

    public ArabicBraille(Context context) {
        mContext = context;
    }

    /**
     * Computer braille needs no conversion here: the input is returned as is.
     */
    public String strToComputerBrl(String sStr) {
        return sStr;
    }

    public boolean isDuxbury() {
        return mnbDuxbury;
    }

    /**
     * Grade value 0 is the only one duxburyTranslate maps to its uncontracted tables; unlike
     * strToBrl, no NFC normalisation happens here.
     */
    public String strToGrade1Brl(String sStr) {
        String sBrl = null;
        {
            sBrl = duxburyTranslate(sStr, 0, TRANS_FORWARD);
        }
        return sBrl;
    }

    /**
     * Any grade other than 0 takes the contracted path in duxburyTranslate.
     */
    public String strToGrade2Brl(String sStr) {
        String sBrl = null;
        {
            sBrl = duxburyTranslate(sStr, 2, TRANS_FORWARD);
        }
        return sBrl;
    }

    /**
     * Normalises to NFC first so precomposed characters reach the tables; option 2 selects
     * contracted output and every other option value falls back to grade 1.
     */
    public String strToBrl(String sStr) {
        String s = Normalizer.normalize(sStr, Normalizer.Form.NFC);
        String sBrl = "";

        // 옵션이 1이면 성성, 2이면 축약
        if (HanOption.getGradeOption(mContext) == 2) {
            sBrl = strToGrade2Brl(s);
        }
        else {
            sBrl = strToGrade1Brl(s);
        }

        return sBrl;
    }

    // 복합 코드 적용, 기본값
    public String strToBrlGrade2(String sStr) {
        String sBrl = null;

        String s = Normalizer.normalize(sStr, Normalizer.Form.NFC);

        {
            sBrl = strToGrade2Brl(s);
        }
        return sBrl;
    }

    /**
     * Null or empty braille yields an empty string; any other input is shown unchanged.
     */
    public String brlToReadDisplay(String sBrl) {
        if (TextUtils.isEmpty(sBrl)) {
            return "";
        }

        return sBrl;
    }

    /**
     * Grade 2 braille is returned untranslated; any other value runs the backward table, and since
     * duxburyTranslate treats only 0 as grade 1, a value of 1 takes the contracted backward path.
     * Example: 0 gives grade-1 backward translation with Arabic digit replacement.
     */
    public String brlToStr(String sBrl, int mDisplayGradeOfBrl) {
        String sStr = "";

        if (TextUtils.isEmpty(sBrl)) {
            return "";
        }

        // 복합 코드 적용
        if (mDisplayGradeOfBrl == 2) {
            sStr = sBrl;
        }
        else {
            sStr = duxburyTranslate(sBrl, mDisplayGradeOfBrl, TRANS_BACKWARD);
        }
        return sStr;
    }


    /**
     * True only for a non-empty string whose last char is c, so an empty string is never indexed.
     */
    private boolean isCheckEndChar(String sStr, char c) {
        if (sStr.length() > 0 && sStr.charAt(sStr.length() - 1) == c) {
            return true;
        }
        return false;
    }


    /**
     * Returns the input unchanged, apart from stripped and re-appended line ends, when the table
     * fails to load or the text is empty; iGrade 0 chooses grade 1 and every other value chooses
     * grade 2.
     */
    public String duxburyTranslate(String sStr, int iGrade, int iTranslateMode) {
        int iGradeOption = 2;
        boolean bLastEnterCase1 = false;
        boolean bLastEnterCase2 = false;
        boolean bLastEnterCase3 = false;


        // Enter 키 처리.
        if (sStr.length() > 1 && sStr.substring(sStr.length() - 2).equals("\r\n")) {
            bLastEnterCase1 = true;
            sStr = sStr.substring(0, sStr.length() - 2);
        }
        bLastEnterCase2 = isCheckEndChar(sStr, '\n');
        if (bLastEnterCase2) {
            sStr = sStr.substring(0, sStr.length() - 1);
        }
        bLastEnterCase3 = isCheckEndChar(sStr, '\f');
        if (bLastEnterCase3) {
            sStr = sStr.substring(0, sStr.length() - 1);
        }

        // Four-character marker made of char 28, "g1" or "g2", and char 31; it is prefixed to each
        // translator call and removed from the final result below.
        final String sGrade1 = String.format(Locale.US, "%cg1%c", 28, 31);
        final String sGrade2 = String.format(Locale.US, "%cg2%c", 28, 31);

        if (iGrade == 0) {
            // 성성 모드
            iGradeOption = 1;
        }

        // The table is loaded even for empty input; translation runs only when setDuxburyTable
        // returned 0.
        if (setDuxburyTable(iTranslateMode) == 0 && !sStr.equals("") && !sStr.isEmpty()) {
            // Beginning of each iGradeOption table
            switch (iGradeOption) {
                case 1: // 성성 모드
                    if (iTranslateMode == TRANS_FORWARD) {
                        sStr = str2brlTranslate(true, sStr);

                    } else {
                        // Grade-1 backward pipeline: ASCII substitutions before translation,
                        // restoration of Arabic math symbols and the semicolon after it, then
                        // Arabic-Indic digits to ASCII.
                        sStr = replaceArabicDataBackwordBefore(sStr);
                        sStr = brl2strTranslate(true, sStr);
                        sStr = replaceArabicDataBackwordAfter(sStr);
                        // 아랍어 숫자 치환
                        sStr = replaceArabicNumber(sStr);
                    }
                    LOGGER.d("###### Arabic Grade1 result=" + sStr);
                    // 결과에서 그레이드 표시를 삭제
                    sStr = sStr.replace(sGrade1, "");
                    break;

                case 2: // 축약
                    if (iTranslateMode == TRANS_FORWARD) {
                        sStr = str2brlTranslate(false, sStr);

                    } else {
                        // Contracted backward output skips the before and after substitutions and
                        // only converts digits.
                        sStr = brl2strTranslate(false, sStr);
                        sStr = replaceArabicNumber(sStr);
                    }
                    LOGGER.d("###### Arabic Grade2 result=" + sStr);
                    sStr = sStr.replace(sGrade2, "");
                    break;
            }
        }

        if (bLastEnterCase1) {
            sStr += "\r\n";
        }
        if (bLastEnterCase2) {
            sStr += "\n";
        }
        if (bLastEnterCase3) {
            sStr += "\f";
        }

        return sStr;
    }

    /**
     * Post-processes one translated word: when the source word ends in '_' and its braille ends in
     * '.', that final '.' becomes '_'; when the source contains '^' and the braille holds " caret
     * ", that text becomes '~'.
     */
    private String changeStrToBrl(String sBrailleData, String translateWord) {
        if (!sBrailleData.isEmpty()) {
            if (translateWord.charAt(translateWord.length() - 1) == '_'
                    && sBrailleData.charAt(sBrailleData.length() - 1) == '.') {
                sBrailleData = sBrailleData.substring(0, sBrailleData.length() - 1) + "_";
            }
        }
        if (translateWord.contains("^") && sBrailleData.contains(" caret ")) {
            sBrailleData = sBrailleData.replace(" caret ", "~");
        }
        return sBrailleData;
    }

    /**
     * Each word is translated separately with the grade marker in front, so the translator sees
     * one word at a time; tokens of pure spaces pass through unchanged.
     */
    private String str2brlTranslate(boolean grade1Mode, String str) {
        String grade = grade1Mode ? String.format(Locale.US, "%cg1%c", 28, 31)
                : String.format(Locale.US, "%cg2%c", 28, 31);
        ArrayList<String> words = new ArrayList<String>();

        words = onPreTranslate(str, words, true); // split word
        words = onRelocationPreTranslate(words);  // relocation

        StringBuilder str2brl = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            // trans string to braille
            if (isOnlySpace(words.get(i))) {
                str2brl.append(words.get(i));
            } else {
                // × and ÷ are written directly as ";8" and ";4", the same cells brl2strTranslate
                // maps back, keeping any trailing space that relocation attached.
                if (words.get(i).equals("×" + " ") || words.get(i).equals("×")) {
                    str2brl.append(";8");
                    if (words.get(i).equals("×" + " "))
                        str2brl.append(" ");
                    continue;
                } else if (words.get(i).equals("÷" + " ") || words.get(i).equals("÷")) {
                    str2brl.append(";4");
                    if (words.get(i).equals("÷" + " "))
                        str2brl.append(" ");
                    continue;
                } else if (words.get(i).charAt(0) == 0x200F)
                {
                    str2brl.append(words.get(i).charAt(0));
                }

                String translateWord = HimsCommonFunc.fixShadda(words.get(i));
                String sBrailleData = mBrlTrnStrToBrl.translate(grade + translateWord);
                // Index 4 is just past the four-character grade marker; if the word began with a
                // space (put there by relocation) but the output has none at that point, a space
                // is written first.
                if (sBrailleData.length() > 4 && translateWord.charAt(0) == ' ' && sBrailleData.charAt(4) != ' ') {
                    str2brl.append(" ");
                }
                str2brl.append(changeStrToBrl(sBrailleData, translateWord));
                // A word that ended in a space keeps one separator even if the translator dropped
                // it.
                if (translateWord.endsWith(" ") && !str2brl.toString().endsWith(" "))
                    str2brl.append(" ");
            }
        }
        return str2brl.toString();
    }

    /**
     * Splits braille in backward mode, where '4' starts a new token and a ';'-led remainder
     * absorbs spaces, then rebuilds text token by token; nStartPos marks the first character of
     * the current token not yet emitted.
     */
    private String brl2strTranslate(boolean grade1Mode, String brl) {
        String grade = grade1Mode ? String.format(Locale.US, "%cg1%c", 28, 31)
                : String.format(Locale.US, "%cg2%c", 28, 31);

        ArrayList<String> words = new ArrayList<String>();

        words = onPreTranslate(brl, words, false); // split word
        words = onRelocationPreTranslate(words);  // relocation

        int nStartPos, nCount;
        StringBuilder brl2str = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            // trans braille to string
            if (isOnlySpace(words.get(i))) {
                brl2str.append(words.get(i));
            } else {
                // "**\t" => "•\t" 변환하기
                if (i == 0 && words.get(0).equals("**") && words.size() > 1 && words.get(1).equals("\t")) {
                    i++;
                    brl2str.append("•\t");
                } else {
                    nStartPos = 0;
                    for (nCount = 0; nCount < words.get(i).length(); nCount++) {
                        // At position 0, ";6", ";8", ";4" and ";7" become +, ×, ÷ and = and
                        // consume two characters; any other leading ';' is translated alone and
                        // the scan resumes after it.
                        if (nCount == 0 && words.get(i).charAt(0) == ';') {
                            boolean bFindChar = false;
                            if (words.get(i).length() > nCount + 1 && words.get(i).charAt(0) == ';' && words.get(i).charAt(1) == '6') {
                                brl2str.append("+");
                                bFindChar = true;
                            } else if (words.get(i).length() > nCount + 1 && words.get(i).charAt(0) == ';' && words.get(i).charAt(1) == '8') {
                                brl2str.append("×");
                                bFindChar = true;
                            } else if (words.get(i).length() > nCount + 1 && words.get(i).charAt(0) == ';' && words.get(i).charAt(1) == '4') {
                                brl2str.append("÷");
                                bFindChar = true;
                            } else if (words.get(i).length() > nCount + 1 && words.get(i).charAt(0) == ';' && words.get(i).charAt(1) == '7') {
                                brl2str.append("=");
                                bFindChar = true;
                            }
                            if (bFindChar) {
                                nStartPos = nCount + 2;
                                nCount++;
                            } else {
                                brl2str.append(mBrlTrnBrlToStr.translate(grade
                                        + words.get(i).charAt(nCount)));
                                nStartPos = nCount + 1;
                            }
                        } else if (words.get(i).length() > nCount + 1 && words.get(i).charAt(nCount) == ';') {
                            if (words.get(i).charAt(nCount + 1) == '6') {
                                brl2str.append(mBrlTrnBrlToStr.translate(grade
                                        + words.get(i).substring(nStartPos, nCount)));
                                nCount++;
                                brl2str.append("+");
                                nStartPos = nCount + 1;
                            } else if (words.get(i).charAt(nCount) == ';' && words.get(i).charAt(nCount + 1) == '8') {
                                brl2str.append(mBrlTrnBrlToStr
                                        .translate(grade + words.get(i).substring(nStartPos, nCount)));
                                nCount++;
                                brl2str.append("×");
                                nStartPos = nCount + 1;
                            } else if (words.get(i).charAt(nCount) == ';' && words.get(i).charAt(nCount + 1) == '4') {
                                brl2str.append(mBrlTrnBrlToStr
                                        .translate(grade + words.get(i).substring(nStartPos, nCount)));
                                nCount++;
                                brl2str.append("÷");
                                nStartPos = nCount + 1;
                            } else if (words.get(i).charAt(nCount) == ';' && words.get(i).charAt(nCount + 1) == '7') {
                                brl2str.append(mBrlTrnBrlToStr
                                        .translate(grade + words.get(i).substring(nStartPos, nCount)));
                                nCount++;
                                brl2str.append("=");
                                nStartPos = nCount + 1;
                            } else {
                                brl2str.append(mBrlTrnBrlToStr.translate(grade
                                        + words.get(i).substring(nStartPos, nCount + 1)));
                                nStartPos = nCount + 1;
                            }
                        }
                    }
                    // In grade 1, a token still starting at 0 whose first character is '4' gets
                    // '.' for that character, and the rest is translated.
                    if (nStartPos == 0 && words.get(i).charAt(0) == '4' && grade1Mode) {
                        nStartPos++;
                        brl2str.append(".");
                    }
                    // A leading U+200F is copied through and skipped, so the translator does not
                    // receive it.
                    if (words.get(i).charAt(0) == 0x200F)
                    {
                        brl2str.append(words.get(i).charAt(0));
                        nStartPos++;
                    }
                    // The "\"99" and "099" prefixes emit ',' and '(' for their first character;
                    // the "99" stays for the translator.
                    if (words.get(i).startsWith("\"99")) {
                        nStartPos++;
                        brl2str.append(",");
                    }
                    if (words.get(i).startsWith("099")) {
                        nStartPos++;
                        brl2str.append("(");
                    }
                    // A remainder that is exactly a tab is kept literally instead of being
                    // translated.
                    if (words.get(i).substring(nStartPos).equals("\t")) {
                        brl2str.append("\t");
                    } else
                        brl2str.append(mBrlTrnBrlToStr.translate(grade
                                + words.get(i).substring(nStartPos)));

                }
            }
        }
        return brl2str.toString();
    }

    /**
     * Handles a space run: if the previous word does not end in a space, one space moves onto it
     * and any extra spaces stay as their own token; at the start, or after a trailing space, the
     * run is kept whole. The returned index always equals words.size().
     */
    private int onRelocationPreTranslateOnlySpace
            (int listIndex, ArrayList<String> words, ArrayList<String> wordsValue, int i) {
        if (listIndex > 0 && words.get(listIndex - 1).charAt(words.get(listIndex - 1).length() - 1) != ' ') {
            if (wordsValue.get(i).length() == 1) {
                words.set(listIndex - 1, words.get(listIndex - 1) + " ");
            } else {
                words.set(listIndex - 1, words.get(listIndex - 1) + " ");
                words.add(makeSpaceStr(wordsValue.get(i).length() - 1));
                listIndex++;
            }
        } else {
            words.add(wordsValue.get(i));
            listIndex++;
        }
        return listIndex;
    }

    /**
     * Handles a word: if the previous token is pure spaces, one space is taken from it (dropping
     * the token when that empties it) and put in front of the word. Example: tokens "ab", "  ",
     * "cd" end up as "ab " and " cd".
     */
    private int onRelocationPreTranslateString
            (int listIndex, ArrayList<String> words, ArrayList<String> wordsValue, int i) {
        if (!words.isEmpty()) {
            if (isOnlySpace(words.get(listIndex - 1))) {
                if (words.get(listIndex - 1).length() == 1) {
                    words.remove(listIndex - 1);
                    listIndex--;
                } else {
                    words.set(listIndex - 1, makeSpaceStr(words.get(listIndex - 1).length() - 1));
                }
                words.add(" " + wordsValue.get(i));
                listIndex++;
            } else {
                words.add(wordsValue.get(i));
                listIndex++;
            }
        } else {
            words.add(wordsValue.get(i));
            listIndex++;
        }
        return listIndex;
    }

    /**
     * Rebuilds the token list so spaces between words sit on the words themselves, which the
     * leading and trailing space checks in str2brlTranslate act on; listIndex tracks words.size()
     * for both helpers.
     */
    private ArrayList<String> onRelocationPreTranslate(ArrayList<String> wordsValue) {
        ArrayList<String> words = new ArrayList<String>();
        int listIndex = 0;

        for (int i = 0; i < wordsValue.size(); i++) {
            if (isOnlySpace(wordsValue.get(i))) {
                listIndex = onRelocationPreTranslateOnlySpace
                        (listIndex, words, wordsValue, i);
            } else {
                listIndex = onRelocationPreTranslateString
                        (listIndex, words, wordsValue, i);
            }
        }
        return words;
    }

    /**
     * Returns cnt spaces; zero or a negative count gives an empty string.
     */
    private String makeSpaceStr(int cnt) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < cnt; i++) {
            str.append(" ");
        }
        return str.toString();
    }

    /**
     * Tabs do not count as spaces here, and an empty string counts as only spaces.
     */
    private boolean isOnlySpace(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    // Space and tab are separators; in backward mode a word starting with ';' is grouped the same way.
    private boolean isCheckSpace(int value, int value1, boolean bTransMode) {
        // && binds tighter than ||, so the ';' test applies only in backward mode; because value1
        // is the first character of the remaining text, every position of a ';'-led remainder
        // falls in one class and the run ends only at a split character or the end.
        return ((value == 0x20 || value == 0x09) || value1 == 0x3B && !bTransMode) ? false : true;
    }

    /**
     * + × ÷ = always stand alone as tokens; '4' does so only when translating braille back, '_'
     * only when translating text to braille.
     */
    private boolean isSplitCharacter(String str, int pos, boolean translateMode) {
        return (str.charAt(pos) == '+' || str.charAt(pos) == '×' || str.charAt(pos) == '÷'
                || str.charAt(pos) == '='
                || str.charAt(pos) == '4' && !translateMode
                || str.charAt(pos) == '_' && translateMode);
    }

    /**
     * Recursively cuts text into alternating word and separator runs, with each split character as
     * a one-character token, appending to and returning words. Position 0 is tested first so no
     * empty token is added. Example in forward mode: "12+3" gives "12", "+", "3". Recursion depth
     * grows with the token count.
     */
    private ArrayList<String> onPreTranslate(String str, ArrayList<String> words, boolean bTransMode) {
        if (str.length() == 0)
            return words;
        boolean isChar = isCheckSpace(str.charAt(0), str.charAt(0), bTransMode);
        if (isSplitCharacter(str, 0, bTransMode)) {
            words.add(str.substring(0, 1));
            return onPreTranslate(str.substring(1), words, bTransMode);
        }

        for (int i = 0; i < str.length(); i++) {
            if (isSplitCharacter(str, i, bTransMode)) {
                words.add(str.substring(0, i));
                return onPreTranslate(str.substring(i), words, bTransMode);
            }
            boolean tempIsChar = isCheckSpace(str.charAt(i), str.charAt(0), bTransMode);
            if (isChar != tempIsChar) {
                words.add(str.substring(0, i));
                return onPreTranslate(str.substring(i), words, bTransMode);
            } else if (i == str.length() - 1) {
                words.add(str);
                return words;
            }
        }
        return words;
    }

    // Arabic math data -> Arabic String. Below replace do backward.
    public String replaceArabicDataBackwordAfter(String data) {
        // The paired replacements run before the lone "ں" replacement; in the other order the
        // pairs would no longer match.
        data = data.replace("ں" + "!", "+").replace("ں" + "؟", "×").replace("ں" + ".", "÷")
                .replace("ں" + "\"", "=").replace("ں" + "پ", "*").replace("ں", "؛");
        return data;
    }

    // Braille data adjustment before backward translation.
    private String replaceArabicDataBackwordBefore(String data) {
        // None of the produced characters is an input of a later replacement, so the order of
        // these calls does not matter.
        data = data.replace("`", "@").replace("{", "[").replace("}", "]").replace("~", "^").replace("|", "\\");
        return data;
    }

    // 아랍어 숫자 데이터 번역용
    public String replaceArabicNumber(String data) {
        // Each Arabic-Indic digit U+0660 to U+0669 becomes the matching ASCII digit; other
        // characters are untouched.
        data = data.replace("٠", "0").replace("١", "1").replace("٢", "2").replace("٣", "3").replace("٤", "4")
                .replace("٥", "5").replace("٦", "6").replace("٧", "7").replace("٨", "8").replace("٩", "9");
        return data;
    }

    /**
     * One translator per direction, each holding its own loaded table; their load results are
     * cached in the fields below.
     */
    private BrlTrn mBrlTrnBrlToStr = new BrlTrn();
    private BrlTrn mBrlTrnStrToBrl = new BrlTrn();
    /**
     * -1 means create() has not been called yet; once it returns any other code, that code is
     * reused on later calls, so a failed load is reported again without another create().
     */
    private short mBrlTrnBrlToStrLoad = -1;
    private short mBrlTrnStrToBrlLoad = -1;

    /**
     * Returns 0 when the translator for the given direction is ready and -1 otherwise, creating it
     * from its table files on the first call.
     */
    public int setDuxburyTable(int iTranslateMode) {
        short brlTrnResult;
        // forward
        if (iTranslateMode == TRANS_FORWARD) {
            if (mBrlTrnStrToBrlLoad == -1) {
                mBrlTrnStrToBrlLoad = mBrlTrnStrToBrl.create("arab.btb", "amedxp.sct", false);
            }
            brlTrnResult = mBrlTrnStrToBrlLoad;
        }
        // backward
        else {
            if (mBrlTrnBrlToStrLoad == -1) {
                mBrlTrnBrlToStrLoad = mBrlTrnBrlToStr.create("arabcb.btb", "gendxb.sct", false);
            }
            brlTrnResult = mBrlTrnBrlToStrLoad;
        }
        if (brlTrnResult != 0) {
            LOGGER.d("forward.create() failed with error code " + brlTrnResult);
            return -1;
        }
        return brlTrnResult;
    }
}
