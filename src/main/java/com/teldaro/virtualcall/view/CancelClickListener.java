package com.teldaro.virtualcall.view;

import android.view.View;

/**
 * Cancel button listener for ConfirmDialog; it keeps a reference to the dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    CancelClickListener(ConfirmDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
    }
}
