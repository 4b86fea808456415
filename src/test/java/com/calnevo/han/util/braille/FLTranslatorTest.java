package com.calnevo.han.util.braille;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Grade-1 translators on the braille tables. Cells are written as the characters of each
 * language's 8-dot table that carry their dots; expected cells follow each language's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FLTranslatorTest {

    @Test
    public void spanishTextToBrailleAndBack() {
        String text = "Año 2024: el niño comió.";
        // Capital sign 46 '{', ñ 12456 '7', number sign 3456 '#' with the digits as a-j.
        String braille = "{a7o #bjbd: el ni7o comió.";
        assertEquals(braille, new FLTranslatorES().strToBrl(text));
        assertEquals(text, new FLRevTranslatorES().brlToStr(braille));
    }

    @Test
    public void italianAndSwedishLetters() {
        FLTranslatorIT translator = new FLTranslatorIT();
        // Italian (code 5): è is a letter of its own table; 3 is the number sign and c.
        assertEquals("è il #c aprile", translator.strToBrl("è il 3 aprile", 5));
        // Swedish (code 9): a foreign letter is the diacritic sign 346 '§', the tilde 25 ':' and n.
        assertEquals("ma§:nana", translator.strToBrl("mañana", 9));
    }
}
