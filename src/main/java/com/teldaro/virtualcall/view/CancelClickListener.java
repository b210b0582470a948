package com.teldaro.virtualcall.view;

import android.view.View;

/**
 * Cancel button listener for UpdateDialog; it keeps a reference to the dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final UpdateDialog dialog;
    CancelClickListener(UpdateDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
