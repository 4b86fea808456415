package com.calnevo.han.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HimsWordWrapTest {

    @Test
    public void linesOfATenCellDisplay() {
        Context context = RuntimeEnvironment.getApplication();

        // Lines break after the space that ends a word; spaces right after a full line stay on it.
        HimsCommonFunc.onWordWrap("the quick brown fox jumps over the lazy dog", 10, context);
        assertEquals(Arrays.asList(0, 10, 20, 31, 40), HimsCommonFunc.getLineOffsetList());
        // A word longer than the display is cut at the display width; its rest fills the last
        // line exactly, with no empty line after it.
        HimsCommonFunc.onWordWrap("internationalization", 10, context);
        assertEquals(Arrays.asList(0, 10), HimsCommonFunc.getLineOffsetList());
        assertEquals(2, HimsCommonFunc.getLineCount());
    }

    @Test
    public void alignmentNarrowsTheFirstLineOfTheSameText() {
        Context context = RuntimeEnvironment.getApplication();
        String text = "the quick brown fox jumps over the lazy dog";

        HimsCommonFunc.onWordWrap(text, 10, context);
        assertEquals(Arrays.asList(0, 10, 20, 31, 40), HimsCommonFunc.getLineOffsetList());
        // Alignment keeps 3 cells of the first line, so "the quick" no longer fits on it.
        HimsCommonFunc.setUseAlignment(true);
        try {
            HimsCommonFunc.onWordWrap(text, 10, context);
            assertEquals(Arrays.asList(0, 4, 10, 20, 31, 40), HimsCommonFunc.getLineOffsetList());
        } finally {
            HimsCommonFunc.setUseAlignment(false);
        }
    }
}
