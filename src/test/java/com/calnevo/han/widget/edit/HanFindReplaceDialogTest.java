/*
 * Tests that the find and replace dialogs pass the values the user confirmed to their callback. A
 * shared callback records each call as one space-separated string in mCalls. Each test compares
 * the whole list, which checks both the values and the number of calls. setUp installs the device
 * and builds a HanActivity. Each test then inits a dialog, sets the callback, shows it and idles
 * the looper before it touches any view.
 */
package com.calnevo.han.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.R;
import com.calnevo.han.widget.HanSpinnerListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The find and replace dialogs of an edit box hand what the user confirmed to their callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HanFindReplaceDialogTest {
    private HanActivity mActivity;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> mCalls = new ArrayList<>();
    private final Callback mCallback = new Callback() {
        @Override
        public void onFind(String sText, boolean bDirect, boolean bMatch, boolean bCaps) {
            // Booleans print as true or false in argument order. For example, init("news", true,
            // false, false) with the third option turned on gives "find news true false true".
            mCalls.add("find " + sText + " " + bDirect + " " + bMatch + " " + bCaps);
        }

        @Override
        public void onReplace(String sFindText, String sReplaceText, boolean bDirect, boolean bMatch, boolean bRange) {
            mCalls.add("replace " + sFindText + " " + sReplaceText + " " + bDirect + " " + bMatch + " " + bRange);
        }
    };

    @Before
    public void setUp() {
        DeviceStandIn.install();
        mActivity = Robolectric.buildActivity(HanActivity.class).setup().get();
    }

    @Test
    public void findHandsItsTextAndTheChangedOptionToTheCallback() {
        HanFindDialog dialog = new HanFindDialog(mActivity);
        dialog.init("news", true, false, false);
        dialog.setCallback(mCallback);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Space on the third option (match case) turns it from "No" to "Yes".
        HanSpinnerListView options = dialog.findViewById(R.id.ListOption);
        // The list needs focus and a selection on index 2 before the space key will act on the
        // third option.
        options.requestFocus();
        options.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // The space key goes straight to the list view as a down event followed by an up event.
        options.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0));
        options.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE, 0));

        dialog.findViewById(R.id.Button_Confirm).performClick();

        // Only the third flag differs from the values given to init, and the list holds a single
        // entry, so confirm called the callback once.
        assertEquals(Arrays.asList("find news true false true"), mCalls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void replaceHandsBothStringsAndItsOptionsToTheCallback() {
        HanReplaceDialog dialog = new HanReplaceDialog(mActivity);
        dialog.init("news", "sport", false, true, false);
        dialog.setCallback(mCallback);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming without any change passes init's values through exactly as they were given.
        dialog.findViewById(R.id.Button_Confirm).performClick();

        assertEquals(Arrays.asList("replace news sport false true false"), mCalls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void replaceWithAnEmptyFieldStaysOpenForIt() {
        HanReplaceDialog dialog = new HanReplaceDialog(mActivity);
        // The replacement text is the empty string here.
        dialog.init("news", "", false, true, false);
        dialog.setCallback(mCallback);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.Button_Confirm).performClick();

        // An empty field blocks the confirm: the callback is never called and the dialog stays
        // open.
        assertTrue(mCalls.isEmpty());
        assertTrue(dialog.isShowing());
    }
}
