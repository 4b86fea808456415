/*
 * Converts between braille that contains math regions and either printed text or OMML XML for the
 * attached edit text, and edits the buffer around those regions. A math region in the braille
 * buffer is enclosed by two five-character markers, MATH_START_TEXT and MATH_END_TEXT.
 * getConvertMath and changeMathGradeMode scan for the markers, sending literary runs through the
 * braille translator and math runs through a converter picked by mnMathType (1 UEB, 3 Danish,
 * otherwise Nemeth). OMML goes the other way through XMLParser, with the same type choosing its
 * mode. The converters and parser are created once and shared, so each call sets their TTS, RTF
 * and grade flags before converting and resets TTS and RTF afterwards.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.text.TextUtils;

import com.calnevo.han.R;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.util.math.DenmarkMathConverter;
import com.calnevo.han.util.math.MathConverter;
import com.calnevo.han.util.math.MathConverterFactory;
import com.calnevo.han.util.math.NemethConverter;
import com.calnevo.han.util.math.UEBConverter;
import com.calnevo.han.util.math.xml.XMLConverter;
import com.calnevo.han.util.math.xml.XMLParser;
import com.calnevo.han.widget.HanEditText;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 점역 수학( Math )관련 객체
 */
public class HanEditTextMath extends HanEditTextInputType {
    private static final String TAG = HanEditTextMath.class.getSimpleName();
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
    /** 기본 수식 헤더 **/
    private static final String MATH_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><MATH_XML_PART>";
    /** 수식 시작점자 **/
    public final static String MATH_START_TEXT = String.format(Locale.US, "%c", 255) + "$sm" + String.format(Locale.US, "%c", 254);
    /** 수식 끝점자 **/
    public final static String MATH_END_TEXT = String.format(Locale.US, "%c", 255) + "$em" + String.format(Locale.US, "%c", 254);
    /** 수식 입력 활성 여부 **/
    private boolean mbActivityMode = false;
    /** MATH 유형 (0, 2: Nemeth, 1: UEB, 3: 덴마크) **/
    private int mnMathType = 0;
    /**
     * Only stored and returned by its setter and getter; nothing in this class reads it otherwise.
     */
    private boolean mbUseMathMode = false;
    private boolean mbImageContents = false;
    /**
     * Printed form of the last OMML passed to setMathText; getMathString() returns it only while
     * the edit text is in math mode.
     */
    private String msMathString;
    /**
     * Raw OMML last passed to setMathText or setMathXmlString, returned unchanged by
     * getMathString(true).
     */
    private String msMsMathXmlStr;
    /**
     * Converters and parser live as long as this object and keep mutable mode flags between calls,
     * which is why every conversion sets the flags it needs first.
     */
    private XMLConverter pXMLConvert;
    private MathConverter pNemethConvert;
    private MathConverter pUebConvert;
    private MathConverter pDenMarkConvert;
    private XMLParser pXMLParser;

    /**
     * 생성자
     *
     * @param context 현재 컨텍스트
     * @param editText 입력 객체
     */
    public HanEditTextMath(Context context, HanEditText editText) {
        super(context, editText);
        // Each converter gets the same context and the edit text's braille translator, so all
        // three back-translate literary text the same way.
        pXMLConvert = new XMLConverter();

        pNemethConvert = MathConverterFactory.create(NemethConverter.class);
        pNemethConvert.setContext(context);
        pNemethConvert.setTranslator(mEditText.getBrailleTranslate());

        pUebConvert = MathConverterFactory.create(UEBConverter.class);
        pUebConvert.setContext(context);
        pUebConvert.setTranslator(mEditText.getBrailleTranslate());

        pDenMarkConvert = MathConverterFactory.create(DenmarkMathConverter.class);
        pDenMarkConvert.setContext(context);
        pDenMarkConvert.setTranslator(mEditText.getBrailleTranslate());

        pXMLParser =new XMLParser();
    }

    /**
     * MATH String 얻기(XML형태)
     *
     * @param bXml xml형태
     * @return math문자열
     */
    public String getMathString(boolean bXml) {
        // The XML form ignores math mode and is null until a setter has stored a value.
        if (bXml)
            return msMsMathXmlStr;
        return getMathString();
    }

    public String getMathString() {
        // Returns "" rather than null when math mode is off or no string is stored, so callers can
        // concatenate the result directly.
        if (mEditText.getMathMode() && !TextUtils.isEmpty(msMathString))
            return msMathString;

        return "";
    }

