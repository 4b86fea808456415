package com.calnevo.han.key;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calnevo.han.util.HimsBrailleShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HanHotKeyTest {

    @Test
    public void hotKeyLabelsAndBrailleMarkup() {
        RuntimeEnvironment.setQualifiers("en");
        Context context = RuntimeEnvironment.getApplication();

        // Space with o (dots 1-3-5), opening a dialog: spoken by letter or by dots, shown, and in
        // braille after the dialog mark of the default code (1, EBAE).
        HanHotKey hotKey = new HanHotKey(HanBrailleKey.HK_O, HanBrailleKey.HK_SPACE, true, context);
        assertEquals("dialog space o", hotKey.getLastMessage(false));
        assertEquals("dialog space dots 1-3-5", hotKey.getLastMessage(true));
        assertEquals("dialog space-o", hotKey.buildHotKeyLabel());
        assertEquals("\"\"\" space-o", hotKey.buildHotKeyBrl());
        // A hot key given as dots shows in braille as the full cell and the pattern's own cell.
        assertEquals("=l \"\"\"", new HanHotKey("dots 1-2-3", true, context).buildHotKeyBrl());
        assertEquals("\"<", HimsBrailleShape.getHotKeyStartSymbol(context));
        assertEquals("\">", HimsBrailleShape.getHotKeyEndSymbol(context));

        // Hebrew has no braille code option: plain parentheses and its own dialog mark.
        RuntimeEnvironment.setQualifiers("iw");
        context = RuntimeEnvironment.getApplication();
        assertEquals("(", HimsBrailleShape.getHotKeyStartSymbol(context));
        assertEquals(")", HimsBrailleShape.getHotKeyEndSymbol(context));
        assertEquals("\u00D0\u00D0\u00D0", HimsBrailleShape.getDialogSymbol(context));
    }
}
