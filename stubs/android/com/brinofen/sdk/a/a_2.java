package com.brinofen.sdk.a;

import android.app.Dialog;
import android.content.Context;

/**
 * IPOS 支付 SDK 的替身（该 SDK 无法取得）：SDK 的进度提示框
 */
public class a_2 extends Dialog {

    public a_2(Context context, int theme) {
        super(context, theme);
    }
}
