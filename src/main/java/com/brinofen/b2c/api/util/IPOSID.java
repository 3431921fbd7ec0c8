/*
 * Holds integer identifiers for the payment request, result query, login check and cancellation
 * events, each with a different value.
 */
package com.brinofen.b2c.api.util;

public class IPOSID {

	/**
	 * 支付联动请求附加授权ID.
	 */
	public static final int PAY_REQUEST = 622890;
	
	/**
	 * 支付联动查询支付结果ID.
	 */
	public static final int PAY_STATE = 619067;

	/**
	 * 支付联动判定用户是否已经登录的ID.
	 */
	public static final int SSOLOGIN_REQUEST = 619069;
	
	/**
	 * 用户或应用在认证过程中取消认证
	 */
	public static final int PAY_CANCEL = 619068;
	
}
