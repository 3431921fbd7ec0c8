/*
 * Keeps the push toggle's open/close background and the fragment's pushEnabled flag in step with
 * its checked state. The value is saved to preferences by MoreFragment.onClick, not here.
 */
package com.beldetix.aisoyo.ui;

import android.widget.CompoundButton;

import com.beldetix.aisoyo.R;

final class PushToggleListener implements CompoundButton.OnCheckedChangeListener {

    private MoreFragment fragment;
    
    PushToggleListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
        if (isChecked) {
            fragment.pushToggle.setBackgroundResource(R.drawable.open);
            fragment.pushEnabled = true;
        } else {
            fragment.pushToggle.setBackgroundResource(R.drawable.close);
            fragment.pushEnabled = false;
        }
    }

}
