package com.common.lang.text;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