    public boolean getImageContentsMode() {
        return mbImageContents;
    }

    public void setImageContentsMode(boolean mbImageContents) {
        this.mbImageContents = mbImageContents;
    }

    public void setUseMathMode(boolean bUseMathMode) {
        this.mbUseMathMode = bUseMathMode;
    }

    public boolean getUseMathMode() {
        return mbUseMathMode;
    }

    public void setMathString(String msg) {
        msMathString = msg;
    }

    public void setMathXmlString(String msg) {
        msMsMathXmlStr = msg;
    }

    public boolean getActivityMathMode() {
        return mbActivityMode;
    }

    public void setActivityMathMode(boolean bActivityMathMode) {
        mbActivityMode = bActivityMathMode;
    }

    public String getMathString(String sBraille, int nStart, int nEnd) {
        // Default for TTS is true and RTF stays false.
        return getMathString(sBraille, nStart, nEnd, true);
    }

    public String getMathString(String sBraille, int nStart, int nEnd, boolean isTTS) {
        return getMathString(sBraille, nStart, nEnd, isTTS, false);
    }

    /**
     * 인식한 수식(math)영역에 대하여 점자 문자열을 식별 자료로 변환한다.
     *
     * @param sBraille Math에 해당되는 점자 문자열
     * @param nStart 시작 위치
     * @param nEnd 끝 위치
     * @param isTTS tts 여부
     * @param isRTF rtf 여부
     * @return math 자료로 변환된 문자열
     */
    protected String getMathString(String sBraille, int nStart, int nEnd, boolean isTTS, boolean isRTF) {
        // A one-character selection that is a newline yields "" and a lone space yields " "
        // without calling a converter; the nStart < length test keeps charAt in range. Example:
        // nStart 3, nEnd 4, char 3 is '\n' gives "".
        if (nStart != -1 && nStart < sBraille.length() && sBraille.charAt(nStart) == '\n' && nEnd - nStart == 1) {
            return "";
        }
        if (nStart != -1 && nStart < sBraille.length() && sBraille.charAt(nStart) == ' ' && nEnd - nStart == 1) {
            return " ";
        }
        // Positions of -1 mean the whole string and are left as they are; other positions drop
        // five for each marker before them so they match marker-free coordinates. Each call also
        // shifts the display start position.
        if (nStart != -1) nStart = changeMathCursorPos(sBraille, nStart);
        if (nEnd != -1) nEnd = changeMathCursorPos(sBraille, nEnd);
        String sNotoBraille = HimsCommonFunc.changeMathBrailleData(sBraille);

        String returnBraille;
        // Any type other than 1 or 3, including 0 and 2, falls through to Nemeth.
        if (mnMathType == 1) {
            pUebConvert.setSetTTS(isTTS);
            pUebConvert.setRTFMode(isRTF);
            pUebConvert.setBrailleMode(mEditText.getGrade());
            // UEB and Nemeth input is lowercased unless grade is 2; the Danish branch keeps case.
            if (mEditText.getGrade() != 2) sNotoBraille = sNotoBraille.toLowerCase();
            returnBraille = pUebConvert.convertBrlToStr(sNotoBraille, nStart, nEnd, true, false);
            // TTS and RTF are reset so later calls such as getOmmlMathXml, which sets only RTF, do
            // not inherit TTS output.
            pUebConvert.setSetTTS(false);
            pUebConvert.setRTFMode(false);
        } else if (mnMathType == 3) {
            pDenMarkConvert.setSetTTS(isTTS);
            pDenMarkConvert.setRTFMode(isRTF);
            pDenMarkConvert.setBrailleMode(mEditText.getGrade());
            returnBraille = pDenMarkConvert.convertBrlToStr(sNotoBraille, nStart, nEnd, true, false);
            pDenMarkConvert.setSetTTS(false);
            pDenMarkConvert.setRTFMode(false);
        } else {
            pNemethConvert.setSetTTS(isTTS);
            pNemethConvert.setRTFMode(isRTF);
            pNemethConvert.setBrailleMode(mEditText.getGrade());
            if (mEditText.getGrade() != 2) sNotoBraille = sNotoBraille.toLowerCase();
            returnBraille = pNemethConvert.convertBrlToStr(sNotoBraille, nStart, nEnd, true, false);
            pNemethConvert.setSetTTS(false);
            pNemethConvert.setRTFMode(false);
        }
        return returnBraille;
    }

