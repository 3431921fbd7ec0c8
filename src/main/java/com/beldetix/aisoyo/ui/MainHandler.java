package com.beldetix.aisoyo.ui;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

    MainHandler(MainFragment fragment) {
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            Object temp = msg.obj;
            int temp_type = msg.what;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
