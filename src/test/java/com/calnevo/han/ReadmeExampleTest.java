package com.calnevo.han;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.calnevo.han.output.HanOutputService;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The example in README.md, as written there, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {

    public static class HelloBrailleActivity extends HanActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            String line = "Hello world";
            HanTextView text = new HanTextView(this);
            text.setText(line);
            setContentView(text);
            super.onCreate(savedInstanceState);

            // English grade 2 braille, the default braille code, in ASCII braille.
            String braille = new HanBrailleTranslator(this).strToBrl(line);
            // On the LCD and the braille display, and spoken.
            HanApplication.getInstance(this).getHanDevice().displayAndPlayTTSIgnoreOption(line, line, braille, false);
        }
    }

    @Test
    public void theActivityShowsItsLineInBrailleOnTheDevice() {
        HanOutputService output = DeviceStandIn.install().getOutputService();
        Robolectric.buildActivity(HelloBrailleActivity.class).setup();

        assertEquals("Hello world", output.getLcd());
        assertEquals("Hello world", output.getSpoken());
        // Capital sign ',' and the contraction "_w" for "world".
        assertEquals(",hello _w", output.getBraille());
    }
}
