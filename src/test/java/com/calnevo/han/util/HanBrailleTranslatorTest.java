package com.calnevo.han.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calnevo.han.HanSettings;
import com.calnevo.han.SettingsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HanBrailleTranslatorTest {

    /** A translator on the settings stand-in with the global braille code set. */
    private static HanBrailleTranslator translatorForBrailleCode(int code) throws Exception {
        SettingsStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        HanSettings.GlobalOptions.putInt(context.getContentResolver(), "BrailleCode", code);
        return new HanBrailleTranslator(context);
    }

    /**
     * English on the default braille code (1, Unified English Braille) goes through
     * DuxburyTranslator and the braille translator stand-in. Braille ASCII: capital sign dot 6 is
     * ",", the period dots 2-5-6 is "4"; grade 2 contractions: the "!", child "*", said "sd", and
     * "&", know dot 5 before k ("k), it "x".
     */
    @Test
    public void englishToGrade1AndGrade2BrailleAndBack() {
        HanBrailleTranslator translator = new HanBrailleTranslator(RuntimeEnvironment.getApplication());
        String text = "The child said the cat and the dog know it.";
        String grade1 = ",the child said the cat and the dog know it4";
        String grade2 = ",! * sd ! cat & ! dog \"k x4";

        assertEquals(grade1, translator.strToGrade1Brl(text));
        assertEquals(grade2, translator.strToGrade2Brl(text));
        assertEquals(text, translator.brlToStr(grade1, 0, true, 1));
        assertEquals(text, translator.brlToStr(grade2, 1, true, 1));
    }

    /**
     * English braille (code 0, EBAE) writes "and the" together, "&!", and reads it back spaced.
     */
    @Test
    public void ebaeWordsWrittenTogetherReadBackSpaced() throws Exception {
        HanBrailleTranslator translator = translatorForBrailleCode(0);
        String braille = translator.strToGrade2Brl("bread and the jam");

        assertEquals("br1d &! jam", braille);
        assertEquals("bread and the jam", translator.brlToStr(braille, 1, true, 0));
    }

    /**
     * English braille (code 0, EBAE) grade 2 writes o'clock as "o'c" and reads it back with no
     * computer braille indicators round the apostrophe.
     */
    @Test
    public void ebaeOclockReadBack() throws Exception {
        HanBrailleTranslator translator = translatorForBrailleCode(0);
        String braille = translator.strToGrade2Brl("at 5 o'clock");

        assertEquals("at #e o'c", braille);
        assertEquals("at 5 o'clock", translator.brlToStr(braille, 1, true, 0));
    }

    /**
     * UK braille (code 6) read back while a number is typed: the number sign "#" is the last cell.
     */
    @Test
    public void ukBrailleEndingWithANumberSignReadBack() throws Exception {
        HanBrailleTranslator translator = translatorForBrailleCode(6);

        assertEquals("ab;", translator.brlToStr("ab;#", 0, false, 6));
    }

    /**
     * Dutch (code 13) goes through LouisBrailleTranslator; text of two lines is translated line by
     * line, capital sign dot 4-6 ".".
     */
    @Test
    public void dutchTwoLinesToBraille() throws Exception {
        HanBrailleTranslator translator = translatorForBrailleCode(13);

        assertEquals(".goed zo\n.hallo daar", translator.strToGrade1Brl("Goed zo\nHallo daar"));
    }

    /**
     * French (code 3) on the default Duxbury option goes through FrenchBraille and the braille
     * translator stand-in; its braille is the French computer braille of the device's key table.
     * Unified French braille code (2008), uncontracted: capital sign ⠨ "¨", é ⠿, è ⠮, ç ⠯, à ⠷,
     * colon ⠒ ":", comma ⠂ ",", number sign ⠠ "`" with 1 ⠡ "1" and 2 ⠣ "2".
     */
    @Test
    @Config(qualifiers = "fr")
    public void frenchToBrailleAndBackOnDuxbury() throws Exception {
        HanBrailleTranslator translator = translatorForBrailleCode(3);
        String text = "Élève français: 12, à Paris";
        String braille = "¨élève français: `12, à ¨paris";

        assertEquals(braille, translator.strToGrade1Brl(text));
        assertEquals(text, translator.brlToStr(braille, 0, false, 3));
    }

    /**
     * Polish (code 10) goes through DuxburyTranslator and the braille translator stand-in, uncontracted. The braille
     * shows in the device's Polish key table, where a Polish letter stands for its own cell (ó ⠬, ż ⠯, ł ⠣, ć ⠩,
     * ę ⠱, ś ⠪, ą ⠡, ź ⠮, ń ⠹): capital sign ⠨ "$", capital word sign ⠨⠨, number sign ⠼ "#" with 1 ⠁ "a" and 2 ⠃ "b",
     * comma ⠂ ",", full stop ⠄ ".".
     */
    @Test
    @Config(qualifiers = "pl")
    public void polishToBrailleAndBack() throws Exception {
        HanBrailleTranslator translator = translatorForBrailleCode(10);
        String text = "Kraków ma 12 MOSTÓW, zażółć gęślą jaźń.";
        String braille = "$kraków ma #ab $$mostów, zażółć gęślą jaźń.";

        assertEquals(braille, translator.strToGrade1Brl(text));
        assertEquals(text, translator.brlToStr(braille, 0, false, 10));
    }
}
