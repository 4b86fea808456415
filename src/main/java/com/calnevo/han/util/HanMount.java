/*
 * Keeps a static list of HanStorage objects, one per storage volume reported by HanApplication.
 * The list is filled lazily and rescanned only while it is empty. Every query first refreshes the
 * state of each stored device, then filters the list by availability or by name. The two
 * registerRescanBroadcastReceiver methods listen for media mounted, shared and unmounted
 * broadcasts on file URIs, refresh all device states, and then forward the event to the caller's
 * Runnable or receiver.
 */
package com.calnevo.han.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.calnevo.han.util.storage.HanStorage;
import com.calnevo.han.widget.HanApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class HanMount {

    private static final String TAG = "HanMount";
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
    /**
     * Shared by every method here. Once it is filled, the same HanStorage objects are reused and
     * only their state is refreshed, so volumes added later are not picked up.
     */
    private static final ArrayList<HanStorage> sDeviceList = new ArrayList<>();

    static {
        sDeviceList.clear();
    }

    private HanMount() {
    }

    /**
     * Builds one HanStorage per volume path. A null or empty volume array leaves the list empty,
     * so the next call scans again.
     */
    private static void rescanDevices() {

        sDeviceList.clear();

        StorageVolume[] volumes = HanApplication.getStorageVolumes();

        if (volumes == null || volumes.length == 0)
            return;

        for (StorageVolume volume : volumes) {
            sDeviceList.add(new HanStorage(volume.getPath()));
        }
    }

    /**
     * Besides building the filter, this fills the device list if it is empty.
     */
    public static IntentFilter getMountIntentFilter() {

        if (sDeviceList.isEmpty()) {
            rescanDevices();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");

        return filter;
    }

    public static void updateDevices() {

        if (sDeviceList.isEmpty()) {
            rescanDevices();
        }

        for (HanStorage device : sDeviceList) {
            device.updateState();
        }
    }

    /**
     * The receiver refreshes every device's state before running r, so r sees up-to-date
     * availability. The returned receiver is the one registered with the context, and it is the
     * handle that unregisterReceiver needs.
     */
    public static BroadcastReceiver registerRescanBroadcastReceiver(Context context, final Runnable r) {

        if (sDeviceList.isEmpty()) {
            rescanDevices();
        }

        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LOGGER.i("Storage: " + intent.getAction() + "-" + intent.getData());
                updateDevices();

                if (r != null) {
                    r.run();
                }
            }
        };

        context.registerReceiver(br, HanMount.getMountIntentFilter());

        return br;
    }

    /**
     * Same as the Runnable variant, except that the broadcast's context and intent are passed on
     * to r unchanged.
     */
    public static BroadcastReceiver registerRescanBroadcastReceiver(Context context, final BroadcastReceiver r) {

        if (sDeviceList.isEmpty()) {
            rescanDevices();
        }

        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LOGGER.i("Storage: " + intent.getAction() + "-" + intent.getData());
                updateDevices();

                if (r != null) {
                    r.onReceive(context, intent);
                }
            }
        };

        context.registerReceiver(br, HanMount.getMountIntentFilter());

        return br;
    }

    /**
     * Returns the shared list itself rather than a copy, so a later rescan changes what the caller
     * holds.
     */
    public static List<HanStorage> getStorage() {

        updateDevices();

        return sDeviceList;
    }

    public static List<HanStorage> getAvailableStorage() {

        updateDevices();

        List<HanStorage> deviceList = new ArrayList<>();

        for (HanStorage device : sDeviceList) {
            if (device.isAvailable()) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    /**
     * Matches the name "internal" exactly. Returns null if no device has that name.
     */
    public static HanStorage getInternalStorage() {

        updateDevices();

        for (HanStorage device : sDeviceList) {
            if (TextUtils.equals(device.getName(), "internal")) {
                return device;
            }
        }
        return null;
    }

    /**
     * Returns the first device whose name contains "sdcard", or null if there is none.
     */
    public static HanStorage getSdCardStorage() {

        updateDevices();

        for (HanStorage device : sDeviceList) {
            if (device.getName().contains("sdcard")) {
                device.updateState();
                return device;
            }
        }
        return null;
    }

    /**
     * Collects every device whose name contains "usb". The list may be empty but is never null.
     */
    public static final List<HanStorage> getUsbStorage() {

        updateDevices();

        List<HanStorage> deviceList = new ArrayList<>();

        for (HanStorage device : sDeviceList) {
            if (device.getName().contains("usb")) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    /**
     * The complement of getAvailableStorage: every refreshed device that reports itself as not
     * available.
     */
    public static List<HanStorage> getNotAvailableStorage() {

        updateDevices();

        List<HanStorage> deviceList = new ArrayList<>();

        for (HanStorage device : sDeviceList) {
            if (!device.isAvailable()) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }
}
