/*
 * Gathers device-wide helpers: the storage folder names to create, the product region and language
 * taken from a .lang file or a system property, accessibility service state kept in
 * Settings.Secure, and the preferred home launcher. Region detection runs once in the static
 * initializer and can rename the favorite and recording folders, so every path getter and
 * buildPaths use the names fixed at class load. The accessibility methods share one format, a
 * colon-separated list of flattened component names. getEnabledServicesFromSettings parses that
 * list and accessibilityServiceToggled rewrites it together with ACCESSIBILITY_ENABLED.
 */
package com.calnevo.han.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HanEnvironment {
    /**
     * Used both to split the ENABLED_ACCESSIBILITY_SERVICES string and to join it back when
     * writing.
     */
    private static final char ENABLED_ACCESSIBILITY_SERVICES_SEPARATOR = ':';
    private static final String TAG = "HanEnvironment";
    /**
     * Debug and info output of this class goes through this disabled logger, while the Log.e calls
     * below go straight to android.util.Log.
     */
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
    /**
     * Folder names are relative to the external storage root; they are not final because the
     * static initializer may replace the favorite and media names.
     */
    private static String directoryAlarms = Environment.DIRECTORY_ALARMS;
    private static String directoryDcim = Environment.DIRECTORY_DCIM;
    private static String directoryDownloads = Environment.DIRECTORY_DOWNLOADS;
    private static String directoryMovies = Environment.DIRECTORY_MOVIES;
    private static String directoryMusic = Environment.DIRECTORY_MUSIC;
    private static String directoryNotifications = Environment.DIRECTORY_NOTIFICATIONS;
    private static String directoryPictures = Environment.DIRECTORY_PICTURES;
    private static String directoryPodcasts = Environment.DIRECTORY_PODCASTS;
    private static String directoryRingtones = Environment.DIRECTORY_RINGTONES;
    private static String directoryDocuments = Environment.DIRECTORY_DOCUMENTS;
    private static String directoryNativeDatabase = "Database";
    private static String directoryNativeDaisy = "Daisy";
    /**
     * Nested under the music folder, for example Music/radio, so buildPaths creates it below that
     * folder.
     */
    private static String directoryNativeRadio = directoryMusic + "/radio";
    private static String directoryNativeMedia = directoryMusic + "/record";
    private static String directoryNativeFavorite = "Favorite";
    private static String directoryNativeUpload = "Upload";
    /**
     * Class name loaded by reflection in getProductLanguage.
     */
    private static final String SYSTEM_SETTING_NAME = "android.os.SystemProperties";

    static {
        // Runs once at class load, after the fields above. When the language file found is
        // da.lang, the region is DK and the favorite and recording folders take the names
        // Foretrukne and Music/Optagelser instead of Favorite and Music/record. Any other region
        // keeps the defaults.
        if (getProductRegion().equals("DK")) {
            directoryNativeFavorite = "Foretrukne";
            directoryNativeMedia = directoryMusic + "/Optagelser";
        }
    }

    public static String getDirectoryDatabase() {
        return directoryNativeDatabase;
    }

    public static String getDirectoryDocuments() {
        return directoryDocuments;
    }

    public static String getDirectoryMedia() {
        return directoryNativeMedia;
    }

    public static String getDirectoryDownloads() {
        return directoryDownloads;
    }

    public static String getDirectoryFavorite() {
        return directoryNativeFavorite;
    }

    public static String getDirectoryRadio() {
        return directoryNativeRadio;
    }

    private HanEnvironment() {/*NOP*/}

    /**
     * Creates base/path and any missing parents only when the path does not exist yet, then logs
     * the relative path; the mkdirs result is not passed back.
     */
    private static void buildPath(String path, String base) {
        File file = new File(base + "/" + path);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
            LOGGER.d(path);
        }
    }

    /**
     * Same as the two-argument form, but each newly created folder is also handed to
     * HimsCommonFunc with the context for a media scan; folders that already exist are not
     * scanned.
     */
    private static void buildPath(String path, String base, Context context) {
        File file = new File(base + "/" + path);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
            HimsCommonFunc.mediaScannerScanFolder(new File(base + "/" + path), context);
            LOGGER.d(path);
        }
    }

    /**
     * Makes sure every listed folder exists under the external storage root, leaving existing ones
     * untouched, so repeated calls only create what is missing. Subfolders such as Music/radio
     * would be created with their parent by mkdirs in any order.
     */
    public static void buildPaths() {
        final String base = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String[] path = {
                directoryAlarms, directoryDcim, directoryDownloads,
                directoryMovies, directoryMusic, directoryNotifications, directoryPictures,
                directoryPodcasts, directoryRingtones, directoryDocuments, directoryNativeDatabase, directoryNativeDaisy,
                directoryNativeRadio, directoryNativeMedia, directoryNativeFavorite, directoryNativeUpload
        };
        for (int i = 0; i < path.length; i++) {
            buildPath(path[i], base);
        }
    }

    /**
     * Same list as buildPaths(), but goes through the scanning form of buildPath.
     */
    public static void buildPaths(Context context) {
        final String base = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String[] path = {
                directoryAlarms, directoryDcim, directoryDownloads,
                directoryMovies, directoryMusic, directoryNotifications, directoryPictures,
                directoryPodcasts, directoryRingtones, directoryDocuments, directoryNativeDatabase, directoryNativeDaisy,
                directoryNativeRadio, directoryNativeMedia, directoryNativeFavorite, directoryNativeUpload,
        };
        for (int i = 0; i < path.length; i++) {
            buildPath(path[i], base, context);
        }
    }

    /**
     * Collects package and class names of each installed accessibility service. A null list
     * returns the shared Collections.emptySet() instance, which callers detect by reference; a
     * non-null empty list yields a new, separate empty HashSet instead.
     */
    public static Set<ComponentName> installedAccessibilityServices(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> installedServices = accessibilityManager.getInstalledAccessibilityServiceList();
        if (installedServices == null) {
            Log.e(TAG, "installedAccessibilityServices: null");
            return Collections.emptySet();
        }
        Set<ComponentName> installedServiceNames = new HashSet<>();
        for (int i = 0, count = installedServices.size(); i < count; ++i) {
            AccessibilityServiceInfo info = installedServices.get(i);

            ServiceInfo serviceInfo = info.getResolveInfo().serviceInfo;
            ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            LOGGER.d(componentName.flattenToString());
            installedServiceNames.add(componentName);
        }
        return installedServiceNames;
    }

    /**
     * A missing setting defaults to 0 and reads as disabled; only the exact value 1 counts as
     * enabled.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }

    /**
     * Reads the secure setting accessibility_script_injection by its string key, again treating
     * only 1 as enabled.
     */
    public static boolean isMobileScreenReaderEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "accessibility_script_injection", 0) == 1;
    }

    public static final ComponentName HAN_ACCESSIBILITY = ComponentName.unflattenFromString("com.calnevo.han.accessibility/com.calnevo.han.accessibility.HanAccessibilityService");

    /**
     * Needs both the global accessibility switch and HAN_ACCESSIBILITY in the enabled list. The
     * reference check catches only an unset setting; a parsed but empty set still yields false
     * through contains.
     */
    public static boolean isHanAccessibilityEnable(Context context) {
        if (!isAccessibilityEnabled(context)) {
            return false;
        }
        Set<ComponentName> enableServices = getEnabledServicesFromSettings(context);
        if (enableServices == Collections.<ComponentName>emptySet()) {
            return false;
        }
        return enableServices.contains(HAN_ACCESSIBILITY);
    }

    /**
     * Same reference check as above, applied to the installed list from AccessibilityManager.
     */
    public static boolean isHanAccessibilityInstalled(Context context) {
        Set<ComponentName> installedServices = installedAccessibilityServices(context);
        if (installedServices == Collections.<ComponentName>emptySet()) {
            return false;
        }
        return installedServices.contains(HAN_ACCESSIBILITY);
    }

    public static final ComponentName HAN_SCREENREADER = ComponentName.unflattenFromString("com.calnevo.screenreader/com.calnevo.service.ScreenReaderService");

    /**
     * Mirrors isHanAccessibilityInstalled for HAN_SCREENREADER.
     */
    public static boolean isScreenReaderInstalled(Context context) {
        Set<ComponentName> installedServices = installedAccessibilityServices(context);
        if (installedServices == Collections.<ComponentName>emptySet()) {
            return false;
        }
        return installedServices.contains(HAN_SCREENREADER);
    }

    /**
     * Parses the colon-separated setting into component names, so a/a.S:b/b.T gives two entries.
     * Pieces that do not unflatten, such as an empty piece between two colons, are skipped. An
     * unset setting returns the immutable Collections.emptySet().
     */
    public static Set<ComponentName> getEnabledServicesFromSettings(Context context) {
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null) {
            return Collections.emptySet();
        }
        Set<ComponentName> enabledServices = new HashSet<>();
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(ENABLED_ACCESSIBILITY_SERVICES_SEPARATOR);
        colonSplitter.setString(enabledServicesSetting);
        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
            if (enabledService != null) {
                enabledServices.add(enabledService);
            }
        }
        return enabledServices;
    }

    /**
     * Adds or removes one service in the enabled list and writes both the list and
     * ACCESSIBILITY_ENABLED back to Settings.Secure, which needs permission to write secure
     * settings.
     */
    public static final void accessibilityServiceToggled(Context context, ComponentName toggledService, boolean newState) {
        Set<ComponentName> enabledServices = getEnabledServicesFromSettings(context);
        // The shared empty set is immutable, so it is swapped for a HashSet first; without this,
        // enabling the first service would throw UnsupportedOperationException on add.
        if (enabledServices == Collections.<ComponentName>emptySet()) {
            enabledServices = new HashSet<>();
        }
        // Update the enabled services setting.
        if (newState) {
            enabledServices.add(toggledService);
        } else {
            // When disabling, the global switch stays on only if a remaining enabled service is
            // still installed. Removing A from {A, B} with B installed keeps ACCESSIBILITY_ENABLED
            // at 1, while removing the last one writes 0.
            enabledServices.remove(toggledService);
            // Check how many enabled and installed services are present.
            Set<ComponentName> installedServices = installedAccessibilityServices(context);
            // If the installed list is unavailable, nothing is written, so the removal made above
            // is not saved either.
            if (installedServices == Collections.<ComponentName>emptySet()) {
                Log.e(TAG, "accessibilityServiceToggled: Accessibility not installed..");
                return;
            }
            boolean hasInstalledService = false;
            Iterator<ComponentName> iterator = enabledServices.iterator();
            while (iterator.hasNext()) {
                ComponentName enabled = iterator.next();
                if (installedServices.contains(enabled)) {
                    hasInstalledService = true;
                    break;
                }
            }
            newState = hasInstalledService;
        }
        // Update the enabled services setting.
        StringBuilder enabledServicesBuilder = new StringBuilder();
        for (ComponentName enabledService : enabledServices) {
            enabledServicesBuilder.append(enabledService.flattenToString());
            enabledServicesBuilder.append(ENABLED_ACCESSIBILITY_SERVICES_SEPARATOR);
        }
        // Drops the trailing separator, so {A, B} builds A:B: and is written as A:B, and an empty
        // set writes an empty string. Entry order follows HashSet iteration, not the previous
        // setting.
        final int enabledServicesBuilderLength = enabledServicesBuilder.length();
        if (enabledServicesBuilderLength > 0) {
            enabledServicesBuilder.deleteCharAt(enabledServicesBuilderLength - 1);
        }
        Settings.Secure.putString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                enabledServicesBuilder.toString());
        // Update accessibility enabled.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, newState ? 1 : 0);
    }

    /**
     * Maps the language file name to a region by substring match, checking the table from top to
     * bottom: ko.lang gives KR and da.lang gives DK. No file, or a name matching no entry, gives
     * US.
     */
    public static String getProductRegion() {

        //파일 확장자로 언어 국가 구분
        final Object[][] productRegion = {{"en.lang", "US"},
                {"ko.lang", "KR"},
                {"ar.lang", "AR"},
                {"fr.lang", "FR"},
                {"da.lang", "DK"},
                {"iw.lang", "IW"},
                {"ja.lang", "JP"},
                {"it.lang", "IT"},
                {"sv.lang", "SV"},
                {"nl.lang", "NL"},
                {"de.lang", "DE"},
                {"br.lang", "BR"},
                {"es.lang", "ES"},
                {"pl.lang", "PL"},
                {"pt.lang", "PT"},
                {"ru.lang", "RU"}};
        String sLangFileName = findLangFileName();
        if (!sLangFileName.isEmpty()) {
            for (int nCheck = 0; nCheck < productRegion.length; nCheck++) {
                if (sLangFileName.contains((String) productRegion[nCheck][0])) {
                    return (String) productRegion[nCheck][1];
                }
            }
        }

        return "US";
    }

    /**
     * Same lookup as findLangFileName, but falls back to en.lang when nothing is found, including
     * when the HimsCommonFunc version check is off.
     */
    public static String getLangFileName() {

        //파일 확장자로 언어 국가 구분
        String sLangFileName = findLangFileName();
        if (sLangFileName.isEmpty()) {
            Log.e(TAG, "ljw getLangFileName: NOT Found default en.lang ");
            return "en.lang";
        }
        return sLangFileName;
    }

    /**
     * Searches only when HimsCommonFunc.getChangeTTSVersion() is true. It lists the relative
     * directory fat/, resolved against the process working directory, and returns the first entry
     * name containing .lang. listFiles has no defined order, so with several matches the choice is
     * not fixed. Otherwise, or when nothing matches or the directory cannot be listed, it returns
     * an empty string.
     */
    public static String findLangFileName() {

        if (HimsCommonFunc.getChangeTTSVersion()) {
            String find = ".lang";
            File f = new File("fat/");
            File[] subDirs = f.listFiles();
            if (subDirs != null) {
                for (int i = 0; i < subDirs.length; i++) {

                    LOGGER.i("ljw getLangFileName subDirs[i].getName(): " + subDirs[i].getName());
                    if (subDirs[i].getName().contains(find)) {
                        LOGGER.i("ljw getLangFileName=" + subDirs[i].getName());
                        return subDirs[i].getName();
                    }
                }
            }
            Log.e(TAG, "ljw getLangFileName: NOT Found ");
            return "";
        } else {
            return "";
        }
    }

    /**
     * Reads the system property ro.product.locale.language through reflection on
     * SystemProperties.get(String), invoked as a static method with a null receiver. Any exception
     * is printed and yields an empty string.
     */
    public static String getProductLanguage() {
        String lang = "";
        try {
            Class<?> SystemProperties = Class.forName(SYSTEM_SETTING_NAME);
            if (SystemProperties == null) {
                return lang;
            }

            Method get = SystemProperties.getDeclaredMethod("get", String.class);
            if (get == null) {
                return lang;
            }


            lang = (String) get.invoke(null, "ro.product.locale.language");
            return lang;
        } catch (Exception e) {
            e.printStackTrace();
            return lang;
        }
    }

    /**
     * The debug lines run each check even while logging is off, because the message strings are
     * built before the logger is called.
     */
    public static void screenReaderAndHanAccessibilityToOnOFF(Context context) {
        LOGGER.d("onCreate: HanEnvironment.isHanAccessibilityInstalled(context)=" + HanEnvironment.isHanAccessibilityInstalled(context));
        LOGGER.d("onCreate: HanEnvironment.isAccessibilityEnabled(context)=" + HanEnvironment.isAccessibilityEnabled(context));
        LOGGER.d("onCreate: HanEnvironment.isScreenReaderInstalled(context)=" + HanEnvironment.isScreenReaderInstalled(context));
        LOGGER.d("onCreate: HanEnvironment.isMobileScreenReaderEnabled(context)=" + HanEnvironment.isMobileScreenReaderEnabled(context));
        String sLangFileName = findLangFileName();
        // Only when a language file exists, each of the two services that is installed is enabled;
        // each toggle reads the enabled list from settings again before writing.
        if (!sLangFileName.isEmpty()) {
            if (HanEnvironment.isHanAccessibilityInstalled(context)) {
                LOGGER.d("onCreate: HAN_ACCESSIBILITY on");
                HanEnvironment.accessibilityServiceToggled(context, HanEnvironment.HAN_ACCESSIBILITY, true);
            }

            if (HanEnvironment.isScreenReaderInstalled(context)) {
                LOGGER.d("onCreate: HAN_SCREENREADER on");
                HanEnvironment.accessibilityServiceToggled(context, HanEnvironment.HAN_SCREENREADER, true);
            }
        }
    }

    private static final ComponentName HAN_LAUNCHER = ComponentName.unflattenFromString("com.calnevo.han.launcher/com.calnevo.han.launcher.LauncherActivity");

    /**
     * Makes HAN_LAUNCHER the preferred home activity. Returns false with no change when the
     * package manager or a name is null, the launcher is already the current home, or its package
     * is not installed; otherwise returns true after replacePreferredActivity.
     */
    public static boolean setHomeHanLauncher(Context context) {
        LOGGER.d("setHomeHanLauncher: -- in");
        PackageManager pm = context.getPackageManager();
        String selectPkgName = HanEnvironment.HAN_LAUNCHER.getPackageName();
        String selectPkgActivity = HanEnvironment.HAN_LAUNCHER.getClassName();
        boolean isSelectPkgInstalled = false;
        if (pm == null || selectPkgName == null || selectPkgActivity == null) {
            Log.e(TAG, "setHomeHanLauncher: -- error", new Throwable());
            return false;
        }
        String homePkg = getHomeActivityPackageName(pm);
        // TextUtils.equals treats a null current home as different, so an undetermined home does
        // not block the change.
        if (TextUtils.equals(homePkg, selectPkgName)) {
            Log.e(TAG, "setHomeHanLauncher: already set-- out");
            return false;
        }
        ///== 설치 여부 확인
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // isSelectPkgInstalled false.
            PackageInfo packageInfo = pm.getPackageInfo(selectPkgName, 0);
            if (packageInfo != null) {
                isSelectPkgInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!isSelectPkgInstalled) {
            Log.e(TAG, "setHomeHanLauncher: -- error not installed", new Throwable());
            return false;
        }
        final ArrayList<ComponentName> componentList = new ArrayList<>();

        final ComponentName selectLauncher = new ComponentName(selectPkgName, selectPkgActivity);
        final ComponentName defaultLauncher = new ComponentName("com.android.launcher", "com.android.launcher2.Launcher");

        // Add the selected home launcher activity, default launcher activity to the list of activities that are configured.
        componentList.add(selectLauncher);
        // The preference set holds the chosen launcher and the stock launcher component; the last
        // argument of replacePreferredActivity picks the chosen one among them.
        componentList.add(defaultLauncher);

        ComponentName[] set = componentList.toArray(new ComponentName[componentList.size()]);

        // Matches the standard home intent: ACTION_MAIN with both the HOME and DEFAULT categories.
        IntentFilter homeIntentFilter = new IntentFilter();
        homeIntentFilter.addCategory(Intent.CATEGORY_HOME);
        homeIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        homeIntentFilter.addAction(Intent.ACTION_MAIN);

        pm.replacePreferredActivity(homeIntentFilter, IntentFilter.MATCH_CATEGORY_EMPTY, set, selectLauncher);
        LOGGER.d("setHomeHanLauncher: -- out success");
        return true;

    }

    // Launcher 패키지 이름 얻기
    private static String getHomeActivityPackageName(PackageManager pm) {
        if (pm == null) {
            return null;
        }
        String packageName = null;

        List<ResolveInfo> homeActivities = new ArrayList<>();
        // getHomeActivities fills homeActivities with all home candidates and returns the default
        // one if set. That default wins; otherwise a single candidate is used, and otherwise null
        // is returned. For example, two launchers with no default give null.
        ComponentName defaultHomeActivity = pm.getHomeActivities(homeActivities);
        if (defaultHomeActivity != null) {
            return defaultHomeActivity.getPackageName();
        }
        if (homeActivities.size() == 1) {
            final ResolveInfo info = homeActivities.get(0);
            if (info.activityInfo != null) {
                return info.activityInfo.packageName;
            }
        }

        return packageName;
    }
}
