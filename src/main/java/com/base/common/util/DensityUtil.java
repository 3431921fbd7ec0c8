package com.base.common.util;

/**
 * 常用工具：字符串、尺寸、目录与文件大小
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
