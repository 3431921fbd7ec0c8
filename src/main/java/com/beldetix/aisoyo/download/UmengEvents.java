/*
 * Constant event names passed to the analytics service. The class cannot be instantiated.
 */
package com.beldetix.aisoyo.download;

/**
 * 友盟统计的自定义事件
 */
public final class UmengEvents {

	/** 开始下载游戏 */
	public static final String DOWNLOAD_START = "download_start";
	/** 游戏下载完成 */
	public static final String DOWNLOAD_FINISH = "download_finish";
	/** 游戏安装成功 */
	public static final String INSTALL_SUCCESS = "install_success";

	private UmengEvents() {
	}
}
