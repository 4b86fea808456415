/*
 * Keeps a fixed table of named integer device options, each with a default, and reads and writes
 * them through HanSettings.GlobalOptions via the caller's ContentResolver. setValue and getValue
 * look the key up in one static concurrent map and hand the call to that entry's doSet or doGet;
 * an unknown key throws on set and gives -1 on get. After a successful write, some keys are also
 * pushed to the platform: a global setting, the music stream volume, Wi-Fi, Bluetooth, the locale,
 * broadcasts, or the han_lcdout and han_cellout system services. On read, a stored -1 causes the
 * default to be written (and synced), and -2 or a lookup exception returns the default.
 */
package com.calnevo.han;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.internal.app.LocalePicker;
import com.calnevo.han.output.IHanCellOutService;
import com.calnevo.han.output.IHanLcdOutService;
import com.calnevo.han.util.HanEnvironment;
import com.calnevo.han.util.PoLog;

import java.util.AbstractMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class HanGlobalOption {
    private static final String TAG = "HanGlobalOption";

    /**
     * Filled only by the static initializer below and not changed afterwards in this class, so the
     * containsKey-then-get pairs in setValue and getValue cannot see an entry vanish between the
     * two calls.
     */
    private static final ConcurrentHashMap<String, IGlobalOption> sGlobalOptionMap = new ConcurrentHashMap<>();
    private static final PoLog.Logger LOGGER = (new PoLog.Logger(TAG)).setEnable(false);

    /**
     * MAX_MAIN_VOLUME is the top of the MainVolume option's 0..20 scale; MAX_MASTER_VOLUME is the
     * range it is scaled up to before being capped at the stream's own maximum.
     */
    private static final int MAX_MASTER_VOLUME = 100;
    private static final int MAX_MAIN_VOLUME = 20;

    static {
        // Each map key matches the key passed to its GlobalOptionCB, which is the name used in the
        // settings store; the second argument is the default that doGet returns, and writes, when
        // no usable value is stored. Every default here is zero or positive.
        sGlobalOptionMap.put("BrailleDisplay", new GlobalOptionCB("BrailleDisplay", 1));
        sGlobalOptionMap.put("BrailleStatusBarDisplay", new GlobalOptionCB("BrailleStatusBarDisplay", 1));
        sGlobalOptionMap.put("BrailleCursor", new GlobalOptionCB("BrailleCursor", 1));
        sGlobalOptionMap.put("EightDotMode", new GlobalOptionCB("EightDotMode", 0));
        sGlobalOptionMap.put("ViewInputGrade", new GlobalOptionCB("ViewInputGrade", 2));
        sGlobalOptionMap.put("BrailleCode", new GlobalOptionCB("BrailleCode", 1));
        sGlobalOptionMap.put("MessageDisplayTime", new GlobalOptionCB("MessageDisplayTime", 3));
        sGlobalOptionMap.put("Language", new GlobalOptionCB("Language", 0));
        sGlobalOptionMap.put("Voice", new GlobalOptionCB("Voice", 1));
        sGlobalOptionMap.put("PunctuationLevel", new GlobalOptionCB("PunctuationLevel", 3));
        sGlobalOptionMap.put("KeyboardEcho", new GlobalOptionCB("KeyboardEcho", 1));
        sGlobalOptionMap.put("CapitalizationAlert", new GlobalOptionCB("CapitalizationAlert", 2));
        sGlobalOptionMap.put("Numbers", new GlobalOptionCB("Numbers", 1));
        sGlobalOptionMap.put("Abbreviations", new GlobalOptionCB("Abbreviations", 1));
        sGlobalOptionMap.put("VoiceVolume", new GlobalOptionCB("VoiceVolume", 4));
        sGlobalOptionMap.put("VoiceRate", new GlobalOptionCB("VoiceRate", 4));
        sGlobalOptionMap.put("VoicePitch", new GlobalOptionCB("VoicePitch", 4));
        sGlobalOptionMap.put("SubVoiceRate", new GlobalOptionCB("SubVoiceRate", 4));
        sGlobalOptionMap.put("MainVolume", new GlobalOptionCB("MainVolume", 7));
        sGlobalOptionMap.put("HeadPhoneVolume", new GlobalOptionCB("HeadPhoneVolume", 0));
        sGlobalOptionMap.put("ScrollVoice", new GlobalOptionCB("ScrollVoice", 0));
        sGlobalOptionMap.put("LCD", new GlobalOptionCB("LCD", 0));
        sGlobalOptionMap.put("FlipLCDDisplay", new GlobalOptionCB("FlipLCDDisplay", 0));
        sGlobalOptionMap.put("LCDFontSize", new GlobalOptionCB("LCDFontSize", 7));
        sGlobalOptionMap.put("VideoDisplay", new GlobalOptionCB("VideoDisplay", 1));
        sGlobalOptionMap.put("PrinterPort", new GlobalOptionCB("PrinterPort", 0));
        sGlobalOptionMap.put("PrintPaperSize", new GlobalOptionCB("PrintPaperSize", 0));
        sGlobalOptionMap.put("AudioAlerts", new GlobalOptionCB("AudioAlerts", 1));
        sGlobalOptionMap.put("BatteryAlerts", new GlobalOptionCB("BatteryAlerts", 0));
        sGlobalOptionMap.put("PlayPowerOnOffSound", new GlobalOptionCB("PlayPowerOnOffSound", 1));
        sGlobalOptionMap.put("LeftScrollButtons", new GlobalOptionCB("LeftScrollButtons", 0));
        sGlobalOptionMap.put("RightScrollButtons", new GlobalOptionCB("RightScrollButtons", 0));
        sGlobalOptionMap.put("SkipEmptyLines", new GlobalOptionCB("SkipEmptyLines", 0));
        sGlobalOptionMap.put("ControlInformation", new GlobalOptionCB("ControlInformation", 2));
        sGlobalOptionMap.put("HidePasswords", new GlobalOptionCB("HidePasswords", 1));
        sGlobalOptionMap.put("HotKeyInformation", new GlobalOptionCB("HotKeyInformation", 1));
        sGlobalOptionMap.put("AnnounceShortcutKeys", new GlobalOptionCB("AnnounceShortcutKeys", 1));
        sGlobalOptionMap.put("PowerSavingMode", new GlobalOptionCB("PowerSavingMode", 2));
        sGlobalOptionMap.put("PowerSavingKickIn", new GlobalOptionCB("PowerSavingKickIn", 0));
        sGlobalOptionMap.put("CheckTodaysSchedule", new GlobalOptionCB("CheckTodaysSchedule", 1));
        sGlobalOptionMap.put("OneHandedMode", new GlobalOptionCB("OneHandedMode", 0));
        sGlobalOptionMap.put("EnableSpellCheck", new GlobalOptionCB("EnableSpellCheck", 1));
        sGlobalOptionMap.put("AutomaticSpellCheck", new GlobalOptionCB("AutomaticSpellCheck", 0));
        sGlobalOptionMap.put("DefaultDocumentType", new GlobalOptionCB("DefaultDocumentType", 0));
        sGlobalOptionMap.put("DefaultBrowser", new GlobalOptionCB("DefaultBrowser", 1));
        sGlobalOptionMap.put("AutomaticallySynchronizeWithTimeServer", new GlobalOptionCB("AutomaticallySynchronizeWithTimeServer", 1));
        sGlobalOptionMap.put("TimeAnnouncement", new GlobalOptionCB("TimeAnnouncement", 0));
        sGlobalOptionMap.put("ProgressIndicator", new GlobalOptionCB("ProgressIndicator", 0));
        sGlobalOptionMap.put("Bluetooth", new GlobalOptionCB("Bluetooth", 0));
        sGlobalOptionMap.put("WirelessLAN", new GlobalOptionCB("WirelessLAN", 0));
        sGlobalOptionMap.put("EthernetPort", new GlobalOptionCB("EthernetPort", 1));
        sGlobalOptionMap.put("MassStorageDeviceMode", new GlobalOptionCB("MassStorageDeviceMode", 0));
        // The DateFormat default is chosen once, when the class is initialised, from the default
        // locale's country: 1 for KR or US, otherwise 0. A later locale change does not alter it.
        if(Locale.getDefault().getCountry().equalsIgnoreCase("kr")||Locale.getDefault().getCountry().equalsIgnoreCase("us"))
            sGlobalOptionMap.put("DateFormat", new GlobalOptionCB("DateFormat", 1));
        else
            sGlobalOptionMap.put("DateFormat", new GlobalOptionCB("DateFormat", 0));

        sGlobalOptionMap.put("ScreenReaderHint", new GlobalOptionCB("ScreenReaderHint", 1));
        sGlobalOptionMap.put("ScreenReaderProperty", new GlobalOptionCB("ScreenReaderProperty", 1));
        sGlobalOptionMap.put("TypingMode", new GlobalOptionCB("TypingMode", 0));
        sGlobalOptionMap.put("FingertiGesture", new GlobalOptionCB("FingertiGesture", 0));
        sGlobalOptionMap.put("NotificationAlert", new GlobalOptionCB("NotificationAlert", 0));
        sGlobalOptionMap.put("VoiceTriggers", new GlobalOptionCB("VoiceTriggers", 0));
        sGlobalOptionMap.put("VoiceType", new GlobalOptionCB("VoiceType", 0));
        sGlobalOptionMap.put("GestureToggle", new GlobalOptionCB("GestureToggle", 0));
        sGlobalOptionMap.put("KorVoiceType", new GlobalOptionCB("KorVoiceType", 1));
        sGlobalOptionMap.put("KorVoiceVolume", new GlobalOptionCB("KorVoiceVolume", 4));
        sGlobalOptionMap.put("KorVoiceRate", new GlobalOptionCB("KorVoiceRate", 4));
        sGlobalOptionMap.put("KorVoicePitch", new GlobalOptionCB("KorVoicePitch", 6));
        sGlobalOptionMap.put("KorFullWidthChar", new GlobalOptionCB("KorFullWidthChar", 0));
        sGlobalOptionMap.put("BraillePower", new GlobalOptionCB("BraillePower", 0));
        sGlobalOptionMap.put("SystemLanguage", new GlobalOptionCB("SystemLanguage", 0));
        sGlobalOptionMap.put("SpellCheckerLanguage", new GlobalOptionCB("SpellCheckerLanguage", 0));
        sGlobalOptionMap.put("AutoSwitchTTS", new GlobalOptionCB("AutoSwitchTTS", 1));
        sGlobalOptionMap.put("JapanComputerInput", new GlobalOptionCB("JapanComputerInput", 0));
        sGlobalOptionMap.put("HideEnglishSign", new GlobalOptionCB("HideEnglishSign", 0));
        sGlobalOptionMap.put("SubVoiceType", new GlobalOptionCB("SubVoiceType", 0));
        sGlobalOptionMap.put("SubVoiceTypeArabic", new GlobalOptionCB("SubVoiceTypeArabic", 0));
        sGlobalOptionMap.put("JapanComputerOutput", new GlobalOptionCB("JapanComputerOutput", 0));
        sGlobalOptionMap.put("JapanInputMode", new GlobalOptionCB("JapanInputMode", 0));
        sGlobalOptionMap.put("WordWrapMode", new GlobalOptionCB("WordWrapMode", 1));
        sGlobalOptionMap.put("DefaultInputLanguageAR", new GlobalOptionCB("DefaultInputLanguageAR", 0));
        sGlobalOptionMap.put("GermanyBrlForegin", new GlobalOptionCB("GermanyBrlForegin", 0));
        sGlobalOptionMap.put("GermanyBrlBegin", new GlobalOptionCB("GermanyBrlBegin", 0));
        sGlobalOptionMap.put("GermanyBrlInside", new GlobalOptionCB("GermanyBrlInside", 1));
        sGlobalOptionMap.put("GermanyBrlNumber", new GlobalOptionCB("GermanyBrlNumber", 1));
        sGlobalOptionMap.put("SuspendMode", new GlobalOptionCB("SuspendMode", 0));
        sGlobalOptionMap.put("AndroidTTSMode", new GlobalOptionCB("AndroidTTSMode", 0));
        sGlobalOptionMap.put("KoreaWordWrapMode", new GlobalOptionCB("KoreaWordWrapMode", 0));
        sGlobalOptionMap.put("KoreaEnglishMode", new GlobalOptionCB("KoreaEnglishMode", 0));
        sGlobalOptionMap.put("KoreaKeyboardLayout", new GlobalOptionCB("KoreaKeyboardLayout", 0));
        sGlobalOptionMap.put("InputGradeFranceComputer", new GlobalOptionCB("InputGradeFranceComputer", 1));
        sGlobalOptionMap.put("BrailleLibraryDuxbury", new GlobalOptionCB("BrailleLibraryDuxbury", 1));
    }

    private HanGlobalOption() {
        super();
    }

    /**
     * Returns what doSet returns, which is false when the store rejects the write; in that case no
     * framework sync happens. An unknown key throws rather than returning false.
     */
    public static boolean setValue(Context context, String key, int value) throws HanSettings.hanSettingNotFoundException {
        if (sGlobalOptionMap.containsKey(key)) {
            return sGlobalOptionMap.get(key).doSet(context, value);
        }
        throw new HanSettings.hanSettingNotFoundException("sGlobalOptionMap is not contain " + key);
    }

    /**
     * doGet never hands back -1 (a stored -1 is replaced by the default, and all defaults are
     * non-negative), so -1 from here signals a key missing from the table.
     */
    public static int getValue(Context context, String key) {
        if (sGlobalOptionMap.containsKey(key)) {
            return sGlobalOptionMap.get(key).doGet(context);
        }
        else {
            LOGGER.d("sGlobalOptionMap is not contain " + key);
            return -1;
        }
    }

    /**
     * Gives a fresh array of all registered keys; the order follows the map's iteration order, not
     * the order the entries were added.
     */
    public static String[] getKeyArrays() {
        return ((AbstractMap<String, IGlobalOption>) sGlobalOptionMap).keySet().toArray(new String[sGlobalOptionMap.size()]);
    }

    /**
     * Contract for one option entry: doSet stores a value and reports whether the store accepted
     * it; doGet always yields an int, falling back to the entry's default.
     */
    private static interface IGlobalOption {
        boolean doSet(Context context, int optionValue) throws HanSettings.hanSettingNotFoundException;

        int doGet(Context context);
    }

    @SuppressWarnings("unused")
    private static final class GlobalOptionCB implements IGlobalOption {
        private final String mKey;
        private final int mDeftValue;

        public GlobalOptionCB(String key, int def) {
            this.mKey = key;
            this.mDeftValue = def;
        }

        @Override
        public boolean doSet(Context context, int optionValue) throws HanSettings.hanSettingNotFoundException {
            ContentResolver cr = context.getContentResolver();
            LOGGER.d("doSet key = " + this.mKey + " value = " + optionValue);

            if (HanSettings.GlobalOptions.putInt(cr, this.mKey, optionValue)) {
                syncFrameworkSetting(context, optionValue);
                return true;
            }

            return false;
        }

        @Override
        public int doGet(Context context) {
            ContentResolver cr = context.getContentResolver();
            int nValue;

            try {
                nValue = HanSettings.GlobalOptions.getInt(cr, this.mKey, -1);
                LOGGER.i("doGet key = " + this.mKey + " Value = " + nValue);
            } catch (HanSettings.hanSettingNotFoundException e) {
                e.printStackTrace();
                return this.mDeftValue;
            }

            if (nValue == -1 || nValue == -2) {
                if (nValue == -2) {
                    LOGGER.i("doGet key = " + this.mKey + " is not found !!");
                    return this.mDeftValue;
                }
                else if (nValue == -1) {// 초기화가 필요한 상태값
                    try {
                        // Only an exception sets nValue to -2 and leads to the error log; a false
                        // return from doSet leaves nValue at -1, and the default is returned in
                        // both cases.
                        doSet(context, this.mDeftValue);
                    } catch (HanSettings.hanSettingNotFoundException e) {
                        e.printStackTrace();
                        nValue = -2; // hanSettingNotFoundException 발생 시 실패로 간주
                    }
                }

                if (nValue == -2) {
                    LOGGER.e("doGet key = " + this.mKey + " is initialize error !!");
                }

                return this.mDeftValue;
            }

            return nValue;
        }

        private void syncFrameworkSetting(Context context, int nValue) {
            // Keys outside the list in isNeededSyncFramework, and Language outside the US product
            // region, stop here, so only the settings store changes.
            if (!isNeededSyncFramework()) return;

            ContentResolver cr = context.getContentResolver();
            // VoiceVolume, VoiceRate, VoicePitch and TimeAnnouncement pass the
            // isNeededSyncFramework check but reach a case that does nothing; any other key falls
            // to default.
            switch (this.mKey) {
            case "AutomaticallySynchronizeWithTimeServer":
                // The option value is written unchanged, so it is expected to already be 0 or 1
                // for Settings.Global.AUTO_TIME.
                Settings.Global.putInt(cr, Settings.Global.AUTO_TIME, nValue);
                break;
            case "Language":
                setFrameworkLanguageSettings(nValue);
                break;
            case "Voice":
                setFrameworkVoiceNoti(context, nValue);
                break;
            case "BrailleDisplay":
                setFrameworkBrailleDisplay(context, nValue);
                break;
            case "BrailleStatusBarDisplay":
                setFrameworkBrailleStatusBarDisplay(context, nValue);
                break;
            case "LCDFontSize":
                setFrameworkLcdFont(context, nValue);
                break;
            case "MainVolume":
                setFrameworkMainVolume(context, nValue);
                break;
            case "HeadPhoneVolume":
                setFrameworkHeadphoneVolume(context, nValue);
                break;
            case "VoiceVolume":
            case "VoiceRate":
            case "VoicePitch":
                // nothing to sync for these options
                break;
            case "TimeAnnouncement":
                // nothing to sync for this option
                break;
            case "Bluetooth":
                setFrameworkBluetooth(nValue);
                break;
            case "WirelessLAN":
                setFrameworkWirelessLan(context, nValue);
                break;
            default:
                break;
            }
        }

        /**
         * Decides which keys reach syncFrameworkSetting. Language is synced only when
         * HanEnvironment reports the product region "US"; every other listed key is always synced.
         */
        private boolean isNeededSyncFramework() {
            switch (this.mKey) {
            case "Language":
                return TextUtils.equals(HanEnvironment.getProductRegion(), "US");
            case "AutomaticallySynchronizeWithTimeServer":
            case "Voice":
            case "BrailleDisplay":
            case "BrailleStatusBarDisplay":
            case "LCDFontSize":
            case "MainVolume":
            case "HeadPhoneVolume":
            case "VoiceVolume":
            case "VoiceRate":
            case "VoicePitch":
            case "TimeAnnouncement":
            case "Bluetooth":
            case "WirelessLAN":
                return true;
            default:
                return false;
            }
        }

        /**
         * Forwards the font size as a preview option to the han_lcdout service. If that service is
         * not available, getSystemService gives null and the call is skipped; a RemoteException is
         * only printed, so the stored value stays written either way.
         */
        private void setFrameworkLcdFont(Context context, int nValue) {
            IHanLcdOutService lcd = (IHanLcdOutService) context.getSystemService("han_lcdout");
            if (null != lcd) {
                try {
                    lcd.setPreviewOption("LCDFontSize", nValue);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same pattern as the LCD font, sent to the han_cellout service under the BrailleDisplay
         * option name.
         */
        private void setFrameworkBrailleDisplay(Context context, int nValue) {
            IHanCellOutService cell = (IHanCellOutService) context.getSystemService("han_cellout");
            if (null != cell) {
                try {
                    cell.setPreviewOption("BrailleDisplay", nValue);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same as setFrameworkBrailleDisplay, but for the BrailleStatusBarDisplay option.
         */
        private void setFrameworkBrailleStatusBarDisplay(Context context, int nValue) {
            IHanCellOutService cell = (IHanCellOutService) context.getSystemService("han_cellout");
            if (null != cell) {
                try {
                    cell.setPreviewOption("BrailleStatusBarDisplay", nValue);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Clamps the option to 0..20, scales it to 0..100, raises a zero result to 3, then caps it
         * at the music stream's maximum. For example, with a stream maximum of 15: 0 gives 0 and
         * then 3, 1 gives 5, and 7 gives 35, which is capped to 15.
         */
        private void setFrameworkMainVolume(Context context, int nValue) {
            nValue = (nValue > 0) ? nValue : 0;
            nValue = (nValue >= MAX_MAIN_VOLUME) ? MAX_MAIN_VOLUME : nValue;

            AudioManager voiceOutMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = voiceOutMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // The float division keeps the fraction before scaling. Integer division would give 0
            // for every input below 20.
            int tmpVolume = (int) (((float) nValue / (float) MAX_MAIN_VOLUME) * MAX_MASTER_VOLUME);
            tmpVolume = (tmpVolume <= 0) ? 3 : tmpVolume;
            tmpVolume = (tmpVolume >= maxVolume) ? maxVolume : tmpVolume;
            voiceOutMgr.setStreamVolume(AudioManager.STREAM_MUSIC, tmpVolume, 0);
        }

        /**
         * Clamps the value to 0..4 and broadcasts it under the headphone_volume extra. The
         * receiver applies the change, so this method does not touch the audio stream itself.
         */
        private void setFrameworkHeadphoneVolume(Context context, int nValue) {
            nValue = (nValue > 0) ? nValue : 0;
            nValue = (nValue >= 4) ? 4 : nValue;

            Intent intent = new Intent("com.calnevo.han.launcher.ACTION_FUNCTION_HEADPHONE_VOLUME");
            intent.putExtra("headphone_volume", nValue);
            context.sendBroadcast(intent);
        }

        /**
         * 0 switches Wi-Fi off and any other value switches it on, but only from the settled
         * ENABLED or DISABLED state. While Wi-Fi is enabling, disabling or unknown, nothing is
         * changed.
         */
        private void setFrameworkWirelessLan(Context context, int nValue) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (nValue == 0) {// Off
                if (wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    wifiMgr.setWifiEnabled(false);
                }
            }
            else {
                if (wifiMgr.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                    wifiMgr.setWifiEnabled(true);
                }
            }
        }

        /**
         * Only 1 turns Bluetooth on; every other value turns it off. When there is no default
         * adapter (null), the call does nothing.
         */
        private void setFrameworkBluetooth(int nValue) {
            BluetoothAdapter btMgr = BluetoothAdapter.getDefaultAdapter();
            if (nValue == 1) {// On
                if (null != btMgr && !btMgr.isEnabled()) {
                    btMgr.enable();
                }
            }
            else {
                if (null != btMgr && btMgr.isEnabled()) {
                    btMgr.disable();
                }
            }
        }

        /**
         * 1 sends the TTS-on display broadcast and any other value sends the TTS-off one, so a
         * value is never ignored here.
         */
        private void setFrameworkVoiceNoti(Context context, int nValue) {
            if (nValue == 1) {
                Intent intent = new Intent("com.calnevo.han.ACTION_DISPLAY_TTS_ON");
                context.sendBroadcast(intent);
            }
            else {
                Intent intent = new Intent("com.calnevo.han.ACTION_DISPLAY_TTS_OFF");
                context.sendBroadcast(intent);
            }
        }

        /**
         * Maps option indices 0..5 to a system locale through LocalePicker.updateLocale. Any other
         * index leaves the locale unchanged, although the stored option value has already been
         * written.
         */
        private void setFrameworkLanguageSettings(int nValue) {
            /* Local List */
            /* "US"/"ES"/"FR"/"DE"/"IT"/"GB" */
            switch (nValue) {
            case 0:// "US"
                LocalePicker.updateLocale(Locale.US);
                break;
            case 1:// "ES"
                LocalePicker.updateLocale(new Locale("es", "ES"));
                break;
            case 2:// "FR"
                LocalePicker.updateLocale(Locale.FRANCE);
                break;
            case 3:// "DE"
                LocalePicker.updateLocale(Locale.GERMANY);
                break;
            case 4:// "IT"
                LocalePicker.updateLocale(Locale.ITALY);
                break;
            case 5:// "GB"
                LocalePicker.updateLocale(Locale.UK);
                break;
            }
        }
    }
}
