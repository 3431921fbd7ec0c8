/*
 * A plain holder filled through setters; its fields stay null and zero until they are set.
 */
package com.beldetix.aisoyo.util;

/**
 * 相册：图片目录的 id、名称、首张图片路径与图片数
 */
public final class ImageFolder {

    private String bucketId;

    private String displayName;

    /**
     * Used by ImageFolderAdapter as the thumbnail source.
     */
    private String path;

    /**
     * Shown in parentheses after displayName in the folder list.
     */
    private int count;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
