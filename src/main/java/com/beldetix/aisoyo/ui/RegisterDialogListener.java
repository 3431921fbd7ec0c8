/*
 * Register button of the contribute dialog. It dismisses the dialog and starts
 * RegistrationActivity from the host activity with request code 2, matching the register button so
 * both share one result path.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class RegisterDialogListener implements DialogInterface.OnClickListener {

    private MoreFragment fragment;
    
    RegisterDialogListener(final MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), RegistrationActivity.class);
        fragment.getActivity().startActivityForResult(intent, 2);
    }

}
