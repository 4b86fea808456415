/*
 * Queries and clears the device's recent-task list, and resolves an intent to a minimal app
 * description. removeAllRecentTasks reads the recent list and passes each task's persistent id to
 * removeTask, which picks a platform path by SDK level. getRecentTask returns that same list
 * unchanged. getApplicationInfo works on its own, and nothing here keeps state.
 */
package com.calnevo.han.util;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class HanTaskUtils {
    public HanTaskUtils() {
    }

    /**
     * Returns null when no activity resolves the intent. Otherwise it returns a new
     * ApplicationInfo holding only the activity's label as name and its package name; every other
     * field stays at its default.
     */
    public ApplicationInfo getApplicationInfo(PackageManager pm, Intent intent) {
        ResolveInfo resInfo = pm.resolveActivity(intent, 0);
        if(resInfo == null) {
            return null;
        } else {
            ApplicationInfo appInfo = new ApplicationInfo();
            ActivityInfo actInfo = resInfo.activityInfo;
            appInfo.name = (String)actInfo.loadLabel(pm);
            appInfo.packageName = actInfo.packageName;
            return appInfo;
        }
    }

    /**
     * Exceptions are caught per task, so a failed removal is printed and the loop goes on to the
     * next task. No result says which tasks were removed.
     */
    public static void removeAllRecentTasks(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService("activity");
        // Integer.MAX_VALUE asks for as many entries as the system will return.
        List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(Integer.MAX_VALUE, 12);
        Iterator<ActivityManager.RecentTaskInfo> iterator = recentTasks.iterator();

        while(iterator.hasNext()) {
            ActivityManager.RecentTaskInfo recentTask = iterator.next();

            try {
                removeTask(context, recentTask.persistentId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public List<ActivityManager.RecentTaskInfo> getRecentTask(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        return activityManager.getRecentTasks(Integer.MAX_VALUE, 12);
    }

    /**
     * Declares every reflective exception as well as RemoteException, so callers must catch them
     * all.
     */
    public static boolean removeTask(Context context, int persistentId) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InstantiationException, InvocationTargetException, RemoteException {
        // SDK levels above LOLLIPOP_MR1 take the direct call; LOLLIPOP_MR1 itself goes to the
        // reflective branch.
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return ActivityManagerNative.getDefault().removeTask(persistentId);
        } else {
            // Older releases expose removeTask on ActivityManager itself, reached through reflection
            Class tmpClass = ActivityManager.class;
            Class[] parameterTypes = new Class[]{Integer.TYPE};
            Method m = tmpClass.getMethod("removeTask", parameterTypes);
            Object amInstance = context.getSystemService("activity");
            Object[] args = new Object[]{Integer.valueOf(persistentId)};
            // The reflected method is invoked on the activity system service with one boxed int,
            // and its result is unboxed from Boolean.
            return ((Boolean)m.invoke(amInstance, args)).booleanValue();
        }
    }
}
