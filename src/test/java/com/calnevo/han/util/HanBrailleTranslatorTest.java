package com.calnevo.han.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HanBrailleTranslatorTest {

    /**
     * English on the default braille code (1, Unified English Braille) goes through
     * DuxburyTranslator and the braille translator stand-in. Braille ASCII: capital sign dot 6 is
     * ",", the period dots 2-5-6 is "4"; grade 2 contractions: the "!", child "*", said "sd", and
     * "&", know dot 5 before k ("k), it "x".
     */
    @Test
    public void englishToGrade1AndGrade2BrailleAndBack() {
        HanBrailleTranslator translator = new HanBrailleTranslator(RuntimeEnvironment.getApplication());
        String text = "The child said the cat and the dog know it.";
        String grade1 = ",the child said the cat and the dog know it4";
        String grade2 = ",! * sd ! cat & ! dog \"k x4";

        assertEquals(grade1, translator.strToGrade1Brl(text));
        assertEquals(grade2, translator.strToGrade2Brl(text));
        assertEquals(text, translator.brlToStr(grade1, 0, true, 1));
        assertEquals(text, translator.brlToStr(grade2, 1, true, 1));
    }
}
