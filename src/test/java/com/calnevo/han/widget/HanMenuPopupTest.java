/*
 * Builds the app's popup menu from its menu resource and records each picked item id and each
 * dismissal. Each case shows the menu and drives the list view found in the latest popup window.
 * Keys go through press with device id -1, and braille chords arrive as scan codes with key code
 * 0. The cases check the visible item count, the announcements and picked ids, and that every pick
 * or Exit closes the popup and calls the dismiss listener once.
 */
package com.calnevo.han.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.HanGlobalOption;
import com.calnevo.han.output.HanOutputService;
import com.selberia.han.twitterforpolaris.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The popup menu as an activity builds it: its items, the braille keys that pick them, and what the
 * device announces.
 */
@RunWith(RobolectricTestRunner.class)
public class HanMenuPopupTest {
    /**
     * Scan code for the Enter key; added to a dot chord, it makes an Enter plus letter hot key.
     */
    private static final int ENTER = 131072;
    private static final int DOTS_125 = 38912;   // h
    private static final int DOTS_2345 = 52224;  // t
    /**
     * Scan code that closes the popup without picking an item.
     */
    private static final int EXIT = 0xb000;

    private HanOutputService mOutput;
    private HanActivity mActivity;
    private HanMenuPopup mPopup;
    /**
     * Item ids in the order the click listener received them; the listener returns true for every
     * item.
     */
    private final List<Integer> mPicked = new ArrayList<>();
    /**
     * Raised by one on each dismiss callback, so it counts the showings that have closed.
     */
    private int mDismissed;

    @Before
    public void setUp() {
        mOutput = DeviceStandIn.install().getOutputService();
        mActivity = Robolectric.buildActivity(HanActivity.class).setup().get();

        mPopup = new HanMenuPopup(mActivity);
        // The app's menu: hot keys Enter+H for the home timeline, Enter+T for a tweet (a dialog).
        mPopup.inflate(R.menu.popup_menu);
        mPopup.setOnMenuItemClickListener(new HanMenuPopup.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mPicked.add(item.getItemId());
                return true;
            }
        });
        mPopup.setOnDismissListener(new HanMenuPopup.OnDismissListener() {
            @Override
            public void onDismiss(HanMenuPopup menu) {
                mDismissed++;
            }
        });
    }

    /**
     * Takes the most recent PopupWindow the shadow application recorded and casts its content to
     * ListView, so this holds only while the popup's content is a list.
     */
    private ListView show() {
        mPopup.show();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) window.getContentView();
    }

    private static void press(ListView list, int keyCode, int scanCode) {
        long now = SystemClock.uptimeMillis();
        // Device id -1: the notetaker's braille keyboard.
        list.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, 0, -1, scanCode));
        list.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0, 0, -1, scanCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheVisibleItemsAnnouncesTheSelectedOneAndEnterPicksIt() {
        // The count of 19 below includes this item, which is made visible before showing.
        mPopup.getHanMenu().findHanMenuItem(R.id.action_help_purchase).setVisible(true);
        ListView list = show();

        assertEquals(19, list.getAdapter().getCount());
        assertEquals("Home timeline", ((MenuItem) list.getAdapter().getItem(0)).getTitle().toString());
        assertEquals(0, list.getSelectedItemPosition());

        press(list, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        assertEquals(1, list.getSelectedItemPosition());
        // The LCD gives the title, the shortcut letter in brackets, "dialog" for an item that
        // opens one, its hot key, and then the control kind.
        assertEquals("Tweet (t) dialog enter-t menu item", mOutput.getLcd());

        // Enter picks the selected row, Tweet, which closes the popup and calls the dismiss
        // listener once.
        press(list, KeyEvent.KEYCODE_ENTER, 0);
        assertEquals(Arrays.asList(R.id.action_tweet), mPicked);
        assertFalse(mPopup.isShowing());
        assertEquals(1, mDismissed);
    }

    @Test
    public void hotKeyLeftOutOfSpeechIsLeftOutOfBrailleToo() throws Exception {
        // No control information, and hot keys announced for dialogs only.
        HanGlobalOption.setValue(mActivity, "ControlInformation", 0);
        // Both options are set before the menu is shown, so its first announcement already uses
        // them.
        HanGlobalOption.setValue(mActivity, "HotKeyInformation", 0);
        ListView list = show();
        press(list, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        // Down then up returns to the first row, so it is announced again under these options.
        press(list, KeyEvent.KEYCODE_DPAD_UP, 0);

        // Speech gives only the title and the shortcut letter: no hot key, since this item opens
        // no dialog, and no control kind.
        assertEquals("Home timeline (h)", mOutput.getSpoken());
        // The title in grade 2 and its shortcut letter between the hot key symbols.
        assertEquals(",home \"tl9e \"<h\">", mOutput.getBraille());
    }

    @Test
    public void brailleHotKeyAndShortcutLetterPickTheirItemsAndExitCloses() {
        // Enter plus the t chord is Tweet's hot key, and it picks that item straight from the
        // freshly shown list.
        press(show(), 0, ENTER + DOTS_2345);
        assertEquals(Arrays.asList(R.id.action_tweet), mPicked);
        assertFalse(mPopup.isShowing());

        // The h chord alone is Home timeline's shortcut letter.
        press(show(), 0, DOTS_125);
        assertEquals(Arrays.asList(R.id.action_tweet, R.id.action_home_timeline), mPicked);

        ListView list = show();
        assertTrue(mPopup.isShowing());
        // Exit closes the third showing without adding an id, so three showings give three
        // dismissals.
        press(list, 0, EXIT);
        assertFalse(mPopup.isShowing());
        assertEquals(Arrays.asList(R.id.action_tweet, R.id.action_home_timeline), mPicked);
        assertEquals(3, mDismissed);
    }
}
