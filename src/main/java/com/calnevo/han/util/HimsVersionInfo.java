/*
 * Builds the software, hardware and kernel version strings shown to the user. It reads string
 * resources from the INFORMATION_APK package and patches them with values from this app's assets
 * and from device files. Each public method opens a package context for that package and returns
 * an empty string if the context can't be created. getSWVersion picks a build-date resource
 * through getBuildNumberId, which walks feature and installed-app checks, then splices in the
 * asset build date and revision. getHWInfo and getKernelInfo use the same device-name prefix,
 * followed by text from a device file or from the kernel.
 */
package com.calnevo.han.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HimsVersionInfo {
    static final String TAG = "HimsVersionInfo";
    public static final String INFORMATION_APK = "com.calnevo.haninformation";

    private static final String INFO_MSG_BUILD_DATE_NEW_WORD = "INFO_MSG_BUILD_DATE_NEW_WORD";
    private static final String INFO_MSG_DEVICE_TYPE_NAME = "INFO_MSG_DEVICE_TYPE_NAME";
    private static final String INFO_MSG_DEVICE_TYPE_NAME_520 = "INFO_MSG_DEVICE_TYPE_NAME_520";
    private static final String VALUE_STRING = "string";
    private static final PoLog.Logger DEFAULT_LOGGER = new PoLog.Logger("[HanVerCheckUI]");

    private HimsVersionInfo() {
        throw new IllegalStateException("HanStringUtil class");
    }

    /**
     * Returns the first line of the named asset, or "" if opening, reading or closing fails. An
     * empty asset makes readLine return null, which is why callers check for null as well as
     * empty.
     */
    private static String getAssetsData(Context a_context, String sFileName) {
        String sAssetsFile = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(a_context.getAssets().open(sFileName)));
            sAssetsFile = reader.readLine();
        } catch (Exception e) {
            DEFAULT_LOGGER.e(TAG, e);
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                sAssetsFile = "";
                DEFAULT_LOGGER.e(TAG, e);
            }
        }
        return sAssetsFile;
    }

    /**
     * Chooses the build-date resource when help-navigation mode is supported. The first passing
     * check wins, in this order: an installed app, V3 support (split by the "KR" product region),
     * document reader, then a help-navigation default.
     */
    private static int getBuildNumberIdV30(Context a_context, Resources res) {
        int nId = 0;
        if (HimsCommonFunc.isAppInstalled("com.selvashc.exchange", a_context)) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_V34", VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.isSupportV3Function()) {
            if (HanEnvironment.getProductRegion().equals("KR")) {
                nId = res.getIdentifier(INFO_MSG_BUILD_DATE_NEW_WORD, VALUE_STRING, INFORMATION_APK);
            } else {
                nId = res.getIdentifier("INFO_MSG_BUILD_DATE_V33", VALUE_STRING, INFORMATION_APK);
            }
        } else if (HimsCommonFunc.isSupportDocumentReader()) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_DOCUMENTREADER", VALUE_STRING, INFORMATION_APK);
        } else {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_HELP_NAVI", VALUE_STRING, INFORMATION_APK);
        }
        return nId;
    }

    /**
     * Chooses the build-date resource when Android TTS is supported. The first passing check wins,
     * in this order: two installed-app checks, V3 support, another installed-app check, then the
     * suspend resource as fallback.
     */
    private static int getBuildNumberIdV28(Context a_context, Resources res) {
        int nId = 0;
        if (HimsCommonFunc.isAppInstalled("com.selvashc.exchange", a_context)) {
            nId = res.getIdentifier(INFO_MSG_BUILD_DATE_NEW_WORD, VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.isAppInstalled("com.selvas.office.word", a_context)) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_3RD_TTS", VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.isSupportV3Function()) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_V28", VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.isAppInstalled("com.selvashc.han.hannotepad", a_context)) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_NOTEPAD_TTS", VALUE_STRING, INFORMATION_APK);
        } else {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_SUSPEND", VALUE_STRING, INFORMATION_APK);
        }
        return nId;
    }

    /**
     * Starts from the generic build-date resource and replaces it with the first branch whose
     * feature, app or device check passes, so the order of the checks sets their priority. With no
     * match the generic id stays. getIdentifier returns 0 when a name isn't found, and
     * getSWVersion treats 0 as having no build date.
     */
    private static int getBuildNumberId(Context a_context, Resources res) {
        int nId = res.getIdentifier("INFO_MSG_BUILD_DATE", VALUE_STRING, INFORMATION_APK);
        if (HimsCommonFunc.isSupportHelpNavigationMode()) {
            nId = getBuildNumberIdV30(a_context, res);
        } else if (HimsCommonFunc.isSupportAndroidTTS()) {
            nId = getBuildNumberIdV28(a_context, res);
        } else if (HimsCommonFunc.isAppInstalled("com.selvas.office.word", a_context)) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_NEW_WORD", VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.isSupportDocumentReader()) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_DOCUMENTREADER", VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.isAppInstalled("com.selvashc.han.hannotepad", a_context)) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_NOTEPAD", VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.isSupportSuspendMode()) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_SUSPEND", VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.getDeviceType(a_context).equals("h520b")) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_UPGRADE", VALUE_STRING, INFORMATION_APK);
        } else if (HimsCommonFunc.isFullUpgradeLanguage()) {
            nId = res.getIdentifier("INFO_MSG_BUILD_DATE_UPGRADE", VALUE_STRING, INFORMATION_APK);
        }
        return nId;
    }

    /**
     * Returns true when the product region equals the current locale's country, also counting the
     * pairs AR/EG, IW/IL and SV/SE as equal. getSWVersion appends the locale country only when
     * this returns false.
     */
    private static boolean isDifferentLang(Context a_context) {
        return (HanEnvironment.getProductRegion().equals(a_context.getResources().getConfiguration().locale.getCountry()) ||
                (HanEnvironment.getProductRegion().equals("AR") && a_context.getResources().getConfiguration().locale.getCountry().equals("EG")) ||
                (HanEnvironment.getProductRegion().equals("IW") && a_context.getResources().getConfiguration().locale.getCountry().equals("IL")) ||
                (HanEnvironment.getProductRegion().equals("SV") && a_context.getResources().getConfiguration().locale.getCountry().equals("SE")));
    }

    public static String getSWVersion(Context a_context) {
        String sRevision = getAssetsData(a_context, "version.txt");
        String sBuildDate = getAssetsData(a_context, "date.txt");
        String sResult = "", sDate = "";
        Context context;
        try {
            context = a_context.createPackageContext(INFORMATION_APK, 0);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return sResult;
        }

        Resources res = context.getResources();
        int resId = res.getIdentifier("INFO_MSG_SWVER", VALUE_STRING, INFORMATION_APK);
        int IdName = res.getIdentifier(INFO_MSG_DEVICE_TYPE_NAME, VALUE_STRING, INFORMATION_APK);
        int nDateId = getBuildNumberId(a_context, res);

        // For this device type the name and software-version resources switch to their _520
        // variants, while the build-date id chosen above is kept.
        if (HimsCommonFunc.getDeviceType(a_context).equals("h520b")) {
            IdName = res.getIdentifier(INFO_MSG_DEVICE_TYPE_NAME_520, VALUE_STRING, INFORMATION_APK);
            resId = res.getIdentifier("INFO_MSG_SWVER_520", VALUE_STRING, INFORMATION_APK);
        }

        // Without a build-date resource the result is only the device name and software version,
        // and none of the patches below are applied.
        if (nDateId == 0)
            sResult = res.getString(IdName) + " " + res.getString(resId);
        else {
            sDate = res.getString(IdName) + " " + res.getString(nDateId);
            // Replaces the last space-separated word of the date text with the asset build date
            // plus a comma. For example, "Name Built X" with asset "Y" becomes "Name Built Y,".
            if (sBuildDate != null && !sBuildDate.isEmpty())
                sDate = sDate.substring(0, sDate.lastIndexOf(' ') + 1) + sBuildDate + ",";

            sDate += " ";

            sResult = sDate + res.getString(resId);

            // Replaces everything after the last '.' with the revision from version.txt, so
            // "x.y.z" with revision "R" gives "x.y.R". If there is no '.', lastIndexOf gives -1
            // and the whole string becomes the revision.
            if (sRevision != null && !sRevision.isEmpty())
                sResult = sResult.substring(0, sResult.lastIndexOf('.') + 1) + sRevision;

            // Appends the locale country in parentheses, for example "(DE)", when it doesn't match
            // the product region.
            if (!isDifferentLang(a_context))
                sResult += "(" + a_context.getResources().getConfiguration().locale.getCountry() + ")";

            // The two mode flags each append a fixed Korean suffix, the proofreading-mode one
            // first and the examination-mode one second.
            if (PointProofreaderUtil.isPointProofreaderMode())
                sResult += ", 점역교정사용";

            if (ExaminationModeUtil.isExaminationMode())
                sResult += ", 수능용";
        }

        return sResult;
    }

    /**
     * Builds the device name plus hardware version, then replaces the text after its last '.' with
     * the first line of the braille version file when that line is non-empty. A missing or
     * unreadable file leaves the resource text unchanged.
     */
    public static String getHWInfo(Context a_context) {
        Context context;
        try {
            context = a_context.createPackageContext(INFORMATION_APK, 0);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        Resources res = context.getResources();
        int IdName;
        int resId;

        if (HimsCommonFunc.getDeviceType(a_context).equals("h520b")) {
            IdName = res.getIdentifier(INFO_MSG_DEVICE_TYPE_NAME_520, VALUE_STRING, INFORMATION_APK);
            resId = res.getIdentifier("INFO_MSG_HWVER_520", VALUE_STRING, INFORMATION_APK);
        } else {
            IdName = res.getIdentifier(INFO_MSG_DEVICE_TYPE_NAME, VALUE_STRING, INFORMATION_APK);
            resId = res.getIdentifier("INFO_MSG_HWVER", VALUE_STRING, INFORMATION_APK);
        }

        String sResult = res.getString(IdName) + " " + res.getString(resId);
        try {
            String sLine = InfoDateKernelVersion.readLine("/system/vendor/braille/version", "version.txt");
            if (sLine != null && !sLine.isEmpty())
                sResult = sResult.substring(0, sResult.lastIndexOf('.') + 1) + sLine;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sResult;
    }

    public static String getKernelInfo(Context a_context) {
        Context context;
        try {
            context = a_context.createPackageContext(INFORMATION_APK, 0);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        Resources res = context.getResources();
        int resIdKENEL = res.getIdentifier("INFO_MSG_KERNEL", VALUE_STRING, INFORMATION_APK);
        int nIdName = HimsCommonFunc.getDeviceType(a_context).equals("h520b") ?
                res.getIdentifier(INFO_MSG_DEVICE_TYPE_NAME_520, VALUE_STRING, INFORMATION_APK) :
                res.getIdentifier(INFO_MSG_DEVICE_TYPE_NAME, VALUE_STRING, INFORMATION_APK);
        // When parsing succeeds the kernel text starts with a space; otherwise "Unavailable" is
        // appended with no separator.
        return res.getString(nIdName) + " " + res.getString(resIdKENEL) + InfoDateKernelVersion.getFormattedKernelVersion();
    }
}
