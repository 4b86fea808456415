/*
 * Reports the total and free space of fixed storage paths through StatFs, either as a byte count
 * or as a readable string from formatSize. Each method builds a fresh StatFs and multiplies a
 * block count by the block size. The sdcard and USB variants return NO_SIZE or 0 when the count is
 * zero. Only the USB methods catch the IllegalArgumentException that StatFs throws for a path it
 * cannot stat, turning it into NO_SIZE, 0 or false; the internal and sdcard methods, and
 * getMemorySizeByLong, let it propagate.
 */
package com.calnevo.han.util.storage;

import android.os.StatFs;

import com.calnevo.han.util.PoLog;

import java.io.File;
import java.util.Locale;

public class HanStorageInfo
{
	/**
	 * Returned by the string methods in place of a size when a volume reports zero blocks or, for
	 * USB, cannot be stat'd.
	 */
	private static final String NO_SIZE = "None ";
	
	private static final String TAG = "HanStorageInfo";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

	// 내부 메모리 크기
	public String getTotalInternalMemorySize()
	{
		File path = new File("/storage/emulated/0");
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are held in long variables, so the product is computed in 64 bits.
        // For example, 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes, which is
        // beyond int range.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize);
	}

	// 내부 메모리상에서 사용가능한 크기
	public String getInternalMemorySize()
	{
		// Unlike the sdcard and USB variants, there is no zero check, so a volume with no free
		// blocks formats as "0.0 Byte".
		File path = new File("/storage/emulated/0");
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return formatSize(availableBlocks * blockSize);
	}

	public long getInternalMemorySizeByLong()
	{
		File path = new File("/storage/emulated/0");
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// 실제 가용 데이터가 있는 블록 수를 구함
		return availableBlocks * blockSize;
	}

	// 외부 메모리 총용량
	public String getTotalExTernalMemorySize()
	{
		String sdcardPath = "/storage/sdcard0";
		File path = new File(sdcardPath);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // A zero block count yields NO_SIZE rather than "0.0 Byte".
        if (totalBlocks == 0)
            return NO_SIZE;
        return formatSize(totalBlocks * blockSize);
	}

	// 외부 메모리 가용량
    public String getExTernalMemorySize()
    {
        String sdcardPath = "/storage/sdcard0";
        File path = new File(sdcardPath);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if (availableBlocks == 0)
            return NO_SIZE;
        return formatSize(availableBlocks * blockSize);
    }

	public long getExTernalMemorySizeByLong()
	{
		String sdcardPath = "/storage/sdcard0";
		File path = new File(sdcardPath);
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// 실제 가용 데이터가 있는 블록 수를 구함
		if (availableBlocks == 0)
			return 0;
		return availableBlocks * blockSize;
	}

	// USB 메모리 total 크기
	public String getTotalUSBMemorySize()
	{
		String usbPath = "/storage/usb1";
		File path = new File(usbPath);
        StatFs stat;
        // StatFs throws IllegalArgumentException when the path cannot be stat'd; that case is
        // reported as NO_SIZE instead of failing.
        try {
            stat = new StatFs(path.getPath());
        } catch (IllegalArgumentException e) {
            return NO_SIZE;
        }
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        if (totalBlocks == 0)
            return NO_SIZE;
        return formatSize(totalBlocks * blockSize);
	}

	// USB 메모리 free 크기
	public String getUSBMemorySize()
	{
		String usbPath = "/storage/usb1";
		File path = new File(usbPath);
		StatFs stat;
		try {
			stat = new StatFs(path.getPath());
		} catch (IllegalArgumentException e) {
			return NO_SIZE;
		}
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// 실제 가용 데이터가 있는 블록 수를 구함
		if (availableBlocks == 0)
			return NO_SIZE;
		return formatSize(availableBlocks * blockSize);
	}
	
	// USB 메모리 free 크기
	public long getUSBMemorySizeByLong()
	{
		String usbPath = "/storage/usb1";
		File path = new File(usbPath);
		StatFs stat;
		try {
			stat = new StatFs(path.getPath());
		} catch (IllegalArgumentException e) {
			return 0;
		}
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// 실제 가용 데이터가 있는 블록 수를 구함
		if (availableBlocks == 0)
			return 0;
		return availableBlocks * blockSize;
	}

    /**
     * Does the same computation for any path the caller gives; a path StatFs cannot read makes it
     * throw IllegalArgumentException instead of returning 0.
     */
    public long getMemorySizeByLong(String path)
    {
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // 실제 가용 데이터가 있는 블록 수를 구함
        if (availableBlocks == 0)
            return 0;
        return availableBlocks * blockSize;
    }
	
	/**
	 * True when the sdcard path reports any blocks at all; unlike isUSBDisk, it does not catch the
	 * StatFs exception.
	 */
	public boolean isSDCard()
	{
        String sdcardPath = "/storage/sdcard0";
        File path = new File(sdcardPath);
        StatFs stat = new StatFs(path.getPath());
        long totalBlocks = stat.getBlockCount();
        if(totalBlocks != 0)
        {
            return true;
        }
        return false;
	}
	
	public boolean isUSBDisk()
	{
		String usbPath = "/storage/usb1";
        File path = new File(usbPath);
        StatFs stat;
        try {
            stat = new StatFs(path.getPath());
        } catch (IllegalArgumentException e) {
            return false;
        }
        long totalBlocks = stat.getBlockCount();
        if(totalBlocks != 0)
        {
            return true;
        }
        return false;
	}

    // byte 값을 KB, MB, GB 단위의 읽기 쉬운 문자열로 변환
    public String formatSize(long size)
    {
        // Divides by 1024 while the value reaches 1024, up to three times, so values past 1024 GB
        // stay in GB. It then keeps two decimals and parses that text back into a Double, so
        // "1.50" prints as "1.5". For example, 5,368,709,120 becomes 5,242,880 KB, then 5120 MB,
        // then 5 GB, giving "5.00" and finally "5.0 GB"; 512 gives "512.0 Byte".
        String suffix = " Byte";

        Double totalSize;
        if (size >= 1024) {
        	suffix = " KB";
        	totalSize = size / 1024.0;
        	if (totalSize >= 1024) {
        		suffix = " MB";
        		totalSize = totalSize / 1024.0;
	        	if (totalSize >= 1024) {
	        		suffix = " GB";
	        		totalSize /= 1024.0;
	        	}
        	}
        } else
        	totalSize = Double.valueOf(size);
        
        LOGGER.i("totalSize=" + totalSize);
        
        // Locale.US fixes '.' as the decimal separator, so Double.parseDouble can read the string
        // back.
        String sSize = String.format(Locale.US, "%.2f", totalSize);
        
		if (sSize.indexOf(',') > -1)
			sSize = sSize.replace("", ",");
		
		LOGGER.i("sSize=" + sSize);

        return Double.toString(Double.parseDouble(sSize)) + suffix;
    }
}
