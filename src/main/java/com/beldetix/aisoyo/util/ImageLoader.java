/*
 * Wraps the Universal Image Loader singleton for local files. On first use it initialises the
 * library with a default configuration built from the application context.
 */
package com.beldetix.aisoyo.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 本地相册图片：按给定尺寸解码后显示，加载中与失败时显示默认图
 */
public final class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(ImageView view, String path, int defaultRes, int width, int height) {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        // One resource covers both loading and failure, and decoded bitmaps are kept in the memory
        // cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageOnFail(defaultRes).cacheInMemory(true).build();
        loader.displayImage("file://" + path, new ImageViewAware(view), options, new ImageSize(width, height), null, null);
    }
}
