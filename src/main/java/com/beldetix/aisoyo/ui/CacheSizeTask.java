/*
 * Background job that measures the image cache folder and posts the formatted size to the
 * fragment's handler as message what=2.
 */
package com.beldetix.aisoyo.ui;

import android.os.Message;

import com.base.common.util.DensityUtil;
import com.beldetix.aisoyo.util.CachePathUtil;
import com.beldetix.aisoyo.util.NetworkUtil;

import java.io.File;

final class CacheSizeTask implements Runnable {

    private MoreFragment fragment;

    CacheSizeTask(final MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void run() {
        String cacheSizeStr = null;
        // Without a network the folder is not measured, and the size is reported as "0B".
        if (NetworkUtil.isAvailable()) {
            File file = new File(CachePathUtil.getCachePath());
            try {
                long folderSize = DensityUtil.getFolderSize(file);
                cacheSizeStr = DensityUtil.formatSize(folderSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cacheSizeStr = "0B";
        }
        Message msg = fragment.handler.obtainMessage(2, cacheSizeStr);
        fragment.handler.sendMessage(msg);
    }

}
