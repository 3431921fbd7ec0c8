/*
 * Handler bound to the main looper that forwards each message to its fragment's handleMessage, so
 * messages sent from any thread are handled on the main thread.
 */
package com.beldetix.aisoyo.framework.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FragmentHandler extends Handler {

    private AbstractFragment fragment;

    FragmentHandler(AbstractFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleMessage(msg);
    }
}
