/*
 * Static helpers for the device's Android apps: they inject keys through the "han_brailleinput"
 * system service, query the device-control system service for model, board ID, USB state and the
 * Ethernet MAC address, change the system locale through reflection, turn symbols into spoken
 * names, and rewrite text before it reaches braille output. Most feature switches depend on one of
 * two inputs: the product region from HanEnvironment.getProductRegion(), or the UI language from
 * getLanguage(). getLanguage() maps Brazil, Portugal and Belgium to the pseudo-codes "br", "pt"
 * and "be". Almost every method is independent and keeps no state. Shared mutable state is limited
 * to the cached power-manager reflection handles used by enableAutosuspend and the mMenu list that
 * getMenu refills. Word-wrap and USB-keyboard calls only forward to HimsWordWrap,
 * USBKeyboardDouble and HimsUSBKeyboard, so any state they keep lives in those classes.
 */
package com.calnevo.han.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.IPowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import com.calnevo.han.HanSettings;
import com.calnevo.han.R;
import com.calnevo.han.input.IHanBrailleInputService;
import com.calnevo.han.util.usbkeyboard.USBKeyboardDouble;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanOption;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HimsCommonFunc {
    private static final int CONNECTED_AC = 1;
    private static final int CONNECTED_AC_AND_USB = 3;
    private static final int CONNECTED_USB = 2;
    private static final boolean DEBUG = false;
    /**
     * Package-name fragments for isNativePackage. That method uses contains, so a fragment
     * anywhere in a package name counts, not only at its start.
     */
    private static final String[] containNativePackageNames = {
            "com.calnevo",
            "com.selvas",
            "com.infraware",
            "com.selvashc"
    };
    /**
     * Key codes that isMediaKey accepts. Three are raw device values and three are the platform's
     * media next, previous and play/pause codes.
     */
    private static int[] mMediaKeyValue = {
            0x151,
            0x150,
            0x148,
            KeyEvent.KEYCODE_MEDIA_NEXT,
            KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
    };
    /**
     * Volume name passed to MediaStore.Files.getContentUri by the folder and file insert and
     * delete helpers below.
     */
    private static final String MEDIA_URI = "external";

    /**
     * No method in this class assigns this flag, so getChangeTTSVersion returns its initial true
     * value.
     */
    private static boolean changeTTSVersion = true;

    /**
     * The three handles below are filled lazily by enableAutosuspend and then reused. They are
     * looked up again on any call where one of them is still null.
     */
    private static IPowerManager sPowerManager = null;
    private static Method sMethodAcquireSuspendBlocker = null;
    private static Method sMethodReleaseSuspendBlocker = null;

    private static final String TAG = "HimsCommonFunc";

    /**
     * One list instance shared by every getMenu call. Each call clears and refills it, so a list a
     * caller got earlier changes under it.
     */
    private static ArrayList<String> mMenu = new ArrayList<String>();

    /**
     * Name passed to Context.getSystemService to obtain IHanDeviceControlService. The platform
     * must register a service under exactly this name, or the lookups below return null.
     */
    public final static String SYSTEM_SERVICE_NAME = "han_devicecontrol";

    public static boolean getChangeTTSVersion() {
        return changeTTSVersion;
    }

    /**
     * Counts a program as locked when its login-info file exists, without reading the file.
     * Example: program "My App" is checked at <external storage>/Database/My
     * App/MyApp_LoginInfo.ini, because spaces are removed only from the file name, not from the
     * folder.
     */
    public static boolean checkIsLocked(String strProgram) {
        String passDir = Environment.getExternalStorageDirectory().toString() + "/Database/" + strProgram + "/";
        String passFileName = strProgram.replace(" ", "") + "_LoginInfo.ini";
        File file = new File(passDir, passFileName);

        return file.exists();
    }

    /**
     * Injects the key through the braille-input system service, passing keyCode again as the scan
     * code with meta state 0. Nothing is sent while HanApplication.getOutDataStatus() is false or
     * the service is missing. A RemoteException is only printed.
     */
    public static void sendKeyDownEvent(Context context, int keyCode) {
        if (!HanApplication.getOutDataStatus()) {
            return;
        }

        final IHanBrailleInputService mIHanBrailleInputService = (IHanBrailleInputService) context.getSystemService("han_brailleinput");

        if (mIHanBrailleInputService != null) {
            try {
                mIHanBrailleInputService.injectKey(keyCode, 0, keyCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the two-argument form, but the caller supplies the meta state. The key code is still
     * passed as the scan code, which is what isMediaKey expects of injected media keys.
     */
    public static void sendKeyDownEvent(Context context, int keyCode, int meta) {
        if (!HanApplication.getOutDataStatus()) {
            return;
        }

        final IHanBrailleInputService mIHanBrailleInputService = (IHanBrailleInputService) context.getSystemService("han_brailleinput");

        if (mIHanBrailleInputService != null) {
            try {
                mIHanBrailleInputService.injectKey(keyCode, meta, keyCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full form for callers that need a scan code different from the key code. An example is the
     * device-specific scan codes checked by isExitKey(scanCode, keyCode).
     */
    public static void sendKeyDownEvent(Context context, int keyCode, int metaState, int scanCode) {
        if (!HanApplication.getOutDataStatus()) {
            return;
        }

        final IHanBrailleInputService mIHanBrailleInputService = (IHanBrailleInputService) context.getSystemService("han_brailleinput");

        if (mIHanBrailleInputService != null) {
            try {
                mIHanBrailleInputService.injectKey(keyCode, metaState, scanCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes the system-wide locale through the hidden ActivityManagerNative class. It takes the
     * default activity manager, reads its current Configuration, and sets the locale, layout
     * direction and userSetLocale flag on that copy. It then pushes the copy back with
     * updateConfiguration. Every step goes through reflection, so if a hidden member is missing or
     * the call is refused, the exception is only printed and the locale stays as it was.
     */
    public static void setLocale(Locale locale) {
        try {
            Class amnClass = Class.forName("android.app.ActivityManagerNative");
            Method methodGetDefault = amnClass.getMethod("getDefault", new Class[]{});

            methodGetDefault.setAccessible(true);

            Object amn = methodGetDefault.invoke(amnClass, new Object[]{});

            Method methodGetConfiguration = amnClass.getMethod("getConfiguration", new Class[]{});

            methodGetConfiguration.setAccessible(true);

            Configuration config = (Configuration) methodGetConfiguration.invoke(amn, new Object[]{});

            // userSetLocale is a Configuration field that the public SDK hides, so it is set by
            // name. Setting it marks the locale as chosen by the user, not as a system default.
            Field f = config.getClass().getField("userSetLocale");
            f.setBoolean(config, true);

            config.locale = locale;

            // The layout direction follows the new locale. For example, an Arabic locale also
            // switches the UI to right-to-left.
            config.setLayoutDirection(locale);

            Method methodUpdateConfiguration = amnClass.getMethod("updateConfiguration", new Class[]{Configuration.class});

            methodUpdateConfiguration.setAccessible(true);
            methodUpdateConfiguration.invoke(amn, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reflective path as setLocale but changes only the layout direction. It borrows
     * Arabic as a right-to-left locale and English as a left-to-right one. The configuration's
     * locale itself is not replaced.
     */
    public static void setLayoutDirection(boolean rtl) {
        try {
            Class amnClass = Class.forName("android.app.ActivityManagerNative");
            Method methodGetDefault = amnClass.getMethod("getDefault", new Class[]{});

            methodGetDefault.setAccessible(true);

            Object amn = methodGetDefault.invoke(amnClass, new Object[]{});

            Method methodGetConfiguration = amnClass.getMethod("getConfiguration", new Class[]{});

            methodGetConfiguration.setAccessible(true);

            Configuration config = (Configuration) methodGetConfiguration.invoke(amn, new Object[]{});

            if (rtl) {
                config.setLayoutDirection(new Locale("ar"));
            } else {
                config.setLayoutDirection(new Locale("en"));
            }

            Method methodUpdateConfiguration = amnClass.getMethod("updateConfiguration", new Class[]{Configuration.class});

            methodUpdateConfiguration.invoke(amn, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // H632B android 6. 버전이상은 정상적으로 mac address가 안딸겨옴.
    public static String getWiFiMacAddress(Context context) {
        // Above API 22 the address is read from the network interface instead of WifiInfo. The
        // code tries mlan0 first and falls back to wlan0 when that gives null or "".
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ) {
            String mac = getH632BMACAddress("mlan0");

            if(mac == null || "".equals(mac))    {
                mac = getH632BMACAddress("wlan0");
            }
            return mac;
        }
        // Older platforms use WifiInfo: the address is upper-cased, and a null address becomes "".
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String sMac = info.getMacAddress();

        if (sMac == null) {
            sMac = "";
        } else {
            sMac = sMac.toUpperCase();
        }

        return sMac;
    }

    /**
     * Looks up the named interface without regard to case and formats its hardware address as
     * upper-case hex pairs joined by colons. Returns "" for a null name, no matching interface, an
     * interface without a hardware address, or any exception.
     */
    public static String getH632BMACAddress(String a_interfaceName) {
        if(a_interfaceName == null) {
            return "";
        }

        try {
            byte[] mac = null;

            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface networkInterface : interfaces) {
                //Wifi1 : mlan0 / wifi2 : wlan0
                if (networkInterface.getName().equalsIgnoreCase(a_interfaceName) == false) {
                    continue;
                }

                // The first interface whose name matches is used, and the loop stops there.
                mac = networkInterface.getHardwareAddress();

                break;
            }

            if (mac == null) {
                return "";
            }

            StringBuilder buf = new StringBuilder();

            for (int idx = 0; idx < mac.length; idx++) {
                // Formatting a Byte with %02X gives its unsigned value. For example, bytes 0x0A
                // and -1 become "0A:" and "FF:", so no masking is needed.
                buf.append(String.format("%02X:", mac[idx]));
            }

            // Removes the trailing colon. An empty address array leaves the builder empty and the
            // result "".
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }

            return buf.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Asks the device-control service for the USB LAN adapter's MAC address. Returns "" if the
     * remote call throws.
     */
    public static String geEtherNetMacAddress(Context context) {
        String sMac = "";
        IHanDeviceControlService mIHanDeviceControlService = (IHanDeviceControlService) context.getSystemService(SYSTEM_SERVICE_NAME);

        try {
            sMac = mIHanDeviceControlService.getUSBLanMacAddress();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return sMac;
    }

    /**
     * Returns the model string reported by the device-control service. It falls back to "h532b"
     * when the service is missing (NullPointerException), when the call fails, or when the service
     * interface lacks the method (NoSuchMethodError).
     */
    public static String getDeviceType(Context context) {
        IHanDeviceControlService mIHanDeviceControlService;
        String type = "h532b";

        try {
            mIHanDeviceControlService = (IHanDeviceControlService) context.getSystemService(SYSTEM_SERVICE_NAME);
            type = mIHanDeviceControlService.getDeviceType();
        } catch (RemoteException | NoSuchMethodError | NullPointerException e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * Returns the board ID from the device-control service. It falls back to 0 for the same three
     * failures as getDeviceType.
     */
    public static int getSysBoardID(Context context) {
        IHanDeviceControlService mIHanDeviceControlService;

        int nType = 0;

        try {
            mIHanDeviceControlService = (IHanDeviceControlService) context.getSystemService(SYSTEM_SERVICE_NAME);
            nType = mIHanDeviceControlService.getSysBoardID();
        } catch (RemoteException | NoSuchMethodError | NullPointerException e) {
            e.printStackTrace();
        }

        return nType;
    }

    /**
     * Each comparison calls getDeviceType again, so this makes up to two service calls. When the
     * service fails, the "h532b" fallback makes this return true.
     */
    public static boolean isDefaultProduct(Context context) {
        return getDeviceType(context).equals("h532b") || getDeviceType(context).equals("h632b");
    }

    public static boolean isMiniProduct(Context context) {
        return getDeviceType(context).equals("h520b") || getDeviceType(context).equals("h620b");
    }

    /**
     * Mini models report 20 cells and every other type reports 32. That includes the fallback type
     * used when the service cannot be reached.
     */
    public static int getCellCount(Context context) {
        if (isMiniProduct(context)) {
            return 20;
        }

        return 32;
    }

    /**
     * Unlike the other helpers, this is an instance method. It runs the command, reads only the
     * first line of standard output, then waits for the process to end. Returns "" when exec
     * fails, when the output is empty, or when reading fails.
     */
    public String getProcessShellCommandsFirstLine(String sCmd) {
        Process p = null;
        String sData = "";

        try {
            p = Runtime.getRuntime().exec(sCmd);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (p != null) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                sData = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                p.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the thread's interrupt flag cleared by waitFor, so callers further up
                // can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }

        if (sData == null) {
            return "";
        }
        return sData;
    }

    /**
     * Uses the Bluetooth adapter's name as the device name. A null name becomes "".
     */
    public static String getDevice() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String sDevice = mBluetoothAdapter.getName();

        if (sDevice == null) {
            sDevice = "";
        }

        return sDevice;
    }

    /**
     * Takes the license number from a file name in the fat directory that contains ".pem", parsing
     * the part before the last dot. Example: "1234.pem" gives 1234. Returns 0 when the directory
     * is missing or cannot be listed, when no name matches, or when the name does not parse.
     * File.list has no defined order, so if several names match, any one of them may be used.
     */
    public static int getLicenseKeyNumber() {
        int nKeyNumber = 0;
        // The device's /fat partition; the han.fat.dir setting points it elsewhere where there is none.
        File mFile = new File(System.getProperty("han.fat.dir", "/fat/"));

        String[] fileList = mFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.contains(".pem");
            }
        });

        if (fileList == null || fileList.length == 0) {
            return nKeyNumber;
        }

        String sKeyNumber = fileList[0];

        try {
            // Only the last extension is cut. For example, "1234.pem.bak" also passes the filter,
            // leaves "1234.pem", fails to parse, and yields 0.
            sKeyNumber = sKeyNumber.substring(0, sKeyNumber.lastIndexOf('.'));
            nKeyNumber = Integer.parseInt(sKeyNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nKeyNumber;
    }

    /**
     * Removes the five-character math start and end markers (0xFF, "$sm" or "$em", 0xFE) and their
     * upper-cased forms from braille text. The loop runs only if a marker in its exact form
     * appears. Text that holds nothing but upper-cased markers is returned unchanged. Example: "a"
     * + start marker + "b" becomes "ab".
     */
    public static String changeMathBrailleData(String sBraille) {
        String sStartText = String.format(Locale.US, "%c", 0xFF) + "$sm" + String.format(Locale.US, "%c", 0xFE);
        String sEndText = String.format(Locale.US, "%c", 0xFF) + "$em" + String.format(Locale.US, "%c", 0xFE);
        StringBuilder sTempBraille = new StringBuilder();

        int nLength = sBraille.length();

        if (sBraille.contains(sStartText) || sBraille.contains(sEndText)) {
            for (int nCount = 0; nCount < nLength; nCount++) {
                // On a match the index moves ahead four places and the loop's own increment skips
                // the fifth, so the whole marker is dropped. The bound check needs all five marker
                // characters to lie inside the string.
                if (nCount + 4 < nLength && sBraille.startsWith(sStartText, nCount)) {
                    nCount += 4;
                } else if (nCount + 4 < nLength && sBraille.startsWith(sEndText, nCount)) {
                    nCount += 4;
                } else if (nCount + 4 < nLength && sBraille.startsWith(sStartText.toUpperCase(), nCount)) {
                    nCount += 4;
                } else if (nCount + 4 < nLength && sBraille.startsWith(sEndText.toUpperCase(), nCount)) {
                    nCount += 4;
                } else {
                    sTempBraille.append(sBraille.charAt(nCount));
                }
            }

            return sTempBraille.toString();
        } else {
            return sBraille;
        }
    }

    /**
     * Registers one observer on sixteen settings URIs under HanSettings.CONTENT_URI, each with
     * descendants included. A change to any of these editing and speech settings wakes the same
     * observer, so its onChange must re-read every setting it cares about.
     */
    public static void registerHanEditContentObserver(Context context, ContentObserver gradeContentObserver) {
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "ViewInputGrade"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "BrailleCode"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "KeyboardEcho"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "SkipEmptyLines"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "ScrollVoice"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "HidePasswords"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "AudioAlerts"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "PunctuationLevel"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "Voice"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "HideEnglishSign"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "JapanInputMode"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "MessageDisplayTime"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "JapanComputerInput"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "KoreaEnglishMode"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "InputGradeFranceComputer"), true, gradeContentObserver);
        context.getContentResolver().registerContentObserver(Uri.withAppendedPath(HanSettings.CONTENT_URI, "KoreaWordWrapMode"), true, gradeContentObserver);
    }

    /**
     * A single unregister call removes the observer from all sixteen URIs. A null observer is
     * ignored, so this is harmless when registration never happened.
     */
    public static void unregisterHanEditContentObserver(Context context, ContentObserver gradeContentObserver) {
        if (gradeContentObserver != null) {
            context.getContentResolver().unregisterContentObserver(gradeContentObserver);
        }
    }

    /**
     * Runs the command inside the device-control service rather than in this process, and only
     * logs the integer result. A RemoteException is printed and the command is lost.
     */
    public static void sendShellCommand(Context context, String sCommand) {
        IHanDeviceControlService mIHanDeviceControlService = (IHanDeviceControlService) context.getSystemService(SYSTEM_SERVICE_NAME);

        try {
            int nResult = mIHanDeviceControlService.shellCommand(sCommand);
            Log.d(TAG, "***** sendShellCommand=" + nResult);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fixed path for primary shared storage. It is not taken from Environment, unlike the other
     * storage paths in this class.
     */
    private static final String FLASHDISK = "/storage/emulated/0/";

    public static String getFlashdisk() {
        return FLASHDISK;
    }

    /**
     * Broadcasts SET_AC_ADAPTER_CONNECT with AcConnect always true. NeedStopSleepMode is added
     * only when no charger is plugged in. registerReceiver with a null receiver just returns the
     * sticky battery intent, without registering anything.
     */
    public static void sendEventStopSleepMode(Context mContext, String pkName) {
        Intent mACintent = new Intent();
        mACintent.setAction("SET_AC_ADAPTER_CONNECT");
        mACintent.putExtra("PackageName", pkName);

        if (!isConnectCable(mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)))) {
            mACintent.putExtra("NeedStopSleepMode", true);
        }

        mACintent.putExtra("AcConnect", true);

        mContext.sendBroadcast(mACintent);
    }

    /**
     * Same action as sendEventStopSleepMode, but AcConnect carries the real cable state and no
     * NeedStopSleepMode extra is sent.
     */
    public static void sendEventRunSleepMode(Context mContext, String pkName) {
        Intent mACintent = new Intent();
        mACintent.setAction("SET_AC_ADAPTER_CONNECT");
        mACintent.putExtra("PackageName", pkName);

        mACintent.putExtra("AcConnect", isConnectCable(mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))));

        mContext.sendBroadcast(mACintent);
    }

    /**
     * Counts "plugged" values 1 (AC), 2 (USB) and 3 (both) as connected. An absent battery state
     * or extra reads as 0, which means not connected.
     */
    private static boolean isConnectCable(Intent acIntent) {
        // A null sticky intent or a missing extra both become 0, which counts as unplugged.
        int flagPlugged = acIntent == null ? 0 : acIntent.getIntExtra("plugged", 0);
        return (flagPlugged == CONNECTED_AC_AND_USB ||
                flagPlugged == CONNECTED_AC ||
                flagPlugged == CONNECTED_USB);
    }

    /**
     * Stores the ID, password and the three check flags through the LoginInfoAES instance for this
     * context, key and program. getLoginInfo reads them back through the same instance lookup.
     */
    public static void saveLoginInfo(Context context, String sKey, String sProgram, String sID, String sPW,
                                     boolean bCheckID, boolean bCheckPW, boolean bCheckAuto, String sSpare) {
        LoginInfoAES loginInfo = LoginInfoAES.getInstance(context, sKey, sProgram);

        loginInfo.setString(sID, sPW, bCheckID, bCheckPW, bCheckAuto, sSpare);
    }

    /**
     * Returns the map produced by LoginInfoAES for the same key and program used when the values
     * were saved.
     */
    public static HashMap<String, String> getLoginInfo(Context context, String sKey, String sProgram) {
        LoginInfoAES loginInfo = LoginInfoAES.getInstance(context, sKey, sProgram);

        return loginInfo.getString();
    }

    /**
     * Reports whether the Wi-Fi radio is enabled, not whether it is connected.
     */
    public static boolean isWifiOn(Context mContext) {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    /**
     * True when the Wi-Fi or Ethernet network reports connected. Other network types, such as
     * mobile data, are ignored.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ethernet = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (wifi.isConnected() || ethernet.isConnected());
    }

    /**
     * Tests reachability by resolving a public host name. Any exception, such as an unknown host
     * or no network, returns false. On the main thread Android raises
     * NetworkOnMainThreadException, which the catch also turns into false, so call this from a
     * worker thread.
     */
    public static boolean isInternetAvailable() {
        boolean hasAddress = false;
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");

            if (ipAddr != null && ipAddr.toString().equals("") == false) {
                hasAddress = true;
            }
        } catch (Exception e) {
            return false;
        }
        return (hasAddress);
    }

    /**
     * True for three device-specific exit key values. The two-argument form below also accepts the
     * standard Escape key code.
     */
    public static boolean isExitKey(int keyCode) {
        if (keyCode == 0x1B400 ||
                keyCode == 0xb000 ||
                keyCode == 0x200000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The device values are matched against the scan code and Escape against the key code. This
     * covers the braille keys, whose value comes in the scan code, and ordinary keyboards.
     */
    public static boolean isExitKey(int scanCode, int keyCode) {
        if (scanCode == 0x1B400 ||
                scanCode == 0xb000 ||
                scanCode == 0x200000 ||
                keyCode == KeyEvent.KEYCODE_ESCAPE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts the platform Menu and F2 key codes plus two device-specific values.
     */
    public static boolean isMenuKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == KeyEvent.KEYCODE_F2 ||
                keyCode == 524288 ||
                keyCode == 29696) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Free space usable by the app on the file's filesystem: available blocks times block size.
     * Example: 1000 blocks of 4096 bytes gives 4,096,000.
     */
    public static long getAvailableMemorySize(File file) {
        StatFs stat = new StatFs(file.getPath());

        long blockSize = stat.getBlockSizeLong();

        long availableBlocks = stat.getAvailableBlocksLong();

        return availableBlocks * blockSize;
    }

    /**
     * For a path that does not exist yet, the parent directory's filesystem is measured. This lets
     * callers check room for a file they are about to create.
     */
    public static long getAvailableMemorySize(String sPath) {
        StatFs stat;
        File file = new File(sPath);

        if (file.exists()) {
            stat = new StatFs(file.getPath());
        } else {
            stat = new StatFs(file.getParent());
        }

        long blockSize = stat.getBlockSizeLong();

        long availableBlocks = stat.getAvailableBlocksLong();

        return availableBlocks * blockSize;
    }

    /**
     * Maps a code point to a spoken symbol name from string resources. Unknown code points return
     * "". For U+201C and U+201D, the Korean language picks the Korean quote names and any other
     * language picks the Japanese ones. Several code points share the tilde resource, and a few
     * full-width marks return fixed Japanese text in every locale.
     */
    public static String getSymbolToString(Context mContext, int charCode) {
        switch (charCode) {
            case 0x00000021:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_EXCLAMATION);
            case 0x00000022:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_QUOTATION_MARK);
            case 0x00000023:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_NUMBER);
            case 0x00000024:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_DOLLAR);
            case 0x00000025:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_PERCENT);
            case 0x00000026:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_AMPERSAND);
            case 0x00000027:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_APOSTROPHE);
            case 0x00000028:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_LEFT_PARENTHESIS);
            case 0x00000029:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_RIGHT_PARENTHESIS);
            case 0x0000002A:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_ASTERISK);
            case 0x0000002B:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_PLUS);
            case 0x0000002C:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_COMMA);
            case 0x0000002D:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_DASH);
            case 0x0000002E:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_PERIOD);
            case 0x0000002F:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_SLASH);
            case 0x0000003A:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_COLON);
            case 0x0000003B:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_SEMICOLON);
            case 0x0000003C:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_LESS_THAN);
            case 0x0000003D:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_EQUALS);
            case 0x0000003E:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_GREATER_THAN);
            case 0x0000003F:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_QUESTION);
            case 0x00000040:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_AT);
            case 0x0000005B:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_LEFT_BRACKET);
            case 0x0000005C:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_BACK_SLASH);
            case 0x0000005D:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACKET);
            case 0x0000005E:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_CARET);
            case 0x0000005F:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_UNDERLINE);
            case 0x00000060:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_GRAVE_ACCENT);
            case 0x0000007B:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_LEFT_BRACE);
            case 0x0000007C:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_VIRTICAL_BAR);
            case 0x0000007D:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_RIGHT_BRACE);
            case 0x0000007E:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
            case 0x000000B7:
                return mContext.getResources().getString(R.string.WRD_MSG_EXTBUHO_ASC_183);
            case 0x00002018:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL9);
            case 0x00002019:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL10);
            case 0x0000201C:
                // getLanguage, not the raw locale, decides this, so only a plain "ko" result
                // selects the Korean name.
                if (getLanguage(mContext).equals("ko")) {
                    return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_LEFT);
                } else /*jpn*/ {
                    return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL11);
                }
            case 0x0000201D:
                if (getLanguage(mContext).equals("ko")) {
                    return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_RIGHT);
                } else /*jpn*/ {
                    return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL12);
                }
            case 0x00002015:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_DASH);
            case 0x00002026:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_MULPERIOD);
            case 0x0000203B:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL24);
            case 0x000025A0:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL16);
            case 0x000025A1:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL17);
            case 0x000025B2:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL18);
            case 0x000025B3:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL19);
            case 0x000025BC:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL20);
            case 0x000025BD:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL21);
            case 0x000025C6:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL25);
            case 0x000025C7:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL26);
            case 0x000025CB:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL14);
            case 0x000025CE:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL15);
            case 0x00002605:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL22);
            case 0x00002606:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL23);
            case 0x00003000:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
            case 0x00003001:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_COMMA);
            case 0x00003002:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_PERIOD);
            case 0x00003008:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL1);
            case 0x00003009:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL2);
            case 0x0000300A:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL3);
            case 0x0000300B:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL4);
            case 0x0000300C:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_LLBRACKET);
            case 0x0000300D:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_RLBRACKET);
            case 0x0000300E:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_LUBRACKET);
            case 0x0000300F:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_RUBRACKET);
            case 0x00003010:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL7);
            case 0x00003011:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL8);
            case 0x00003014:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL5);
            case 0x00003015:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SYMBOL6);
            case 0x0000309B:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
            case 0x0000309C:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_SANTEN);
            case 0x000030FB:
                return mContext.getResources().getString(R.string.COMMON_TSK_MSG_EXTBUHO_JPN_MIDDLEPT);
            case 0x000030FC:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
            case 0x0000FF01:
                return "感嘆符";
            case 0x0000FF08:
                return "かっこ開き";
            case 0x0000FF09:
                return "かっこ閉じ";
            case 0x0000FF0F:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
            case 0x0000FF10:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
            case 0x0000FF1A:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
            case 0x0000FF1F:
                return "疑問符";
            case 0x0000FF66:
                return mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_TILDE);
            default:
                return "";
        }
    }

    public static void mediaScannerScanFile(String sPath, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sPath)));
    }

    /**
     * Adds a folder row straight into the MediaStore Files table, without a scan. MTP's
     * association format marks the row as a directory, and DATE_MODIFIED is stored in seconds.
     */
    public static void mediaScannerScanFolder(File file, Context context) {
        Uri mediaUri = MediaStore.Files.getContentUri(MEDIA_URI);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Files.FileColumns.FORMAT, MtpConstants.FORMAT_ASSOCIATION);
        values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        context.getContentResolver().insert(mediaUri, values);
    }

    /**
     * Deletes only the row whose DATA equals this exact absolute path. Rows for files inside the
     * folder are not removed.
     */
    public static void deleteMediaScannerScanFolder(File file, Context context) {
        Uri filesUri = MediaStore.Files.getContentUri(MEDIA_URI);
        String where = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        context.getContentResolver().delete(filesUri, where, selectionArgs);
    }

    /**
     * Inserts a file row holding only its path. All other columns are left to the media provider.
     */
    public static void mediaScannerScanFile(File file, Context context) {
        Uri mediaUri = MediaStore.Files.getContentUri(MEDIA_URI);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        context.getContentResolver().insert(mediaUri, values);
    }

    /**
     * Deletes recursively: each subdirectory is emptied by a recursive call before the entry
     * itself is deleted, and the given path is deleted last. Return values of delete are ignored,
     * so failures are silent. A path that does not exist does nothing.
     */
    public static void deleteFile(String deleteFilePath) {
        File fp = new File(deleteFilePath);
        if (fp.isDirectory()) {
            File[] subDirs = fp.listFiles();
            if (subDirs != null) {
                for (int i = 0; i < subDirs.length; i++) {
                    if (subDirs[i].isDirectory()) {
                        deleteFile(subDirs[i].getPath());
                    }

                    subDirs[i].delete();
                }
            }
        }
        fp.delete();
    }

    /**
     * Returns false when either bit 0x1000 or bit 0x4000 is set in the key value. For the Korean
     * language, three exact values are also rejected. Example: 0x5000 has bit 0x1000 set and
     * returns false, while 0x0003 returns true.
     */
    public static boolean isLowBraille(int keyCode, Context context) {
        if (getLanguage(context).equals("ko")) {
            if ((keyCode == 0x8000) || (keyCode == 0x10000) || (keyCode == 0x18000)) {
                return false;
            }
        }

        if ((keyCode & 0x1000) == 0x1000) {
            return false;
        }

        if ((keyCode & 0x4000) == 0x4000) {
            return false;
        }

        return true;
    }

    /**
     * Checks installation with a PackageManager lookup: NameNotFoundException means the package is
     * not installed. Two notepad action names are first replaced by the notepad package, because
     * they are not package names themselves.
     */
    public static boolean isAppInstalled(String strAppPackage, Context context) {

        if (strAppPackage != null && (strAppPackage.equals("com.calnevo.han.ACTION_NOTEPAD_READER") || strAppPackage.equals("com.calnevo.han.ACTION_NOTEPAD_HELP"))) {// notepad reader and help are checked through the notepad package
            strAppPackage = "com.selvashc.han.hannotepad";
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo(strAppPackage, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Matches either UTF-16 byte order mark, FE FF (big-endian) or FF FE (little-endian), in the
     * first two bytes.
     */
    private static boolean isUTF16(byte[] bom) {
        return (((bom[0] & 0xFF) == 0xFE) && ((bom[1] & 0xFF) == 0xFF)) || (((bom[0] & 0xFF) == 0xFF) && ((bom[1] & 0xFF) == 0xFE));
    }

    private static boolean isUTF32(byte[] bom) {
        return (((bom[0] & 0xFF) == 0x00) && ((bom[1] & 0xFF) == 0x00) && ((bom[0] & 0xFF) == 0xFE) && ((bom[1] & 0xFF) == 0xFF)) || (((bom[0] & 0xFF) == 0xFF) && ((bom[1] & 0xFF) == 0xFE) && ((bom[0] & 0xFF) == 0x00) && ((bom[1] & 0xFF) == 0x00));
    }

    /**
     * Returns how many leading bytes to skip as a byte order mark: 3 for UTF-8 (EF BB BF), 2 for a
     * UTF-16 mark, otherwise 0. The UTF-8 test needs more than three bytes, so a buffer holding
     * exactly EF BB BF returns 0.
     */
    public static int checkBOMDataType(byte[] bom) {
        int iOffset = 0;

        if (bom.length > 3 && ((bom[0] & 0xFF) == 0xEF) && ((bom[1] & 0xFF) == 0xBB) && ((bom[2] & 0xFF) == 0xBF)) {
            iOffset = 3;
        } else if (bom.length > 1 && (isUTF16(bom) || isUTF32(bom))) {
            iOffset = 2;
        }

        return iOffset;
    }

    /**
     * Removes U+FEFF and U+FFFE anywhere in the string, not only at the start. It also removes
     * U+FFFD, the replacement character, which also removes any text lost in decoding.
     */
    public static String removeBOMData(String str) {
        return str.replace(String.format("%c", 0xfffd), "")
                .replace(String.format("%c", 0xfeff), "")
                .replace(String.format("%c", 0xfffe), "");
    }

    /**
     * Returns the package of each running task's top activity, using the number of running
     * processes as the task limit. If an exception occurs, the result may be null or partly
     * filled. On current platforms, getRunningTasks lists only the caller's own tasks unless the
     * caller has system privileges.
     */
    public static String[] getRunningPackageName(Context context) {
        ActivityManager activityManager;
        String[] sPackageName = null;

        try {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(activityManager.getRunningAppProcesses().size());
            sPackageName = new String[info.size()];

            for (int i = 0; i < info.size(); i++) {
                ComponentName topActivity = info.get(i).topActivity;
                sPackageName[i] = topActivity.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sPackageName;
    }

    /**
     * Option value 1 selects this voice type. An unset option reads as 0, which means false.
     */
    public static boolean isVoiceWareTTS(Context context) {
        int voiceFlag = HanOption.getOption(context, "KorVoiceType", 0);

        return voiceFlag == 1;
    }

    /**
     * Any non-zero USB connection status from the device-control service counts as data mode. A
     * status of 0 or a failed remote call gives false.
     */
    public static boolean isUSBDataModeConnect(Context context) {
        IHanDeviceControlService mIHanDeviceControlService = (IHanDeviceControlService) context.getSystemService(SYSTEM_SERVICE_NAME);

        try {
            int usbModeStatus = mIHanDeviceControlService.getUSBConnectionStatus();

            if (usbModeStatus != 0) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only the presence of the marker file in external storage matters. Its contents are never
     * read.
     */
    public static boolean isSuperKeyUpgradeFile() {
        String sPath = Environment.getExternalStorageDirectory().toString() + "/superkeyupgrade";
        File f = new File(sPath);

        return f.exists();
    }

    /**
     * Returns true for license numbers 1900 to 1946 inclusive, numbers in the isNiaDevice2018
     * list, or when /fat/Nia exists. A license number of 0, meaning no key file or an unparsable
     * name, returns false even when /fat/Nia exists. The key directory is listed up to twice per
     * call.
     */
    public static boolean isNiaDevice() {
        int iDeviceNumber = getLicenseKeyNumber();

        if (iDeviceNumber > 0) {
            if (iDeviceNumber >= 1900 && iDeviceNumber <= 1946) {
                return true;
            }

            if (isNiaDevice2018()) {
                return true;
            }

            if (isExistNiaFile()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Exact membership test against a fixed list of license numbers. No range is involved.
     */
    public static boolean isNiaDevice2018() {
        int iDeviceNumber = getLicenseKeyNumber();

        return iDeviceNumber == 3092 || iDeviceNumber == 3108 || iDeviceNumber == 3156 || iDeviceNumber == 3059 ||
                iDeviceNumber == 3089 || iDeviceNumber == 3069 || iDeviceNumber == 3173 || iDeviceNumber == 3177 ||
                iDeviceNumber == 3170 || iDeviceNumber == 3101 || iDeviceNumber == 3176 || iDeviceNumber == 3172 ||
                iDeviceNumber == 3159 || iDeviceNumber == 3103 || iDeviceNumber == 3179 || iDeviceNumber == 3084 ||
                iDeviceNumber == 3164 || iDeviceNumber == 3162 || iDeviceNumber == 3152 || iDeviceNumber == 3109 ||
                iDeviceNumber == 3166 || iDeviceNumber == 3086 || iDeviceNumber == 3118 || iDeviceNumber == 3094 ||
                iDeviceNumber == 3158 || iDeviceNumber == 3091 || iDeviceNumber == 3114 || iDeviceNumber == 3115 ||
                iDeviceNumber == 3171 || iDeviceNumber == 3116 || iDeviceNumber == 3183 || iDeviceNumber == 3093 ||
                iDeviceNumber == 3169 || iDeviceNumber == 3160 || iDeviceNumber == 3124 || iDeviceNumber == 3157 ||
                iDeviceNumber == 3168 || iDeviceNumber == 3106 || iDeviceNumber == 3095 || iDeviceNumber == 3175 ||
                iDeviceNumber == 2849 || iDeviceNumber == 2835 || iDeviceNumber == 2847 || iDeviceNumber == 2957 ||
                iDeviceNumber == 2862;
    }

    /**
     * Uses the fixed /fat path, unlike getLicenseKeyNumber, which honours the han.fat.dir
     * property.
     */
    public static boolean isExistNiaFile() {
        File f = new File("/fat/Nia");

        return f.exists();
    }

    /**
     * True for fourteen product region codes. The comparison is case-sensitive, unlike
     * isSupportEditBoxInFileManager.
     */
    public static boolean isFullUpgradeLanguage() {
        String sProduct = HanEnvironment.getProductRegion();

        return sProduct.equals("JP") ||
                sProduct.equals("BR") ||
                sProduct.equals("US") ||
                sProduct.equals("KR") ||
                sProduct.equals("SV") ||
                sProduct.equals("PL") ||
                sProduct.equals("NL") ||
                sProduct.equals("DK") ||
                sProduct.equals("AR") ||
                sProduct.equals("IT") ||
                sProduct.equals("PT") ||
                sProduct.equals("DE") ||
                sProduct.equals("FR") ||
                sProduct.equals("IW");
    }

    /**
     * Writes the current logcat buffer, with timestamps, to the path as UTF-8 text, then asks the
     * media scanner to index the file. The -d option makes logcat exit after dumping, so the read
     * loop ends. The process is destroyed in finally, even if writing fails.
     */
    public static void createLogcatFile(Context context, String path) {
        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF8"))) {
            Process process = Runtime.getRuntime().exec("logcat -v time -d");
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {

                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    bw.write(line);
                    bw.newLine();
                }
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The scan is requested even when writing failed, so a partly written or missing file may
        // also be scanned.
        mediaScannerScanFile(path, context);
    }

    /**
     * Removes trailing characters at or below space, which includes tabs, newlines and other
     * control characters. Leading whitespace is kept. Example: "ab \t\n" becomes "ab".
     */
    public static String rtrim(String str) {
        int len = str.length();
        while (0 < len && str.charAt(len - 1) <= ' ')
            len--;
        return str.substring(0, len);
    }

    public static void sendBroadcastDismissJapanEmDialog(Context context) {
        Intent intent = new Intent("com.calnevo.han.widget.JapanEmDialog.ChangeActivityDismissReceiver");
        context.sendBroadcast(intent);
    }

    /**
     * Replaces nineteen Unicode punctuation characters with the Windows-1252 byte value of that
     * character, stored as a char in the range 0x80 to 0x9F. Example: the euro sign U+20AC becomes
     * U+0080, and the left double quote U+201C becomes U+0093. Used by changeSetText only for
     * Korean in HBL braille mode.
     */
    public static String changeHBLData(String strText) {
        return strText.replace(String.format(Locale.US, "%c", 0x20AC), String.format(Locale.US, "%c", 0x80))  //euro
                .replace(String.format(Locale.US, "%c", 0x2021), String.format(Locale.US, "%c", 0x87)) //double dagger
                .replace(String.format(Locale.US, "%c", 0x02C6), String.format(Locale.US, "%c", 0x88))   //circumflex
                .replace(String.format(Locale.US, "%c", 0x2039), String.format(Locale.US, "%c", 0x8B))    //single left pointing angle quotation
                .replace(String.format(Locale.US, "%c", 0x017D), String.format(Locale.US, "%c", 0x8E))    //capital Z with caron
                .replace(String.format(Locale.US, "%c", 0x0152), String.format(Locale.US, "%c", 0x8C))    //ligatur OE
                .replace(String.format(Locale.US, "%c", 0x2018), String.format(Locale.US, "%c", 0x91))    //left single quotation
                .replace(String.format(Locale.US, "%c", 0x201C), String.format(Locale.US, "%c", 0x93))    //left  double quotation
                .replace(String.format(Locale.US, "%c", 0x2022), String.format(Locale.US, "%c", 0x95))    //bullet
                .replace(String.format(Locale.US, "%c", 0x2020), String.format(Locale.US, "%c", 0x86))    //dagger
                .replace(String.format(Locale.US, "%c", 0x2122), String.format(Locale.US, "%c", 0x99))    //TM
                .replace(String.format(Locale.US, "%c", 0x201D), String.format(Locale.US, "%c", 0x94))    //right double quotation
                .replace(String.format(Locale.US, "%c", 0x201E), String.format(Locale.US, "%c", 0x84))    //double low-9 quotation
                .replace(String.format(Locale.US, "%c", 0x2030), String.format(Locale.US, "%c", 0x89))    //per mille
                .replace(String.format(Locale.US, "%c", 0x0161), String.format(Locale.US, "%c", 0x9A))    //small s with caron
                .replace(String.format(Locale.US, "%c", 0x2013), String.format(Locale.US, "%c", 0x96))    //en dash
                .replace(String.format(Locale.US, "%c", 0x02DC), String.format(Locale.US, "%c", 0x98))    // small tilde
                .replace(String.format(Locale.US, "%c", 0x017E), String.format(Locale.US, "%c", 0x9E))    // small Z with caron
                .replace(String.format(Locale.US, "%c", 0x0153), String.format(Locale.US, "%c", 0x9C));        // ligature oe
    }

    /**
     * Walks the encoded bytes and the string side by side by index, stopping at the first zero
     * byte. Characters up to U+00FF are kept as they are. Any other character is replaced by its
     * encoded byte, read as a value from 0 to 255. This relies on a single-byte encoding, where
     * byte n belongs to character n.
     */
    private static void changeByte(byte[] data, String strText, StringBuilder sNew) {
        int nDDD = 0;

        while (nDDD < data.length) {
            if (data[nDDD] == 0) {
                break;
            }

            if (strText.charAt(nDDD) <= '\u00ff') {
                sNew.append(strText.charAt(nDDD));
            } else if (data[nDDD] < 0) {
                // A Java byte is signed, so it is masked first. Example: byte -64 becomes 0xC0
                // rather than a negative code.
                sNew.append(String.format(Locale.US, "%c", 0xff & data[nDDD]));
            } else {
                sNew.append(String.format(Locale.US, "%c", data[nDDD]));
            }

            nDDD++;
        }
    }

    /**
     * Applies HanEditTextUtil.changeDenmarkChar in every mode. In braille mode it also shifts
     * half-width katakana from U+FF61–U+FF9F down by 0xFEC0 (U+FF61 becomes U+00A1). It then
     * replaces any character still above U+00FF with its KOI8-U byte value. Characters that KOI8-U
     * cannot encode come out as '?', the default replacement byte of String.getBytes.
     */
    private static String changeSetTextDenmark(String strText, boolean bBrailleMode) {
        StringBuilder sNew = new StringBuilder();
        strText = HanEditTextUtil.changeDenmarkChar(strText);

        if (!bBrailleMode) {
            return strText;
        }

        for (int nTemp = 0; nTemp < strText.length(); nTemp++) {
            if (strText.charAt(nTemp) >= '\uFF61' && strText.charAt(nTemp) <= '\uFF9F') {
                // half-width katakana range is shifted down to 0xA1..0xDF
                sNew.append(String.format(Locale.US, "%c", strText.charAt(nTemp) - 65216));
            } else {
                sNew.append(strText.charAt(nTemp));
            }
        }

        strText = sNew.toString();

        sNew.setLength(0);

        try {
            // If the runtime lacks KOI8-U, the exception is printed and the text is returned after
            // the katakana shift only.
            byte[] data = strText.getBytes("KOI8-U");
            changeByte(data, strText, sNew);

            strText = sNew.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return strText;
    }

    /**
     * The order of replacements decides the result. For Korean in HBL mode, changeHBLData turns
     * curly double quotes into U+0093 and U+0094 before the step that straightens them to '"', so
     * those quotes never become '"' in that mode. In Korean without braille mode, curly single
     * quotes survive, because no step straightens them there. The BOM character is removed last,
     * after every other conversion.
     */
    public static String changeSetText(String sSystemLanguage, String strText, boolean bHBLBrailleMode, boolean bBrailleMode) {
        if (sSystemLanguage.equals("ko")) {
            // For Korean, a no-break space becomes a plain space. Outside HBL mode, U+00E2 is also
            // widened to two spaces.
            strText = strText.replace(String.format(Locale.US, "%c", 0x00a0), " ");

            if (!bHBLBrailleMode) {
                strText = strText.replace(String.format(Locale.US, "%c", 0x00e2), "  ");
            }
        }

        // Applies to every language: the one-dot leader becomes '.', and a zero-width space
        // becomes a visible space, so it takes a cell.
        strText = strText.replace(String.format("%c", 0x2024), ".");       //one dot leader
        strText = strText.replace(String.format("%c", 0x200b), " ");       //zero width space to space

        // HBL mode wins over plain braille mode. For non-Korean HBL, only the right single quote
        // is straightened here, and the left one is left to the non-Korean step further down.
        if (bHBLBrailleMode) {
            if (sSystemLanguage.equals("ko")) {
                strText = changeHBLData(strText);
            } else {
                strText = strText.replace(String.format(Locale.US, "%c", 0x2019), "'");
            }
        } else if (bBrailleMode) {
            strText = strText.replace(String.format(Locale.US, "%c", 0x2018), "'");
            strText = strText.replace(String.format(Locale.US, "%c", 0x2019), "'");
        }

        //0x201c, 0x201d에를 0x0022로 교체한다.
        strText = strText.replace(String.format(Locale.US, "%c", 0x201c), "\"");
        // Both curly double quotes become '"'. The left one was straightened on the line just
        // before this one.
        strText = strText.replace(String.format(Locale.US, "%c", 0x201d), "\"");

        // The Danish conversion runs after the quote replacements, so it no longer sees curly
        // quotes. In braille mode it can still map other characters to values above 0x7F.
        if (sSystemLanguage.equals("da")) {
            strText = changeSetTextDenmark(strText, bBrailleMode);
        }

        // All languages except Korean get straight single quotes, whatever the braille mode.
        if (!sSystemLanguage.equals("ko")) {
            strText = strText.replace(String.format(Locale.US, "%c", 0x2018), "'");
            strText = strText.replace(String.format(Locale.US, "%c", 0x2019), "'");
        }

        strText = strText.replace(String.format(Locale.US, "%c", 0xFEFF), ""); //BOM
        return strText;
    }

    /**
     * The region comparison ignores case here, unlike the other region checks in this class.
     */
    public static boolean isSupportEditBoxInFileManager() {
        String sProduct = HanEnvironment.getProductRegion();

        return sProduct.equalsIgnoreCase("KR") || sProduct.equalsIgnoreCase("AR") || sProduct.equalsIgnoreCase("IW") ||
                sProduct.equalsIgnoreCase("jp");
    }

    /**
     * Always true. No region or language is checked.
     */
    public static boolean isSupportBrailleDisplayBar() {
        return true;
    }

    /**
     * True when either the language is Arabic or Hebrew ("ar", "iw") or the product region is AR
     * or IW.
     */
    public static boolean isSupportAutoTTS(String sLanguage) {
        if (sLanguage.equals("ar") ||
                sLanguage.equals("iw") ||
                HanEnvironment.getProductRegion().equals("AR") ||
                HanEnvironment.getProductRegion().equals("IW")) {
            return true;
        }

        return false;
    }

    /**
     * Language-based: true only for the eight listed language codes. getLanguage returns "be" for
     * Belgium, so Belgian locales are covered by "be" and not by "nl".
     */
    public static boolean isSupportWordWrap(String sLanguage) {
        if (sLanguage.equals("it") ||
                sLanguage.equals("fr") ||
                sLanguage.equals("de") ||
                sLanguage.equals("nl") ||
                sLanguage.equals("be") ||
                sLanguage.equals("da") ||
                sLanguage.equals("hr") ||
                sLanguage.equals("en")) {
            return true;
        }

        return false;
    }

    /**
     * The ten regions counted as the European build here. isSupportAndroidTTS and
     * isSupportOverWriteMode depend on this list, and through them several other switches.
     */
    private static boolean supportEuroVersion() {
        String sProductLanguage = HanEnvironment.getProductRegion();

        if (sProductLanguage.equals("US") ||
                sProductLanguage.equals("AR") ||
                sProductLanguage.equals("DK") ||
                sProductLanguage.equals("IT") ||
                sProductLanguage.equals("DE") ||
                sProductLanguage.equals("FR") ||
                sProductLanguage.equals("IW") ||
                sProductLanguage.equals("PL") ||
                sProductLanguage.equals("BR") ||
                sProductLanguage.equals("SV")) {
            return true;
        }

        return false;
    }

    /**
     * JP, or any region in supportEuroVersion.
     */
    public static boolean isSupportAndroidTTS() {
        if (HanEnvironment.getProductRegion().equals("JP") || supportEuroVersion()) {
            return true;
        }

        return false;
    }

    /**
     * Other switches chain off this one: isSupportV3Function, isSupportNotepad and
     * isSupportGoogleDrive return its value, and getSusPendMode requires it. Changing the region
     * lists here or in supportEuroVersion changes all of them together.
     */
    public static boolean isSupportSuspendMode() {
        if (HanEnvironment.getProductRegion().equals("KR") || isSupportAndroidTTS()) {
            return true;
        }

        return false;

    }

    /**
     * KR, or any region in supportEuroVersion. Unlike isSupportAndroidTTS, JP is not included.
     */
    public static boolean isSupportOverWriteMode() {
        if (HanEnvironment.getProductRegion().equals("KR") || supportEuroVersion()) {
            return true;
        }

        return false;

    }

    /**
     * True for nine product regions. The test uses the region only, not the UI language.
     */
    public static boolean isSupportHelpNavigationMode() {
        String sProduct = HanEnvironment.getProductRegion();

        if (sProduct.equals("KR") ||
                sProduct.equals("US") ||
                sProduct.equals("DK") ||
                sProduct.equals("IT") ||
                sProduct.equals("JP") ||
                sProduct.equals("FR") ||
                sProduct.equals("DE") ||
                sProduct.equals("PL") ||
                sProduct.equals("SV")) {
            return true;
        }

        return false;
    }

    /**
     * Defined as isSupportSuspendMode, so it has the same regions: KR, JP and the
     * supportEuroVersion list.
     */
    public static boolean isSupportV3Function() {
        return isSupportSuspendMode();
    }

    public static boolean isSupportNotepad() {
        return isSupportSuspendMode();
    }

    /**
     * Goes through isSupportV3Function, so it also comes down to isSupportSuspendMode.
     */
    public static boolean isSupportGoogleDrive() {
        return isSupportV3Function();
    }

    /**
     * Follows isSupportAndroidTTS. isSupportMacroProvider in turn follows this method.
     */
    public static boolean isSupportGoogleDriveNativeApp() {
        return isSupportAndroidTTS();
    }

    public static boolean isSupportMacroProvider() {
        return isSupportGoogleDriveNativeApp();
    }

    /**
     * True when the name contains any listed fragment. A fragment in the middle of a longer name
     * also matches, and a null name throws.
     */
    public static boolean isNativePackage(String packageName) {
        for (String frontNativePackageName : containNativePackageNames) {
            if (packageName.contains(frontNativePackageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for the KR region.
     */
    public static boolean isSupport40MBlock() {
        return HanEnvironment.getProductRegion().equals("KR");
    }

    public static boolean isSupportChangeMenuName() {
        return HanEnvironment.getProductRegion().equals("KR");
    }

    /**
     * Checks the locale's country first, so Brazil, Portugal and Belgium map to "br", "pt" and
     * "be" whatever their language. For example, pt_BR gives "br" and nl_BE gives "be". Every
     * other locale gives its plain language code, and the language switches below compare against
     * these results.
     */
    public static String getLanguage(Context context) {
        if (context.getResources().getConfiguration().locale.getCountry().equals("BR")) {
            return "br";
        } else if (context.getResources().getConfiguration().locale.getCountry().equals("PT")) {
            return "pt";
        } else if (context.getResources().getConfiguration().locale.getCountry().equals("BE")) {
            return "be";
        }

        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Lower-cased country of the JVM default locale, which can differ from the resource
     * configuration that getLanguage reads.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * Loads a string in the product region's language rather than the current UI language. KR, JP,
     * DK and BR map to ko, ja, da and pt, and any other region is lower-cased (DE gives de, IW
     * gives iw). An empty region keeps getLanguage's result. The string is read from a context
     * built on a copy of the configuration, so the caller's own resources are left unchanged.
     */
    public static String getDefaultString(Context context, int stringId) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        String sLanguage = getLanguage(context);
        String sProductLanguage = HanEnvironment.getProductRegion();

        switch (sProductLanguage) {
            case "KR":
                sLanguage = "ko";
                break;
            case "JP":
                sLanguage = "ja";
                break;
            case "DK":
                sLanguage = "da";
                break;
            case "BR":
                sLanguage = "pt";
                break;
            default:
                if (!sProductLanguage.isEmpty()) {
                    sLanguage = sProductLanguage.toLowerCase();
                }
                break;
        }

        Locale defaultLocale = new Locale(sLanguage);
        configuration.setLocale(defaultLocale);
        return context.createConfigurationContext(configuration).getString(stringId);
    }

    /**
     * True for the eleven listed languages. Because of getLanguage, Brazilian Portuguese ("br") is
     * not included, while Portuguese ("pt") and Belgian ("be") are.
     */
    public static boolean isUseEnterBackspaceAndSpace(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("fr") ||     // french
                sLanguage.equals("da") ||    // denmark
                sLanguage.equals("it") ||   // italy
                sLanguage.equals("sv") ||   // swedish
                sLanguage.equals("nl") ||   // netherlands
                sLanguage.equals("be") ||   // nethelandsbe
                sLanguage.equals("de") ||   // german
                sLanguage.equals("es") ||   // spain
                sLanguage.equals("pl") ||   // poland
                sLanguage.equals("pt") ||   // portugese
                sLanguage.equals("ru"))   // russian
        {
            return true;
        }

        return false;
    }

    /**
     * Negative list: every language returns true except the nine listed, so a language new to the
     * device also returns true.
     */
    public static boolean isSupportSenseDictionary(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("sv") ||     // swedish
                sLanguage.equals("iw") ||   // iw
                sLanguage.equals("pl") ||   // pl
                sLanguage.equals("pt") ||   // pt
                sLanguage.equals("nl") ||   // nl
                sLanguage.equals("be") ||   // be nethelandsbe
                sLanguage.equals("br") ||   // br portuguese
                sLanguage.equals("de") ||   // de
                sLanguage.equals("ru"))   // ru
        {
            return false;
        }

        return true;
    }

    /**
     * Negative list like isSupportSenseDictionary: every language returns true except the nine
     * listed.
     */
    public static boolean isSupportOnlineDaisy(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("fr") ||     // french
                sLanguage.equals("iw") ||   // iw
                sLanguage.equals("it") ||   // italy
                sLanguage.equals("sv") ||   // swedish
                sLanguage.equals("nl") ||   // netherlands
                sLanguage.equals("be") ||   // nethelandsbe
                sLanguage.equals("br") ||   // br
                sLanguage.equals("es") ||   // spain
                sLanguage.equals("pt"))   // portugese
        {
            return false;
        }

        return true;
    }

    /**
     * Matches five languages: sv, it, es, nl and be.
     */
    public static boolean isUseASCIIGrade1(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("sv") ||// swedish
                sLanguage.equals("it") ||// italy
                sLanguage.equals("es") ||// spain
                sLanguage.equals("nl") ||// netherlands
                sLanguage.equals("be"))// nethelandsbe
        {
            return true;
        }

        return false;
    }

    /**
     * Matches six languages: en, hr, fr, da, pl and de. There is no overlap with isUseASCIIGrade1.
     */
    public static boolean isUseASCIIGrade1Grade2(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("en") ||    // english
                sLanguage.equals("hr") ||    // croatia
                sLanguage.equals("fr") ||    // french
                sLanguage.equals("da") ||   // denmark
                sLanguage.equals("pl") ||    // polish
                sLanguage.equals("de"))
        {
            return true;
        }

        return false;
    }

    /**
     * Matches iw, ru, br and pt.
     */
    public static boolean isUseASCII(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("iw") ||     //iw ascii hebrew
                sLanguage.equals("ru") ||     //ru ascii russian
                sLanguage.equals("br") ||     //br ascii   portugues
                sLanguage.equals("pt"))     //pt braille portugues
        {
            return true;
        }

        return false;
    }

    /**
     * Only Korean uses this grade setup.
     */
    public static boolean isUseGrade1Grade2(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("ko")) {
            return true;
        }

        return false;
    }

    /**
     * For Korean, Japanese and Belgian, the answer depends on whether the listed input-method
     * package is installed. Every other language returns true without a check.
     */
    public static boolean isSupportSpellChecker(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("ko") || sLanguage.equals("ja") || sLanguage.equals("be")) {
            return isAppInstalled("com.google.android.inputmethod.latin", context);
        }

        return true;
    }

    /**
     * Decided by product region, not UI language. The trailing notes give the language each region
     * code stands for.
     */
    public static boolean isSupportHunSpellSpellChecker() {
        String sLanguage = HanEnvironment.getProductRegion();

        if (sLanguage.equals("DK") ||     //da
                sLanguage.equals("IW") ||   //iw
                sLanguage.equals("SV") ||   //sv
                sLanguage.equals("NL") ||   //nl
                sLanguage.equals("PL") ||   //pl
                sLanguage.equals("PT") ||   //pt
                sLanguage.equals("AR")) {    //ar
            return true;
        }

        return false;
    }

    /**
     * Matches fourteen languages. Korean and Japanese are not among them.
     */
    public static boolean isSupportBrailleCode(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("en") ||   // english
                sLanguage.equals("hr") ||   // croatia
                sLanguage.equals("it") ||   // italy
                sLanguage.equals("da") ||   // denmark
                sLanguage.equals("sv") ||   // swedish
                sLanguage.equals("ar") ||   // arabic
                sLanguage.equals("es") ||   // spain
                sLanguage.equals("de") ||   // gemany
                sLanguage.equals("nl") ||   // netherlands
                sLanguage.equals("be") ||   // nethelandsbe
                sLanguage.equals("br") ||   // br
                sLanguage.equals("pl") ||   // pl
                sLanguage.equals("pt") ||   // pt
                sLanguage.equals("ru"))    // russian
        {
            return true;
        }

        return false;
    }

    /**
     * Returns a mode number, not a boolean. Region AR always gives 0, whatever the language.
     * Otherwise en, da and ko give 1, it gives 2, and everything else gives 0.
     */
    public static int isUsePunctuationMode(Context context) {
        String sLanguage = getLanguage(context);

        if (HanEnvironment.getProductRegion().equals("AR")) {
            return 0;
        }

        if (sLanguage.equals("en") ||
                sLanguage.equals("da") ||
                sLanguage.equals("ko")) {
            return 1;
        } else if (sLanguage.equals("it")) {
            return 2;
        }

        return 0;
    }

    /**
     * True only for Korean and Japanese.
     */
    public static boolean isUseCaptializationOff(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("ko") || sLanguage.equals("ja")) {
            return true;
        }

        return false;
    }

    /**
     * Matches fr, it, da and ja.
     */
    public static boolean isUseBrailleDisplayControlType(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("fr") ||   // french
                sLanguage.equals("it") ||   // italy
                sLanguage.equals("da") ||   // denmark
                sLanguage.equals("ja"))    // japan
        {
            return true;
        }

        return false;
    }

    /**
     * True for Arabic, Danish, Hebrew or Italian as the language, or for the AR region with any
     * language.
     */
    public static boolean isUseEightDotModeOn(Context context) {
        String sLanguage = getLanguage(context);
        String sProduct = HanEnvironment.getProductRegion();

        if (sLanguage.equals("ar") ||
                sLanguage.equals("da") ||   // denmark
                sLanguage.equals("iw") ||
                sLanguage.equals("it") ||  // italy
                sProduct.equals("AR"))
        {
            return true;
        }

        return false;
    }

    /**
     * True for Hebrew or Arabic as the language, or for the AR region.
     */
    public static boolean isUseScrollVoiceOn(Context context) {
        String sLanguage = getLanguage(context);
        String sProduct = HanEnvironment.getProductRegion();

        if (sLanguage.equals("iw") ||
                sLanguage.equals("ar") ||
                sProduct.equals("AR"))
        {
            return true;
        }

        return false;
    }

    /**
     * Returns a document-type number. The region is checked first, so for US and AR the language
     * is ignored. Those regions give 0 when the listed office package is installed, otherwise 0
     * for AR and 1 for US. Elsewhere da and ja give 2, the six listed languages give 3, and any
     * other language gives 0.
     */
    public static int isUseDefaultDocument(Context context) {
        String sLanguage = getLanguage(context);
        String sProduct = HanEnvironment.getProductRegion();

        if (sProduct.equals("AR") || sProduct.equals("US")) {
            if (isAppInstalled("com.selvas.office.word", context)) {
                return 0;
            }

            if (sProduct.equals("AR")) {
                return 0;
            } else {
                return 1;
            }
        } else if (sLanguage.equals("da") ||//denemark
                sLanguage.equals("ja"))//japan
        {
            return 2;
        } else if (sLanguage.equals("nl") ||//netherlande
                sLanguage.equals("be") ||   //belgium
                sLanguage.equals("de") || //germany
                sLanguage.equals("es") ||   // spain
                sLanguage.equals("pt") ||   // ptgal
                sLanguage.equals("ru")) //russian
        {
            return 3;
        }

        return 0;
    }

    /**
     * True for French, Danish and German.
     */
    public static boolean checkUseCommaCountry(Context context) {
        String strLang;
        strLang = getLanguage(context);

        if (strLang.equals("fr")   // french
                || strLang.equals("da")   // denmark
                || strLang.equals("de"))  // germany
        {
            return true;
        }

        return false;
    }

    /**
     * True only for the US, AR and DK regions.
     */
    public static boolean isSupportMathMode() {
        String sProductLanguage = HanEnvironment.getProductRegion();

        if (sProductLanguage.equals("US") ||
                sProductLanguage.equals("AR") ||
                sProductLanguage.equals("DK")) {
            return true;
        }

        return false;
    }

    /**
     * True only for the KR region.
     */
    public static boolean isSupportDocumentReader() {
        return HanEnvironment.getProductRegion().equals("KR");
    }

    /**
     * Maps a language to its default braille code number. Languages not listed, such as Korean and
     * Japanese, get 0. getLanguage separates "br" from "pt", so Brazil gets 12 and Portugal 11.
     */
    public static int getDefaultBrailleCode(Context context) {
        String sLanguage = getLanguage(context);

        if (sLanguage.equals("en")) {
            return 1;
        } else if (sLanguage.equals("it")) {
            return 5;
        } else if (sLanguage.equals("sv")) {
            return 9;
        } else if (sLanguage.equals("es")) {
            return 2;
        } else if (sLanguage.equals("fr")) {
            return 3;
        } else if (sLanguage.equals("de")) {
            return 4;
        } else if (sLanguage.equals("ar")) {
            return 7;
        } else if (sLanguage.equals("da")) {
            return 8;
        } else if (sLanguage.equals("pl")) {
            return 10;
        } else if (sLanguage.equals("pt")) {
            return 11;
        } else if (sLanguage.equals("br")) {
            return 12;
        } else if (sLanguage.equals("nl")) {
            return 13;
        } else if (sLanguage.equals("be")) {
            return 14;
        } else if (sLanguage.equals("ru")) {
            return 17;
        } else if (sLanguage.equals("hr")) {
            return 18;
        }

        return 0;
    }

    /**
     * Returns 0 for codes 2, 5, 9, 13 and 14, and 2 for codes 11, 12, 17, 18 and 19. Every other
     * code, including 0 and 1, gets 1. Example: Italian gives code 5 in getDefaultBrailleCode and
     * then 0 here.
     */
    public static int getBrailleGradeMode(int mBrailleCode) {
        int iMode = 1;

        switch (mBrailleCode) {
            case 2:     // es
            case 5:     // it
            case 9:     // se
                return 0;
            case 11:    // pt
            case 12:    // br
                return 2;
            case 13:    // nl
            case 14:    // be
                return 0;
            case 17:    // ru
            case 18:    // hr
            case 19:    // ctrl
                return 2;
        }

        return iMode;
    }

    /**
     * Accepts only events whose device ID is -1, the platform's virtual-keyboard ID, so only
     * injected events qualify. The key code must also equal the scan code, which the two- and
     * three-argument sendKeyDownEvent forms guarantee. Finally, the code must be one of
     * mMediaKeyValue.
     */
    public static boolean isMediaKey(KeyEvent event) {
        if (event.getDeviceId() != -1) {
            return false;
        }

        if (event.getKeyCode() != event.getScanCode()) {
            return false;
        }

        for (int nKey : mMediaKeyValue) {
            if (nKey == event.getKeyCode()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for da, de, sv, be, pt, br and nl. This is not the complement of
     * isNotSupportDoubleChar: a language in neither list, such as French or Japanese, gets false
     * from both.
     */
    public static boolean isSupportDoubleChar(Context mContext) {
        String sLanguage = getLanguage(mContext);

        if (sLanguage.equals("da") ||
                sLanguage.equals("de") ||
                sLanguage.equals("sv") ||
                sLanguage.equals("be") ||
                sLanguage.equals("pt") ||
                sLanguage.equals("br") ||
                sLanguage.equals("nl")) {
            return true;
        }

        return false;
    }

    /**
     * True for en, ko, ar and it. Languages outside both lists get false here as well.
     */
    public static boolean isNotSupportDoubleChar(Context mContext) {
        String sLanguage = getLanguage(mContext);

        if (sLanguage.equals("en") ||
                sLanguage.equals("ko") ||
                sLanguage.equals("ar") ||
                sLanguage.equals("it")) {
            return true;
        }

        return false;
    }

    /* USB Keyboard Utile */
    public static void initSavePreviousKey() {
        // The USB keyboard helpers below only forward to USBKeyboardDouble and HimsUSBKeyboard, so
        // the saved previous key is kept there, not in this class.
        USBKeyboardDouble.initSavePreviousKey();
    }

    public static void setSavePreviousKey(int nValue) {
        USBKeyboardDouble.setSavePreviousKey(nValue);
    }

    public static int getSavePreviousKeyOriginal() {
        return USBKeyboardDouble.getSavePreviousKeyOriginal();
    }

    public static int getSavePreviousKey(Context context) {
        return USBKeyboardDouble.getSavePreviousKey(context);
    }

    public static int convertUSBtoBraille(Context context, KeyEvent event) {
        return HimsUSBKeyboard.convertUSBtoBraille(context, event);
    }
    /* End USB Keyboard Utile */

    /* Word Wrap Utile */
    public static void setUseAlignment(boolean bAlignment) {
        // Word-wrap calls forward to HimsWordWrap. The getters below take no input, so they report
        // whatever HimsWordWrap last computed.
        HimsWordWrap.setUseAlignment(bAlignment);
    }

    public static void setUseImageContents(boolean bImageContents) {
        HimsWordWrap.setUseImageContents(bImageContents);
    }

    public static void onWordWrap(String sText) {
        HimsWordWrap.onWordWrap(sText);
    }

    public static void onWordWrap(String sText, int nCellCount, Context mContext) {
        HimsWordWrap.onWordWrap(sText, nCellCount, mContext);
    }

    public static void onWordWrap(String sText, int nCellCount, Context mContext, boolean bBrailleData,
                                  int iSetGradeOption, HanBrailleTranslator mBrailleTranslator, boolean bNotePadLine) {
        HimsWordWrap.onWordWrap(sText, nCellCount, mContext, bBrailleData, iSetGradeOption, mBrailleTranslator, bNotePadLine);
    }

    public static void onWordWrap(String sText, int nCellCount, Context mContext, boolean bBrailleData,
                                  int iSetGradeOption, HanBrailleTranslator mBrailleTranslator, boolean bNotePadLine,
                                  int nKoreaWordWrap, int nKoreaEnglishMode) {
        HimsWordWrap.onWordWrap(sText, nCellCount, mContext, bBrailleData, iSetGradeOption, mBrailleTranslator, bNotePadLine, nKoreaWordWrap, nKoreaEnglishMode);
    }

    public static int getLineCount() {
        return HimsWordWrap.getLineCount();
    }

    public static int getCursor() {
        return HimsWordWrap.getCursor();
    }

    public static ArrayList<Integer> getLineOffsetList() {
        return HimsWordWrap.getLineOffsetList();
    }

    public static ArrayList<Integer> getJapanStrLineOffsetList(short[] rIdx) {
        return HimsWordWrap.getJapanStrLineOffsetList(rIdx);
    }
    /* End Word Wrap Utile */

    /* WaekLock Utile */
    public static void wakeLockAcquire(Context context) {
        // Both wake-lock calls go through sendWakeLockMessage, so acquire and release pass the
        // same getSusPendMode check.
        sendWakeLockMessage(context, "com.calnevo.han.systemui.ui.HanWakeLockUI.WAKE_LOCK_ACQUIRE");
    }

    public static void wakeLockRelease(Context context) {
        sendWakeLockMessage(context, "com.calnevo.han.systemui.ui.HanWakeLockUI.LOCK_RELEASE");
    }

    /**
     * Starts the named system-UI service in its own package with the given action, attaching the
     * caller's stack trace as the "StackTrace" extra. Nothing is sent unless getSusPendMode is
     * true.
     */
    public static void sendWakeLockMessage(Context context, String sMsg) {
        if (!getSusPendMode(context)) {
            return;
        }

        // The exception is only created to capture the current call stack. It is never thrown.
        StackTraceElement[] stackTrace = new RuntimeException().getStackTrace();
        Intent i = new Intent();
        Bundle bundle = new Bundle();

        bundle.putSerializable("StackTrace", stackTrace);

        i.setClassName("com.calnevo.han.systemui", "com.calnevo.han.systemui.HanSystemUIService");
        i.setAction(sMsg);
        i.putExtras(bundle);

        context.startService(i);
    }

    /**
     * True only when the region supports suspend mode and the SuspendMode option is 0. An unset
     * option reads as 0, so suspend mode is on by default in those regions.
     */
    public static boolean getSusPendMode(Context context) {
        if (!isSupportSuspendMode()) {
            return false;
        }

        int susPendMode;
        susPendMode = HanOption.getOption(context, "SuspendMode", 0);

        return susPendMode == 0;
    }

    /**
     * On first use, fetches the "power" binder through the hidden ServiceManager and finds
     * acquireSuspendBlocker and releaseSuspendBlocker on the proxy class by reflection. A true
     * argument calls acquire and false calls release, both with the tag "nosuspend", so a release
     * matches an earlier acquire. If a method cannot be found it stays null, and the call is
     * skipped without any error.
     */
    public static void enableAutosuspend(boolean enable) {
        if (sPowerManager == null || sMethodAcquireSuspendBlocker == null || sMethodReleaseSuspendBlocker == null) {
            IBinder b = ServiceManager.getService("power");
            IPowerManager manager = IPowerManager.Stub.asInterface(b);

            sPowerManager = manager;
            if (sPowerManager == null) {
                Log.e(TAG, "Failed to get power manager service");
                return;
            }

            try {
                Class clazz = manager.getClass();
                sMethodAcquireSuspendBlocker = clazz.getDeclaredMethod("acquireSuspendBlocker", String.class);
                sMethodReleaseSuspendBlocker = clazz.getDeclaredMethod("releaseSuspendBlocker", String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Method method = enable ? sMethodAcquireSuspendBlocker : sMethodReleaseSuspendBlocker;
            if (method != null) {
                method.invoke(sPowerManager, "nosuspend");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /* End WaekLock Utile */

    public static String getMenuManagerPath() {
        return Environment.getExternalStorageDirectory().toString() + "/Database/menu_manager.txt";
    }

    public static ArrayList<String> getMenu() {
        File file = new File(getMenuManagerPath());
        int i = 0;

        // The shared list is cleared before reading, so a missing file gives an empty list. A read
        // error leaves only the lines read before it.
        mMenu.clear();

        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(getMenuManagerPath()), "UTF-8"))) {
                String line;

                while ((line = reader.readLine()) != null) {
                    // Inserting at index i equals the current size, so this is a plain append.
                    mMenu.add(i, line);

                    i++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mMenu;
    }

    /**
     * True when debug.txt exists under Database in external storage. Only its presence is checked.
     */
    public static boolean isCheckDebugInfo() {
        return new File(Environment.getExternalStorageDirectory().toString() + "/Database/debug.txt").exists();
    }

    /**
     * Exam mode means a non-empty exam password is stored. Each call queries the settings provider
     * again.
     */
    public static boolean isExamMode(Context context) {
        return !getExamModePassword(context).equals("");
    }

    private static final String DB_PATH = "content://com.calnevo.han.settings/terminal_for_screen_reader";

    /**
     * Reads EXAM_PASSWORD from the first row of the settings provider's terminal table. An empty
     * cursor gives "". The column is found by name among those returned, and the cursor is closed
     * on both paths.
     */
    public static String getExamModePassword(Context context) {
        Cursor cursor;
        String sPw = "";

        String[] projection = {"EXAM_PASSWORD"};
        Uri uriExamPassword = null;
        uriExamPassword = Uri.parse(DB_PATH);

        cursor = context.getContentResolver().query(uriExamPassword, projection, null, null, null);

        if (cursor.getCount() == 0) {
            cursor.close();

            return sPw;
        }

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getColumnCount(); i++) {
            if (cursor.getColumnName(i).equals("EXAM_PASSWORD")) {
                sPw = cursor.getString(i);
            }
        }

        cursor.close();

        return sPw;
    }

    public static boolean isChangeEnglish(String str, int curIndex) {
        if (str.equals("")) {
            return true;
        }

        String before = str.substring(0, curIndex);

        int beforeStart = before.lastIndexOf(" \u007F");
        int beforeEnd = before.lastIndexOf("\u007F ");


        // Checks whether the cursor sits on a marker character, so a marker that straddles the
        // cursor is handled.
        if (str.length() != curIndex) {

            // A cursor on a DEL that has a space on either side sits inside a marker, so it
            // returns false at once.
            if (str.length() > curIndex + 1 && str.charAt(curIndex) == 0x7f) {

                if (curIndex > 0 && (str.charAt(curIndex - 1) == ' ' || str.charAt(curIndex + 1) == ' ')) {
                    return false;
                }
            } else {

                // A cursor on a space next to a DEL takes one more character into the search, so
                // the marker that this space belongs to is counted.
                if (str.length() > curIndex + 1 && str.charAt(curIndex) == ' ') {

                    if (curIndex > 0 && (str.charAt(curIndex - 1) == 0x7f || str.charAt(curIndex + 1) == 0x7f)) {
                        before = str.substring(0, curIndex + 1);

                        beforeStart = before.lastIndexOf(" \u007F");
                        beforeEnd = before.lastIndexOf("\u007F ");
                    }
                }
            }
        }

        if (beforeStart == -1 && beforeEnd == -1) {
            return true;
        } else if (beforeStart != -1 && beforeEnd != -1 && beforeStart + 1 == beforeEnd && curIndex == beforeEnd + 2) {
            return false;
        } else if (beforeStart != -1 && beforeEnd == -1) {
            return false;
        } else if (beforeStart != -1 && beforeEnd == -1) {
            return true;
        } else if (beforeEnd > beforeStart) {

            // For an overlapping group that does not start the text, the markers before it decide.
            // No earlier markers, or an earlier opener after the last earlier closer, gives true.
            if (beforeStart > 0 && beforeStart + 1 == beforeEnd) {
                String temp = "";

                temp = before.substring(0, beforeStart);
                int tempStart = temp.lastIndexOf(" \u007f");
                int tempEnd = temp.lastIndexOf("\u007f ");
                if (tempEnd == -1 && tempStart == -1) {
                    return true;
                } else if (tempStart != -1 && tempStart > tempEnd) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }

        } else {
            return false;
        }
    }

    public static boolean isEnglish(String str, int curIndex) {
        int sIndex = str.lastIndexOf(" \u007F");
        int eIndex = str.lastIndexOf("\u007F ");

        if (sIndex > curIndex) {
            return isEnglish(str.substring(0, sIndex), curIndex);
        }

        if (eIndex > curIndex) {
            return isEnglish(str.substring(0, eIndex), curIndex);
        }
        // A cursor right after a closer's space is judged on the text before the closer. If that
        // closer overlaps its opener as one space-DEL-space group and an earlier opener exists
        // before it, the result is false.
        if (curIndex > 2 && curIndex - 2 == eIndex) {
            boolean result = isEnglish(str.substring(0, eIndex), curIndex);
            if (result == true && sIndex + 1 == eIndex && str.lastIndexOf(" \u007F", eIndex - 2) > -1) {
                return false;
            }
            return result;
        }

        // A cursor on the space of a closer that starts one place before it still counts as inside
        // the span.
        if (curIndex > 0 && curIndex < str.length() && str.length() > 0 && str.charAt(curIndex) == ' ' && eIndex == curIndex - 1) {
            return true;
        }

        if (sIndex > eIndex) {
            return true;
        } else {
            return false;
        }
    }

    public static String fixShadda(String st) {
        StringBuilder stb = new StringBuilder(st);
        char temp;
        // swap each Arabic shadda with the character before it
        for (int i = 0; i < stb.length(); i++) {
            if (i > 0) {
                if (stb.charAt(i) == '\u0651') {
                    temp = stb.charAt(i);
                    stb.setCharAt(i, stb.charAt(i - 1));
                    stb.setCharAt(i - 1, temp);
                }
            }
        }
        return stb.toString();
    }
}