    /**
     * 수식 모드에서 수식 부분의 문자열 반환.
     */
    public String getMathModeString() {
        // Converts the whole buffer (-1, -1) with TTS on.
        return getMathString(mEditText.getBrlDataOriginal().toString(), -1, -1);
    }

    /**
     * 수식 부분을 text 수식으로 변환한다.
     */
    public String getTextMath() {
        return getTextMath(mnMathType, mEditText.getBrlDataOriginal().toString());
    }

    /**
     * Trims the braille, then sends each line, with its trailing newline, to getTextMathModule,
     * joining the trimmed results with "\n". Example: "a\nb" becomes module("a\n").trim() + "\n" +
     * module("b").trim(), one XML document per line. Empty input returns "".
     */
    public String getTextMath(int mMathType, String sBraille) {
        StringBuilder strMathData = new StringBuilder();
        String sMathData = sBraille.trim();

        Pattern pattern = Pattern.compile("[\n]");
        Matcher matcher = pattern.matcher(sMathData);

        StringBuilder sLineData = new StringBuilder();

        int iAppendPosition = 0;
        while (matcher.find()) {
            sLineData.setLength(0);
            // The group is always the single newline, so each module ends with it.
            sLineData.append(matcher.group());

            String mathModuleData = sMathData.substring(iAppendPosition, matcher.start()) + sLineData.toString();
            strMathData.append(getTextMathModule(mMathType, mathModuleData).trim());
            strMathData.append("\n");
            iAppendPosition = matcher.end();
        }

        // No region is set on the matcher, so this is the length of the trimmed input and catches
        // the last line, which has no newline after it.
        int iRegionEnd = matcher.regionEnd();
        if (iAppendPosition < iRegionEnd) {
            strMathData.append(getTextMathModule(mMathType, sMathData.substring(iAppendPosition, iRegionEnd)).trim());
        }

        return strMathData.toString();
    }

    /**
     * 수식 boundary(start,end) 별 처리한다.
     *
     * @param sBraille Math에 해당되는 점자 문자열
     */
    public String getTextMathModule(int mMathType, String sBraille) {
        // Guarantees that the result always has the MATH_XML header and closing tag. An empty
        // conversion becomes an empty oMathPara document, and output that already starts with the
        // header is kept unchanged.
        String sMathData = getOmmlMathXml(mMathType, sBraille);
        if (sMathData.isEmpty()) {
            LOGGER.d("sBrlData=" + sBraille);
            LOGGER.d("sXMLData=" + sMathData);
            return MATH_XML + "<m:oMathPara><m:oMath></m:oMath></m:oMathPara></MATH_XML_PART>";
        } else {
            if (sMathData.startsWith(MATH_XML)) {
            } else {
                sMathData = MATH_XML + sMathData + "</MATH_XML_PART>";
            }
        }
        return sMathData;
    }

    /**
     * Input starting with the XML declaration or an oMathPara tag goes to strToBrlDirectMath with
     * the current type. A bare fragment is wrapped in the header only if it also ends with the
     * closing oMathPara tag. Any other input is returned unchanged.
     */
    public String makeBrlFromOmml(String mathOmml) {
        String sRet;
        if (mathOmml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") || mathOmml.startsWith("<m:oMathPara>")) {
            String mathStr;
            if (mathOmml.startsWith("<m:oMathPara>") && mathOmml.endsWith("</m:oMathPara>")) {
                mathStr = MATH_XML + mathOmml + "</MATH_XML_PART>";
            } else {
                mathStr = mathOmml;
            }
            sRet = strToBrlDirectMath(mnMathType, mathStr);
        }else{
            sRet = mathOmml;
        }
        return sRet;
    }
    /**
     * OMML 문서를 mMathType에 해당되는 점자로 변환한다.
     *
     * @param mMathType 변환할 수식의 유형
     * @param sBraille OMML 문서
     * @return 변환된 점자 문자열
     */
    public String strToBrlDirectMath(int mMathType, String sBraille) {
        // Type 1 selects UEB and 0 or 2 Nemeth. Every other value selects Danish, unlike
        // getMathString, which treats unknown types as Nemeth.
        if (mMathType == 1) pXMLParser.setUEBMode(true);
        else if (mMathType == 2 || mMathType == 0) pXMLParser.setUEBMode(false);
        else pXMLParser.setDenmarkMode();

        // Grade is applied on each call because the parser is shared with setMathText.
        pXMLParser.setGradeMode(mEditText.getGrade());
        String sMathData = pXMLParser.convertData(sBraille);

        return sMathData;
    }

