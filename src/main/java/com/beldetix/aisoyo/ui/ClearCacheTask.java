/*
 * Worker run after the user confirms clearing. It deletes cached files under two folders, clears
 * the image loader's memory and disk caches, then posts message what=1 to the fragment's handler.
 */
package com.beldetix.aisoyo.ui;

import android.os.Handler;
import android.os.Message;

import com.base.common.util.DensityUtil;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.util.NetworkUtil;

import java.io.File;

final class ClearCacheTask implements Runnable {

    private ClearCacheDialogListener dialogListener;

    /** 应用的缓存目录：确认时取得，清除中离开界面时 fragment 已不在 activity 上 */
    private String coverCachePath;

    ClearCacheTask(final ClearCacheDialogListener listener) {
        this.dialogListener = listener;
        this.coverCachePath = DensityUtil.getCacheDirPath(listener.fragment.getActivity().getApplicationContext());
    }

    @Override
    public void run() {
        // Nothing is cleared and no message is sent when no network is available.
        if (NetworkUtil.isAvailable()) {
            MoreFragment.deleteRecursive(new File(dialogListener.fragment.cacheDirPath));
            // 清除内存
            ImageLoader.getInstance().clearMemoryCache();
            // 清除磁盘
            ImageLoader.getInstance().clearDiskCache();
            MoreFragment.deleteRecursive(new File(coverCachePath));
            Handler handler = dialogListener.fragment.handler;
            // handleMessage case 1 shows the success toast; the "0K" text is not read there.
            Message msg = handler.obtainMessage(1, "0K");
            handler.sendMessage(msg);
        }
    }
}
