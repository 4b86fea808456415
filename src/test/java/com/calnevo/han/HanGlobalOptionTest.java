package com.calnevo.han;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;

import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HanGlobalOptionTest {

    @Test
    public void optionsLiveInTheDeviceSettingsAndAChangeReachesTheApp() throws Exception {
        // Kept to read the preview options after the change.
        DeviceStandIn device = DeviceStandIn.install();
        HanApplication app = HanApplication.getInstance(RuntimeEnvironment.getApplication());
        ContentResolver cr = app.getContentResolver();

        // An option the device has not stored yet reads as its default, which the first read
        // stores (each store notifies: let those pass before listening).
        app.loadAllGlobalOptions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, HanOption.getControlInformation(app));
        // The option is stored as the string "2", while HanOption reads it as the int 2.
        assertEquals("2", HanSettings.GlobalOptions.getString(cr, "ControlInformation", null));

        List<String> changed = new ArrayList<String>();
        app.setOnHanApplicationListener(changed::add);
        assertTrue(HanGlobalOption.setValue(app, "LCDFontSize", 9));
        // Runs whatever setValue queued on the main looper before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("9", HanSettings.GlobalOptions.getString(cr, "LCDFontSize", null));
        // The LCD previews the new font size.
        assertEquals(Integer.valueOf(9), device.getPreviewOptions().get("LCDFontSize"));
        // Exactly one name is reported, for the one option that was set.
        assertEquals(Arrays.asList("LCDFontSize"), changed);
        assertEquals(9, HanOption.getOption(app, "LCDFontSize", 0));
    }
}
