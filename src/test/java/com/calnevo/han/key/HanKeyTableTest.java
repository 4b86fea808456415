package com.calnevo.han.key;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calnevo.han.key.inputkeytable.HanBrailleKeyTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HanKeyTableTest {

    @Test
    public void brailleChordToPatternAndBack() {
        HanBrailleKeyTable table = new HanBrailleKeyTable();
        // dot1 (0x1000) + dot2 (0x0800) is the pattern of dots 1-2.
        assertEquals(0x2803, table.getIntValue(0x1800));
        assertEquals(0x1800, table.getKeyValue(0x2803));
    }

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
}
