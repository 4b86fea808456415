package com.calnevo.han;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityManager;

import com.calnevo.han.input.IHanBrailleInputService;
import com.calnevo.han.launcher.LauncherMessengerService;
import com.calnevo.han.messenger.MessengerConstant;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutputService;
import com.calnevo.han.output.IHanBeepService;
import com.calnevo.han.output.IHanCellOutService;
import com.calnevo.han.output.IHanLcdOutService;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.IHanDeviceControlService;
import com.calnevo.han.widget.HanApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the notetaker device, which these machines lack, under Robolectric: its output
 * service (braille display, LCD, speech: com.calnevo.han.output.HanOutputService) bound where
 * HanDevice binds it; its system services han_beep, han_lcdout, han_cellout, han_brailleinput (keys
 * injected into the window in front) and han_devicecontrol; its settings provider
 * (SettingsStandIn); its storage (internal flash, and the /fat partition with its licence key file,
 * a temporary directory that the han.fat.dir setting names); its launcher's messenger service
 * (com.calnevo.han.launcher.LauncherMessengerService); its screen reader, which keeps
 * accessibility on; and its task list, with the running app on top. install() is the one entry
 * point for the start command and the tests. With -Dhan.device.echo=true each line the device
 * shows, speaks or beeps is printed.
 */
public final class DeviceStandIn {
    public static final String ECHO_PROPERTY = "han.device.echo";
    /** The 32-cell model on Android 6 and later. */
    public static final String DEVICE_TYPE = "h632b";
    public static final String USB_LAN_MAC_ADDRESS = "00:1B:44:11:3A:B7";
    /** The number of the device's licence key file, /fat/<number>.pem; it unlocks nothing by itself. */
    public static final int LICENSE_KEY_NUMBER = 5120;
    /** Internal storage, /storage/emulated/0; there is no SD card and no USB disk. */
    public static final String INTERNAL_STORAGE = "/storage/emulated/0";
    public static final long INTERNAL_STORAGE_BYTES = 16L << 30;
    public static final long INTERNAL_STORAGE_FREE_BYTES = 21L << 29;
    private static final long SETUP_TIMEOUT_MS = 10000;

    private final PrintStream mEcho;
    private final HanOutputService mOutput;
    private final LauncherMessengerService mLauncher = new LauncherMessengerService();
    private final List<Integer> mBeeps = new CopyOnWriteArrayList<Integer>();
    private final Map<String, Integer> mPreviewOptions = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Object> mServices = new HashMap<String, Object>();

