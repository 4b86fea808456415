/*
 * Tracks whether the app is in the foreground by counting started activities through the
 * Application activity lifecycle callbacks. The single instance is created eagerly. It moves
 * between BACKGROUND, RETURNED_TO_FOREGROUND and FOREGROUND as the count crosses zero, and it
 * tells an optional listener at each crossing. Callers read the state with isForeground or
 * isBackGround, and setForeground marks a return as settled.
 */
package com.calnevo.han.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final PoLog.Logger LOGGER = new PoLog.Logger("LifecycleCallbacks").setEnable(false);

    private static LifecycleCallbacks mLifecycleCallbacks = new LifecycleCallbacks();
    private BackGroundListener mBackGroundListener;
    /**
     * Number of activities between onStart and onStop; it starts at 0.
     */
    private int mRunning = 0;
    /**
     * Starts as FOREGROUND, so the state reads as foreground before any callback arrives.
     */
    private AppStatus mAppStatus = AppStatus.FOREGROUND;

    // 백그라운드 판단의 상태
    private enum AppStatus { BACKGROUND, RETURNED_TO_FOREGROUND, FOREGROUND }

    public static LifecycleCallbacks getInstance() {
        return mLifecycleCallbacks;
    }

    private LifecycleCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LOGGER.d("onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Going from 0 to 1 is a return from background. When a second activity opens, it starts
        // before the first one stops, so the count passes through 2 and no background event fires.
        if(++mRunning == 1) {
            mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
            onListener(false);
        } else if(mRunning > 1) {
            mAppStatus = AppStatus.FOREGROUND;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LOGGER.d("onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LOGGER.d("onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only reaching 0 signals background; the listener gets true here and false on the next
        // return.
        if(--mRunning == 0) {
            mAppStatus = AppStatus.BACKGROUND;
            onListener(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LOGGER.d("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LOGGER.d("onActivityDestroyed");
    }

    public void setForeground() {
        mAppStatus = AppStatus.FOREGROUND;
    }

    public boolean isForeground() {
        // Depends on the enum order, so RETURNED_TO_FOREGROUND and FOREGROUND both count as
        // foreground; reordering the constants would change this result.
        return mAppStatus.ordinal() > AppStatus.BACKGROUND.ordinal();
    }

    public boolean isBackGround() {
        return mAppStatus == AppStatus.BACKGROUND;
    }

    public void setBackGroundListener(BackGroundListener a_backGroundListener) {
        mBackGroundListener = a_backGroundListener;
    }

    private void onListener(boolean a_bBackground) {
        if(mBackGroundListener != null) {
            mBackGroundListener.onBackground(a_bBackground);
        }
    }
}
