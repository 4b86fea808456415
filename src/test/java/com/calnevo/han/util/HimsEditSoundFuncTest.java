package com.calnevo.han.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calnevo.han.widget.HanEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HimsEditSoundFuncTest {

    private static String cell(Context context, int ch, int grade) {
        // Code 1 (EBAE), the cell alone in its buffer, no mask.
        return HimsEditSoundFunc.getInstance(context).getTTSChar(context, ch, 0, grade, 1,
                HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH, 0, String.valueOf((char) ch), 0);
    }

    @Test
    public void spokenNamesOfCellsAndPunctuation() {
        Context context = RuntimeEnvironment.getApplication();

        // The cell '!' (dots 2-3-4-6) is "the" in contracted braille (grade 0), the exclamation
        // mark in grade 1, and itself when read as computer braille (grade 2).
        assertEquals("the", cell(context, '!', 0));
        assertEquals("exclamation", cell(context, '!', 1));
        assertEquals("!", cell(context, '!', 2));
        assertEquals("control C", cell(context, 3, 1));

        // Punctuation in a word is named; a number keeps its comma.
        HimsEditSoundFunc sound = HimsEditSoundFunc.getInstance(context);
        assertEquals("Hi comma  you exclamation ", sound.changePunctuation(context, "Hi, you!"));
        assertEquals("1,000", sound.changePunctuation(context, "1,000"));
    }

    @Test
    public void digitZeroAfterANumberSign() {
        Context context = RuntimeEnvironment.getApplication();

        // "bum#j" just typed: after the number sign the cell j is the digit 0, as a to i are 1 to 9.
        assertEquals("0", HimsEditSoundFunc.getInstance(context).getTTSChar(context, 'j', '#', 1, 1,
                HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH, 5, "bum#j", 0));
    }

    @Test
    public void koreanLetterNames() {
        HimsEditSoundFunc sound = HimsEditSoundFunc.getInstance(RuntimeEnvironment.getApplication());

        // A syllable reads as its initial, vowel and final; 한 ends in ㄴ (나무).
        assertEquals("\ud558\ub298 \uc544\uce68 \ub098\ubb34", sound.getKoreaPhonetic("\ud55c"));
        // A single consonant after ㄸ: ㅎ is 하늘.
        assertEquals("\ud558\ub298", sound.getKoreaPhonetic("\u314e"));
    }
}
