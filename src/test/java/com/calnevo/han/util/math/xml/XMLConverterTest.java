/*
 * Converts spoken math words to OMML with XMLConverter and compares only the element structure,
 * with run and control formatting stripped by a helper.
 */
package com.calnevo.han.util.math.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLConverterTest {

    /** The markup without its run and control formatting, which every run repeats. */
    private static String structure(String xml) {
        // The backreference makes each closing tag match its opening name, and the reluctant .*?
        // stops at the first such close. For example, an m:ctrlPr holding a w:rPr is dropped
        // whole, while an empty m:fPr stays.
        return xml.replaceAll("<(m:rPr|w:rPr|m:ctrlPr)>.*?</\\1>", "");
    }

    @Test
    public void spokenMathToOmml() {
        XMLConverter converter = new XMLConverter();

        assertEquals("<m:oMathPara><m:oMath><m:f><m:fPr></m:fPr>"
                        + "<m:num><m:r><m:t>1</m:t></m:r></m:num><m:den><m:r><m:t>2</m:t></m:r></m:den>"
                        + "</m:f></m:oMath></m:oMathPara>",
                structure(converter.convert("Open Fraction 1 over 2 Close Fraction")));
        // "baseline" ends the superscript, so "+ y" becomes a separate run after m:sSup, without
        // its spaces.
        assertEquals("<m:oMathPara><m:oMath><m:sSup><m:sSupPr></m:sSupPr>"
                        + "<m:e><m:r><m:t>x</m:t></m:r></m:e><m:sup><m:r><m:t>2</m:t></m:r></m:sup></m:sSup>"
                        + "<m:r><m:t>+y</m:t></m:r></m:oMath></m:oMathPara>",
                structure(converter.convert("x superscript 2 baseline + y")));
    }

    @Test
    public void ampersandInSpokenMathIsEscaped() {
        // The ampersand must come out as an entity, or the markup would not be well-formed.
        assertEquals("<m:oMathPara><m:oMath><m:r><m:t>x &amp; y</m:t></m:r></m:oMath></m:oMathPara>",
                structure(new XMLConverter().convert("x & y")));
    }
}
