/*
 * Tests of HanPromptDialog under Robolectric. Each test installs DeviceStandIn, builds a
 * HanActivity, sets a prompt, shows the dialog and idles the main looper before it looks up any
 * view. Answers come in two ways: braille-keyboard key events sent through brailleKey, or a click
 * on the cancel button. The listener writes the answer's code into a one-element array that the
 * test then reads. One test shows the same dialog twice to check that its answer list does not
 * grow. Another delivers window focus by hand and checks what the output service speaks.
 */
package com.calnevo.han.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.SpinnerAdapter;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.R;
import com.calnevo.han.output.HanOutputService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

@RunWith(RobolectricTestRunner.class)
public class HanPromptDialogTest {

    /** A yes/no "Log out?" prompt on the stand-in device that puts its result in result[0]. */
    private static HanPromptDialog logOutPrompt(final int[] result) {
        // Every test in this file calls DeviceStandIn.install() before it builds the activity.
        DeviceStandIn.install();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        HanPromptDialog dialog = new HanPromptDialog(activity);
        dialog.setPrompt("Log out?", HanPromptDialog.HAN_MB_YESNO, 0);
        dialog.setOnPromptResultListener(new HanPromptDialog.HanPromptResultListener() {
            @Override
            public void onResult(int a_result) {
                // The anonymous listener can capture only effectively final locals, so it hands
                // its result back through this array's only slot.
                result[0] = a_result;
            }
        });
        return dialog;
    }

    /** A chord pressed and released on the braille keyboard, device id -1. */
    private static void brailleKey(HanPromptDialog dialog, int chord) {
        long now = SystemClock.uptimeMillis();
        // With this eight-argument constructor the keycode is 0, the device id is -1 and the chord
        // goes in as the scan code, the last argument.
        dialog.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, 0, 0, 0, -1, chord));
        dialog.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, 0, 0, 0, -1, chord));
    }

    @Test
    public void showsItsAnswersAndTheAnswersBrailleKeyGivesTheResult() {
        final int[] result = {0};
        HanPromptDialog dialog = logOutPrompt(result);
        dialog.show();
        // Runs the work that show() posted to the main looper before the test queries the dialog's
        // views.
        shadowOf(Looper.getMainLooper()).idle();

        SpinnerAdapter answers = ((HanSpinner) dialog.findViewById(R.id.prompt_data)).getAdapter();
        assertEquals(2, answers.getCount());
        assertEquals("Yes", answers.getItem(0));
        assertEquals("No", answers.getItem(1));

        // "No" is answered with dots 1-3-4-5 (n) on the braille keyboard.
        brailleKey(dialog, 0xD400);

        // The listener receives the pressed chord itself as the result, and answering closes the
        // dialog.
        assertEquals(0xD400, result[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shownAgainItKeepsItsAnswersAndTheCancelButtonGivesTheExitKey() {
        final int[] result = {0};
        HanPromptDialog dialog = logOutPrompt(result);
        // "Yes" is answered with dots 1-3-4-5-6 (y) the first time.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        brailleKey(dialog, 0x1D400);
        assertEquals(0x1D400, result[0]);

        // The second show must still leave exactly two answers, so showing again rebuilds the list
        // rather than adding to it.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((HanSpinner) dialog.findViewById(R.id.prompt_data)).getAdapter().getCount());
        dialog.findViewById(R.id.cancel_button).performClick();
        // Cancel reports 0xb000 rather than a chord, and it also closes the dialog.
        assertEquals(0xb000, result[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void speaksItsQuestionWhenItOpens() {
        HanOutputService output = DeviceStandIn.install().getOutputService();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        HanPromptDialog dialog = new HanPromptDialog(activity);
        dialog.setPrompt("Delete draft?", HanPromptDialog.HAN_MB_YESNOCANCEL, 0);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The window takes the focus as it opens.
        ShadowViewRootImpl window = Shadow.extract(dialog.getWindow().getDecorView().getViewRootImpl());
        // The spoken text is checked only after focus has been delivered through the view root's
        // shadow and the looper has idled again.
        window.callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the question, the first answer and the button announcement are spoken, even though
        // a yes/no/cancel prompt has three answers.
        assertEquals("Delete draft? Yes " + activity.getString(R.string.COMMON_PROMPT_BUTTON_TTS), output.getSpoken());
    }
}
