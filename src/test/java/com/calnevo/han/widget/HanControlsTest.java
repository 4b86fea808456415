package com.calnevo.han.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.R;
import com.calnevo.han.output.HanOutputService;
import com.calnevo.han.util.LifecycleCallbacks;
import com.calnevo.han.widget.adapter.HanCustomEditArrayAdapter;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.calnevo.han.widget.adapter.HanSpinnerItemAdapter;
import com.calnevo.han.widget.adapter.HanSpinnerListAdapter;
import com.calnevo.han.widget.adapter.HanSpinnerListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The controls an app builds announce their label and state on the device when they take focus
 * and when a key changes them. The control information option is at its default, 2: the name,
 * then the kind of control.
 */
@RunWith(RobolectricTestRunner.class)
public class HanControlsTest {
    private HanOutputService mOutput;
    private HanActivity mActivity;

    @Before
    public void setUp() {
        mOutput = DeviceStandIn.install().getOutputService();
        mActivity = Robolectric.buildActivity(HanActivity.class).setup().get();
    }

    private String string(int id) {
        return mActivity.getString(id);
    }

    /**
     * Drains the looper after the focus request so any work the focus change posted has run before
     * the caller asserts.
     */
    private void focus(View view) {
        view.requestFocus();
        idle();
    }

    /**
     * Dispatches through the activity, not the view, so the key reaches whichever view holds focus
     * by normal dispatch; a down and an up make one full press.
     */
    private void press(int keyCode) {
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /**
     * Runs only the tasks already due on the paused main looper and does not move its clock, so
     * delayed ticks stay queued until an idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The generated id is what a spinner or radio group passes to setLabelFor, which links it to
     * this text.
     */
    private TextView label(LinearLayout layout, String text) {
        TextView label = new TextView(mActivity);
        label.setId(View.generateViewId());
        label.setText(text);
        layout.addView(label);
        return label;
    }

    @Test
    public void controlsAnnounceTheirLabelAndState() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        HanCheckBox checkBox = new HanCheckBox(mActivity, null);
        checkBox.setText("Mute");
        layout.addView(checkBox);
        HanButton button = new HanButton(mActivity, null);
        button.setText("OK");
        layout.addView(button);
        TextView sizeLabel = label(layout, "Size");
        HanSpinner spinner = new HanSpinner(mActivity, null);
        // This link is why the spinner's focus announcement starts with "Size".
        spinner.setLabelFor(sizeLabel.getId());
        spinner.setAdapter(new HanSpinnerItemAdapter(mActivity, android.R.layout.simple_spinner_item, Arrays.asList("Small", "Large")));
        layout.addView(spinner);
        TextView voiceLabel = label(layout, "Voice");
        HanRadioGroup radioGroup = new HanRadioGroup(mActivity, null);
        radioGroup.setLabelFor(voiceLabel.getId());
        for (String voice : new String[] { "Male", "Female" }) {
            RadioButton radio = new RadioButton(mActivity);
            radio.setId(View.generateViewId());
            radio.setText(voice);
            radioGroup.addView(radio);
        }
        // The first radio is checked before the group is shown, so focusing the group announces
        // "Male".
        radioGroup.check(radioGroup.getChildAt(0).getId());
        layout.addView(radioGroup);
        // The layout is set and the looper drained before any focus moves, so nothing queued
        // during attach is read as an announcement.
        mActivity.setContentView(layout);
        idle();

        focus(checkBox);
        // The LCD and speech use different resource strings for the same control kind, each joined
        // to the name by one space.
        assertEquals("Mute " + string(R.string.COMMON_UN_CHECK_BOX_LDC), mOutput.getLcd());
        assertEquals("Mute " + string(R.string.COMMON_UN_CHECK_BOX_TTS), mOutput.getSpoken());
        // Space toggles the box from unchecked to checked; only the spoken text is compared
        // afterwards.
        press(KeyEvent.KEYCODE_SPACE);
        assertEquals("Mute " + string(R.string.COMMON_CHECK_BOX_TTS), mOutput.getSpoken());

        focus(button);
        assertEquals("OK " + string(R.string.COMMON_BUTTON_LCD), mOutput.getLcd());

        // With its label on focus, without it as the selection moves.
        focus(spinner);
        assertEquals("Size Small " + string(R.string.COMMON_COMBO_BOX_TTS), mOutput.getSpoken());
        // Moves the selection from index 0, "Small", to index 1, "Large".
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Large " + string(R.string.COMMON_COMBO_BOX_TTS), mOutput.getSpoken());

        focus(radioGroup);
        assertEquals("Voice Male " + string(R.string.COMMON_RADIO_BUTTON_TTS), mOutput.getSpoken());
        // Space moves the check from the first radio to the second, "Female".
        press(KeyEvent.KEYCODE_SPACE);
        assertEquals("Female " + string(R.string.COMMON_RADIO_BUTTON_TTS), mOutput.getSpoken());
    }

