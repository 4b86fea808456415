package com.calnevo.han.util.braille;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calnevo.han.HanSettings;
import com.calnevo.han.SettingsStandIn;
import com.calnevo.han.util.HanBrailleTranslator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Grade-1 translators on the braille tables. Cells are written as the characters of each
 * language's 8-dot table that carry their dots; expected cells follow each language's code.
 */
@RunWith(RobolectricTestRunner.class)
public class FLTranslatorTest {

    /** Spanish text to braille gives the braille, and the braille reads back as the text. */
    private static void assertSpanishRoundTrip(String text, String braille) {
        assertEquals(braille, new FLTranslatorES().strToBrl(text));
        assertEquals(text, new FLRevTranslatorES().brlToStr(braille));
    }

    /** The same both ways for a language of FLTranslatorIT, by its braille code. */
    private static void assertRoundTrip(int code, String text, String braille) {
        assertEquals(braille, new FLTranslatorIT().strToBrl(text, code));
        assertEquals(text, new FLRevTranslator(code).brlToStr(braille.toCharArray(), code));
    }

    @Test
    public void spanishTextToBrailleAndBack() {
        String text = "Año 2024: el niño comió.";
        // Capital sign 46 '{', ñ 12456 '7', number sign 3456 '#' with the digits as a-j.
        String braille = "{a7o #bjbd: el ni7o comió.";
        assertSpanishRoundTrip(text, braille);
    }

    @Test
    public void spanishCapitalAccentAndInvertedMarksAndBack() {
        String text = "¡Hola, Ángel! ¿Qué tal?";
        // ¡ and ! 235 '+', ¿ and ? 26 '?', Á as the capital sign and á 12356, é 2346 'é'.
        String braille = "+{hola, {ángel+ ?{qué tal?";
        assertSpanishRoundTrip(text, braille);
    }

    @Test
    public void spanishOrdinalsAfterOtherTextAndBack() {
        String text = "el 2º piso y la 3ª planta";
        // Number sign, the digit in the lower cells (2 ';', 3 ':'), then o or a.
        String braille = "el #;o piso y la #:a planta";
        assertSpanishRoundTrip(text, braille);
    }

    @Test
    public void spanishQuestionAndExclamationInsideEachOtherAndBack() {
        String text = "¡Hola, ¿qué tal? adiós!";
        String braille = "+{hola, ?qué tal? adiós+";
        assertSpanishRoundTrip(text, braille);
        text = "¿Dices ¡hola! o no?";
        braille = "?{dices +hola+ o no?";
        assertSpanishRoundTrip(text, braille);
    }

    @Test
    public void italianAndSwedishCapitalsAndBack() {
        // Italian (code 5): capital sign 46 '$', ù 23456 'ù'.
        assertRoundTrip(5, "la lettera Ù", "la lettera $ù");
        // Swedish (code 9): capital sign 6 '_', ü 1256 'ü'; a capital outside the Swedish letters
        // takes dot 4 '@' (letter with a diacritic) before its base letter.
        assertRoundTrip(9, "Ü", "_ü");
        assertRoundTrip(9, "Ñ", "_@n");
    }

    @Test
    public void swedishCapitalAfterAWordInCapitalsAndBack() {
        // Swedish (code 9): 6 '_' ends the run of capitals and marks Ñ, two cells '@n', as one.
        assertRoundTrip(9, "ABÑc", "_$ab_@nc");
    }

    @Test
    public void swedishTextEndingWithTheCapitalWordSign() {
        // Swedish (code 9): 6-456 '_$' typed before the word in capitals that follows it.
        assertEquals("hej _$", new FLRevTranslator(9).brlToStr("hej _$".toCharArray(), 9));
    }

    @Test
    public void swedishCurrencyCellBeforeANumber() {
        // Swedish (code 9): 26 '?' before the number sign reads as the euro sign, then the number.
        assertEquals("pris €12", new FLRevTranslator(9).brlToStr("pris ?#12".toCharArray(), 9));
    }

    @Test
    public void swedishSymbolsAndForeignLettersAndBack() {
        String text = "señor ola@hem.se gillar #april, dvořák och smørrebrød";
        // Swedish (code 9): ñ 346-25-1345 '§:n'; @ 45-12356 and # 45-3456, dots 45 written 'ø'
        // (4578); ř 4-1235 and ø 4-135, dot 4 written '@' (48); á keeps its own 8-dot cell.
        String braille = "se§:nor olaøàhem.se gillar ø#april, dvo@rák och sm@orrebr@od";
        assertRoundTrip(9, text, braille);
    }

    @Test
    public void swedishCapitalWordsBackThroughTheBrailleTranslator() throws Exception {
        SettingsStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        HanSettings.GlobalOptions.putInt(context.getContentResolver(), "BrailleCode", 9);
        HanBrailleTranslator translator = new HanBrailleTranslator(context);
        // Swedish (code 9): a word in capitals opens with 6-456 '_$', one capital with 6 '_'.
        String text = "Åsa har 12 BÅTAR";
        String braille = "_åsa har #12 _$båtar";

        assertEquals(braille, translator.strToGrade1Brl(text));
        assertEquals(text, translator.brlToStr(braille, 0, false, 9));
        // Ñ, outside the Swedish letters, is two cells in the word: dot 4 '@' and n.
        assertEquals("SEÑOR", translator.brlToStr("_$se@nor", 0, false, 9));
    }

    @Test
    public void italianTextWithAnAccentedLetter() {
        // Italian (code 5): è is a letter of its own table; 3 is the number sign and c.
        assertEquals("è il #c aprile", new FLTranslatorIT().strToBrl("è il 3 aprile", 5));
    }
}
