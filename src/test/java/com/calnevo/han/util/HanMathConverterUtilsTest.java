package com.calnevo.han.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnevo.han.util.math.rtf.RTFConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HanMathConverterUtilsTest {

    @Test
    public void uebAndDanishMathBrailleToTextThenWordsToRtf() {
        Context context = RuntimeEnvironment.getApplication();
        HanMathConverterUtils utils = new HanMathConverterUtils(context, new HanBrailleTranslator(context));

        // UEB (math code 1): '#' numeric indicator, digits a-j, '/' the line of a simple fraction.
        String ueb = utils.getMathString("#a/b", 1, 2, false, false, false);
        assertEquals("Open Fraction 1 over 2 Close Fraction", ueb);
        // Danish (math code 3), 8-dot: plain digits, '/' after digits opens a fraction; 0xEE and
        // 0x9E (typed as \u00ee and \u017e) open and close a root.
        assertEquals("Open Fraction 3 over 4 Close Fraction", utils.getMathString("3/4", 3, 2, false, false, false));
        assertEquals("Start Root 2 End Root", utils.getMathString("\u00ee2\u017e", 3, 2, false, false, false));

        // The words become an RTF math fraction: numerator 1, denominator 2.
        String rtf = new RTFConverter().convert(ueb);
        assertTrue(rtf.startsWith("{\\rtf1"));
        assertTrue(Pattern.compile("\\{\\\\mf\r\n.*\\{\\\\mnum[^\n]*\\{\\\\mr\\\\mscr0\\\\msty0 1\\}\\}\r\n\\}\r\n"
                + "\\{\\\\mden[^\n]*\\{\\\\mr\\\\mscr0\\\\msty0 2\\}\\}", Pattern.DOTALL).matcher(rtf).find());
    }

    @Test
    public void uebMathCloseFractionSignWithNoFractionOpen() {
        Context context = RuntimeEnvironment.getApplication();
        HanMathConverterUtils utils = new HanMathConverterUtils(context, new HanBrailleTranslator(context));

        // UEB (math code 1): ')' closes a fraction only while one is open; the next one still
        // closes.
        assertEquals("Open Fraction 1 over 2 Close Fraction ) Open Fraction 3 over 4 Close Fraction",
                utils.getMathString("#a/b ) #c/d", 1, 2, false, false, false));
    }

    @Test
    public void danishMathQuestionMarkAndFractionAfterAClosedOne() {
        Context context = RuntimeEnvironment.getApplication();
        HanMathConverterUtils utils = new HanMathConverterUtils(context, new HanBrailleTranslator(context));

        // Danish (math code 3): a plain question mark stays, and so does the cell after it.
        assertEquals("x? y", utils.getMathString("x? y", 3, 2, false, false, false));
        // 0xE0 and 0xF9 (typed as \u00e0 and \u00f9) open and close a fraction; the fraction that
        // '/' opens after them closes before the '+'.
        assertEquals("Open Fraction 1 over 2 Close Fraction + Open Fraction 3 over 4 Close Fraction +1",
                utils.getMathString("\u00e01/2\u00f9+3/4+1", 3, 2, false, false, false));
    }
}
