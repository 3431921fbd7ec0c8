/*
 * Holds a process-wide static list of open game-detail screens and lists the user-installed
 * packages by name.
 */
package com.beldetix.aisoyo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.beldetix.aisoyo.model.StringValue;

import java.util.ArrayList;

/**
 * 打开着的游戏详情页，以及本机安装的应用
 */
public final class ActivityStack {

    /** 打开着的游戏详情页，退出时一并关闭 */
    public static ArrayList<Activity> activities;

    private final Context context;

    public ActivityStack(Context context) {
        this.context = context;
    }

    /** 用户安装的应用（不含系统应用），text 为包名 */
    public ArrayList<StringValue> getInstalledPackages() {
        ArrayList<StringValue> records = new ArrayList<StringValue>();
        // Flag 0 asks for basic package info only.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Keeps a package only when FLAG_SYSTEM is clear, so preinstalled system apps are
            // skipped while user-installed ones stay.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                StringValue record = new StringValue();
                record.setPackageName(info.packageName);
                records.add(record);
            }
        }
        return records;
    }
}
