package com.calnevo.han.key.japankeytable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JpnBrailleTableTest {

    /**
     * Japanese braille chords (dot 1 = 0x1000, 2 = 0x800, 3 = 0x400, 4 = 0x4000, 5 = 0x8000,
     * 6 = 0x10000, space = 0x2000) come out as kana: こ 2-4-6, ん 3-5-6, に 1-2-3, ち 1-2-3-5,
     * は 1-3-6; the youon prefix dot 4 before か 1-6 gives きゃ; っ is dot 2; 5-6 then space is 、.
     */
    @Test
    public void romajiChordsToKana() {
        JpnBrailleTable table = new JpnBrailleTable(RuntimeEnvironment.getApplication(), true);
        StringBuilder kana = new StringBuilder();
        int[] chords = {0x14800, 0x18400, 0x1C00, 0x9C00, 0x11400, 0x18000, 0x2000, 0x4000, 0x11000, 0x800};
        for (int chord : chords)
            kana.append(table.matchingKey(chord));

        assertEquals("こんにちは、きゃっ", kana.toString());
    }
}
