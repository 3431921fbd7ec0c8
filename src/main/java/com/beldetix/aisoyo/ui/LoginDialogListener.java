/*
 * Login button of the contribute dialog. It dismisses the dialog and opens LoginActivity through
 * the host activity with request code 1, the same code the login button uses.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener implements DialogInterface.OnClickListener {

    private MoreFragment fragment;

    LoginDialogListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.getActivity().startActivityForResult(intent, 1);
    }

}