    /**
     * 수식 부분을 OMML XML 문서로 변환한다.
     */
    public String getOmmlMathXml() { return getOmmlMathXml(mnMathType, mEditText.getBrlDataOriginal().toString()); }
    /**
     * Uses the current mnMathType with the given braille.
     */
    public String getOmmlMathXml(String brl) { return getOmmlMathXml(mnMathType, brl); }

    /**
     * nType에 해당되는 실제 점자를 OMML XML 문서로 변환한다.
     *
     * @param mMathType 변환할 수식의 유형
     * @param sBraille 수식에 해당하는 점자 문자열
     * @return 문자열 OMML XML 수식
     */
    public String getOmmlMathXml(int mMathType, String sBraille) {
        // A type outside 0 to 3 leaves this empty, so the empty OMML document is returned.
        String sMathData = "";

        if (mMathType == 1) {
            pUebConvert.setBrailleMode(mEditText.getGrade());
            // RTF mode is switched on only for this conversion and off again after, because
            // getMathString relies on its own RTF setting.
            pUebConvert.setRTFMode(true);
            sMathData = pUebConvert.convertBrlToStr(sBraille, -1, -1, true, false);
            pUebConvert.setRTFMode(false);
        } else if (mMathType == 2 || mMathType == 0) {
            pNemethConvert.setBrailleMode(mEditText.getGrade());
            pNemethConvert.setRTFMode(true);
            sMathData = pNemethConvert.convertBrlToStr(sBraille, -1, -1, true, false);
            pNemethConvert.setRTFMode(false);
        }else if (mMathType == 3) {
            pDenMarkConvert.setBrailleMode(mEditText.getGrade());
            pDenMarkConvert.setRTFMode(true);
            sMathData = pDenMarkConvert.convertBrlToStr(sBraille, -1, -1, true, false);
            pDenMarkConvert.setRTFMode(false);
        }

        // Empty converter output returns a complete empty document instead of passing "" to
        // XMLConverter.
        if (sMathData.isEmpty() || sMathData.equals("")) {
            return MATH_XML + "<m:oMathPara><m:oMath></m:oMath></m:oMathPara></MATH_XML_PART>";
        }
        // XMLConverter turns the converter's RTF-mode output into the OMML string.
        sMathData = pXMLConvert.convert(sMathData);
        return sMathData;
    }

    /**
     * Math 표현식에서 다른 라인으로의 이동이 필요할 때
     */
    public void moveMathPos() {
    }

    /**
     * Math 표현식에서 아래로 이동이 필요할 때
     *
     * @param count 한번 이동당 증가치
     */
    public void moveMathPosNext(int count) {
    }

    /**
     * Math 표현식에서 위로 이동이 필요할 때
     */
    public void moveMathPosPrev() {
    }

    /**
     * 현재 커서 위치가 수식의 끝인지 검사한다.
     *
     * @return 항상 false
     */
    public boolean isCheckMath() {
        // setMathModeInput uses this result to choose between inserting an end marker or a start
        // marker.
        return false;
    }

    /**
     * Math 타입을 설정한다.
     */
    public void setMathModeType(int mNemeth) {
        // When the app language is "da", type 3 is forced whatever value is passed.
        String languageCode = HimsCommonFunc.getLanguage(mContext);
        if (languageCode.equals("da")) {
            mnMathType = 3;
        } else {
            mnMathType = mNemeth;
        }
    }

    /**
     * Math 타입을 반환한다.
     */
    public int getMathModeType() {
        return mnMathType;
    }

    /**
     * 문자열에서 수식영역을 인식하여 변경
     *
     * @param sBrl 점자문자열
     * @return 변경된 점자문자열
     */
    public String getConvertMath(String sBrl) {
        // Defaults: TTS on, and the edit text's own translator instead of the sentence translator.
        return getConvertMath(sBrl, true, false);
    }

