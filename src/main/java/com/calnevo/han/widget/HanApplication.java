/*
 * Keeps process-wide state for the app: one HanDevice, an integer cache of global options, and
 * whether the screen is on. onCreate registers a ContentObserver on HanSettings.CONTENT_URI and a
 * broadcast receiver, and onTerminate releases them. The observer refreshes only keys already in
 * the cache and reports each change to the one registered listener. On each screen-on broadcast a
 * key-down event is sent when this app's package owns the top task, unless setDoNotReadScreenOn
 * suppressed that one event. Any Context reaches the instance through getInstance.
 */
package com.calnevo.han.widget;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import com.calnevo.han.HanGlobalOption;
import com.calnevo.han.HanSettings;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HimsCommonFunc;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HanApplication extends Application {
	private static final String TAG = "HanApplication";

	public interface OnHanApplicationListener {
		void onChangeGlobalOption(String globalOption);
	}

	private OnHanApplicationListener mApplicationListener = null;
	
	private HanDevice mHanDevice;
	/**
	 * Entries present here are refreshed by the observer; missing keys are filled by
	 * loadAllGlobalOptions or lazily by getCachedGlobalOption. AtomicInteger lets the observer
	 * update a value in place without replacing the map entry.
	 */
	private final ConcurrentHashMap<String, AtomicInteger> mCacheGlobalOptionMap = new ConcurrentHashMap<String, AtomicInteger>();
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this Application,
	 * so onChange runs on that thread.
	 */
	private final ContentObserver mGlobalOptionObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
			Log.d(TAG, "onChange: URI = " + uri.toString());

			// The last path segment is taken as the option key, so a change under CONTENT_URI/key
			// refreshes the cache entry named key.
			final String lastSeg = uri.getLastPathSegment();
			if (lastSeg != null) {
				Log.d(TAG, "onChange: LastPathSegment = " + lastSeg);

				// Uncached keys are ignored, so removing a key with removeCachedGlobalOption also
				// stops change reports for it.
				if (mCacheGlobalOptionMap.containsKey(lastSeg)) {
					AtomicInteger value = mCacheGlobalOptionMap.get(lastSeg);
					value.set(HanGlobalOption.getValue(HanApplication.this, lastSeg));
					if ( mApplicationListener != null ) {
						mApplicationListener.onChangeGlobalOption(lastSeg);
					}
				}
			}
		}
	};

	final BroadcastReceiver mHanDeviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			Log.d(TAG, "onReceive: " + action);
			if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
				mIsScreenOn = false;
			} else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
				mIsScreenOn = true;
				
				Log.d(TAG, "Screen On Space_r PackageName="+context.getPackageName());
				// Both conditions must hold: suppression not requested and this package on top.
				if (mDoNotReadScreenOn == false && equalsTopActivity() == true) {
					Log.d(TAG, "Screen On send Space_r="+context.getPackageName());
					HimsCommonFunc.sendKeyDownEvent(context, 0xBC00);
				}
				// Cleared on every screen-on, so setDoNotReadScreenOn suppresses at most the next
				// screen-on.
				mDoNotReadScreenOn = false;
			} else if (TextUtils.equals(action, "com.calnevo.han.output.ACTION_HAN_OUTPUT_RESTART")) {
				if (mHanDevice != null) {
					mHanDevice.restartOutputService();
					Log.d(TAG, "onReceive: HanDevice rebinding");
				}
			}
		}
	};

	static private HanApplication sContext;
	
	static private boolean mIsScreenOn = true;
	
	private static boolean mDoNotReadScreenOn = false;
	
	public static void setDoNotReadScreenOn(){
		mDoNotReadScreenOn = true;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// getStorageVolumes depends on this static and throws if called before onCreate.
		sContext = this;
	
		mHanDevice = new HanDevice(getApplicationContext(), null);
		// notifyForDescendants is true so changes to child URIs arrive with their own URI, which
		// supplies the key.
		getContentResolver().registerContentObserver(HanSettings.CONTENT_URI, true, mGlobalOptionObserver);
	
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calnevo.han.output.ACTION_HAN_OUTPUT_RESTART");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(mHanDeviceReceiver, filter);
	}
	
	/**
	 * Only one listener is kept; a new one replaces the old. Loading every key here makes later
	 * changes to any known key reach the listener.
	 */
	public void setOnHanApplicationListener (OnHanApplicationListener listener) {
		mApplicationListener = listener;
		loadAllGlobalOptions();
	}
	public void loadAllGlobalOptions() {
		String[] globalKeys = HanGlobalOption.getKeyArrays();
		
		for (String key : globalKeys) {
			// Existing entries keep their current value and are not re-read.
			if (mCacheGlobalOptionMap.containsKey(key) == false) {
				mCacheGlobalOptionMap.put(key, new AtomicInteger(HanGlobalOption.getValue(this, key)));
			}
		}
	}
	/**
	 * Throws RuntimeException when the application context is missing or is not a HanApplication.
	 */
	public static final HanApplication getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			throw new RuntimeException("Please check for your app context.");
		}
		if (appContext instanceof HanApplication == false) {
			throw new RuntimeException("Please extends HanApplication in your app.");
		}
		return (HanApplication) appContext;
	}
	
	public final HanDevice getHanDevice() {
		return mHanDevice;
	}

	public final int removeCachedGlobalOption(String globalKey) {
		AtomicInteger cache = mCacheGlobalOptionMap.remove(globalKey);
		// Returns -1 when the key was not cached, which cannot be told apart from a cached value
		// of -1.
		return (cache == null) ? -1 : cache.get();
	}
	
	public final int getCachedGlobalOption(String globalKey) {
		final AtomicInteger cache = mCacheGlobalOptionMap.get(globalKey);
		// On a miss the value is read once and stored, so later reads come from the cache and the
		// observer keeps it current.
		if (cache == null) {
			final int value = HanGlobalOption.getValue(this, globalKey);
			mCacheGlobalOptionMap.put(globalKey, new AtomicInteger(value));
			return value;
		}
		return cache.get();
	}

	@Override
	public void onTerminate() {
		if (mHanDevice != null) {
			mHanDevice.destroy();
		}
		getContentResolver().unregisterContentObserver(mGlobalOptionObserver);
		unregisterReceiver(mHanDeviceReceiver);
		super.onTerminate();
	}

	static public boolean getOutDataStatus()
	{
		// Starts true and follows screen on/off broadcasts from the receiver.
		return mIsScreenOn;
	}
	
	public static StorageVolume[] getStorageVolumes() {
		if (sContext == null) {
			throw new RuntimeException("Please check for your app context.");
		}

		StorageManager mStorageManager = (StorageManager) sContext.getSystemService(Context.STORAGE_SERVICE);
		if (mStorageManager == null) {
			throw new RuntimeException("Please check for your app permission.");
		}
		
		return mStorageManager.getVolumeList();
	}

	public boolean equalsTopActivity()
	{
		ActivityManager actMgr = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		
		if(actMgr == null)
			return false;
		
		// Only the first task's top activity is compared with this package; an empty or null list
		// gives false.
		List<ActivityManager.RunningTaskInfo> sTopActivity = actMgr.getRunningTasks(Integer.MAX_VALUE);	
		
		if(sTopActivity != null && sTopActivity.isEmpty() == false && sTopActivity.get(0) != null)
		{
			final String sTopActivityPackageName = sTopActivity.get(0).topActivity.getPackageName();
			
			if(sTopActivityPackageName == null)	
				return false;
			return sTopActivityPackageName.equals(this.getPackageName());
		}
		return false;
	}
}
