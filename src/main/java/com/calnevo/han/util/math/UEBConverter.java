/*
 * Turns an ASCII-coded math string into readable text with words such as Open Fraction, over,
 * superscript, baseline and Start Root. The String entry remaps five punctuation characters, hands
 * the bytes to the byte entry, then trims the result and shortens an empty root phrase; the byte
 * entry builds a fresh UEBBrlConverter for every call. Its convert loop reads one byte at a time:
 * it first updates the superscript and subscript trackers, then dispatches on the byte to a
 * handler that may look ahead and consume following bytes by advancing the shared MathInteger
 * position. Handlers write through the insertData overloads and keep nesting counts for fractions,
 * roots and scripts in the converter's fields, so a later byte, a space or the end of input closes
 * what an earlier byte opened. When both startPos and lastPos are given, the finished output is
 * replaced by the text gathered in posData for that range, and a last pass removes stray spaces.
 */
package com.calnevo.han.util.math;

import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

/**
 * Settings are fixed in the constructor, and the conversion state lives in a UEBBrlConverter made
 * for each call. isInsertData and posData are not part of that per-call object, so convert resets
 * them at its start.
 */
public class UEBConverter extends MathConverter {

    /**
     * Turns off the spacing, doc, TTS and RTF options and sets bsGrade to 2. Because isSetDoc
     * stays false, the word-replacement branch of insertData is skipped unless the flag is changed
     * later.
     */
    protected UEBConverter(){

        isSpaceNeed = false;
        isSetDoc = false;
        isSetTTS = false;
        isSetRTF = false;
        bsGrade = 2;
    }

    /**
     * Reports whether checkData occurs from index count onward before the next space. When looking
     * for '<' right after a double quote, a later double quote also stops the search. Example: for
     * the bytes "ab< with count 1 and checkData '<', the byte before is a quote, so the scan
     * passes a and b and finds '<', returning true; for "a"< the second quote stops the scan at
     * index 2 and the result is false.
     */
    @Override
    protected boolean isNextEndSpace(byte[] inputData, int count, byte checkData, int length) {

        boolean isCheckSame = false;
        // The count > 0 test guards the read of the previous byte, so a '<' search starting at
        // index 0 never uses the quote rule.
        if( checkData == '<' && count > 0 && inputData[count-1] == '\"' ){
            isCheckSame = true;
        }

        // The byte at count is checked first, and the scan never reads at or past length.
        for(int revers = count; revers < length; revers++){
            if( inputData[revers] == checkData){
                return true;
            } else if( ( isCheckSame && inputData[revers] == '\"' ) || inputData[revers] == ' ' ){
                break;
            }
        }
        return false;
    }

    /*
    * Check Continued bytes data.
    * param : input byte data
    *       : nCount - now count
    *       : pszCheck - main data
    *       : pszCheck2 - second data
    *       : nLength - input length
    */
    protected boolean isNextContinue2(byte[] input, int nCount, byte pszCheck, byte pszCheck2 , int nLength){
        // Looks for the pair pszCheck then pszCheck2 starting anywhere from nCount; the nRevers+1
        // < nLength test keeps the second read inside the text, so a pszCheck in the last byte
        // never matches. currentUnderline passes the index of the backslash of the current
        // underscore-backslash pair, so that pair cannot match itself: for the bytes _ backslash x
        // _ backslash, called with 1, the scan finds '_' at 3 and the backslash at 4 and returns
        // true.
        for(int nRevers = nCount; nRevers < nLength; nRevers++ ){
            if( input[nRevers] == pszCheck && nRevers+1<nLength && input[nRevers+1] == pszCheck2){
                return true;
            }
        }
        return false;
    }

    /**
     * The insertData overload shown here first passes the pending back word to backTranslate, so
     * raw bytes held earlier come out before this text. When isSetDoc and isChange are both true
     * it swaps the spoken word for a symbol form: a single replacement byte, the pChangeData text
     * or a fixed rewrite. It then writes the chosen text one byte at a time with insertOneData;
     * next and current are only handed on to the byte overload.
     */
    @Override
    protected void insertData(StringBuilder lastWord, byte[] inputData, MathInteger returnValue, String sData, Byte next, Byte current, boolean isChange, byte[] pChangeData, Byte zChangeData){

        backTranslate(lastWord, inputData, returnValue);

        String sNewData = sData;
        if( isSetDoc == true && isChange == true){
            // "minus" becomes "-" and any single replacement byte is dropped, so the text path
            // below is used instead.
            if( "minus".equals(sNewData) == true ){
                sNewData = "-";
                zChangeData = null;
            }

            // A single replacement byte takes priority over pChangeData: it is written through the
            // byte overload and nothing else is added.
            if( zChangeData != null ){
                insertData(lastWord, inputData, returnValue, zChangeData.byteValue(), next, current);
                return;
            } else if( pChangeData != null ){
                sNewData = HanStringUtil.bytesToString(pChangeData);
            }

            // These three words come out as two apostrophes written through the byte overload, and
            // the text loop is skipped.
            if( "seconds".equals(sNewData) == true ||  "inches".equals(sNewData) == true || "double prime".equals(sNewData) == true ){
                insertData(lastWord, inputData, returnValue, (byte)'\'', next, current);
                insertData(lastWord, inputData, returnValue, (byte)'\'', next, current);
                return;
            } else if ( "hyphen".equals(sNewData) == true || "negative".equals(sNewData) == true ){
                sNewData = "-";
            } else if( "positive".equals(sNewData) == true ){
                sNewData = "+";
            } else if( "mu".equals(sNewData) ){
                // "mu" is written as the single byte given here rather than as text.
                byte nChange = (byte)-75;
                insertData(lastWord, inputData, returnValue, nChange, next, current);
                return;
            } else if( "not equals".equals(sNewData) ){
                sNewData = "!=";
            } else if( "baseline".equals(sNewData) ){
                sNewData = "base";
            } else if( "Not Element Of".equals(sNewData) == true || "Proportinate To".equals(sNewData) == true || "Root Index".equals(sNewData) == true){
                // Only the spaces are removed from these three phrases, so "Root Index" becomes
                // "RootIndex".
                sNewData = sNewData.replace(" ", "");
            }

            // Apart from the listed structural words, text whose first or last byte isCharacter
            // accepts is wrapped in parentheses, and text starting with a space is left alone.
            // Example: "Root", if isCharacter accepts 'R', becomes "(Root)", while "+" stays as it
            // is if isCharacter rejects it. charAt(0) needs the text to be non-empty here.
            if( "over".equals(sNewData) == false && "such that".equals(sNewData) == false && "bar".equals(sNewData) == false && "under".equals(sNewData) == false && "cancel{".equals(sNewData) == false  ){
                byte firstByte = (byte)sNewData.charAt(0);
                byte lastByte = (byte)sNewData.charAt(sNewData.length()-1);
                if( firstByte == ' ' ){
                    // check first space.
                } else if( ( isCharacter( firstByte) == true || isCharacter(lastByte) == true) ){
                    sNewData = "(" + sNewData + ")";
                }
            }
        }

        // Each char is narrowed to a byte before insertOneData, so only its low eight bits reach
        // the buffer.
        for( int nCount = 0; nCount < sNewData.length(); nCount++ ){
            insertOneData(inputData, returnValue, (byte)sNewData.charAt(nCount));
        }
    }

    /**
     * Starts range collection when a handler's multi-byte token reaches startPos. nCount is where
     * the token starts and nPlusCount is how many extra bytes it consumes. The main loop only
     * tests positions it visits, so a startPos inside a consumed token would otherwise be missed.
     * Example: a token at 4 with one extra byte and startPos 5 gives 4 + 1 = 5, so isInsertData
     * becomes true. This method never turns the flag off.
     */
    protected void checkInsertMode(int startPos, int nCount, int nPlusCount ){
        if( startPos != -1 && nCount+nPlusCount == startPos ){
            isInsertData = true;
        }
    }

    /**
     * String entry: copies each char's low byte into a buffer ten bytes longer than the text,
     * remaps five characters, runs the byte converter and tidies the result. The remap happens
     * here, so the byte converter always gets false for isCheck.
     */
    @Override
    public String convertBrlToStr(String insert, int startPos, int lastPos, boolean isCheck, boolean isWord) {

        // The ten extra bytes stay zero, so reads a byte or two past the last character land on
        // zeros inside the array.
        byte[] tmpBuffer = new byte[ insert.length() + 10 ];

        for( int nCount = 0; nCount < insert.length(); nCount++ ){
            tmpBuffer[nCount] = (byte)insert.charAt(nCount);
            // Backquote, left brace, vertical bar, right brace and tilde are folded onto @, [,
            // backslash, ] and ^, which are the bytes the handlers test.
            switch( tmpBuffer[nCount] )
            {
                case '`':
                    tmpBuffer[nCount] = '@';
                    break;
                case '{':
                    tmpBuffer[nCount] = '[';
                    break;
                case '|':
                    // 92 is the ASCII backslash, the byte sent to currentReverseDash and used in
                    // the underscore absolute-value pair.
                    tmpBuffer[nCount] = 92;
                    break;
                case '}':
                    tmpBuffer[nCount] = ']';
                    break;
                case '~':
                    tmpBuffer[nCount] = '^';
                    break;
            }
        }

        // The byte converter returns its own output buffer, sized from the input length and zero
        // past the written text.
        byte[]returnData = convertBrlToStr(tmpBuffer, startPos, lastPos, false, isWord);

        String result = HanStringUtil.bytesToString(returnData);

        // check left and right space delete
        result = HanStringUtil.rtrim(HanStringUtil.ltrim(result));

        // The double-quote plus '%' sign writes " Start Root End Root "; this shortens that phrase
        // to "Start Root" in the final text.
        result = result.replace("Start Root End Root", "Start Root");

        return result;
    }

