/*
 * Translates text to Italian grade 1 braille in its ASCII form, one input character at a time, for
 * the braille table chosen by a numeric code (5, 9 or 20 select different rules).
 * makeBrailleByGrade1 sends each character down the first matching branch: capitals, digits,
 * letter-sign cases, symbols, extended symbols, or plain copy. Each branch fills a small
 * zero-filled scratch array, and addToBuf appends it to a growing zero-padded result. The branches
 * share state held in fields between characters: whether a capital run or number mode is open, and
 * table indices that a test method finds and the matching translate method reads and then resets.
 * strToBrlA clears that state before each translation, and strToBrl trims the result at its first
 * '\0'.
 */
package com.calnevo.han.util.braille;

import android.text.TextUtils;

import com.calnevo.han.util.braille.capitalchar.FLCapitalChar;
import com.calnevo.han.util.braille.extendchar.FLExtendChar;
import com.calnevo.han.util.braille.symbolchar.FLSymbolChar;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.Arrays;

// 이탈리아어 문자열을 1급 점자로 번역한다.
public class FLTranslatorIT {

    /**
     * Capital sign (dots 46 in the Italian table); a run of capitals opens with two of these in
     * code 20. Code 9 writes the Swedish capital sign, dot 6 '_', in its place, and closes a run by
     * inserting one in front of its last letter.
     */
    private final static char CAPITAL_SIGN             = '\u0024'; //$
    /**
     * Opens number mode; also, when met as input in code 20, it switches number mode on without
     * being translated.
     */
    private final static char NUMBER_SIGN              = '\u0023'; //#
    /**
     * Written before a-j after a number so they are not read as digits, and also used as an
     * end-of-capitals mark.
     */
    private final static char LETTER_SIGN              = '\u005F'; //_
    /**
     * Opening of a capital run for codes other than 20, copied as a whole into the scratch buffer.
     */
    private final static String S_CAPITAL_SIGN          = "_$";

    /**
     * Set by isUpperChar and read by getBrailleFromUpperChar to choose between lowercasing an
     * ASCII letter and looking up the capital table.
     */
    private enum CHARACTER_TYPE {
        UNKNOWN_CHAR,
        ENGLISH_UPPER_CHAR,
        COUNTRY_UPPER_CHAR
    }

    /**
     * Held in a Numeric so isCountryUpper can store through its parameter the capital-table row it
     * found; -1 means none is pending.
     */
    private Numeric miCountryUpperCharIdx; 
    /**
     * Braille table code (5, 9 or 20 are tested); selects the rows of every lookup table and the
     * capital, number and letter-sign rules.
     */
    private int miBrailleCode;
    /**
     * Row found by isSymbolChar for the current character, consumed and reset to -1 by
     * getBrailleFromSymbolChar.
     */
    private int miSymbolIdx;
    /**
     * Row found by isExtSymbolChar, consumed and reset to -1 by getBrailleFromExtSymbolChar.
     */
    private int miExtSymbolIdx;

    private CHARACTER_TYPE meCharType;  // 현재 문자 종류: 알 수 없음, 영어 대문자, 국가별 대문자
    private boolean mbSCapSign;         // 대문자 string 기호  
    private boolean mbNumSign;          // 숫자 code

    public FLTranslatorIT(){
        miCountryUpperCharIdx = new Numeric();
        initVariable();
    }

    /**
     * The code is stored before the empty check, so an empty or null input returns unchanged but
     * still changes the table code.
     */
    public String strToBrl(String sStr, int iBrailleCode){
        this.miBrailleCode = iBrailleCode;

        if(TextUtils.isEmpty(sStr))
            return sStr;

        // 문자열을 점자로 변환한다.
        char[] brlData = strToBrlA(sStr.toCharArray());

        // The result array carries '\0' padding after the translated text, so only the chars
        // before the first '\0' are kept.
        int strLength = HanEditTextUtil.strlen(brlData);
        char strData[] = new char[strLength];
        System.arraycopy(brlData, 0, strData, 0, strLength);

        return new String(strData);

    }

    /**
     * Returns null for null or empty input; otherwise returns the zero-padded buffer, whose length
     * is a multiple of the allocation step, not the text length.
     */
    public char[] strToBrlA(char[] pData){
        if(pData == null || pData.length == 0)
            return null;

        // Clearing the state here keeps a capital run or number mode open at the end of one call
        // from affecting the next.
        initVariable();

        //1급 점자 번역
        return makeBrailleByGrade1(pData);
    }

