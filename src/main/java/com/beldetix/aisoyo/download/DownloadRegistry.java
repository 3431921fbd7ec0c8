/*
 * Holds one static concurrent map, so the download thread can read handlers from its own thread
 * while entries change.
 */
package com.beldetix.aisoyo.download;

import com.beldetix.aisoyo.ui.GameDetailActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 打开着的游戏详情页的下载消息处理器：键为下载地址加游戏名，下载服务（另一线程）按它报告进度
 */
public final class DownloadRegistry {

	/**
	 * Keys join the URL and the name with no separator, as DownloadThread builds them.
	 */
	public static final Map<String, GameDetailActivity.DownloadHandler> tasks = new ConcurrentHashMap<String, GameDetailActivity.DownloadHandler>();

	private DownloadRegistry() {
	}
}
