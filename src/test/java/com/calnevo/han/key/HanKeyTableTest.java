package com.calnevo.han.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnevo.han.key.inputkeytable.HanARKeyTable;
import com.calnevo.han.key.inputkeytable.HanBRKeyTable;
import com.calnevo.han.key.inputkeytable.HanBrailleKeyTable;
import com.calnevo.han.key.inputkeytable.HanHRKeyTable;
import com.calnevo.han.key.inputkeytable.HanNEKeyTable;
import com.calnevo.han.key.inputkeytable.HanUKKeyTable;
import com.calnevo.han.util.HimsCommonFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HanKeyTableTest {

    @Test
    @Config(qualifiers = "fr")
    public void frenchChordToCharacterAndBack() {
        Context context = RuntimeEnvironment.getApplication();
        // TBFR2007 writes the euro sign with dots 1-5-7-8.
        int chord = HanBrailleKey.HK_DOT1 | HanBrailleKey.HK_DOT5 | HanBrailleKey.HK_DOT7 | HanBrailleKey.HK_DOT8;
        // French language with the French braille code (3) reads the chord as pressed.
        assertEquals('\u20AC', HanKeyTable.getCharValue(context, chord, 3));
        // The byte table has no euro sign; the standard table gives its chord, with the space bit
        // that the byte table's dot-7 and dot-8 chords carry.
        assertEquals(chord | HanBrailleKey.HK_SPACE, HanKeyTable.getKeyCodeFR("\u20AC"));
        assertEquals(HanBrailleKey.HK_A, HanKeyTable.getKeyCodeFR("a"));
    }

    @Test
    public void brailleChordsToCharactersInSeveralLanguagesAndMenuAndExitChords() {
        int dots345 = HanBrailleKey.HK_DOT3 | HanBrailleKey.HK_DOT4 | HanBrailleKey.HK_DOT5;
        int dots246 = HanBrailleKey.HK_DOT2 | HanBrailleKey.HK_DOT4 | HanBrailleKey.HK_DOT6;

        RuntimeEnvironment.setQualifiers("en");
        Context context = RuntimeEnvironment.getApplication();
        // US computer braille (code 0): dots 3-4-5 alone are '>'. Enter alone is no character.
        assertEquals('>', HanKeyTable.getCharValue(context, dots345, 0));
        assertEquals(0, HanKeyTable.getCharValue(context, HanBrailleKey.HK_DOT8, 0));
        // The Israeli code (16) reads Hebrew letters: alef is dot 1.
        assertEquals('\u05D0', HanKeyTable.getCharValue(context, HanBrailleKey.HK_DOT1, 16));
        // The Portuguese code (11): n-tilde is dots 1-3-4-5-8, and its capital adds dot 7.
        int nTilde = 0x2D400;
        assertEquals('\u00F1', HanKeyTable.getCharValue(context, nTilde, 11));
        assertEquals('\u00D1', HanKeyTable.getCharValue(context, nTilde | HanBrailleKey.HK_DOT7, 11));
        // The Turkish code (19): dot 1 is a; dots 1-6 are c-cedilla and dots 3-5 dotless i, as in
        // Turkish braille.
        assertEquals('a', HanKeyTable.getCharValue(context, HanBrailleKey.HK_DOT1, 19));
        assertEquals('\u00E7', HanKeyTable.getCharValue(context, HanBrailleKey.HK_DOT1 | HanBrailleKey.HK_DOT6, 19));
        assertEquals('\u0131', HanKeyTable.getCharValue(context, HanBrailleKey.HK_DOT3 | HanBrailleKey.HK_DOT5, 19));

        // Danish (code 7): ae is dots 3-4-5.
        RuntimeEnvironment.setQualifiers("da");
        context = RuntimeEnvironment.getApplication();
        assertEquals('\u00E6', HanKeyTable.getCharValue(context, dots345, 7));

        // Swedish (code 9): dots 2-4-6 are o-umlaut.
        RuntimeEnvironment.setQualifiers("sv");
        context = RuntimeEnvironment.getApplication();
        assertEquals('\u00F6', HanKeyTable.getCharValue(context, dots246, 9));

        // Italian (code 5) keeps its dot-7 and dot-8 chords with the space bit; a capital is the
        // letter with dot 7, pressed without space.
        RuntimeEnvironment.setQualifiers("it");
        context = RuntimeEnvironment.getApplication();
        assertEquals('A', HanKeyTable.getCharValue(context, HanBrailleKey.HK_DOT1 | HanBrailleKey.HK_DOT7, 5));

        // The display's dot table: dot1 (0x1000) + dot2 (0x0800) is the pattern of dots 1-2.
        HanBrailleKeyTable table = new HanBrailleKeyTable();
        assertEquals(0x2803, table.getIntValue(0x1800));
        assertEquals(0x1800, table.getKeyValue(0x2803));

        // Space with m (dots 1-3-4) opens the menu; space with e leaves.
        assertTrue(HimsCommonFunc.isMenuKey(HanBrailleKey.HK_SPACE | HanBrailleKey.HK_M));
        assertFalse(HimsCommonFunc.isMenuKey(HanBrailleKey.HK_M));
        assertTrue(HimsCommonFunc.isExitKey(HanBrailleKey.HK_SPACE | HanBrailleKey.HK_E));
        assertFalse(HimsCommonFunc.isExitKey(HanBrailleKey.HK_E));
    }

    @Test
    public void chordsSharedByMistakeNoLongerHideACharacter() {
        int dots2467 = HanBrailleKey.HK_DOT2 | HanBrailleKey.HK_DOT4 | HanBrailleKey.HK_DOT6 | HanBrailleKey.HK_DOT7;
        // Brazilian: capital o-tilde is dots 2-4-6-7 both ways; capital o-diaeresis adds dot 8, as
        // capital a-diaeresis does to capital a-tilde.
        HanBRKeyTable br = new HanBRKeyTable();
        assertEquals(0xD5, br.getIntValue(dots2467));
        assertEquals(dots2467, br.getKeyValue(0xD5));
        assertEquals(dots2467 | HanBrailleKey.HK_DOT8, br.getKeyValue(0xD6));

        // Croatian (ANSI-1250 values): each character has its own chord of the Croatian 8-dot code
        // page, both ways.
        int d2 = HanBrailleKey.HK_DOT2, d3 = HanBrailleKey.HK_DOT3, d4 = HanBrailleKey.HK_DOT4;
        int d5 = HanBrailleKey.HK_DOT5, d6 = HanBrailleKey.HK_DOT6;
        int d7 = HanBrailleKey.HK_DOT7, d8 = HanBrailleKey.HK_DOT8;
        int[][] croatian = {
                {167, d3 | d5 | d7 | d8}, {179, d2 | d3 | d7 | d8}, {248, d3 | d5 | d6 | d8},
                {180, d4 | d8}, {181, d3 | d4 | d5 | d6 | d7}, {173, d7 | d8},
                {247, d2 | d5 | d7 | d8}, {253, d2 | d5 | d6 | d7 | d8},
        };
        HanHRKeyTable hr = new HanHRKeyTable();
        for (int[] charAndChord : croatian) {
            assertEquals(charAndChord[0], hr.getIntValue(charAndChord[1]));
            assertEquals(charAndChord[1], hr.getKeyValue(charAndChord[0]));
        }

        // The Dutch table (code 13) takes its upper half from German 8-dot computer braille: the
        // pound sign is dots 4-6-7 and sharp s keeps dots 3-4-5-6-8.
        HanNEKeyTable dutch = new HanNEKeyTable();
        int pound = HanBrailleKey.HK_DOT4 | HanBrailleKey.HK_DOT6 | HanBrailleKey.HK_DOT7;
        assertEquals(0xA3, dutch.getIntValue(pound));
        assertEquals(pound, dutch.getKeyValue(0xA3));
        assertEquals(0xDF, dutch.getIntValue(HanBrailleKey.HK_DOT3 | HanBrailleKey.HK_DOT4 | HanBrailleKey.HK_DOT5
                | HanBrailleKey.HK_DOT6 | HanBrailleKey.HK_DOT8));

        // The UK table (code 6) follows the UK 8-dot computer notation, with the space bit on its
        // dot-7 and dot-8 chords: the division sign is dots 1-2-3-6-8.
        HanUKKeyTable uk = new HanUKKeyTable();
        int divide = HanBrailleKey.HK_DOT1 | HanBrailleKey.HK_DOT2 | HanBrailleKey.HK_DOT3 | HanBrailleKey.HK_DOT6
                | HanBrailleKey.HK_DOT8 | HanBrailleKey.HK_SPACE;
        assertEquals(0xF7, uk.getIntValue(divide));
        assertEquals(divide, uk.getKeyValue(0xF7));

        // The Arabic table's English input reads dots 4-5-6 as the underscore, as the US table does.
        int underscore = HanBrailleKey.HK_DOT4 | HanBrailleKey.HK_DOT5 | HanBrailleKey.HK_DOT6;
        assertEquals('_', HanKeyTable.getCharValueArabic(underscore));
        assertEquals(underscore, new HanARKeyTable().getKeyValue('_'));
    }
}
