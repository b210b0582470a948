package com.teldaro.virtualcall.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final UpdateDialog dialog;
    SubmitClickListener(UpdateDialog dialog){
        this.dialog =dialog;
    }
    @Override
    public void onClick(View v) {
        // Starts a DownloadTask for the dialog's downloadUrl and dismisses the dialog without
        // waiting for it.
        // DownloadTask reads its parameters as a String array.
        new DownloadTask(dialog).
                execute((Object[]) new String[] {dialog.downloadUrl});
        dialog.dismiss();
    }
}
