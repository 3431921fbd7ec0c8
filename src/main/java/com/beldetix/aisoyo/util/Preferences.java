/*
 * Keeps one SharedPreferences file, named after the package and private to the app, behind a
 * lazily created singleton.
 */
package com.beldetix.aisoyo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：保存在 SharedPreferences 中的登录信息与开关
 */
public final class Preferences {

    private static Preferences instance;

    private final SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton holds no
            // Activity.
            instance = new Preferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 读取设置；没有保存过时返回默认值（默认值可直接给出，也可放在单元素数组里）
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final <T> T getValue(String key, T... defaultValue) {
        Object value = preferences.getAll().get(key);
        // Values come from getAll(), so the stored type is returned as it is and T must match it.
        // If no default is passed and nothing is stored, defaultValue[0] throws.
        return value == null ? defaultValue[0] : (T) value;
    }

    /**
     * 保存设置：按值的类型（布尔、整数、字符串）存放
     */
    public void setValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any value that is neither a Boolean nor an Integer must be a String, or this cast
            // throws ClassCastException.
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
