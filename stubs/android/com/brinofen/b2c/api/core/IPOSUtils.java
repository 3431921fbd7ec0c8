package com.brinofen.b2c.api.core;

import android.app.Activity;
import android.os.Handler;

import com.brinofen.b2c.api.util.IPOSHelper;

/**
 * IPOS 支付 SDK 的替身（该 SDK 无法取得）：不连支付平台，每笔支付都报未支付；
 * 结果以 what = 请求码、obj = 结果报文送到发起支付时给的 Handler。
 * 只有测试自己调用 confirmLastPayment() 才会补报最近一笔为已支付。
 */
public final class IPOSUtils {

    /** 结果报文：STATUS 为 UNPAID（未支付）或 PAID（已支付） */
    private static final String RESULT = IPOSHelper.XMLHeader + "<RESULT><STATUS>%s</STATUS></RESULT>";

    private static Handler lastHandler;

    private static int lastRequestCode;

    private Activity activity;

    public IPOSUtils(Activity activity) {
        this.activity = activity;
    }

    /** 发起支付：xml 为签名后的订单报文 */
    public void iPay(String xml, int requestCode, Handler handler) {
        lastHandler = handler;
        lastRequestCode = requestCode;
        handler.obtainMessage(requestCode, String.format(RESULT, "UNPAID")).sendToTarget();
    }

    /** 测试用：把最近一笔支付补报为已支付 */
    public static void confirmLastPayment() {
        lastHandler.obtainMessage(lastRequestCode, String.format(RESULT, "PAID")).sendToTarget();
    }

    public void onDestroy() {
        activity = null;
    }
}
