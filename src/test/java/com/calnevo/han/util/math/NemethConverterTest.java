package com.calnevo.han.util.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NemethConverterTest {

    @Test
    public void nemethBrailleToText() {
        MathConverter converter = MathConverterFactory.create(NemethConverter.class);

        // '#' numeric indicator, lower-cell digits, '+' plus, ".k" equals (dots 46, 13).
        assertEquals("1 + 2 = 3", converter.convertBrlToStr("#1+2 .k #3", -1, -1, true, false));
        // '?' opens a simple fraction, '/' is its line, '#' closes it.
        assertEquals("Open Fraction 1 over 2 Close Fraction",
                converter.convertBrlToStr("?1/2#", -1, -1, true, false));
        // '^' superscript indicator, '"' baseline indicator.
        assertEquals("x superscript 2 baseline + y", converter.convertBrlToStr("x^2\"+y", -1, -1, true, false));
        // ';' subscript indicator.
        assertEquals("x subscript 1", converter.convertBrlToStr("x;1", -1, -1, true, false));
    }
}
