/*
 * Callback pair through which a request reports either success with data or failure with an error
 * kind and text, both tagged by id.
 */
package com.beldetix.aisoyo.framework.app;

/**
 * 请求结果监听器：id 为请求的结果标识
 */
public interface ActionHandlerListener {

    enum ErrorTypes {
        NO_DATA, CONNECT_FAIL
    }

    void onActionSuccess(int id, Object data);

    void onActionError(int id, ErrorTypes type, String msg);
}
