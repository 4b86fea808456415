package com.calnevo.han.output;

import static org.junit.Assert.assertEquals;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.widget.HanApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HanDeviceTest {

    @Test
    public void activitySpeaksTextAndShowsItsBrailleOnTheDevice() {
        DeviceStandIn device = DeviceStandIn.install();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        HanDevice hanDevice = HanApplication.getInstance(activity).getHanDevice();

        // Synchronous speech returns the text left unspoken: none.
        assertEquals("", hanDevice.displayAndPlayTTS("Hello world", true));

        HanOutputService output = device.getOutputService();
        assertEquals("Hello world", output.getSpoken());
        assertEquals("Hello world", output.getLcd());
        assertEquals("HELLO WORLD", output.getBraille());
        assertEquals("Hello world", hanDevice.getSystemLastMessage());
    }
}
