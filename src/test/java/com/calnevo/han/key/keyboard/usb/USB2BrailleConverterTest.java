package com.calnevo.han.key.keyboard.usb;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;

import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.widget.HanEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class USB2BrailleConverterTest {

    /**
     * Presses keyCode on a USB keyboard set up for the qualifiers' language and reads the chord it
     * gives back through that language's braille code.
     */
    private static char typed(String qualifiers, int keyCode, int brailleCode) {
        return typed(qualifiers, keyCode, 0, brailleCode);
    }

    private static char typed(String qualifiers, int keyCode, int metaState, int brailleCode) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        KeyEvent key = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState, 1, 0);
        int chord = USB2BrailleConverter.getInstance().convertUSBtoBraille(context, key, null);
        return HanKeyTable.getCharValue(context, chord, brailleCode);
    }

    @Test
    public void eachLayoutTypesTheCharacterOnItsKey() {
        // The key right of L on each layout, read through the language's key table.
        assertEquals(';', typed("en-rUS", KeyEvent.KEYCODE_SEMICOLON, 0));
        assertEquals('\u00E6', typed("da", KeyEvent.KEYCODE_SEMICOLON, 7));
        assertEquals('\u00F6', typed("sv", KeyEvent.KEYCODE_SEMICOLON, 9));
        assertEquals('\u00F2', typed("it", KeyEvent.KEYCODE_SEMICOLON, 5));
        assertEquals(';', typed("pl", KeyEvent.KEYCODE_SEMICOLON, 10));
        assertEquals('\u00E7', typed("pt-rPT", KeyEvent.KEYCODE_SEMICOLON, 11));
        assertEquals('\u00E7', typed("pt-rBR", KeyEvent.KEYCODE_SEMICOLON, 12));
        assertEquals(';', typed("nl", KeyEvent.KEYCODE_SEMICOLON, 13));
        assertEquals('m', typed("nl-rBE", KeyEvent.KEYCODE_SEMICOLON, 4));
        // The key right of 0: German sharp s, Swiss apostrophe.
        assertEquals('\u00DF', typed("de", KeyEvent.KEYCODE_MINUS, 4));
        assertEquals('\'', typed("de-rCH", KeyEvent.KEYCODE_MINUS, 4));
        // AZERTY and the Hebrew layout on the A key.
        assertEquals('q', typed("fr", KeyEvent.KEYCODE_A, 3));
        assertEquals('\u05E9', typed("iw", KeyEvent.KEYCODE_A, 16));
    }

    /**
     * Presses Shift and keyCode on a Korean keyboard, the cursor at cursor in a box that holds
     * cells (braille ASCII with the high bit set: ㄱ ⠈ U+00E0, ㅏ ⠣ U+00BC, ㅑ ⠜ U+00BE, the
     * separator ⠤ U+00AD).
     */
    private static HanChangeChar.HanKeyBuffer koreanShifted(int keyCode, String cells, int cursor) {
        RuntimeEnvironment.setQualifiers("ko");
        Context context = RuntimeEnvironment.getApplication();
        KeyEvent key = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0,
                KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON, 1, 0);
        int chord = USB2BrailleConverter.getInstance().convertUSBtoBraille(context, key, null);
        return HanChangeChar.getInstance().init(context, HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA,
                new Point(cursor, 0), cells).change(chord, 0, false, false);
    }

    /**
     * ㅖ (Shift+P, ⠌ dots 3-4) first in a box, and after 가, which takes the separator before it;
     * ㅒ (Shift+O) in front of 가 writes its ㅑ there and gives the key of its ㅐ.
     */
    @Test
    public void koreanYeAndYaeWriteTheirCellsAtTheCursor() {
        assertEquals(17408, koreanShifted(KeyEvent.KEYCODE_P, "", 0).getKeyCode());
        assertEquals("\u00e0\u00bc\u00ad", koreanShifted(KeyEvent.KEYCODE_P, "\u00e0\u00bc", 2).getBuffer());

        HanChangeChar.HanKeyBuffer yae = koreanShifted(KeyEvent.KEYCODE_O, "\u00e0\u00bc", 0);
        assertEquals("\u00be\u00e0\u00bc", yae.getBuffer());
        assertEquals(1, yae.getCursor().x);
    }

    @Test
    public void danishShiftZeroTypesEquals() {
        assertEquals('=', typed("da", KeyEvent.KEYCODE_0,
                KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON, 7));
    }

    @Test
    public void swedishDeadAcuteThenShiftETypesCapitalEAcute() {
        // The key left of Backspace holds the acute accent until the next key.
        typed("sv", KeyEvent.KEYCODE_EQUALS, 9);
        assertEquals('\u00C9', typed("sv", KeyEvent.KEYCODE_E,
                KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON, 9));
    }
}
