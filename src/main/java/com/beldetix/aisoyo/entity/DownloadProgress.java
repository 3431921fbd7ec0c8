/*
 * Immutable pair of byte counts carried by progress messages.
 */
package com.beldetix.aisoyo.entity;

/**
 * 下载进度：已下载与总字节数
 */
public final class DownloadProgress {

	public final long downloadedBytes;
	public final long totalBytes;

	public DownloadProgress(long downloadedBytes, long totalBytes) {
		this.downloadedBytes = downloadedBytes;
		this.totalBytes = totalBytes;
	}
}
