/*
 * Runs a HanActivity under Robolectric with a radio group of two voices, labelled "Voice", then
 * presses keys through HIMSAutoTest and compares what the device speaks and shows. The last step
 * checks that keyWork rejects a message the device did not give.
 */
package com.calnevo.han;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnevo.han.widget.HanRadioGroup;

import junit.framework.AssertionFailedError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HIMSAutoTestTest {

    @Test
    public void keysGoThroughTheDeviceAndTheSpokenResultIsChecked() {
        DeviceStandIn.install();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        TextView label = new TextView(activity);
        label.setId(View.generateViewId());
        label.setText("Voice");
        layout.addView(label);
        HanRadioGroup voices = new HanRadioGroup(activity, null);
        voices.setLabelFor(label.getId());
        for (String voice : new String[] { "Male", "Female" }) {
            RadioButton radio = new RadioButton(activity);
            radio.setId(View.generateViewId());
            radio.setText(voice);
            voices.addView(radio);
        }
        // Male starts checked, so the first Space moves to Female.
        voices.check(voices.getChildAt(0).getId());
        layout.addView(voices);
        activity.setContentView(layout);
        voices.requestFocus();
        // Runs the work queued on the main looper, such as the focus change, before any key is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        // The leading space separates the voice name from the radio button's spoken suffix.
        String radioButton = " " + activity.getString(R.string.COMMON_RADIO_BUTTON_TTS);

        // Space checks the next voice, which is spoken without the group's label.
        HIMSAutoTest.keyWork(activity, KeyEvent.KEYCODE_SPACE, "Female" + radioButton);
        // Space 1 2 3 5 reads the control again, with its label.
        HIMSAutoTest.keyWorkContainCompare(activity, 0xBC00, "Voice Female");
        // The whole displayed message, suffix included, which the partial comparison above did not
        // check.
        HIMSAutoTest.waitDisplayMessage(activity, "Voice Female" + radioButton);

        // Backspace goes back to Male: the check against Female fails.
        try {
            HIMSAutoTest.keyWork(activity, KeyEvent.KEYCODE_DEL, "Female" + radioButton);
            // Reached only if keyWork returned normally; the expected AssertionFailedError skips
            // this line.
            fail("keyWork passed a message the device did not give");
        } catch (AssertionFailedError expected) {
        }
    }
}
