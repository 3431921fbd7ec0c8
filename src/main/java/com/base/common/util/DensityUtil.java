/*
 * Static helpers for pixel conversion, screen width, app directories and byte-count text. They
 * share no state and can be called in any order.
 */
package com.base.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 常用工具：字符串、尺寸、目录与文件大小
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static boolean isEmpty(String text) {
        // Only null and zero length count as empty, so a string of spaces is not empty.
        return text == null || text.length() == 0;
    }

    /** dp 换算为像素 */
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth() {
        // Reads the system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** 应用的缓存目录 */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getPath();
    }

    /** 目录下所有文件的字节数；目录不存在时为 0 */
    public static long getFolderSize(File folder) {
        long size = 0;
        // listFiles returns null for a missing path or a plain file, so both yield 0.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are summed by recursion, and directory entries add nothing
                // themselves.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /** 字节数显示为 B、KB、MB、GB */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Thresholds are powers of 1024. For example, 1536 is below 1048576, so it prints 1536 /
        // 1024.0 as "1.50KB". Negative sizes fall into this first branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024.0 / 1024) + "MB";
        }
        // Every size from 1073741824 bytes up prints in GB.
        return format.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    /** 游戏安装包的下载目录（存储卡上） */
    public static String getDownloadPath(Context context) {
        // The path ends with a slash, so a file name can be appended directly.
        return Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/download/";
    }
}
