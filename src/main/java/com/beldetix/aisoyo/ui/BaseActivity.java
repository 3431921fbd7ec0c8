/*
 * Subclasses override the empty handleMessage. A result reaches it only after it has been queued
 * through the handler, not inside the callback itself.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.os.Message;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;

/**
 * 界面的基类：请求结果转为 Message（what 为结果标识，obj 为数据或错误信息）经 ActivityHandler 交给 handleMessage
 */
public class BaseActivity extends Activity implements ActionHandlerListener {

    final ActivityHandler handler = new ActivityHandler(this);

    @Override
    public void onActionSuccess(int id, Object data) {
        handler.obtainMessage(id, data).sendToTarget();
    }

    @Override
    public void onActionError(int id, ErrorTypes type, String msg) {
        // The ErrorTypes argument is dropped, so a subclass sees only the id and the message text,
        // which may be null.
        handler.obtainMessage(id, msg).sendToTarget();
    }

    public void handleMessage(Message msg) {
    }
}