    public void initVariable(){
        this.meCharType = CHARACTER_TYPE.UNKNOWN_CHAR;
        this.miCountryUpperCharIdx.num = -1;
        this.miSymbolIdx = -1;
        this.miExtSymbolIdx = -1;
        this.mbSCapSign = false;
        this.mbNumSign = false;
    }

    // 입력된 text(pTextData)를 1급 점자로 변환하고 변환된 점자 버퍼를 반환한다.
    private char[] makeBrailleByGrade1(char[] pTextData) {

        // An empty array with allocation size 0 makes the first addToBuf call allocate the real
        // buffer.
        char[] pBuffer = new char[0];
        int iAllocSize = 0;
        char[] pData = pTextData.clone();


        final int MAX_BRAILLE_CNT = 10;
        // Room for one character's output: two capital signs, the table data and an end mark.
        char[]  pBrlTemp = new char[MAX_BRAILLE_CNT];
        int iDataLen = pTextData.length;

        for (int iIdx = 0; iIdx < iDataLen; iIdx++ ) {
            // Zero filling is required because code 9 uses strlen on this scratch array to find
            // how much to shift for its end mark.
            Arrays.fill(pBrlTemp, '\0');

            int iRetLen;
            //대문자 점자 코드 획득
            if (isUpperChar(pData, iIdx)) {
                iRetLen = getBrailleFromUpperChar(pData, iIdx, pBrlTemp);

                if(iRetLen > 0){
                    InsertBuf insertBuffer = new InsertBuf(pBuffer, pBrlTemp, iRetLen, iAllocSize);
                    addToBuf(insertBuffer);
                    pBuffer = insertBuffer.pBuffer;
                    iAllocSize = insertBuffer.iAllocSize;
                }
                // A capital ends number mode, so a digit after it gets a fresh number sign.
                mbNumSign = false;
            }
            //숫자 점자 코드 작업
            else if (isNumberChar(pData, iIdx)) {
                iRetLen = getBrailleFromDigitChar(pData, iIdx, pBrlTemp);

                if(iRetLen > 0){
                    InsertBuf insertBuffer = new InsertBuf(pBuffer, pBrlTemp, iRetLen, iAllocSize);
                    addToBuf(insertBuffer);
                    pBuffer = insertBuffer.pBuffer;
                    iAllocSize = insertBuffer.iAllocSize;
                }
                // A digit closes any capital run, so a later capital gets its own sign again.
                mbSCapSign = false;
            }
            //숫자 뒤의 영(a-j)표시 기호 작업
            else if (isLetterSignNeed(pData, iIdx)) {
            	// Writes the letter sign followed by the input char unchanged; the trailing '\0'
            	// is not copied because the length is 2.
            	final char[] pTemp = new char[] {LETTER_SIGN, pData[iIdx], '\0' };
                InsertBuf insertBuffer = new InsertBuf(pBuffer, pTemp, 2, iAllocSize);
                addToBuf(insertBuffer);
                pBuffer = insertBuffer.pBuffer;
                iAllocSize = insertBuffer.iAllocSize;
                mbSCapSign = false;
            	mbNumSign = false;
            }
            //점자기호 처리
            else if (miBrailleCode != 5 && isSymbolChar(pData, iIdx)) {
                iRetLen = getBrailleFromSymbolChar(pBrlTemp, pData[iIdx]);
                if(iRetLen > 0){
                    InsertBuf insertBuffer = new InsertBuf(pBuffer, pBrlTemp, iRetLen, iAllocSize);
                    addToBuf(insertBuffer);
                    pBuffer = insertBuffer.pBuffer;
                    iAllocSize = insertBuffer.iAllocSize;
                }

                mbSCapSign = false;
                mbNumSign = false;
            }
            //점자 확장기호 처리
            else if (miBrailleCode != 5 && isExtSymbolChar(pData, iIdx)) {
                iRetLen = getBrailleFromExtSymbolChar(pBrlTemp, pData[iIdx]);
                if(iRetLen > 0){
                    InsertBuf insertBuffer = new InsertBuf(pBuffer, pBrlTemp, iRetLen, iAllocSize);
                    addToBuf(insertBuffer);
                    pBuffer = insertBuffer.pBuffer;
                    iAllocSize = insertBuffer.iAllocSize;
                }

                mbSCapSign = false;
                mbNumSign = false;
            }
            //일반 문자 처리
            else {
                // Copies the rest of the input from iIdx, but only its first char is appended,
                // since the length passed is 1.
                char[] tempData = new char[pData.length - iIdx];
                String text = new String(pData);
                System.arraycopy(text.toCharArray(), iIdx, tempData, 0, pData.length - iIdx);
                InsertBuf insertBuffer = new InsertBuf(pBuffer, tempData, 1, iAllocSize);
                addToBuf(insertBuffer);
                pBuffer = insertBuffer.pBuffer;
                iAllocSize = insertBuffer.iAllocSize;

                mbSCapSign = false;
                mbNumSign = false;

                // In code 20 a literal '#' that reached this branch counts as a number sign, so
                // following digits are not given a second one.
                if (miBrailleCode == 20 && pData[iIdx] == NUMBER_SIGN) {
                    mbNumSign = true;
                }
            }
        }

        return pBuffer;
    }

