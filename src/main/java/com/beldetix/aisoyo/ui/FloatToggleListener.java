/*
 * Keeps the floating toggle's open/close background and the fragment's floatEnabled flag in step
 * with its checked state. The value is written to preferences by MoreFragment.onClick, not here.
 */
package com.beldetix.aisoyo.ui;

import android.widget.CompoundButton;

import com.beldetix.aisoyo.R;

final class FloatToggleListener implements CompoundButton.OnCheckedChangeListener {
    private MoreFragment fragment;
    
    FloatToggleListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
        if (isChecked) {
            fragment.floatToggle.setBackgroundResource(R.drawable.open);
            fragment.floatEnabled = true;
        } else {
            fragment.floatToggle.setBackgroundResource(R.drawable.close);
            fragment.floatEnabled = false;
        }
    }
}