    /**
     * Byte entry: because a new UEBBrlConverter is made for each call, every per-call flag and
     * counter starts from its constructor value, and nothing carries over between calls except the
     * outer fields that convert resets.
     */
    @Override
    public byte[] convertBrlToStr(byte[] insert, int startPos, int lastPos, boolean isCheck, boolean isWord) {

        UEBBrlConverter brlConvert = new UEBBrlConverter();
        return brlConvert.convert(insert, startPos, lastPos, isCheck, isWord);
    }

    /**
     * Reading modes held in stMode. NUMBER makes letters read as digits through currentNumber,
     * CHARACTER sends letters to currentCharacter, NONE uses the default letter rules, and PERIOD
     * makes convert end the output with a period.
     */
    private enum UEB_CONVERT_MODE{
        NONE,
        NUMBER,
        PERIOD,
        EXPONENT,
        LOG,
        CHARACTER,
        MINUS,
        FRACTION
    }

    /**
     * Per-call conversion state and the byte handlers. As an inner class it calls the outer
     * helpers such as insertData, isCharacter and checkInsertMode, and it uses the outer
     * isInsertData and posData.
     */
    private class UEBBrlConverter{

        private static final int DO_CONTINUE= 0;
        private static final int DO_NOTTHING = 2;
        /**
         * Output buffer. nReturn counts the bytes already written to it, and currentSlash relies
         * on that count when it walks back over trailing digits.
         */
        byte[] pszReturn;
        /**
         * Passed as the replacement bytes for " subscript " in currentFive, and released once
         * convert finishes.
         */
        byte[] pSub;

        /**
         * bCharMode is set by three semicolons. It is cleared by a semicolon followed by an
         * apostrophe, or by one that starts none of the other semicolon signs. While it is on, ':'
         * writes " bar ", '!' is kept as text, and unhandled bytes are written directly instead of
         * being deferred.
         */
        boolean bCharMode;
        /**
         * bUpperChar comes from two commas and capitalises every letter until the next space;
         * bUpperOneChar comes from one comma and capitalises only the next byte.
         */
        boolean bUpperChar;
        boolean bUpperOneChar;
        /**
         * Toggled by each underscore-backslash pair that opens or closes an absolute value.
         */
        boolean bAbsoluteMode;
        boolean bInsertOverStart;
        /**
         * Set by '%9' to mark the digits of a root index. The next exit from a superscript digit
         * run, or the next '>', turns it into " Start Root " and clears it.
         */
        boolean bStartRootIndex;
        /**
         * Set by two semicolons. Like bCharMode, it makes unhandled bytes be written directly; a
         * space clears it.
         */
        boolean bCharWordMode;
        /**
         * Marks the innermost open fraction level as a mixed number, so its closing reads " Close
         * Mixed Number".
         */
        boolean bMixedNumber;
        /**
         * Marks a fraction started by a bare '/' after digits. Such a fraction closes at a space,
         * at the end of its number, at the exit from a superscript digit run, or when all fraction
         * levels are closed.
         */
        boolean bInsertSimpleOver;
        /**
         * bUnderLineStart and bBoldStart are set by the '_1' and '^1' openings. A space, the end
         * of input or the matching apostrophe form writes the closing bracket text.
         */
        boolean bUnderLineStart;
        boolean bBoldStart;
        /**
         * Set when a '5' or '9' script is followed by '<'. A '>' in the last byte is then dropped
         * instead of being deferred.
         */
        boolean bSkipGrate;

        /**
         * Raised by each root opening ('%' or a finished root index) and lowered by each '+'.
         * currentPercent checks for the value 2, and currentPlus checks for the value 1 after
         * lowering, to pick the '1st of radical' wording.
         */
        int nRootMode;
        /*
         * 0 : 일반모드
         * 1 : 1st of radical이 현재 들어가지 않은 상태 : 1번 들어가는 루트
         * 2 : 1st of radical이 현재 들어간 상태의 루트 : 2번 들어가는 루트
         */

        int nFractionMode;
        /**
         * Script trackers: 0 idle, 1 just opened, 2 inside a '#' digit run, 3 inside letters. The
         * marker handlers set 1; convert moves to 2 or 3 on the next byte and writes " baseline "
         * when the run ends. nSubScript uses the same states for '5'.
         */
        int nSuperScript;
        int nSubScript;

        /**
         * Bytes that no handler converts are appended here and held until backTranslate receives
         * them. The insertData overload shown above does that first, and convert does it at the
         * end unless the mode is PERIOD.
         */
        StringBuilder sBackWord;
        /**
         * Copies of convert's arguments, so handlers can pass startPos to checkInsertMode without
         * it being passed down.
         */
        byte[] insert;
        int startPos;
        int lastPos;
        boolean isCheck;
        boolean isWord;

        UEB_CONVERT_MODE stMode;

        MathInteger nReturn = new MathInteger(0);

        /**
         * Starts every tracker idle: no open fraction, root or script, no capital or character
         * mode, and stMode NONE.
         */
        private UEBBrlConverter(){

            pszReturn = null;
            sBackWord = new StringBuilder();

            pSub = new byte[1024];

            nRootMode = 0;

            nFractionMode = 0;
            nSuperScript = 0;
            nSubScript = 0;

            bCharMode = false;
            bUpperChar = false;
            bUpperOneChar = false;

            bAbsoluteMode = false;
            bInsertOverStart = false;
            bStartRootIndex = false;
            bCharWordMode = false;
            bMixedNumber = false;
            bInsertSimpleOver = false;
            bUnderLineStart = false;
            bBoldStart = false;

            bSkipGrate = false;
            stMode = UEB_CONVERT_MODE.NONE;
        }

