/*
 * Keeps ModifyDataActivity's sex field in step with its gender radio group, writing 男 for the male
 * button and 女 for the female button. Any other checked id, including -1 when the group is
 * cleared, leaves the field unchanged.
 */
package com.beldetix.aisoyo.ui;

import android.widget.RadioGroup;

final class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

    private ModifyDataActivity activity;

    GenderCheckListener(ModifyDataActivity modifyDataActivity) {
        activity=modifyDataActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.maleButton.getId()) {
            activity.sex = "男";
        } else if (checkedId == activity.femaleButton
                .getId()) {
            activity.sex = "女";
        }
    }
}
