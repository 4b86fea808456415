/*
 * Builds a list view in the activity, either three plain items or two title and data pairs. It
 * presses down once and compares the selection and what the output service shows and speaks. Both
 * cases share setUp and the showAndMoveDown helper.
 */
package com.calnevo.han.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.R;
import com.calnevo.han.output.HanOutputService;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;
import com.calnevo.han.widget.adapter.HanTextViewArrayAdpater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists on an activity's screen: a key moves the selection, and the device shows and speaks the
 * selected row.
 */
@RunWith(RobolectricTestRunner.class)
public class HanListViewTest {
    private HanOutputService mOutput;
    private HanActivity mActivity;

    @Before
    public void setUp() {
        mOutput = DeviceStandIn.install().getOutputService();
        mActivity = Robolectric.buildActivity(HanActivity.class).setup().get();
    }

    /**
     * Sets the list as the content and gives it focus first, so the key moves the selection down
     * from the first row.
     */
    private void showAndMoveDown(HanListView list) {
        mActivity.setContentView(list);
        list.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Down and up carry the same timestamp from uptimeMillis and go straight to the list
        // rather than through the activity.
        list.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0));
        list.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN, 0));
        // The second drain runs any work the key posted before the caller reads the output.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listOfItemsAnnouncesTheRowAndItsPosition() {
        HanListView list = new HanListView(mActivity, null);
        list.setAdapter(new HanListItemArrayAdapter(mActivity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList(new HanListItem("Home"), new HanListItem("Mentions"), new HanListItem("Likes")))));

        showAndMoveDown(list);

        assertEquals(1, list.getSelectedItemPosition());
        // The announced position counts from 1: selected index 1 of 3 rows reads "2/3".
        assertEquals("Mentions 2/3 list", mOutput.getLcd());
        assertEquals("Mentions 2/3 list", mOutput.getSpoken());
    }

    @Test
    public void textListAnnouncesTheRowsTitleAndData() {
        HanTextListView list = new HanTextListView(mActivity, null);
        list.setAdapter(new HanTextViewArrayAdpater(mActivity, R.layout.simple_list_item,
                new ArrayList<>(Arrays.asList(new HanListItem2("Enter+H", "Home timeline"), new HanListItem2("Enter+T", "Tweet")))));

        showAndMoveDown(list);

        assertEquals(1, list.getSelectedItemPosition());
        // The title and the data are joined by a space and followed by the static text kind.
        assertEquals("Enter+T Tweet static text", mOutput.getLcd());
        assertEquals("Enter+T Tweet static text", mOutput.getSpoken());
    }
}
