/*
 * Parses OMML with XMLParser and checks its Nemeth braille output. Two helpers wrap a body in the
 * math paragraph and wrap text in a run with font properties, as Word writes it.
 */
package com.calnevo.han.util.math.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLParserTest {

    private static String omml(String body) {
        return "<m:oMathPara><m:oMath>" + body + "</m:oMath></m:oMathPara>";
    }

    private static String run(String text) {
        return "<m:r><w:rPr><w:rFonts w:ascii=\"Cambria Math\"/></w:rPr><m:t>" + text + "</m:t></m:r>";
    }

    @Test
    public void ommlToNemethBraille() {
        XMLParser parser = new XMLParser();
        // With UEB mode off, the parser writes Nemeth: the fraction becomes ?…/…# and the equals
        // sign becomes .k.
        parser.setUEBMode(false);

        // A number after a space takes the numeric indicator again.
        assertEquals("#1+2 .k #3", parser.convertData(omml(run("1+2 = 3"))));
        // The fraction's numerator and denominator runs become one simple fraction between its
        // opening and closing cells.
        assertEquals("?1/2#", parser.convertData(omml(
                "<m:f><m:num>" + run("1") + "</m:num><m:den>" + run("2") + "</m:den></m:f>")));
        // The run after the superscript needs the baseline indicator.
        assertEquals("x^2\"+y", parser.convertData(omml(
                "<m:sSup><m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>"
                        + "<m:e>" + run("x") + "</m:e><m:sup>" + run("2") + "</m:sup></m:sSup>" + run("+y"))));
    }
}
