/*
 * Enumerates four network states.
 */
package com.beldetix.aisoyo.download;

/**
 * 当前网络类型
 */
public enum NetworkType {
	WIFI, Mobile, other, NoNetwork
}
