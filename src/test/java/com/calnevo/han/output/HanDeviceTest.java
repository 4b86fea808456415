/*
 * Drives speech and braille output from a HanActivity through HanDevice, then checks what
 * DeviceStandIn's output service recorded for speech, the LCD and braille. A CountDownLatch waits
 * for the asynchronous end of speech: the sync listener counts it down on the audio-end event, and
 * the test waits up to five seconds before reading the output.
 */
package com.calnevo.han.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.HanActivity;
import com.calnevo.han.HanSystem;
import com.calnevo.han.widget.HanApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HanDeviceTest {

    @Test
    public void activitySpeaksTextAndShowsItsBrailleOnTheDevice() throws InterruptedException {
        DeviceStandIn device = DeviceStandIn.install();
        HanActivity activity = Robolectric.buildActivity(HanActivity.class).setup().get();
        HanDevice hanDevice = HanApplication.getInstance(activity).getHanDevice();
        final CountDownLatch speechEnded = new CountDownLatch(1);
        // Events other than audio end are ignored, so the latch opens only once speech has
        // finished.
        hanDevice.setSpeakSyncListener((type, param1, param2, param3, param4) -> {
            if (type == HanSystem.AbsTTS.EVENT_AUDIO_END) {
                speechEnded.countDown();
            }
        });

        // Synchronous speech returns the text left unspoken: none.
        assertEquals("", hanDevice.displayAndPlayTTS("Hello world", true));
        // The test fails if the audio-end event doesn't arrive within five seconds.
        assertTrue(speechEnded.await(5, TimeUnit.SECONDS));

        HanOutputService output = device.getOutputService();
        assertEquals("Hello world", output.getSpoken());
        assertEquals("Hello world", output.getLcd());
        // English grade 2, the default: capital sign ',' and the contraction "_w" for "world".
        assertEquals(",hello _w", output.getBraille());
        // The text just displayed and spoken is also kept as the system's last message.
        assertEquals("Hello world", hanDevice.getSystemLastMessage());
    }
}
