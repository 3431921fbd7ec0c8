/*
 * Sets result code 4 before calling finish, because a result set after finish would not reach the
 * caller.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

/**
 * 确认昵称页的返回：与返回键相同，结果为 4（未注册）
 */
final class RegByThirdLeftBtnListener implements TitleWidget.OnLeftBtnClickListener {

    private RegByThird activity;

    RegByThirdLeftBtnListener(RegByThird activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick() {
        activity.setResult(4);
        activity.finish();
    }
}
