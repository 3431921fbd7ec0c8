package com.beldetix.aisoyo.ui;

import android.os.Handler;
import android.os.Message;

import com.base.common.util.DensityUtil;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.util.NetworkUtil;

import java.io.File;

final class ClearCacheTask implements Runnable {

    private ClearCacheDialogListener dialogListener;

    ClearCacheTask(final ClearCacheDialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void run() {
        if (NetworkUtil.isAvailable()) {
            MoreFragment.deleteRecursive(new File(dialogListener.fragment.cacheDirPath));
            // 清除内存
            ImageLoader.getInstance().clearMemoryCache();
            // 清除磁盘
            ImageLoader.getInstance().clearDiskCache();
            MoreFragment.deleteRecursive(new File(DensityUtil.getCacheDirPath(dialogListener.fragment.getActivity().getApplicationContext())));
            Handler aHandler = dialogListener.fragment.handler;
            Message msg = aHandler.obtainMessage(1, "0K");
            aHandler.sendMessage(msg);
        }
    }
}
