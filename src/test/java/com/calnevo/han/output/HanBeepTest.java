/*
 * Checks that HanBeep.playBeep, called from a fully set-up HanActivity, reaches DeviceStandIn,
 * which records the beep types it receives. DeviceStandIn is installed before the activity is
 * built.
 */
package com.calnevo.han.output;

import static org.junit.Assert.assertEquals;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HanBeepTest {

    @Test
    public void beepFromAnActivityReachesTheDevice() {
        DeviceStandIn device = DeviceStandIn.install();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();

        HanBeep.playBeep(activity, HanBeep.TYPE_WARNING);

        assertEquals(Arrays.asList(HanBeep.TYPE_WARNING), device.getBeeps());
    }
}
