package com.calnevo.han.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calnevo.han.HanSettings;
import com.calnevo.han.SettingsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The translators on the notetaker's native braille libraries (stand-ins in stubs/native),
 * reached through HanBrailleTranslator with the language and braille code set as on the device.
 * Braille is one character a cell: North American braille ASCII, Danish octobraille, German
 * Eurobraille, French computer braille, the device's key tables for those languages.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBrailleTranslatorTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private void setGlobalOption(String name, int value) throws HanSettings.hanSettingNotFoundException {
        HanSettings.GlobalOptions.putInt(mContext.getContentResolver(), name, value);
    }

    /**
     * Korean contracted braille (2017 code): 점 ⠨⠎⠢, 자 ⠨, 책 ⠰⠗⠁, 3 ⠼⠉, 권 ⠈⠏⠒, 을 ⠮, 읽 ⠕⠂⠁,
     * 었 ⠎⠌, 다 ⠊, full stop ⠲; a date field's 2024/10/09: slash ⠸⠌, the number going on after it.
     */
    @Test
    @Config(qualifiers = "ko")
    public void koreanTextToBrailleAndBack() {
        HanBrailleTranslator translator = new HanBrailleTranslator(mContext);

        String braille = translator.strToBrl("점자 책 3권을 읽었다.");

        assertEquals(".s5. ;ra #c`p3! o1as/i4", braille);
        assertEquals("점자 책 3권을 읽었다.", translator.brlToStr(braille, 1, false, 0));
        assertEquals("2024/10/09, 한글날", translator.brlToStr(translator.strToBrl("2024/10/09, 한글날"), 1, false, 0));
    }

    /**
     * Roman letters in Korean text: the Roman letter start indicator ⠴ and end indicator ⠲ around
     * them, capital sign ⠠.
     */
    @Test
    @Config(qualifiers = "ko")
    public void koreanTextWithRomanLettersToBrailleAndBack() {
        HanBrailleTranslator translator = new HanBrailleTranslator(mContext);

        String braille = translator.strToBrl("학교 123 Seoul");

        assertEquals("ja`+ #abc 0,seoul4", braille);
        assertEquals("학교 123 Seoul", translator.brlToStr(braille, 1, false, 0));
    }

    /**
     * Danish uncontracted braille (code 8) through liblouis: capital sign ⠨ (octobraille 0x85),
     * å ⠡, æ ⠜, ø ⠪.
     */
    @Test
    @Config(qualifiers = "da")
    public void danishTextToBrailleAndBack() throws Exception {
        SettingsStandIn.install();
        setGlobalOption("BrailleCode", 8);
        setGlobalOption("ViewInputGrade", 1);
        HanBrailleTranslator translator = new HanBrailleTranslator(mContext);

        String braille = translator.strToBrl("Blåbærgrød");

        assertEquals("\u0085blåbærgrød", braille);
        assertEquals("Blåbærgrød", translator.brlToStr(braille, 0, false, 8));
    }

    /**
     * Belgian (code 14, Dutch braille): capital sign ⠨ and number sign ⠼ (given as "." and "#"),
     * digits a-j; letters keep their print form. French uncontracted (code 3, through liblouis: the
     * Duxbury option, on by default, set off): capital sign ⠨, é ⠿, è ⠮, ç ⠯, à ⠷, colon ⠒,
     * comma ⠂, numbers ⠠ with 1 ⠡, 2 ⠣; in the French computer braille characters of the device's
     * key table.
     */
    @Test
    @Config(qualifiers = "fr")
    public void belgianAndFrenchTextToBrailleAndBack() throws Exception {
        SettingsStandIn.install();
        setGlobalOption("ViewInputGrade", 1);
        setGlobalOption("BrailleCode", 14);
        HanBrailleTranslator translator = new HanBrailleTranslator(mContext);

        assertEquals(".ruïne in .belgië #be", translator.strToBrl("Ruïne in België 25"));

        setGlobalOption("BrailleCode", 3);
        setGlobalOption("BrailleLibraryDuxbury", 0);
        shadowOf(Looper.getMainLooper()).idle(); // the application's option cache takes the change
        String braille = translator.strToBrl("Élève français: 12, à Paris");

        assertEquals("¨élève français: `12, à ¨paris", braille);
        assertEquals("Élève français: 12, à Paris", translator.brlToStr(braille, 0, false, 3));
    }

    /**
     * Dutch (code 13) and Belgian (code 14) braille read back from the form shown: capital sign ⠨
     * as ".", number sign ⠼ as "#", capital word sign ⠘ as "¸"; é ⠿.
     */
    @Test
    @Config(qualifiers = "nl")
    public void dutchAndBelgianTextToBrailleAndBack() throws Exception {
        SettingsStandIn.install();
        setGlobalOption("ViewInputGrade", 1);
        setGlobalOption("BrailleCode", 13);
        HanBrailleTranslator translator = new HanBrailleTranslator(mContext);

        String braille = translator.strToBrl("Jan heeft 12 BOEKEN");

        assertEquals(".jan heeft #ab ¸boeken", braille);
        assertEquals("Jan heeft 12 BOEKEN", translator.brlToStr(braille, 0, false, 13));
        assertEquals("één café", translator.brlToStr(translator.strToBrl("één café"), 0, false, 13));

        setGlobalOption("BrailleCode", 14);
        shadowOf(Looper.getMainLooper()).idle(); // the application's option cache takes the change
        assertEquals("Jan heeft 12 BOEKEN", translator.brlToStr(translator.strToBrl("Jan heeft 12 BOEKEN"), 0, false, 14));
    }

    /**
     * German Vollschrift (code 4): sch ⠱, ö ⠪, st ⠾, ß ⠮, comma ⠂, number sign ⠼, äu ⠌.
     */
    @Test
    @Config(qualifiers = "de")
    public void germanTextToBraille() throws Exception {
        SettingsStandIn.install();
        setGlobalOption("BrailleCode", 4);
        setGlobalOption("ViewInputGrade", 1);
        HanBrailleTranslator translator = new HanBrailleTranslator(mContext);

        assertEquals("59ne }ra~e, #ab h|ser", translator.strToBrl("Schöne Straße, 12 Häuser"));
    }

    /**
     * Japanese braille: サ ⠱, ク ⠩, ラ ⠑, に ⠇, ん ⠴, じゃ ⠘⠱, 3 ⠼⠉, then the connector ⠤ before え ⠋.
     */
    @Test
    @Config(qualifiers = "ja")
    public void japaneseKanaToBraille() {
        HanBrailleTranslator translator = new HanBrailleTranslator(mContext);

        assertEquals(":%e l0~: #c-f0", translator.strToBrl("サクラ にんじゃ 3えん"));
    }
}