    /**
     * 문자열에서 수식영역을 인식하여 변경
     *
     * @param sBrl 점자문자열
     * @param isTTS tts 여부
     * @param isSentence 별도 점역기(BrailleTranslatorControl) 사용 여부
     * @return 변경된 점자문자열
     */
    public String getConvertMath(String sBrl, boolean isTTS, boolean isSentence) {
        // sTotalBrl collects output, sNewBrl holds pending literary braille, and sMathBrl holds
        // pending math braille. bNemeth is true inside a math region whatever the math type.
        StringBuilder sTotalBrl = new StringBuilder();
        StringBuilder sNewBrl = new StringBuilder();
        StringBuilder sMathBrl = new StringBuilder();
        boolean bNemeth = false;
        HanBrailleTranslator brailleTranslate;
        if (isSentence) brailleTranslate = mEditText.getBrailleTranslatorControl();
        else brailleTranslate = mEditText.getBrailleTranslate();
        // Word-processor mode is on only when the word processor is active and notepad is not.
        brailleTranslate.setWordProcessorMode(mEditText.getEditTextWord().getWordProcessor() && !mEditText.getEditTextNotePad().getNotePad());

        int nLength = sBrl.length();

        for (int i = 0; i < nLength; i++) {
            // 수식 시작/끝 표시 검사
            if (i + 4 < nLength && sBrl.startsWith(MATH_START_TEXT, i)) {
                // On a start marker, pending literary braille is flushed first. At grade 2 it is
                // translated as grade 1 in braille mode or appended raw otherwise, and at other
                // grades it is translated at the current grade. The i + 4 < nLength test ensures
                // all five marker characters are inside the string.
                if (mEditText.getGrade() == 2) {
                    if (mEditText.isBrailleMode())
                        sTotalBrl.append(brailleTranslate.brlToStr(sNewBrl.toString(), 1, mEditText.isBrailleMode(), mEditText.getBrailleCodeValue()));
                    else
                        sTotalBrl.append(sNewBrl);
                } else {
                    sTotalBrl.append(brailleTranslate.brlToStr(sNewBrl.toString(), mEditText.getGrade(), mEditText.isBrailleMode(), mEditText.getBrailleCodeValue()));
                }
                sNewBrl.setLength(0);
                bNemeth = true;
                // Adding four plus the loop's increment moves i past the five-character marker.
                i = i + 4;
            } else if (i + 4 < nLength && sBrl.startsWith(MATH_END_TEXT, i)) {
                // An end marker converts the collected math as a whole (-1, -1) and returns to
                // literary collection.
                sTotalBrl.append(getMathString(sMathBrl.toString(), -1, -1, isTTS));
                sMathBrl.setLength(0);
                bNemeth = false;
                i = i + 4;
            } else {
                // A newline inside math ends the region without an end marker. The newline then
                // goes to the literary buffer because bNemeth is now false. Example: start, "abc",
                // "\n", "d" converts "abc" as math and treats "\nd" as literary.
                if (sBrl.charAt(i) == '\n' && bNemeth == true) {
                    sTotalBrl.append(getMathString(sMathBrl.toString(), -1, -1, isTTS));
                    sMathBrl.setLength(0);
                    bNemeth = false;
                }

                if (bNemeth == true) {
                    sMathBrl.append(sBrl.charAt(i));
                } else {
                    sNewBrl.append(sBrl.charAt(i));
                }
            }
        }

        // A math region still open at the end of input is converted as if closed.
        if (sMathBrl.length() > 0) {
            sTotalBrl.append(getMathString(sMathBrl.toString(), -1, -1, isTTS));
        }

        // Remaining literary braille is flushed using the same grade rules as at a start marker.
        if (sNewBrl.length() > 0) {
            if (mEditText.getGrade() == 2) {
                if (mEditText.isBrailleMode())
                    sTotalBrl.append(brailleTranslate.brlToStr(sNewBrl.toString(), 1, mEditText.isBrailleMode(), mEditText.getBrailleCodeValue()));
                else
                    sTotalBrl.append(sNewBrl);
            } else {
                sTotalBrl.append(brailleTranslate.brlToStr(sNewBrl.toString(), mEditText.getGrade(), mEditText.isBrailleMode(), mEditText.getBrailleCodeValue()));
            }
        }

        return sTotalBrl.toString();
    }