    @Test
    public void spinnerListAnnouncesTheRowLabelAndValue() {
        ArrayList<HanSpinnerListItem> items = new ArrayList<HanSpinnerListItem>();
        // The last constructor argument is the row's starting value index, as the assertions show:
        // Direction starts on index 1, "Down", and Match case on index 0, "Yes".
        items.add(new HanSpinnerListItem("", "Direction", new String[] { "Up", "Down" }, 1));
        items.add(new HanSpinnerListItem("", "Match case", new String[] { "Yes", "No" }, 0));
        HanSpinnerListView options = new HanSpinnerListView(mActivity, null);
        options.setAdapter(new HanSpinnerListAdapter(mActivity, items));
        mActivity.setContentView(options);
        idle();
        // A space and the list kind string end every LCD line in this case.
        String list = " " + string(R.string.COMMON_LIST_LCD);

        // The row's label reads "label:"; Space steps the value on, wrapping after the last.
        focus(options);
        assertEquals("Direction: Down" + list, mOutput.getLcd());
        // Direction is on index 1, the last of two values, so Space wraps it to index 0, "Up".
        press(KeyEvent.KEYCODE_SPACE);
        assertEquals("Up" + list, mOutput.getLcd());
        // The change is written into the item object the adapter was built from, not only into the
        // display.
        assertEquals(0, items.get(0).getSelectedIndex());
        // Moving to the next row announces it with its label again.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Match case: Yes" + list, mOutput.getLcd());
    }

