/*
 * Android Handler that passes every message it receives to the handleMessage method of the
 * BaseActivity given at construction.
 */
package com.beldetix.aisoyo.ui;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {

    private BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    };

}