        /**
         * Runs the conversion: an optional in-place remap, a byte-by-byte loop with script
         * tracking and handler dispatch, closing of anything still open, range replacement, and a
         * space cleanup. The array returned is pszReturn itself.
         */
        private byte[] convert(byte[] input, int startPos, int lastPos, boolean isCheck, boolean isWord){

            this.insert = input;
            this.startPos = startPos;
            this.lastPos = lastPos;
            this.isCheck = isCheck;
            this.isWord =isWord;

            // The length used is the text length HanStringUtil.bytesToString reports for the
            // input, not input.length.
            int nLength = HanStringUtil.bytesToString(input).length();
            // With isCheck, the same five-character remap as the String entry is applied, writing
            // into the caller's array.
            if( isCheck == true ){
                for( int nCount = 0; nCount < nLength; nCount++ ){

                    if( input[nCount] == '`' ){
                        input[nCount] = '@';
                    }  else if( input[nCount] == '{' ){
                        input[nCount] = '[';
                    }  else if( input[nCount] == '}' ){
                        input[nCount] = ']';
                    }  else if( input[nCount] == '~' ){
                        input[nCount] = '^';
                    }  else if( input[nCount] == '|' ){
                        input[nCount] = 92;
                    }
                }
            }
            // Allows 80 output bytes per input byte, since one byte can expand into a long phrase;
            // a 5-byte input gets a 400-byte buffer.
            pszReturn = new byte[nLength*80];
            // These belong to the outer object, so range state from a previous call is cleared
            // here.
            isInsertData = false;
            posData.setLength(0);

            // Held in a MathInteger so handlers can move the position forward to consume the bytes
            // they looked ahead at. The loop then adds one more, so a handler that increases once
            // consumes a two-byte sign.
            MathInteger nCount = new MathInteger(0);
            while( nCount.get() < nLength ){
                byte pCurrent = input[nCount.get()];

                StringBuilder sWord = new StringBuilder();
                sWord.append(HanStringUtil.byteToString(input[nCount.get()]));

                if( nCount.get()+1 < nLength ){
                    sWord.append(HanStringUtil.byteToString(input[nCount.get()+1]));
                }

                if( nCount.get()+2 < nLength ){
                    sWord.append(HanStringUtil.byteToString(input[nCount.get()+2]));
                }

                // Range collection starts when the loop reaches startPos; checkInsertMode covers a
                // startPos that a handler skips over.
                if( startPos != -1 && nCount.get() == startPos  ){
                    isInsertData = true;
                }

                // Reaching lastPos stops the loop entirely; the closing steps after the loop still
                // run on what has been converted.
                if( lastPos != -1 ){
                    if( nCount.get() >= lastPos){
                        isInsertData = false;
                        break;
                    }
                }

                // Subscript tracking runs before the byte is dispatched, so it sees the first byte
                // after the '5' marker. A '#' there means a digit run (state 2), and a byte
                // isCharacter accepts means a letter run (state 3).
                switch( nSubScript ){
                    case 1: {

                        if( pCurrent == '#' ){
                            nSubScript = 2;
                        } else if(isCharacter(pCurrent) == true){
                            nSubScript = 3;
                        }
                    }
                    break;
                    // A digit run continues through digits, spaces and '/'; any other byte closes
                    // it with " baseline ". Example: in 5#b+, if isCharacterNumber accepts b, the
                    // '+' ends the run and " baseline " comes before its output.
                    case 2: {

                        if( isCharacterNumber(pCurrent) == true || pCurrent == ' '  || pCurrent == '/' ){
                            // no something

                        } else {
                            if( bInsertOverStart == true ){
                                nFractionMode--;
                                insertData(sBackWord, pszReturn,  nReturn, " Close Fraction ");
                                bInsertOverStart = false;
                            }

                            insertData(sBackWord, pszReturn, nReturn, " baseline ");
                            nSubScript = 0;
                            stMode = UEB_CONVERT_MODE.NONE;
                        }
                    }
                    break;
                    // A letter run ends at the first byte that is neither a letter nor a space,
                    // but not while a fraction is open. A following '9' or '5' ends it without "
                    // baseline ", because that byte writes its own script phrase.
                    case 3:
                        if( ( isCharacter(pCurrent) == true || pCurrent == ' ') == false ){
                            if( nFractionMode > 0 ){
                                // no function
                            } else {
                                if( pCurrent != '9' && pCurrent !='5'){
                                    insertData(sBackWord, pszReturn,  nReturn, " baseline ");
                                }
                                nSubScript = 0;
                            }
                        }
                        break;
                    default:
                        break;
                }

                // superSript check
                switch( nSuperScript ){
                    case 1: {

                        if( pCurrent == '#' ){
                            nSuperScript = 2;
                        } else if(isCharacter(pCurrent) == true){
                            nSuperScript = 3;
                        }
                    }
                    break;
                    // When a superscript digit run ends, an open slash fraction is closed first.
                    // If the digits were a root index, the root opens with " Start Root " and
                    // nRootMode goes up instead of writing " baseline ". Example: for %9#c then x,
                    // '%9' writes " Root Index ", the '9' sets state 1, '#' moves to state 2, 'c'
                    // stays, and 'x' opens the root.
                    case 2:
                        if( isCharacterNumber(pCurrent) == true || pCurrent == ' ' || pCurrent == '/'){
                            // no something
                        } else {
                            if( bInsertSimpleOver == true ){
                                nFractionMode--;
                                insertData(sBackWord, pszReturn,  nReturn, " Close Fraction ");
                                bInsertSimpleOver = false;
                            }

                            if( bStartRootIndex == true ){
                                nRootMode++;
                                byte[] pszTemp = "Root".getBytes();
                                insertData(sBackWord, pszReturn,  nReturn, " Start Root ", Utils.getNextChar(input, nCount.get()+1, nLength)
                                        , null, true, pszTemp, null );
                                bStartRootIndex = false;
                            } else {
                                insertData(sBackWord, pszReturn,  nReturn, " baseline ");
                            }
                            stMode = UEB_CONVERT_MODE.NONE;
                            nSuperScript = 0;
                        }
                        break;
                    // Besides the usual ending, a letter that follows another letter ends the run,
                    // so a letter superscript covers one letter. Example: in 9xy, 'x' moves to
                    // state 3 and 'y' gets " baseline " before it, if isCharacter accepts both.
                    case 3:
                        if( isCharacter(pCurrent) == false && pCurrent != ' ' ||
                                ( isCharacter(pCurrent) == true &&
                                        isCharacter(input[nCount.get()-1]) == true) ) {
                            if( nFractionMode > 0 ){
                                // no function
                            } else {
                                if( pCurrent != '9'){
                                    insertData(sBackWord, pszReturn,  nReturn, " baseline ");
                                }
                                nSuperScript = 0;
                            }
                        }
                        break;
                    case 0:
                    default:
                        break;

                }

                // Dispatch on the current byte. Digits and punctuation are sign codes with their
                // own handlers, and everything else falls to the mode-based letter rules below.
                switch( pCurrent) {
                    case ' ':

                        currentSpace(input, nCount, nLength);
                        break;
                    case '!' :

                        currentExclamation(input, nCount);
                        break;
                    case '\"' :

                        currentDoubleQuot(pCurrent, input, nCount, nLength);
                        break;
                    case '#' :

                        currentSharp(pCurrent, input, nCount, nLength);
                        break;
                    case '$' :

                        currentDollar(input, nCount, nLength);
                        break;
                    case '%':

                        currentPercent(input, nCount, nLength);
                        break;
                    case '(' :

                        currentOpenBracket(input, nCount, nLength);
                        break;
                    case ')' :
                        currentCloseBracket(input, nCount, nLength);
                        break;
                    case '+' :

                        currentPlus(input, nCount, nLength);
                        break;
                    case ',' :

                        currentComma(pCurrent, input, nCount, nLength);
                        break;
                    case '-' :

                        currentDash();
                        break;
                    case '.' :

                        currentDot(pCurrent, input, nCount, nLength);
                        break;
                    case '/' :

                        currentSlash(input, nCount, nLength);
                        break;
                    case '1' :

                        currentOne();
                        break;
                    case '3':

                        currentThree();
                        break;
                    case '4' :

                        currentFour();
                        break;
                    case '5':

                        currentFive(pCurrent, input, nCount, nLength);
                        break;
                    case '6' :

                        currentSix();
                        break;
                    case '7':

                        currentSeven(input, nCount, nLength);
                        break;
                    case '8' :

                        currentEight();
                        break;
                    case '9':

                        currentNine(input, nCount, nLength);
                        break;
                    case ';':

                        currentSemicolon(input, nCount, nLength);
                        break;
                    case ':':

                        currentColon(input, nCount);
                        break;
                    case '>':

                        currentLesser(input, nCount, nLength);
                        break;
                    case '\\':

                        currentReverseDash(input, nCount, nLength);
                        break;
                    case '@':

                        curentAt(pCurrent, input, nCount, nLength);
                        break;
                    case '^':

                        currentCaret(input, nCount, nLength);
                        break;
                    case '_':

                        currentUnderline(input, nCount, nLength);
                        break;
                    // Letters and other unhandled bytes: NUMBER mode reads them as digits, and
                    // CHARACTER mode applies the comma capital rules. Otherwise, two-comma mode
                    // uppercases, the character modes copy the byte, and anything else is deferred
                    // to sBackWord.
                    default:

                        switch( stMode ){
                            case NUMBER:

                                currentNumber(pCurrent, input, nCount);
                                break;
                            case CHARACTER:

                                currentCharacter(pCurrent);
                                break;
                            default:
                                if( bUpperChar == true ){
                                    if( pCurrent >= 'a' && pCurrent <= 'z'){
                                        // Lowercase is raised by 32, for example 'b' (98) becomes
                                        // 'B' (66); a byte that is not a letter is dropped while
                                        // bUpperChar is on.
                                        insertData(sBackWord, pszReturn,  nReturn, (byte)(pCurrent-32));
                                    } else if( pCurrent >= 'A' && pCurrent <= 'Z' ){
                                        insertData(sBackWord, pszReturn,  nReturn, pCurrent);
                                    }
                                } else {
                                    if( bCharMode == true || bCharWordMode == true){
                                        insertData(sBackWord, pszReturn,  nReturn, pCurrent);
                                    } else {
                                        sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                                    }
                                }
                                break;
                        }

                        break;
                }

                // One step past the current byte; any increases made by the handler come on top of
                // this.
                nCount.increase();
            }

            // Bold or underline still open at the end gets the same closing text a space would
            // have written.
            if( bBoldStart == true ){
                insertData(sBackWord, pszReturn,  nReturn, "(bold)]");
                bBoldStart = false;
            }

            if( bUnderLineStart == true ){
                insertData(sBackWord, pszReturn,  nReturn, "(underline)]");
                bUnderLineStart = false;
            }

            // One open fraction level is closed, worded by bMixedNumber.
            if( nFractionMode > 0 ){
                nFractionMode--;
                if( bMixedNumber == true ){
                    insertData(sBackWord, pszReturn,  nReturn, " Close Mixed Number");
                } else {
                    insertData(sBackWord, pszReturn,  nReturn, " Close Fraction");
                }
                bMixedNumber = false;
            }

            // In PERIOD mode a '.' is added instead of passing sBackWord to backTranslate.
            if( stMode == UEB_CONVERT_MODE.PERIOD ){
                insertData(sBackWord, pszReturn,  nReturn, ".");
            } else {
                backTranslate(sBackWord, pszReturn, nReturn);
            }

            // Range request: the buffer is replaced by a fresh one holding only the text gathered
            // in posData. If nothing was gathered, the byte at startPos is named instead: '#'
            // gives "number sign", a double quote gives "indicator", and any other byte is copied
            // as it is. Example: a startPos on a lone '#' that produced no text returns "number
            // sign".
            if( startPos != -1 && lastPos != -1 && nLength != 0 ) {

                this.pszReturn = new byte[nLength*80];

                if (posData.toString().isEmpty()) {
                    if (input[startPos] == '#') {
                        posData.append("number sign");
                    } else if (input[startPos] == '\"') {
                        posData.append("indicator");
                    } else {
                        if (input.length != 0) {
                            pszReturn[0] = input[startPos];
                        }
                    }
                }

                for (int nCurrent = 0; nCurrent < posData.length(); nCurrent++) {
                    pszReturn[nCurrent] = (byte) posData.charAt(nCurrent);
                }
            }

            pSub = null;

            // Cleanup pass. At each position, one byte is removed by shifting the rest left when a
            // space follows a space, or when a space follows a double quote or '(' and is followed
            // by a non-zero byte that isCharacter rejects. A leading space is removed too.
            // Example: "x  y" becomes "x y". The end bound is taken once, before any shifting.
            int nReturnLen = HanStringUtil.bytesToString(pszReturn).length();
            for( int nPos = 0; nPos < nReturnLen; nPos++ ){

                int nTempPos = nPos+1;
                if( ( pszReturn[nPos] == ' ' && pszReturn[nPos+1] == ' ' )
                        || ( pszReturn[nPos] == '\"' && pszReturn[nPos+1] == ' ' && pszReturn[nPos+2] != 0
                        && isCharacter(pszReturn[nPos+2]) == false )
                        || ( pszReturn[nPos] == '(' && pszReturn[nPos+1] == ' ' && pszReturn[nPos+2] != 0
                        && isCharacter(pszReturn[nPos+2]) == false )) {
                    while( nTempPos < nReturnLen ){
                        pszReturn[nTempPos] = pszReturn[nTempPos+1];
                        nTempPos++;
                    }
                    pszReturn[nTempPos-1] = 0;
                } else if( nPos == 0 && pszReturn[0] == ' ' ){
                    nTempPos = nPos;
                    while( nTempPos < nReturnLen ){
                        pszReturn[nTempPos] = pszReturn[nTempPos+1];
                        nTempPos++;
                    }
                    pszReturn[nTempPos-1] = 0;
                }
            }

            return pszReturn;
        }

