package com.calnevo.han.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.R;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HanEditTextTest {

    private static void press(HanEditText edit, int keyCode, int metaState) {
        edit.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState, 1, 0));
        edit.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, metaState, 1, 0));
    }

    /** Braille keyboard chords, each pressed and released (dot bits: dot 1 0x1000, space 0x2000, ...). */
    private static void typeChords(HanEditText edit, int... chords) {
        for (int chord : chords) {
            edit.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, chord, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, chord));
            edit.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, chord, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, chord));
        }
    }

    /** The edit box of an edit list row, shown in a new activity on the stand-in device. */
    private static HanEditText editBox() {
        DeviceStandIn.install();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        activity.setContentView(R.layout.edit_list_item);
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        HanEditText edit = (HanEditText) row.getChildAt(1);
        return edit;
    }

    @Test
    public void typedBrailleLandsAndTheCursorMovesAndDeletes() {
        HanEditText edit = editBox();
        edit.requestFocus();

        // The braille keyboard types cells (the device's own input, a chord of dot bits: dot 1
        // 0x1000, dot 2 0x800, dot 4 0x4000, space 0x2000; a USB keyboard's letters would switch
        // the device's view grade to ASCII); the box shows them in English grade 2, where "ab"
        // alone is the short form of "about" and "c" alone the word sign for "can".
        typeChords(edit, 0x1000, 0x1800, 0x2000, 0x5000);
        assertEquals("ab c", edit.getBrlDataOriginal().toString());
        assertEquals("about can", edit.getText().toString());
        assertEquals(4, edit.getCursorPosX());

        final int ctrl = KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON;
        press(edit, KeyEvent.KEYCODE_DPAD_LEFT, 0);
        assertEquals(3, edit.getCursorPosX());
        press(edit, KeyEvent.KEYCODE_DPAD_LEFT, ctrl);
        assertEquals(0, edit.getCursorPosX());
        press(edit, KeyEvent.KEYCODE_DPAD_RIGHT, ctrl);
        assertEquals(3, edit.getCursorPosX());

        // Back to the first word and delete its first cell: "b" alone is the word sign for "but".
        press(edit, KeyEvent.KEYCODE_DPAD_LEFT, ctrl);
        press(edit, KeyEvent.KEYCODE_FORWARD_DEL, 0);
        assertEquals("b c", edit.getBrlDataOriginal().toString());
        assertEquals("but can", edit.getText().toString());
        assertEquals(0, edit.getCursorPosX());
    }

    /**
     * A tweet with a web address, set in the box on the default braille code (Unified English Braille, grade 2), reads
     * back as it was set. The address is written uncontracted: colon ⠒ "3", slash ⠸⠌ "_/", period ⠲ "4".
     */
    @Test
    public void webAddressComesBackAsSet() {
        HanEditText edit = editBox();
        String tweet = "Reading https://example.com/news now";

        edit.setText(tweet);
        assertEquals(",r1d+ https3_/_/example4com_/news n[", edit.getBrlDataOriginal().toString());
        assertEquals(tweet, edit.getText().toString());
    }

    /**
     * Japanese UI: a kana typed in front of the text is still being composed when Delete removes
     * the character after the cursor.
     */
    @Test
    @Config(qualifiers = "ja")
    public void deleteAfterAKanaTypedInFrontOfText() {
        HanEditText edit = editBox();
        edit.requestFocus();
        edit.setText("\u304b\u304d");
        press(edit, KeyEvent.KEYCODE_MOVE_HOME, 0);

        // Dot 1 is あ in Japanese braille: "あかき", and Delete takes the か.
        typeChords(edit, 0x1000);
        press(edit, KeyEvent.KEYCODE_FORWARD_DEL, 0);
        assertEquals("\u3042\u304d", edit.getBrlDataOriginal().toString());
        assertEquals(1, edit.getCursorPosX());
    }

    /** Japanese UI: dots 5-6 then space after a kana is the comma 、. */
    @Test
    @Config(qualifiers = "ja")
    public void japaneseCommaAfterAKana() {
        HanEditText edit = editBox();
        edit.requestFocus();
        typeChords(edit, 0x1000, 0x18000, 0x2000);
        assertEquals("\u3042\u3001", edit.getBrlDataOriginal().toString());
    }

    /** Japanese UI: space after a kana hands the composing text to the Mozc input module, to its package only. */
    @Test
    @Config(qualifiers = "ja")
    public void composingTextGoesToTheMozcPackageOnly() {
        HanEditText edit = editBox();
        edit.requestFocus();
        typeChords(edit, 0x1000, 0x2000);
        Intent mozc = null;
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("mozc_start".equals(sent.getAction()))
                mozc = sent;
        }
        assertEquals("\u3042", mozc.getStringExtra("data"));
        assertEquals("com.selvashc.han.mozc", mozc.getPackage());
    }

    @Test
    @Config(qualifiers = "ko")
    public void keyboardSymbolLandsInTheBoxTypedInAfterAnotherBoxCloses() {
        DeviceStandIn.install();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        ViewGroup first = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.edit_list_item, layout, false);
        ViewGroup second = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.edit_list_item, layout, false);
        layout.addView(first);
        layout.addView(second);
        activity.setContentView(layout);
        HanEditText edit = (HanEditText) first.getChildAt(1);
        HanEditText closed = (HanEditText) second.getChildAt(1);
        layout.removeView(second);

        // Dot 3 from a keyboard (device 1) is the Korean apostrophe, which the keyboard's converter
        // hands back to the box for its punctuation: the cursor moves past it in that box only.
        edit.onBrailleKey(1024, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, edit.getCursorPosX());
        assertEquals(0, closed.getCursorPosX());
    }

    /** A multi-line box (control type 7) with text, the cursor at its end. */
    private static HanEditText multiLineBoxWith(String text) {
        HanEditText edit = editBox();
        edit.setControl(7);
        edit.requestFocus();
        edit.setText(text);
        press(edit, KeyEvent.KEYCODE_MOVE_END, 0);
        return edit;
    }

    private static void putOnClipboard(HanEditText edit, ClipData clip) {
        ((ClipboardManager) edit.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
    }

    /** Two pasted lines after a number (grade 1, number sign in the line) make two lines, no empty third. */
    @Test
    public void twoLinesPastedAfterANumberAddNoEmptyLine() {
        HanEditText edit = multiLineBoxWith("room 12 ");
        putOnClipboard(edit, ClipData.newPlainText("TXTDATA", "bad\ncab"));

        edit.onPasteBlock();
        assertEquals("room 12 bad\ncab", edit.getAllText());
        assertEquals(1, edit.getCurrSentenceLine());
        assertEquals(3, edit.getCursorPosX());
    }

    /** A clip that holds a link to a file, not text, pastes nothing and leaves the box as it was. */
    @Test
    public void pastingALinkClipLeavesTheText() {
        HanEditText edit = multiLineBoxWith("room");
        putOnClipboard(edit, ClipData.newRawUri("", Uri.parse("content://media/external/images/1")));

        edit.onPasteBlock();
        assertEquals("room", edit.getAllText());
    }

    /** Whole word and match case find a word in the middle of the line; the cursor lands on it. */
    @Test
    public void wholeWordMatchCaseFindsAWordMidLine() {
        HanEditText edit = multiLineBoxWith("a cat and one dog");
        edit.setCursorPosX(0);

        assertTrue(edit.onFind("one", true, true, true));
        assertEquals("one dog", edit.substringBrl2Str(edit.getBrlDataOriginal(), edit.getCursorPosX()));
    }

    /**
     * Replace all goes on after each replacement, so one that holds the found text is not found
     * again. It runs on a thread of its own so that a replace that never ends fails the case.
     */
    @Test
    public void replaceAllSkipsTheTextItJustWrote() throws InterruptedException {
        final HanEditText edit = multiLineBoxWith("a cat and one dog or one bird");
        edit.setCursorPosX(0);
        final boolean[] replaced = new boolean[1];
        Thread replace = new Thread(() -> replaced[0] = edit.onReplace("one", "the one", true, false, false, false));
        replace.setDaemon(true);
        replace.start();
        replace.join(30000);

        assertTrue(replaced[0]);
        assertEquals("a cat and the one dog or the one bird", edit.getAllText());
    }

    /**
     * In a number box (mask 6), a digit typed inside a number goes in without a number sign, also
     * when the box ends in a space.
     */
    @Test
    public void digitInsideANumberGetsNoNumberSign() {
        HanEditText edit = editBox();
        edit.setMask(6);
        edit.initControl();
        edit.requestFocus();

        // "12- ": digits 1 and 2 (cells a and b, after a number sign), then space, which after a
        // digit is a dash, then space.
        typeChords(edit, 0x1000, 0x1800, 0x2000, 0x2000);
        assertEquals("#ab- ", edit.getBrlDataOriginal().toString());

        // Back between 1 and 2, and type 3 (cell c, dots 1 4).
        for (int i = 0; i < 3; i++) {
            press(edit, KeyEvent.KEYCODE_DPAD_LEFT, 0);
        }
        typeChords(edit, 0x5000);
        assertEquals("#acb- ", edit.getBrlDataOriginal().toString());
    }

    /**
     * A note that ends in blank lines keeps all of them: the braille, and the text read back from it.
     */
    @Test
    public void trailingBlankLinesAreKept() {
        HanEditText edit = editBox();

        edit.setText("Notes\n\n\n");
        assertEquals(",notes\n\n\n", edit.getBrlDataOriginal().toString());
        assertEquals("Notes\n\n\n", edit.getText().toString());
    }

    /** A full buffer with no NUL counts all its characters; one that has a NUL stops there. */
    @Test
    public void strlenOfAFullBufferIsItsLength() {
        assertEquals(2, HanEditTextUtil.strlen(new char[] {'a', 'b'}));
        assertEquals(1, HanEditTextUtil.strlen(new char[] {'a', '\0', 'b'}));
    }
}
