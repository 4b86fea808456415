/*
 * Checks what HimsCommonFunc and HanStorageInfo report once DeviceStandIn is installed: device
 * type, product class, cell count, Ethernet MAC address, licence key number, and internal and
 * external storage. Most expected values are DeviceStandIn constants, so the assertions only hold
 * while those constants match the formatting checked here.
 */
package com.calnevo.han.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.util.storage.HanStorageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @Test
    public void theDeviceTellsItsTypeAddressLicenceKeyAndStorage() {
        DeviceStandIn.install();
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(DeviceStandIn.DEVICE_TYPE, HimsCommonFunc.getDeviceType(context));
        // h632b is a default (32-cell) product, not a mini one.
        assertTrue(HimsCommonFunc.isDefaultProduct(context));
        assertEquals(32, HimsCommonFunc.getCellCount(context));
        assertEquals(DeviceStandIn.USB_LAN_MAC_ADDRESS, HimsCommonFunc.geEtherNetMacAddress(context));
        assertEquals(DeviceStandIn.LICENSE_KEY_NUMBER, HimsCommonFunc.getLicenseKeyNumber());

        // Sizes come back as strings with one decimal place and a GB unit, while the long form
        // gives the raw count of free bytes.
        HanStorageInfo storage = new HanStorageInfo();
        // 16 GiB in all, 10.5 GiB free: in GB with the trailing zero dropped.
        assertEquals("16.0 GB", storage.getTotalInternalMemorySize());
        assertEquals("10.5 GB", storage.getInternalMemorySize());
        assertEquals(DeviceStandIn.INTERNAL_STORAGE_FREE_BYTES, storage.getInternalMemorySizeByLong());
        // No SD card in the device.
        assertFalse(storage.isSDCard());
        // With no card present, the external total is the word None followed by a space, not a
        // size.
        assertEquals("None ", storage.getTotalExTernalMemorySize());
    }
}
