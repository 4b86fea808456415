/*
 * Checks that a media key sent by the launcher messenger service reaches an app's MessengerManager
 * listener after the app binds, and is refused after it unbinds. The test idles the main looper
 * after binding, after sending and after unbinding, so that queued binding and delivery work runs
 * before each check.
 */
package com.calnevo.han.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.launcher.LauncherMessengerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessengerManagerTest {

    @Test
    public void aMediaKeyFromTheLauncherReachesTheAppAsItsKeyCode() {
        LauncherMessengerService launcher = DeviceStandIn.install().getLauncher();
        Context context = RuntimeEnvironment.getApplication();
        final List<String> keys = new ArrayList<String>();
        MessengerManager manager = new MessengerManager(context);
        // The listener records each key as its code, with " long" appended for a long press, so
        // the final list shows both the code and the kind of press.
        manager.setDispatchMediaKeyListener((keyCode, longPress) -> keys.add(keyCode + (longPress ? " long" : "")));

        manager.startBindService("Twitter");
        shadowOf(Looper.getMainLooper()).idle();
        // Each send returns true while an app is bound, but the listener only sees the keys after
        // the next idle.
        assertTrue(launcher.sendMediaKey(MediaCommand.MEDIA_NEXT, false));
        assertTrue(launcher.sendMediaKey(MediaCommand.MEDIA_VOLUME_DOWN_R, true));
        shadowOf(Looper.getMainLooper()).idle();
        // Next is key 336; volume down on the right is the chord 33562624.
        assertEquals(Arrays.asList("336", "33562624 long"), keys);

        // Once the app has left, the launcher has nobody to send keys to.
        manager.stopBindService("Twitter");
        // Idling lets the unbind finish before the launcher is asked to send again, so the send
        // returns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.sendMediaKey(MediaCommand.MEDIA_NEXT, false));
    }
}