        /**
         * A space ends word-level state. A mixed number or slash fraction still open is closed; a
         * fraction opened by '(' is left open unless one of those flags is set. Bold and underline
         * are closed, capital and character-word modes, scripts and stMode are reset, and then the
         * space itself is written. Example: in #c/d x the space writes " Close Fraction" before
         * the space.
         */
        private void currentSpace(byte[] input, MathInteger nCount, int nLength){

            if( nFractionMode > 0 ){
                if( bMixedNumber == true ){
                    insertData(sBackWord, pszReturn,  nReturn, " Close Mixed Number", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    nFractionMode--;
                    bMixedNumber = false;
                } else if( bInsertSimpleOver == true ){
                    insertData(sBackWord, pszReturn,  nReturn, " Close Fraction",  Utils.getNextChar(input, nCount.get() + 1, nLength));
                    nFractionMode--;
                }
            }

            // The slash-fraction flag is kept while an outer fraction is still open.
            if( nFractionMode == 0 ){
                bInsertSimpleOver = false;
            }

            if( bBoldStart == true ){
                insertData(sBackWord, pszReturn,  nReturn, "(bold)]");
                bBoldStart = false;
            }

            if( bUnderLineStart == true ){
                insertData(sBackWord, pszReturn, nReturn, "(underline)]");
                bUnderLineStart = false;
            }


            stMode = UEB_CONVERT_MODE.NONE;
            bUpperOneChar = false;
            bCharWordMode = false;
            bUpperChar = false;
            nSuperScript = 0;
            nSubScript = 0;

            insertData(sBackWord, pszReturn,  nReturn, " ");
        }

        /**
         * Closes one fraction level before an operator, unless a '(' or a double-quote-plus-'<'
         * pair appears anywhere before the current byte; in that case the fraction is left for ')'
         * to close. Example: in #c/d"6 the scan finds no bracket, so " Close Fraction " is written
         * before the "+".
         */
        private void checkFractionEnd(byte[] input, MathInteger nCount ){
            if( nFractionMode > 0 ){
                boolean bFoundParen = false;
                for(int check = nCount.get()-1; check >= 0; check--){
                    // check+1 is at most the current position, so the pair test stays inside the
                    // input.
                    if( input[check] == '\"' && input[check+1] == '<'){
                        bFoundParen = true;
                        break;
                    }
                    if( input[check] == '('){
                        bFoundParen = true;
                        break;
                    }
                }
                if( bFoundParen == false ){
                    nFractionMode--;
                    if( bMixedNumber == true ){
                        insertData(sBackWord, pszReturn,  nReturn, " Close Mixed Number ");
                    } else {
                        insertData(sBackWord, pszReturn,  nReturn, " Close Fraction ");
                    }
                    bMixedNumber = false;
                }
            }
        }

        /**
         * Handles two-byte signs that start with a double quote: the second byte picks the symbol.
         * On a match the second byte is consumed and stMode returns to NONE, and longer forms
         * consume more. A double quote in the last byte produces nothing.
         */
        private void currentDoubleQuot(byte pCurrent, byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+1 < nLength ){
                boolean bFoundSuccess = true;
                switch( input[nCount.get()+1] ){
                    case '0' : // 빈원을 넣어준다(hollow)
                        // Each match calls checkInsertMode with one extra byte, so a startPos on
                        // the second byte still starts range collection.
                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, " hollow ");
                        break;
                    case '<' : // 소괄호 이면서 열어준다.(
                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "(");
                        break;
                    case '>' : // 소괄호 이면서 닫아준다.)

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, ")");
                        break;
                    case '-' : // 대쉬이다.
                        // The operator cases close an unbracketed fraction first, so the operator
                        // text follows " Close Fraction ".
                        checkFractionEnd(input, nCount);
                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "minus");
                        break;
                    case '4' : {
                        checkFractionEnd(input, nCount);
                        checkInsertMode(startPos, nCount.get(), 1);
                        // With the doc option on, the word is replaced by the byte x, which
                        // insertData wraps in parentheses if isCharacter accepts it; otherwise "
                        // times " is written.
                        byte[] cData = { 'x'};
                        insertData(sBackWord, pszReturn,  nReturn, " times "
                                , input[nCount.get()+1+0], pCurrent, true, cData, null );
                        break;
                    }
                    case '6' : // +기호를 넣어준다.
                        checkFractionEnd(input, nCount);
                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "+");
                        break;
                    case '7'  :// '='을 넣어준다.

                        checkFractionEnd(input, nCount);
                        checkInsertMode(startPos, nCount.get(), 1);
                        // A double-quote '7' followed by '@' and ':' is the not-equal form. It
                        // consumes two more bytes here, plus the usual one and the loop step, four
                        // bytes in all.
                        if( nCount.get()+3 < nLength && input[nCount.get()+2] == '@' && input[nCount.get()+3] == ':'){
                            checkInsertMode(startPos, nCount.get(), 2);
                            insertData(sBackWord, pszReturn,  nReturn, "not equals", Utils.getNextChar(input, nCount.get()+1, nLength));
                            nCount.add(2);
                        } else {
                            insertData(sBackWord, pszReturn,  nReturn, " = ");
                        }
                        break;
                    case '8' : { // 곱셈기호를 넣어준다.

                        checkFractionEnd(input, nCount);
                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData = { (byte)-73};
                        insertData(sBackWord, pszReturn,  nReturn, " multi "
                                , input[nCount.get()+1+0], pCurrent, true, cData, null );
                        // 두번째 글자는 무시해야 한다.

                    }
                    break;
                    case '9' : {

                        checkFractionEnd(input, nCount);
                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData = { '*'};
                        insertData(sBackWord, pszReturn,  nReturn, " asterisk "
                                , input[nCount.get()+1+0], pCurrent, true, cData, null );
                        // 두번째 글자는 무시해야 한다.
                        break;
                    }
                    case '_' : {
                        // The double-quote '_9' form is the congruence sign. It increases here and
                        // again after the switch, so three bytes are consumed; any other
                        // double-quote-underscore pair goes to the failure path.
                        if( nCount.get()+2 < nLength && input[nCount.get()+2] == '9' ){
                            checkInsertMode(startPos, nCount.get(), 2);
                            byte[] cData = { '~', '=', 0};
                            insertData(sBackWord, pszReturn,  nReturn, " congruent to "
                                    , input[nCount.get()+1+0], pCurrent, true, cData, null );

                        } else {
                            bFoundSuccess = false;
                        }

                        if( bFoundSuccess == true){
                            nCount.increase();

                            stMode = UEB_CONVERT_MODE.NONE;
                        }
                    }
                    break;
                    case '/': { // 나누기를 할경우에는 divided-by 로 해준다.
                        checkFractionEnd(input, nCount);
                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData = new byte[]{ '/'};
                        insertData(sBackWord, pszReturn,  nReturn, " divided-by "
                                , input[nCount.get()+1+0], pCurrent, true, cData, null );
                        // 두번째 글자는 무시해야 한다.
                        break;
                    }
                    case '%' : {
                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] pszTemp = "Root".getBytes();
                        // Writes an empty root pair; convertBrlToStr(String) later shortens the
                        // phrase to Start Root.
                        insertData(sBackWord, pszReturn,  nReturn, " Start Root End Root ", Utils.getNextChar(input, nCount.get()+1, nLength)
                                , null, true, pszTemp, null );
                        break;
                    }
                    case ':' :
                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, " over caret ");
                        break;
                    default: {
                        bFoundSuccess = false;
                    }
                    break;
                }

                if( bFoundSuccess == true ){
                    nCount.increase();
                    stMode = UEB_CONVERT_MODE.NONE;
                } else {
                    // No match: in NUMBER mode, a digit after the double quote gets a separating
                    // space and the quote itself writes nothing. Outside NUMBER mode the quote is
                    // deferred to sBackWord.
                    if( stMode == UEB_CONVERT_MODE.NUMBER ){
                        if( isCharacterNumber(input[nCount.get()+1]) == true ){
                            checkInsertMode(startPos, nCount.get(), 1);
                            insertData(sBackWord, pszReturn,  nReturn, " ");
                        }
                    } else {
                        sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                    }
                }
            }
        }

        /**
         * Handles two-byte signs that start with '@', consuming the second byte on a match. A
         * failed '@' writes nothing, except in NUMBER mode, where a space is written before a
         * following digit; a '@' in the last byte also writes nothing.
         */
        private void curentAt(byte pCurrent, byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+1 < nLength ){
                boolean bFoundSuccess = true;
                switch( input[nCount.get()+1] ){
                    case '5':

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "caret");
                        break;
                    case '6' :

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "Logical-or");
                        break;
                    case '9':

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "~");
                        break;
                    case 'f':

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, " franc ");
                        break;
                    case 'j': // 공집합을 의미한다.

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "null set");
                        break;
                    case 'y' : {

                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData = new byte[]{ (byte)-91};
                        insertData(sBackWord, pszReturn,  nReturn, " yen "
                                , input[nCount.get()+1+0], pCurrent, true, cData, null );
                        break;
                    }
                    case 'c': {

                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData = new byte[]{ (byte)-94};
                        insertData(sBackWord, pszReturn,  nReturn, " cent"
                                , input[nCount.get()+1+0], pCurrent, true, cData, null );

                        // The space after " cent" is left out when the next byte is '1' or '4',
                        // which currentOne and currentFour write as ',' and '.', so the
                        // punctuation follows the word directly: @c1 gives " cent,".
                        if( input[nCount.get()+1+1] != '1' && input[nCount.get()+1+1] != '4'){
                            insertData(sBackWord, pszReturn,  nReturn, " ");
                        }

                        break;
                    }
                    case 'a' :

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "@");
                        break;
                    case 'd' : {

                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] pszTemp = "(partial deriv)".getBytes();
                        insertData(sBackWord, pszReturn,  nReturn, " partial derivative ", Utils.getNextChar(input, nCount.get()+1, nLength)
                                , null, true, pszTemp, null );
                        break;
                    }
                    case 'e' : {

                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData = new byte[]{ (byte)-128 };
                        insertData(sBackWord, pszReturn,  nReturn, " euro "
                                , input[nCount.get()+1+0], pCurrent, true, cData, null );
                        break;
                    }
                    // '<' and '>' after '@' are written as themselves.
                    case '<':

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, input[nCount.get()+1]);
                        break;
                    case '^':  //  @^e 를 의미한다.

                        // Needs a third byte: @^e consumes it here and the second byte after the
                        // switch, three bytes in all.
                        if( nCount.get()+2 < nLength ){
                            if( input[nCount.get() + 1] == '^' && input[nCount.get() + 2] == 'e' ){
                                checkInsertMode(startPos, nCount.get(), 2);
                                insertData(sBackWord, pszReturn,  nReturn, " contains as member ");
                                nCount.increase();
                            } else {
                                bFoundSuccess = false;
                            }
                        } else {
                            bFoundSuccess = false;
                        }
                        break;
                    case '>':

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, input[nCount.get()+1]);
                        break;
                    case 'n' :

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, " naria ");
                        break;
                    case 'l' : {

                        checkInsertMode(startPos, nCount.get(), 1);
                        byte[] cData = new byte[]{ (byte)-88 };
                        insertData(sBackWord, pszReturn,  nReturn, " pound"
                                , input[nCount.get()+1+0], pCurrent, true, cData, null );

                        // Same spacing rule as for the cent sign.
                        if( input[nCount.get()+1+1] != '1' && input[nCount.get()+1+1] != '4'){
                            insertData(sBackWord, pszReturn,  nReturn, " ");
                        }
                        break;
                    }
                    case 's' :

                        checkInsertMode(startPos, nCount.get(), 1);
                        insertData(sBackWord, pszReturn,  nReturn, "$");
                        break;
                    default:{
                        bFoundSuccess = false;
                    }
                    break;
                }

                if( bFoundSuccess == true ){
                    nCount.increase();
                    stMode = UEB_CONVERT_MODE.NONE;
                } else {
                    if( stMode == UEB_CONVERT_MODE.NUMBER ){
                        if( nCount.get()+1 <input.length ){
                            if( isCharacterNumber(input[nCount.get()+1]) == true ){
                                checkInsertMode(startPos, nCount.get(), 1);
                                insertData(sBackWord, pszReturn,  nReturn, " ");
                            }
                        }
                    }
                }
            }
        }

        /**
         * A '-' only has an effect in NUMBER mode, where it writes "minus" and ends the number;
         * anywhere else it writes nothing.
         */
        private void currentDash(){

            if( stMode == UEB_CONVERT_MODE.NUMBER ){
                insertData(sBackWord, pszReturn,  nReturn, "minus");
                stMode = UEB_CONVERT_MODE.NONE;
            }
        }

        /**
         * In NUMBER mode, a '#' opens a mixed number unless it follows '%' or '#' with a digit
         * next. nFractionMode goes up, and a space, a later operator or the end closes it.
         * Example: #a#b/c, if a, b and c read as digits, gives 1, Open Mixed Number, 2, over, 3,
         * Close Mixed Number. Outside NUMBER mode '#' starts a number unless it begins the
         * parallel or infinity sign.
         */
        private void currentSharp(byte pCurrent, byte[] input, MathInteger nCount, int nLength){

            if( stMode == UEB_CONVERT_MODE.NUMBER ) {

                if( nCount.get() > 0 && input[nCount.get()-1] == '%' &&
                        ( nCount.get()+1 < input.length &&
                                isCharacterNumber(input[nCount.get()+1]) == true ) ){
                    stMode = UEB_CONVERT_MODE.NUMBER;
                } else if( nCount.get() > 0 && input[nCount.get()-1] == '#' &&
                        ( nCount.get()+1 < input.length &&
                                isCharacterNumber(input[nCount.get()+1]) == true ) ){
                    stMode = UEB_CONVERT_MODE.NUMBER;
                } else {
                    bMixedNumber = true;
                    insertData(sBackWord, pszReturn,  nReturn, " Open Mixed Number ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    nFractionMode++;
                }
            } else {
                // #l is the parallel sign; the 'l' is consumed so it is not read as a letter.
                if( nCount.get()+1 < input.length && input[nCount.get()+1] == 'l'){
                    checkInsertMode(startPos, nCount.get(), 1);
                    byte[] pszTemp = "parallel to".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " parallel lines "
                            , input[nCount.get()+1+0], pCurrent, true, pszTemp, null );
                    // 두번째 글자는 무시해야 한다.
                    nCount.increase();
                } else if( input[nCount.get()+1] == '=' ){
                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "infinity", input[nCount.get()+1+0] );
                    nCount.increase();
                } else {
                    stMode = UEB_CONVERT_MODE.NUMBER;
                }
            }
        }

        /**
         * Shape signs: $#d (square) and $#c (triangle) consume two more bytes, and $= (circle) one
         * more. Any other '$' writes nothing and leaves stMode unchanged.
         */
        private void currentDollar(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+2 < nLength && input[nCount.get()+1] == '#' && input[nCount.get()+2] == 'd' ){
                // square
                insertData(sBackWord, pszReturn,  nReturn, " Square ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nCount.increase();
                nCount.increase();
                stMode = UEB_CONVERT_MODE.NONE;
            } else if( nCount.get()+2 < nLength && input[nCount.get()+1] == '#' && input[nCount.get()+2] == 'c' ){
                // triangle
                insertData(sBackWord, pszReturn,  nReturn, " Triangle ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nCount.increase();
                nCount.increase();
                stMode = UEB_CONVERT_MODE.NONE;

            } else if( nCount.get()+1 < nLength && input[nCount.get()+1] == '=' ){
                // 동그라미
                insertData(sBackWord, pszReturn,  nReturn, " Circle ", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nCount.increase();
                stMode = UEB_CONVERT_MODE.NONE;
            }
        }

        /**
         * Inside a fraction, '/' is the fraction line, and stMode becomes NUMBER so the
         * denominator letters read as digits. Outside one, the digits written just before are
         * pulled back out of pszReturn and rewritten after " Open Fraction ", so the numerator
         * ends up inside the phrase. With no digits before it, the '/' is deferred to sBackWord.
         */
        private void currentSlash(byte[] input, MathInteger nCount, int nLength){

            if( nFractionMode > 0 ){
                // '/' as the single replacement byte means the doc option writes '/' in place of
                // the word.
                insertData(sBackWord, pszReturn,  nReturn, " over ", Utils.getNextChar(input, nCount.get() + 1, nLength)
                        , null, true, null, (byte)'/'  );
                stMode = UEB_CONVERT_MODE.NUMBER;
            } else {
                int nPreviousCount = 0;
                // Counts the bytes at the end of the output that isNumber accepts. Example: output
                // ending in "x 12" gives a count of 2 and sNextData "12".
                for(int nDD = nReturn.get()-1; nDD >= 0; nDD-- ){
                    if( isNumber(pszReturn[nDD]) ){
                        nPreviousCount++;
                        continue;
                    } else {
                        break;
                    }
                }

                if( nPreviousCount > 0 ){
                    String sNextData = "";
                    for(int nJJ = nReturn.get()-nPreviousCount; nJJ < nReturn.get(); nJJ++ ){
                        sNextData += HanStringUtil.byteToString(pszReturn[nJJ]);
                        // Clearing each byte as it is read leaves no trace of the old digits
                        // behind the new, longer text.
                        pszReturn[nJJ] = 0;
                    }
                    sNextData = " Open Fraction " + sNextData + " over ";
                    // Moving the write position back first makes the phrase start where the digits
                    // were: "x 12" becomes "x  Open Fraction 12 over ", and the cleanup pass later
                    // removes the double space.
                    nReturn.sub(nPreviousCount);
                    // The digits went to posData too when in range; they are taken back there as well.
                    if( isInsertData ) posData.setLength(Math.max(0, posData.length() - nPreviousCount));
                    insertData(sBackWord, pszReturn,  nReturn, sNextData, Utils.getNextChar(input, nCount.get() + 1, nLength) );

                    // This marks the fraction as a slash fraction, so a space, a non-digit in the
                    // number or the end of a superscript digit run closes it.
                    nFractionMode++;
                    bInsertSimpleOver = true;
                } else {
                    sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                }
            }
        }

        /**
         * Handles signs that start with '.': inside a fraction './' is the fraction line;
         * otherwise the second byte picks a symbol or a Greek letter. Matches consume the second
         * byte. A '.' before a non-letter with no case of its own, or in the last byte, is
         * deferred to sBackWord.
         */
        private void currentDot(byte pCurrent, byte[] input, MathInteger nCount, int nLength){

            byte[] cData;
            String sData;

            if( nCount.get()+1 < nLength ){
                // Consuming the '/' here keeps currentSlash from seeing it.
                if( nFractionMode > 0 && input[nCount.get()+1] == '/'){
                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, " over ", Utils.getNextChar(input, nCount.get() + 1, nLength)
                            , null, true, null, (byte)'/'  );
                    stMode = UEB_CONVERT_MODE.NONE;
                    nCount.increase();
                } else {
                    switch( input[nCount.get()+1] ){
                        case '*':

                            checkInsertMode(startPos, nCount.get(), 1);
                            insertData(sBackWord, pszReturn,  nReturn, "&");
                            nCount.increase();
                            break;
                        case '&': {

                            checkInsertMode(startPos, nCount.get(), 1);
                            // Greek letters: getGreekData names the second byte, and a ',' just
                            // before the '.' adds "cap ". When the lookup returns an empty string,
                            // nothing is written and the second byte is not consumed.
                            sData = getGreekData(input[nCount.get()+1]);
                            if( sData.isEmpty() == false ){
                                if( nCount.get() > 0 && input[nCount.get()-1] == ',' ){
                                    sData = "cap " + sData;
                                }
                                insertData(sBackWord, pszReturn,  nReturn, sData + " "
                                        , Utils.getNextChar(input, nCount.get()+1, nLength) );
                                nCount.increase();
                            }
                        }
                        break;
                        case '0':

                            checkInsertMode(startPos, nCount.get(), 1);
                            insertData(sBackWord, pszReturn,  nReturn, "%");
                            nCount.increase();
                            break;
                        // '.5' and '.9' write nothing here; on the next step currentFive or
                        // currentNine sees the '.' before it and writes " under " or " over ".
                        case '5' :
                            break;
                        case '6' :

                            checkInsertMode(startPos, nCount.get(), 1);
                            cData = new byte[]{ 'u'};
                            // '.6' and '.8' are union and intersection. With the doc option on
                            // they become the letters u and n, which insertData wraps in
                            // parentheses if isCharacter accepts them.
                            insertData(sBackWord, pszReturn,  nReturn, " union ", input[nCount.get()+1+0]
                                    , pCurrent, true, cData, null );
                            nCount.increase();
                            break;
                        case '8' :

                            checkInsertMode(startPos, nCount.get(), 1);
                            cData = new byte[]{ 'n'};
                            insertData(sBackWord, pszReturn,  nReturn, " intersection "
                                    , input[nCount.get()+1+0], pCurrent, true, cData, null );
                            nCount.increase();
                            break;
                        case '9':
                            break;
                        case '>' :

                            checkInsertMode(startPos, nCount.get(), 1);
                            insertData(sBackWord, pszReturn,  nReturn, "]");
                            nCount.increase();
                            break;
                        case '?' :
                        case ':': {

                            checkInsertMode(startPos, nCount.get(), 1);
                            sData = getGreekData(input[nCount.get()+1]);
                            if( sData.isEmpty() == false ){
                                if( nCount.get() > 0 && input[nCount.get()-1] == ',' ){
                                    sData = "cap " + sData;
                                }
                                insertData(sBackWord, pszReturn,  nReturn, sData + " "
                                        , Utils.getNextChar(input, nCount.get()+1, nLength));
                                nCount.increase();
                            }
                        }
                        break;
                        case '<' :

                            checkInsertMode(startPos, nCount.get(), 1);
                            insertData(sBackWord, pszReturn,  nReturn, "[");
                            nCount.increase();
                            break;
                        case '@': {
                            // .@< and .@> consume two more bytes; any other .@ form writes nothing
                            // and consumes only the '.'.
                            if( nCount.get()+2 < input.length && input[nCount.get()+2] == '<') {
                                cData = new byte[]{ '<'};
                                insertData(sBackWord, pszReturn,  nReturn, "much less than"
                                        , input[nCount.get()+2+0], pCurrent, true, cData, null );
                                nCount.increase();
                                nCount.increase();
                            } else if ( nCount.get()+2 < input.length && input[nCount.get()+2] == '>') {
                                cData = new byte[]{ '>'};
                                insertData(sBackWord, pszReturn,  nReturn, "much greater than"
                                        , input[nCount.get()+2+0], pCurrent, true, cData, null );
                                nCount.increase();
                                nCount.increase();
                            }
                        }
                        break;
                        case '-' :
                            insertData(sBackWord, pszReturn,  nReturn, "_");
                            checkInsertMode(startPos, nCount.get(), 1);
                            nCount.increase();
                            break;
                        default:{

                            if( isCharacter(input[nCount.get()+1]) == true ){
                                checkInsertMode(startPos, nCount.get(), 1);
                                sData = getGreekData(input[nCount.get()+1]);
                                if( sData.isEmpty() == false ){
                                    if( nCount.get() > 0 && input[nCount.get()-1] == ',' ){
                                        sData = "cap " + sData;
                                    }
                                    insertData(sBackWord, pszReturn,  nReturn, sData + " "
                                            , Utils.getNextChar(input, nCount.get()+1, nLength));
                                    nCount.increase();
                                }
                            } else {
                                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                            }
                        }
                        break;

                    }
                }
            } else {
                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
            }
        }

        /**
         * With bCharMode on, a ':' writes " bar " and passes the next byte to insertData without
         * consuming it; otherwise the ':' is deferred.
         */
        private void currentColon(byte[] input, MathInteger nCount){

            if( bCharMode == true ){
                insertData(sBackWord, pszReturn,  nReturn, " bar ", input[nCount.get()+1] );
            } else {
                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
            }
        }

        /**
         * After a number, a ',' switches to CHARACTER mode so that the following letters are
         * letters again. Otherwise: ,^$a or ,^$A is the angstrom sign (three more bytes consumed);
         * ,, turns on word capitals; here ,c and ,f are read as degree Celsius and Fahrenheit, not
         * as capital C or F; and a ',' before any other letter capitalises that one letter. Other
         * commas are deferred.
         */
        private int currentComma(byte pCurrent, byte[] input, MathInteger nCount, int nLength){

            int nResult = DO_NOTTHING;
            if( stMode == UEB_CONVERT_MODE.NUMBER ){
                stMode = UEB_CONVERT_MODE.CHARACTER;
            } else {
                if(nCount.get()+3 < nLength && input[nCount.get()+1] == '^' && input[nCount.get()+2] == '$'
                        && (input[nCount.get()+3] == 'a' || input[nCount.get()+3] == 'A')){
                    checkInsertMode(startPos, nCount.get(), 3);
                    byte[] cData = new byte[]{ (byte)-59 };
                    insertData(sBackWord, pszReturn,  nReturn, " angstrom ", input[nCount.get()+1+0]
                            , pCurrent, true, cData, null );
                    nCount.add(3);
                    nResult = DO_CONTINUE;
                } else {
                    if( nCount.get()+1 < nLength ){
                        if( input[nCount.get()+1] == ',' ){
                            // Example: ,,ab gives AB. The first ',' sets bUpperChar, the second
                            // sets bUpperOneChar and CHARACTER mode, and currentCharacter
                            // uppercases both letters.
                            bUpperChar = true;
                        } else {
                            if( stMode == UEB_CONVERT_MODE.CHARACTER ){
                                bUpperOneChar = true;
                            } else if( isCharacter(input[nCount.get()+1]) == true ){
                                if( input[nCount.get()+1] == 'c' ){   // degree Celsius
                                    // Both degree forms use the same single replacement byte and
                                    // consume the letter with nCount.add(1).
                                    insertData(sBackWord, pszReturn,  nReturn, "degree C "
                                            , Utils.getNextChar(input, nCount.get()+1, nLength)
                                            , null, true, null, (byte)-80 );
                                    nCount.add(1);
                                } else if( input[nCount.get()+1] == 'f' ){ // degree Fahrenheit
                                    insertData(sBackWord, pszReturn,  nReturn, "degree F "
                                            , Utils.getNextChar(input, nCount.get()+1, nLength)
                                            , null, true, null, (byte)-80 );
                                    nCount.add(1);
                                } else {
                                    bUpperOneChar = true;
                                    stMode = UEB_CONVERT_MODE.CHARACTER;
                                }
                            } else {
                                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                            }
                        }
                    } else {
                        if( stMode == UEB_CONVERT_MODE.CHARACTER ){
                            bUpperOneChar = true;
                        } else {
                            sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                        }
                    }
                }
            }

            return nResult;
        }

        /**
         * Handles signs that start with '^': bold markers, degree, approximately equals, set
         * relations, a double quote and the inverted triangle. A match consumes the second byte
         * and resets stMode; an unmatched '^', or one in the last byte, writes nothing.
         */
        private void currentCaret(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+1< nLength ){
                boolean bFoundSuccess = true;

                // '^2' writes the bold marker alone; only '^1' opens a bracketed bold passage.
                if( input[nCount.get() + 1] == '2' ){ // BOLD

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "(bold)");
                } else if( input[nCount.get() + 1] == '1' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    // The opening form sets bBoldStart, so a space or the end of input writes
                    // "(bold)]" unless ^' has closed the passage first.
                    insertData(sBackWord, pszReturn,  nReturn, "(bold)[");
                    bBoldStart = true;
                } else if( input[nCount.get() + 1] == '\'' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "(bold)]");
                    bBoldStart = false;
                } else if( input[nCount.get() + 1] == 'j' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "degree", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, null, (byte)-80 );
                } else if( input[nCount.get() + 1] == '9' ){
                    checkInsertMode(startPos, nCount.get(), 1);
                    byte[] result = new byte[]{ '~', '~', 0};
                    // The replacement byte is '~', the first of the three bytes in result.
                    insertData(sBackWord, pszReturn,  nReturn, "approximately equals", null, null, true, null, result[0] );
                } else if( input[nCount.get() + 1] == 'e' ){
                    // Element Of

                    checkInsertMode(startPos, nCount.get(), 1);
                    byte[] pszTemp = "(ElementOf)".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " element of ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                } else if( input[nCount.get() + 1] == '<' ){

                    // SubSet Of
                    checkInsertMode(startPos, nCount.get(), 1);
                    byte[] pszTemp = "(SubSetOf)".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " SubSet of ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                } else if( input[nCount.get() + 1] == '>' ){
                    // superSet Of
                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "contains");
                } else if( input[nCount.get() + 1] == '8' || input[nCount.get() + 1] == '0'  ){
                    checkInsertMode(startPos, nCount.get(), 1);
                    // Both '^8' and '^0' write a double quote.
                    insertData(sBackWord, pszReturn,  nReturn, "\"");
                } else if( input[nCount.get() + 1] == 'd' ){
                    checkInsertMode(startPos, nCount.get(), 1);
                    byte[] pszTemp = "(Invertedtriangle)".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " Inverted triangle ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                } else {
                    bFoundSuccess = false;
                }

                if( bFoundSuccess == true ){
                    nCount.increase();
                    stMode = UEB_CONVERT_MODE.NONE;
                }
            }
        }

        /**
         * Handles signs that start with '_' in the same way as currentCaret: underline markers,
         * plus-or-minus, comparison and set signs, braces and the absolute-value bars. A match
         * consumes the second byte, and three-byte forms consume one more inside their branch.
         */
        private void currentUnderline(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+1 < nLength ){
                boolean bFoundSuccess = true;

                if( input[nCount.get() + 1] == '2' ){ // underline

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "(underline)");
                } else if( input[nCount.get() + 1] == '1' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "(underline)[");
                    bUnderLineStart = true;
                } else if( input[nCount.get() + 1] == '\'' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "(underline)]");
                    bUnderLineStart = false;
                } else if( input[nCount.get() + 1] == '9' ){
                    checkInsertMode(startPos, nCount.get(), 1);
                    byte[] pszTemp = "(Approximatelyequalto)".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " Approximately equal to ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                } else if( input[nCount.get() + 1] == '6' ){

                    // '_6' and '_-' share one replacement byte but keep their own words.
                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, " plus or minus ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, null, (byte)-79 );
                } else if( input[nCount.get() + 1] == '-' ){
                    // minus and plus
                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, " minus and plus ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, null, (byte)-79 );
                } else if( input[nCount.get() + 1] == '/' ){
                    // slash

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "/");
                } else if( input[nCount.get() + 1] == '@' ){
                    // less or equal to ===>  @<
                    checkInsertMode(startPos, nCount.get(), 1);
                    // _@< and _@> give <= and >=; any other _@ writes nothing.
                    if( nCount.get()+2 < nLength && input[nCount.get()+2] == '<' ){
                        insertData(sBackWord, pszReturn,  nReturn, "<=");
                    } else if( nCount.get()+2 < nLength && input[nCount.get()+2] == '>' ){
                        insertData(sBackWord, pszReturn,  nReturn, ">=");
                    } else {
                        bFoundSuccess = false;
                    }

                    if( bFoundSuccess == true ){
                        nCount.increase();
                    }
                } else if( input[nCount.get() + 1] == '=' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    byte[] pszTemp = "(IdentitySign)".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " Identity Sign ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                } else if( input[nCount.get() + 1] == '<' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "{");
                } else if( input[nCount.get() + 1] == '>' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "}");
                } else if( input[nCount.get() + 1] == '?' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "#");
                } else if( input[nCount.get() + 1] == '*' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "\\");
                } else if( input[nCount.get() + 1] == '[' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    insertData(sBackWord, pszReturn,  nReturn, "Angle");
                } else if( input[nCount.get() + 1] == '\\' ){

                    checkInsertMode(startPos, nCount.get(), 1);
                    // An underscore-backslash pair opens an absolute value only if another such
                    // pair follows later; without one it is a single vertical line. While
                    // bAbsoluteMode is on, the next pair closes it. Example: _ backslash x _
                    // backslash gives start absolute value, x, end absolute value.
                    if( bAbsoluteMode == false ){
                        if( isNextContinue2( input, nCount.get()+1,(byte)'_', (byte)'\\', nLength ) == true ){
                            bAbsoluteMode = true;
                            insertData(sBackWord, pszReturn,  nReturn, " start absolute value ", Utils.getNextChar(input, nCount.get()+1, nLength)
                                    , null, true, null, (byte)'|' );
                        } else {
                            insertData(sBackWord, pszReturn,  nReturn, " vertical-line ", Utils.getNextChar(input, nCount.get()+1, nLength)
                                    , null, true, null, (byte)'|' );
                        }
                    } else {
                        bAbsoluteMode = false;
                        insertData(sBackWord, pszReturn,  nReturn, " end absolute value ", Utils.getNextChar(input, nCount.get()+1, nLength)
                                , null, true, null, (byte)'|' );
                    }
                } else if( input[nCount.get() + 1] == '\"' ){
                    // proportional to

                    if( nCount.get()+2 < nLength && input[nCount.get()+2] == '7' ){

                        checkInsertMode(startPos, nCount.get(), 2);
                        byte[] pszTemp = "(ProportionalTo)".getBytes();
                        insertData(sBackWord, pszReturn,  nReturn, " Proportional To ", Utils.getNextChar(input, nCount.get()+1, nLength)
                                , null, true, pszTemp, null );
                    } else {
                        bFoundSuccess = false;
                    }

                    if( bFoundSuccess == true ){
                        nCount.increase();
                    }
                } else if( nCount.get()+2 < nLength && input[nCount.get()+1] == '^' && input[nCount.get()+2] == '<' ){
                    checkInsertMode(startPos, nCount.get(), 2);
                    byte[] pszTemp = "(IncludedIn)".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " subset or equivalent to ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                    nCount.increase();
                } else if( nCount.get()+2 < nLength && input[nCount.get()+1] == '^' && input[nCount.get()+2] == '>' ){
                    checkInsertMode(startPos, nCount.get(), 2);
                    byte[] pszTemp = "(RefSuperSetOf)".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " superset or equivalent to ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                    nCount.increase();
                } else {
                    bFoundSuccess = false;
                }

                if( bFoundSuccess == true ){
                    nCount.increase();
                    stMode = UEB_CONVERT_MODE.NONE;
                }
            }
        }

        /**
         * Arrow signs after a backslash: o gives right, % gives down, [ gives left. The second
         * byte is consumed before insertData, so getNextChar reads from the byte after the pair.
         * Any other backslash writes nothing.
         */
        private void currentReverseDash(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+1 < nLength && input[nCount.get()+1] == 'o' ){
                checkInsertMode(startPos, nCount.get(), 1);
                // right arrow -->
                byte[] pszTemp = "->".getBytes();
                nCount.increase();
                insertData(sBackWord, pszReturn,  nReturn, " right-pointing, contracted form "
                        , Utils.getNextChar(input, nCount.get()+1, nLength)
                        , null, true, pszTemp, null );
            } else if( nCount.get()+1 < nLength && input[nCount.get()+1] == '%' ){
                checkInsertMode(startPos, nCount.get(), 1);
                // down arrow
                nCount.increase();
                // Unlike the other arrows, the down arrow passes the raw byte after the pair to
                // insertData.
                insertData(sBackWord, pszReturn,  nReturn, " down arrow ", input[nCount.get()+1]);
            } else if( nCount.get()+1 < nLength && input[nCount.get()+1] == '[' ){
                checkInsertMode(startPos, nCount.get(), 1);
                // left arrow
                nCount.increase();
                byte[] pszTemp = "<-".getBytes();
                insertData(sBackWord, pszReturn,  nReturn, " left-pointing, single shaft "
                        , Utils.getNextChar(input, nCount.get()+1, nLength)
                        , null, true, pszTemp, null );
            }
        }

        /**
         * A '(' followed directly by a non-space opens a fraction level, which ')' closes and
         * which checkFractionEnd looks for before closing early. A '(' before a space, or in the
         * last byte, is deferred.
         */
        private void currentOpenBracket(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+1 < nLength && input[nCount.get()+1] != ' ' ){
                checkInsertMode(startPos, nCount.get(), 1);
                insertData(sBackWord, pszReturn,  nReturn, " Open Fraction "
                        , Utils.getNextChar(input, nCount.get()+1, nLength)
                );
                nFractionMode++;
            } else {
                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
            }
        }

        /**
         * ')' closes one open fraction level; with none open it is left for back-translation.
         * Once the last level closes, letter scripts held open inside the fraction return to
         * baseline.
         */
        private void currentCloseBracket(byte[] input, MathInteger nCount, int nLength){

            if( nFractionMode <= 0 ){
                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                return;
            }

            insertData(sBackWord, pszReturn,  nReturn, " Close Fraction ", Utils.getNextChar(input, nCount.get()+1, nLength));

            nFractionMode--;
            if( nFractionMode == 0 ){
                bInsertSimpleOver = false;
                // Letter scripts stay in state 3 while a fraction is open, because convert skips
                // their closing then, so they are closed here.
                if( nSuperScript == 3 ){
                    insertData(sBackWord, pszReturn,  nReturn, " baseline ");
                    nSuperScript = 0;
                }

                if( nSubScript == 3 ){
                    insertData(sBackWord, pszReturn,  nReturn, " baseline ");
                    nSubScript = 0;
                }
            }
        }

        /**
         * Outside bCharMode, '!' is the integral sign, with "-/~" as the replacement text when the
         * doc option is on; in bCharMode it is deferred.
         */
        private void currentExclamation(byte[] input, MathInteger nCount){

            if( bCharMode == false ){

                byte[] pszTemp = "-/~".getBytes();
                insertData(sBackWord, pszReturn,  nReturn, " Integral "
                        , input[nCount.get()+1+0], null, true, pszTemp, null );
            } else {
                sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
            }
        }

        /**
         * '%9' marks a root index. The '9' is not consumed, so currentNine runs next, sees
         * bStartRootIndex and writes no superscript phrase. Any other '%' opens a root. Example:
         * %x%y++ gives Start Root, x, 1st of radical Start Root, y, 1st of radical end, End Root,
         * as nRootMode goes 1, 2, 1, 0.
         */
        private void currentPercent(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+1 < nLength && input[nCount.get()+1] == '9') {
                checkInsertMode(startPos, nCount.get(), 1);
                bStartRootIndex = true;
                insertData(sBackWord, pszReturn,  nReturn, " Root Index ");
            } else {
                nRootMode++;
                if( nRootMode == 2 ){
                    byte[] pszTemp = "1stORad".getBytes();
                    // Only a root opened while exactly one other is open gets the first-of-radical
                    // wording; deeper levels use plain Start Root again.
                    insertData(sBackWord, pszReturn,  nReturn, " 1st of radical Start Root ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                } else {
                    byte[] pszTemp = "Root".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " Start Root ", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                }
            }
        }

        /**
         * With a root open, '+' closes the innermost one, worded by the level that remains.
         */
        private void currentPlus(byte[] input, MathInteger nCount, int nLength){

            if( nRootMode == 0 ){ // 루트를 경유하지 않은 문자열에서의 +는 무시
                insertData(sBackWord, pszReturn,  nReturn, " ");
                stMode = UEB_CONVERT_MODE.NONE;
            } else {
                nRootMode--;
                if( nRootMode == 1 ){
                    byte[] pszTemp = "1stORadEnd".getBytes();
                    insertData(sBackWord, pszReturn,  nReturn, " 1st of radical end", Utils.getNextChar(input, nCount.get()+1, nLength)
                            , null, true, pszTemp, null );
                } else {
                    insertData(sBackWord, pszReturn,  nReturn, " End Root", Utils.getNextChar(input, nCount.get()+1, nLength));
                }
            }
        }

        /**
         * Semicolon signs: ;: (bar) and ;n#c (triangle) consume their bytes; ;;; turns on
         * bCharMode, ;; turns on bCharWordMode, and ;' or a lone ';' turn bCharMode off. Except
         * for the bar form, stMode then becomes CHARACTER, so following letters go to
         * currentCharacter.
         */
        private int currentSemicolon(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get()+1 < nLength && input[nCount.get()+1] == ':' ){
                checkInsertMode(startPos, nCount.get(), 1);
                insertData(sBackWord, pszReturn,  nReturn, " bar ", input[nCount.get()+1] );
                nCount.increase();
                return DO_CONTINUE;
            } else if( nCount.get()+3 < nLength && input[nCount.get()+1] == 'n'
                    && input[nCount.get()+2] == '#' && input[nCount.get()+3] == 'c' ){
                // n#c 인경우에는 무조건 위쪽의 삼각형이다.
                checkInsertMode(startPos, nCount.get(), 3);
                // The three increases skip n, # and c, so the byte passed to insertData is the one
                // after the c.
                nCount.increase();
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn,  nReturn, " Triangle "
                        , input[nCount.get()+1] );
            } else if( nCount.get()+2 < nLength && input[nCount.get()+1] == ';' &&
                    input[nCount.get()+2] == ';' ){
                nCount.increase();
                nCount.increase();
                bCharMode = true;
            } else if( nCount.get()+1 < nLength && input[nCount.get()+1] == ';' ){
                nCount.increase();
                bCharWordMode = true;
            } else if( nCount.get()+1 < nLength && input[nCount.get()+1] == '\'' ){
                bCharMode = false;
                nCount.increase();
            } else {
                bCharMode = false;
            }
            stMode = UEB_CONVERT_MODE.CHARACTER;
            return DO_NOTTHING;
        }

        /**
         * Digits are sign codes here: '1' writes a comma. Numerals arrive instead as the letters a
         * to j in NUMBER mode.
         */
        private void currentOne(){

            insertData(sBackWord, pszReturn,  nReturn, ",");
        }

        private void currentThree(){
            // :3 이것은 :이것을 의미한다.

            insertData(sBackWord, pszReturn,  nReturn, ":");
            stMode = UEB_CONVERT_MODE.NONE;
        }

        /**
         * '4' writes a period.
         */
        private void currentFour(){
            insertData(sBackWord, pszReturn,  nReturn, ".");
        }

        /**
         * '5' opens a subscript, or writes " under " after '.'. Unless a '<' follows, nSubScript
         * starts at 1 so that convert tracks the next digit or letter run. With '<', the '<' is
         * consumed and the group lasts until a '>'. Example: 5<ab> writes " subscript ", then a
         * and b pass through, and '>' writes " baseline ".
         */
        private void currentFive(byte pCurrent, byte[] input, MathInteger nCount, int nLength){
            // 언더바가 되어야 하는 부분 .5이것은 _{} 의미한다.

            if( nCount.get()-1 >= 0 && input[nCount.get()-1] == '.' ){
                insertData(sBackWord, pszReturn,  nReturn, " under "
                        , Utils.getNextChar(input, nCount.get()+1, nLength));
            } else {
                insertData(sBackWord, pszReturn,  nReturn, " subscript "
                        , pCurrent, null, true, pSub, null );
            }

            // A ';' just before the '5' starts run tracking even when '<' follows; the nCount-1 >
            // 0 test leaves out a ';' at index 0.
            if( nCount.get() - 1 > 0 && input[nCount.get() -1] == ';') {
                nSubScript = 1;
            } else if( nCount.get() + 1 >= nLength || input[nCount.get() +1] != '<' ) {
                nSubScript = 1;
            }

            // Consuming the '<' keeps it from falling to the letter rules, and bSkipGrate records
            // that a group is open.
            if( nCount.get()+1 < nLength && input[nCount.get() +1] == '<' ){
                bSkipGrate = true;
                nCount.increase();
            }

            stMode = UEB_CONVERT_MODE.NONE;
        }

        private void currentSix(){
            // !이것을 의미한다.

            insertData(sBackWord, pszReturn,  nReturn, "!");
        }

        /**
         * '77' is seconds, with one more byte consumed; a single '7' is minutes, with an
         * apostrophe as its replacement byte.
         */
        private void currentSeven(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get() +1 < nLength && input[nCount.get()+1] == '7') {
                checkInsertMode(startPos, nCount.get(), 1);
                insertData(sBackWord, pszReturn,  nReturn, " seconds ", Utils.getNextChar(input, nCount.get()+1, nLength));
                nCount.increase();
            } else {
                insertData(sBackWord, pszReturn,  nReturn, " minutes ", Utils.getNextChar(input, nCount.get()+1, nLength)
                        , null, true, null, (byte)'\'' );
            }
            stMode = UEB_CONVERT_MODE.NONE;
        }

        private void currentEight(){
            // ?이것을 의미한다.

            insertData(sBackWord, pszReturn,  nReturn, "?");
        }

        /**
         * '9' opens a superscript, or writes " over " after '.'. During a root index it writes
         * nothing, since " Root Index " has already been written. The tracking and '<' rules match
         * currentFive.
         */
        private void currentNine(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get() -1 >= 0 && input[nCount.get() -1] == '.' ){
                insertData(sBackWord, pszReturn,  nReturn, " over "
                        , Utils.getNextChar(input, nCount.get()+1, nLength));
            } else if( bStartRootIndex == false ) {

                insertData(sBackWord, pszReturn,  nReturn, " superscript "
                        , Utils.getNextChar(input, nCount.get()+1, nLength));
            }

            if( nCount.get()-1 > 0 && input[nCount.get()-1] == ';' ){

                nSuperScript = 1;
            } else if( nCount.get() + 1 >= nLength || input[nCount.get()+1] != '<' ){
                nSuperScript = 1;
            }

            if( nCount.get() +1 < nLength && input[nCount.get()+1] == '<' ){
                bSkipGrate = true;
                nCount.increase();
            }

            stMode = UEB_CONVERT_MODE.NONE;
        }

        /**
         * Handles '>', which closes a '<' group or a script run. A '>' followed by a space writes
         * nothing. In the last byte it is deferred, or dropped when a '<' group was opened.
         * Anywhere else it opens a pending root index as " Start Root ", or writes " baseline ",
         * and resets stMode.
         */
        private void currentLesser(byte[] input, MathInteger nCount, int nLength){

            if( nCount.get() +1 >= nLength || input[nCount.get()+1] != ' ' ){

                if( nCount.get() +1 == nLength ){
                    if( bSkipGrate == false ){
                        sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                    }
                }  else {
                    if( bStartRootIndex == true ){
                        nRootMode++;
                        byte[] pszTemp = "Root".getBytes();
                        insertData(sBackWord, pszReturn,  nReturn, " Start Root ", Utils.getNextChar(input, nCount.get() + 1, nLength)
                                , null, true, pszTemp, null );
                        bStartRootIndex = false;
                    } else {
                        insertData(sBackWord, pszReturn,  nReturn, " baseline ");
                    }
                    stMode = UEB_CONVERT_MODE.NONE;
                }
            }
        }

        /**
         * Letter rules in CHARACTER mode: bUpperChar uppercases every letter, and bUpperOneChar
         * uppercases only this byte, then clears itself. Otherwise uppercase is lowered by 32, for
         * example 'Q' (81) becomes 'q' (113). In both capital modes, a byte that is not a letter
         * is dropped.
         */
        public void currentCharacter(byte pCurrent){

            if( bUpperChar == true ){
                if( pCurrent >= 'a' && pCurrent <= 'z'){
                    insertData(sBackWord, pszReturn,  nReturn, (byte)(pCurrent-32));
                } else if( pCurrent >= 'A' && pCurrent <= 'Z' ){
                    insertData(sBackWord, pszReturn,  nReturn, pCurrent);
                }
            } else if ( bUpperOneChar == true ){
                if( pCurrent >= 'a' && pCurrent <= 'z'){
                    insertData(sBackWord, pszReturn,  nReturn, (byte)(pCurrent-32));
                } else if( pCurrent >= 'A' && pCurrent <= 'Z' ){
                    insertData(sBackWord, pszReturn,  nReturn, pCurrent);
                }
                bUpperOneChar = false;
            } else {
                if( pCurrent >= 'A' && pCurrent <= 'Z'){
                    insertData(sBackWord, pszReturn,  nReturn, (byte)(pCurrent+32));
                } else {
                    insertData(sBackWord, pszReturn,  nReturn, pCurrent);
                }
            }
        }

        /**
         * Letters as numerals: 'a' to 'i' lose 48, so 'a' (97) becomes '1' (49) and 'i' (105)
         * becomes '9' (57); 'j' or 'J' gives '0'; uppercase loses 16, so 'A' (65) becomes '1'. A
         * byte that isCharacterNumber rejects ends the number.
         */
        public void currentNumber(byte pCurrent, byte[] input, MathInteger nCount){
            if( isCharacterNumber(pCurrent) == true ){
                if( pCurrent == 'j' || pCurrent == 'J'){
                    insertData(sBackWord, pszReturn,  nReturn, "0");
                } else if( pCurrent >= 'a' && pCurrent <= 'i' ){
                    insertData(sBackWord, pszReturn,  nReturn, (byte)(pCurrent-48));
                } else if( pCurrent >= 'A' && pCurrent <= 'i' ){
                    insertData(sBackWord, pszReturn,  nReturn, (byte)(pCurrent-16));
                }
            } else {
                // A slash fraction ends with its number. In #c/dx, if isCharacterNumber rejects x,
                // the 'x' writes " Close Fraction " and is then handled as text.
                if( bInsertSimpleOver == true ){
                    nFractionMode--;
                    insertData(sBackWord, pszReturn,  nReturn, " Close Fraction ");
                    bInsertSimpleOver = false;
                }
                stMode = UEB_CONVERT_MODE.NONE;
                if( bCharMode == true || bCharWordMode == true ){
                    insertData(sBackWord, pszReturn,  nReturn, pCurrent);
                } else {
                    sBackWord.append(HanStringUtil.byteToString(input[nCount.get()]));
                }
            }
        }
    }
}
