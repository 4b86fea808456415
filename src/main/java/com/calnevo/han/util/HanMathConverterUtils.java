/*
 * Converts math braille into text through three converters (Nemeth, UEB and Danish), each built
 * once and sharing one context and one HanBrailleTranslator. getMathString first normalises the
 * input, picks a converter by key table, sets its speech, RTF and grade options, converts the
 * requested range, and then switches speech and RTF off again. When speech is requested and the
 * output is not for the LCD, the result also passes through the Nemeth word routine of
 * HimsEditSoundFunc.
 */
package com.calnevo.han.util;

import android.content.Context;

import com.calnevo.han.util.math.DenmarkMathConverter;
import com.calnevo.han.util.math.MathConverter;
import com.calnevo.han.util.math.MathConverterFactory;
import com.calnevo.han.util.math.NemethConverter;
import com.calnevo.han.util.math.UEBConverter;

public class HanMathConverterUtils {

    private Context mContext;
    private MathConverter pNemethConvert;
    private MathConverter pUebConvert;
    private MathConverter pDenmarkConvert;

    public HanMathConverterUtils(Context context, HanBrailleTranslator brlTranslator) {

        this.mContext = context;

        // All three converters are given the same translator object passed in by the caller.
        pNemethConvert = MathConverterFactory.create(NemethConverter.class);
        pNemethConvert.setContext(mContext);
        pNemethConvert.setTranslator(brlTranslator);

        pUebConvert = MathConverterFactory.create(UEBConverter.class);
        pUebConvert.setContext(mContext);
        pUebConvert.setTranslator(brlTranslator);

        pDenmarkConvert = MathConverterFactory.create(DenmarkMathConverter.class);
        pDenmarkConvert.setContext(mContext);
        pDenmarkConvert.setTranslator(brlTranslator);
    }

    public String getMathString(String tStrBraille, int nStartIndex, int nEndIndex, int keyTable, int nGrade, boolean bPronounceWord, boolean bRTFMode, boolean bLCDPut) {

        String sRet = "";
        String tStrBraille_1 = HimsCommonFunc.changeMathBrailleData(tStrBraille);

        // keyTable 1 selects UEB and 3 selects the Danish converter. Any other value, such as 0 or
        // 2, falls through to Nemeth.
        if (keyTable == 1) {
            pUebConvert.setSetTTS(bPronounceWord);
            pUebConvert.setRTFMode(bRTFMode);
            pUebConvert.setBrailleMode(nGrade);

            // The input is lowercased only when nGrade is not 2. The Danish branch never
            // lowercases.
            if(nGrade != 2){    //uncontract 일 경우만...
                tStrBraille_1 = tStrBraille_1.toLowerCase();
            }
            sRet = pUebConvert.convertBrlToStr(tStrBraille_1, nStartIndex, nEndIndex, true, false);
            // Speech and RTF are switched off after each conversion so they do not carry into the
            // next call. The braille mode is not reset, but every call sets it again.
            pUebConvert.setSetTTS(false);
            pUebConvert.setRTFMode(false);
        } else if (keyTable == 3) {
            pDenmarkConvert.setSetTTS(bPronounceWord);
            pDenmarkConvert.setRTFMode(bRTFMode);
            pDenmarkConvert.setBrailleMode(nGrade);
            sRet = pDenmarkConvert.convertBrlToStr(tStrBraille_1, nStartIndex, nEndIndex, true, false);
            pDenmarkConvert.setSetTTS(false);
            pDenmarkConvert.setRTFMode(false);
        } else {
            pNemethConvert.setSetTTS(bPronounceWord);
            pNemethConvert.setRTFMode(bRTFMode);
            pNemethConvert.setBrailleMode(nGrade);

            if(nGrade != 2){    //uncontract 일 경우만...
                tStrBraille_1 = tStrBraille_1.toLowerCase();
            }
            sRet = pNemethConvert.convertBrlToStr(tStrBraille_1, nStartIndex, nEndIndex, true, false);
            pNemethConvert.setSetTTS(false);
            pNemethConvert.setRTFMode(false);
        }

        // This pass is applied whichever converter produced the result.
        if (bPronounceWord == true && bLCDPut == false) {
            sRet = HimsEditSoundFunc.getInstance(mContext).getNemethWord(mContext, sRet);
        }

        return sRet;
    }

    public String getMathString(String tStrBraille, int keyTable, int nGrade, boolean bPronounceWord, boolean bRTFMode, boolean bLCDPut) {
        // Converts the whole string: an input of length 5 uses the range 0 to 5.
        return getMathString(tStrBraille, 0, tStrBraille.length(), keyTable, nGrade, bPronounceWord, bRTFMode, bLCDPut);
    }
}
