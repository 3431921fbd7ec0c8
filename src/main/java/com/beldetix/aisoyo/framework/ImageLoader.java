/*
 * Shows network images in ImageViews through the Universal Image Loader singleton, and every
 * request uses one shared set of options that caches each image in memory and on disk. The first
 * displayImage call initialises the library with its default configuration, so nothing has to be
 * set up at startup. The cache-clearing methods check that initialisation first and do nothing
 * until an image has been shown.
 */
package com.beldetix.aisoyo.framework;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片：按地址下载到 ImageView，内存与磁盘缓存
 */
public final class ImageLoader {

    /** 图片用途：图标、图集分页、截图、专题 */
    public enum ImageType {
        IMAGE_ICON, IMAGE_PAGE, IMAGE_ATLAS, IMAGE_SPECIAL
    }

    private static final ImageLoader instance = new ImageLoader();

    /**
     * Built once and passed to every display call, so changing it changes caching for all images.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public static void displayImage(ImageType type, String url, ImageView view) {
        displayImage(view.getContext(), type, url, view);
    }

    /**
     * The isInited check keeps later calls from initialising the library again. The configuration
     * is built from the application context, so it does not depend on which screen made the first
     * call.
     */
    public static void displayImage(Context context, ImageType type, String url, ImageView view) {
        com.nostra13.universalimageloader.core.ImageLoader loader = loader();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        loader.displayImage(url, view, options);
    }

    public void clearMemoryCache() {
        // Before the library is initialised there is no cache to clear, so the call is skipped.
        if (loader().isInited()) {
            loader().clearMemoryCache();
        }
    }

    public void clearDiskCache() {
        if (loader().isInited()) {
            loader().clearDiskCache();
        }
    }

    private static com.nostra13.universalimageloader.core.ImageLoader loader() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }
}