    @Test
    public void progressDialogsAnnounceTheirProgress() throws InterruptedException {
        HanProgressDialog progress = new HanProgressDialog(mActivity);
        progress.setType(HanProgressDialog.TYPE_PROGRESS_PERCENT);
        // With a maximum of 200, each percent point is 2 units of progress.
        progress.setMax(200);
        progress.show();
        idle();
        assertEquals("0%", mOutput.getLcd());
        // The spoken form formats the resource string with Locale.US, so the number is written
        // with ASCII digits.
        assertEquals(String.format(Locale.US, string(R.string.COMMON_PROGRESS_PERCENTAGE_TTS), 0), mOutput.getSpoken());
        // 37 of 200 is 18% (truncated), 5 or more above the last: announced. 40 is 20%: too near.
        progress.setProgress(37);
        assertEquals("18%", mOutput.getLcd());
        // 40 of 200 is 20%, only 2 points above the 18% last announced, so the LCD still shows
        // "18%".
        progress.setProgress(40);
        assertEquals("18%", mOutput.getLcd());
        progress.dismiss();

        // The simple dialog announces its message from its own thread.
        HanSimpleProgressDialog simple = new HanSimpleProgressDialog(mActivity);
        simple.setMessage("Sending");
        simple.show();
        // Polls in real time, draining the looper and sleeping 10 ms on each pass for up to 5
        // seconds; the asserts after the loop fail if the message never arrives.
        long deadline = System.currentTimeMillis() + 5000;
        while (!mOutput.getLcd().equals("Sending") && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        assertEquals("Sending", mOutput.getLcd());
        assertEquals("Sending", mOutput.getSpoken());
        simple.dismiss();
    }

    @Test
    public void timerProgressDialogAddsOneCellATick() throws InterruptedException {
        HanProgressDialog progress = new HanProgressDialog(mActivity);
        progress.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
        progress.setMessage("Sending");
        // The period is in milliseconds, which is why the 700 ms sleep and the 500 ms idleFor
        // below each cover one period.
        progress.setNotifyPeriod(500);
        progress.setTimerType(true);
        progress.show();
        // One period on the Timer's clock, then one on the main looper's.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // One period on each clock gives exactly one cell.
        assertEquals("\u28ff", mOutput.getBraille());
        progress.dismiss();
    }

    @Test
    public void progressDialogTicksAgainAfterItsScheduleRestarts() {
        HanProgressDialog progress = new HanProgressDialog(mActivity);
        progress.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
        progress.show();
        // The period is read from the dialog, so the case keeps working whatever default period
        // the dialog uses.
        Duration period = Duration.ofMillis(progress.getNotifyPeriod());
        shadowOf(Looper.getMainLooper()).idleFor(period);
        assertEquals("\u28ff", mOutput.getBraille());
        // Passed ticks print nothing; the first tick after the restart adds one cell.
        progress.setPassSchedule();
        // Three periods pass on the looper while the schedule is passed.
        shadowOf(Looper.getMainLooper()).idleFor(period.multipliedBy(3));
        progress.restartSchedule();
        shadowOf(Looper.getMainLooper()).idleFor(period);
        // One cell from before the pass plus one from after the restart makes two; a cell from any
        // of the three passed periods would make the string longer.
        assertEquals("\u28ff\u28ff", mOutput.getBraille());
        progress.dismiss();
    }

    @Test
    public void progressDialogKeepsShowingWhileTheAppMovesToAnotherScreen() {
        LifecycleCallbacks callbacks = LifecycleCallbacks.getInstance();
        // The callbacks singleton is registered on the application so it sees both activities'
        // lifecycles; the dialog receives it through setBackgroundInstance.
        mActivity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        ActivityController<HanActivity> first = Robolectric.buildActivity(HanActivity.class).setup();
        HanProgressDialog progress = new HanProgressDialog(first.get());
        progress.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
        progress.setBackgroundInstance(callbacks);
        progress.show();
        // The tick comes after the first screen has paused and before the next one resumes.
        first.pause();
        // The second activity is only created and started, so it has not resumed when the looper
        // is advanced.
        ActivityController<HanActivity> second = Robolectric.buildActivity(HanActivity.class).create().start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(progress.getNotifyPeriod()));
        assertEquals("\u28ff", mOutput.getBraille());
        // After the check, the hand-over is finished: the second screen resumes, the first stops,
        // then the second is paused and stopped.
        progress.dismiss();
        second.resume();
        first.stop();
        second.pause().stop();
    }

    @Test
    public void simpleProgressDialogClosedWhileSpeakingItsMessageCloses() throws InterruptedException {
        HanSimpleProgressDialog simple = new HanSimpleProgressDialog(mActivity);
        simple.setMessage("Sending");
        // With synchronous play, the message is spoken as part of the dialog's job.
        simple.setSyncPlayMessage(true);
        simple.show();
        // The job ends before the message, which the main looper speaks, has been spoken.
        Thread.sleep(300);
        simple.dismiss();
        // Polls for up to 1.5 seconds, draining the looper every 10 ms so the close can finish;
        // the dialog must stop showing within that time.
        long deadline = System.currentTimeMillis() + 1500;
        while (simple.isShowing() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        assertFalse(simple.isShowing());
    }

    @Test
    public void editListAnnouncesTheRowTitleAndText() {
        ArrayList<HanListItem2> rows = new ArrayList<HanListItem2>();
        rows.add(new HanListItem2("Find", "cat"));
        rows.add(new HanListItem2("Replace", "dog"));
        HanEditListView edits = new HanEditListView(mActivity, null);
        // Each row is inflated from edit_list_item and filled from a HanListItem2 title and text
        // pair.
        edits.setAdapter(new HanCustomEditArrayAdapter(mActivity, R.layout.edit_list_item, rows));
        mActivity.setContentView(edits);
        idle();
        // A space and the edit box kind string end every LCD line here, after the row's title and
        // text.
        String editBox = " " + string(R.string.COMMON_CTRL_EDIT_BOX_LCD);

        focus(edits);
        assertEquals("Find cat" + editBox, mOutput.getLcd());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Replace dog" + editBox, mOutput.getLcd());
    }
}
