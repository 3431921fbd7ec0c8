/*
 * Builds the request URLs for payment-linkage login and version checks, and shows the progress
 * dialogs used during initialisation, payment and login. Both URL getters share one base chosen
 * from the flags in Global. The two showProgress overloads differ: one shows a styled custom
 * dialog and ignores its text arguments, the other shows a standard ProgressDialog.
 */
package com.brinofen.b2c.api.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.beldetix.aisoyo.R;
import com.brinofen.sdk.a.a_2;

public final class IPOSHelper {
	private static final String BASE_URL = "http://203.0.113.10:28700/ccaweb/";
	
	//同步登录请求连接
	private static final String sso = "/CCLIIPS1/801201.dor";
	//版本升级请求连接
	private static final String getVer = "/OCLIIPS3/702000.dow?plat=3&ua=TEMP_UA01&ver=";
	
	private static final String sitRequestUrl = "http://172.16.49.232:28700/ccaweb";
	private static final String uatRequestUrl = "http://203.0.113.30:28700/ccaweb";
	private static final String requestUrl = "http://172.16.49.232:28700/ccaweb";
	private static final String ptcRequestUrl = "https://mca.payment.example/ccaweb";
	private static final String prePtcRequestUrl = "http://203.0.113.20/ccaweb/";
	
	/**
	 * 启动支付联动所对应的包名
	 */
	public static final String IPOS_FULL_PACK_NAME = "com.brinofen.ipos2";
	
	/** 
	 * 启动支付联动所需要的XML头文件 
	 */
	public static final String XMLHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
	
	/**
	 * 启动支付联动时取安全支付组件升级信息时所使用的请求报文的PLAT节点中的值
	 */
	public static final String PLAT = "3";
	
	/**
	 * 启动支付联动时取安全支付组建升级信息时所使用的请求报文的UA节点中的值.
	 */
	public static final String UA = "TEMP_UA01";
	
	/**
	 * 收银台APK生成apk文件时的文件名前缀
	 */
	public static final String IPOS_RELEASE_FILE_NAME = "ipos_ii";
	
	/**
	 * 启动支付联动初始化时弹出的进度提示框中的提示信息
	 */
	public static final String PROGRESS_DIALOG_INIT_CONTENT = "正在初始化安全支付组件, 如果是第一次使用,该过程可能比较长,请耐心等待...";
	
	/**
	 * 启动支付联动支付时弹出的进度提示框中的提示信息
	 */
	public static final String PROGRESS_DIALOG_PAY_CONTENT = "正在发送支付请求,请稍侯...";
	
	/**
	 * 启动支付联动同步登录时弹出的进度提示框中的提示信息
	 */
	public static final String PROGRESS_DIALOG_SSOLOGIN_CONTENT = "正在进行单点登录,请耐心等待...";
	
	/**
	 * 启动支付联动初始化/支付/单点登录时弹出的进度提示框中的标题信息
	 */
	public static final String PROGRESS_DIALOG_TITLE = "提示";
	
	/**
	 * The base starts as requestUrl and is overridden by each flag in turn, so the last true flag
	 * decides the result.
	 */
	private static String getRequestUrl(){
		String address = requestUrl;
		if(Global.UAT_FLAG){
			address = uatRequestUrl;
		}
		// This check runs after the UAT check, so while JAR_FLAG is true ptcRequestUrl is returned
		// even if UAT_FLAG is also true.
		if(Global.JAR_FLAG){
			address = ptcRequestUrl;
		}
		return address;
	}
	
	public static String getNewVerRequestUrl(String ver){
		
		// The version string goes straight after the trailing "ver=" of getVer, so a caller
		// passing "1.2" gets the base, then the getVer path, then "1.2", with no encoding.
		return getRequestUrl() + getVer + ver;
	}
	
	/**
	 * 获取当前系统进入支付联动时使用同步登录时所使用的请求URL
	 */
	public static String getSSOLoginRequestUrl(){
		// ptcRequestUrl has no trailing slash and sso starts with one, so the current base and
		// path join with a single slash.
		return getRequestUrl() + sso;
		
	}
	/**
	 * 产生启动支付联动初始化/支付/单点登录时弹出的进度提示框
	 * 
	 * @param context  弹出窗口所在的上下文
	 * @param title    未使用
	 * @param message  未使用
	 * @param indeterminate  未使用
	 * @param cancelable     未使用
	 * @return 返回产生的Dialog对象,如果希望当提示框任务完成时,让提示框自动消失,需要将返回的对象自己维护起来.
	 * 		   并在任务完成时执行Dialog对象的cancel()操作。
	 */
	public static Dialog showProgress(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		// The dialog is built only from the context and a fixed style, so title, message,
		// indeterminate and cancelable have no effect here.
		Dialog dialog = new a_2(context,R.style.cmpayIposdialog);
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * 产生启动支付联动初始化/支付/单点登录时弹出的进度提示框
	 * 
	 * @param context  弹出窗口所在的上下文
	 * @param title    弹出窗口的标题
	 * @param message  弹出窗口中显示的信息
	 * @param indeterminate  用来说明进度显示不确定
	 * @param cancelable     未使用, 提示框始终可以取消
	 * @param cancelListener  进度提示框的事件监听器
	 * @return 返回产生的ProgressDialog对象,如果希望当提示框任务完成时,让提示框自动消失,需要将返回的对象自己维护起来.
	 * 		   并在任务完成时执行ProgressDialog对象的cancel()操作。
	 */
	public static ProgressDialog showProgress(Context context, CharSequence title, 
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		// Cancelable is forced to true whatever the caller passes, so a back press can always fire
		// cancelListener.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

}
