/*
 * Click listener that closes its RecordingActivity by calling finish() on it.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final RecordingActivity activity;

    CloseClickListener(RecordingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
