/*
 * Pairs a volume's free space (first) with its total space (second), in bytes, and is built only
 * through getSpace. A null or missing file gives 0 and 0, newer platforms use File's usable and
 * total space, and older ones multiply StatFs block counts by the block size.
 */
package com.calnevo.han.util.storage;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;
import android.util.Pair;

import java.io.File;

public class Size extends Pair<Long, Long>
{
    private Size(Long aFree, Long aSize)
    {
        super(aFree, aSize);
    }

    @SuppressLint("NewApi")
    public static Size getSpace(File f)
    {
        Size size;
        if (f != null && f.exists())
        {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                size = new Size(f.getUsableSpace(), f.getTotalSpace());
            }
            else
            {
                StatFs stat = new StatFs(f.getAbsolutePath());
                // Casting to long before multiplying keeps the int block counts from overflowing
                // on large volumes.
                size = new Size((long) stat.getAvailableBlocks() * stat.getBlockSize(), (long) stat.getBlockCount() * stat.getBlockSize());
            }
        }
        else
        {
            size = new Size(0L, 0L);
        }
        return size;
    }

}
