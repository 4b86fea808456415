/*
 * Describes one storage volume by its mount point path: a display name, whether it is mounted and,
 * if so, its free and total space and whether it can be written. updateState caches the name and
 * availability and the constructor runs it, so these values change only when updateState is called
 * again. getState queries the current state without touching the cache.
 */
package com.calnevo.han.util.storage;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class HanStorage
{
	public static final String	SDCARD = "sdcard";
	public static final String	USB = "usb";
    public static final String  INTERNAL = "internal";

	private final String			mMountPoint;
	private String					mName;
	private boolean					mAvailable;

	public HanStorage(String aMountPoint)
	{
		mMountPoint = aMountPoint;
		updateState();
	}

	public String getName()
	{
		return mName;
	}

	public final File getFile()
	{
		return new File(mMountPoint);
	}

	/**
	 * Returns null rather than zero sizes when the volume was not mounted at the last updateState.
	 */
	public final Size getSize()
	{
		return mAvailable ? Size.getSpace(getFile()) : null;
	}

	public final String getMountPoint()
	{
		return mMountPoint;
	}

	public boolean isAvailable()
	{
		return mAvailable;
	}

	public boolean isWriteAble()
	{
		return mAvailable ? getFile().canWrite() : false;
	}

	@SuppressLint("NewApi")
	public String getState()
	{
		File f = new File(mMountPoint);
		String state;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            state = android.os.Environment.getExternalStorageState(f);
        }else {
            state = android.os.Environment.getStorageState(f);
        }
		return state;
	}

	@SuppressLint("NewApi")
	public void updateState()
	{
		File f = new File(mMountPoint);
		// The name is the last path component; for example, "/storage/usb1" gives "usb1".
		mName = f.getName();
		// the primary user storage ("0") is reported as internal
		if(mName.equals("0"))
            mName = INTERNAL;
		String state;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            state = android.os.Environment.getExternalStorageState(f);

        }else{
            state = android.os.Environment.getStorageState(f);
        }
        // Only MEDIA_MOUNTED counts as available. Read-only and every other state make getSize
        // return null and isWriteAble return false.
        mAvailable = android.os.Environment.MEDIA_MOUNTED.equals(state);
	}

	@Override
	public String toString()
	{
		final String NAME = "Name : " + mName;
		final String MOUNTPOINT = "mMountPoint : " + mMountPoint;
		final String AVAILABLE = "mAvailable : " + mAvailable;
		final String WRITEABLE = "mWriteAble : " + isWriteAble();
		return NAME + " | " + MOUNTPOINT + " | " + AVAILABLE + " | " + WRITEABLE + " |";
	}
}
