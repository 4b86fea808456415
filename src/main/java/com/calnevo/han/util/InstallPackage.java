/*
 * Manages app packages on the device: it reads a table from Package.ini in the osupdate folder
 * that maps apk file names to package names and display names, and it installs, removes or checks
 * apps through PackageManager and PackageInstaller. The constructor fills both maps.
 * setInstallPackage uses them to find the package to delete before it reinstalls the same apk.
 * Every install streams the apk into a PackageInstaller session and commits it. Removals on API 22
 * and below block on RestoreDeleteObserver until the platform reports back.
 */
package com.calnevo.han.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class InstallPackage {
    public static final String PATH_OSUPDATE = "/storage/sdcard/osupdate";
    public static final String PATH_APP_FOLDER = "/apk/";
    public static final String PATH_CHANGED_LOCAL = "/fat/changedLocal";
    public static final String PATH_FLASHING_OSUPDATE = "/fat/osupdate";
    public static final String PATH_FLASHING_OK = "/fat/flashing_ok";

    private Context mContext;
    /**
     * Maps apk file name to package name, taken from the second field of each Package.ini line;
     * every readPackage call replaces it with a new map.
     */
    private Map<String, String> mPackageList;
    /**
     * Maps apk file name to display name, taken from the third field of each line.
     */
    private Map<String, String> mAppNameList;

    public InstallPackage(Context a_context) {
        mContext = a_context;
        readPackage();
    }

    /**
     * Removes the package mapped to this apk's file name, waits for the delete callback, then
     * installs the apk; the delete result is not checked, so the return value reflects only the
     * install submission.
     */
    public boolean setInstallPackage(String a_path) {
        RestoreDeleteObserver mDeleteObserver = new RestoreDeleteObserver();

        mDeleteObserver.reset();

        final PackageManager pm = mContext.getPackageManager();

        final File apkFile = new File(a_path);

        pm.deletePackage(mPackageList.get(apkFile.getName()), mDeleteObserver, 0);

        // Blocks the calling thread until packageDeleted sets the flag, so the install never
        // starts while the old package is still being removed.
        mDeleteObserver.waitForCompletion();

        // PackageManager.installPackage and its observer are gone from the platform: the
        // PackageInstaller session installs the apk.
        return installApk(apkFile);
    }

    /**
     * Deletes files and subdirectories depth first and then the directory itself; a path that does
     * not exist returns at once.
     */
    public void deleteFolder(String a_path){

        File selectedDir = new File(a_path);

        if(!selectedDir.exists()) {
            return;
        }

        File[] innerFileList = selectedDir.listFiles();

        for(File file : innerFileList) {
            if(file.isDirectory()) {
                deleteFolder(file.getAbsolutePath());
            }else {
                file.delete();
            }
        }

        // A directory can only be deleted once it is empty, which is why its children are removed
        // first.
        selectedDir.delete();

        // Runs on every call, including each recursive one, so the flashing marker file is removed
        // whatever folder is deleted.
        File mFile = new File(PATH_FLASHING_OK);
        if(mFile.exists()) {
            mFile.delete();
        }
    }

    /**
     * Returns the map itself, not a copy; a later readPackage builds new maps, so references taken
     * earlier keep the old contents.
     */
    public Map<String, String> getProgramList() {
        return mAppNameList;
    }

    public Map<String, String> getPackageList() {
        return mPackageList;
    }

    /**
     * Rebuilds both maps from Package.ini. If the file is absent, the maps stay empty rather than
     * null, and an IOException keeps the entries read before it.
     */
    public void readPackage() {
        mPackageList = new HashMap<>();
        mAppNameList = new HashMap<>();

        File file = new File(PATH_OSUPDATE + "/Package.ini");
        if(!file.exists()) {
            return;
        }
        try (BufferedReader rd = new BufferedReader(
                new InputStreamReader(new FileInputStream(PATH_OSUPDATE + "/Package.ini"), "UTF8" ))) {

            String sLine;
            String sApk;
            String sPackage;
            String sName;
            int iSFindDex;
            int iEFindDex;

            while ((sLine = rd.readLine()) != null) {
                sLine = HimsCommonFunc.removeBOMData(sLine);
                iSFindDex = sLine.indexOf('/');
                iEFindDex = sLine.indexOf('/', iSFindDex + 1);
                // Lines with fewer than two slashes, such as blank lines, are skipped.
                if (iSFindDex < 0 || iEFindDex < 0) {
                    continue;
                }

                //ex) AtuNews.apk/com.calnevo.atunews/AtuNews
                sApk = sLine.substring(0, iSFindDex);
                // For the sample line, the first slash is at 11 and the second at 31, so the
                // package is chars 12 to 30 and the name starts at 32; any further slashes stay
                // inside the name.
                sPackage = sLine.substring(iSFindDex + 1, iEFindDex);
                sName = sLine.substring(iEFindDex + 1, sLine.length());

                // A repeated apk name overwrites the earlier entry, so the last line wins.
                mAppNameList.put(sApk, sName);
                mPackageList.put(sApk, sPackage);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds out whether the package is installed by requesting its ApplicationInfo; any exception,
     * such as an unknown name, counts as not installed.
     */
    public boolean isExistApp(String a_packageName) {
        final PackageManager packageManager = mContext.getPackageManager();
        try
        {
            packageManager.getApplicationInfo( a_packageName, PackageManager.GET_META_DATA );
        }
        catch ( Exception e )
        {
            return false;
        }
        return true;
    }

    public boolean installApp(String a_path) {

        File apkFile = new File(a_path);

        return installApk(apkFile);
    }

    /**
     * On API 22 and below, uses deletePackage with an observer and returns the platform's result.
     * On newer releases it submits an uninstall request and returns true once the request is
     * issued, before the removal finishes.
     */
    public boolean unInstallApp(String a_packageName) {
        final PackageManager packageManger = mContext.getPackageManager();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            RestoreDeleteObserver mDeleteObserver = new RestoreDeleteObserver();

            mDeleteObserver.reset();

            packageManger.deletePackage(a_packageName, mDeleteObserver, 0);
            mDeleteObserver.waitForCompletion();
            return mDeleteObserver.getResult();
        } else { // SDK_INT > 22
            PackageInstaller packageInstaller = packageManger.getPackageInstaller();
            int sessionId;
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            try {
                // The session is created only to get a fresh id for the PendingIntent request
                // code, and it is abandoned at once.
                sessionId = packageInstaller.createSession(params);
                packageInstaller.abandonSession(sessionId);
                //MAIN_ACTIVITY
                packageInstaller.uninstall(a_packageName,
                        PendingIntent
                                .getBroadcast(mContext, sessionId, new Intent("android.intent.action.MAIN"), 0)
                                .getIntentSender());
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a full-install session, copies the apk into it and commits; true means the commit
     * was submitted, and the install outcome goes later to the IntentSender.
     */
    private boolean installApk(File a_apkFile){
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInstaller packageInstaller = packageManager.getPackageInstaller();
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            int sessionId = packageInstaller.createSession(sessionParams);
            PackageInstaller.Session session = packageInstaller.openSession(sessionId);
            if (!writeApk(a_apkFile, session)) {
                // Abandoning releases the session when the copy fails, so no half-written session
                // is committed.
                session.abandon();
                return false;
            }
            //MAIN_ACTIVITY
            session.commit(PendingIntent.getBroadcast(mContext, sessionId,
                    new Intent("android.intent.action.MAIN"), 0).getIntentSender() );
            // Closing after commit only releases this process's handle; the committed session goes
            // on in the system.
            session.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Streams the apk into the session in 1 MiB chunks and reports progress as each chunk's share
     * of the file size; any exception returns false.
     */
    private boolean writeApk(File a_apkFile, PackageInstaller.Session a_session){
        try (InputStream in = new FileInputStream(a_apkFile);
             OutputStream out = a_session.openWrite("PackageInstaller", 0, 0)) {

            byte[] buf = new byte[1024*1024];

            long size = a_apkFile.length();
            int len;

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                if( size > 0 ) {
                    // Each call adds that chunk's fraction, e.g. a 2.5 MiB file gives 0.4, 0.4 and
                    // 0.2, which total 1; a zero-length file skips this step, so the divisor is
                    // never zero.
                    float progress = (float)len / (float)size;
                    a_session.addProgress( progress );
                }
            }
            // fsync makes the written bytes durable before the stream closes and the session is
            // committed.
            a_session.fsync(out);

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Delete Observer
     */
    class RestoreDeleteObserver extends IPackageDeleteObserver.Stub {
        /**
         * Serves as the done flag and also as the monitor that waitForCompletion waits on and
         * packageDeleted notifies.
         */
        final AtomicBoolean mDone = new AtomicBoolean();
        /**
         * Written under the mDone lock before notifyAll, so a caller returning from
         * waitForCompletion sees the final value.
         */
        boolean mResult;

        public void reset() {
            synchronized (mDone) {
                mDone.set(false);
            }
        }

        /**
         * Loops on the flag, so a wakeup while the flag is still unset goes back to waiting.
         */
        public void waitForCompletion() {
            synchronized (mDone) {
                while (mDone.get() == false) {
                    try {
                        mDone.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        @Override
        public void packageDeleted(String packageName, int returnCode) throws RemoteException {
            synchronized (mDone) {
                // Only return code 1 counts as success; every other code is recorded as a failure.
                if(returnCode == 1)
                    mResult = true;
                else
                    mResult = false;
                mDone.set(true);
                mDone.notifyAll();
            }
        }

        boolean getResult() {
            return mResult;
        }
    }
}