    // 영어 대문자 또는 국가별 대문자인지 확인하고 문자 종류를 기록한다.
    private boolean isUpperChar(char[] pData, int iIdx) {
        char curCh = pData[iIdx];
        // Setting meCharType here is a side effect getBrailleFromUpperChar depends on, so this
        // test must run first.
        if (HanEditTextUtil.isUpperEnglish(curCh)) {
            meCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
            return true;
        }
        else if (isCountryUpper(curCh, this.miCountryUpperCharIdx, true)) {
            meCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
            return true;
        }
        return false;
    }

    // bUpdate가 true이면 찾은 대문자 테이블 위치를 iFindIdx에 저장한다.
    private boolean isCountryUpper(char ch, Numeric iFindIdx, boolean bUpdate) {
        int i;
        // Linear scan of the capital table for this code; the first row whose upper-case char
        // matches wins.
        for (i = 0; i < FLCapitalChar.getTableCount(this.miBrailleCode); i++)
        {
            if (FLCapitalChar.getCapitalTable(this.miBrailleCode)[i].getUpper() == ch)
            {
                if(bUpdate){
                    iFindIdx.num = i;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Lookahead overload: it never updates iFindIdx, so testing later chars cannot overwrite the
     * row stored for the current one.
     */
    private boolean isCountryUpper(char ch, Numeric iFindIdx) {
        return isCountryUpper(ch, iFindIdx, false);
    }

    // 숫자인지 확인하는 함수로 소수점이나 구분 기호일때 특수 처리하는 루틴이 들어가 있다.
    private boolean isNumberChar(char[] pData, int iIdx) {
        char curCh = pData[iIdx];

        // A '.' or ',' only counts as part of a number while number mode is on, and never at the
        // end of the input.
        if (mbNumSign && (curCh == '.' || curCh == ',')) {
            char nextCh = getNextOffsetChar(pData, iIdx, 1);
            if (nextCh == '\0')
                return false;

            // For codes 9 and 20 a run of separators stays numeric only if a digit follows it: in
            // "3.,5" the '.' is numeric, in "3.,a" it is not.
            if (miBrailleCode == 9 || miBrailleCode == 20) {
                if (nextCh == '.' || nextCh == ',') {
                    int i = 2;
                    while (true) {
                        char tmpCh = getNextOffsetChar(pData, iIdx, i);
                        if (tmpCh == '\0')
                            return false;

                        if (tmpCh != ',' && tmpCh != '.') {
                            if (Character.isDigit(tmpCh)) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                        i++;
                    }
                }
            } else if (miBrailleCode == 5) {
                if (nextCh == '.' || nextCh == ',')
                    return false;
            }
            return true;
        }
        // Outside number mode, and for every char other than '.' and ',', only a digit counts.
        return Character.isDigit(curCh);
    }

    // a-j 에 해당하는 문자가 숫자 기호 다음에 나와서 문자 기호(_)를 앞에 붙여야 하는 상황인지를 알아내는 함수로
    // 숫자 모드에서의 a-j, '_' 와 '#' 다음의 a-j 가 해당한다.
    private boolean isLetterSignNeed(char[] pData, int iIdx) {
        char curCh = pData[iIdx];
        if (this.mbNumSign) {
            // In number mode the letters a-j would read as digits 1-0, so they need the letter
            // sign.
            if (curCh >= 'a' && curCh <= 'j')
                return true;

            else if (curCh == '_') {
                char nextCh = getNextOffsetChar(pData, iIdx, 1);
                if (nextCh == 0x00)
                    return false;

                // A '_' gets the letter sign before it only when it is followed by a-j or another
                // '_'.
                if ((nextCh >= 'a' && nextCh <= 'j') || nextCh == '_')
                    return true;
            }
        }

        // A '#' followed by a-j is written as letter sign plus '#'; code 9 writes '#' as 45-3456
        // from its symbol table instead.
        if (curCh == '#' && miBrailleCode != 9) {
            char nextCh = getNextOffsetChar(pData, iIdx, 1);
            if (nextCh == '\0')
                return false;

            if (nextCh >= 'a' && nextCh <= 'j')
                return true;
        }

        return false;
    }

    // 점자기호 번역 테이블에서 문자에 해당하는 기호가 있는지 찾는다.
    private boolean isSymbolChar(char[] pData, int iIdx) {
        int i;
        for (i = 0; i < FLSymbolChar.getTableCount(this.miBrailleCode); i++) {
            if (FLSymbolChar.getSymbolTable(this.miBrailleCode)[i].getTextSymbol() == pData[iIdx]) {
                this.miSymbolIdx = i;
                return true;
            }
        }
        return false;
    }

    // 확장기호 번역 테이블에서 문자에 해당하는 기호가 있는지 찾는다.
    private boolean isExtSymbolChar(char[] pData, int iIdx) {
        int i;
        for (i = 0; i < FLExtendChar.getTableCount(this.miBrailleCode); i++)
        {
            if (FLExtendChar.getExtendTable(this.miBrailleCode)[i].getIdx() == pData[iIdx])
            {
                this.miExtSymbolIdx = i;
                return true;
            }
        }
        return false;
    }

    // 현재 위치에서 iFindIdx 만큼 떨어진 문자를 반환하며, 범위를 벗어나면 '\0' 을 반환한다.
    private char getNextOffsetChar(char[] pData, int iCurIdx, int iFindIdx) {

        // Example: length 5, current 3: offset 1 returns pData[4], offset 2 returns '\0'. An
        // embedded '\0' char looks the same as the end.
        int iExtraLen = pData.length - iCurIdx;
        if (iExtraLen <= iFindIdx) {
            return '\0';
        }
        return pData[iCurIdx + iFindIdx];
    }

    // 문자가 대문자 일때 다음 문자도 대문자인지 확인하여 연속된 대문자열을 표시하기위한 기호를 찍게하기 위한 함수이다.
    private boolean isSerialCapitalString(char[] pData, int iIdx) {
        char nextCh = getNextOffsetChar(pData, iIdx, 1);
        if (nextCh == '\0')
            return false;

        // Code 5 opens a run whenever any char follows, even a space or lowercase letter.
        if (miBrailleCode == 5) {
            return true;
        }
        else if (miBrailleCode == 20) {
            // Code 20 opens a run when the next char is an uppercase letter or is found in the
            // capital table.
            if ((Character.isAlphabetic(nextCh) && Character.isUpperCase(nextCh)) || isCountryUpper(nextCh, this.miCountryUpperCharIdx)) {
                return true;
            }
        }
        else if (miBrailleCode == 9) {
            // Code 9 also needs a third char that is missing, whitespace, uppercase or a digit:
            // "AB" and "AB 1" open a run, "ABc" gives each capital its own sign.
            if ((Character.isAlphabetic(nextCh) && Character.isUpperCase(nextCh)) || isCountryUpper(nextCh, this.miCountryUpperCharIdx)) {
                char next2Ch = getNextOffsetChar(pData, iIdx, 2);
                if (next2Ch == '\0') {
                    return true;
                }
                else if (next2Ch == ' ' || next2Ch == '\t' || next2Ch == '\r' || next2Ch == '\n') {
                    return true;
                }
                else if ((Character.isAlphabetic(next2Ch) && Character.isUpperCase(next2Ch)) || isCountryUpper(next2Ch, this.miCountryUpperCharIdx)) {
                    return true;
                }
                else if (Character.isDigit(next2Ch)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isCountryLower(char ch) {
        // Plain membership test against this fixed list of code points, used only for the code 5
        // end-of-run checks.
        int[] deli = {0xe0, 0xe1, 0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xeb, 0xec, 0xed, 0xee, 0xef, 0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf8, 0xf9, 0xfa, 0xfb, 0xfc, 0xff};

        int iLen = deli.length;
        for (int i = 0; i < iLen; i++) {
            if (ch == deli[i])
                return true;
        }
        return false;
    }

    // 연속된 대문자열에 대한 문자들이 끝나는 시점을 확인하는 함수이다.
    private boolean isLastestSerialCapitalString(char[] pData, int iIdx) {
        char nextCh = getNextOffsetChar(pData, iIdx, 1);
        if (nextCh == '\0')
            return false;

        // In code 5 a '-' after the last capital closes the run only when a lowercase letter
        // follows the hyphen.
        if (miBrailleCode == 5 && nextCh == '-') {
            char next2Ch = getNextOffsetChar(pData, iIdx, 2);
            if (next2Ch == '\0') {
                return false;
            }
            return (Character.isAlphabetic(next2Ch) && Character.isLowerCase(next2Ch)) || isCountryLower(next2Ch);
        }

        // A run that ends at whitespace or at the end of input gets no end mark.
        if (nextCh == ' ' || nextCh == '\t' || nextCh == '\r' || nextCh == '\n') {
            return false;
        }
        // Codes 9 and 20 mark the end whenever the next char is neither uppercase nor a digit,
        // e.g. a lowercase letter or punctuation.
        if ((miBrailleCode == 9 || miBrailleCode == 20)) {
            if ((Character.isAlphabetic(nextCh) && Character.isUpperCase(nextCh)) || isCountryUpper(nextCh, this.miCountryUpperCharIdx)) {
                return false;
            } else if (Character.isDigit(nextCh)) {
                return false;
            }
            return true;
        } else if (miBrailleCode == 5) {
            if ((Character.isAlphabetic(nextCh) && Character.isUpperCase(nextCh)) || isCountryUpper(nextCh, this.miCountryUpperCharIdx)) {
                return false;
            } else if (Character.isDigit(nextCh)) {
                return false;
            } else if ((Character.isAlphabetic(nextCh) && Character.isLowerCase(nextCh)) || isCountryLower(nextCh)) {
                return true;
            }
        }
        return false;
    }

    // 문자열(pData)에서 대문자일 때 대문자임을 알리는 점자 심볼값과 함께 대문자로 번역된 값을 pBuffer에 저장한다.
    private int getBrailleFromUpperChar(char[] pData, int iIdx, char[] pBuffer) {
        int iInsPos = 0;
        // 대문자 기호 설정
        if (!mbSCapSign) {
            // A run sign is written only at its first capital; while mbSCapSign stays true, later
            // capitals get no sign.
            if (isSerialCapitalString(pData, iIdx)) {
                // Code 20 writes the capital sign twice, the others write the two chars of
                // S_CAPITAL_SIGN.
                if (miBrailleCode == 20) {
                    pBuffer[iInsPos++] = CAPITAL_SIGN;
                    pBuffer[iInsPos++] = CAPITAL_SIGN;
                }
                else
                {
                    System.arraycopy(S_CAPITAL_SIGN.toCharArray(), 0, pBuffer, 0, S_CAPITAL_SIGN.length());
                    iInsPos += S_CAPITAL_SIGN.length();
                }
             mbSCapSign = true;
            }
            else {
                // A lone capital gets one sign: '_' for code 9, '$' otherwise.
                pBuffer[iInsPos++] = (miBrailleCode == 9) ? '_' : CAPITAL_SIGN;
            }
        }

        // 대문자를 점자로 변경한다.
        if (meCharType == CHARACTER_TYPE.ENGLISH_UPPER_CHAR) {
            // An ASCII capital is written as its lowercase letter after the sign.
            pBuffer[iInsPos++] = Character.toLowerCase(pData[iIdx]);
        }
        else if (meCharType == CHARACTER_TYPE.COUNTRY_UPPER_CHAR)
        {
            char curCh = pData[iIdx];
            final int MAX_BRAILLE_CNT = 10;
            char[] pBrailleData = new char[MAX_BRAILLE_CNT];
            Arrays.fill(pBrailleData, '\0');

            int iRetLen = getBrailleFromCountryUpperChar(pBrailleData, curCh, true);
            if (iRetLen > 0) {
                System.arraycopy(pBrailleData, 0, pBuffer, iInsPos, iRetLen);
                iInsPos += iRetLen;
            }
            // Clears the stored row so a later call cannot reuse it for a different character.
            this.miCountryUpperCharIdx.num = -1;
        }

        // 연속 대문자열이 끝나면 대문자열 끝 표시 기호를 넣는다.
        if ((mbSCapSign && isLastestSerialCapitalString(pData, iIdx))) {
            // In code 9 the end mark goes in front: the caller zero-fills pBuffer, so strlen gives
            // the chars written so far, and they shift right by one. Example: last capital of
            // "ABC." gives "c" which becomes "_c".
            if (miBrailleCode == 9) {
                int iMoveLen = HanEditTextUtil.strlen(pBuffer);
                System.arraycopy(pBuffer, 0, pBuffer, 1, iMoveLen);
                pBuffer[0] = '_';
                iInsPos++;
            }
            else if (miBrailleCode == 20) {
                pBuffer[iInsPos++] = '_';
            }
            else if (miBrailleCode == 5) {
                pBuffer[iInsPos++] = '-';
            }
        }

        return iInsPos;
    }

    // 국가별 대문자를 대문자 번역 테이블에 저장된 값을 통해 번역하여 pBuffer에 저장한다.
    private int getBrailleFromCountryUpperChar(char[] pBuffer,char curCh, boolean useUpperCharCount) {
        // The row is used only if it is in range and still holds this char; otherwise nothing is
        // written and 0 is returned.
        if (miCountryUpperCharIdx.num >= 0 && miCountryUpperCharIdx.num < FLCapitalChar.getTableCount(this.miBrailleCode)) {
            if (useUpperCharCount && FLCapitalChar.getCapitalTable(this.miBrailleCode)[this.miCountryUpperCharIdx.num].getUpper() == curCh) {
                int iLen = FLCapitalChar.getCapitalTable(this.miBrailleCode)[this.miCountryUpperCharIdx.num].getLen();
                // 코드 20의 대문자는 변환 데이터의 첫 문자를 제외하고 복사한다.
                if (miBrailleCode == 20) {
                    if (this.meCharType == CHARACTER_TYPE.COUNTRY_UPPER_CHAR || this.meCharType == CHARACTER_TYPE.ENGLISH_UPPER_CHAR) {
                        --iLen;
                        System.arraycopy(FLCapitalChar.getCapitalTable(this.miBrailleCode)[this.miCountryUpperCharIdx.num].getTransData(),
                                1, pBuffer, 0, iLen);
                    } else {
                        System.arraycopy(FLCapitalChar.getCapitalTable(this.miBrailleCode)[this.miCountryUpperCharIdx.num].getTransData(),
                                0, pBuffer, 0, iLen);
                    }
                } else {
                    System.arraycopy(FLCapitalChar.getCapitalTable(this.miBrailleCode)[this.miCountryUpperCharIdx.num].getTransData(),
                            0, pBuffer, 0, iLen);
                }
                return iLen;
            }
        }
        return 0;
    }

    // 숫자 기호를 찍는 부분을 체크하는 함수로 숫자 기호 하나로 계속 숫자를 찍다가 숫자가 끝나게 되면
    // 숫자 기호 상태(mbNumSign)를 false로 변환함으로써 처리한다.
    private int getBrailleFromDigitChar(char[] pData, int iIdx, char[] pBuffer){

    	int iInsPos = 0;
        char curCh = pData[iIdx];

        //숫자 기호 설정
        if (!mbNumSign) {
            // The number sign is written once at the start of a number; later digits skip it until
            // another branch clears mbNumSign.
            pBuffer[iInsPos++] = NUMBER_SIGN;
            mbNumSign = true;
        }

        //숫자 구분 기호는 그대로 기입
        if (curCh == (char)0x2c || curCh == (char)0x2e) {
            pBuffer[iInsPos++] = curCh;
        }
        else if (miBrailleCode == 9) {
            pBuffer[iInsPos++] = curCh;
        }
        else if (miBrailleCode == 5 || miBrailleCode == 20) {
            // Codes 5 and 20 write digits as letters a-j: '0' becomes 'j', and '1'-'9' shift by
            // 0x30, so '3' (0x33) becomes 0x63, 'c'.
            if (curCh == (char)0x30) {
                curCh = (char)0x6a;
                pBuffer[iInsPos++] = curCh;
            }
            else {
                curCh = (char)(curCh + 0x30);
                pBuffer[iInsPos++] = curCh;
            }
        }

        return iInsPos;
    }


 // 점자기호 테이블을 통해 기호를 번역하는 함수이다.
	private int getBrailleFromSymbolChar(char pBuffer[], char curCh){
	    int iInsPos = 0;
		// Uses the row isSymbolChar stored and checks it still matches curCh before copying its
		// braille chars.
		if (this.miSymbolIdx >= 0 && this.miSymbolIdx < FLSymbolChar.getTableCount(this.miBrailleCode)) {
			if (FLSymbolChar.getSymbolTable(this.miBrailleCode)[this.miSymbolIdx].getTextSymbol() == curCh) {
				iInsPos = FLSymbolChar.getSymbolTable(this.miBrailleCode)[this.miSymbolIdx].getBrailleLen();
				System.arraycopy(FLSymbolChar.getSymbolTable(this.miBrailleCode)[this.miSymbolIdx].getBrailleSymbol(), 0, pBuffer, 0, iInsPos);
			}

			// Reset even when the char did not match, so each found row is used at most once.
			this.miSymbolIdx = -1;
		}
		return iInsPos;
	}

	 // 확장기호 테이블을 통해 기호를 번역하는 함수이다.
	private int getBrailleFromExtSymbolChar(char[] pBuffer, char curCh){
	    int iInsPos = 0;

		if (this.miExtSymbolIdx >= 0 && this.miExtSymbolIdx < FLExtendChar.getTableCount(this.miBrailleCode)) {
			if (FLExtendChar.getExtendTable(this.miBrailleCode)[this.miExtSymbolIdx].getIdx() == curCh) {
				iInsPos = FLExtendChar.getExtendTable(this.miBrailleCode)[this.miExtSymbolIdx].getBrailleLen();
				System.arraycopy(FLExtendChar.getExtendTable(this.miBrailleCode)[this.miExtSymbolIdx].getBrailleChar(), 0, pBuffer, 0, iInsPos);
				}
			// Reset whether or not the row matched, as in the symbol case.
			this.miExtSymbolIdx = -1;
		}
	    return iInsPos;
	}

	// 번역된 문자열을 버퍼의 끝에 추가하는 함수로 공간이 모자라면 더 큰 영역의 재할당을 해주는 역할을 한다.
    private int addToBuf(InsertBuf insertBuf){
		final int MEMORY_ALLOC_SIZE = 1024;
		// An empty buffer or zero allocation size allocates the first 1024 chars, zero-filled.
		if (insertBuf.pBuffer == null || insertBuf.iAllocSize == 0) {
			insertBuf.iAllocSize = MEMORY_ALLOC_SIZE;
			insertBuf.pBuffer = new char[MEMORY_ALLOC_SIZE];
			Arrays.fill(insertBuf.pBuffer, '\0');
		}
		// pBuffer.length and iAllocSize move together, so the growth test compares allocation size
		// with array length.
		int iDataLen = insertBuf.pBuffer.length;
		int iExtraSize = insertBuf.iAllocSize - iDataLen;
		if (iExtraSize <= insertBuf.iInsertDataLen) {
			insertBuf.iAllocSize += MEMORY_ALLOC_SIZE;
			char oldData[] = insertBuf.pBuffer;
			insertBuf.pBuffer = new char[insertBuf.iAllocSize];
			System.arraycopy(oldData, 0, insertBuf.pBuffer, 0, oldData.length);

			Arrays.fill(insertBuf.pBuffer, iDataLen, insertBuf.pBuffer.length, '\0');
		}

		// The append position is strlen of the buffer, the first '\0', so translated text must
		// never contain '\0'.
		System.arraycopy(insertBuf.pInsertData, 0, insertBuf.pBuffer, HanEditTextUtil.strlen(insertBuf.pBuffer), insertBuf.iInsertDataLen);

		// The caller ignores this value and reads the new buffer and size back from insertBuf
		// instead.
		return insertBuf.pBuffer.length;
	}

    /**
     * Mutable int holder so a method can return a table index through its parameter.
     */
    class Numeric{
        private int num;
    }

    /**
     * Carries the buffer and its allocation size into addToBuf and back out; the caller must copy
     * both back because the array may be replaced.
     */
    class InsertBuf {
        char[] pBuffer;
        char[] pInsertData;
        int     iInsertDataLen;
        int     iAllocSize;

        public InsertBuf(char[] pBuffer, char[] pInsertData, int iInsertDataLen, int iAllocSize){
            this.pBuffer = pBuffer;
            this.pInsertData = pInsertData;
            this.iInsertDataLen = iInsertDataLen;
            this.iAllocSize = iAllocSize;
        }
    }
}