    /**
     * 수식 영역 끝 모듈 제거.
     */
    public boolean deleteMathSignEnd() {
        // Removes end markers ending exactly at the cursor, repeating so that consecutive markers
        // all go. The cursor > 4 test keeps cursor - 5 non-negative. Example: cursor 12 with end
        // markers at 2..6 and 7..11 removes both and leaves the cursor at 2.
        boolean bChangeData = false;

        while (mEditText.getCursorPosX() > 4 && mEditText.getBrlDataOriginal().toString().startsWith(MATH_END_TEXT, mEditText.getCursorPosX() - 5)) {
            mEditText.setBrlData(mEditText.getBrlDataOriginal().delete(mEditText.getCursorPosX() - 5, mEditText.getCursorPosX()));
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 5);
            bChangeData = true;
        }

        return bChangeData;
    }

    /**
     * 수식 영역 모듈을 한번에 제거.
     */
    public boolean deleteMathSign(boolean bBackSpace) {
        boolean bChangeData = false;

        // Removes ten-character marker pairs until none is found. With backspace, the pair must
        // end at the cursor (start+end or end+end) and the cursor moves back ten. Otherwise the
        // pair must begin at the cursor (start+end or end+start), the cursor stays, and length >
        // cursor + 9 ensures all ten characters exist.
        while (true) {
            if (bBackSpace) {
                if ((mEditText.getCursorPosX() > 9
                        && mEditText.getBrlDataOriginal().length() > 9
                        && mEditText.getBrlDataOriginal().toString().startsWith(MATH_START_TEXT + MATH_END_TEXT, mEditText.getCursorPosX() - 10))
                        || (mEditText.getCursorPosX() > 9
                        && mEditText.getBrlDataOriginal().length() > 9
                        && mEditText.getBrlDataOriginal().toString().startsWith(MATH_END_TEXT + MATH_END_TEXT, mEditText.getCursorPosX() - 10))) {
                    mEditText.setBrlData(mEditText.getBrlDataOriginal().delete(mEditText.getCursorPosX() - 10, mEditText.getCursorPosX()));
                    mEditText.setCursorPosX(mEditText.getCursorPosX() - 10);
                    bChangeData = true;
                } else {
                    break;
                }
            } else {
                if ((mEditText.getBrlDataOriginal().length() > mEditText.getCursorPosX() + 9
                        && mEditText.getBrlDataOriginal().toString().startsWith(MATH_START_TEXT + MATH_END_TEXT, mEditText.getCursorPosX()))
                        || (mEditText.getBrlDataOriginal().length() > mEditText.getCursorPosX() + 9
                        && mEditText.getBrlDataOriginal().toString().startsWith(MATH_END_TEXT + MATH_START_TEXT, mEditText.getCursorPosX()))) {
                    mEditText.setBrlData(mEditText.getBrlDataOriginal().delete(mEditText.getCursorPosX(), mEditText.getCursorPosX() + 10));
                    bChangeData = true;
                } else {
                    break;
                }
            }
        }

        return bChangeData;
    }

    /**
     * 수식 영역을 인식하며 nCursor위치를 변경하여줌.
     *
     * @param sBraille Math에 해당되는 점자 문자열
     * @param iCursorPos 커서위치
     * @return 변환 시작 위치
     */
    public int changeMathCursorPos(String sBraille, int iCursorPos) {
        // Counts markers that lie wholly before the cursor, since i + 4 < iCursorPos requires the
        // marker's last character to be before it, and subtracts five for each. Example: a start
        // marker at 0 and cursor 8 gives 3. The removed amount is added to the display start
        // position as a side effect.
        int nTemp = iCursorPos;

        for (int i = 0; i < iCursorPos; i++) {
            if ((i + 4 < iCursorPos && sBraille.startsWith(MATH_START_TEXT, i)) || (i + 4 < iCursorPos && sBraille.startsWith(MATH_END_TEXT, i))) {
                i = i + 4;
                nTemp = nTemp - 5;
            }
        }

        if (iCursorPos != nTemp) {
            mEditText.getEditTextInput().setDisplayStartPos(mEditText.getEditTextInput().getDisplayStartPos() + (iCursorPos - nTemp));
        }

        return nTemp;
    }

    /**
     * 수식분석(Math)한 결과를 표시용 점역 데이터로 변경한다.
     */
    public String changeMathGradeMode() {
        // The grade and braille code in use before the switch are kept so literary runs stored
        // under them can be back-translated. The edit text is then set to the display grade and
        // code.
        int mPrevGrade = mEditText.getGrade();
        int nPrevBrailleCode = mEditText.getBrailleCodeValue();
        mEditText.SetReadingGrade(mEditText.getDisplayGradeofBrl());
        mEditText.setBrailleCodeValue(mEditText.getBrailleCode());

        StringBuilder sTotalBrl = new StringBuilder();
        String sNewBrl = "";
        StringBuilder sMathBrl = new StringBuilder();
        boolean bNemeth = false;
        // Read once; the buffer is not modified inside the loop.
        int nLength = mEditText.getBrlDataOriginal().length();

        for (int i = 0; i < nLength; i++) {
            // 수식 시작/끝 표시 검사
            if (i + 4 < nLength && mEditText.getBrlDataOriginal().toString().startsWith(MATH_START_TEXT, i)) {
                // Literary runs are back-translated to print with the previous grade and code
                // unless that grade was 2, in which case the raw run is passed to strToBrl.
                if (mPrevGrade != 2) {
                    sNewBrl = mEditText.getBrailleTranslate().brlToStr(sNewBrl, mPrevGrade, mEditText.isBrailleMode(), nPrevBrailleCode);
                }
                sTotalBrl.append(mEditText.getEditTextTranslate().strToBrl(sNewBrl, true));
                sNewBrl = "";
                bNemeth = true;
                i = i + 4;
            } else if (i + 4 < nLength && mEditText.getBrlDataOriginal().toString().startsWith(MATH_END_TEXT, i)) {
                // Math braille is copied verbatim and re-enclosed in markers; only literary text
                // is re-translated.
                sTotalBrl.append(MATH_START_TEXT);
                sTotalBrl.append(sMathBrl);
                sTotalBrl.append(MATH_END_TEXT);
                sMathBrl.setLength(0);
                bNemeth = false;
                i = i + 4;
            } else {
                // As in getConvertMath, a newline closes an open math region, but here an explicit
                // end marker is written so the output keeps paired markers.
                if (mEditText.getBrlDataOriginal().charAt(i) == '\n' && bNemeth == true) {
                    sTotalBrl.append(MATH_START_TEXT);
                    sTotalBrl.append(sMathBrl);
                    sTotalBrl.append(MATH_END_TEXT);
                    sMathBrl.setLength(0);
                    bNemeth = false;
                }

                if (bNemeth == true) {
                    sMathBrl.append(mEditText.getBrlDataOriginal().charAt(i));
                } else {
                    sNewBrl = sNewBrl + mEditText.getBrlDataOriginal().charAt(i);
                }
            }
        }

        if (sMathBrl.length() > 0) {
            sTotalBrl.append(MATH_START_TEXT);
            sTotalBrl.append(sMathBrl);
            sTotalBrl.append(MATH_END_TEXT);
        }

        if (sNewBrl.length() > 0) {
            if (mPrevGrade != 2) {
                sNewBrl = mEditText.getBrailleTranslate().brlToStr(sNewBrl, mPrevGrade, mEditText.isBrailleMode(), nPrevBrailleCode);
            }
            // The trailing literary run goes through getBrailleTranslate().strToBrl, whereas runs
            // before a start marker use getEditTextTranslate().
            sTotalBrl.append(mEditText.getBrailleTranslate().strToBrl(sNewBrl, true));
        }

        return sTotalBrl.toString();
    }

    public void insertDesmosBrlData(boolean isEditMode, String brl) {
        // In edit mode the braille goes in at the cursor, which advances by its length; otherwise
        // it is appended and the cursor moves to the new end. Word wrap is redone in both cases.
        if (isEditMode) {
            //커서 위치에 삽입
            mEditText.setBrlData(mEditText.getBrlDataOriginal().insert(mEditText.getCursorPosX(), brl));
            mEditText.setCursorPosX(mEditText.getCursorPosX() + brl.length());
        } else {
            //마지막 위치에 삽입
            mEditText.setBrlData(mEditText.getBrlDataOriginal().insert(mEditText.getBrlDataOriginal().length(), brl));
            mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length());
        }
        mEditText.onWordWrap();
    }

    private String getMathMessage() {
        // Nemeth is the default, UEB is used for type 1, and the Danish language overrides both.
        String message = mContext.getString(R.string.COMMON_MSG_NEMETH_MATH_START);
        if (this.getMathModeType() == 1) {
            message = mContext.getString(R.string.COMMON_MSG_UEB_MATH_START);
        }
        if (HimsCommonFunc.getLanguage(mContext).equals("da")) {
            message = mContext.getString(R.string.COMMON_MSG_DENMARK_MATH_START);
        }
        return message;
    }

    /**
     * 수식 입력을 시작을 처리한다.
     *
     */
    public void setMathMode(boolean isSpeaking, int mathType) {
        // Math input starts only if not already active and the buffer is empty or holds a single
        // newline, which is then deleted. Any other buffer plays a beep when beep mode is on.
        if (!getActivityMathMode()) {
            if (mEditText.getBufferLength() == 0 || (mEditText.getBufferLength() == 1 && mEditText.getBrlDataOriginal().charAt(0) == '\n')) {
                setActivityMathMode(true);
                setMathModeType(mathType);

                if (mEditText.getBufferLength() > 0 && mEditText.getBrlDataOriginal().charAt(0) == '\n') {
                    mEditText.deleteBrlCharAt(0);
                }

                if (isSpeaking) {
                    mEditText.getEditTextOutput().displayAndPlayTTS(getMathMessage(), true);

                    // 현재 리버싱 값을 비워준다.
                    mEditText.getEditTextOutput().onOutputTTSChar("");
                }
            } else {
                if (mEditText.getBeepMode()) {
                    HanBeep.playBeep(mContext, 1);
                }
            }
        }
    }

    /**
     * 수식 입력을 종료를 처리한다.
     */
    public void setMathModeEnd(boolean isSpeaking) {
        // Deactivates unconditionally; the spoken end message is chosen like the start message.
        setActivityMathMode(false);

        if (isSpeaking) {
            String message = mContext.getString(R.string.COMMON_MSG_NEMETH_MATH_END);
            if (this.getMathModeType() == 1) {
                message = mContext.getString(R.string.COMMON_MSG_UEB_MATH_END);
            }

            if (HimsCommonFunc.getLanguage(mContext).equals("da")) {
                message = mContext.getString(R.string.COMMON_MSG_DENMARK_MATH_END);
            }

            mEditText.getEditTextOutput().displayAndPlayTTS(message, true);

            // 현재 리버싱 값을 비워준다.
            mEditText.getEditTextOutput().onOutputTTSChar("");
        }
    }

    public boolean setMathModeInput(int mathType) {
        boolean isEnd = false;

        // Acts only in the word edit text's braille mode. It inserts a five-character marker at
        // the cursor and moves the cursor past it. Only a start sets the math type, and the
        // messages here have no Danish variant. Returns whether an end marker was inserted.
        if (mEditText.getEditTextWord().isBrailleMode()) {
            isEnd = isCheckMath();

            String sText;
            if (isEnd) {
                sText = String.format(Locale.US, "%c", 255) + "$em" + String.format(Locale.US, "%c", 254);
            } else {
                sText = String.format(Locale.US, "%c", 255) + "$sm" + String.format(Locale.US, "%c", 254);
            }

            mEditText.insertBrl(mEditText.getCursorPosX(), sText);
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 5);
            mEditText.onWordWrap();

            String strMessage;
            if (isEnd) {
                strMessage = mContext.getString(R.string.COMMON_MSG_NEMETH_MATH_END);
                if (this.getMathModeType() == 1) {
                    strMessage = mContext.getString(R.string.COMMON_MSG_UEB_MATH_END);
                }
            } else {
                setMathModeType(mathType);
                strMessage = mContext.getString(R.string.COMMON_MSG_NEMETH_MATH_START);
                if (this.getMathModeType() == 1) {
                    strMessage = mContext.getString(R.string.COMMON_MSG_UEB_MATH_START);
                }
            }

            mEditText.getEditTextOutput().displayAndPlayTTS(strMessage, true);
            mEditText.onOutputTTS_Char("");
        }

        return isEnd;
    }

    public String setMathText(String strText) {
        String returnString;
        // Activates math mode. A type outside 0 to 3 leaves the parser in whatever mode it was
        // last given.
        setActivityMathMode(true);

        if (this.getMathModeType() == 1) pXMLParser.setUEBMode(true);
        else if (getMathModeType() == 2 || getMathModeType() == 0) pXMLParser.setUEBMode(false);
        else if (getMathModeType() == 3) pXMLParser.setDenmarkMode();

        pXMLParser.setGradeMode(mEditText.getGrade());
        // Stores the raw OMML, returns one conversion of it, and stores a second conversion made
        // with the true flag as the math string.
        setMathXmlString(strText);
        returnString = pXMLParser.convertData(strText);
        setMathString(pXMLParser.convertData(strText, true));
        return returnString;
    }
}
