/*
 * Base class for pages. Request results arrive through ActionHandlerListener and are wrapped into
 * a Message on the page's main-thread handler. That handler delivers them to handleMessage, which
 * subclasses override.
 */
package com.beldetix.aisoyo.framework.app;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * 各页面的基类：请求结果转为 Message（what 为结果标识，obj 为数据或错误信息）在主线程交给 handleMessage
 */
public abstract class AbstractFragment extends Fragment implements ActionHandlerListener {

    /** 页面的消息处理器，后台任务也经它回到主线程 */
    public final Handler handler = new FragmentHandler(this);

    @Override
    public void onActionSuccess(int id, Object data) {
        handler.obtainMessage(id, data).sendToTarget();
    }

    @Override
    public void onActionError(int id, ErrorTypes type, String msg) {
        // On error, obj holds only the message text and the error type does not reach the Message.
        // So handleMessage can tell an error from a success only through id or through the class
        // of obj.
        handler.obtainMessage(id, msg).sendToTarget();
    }

    public void handleMessage(Message msg) {
    }

    /** 在当前标签页中打开下一页，返回键回到本页 */
    public void replaceFragment(AbstractFragment fragment) {
        ((AbstractFragmentTabActivity) getActivity()).replaceFragment(fragment);
    }

    /**
     * The tab activity calls these when this page's tab is switched to or away from; pushing or
     * popping pages inside a tab does not call them.
     */
    public void onFragmentShow() {
    }

    public void onFragmentHide() {
    }

    /** 左滑：页面内的下一个分页 */
    public void switchToNextTab() {
    }

    /** 右滑：页面内的上一个分页 */
    public void switchToPreviousTab() {
    }
}