    private DeviceStandIn(PrintStream echo) {
        mEcho = echo;
        mOutput = new HanOutputService(echo);
        mServices.put(HanSystem.SYSTEM_SERVICE_NAME_BEEP, new IHanBeepService.Stub() {
            @Override
            public void playBeep(int type) {
                mBeeps.add(type);
                echo("beep", String.valueOf(type));
            }
        });
        mServices.put(HanSystem.SYSTEM_SERVICE_NAME_LCD_OUT, new IHanLcdOutService.Stub() {
            @Override
            public void setPreviewOption(String key, int value) {
                mPreviewOptions.put(key, value);
                echo("lcd option", key + "=" + value);
            }
        });
        mServices.put(HanSystem.SYSTEM_SERVICE_NAME_CELL_OUT, new IHanCellOutService.Stub() {
            @Override
            public void setPreviewOption(String key, int value) {
                mPreviewOptions.put(key, value);
                echo("cell option", key + "=" + value);
            }
        });
        mServices.put(HanSystem.SYSTEM_SERVICE_NAME_BRAILLE_INOUT, new IHanBrailleInputService.Stub() {
            /**
             * The key goes down and up in the window in front, from the device's own keyboard (the
             * virtual input device), on the main thread.
             */
            @Override
            public void injectKey(int keyCode, int metaState, int scanCode) {
                echo("key", keyCode + " scan " + scanCode);
                Runnable press = () -> {
                    View front = frontWindow();
                    if (front != null) {
                        long now = SystemClock.uptimeMillis();
                        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
                            front.dispatchKeyEvent(new KeyEvent(now, now, action, keyCode, 0, metaState,
                                    KeyCharacterMap.VIRTUAL_KEYBOARD, scanCode));
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    press.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(press);
                }
            }

            @Override
            public void setJpnInputMode(int mode) {
                echo("japanese input mode", String.valueOf(mode));
            }

            @Override
            public void setJpnDialogState(int state) {
                echo("japanese dialog state", String.valueOf(state));
            }

            /** The keyboard is in its 8-dot mode. */
            @Override
            public boolean is6DotMode() {
                return false;
            }
        });
        mServices.put(HimsCommonFunc.SYSTEM_SERVICE_NAME, new IHanDeviceControlService.Stub() {
            @Override
            public String getUSBLanMacAddress() {
                return USB_LAN_MAC_ADDRESS;
            }

            @Override
            public String getDeviceType() {
                return DEVICE_TYPE;
            }

            @Override
            public int getSysBoardID() {
                return 0;
            }

            /** Not run: this machine is not the device. 0 is success. */
            @Override
            public int shellCommand(String command) {
                echo("shell", command);
                return 0;
            }

            /** No USB host is connected. */
            @Override
            public int getUSBConnectionStatus() {
                return 0;
            }
        });
    }

    /**
     * Provides the device to the running application: its system services, and its output service
     * to HanDevice, which it then tells to bind again, as the device does when its output service
     * restarts. Returns once HanDevice is set up.
     */
    public static DeviceStandIn install() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceStandIn device = new DeviceStandIn(Boolean.getBoolean(ECHO_PROPERTY) ? System.out : null);

        // The device's storage: its internal flash, and the /fat partition holding its licence key file.
        ShadowStatFs.registerStats(INTERNAL_STORAGE, (int) (INTERNAL_STORAGE_BYTES / ShadowStatFs.BLOCK_SIZE),
                (int) (INTERNAL_STORAGE_FREE_BYTES / ShadowStatFs.BLOCK_SIZE), (int) (INTERNAL_STORAGE_FREE_BYTES / ShadowStatFs.BLOCK_SIZE));
        try {
            File fat = Files.createTempDirectory("fat").toFile();
            File licenseKey = new File(fat, LICENSE_KEY_NUMBER + ".pem");
            licenseKey.createNewFile();
            fat.deleteOnExit();
            licenseKey.deleteOnExit();
            System.setProperty("han.fat.dir", fat.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        // The device's settings provider, for HanSettings.
        SettingsStandIn.install();

        // On the device the running app's task is on top; HanActivity and HanApplication look at it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The device's screen reader is always on: views send their accessibility events, which
        // the framework's controls answer by announcing themselves.
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);

        // Robolectric gives activities the application's ContextImpl as their base context, so
        // the services reach every context.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        for (Map.Entry<String, Object> service : device.mServices.entrySet()) {
            context.setSystemService(service.getKey(), service.getValue());
        }

        // The same intent HanDevice binds with.
        Intent intent = new Intent(HanSystem.Intent.ACTION_HAN_OUTPUT);
        intent.setClassName(HanSystem.ACCESSIBILITY_PACKAGE, HanSystem.OUTPUT_SERVICE_CLASSNAME);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), device.mOutput);
        app.sendBroadcast(new Intent(HanSystem.Intent.ACTION_HAN_OUTPUT_RESTART));

        // The launcher's messenger service, bound by the same intent as MessengerManager binds it.
        Intent launcher = new Intent(MessengerConstant.SERVICE_ACTION).setPackage(MessengerConstant.SERVICE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(launcher,
                new ComponentName(MessengerConstant.SERVICE_PACKAGE, LauncherMessengerService.class.getName()), device.mLauncher.getBinder());

        // Setup ends on HanDevice's own thread after onServiceConnected runs on the main looper.
        HanDevice hanDevice = HanApplication.getInstance(app).getHanDevice();
        long deadline = System.currentTimeMillis() + SETUP_TIMEOUT_MS;
        while (!hanDevice.isSetupDone()) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("HanDevice did not bind the device stand-in");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        return device;
    }

    /** The window in front: the last one added that is shown. */
    private static View frontWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).getVisibility() == View.VISIBLE) {
                return windows.get(i);
            }
        }
        return null;
    }

    private void echo(String unit, String text) {
        if (mEcho != null) {
            mEcho.println("[" + unit + "] " + text);
        }
    }

    /** The output service: what the braille display, the LCD and the speech engine were given. */
    public HanOutputService getOutputService() {
        return mOutput;
    }

    /** The launcher's messenger service, which sends media keys to the program in front. */
    public LauncherMessengerService getLauncher() {
        return mLauncher;
    }

    /** The beep types played, in order. */
    public List<Integer> getBeeps() {
        return mBeeps;
    }

    /** The preview options last set on the LCD and the braille cells, by key. */
    public Map<String, Integer> getPreviewOptions() {
        return mPreviewOptions;
    }
}
