package com.calnevo.han.key.keyboard.usb;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.KeyEvent;

import com.calnevo.han.key.HanKeyTable;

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

    @Test
    public void danishShiftZeroTypesEquals() {
        assertEquals('=', typed("da", KeyEvent.KEYCODE_0,
                KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON, 7));
    }
}
